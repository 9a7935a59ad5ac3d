/*
 * Part of the stand-in for the app's backend (written for this app, not the product's real server).
 * One request as the routes see it: params from the query and the form or multipart body (sensitive ones
 * decrypted when the app flagged encrypt=true), uploaded files (a PUT's raw body is the file "body"), a JSON body
 * (gunzipped when sent with Content-Encoding gzip), cookies, the session.
 */
package com.sybenor.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Call {
    /** A refusal: sent as {"success":false,"errorCode":code,"info":message}. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final int BAD_PARAM = 10001;
    static final int BAD_SIGNATURE = 10002;
    static final int NOT_SIGNED_IN = 10010;
    /** RequestUtils logs the user out and shows the kick-off dialog on 10030. */
    static final int TOKEN_INVALID = 10030;
    static final int REFUSED = 20001;

    final String method;
    final String path;
    final String base;
    final Map<String, String> params = new LinkedHashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> cookies = new HashMap<>();
    final com.sun.net.httpserver.Headers headers;
    final List<String> setCookies = new ArrayList<>();
    /** Other headers of the reply (the OSS stand-in's ETag). */
    final Map<String, String> replyHeaders = new LinkedHashMap<>();
    Object json;
    final Store store;

    Call(HttpExchange ex, String path, Store store) throws IOException {
        this(ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(), ex.getRequestHeaders(), readAll(ex.getRequestBody()),
                ex.getLocalAddress().getHostString() + ":" + ex.getLocalAddress().getPort(), store);
    }

    /** A request read by another listener than the HTTP server (OssEndpoint): its parts, and this machine's address. */
    Call(String method, String path, String rawQuery, com.sun.net.httpserver.Headers headers, byte[] body, String local, Store store) {
        this.store = store;
        this.method = method;
        this.path = path;
        this.headers = headers;
        String host = headers.getFirst("Host");
        this.base = "http://" + (host != null ? host : local);
        readForm(rawQuery);
        String type = String.valueOf(headers.getFirst("Content-Type")).toLowerCase();
        if ("gzip".equalsIgnoreCase(headers.getFirst("Content-Encoding"))) {
            // the sybelio layer's POST_COMPRESS (the log upload) gzips its JSON body
            try {
                body = new java.util.zip.GZIPInputStream(new java.io.ByteArrayInputStream(body)).readAllBytes();
            } catch (IOException e) {
                throw new Fail(BAD_PARAM, "请求内容无法解压");
            }
        }
        String auth = headers.getFirst("Authorization");
        if (auth != null && auth.startsWith("OSS ")) {
            // the OSS SDK's requests (objects, parts, the completion list) carry their body as it is
            files.put("body", body);
        } else if (type.startsWith("multipart/form-data")) {
            readMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim());
        } else if ("PUT".equals(method) || type.startsWith("image/") || type.startsWith("application/octet-stream")) {
            // a PUT carries a file (an upload's zip, image...) whatever its type
            files.put("body", body);
        } else if (type.startsWith("application/json")) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (!text.isEmpty()) json = Json.parse(text);
        } else {
            readForm(new String(body, StandardCharsets.ISO_8859_1));
        }
        String cookie = headers.getFirst("Cookie");
        if (cookie != null) {
            for (String c : cookie.split(";")) {
                int eq = c.indexOf('=');
                if (eq > 0) cookies.put(c.substring(0, eq).trim(), c.substring(eq + 1).trim());
            }
        }
    }

    /** Checks the signature, then decrypts the sensitive params the app encrypted. */
    void verify() {
        String sig = params.get("sig");
        Map<String, String> signed = params;
        if (path.endsWith(".html")) {
            // a web page's address: the params added after the common ones were signed are not in the signature
            signed = new LinkedHashMap<>(params);
            signed.keySet().removeAll(Protocol.PAGE_KEYS);
        } else if (path.equals("/api/yati/app/upload/endpoint")) {
            // the upload address's mime is written into the API path the app asks (IxdavioPhotoUploader), not signed
            signed = new LinkedHashMap<>(params);
            signed.remove("mime");
        }
        if (sig != null && !Protocol.signatureValid(signed, files.keySet(), sig)) {
            throw new Fail(BAD_SIGNATURE, "签名错误");
        }
        if ("true".equals(params.get("encrypt"))) {
            for (String k : Protocol.SENSITIVE_KEYS) {
                if (params.containsKey(k)) params.put(k, Protocol.decrypt(params.get(k)));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private void readForm(String text) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private void readMultipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            if (next < 0 || start >= body.length) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
            String name = attribute(headers, "name");
            if (name != null) {
                if (attribute(headers, "filename") != null) {
                    // a repeated name (several "files" parts) is kept as name#1, name#2...
                    String key = name;
                    for (int n = 1; files.containsKey(key); n++) key = name + "#" + n;
                    files.put(key, content);
                }
                else params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attribute(String headers, String name) {
        int at = headers.indexOf(" " + name + "=\"");
        if (at < 0) at = headers.indexOf(";" + name + "=\"");
        if (at < 0) return null;
        int from = at + name.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    String str(String name) {
        String v = params.get(name);
        return v == null ? "" : v.trim();
    }

    String required(String name) {
        String v = str(name);
        if (v.isEmpty() || "null".equals(v)) throw new Fail(BAD_PARAM, "缺少参数 " + name);
        return v;
    }

    long num(String name, long fallback) {
        String v = str(name);
        if (v.isEmpty() || "null".equals(v)) return fallback;
        try {
            return Math.round(Double.parseDouble(v));
        } catch (NumberFormatException e) {
            throw new Fail(BAD_PARAM, "参数格式错误 " + name);
        }
    }

    double decimal(String name) {
        try {
            return Double.parseDouble(required(name));
        } catch (NumberFormatException e) {
            throw new Fail(BAD_PARAM, "参数格式错误 " + name);
        }
    }

    /** The signed-in session: by the token param, else by the session cookie. Refuses when there is none. */
    Store.Session session() {
        String token = str("token");
        if (token.isEmpty()) token = cookies.getOrDefault(Store.SIGN_COOKIE, "");
        if (token.isEmpty()) throw new Fail(NOT_SIGNED_IN, "请先登录");
        Store.Session s = store.session(token);
        if (s == null) throw new Fail(TOKEN_INVALID, "登录已失效，请重新登录");
        return s;
    }

    /** The session, or null when the request carries none that is valid. */
    Store.Session sessionOrNull() {
        try {
            return session();
        } catch (Fail f) {
            return null;
        }
    }

    /** Hands the session to the app's cookie jar (the names CookieUtils.hasCookies checks). */
    void sendSessionCookies(Store.Session s) {
        long age = Math.max(0, (s.expires - System.currentTimeMillis()) / 1000);
        setCookies.add(Store.UID_COOKIE + "=" + s.studentId + "; Path=/; Max-Age=" + age);
        setCookies.add(Store.SIGN_COOKIE + "=" + s.token + "; Path=/; Max-Age=" + age + "; HttpOnly");
    }

    void clearSessionCookies() {
        setCookies.add(Store.UID_COOKIE + "=; Path=/; Max-Age=0");
        setCookies.add(Store.SIGN_COOKIE + "=; Path=/; Max-Age=0");
    }
}

/*
 * Part of the stand-in for the app's backend (written for this app, not the product's real server).
 * The endpoint the STS token names for the OSS SDK's uploads (CaptureRoutes.oss answers them). It is a plain HTTP/1.1
 * listener of its own rather than a path of the JDK server, because the SDK reads some reply headers by their exact
 * names (the completed multipart upload's "Content-Type", a part's "ETag"), and the JDK server rewrites every header
 * name to "Content-type" form. One request per connection ("Connection: close").
 */
package com.sybenor.server;

import com.sun.net.httpserver.Headers;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class OssEndpoint {
    private final ServerSocket socket;
    private final Store store;
    private final Server.Handler handler;
    private final String bucketPath;

    OssEndpoint(Store store, Server.Handler handler) throws IOException {
        this(store, handler, null, "/");
    }

    /**
     * With tls, the listener speaks TLS with the context's key (an uploader that always goes to https://ENDPOINT). A
     * named endpoint (not an address) is the bucket's own domain to the SDK: its object paths lie under bucketPath.
     */
    OssEndpoint(Store store, Server.Handler handler, javax.net.ssl.SSLContext tls, String bucketPath) throws IOException {
        this.store = store;
        this.handler = handler;
        this.bucketPath = bucketPath;
        socket = tls == null ? new ServerSocket(0, 50, InetAddress.getLoopbackAddress())
                : tls.getServerSocketFactory().createServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::acceptLoop, "stub-oss");
        accept.setDaemon(true);
        accept.start();
    }

    /** http://host:port of this listener. */
    String baseUrl() {
        return "http://" + hostPort();
    }

    String hostPort() {
        return (bucketPath.equals("/") ? socket.getInetAddress().getHostAddress() : "localhost") + ":" + socket.getLocalPort();
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket s = socket.accept();
                Thread t = new Thread(() -> serve(s), "stub-oss");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        try (s; InputStream in = new BufferedInputStream(s.getInputStream()); OutputStream out = s.getOutputStream()) {
            String[] request = line(in).split(" ");
            if (request.length < 2) return;
            Headers headers = new Headers();
            for (String h = line(in); !h.isEmpty(); h = line(in)) {
                int colon = h.indexOf(':');
                if (colon > 0) headers.add(h.substring(0, colon).trim(), h.substring(colon + 1).trim());
            }
            byte[] body = body(in, headers);
            String target = request[1];
            int q = target.indexOf('?');
            String path = java.net.URLDecoder.decode(q < 0 ? target : target.substring(0, q), StandardCharsets.UTF_8);
            Call call = new Call(request[0], bucketPath + path.substring(1), q < 0 ? null : target.substring(q + 1), headers, body,
                    socket.getInetAddress().getHostAddress() + ":" + socket.getLocalPort(), store);
            Object reply;
            try {
                synchronized (store) {
                    reply = handler.handle(call);
                }
            } catch (Call.Fail f) {
                reply = new Server.Raw(Json.write(Map.of("success", false, "errorCode", f.code, "info", f.getMessage()))
                        .getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8", 400);
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = new Server.Raw(new byte[0], "text/plain", 500);
            }
            Server.Raw raw = reply instanceof Server.Raw ? (Server.Raw) reply
                    : new Server.Raw(Json.write(reply).getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
            byte[] data = raw.body instanceof byte[] ? (byte[]) raw.body : Json.write(raw.body).getBytes(StandardCharsets.UTF_8);
            // each request on one line of the output, as the JDK server's (the start command's log shows what was put)
            System.out.println("backend: " + request[0] + " " + path + (raw.status >= 300 ? " refused: " + raw.status : ""));
            Map<String, String> fields = new LinkedHashMap<>();
            fields.put("Content-Type", raw.contentType);
            fields.put("Content-Length", String.valueOf(data.length));
            fields.putAll(call.replyHeaders);
            fields.put("x-oss-request-id", Store.randomHex(12));
            fields.put("Date", java.time.format.DateTimeFormatter.RFC_1123_DATE_TIME.format(java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC)));
            fields.put("Connection", "close");
            StringBuilder head = new StringBuilder("HTTP/1.1 ").append(raw.status).append(raw.status < 300 ? " OK" : " Error").append("\r\n");
            for (Map.Entry<String, String> h : fields.entrySet()) head.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
            head.append("\r\n");
            out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
            out.write(data);
            out.flush();
        } catch (IOException e) {
            // the client went away
        }
    }

    /** The body by Content-Length, or chunked. */
    private static byte[] body(InputStream in, Headers headers) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.getFirst("Transfer-Encoding"))) {
            for (int size = Integer.parseInt(line(in).split(";")[0].trim(), 16); size > 0;
                    size = Integer.parseInt(line(in).split(";")[0].trim(), 16)) {
                out.write(in.readNBytes(size));
                line(in);
            }
            for (String t = line(in); !t.isEmpty(); t = line(in)) {
                // trailers
            }
        } else if (headers.getFirst("Content-Length") != null) {
            out.write(in.readNBytes(Integer.parseInt(headers.getFirst("Content-Length").trim())));
        }
        return out.toByteArray();
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) {
            if (c != '\r') b.write(c);
        }
        return b.toString(StandardCharsets.ISO_8859_1);
    }
}

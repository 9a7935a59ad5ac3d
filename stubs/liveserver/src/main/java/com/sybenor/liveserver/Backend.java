/*
 * Part of the live-room server replacement (written for this app, not the product's real server).
 * The live-room server's link to the backend replacement (stubs/server), as a real room server checks a join with
 * the business backend: GET {backend}/app/liveroom/room.vpage?live_id=&user_id=&sign= answers, in the backend's
 * envelope, the lesson of that class room (name, times, video source, layout, study pet) when the sign is one the backend issued
 * to that student for that room (enterparams), or fails. A small JSON reader for that answer.
 */
package com.sybenor.liveserver;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks the backend whether a join may enter a live room and returns the lesson data it answers
 * with; the base URL is kept without a trailing slash so each path joins with exactly one. room()
 * URL-encodes the three parameters (null as empty), reads the body from the input stream below
 * status 400 and the error stream otherwise, and parses it with the nested Reader. It returns the
 * envelope's data map only when success is true and data is an object; any other envelope throws
 * Refused with errorCode (or -1) and info, and a reply that is not a JSON object throws
 * IOException.
 */
final class Backend {
    /** A refused join: the backend's error code and text. */
    static final class Refused extends Exception {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    final String baseUrl;

    Backend(String baseUrl) {
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
    }

    /** The room's lesson as the backend gives it (the envelope's data), or Refused with the backend's code. */
    @SuppressWarnings("unchecked")
    Map<String, Object> room(String liveId, String userId, String sign) throws IOException, Refused {
        URL url = new URL(baseUrl + "/app/liveroom/room.vpage?live_id=" + enc(liveId) + "&user_id=" + enc(userId)
                + "&sign=" + enc(sign));
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setConnectTimeout(5000);
        c.setReadTimeout(5000);
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            String text = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            Object reply = new Reader(text).value();
            if (!(reply instanceof Map)) throw new IOException("backend answered " + c.getResponseCode() + ": " + text);
            Map<String, Object> env = (Map<String, Object>) reply;
            if (Boolean.TRUE.equals(env.get("success")) && env.get("data") instanceof Map) return (Map<String, Object>) env.get("data");
            Object code = env.get("errorCode");
            throw new Refused(code instanceof Number ? ((Number) code).intValue() : -1, String.valueOf(env.get("info")));
        } finally {
            c.disconnect();
        }
    }

    private static String enc(String s) {
        return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8);
    }

    /** JSON text to Map, List, String, Double/Long, Boolean or null. */
    private static final class Reader {
        private final String s;
        private int i;

        Reader(String s) {
            this.s = s;
        }

        Object value() {
            space();
            if (i >= s.length()) throw new IllegalArgumentException("no JSON value");
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                space();
                if (s.charAt(i) == '}') {
                    i++;
                    return m;
                }
                while (true) {
                    space();
                    String k = string();
                    space();
                    expect(':');
                    m.put(k, value());
                    space();
                    if (s.charAt(i) == ',') {
                        i++;
                        continue;
                    }
                    expect('}');
                    return m;
                }
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                space();
                if (s.charAt(i) == ']') {
                    i++;
                    return l;
                }
                while (true) {
                    l.add(value());
                    space();
                    if (s.charAt(i) == ',') {
                        i++;
                        continue;
                    }
                    expect(']');
                    return l;
                }
            }
            if (c == '"') return string();
            if (s.startsWith("true", i)) {
                i += 4;
                return true;
            }
            if (s.startsWith("false", i)) {
                i += 5;
                return false;
            }
            if (s.startsWith("null", i)) {
                i += 4;
                return null;
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(start, i);
            if (n.isEmpty()) throw new IllegalArgumentException("bad JSON at " + start);
            return n.contains(".") || n.contains("e") || n.contains("E") ? (Object) Double.parseDouble(n) : (Object) Long.parseLong(n);
        }

        private String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            while (true) {
                char c = s.charAt(i++);
                if (c == '"') return b.toString();
                if (c != '\\') {
                    b.append(c);
                    continue;
                }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n': b.append('\n'); break;
                    case 't': b.append('\t'); break;
                    case 'r': b.append('\r'); break;
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'u':
                        b.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                        i += 4;
                        break;
                    default: b.append(e);
                }
            }
        }

        private void space() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        private void expect(char c) {
            if (i >= s.length() || s.charAt(i) != c) throw new IllegalArgumentException("expected " + c + " at " + i);
            i++;
        }
    }
}

/*
 * The stand-in for the app's backend, written for this app (the product's real server cannot be had).
 * JDK com.sun.net.httpserver only, bound to this machine's loopback address. Each part of the app adds its
 * paths in one Routes file, listed in PARTS. Replies use the envelope RequestUtils.parseRespBody reads:
 * {"success":true,"data":...} or {"success":false,"errorCode":N,"info":"..."}; paths the app calls through
 * ApiRequester (absolute URLs, parsed without the envelope) answer with Raw.
 *
 * Run: java -cp stubs/server/target/classes com.sybenor.server.Server [port]   (0 or none = a free port)
 * In-process: Server s = Server.start(0); s.baseUrl(); ... s.stop();
 */
package com.sybenor.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Server {
    /** One file of paths per part of the app. */
    private static final StudyRoutes STUDY = new StudyRoutes();
    private static final List<Routes> PARTS = List.of(new StartRoutes(), new AccountRoutes(), new CaptureRoutes(), STUDY, new PenRoutes(STUDY),
            new SybelioRoutes(), new MediaRoutes(STUDY), new LiveRoutes());

    /** Answers one path: returns the data of the envelope, a Raw reply, or throws Call.Fail. */
    interface Handler {
        Object handle(Call call) throws IOException;
    }

    /** A reply sent as it is, without the envelope. */
    static final class Raw {
        final Object body;
        final String contentType;
        final int status;

        Raw(Object body, String contentType) {
            this(body, contentType, 200);
        }

        /** A reply with another HTTP status (the OSS stand-in answers a refused upload with 403). */
        Raw(Object body, String contentType, int status) {
            this.body = body;
            this.contentType = contentType;
            this.status = status;
        }

        static Raw json(Object body) {
            return new Raw(body, "application/json;charset=UTF-8");
        }
    }

    private final Map<String, Handler> handlers = new HashMap<>();
    private final Store store;
    private final HttpServer http;
    private final ExecutorService pool;

    private Server(int port) throws IOException {
        store = new Store();
        for (Routes part : PARTS) part.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a server on that port (0 = a free one) of the loopback address. */
    public static Server start(int port) throws IOException {
        return new Server(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://host:port with no trailing slash; the app appends paths like /app/auth/login.vpage. */
    public String baseUrl() {
        InetAddress a = http.getAddress().getAddress();
        String host = a.getHostAddress();
        return "http://" + (host.contains(":") ? "[" + host + "]" : host) + ":" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Where the live-room server of this machine listens; the live room's enter data then names it. */
    public void liveRoomSocket(String host, int port) {
        synchronized (store) {
            store.liveSocketHost = host;
            store.liveSocketPort = port;
        }
    }

    /** The last SMS code sent to that mobile and still unused (the phone's inbox), or null. */
    public String smsCode(String mobile) {
        synchronized (store) {
            Store.Code c = store.smsCodes.get(mobile);
            return c == null ? null : c.value;
        }
    }

    /** The answer of the last captcha picture drawn and still unused (what the user reads off it), or null. */
    public String captcha() {
        synchronized (store) {
            Store.Code last = null;
            for (Store.Code c : store.captchas.values()) if (last == null || c.expires >= last.expires) last = c;
            return last == null ? null : last.value;
        }
    }

    public static void main(String[] args) throws IOException {
        Server s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.baseUrl());
        System.out.flush();
    }

    void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    Store store() {
        return store;
    }

    /**
     * The handler of that path, trying it without its leading segments, so a host prefix like /ax is allowed.
     * A handler registered as "/some/prefix/*" answers every path under that prefix (stored objects).
     */
    private Handler find(String path) {
        String p = path;
        while (true) {
            Handler h = handlers.get(p);
            if (h != null) return h;
            for (Map.Entry<String, Handler> e : handlers.entrySet()) {
                String k = e.getKey();
                if (k.endsWith("/*") && p.startsWith(k.substring(0, k.length() - 1))) return e.getValue();
            }
            int next = p.indexOf('/', 1);
            if (next < 0) return null;
            p = p.substring(next);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            Handler h = find(path);
            if (h == null) {
                System.out.println("backend: " + ex.getRequestMethod() + " " + path + " 404");
                send(ex, 404, "text/plain;charset=UTF-8", ("no such path: " + path).getBytes(StandardCharsets.UTF_8), null);
                return;
            }
            Object reply;
            int status = 200;
            Call call = null;
            try {
                call = new Call(ex, path, store);
                synchronized (store) {
                    call.verify();
                    reply = h.handle(call);
                }
                if (!(reply instanceof Raw)) reply = envelope(true, reply, 0, null);
            } catch (Call.Fail f) {
                reply = envelope(false, null, f.code, f.getMessage());
                // a refused upload (PUT) says so in its status, as a file store does
                if ("PUT".equals(ex.getRequestMethod())) status = f.code == Call.REFUSED ? 403 : 400;
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = envelope(false, null, Call.BAD_PARAM, "请求错误: " + e.getMessage());
                if ("PUT".equals(ex.getRequestMethod())) status = 400;
            }
            // each request on one line of the output (the start command's log shows what the app asked)
            System.out.println("backend: " + ex.getRequestMethod() + " " + path + (reply instanceof Map
                    && Boolean.FALSE.equals(((Map<?, ?>) reply).get("success")) ? " refused: " + ((Map<?, ?>) reply).get("info") : ""));
            if (reply instanceof Raw && ((Raw) reply).body instanceof byte[]) {
                send(ex, ((Raw) reply).status, ((Raw) reply).contentType, (byte[]) ((Raw) reply).body, call);
            } else {
                Object body = reply instanceof Raw ? ((Raw) reply).body : reply;
                send(ex, status, "application/json;charset=UTF-8", Json.write(body).getBytes(StandardCharsets.UTF_8), call);
            }
        }
    }

    private static Map<String, Object> envelope(boolean success, Object data, int code, String info) {
        Map<String, Object> env = new LinkedHashMap<>();
        env.put("success", success);
        if (success) {
            env.put("data", data);
        } else {
            env.put("errorCode", code);
            env.put("info", info);
        }
        return env;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body, Call call) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (call != null) {
            for (String c : call.setCookies) ex.getResponseHeaders().add("Set-Cookie", c);
            for (Map.Entry<String, String> h : call.replyHeaders.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}

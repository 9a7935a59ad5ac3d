package com.sybenor.sybenor.start;

import com.sybenor.liveserver.LiveServer;
import com.sybenor.server.Server;
import java.io.IOException;
import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the backend replacement (stubs/server) on a free port of this machine, once per JVM, and points the app at
 * it through its setting, the system property sybenor.server that app.urls.AppConfig reads once. Beside it the live-room
 * server replacement (stubs/liveserver), which checks joins with the backend; the backend's enter data names it. Each Robolectric
 * sandbox loads this class anew, so the property itself tells that the server runs. Surefire starts it before the
 * first test (this class is its run listener), so no sandbox reads the hosts before the property is set.
 */
public final class Backend extends RunListener {
    /** The backend replacement this JVM runs, set where it was started (in a sandbox or outside them). */
    public static Server server;

    /**
     * What the user reads: the last SMS code the backend replacement sent to that mobile, or (mobile null) the answer
     * of the last captcha picture it drew; null when there is none. A sandbox that did not start the server reads it
     * from the copy of this class outside the sandboxes.
     */
    public static String code(String mobile) throws ReflectiveOperationException {
        Object s = server != null ? server
                : Class.forName(Backend.class.getName(), true, ClassLoader.getSystemClassLoader()).getField("server").get(null);
        return (String) (mobile == null ? s.getClass().getMethod("captcha").invoke(s) : s.getClass().getMethod("smsCode", String.class).invoke(s, mobile));
    }

    /** The live-room server's teacher console (LiveServer.teacher), kept where every sandbox finds it. */
    public static final String TEACHER = "sybenor.liveserver.teacher";

    @Override
    public void testRunStarted(Description description) throws IOException {
        startForRun();
    }

    public static synchronized String startForRun() throws IOException {
        String url = System.getProperty("sybenor.server");
        if (url == null) {
            server = Server.start(0);
            url = server.baseUrl();
            LiveServer live = LiveServer.start(0, url);
            server.liveRoomSocket(live.host(), live.port());
            System.getProperties().put(TEACHER, (java.util.function.BiFunction<Integer, byte[], Integer>) live::teacher);
            System.setProperty("sybenor.server", url);
            System.out.println("start: backend replacement at " + url + ", live-room server at " + live.host() + ":" + live.port());
        }
        return url;
    }
}

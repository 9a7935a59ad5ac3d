package com.sybenor.sybenor.start;

import com.sybenor.server.Server;
import java.io.IOException;

/**
 * Starts the backend replacement (stubs/server) on a free port of this machine, once per JVM, and points the app at
 * it through its setting, the system property sybenor.server that app.urls.AppConfig reads.
 */
public final class Backend {
    private static Server server;

    private Backend() {
    }

    public static synchronized Server startForRun() throws IOException {
        if (server == null) {
            server = Server.start(0);
            System.setProperty("sybenor.server", server.baseUrl());
            System.out.println("start: backend replacement at " + server.baseUrl());
        }
        return server;
    }
}

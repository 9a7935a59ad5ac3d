/*
 * On weak networks, stopping or releasing a player can wait on its stalled loading. While the live
 * or replay room is open (supportWeakNetwork .. releaseSupportWeakNetwork), inject runs those calls
 * on one background thread, in order, so the UI thread never waits; otherwise it runs them at once.
 */
package com.sybelio.library.liveroom.player.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class YQPlayerWeakNetworkSupport {

    private static ExecutorService executor;

    public static synchronized void supportWeakNetwork() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    /**
     * Calls already handed over still run; later ones run at once on their caller's thread.
     */
    public static synchronized void releaseSupportWeakNetwork() {
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }

    public static synchronized void inject(Runnable runnable) {
        if (executor != null) {
            executor.execute(runnable);
        } else {
            runnable.run();
        }
    }
}

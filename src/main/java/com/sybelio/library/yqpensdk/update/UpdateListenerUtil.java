/*
 * Static helpers that match the two IBBPenUpdateListener.onUpdate forms; neither body passes its
 * arguments to the listener.
 */
package com.sybelio.library.yqpensdk.update;

public final class UpdateListenerUtil {

    // Intentionally does nothing.
    public static void notifyUpdate(final BBPenUpdateManager.IBBPenUpdateListener listener, final String url) {
    }

    // Intentionally does nothing.
    public static void notifyUpdateVersion(final BBPenUpdateManager.IBBPenUpdateListener listener, final String url, final String version) {
    }
}

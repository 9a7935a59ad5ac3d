package com.sybelio.library.engine.voicescore;

/**
 * Whether the HTTP scoring upload has fallen back from https to plain http (after a TLS failure).
 * The fallback lasts until the session's audio is released.
 */
public class VoiceScoreManager {

    static volatile boolean sUseHttp = false;

    public static boolean isUseHttp() {
        return sUseHttp;
    }

    /** Back to https for the next upload. */
    public static void resetHttps() {
        sUseHttp = false;
    }
}

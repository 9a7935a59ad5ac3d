/*
 * Passes the second player's events on to LogHandlerManager.onEventInfo; the four-argument form
 * turns the numeric code into text first.
 */
package com.sybelio.library.audioplayer2.manager;

import com.sybelio.logger.upload.LogHandlerManager;

/**
 * Logs the player's failures.
 */
public class AudioPlayerStatisticsManager {

    public static void onEvent(String module, String op) {
        LogHandlerManager.onEventInfo(module, op);
    }

    public static void onEvent(String module, String op, int code, String info) {
        LogHandlerManager.onEventInfo(module, op, String.valueOf(code), info);
    }
}

/*
 * Receives the player's debug lines and its JSON reports (keyed by report type).
 */
package com.sybelio.library.liveroom.player.listener;

import org.json.JSONObject;

public interface YQPlayerLogListener {
    void onDebugLog(String message);

    void onReport(String logType, JSONObject jsonObject);
}

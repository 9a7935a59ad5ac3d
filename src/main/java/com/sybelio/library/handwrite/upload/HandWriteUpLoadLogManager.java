package com.sybelio.library.handwrite.upload;

import com.sybelio.logger.upload.LogHandlerManager;

import org.json.JSONObject;

/**
 * Sends the handwriting recogniser's log (strokes, subject, result) to the app's log service.
 */
public class HandWriteUpLoadLogManager {

    public static void requestLog(JSONObject log) {
        if (log != null) {
            LogHandlerManager.onEventInfo("handwrite", "recognize_log", log.toString());
        }
    }
}

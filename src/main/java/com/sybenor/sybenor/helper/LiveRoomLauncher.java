/*
 * Opens a live room or a playback through the router. Each method first attaches any pending text
 * as the "source" and then clears it, so the text is used once. Both methods also start pen
 * auto-connection and a material prefetch before routing, and outside production they pass one
 * extra true flag to the router.
 */
package com.sybenor.sybenor.helper;

import android.content.Context;

import com.sybelio.library.liveroom.router.LiveRoomRouter;
import com.sybelio.utils.Utils;
import com.sybenor.sybenor.pen.PenWriteSupport;
import com.sybenor.sybenor.service.CommonServiceImpl;
import com.sybenor.sybenor.utils.PendingTextHolder;
import com.sybenor.sybenor.utils.VideoUtils;

import org.json.JSONObject;

import app.urls.AppConfig;

public class LiveRoomLauncher {
    public static void openLiveStream(Context context, String params) {
        if (!Utils.isStringEmpty(PendingTextHolder.INSTANCE.getText())) {
            try {
                // If addSource throws, params keeps its old value and the success report below
                // still runs.
                params = VideoUtils.addSource(params, PendingTextHolder.INSTANCE.getText());
            } catch (Exception e) {
                e.printStackTrace();
            }
            VideoUtils.reportSuccess(PendingTextHolder.INSTANCE.getText());
        }
        // Cleared even when it was empty or when attaching failed, so a later open never reuses
        // the text.
        PendingTextHolder.INSTANCE.setText("");
        PenWriteSupport.Companion.getInstance().autoConnectPen(context);

        // Takes params after the source step, so the prefetch sees the same string that is opened.
        CommonServiceImpl.Companion.prefetchSpenMaterial(params);
        if (!AppConfig.isProductionEnv()) {
            LiveRoomRouter.openLiveStream(context, params, true, true);
        } else {
            LiveRoomRouter.openLiveStream(context, params, true);
        }
    }

    public static void openPlayback(Context context, JSONObject params) {
        if (!Utils.isStringEmpty(PendingTextHolder.INSTANCE.getText())) {
            try {
                // Changes the caller's JSONObject in place, so the caller also sees the added
                // "source".
                params.put("source", PendingTextHolder.INSTANCE.getText());
            } catch (Exception e) {
                e.printStackTrace();
            }
            VideoUtils.reportSuccess(PendingTextHolder.INSTANCE.getText());
        }
        PendingTextHolder.INSTANCE.setText("");
        PenWriteSupport.Companion.getInstance().autoConnectPen(context);

        // Read after "source" was added, so the prefetch sees the params that are opened.
        CommonServiceImpl.Companion.prefetchSpenMaterial(params.toString());
        if (!AppConfig.isProductionEnv()) {
            LiveRoomRouter.openPlayback(context, params, true, true);
        } else {
            LiveRoomRouter.openPlayback(context, params, true);
        }
    }
}

/*
 * Checks the device's video decoders for the player: checkWhitelist looks up the hardware H.264
 * and H.265 decoders, keeps what it found as the check info (getCheckInfo) and then runs the
 * callback, which reports it.
 */
package com.sybelio.library.liveroom.player.whitelist;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public class YQPlayerWhiteListSupport {

    private static JSONObject checkInfo;

    /**
     * A fresh copy of the last check's result; before any check, the device fields only.
     */
    public static synchronized JSONObject getCheckInfo() {
        try {
            return checkInfo != null ? new JSONObject(checkInfo.toString()) : deviceInfo();
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public static void checkWhitelist(Context context, Runnable callback) {
        try {
            JSONObject info = deviceInfo();
            String avc = hardwareDecoder("video/avc");
            String hevc = hardwareDecoder("video/hevc");
            info.put("avc_decoder", avc);
            info.put("hevc_decoder", hevc);
            info.put("mediacodec_pass", avc.length() > 0);
            synchronized (YQPlayerWhiteListSupport.class) {
                checkInfo = info;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (callback != null) {
            callback.run();
        }
    }

    private static JSONObject deviceInfo() throws JSONException {
        JSONObject info = new JSONObject();
        info.put("model", Build.MODEL);
        info.put("brand", Build.BRAND);
        info.put("sdk_int", Build.VERSION.SDK_INT);
        return info;
    }

    /**
     * The name of the first hardware decoder of the type, or "" when there is none.
     */
    private static String hardwareDecoder(String mimeType) {
        for (MediaCodecInfo codec : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (codec.isEncoder()) {
                continue;
            }
            String name = codec.getName().toLowerCase();
            if (name.startsWith("omx.google.") || name.startsWith("c2.android.")) {
                continue;
            }
            for (String type : codec.getSupportedTypes()) {
                if (type.equalsIgnoreCase(mimeType)) {
                    return codec.getName();
                }
            }
        }
        return "";
    }
}

package com.sybelio.library.engine.utils;

import com.sybelio.library.engine.voicescore.VoiceScoreFileInfo;

import org.json.JSONObject;

/**
 * Small helpers of the speech engine.
 */
public class Utils {

    public static boolean isStringEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** Null-safe equality; two nulls are equal. */
    public static boolean isStringEquals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Loudness of 16-bit little-endian PCM in dB (0 for silence, about 90 at full scale).
     */
    public static int getVolume(byte[] pcm, int length) {
        if (pcm == null || length < 2) {
            return 0;
        }
        int n = Math.min(length, pcm.length) / 2;
        double sum = 0;
        for (int i = 0; i < n; i++) {
            short sample = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
            sum += (double) sample * sample;
        }
        double mean = sum / n;
        return mean <= 0 ? 0 : (int) Math.round(10 * Math.log10(mean));
    }

    /**
     * The parameters of a scoring session as the scorer takes them (voice start, HTTP upload and
     * the log).
     */
    public static JSONObject buildRequestParams(VoiceScoreFileInfo info, String text, String reqId,
                                                String audioFormat, boolean useOffline) {
        JSONObject json = new JSONObject();
        try {
            json.put("req_id", reqId);
            json.put("text", text);
            json.put("audio_format", audioFormat);
            json.put("use_offline", useOffline);
            if (info != null) {
                json.put("model", info.getModel());
                json.put("voice_coefficient", info.getVoiceCoefficient());
                json.put("voice_type", info.getVoice_type());
                json.put("voice_engine", info.getVoice_engine());
                json.put("category_type", info.getCategory_type());
                json.put("save_voice_engine", info.getSave_voice_engine());
                if (!isStringEmpty(info.getExpand())) {
                    json.put("expand", info.getExpand());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}

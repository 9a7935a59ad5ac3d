/*
 * Turns JSON payloads from web or native callers into live-room or playback launches, and records
 * each step through StatsHelper. Most entry points parse the payload, add an empty "from" field
 * and hand the result to LiveRoomLauncher. When parsing fails they log an exception event and,
 * except for openJsonLiveStream, still launch with what they have. The report methods share the
 * OpenLiveStream event name, and reportOpenLiveStreamFail consumes text left in PendingTextHolder.
 */
package com.sybenor.sybenor.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.sybelio.utils.Utils;
import com.sybenor.sybenor.helper.LiveRoomLauncher;
import com.sybenor.sybenor.helper.StatsHelper;
import com.sybenor.sybenor.webkit.view.CommonWebViewActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明： 调用直播接口
 */

public class VideoUtils {

    /**
     * Empty data is dropped before any event is logged. A payload such as {"id":5} goes on as
     * {"id":5,"from":""}; data that does not parse reaches the launcher unchanged.
     */
    public static void openH5LiveStream(Context context, String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            StatsHelper.INSTANCE.reportKibanaEvent("videoUtil", "openH5LiveStreamJson", true, "", data);
            JSONObject jsonObject = new JSONObject(data);
            jsonObject.put("from", "");
            data = jsonObject.toString();
        } catch (JSONException e) {
            StatsHelper.INSTANCE.reportKibanaEvent("videoUtil", "openH5LiveStreamException", true, "", e.toString());
            e.printStackTrace();
        }
        LiveRoomLauncher.openLiveStream(context, data);
    }

    /**
     * Attaches the text held by PendingTextHolder to the failure, then clears it so the same text
     * is not sent with a later report. Empty subEvent, action and content become "", while extra
     * is sent as given.
     */
    public static void reportOpenLiveStreamFail(@Nullable String subEvent, @Nullable String action, @Nullable String extra) {
        PendingTextHolder holder = PendingTextHolder.INSTANCE;
        String content = holder.getText();
        StatsHelper.INSTANCE.reportKibanaEvent("OpenLiveStream", "request_fail", true, "", !Utils.isStringEmpty(subEvent) ? subEvent : "",
                !Utils.isStringEmpty(action) ? action : "", extra, !Utils.isStringEmpty(content) ? content : "");
        holder.setText("");
    }

    /**
     * Same event as reportOpenLiveStreamFail, but content comes from the caller and is sent
     * unchanged; the holder is not touched.
     */
    public static void reportRequestFail(@Nullable String subEvent, @Nullable String action, @Nullable String extra, @Nullable String content) {
        StatsHelper.INSTANCE.reportKibanaEvent("OpenLiveStream", "request_fail", true, "", !Utils.isStringEmpty(subEvent) ? subEvent : "",
                !Utils.isStringEmpty(action) ? action : "", extra, content);
    }

    public static void reportSuccess(String extra) {
        StatsHelper.INSTANCE.reportKibanaEvent("OpenLiveStream", "success", true, "", extra);
    }

    /**
     * Replaces content with its enterParams string. If content does not parse or lacks that key,
     * the original content is kept. Null content is logged as an exception and then stopped by the
     * empty check.
     */
    public static void openNativeLiveStream(Context context, String content) {
        try {
            StatsHelper.INSTANCE.reportKibanaEvent("videoUtil", "openNativeLiveStreamJson", true, "", content);
            JSONObject jsonObject = new JSONObject(content);
            content = jsonObject.getString("enterParams");
        } catch (Exception e) {
            StatsHelper.INSTANCE.reportKibanaEvent("videoUtil", "openNativeLiveStreamExceptionEnterParams", true, "", e.toString());
            e.printStackTrace();
        }
        // Also stops here when enterParams exists but is empty.
        if (TextUtils.isEmpty(content)) {
            return;
        }

        // enterParams must itself be JSON to receive the "from" field; otherwise it is launched as
        // is.
        try {
            JSONObject jsonObject = new JSONObject(content);
            jsonObject.put("from", "");
            content = jsonObject.toString();
        } catch (JSONException e) {
            StatsHelper.INSTANCE.reportKibanaEvent("videoUtil", "openNativeLiveStreamExceptionContent2JsonObject", true, "", e.toString());
            e.printStackTrace();
        }
        LiveRoomLauncher.openLiveStream(context, content);
    }


    /**
     * Unlike the other entry points, a parse failure here launches nothing, because openPlayback
     * is called inside the try.
     */
    public static void openJsonLiveStream(Context context, String content) {
        if (content == null) {
            return;
        }
        JSONObject data = null;
        try {
            data = new JSONObject(content);
            data.put("from", "");
            LiveRoomLauncher.openPlayback(context, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Mutates the caller's JSONObject: segmentLessonId is stored as a string, e.g. 123 becomes
     * "123", and "from" is set empty. Playback still starts if a put fails.
     */
    public static void openPlayback(Context context, JSONObject data, long segmentLessonId) {
        if (data == null) {
            return;
        }
        try {
            StatsHelper.INSTANCE.reportKibanaEvent("videoUtil", "openPlaybackJson", true, "", data.toString());
            data.put("segmentLessonId", String.valueOf(segmentLessonId));
            data.put("from", "");
        } catch (JSONException e) {
            StatsHelper.INSTANCE.reportKibanaEvent("videoUtil", "openPlaybackException", true, "", e.toString());
            e.printStackTrace();
        }
        LiveRoomLauncher.openPlayback(context, data);
    }

    /**
     * Returns (first urlList entry, courseId). courseId is read as a number first. Zero or below
     * falls back to the raw string; optLong also gives 0 for a missing or non-numeric field. So
     * {"courseId":"c7"} gives "c7" and a missing field gives "". Bad JSON returns ("", "").
     */
    public static Pair<String, String> parsePlayerUrl(String playerJson) {
        String url = "";
        String courseId = "";
        try {
            StatsHelper.INSTANCE.reportKibanaEvent("videoUtil", "parsePlayerUrlJson", true, "", playerJson);
            JSONObject json = new JSONObject(playerJson);
            JSONArray urlArray = json.optJSONArray("urlList");
            if (urlArray != null && urlArray.length() > 0) {
                url = urlArray.optString(0);
            }
            long cId = json.optLong("courseId");
            courseId = String.valueOf(cId);
            if (cId <= 0) {
                courseId = json.optString("courseId");
            }
        } catch (Exception e) {
            StatsHelper.INSTANCE.reportKibanaEvent("videoUtil", "parsePlayerUrlException", true, "", e.toString());
            AppLogger.errorTagged("player", e.getMessage());
        }
        return Pair.create(url, courseId);
    }

    /**
     * Only a non-empty url field opens the web view; all other fields are ignored.
     */
    public static void playVideoWebView(Context context, String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        try {
            StatsHelper.INSTANCE.reportKibanaEvent("videoUtil", "playVideoWebViewJson", true, "", content);
            JSONObject jsonObject = new JSONObject(content);
            String url = jsonObject.optString("url");
            if (!TextUtils.isEmpty(url)) {
                CommonWebViewActivity.openUrl(context, url);
            }
        } catch (JSONException e) {
            StatsHelper.INSTANCE.reportKibanaEvent("videoUtil", "playVideoWebViewException", true, "", e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Returns content with a source field added, or content unchanged if it cannot be parsed.
     */
    public static String  addSource(String content,String source){
        try {
            JSONObject jsonObject = new JSONObject(content);
            jsonObject.put("source", source);
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }
}

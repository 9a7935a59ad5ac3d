/*
 * Posts a like count for a user, group and live session as a JSON body to a ranking endpoint. It
 * picks the test or production host and an optional area prefix in the path, and sends the message
 * token as a header.
 */
package com.sybelio.library.liveroom.os.http;

import app.urls.AppConfig;
import android.text.TextUtils;

import com.sybelio.library.liveroom.http.HttpCallback;
import com.sybelio.library.liveroom.http.RequestTools;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequestManager {
    public static void uploadPraiseCount(int cnt, String userId, int groupId, String liveId, String messageToken, HttpCallback<String> callback){

        String areaNameTio = LiveCourseGlobalConfig.LIVE_INFO.liveConfig == null ? "" : LiveCourseGlobalConfig.LIVE_INFO.liveConfig.area_name_tag;
        // A leading slash is stripped so the path has no double slash: a tag of "/north" gives
        // "/north/rank/like", while a null or empty tag gives "/rank/like".
        if (areaNameTio != null && areaNameTio.startsWith("/")) {
            areaNameTio = areaNameTio.substring(1);
        }
        String url = AppConfig.serverOr(LiveCourseGlobalConfig.isTest() ? "https://live-manage.test.liveroom.example" : "https://live-manage.liveroom.example");

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("cnt", cnt);
            jsonObject.put("user_id", userId);
            jsonObject.put("group_id", groupId);
            jsonObject.put("live_id",liveId);
        } catch (JSONException e) {

        }

        Map<String,String> header = new HashMap<>();
        header.put("message-token",messageToken);

        RequestTools.post(url + (TextUtils.isEmpty(areaNameTio) ? "/rank/like" : "/" + areaNameTio + "/rank/like"),jsonObject.toString(),header,callback);

    }
}

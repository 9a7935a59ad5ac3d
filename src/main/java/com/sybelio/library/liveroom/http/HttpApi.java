/*
 * The live room's plain HTTP calls to the app's backend (app.urls.AppConfig.apiHost).
 * getCourseWareList asks for the courseware a user's courses need cached; the answer (a
 * CoursewareListResult JSON) reaches the callback as text.
 */
package com.sybelio.library.liveroom.http;

import app.urls.AppConfig;

import java.util.HashMap;
import java.util.Map;

public class HttpApi {

    public static final String COURSEWARE_LIST_PATH = "/app/liveroom/courseware/list.vpage";

    public static void getCourseWareList(String userId, HttpCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", userId);
        RequestHelper.get(AppConfig.apiHost + COURSEWARE_LIST_PATH, params, null, callback, 30 * 1000L);
    }
}

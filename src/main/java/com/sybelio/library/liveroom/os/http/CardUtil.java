/*
 * Builds one signed GET that asks the server for a notice of the given type for a game base id on
 * behalf of the current course user, and passes the raw string reply to the caller's callback.
 */
package com.sybelio.library.liveroom.os.http;

import com.sybelio.config.BaseAppInfoConfig;
import com.sybelio.library.liveroom.http.HttpCallback;
import com.sybelio.library.liveroom.http.RequestHelper;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.utils.PlatformUtil;

import java.util.HashMap;
import java.util.Map;

public class CardUtil {

    private static final String CARD_QUERY_URL = "/app/fightBoss/inclazz/queryNotice.vpage";

    public static void queryNotice(String gameBaseId, String noticeType,
                                   HttpCallback<String> httpCallback) {
        String host = PlatformUtil.getHost();
        String url = host + CARD_QUERY_URL;

        String appType = BaseAppInfoConfig.getAppKey();
        long timestamp = System.currentTimeMillis();
        Map<String, String> params = new HashMap<>();
        params.put("appType", appType);
        params.put("timestamp", timestamp + "");
        params.put("userId", LiveCourseGlobalConfig.COURSE_DATA.userId + "");
        // A null gameBaseId is sent as the text "null", because string concatenation turns null
        // into that word; the same holds for userId.
        params.put("gameBaseId", gameBaseId + "");
        params.put("noticeType", noticeType);
        PlatformUtil.sign(params);
        RequestHelper.get(url, params, null, httpCallback, 5000);
    }
}

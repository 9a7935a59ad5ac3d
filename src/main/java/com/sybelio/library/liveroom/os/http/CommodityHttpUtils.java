/*
 * Sends signed requests to the commodity mall endpoints: one POST that spends balance, and GETs
 * that fetch props by type or the remaining count. Every request starts from the same base of app
 * key, current millisecond timestamp and the course user id as studentId, all read from the shared
 * course data. It then signs the map and passes the raw string reply to the caller's callback. The
 * barrage-frame and expression lookups are thin wrappers that fix the type argument of the prop
 * query.
 */
package com.sybelio.library.liveroom.os.http;

import com.sybelio.config.BaseAppInfoConfig;
import com.sybelio.library.liveroom.common.utils.system.StringUtil;
import com.sybelio.library.liveroom.http.HttpCallback;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.support.aspect.AspectRequestHelper;
import com.sybelio.library.liveroom.os.utils.PlatformUtil;

import java.util.HashMap;
import java.util.Map;

public class CommodityHttpUtils {

    private static final String COMMODITY_MALL_PROP = "/app/commodity/mall/prop.vpage";
    private static final String COMMODITY_MALL_REMAINCOUNT = "/app/commodity/mall/remainCount.vpage";
    private static final String COMMODITY_MALL_CONSUMEBALANCE = "/app/commodity/mall/consumeBalance.vpage";

    public static void consumeBalance(int count,
                                      String uniqueKey,
                                      String teacherId,
                                      HttpCallback<String> httpCallback) {
        String requestUrl = PlatformUtil.getHost() + COMMODITY_MALL_CONSUMEBALANCE;

        String appType = BaseAppInfoConfig.getAppKey();
        long timestamp = System.currentTimeMillis();
        Map<String, String> params = new HashMap<>();
        params.put("appType", appType);
        params.put("timestamp", timestamp + "");
        params.put("studentId", LiveCourseGlobalConfig.COURSE_DATA.userId + "");
        params.put("count", count + "");
        // A null uniqueKey becomes the text "null" through concatenation rather than being left
        // out.
        params.put("uniqueKey", uniqueKey + "");
        // The lesson segment id and teacher id are added only when non-empty, so a missing value
        // is left out of the request instead of being sent as an empty or "null" field.
        if (StringUtil.isNotEmpty(LiveCourseGlobalConfig.COURSE_DATA.segmentLessonId)){
            params.put("lessonSegmentId", LiveCourseGlobalConfig.COURSE_DATA.segmentLessonId);
        }
        if (StringUtil.isNotEmpty(teacherId)){
            params.put("teacherId", teacherId);
        }
        params.put("liveId", LiveCourseGlobalConfig.COURSE_DATA.liveId + "");
        // sign receives the finished map; any entry put after this call would be sent without
        // having passed through it.
        PlatformUtil.sign(params);
        AspectRequestHelper.post(requestUrl, params, null, httpCallback, true, 5000);
    }

    public static void getBarrageFrame(HttpCallback<String> httpCallback) {
        getCommodityMallProp("BARRAGE_FRAME", httpCallback);
    }

    public static void getExpression(HttpCallback<String> httpCallback) {
        getCommodityMallProp("EXPRESSION", httpCallback);
    }

    public static void getCommodityMallProp(String type, HttpCallback<String> httpCallback) {
        String host = PlatformUtil.getHost();
        String url = host + COMMODITY_MALL_PROP;

        String appType = BaseAppInfoConfig.getAppKey();
        long timestamp = System.currentTimeMillis();
        Map<String, String> params = new HashMap<>();
        params.put("appType", appType);
        params.put("timestamp", timestamp + "");
        // type is the only field that differs between prop queries; a null type is sent as "null".
        params.put("type", type + "");
        params.put("studentId", LiveCourseGlobalConfig.COURSE_DATA.userId + "");
        PlatformUtil.sign(params);
        AspectRequestHelper.get(url, params, null, httpCallback, true, 5000);

    }

    public static void getRemaincount(HttpCallback<String> httpCallback) {
        String host = PlatformUtil.getHost();
        String url = host + COMMODITY_MALL_REMAINCOUNT;

        String appType = BaseAppInfoConfig.getAppKey();
        long timestamp = System.currentTimeMillis();
        Map<String, String> params = new HashMap<>();
        params.put("appType", appType);
        params.put("timestamp", timestamp + "");
        params.put("studentId", LiveCourseGlobalConfig.COURSE_DATA.userId + "");
        PlatformUtil.sign(params);
        AspectRequestHelper.get(url, params, null, httpCallback, true, 5000);

    }
}

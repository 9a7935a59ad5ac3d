/*
 * Reports share analytics events through LogHandlerManager. Up to five string values are packed
 * into a JSON object under the fixed keys s0 to s4, and each event is tagged with a server type
 * read from shared preferences.
 */
package com.sybelio.library.share;

import com.sybelio.logger.upload.LogHandlerManager;
import com.sybelio.utils.SharedPreferencesManager;
import com.sybelio.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticUtils {

    public final static String[] ETC_S = {"s0", "s1", "s2", "s3", "s4"};

    /**
     * 打点事件
     */
    private static void handleEventInfo(String baseEventId, String detailEventId, String eventInfo) {
        // The JSON text goes under etc beside fixed fields, and the map is forwarded together with
        // both event ids.
        Map map = new HashMap();
        map.put("server_type", judgeType());
        map.put("etc", eventInfo);
        map.put("_lv", 6);
        map.put("ktwelve", "PRIMARY_SCHOOL");
        LogHandlerManager.onEvent(baseEventId, detailEventId, map);
    }

    //打点测试环境的类型
    private static String judgeType() {
        // Preference values 1 and 3 map to test and 2 to staging; 0, the unset default -1 and any
        // other value stay prod.
        int selectValue = SharedPreferencesManager.getInt("shared_preferences_set",
                                                          "setting_server", -1);
        String serverType = "prod";
        switch (selectValue) {
            case 1:
            case 3:
                serverType = "test";
                break;
            case 2:
                serverType = "staging";
                break;
            case 0:
                serverType = "prod";
                break;
        }
        return serverType;
    }

    /**
     * 上报事件，values 依次填入 s0~s4，不足的填空串
     */
    public static void onEventInfo(String baseEventId, String detailEventId, String... values) {
        JSONObject jsonObj = new JSONObject();
        try {
            // Values past the fifth are dropped, and null or empty ones become empty strings, e.g.
            // ("a", null) gives s0=a and empty s1 through s4.
            int s = values.length;
            int v = ETC_S.length;
            for (int i = 0; i < s && i < v; i++) {  //取一个相对小的值来赋值
                String key = ETC_S[i];
                String value = !Utils.isStringEmpty(values[i]) ? values[i] : "";
                jsonObj.put(key, value);
            }
            for (int i = s; i < v; i++) { //给没赋值的key赋值
                String key = ETC_S[i];
                jsonObj.put(key, "");
            }
            handleEventInfo(baseEventId, detailEventId, jsonObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

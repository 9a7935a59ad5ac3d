/*
 * Fetches the pen base configuration from the server at most once per four-hour window and applies
 * it to process-wide flags. getUploadType first checks a timestamp kept in shared preferences,
 * then sends an asynchronous GET. The response sets YQPenTools.useRfid, nativeCorrect and
 * showNoChangeStudentTip, persists un_check_user_card, and, when uploadLog is 1, starts a log
 * upload. Each completed request records a pen_get_base_info statistics event marked success or
 * fail. When a listener is given, it receives (true,false) or (false,false) on success, depending
 * on uploadLog, and otherwise the caller's arg with fail set to true. A call inside the window
 * returns at once without any callback.
 */
package com.sybelio.library.yqpensdk.request;

import com.sybelio.config.BaseAppInfoConfig;
import com.sybelio.library.yqpensdk.YQPenSDKProxy;
import com.sybelio.library.yqpensdk.common.YQPenTools;
import com.sybelio.library.yqpensdk.update.OkhttpClientUtil;
import com.sybelio.library.yqpensdk.utils.PenLog;
import com.sybelio.library.yqpensdk.utils.TTSManager;
import com.sybelio.utils.SharedPreferencesManager;
import com.sybelio.utils.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class YQPenSocketConfigManager {

    private static final OkHttpClient client = OkhttpClientUtil.getInstance();
    /**
     * Chosen once at class load from the app server type, the same way as in BBPenBindUserManager:
     * test, staging, or production for any other value.
     */
    private static final String HOST = Utils.isStringEquals(BaseAppInfoConfig.getAppServerType(), "test") ? "https://api.test.pen-service.example" :
            Utils.isStringEquals(BaseAppInfoConfig.getAppServerType(), "staging") ?
                    "https://api.staging.pen-service.example" : "https://api.pen-service.example";

    public static final YQPenSocketConfigManager INSTANCE = new YQPenSocketConfigManager();
    private String TAG = "YQPenSocketConfigManager_PG";

    private YQPenSocketConfigManager() {

    }

    /**
     * arg does not affect the request; it is only echoed back to the listener when the fetch
     * fails.
     */
    public void getUploadType(final boolean arg, final IUploadListener linstener) {
        PenLog.i(TAG, "请求mqtt配置");
        // Defaults to 0 when never stored, so the first call always passes the throttle.
        long ltime = SharedPreferencesManager.getLong("shared_preferences_set", "getUploadType_time", 0l);
        long ctime = System.currentTimeMillis();
        // Four hours is 14,400,000 ms. A last fetch 3 hours ago gives 10,800,000, which is
        // smaller, so the method returns without calling the listener. A clock set back before the
        // stored time gives a negative difference and also returns.
        if (ctime - ltime < 1000 * 60 * 60 * 4) {//四个小时
            return;
        }
        String u = HOST + "/v1/config/saas/pen/baseinfo.api";
        Request request = new Request.Builder()
                .url(u)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure hands the caller's arg back unchanged, with fail set to true.
                if (linstener != null) {
                    linstener.onResult(arg, true);
                }
                Map<String, String> map = new HashMap<>();
                map.put("result", "fail");
                YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "pen_get_base_info", map);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    try {
                        String result = response.body().string();
                        PenLog.i(TAG, "result=======" + result);
                        JSONObject obj = new JSONObject(result);
                        JSONObject json = obj.optJSONObject("data");
                        if (json != null) {
                            int uploadLog = json.optInt("uploadLog", 0);
                            // Only the value 1 turns a flag on; 0, any other number or a missing
                            // key turns it off, overwriting whatever was set before.
                            YQPenTools.useRfid = json.optInt("connect_pen_stand", 0) == 1;
                            YQPenTools.nativeCorrect = (json.optInt("can_correct", 0) == 1);
                            if (YQPenTools.nativeCorrect) {
                                //提前初始化TTS
                                TTSManager.getInstance();
                            }
                            // The value is both persisted and mirrored into YQPenTools, so it
                            // outlasts a restart while the static covers the current process.
                            int unCheckUserCard = json.optInt("un_check_user_card", 0);
                            SharedPreferencesManager.putBoolean("shared_preferences_set", "un_check_user_card", unCheckUserCard == 1);
                            YQPenTools.showNoChangeStudentTip = (unCheckUserCard == 1);
                            if (uploadLog == 1) {
                                // The throttle timestamp is written only here, so a response with
                                // uploadLog 0, a missing data object or any failure leaves the
                                // next call free to request again.
                                SharedPreferencesManager.putLong("shared_preferences_set", "getUploadType_time", System.currentTimeMillis());
                                Map<String, String> map = new HashMap<>();
                                map.put("result", "success");
                                map.put("upload", "true");
                                YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "pen_get_base_info", map);
                                PenLog.i(TAG, "上传日志");
                                YQPenSDKProxy.getInstance().uploadLog();
                                if (linstener != null) {
                                    // Reports true whatever arg the caller passed.
                                    linstener.onResult(true, false);
                                }
                                return;
                            } else {
                                Map<String, String> map = new HashMap<>();
                                map.put("result", "success");
                                map.put("upload", "false");
                                YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "pen_get_base_info", map);
                                PenLog.i(TAG, "不需要上传日志");
                                if (linstener != null) {
                                    linstener.onResult(false, false);
                                }
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Reached when the status is not successful, when data is absent, or when parsing
                // threw; each case is reported as a failure with the caller's arg.
                response.close();

                Map<String, String> map = new HashMap<>();
                map.put("result", "fail");
                YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "pen_get_base_info", map);

                if (linstener != null) {
                    linstener.onResult(arg, true);
                }
            }
        });
    }

    /**
     * arg is the upload decision (the server's on success, the caller's own on failure), and fail
     * says whether the configuration request failed.
     */
    public interface IUploadListener {

        void onResult(boolean arg, boolean fail);
    }

}

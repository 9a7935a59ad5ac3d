/*
 * Fetches server-side feature switches and a device-performance verdict, and writes the results
 * into the shared LiveCourseGlobalConfig.grayConfig for the rest of the live room to read. Both
 * request methods first call initBaseUrl, which picks the host by environment and stores it in the
 * static url field. Each then builds a timestamped, signed parameter map and issues an
 * asynchronous GET. The device query may also switch the global stream mode to smooth, reports the
 * verdict to statistics, and notifies an optional LowDeviceCallback when its handling is done.
 */
package com.sybelio.library.liveroom.os.http;

import app.urls.AppConfig;
import android.os.Build;

import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.SignHelper;
import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig;
import com.sybelio.library.liveroom.entity.LoginCourseData;
import com.sybelio.library.liveroom.entity.meta.RtcStreamMode;
import com.sybelio.library.liveroom.http.HttpCallback;
import com.sybelio.library.liveroom.http.RequestTools;
import com.sybelio.library.liveroom.os.common.config.CourseHttpConfig;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.common.config.ModeSteamUtilSP;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.utils.LiveRoomUtil;
import com.sybelio.library.liveroom.os.utils.Themis;
import com.sybelio.utils.ContextProvider;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GrayscaleConfig {

    /**
     * Holds the host chosen by the most recent initBaseUrl call; it starts empty, so a request
     * made before any environment matches goes to the bare path.
     */
    private static String url = "";

    public static void getGrayConfig() {
        LiveCourseGlobalConfig.isTest();
        initBaseUrl();

        Map<String, String> params = new HashMap<>();
        LoginCourseData enterRoomData = LiveCourseGlobalConfig.COURSE_DATA;
        params.put("live_id", enterRoomData.liveId + "");
        params.put("user_type", "1"); //加到本地。写死
        params.put("student_device_type","3"); //加到本地。写死
        params.put("timestamp", System.currentTimeMillis() + "");
        CourseHttpConfig httpConfig = LiveCourseGlobalConfig.HTTP_CONFIG;
        params.put("app_id", httpConfig.sZyliveAppid);
        params.put("os_version", Build.VERSION.RELEASE);
        // The signature is computed over the map before "sign" is put, so the sign entry is not
        // part of its own input; it uses the configured secret key.
        String sign = SignHelper.getSign(params, httpConfig.sZyliveScretekey);
        params.put("sign", sign);
        RequestTools.get(url + "/i/client/grayscale/query", params, null, new HttpCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (s != null) {
                    LiveLog.d("GrayscaleConfig --灰度接口数据-", s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        JSONObject data = jsonObject.optJSONObject("data");
                        int code = jsonObject.optInt("code");
                        String msg = jsonObject.optString("msg");
                        // Only code 0 applies the flags; any other code just logs the server's
                        // message and leaves the previous values in grayConfig untouched.
                        if (code == 0) {
                            // optBoolean returns false for a missing key, so a flag absent from
                            // the reply switches that feature off rather than keeping its old
                            // value.
                            boolean smallClassFocusMode = data.optBoolean("small_class_focus_mode");
                            boolean studentQuestionDashboard = data.optBoolean("student_question_dashboard");
                            boolean newVoiceTest = data.optBoolean("new_voice_test");
                            boolean androidMsgOptimize = data.optBoolean("android_msg_optimize");
                            boolean isUploadCpuMem = data.optBoolean("android_cpu_memory_check");
                            boolean rtc_channel_in_and_out_limit = data.optBoolean("rtc_channel_in_and_out_limit");
                            boolean rtc_event_report_limit = data.optBoolean("rtc_event_report_limit");
                            LiveCourseGlobalConfig.grayConfig.small_class_focus_mode = smallClassFocusMode;
                            LiveCourseGlobalConfig.grayConfig.student_question_dashboard = studentQuestionDashboard;
                            LiveCourseGlobalConfig.grayConfig.rtc_channel_in_and_out_limit = rtc_channel_in_and_out_limit;
                            LiveCourseGlobalConfig.grayConfig.rtc_event_report_limit = rtc_event_report_limit;
                            LiveCourseGlobalConfig.grayConfig.new_voice_test = newVoiceTest;
                            LiveCourseGlobalConfig.grayConfig.android_msg_optimize = androidMsgOptimize;
                            LiveCourseGlobalConfig.grayConfig.setUploadCpuMem(isUploadCpuMem);
                        } else {
                            LiveLog.d("GrayscaleConfig --灰度接口错误原因-", msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                LiveLog.d("GrayscaleConfig", "灰度接口请求失败——");
            }
        });

    }

    /**
     * Describes the device by model, SDK level, CPU core count, maximum CPU frequency and total
     * memory, with os_name fixed. The signature here comes from LiveRoomUtil.getSign rather than
     * SignHelper with the secret key, as in getGrayConfig.
     */
    public static void getIsLowDevice(LowDeviceCallback callback) {
        initBaseUrl();
        Map<String, String> params = new HashMap<>();
        params.put("device_type", Build.MODEL + "");
        params.put("os_name", "3");
        params.put("os_version", Build.VERSION.SDK_INT + "");
        params.put("cpu_coreness", Themis.getNumberOfCPUCores() + "");
        params.put("cpu_frequency", Themis.getCPUMaxFreqKHz() + "");
        params.put("memory", Themis.getTotalMemory(ContextProvider.getApplicationContext()) + "");
        params.put("timestamp", System.currentTimeMillis() + "");
        params.put("app_id", LiveCourseGlobalConfig.HTTP_CONFIG.sZyliveAppid);
        params.put("sign", LiveRoomUtil.getSign(params));
        RequestTools.get(url + "/i/client/device/property/query", params, null, new HttpCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (s != null) {
                    LiveLog.d("GrayscaleConfig --低性能设备数据-", s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        JSONObject data = jsonObject.optJSONObject("data");
                        int code = jsonObject.optInt("code");
                        String msg = jsonObject.optString("msg");
                        if (code == 0) {
                            boolean low_performance = data.optBoolean("low_performance");
                            LiveCourseGlobalConfig.grayConfig.low_performance = low_performance;

                            // Stream mode is forced to smooth only when this stored flag is false
                            // and the device is judged low-performance. For example,
                            // low_performance true with the flag false switches to SMOOTH, while a
                            // true flag keeps the current mode.
                            boolean isCloseStreamMode = ModeSteamUtilSP.getIsCloseStreamMode();

                            // The verdict is reported before the mode switch, whether or not the
                            // switch happens.
                            onEventInfo(low_performance);
                            if (!isCloseStreamMode && LiveCourseGlobalConfig.grayConfig.low_performance) {
                                LiveCourseGlobalConfig.switchStreamMode(RtcStreamMode.SMOOTH);
                                LiveLog.d("0123","GrayscaleConfig " + LiveCourseGlobalConfig.streamMode.isSmoothStreamMode());
                            }
                        } else {
                            // A non-zero code reports the full request parameters and the server
                            // message to statistics, and grayConfig.low_performance keeps its
                            // earlier value.
                            LiveRoomSdkStatisticsManager.onEventAnyInfo("device_config_query_res_err", params.toString(), msg);
                            LiveLog.d("GrayscaleConfig --低性能设备返回错误原因-", msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        if (callback != null) {
                            callback.finished();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                LiveLog.d("GrayscaleConfig", "低性能设备请求失败——");
                // Without a server verdict, the locally computed isLowMobilePhone result is what
                // gets reported, and the stream mode is left unchanged.
                onEventInfo(LiveCourseGlobalConfig.isLowMobilePhone());
                if (callback != null) {
                    callback.finished();
                }
            }
        });
    }

    /**
     * Maps the verdict to 1 for low-performance and 0 otherwise, under one statistics event name.
     */
    private static void onEventInfo(boolean isLower) {
        if (isLower) {
            LiveRoomSdkStatisticsManager.onEventAnyInfo("check_low_device_states", 1);
        } else {
            LiveRoomSdkStatisticsManager.onEventAnyInfo("check_low_device_states", 0);
        }
    }

    /**
     * Checks run in priority order: the dev configuration wins over the test environment, which
     * wins over production; when none apply, url keeps whatever value it had.
     */
    public static void initBaseUrl() {
        if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportDevConfig()) {
            url = AppConfig.serverOr("https://dev-micro.liveroom.example") + "/grayscale-server-http"; //开发接口，后缀地址一致，皆用这个
        } else if (LiveCourseGlobalConfig.isTest()) {
            url = AppConfig.serverOr("https://test-micro.liveroom.example") + "/grayscale-server-http";
        } else if (LiveCourseGlobalConfig.isProd()) {
            url = AppConfig.serverOr("https://client.liveroom.example") + "/grayscale-server-http";
        }
    }

    /**
     * Lets a caller wait for the device query: finished is called from both the success and
     * failure paths after their handling is done.
     */
    public interface LowDeviceCallback {
        void finished();
    }
}

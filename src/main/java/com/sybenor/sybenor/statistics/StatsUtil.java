/*
 * Collects analytics events from app screens, adds login, device and page data to them, and hands
 * them to LogHandlerManager for upload. Every public method here that sends anything first
 * requires both AppConfigStore.isLicenceShown() and AppConfigStore.isYoungLicence() to be true;
 * otherwise the call does nothing. Key-based calls go through logStats, which wraps the arguments
 * in a StatisticsEvent and runs defaultRule on a TaskExecutor background task. defaultRule either
 * sends to an explicit module and operation or resolves the key through the bundled events.json
 * asset. Ad, click and expose calls skip that path and send real-time events directly, and every
 * send except logAdEvent first passes its map through addCommonParams.
 */
package com.sybenor.sybenor.statistics;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.urls.AppConfig;
import app.prefs.AppConfigStore;

import com.sybelio.logger.upload.LogHandlerManager;
import com.sybelio.utils.GsonUtils;
import com.sybenor.sybenor.SybeNorApp;
import com.sybenor.sybenor.common.titlebar.DisplayUtils;
import com.sybenor.sybenor.course.positionad.AdvertData;
import com.sybenor.sybenor.signin.utils.LoginUtils;
import com.sybenor.sybenor.utils.AppLogger;
import com.sybenor.sybenor.utils.FileConfigReader;
import com.sybenor.sybenor.utils.NetworkUtil;
import com.sybenor.sybenor.utils.SystemUtils;
import com.sybenor.sybenor.utils.TaskExecutor;
import com.sybenor.sybenor.vmp.QVMProtect;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static-only helper with no instance state; its mutable static state is the two page-id fields
 * and the events cache field.
 */
@QVMProtect
public class StatsUtil {

    /**
     * Tag for the AppLogger lines, which are written only when AppConfig.isTestEnv() is true.
     */
    private static final String TAG = "StatsUtil";
    /**
     * Public mutable page ids that nothing in this class assigns; addCommonParams reads
     * previousPageId, and currentPageId is not read here.
     */
    public static String previousPageId, currentPageId;

    //埋点相关
    public static final int CODE_100001 = 100001;
    public static final int CODE_100002 = 100002;
    public static final int CODE_100003 = 100003;
    public static final int CODE_101000 = 101000;
    public static final int CODE_102000 = 102000;
    public static final int CODE_110000 = 110000;
    public static final int CODE_114000 = 114000;
    public static final int CODE_114100 = 114100;
    public static final int CODE_116000 = 116000;
    public static final int CODE_117000 = 117000;
    public static final int CODE_301000 = 301000;
    public static final int CODE_301100 = 301100;
    public static final int CODE_301110 = 301110;
    public static final int CODE_301120 = 301120;
    public static final int CODE_302000 = 302000;
    public static final int CODE_304000 = 304000;
    public static final int CODE_306000 = 306000;
    public static final int CODE_306100 = 306100;
    public static final int CODE_306200 = 306200;
    public static final int CODE_306300 = 306300;
    public static final int CODE_206000 = 206000;
    public static final int CODE_201000 = 201000;
    public static final int CODE_201200 = 201200;
    public static final int CODE_201 = 201;
    public static final int CODE_202 = 202;
    public static final int CODE_203 = 203;
    public static final int CODE_301 = 301;
    public static final int CODE_302 = 302;

    /**
     * LogSDK埋点统计
     */
    public static void addCommonParams(Map<String, Object> etcMap) {
        // With a null argument the fields are written into a map created here and are not visible
        // to the caller, so callers that need the fields must pass their own map.
        if (etcMap == null) {
            etcMap = new HashMap<>();
        }
        String token = LoginUtils.INSTANCE.getToken();
        // The token key is added only when a non-empty token exists. The fields below are put
        // unconditionally, so the map holds a key even when its getter returns null, which HashMap
        // allows.
        if (!TextUtils.isEmpty(token)) {
            etcMap.put("token", token);
        }
        etcMap.put("stuid", LoginUtils.INSTANCE.getPlatformSid());
        etcMap.put("ssid", NetworkUtil.getActiveNetworkType(SybeNorApp.getInstance()));
        etcMap.put("stu_id", LoginUtils.INSTANCE.getStudentId());
        etcMap.put("grade", LoginUtils.INSTANCE.getGrade());
        etcMap.put("y_unified_id", SystemUtils.getOaid());
        // A null or empty previous page id is sent as an empty string, so the key is always
        // present with a non-null value.
        etcMap.put("previous_page_id", TextUtils.isEmpty(StatsUtil.previousPageId) ? "" : StatsUtil.previousPageId);
        etcMap.put("customer_type", AppConfigStore.getUserType());
        // The value is the short side, a slash, then the long side from DisplayUtils; if they
        // return 1080 and 2340 the value is "1080/2340".
        etcMap.put("yqx_screen", DisplayUtils.getScreenShortSide(SybeNorApp.getInstance()) + "/" + DisplayUtils.getScreenLongSide(SybeNorApp.getInstance()));
    }

    /**
     * Five slot names for positional string parameters. The sendMoro senders fill them in order
     * and pad unused slots with empty strings, and the ad helpers reuse index 1 for the item
     * position and index 2 for the action.
     */
    public static final String[] ETC_KEYS = new String[]{"s0", "s1", "s2", "s3", "s4"};

    /**
     * Sends to the given module and operation when module is set,
     * otherwise looks the key up in events.json.
     */
    public static void logStats(String key, String module, String operation, boolean realTime, String... params) {
        // The licence gate is checked here and again in dispatchAsync, so a state change between
        // the two checks still stops the event before it is queued.
        if (AppConfigStore.isLicenceShown() && AppConfigStore.isYoungLicence()) {
            HashMap<String, String> extra = new HashMap<>();
            // Extras are keyed "s0", "s1" and so on by position, with no cap at five; for params
            // ("a", "b") the map is {s0=a, s1=b}, and with null or no params it stays empty.
            if (params != null && params.length > 0) {
                int i = 0;
                for (String param : params) {
                    extra.put("s" + i, param);
                    i++;
                }
            }

            // The value is always empty. Empty module and operation make defaultRule fall back to
            // the events.json lookup by key; the raw params array is carried as well and becomes
            // the positional slots at send time.
            StatisticsEvent body = new StatisticsEvent.Builder()
                    .setKey(key)
                    .setValue("")
                    .setModule(module)
                    .setOp(operation)
                    .setExtras(extra)
                    .setRealTime(realTime)
                    .setParams(params)
                    .build();

            // Handing off to dispatchAsync moves asset reading, JSON building and the upload call
            // off the calling thread, so the sends complete after this method returns.
            dispatchAsync(body, defaultRule);
        }
    }

    /**
     * Empty module and operation force the events.json lookup, and realTime true selects the
     * real-time sender once the key resolves.
     */
    public static void logRealTimeStats(String key, String... params) {
        if (AppConfigStore.isLicenceShown() && AppConfigStore.isYoungLicence()) {
            logStats(key, "", "", true, params);
        }
    }

    /**
     * Calls each non-null rule in array order on the current thread; a null array or a null event
     * does nothing, and null entries are skipped.
     */
    private static void notifyRules(StatisticsCallback[] rules, StatisticsEvent body) {
        if (null == rules || null == body) return;

        for (StatisticsCallback rule : rules) {
            if (null != rule) {
                rule.onEvent(body);
            }
        }
    }

    /**
     * 广告的点击，曝光事件上报。
     */
    public static void logAdEvent(String event, String adId, String pid, String didid) {
        // Unlike the other senders, this payload gets no common parameters; it carries only ad_id
        // and dna, with pid used as the module and event as the operation.
        if (AppConfigStore.isLicenceShown() && AppConfigStore.isYoungLicence()) {
            JSONObject extra = new JSONObject();
            try {
                extra.put("ad_id", adId);
                extra.put("dna", didid);
                if (AppConfig.isTestEnv()) {
                    AppLogger.infoTagged(TAG, "onAdEventByInfo -> module = " + pid + ", option = " + event + ", ad_id = " + adId + ", dna = " + didid);
                }
                // Any exception from building the JSON or from the uploader is printed and
                // swallowed, so the caller never sees a failure.
                LogHandlerManager.onAdLogRealTime(pid, event, extra);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Thin alias that sends the event as a key with no positional parameters through the real-time
     * path.
     */
    public static void logRealTimeEvent(final String event) {
        logRealTimeStats(event);
    }

    /**
     * Sends the key through the events.json lookup with real-time upload and no positional
     * parameters; the gate is enforced inside logStats.
     */
    public static void logKeyEvent(final String key) {
        logStats(key, "", "", true);
    }

    public static void logAdClick(@Nullable AdvertData.BeList.AdInfo.BuriedPointData clickData, int idx) {
        // A null data object returns before the gate check, so nothing is logged or sent.
        if (clickData == null) return;
        if (AppConfigStore.isLicenceShown() && AppConfigStore.isYoungLicence()) {
            try {
                // Gson turns the buried-point data into a JSON string and org.json parses it back,
                // so the ad data goes into the map as a JSONObject under extra_ad_1. A
                // JSONException from that parse drops the whole event.
                JSONObject buriedPoint = new JSONObject(GsonUtils.getGsson().toJson(clickData));
                Map<String, Object> infoMap = new HashMap<>();
                infoMap.put("extra_ad_1", buriedPoint);
                // The position goes in slot s1 and the fixed action text "CLICK" in s2; s0 is left
                // unset.
                infoMap.put(ETC_KEYS[1], idx);
                infoMap.put(ETC_KEYS[2], "CLICK");
                addCommonParams(infoMap);
                // The module and operation strings are fixed here and are the same pair that
                // logClickEvent uses.
                LogHandlerManager.onEventRealTime("m_WmRIicufh9", "o_DVhGEbbsMc", infoMap);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The caller's map is changed in place by addCommonParams and then sent real time with the
     * same module and operation pair as logAdClick.
     */
    public static void logClickEvent(Map<String, Object> etcMap) {
        if (AppConfigStore.isLicenceShown() && AppConfigStore.isYoungLicence()) {
            addCommonParams(etcMap);
            LogHandlerManager.onEventRealTime("m_WmRIicufh9", "o_DVhGEbbsMc", etcMap);
        }
    }

    /**
     * Mirrors logAdClick but leaves s2 unset and sends with the operation string it shares with
     * logExposeEvent.
     */
    public static void logAdExpose(@Nullable AdvertData.BeList.AdInfo.BuriedPointData clickData, int idx) {
        if (clickData == null) return;
        if (AppConfigStore.isLicenceShown() && AppConfigStore.isYoungLicence()) {
            try {
                JSONObject buriedPoint = new JSONObject(GsonUtils.getGsson().toJson(clickData));
                Map<String, Object> infoMap = new HashMap<>();
                infoMap.put("extra_ad_1", buriedPoint);
                infoMap.put(ETC_KEYS[1], idx);
                addCommonParams(infoMap);
                LogHandlerManager.onEventRealTime("m_WmRIicufh9", "o_Yhrw41qGWv", infoMap);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same as logClickEvent except for the operation string; the caller's map is filled with the
     * common fields in place before it is sent.
     */
    public static void logExposeEvent(Map<String, Object> etcMap) {
        if (AppConfigStore.isLicenceShown() && AppConfigStore.isYoungLicence()) {
            addCommonParams(etcMap);
            LogHandlerManager.onEventRealTime("m_WmRIicufh9", "o_Yhrw41qGWv", etcMap);
        }
    }

    /**
     * The single rule passed by logStats; it runs on the background task that dispatchAsync
     * starts.
     */
    private static StatisticsCallback defaultRule = new StatisticsCallback() {
        private void handleEvent(StatisticsEvent body) {
            // A non-empty module selects direct dispatch and then also needs a non-empty op.
            // Otherwise the key alone must be non-empty. For example, key "Share" with an empty
            // module goes to sendMappedEvent, while module "m" with an empty op is dropped.
            if (!TextUtils.isEmpty(body.module)) {
                if (TextUtils.isEmpty(body.op)) return;
                dispatchByMode(body.key, body.module, body.op, body.realTime, body.params);
            } else {
                if (TextUtils.isEmpty(body.key)) return;
                // The static cache field is passed in, and sendMappedEvent falls back to reading
                // the asset while that field is null.
                sendMappedEvent(cachedEvents, body.key, body.realTime, body.params);
            }
        }

        @Override
        public void onEvent(StatisticsEvent body) {
            handleEvent(body);
        }
    };

    /**
     * Same as sendMoroRealTimeEvent except that it calls LogHandlerManager.onEvent instead of
     * onEventRealTime; an empty pid or name drops the event before anything is built.
     */
    private static void sendMoroEvent(String pid, String name, String... params) {
        if (TextUtils.isEmpty(pid) || TextUtils.isEmpty(name))
            return;

        // Only used for the test-environment log line; Arrays.toString gives text such as "[3,
        // tab]".
        String logParams = (params == null || params.length == 0) ? "" : Arrays.toString(params);

        if (AppConfig.isTestEnv()) {
            AppLogger.infoTagged(TAG, "morobot module = " + pid + ", option = " + name + ", params = " + logParams);
        }
        try {
            // With no params the map carries only the common fields and has no etc key at all.
            if (params == null || params.length == 0) {
                Map<String, Object> infoMap = new HashMap<>();
                addCommonParams(infoMap);
                LogHandlerManager.onEvent(pid, name, infoMap);
            } else {
                // 等字段填充
                JSONObject etc = new JSONObject();
                // Params fill s0 upward through String.valueOf, so a null param becomes the text
                // "null". Callers must pass at most five, because a sixth would index past
                // ETC_KEYS, and that exception is not the JSONException caught below.
                int i = 0;
                for (String param : params) {
                    etc.put(ETC_KEYS[i++], String.valueOf(param));
                }
                // Pads the rest so etc always has all five keys; ("3", "tab") yields {s0:"3",
                // s1:"tab", s2:"", s3:"", s4:""}.
                for (; i < ETC_KEYS.length; i++) {
                    etc.put(ETC_KEYS[i], "");
                }

                Map<String, Object> infoMap = new HashMap<>();
                // etc is stored as its JSON text, not as a nested object, before the common fields
                // are added.
                infoMap.put("etc", etc.toString());
                addCommonParams(infoMap);
                LogHandlerManager.onEvent(pid, name, infoMap);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Real-time twin of sendMoroEvent, with the same empty checks, slot filling and padding,
     * differing only in calling onEventRealTime.
     */
    private static void sendMoroRealTimeEvent(String pid, String name, String... params) {
        if (TextUtils.isEmpty(pid) || TextUtils.isEmpty(name))
            return;

        String logParams = (params == null || params.length == 0) ? "" : Arrays.toString(params);

        if (AppConfig.isTestEnv()) {
            AppLogger.infoTagged(TAG, "morobot realtime module = " + pid + ", option = " + name + ", params = " + logParams);
        }
        try {
            if (params == null || params.length == 0) {
                Map<String, Object> infoMap = new HashMap<>();
                addCommonParams(infoMap);
                LogHandlerManager.onEventRealTime(pid, name, infoMap);
            } else {
                // 等字段填充
                JSONObject etc = new JSONObject();
                // The same five-slot fill as the queued sender; more than five params overruns
                // ETC_KEYS here as well.
                int i = 0;
                for (String param : params) {
                    etc.put(ETC_KEYS[i++], String.valueOf(param));
                }
                for (; i < ETC_KEYS.length; i++) {
                    etc.put(ETC_KEYS[i], "");
                }

                Map<String, Object> infoMap = new HashMap<>();
                infoMap.put("etc", etc.toString());
                addCommonParams(infoMap);
                LogHandlerManager.onEventRealTime(pid, name, infoMap);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only writes a tagged log line in the test environment, and only for a non-empty event;
     * nothing is uploaded.
     */
    private static void logUmengEvent(String event) {
        if (TextUtils.isEmpty(event)) {
            return;
        }

        if (AppConfig.isTestEnv()) {
            AppLogger.infoTagged(TAG, "umeng event = " + event);
        }
    }

    /**
     * Same as logUmengEvent with one extra value in the log text; a null param prints as "null".
     */
    private static void logUmengEventWithParam(String event, String param) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        if (AppConfig.isTestEnv()) {
            AppLogger.infoTagged(TAG, "umeng event = " + event + ", param = " + param);
        }
    }

    /**
     * Public, but unlike the senders it has no licence gate, since it only logs the map's toString
     * in the test environment.
     */
    public static void logUmengEventWithParams(String event, Map<String, String> params) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        if (AppConfig.isTestEnv()) {
            AppLogger.infoTagged(TAG, "umeng event = " + event + ", params = " + params);
        }
    }

    /**
     * Routes on realTime alone, passing morodesc through unchanged as the positional slot values.
     */
    private static void dispatchByMode(String key, String pid, String event, boolean realTime, String... morodesc) {
        if (realTime) {
            sendMoroRealTimeEvent(pid, event, morodesc);
        } else {
            sendMoroEvent(pid, event, morodesc);
        }
    }

    /**
     * While this is null, each sendMappedEvent call reads and parses events.json itself, and the
     * parsed array is held only in that call's parameter.
     */
    private static JSONArray cachedEvents = null;

    /**
     * Reads the events.json asset when no cache is given; an unreadable asset or invalid JSON
     * returns silently with nothing sent.
     */
    private static void sendMappedEvent(JSONArray cache, String key, boolean realTime, String... morodesc) {
        if (null == cache) {
            try {
                cache = new JSONArray(FileConfigReader.readAsset("events.json", SybeNorApp.getInstance()));
            } catch (Exception e) {
                return;
            }
        }

        // An empty array sends nothing.
        if (cache.length() <= 0) return;

        // Linear scan where the first match wins; key "share" matches an entry
        // {"key":"Share","module":...,"op":...} because the comparison ignores case.
        for (int i = 0; i < cache.length(); i++) {
            JSONObject object;
            try {
                // An entry that is not a JSON object ends the whole scan, so entries after it are
                // never checked.
                object = cache.getJSONObject(i);
            } catch (Exception e) {
                return;
            }

            // Matching is case-insensitive. A matched entry without a module or op yields ""
            // through optString, and the sender then drops the event on its empty check.
            if (null != object && key.equalsIgnoreCase(object.optString("key"))) {
                if (realTime) {
                    sendMoroRealTimeEvent(object.optString("module"), object.optString("op"), morodesc);
                } else {
                    sendMoroEvent(object.optString("module"), object.optString("op"), morodesc);
                }
                // Return after the first match, so duplicate keys in events.json never send twice.
                return;
            }
        }
    }

    /**
     * Checks the gate again before queueing; the rules then run through notifyRules on a
     * TaskExecutor global task, reading the event fields on that thread.
     */
    private static void dispatchAsync(final StatisticsEvent body, final StatisticsCallback... rules) {
        if (AppConfigStore.isLicenceShown() && AppConfigStore.isYoungLicence()) {
            TaskExecutor.INSTANCE.execGlobalTask(() -> notifyRules(rules, body));
        }
    }

    /**
     * String constants for event keys and ids. When given to logStats with an empty module, a key
     * is sent only if events.json has an entry whose key matches it ignoring case.
     */
    public static class StatsEvents {
        public static final String EVENT_M_65ZLPO9I = "m_65zlpO9I";

        public static final String EVENT_O_CIZY5CRH = "o_CiZY5CRH";

        public static final String EVENT_O_2NWDZFIT = "o_2nWdzFiT";

        public static final String EVENT_O_GQZL97LB = "o_GQZL97lb";

        public static final String EVENT_O_7MUZV06S = "o_7mUZV06s";

        public static final String EVENT_O_YN5MGSW0 = "o_yn5mGSW0";

        public static final String EVENT_O_M6VNKKZQ = "o_M6vnkkzQ";

        public static final String EVENT_O_MVBWHG0H = "o_MvbWhg0h";

        public static final String EVENT_M_YX30B40K = "m_yX30b40K";

        public static final String EVENT_M_Y3KLIIBRAN = "m_y3KlIibran";

        public static final String EVENT_O_PWPXJQRGSX = "o_PwPXjQRgSX";

        public static final String EVENT_O_5ENNFRQ2UX = "o_5EnnfRq2uX";

        public static final String START_APP = "StartAPP";

        public static final String DURATION = "Duration";

        public static final String SHARE = "Share";

        public static final String APP_ENTER_FOREGROUND = "APP_enter_foreground";

        public static final String APP_ENTER_BACKGROUND = "APP_enter_background";

        public static final String LOGIN_REGISTRATION_CLICK = "LoginRegistration_Click";

        public static final String LOGIN_REGISTRATION_SUCCESS = "LoginRegistration_success";

        public static final String LOGIN_REGISTRATION_LOGIN_SUCCESS = "LoginRegistration_loginsuccess";

        public static final String DISPOSE_FUNCTION_CLICK = "DisposeFunction_Click";

        public static final String DISPOSE_TAB_LOAD = "DisposeTAB_load";

        public static final String CAMERA_COMPONENT = "camera_component";

        public static final String VOICE_RECORD_SUBMIT = "voicerecord_submit";

        public static final String VOICE_RECORD_SUBMIT_FAILED = "voicerecord_submit_failed";

        public static final String PLAYER_CLOSE = "Player_close";

        public static final String SERVER_RETURNS_EXCEPTION = "server_returns_exception";

        public static final String FILE_MISSING = "file_missing";

        public static final String NETWORK_ANOMALY = "network_anomaly";

        public static final String NETWORK_NOT_CONNECTED = "network_not_connected";

        public static final String STUDENT_COOKIE_FAIL = "STUDENT_COOKIE_FAIL";

        public static final String PRIVACY_TOAST_DISAGREE_CLICK = "privacytoast_disagree_click";

        public static final String PRIVACY_TOAST_AGREE_CLICK = "privacytoast_agree_click";

        public static final String ABOUT_USER_AGREEMENT = "About_User_Agreement";

        public static final String ABOUT_PRIVATE_AGREEMENT = "About_Private_Agreement";

        public static final String LICENCE_AGREEMENT_CLICK = "Licence_Agreement_Click";

        public static final String LICENCE_PRIVACY_CLICK = "Licence_Privacy_Click";

        public static final String TIPS_TOAST_SIGNOUT_CLICK = "tipstoast_signout_click";

        public static final String TIPS_TOAST_AGREE_CLICK = "tipstoast_agree_click";

        public static final String START_AD_EXPOSE = "Start_Ad_Expose";

        public static final String START_AD_CLICK = "Start_Ad_Click";

        /*********************   选课页面        ******/
        public static final String SELECT_COURSE_SUBJECT_TAB_COURSE_CLICK = "SelectCourse_SubjectTab_Course_Click";
        public static final String SELECT_COURSE_BANNER_CLICK = "SelectCourse_Banner_Click";

        public static final String SELECT_COURSE_BANNER_SLIDE = "SelectCourse_Banner_Slide";

        public static final String SELECT_COURSE_BANNER_EXPOSE = "SelectCourse_Banner_Expose";

        public static final String SELECT_COURSE_NEW_USER_ENJOYMENT_COURSE_CLICK = "SelectCourse_NewUserEnjoyment_Course_Click";

        public static final String SELECT_COURSE_NEW_USER_ENJOYMENT_VIEW_ALL_CLICK = "SelectCourse_NewUserEnjoyment_ViewAll_Click";

        public static final String SELECT_COURSE_SUSPENSION_AD_CLICK = "SelectCourse_SuspensionAd_Click";

        public static final String SELECT_COURSE_SUSPENSION_AD_EXPOSE = "SelectCourse_SuspensionAd_Expose";

        /**
         * Upper-case values such as this one can still match mixed-case events.json keys, because
         * sendMappedEvent compares with equalsIgnoreCase.
         */
        public static final String COURSE_FAMOUS_CLASSICAL_COURSE_EXPOSE = "COURSE_FAMOUS_CLASSICAL_COURSE_EXPOSE";

        public static final String MSHK_EXPOSE = "mshk_Expose";
        public static final String MSHK_AD_EXPOSE = "mshk_Ad_Expose";
        public static final String MSHK_AD_CLICK = "mshk_Ad_Click";
        public static final String MSHK_AD_SLIDE = "mshk_Ad_Slide";
        public static final String MSHK_GRADE_CLICK = "mshk_Grade_Click";
        public static final String MSHK_GRADE_BOX_CLICK = "mshk_GradeBox_Click";
        public static final String MSHK_SUBJECT_CLICK = "mshk_Subject_Click";
        public static final String MSHK_SUBJECT_BOX_CLICK = "mshk_SubjectBox_Click";
        public static final String MSHK_SCREEN_CLICK = "mshk_Screen_Click";
        public static final String MSHK_SCREEN_BOX_CLICK = "mshk_ScreenBox_Click";
        public static final String MSHK_SCREEN_BOX_RESET_CLICK = "mshk_ScreenBox_Reset_Click";
        public static final String MSHK_SCREEN_BOX_OK_CLICK = "mshk_ScreenBox_OK_Click";
        public static final String MSHK_COURSE_CLICK = "mshk_Course_Click";

        public static final String STUDY_AVATAR_CLICK = "Study_Avatar_Click";

        public static final String STUDY_SWITCH_CHILDREN_CLICK = "Study_SwitchChildren_Click";
        /**
         * 选课页面
         */
        public static final String SELECT_COURSE_SEASON_TAB = "SelectCourse_SeasonTab";

        public static final String SELECT_COURSE_SEASON_TAB_COURSE_CLICK = "SelectCourse_SeasonTab_Course_Click";

        public static final String SELECT_COURSE_SELECTED_TOPIC_SLIDE = "SelectCourse_SelectedTopic_Slide";

        public static final String SELECT_COURSE_SELECTED_TOPIC_SIGN_UP_NOW_CLICK = "SelectCourse_SelectedTopic_SignUpNow_Click";

        public static final String TOPIC_SHARE_CLICK = "Topic_Share_Click";

        public static final String SELECT_COURSE_OVERVALUE_COMBINATION_VIEW_ALL_CLICK = "SelectCourse_OvervalueCombination_ViewAll_Click";

        public static final String SELECT_COURSE_OVERVALUE_COMBINATION_SLIDE = "SelectCourse_OvervalueCombination_Slide";

        public static final String OVERVALUE_COMBINATION_COURSE_CLICK = "OvervalueCombination_Course_Click";

        public static final String SELECT_COURSE_DISCOUNT_COURSE_VIEW_ALL_CLICK = "SelectCourse_DiscountCourse_ViewAll_Click";

        public static final String SELECT_COURSE_DISCOUNT_COURSE_SLIDE = "SelectCourse_DiscountCourse_Slide";

        public static final String SELECT_COURSE_OVERVALUE_COMBINATION_VIEW_DISCOUNT_CLICK = "SelectCourse_OvervalueCombination_ViewDiscount_Click";

        public static final String SELECT_COURSE_SCHOOL_POPUP_EXPOSE = "SelectCourse_SchoolPopup_Expose";

        public static final String SELECT_COURSE_NAME_POPUP_EXPOSE = "SelectCourse_NamePopup_Expose";

        public static final String SELECT_COURSE_NARROW_AD_EXPOSE = "SelectCourse_NarrowAd_Expose";

        public static final String SELECT_COURSE_NARROW_AD_CLICK = "SelectCourse_NarrowAd_Click";

        public static final String MAIN_PUSH_DIALOG_CLICK = "MAIN_PUSH_DIALOG_CLICK";

        public static final String MAIN_PUSH_DIALOG_EXPOSE = "MAIN_PUSH_DIALOG_EXPOSE";


        /**
         * 自定义打点
         */
        public static final String CUSTOMIZED_UMENT_CHANNEL_VALUE_START = "CUSTOMIZED_UMENT_CHANNEL_VALUE_START";

        public static final String COURSE_DETAIL_XIAOZAO_CLASS_EXPOSE = "coursedetail_xiaozaoclass_expose";

        public static final String COURSE_DETAIL_XIAOZAO_CLASS_CLICK = "coursedetail_xiaozaoclass_click";

        public static final String COURSE_DETAILS_MYTEST1 = "coursedetails_mytest1";

        public static final String MESSAGE_LIST_SHOW = "message_list_show";

        public static final String MESSAGE_LIST_CLICK = "message_list_click";

        public static final String MESSAGE_DETAIL_SHOW = "message_detail_show";

        public static final String ONE_KEY_READ_CLICK = "OneKeyRead_Click";

        public static final String COURSE_SEASON_COURSE_EXPOSE = "COURSE_SEASON_COURSE_EXPOSE";

        public static final String COURSE_SPECIAL_EXPOSE = "COURSE_SPECIAL_EXPOSE";

        public static final String MY_ADDRESS_ADD_ADDRESS_CLICK = "MyAddress_AddAddress_Click";

        public static final String MY_ADDRESS_EDIT_CLICK = "MyAddress_Edit_Click";

        public static final String MY_ADDRESS_DELETE_CLICK = "MyAddress_Delete_Click";

        public static final String ADD_ADDRESS_SAVE_ADDRESS_CLICK = "AddAddress_SaveAddress_Click";

        public static final String ADD_ADDRESS_SET_TO_DEFAULT_ADDRESS_CLICK = "AddAddress_SetToDefaultAddress_Click";

        public static final String ADD_ADDRESS_RETURN_CLICK = "AddAddress_Return_Click";

        public static final String ADD_ADDRESS_RETURN_POPUP_CONFIRM_CLICK = "AddAddress_ReturnPopup_Confirm_Click";

        public static final String ADD_ADDRESS_RETURN_POPUP_CANCEL_CLICK = "AddAddress_ReturnPopup_Cancel_Click";

        public static final String MY_ADDRESS_CARD_LEFT_SLIDE = "MyAddress_AddressCard_LeftSlide";

        public static final String EDIT_ADDRESS_SAVE_ADDRESS_CLICK = "EditAddress_SaveAddress_Click";

        public static final String EDIT_ADDRESS_SET_TO_DEFAULT_ADDRESS_CLICK = "EditAddress_SetToDefaultAddress_Click";

        public static final String EDIT_ADDRESS_DELETE_ADDRESS_CLICK = "EditAddress_DeleteAddress_Click";

        public static final String EDIT_ADDRESS_RETURN_CLICK = "EditAddress_Return_Click";

        public static final String EDIT_ADDRESS_RETURN_POPUP_CONFIRM_CLICK = "EditAddress_ReturnPopup_Confirm_Click";

        public static final String EDIT_ADDRESS_RETURN_POPUP_CANCEL_CLICK = "EditAddress_ReturnPopup_Cancel_Click";

        public static final String PARENT_XUE_STUDY_TAB_CLICK = "PARENT_XUE_STUDY_TAB_CLICK";

        public static final String PARENT_XUE_STUDY_TAB_LOAD = "PARENT_XUE_STUDY_TAB_LOAD";

        public static final String PARENT_XUE_SWITCH_GRADE_CLICK = "PARENT_XUE_SWITCH_GRADE_CLICK";

        public static final String PARENT_XUE_PERSON_CENTER_CLICK = "PARENT_XUE_PERSON_CENTER_CLICK";

        public static final String PARENT_XUE_SELECETD_COURSE_TAB_CLICK = "PARENT_XUE_SELECETD_COURSE_TAB_CLICK";

        public static final String PARENT_XUE_SELECETD_COURSE_TAB_LOAD = "PARENT_XUE_SELECETD_COURSE_TAB_LOAD";

        public static final String PARENT_XUE_SELECETD_CHILD_CLICK = "PARENT_XUE_SELECETD_CHILD_CLICK";

        public static final String PARENT_XUE_SEARCH_CLICK = "PARENT_XUE_SEARCH_CLICK";

        public static final String PARENT_XUE_COURSE_KNOW_OF_CLICK = "PARENT_XUE_COURSE_KNOW_OF_CLICK";

        public static final String PARENT_XUE_COURSE_HOWTO_CLICK = "PARENT_XUE_COURSE_HOWTO_CLICK";

        public static final String PARENT_XUE_MASTER_KNACK_EXPOSE = "PARENT_XUE_MASTER_KNACK_EXPOSE";

        public static final String PARENT_XUE_MASTER_KNACK_CLICK = "PARENT_XUE_MASTER_KNACK_CLICK";

        public static final String PARENT_XUE_KINGKONG_SHOW = "PARENT_XUE_KINGKONG_SHOW";

        public static final String PARENT_XUE_SEASON_CLASS_EXPOSE = "PARENT_XUE_SEASON_CLASS_EXPOSE";

        public static final String PARENT_XUE_SEASON_CLASS_CLICK = "PARENT_XUE_SEASON_CLASS_CLICK";

        public static final String PARENT_XUE_SEASON_CITY_SHOW = "PARENT_XUE_SEASON_CITY_SHOW";

        public static final String PARENT_XUE_SEASON_CITY_CLICK = "PARENT_XUE_SEASON_CITY_CLICK";

        public static final String PARENT_XUE_SEASON_CITY_MORE_CLICK = "PARENT_XUE_SEASON_CITY_MORE_CLICK";

        public static final String PARENT_XUE_COURSE_TOPICS_EXPOSE = "PARENT_XUE_COURSE_TOPICS_EXPOSE";

        public static final String PARENT_XUE_COURSE_TOPICS_CLICK = "PARENT_XUE_COURSE_TOPICS_CLICK";

        public static final String PARENT_XUE_COURSE_MASTER_LESSONS_EXPOSE = "PARENT_XUE_COURSE_MASTER_LESSONS_EXPOSE";

        public static final String PARENT_XUE_COURSE_MASTER_LESSONS_CLICK = "PARENT_XUE_COURSE_MASTER_LESSONS_CLICK";

        public static final String PARENT_XUE_COURSE_ALL_STUDY_EXPOSE = "PARENT_XUE_COURSE_ALL_STUDY_EXPOSE";

        public static final String PARENT_XUE_COURSE_ALL_STUDY_CLICK = "PARENT_XUE_COURSE_ALL_STUDY_CLICK";

        public static final String PARENT_XUE_SUBJECT_PAGE_EXPOSE = "PARENT_XUE_SUBJECT_PAGE_EXPOSE";

        public static final String PARENT_XUE_SUBJECT_PAGE_CLICK = "PARENT_XUE_SUBJECT_PAGE_CLICK";

        public static final String PARENT_XUE_COURSE_SEEK_CLICK = "PARENT_XUE_COURSE_SEEK_CLICK";

        public static final String PARENT_XUE_VALUE_COURSE_EXPOSE = "PARENT_XUE_VALUE_COURSE_EXPOSE";

        public static final String PARENT_XUE_VALUE_COURSE_CLICK = "PARENT_XUE_VALUE_COURSE_CLICK";

        public static final String PARENT_XUE_JOIN_COURSE_EXPOSE = "PARENT_XUE_JOIN_COURSE_EXPOSE";

        public static final String PARENT_XUE_JOIN_COURSE_CLICK = "PARENT_XUE_JOIN_COURSE_CLICK";

        public static final String PARENT_XUE_COURSE_SEASON_TAB_CLICK = "PARENT_XUE_COURSE_SEASON_TAB_CLICK";

        public static final String PARENT_XUE_COURSE_BANNER_EXPOSE = "PARENT_XUE_COURSE_BANNER_EXPOSE";

        public static final String ORIGINAL_RENEWAL_DATA_EXPOSE = "ORIGINAL_RENEWAL_DATA_EXPOSE";

        public static final String ORIGINAL_RENEWAL_DATA_ALL = "ORIGINAL_RENEWAL_DATA_ALL";

        public static final String ORIGINAL_RENEWAL_DATA_BUTTON = "ORIGINAL_RENEWAL_DATA_BUTTON";

        /**
         * 登录及注册
         */
        public static final String ONE_CLICK_LOGIN_LOAD = "OneClickLogin_Load";

        public static final String LOGIN_AGREEMENT_CLICK = "Login_Agreement_Click";

        public static final String LOGIN_PRIVACY_CLICK = "Login_Privacy_Click";

        public static final String ONE_CLICK_LOGIN_CLICK = "OneClickLogin_Click";

        /**
         * This and ONE_CLICK_LOGIN_LOGIN_SUCCESS differ by the extra "login" segment, so they stay
         * distinct keys even under case-insensitive matching.
         */
        public static final String ONE_CLICK_LOGIN_SUCCESS= "OneClickLogin_success";

        public static final String ONE_CLICK_LOGIN_LOGIN_SUCCESS= "OneClickLogin_loginsuccess";

        public static final String ONE_CLICK_LOGIN_OTHER_NUMBER_CLICK= "OneClickLogin_OtherNumber_Click";

        public static final String VERIFICATION_CODE_LOAD= "VerificationCode_load";

        public static final String PASSWORD_LOGIN_LOAD= "PasswordLogin_load";

        public static final String PHONE_NUMBER_INPUT_LOAD= "PhoneNumberInput_load";

        public static final String SET_PASSWORD_LOAD= "SetPassword_load";

        public static final String CHANGE_PHONE_NUMBER_CLICK= "ChangePhoneNumber_Click";

        public static final String CHANGE_CONFIRM_CLICK= "ChangeConfirm_Click";

        public static final String CHANGE_SUCCESS= "ChangeSuccess";

        public static final String VERIFICATION_CODE_LOGIN_SUCCESS= "VerificationCodeLoginSuccess";

        public static final String PASSWORD_LOGIN_SUCCESS= "PasswordLoginSuccess";

        public static final String SET_PASSWORD_GET_INTO_YYX_CLICK= "SetPassword_GetIntoYYX_Click";

        public static final String VERIFICATION_CODE_LOGIN_CLICK= "VerificationCodeLogin_Click";

        /**
         * 课程详情
         */
        public static final String COURSE_DETAILS_ENGLISH_READING_CLICK = "CourseDetails_EnglishReading_Click";

        public static final String CALENDAR_ENGLISH_READING_CLICK = "CalendarEnglishReading_Click";

        public static final String COURSE_DETAIL_CONTACT_TEACHER_CLICK = "CourseDetail_ContactTeacher_Click";

        public static final String COURSE_DETAIL_CONTACT_TEACHER_COPY_WECHAT_OPEN_WECHAT_CLICK = "CourseDetail_ContactTeacher_CopyWechatNumberAndOpenWechat_Click";

        public static final String COURSE_DETAIL_COURSE_REPORT_CLICK = "CourseDetail_CourseReport_Click";

        public static final String COURSE_DETAIL_STUDY_MATERIAL_CLICK = "CourseDetail_StudyMaterial_Click";

        public static final String STUDY_MATERIAL_LIST_CLICK = "StudyMaterial_List_Click";

        public static final String COURSE_DETAIL_VIEW_PLAYBACK_CLICK = "CourseDetail_ViewPlayback_Click";

        public static final String COURSE_DETAIL_WATCH_LIVE_CLICK = "CourseDetail_WatchLive_Click";

        public static final String COURSE_DETAIL_CHANGE_CLASS_CLICK = "CourseDetail_ChangeClass_Click";

        public static final String COURSE_DETAIL_CLASS_GROUP_CLICK = "CourseDetail_ClassGroup_Click";

        public static final String COURSE_DETAIL_CLASS_GROUP_SAVE_QR_CODE_CLICK = "CourseDetail_ClassGroup_SaveQRCode_Click";

        public static final String COURSE_DETAIL_CHANGED_CLASS_QUESTIONMARK_CLICK = "CourseDetail_ChangedClassQuestionmark_Click";

        public static final String COURSE_DETAIL_CANCEL_RESERVATION_POPUP_CONFIRM_CLICK = "CourseDetail_CancelReservationPopup_Confirm_Click";

        public static final String COURSE_DETAIL_CANCEL_RESERVATION_POPUP_CANCEL_CLICK = "CourseDetail_CancelReservationPopup_Cancel_Click";

        public static final String COURSE_DETAIL_CANCEL_RESERVATION_CLICK = "CourseDetail_CancelReservation_Click";

        public static final String COURSE_DETAIL_EVALUATION_TEACHERS_CLICK = "CourseDetail_EvaluationTeachers_Click";

        public static final String COURSE_DETAIL_TEACHER_HEAD_PORTRAIT_CLICK = "CourseDetail_TeacherHeadPortrait_Click";

        public static final String COURSE_DETAIL_OVERDUE_CHANGE_PERIOD_QUESTIONMARK_CLICK = "CourseDetail_OverdueChangePeriodQuestionmark_Click";

        public static final String COURSE_DETAIL_LESSONS_TABLED_CLICK = "CourseDetail_LessonsTabled_Click";

        public static final String COURSE_DETAIL_LESSON_TO_BE_TABLED_CLICK = "CourseDetail_LessonToBeTabled_Click";

        public static final String COURSE_DETAIL_TOAST = "CourseDetail_Toast";

        public static final String COURSE_DETAIL_TOAST_COURSE_CLICK = "CourseDetail_Toast_Course_Click";

        public static final String COURSE_DETAIL_TOAST_TIME_CLICK = "CourseDetail_Toast_Time_Click";

        public static final String CALENDAR_ALARM_YES_CLICK = "CalendarAlarm_YES_Click";

        public static final String CALENDAR_ALARM_NO_CLICK = "CalendarAlarm_NO_Click";

        public static final String COURSETASK_ENTER_CLICK = "Coursetask_Enter_Click";

        public static final String COURSETASK_RECIEVE_STARFISH_CLICK = "Coursetask_Recieve_Starfish_Click";

        public static final String COURSETASK_SUBTASK_CLICK = "Coursetask_Subtask_Click";

        public static final String COURSETASK_SUBTASK_SHOW = "Coursetask_Subtask_Show";

        public static final String STUDY_CALENDAR_ALARM_EXPOSE = "Study_CalendarAlarm_Expose";

        /**
         * Keys under Study_MyCourseTab and Study_MyScheduleTab share long prefixes, but lookup
         * compares whole strings, so a prefix alone never matches an entry.
         */
        public static final String STUDY_MY_COURSE_TAB_CLICK = "Study_MyCourseTab_Click";

        public static final String STUDY_MY_COURSE_TAB_COURSE_CLICK = "Study_MyCourseTab_Course_Click";

        public static final String STUDY_MY_COURSE_TAB_UNFINISHED_TAB_CLICK = "Study_MyCourseTab_UnfinishedTab_Click";

        public static final String STUDY_MY_COURSE_TAB_FINISHED_TAB_CLICK = "Study_MyCourseTab_FinishedTab_Click";

        public static final String STUDY_MY_SCHEDULE_TAB_CLICK = "Study_MyScheduleTab_Click";

        public static final String STUDY_MY_SCHEDULE_TAB_AD_CLICK = "Study_MyScheduleTab_Ad_Click";

        public static final String STUDY_MY_SCHEDULE_TAB_AD_EXPOSE = "Study_MyScheduleTab_Ad_Expose";

        public static final String STUDY_MY_SCHEDULE_TAB_CLASS_REPORT_CLICK = "Study_MyScheduleTab_ClassReport_Click";

        public static final String STUDY_MY_SCHEDULE_TAB_DATE_CLICK = "Study_MyScheduleTab_Date_Click";

        public static final String STUDY_MY_SCHEDULE_TAB_EXERCISE_AFTER_CLASS_CLICK = "Study_MyScheduleTab_ExerciseAfteClass_Click";

        public static final String STUDY_MY_SCHEDULE_TAB_FOLD_CALENDAR_CLICK = "Study_MyScheduleTab_FoldCalendar_Click";

        public static final String STUDY_MY_SCHEDULE_TAB_GO_TO_CLASS_CLICK = "Study_MyScheduleTab_GoToClass_Click";

        public static final String STUDY_MY_SCHEDULE_TAB_GO_TO_CLASS_EXPOSE = "Study_MyScheduleTab_GoToClass_Expose";

        public static final String STUDY_MY_SCHEDULE_TAB_PREVIEW_CLICK = "Study_MyScheduleTab_Preview_Click";

        public static final String PREVIEW_LIST_CLICK = "Preview_List_Click";

        public static final String STUDY_MY_SCHEDULE_TAB_SELECT_COURSE_CLICK = "Study_MyScheduleTab_SelectCourse_Click";

        public static final String STUDY_MY_SCHEDULE_TAB_TODAY_CLICK = "Study_MyScheduleTab_Today_Click";

        public static final String STUDY_MY_SCHEDULE_TAB_UNFOLD_CALENDAR_CLICK = "Study_MyScheduleTab_UnfoldCalendar_Click";

        public static final String STUDY_MY_SCHEDULE_TAB_VIEW_COURSE_CLICK = "Study_MyScheduleTab_ViewCourse_Click";

        public static final String STUDY_MY_SCHEDULE_TAB_VIEW_PLAYBACK_CLICK = "Study_MyScheduleTab_ViewPlayback_Click";

        public static final String STUDY_MY_SCHEDULE_TAB_WATCH_LIVE_CLICK = "Study_MyScheduleTab_WatchLive_Click";

        /**
         * 我的
         */
        public static final String ME_AD_CLICK= "Me_Ad_Click";

        public static final String ME_COUPON_CLICK= "Me_Coupon_Click";

        public static final String ME_FUNCTION_LIST_CLICK= "Me_FunctionList_Click";

        public static final String ME_MY_ORDER_CLICK= "Me_Myorder_Click";

        public static final String ME_MY_MESSAGE_CLICK= "Me_Mymessage_Click";

        public static final String ME_ONLINE_CUSTOMER_SERVICE_CLICK= "Me_OnlineCustomerService_Click";

        public static final String ME_PERFECT_INFORMATION_CLICK= "Me_PerfectInformation_Click";

        public static final String ME_SETTINGS_DONT_DISTURB_CLICK= "Me_Settings_DontDisturb_Click";

        public static final String ME_SETTINGS_CLICK= "Me_Settings_Click";

        public static final String ME_SWITCH_CLICK= "Me_Switch_Click";

        public static final String ME_STARFISH_MALL_CLICK= "Me_StarfishMall_Click";

        public static final String PERSONAL_DATA_AVATAR_CLICK = "PersonalData_Avatar_Click";

        public static final String PERSONAL_DATA_STUDENT_NAME_CLICK = "PersonalData_StudentName_Click";

        public static final String PERSONAL_DATA_SCHOOL_CLICK = "PersonalData_School_Click";

        public static final String PERSONAL_DATA_GENDER_CLICK = "PersonalData_Gender_Click";

        public static final String PERSONAL_DATA_BIRTHDAY_CLICK = "PersonalData_Birthday_Click";

        public static final String PERSONAL_DATA_GRADE_CLICK = "PersonalData_Grade_Click";

        public static final String PERSONAL_DATA_MYADDRESS_CLICK = "PersonalData_Myaddress_Click";

        /**
         * 登出及注销
         */
        public static final String LOGOUT_DELETE_CLICK= "Logout_Delete_click";
    }
}

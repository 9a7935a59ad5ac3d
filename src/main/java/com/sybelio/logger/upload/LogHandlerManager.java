/*
 * Builds analytics events as JSON objects and either writes them locally through YrLogger.b (the
 * deferred path) or uploads them at once through UploadLogRequest (the near real-time path). Most
 * senders first call handleBaseLogData and then handleNativeLogData to fill the shared fields, add
 * module and op, and then merge the caller's values. The static fields set by init, setLogUrl,
 * setUploadLogStatus, setBaseLogExtendCallBack and the WebView caches are shared by every sender,
 * so the URL and database name should be set before the real-time methods run. Failed UP_LOAD_LOG
 * uploads fall back to local logging tagged with their "db#table", and failed user-defined uploads
 * fall back to onEvent. A page-timer section keeps start times per page in a concurrent map and
 * emits a duration event when a page ends.
 */
package com.sybelio.logger.upload;

import android.os.Build;
import android.os.SystemClock;

import com.sybelio.config.BaseAppInfoConfig;
import com.sybelio.config.YrConfig;
import com.sybelio.logger.BehaviourLogger;
import com.sybelio.logger.YrLogger;
import com.sybelio.logger.upload.UploadLogRequest.UpLoadType;
import com.sybelio.manager.ApplicationAppManager;
import com.sybelio.manager.DeviceInfoManager;
import com.sybelio.network.HttpUtils.HttpMethod;
import com.sybelio.network.NetConnSwitchManager;
import com.sybelio.network.NetworkUtils;
import com.sybelio.network.api.ApiListener;
import com.sybelio.network.api.ApiResponseData;
import com.sybelio.network.connectivity.ConnectivityNetworkChecker;
import com.sybelio.utils.ContextProvider;
import com.sybelio.utils.DeviceInfo;
import com.sybelio.utils.SharedPreferencesManager;
import com.sybelio.utils.Utils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogHandlerManager {

    /**
     * Keys for the positional extras in onEventInfo and onEventInfoReal: the i-th vararg is stored
     * under ETC_S[i], so at most five values are kept and any further ones are dropped.
     */
    public static final String[] ETC_S = {"s0","s1","s2","s3","s4"};
    private static final String OP_TIMER = "o_Hjh0m69B";
    private static final String MODULE_TIMER = "m_EXxXlXbF";
    private static final int TIMER_WHAT = 1;
    /**
     * Compared with the index carried through requestLog and requestLogUserDefine. The public
     * senders always start at 1, so with this limit at 1 the first error goes straight to the
     * fallback branch rather than to a retry.
     */
    private static final int MAX_TRY_NUM = 1;
    public static final String MODULE_NATIVE_LOAD_URL = "native_load_url";
    public static final String OPERATION_NATIVE_LOAD_URL_INFO = "native_load_url_info";
    public static final String KEY_REQ_URL = "url";
    public static final String KEY_REQ_RESULT = "result";
    public static final String KEY_ERROR_MESSAGE = "msg";
    public static final String KEY_IMG_DOMAIN = "imgDomain";
    public static final String MODULE_LOG_ERROR = "log_error";
    public static final String OP_LOG_NOT_ARRAY = "log_no_jsonArray";
    /**
     * Optional hook that handleBaseLogData calls first so callers can add their own fields; any
     * exception it throws is caught and printed, and the event is still built.
     */
    public static CommonLogExtendCallBack sCallBack = null;
    /**
     * Default database for uploads, substituted when a sender passes an empty dbName; addTable
     * also needs it to be non-empty.
     */
    public static String sLogDbName = "";
    public static String sLogUrl = "";
    /**
     * Default table used by the four-argument requestLog, which covers every real-time sender that
     * does not name a table.
     */
    public static String sLogTabName = "normal";
    public static DeviceInfo sDeviceInfo = null;
    /**
     * Upload switch. When false, requestLog, requestLogUserDefine and onEventByUserDefine return
     * without sending, and handleBaseLogData leaves out the device, hardware and proxy fields;
     * onEvent still writes locally.
     */
    public static boolean mCanUploadLog = true;
    /**
     * Write-once caches filled by cacheWebViewProvider and cacheWebViewUserAgent and read while
     * building events; volatile so a value set on one thread is seen by the threads that build
     * events.
     */
    private static volatile String sWebViewProvider = "";
    private static volatile String sWebViewUserAgent = "";
    // en_version 字段的值
    private static String sVersion = "1";

    public static void setUploadLogStatus(boolean status){
        mCanUploadLog = status;
    }

    /**
     * Pending page timers keyed by productId + "_" + pageId. Each value holds the fields logged
     * later, and its "duration" holds the start time in elapsedRealtime milliseconds until an end
     * call replaces it with the elapsed time.
     */
    private static Map<String,Map<String,Object>> sPageIdAndTimeMap = new ConcurrentHashMap<String,Map<String,Object>>();

    /**
     * Wraps the etc string with server_type and a fixed _lv of 6, then hands it to onEvent, so it
     * is written locally and not uploaded here.
     */
    public static void handleEventInfo(String module, String op, String etc){
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("server_type",BaseAppInfoConfig.getAppServerType());
        values.put("etc",etc);
        values.put("_lv", 6);
        onEvent(module, op,values);
    }



    /**
     * Same fields as handleEventInfo, but sent at once through onEventRealTime to sLogUrl with the
     * default database and table.
     */
    public static void handleEventInfoReal(String module, String op, String etc){
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("server_type",BaseAppInfoConfig.getAppServerType());
        values.put("etc",etc);
        values.put("_lv", 6);
        onEventRealTime(module, op,values);
    }

    //打点 数据结构 只支持s0 到s4，不足的项补空字符串
    public static void onEventInfo(String module, String op,String... etc){
        // Example: onEventInfo("m", "o", "a", "") builds
        // {"s0":"a","s1":"","s2":"","s3":"","s4":""} and logs it as the etc string; a sixth
        // argument would be ignored.
        JSONObject jsonObj = new JSONObject();
        try {
            int length = etc.length;
            int ETCS_S_LENGTH = ETC_S.length;
            for(int i = 0;(i < length) && (i < ETCS_S_LENGTH); i++){
                jsonObj.put(ETC_S[i], Utils.isStringEmpty(etc[i])?"":etc[i]);
            }

            // Pads the unfilled slots so all five keys are always present. With five or more
            // arguments the loop starts at or past the end and adds nothing.
            for(int i = length; i < ETCS_S_LENGTH; i++){
                jsonObj.put(ETC_S[i], "");
            }

            handleEventInfo(module, op,jsonObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //打点 强制实时发送 数据结构 只支持s0 到s4，不足的项补空字符串
    public static void onEventInfoReal(String module, String op,String... etc){
        // Same s0–s4 packing as onEventInfo, but the result goes through handleEventInfoReal and
        // is uploaded at once instead of written locally.
        JSONObject jsonObj = new JSONObject();
        try {
            int length = etc.length;
            int ETCS_S_LENGTH = ETC_S.length;
            for(int i = 0;(i < length) && (i < ETCS_S_LENGTH); i++){
                jsonObj.put(ETC_S[i], Utils.isStringEmpty(etc[i])?"":etc[i]);
            }

            for(int i = length; i < ETCS_S_LENGTH; i++){
                jsonObj.put(ETC_S[i], "");
            }

            handleEventInfoReal(module, op,jsonObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills app and user_agent only when they are absent, so values already in the object, for
     * example from a JS payload, are kept.
     */
    public static void handleNativeLogData(JSONObject values) throws JSONException {
        if (!values.has("app")) {
            values.put("app", YrConfig.sAppName);
        }

        if (!values.has("user_agent")) {
            values.put("user_agent", YrConfig.sUserAngent);
        }
    }

    @Deprecated
    public static void init(DeviceInfo deviceInfo, String logDbName, String logUrl) {
        // Unlike the other two init overloads, this one does not call addTable, so the database is
        // not registered with BehaviourLogger.
        sDeviceInfo = deviceInfo;
        sLogDbName = logDbName;
        sLogUrl = logUrl;
    }

    /**
     * 把当前的 库#表 注册到 BehaviourLogger
     */
    public static void addTable() {
        // The registered key is "db#table"; for example, sLogDbName "logs" with the default table
        // gives "logs#normal". Nothing is registered while either part is empty.
        if (!Utils.isStringEmpty(sLogDbName) && !Utils.isStringEmpty(sLogTabName)) {
            BehaviourLogger.addTable(sLogDbName + "#" + sLogTabName);
        }
    }
    /**
     * Keeps the current sLogTabName, which is "normal" unless the three-argument init set another
     * value.
     */
    public static void init(String logDbName, String logUrl) {
        sLogDbName = logDbName ;
        sLogUrl = logUrl;
        addTable();
    }

    public static void init(String logDbName, String tabName, String logUrl) {
        sLogDbName = logDbName;
        sLogTabName = tabName;
        sLogUrl = logUrl;
        addTable();
    }

    /**
     * Changes only the default upload URL; the database and table registration stay as they were.
     */
    public static void setLogUrl(String logUrl) {
        sLogUrl = logUrl;
    }

    public static void cacheWebViewProvider(String webViewProvider) {
        // The first non-empty value wins: once the cache holds a value, later calls are ignored
        // for the rest of the process.
        if(Utils.isStringEmpty(sWebViewProvider) && !Utils.isStringEmpty(webViewProvider)) {
            sWebViewProvider = normalizeDeviceValue(webViewProvider);
        }
    }

    public static void cacheWebViewUserAgent(String webViewUserAgent) {
        if(Utils.isStringEmpty(sWebViewUserAgent) && !Utils.isStringEmpty(webViewUserAgent)) {
            sWebViewUserAgent = normalizeDeviceValue(webViewUserAgent);
        }
    }

    public static String getCachedWebViewProvider() {
        return sWebViewProvider;
    }

    public static String getCachedWebViewUserAgent() {
        return sWebViewUserAgent;
    }

    /**
     * Removes newline and tab characters but keeps other whitespace; for example "a\tb\n" becomes
     * "ab". Empty input gives "".
     */
    private static String normalizeDeviceValue(String value) {
        if (Utils.isStringEmpty(value)) {
            return "";
        }
        return value.replace("\n", "").replace("\t", "");
    }

    /**
     * Fills the shared fields in place. The callback runs first, so any field it sets under one of
     * the keys written below (userid, time, network and so on) is overwritten by JSONObject.put.
     */
    public static void handleBaseLogData(JSONObject values) throws JSONException {
        try {
            if (sCallBack != null) {
                sCallBack.addParams(values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String time = Utils.getTimeAsString();
        // Login id and type come from the "shared_preferences_set" store and default to empty
        // strings when nothing is saved.
        String mJuId = SharedPreferencesManager.getString("shared_preferences_set",
                "login_user_id", "");
        String mUserType = SharedPreferencesManager.getString("shared_preferences_set",
                "login_user_type", "");
        if (!Utils.isStringEmpty(BaseAppInfoConfig.getAppServerType())) {
            values.put("server_type",BaseAppInfoConfig.getAppServerType());
        }
        values.put("userid", mJuId);
        values.put("userType_num", mUserType);
        values.put("os", "android");
        values.put("time", time);
        // getOnEventSesstionId creates a session id if none exists, so this field is always
        // filled.
        values.put("session_id", getOnEventSesstionId());

        String networkType = NetworkUtils.getCurrentNetType(ContextProvider.getApplicationContext());
        values.put("network", networkType);
        // wifi_info is added only when the network type string is exactly "wifi".
        if ("wifi".equals(networkType)) {
            values.put("wifi_info", Utils.getWifiInfo(ContextProvider.getApplicationContext()));
        }

        values.put("native_version", Utils.getVersionName(ContextProvider.getApplicationContext()));
        values.put("native_version_code", Utils.getVersionCode(ContextProvider.getApplicationContext()));
        values.put("channel", Utils.getMetaData(ContextProvider.getApplicationContext(), "UMENG_CHANNEL"));
        if (mCanUploadLog) {
            // 设备信息
            DeviceInfo deviceInfo = DeviceInfoManager.getDeviceInfo();
            // When DeviceInfoManager returns null, only the device fields are left out; the cpu,
            // memory and screen block below still runs.
            if (deviceInfo != null) {
                values.put("system_version", deviceInfo.getAndroidVersion());
                values.put("model", deviceInfo.getDeviceName());
                values.put("brand", normalizeDeviceValue(Build.BRAND));
                values.put("manufacturer", normalizeDeviceValue(Build.MANUFACTURER));
                values.put("device_code", normalizeDeviceValue(Build.DEVICE));
                values.put("product_code", normalizeDeviceValue(Build.PRODUCT));
                values.put("webview_user_agent", sWebViewUserAgent);
                values.put("webview_provider", sWebViewProvider);
                values.put("yqid", deviceInfo.getDeviceId());
                values.put("yqaid", deviceInfo.getAndroidID() != null ? deviceInfo.getAndroidID() : "");
            }

            // The hardware probes share one try block, so a failure keeps the fields already
            // written and skips the rest; for example, a failing memory probe leaves cpu in place
            // but drops screen and the harmony fields.
            try {
                // CPU memory screen
                values.put("cpu", Utils.getCpuArchitecture() + "/" + Utils.getCpuNumCores() + "/"
                        +Utils.getMinCpuFreq() + "/" + Utils.getMaxCpuFreq());
                values.put("memory", Utils.getAvailMemory(ContextProvider.getApplicationContext()) + "/"
                        + Utils.getTotalMemory(ContextProvider.getApplicationContext()));
                values.put("screen",
                        DeviceInfo.getScreenWidth() + "/"
                                + DeviceInfo.getScreenHeight());
                //add for harmonyos
                values.put("is_harmony_device", Utils.isHarmonyOS());
                if(Utils.isHarmonyOS()) {
                    values.put("harmony_system_version", Utils.getHarmonyVesion());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        //鉴权之后，才上报代理相关开关和地址
        if (mCanUploadLog && BaseAppInfoConfig.isAuthLicence()) {
            // Proxy and address fields are added only when uploads are enabled and the licence
            // check passes.
            boolean useProxy = NetConnSwitchManager.getInstance().isUseProxy();
            values.put("use_proxy", useProxy);
            boolean useKcp = NetConnSwitchManager.getInstance().isUseKcp();
            // use_kcp is written only when both switches are on, so its absence covers every other
            // combination.
            if (useKcp && useProxy) {
                values.put("use_kcp", useKcp);
            }
            values.put("y_i_min",
                    ConnectivityNetworkChecker.getInstance().getAddressV4().replaceAll("\\.", "a"));
            values.put("y_i_max",
                    ConnectivityNetworkChecker.getInstance().getAddressV6().replaceAll(":", "|"));
        }
    }

    /**
     * Lazily creates the session id on the application manager when it is empty, then reads it
     * back.
     */
    public static String getOnEventSesstionId() {
        String sessionId = ApplicationAppManager.getInstance().getSessionId();
        if (Utils.isStringEmpty(sessionId)) {
            ApplicationAppManager.getInstance().setSessionId();
            sessionId = ApplicationAppManager.getInstance().getSessionId();
        }
        return sessionId;
    }

    /**
     * 打点（非准实时）
     *
     * @param module 模块标识 *
     * @param op     操作标识 *
     */
    public static void onEvent(String module, String op) {
        // With null values the event holds only the shared fields plus module and op.
        onEvent(module, op, null);
    }

    /**
     * 打点（非准实时）
     *
     * @param module 模块标识 *
     * @param op     操作标识 *
     * @param values
     */
    public static void onEvent(String module, String op,
                               Map<String, Object> values) {
        // Build order matters: shared fields, then native defaults, then module and op, then the
        // caller's values, so a caller key can overwrite any earlier field. Entries with null
        // values are skipped.
        try {
            JSONObject jsonObj = new JSONObject();
            handleBaseLogData(jsonObj);
            handleNativeLogData(jsonObj);
            jsonObj.put("module", module);
            jsonObj.put("op", op);
            if (values != null) {
                for (String key : values.keySet()) {
                    if (values.get(key) != null) {
                        jsonObj.put(key, values.get(key));
                    }
                }
            }

            // Written only to the local logger with an empty tag; nothing is uploaded on this
            // path.
            YrLogger.b("", jsonObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 自定义上传地址的打点，上传失败时转为非准实时打点
     *
     * @param values    附带的信息
     * @param uploadUrl 上传地址
     * @param module    失败时使用的模块标识
     * @param op        失败时使用的操作标识
     */
    public static void onEventByUserDefine(Map<String, Object> values, String uploadUrl, String module, String op) {
        // Returns before doing anything when uploads are off, so unlike onEvent this event is not
        // logged locally either.
        try {
            if (!mCanUploadLog) {
                return;
            }
            String userId = SharedPreferencesManager.getString("shared_preferences_set",
                    "login_user_id", "");
            // Uses a seconds-based time string, unlike the getTimeAsString value that
            // handleBaseLogData writes.
            String time = Utils.getTimeAsSecondString();
            JSONObject jsonObj = new JSONObject();
            // Builds its own field set (user_id, agent, version, system, device fields) instead of
            // calling handleBaseLogData, so neither the callback nor the session or network fields
            // are included.
            jsonObj.put("user_id", userId);
            jsonObj.put("agent", YrConfig.sUserAngent);
            jsonObj.put("version", Utils.getVersionName(ContextProvider.getApplicationContext()));
            jsonObj.put("system", "android");
            DeviceInfo deviceInfo = DeviceInfoManager.getDeviceInfo();
            if (deviceInfo != null) {
                jsonObj.put("system_version", deviceInfo.getAndroidVersion());
                jsonObj.put("model", deviceInfo.getDeviceName());
                jsonObj.put("brand", normalizeDeviceValue(Build.BRAND));
                jsonObj.put("manufacturer", normalizeDeviceValue(Build.MANUFACTURER));
                jsonObj.put("device_code", normalizeDeviceValue(Build.DEVICE));
                jsonObj.put("product_code", normalizeDeviceValue(Build.PRODUCT));
                jsonObj.put("webview_user_agent", sWebViewUserAgent);
                jsonObj.put("webview_provider", sWebViewProvider);
            }
            jsonObj.put("time", time);
            if (values != null) {
                for (String key : values.keySet()) {
                    if (values.get(key) != null) {
                        jsonObj.put(key, values.get(key));
                    }
                }
            }

            // module and op are not in the payload; they are used only by the fallback onEvent
            // call if the upload fails.
            requestLogUserDefine(jsonObj.toString(), 1, uploadUrl, module, op);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打点（准实时）
     *
     * @param module 模块标识 *
     * @param op     操作标识 *
     */
    public static void onEventRealTime(String module, String op) {
        // Uses sLogUrl together with the default database and table.
        onEventRealTime(sLogUrl, module, op, null);
    }

    /**
     * 准实时打点（需要指定url）
     *
     * @param logUrl 完整的日志打点url *
     * @param module 模块标识 *
     * @param op     操作标识 *
     */
    public static void onEventRealTime(String logUrl, String module, String op) {
        onEventRealTime(logUrl, module, op, null);
    }

    /**
     * 打点（准实时）
     *
     * @param module 模块标识 *
     * @param op     操作标识 *
     * @param values
     */
    public static void onEventRealTime(String module, String op,
                                       Map<String, Object> values) {

        onEventRealTime(sLogUrl, module, op, values);
    }

    /**
     * 准实时打点（需要指定url）
     *
     * @param logUrl 完整的日志打点url *
     * @param module 模块标识 *
     * @param op     操作标识 *
     * @param values
     */
    public static void onEventRealTime(String logUrl, String module, String op, Map<String, Object> values) {

        // Same build as onEvent, but the JSON is uploaded at once instead of written locally.
        try {
            JSONObject jsonObj = new JSONObject();
            handleBaseLogData(jsonObj);
            handleNativeLogData(jsonObj);
            jsonObj.put("module", module);
            jsonObj.put("op", op);
            if (values != null) {
                for (String key : values.keySet()) {
                    if (values.get(key) != null) {
                        jsonObj.put(key, values.get(key));
                    }
                }
            }

            // Sent as UP_LOAD_LOG, so a failed upload is written to the local logger with the
            // default "db#table" tag.
            requestLog(logUrl, jsonObj.toString(), 1, UpLoadType.UP_LOAD_LOG);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 信息打点（准实时，带 en_version）
     *
     * @param module 模块标识 *
     * @param op     操作标识 *
     * @param values
     */
    public static void onEventByInfo(String module, String op, Map<String, Object> values) {
        onEventByInfo(sLogUrl, module, op, values);
    }

    /**
     * 信息打点（需要指定url）
     *
     * @param logUrl 完整的日志打点url *
     * @param module 模块标识 *
     * @param op     操作标识 *
     * @param values
     */
    public static void onEventByInfo(String logUrl, String module, String op, Map<String, Object> values) {
        try {
            JSONObject jsonObj = new JSONObject();
            handleBaseLogData(jsonObj);
            handleNativeLogData(jsonObj);
            jsonObj.put("module", module);
            jsonObj.put("op", op);
            // en_version carries sVersion and is written before the caller's values, so a caller
            // key with the same name replaces it.
            jsonObj.put("en_version", sVersion);
            if (values != null) {
                for (String key : values.keySet()) {
                    if (values.get(key) != null) {
                        jsonObj.put(key, values.get(key));
                    }
                }
            }

            // Sent as UP_LOAD_INFO; the failure fallback in requestLog acts only on UP_LOAD_LOG,
            // so a failed info upload is not written locally.
            requestLog(logUrl, jsonObj.toString(), 1, UpLoadType.UP_LOAD_INFO);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 信息打点（指定库名）
     *
     * @param module 模块标识 *
     * @param op     操作标识 *
     * @param values
     * @param dbName 库名
     */
    public static void onEventByInfo(String module, String op, Map<String, Object> values, String dbName) {
        onEventByInfo(sLogUrl, module, op, values, dbName);
    }

    /**
     * 信息打点（需要指定url和库名）
     *
     * @param logUrl 完整的日志打点url *
     * @param module 模块标识 *
     * @param op     操作标识 *
     * @param values
     * @param dbName 库名
     */
    public static void onEventByInfo(String logUrl, String module, String op, Map<String, Object> values,
                                     String dbName) {
        try {
            JSONObject jsonObj = new JSONObject();
            handleBaseLogData(jsonObj);
            handleNativeLogData(jsonObj);
            jsonObj.put("module", module);
            jsonObj.put("op", op);
            jsonObj.put("en_version", sVersion);
            if (values != null) {
                for (String key : values.keySet()) {
                    if (values.get(key) != null) {
                        jsonObj.put(key, values.get(key));
                    }
                }
            }

            // An empty dbName is replaced with sLogDbName inside requestLog. The table is passed
            // as "", which requestLog turns into "behaviour" rather than sLogTabName.
            requestLog(logUrl, jsonObj.toString(), 1, UpLoadType.UP_LOAD_INFO, dbName, "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 作为给js调用的打点使用，使用默认的日志url
     *
     * @param json 打点内容的 JSON 字符串
     */
    public static void onEventRealTimeByJs(String json) {
        onEventRealTimeByJs(sLogUrl, json);
    }

    /**
     * 作为给js调用的打点使用 这个方法解析json 如果有表名则指定上传表名
     *
     * @param logUrl 完整的日志打点url
     * @param json 打点内容的 JSON 字符串，table 字段格式为 库#表 或 表
     */
    public static void onEventRealTimeByJs(String logUrl,String json) {
        try {
            // The JS payload is parsed as it is, and the shared fields are then put on top, so JS
            // keys with the same names as base fields are replaced; app and user_agent from JS are
            // kept.
            JSONObject jsonObj = new JSONObject(json);
            handleBaseLogData(jsonObj);
            handleNativeLogData(jsonObj);
            String tables = jsonObj.optString("table");
            if(!Utils.isStringEmpty(tables)){
                // Example: "db1#tab1" uploads to db1/tab1; "tab1" uploads to sLogDbName/tab1;
                // "#tab1" splits to an empty database name, which requestLog replaces with
                // sLogDbName.
                String[] dbAndTab = tables.split("\\#");
                if(dbAndTab.length > 1) {
                    requestLog(logUrl, jsonObj.toString(), 1, UpLoadType.UP_LOAD_LOG, dbAndTab[0],
                            dbAndTab[1]);
                } else if(dbAndTab.length > 0) {
                    // 只传了表名时使用默认库名
                    requestLog(logUrl, jsonObj.toString(), 1, UpLoadType.UP_LOAD_LOG, sLogDbName,
                            dbAndTab[0]);
                }
            } else {
                requestLog(logUrl, jsonObj.toString(), 1, UpLoadType.UP_LOAD_LOG);
            }
        } catch (JSONException e) {
            // If parsing or building fails, the raw string is sent in real time as etc under
            // module "FromJSLog" and op "NO_JSON", so the payload still reaches the server.
            e.printStackTrace();
            Map<String,Object> map = new HashMap<>();
            map.put("etc", json);
            onEventRealTime("FromJSLog",
                    "NO_JSON", map);
        }
    }


    /**
     * 记录网络请求结果的映射关系
     * */
    public static void loadUrlLog(String url, String errPrintStr, boolean result) {
        // Logs only URLs that start with "http" (which includes https) and only while the network
        // is available; otherwise nothing is recorded.
        if(!Utils.isStringEmpty(url) && url.startsWith("http") && NetworkUtils.isNetworkAvailable()) {
            Map<String, Object> values = new HashMap<>();
            try {
                values.put(KEY_REQ_URL, url);
                values.put(KEY_REQ_RESULT, result);
                values.put(KEY_ERROR_MESSAGE, errPrintStr);
                // Goes through onEvent, so the result is written locally rather than uploaded at
                // once.
                LogHandlerManager.onEvent(MODULE_NATIVE_LOAD_URL, LogHandlerManager.OPERATION_NATIVE_LOAD_URL_INFO, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 准实时打点（只有代理地址）
     * @param errorIpOrUrl 错误的IP或者错误的url
     */

    public static void onProxyErrorRealTime(String errorIpOrUrl) {

        onProxyErrorRealTime(sLogUrl, errorIpOrUrl);
    }

    public static void onProxyErrorRealTime(String logUrl, String errorIpOrUrl) {

        try {
            JSONObject jsonObj = new JSONObject();
            handleBaseLogData(jsonObj);
            handleNativeLogData(jsonObj);
            // The table tag stored in the payload matches the database and table passed to
            // requestLog below.
            jsonObj.put("table","vox_logs" + "#" + "nwerr");
            JSONArray ips = new JSONArray(errorIpOrUrl);
            jsonObj.put("errorips",ips);
            requestLog(logUrl, jsonObj.toString(), 1, UpLoadType.UP_LOAD_LOG, "vox_logs", "nwerr");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 准实时打点上报
     *
     * @param values
     */
    public static void onAdLogRealTime(String module, String op,
                                       JSONObject values) {
        onAdLogRealTime(sLogUrl,module, op, values);
    }

    /**
     * 准实时打点上报（需要指定URL）
     *
     * @param values
     */
    public static void onAdLogRealTime(String logUrl, String module, String op,
                                       JSONObject values) {

        try {
            JSONObject jsonObj = new JSONObject();
            handleBaseLogData(jsonObj);
            handleNativeLogData(jsonObj);
            jsonObj.put("module", module);
            jsonObj.put("op", op);
            // The caller's object is nested under etc as a whole instead of being merged into the
            // top level like the Map-based senders do.
            jsonObj.put("etc", values);
            // 广告日志固定写入 ader_platform_user_log 表
            requestLog(logUrl, jsonObj.toString(), 1, UpLoadType.UP_LOAD_LOG, "ader_platform_user_log", "normal");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 准实时打点上报
     *
     * @param etc JSON 字符串形式的附带信息
     */
    public static void onAdLogRealTime(String module, String op, String etc) {
        onAdLogRealTime(sLogUrl, module, op, etc);
    }

    /**
     * 准实时打点上报（需要指定URL）
     *
     * @param etc JSON 字符串形式的附带信息，解析失败时不附带
     */
    public static void onAdLogRealTime(String logUrl, String module, String op, String etc) {
        // Three separate try blocks: a failure while building the shared fields stops the method,
        // a bad etc string only drops etc, and an upload exception is only printed.
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject();
            handleBaseLogData(jsonObj);
            handleNativeLogData(jsonObj);
            jsonObj.put("module", module);
            jsonObj.put("op", op);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        try {
            if (!Utils.isStringEmpty(etc)) {
                jsonObj.put("etc", new JSONObject(etc));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            requestLog(logUrl, jsonObj.toString(), 1, UpLoadType.UP_LOAD_LOG, "ader_platform_user_log", "normal");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打点（准实时）
     *
     * @param module 模块标识 *
     * @param op     操作标识 *
     * @param values 指定表名
     */
    public static void onEventRealTime(String module, String op,
                                       Map<String, Object> values, String dbName, String tableName) {

        // Uses sLogUrl with the caller's database and table.
        onEventRealTime(sLogUrl, module, op, values, dbName ,tableName);
    }
    /**
     * 准实时打点（需要指定url）
     *
     * @param logUrl 完整的日志打点url *
     * @param module 模块标识 *
     * @param op     操作标识 *
     * @param values
     */
    public static void onEventRealTime(String logUrl, String module, String op, Map<String, Object> values,
                                       String dbName, String tableName) {

        try {
            JSONObject jsonObj = new JSONObject();
            handleBaseLogData(jsonObj);
            handleNativeLogData(jsonObj);
            jsonObj.put("module", module);
            jsonObj.put("op", op);
            if (values != null) {
                for (String key : values.keySet()) {
                    if (values.get(key) != null) {
                        jsonObj.put(key, values.get(key));
                    }
                }
            }

            // Empty dbName or tableName falls back to sLogDbName or "behaviour" inside requestLog.
            requestLog(logUrl, jsonObj.toString(), 1, UpLoadType.UP_LOAD_LOG, dbName, tableName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求上传服务器接口
     *
     * @param log
     * @param index
     */
    private static void requestLog(String logUrl, String log, int index,
                                   UpLoadType type) throws JSONException {
        // Fills in the default database and table (sLogDbName, sLogTabName) for senders that do
        // not name them.
        requestLog(logUrl, log, index, type, sLogDbName, sLogTabName);
    }

    /**
     * 请求上传服务器接口 自定义
     *
     * @param log
     * @param index
     */
    private static void requestLogUserDefine(String log,int index,String uploadUrl,final String module,final String op)
            throws JSONException {
        // Also checked here because retries call this method again directly.
        if (!mCanUploadLog) {
            return;
        }
        // The server body is always a JSON array, here holding exactly one event.
        final JSONArray jsonArray = new JSONArray();
        final JSONObject json = new JSONObject(log);
        jsonArray.put(json);
        final int count = index;
        ApiListener listener = new ApiListener() {

            @Override
            public void onApiError(int errorCode) {
                // When retries are used up, the original JSON is logged locally through onEvent,
                // as an etc string under the caller's module and op.
                if (count >= MAX_TRY_NUM) {// 重试次数用尽后转为非准实时打点
                    Map<String,Object> map = new HashMap<>();
                    map.put("etc",json.toString());
                    onEvent(module,op,map);
                } else {
                    try {
                        requestLogUserDefine(log, count + 1,uploadUrl,module,op);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onApiCompleted(ApiResponseData respData) {
            }
        };

        // User-defined uploads pass an empty database name and their own URL, and are sent as a
        // compressed POST.
        new UploadLogRequest<>(
                new UpLoadLogApiDataParser(), listener, UpLoadType.UP_LOAD_USER_DEFINE, "", uploadUrl)
                .request(new UpLoadLogApiParameter(jsonArray.toString()), false,
                HttpMethod.HTTP_METHOD_POST_COMPRESS);
    }


    /**
     * 请求上传服务器接口
     *
     * @param log
     * @param index
     */
    private static void requestLog(String logUrl, String log, int index,
                                   UpLoadType type, final String dbName, final String tblName) throws JSONException {

        // Also checked on retries, so switching uploads off stops any pending retry chain.
        if (!mCanUploadLog) {
            return;
        }
        final JSONArray jsonArray = new JSONArray();
        final JSONObject json = new JSONObject(log);
        jsonArray.put(json);
        final int count = index;
        final UpLoadType requestType = type;
        final String logDbName = dbName;
        final String tableName = tblName;
        final String requestUrl = logUrl;
        ApiListener listener = new ApiListener() {

            @Override
            public void onApiError(int errorCode) {

                // Fallback for UP_LOAD_LOG only. The tag is built from the captured names; for
                // example "logs" and "normal" give "logs#normal", a table alone gives "#normal",
                // and with neither set the raw log is written unchanged.
                if (count >= MAX_TRY_NUM) {// 重试次数用尽后写入本地日志
                    if (requestType == UpLoadType.UP_LOAD_LOG) {
                        try {
                            StringBuffer buffer = new StringBuffer();
                            if(!Utils.isStringEmpty(logDbName)){
                                buffer.append(logDbName);
                            }
                            if(!Utils.isStringEmpty(tableName)){
                                buffer.append("#");
                                buffer.append(tableName);
                            }
                            String table = buffer.toString();
                            if(!Utils.isStringEmpty(table)){
                                // Reparses the original log so the table tag is added to a fresh
                                // object instead of to the captured json sent in the request.
                                JSONObject json = new JSONObject(log);
                                json.put("table",table);
                                YrLogger.b("", json.toString());
                            }else{
                                YrLogger.b("", log);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        // A retry goes through the four-argument requestLog, which resets the
                        // database and table to sLogDbName and sLogTabName.
                        requestLog(requestUrl, log, count + 1, requestType);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            // Success needs no handling; the event is not kept after it is sent.
            @Override
            public void onApiCompleted(ApiResponseData respData) {
            }
        };
        // 未指定库名时使用默认库名
        String sendDBName = Utils.isStringEmpty(dbName) ? sLogDbName : dbName;
        // An empty table name becomes "behaviour"; a non-empty one is sent as given.
        String sendTabName = tblName;
        if(Utils.isStringEmpty(tblName)){
            sendTabName = "behaviour";
        }
        // The type passed to the request is the one that decides the fallback in onApiError above.
        new UploadLogRequest<>(
                new UpLoadLogApiDataParser(), listener, type, sendDBName, sendTabName, logUrl)
                .request(new UpLoadLogApiParameter(jsonArray.toString()), false,
                HttpMethod.HTTP_METHOD_POST_COMPRESS);
    }

    /**
     * Hook type used by setBaseLogExtendCallBack; addParams receives the event object before the
     * shared fields are written.
     */
    public interface CommonLogExtendCallBack {

        public abstract void addParams(JSONObject jsonObject);
    }

    /**
     * Replaces any previous callback; passing null turns the hook off.
     */
    public static void setBaseLogExtendCallBack(CommonLogExtendCallBack base) {
        sCallBack = base;
    }

    /////////////////////////////////////////////////////以下为记录页面时间/////////////////////////////////////////////////////////////////////////////

    /**
     * 页面开始计时，同一页面重复开始时覆盖之前的记录
     * @param productId 业务id，方便于区分业务内数据
     * @param pageId 页面对应的id 使用者自己保证id不会重复
     * @param eventId 附带信息，是 JSON 对象字符串时按对象存入 etc，否则原样存入
     * @param map 页面需要上传附带的信息 如果不需要传null
     */
    public static void onPageTimeStart(String productId, String pageId, String eventId, Map<String, Object> map){
        // Starting a page that is already pending replaces its entry, so the earlier start time is
        // lost.
        try {
            synchronized (sPageIdAndTimeMap) {
                String pageById = productId + "_" + pageId;
                if(map == null){
                    map = new HashMap<>();
                }
                // Sets table to "time_statistics" and, together with the puts below, replaces any
                // caller entries with the same keys.
                map.put("table", "time_statistics");
                try{
                    // An eventId that parses as a JSON object is stored as an object; any other
                    // value is stored under etc as it is.
                    JSONObject jsonObject = new JSONObject(eventId);
                    map.put("etc", jsonObject);
                }catch(Exception e){
                    map.put("etc", eventId);
                }
                map.put("pageId", pageId);
                map.put("productId", productId);
                // duration holds the start timestamp until onPageTimeEnd turns it into the elapsed
                // time.
                map.put("duration", SystemClock.elapsedRealtime());
                // The caller's map object itself is stored when one is given, so later changes the
                // caller makes to that map appear in the logged event.
                sPageIdAndTimeMap.put(pageById, map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 页面结束计时并打点，没有对应的 {@link #onPageTimeStart} 时不计算
     * @param productId 业务id，与onPageTimeStart 方法使用一致
     * @param pageId 页面对应的id 与页面开始时一致
     * @param eventId 未使用
     */
    public static void onPageTimeEnd(String productId, String pageId, String eventId){
        try {
            synchronized (sPageIdAndTimeMap) {
                String pageById = productId + "_" + pageId;
                Map<String, Object> pageMap = sPageIdAndTimeMap.get(pageById);
                if(pageMap == null){
                    return;
                }
                // Example: started at 5000 ms and ended at 12500 ms, so duration becomes 7500 ms.
                long startTime = (long) pageMap.get("duration");
                pageMap.put("duration", SystemClock.elapsedRealtime() - startTime);
                // All stored fields (table, etc, pageId, productId, duration and the caller's
                // entries) are logged locally through onEvent.
                onEvent(MODULE_TIMER, OP_TIMER, pageMap);
                // Removed after logging, so a second end call for the same page finds nothing and
                // returns.
                sPageIdAndTimeMap.remove(pageById);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 结束所有正在计时的页面并打点
     */
    public static void onPageTimeEnd(){
        // Ends every pending timer using the same elapsed-time calculation, logs each one, and
        // then empties the map.
        try {
            synchronized (sPageIdAndTimeMap) {
                Collection<Map<String, Object>> collections = sPageIdAndTimeMap.values();
                // With no pending pages, nothing is logged.
                if(collections.size() == 0){
                    return;
                }
                for(Map<String, Object> map: collections){
                    long startTime = (long) map.get("duration");
                    map.put("duration", SystemClock.elapsedRealtime() - startTime);
                    onEvent(MODULE_TIMER, OP_TIMER, map);
                }
                // Cleared once after the loop, so no removal happens while the values are being
                // iterated.
                sPageIdAndTimeMap.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Drives uploads of stored behaviour logs and crash logs. uploadLog and uploadPriorityLog each run
 * on TaskHelperEx, walk the table keys from BehaviourLogger and hand each key to StatReportManager
 * along with an IStatReport callback; uploadLog also starts the crash upload after the tables.
 * Each callback gets a listener and the stored content: a null listener only resets the matching
 * flag, otherwise the content becomes an UploadLogRequest sent as a compressed POST. The flags
 * mCanUpLoad and mCanUpLoadCrash are shared state written by those callbacks.
 */
package com.sybelio.logger.upload;

import com.sybelio.config.YrConfig;
import com.sybelio.logger.BehaviourLogger;
import com.sybelio.network.HttpUtils;
import com.sybelio.network.api.ApiListener;
import com.sybelio.statreport.IStatReport;
import com.sybelio.task.TaskHelperEx;
import com.sybelio.utils.ContextProvider;
import com.sybelio.utils.DeviceInfo;
import com.sybelio.utils.SharedPreferencesManager;
import com.sybelio.utils.StatReportManager;
import com.sybelio.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpLoadLogManager {
    /**
     * 普通日志上传控制开关
     */
    private boolean mCanUpLoad = true;
    /**
     * 崩溃日志上传控制开关
     */
    private boolean mCanUpLoadCrash = true;

    private static UpLoadLogManager sLoadLogManager;

    /**
     * Creates the single instance on the first call and returns that same instance afterwards.
     */
    public static UpLoadLogManager getInstance() {
        if (sLoadLogManager == null) {
            sLoadLogManager = new UpLoadLogManager();
        }
        return sLoadLogManager;
    }

    private UpLoadLogManager() {
    }

    /**
     * 判断是否是JsonArray格式，非JsonArray格式的数据不上传
     */
    private boolean isJSONArray(String jsonStr) {
        // Parses only to test the shape; on failure it records a "log_error"/"log_no_jsonArray"
        // event and returns false, so the caller sends nothing.
        boolean result = false;
        try {
            new JSONArray(jsonStr);
            result = true;
        } catch (Exception e) {
            // 不是jsonArray数组
            e.printStackTrace();
            LogHandlerManager.onEvent("log_error", "log_no_jsonArray");
        }
        return result;
    }

    private void uploadCrash() {
        // Proceeds only while the crash flag is set; a callback with a non-null listener clears
        // it, and only a later callback with a null listener sets it again.
        if (mCanUpLoadCrash) {
            StatReportManager.StatReportCrashLog(new IStatReport() {
                @Override
                public void StatReportLog(ApiListener sendListener, String content) {
                    if (null == sendListener) {
                        mCanUpLoadCrash = true;
                        return;
                    }

                    mCanUpLoadCrash = false;
                    try {
                        JSONArray jsonArray = new JSONArray();
                        // The content must be a single JSON object; a JSONException is printed and
                        // nothing is sent, leaving the crash flag cleared.
                        JSONObject crashJson = new JSONObject(content);
                        // Missing login id or type defaults to an empty string rather than
                        // omitting the field.
                        String studentId = SharedPreferencesManager.getString("shared_preferences_set", "login_user_id", "");
                        String userType = SharedPreferencesManager.getString("shared_preferences_set", "login_user_type", "");
                        crashJson.put("app", YrConfig.sAppName);
                        crashJson.put("os", "android");
                        crashJson.put("native_version", Utils.getVersionName(ContextProvider.getApplicationContext()));
                        crashJson.put("userid", studentId);
                        crashJson.put("userType_num", userType);
                        DeviceInfo deviceInfo = LogHandlerManager.sDeviceInfo;
                        // system_version is added only when LogHandlerManager already holds device
                        // info.
                        if (null != deviceInfo) {
                            crashJson.put("system_version", deviceInfo.getAndroidVersion());
                        }
                        // The enriched crash object is sent as a one-element array, the same array
                        // shape that normal log content is checked for.
                        jsonArray.put(crashJson);
                        // "crash" is passed as the table, but for UP_LOAD_CRASH the request URI
                        // uses its own crash constant regardless.
                        new UploadLogRequest<>(new UpLoadLogApiDataParser(),
                                sendListener,
                                UploadLogRequest.UpLoadType.UP_LOAD_CRASH,
                                LogHandlerManager.sLogDbName,
                                "crash",
                                LogHandlerManager.sLogUrl)
                                .request(new UpLoadLogApiParameter(jsonArray.toString()), false, HttpUtils.HttpMethod.HTTP_METHOD_POST_COMPRESS);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Queues the two table scans as separate tasks; this method does not wait for either one.
     */
    public void uploadAll() {
        uploadLog();
        uploadPriorityLog();
    }

    public void uploadLog() {
        TaskHelperEx.exec(new Runnable() {
            @Override
            public void run() {
                for (String tableName : BehaviourLogger.getAllTable()) {
                    uploadLog(tableName);
                }
                uploadCrash();
            }
        });
    }

    public void uploadPriorityLog() {
        TaskHelperEx.exec(new Runnable() {
            @Override
            public void run() {
                for (String tableName : BehaviourLogger.getPriorityTable()) {
                    uploadLog(tableName);
                }
            }
        });
    }

    /**
     * 普通日志上传
     */
    private void uploadLog(String key) {
        String dbName = "";
        String tableName = "";
        // A key "stats#click" splits into database "stats" and table "click"; only the first two
        // parts are read, so "a#b#c" uses table "b". A key without '#' uses the default database
        // with the whole key as the table.
        if (Utils.isStringContains(key, "#")) {
            String[] logInfo = key.split("\\#");
            dbName = logInfo[0];
            tableName = logInfo[1];
        } else {
            dbName = LogHandlerManager.sLogDbName;
            tableName = key;
        }

        // The dot-prefixed key, for example ".stats#click", is what StatReportManager receives to
        // identify the stored log.
        String logKey = "." + key;
        final String dbName_ = dbName;
        final String tableName_ = tableName;
        StatReportManager.StatReportBehaviourLog(new IStatReport() {
            @Override
            public void StatReportLog(ApiListener sendListener, String content) {
                if (null == sendListener) {
                    mCanUpLoad = true;
                    return;
                }

                mCanUpLoad = false;

                // Sends only non-empty content that parses as a JSON array; other content is
                // skipped without a request.
                if (!Utils.isStringEmpty(content) && isJSONArray(content)) {
                    new UploadLogRequest<>(new UpLoadLogApiDataParser(),
                            sendListener,
                            UploadLogRequest.UpLoadType.UP_LOAD_LOG,
                            dbName_,
                            tableName_,
                            LogHandlerManager.sLogUrl)
                            .request(new UpLoadLogApiParameter(content), false, HttpUtils.HttpMethod.HTTP_METHOD_POST_COMPRESS);
                }
            }
        }, logKey);
    }
}

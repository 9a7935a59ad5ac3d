/*
 * Runs a network diagnosis for each domain in a server-supplied list, one domain after another,
 * and uploads each result as a log event. onStart runs once per process: it registers the log
 * table, then requests the check configuration, whose response replaces the shared domain list,
 * execution type and interval before delayInit runs. delayInit schedules a startup check after ten
 * seconds and/or listens for process resume, depending on the execution type text. check throttles
 * by lastTime against TIME, then starts the chain at index 0; each onCheckFinished logs that
 * result and starts the next index until the list runs out.
 */
package com.sybelio.library.checknetwork.check;

import android.os.Handler;
import android.util.Base64;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.sybelio.download.update.config.AppBaseLayoutConfig;
import com.sybelio.library.checknetwork.http.CheckApiParameter;
import com.sybelio.library.checknetwork.http.CheckApiResponseData;
import com.sybelio.library.checknetwork.http.CheckRequest;
import com.sybelio.logger.BehaviourLogger;
import com.sybelio.logger.upload.LogHandlerManager;
import com.sybelio.manager.DeviceInfoManager;
import com.sybelio.network.HttpUtils;
import com.sybelio.network.api.NetworkError;
import com.sybelio.network.api.NetworkResponse;
import com.sybelio.network.api.ResponseListener;
import com.sybelio.utils.ContextProvider;
import com.sybelio.utils.SharedPreferencesManager;
import com.sybelio.utils.Utils;
import com.yqnet.LDNetDiagnoService.LDNetDiagnoService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.urls.AppConfig;

public enum CheckNetworkManager implements LifecycleObserver, CheckRunner.Callback {
    INSTANCE;
    
    private static final String LOG_DB_NAME = "applog";
    private static final String LOG_DB_TABLE_NAME = "trace";
    private static final String YR_UP_LOAD_LOG_V6_PATH = AppConfig.serverOr("http://log-v6.applog.example") + "/log?_l=alert&_type=2";
    /**
     * The default "START_UP" contains both "START" and "UP", so until a config response replaces
     * it, both the delayed startup check and the resume checks are enabled.
     */
    private static String executionType = "START_UP";
    // Minimum interval between checks in milliseconds (30 minutes by default)
    private static long TIME = 1800000L;
    /**
     * Shared by all callers and replaced in place by the config response; checkByIndex reads it by
     * position.
     */
    private static List<String> domains = new ArrayList();
    /**
     * Starting at 0 means the first check always passes the throttle, since the current time is
     * far larger than TIME.
     */
    private long lastTime = 0;
    private CheckRunner checkRunner;
    /**
     * The no-argument Handler binds to the Looper of the thread that first initializes INSTANCE,
     * so the delayed startup check runs on that thread.
     */
    private Handler handler = new Handler();
    private static boolean isInit = false;

    /**
     * A plain substring test, so "START", "START_UP" or any value containing "START" enables the
     * delayed startup check.
     */
    private boolean checkStart() {
        return executionType.contains("START");
    }

    /**
     * Also a substring test: "UP" alone, "START_UP" and even "STARTUP" all enable checks on
     * resume.
     */
    private boolean checkUp() {
        return executionType.contains("UP");
    }

    private void delayInit() {
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The execution type is read when the runnable fires, not when it is posted.
                if (CheckNetworkManager.this.checkStart()) {
                    CheckNetworkManager.this.check();
                }
            }
        }, 10000L);
        if (checkUp()) {
            // Observing the process lifecycle makes onAppResume fire when the app as a whole comes
            // back to the foreground.
            ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        }
    }

    public static void event(String productName, String action, Map<String, Object> logs) {
        try {
            // Upload failures are printed and swallowed, so log returns normally and
            // onCheckFinished still moves on to the next domain.
            LogHandlerManager.onEventRealTime(AppConfig.serverOr("http://log-v6.applog.example") + "/log?_l=alert&_type=2", productName, action, logs, "applog", "trace");
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Returns the shared list itself, so callers see later replacements made by the config
     * response.
     */
    public static List<String> getDomains() {
        return domains;
    }

    public static void log(LDNetDiagnoService netDiagnoService) {
        // Falls back to an empty user id when none has been stored.
        String app_user_id = SharedPreferencesManager.getString("shared_preferences_set", "login_user_id", "");
        Map<String, Object> logs = new HashMap<>();
        logs.put("clientName", Utils.getVersionName(ContextProvider.getApplicationContext()));
        logs.put("clientappkey", AppBaseLayoutConfig.getProductName());
        logs.put("clientVersion", Utils.getVersionName(ContextProvider.getApplicationContext()));
        logs.put("userId", app_user_id);
        logs.put("clientSys", DeviceInfoManager.getDeviceInfo().getDeviceName());
        logs.put("clientSysVersion", DeviceInfoManager.getDeviceInfo().getAndroidVersion());
        logs.put("clientOSid", netDiagnoService.getDeviceID());
        logs.put("mobileOperator", netDiagnoService.getCarrierName());
        logs.put("ISOCountryCode", netDiagnoService.getISOCountryCode());
        logs.put("mobileCountryCode", netDiagnoService.getMobileCountryCode());
        logs.put("mobileNetworkCode", netDiagnoService.getMobileNetCode());
        logs.put("domain", netDiagnoService.getDormain());
        if (netDiagnoService.isNetConnected()) {
            // The status label is one of two fixed strings, chosen by the diagnosis service's
            // connection flag.
            logs.put("netWorkStatus", "已联网");
        } else {
            logs.put("netWorkStatus", "未联网");
        }
        logs.put("netWorkType", netDiagnoService.getNetType());
        logs.put("localIP", netDiagnoService.getLocalIp());
        logs.put("localGateway", netDiagnoService.getGateWay());
        if (netDiagnoService.isNetConnected()) {
            logs.put("localDNS", netDiagnoService.getDns1() + "," + netDiagnoService.getDns2());
        } else {
            // When offline, a fixed pair of zero addresses replaces the DNS servers.
            logs.put("localDNS", "0.0.0.0,0.0.0.0");
        }
        logs.put("DNSResult", netDiagnoService.getDnsResult());
        logs.put("DNSPareType", "local");
        // The trace text is encoded with Base64 flag 0 (DEFAULT), which wraps its output with line
        // breaks.
        logs.put("txt", Base64.encodeToString(netDiagnoService.getTraceInfo().toString().getBytes(), 0));
        new StringBuilder().append("log: ").append(logs.toString());
        event("network", "check", logs);
    }

    public void check() {
        // Only the test-and-set of lastTime is locked, so a resume check and the delayed startup
        // check racing each other cannot both start a chain.
        synchronized (this) {
            // With TIME at 1800000, a call 1000000 ms after the last accepted one returns here
            // without checking.
            if (System.currentTimeMillis() - this.lastTime > TIME) {
                this.lastTime = System.currentTimeMillis();
            } else {
                return;
            }
        }
        checkByIndex(0);
    }

    public void checkByIndex(int index) {
        // Ends the chain past the last domain; with an empty list no diagnosis runs at all.
        if (index >= domains.size()) {
            return;
        }
        String domain = domains.get(index);
        // Each step makes a new runner and overwrites the field, so only the current domain's
        // runner is kept here.
        this.checkRunner = new CheckRunner(index, this);
        this.checkRunner.check(domain);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onAppResume() {
        if (checkUp()) {
            check();
        }
    }

    @Override
    public void onCheckFinished(LDNetDiagnoService netDiagnoService, int index) {
        log(netDiagnoService);
        // Advancing only after a finish keeps the diagnoses strictly sequential.
        checkByIndex(index + 1);
    }

    public void onStart() {
        if (isInit) {
            return;
        }
        // The flag is set before the table check, so a null table list also blocks every later
        // call.
        isInit = true;
        if (BehaviourLogger.getAllTable() == null) {
            return;
        }
        // The "applog#trace" name matches the database and table that event passes to the
        // uploader.
        if (!BehaviourLogger.getAllTable().contains("applog#trace")) {
            BehaviourLogger.addTable("applog#trace");
        }
        CheckRequest<CheckApiParameter, CheckApiResponseData> request = new CheckRequest<>(new ResponseListener() {
            @Override
            public void onApiCompleted(NetworkResponse netResponse) {
                if (netResponse == null) {
                    return;
                }
                CheckApiResponseData responseData = (CheckApiResponseData) netResponse.getApiResponseData();
                if (responseData != null) {
                    CheckNetworkManager.domains.clear();
                    CheckNetworkManager.domains.addAll(responseData.getDomains());
                    CheckNetworkManager.executionType = responseData.getExecutionType();
                    if (responseData.getInterval() != null && responseData.getInterval().longValue() > 0) {
                        // The interval arrives in minutes: a value of 15 gives 15 * 1000 * 60 =
                        // 900000 ms; null or non-positive values keep the current TIME.
                        CheckNetworkManager.TIME = responseData.getInterval().longValue() * 1000 * 60;
                    }
                }
                // Runs even when the response carries no data, in which case the default domains,
                // type and interval are used.
                CheckNetworkManager.this.delayInit();
            }

            @Override
            public void onApiError(NetworkError error) {
            }
        });
        request.request(new CheckApiParameter(), true, HttpUtils.HttpMethod.HTTP_METHOD_GET);
    }
}

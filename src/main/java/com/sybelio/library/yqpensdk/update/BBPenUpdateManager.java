/*
 * Checks with a backend whether a smart pen, identified by its MAC address, is authorized, and
 * looks up pen firmware updates. Each token-using entry point first asks PenTokenManager for a
 * token, then sends an asynchronous OkHttp request on the shared client. When token fetching
 * fails, it sends the request without a token. The firmware lookup is a chain: requestPenName
 * picks a package name from the pen model and hands it to requestPenUpdate, which reports a URL
 * and version, or two empty strings. Outcomes of the validation and version lookups are also sent
 * as statistics events through YQPenSDKProxy.
 */
package com.sybelio.library.yqpensdk.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.sybelio.download.CacheResource;
import com.sybelio.download.CompletedResource;
import com.sybelio.download.GetResourcesObserver;
import com.sybelio.library.pensdk.R;
import com.sybelio.library.yqpensdk.YQPenSDKProxy;
import com.sybelio.library.yqpensdk.common.YQPenTools;
import com.sybelio.library.yqpensdk.request.PDotUploadApiManager;
import com.sybelio.library.yqpensdk.request.PenTokenManager;
import com.sybelio.library.yqpensdk.request.PenTokenProvider;
import com.sybelio.library.yqpensdk.utils.PenLog;
import com.sybelio.statuscode.StatusMessage;
import com.sybelio.utils.ContextProvider;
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

public class BBPenUpdateManager {
    /**
     * Shared client from OkhttpClientUtil; its interceptor adds the app's common parameters and
     * Accept headers to every request made here.
     */
    private static final OkHttpClient client = OkhttpClientUtil.getInstance();
    /**
     * Eagerly created single instance; the private constructor below stops other code from making
     * more.
     */
    public static final BBPenUpdateManager INSTANCE = new BBPenUpdateManager();

    private BBPenUpdateManager() {
    }

    /**
     * The listener receives onValid, or onInValid with a user-facing message, from inside the
     * OkHttp callback rather than on the main thread.
     */
    public void checkBBPenValide(final String mac, final IBBPenValidListener listener) {
        PenTokenManager.getInstance().getToken(new PenTokenProvider.TokenCallback() {
            @Override
            public void onTokenReceived(String token) {
                performValidationRequest(mac, token, listener);
            }

            @Override
            public void onTokenFailed() {
                // A failed token lookup does not stop validation; the request then goes out with
                // no token parameter.
                performValidationRequest(mac, "", listener);
            }
        });
    }

    /**
     * Builds GET {host}/v1/celebi/bPen/status.vpage?mac={mac} and appends &token= only for a
     * non-null, non-empty token.
     */
    public void performValidationRequest(String mac, String token, IBBPenValidListener listener) {
        // The same map goes with the request event and, with pen_error_str added, with the failure
        // event, so each failure event also carries the MAC.
        final Map<String, String> eventMap = new HashMap<String, String>();
        eventMap.put("pen_mac_str", mac);
        YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "pen_accredit_requset", eventMap);
        String host = YQPenSDKProxy.getInstance().getHost();
        String request = host + "/v1/celebi/bPen/status.vpage?mac=" + mac;
        if (token != null && !token.isEmpty()) {
            request += "&token=" + token;
        }
        Request request1 = new Request.Builder().url(request).build();
        final IBBPenValidListener linstener = listener;
        client.newCall(request1).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                eventMap.put("pen_error_str", e.getMessage());
                YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "pen_accredit_fail", eventMap);
                if (linstener != null) {
                    linstener.onInValid("获取智慧笔授权信息失败，请检查网络！");
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    try {
                        String result = response.body().string();
                        PenLog.i("BBPen", "result=======" + result);
                        JSONObject jo = new JSONObject(result);
                        // Missing fields fall back to status 0, upload interval 5 and heartbeat
                        // 2000; the interval and heartbeat reach YQPenTools even when the pen
                        // turns out not to be authorized.
                        int status = jo.optInt("status", 0);
                        int uploadInterval = jo.optInt("uploadInterval", 5);
                        int heartBeat = jo.optInt("heartBeat", 2000);
                        YQPenTools.setUploadInterval(uploadInterval, heartBeat);
                        // Only status 1 with a non-null listener returns early. Every other path
                        // falls through to the failure event below, including a parse exception
                        // and status 1 with a null listener.
                        if (status == 1) {
                            YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "pen_accredit_succ", eventMap);
                            if (linstener != null) {
                                linstener.onValid();
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                response.close();
                eventMap.put("pen_error_str", "获取授权失败" + response.code());
                YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "pen_accredit_fail", eventMap);
                if (linstener != null) {
                    // HTTP 500 gives the server-error message. Any other code, including 200 with
                    // a status other than 1 or unparsable JSON, gives the not-authorized message
                    // naming the app from R.string.app_name.
                    if (response.code() == 500) {
                        linstener.onInValid("获取智慧笔授权信息失败，接口异常！");
                    } else {
                        linstener.onInValid("该智慧笔未获得" + ContextProvider.getApplicationContext().getString(R.string.app_name) + "的授权，无法连接使用");
                    }

                }
            }
        });
    }

    /**
     * Result of checkBBPenValide; onInValid carries text meant to be shown to the user.
     */
    public interface IBBPenValidListener {
        void onValid();

        void onInValid(String str);
    }

    /**
     * Context context  安卓的context
     * String appName  有的时候需要,不然使用默认的
     * IBBPenUpdateListener linstener 升级回调
     */
    public void requestPenUpdate(final Context context, final String appName, final IBBPenUpdateListener linstener) {
        // The listener later gets onUpdate(url, version) on the main thread. It gets onUpdate("",
        // "") when the server offers no task or the lookup fails.
        try {
            PenTokenManager.getInstance().getToken(new PenTokenProvider.TokenCallback() {
                @Override
                public void onTokenReceived(String token) {
                    performUpdateRequest(context, appName, linstener, token);
                }

                @Override
                public void onTokenFailed() {
                    performUpdateRequest(context, appName, linstener, "");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void performUpdateRequest(Context context, String appName, final IBBPenUpdateListener linstener, String token) {
        try {
            // The device's ANDROID_ID is sent as the clientId query parameter.
            String clientId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // The current version comes from YQPenTools.mPenInfo.getSoftVersion(), so pen info
            // must be set before this runs. For example, appName tsdpen-701-rtos-noarch produces
            // /dai/pkg/checkForUpdates?appName=tsdpen-701-rtos-noarch&appVersion=... followed by
            // the fixed client fields.
            String requestUpdate = "/dai/pkg/checkForUpdates" + "?appName=" + appName + "&appVersion=" + YQPenTools.mPenInfo.getSoftVersion() + "&strategy=client&clientId=" + clientId + "&clientPlatform=android&clientAppName=YQSaasTeacher";
            // Uses PDotUploadApiManager's base host, not the YQPenSDKProxy host that the
            // validation and updater calls use.
            String requestUrl = PDotUploadApiManager.INSTANCE.getBaseHost() + requestUpdate;
            if (!Utils.isStringEmpty(token)) {
                requestUrl += "&token=" + token;
            }
            Request request = new Request.Builder().url(requestUrl).build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Map parms = new HashMap();
                    parms.put("error_str", e.getMessage());
                    YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "get_pen_version_fail", parms);
                    postEmptyUpdate(linstener);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        try {
                            String urlStr = null;
                            String result = response.body().string();
                            PenLog.i("BBPen", "result=======" + result);
                            JSONObject jo = new JSONObject(result);
                            // A task object means an update is offered. Its url and version are
                            // read with getString, so if either is missing it throws, and the
                            // catch below reports an empty update.
                            if (jo.has("task")) {
                                JSONObject task = jo.getJSONObject("task");
                                urlStr = task.getString("url");
                                String version = task.getString("version");
                                Map parms = new HashMap();
                                parms.put("url_str", urlStr);
                                YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "get_pen_version_succ", parms);
                                final String url = urlStr;
                                // Delivers the result on the main looper, as postEmptyUpdate does
                                // for the empty result.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        linstener.onUpdate(url, version);
                                    }
                                });
                            } else {
                                postEmptyUpdate(linstener);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            postEmptyUpdate(linstener);
                        }
                    } else {
                        // A non-2xx response is closed unread, logged as a failure event and
                        // reported as an empty update.
                        response.close();
                        Map parms = new HashMap();
                        parms.put("error_str", "response. false");
                        YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "get_pen_version_fail", parms);
                        postEmptyUpdate(linstener);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the no-update signal, two empty strings, to the listener on the main thread.
     */
    private void postEmptyUpdate(final IBBPenUpdateListener linstener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                linstener.onUpdate("", "");
            }
        });
    }

    /**
     * Context context  安卓的context
     * IBBPenUpdateListener linstener 升级回调
     */
    public void requestPenName(final Context context, final IBBPenUpdateListener linstener) {
        // Starts the firmware chain from the pen model: a package name is resolved first and then
        // passed to requestPenUpdate. The listener's final onUpdate(url, version) therefore comes
        // from that call.
        try {
            PenTokenManager.getInstance().getToken(new PenTokenProvider.TokenCallback() {
                @Override
                public void onTokenReceived(String token) {
                    performPenNameRequest(context, linstener, token);
                }

                @Override
                public void onTokenFailed() {
                    performPenNameRequest(context, linstener, "");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void performPenNameRequest(Context context, final IBBPenUpdateListener linstener, String token) {
        try {

            String clientId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String requestMName;
            String appName;

            // Only models starting with TD810 or TD-810, and TD-701 or TD701, are looked up; for
            // example, model TD-701A takes the second branch with tsdpen-701-rtos-noarch. Any
            // other model gets onUpdate("", "") at once on the calling thread, and no request is
            // sent.
            if (YQPenTools.mPenInfo.getModel().startsWith("TD810") || YQPenTools.mPenInfo.getModel().startsWith("TD-810")) {
                //810笔
                requestMName = "/dai/pkg/identifyPenFirmware";
                appName = "tsdpen-810-rtos-noarch";
            } else if (YQPenTools.mPenInfo.getModel().startsWith("TD-701") || YQPenTools.mPenInfo.getModel().startsWith("TD701")) {
                //701笔
                requestMName = "/dai/pkg/identifyPenFirmware";
                appName = "tsdpen-701-rtos-noarch";
            } else {
                //默认返回
                linstener.onUpdate("", "");
                return;
            }
            // Model-based package name, used whenever the server does not supply one.
            final String finalAppName = appName;
            // Sends the pen's model, vendor, supplier, hardware version and software version
            // together with the device clientId.
            String request = PDotUploadApiManager.INSTANCE.getBaseHost() + requestMName + "?model=" + YQPenTools.mPenInfo.getModel() + "&vendor=" + YQPenTools.mPenInfo.getVendor() + "&supplier=" + YQPenTools.mPenInfo.getSupplier() + "&hvd=" + YQPenTools.mPenInfo.getHardVersion() + "&svd=" + YQPenTools.mPenInfo.getSoftVersion() + "&clientId=" + clientId + "&clientPlatform=android&clientAppName=YQSaasTeacher";
            if (!Utils.isStringEmpty(token)) {
                request += "&token=" + token;
            }
            final String finalRequestMNameUrl = request;
            Request request1 = new Request.Builder().url(request).build();
            client.newCall(request1).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // On a network failure the chain still goes on with the model-based package
                    // name; the failure event is sent after that call starts.
                    requestPenUpdate(context, finalAppName, linstener);
                    Map parms = new HashMap();
                    parms.put("error_str", e.getMessage());
                    parms.put("url", finalRequestMNameUrl);
                    YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "get_pen_version_fail", parms);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        try {
                            String appName = "";
                            String result = response.body().string();
                            PenLog.i("BBPen", "result=======" + result);
                            JSONObject jo = new JSONObject(result);
                            // A server-supplied appName replaces the model default. A response
                            // without it, a parse error or a non-2xx code falls through to the
                            // default below.
                            if (jo.has("appName")) {
                                appName = jo.optString("appName");
                                requestPenUpdate(context, appName, linstener);
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    response.close();
                    // Falls back to the model-based name. The failure event records the HTTP
                    // status code as an Integer, which the raw Map type accepts.
                    requestPenUpdate(context, finalAppName, linstener);
                    Map parms = new HashMap();
                    parms.put("error_str", response.code());
                    parms.put("url", finalRequestMNameUrl);
                    YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "get_pen_version_fail", parms);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks {host}/v1/celebi/bPen/updater.vpage for the supplier's firmware, then calls the
     * single-argument onUpdate with a local file path, or with "" when there is nothing new or any
     * step fails. Unlike the lookups above, it does not post to the main thread and sends no
     * statistics events.
     */
    public void requestUpdate(String supplier, final String oldVersion, final IBBPenUpdateListener linstener) {
        String host = YQPenSDKProxy.getInstance().getHost();
        String request = host + "/v1/celebi/bPen/updater.vpage?supplier=" + supplier;
        Request request1 = new Request.Builder().url(request).build();
        client.newCall(request1).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (linstener != null) {
                    linstener.onUpdate("");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    try {
                        String result = response.body().string();
                        PenLog.i("BBPen", "result=======" + result);
                        JSONObject jo = new JSONObject(result);
                        final String version = jo.optString("version");
                        final String url = jo.optString("url");
                        final String md5 = jo.optString("md5");
                        // An empty url, or a server version equal to oldVersion, means no update;
                        // for example, oldVersion 1.2 and version 1.2 give onUpdate("").
                        if (Utils.isStringEmpty(url) || Utils.isStringEquals(oldVersion, version)) {
                            if (linstener != null) {
                                linstener.onUpdate("");
                            }
                            return;
                        }
                        // Fetches the file at url through CacheResource, which later reports
                        // either a completed resource or an error.
                        CacheResource.getInstance().getCacheResource(new GetResourcesObserver() {
                            @Override
                            public void onResourcesCompleted(String key, CompletedResource resource) {
                                if (resource != null) {
                                    String filePath = resource.getCompleteFile().getAbsolutePath();
                                    // The path is passed on only if the file's MD5 matches the
                                    // server's md5. A mismatch, a null resource or a download
                                    // error gives "".
                                    if (Utils.isSameMD5(filePath, md5)) {
                                        if (linstener != null) {
                                            linstener.onUpdate(filePath);
                                            return;
                                        }
                                    }
                                }
                                if (linstener != null) {
                                    linstener.onUpdate("");
                                }
                            }

                            @Override
                            public void onResourcesError(String key, StatusMessage msg) {
                                if (linstener != null) {
                                    linstener.onUpdate("");
                                }
                            }

                            @Override
                            public void onProgress(int progess, String key) {

                            }
                        }, url);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (linstener != null) {
                            linstener.onUpdate("");
                        }
                    }
                } else {
                    response.close();
                    if (linstener != null) {
                        linstener.onUpdate("");
                    }
                }
            }
        });
    }

    /**
     * Callback for firmware lookups. The two-argument form must be implemented; the one-argument
     * form, called only by requestUpdate, defaults to doing nothing.
     */
    public static interface IBBPenUpdateListener {
        public default void onUpdate(String url) {
        }

        public void onUpdate(String url, String version);
    }
}

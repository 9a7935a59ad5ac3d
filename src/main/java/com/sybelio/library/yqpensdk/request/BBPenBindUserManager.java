/*
 * Asks the pen service which user a pen MAC address is bound to and reports the answer through
 * IBindUserListener. checkPenBind first asks PenTokenManager for a token; whether that succeeds or
 * fails, it then runs performPenBindCheck. That method builds a GET request and sends it
 * asynchronously on the shared OkHttp client, so results arrive on OkHttp's callback thread. One
 * statistics map per check collects the MAC, then any error text and the URL, and is sent with the
 * request, success and failure events. The outcome is onBind for a non-empty userId, onFail for a
 * network failure or HTTP 500, and unBind otherwise.
 */
package com.sybelio.library.yqpensdk.request;

import com.sybelio.config.BaseAppInfoConfig;
import com.sybelio.library.yqpensdk.YQPenSDKProxy;
import com.sybelio.library.yqpensdk.update.OkhttpClientUtil;
import com.sybelio.library.yqpensdk.utils.PenLog;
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

public class BBPenBindUserManager {

    private static final OkHttpClient client = OkhttpClientUtil.getInstance();
    /**
     * Picked once at class load from the app server type: "test" and "staging" select their own
     * hosts, and any other value selects the production host. Later changes to the server type do
     * not affect it.
     */
    private static final String HOST = Utils.isStringEquals(BaseAppInfoConfig.getAppServerType(), "test") ? "https://api.test.pen-service.example" :
            Utils.isStringEquals(BaseAppInfoConfig.getAppServerType(), "staging") ?
                    "https://api.staging.pen-service.example" : "https://api.pen-service.example";

    /**
     * Single shared instance; the private constructor prevents others.
     */
    public static final BBPenBindUserManager INSTANCE = new BBPenBindUserManager();


    private BBPenBindUserManager() {

    }

    private void performPenBindCheck(String mac, String token, final IBindUserListener listener) {
        // Shared by the request event and the callback, so the failure and success events also
        // carry pen_mac_str.
        final Map<String, String> eventMap = new HashMap<>();
        eventMap.put("pen_mac_str", mac);
        YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "pen_binding_requset", eventMap);
        String u = HOST + "/v1/dmdp/pen/loadUserByMac.vpage" + "?mac=" + mac;
        // When token retrieval failed, token is empty and the request carries only the mac
        // parameter.
        if (!Utils.isStringEmpty(token)) {
            u += "&token=" + token;
        }
        Request request = new Request.Builder()
                .url(u)
                .build();
        // A final copy lets the anonymous callback record the exact URL that was sent.
        final String finalRequestUrl = u;
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure such as no network or a timeout always leads to onFail and
                // never to unBind.
                eventMap.put("pen_error_str", e.getMessage());
                eventMap.put("url", finalRequestUrl);
                YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "pen_binding_fail", eventMap);
                if (listener != null) {
                    listener.onFail("获取智慧笔绑定信息失败，请检查网络！");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    try {
                        String result = response.body().string();
                        PenLog.i("BBPen", "result=======" + result);
                        JSONObject jo = new JSONObject(result);
                        JSONObject data = jo.optJSONObject("data");
                        if (data != null) {
                            String userId = data.optString("userId", "");
                            String userName = data.optString("userName", "");
                            // A response without a data object, or with an empty userId, skips
                            // onBind and falls through to the unbound or failure handling below.
                            if (!Utils.isStringEmpty(userId)) {
                                eventMap.put("url", finalRequestUrl);
                                YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "pen_binding_succ", eventMap);
                                if (listener != null) {
                                    listener.onBind(userId, userName);
                                    return;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                response.close();
                eventMap.put("pen_error_str", "code:" + response.code());
                eventMap.put("url", finalRequestUrl);
                YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "pen_binding_fail", eventMap);
                if (listener != null) {
                    // Only status 500 is treated as a server fault. For example, a 404, or a 200
                    // without a userId, is reported as not bound.
                    if (response.code() == 500) {//接口异常
                        listener.onFail("获取智慧笔授权信息失败，接口异常！");
                    } else {//其他情况标记为未绑定
                        listener.unBind("");
                    }
                }

            }
        });
    }

    /**
     * A failed token lookup does not stop the check; the request simply goes out without a token.
     */
    public void checkPenBind(final String mac, final IBindUserListener listener) {
        PenTokenManager.getInstance().getToken(new PenTokenProvider.TokenCallback() {
            @Override
            public void onTokenReceived(String token) {
                performPenBindCheck(mac, token, listener);
            }

            @Override
            public void onTokenFailed() {
                // 失败时调用不带token的接口
                performPenBindCheck(mac, "", listener);
            }
        });
    }


    /**
     * This class always passes an empty string to unBind.
     */
    public interface IBindUserListener {
        void onBind(String userId, String userName);

        void unBind(String msg);

        void onFail(String msg);
    }
}

/*
 * requestCode hands the work to TaskHelperEx. The task builds a form body and a query from the
 * same params, sends a GET or a POST, unwraps the response's "body" JSON and posts the outcome
 * back through runUIRunable. Each run ends in one callback call, whether it succeeded, the network
 * failed or parsing failed, unless callBack is null.
 */
package com.sybelio.base.request;

import com.sybelio.config.BaseAppInfoConfig;
import com.sybelio.network.HttpUtils;
import com.sybelio.network.YrCookieManager;
import com.sybelio.network.api.NetworkError;
import com.sybelio.network.api.NetworkResponse;
import com.sybelio.task.TaskHelperEx;
import com.sybelio.utils.Utils;

import org.json.JSONObject;

import java.util.Map;

import okhttp3.FormBody;

/**
 * Sends a simple request to the API host (BaseAppInfoConfig.getHost() for a relative path) with
 * the user's cookies and the app key, off the main thread. The server answers JSON whose "result"
 * is "success" (the callback gets the whole JSON text) or an error code with a "message" (the
 * callback gets the message and the code). Callbacks run on the main thread.
 */
public class BaseCommonRequestManager {

    /**
     * The instance is created eagerly and is the only field, so concurrent requests share no
     * state.
     */
    private static final BaseCommonRequestManager INSTANCE = new BaseCommonRequestManager();

    public interface OnCommonRequestCallBack {
        /**
         * On failure, code is the server's errorCode (else its code, else -1), the NetworkError's
         * code, or 2002 for any other exception.
         */
        void callbackMessage(boolean isSuccess, String message, int code);
    }

    private BaseCommonRequestManager() {
    }

    public static BaseCommonRequestManager getInstance() {
        return INSTANCE;
    }

    /** A POST with the params as form fields. */
    public void requestCode(String url, Map<String, String> params, OnCommonRequestCallBack callBack) {
        requestCode(url, false, params, callBack);
    }

    /**
     * @param isGet true sends the params in the query of a GET, false as the form of a POST
     */
    public void requestCode(final String url, final boolean isGet, final Map<String, String> params,
                            final OnCommonRequestCallBack callBack) {
        TaskHelperEx.exec(new Runnable() {
            @Override
            public void run() {
                // ok stays false unless the server answers success. message and code are set on
                // every path before the callback uses them.
                boolean ok = false;
                String message;
                int code;
                try {
                    String fullUrl = resolve(url);
                    FormBody.Builder form = new FormBody.Builder();
                    // Both forms are always built, and only the one that matches isGet is sent.
                    android.net.Uri.Builder query = android.net.Uri.parse(fullUrl).buildUpon();
                    if (params != null) {
                        for (Map.Entry<String, String> e : params.entrySet()) {
                            // A param with a null value is left out of both rather than sent
                            // empty.
                            if (e.getValue() == null) {
                                continue;
                            }
                            form.add(e.getKey(), e.getValue());
                            query.appendQueryParameter(e.getKey(), e.getValue());
                        }
                    }
                    // The app key goes in after the caller's params, so if a caller also passes
                    // app_key, both copies are sent.
                    if (!Utils.isStringEmpty(BaseAppInfoConfig.getAppKey())) {
                        form.add("app_key", BaseAppInfoConfig.getAppKey());
                        query.appendQueryParameter("app_key", BaseAppInfoConfig.getAppKey());
                    }
                    // Cookies are looked up for the URL without the query, so GET and POST send
                    // the same cookies.
                    String cookies = YrCookieManager.getCookiesByUrl(fullUrl);
                    NetworkResponse response = isGet
                            ? HttpUtils.httpReq(HttpUtils.HttpMethod.HTTP_METHOD_GET, query.build().toString(), null, cookies)
                            : HttpUtils.httpReq(HttpUtils.HttpMethod.HTTP_METHOD_POST, fullUrl, form.build(), cookies);
                    // The response data is itself JSON whose "body" field holds the server's JSON
                    // as text. A missing body gives "", and parsing that throws, which ends in
                    // code 2002.
                    String body = new JSONObject(response.getData()).optString("body");
                    JSONObject json = new JSONObject(body);
                    String result = json.optString("result");
                    if ("success".equals(result)) {
                        ok = true;
                        message = body;
                        code = 0;
                    } else {
                        message = json.optString("message");
                        // For example, {"result":"error","code":403} gives code 403, and a reply
                        // with neither errorCode nor code gives -1.
                        code = json.optInt("errorCode", json.optInt("code", -1));
                    }
                } catch (NetworkError e) {
                    message = e.getMessage();
                    code = e.getErrorCode();
                } catch (Exception e) {
                    message = e.getMessage();
                    code = 2002;
                }
                final boolean success = ok;
                final String msg = message;
                final int c = code;
                TaskHelperEx.runUIRunable(new Runnable() {
                    @Override
                    public void run() {
                        // Without a callback the request still runs and its result is dropped.
                        if (callBack != null) {
                            callBack.callbackMessage(success, msg, c);
                        }
                    }
                });
            }
        });
    }

    private static String resolve(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        String host = BaseAppInfoConfig.getHost();
        // A missing host counts as empty.
        if (host == null) {
            host = "";
        }
        if (host.endsWith("/") && url.startsWith("/")) {
            return host + url.substring(1);
        }
        if (!host.endsWith("/") && !url.startsWith("/")) {
            return host + "/" + url;
        }
        return host + url;
    }
}

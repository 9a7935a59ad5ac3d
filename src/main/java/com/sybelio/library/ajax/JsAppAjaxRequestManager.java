/*
 * Static helpers for the WebView ajax path. They build and send a request for a URL and body, turn
 * the JSON text from JS into a JsAjaxRequestBean, and map an error status to a user-facing
 * message.
 */
package com.sybelio.library.ajax;

import com.sybelio.logger.YrLogger;
import com.sybelio.network.HttpUtils;
import com.sybelio.network.api.ApiListener;
import com.sybelio.utils.GsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsAppAjaxRequestManager {
    public static void jsAjaxRequest(String url, String params, ApiListener apiListener, HttpUtils.HttpMethod httpMethod, boolean postFormData) {
        JsAppAjaxRequest<JsAppAjaxApiParameter, JsAjaxApiResponseData> mAjaxRequest = new JsAppAjaxRequest<JsAppAjaxApiParameter, JsAjaxApiResponseData>(new JsAppAjaxApiDataParser(), apiListener, url);
        // The request starts right away, using a parameter object that carries the raw body and
        // the form flag.
        mAjaxRequest.request(new JsAppAjaxApiParameter(params, postFormData), true, httpMethod);
    }

    public static JsAjaxRequestBean parse(String data) {
        // 判断是否为JSON，如果不是直接返回null
        try {
            // This object is built only to check that the text is a JSON object. Malformed or
            // non-object input throws JSONException, which is logged and gives null. Valid input
            // is then mapped by Gson.
            JSONObject jsoncheck = new JSONObject(data);
            return GsonUtils.getGsson().fromJson(data, JsAjaxRequestBean.class);
        } catch (JSONException ex) {
            ex.printStackTrace();
            YrLogger.d("JsAppAjax", "------------>NO JSON");
            return null;
        }
    }

    public static String getErrorMsg(int status) {
        // Status 30000 gets the "network not connected" message, and every other status gets the
        // generic network error message.
        if (status == 30000) {
            return "网络未连接，请检查后重试";
        } else {
            return "网络异常，请检查后重试";
        }
    }
}

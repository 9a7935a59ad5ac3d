/*
 * Receives ajax requests from WebView JavaScript as JSON strings and sends them through
 * JsAppAjaxRequestManager with itself as the ApiListener. It reports each result back through
 * IJsAjaxBridgeCallBack, using the handler names and callback id carried in the request. The
 * request that was parsed last is kept in one field, and both completion paths read their handlers
 * from it, so a later requestProxy call changes where an earlier request's result is delivered.
 */
package com.sybelio.library.ajax.bridge;

import com.sybelio.library.ajax.JsAjaxApiResponseData;
import com.sybelio.library.ajax.JsAjaxRequestBean;
import com.sybelio.library.ajax.JsAppAjaxApiParameter;
import com.sybelio.library.ajax.JsAppAjaxRequestManager;
import com.sybelio.network.HttpUtils;
import com.sybelio.network.api.ApiListener;
import com.sybelio.network.api.ApiResponseData;
import com.sybelio.utils.Base64;
import com.sybelio.utils.Utils;
import com.sybelio.webkit.NativeCallJsFunctionName;

import org.json.JSONObject;

/**
 * webview的ajax代理类，承接从JS调用过来的ajax请求。
 */
public class JsAjaxBridge implements IJsAjaxBridgeInterface, ApiListener {
    /**
     * The most recently parsed request. Both onApiCompleted and onApiError read it without a null
     * check.
     */
    private JsAjaxRequestBean mRequestBean = null;
    private IJsAjaxBridgeCallBack mCallBack;

    public JsAjaxBridge(IJsAjaxBridgeCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Only a method exactly equal to "GET" is sent as GET, and any other value, including null,
     * becomes POST. The body is treated as form data only when contentType matches the
     * form-urlencoded type exactly.
     */
    @Override
    public void requestProxy(String data) {
        JsAjaxRequestBean mJsAjaxBean = JsAppAjaxRequestManager.parse(data);
        // Assigned before the null check, so input that is not JSON also clears the earlier
        // request and sends nothing.
        mRequestBean = mJsAjaxBean;
        if (mJsAjaxBean == null) {
            return;
        }

        // 创建ApiRequest
        JsAppAjaxRequestManager.jsAjaxRequest(mJsAjaxBean.url,
                mJsAjaxBean.data,
                this,
                Utils.isStringEquals(mJsAjaxBean.method, "GET")
                        ? HttpUtils.HttpMethod.HTTP_METHOD_GET
                        : HttpUtils.HttpMethod.HTTP_METHOD_POST, Utils.isStringEquals(mRequestBean.contentType, JsAppAjaxApiParameter.FROM));
    }

    @Override
    public void onApiCompleted(ApiResponseData responseData) {
        // Only JsAjaxApiResponseData results are passed to JS. Any other response type ends with
        // no callback. The status string is the response's error code.
        if (responseData instanceof JsAjaxApiResponseData) {
            callbackAjaxSuccessData(mRequestBean.successHandler,
                    mRequestBean.callbackId,
                    ((JsAjaxApiResponseData) responseData).getRawData(),
                    responseData.getErrorCode() + "");

        }
    }

    @Override
    public void onApiError(int status) {
        // The numeric status goes to JS as a string together with its message. For example, 30000
        // gives the "network not connected" message.
        callbackAjaxErrorData(mRequestBean.errorHandler,
                mRequestBean.callbackId,
                status + "",
                JsAppAjaxRequestManager.getErrorMsg(status));
    }

    private void callbackAjaxErrorData(String handler,
                                       String callbackID,
                                       String status,
                                       String errorMsg) {
        try {
            NativeCallJsFunctionName mThreadCall = new NativeCallJsFunctionName(handler, "");
            JSONObject mObject = new JSONObject();
            mObject.put("callbackId", callbackID);
            mObject.put("errorMsg", errorMsg);
            mObject.put("status", status);
            // The JSON object is passed as the single argument of the named JS handler. Any
            // exception in building it is swallowed, so JS then receives no callback at all.
            mCallBack.ajaxCallBack(handler, new Object[]{mObject});
        } catch (Exception ex) {

        }
    }

    private void callbackAjaxSuccessData(String handler, String callbackID, String data, String status) {
        try {
            JSONObject mObject = new JSONObject();
            mObject.put("callbackId", callbackID);
            // The response text is sent as Base64 of its UTF-8 bytes, so the JS side has to decode
            // it. A null body throws here, and then no success callback is made.
            mObject.put("data", Base64.encodeToString(data.getBytes("utf-8"), 0));
            mObject.put("status", status);
            mCallBack.ajaxCallBack(handler, new Object[]{mObject});
        } catch (Exception ex) {

        }
    }
}

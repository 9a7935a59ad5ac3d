/*
 * Bridges a course web view and native code by exposing one JsCallNativeInterface to page scripts
 * and calling named JavaScript functions back. The constructor takes the context and inner web
 * view from a CommonWebView and registers the bridge when a view is present. setWebView swaps the
 * view and registers the same bridge on the new one. courseResult starts as
 * COURSEWARE_COMPLETE_OTHER and is read through getCourseResult; nothing here changes it.
 */
package com.sybelio.library.liveroom.os.webkit;

import android.content.Context;
import android.text.TextUtils;

import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareCompleteLevel;
import com.sybelio.library.liveroom.support.widget.webkit.CourseWebView;
import com.sybelio.library.liveroom.support.widget.webkit.LiveNativeCallJsFunctionName;
import com.sybelio.library.liveroom.support.widget.webkit.jscallnative.JsCallNativeInterface;
import com.sybelio.library.liveroom.support.widget.webkit.jscallnative.LiveJsCallNativeInterface;
import com.sybelio.webkit.NativeCallJsFunctionName;
import com.sybelio.webkit.NativeCallJsUtils;

import org.json.JSONObject;

public class CommonWebCall implements LiveJsCallNativeInterface {

    protected CoursewareCompleteLevel courseResult;
    protected Context mContext;
    protected CourseWebView mWebView;
    protected JsCallNativeInterface jsCallNativeInterface;

    public CommonWebCall(CommonWebView webView) {
        courseResult = CoursewareCompleteLevel.COURSEWARE_COMPLETE_OTHER;
        mContext = webView.mCtx;
        mWebView = webView.webView;
        jsCallNativeInterface = new JsCallNativeInterface(this);
        if (mWebView != null) {
            addJavascriptInterface(jsCallNativeInterface);
        }
    }

    /**
     * Registers the same object three times: once through the view's single-argument overload, and
     * once under each fixed name, so scripts can reach it by either name.
     */
    public void addJavascriptInterface(Object interceptor) {
        mWebView.addJavascriptInterface(interceptor);
        mWebView.addJavascriptInterface(interceptor, "__zyLiveCoursewareNative");
        mWebView.addJavascriptInterface(interceptor, "webCourseware");
    }

    public CoursewareCompleteLevel getCourseResult() {
        return courseResult;
    }

    public void nativeCallJs(String result) {
        // Only innerSubmitComplete is forwarded and any other value is ignored; the payload
        // carries msg_type and a question_index that is always 0.
        if ("innerSubmitComplete".equals(result)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("msg_type", result);
                int questionIndex = 0;
                jsonObject.put("question_index", questionIndex);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // This runs even if building the JSON threw, and then the object may lack fields.
            NativeCallJsUtils.invokeJsFunction(mWebView, LiveNativeCallJsFunctionName.sendMsg2JsCourseWare, new Object[]{jsonObject.toString()});
        }
    }

    public void nativeCallJs(String jsFunc, String result) {
        LiveLog.d("WebKitView", "nativeCallJs: jsFunc: " + jsFunc + "result: " + result);
        NativeCallJsFunctionName functionName = new NativeCallJsFunctionName(jsFunc, "webCourseware");
        Object[] params;
        // An empty or null result calls the function with no arguments instead of an empty string.
        if (TextUtils.isEmpty(result)) {
            params = new Object[]{};
        } else {
            params = new Object[]{result};
        }
        NativeCallJsUtils.invokeJsFunction(mWebView, functionName, params);
    }

    public void nativeKeyboardShow(boolean isShow) {
        if (mWebView == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject();
            if (isShow) {
                object.put("result", "show");
            } else {
                object.put("result", "hidden");
            }
            // The object is wrapped in brackets, so the script receives a one-element JSON array
            // string such as [{"result":"show"}].
            nativeCallJs("nativeKeyboardShow", "[" + object.toString() + "]");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onDestroy() {
    }

    @Override
    public void sendMessage(String type, String msg, String classId) {
        // The method returns early without a context or view; otherwise only the type is logged.
        if (mContext == null || mWebView == null) {
            return;
        }

        LiveLog.d("WebKitView", "sendMessage msg= " + type);
    }

    public void setWebView(CourseWebView webView) {
        this.mWebView = webView;
        if (this.mWebView != null) {
            addJavascriptInterface(jsCallNativeInterface);
        }
    }
}

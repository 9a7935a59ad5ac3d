/*
 * Forwards WebView chrome events to two host callbacks: an OnLocalJsCallBack for file choosing,
 * page titles and full-screen custom views, and an AbstractWebClientCallback for load progress.
 * Each forwarding method checks its callback for null first, so either may be absent. It also
 * injects a CustomEvent polyfill on every title change and cancels JS alerts once a BaseWebView is
 * destroyed. It grants page permission requests and, for error console messages, records a crash
 * log or shows a toast depending on app config.
 */
package com.sybelio.webkit;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.sybelio.config.BaseAppInfoConfig;
import com.sybelio.logger.YrLogger;
import com.sybelio.utils.Utils;
import com.sybelio.view.toast.YQZYToast;

public class BaseWebChromeClient extends WebChromeClient {

    private YrLogger mLogger;
    private AbstractWebClientCallback mWebClientCallBack;
    private final OnLocalJsCallBack mCallBackObject;

    public BaseWebChromeClient(OnLocalJsCallBack callback, AbstractWebClientCallback mWebClientCallBack, WebView mWebView) {
        mLogger = new YrLogger("InternalWebChromeClient");

        this.mCallBackObject = callback;
        this.mWebClientCallBack = mWebClientCallBack;
        mLogger.i("init");
    }


    /**
     * No-op default, so hosts override only what they need.
     */
    public static class AbstractWebClientCallback {
        public void onProgressChanged(WebView mWebView, int progress) {

        }
    }

    // For Android > 4.1
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // The capture argument is dropped; only the accept type reaches the two-argument form.
        mLogger.i("openFileChooser  For Android > 4.1.1");
        openFileChooser(uploadMsg, acceptType);
    }

    /**
     * Wraps the ValueCallback in a WebValueCallBack for the host; without a host callback this
     * method never calls uploadFile.
     */
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {

        if (mCallBackObject != null) {
            mLogger.i("openFileChooser openFileChooser");
            WebValueCallBack mCallBack = new WebValueCallBack(uploadFile);
            mCallBackObject.openFileChooser(mCallBack, acceptType);
        }
    }

    // For Android < 3.0
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        mLogger.i("openFileChooser For Android < 3.0");
        // Delegates with an empty accept type.
        openFileChooser(uploadMsg, "");
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (mCallBackObject != null) {
            mLogger.i("openFileChooser openFileChooser");
            mCallBackObject.onReceivedTitle(title);
        }
        // Runs on every title received, so each page that reports a title gets the CustomEvent
        // polyfill.
        NativeCallJsUtils.injectionTriggerFunction(view);
        super.onReceivedTitle(view, title);

    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Returning true tells the WebView that the callback will be invoked; with no host
        // callback it returns false and leaves the choice to the WebView's default handling.
        if (mCallBackObject != null) {
            WebValueCallBack mCallBack = new WebValueCallBack(filePathCallback);
            mCallBack.setFileChooserParams(fileChooserParams);
            mCallBackObject.openFileChooser(mCallBack);
        }
        return mCallBackObject != null;
    }


    @Override
    public void onProgressChanged(WebView mWebView, int progress) {
        mLogger.i("onProgressChanged progress = " + Integer.toString(progress));

        if (mWebClientCallBack != null) {
            mWebClientCallBack.onProgressChanged(mWebView, progress);
        }

    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (mCallBackObject != null) {
            WebCustomViewCallback mCallBack = new WebCustomViewCallback(callback);
            mCallBackObject.onShowCustomView(view, mCallBack);
        }
    }

    @Override
    public void onHideCustomView() {
        if (mCallBackObject != null) {
            mCallBackObject.onHideCustomView();
        }
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        // The framework default may be null; a 10x10 ARGB_8888 bitmap, transparent as created, is
        // returned instead.
        Bitmap bitmap = super.getDefaultVideoPoster();
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        }
        return bitmap;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult jsResult) {
        // For a destroyed BaseWebView the alert is cancelled and consumed by returning true, so no
        // dialog is shown.
        if (view instanceof BaseWebView) {
            BaseWebView baseWebview = (BaseWebView) view;
            if (baseWebview.mIsDestroy == true) {
                jsResult.cancel();
                return true;
            }
        }
        return super.onJsAlert(view, url, message, jsResult);
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        // Grants every requested resource as-is.
        request.grant(request.getResources());
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (consoleMessage != null) {
            int indexFrom = 0;
            consoleMessage.sourceId();
            consoleMessage.lineNumber();
            // Finds where the file name starts, e.g. "x/y/app.js" gives 4; "x/y/" gives 4, which
            // equals the length, so it resets to 0.
            if (!Utils.isStringEmpty(consoleMessage.sourceId())) {
                indexFrom = consoleMessage.sourceId().lastIndexOf("/") == -1 ? 0 : consoleMessage.sourceId().lastIndexOf("/") + 1;
                if (consoleMessage.sourceId().length() <= indexFrom) {
                    indexFrom = 0;
                }
                consoleMessage.sourceId().substring(indexFrom);
                consoleMessage.lineNumber();
            }
            String info = consoleMessage.message();
            // Only ERROR acts; DEBUG and every other level fall through to the super call.
            switch (consoleMessage.messageLevel()) {
                case DEBUG:
                    break;
                case ERROR:
                    if (BaseAppInfoConfig.isAuthLicence()) {
                        // Crash text is the message, " : ", then the full sourceId.
                        YrLogger.saveJsCrash(info + " : " + consoleMessage.sourceId());
                    }
                    if (BaseAppInfoConfig.isTestEnv()) {
                        YQZYToast.getCustomToast("js_error:" + info).show();
                    }
                    break;
            }

        }
        return super.onConsoleMessage(consoleMessage);
    }
}

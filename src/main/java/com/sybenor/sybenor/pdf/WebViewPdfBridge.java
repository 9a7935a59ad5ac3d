/*
 * Lets JavaScript in a WebView report that its content has finished loading, turning the JSON it
 * sends into a boolean for a Java callback.
 */
package com.sybenor.sybenor.pdf;

import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import org.json.JSONObject;

@Keep
public class WebViewPdfBridge {
    private static final String TAG = "WebViewPdfBridge";
    private final WebContentLoadCallback callback;

    public WebViewPdfBridge(WebContentLoadCallback cb) {
        this.callback = cb;
    }

    @JavascriptInterface
    public void webContentLoadFinished(String data) {
        new StringBuilder().append("webContentLoadFinished called with json: ").append(data);
        if (callback != null) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                boolean success = jsonObject.optBoolean("success", false);
                new StringBuilder().append("Web content load finished. Success: ").append(success);
                this.callback.onWebContentLoadFinished(success);
            } catch (Throwable e) {
                new StringBuilder().append("Error parsing webContentLoadFinished json: ").append(data);
                this.callback.onWebContentLoadFinished(false);
            }
        }
    }

    @Keep
    public interface WebContentLoadCallback {
        void onWebContentLoadFinished(boolean success);
    }
}

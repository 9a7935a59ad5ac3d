package com.sybelio.webkit;

import android.webkit.WebView;

/**
 * The last way to run script in a page when evaluateJavascript fails: a "javascript:" url.
 */
class PrivateApiBridgeMode {

    void onNativeToJsMessageAvailable(WebView webView, String js) {
        webView.loadUrl("javascript:" + js);
    }
}

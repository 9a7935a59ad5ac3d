/*
 * Adapts the platform's CustomViewCallback to ICustomViewCallback, so that hydra code can end a
 * page's full-screen view.
 */
package com.sybelio.webkit;

import android.webkit.WebChromeClient;

import com.sybelio.webkit.hydra.ICustomViewCallback;

/**
 * Wraps the web view's CustomViewCallback as an ICustomViewCallback.
 */
public class WebCustomViewCallback implements ICustomViewCallback {

    private final WebChromeClient.CustomViewCallback mCallback;

    public WebCustomViewCallback(WebChromeClient.CustomViewCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onCustomViewHidden() {
        // When the wrapped callback is null, this call does nothing.
        if (mCallback != null) {
            mCallback.onCustomViewHidden();
        }
    }
}

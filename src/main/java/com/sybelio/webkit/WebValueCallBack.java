package com.sybelio.webkit;

import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.sybelio.webkit.hydra.IValueCallback;

/**
 * Wraps the web view's ValueCallback (a file chooser's answer) as an IValueCallback, with the
 * chooser's parameters when the page gave them.
 */
public class WebValueCallBack<T> implements IValueCallback<T> {

    private final ValueCallback<T> mCallback;
    private WebChromeClient.FileChooserParams mFileChooserParams;

    public WebValueCallBack(ValueCallback<T> callback) {
        mCallback = callback;
    }

    public void setFileChooserParams(WebChromeClient.FileChooserParams params) {
        mFileChooserParams = params;
    }

    public WebChromeClient.FileChooserParams getFileChooserParams() {
        return mFileChooserParams;
    }

    @Override
    public void onReceiveValue(T value) {
        if (mCallback != null) {
            mCallback.onReceiveValue(value);
        }
    }
}

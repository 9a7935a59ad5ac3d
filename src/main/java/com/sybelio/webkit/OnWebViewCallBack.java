package com.sybelio.webkit;

/**
 * Hears whether a page loaded.
 */
public interface OnWebViewCallBack {

    void onPageLoadSuccess(String url);

    void onPageLoadError(String url);
}

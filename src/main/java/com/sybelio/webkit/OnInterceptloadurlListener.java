package com.sybelio.webkit;

/**
 * Takes over links that ask for a new page ("new_page" in the url) instead of the web view.
 */
public interface OnInterceptloadurlListener {
    void onInterceptUrl(String url);
}

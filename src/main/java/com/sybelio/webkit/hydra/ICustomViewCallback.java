package com.sybelio.webkit.hydra;

/**
 * Tells the web view that the app has hidden the page's full-screen (custom) view.
 */
public interface ICustomViewCallback {
    void onCustomViewHidden();
}

package com.sybelio.library.ajax.bridge;

public interface IJsAjaxBridgeInterface {

    /** Sends a page's ajax request (a JsAjaxRequestBean JSON) through the app. */
    void requestProxy(String data);
}

package com.sybelio.library.ajax.bridge;

public interface IJsAjaxBridgeCallBack {

    /** Calls the page's handler function with the answer. */
    void ajaxCallBack(String handler, Object[] args);
}

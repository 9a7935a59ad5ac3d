package com.sybelio.library.ajax;

/**
 * An ajax request a page hands to the app: where and how to send it, and the page functions that
 * take the answer.
 */
public class JsAjaxRequestBean {
    public String url;
    /** "GET" or "POST". */
    public String method;
    /** The request data (query or form text). */
    public String data;
    /** JsAppAjaxApiParameter.FROM sends the data as a form. */
    public String contentType;
    public String callbackId;
    public String successHandler;
    public String errorHandler;
}

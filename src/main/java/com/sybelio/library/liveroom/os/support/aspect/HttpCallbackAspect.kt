/*
 * Carries one request's method, URL, body or parameters and headers alongside the caller's
 * callback. On each outcome it first offers itself to LiveRoomAspect.default, and the outcome
 * reaches the original callback only when that returns false.
 */
package com.sybelio.library.liveroom.os.support.aspect

import com.sybelio.library.liveroom.http.HttpCallback

/**
 * Aspect http callback
 */
class HttpCallbackAspect : HttpCallback<String> {

    var method: String? = null
    var callback: HttpCallback<String>? = null
    var url: String? = null
    var jsonString: String? = null
    var parameter: Map<String, Any?>? = null
    var headers: Map<String, String>? = null

    constructor(method: String?, callback: HttpCallback<String>?, url: String?, jsonString: String?, headers: Map<String, String>?) {
        this.method = method
        this.callback = callback
        this.url = url
        this.jsonString = jsonString
        this.headers = headers
    }

    constructor(method: String?, callback: HttpCallback<String>?, url: String?, parameter: Map<String, Any?>?, headers: Map<String, String>?) {
        this.method = method
        this.callback = callback
        this.url = url
        this.parameter = parameter
        this.headers = headers
    }

    override fun onFailure(e: Exception?) {
        // A handler that returns true swallows the failure. With no handler installed, httpRequest
        // returns false, so the exception is forwarded unchanged.
        if (!LiveRoomAspect.default.httpRequest(this, null, e)) {
            callback?.onFailure(e)
        }
    }

    override fun onSuccess(result: String?) {
        if (!LiveRoomAspect.default.httpRequest(this, result, null)) {
            callback?.onSuccess(result)
        }
    }

}

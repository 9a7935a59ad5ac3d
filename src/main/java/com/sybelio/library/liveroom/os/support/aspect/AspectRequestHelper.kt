/*
 * Routes GET, POST, gzip POST, PUT and DELETE requests to RequestHelper after wrapping the
 * caller's callback in an HttpCallbackAspect that records the method name, URL, body or parameter
 * map and headers. Every result and failure then passes through LiveRoomAspect.default before the
 * caller's callback sees it, so an installed LiveRoomHandler can observe or swallow it. The
 * overloads differ only in whether an https flag and a mainThread flag are passed on. Each returns
 * RequestHelper's Call unchanged, and the default timeout of 30000 is handed through as is.
 */
package com.sybelio.library.liveroom.os.support.aspect

import com.sybelio.library.liveroom.http.HttpCallback
import com.sybelio.library.liveroom.http.RequestHelper

import kotlin.jvm.JvmStatic

import okhttp3.Call

/**
 * Without JvmOverloads, Java callers see each overload only with its full parameter list, so the
 * null and 30000 defaults help Kotlin callers alone.
 */
object AspectRequestHelper {

    /**
     * The wrapper is built even when callback is null, so a handler still sees the response while
     * nothing is forwarded. The Map constructor of HttpCallbackAspect is chosen here, which leaves
     * its jsonString null.
     */
    @JvmStatic
    fun get(url: String?, parameter: Map<String, Any?>?, headers: Map<String, String>? = null, callback: HttpCallback<String>? = null, timeout: Long = 30000L): Call? {
        return RequestHelper.get(url, parameter, headers, HttpCallbackAspect("GET", callback, url, parameter, headers), timeout)
    }

    /**
     * mainThread comes after the defaulted headers and callback, so a Kotlin caller who wants to
     * skip those must pass mainThread by name; a positional call has to supply every earlier
     * argument.
     */
    @JvmStatic
    fun get(url: String?, parameter: Map<String, Any?>?, headers: Map<String, String>? = null, callback: HttpCallback<String>? = null, mainThread: Boolean, timeout: Long = 30000L): Call? {
        return RequestHelper.get(url, parameter, headers, HttpCallbackAspect("GET", callback, url, parameter, headers), mainThread, timeout)
    }

    /**
     * The https flag goes straight to RequestHelper; nothing here inspects the URL scheme.
     */
    @JvmStatic
    fun get(url: String?, parameter: Map<String, Any?>?, headers: Map<String, String>? = null, https: Boolean, callback: HttpCallback<String>? = null, timeout: Long = 30000L): Call? {
        return RequestHelper.get(url, parameter, headers, https, HttpCallbackAspect("GET", callback, url, parameter, headers), timeout)
    }

    @JvmStatic
    fun get(url: String?, parameter: Map<String, Any?>?, headers: Map<String, String>? = null, https: Boolean, callback: HttpCallback<String>? = null, mainThread: Boolean, timeout: Long = 30000L): Call? {
        return RequestHelper.get(url, parameter, headers, https, HttpCallbackAspect("GET", callback, url, parameter, headers), mainThread, timeout)
    }

    //Post
    @JvmStatic
    fun post(url: String?, jsonString: String?, headers: Map<String, String>? = null, callback: HttpCallback<String>?, timeout: Long = 30000L): Call? {
        // The String constructor of HttpCallbackAspect is picked here, so the handler sees the raw
        // JSON in jsonString and parameter stays null. A bare null literal as the second argument
        // matches both this overload and the Map overload below, and needs a typed value to
        // resolve.
        return RequestHelper.post(url, jsonString, headers, HttpCallbackAspect("POST", callback, url, jsonString, headers), timeout)
    }

    @JvmStatic
    fun post(url: String?, jsonString: String?, headers: Map<String, String>? = null, callback: HttpCallback<String>?, mainThread: Boolean, timeout: Long = 30000L): Call? {
        return RequestHelper.post(url, jsonString, headers, HttpCallbackAspect("POST", callback, url, jsonString, headers), mainThread, timeout)
    }

    @JvmStatic
    fun post(url: String?, jsonString: String?, headers: Map<String, String>? = null, https: Boolean, callback: HttpCallback<String>?, timeout: Long = 30000L): Call? {
        return RequestHelper.post(url, jsonString, headers, https, HttpCallbackAspect("POST", callback, url, jsonString, headers), timeout)
    }

    @JvmStatic
    fun post(url: String?, jsonString: String?, headers: Map<String, String>? = null, https: Boolean, callback: HttpCallback<String>?, mainThread: Boolean, timeout: Long = 30000L): Call? {
        return RequestHelper.post(url, jsonString, headers, https, HttpCallbackAspect("POST", callback, url, jsonString, headers), mainThread, timeout)
    }

    @JvmStatic
    fun postGzip(url: String?, jsonString: String?, headers: Map<String, String>? = null, callback: HttpCallback<String>?, timeout: Long = 30000L): Call? {
        // Gzip posts are tagged "POST" just like plain posts, so a handler reading method cannot
        // tell them apart; only the RequestHelper.postGzip call differs.
        return RequestHelper.postGzip(url, jsonString, headers, HttpCallbackAspect("POST", callback, url, jsonString, headers), timeout)
    }

    @JvmStatic
    fun postGzip(url: String?, jsonString: String?, headers: Map<String, String>? = null, callback: HttpCallback<String>?, mainThread: Boolean, timeout: Long = 30000L): Call? {
        return RequestHelper.postGzip(url, jsonString, headers, HttpCallbackAspect("POST", callback, url, jsonString, headers), mainThread, timeout)
    }

    @JvmStatic
    fun postGzip(url: String?, jsonString: String?, headers: Map<String, String>? = null, https: Boolean, callback: HttpCallback<String>?, timeout: Long = 30000L): Call? {
        return RequestHelper.postGzip(url, jsonString, headers, https, HttpCallbackAspect("POST", callback, url, jsonString, headers), timeout)
    }

    @JvmStatic
    fun postGzip(url: String?, jsonString: String?, headers: Map<String, String>? = null, https: Boolean, callback: HttpCallback<String>?, mainThread: Boolean, timeout: Long = 30000L): Call? {
        return RequestHelper.postGzip(url, jsonString, headers, https, HttpCallbackAspect("POST", callback, url, jsonString, headers), mainThread, timeout)
    }

    //Put
    @JvmStatic
    fun put(url: String?, jsonString: String?, headers: Map<String, String>? = null, callback: HttpCallback<String>? = null, timeout: Long = 30000L): Call? {
        return RequestHelper.put(url, jsonString, headers, HttpCallbackAspect("PUT", callback, url, jsonString, headers), timeout)
    }

    @JvmStatic
    fun put(url: String?, jsonString: String?, headers: Map<String, String>? = null, callback: HttpCallback<String>? = null, mainThread: Boolean, timeout: Long = 30000L): Call? {
        return RequestHelper.put(url, jsonString, headers, HttpCallbackAspect("PUT", callback, url, jsonString, headers), mainThread, timeout)
    }

    @JvmStatic
    fun put(url: String?, parameter: Map<String, Any?>?, headers: Map<String, String>? = null, callback: HttpCallback<String>? = null, timeout: Long = 30000L): Call {
        // Unlike the other overloads, this one and the next declare a non-null Call, so callers
        // need no null check on the returned value.
        return RequestHelper.put(url, parameter, headers, HttpCallbackAspect("PUT", callback, url, parameter, headers), timeout)
    }

    @JvmStatic
    fun put(url: String?, parameter: Map<String, Any?>?, headers: Map<String, String>? = null, callback: HttpCallback<String>? = null, mainThread: Boolean, timeout: Long = 30000L): Call {
        return RequestHelper.put(url, parameter, headers, HttpCallbackAspect("PUT", callback, url, parameter, headers), mainThread, timeout)
    }

    //Post
    @JvmStatic
    fun post(url: String?, parameter: Map<String, Any?>?, headers: Map<String, String>? = null, callback: HttpCallback<String>? = null, timeout: Long = 30000L): Call? {
        // For a form-style POST the parameter map is stored in HttpCallbackAspect.parameter, so
        // for the same URL a handler can tell this call from the JSON post above by which field is
        // non-null.
        return RequestHelper.post(url, parameter, headers, HttpCallbackAspect("POST", callback, url, parameter, headers), timeout)
    }

    @JvmStatic
    fun post(url: String?, parameter: Map<String, Any?>?, headers: Map<String, String>? = null, callback: HttpCallback<String>? = null, mainThread: Boolean, timeout: Long = 30000L): Call? {
        return RequestHelper.post(url, parameter, headers, HttpCallbackAspect("POST", callback, url, parameter, headers), mainThread, timeout)
    }

    @JvmStatic
    fun post(url: String?, parameter: Map<String, Any?>?, headers: Map<String, String>? = null, https: Boolean, callback: HttpCallback<String>? = null, timeout: Long = 30000L): Call? {
        return RequestHelper.post(url, parameter, headers, https, HttpCallbackAspect("POST", callback, url, parameter, headers), timeout)
    }

    @JvmStatic
    fun post(url: String?, parameter: Map<String, Any?>?, headers: Map<String, String>? = null, https: Boolean, callback: HttpCallback<String>? = null, mainThread: Boolean, timeout: Long = 30000L): Call? {
        return RequestHelper.post(url, parameter, headers, https, HttpCallbackAspect("POST", callback, url, parameter, headers), mainThread, timeout)
    }

    //Delete
    @JvmStatic
    fun delete(url: String?, parameter: Map<String, Any?>?, headers: Map<String, String>? = null, callback: HttpCallback<String>? = null, timeout: Long = 30000L): Call? {
        // DELETE takes only a parameter map and has no JSON-body variant, so for DELETE requests
        // sent through here HttpCallbackAspect.jsonString is always null.
        return RequestHelper.delete(url, parameter, headers, HttpCallbackAspect("DELETE", callback, url, parameter, headers), timeout)
    }

    @JvmStatic
    fun delete(url: String?, parameter: Map<String, Any?>?, headers: Map<String, String>? = null, callback: HttpCallback<String>? = null, mainThread: Boolean, timeout: Long = 30000L): Call? {
        return RequestHelper.delete(url, parameter, headers, HttpCallbackAspect("DELETE", callback, url, parameter, headers), mainThread, timeout)
    }

}

/*
 * Gives callers one shared entry point for HTTP requests: each request method asks the shared
 * OkHttpClientContainer to build an OkHttp Call from a URL, query or form parameters or a JSON
 * string, and headers. It then hands that Call to HttpTimeoutCall.Default.execute together with
 * the callback, String as the response type and a timeout, and returns the same Call. The
 * overloads differ only in the builder they pick (GET, DELETE, form, JSON, gzip JSON or form PUT)
 * and in whether they also forward an https flag, a mainThread flag or both. Separately, the
 * object caches a one-time reflection check and passes user-agent and debug-log settings through
 * to OkHttpClientContainer.
 */
package com.sybelio.library.liveroom.http

import com.sybelio.library.liveroom.http.call.HttpTimeoutCall
import com.sybelio.library.liveroom.http.call.OkHttpClientContainer
import okhttp3.Call

object RequestHelper {
    /**
     * Records whether the reflection lookup has already run, so checkHttpManagerNotHttpsMethod
     * performs it at most once per successful completion.
     */
    private var httpManagerNotHttpsMethodExistsCheck = false
    /**
     * Holds the cached lookup result; it only means something once the flag above is true.
     */
    private var httpManagerNotHttpsMethodExists = false

    /**
     * Checks once, by reflection, whether HttpManager offers getNotHttpsClient, and caches the result.
     */
    @JvmStatic
    fun checkHttpManagerNotHttpsMethod(): Boolean {
        // After the first completed check, the cached answer is returned without touching
        // reflection again.
        if(httpManagerNotHttpsMethodExistsCheck){
            return httpManagerNotHttpsMethodExists
        }
        try {
            // Class.forName throws if the class cannot be loaded, and getMethod throws
            // NoSuchMethodException when there is no public no-argument method with that name, so
            // both absent cases end in the catch block.
            if(Class.forName("com.sybelio.network.HttpManager").getMethod("getNotHttpsClient")!=null){
                httpManagerNotHttpsMethodExists = true
            }
        }catch (E : Throwable){
            // Catching Throwable also turns linkage errors into a plain false result instead of
            // letting them reach the caller.
            httpManagerNotHttpsMethodExists = false
        }
        // Marked done after either outcome, so a negative answer is cached as well and the lookup
        // is not retried later.
        httpManagerNotHttpsMethodExistsCheck = true
        return httpManagerNotHttpsMethodExists
    }

    /**
     * One container instance builds every Call made by this object; user agent and debug logging
     * are set through the OkHttpClientContainer class itself rather than through this instance.
     */
    val containerApi = OkHttpClientContainer()

    @JvmStatic
    fun get(
        url: String?,
        parameter: Map<String, Any?>?,
        headers: Map<String, String?>? = null,
        callback: HttpCallback<String>?=null,
        timeout: Long = 30 * 1000
    ): Call? {
        val call =
            containerApi.buildGetCall(url, parameter, headers)
        // String::class.java tells execute what type to hand the callback, and the timeout is
        // forwarded unchanged, defaulting to 30 * 1000 = 30000.
        HttpTimeoutCall.Default.execute(call, callback, String::class.java, timeout)
        // The returned Call is the same object given to execute, so a caller can keep it and use
        // OkHttp's Call.cancel on it.
        return call
    }

    /**
     * Unlike get, callback has no default here, so Kotlin callers must pass one, even if it is
     * null.
     */
    @JvmStatic
    fun post(
        url: String?,
        jsonString: String?,
        headers: Map<String, String?>? = null,
        callback: HttpCallback<String>?,
        timeout: Long = 30 * 1000
    ): Call? {
        val call =
            containerApi.buildPostJsonCall(url, jsonString, headers)
        HttpTimeoutCall.Default.execute(call, callback, String::class.java, timeout)
        return call
    }

    /**
     * The mainThread flag is forwarded as execute's fifth argument; overloads without it leave
     * that choice to execute's own default.
     */
    @JvmStatic
    fun post(
        url: String?,
        jsonString: String?,
        headers: Map<String, String?>? = null,
        callback: HttpCallback<String>?,
        mainThread: Boolean,
        timeout: Long = 30 * 1000
    ): Call? {
        val call =
            containerApi.buildPostJsonCall(url, jsonString, headers)
        HttpTimeoutCall.Default
            .execute(call, callback, String::class.java, timeout, mainThread)
        return call
    }

    /**
     * Same as the JSON post, but the body comes from buildPostGzipJsonCall instead of
     * buildPostJsonCall.
     */
    @JvmStatic
    fun postGzip(
        url: String?,
        jsonString: String?,
        headers: Map<String, String?>? = null,
        callback: HttpCallback<String>?,
        timeout: Long = 30 * 1000
    ): Call? {
        val call =
            containerApi.buildPostGzipJsonCall(url, jsonString, headers)
        HttpTimeoutCall.Default.execute(call, callback, String::class.java, timeout)
        return call
    }

    @JvmStatic
    fun postGzip(
        url: String?,
        jsonString: String?,
        headers: Map<String, String?>? = null,
        callback: HttpCallback<String>?,
        mainThread: Boolean,
        timeout: Long = 30 * 1000
    ): Call? {
        val call =
            containerApi.buildPostGzipJsonCall(url, jsonString, headers)
        HttpTimeoutCall.Default
            .execute(call, callback, String::class.java, timeout, mainThread)
        return call
    }

    /**
     * A String second argument selects this JSON PUT; a Map selects the form PUT further down.
     */
    @JvmStatic
    fun put(
        url: String?,
        jsonString: String?,
        headers: Map<String, String?>? = null,
        callback: HttpCallback<String>?=null,
        timeout: Long = 30 * 1000
    ): Call? {
        val call =
            containerApi.buildPutJsonCall(url, jsonString, headers)
        HttpTimeoutCall.Default.execute(call, callback, String::class.java, timeout)
        return call
    }

    @JvmStatic
    fun put(
        url: String?,
        jsonString: String?,
        headers: Map<String, String?>? = null,
        callback: HttpCallback<String>?=null,
        mainThread: Boolean,
        timeout: Long = 30 * 1000
    ): Call? {
        val call =
            containerApi.buildPutJsonCall(url, jsonString, headers)
        HttpTimeoutCall.Default
            .execute(call, callback, String::class.java, timeout, mainThread)
        return call
    }

    /**
     * Mirrors get: the parameter map goes to buildDeleteCall, and the rest of the flow is the
     * same.
     */
    @JvmStatic
    fun delete(
        url: String?,
        parameter: Map<String, Any?>?,
        headers: Map<String, String?>? = null,
        callback: HttpCallback<String>?=null,
        timeout: Long = 30 * 1000
    ): Call? {
        val call =
            containerApi.buildDeleteCall(url, parameter, headers)
        HttpTimeoutCall.Default.execute(call, callback, String::class.java, timeout)
        return call
    }

    @JvmStatic
    fun delete(
        url: String?,
        parameter: Map<String, Any?>?,
        headers: Map<String, String?>? = null,
        callback: HttpCallback<String>?=null,
        mainThread: Boolean,
        timeout: Long = 30 * 1000
    ): Call? {
        val call =
            containerApi.buildDeleteCall(url, parameter, headers)
        HttpTimeoutCall.Default
            .execute(call, callback, String::class.java, timeout, mainThread)
        return call
    }

    /**
     * Forwards the value unchanged, null included.
     */
    @JvmStatic
    fun setUserAgent(ua: String?) {
        OkHttpClientContainer.setUserAgent(ua)
    }

    @JvmStatic
    fun onDestory() {
    }

    @JvmStatic
    fun get(
        url: String?,
        parameter: Map<String, Any?>?,
        headers: Map<String, String?>? = null,
        https:Boolean,
        callback: HttpCallback<String>?=null,
        timeout: Long = 30 * 1000
    ): Call? {
        // The https flag is passed as the builder's fourth argument; overloads without it use the
        // builder's three-argument form.
        val call =
            containerApi.buildGetCall(
                url,
                parameter,
                headers,
                https
            )
        HttpTimeoutCall.Default.execute(call, callback, String::class.java, timeout)
        return call
    }

    @JvmStatic
    fun post(
        url: String?,
        jsonString: String?,
        headers: Map<String, String?>? = null,
        https:Boolean,
        callback: HttpCallback<String>?,
        timeout: Long = 30 * 1000
    ): Call? {
        val call =
            containerApi.buildPostJsonCall(url, jsonString, headers, https)
        HttpTimeoutCall.Default.execute(call, callback, String::class.java, timeout)
        return call
    }

    @JvmStatic
    fun postGzip(
        url: String?,
        jsonString: String?,
        headers: Map<String, String?>? = null,
        https:Boolean,
        callback: HttpCallback<String>?,
        timeout: Long = 30 * 1000
    ): Call? {
        val call =
            containerApi.buildPostGzipJsonCall(url, jsonString, headers, https)
        HttpTimeoutCall.Default.execute(call, callback, String::class.java, timeout)
        return call
    }

    /**
     * Same name and leading types as the JSON put, so a literal null second argument would be
     * ambiguous between String? and Map? and must be typed. This overload also declares a non-null
     * Call return.
     */
    @JvmStatic
    fun put(
        url: String?,
        parameter: Map<String, Any?>?,
        headers: Map<String, String?>? = null,
        callback: HttpCallback<String>?=null,
        timeout: Long = 30 * 1000
    ): Call {
        val call =
            containerApi.buildPutFormCall(
                url,
                parameter,
                headers
            )
        HttpTimeoutCall.Default.execute(call, callback, String::class.java, timeout)
        return call
    }

    /**
     * 使用okhttp的异步请求方法
     */
    @JvmStatic
    fun get(
        url: String?,
        parameter: Map<String, Any?>?,
        headers: Map<String, String?>? = null,
        https: Boolean,
        callback: HttpCallback<String>?=null,
        mainThread: Boolean,
        timeout: Long = 30 * 1000
    ): Call? {
        // Combines both optional controls: https goes to the builder and mainThread goes to
        // execute.
        val call =
            containerApi.buildGetCall(
                url,
                parameter,
                headers,
                https
            )
        HttpTimeoutCall.Default
            .execute(call, callback, String::class.java, timeout, mainThread)
        return call
    }

    @JvmStatic
    fun post(
        url: String?,
        jsonString: String?,
        headers: Map<String, String?>? = null,
        https:Boolean,
        callback: HttpCallback<String>?,
        mainThread: Boolean,
        timeout: Long = 30 * 1000
    ): Call? {
        val call =
            containerApi.buildPostJsonCall(url, jsonString, headers, https)
        HttpTimeoutCall.Default
            .execute(call, callback, String::class.java, timeout, mainThread)
        return call
    }

    @JvmStatic
    fun postGzip(
        url: String?,
        jsonString: String?,
        headers: Map<String, String?>? = null,
        https:Boolean,
        callback: HttpCallback<String>?,
        mainThread: Boolean,
        timeout: Long = 30 * 1000
    ): Call? {
        val call =
            containerApi.buildPostGzipJsonCall(url, jsonString, headers, https)
        HttpTimeoutCall.Default
            .execute(call, callback, String::class.java, timeout, mainThread)
        return call
    }

    /**
     * Form-body PUT that also forwards mainThread; the body is built from the parameter map rather
     * than a JSON string.
     */
    @JvmStatic
    fun put(
        url: String?,
        parameter: Map<String, Any?>?,
        headers: Map<String, String?>? = null,
        callback: HttpCallback<String>?=null,
        mainThread: Boolean,
        timeout: Long = 30 * 1000
    ): Call {
        val call =
            containerApi.buildPutFormCall(
                url,
                parameter,
                headers
            )
        HttpTimeoutCall.Default
            .execute(call, callback, String::class.java, timeout, mainThread)
        return call
    }

    /**
     * 使用okhttp的异步请求方法
     */
    @JvmStatic
    fun get(
        url: String?,
        parameter: Map<String, Any?>?,
        headers: Map<String, String?>? = null,
        callback: HttpCallback<String>?=null,
        mainThread: Boolean,
        timeout: Long = 30 * 1000
    ): Call? {
        val call =
            containerApi.buildGetCall(url, parameter, headers)
        HttpTimeoutCall.Default
            .execute(call, callback, String::class.java, timeout, mainThread)
        return call
    }

    /**
     * A Map second argument chooses this form POST over the JSON post overloads, which take a
     * String.
     */
    @JvmStatic
    fun post(
        url: String?,
        parameter: Map<String, Any?>?,
        headers: Map<String, String?>? = null,
        callback: HttpCallback<String>?=null,
        timeout: Long = 30 * 1000
    ): Call? {
        val call =
            containerApi.buildPostFormCall(url, parameter, headers)
        HttpTimeoutCall.Default.execute(call, callback, String::class.java, timeout)
        return call
    }

    @JvmStatic
    fun post(
        url: String?,
        parameter: Map<String, Any?>?,
        headers: Map<String, String?>? = null,
        callback: HttpCallback<String>?=null,
        mainThread: Boolean,
        timeout: Long = 30 * 1000
    ): Call? {
        val call =
            containerApi.buildPostFormCall(url, parameter, headers)
        HttpTimeoutCall.Default
            .execute(call, callback, String::class.java, timeout, mainThread)
        return call
    }

    /**
     * Form POST that also forwards the https flag to buildPostFormCall as its fourth argument.
     */
    @JvmStatic
    fun post(
        url: String?,
        parameter: Map<String, Any?>?,
        headers: Map<String, String?>? = null,
        https:Boolean,
        callback: HttpCallback<String>?=null,
        timeout: Long = 30 * 1000
    ): Call? {
        val call =
            containerApi.buildPostFormCall(
                url,
                parameter,
                headers,
                https
            )
        HttpTimeoutCall.Default.execute(call, callback, String::class.java, timeout)
        return call
    }

    @JvmStatic
    fun post(
        url: String?,
        parameter: Map<String, Any?>?,
        headers: Map<String, String?>? = null,
        https:Boolean,
        callback: HttpCallback<String>?=null,
        mainThread: Boolean,
        timeout: Long = 30 * 1000
    ): Call? {
        val call =
            containerApi.buildPostFormCall(
                url,
                parameter,
                headers,
                https
            )
        HttpTimeoutCall.Default
            .execute(call, callback, String::class.java, timeout, mainThread)
        return call
    }

    /**
     * Builds a query string by joining each entry as key=value with "&". The values are not
     * encoded; their string form is used as is. For example, a map of a to 1 and b to null becomes
     * "a=1&b=null". A null or empty map gives "".
     */
    @JvmStatic
    fun getUrlParamsByMap(map: Map<String, Any>?): String? {
        return try {
            if (map == null) {
                return ""
            }
            val sb = StringBuffer()
            // Entries are appended in the map's own iteration order, so the order of the output
            // follows the map implementation.
            for (entry in map.entries) {
                val elem = entry as? Map.Entry<*, *>
                if (elem != null) {
                    // The leading "" forces string concatenation, so a null key or value is
                    // written as the text "null".
                    sb.append("" + elem.key + "=" + elem.value)
                    sb.append("&")
                }
            }
            var query = sb.toString()
            // Every entry adds a trailing "&", so one is trimmed at the end: "a=1&b=null&" becomes
            // "a=1&b=null". An empty map leaves "" untouched.
            if (query.endsWith("&")) {
                query = query.substring(0, query.length - 1)
            }
            return query
        } catch (e: Throwable) {
            // Any exception thrown while building the string, for example from a value's toString,
            // is printed and turned into an empty result instead of being propagated.
            e.printStackTrace()
            ""
        }
    }

    @JvmStatic
    fun setDebugLog(log: Boolean) {
        // Passes the flag straight to OkHttpClientContainer; this object keeps no copy of it.
        OkHttpClientContainer.setDebugLog(log)
    }

}

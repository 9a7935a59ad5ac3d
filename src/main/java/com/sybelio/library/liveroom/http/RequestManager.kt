/*
 * The older request facade of the live room: GET and POST calls that hand the body back as text or
 * as a JSON object, the signed OSS token request, and the query-string builder. Every call goes
 * through RequestHelper with a 10 s timeout.
 */
package com.sybelio.library.liveroom.http

import okhttp3.Call
import org.json.JSONObject
import java.net.URLEncoder

object RequestManager {

    private const val TIMEOUT = 10000L

    private fun jsonCallback(callback: HttpCallback<JSONObject>?): HttpCallback<String> {
        return object : HttpCallback<String> {
            override fun onSuccess(t: String?) {
                val json = try {
                    JSONObject(t ?: "")
                } catch (e: Throwable) {
                    callback?.onFailure(Exception(e))
                    return
                }
                callback?.onSuccess(json)
            }

            override fun onFailure(e: Exception?) {
                callback?.onFailure(e)
            }
        }
    }

    @JvmStatic
    fun getCommonRecvString(url: String?, parameter: Map<String, Any?>?, headers: Map<String, String?>?, callback: HttpCallback<String>?): Call? {
        return RequestHelper.get(url, parameter, headers, callback, TIMEOUT)
    }

    @JvmStatic
    fun getCommonRecvJSONObject(url: String?, parameter: Map<String, Any?>?, callback: HttpCallback<JSONObject>?): Call? {
        return RequestHelper.get(url, parameter, null, jsonCallback(callback), TIMEOUT)
    }

    @JvmStatic
    @JvmOverloads
    fun postCommonRecvJSONObject(url: String?, parameter: Map<String, Any?>?, callback: HttpCallback<JSONObject>? = null): Call? {
        return RequestHelper.post(url, parameter, null, jsonCallback(callback), TIMEOUT)
    }

    /** The OSS upload credentials of the room, asked with the join token in the headers. */
    @JvmStatic
    fun getAliOssToken(url: String?, parameter: Map<String, Any?>?, headers: Map<String, String?>?, callback: HttpCallback<String>?): Call? {
        return RequestHelper.get(url, parameter, headers, callback, TIMEOUT)
    }

    /** "a=1&b=x%20y" from the map, values URL-encoded, in the map's order. */
    @JvmStatic
    fun getUrlParamsByMap(map: Map<String, Any?>?): String {
        if (map == null) {
            return ""
        }
        return map.entries.joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v?.toString() ?: "", "UTF-8") }
    }
}

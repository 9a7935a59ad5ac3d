/*
 * Gives Java and Kotlin callers static HTTP entry points that each forward to RequestHelper,
 * always passing the constant 10000 as the last argument. Most methods only recast the nullable
 * generic maps and pass through the returned okhttp Call. The postCommonRecvJSONObject,
 * getCommonRecvJSONArray and getCommonRecvJSONObject methods instead hand RequestHelper a String
 * callback that parses the body into JSONObject or JSONArray before calling the caller's typed
 * callback. The object keeps no state of its own; user agent, debug logging and teardown also go
 * straight to RequestHelper.
 */
package com.sybelio.library.liveroom.http

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import okhttp3.Call
import org.json.JSONArray
import org.json.JSONObject

//Deprecated 即将废弃，替换方法->RequestHelper

@Deprecated("即将废弃，替换方法 RequestHelper")
object RequestTools {


    @Deprecated("即将废弃，替换方法 RequestHelper.post(url, jsonString, headers, callback, 10000)")
    @JvmStatic
    fun post(url: String, jsonString: String?, headers: Map<out String?, String?>? =null, callback: HttpCallback<String>?): Call? {
        // The cast only relabels the generic type, so because of erasure no entry is checked; a
        // null key or value reaches RequestHelper unchanged, and null headers stay null.
        return RequestHelper.post(url, jsonString, headers as Map<String, String>?, callback, 10000)
    }

    /**
     * Same shape as post, but routed to RequestHelper.postGzip.
     */
    @Deprecated("即将废弃，替换方法 RequestHelper.postGzip(url, jsonString, headers, callback, 10000)")
    @JvmStatic
    fun postGzip(url: String, jsonString: String?, headers: Map<out String?, String?>? =null, callback: HttpCallback<String>?): Call? {
        return RequestHelper.postGzip(url, jsonString, headers as Map<String, String>?, callback, 10000)
    }

    /**
     * The parameter map is recast the same way as the headers, so null entries pass through.
     */
    @Deprecated("即将废弃，替换方法 RequestHelper.get(url, jsonString, headers, callback, 10000)")
    @JvmStatic
    fun get(url: String, parameter: Map<out String?, *>?, headers: Map<out String?, String?>? =null, callback: HttpCallback<String>? = null): Call? {
        return RequestHelper.get(url, parameter as Map<String, Any>?, headers as Map<String, String>?, callback, 10000)
    }

    @Deprecated("即将废弃，替换方法 RequestHelper.put(url, jsonString, headers, callback, 10000)")
    @JvmStatic
    fun put(url: String, jsonString: String?, headers: Map<out String?, String?>? =null, callback: HttpCallback<String>? = null): Call? {
        return RequestHelper.put(url, jsonString, headers as Map<String, String>?, callback, 10000)
    }

    /**
     * Takes a parameter map rather than a JSON body, like get.
     */
    @Deprecated("即将废弃，替换方法 RequestHelper.delete(url, jsonString, headers, callback, 10000)")
    @JvmStatic
    fun delete(url: String, parameter: Map<out String?, *>?, headers: Map<out String?, String?>? =null, callback: HttpCallback<String>? = null): Call? {
        return RequestHelper.delete(url, parameter as Map<String, Any>?, headers as Map<String, String>?, callback, 10000)
    }

    @Deprecated("即将废弃，替换方法 post(url,parameter,headers,callback)")
    @JvmStatic
    @JvmOverloads
    fun postCommonRecvJSONObject(url: String?, parameter: Map<out String?, *>?, callback: HttpCallback<JSONObject>? = null): Call? {
        val call = RequestHelper.post(url, parameter as Map<String, Any>?,null,object : HttpCallback<String>{
            override fun onSuccess(t: String?) {
                //回调前，自己处理异常，可以把这部分的处理放到公共方法里
                val jsonObject = try{
                JSONObject(t)
                }catch (e:Throwable){
                    callback?.onFailure(Exception(e))
                    return
                }
                callback?.onSuccess(jsonObject)

            }

            // Transport failures are passed on as they are, without wrapping.
            override fun onFailure(e: Exception?) {
                callback?.onFailure(e)
            }

        },10000)
        // The caller gets the underlying Call, so it can cancel it; the parsing adapter stays
        // attached to that request.
        return call
    }

    @Deprecated("即将废弃，替换方法 post(url,jsonString,headers,callback)")
    @JvmStatic
    fun postJSONRecvString(url: String?, jsonString: String?, callback: HttpCallback<String>?): Call? {
        return RequestHelper.post(url,jsonString,null,callback,10000)
    }

    @Deprecated("即将废弃，替换方法 post(url,jsonString,headers,callback)")
    @JvmStatic
    fun postJSONObjectRecvString(url: String?, jsonObject: JSONObject?, callback: HttpCallback<String>?): Call? {
        // A null jsonObject becomes a null body through the safe call, not the text "null".
        return RequestHelper.post(url,jsonObject?.toString(),null,callback,10000)
    }

    @Deprecated("即将废弃，替换方法 post(url,parameter,headers,callback)")
    @JvmStatic
    fun postCommonRecvString(url: String?, parameter: Map<out String?, String?>, callback: HttpCallback<String>?): Call? {
        // Copies every entry, including a null key, into a fresh HashMap so the String-valued map
        // can be recast to Map<String, Any>; for example {"a"->"1"} is copied as {"a"->"1"}.
        val map = HashMap<String?,String?>()
        for (key in parameter.keys){
            map[key] = parameter[key]
        }
        return RequestHelper.post(url,map as Map<String, Any>,null,callback,10000)
    }

    @Deprecated("即将废弃，替换方法 RequestHelper.get(url,parameter,headers,callback)")
    @JvmStatic
    fun getCommonRecvJSONArray(url: String?, parameter: Map<out String?, *>?, callback: HttpCallback<JSONArray>?): Call? {
        // Same adapter pattern as postCommonRecvJSONObject, but the body must parse as a JSON
        // array; an object body such as {"k":1} goes to onFailure.
        val call = RequestHelper.get(url, parameter as Map<String, Any>?,null,object :HttpCallback<String>{
            override fun onSuccess(t: String?) {
                //回调前，自己处理异常，可以将这部分的数据处理能力放到公共的里面
                val jsonarray = try{
                    JSONArray(t)
                }catch (e:Throwable){
                    callback?.onFailure(Exception(e))
                    return
                }
                callback?.onSuccess(jsonarray)

            }

            override fun onFailure(e: Exception?) {
                callback?.onFailure(e)
            }

        },10000)
            return call
    }

    @Deprecated("即将废弃，替换方法 get(url,parameter,headers,callback)")
    @JvmStatic
    fun getCommonRecvJSONObject(url: String?, parameter: Map<out String?, *>?, callback: HttpCallback<JSONObject>?): Call? {
        // Same as the array variant, except the body must parse as a JSON object.
        val call =RequestHelper.get(url, parameter as Map<String, Any>?,null,object :HttpCallback<String>{
            override fun onSuccess(t: String?) {
                val jsonobject = try {
                    JSONObject(t)
                } catch (e:Throwable){
                    callback?.onFailure(Exception(e))
                    return
                }
                callback?.onSuccess(jsonobject)

            }

            override fun onFailure(e: Exception?) {
                callback?.onFailure(e)
            }

        },10000)
        return call
    }

    @Deprecated("即将废弃，替换方法 RequestHelper.get(url,parameter,headers,callback)")
    @JvmStatic
    fun getCommonRecvString(url: String?, parameter: Map<out String?, *>?,headers: Map<out String?, String?>?, callback: HttpCallback<String>?): Call? {
        // The only get variant with headers that has no adapter, so the raw body string reaches
        // the callback.
        return RequestHelper.get(url, parameter as Map<String, Any>?, headers as Map<String, String>?,callback,10000)
    }

    /**
     * Not deprecated; adds an https flag ahead of the callback. Kotlin callers who skip headers
     * must name the later arguments, because https has no default.
     */
    @JvmStatic
    fun postGzip(
        url: String,
        jsonString: String?,
        headers: Map<out String?, String?>? = null,
        https: Boolean,
        callback: HttpCallback<String>?
    ): Call? {
        return RequestHelper.postGzip(url, jsonString, headers as Map<String, String>?,https, callback, 10000)
    }

    @JvmStatic
    fun post(
        url: String,
        jsonString: String?,
        headers: Map<out String?, String?>? = null,
        https: Boolean,
        callback: HttpCallback<String>?
    ): Call? {
        return RequestHelper.post(url, jsonString, headers as Map<String, String>?,https, callback, 10000)
    }

    /**
     * Map-body variant of the https post, so a call is picked by the type of its second argument.
     */
    @JvmStatic
    fun post(url: String, parameter: Map<out String?, *>?, headers: Map<out String?, String?>? = null,https: Boolean, callback: HttpCallback<String>? = null): Call? {
        return RequestHelper.post(url, parameter as Map<String, Any>?, headers as Map<String, String>?, https, callback, 10000)
    }

    @JvmStatic
    fun get(url: String, parameter: Map<out String?, *>?, headers: Map<out String?, String?>? = null, https: Boolean, callback: HttpCallback<String>? = null): Call? {
        return RequestHelper.get(url, parameter as Map<String, Any>?, headers as Map<String, String>?, https,callback, 10000)
    }

    /**
     * Unlike the other wrappers, it declares a non-null Call return type.
     */
    @Deprecated("即将废弃，替换方法 RequestHelper.put(url, jsonString, headers, callback, 10000)")
    @JvmStatic
    fun put(url: String, parameter: Map<out String?, *>?, headers: Map<out String?, String?>? = null, callback: HttpCallback<String>? = null): Call {
        return RequestHelper.put(url, parameter as Map<String, Any>?, headers as Map<String, String>?, callback, 10000)
    }

    /**
     * Map-body post without the https flag.
     */
    @Deprecated("即将废弃，替换方法 RequestHelper.post(url, jsonString, headers, callback, 10000)")
    @JvmStatic
    fun post(url: String, parameter: Map<out String?, *>?, headers: Map<out String?, String?>? = null, callback: HttpCallback<String>? = null): Call? {
        return RequestHelper.post(url, parameter as Map<String, Any>?, headers as Map<String, String>?, callback, 10000)
    }


    /**
     * These three setters and teardown calls only delegate and keep no copy of the value here.
     */
    @Deprecated("即将废弃，替换方法 RequestHelper.setUserAgent()")
    @JvmStatic
    fun setUserAgent(ua: String?) {
        RequestHelper.setUserAgent(ua)
    }

    @Deprecated("即将废弃，替换方法 RequestHelper.setDebugLog()")
    @JvmStatic
    fun setDebugLog(log: Boolean) {
        RequestHelper.setDebugLog(log)
    }

    @Deprecated("即将废弃，替换方法 RequestHelper.onDestory()")
    @JvmStatic
    fun onDestory() {
        RequestHelper.onDestory()
    }
}

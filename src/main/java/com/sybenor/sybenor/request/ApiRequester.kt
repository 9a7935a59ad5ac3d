/*
 * Sends platform requests synchronously. Each public method fills common parameters into the
 * caller's map, gets a URL and body from RequestUtils.buildRequest, fetches the raw text with
 * requestRaw, and parses it with Gson into the given class. The two paths differ only in how
 * common parameters are filled and in which error listener receives network errors. Empty
 * responses and parse failures are reported through RequestErrorReporter and return null.
 */
package com.sybenor.sybenor.request

import android.util.Pair
import com.sybelio.download.update.config.AppBaseLayoutConfig
import com.sybelio.manager.DeviceInfoManager
import com.sybelio.network.HttpUtils
import com.sybelio.utils.ContextProvider
import com.sybelio.utils.GsonUtils
import com.sybelio.utils.NativeUtil
import com.sybelio.utils.Utils
import app.prefs.AppConfigStore
import java.io.Serializable
import okhttp3.RequestBody

/**
 * 平台接口请求器
 */
object ApiRequester {


    /**
     * Mutates the caller's map in place. The sig value is an MD5 of the map's toString taken
     * before the other common keys are added, so it covers only keys already present. HashMap
     * toString order follows hashing, not insertion.
     */
    private fun addCommonParams(params: HashMap<String, Serializable>) {
        params["sig"] = NativeUtil.md5(params.toString())
        params["sys"] = "android"
        params["ver"] = Utils.getVersionName(ContextProvider.getApplicationContext())
        val metaData = Utils.getMetaData(ContextProvider.getApplicationContext(), "UMENG_CHANNEL")
        // Falls back to a fixed channel value when the UMENG_CHANNEL meta-data is empty.
        params["channel"] = if (Utils.isStringEmpty(metaData)) "100101" else metaData
        // yqid is added only after the licence has been shown.
        if (AppConfigStore.isLicenceShown()) {
            params["yqid"] = DeviceInfoManager.getDeviceInfo().deviceId
        }
        params["app_product_id"] = AppBaseLayoutConfig.getProductId()
    }


    /**
     * Returns the parsed object, or null when the response is null, empty or fails to parse.
     * Common parameters here come from RequestUtils.fillCommonParams, not addCommonParams.
     */
    fun <T>request(api: String, params: HashMap<String, Serializable>, clazz: Class<T>, method: HttpUtils.HttpMethod):T? {
        //公参
        RequestUtils.fillCommonParams(params)
        //构建request
        val requestConfig = RequestUtils.RequestConfig<T>().apply {
            this.api = api
            this.params = params
            this.method = method
            this.responseClass = clazz
            this.useBaseUrl = false
        }
        val pair: Pair<*, *> = RequestUtils.buildRequest(requestConfig)
        // These casts throw ClassCastException if the pair holds other types.
        val request = pair.first as String
        val body = pair.second as RequestBody

        val rawData = RequestUtils.requestRaw(request, method,
                ApiErrorLogListener(api),
                body,"",null)
        if (rawData == null || rawData.isEmpty()) {
            RequestErrorReporter.reportNativeError("平台接口失败 rawData.empty ", "$api>>>$rawData")
        } else {
            try {
                return GsonUtils.getGsson().fromJson(rawData, clazz)
            } catch (e: Throwable) {
                e.printStackTrace()
                RequestErrorReporter.reportNativeError("平台接口失败 Gson解析失败${e.message}", "$api>>>$rawData")
            }
        }
        return null
    }


    /**
     * Same flow as request, but addCommonParams adds the sig, and network errors go to
     * ApiErrorReportListener.
     */
    fun <T> requestWithSignature(api: String, params: HashMap<String, Serializable>, clazz: Class<T>, method: HttpUtils.HttpMethod): T? {
        //公参
        addCommonParams(params)
        //构建request
        val requestConfig = RequestUtils.RequestConfig<T>().apply {
            this.api = api
            this.params = params
            this.method = method
            this.responseClass = clazz
            this.useBaseUrl = false
        }
        val pair: Pair<*, *> = RequestUtils.buildRequest(requestConfig)
        val request = pair.first as String
        val body = pair.second as RequestBody

        val rawData = RequestUtils.requestRaw(request, method,
                ApiErrorReportListener(api),
                body,"",null)
        if (rawData == null || rawData.isEmpty()) {
            RequestErrorReporter.reportNativeError("平台接口失败 rawData.empty ", "$api>>>$rawData")
        } else {
            try {
                return GsonUtils.getGsson().fromJson(rawData, clazz)
            } catch (e: Throwable) {
                e.printStackTrace()
                RequestErrorReporter.reportNativeError("平台接口失败 Gson解析失败${e.message}", "$api>>>$rawData")

            }
        }
        return null
    }

}

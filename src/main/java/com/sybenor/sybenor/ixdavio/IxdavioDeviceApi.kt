/*
 * Calls three device endpoints (bind, list and unbind) on the host chosen by BeidaHostConfig, and
 * each public method returns the parsed response or null. Bind and unbind share postRequest. It
 * builds a JSON body from the endpoint's parameters plus the common parameters, posts it through
 * RequestUtils.requestRaw with a listener that does nothing, and parses the returned text with
 * Gson into the requested class. Listing goes through ApiRequester as a GET instead. In the POST
 * path, a null reply, empty text or a parse error all become null, so callers cannot tell these
 * cases apart.
 */
package com.sybenor.sybenor.ixdavio

import com.sybelio.network.HttpUtils
import com.sybelio.network.api.NetworkError
import com.sybelio.network.api.NetworkResponse
import com.sybelio.network.api.ResponseListener
import com.sybelio.utils.GsonUtils
import com.sybenor.sybenor.request.ApiRequester
import com.sybenor.sybenor.request.RequestUtils
import java.io.Serializable
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.json.JSONObject

object IxdavioDeviceApi {

    private const val BIND_API = "/api/yati/app/bind"
    private const val DEVICES_API = "/api/yati/app/devices"
    private const val UNBIND_API = "/api/yati/app/unbind"

    /**
     * bindCode is sent as a JSON number, and the result is null whenever postRequest gives null.
     */
    fun bindDevice(bindCode: Int): IxdavioDeviceBindResponse? {
        return postRequest(
            api = BIND_API,
            requestParams = hashMapOf("bindCode" to bindCode),
            responseClass = IxdavioDeviceBindResponse::class.java
        )
    }

    fun listDevices(): IxdavioDeviceListResponse? {
        val url = BeidaHostConfig.getBaseUrl() + DEVICES_API
        // This endpoint takes no parameters of its own, so the map is passed empty.
        val requestParams = HashMap<String, Serializable>()
        return ApiRequester.request(
            url,
            requestParams,
            IxdavioDeviceListResponse::class.java,
            HttpUtils.HttpMethod.HTTP_METHOD_GET
        )
    }

    fun unbindDevice(sn: String): IxdavioDeviceUnbindResponse? {
        return postRequest(
            api = UNBIND_API,
            requestParams = hashMapOf("sn" to sn),
            responseClass = IxdavioDeviceUnbindResponse::class.java
        )
    }

    private fun <T> postRequest(
        api: String,
        requestParams: HashMap<String, Serializable>,
        responseClass: Class<T>
    ): T? {
        val url = BeidaHostConfig.getBaseUrl() + api
        val body = buildJsonBody(requestParams)
        val headers = HashMap<String, Serializable>()
        // This header matches the media type given to the body in buildJsonBody.
        headers["Content-Type"] = "application/json;charset=UTF-8"

        // The result comes only from the returned text, because the listener's callbacks ignore
        // what they receive.
        val responseText = RequestUtils.requestRaw(
            url,
            HttpUtils.HttpMethod.HTTP_METHOD_POST,
            IxdavioDeviceApiListener(),
            body,
            "",
            headers
        ) ?: return null

        if (responseText.isEmpty()) return null
        // runCatching turns a Gson exception on malformed text into a null result instead of
        // letting it propagate.
        return runCatching {
            GsonUtils.getGsson().fromJson(responseText, responseClass)
        }.getOrNull()
    }

    private fun buildJsonBody(requestParams: HashMap<String, Serializable>): RequestBody {
        // The common parameters are added into the caller's map before serializing, so that map is
        // changed and the body carries both sets of keys.
        RequestUtils.fillCommonParams(requestParams)
        val json = JSONObject()
        requestParams.forEach { entry ->
            json.put(entry.key, entry.value)
        }
        return RequestBody.create(
            "application/json;charset=UTF-8".toMediaTypeOrNull(),
            json.toString()
        )
    }

    /**
     * Both callbacks discard their argument; it exists only to satisfy requestRaw's signature.
     */
    private class IxdavioDeviceApiListener : ResponseListener {
        override fun onApiCompleted(networkResponse: NetworkResponse?) = Unit
        override fun onApiError(networkError: NetworkError?) = Unit
    }
}

/*
 * Obtains an upload URL from the backend, commits each uploaded image to a commit API, and turns
 * the outcome into a result JSON string. createUploadConfig makes a blocking GET for the upload
 * URL and wraps it in a PhotoUploadConfig. After the images are uploaded, commitImages posts each
 * URI in turn and collects the final URLs. buildResult or buildFailureResult then serialises the
 * request fields and those URLs. The object holds no mutable state, and every failed call surfaces
 * as an IllegalStateException carrying the server's "info" or the request error message.
 */
package com.sybenor.sybenor.ixdavio

import com.sybelio.network.HttpUtils
import com.sybenor.sybenor.photoupload.model.PhotoUploadConfig
import com.sybenor.sybenor.request.RequestUtils
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import java.io.Serializable
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject

object IxdavioPhotoUploader {

    /**
     * The endpoint path goes to requestWithBaseUrl with the base URL passed separately, while
     * postCommit joins the base URL and the commit path itself.
     */
    private const val EDGE_UPLOAD_ENDPOINT_API = "/api/yati/app/upload/endpoint?mime=image%2Fjpeg"
    private const val EDGE_UPLOAD_COMMIT_API = "/api/yati/app/upload/commit"

    /**
     * Within this object only ERROR_CODE_PARTIAL_FAILED is set automatically, by buildResult; the
     * other codes reach the JSON only through buildFailureResult's errCode argument.
     */
    const val ERROR_CODE_CANCEL = "cancel"
    const val ERROR_CODE_COMMIT_FAILED = "commit_failed"
    const val ERROR_CODE_CONFIG_FAILED = "config_failed"
    const val ERROR_CODE_NO_SUCCESS = "no_success"
    const val ERROR_CODE_PARTIAL_FAILED = "partial_failed"

    // ── 构造 uploadConfig ─────────────────────────────────────────────

    @JvmStatic
    fun createUploadConfig(request: IxdavioPhotoUploadRequest): PhotoUploadConfig {
        // This is a blocking call, and any exception it throws (including a JSONException from a
        // malformed body) leaves createUploadConfig without building a config.
        val uploadUrl = fetchEndpoint()
        return PhotoUploadConfig(
            uploadUrl = uploadUrl,
            uploadEndpointApi = EDGE_UPLOAD_ENDPOINT_API,
            uploadBaseUrl = BeidaHostConfig.getBaseUrl(),
            maxPhotoCount = request.maxPhotoCount,
            extraParams = mapOf("type" to "ixdavio"),
        )
    }

    // ── Endpoint 请求 ─────────────────────────────────────────────────

    private fun fetchEndpoint(): String {
        val response = RequestUtils.requestWithBaseUrl(
            EDGE_UPLOAD_ENDPOINT_API,
            hashMapOf(),
            JSONObject::class.java,
            HttpUtils.HttpMethod.HTTP_METHOD_GET,
            BeidaHostConfig.getBaseUrl(),
        )
        // The raw originData text is parsed here instead of a typed body, so the success flag and
        // URL fields can be read directly.
        val originData = response.originData
        if (originData.isNullOrEmpty()) {
            throw IllegalStateException(response.error?.mErrorMessage ?: "获取上传地址失败")
        }
        val json = JSONObject(originData)
        // A missing "success" key counts as false, and a non-empty server "info" takes precedence
        // over the request error message.
        if (!json.optBoolean("success", false)) {
            throw IllegalStateException(
                json.optString("info").ifEmpty { response.error?.mErrorMessage ?: "获取上传地址失败" }
            )
        }
        return extractUploadUrl(json) ?: throw IllegalStateException("上传地址为空")
    }

    private fun extractUploadUrl(responseJson: JSONObject): String? {
        // pick treats a missing key and an empty string the same way, so either one moves the
        // search on to the next candidate.
        fun JSONObject.pick(key: String): String? = optString(key).takeIf { it.isNotEmpty() }

        // Top-level keys are checked before the nested "data" ones, so
        // {"uploadUrl":"b","data":{"url":"a"}} yields "b".
        responseJson.pick("url")?.let { return it }
        responseJson.pick("uploadUrl")?.let { return it }
        responseJson.optJSONArray("uris")?.takeIf { it.length() > 0 }?.optString(0)?.takeIf { it.isNotEmpty() }?.let { return it }
        responseJson.optJSONObject("data")?.apply {
            pick("url")?.let { return it }
            pick("uploadUrl")?.let { return it }
            pick("endpoint")?.let { return it }
            optJSONArray("uris")?.takeIf { it.length() > 0 }?.optString(0)?.takeIf { it.isNotEmpty() }?.let { return it }
        }
        // This matches only when "data" is a plain string; an object under "data" stringifies
        // starting with "{" and is skipped.
        responseJson.optString("data").takeIf { it.startsWith("http") }?.let { return it }
        return null
    }

    // ── 批量 commit ───────────────────────────────────────────────────

    /**
     * 逐一 commit [uploadedImageUriList] 中每个图片，返回结果 URL 列表。
     * 任意一张失败会抛出异常，由调用方决定是否整体中断。
     */
    @JvmStatic
    fun commitImages(request: IxdavioPhotoUploadRequest, uploadedImageUriList: List<String>): List<String> =
        uploadedImageUriList.map { uploadedImageUri -> commitImage(request, uploadedImageUri) }

    private fun commitImage(request: IxdavioPhotoUploadRequest, uploadedImageUri: String): String {
        val params = linkedMapOf<String, String>().apply {
            put("uri", uploadedImageUri)
            // capturedAt is the time of this commit call in epoch milliseconds, and paperId is
            // sent only when it is non-null and non-empty.
            put("capturedAt", System.currentTimeMillis().toString())
            put("captureType", request.captureType)
            request.paperId?.takeIf { it.isNotEmpty() }?.let { put("paperId", it) }
        }

        // The response gets the same empty-body and success-flag checks as fetchEndpoint.
        val body = postCommit(params)
        val originData = body.originData
        if (originData.isNullOrEmpty()) {
            throw IllegalStateException(body.error?.mErrorMessage ?: "提交图片失败")
        }
        val json = JSONObject(originData)
        if (!json.optBoolean("success", false)) {
            throw IllegalStateException(
                json.optString("info").ifEmpty { body.error?.mErrorMessage ?: "提交图片失败" }
            )
        }
        // If the server returns no usable URI, the uploaded URI is kept; for example,
        // {"success":true} returns the input URI unchanged.
        return extractDirectUri(json) ?: uploadedImageUri
    }

    private fun postCommit(params: LinkedHashMap<String, String>): RespBody<XueError, JSONObject> {
        val body = RequestUtils.RequestConfig<JSONObject>().apply {
            api = BeidaHostConfig.getBaseUrl() + EDGE_UPLOAD_COMMIT_API
            // The query params stay empty because the whole payload travels in postBody, and
            // useBaseUrl is false because api already holds the full URL.
            this.params = hashMapOf()
            responseClass = JSONObject::class.java
            method = HttpUtils.HttpMethod.HTTP_METHOD_POST
            useBaseUrl = false
            postBody = buildRequestBody(params)
            headers = hashMapOf("Content-Type" to "application/json;charset=UTF-8")
        }
        return RequestUtils.executeRequest(body)
    }

    /**
     * The lookup order is top-level "uri", then "data.uri", then a "data" string that starts with
     * "http".
     */
    private fun extractDirectUri(responseJson: JSONObject): String? {
        responseJson.optString("uri").takeIf { it.isNotEmpty() }?.let { return it }
        responseJson.optJSONObject("data")?.optString("uri")?.takeIf { it.isNotEmpty() }?.let { return it }
        responseJson.optString("data").takeIf { it.startsWith("http") }?.let { return it }
        return null
    }

    @JvmStatic
    fun buildResult(
        request: IxdavioPhotoUploadRequest,
        imageUrls: List<String>,
        failedCount: Int,
    ): String {
        // Success requires failedCount to be exactly zero. For example, 3 URLs with failedCount 1
        // give success false and partial_failed, yet the 3 URLs are still listed in pictures.
        val success = failedCount == 0
        val errCode = if (success) "" else ERROR_CODE_PARTIAL_FAILED
        val errMsg = if (success) "" else "部分图片上传失败"
        return buildResultJson(
            request = request,
            imageUrls = imageUrls,
            failedCount = failedCount,
            success = success,
            errCode = errCode,
            errMsg = errMsg,
        )
    }

    /**
     * A failure result has an empty pictures array and reports failedCount 0, whatever the error.
     */
    @JvmStatic
    fun buildFailureResult(request: IxdavioPhotoUploadRequest, errCode: String, errMsg: String): String =
        buildResultJson(
            request = request,
            imageUrls = emptyList(),
            failedCount = 0,
            success = false,
            errCode = errCode,
            errMsg = errMsg,
        )

    private fun buildResultJson(
        request: IxdavioPhotoUploadRequest,
        imageUrls: List<String>,
        failedCount: Int,
        success: Boolean,
        errCode: String,
        errMsg: String,
    ): String = JSONObject().apply {
        put("photoId", request.photoId)
        // A null paperId is written as an empty string, so the key is always present.
        put("paperId", request.paperId.orEmpty())
        put("captureType", request.captureType)
        put("success", success)
        put("errCode", errCode)
        put("errMsg", errMsg)
        put("failedCount", failedCount)
        put("pictures", buildPicturesArray(imageUrls))
    }.toString()

    /**
     * Every entry is marked successful, uses the same URL for url and thumb_url, and has an empty
     * id.
     */
    private fun buildPicturesArray(imageUrls: List<String>): JSONArray = JSONArray().apply {
        imageUrls.forEach { imageUrl ->
            put(
                JSONObject().apply {
                    put("id", "")
                    put("url", imageUrl)
                    put("thumb_url", imageUrl)
                    put("success", true)
                    put("errCode", "")
                    put("errMsg", "")
                }
            )
        }
    }

    // ── RequestBody ───────────────────────────────────────────────────

    private fun buildRequestBody(params: LinkedHashMap<String, String>): RequestBody {
        // The map is widened to Serializable values so it can be passed to fillCommonParams. That
        // call mutates the map in place, so whatever it adds is sent alongside the commit fields.
        val commonParams = hashMapOf<String, Serializable>().apply {
            putAll(params)
        }
        RequestUtils.fillCommonParams(commonParams)
        val bodyJson = JSONObject().apply {
            commonParams.entries.forEach { (key, value) ->
                put(key, value)
            }
        }
        // The media type matches the Content-Type header that postCommit sets.
        return RequestBody.create(
            "application/json;charset=UTF-8".toMediaTypeOrNull(),
            bodyJson.toString()
        )
    }
}

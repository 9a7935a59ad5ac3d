/*
 * Uploads one local photo and resolves with the remote image URL, choosing one of two routes from
 * config. If an upload endpoint is configured, or uploadUrl looks like an OSS signed address,
 * OkHttp PUTs the file to a presigned address fetched from the endpoint, or to uploadUrl itself.
 * Otherwise the file goes through SignedApiUploadRequest, and the URL is read from its JSON reply.
 * Either route ends as a Result delivered through one continuation, and uploadWithRetry wraps this
 * for one extra try.
 */
package com.sybenor.sybenor.photoupload.repository

import com.google.gson.Gson
import com.sybelio.download.CompletedResource
import com.sybelio.download.GetResourcesObserver
import com.sybelio.network.HttpManager
import com.sybelio.network.HttpUtils
import com.sybelio.statuscode.StatusMessage
import com.sybelio.utils.GsonUtils
import com.sybenor.sybenor.photoupload.model.PhotoItem
import com.sybenor.sybenor.photoupload.model.PhotoUploadConfig
import com.sybenor.sybenor.request.RequestUtils
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.takeimage.ApiResponse
import com.sybenor.sybenor.takeimage.FileInfo
import com.sybenor.sybenor.takeimage.MediaRecordInfo
import com.sybenor.sybenor.takeimage.SignedApiUploadRequest
import com.sybenor.sybenor.takeimage.UploadParameter
import com.sybenor.sybenor.utils.AppLogger
import java.io.File
import kotlin.coroutines.resume
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject

/**
 * 图片上传仓库 - 复用 take-image 库的现有上传逻辑
 */
class PhotoUploadRepository(private val config: PhotoUploadConfig) {

    companion object {
        private const val TAG = "PhotoUploadRepository"
    }

    /**
     * 从上传信息响应中提取预签名上传地址
     */
    private fun extractUploadUrl(responseJson: JSONObject): String? {
        // Keys are tried in a fixed order and the first non-empty string wins: top-level url,
        // uploadUrl and uris[0], then the same keys inside a data object plus data.endpoint, and
        // last a data string starting with http. optString returns an empty string for a missing
        // key, which the isNotEmpty filters skip.
        responseJson.optString("url").takeIf { it.isNotEmpty() }?.let { return it }
        responseJson.optString("uploadUrl").takeIf { it.isNotEmpty() }?.let { return it }

        val uris = responseJson.optJSONArray("uris")
        if (uris != null && uris.length() > 0) {
            uris.optString(0).takeIf { it.isNotEmpty() }?.let { return it }
        }

        val data = responseJson.optJSONObject("data")
        if (data != null) {
            data.optString("url").takeIf { it.isNotEmpty() }?.let { return it }
            data.optString("uploadUrl").takeIf { it.isNotEmpty() }?.let { return it }
            data.optString("endpoint").takeIf { it.isNotEmpty() }?.let { return it }
            val dataUris = data.optJSONArray("uris")
            if (dataUris != null && dataUris.length() > 0) {
                dataUris.optString(0).takeIf { it.isNotEmpty() }?.let { return it }
            }
        }

        // A data object with no URL stringifies to JSON starting with a brace, so it fails this
        // check.
        responseJson.optString("data").takeIf { it.startsWith("http") }?.let { return it }

        return null
    }

    /**
     * 获取预签名上传地址
     */
    private fun fetchPresignedUrl(fallbackUrl: String): String {
        val endpoint = config.uploadEndpointApi
        val baseUrl = config.uploadBaseUrl
        // Without both an endpoint and a base URL, no request is made and the fallback (uploadUrl)
        // becomes the PUT target directly.
        if (endpoint.isNullOrEmpty() || baseUrl.isNullOrEmpty()) {
            return fallbackUrl
        }

        val respBody = RequestUtils.requestWithBaseUrl(
            endpoint,
            HashMap<String, java.io.Serializable>(),
            JSONObject::class.java,
            HttpUtils.HttpMethod.HTTP_METHOD_GET,
            baseUrl
        )

        val responseStr = respBody.originData
        if (responseStr.isNullOrEmpty()) {
            val error = respBody.error as? XueError
            throw IllegalStateException(error?.mErrorMessage ?: "获取上传地址失败")
        }

        val json = JSONObject(responseStr)
        // The reply must carry success true. Otherwise the exception text is its info field, else
        // the request error, else a default message. putToPresignedUrl turns any of these throws
        // into a failed Result.
        if (!json.optBoolean("success", false)) {
            throw IllegalStateException(
                json.optString("info").ifEmpty {
                    (respBody.error as? XueError)?.mErrorMessage ?: "获取上传地址失败"
                }
            )
        }

        val url = extractUploadUrl(json)
        if (!url.isNullOrEmpty()) {
            return url
        }

        throw IllegalStateException("上传地址为空")
    }

    private fun isOssUrl(url: String): Boolean {
        // Both markers must appear, the host fragment and the access-key query parameter, so a
        // plain OSS address without that parameter does not pick the presigned route.
        return url.contains("oss-") && url.contains("OSSAccessKeyId=")
    }

    /**
     * 从上传返回的 JSON 中提取图片地址（data.url / data.imageUrl / data.src 或字符串 data）
     */
    private fun parseUrlFromJson(jsonData: String): String {
        return try {
            val gson = Gson()
            @Suppress("UNCHECKED_CAST")
            val map = gson.fromJson(jsonData, Map::class.java) as Map<String, Any?>
            val data = map["data"]
            if (data is Map<*, *>) {
                @Suppress("UNCHECKED_CAST")
                val dataMap = data as Map<String, Any?>
                (dataMap["url"] ?: dataMap["imageUrl"] ?: dataMap["src"])?.toString() ?: ""
            } else if (data is String) {
                data
            } else {
                ""
            }
        } catch (_: Exception) {
            ""
        }
    }

    private fun checkPresignedAvailable(): Boolean {
        // A non-null but empty endpoint still selects the presigned route, where fetchPresignedUrl
        // then falls back to uploadUrl.
        return config.uploadEndpointApi != null || isOssUrl(config.uploadUrl)
    }

    /**
     * 预签名 URL 上传 - 使用 OkHttp 同步 PUT 上传
     */
    private fun putToPresignedUrl(file: File): Result<String> {
        return try {
            // A fresh address is fetched on every attempt, so a retry repeats the GET as well.
            val presignedUrl = fetchPresignedUrl(config.uploadUrl)

            val mediaType = "image/jpeg".toMediaTypeOrNull()
            val request = Request.Builder()
                .url(presignedUrl)
                .header("Connection", "close")
                .put(RequestBody.create(mediaType, file))
                .build()

            // execute() is synchronous, so this route blocks the thread that entered uploadPhoto
            // until the PUT finishes.
            val response = HttpManager.getOkHttpClient().newCall(request).execute()

            response.use {
                if (it.isSuccessful) {
                    // The returned URL is the presigned address with everything from the first
                    // question mark onward removed. An address without one is kept whole.
                    val resultUrl = presignedUrl.substringBefore("?")
                    AppLogger.debugTagged(TAG, "Presigned upload success: $resultUrl")
                    Result.success(resultUrl)
                } else {
                    // The error body is read only for the log; the failure carries just the HTTP
                    // code.
                    val errorMessage = it.body?.string() ?: ""
                    AppLogger.errorTagged(TAG, "Presigned upload failed, code=${it.code}, message=$errorMessage")
                    Result.failure(Exception("上传失败: ${it.code}"))
                }
            }
        } catch (e: Exception) {
            AppLogger.errorTagged(TAG, "Presigned upload exception: ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * 上传单张照片
     */
    suspend fun uploadPhoto(photoItem: PhotoItem): Result<String> {
        return suspendCancellableCoroutine { continuation ->
            try {
                AppLogger.debugTagged(TAG, "Uploading photo: ${photoItem.localPath}")

                val file = File(photoItem.localPath)
                // A missing file fails at once without touching the network.
                if (!file.exists()) {
                    continuation.resume(Result.failure(Exception("文件不存在: ${photoItem.localPath}")))
                    return@suspendCancellableCoroutine
                }

                if (checkPresignedAvailable()) {
                    val result = putToPresignedUrl(file)
                    continuation.resume(result)
                    return@suspendCancellableCoroutine
                }

                // 通过签名接口上传
                val listFilePaths = listOf(photoItem.localPath)
                val listFileInfo = listOf(
                    FileInfo().apply {
                        type = MediaRecordInfo.TYPE_IMAGE
                        size = file.length()
                    }
                )

                val uploadParameter = UploadParameter(
                    config.extraParams?.let { GsonUtils.getGsson().toJson(it) } ?: "",
                    listFilePaths,
                    GsonUtils.getGsson().toJson(listFileInfo),
                    MediaRecordInfo.TYPE_IMAGE
                )

                SignedApiUploadRequest.upload(
                    uploadParameter,
                    object : GetResourcesObserver {
                        override fun onProgress(progress: Int, url: String?) {
                        }

                        override fun onResourcesCompleted(url: String?, resource: CompletedResource?) {
                            if (resource == null) {
                                continuation.resume(Result.failure(Exception("上传返回为空")))
                                return
                            }

                            try {
                                val response = Gson().fromJson(resource.data, ApiResponse::class.java)
                                // Success requires ApiResponse.result to equal success. The same
                                // data is then parsed again as a map to find the URL.
                                if ("success" == response.result) {
                                    val resultUrl = parseUrlFromJson(resource.data)
                                    AppLogger.debugTagged(TAG, "Upload success: $resultUrl")
                                    continuation.resume(Result.success(resultUrl))
                                } else {
                                    val errorMsg = response.message ?: "上传失败"
                                    AppLogger.errorTagged(TAG, "Upload failed: $errorMsg")
                                    continuation.resume(Result.failure(Exception(errorMsg)))
                                }
                            } catch (e: Exception) {
                                AppLogger.errorTagged(TAG, "Parse response failed: ${e.message}")
                                continuation.resume(Result.failure(Exception("解析返回数据失败")))
                            }
                        }

                        override fun onResourcesError(url: String?, errorMessage: StatusMessage?) {
                            // A missing status gives -1, and only the code reaches the caller.
                            val statusCode = errorMessage?.statusCode ?: -1
                            AppLogger.errorTagged(TAG, "Upload error, code=$statusCode")
                            continuation.resume(Result.failure(Exception("上传错误: $statusCode")))
                        }
                    },
                    config.uploadUrl
                )
            } catch (e: Exception) {
                // This catches exceptions thrown while building or starting either upload. The
                // completion callback has its own catch for parse errors.
                AppLogger.errorTagged(TAG, "Upload exception: ${e.message}")
                continuation.resume(Result.failure(e))
            }
        }
    }

    /**
     * 带重试机制的上传：失败后等待 1 秒再试一次
     */
    suspend fun uploadWithRetry(photoItem: PhotoItem): Result<String> {
        // There are at most two attempts, and the second result is returned whether or not it
        // succeeds. delay throws CancellationException if the caller is cancelled during the wait.
        val firstAttempt = uploadPhoto(photoItem)
        if (firstAttempt.isSuccess) {
            return firstAttempt
        }

        AppLogger.debugTagged(TAG, "First attempt failed, retrying in 1s...")
        delay(1000)

        return uploadPhoto(photoItem)
    }
}

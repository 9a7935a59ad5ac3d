/*
 * Holds the network calls for the photo-correction feature, and turns Glide loads and the OSS
 * upload callback into suspend functions. The list of OCR types is cached as JSON in shared
 * preferences. A cache hit in getOcrTypeData returns at once and calls prefetchOcrTypes.
 * prefetchOcrTypes refreshes the cache in the background, throttled by the in-memory
 * lastFetchTime. The other request builders add only the arguments that are non-null and
 * non-empty, then post or get through RequestUtils.
 */
package com.sybenor.sybenor.correct.repo

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.Rotate
import com.bumptech.glide.request.target.Target
import com.sybelio.aliupload.CommonAliUploadNewManager
import com.sybelio.network.HttpUtils
import com.sybelio.utils.GsonUtils
import com.sybelio.utils.NativeUtil
import com.sybelio.utils.SharedPreferencesManager
import com.sybelio.utils.Utils
import com.sybenor.sybenor.correct.model.CorrectUploadOssData
import com.sybenor.sybenor.correct.model.JztCorrectOcrData
import com.sybenor.sybenor.correct.model.JztCorrectOcrSubmitData
import com.sybenor.sybenor.correct.model.JztCorrectOcrTypeDatas
import com.sybenor.sybenor.correct.utils.JsonExclusion
import com.sybenor.sybenor.ext.launchInScope
import com.sybenor.sybenor.request.RequestUtils
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import java.io.ByteArrayOutputStream
import java.io.Serializable
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.withContext

object JztCorrectRepository {
    /** 阿里云上传业务标识 */
    const val UPLOAD_BIZ_TAG = "17aixue-rabbit"
    /**
     * This value lives only in memory and starts at 0. So the first prefetchOcrTypes call in each
     * process passes the age check.
     */
    private var lastFetchTime: Long = 0

    /**
     * This is the preference key under "shared_preferences_set" that both the cache write and the
     * cache read use. Changing it points all of them at a different entry.
     */
    @JvmField
    var ocrTypeCacheKey = "SP_CORRECT_OCR_TYPE_JSON"

    @JvmStatic
    fun prefetchOcrTypes() {
        val jsonStr = SharedPreferencesManager.getString(
                "shared_preferences_set",
                ocrTypeCacheKey,
                "") ?: ""
        val currentTimeMillis = System.currentTimeMillis()
        // Refresh when the last fetch is older than 180000 ms, or when the cache is empty.
        // Example: with the last fetch at t and a non-empty cache, a call at t+120000 is skipped
        // and a call at t+180001 fetches.
        if (currentTimeMillis - lastFetchTime > 3 * 60 * 1000L || jsonStr.isNullOrEmpty()) {
            // The timestamp is set before the launch. This way, calls made while a request is
            // still running do not start a second request.
            lastFetchTime = currentTimeMillis
            MainScope().launchInScope({
                withContext(Dispatchers.IO) {
                    // forceRequest=true skips the cache branch. This stops the refresh from
                    // reading the cache and calling prefetchOcrTypes again. The result is
                    // discarded; only the cache write matters.
                    getOcrTypeData(forceRequest = true)
                }
            })
        }
    }

    /**
     * 拍照校对作业类型获取
     */
    @JvmStatic
    suspend fun getOcrTypeData(forceRequest: Boolean = false): RespBody<XueError, JztCorrectOcrTypeDatas> {
        if (forceRequest) {
            val params = HashMap<String, Serializable>()

            val respBody = RequestUtils.requestWithParams(
                    "/app/ai/center/takePhotosTypeOld.vpage",
                    params,
                    JztCorrectOcrTypeDatas::class.java,
                    HttpUtils.HttpMethod.HTTP_METHOD_POST
            )
            val result = respBody.result
            // Only a non-empty result is written back. A failed or empty response leaves the
            // earlier cached JSON in place.
            if (result != null && result.isNotEmpty()) {
                val json = GsonUtils.getGsson().toJson(respBody.result)
                SharedPreferencesManager.putString(
                        "shared_preferences_set",
                        ocrTypeCacheKey,
                        json
                )
            }
            return respBody
        } else {
            val jsonStr = SharedPreferencesManager.getString(
                    "shared_preferences_set",
                    ocrTypeCacheKey,
                    "")
            // This returns null only when the stored string fails Utils.isStrValid, for example
            // the "" default on a first run.
            val cachedBody = parseOcrTypeData(jsonStr)
            if (cachedBody != null) {
                // The caller gets the cached list right away, which may be stale. The refresh runs
                // in the background only if the 3-minute throttle allows it.
                this.prefetchOcrTypes()
                return cachedBody
            }
        }
        // This is reached only on a cache miss in the non-forced path. It makes the same request
        // and does the same caching as the forced branch.
        val params = HashMap<String, Serializable>()
        val respBody = RequestUtils.requestWithParams(
                "/app/ai/center/takePhotosTypeOld.vpage",
                params,
                JztCorrectOcrTypeDatas::class.java,
                HttpUtils.HttpMethod.HTTP_METHOD_POST
        )
        val result = respBody.result
        if (result != null && result.isNotEmpty()) {
            val json = GsonUtils.getGsson().toJson(respBody.result)
            SharedPreferencesManager.putString(
                    "shared_preferences_set",
                    ocrTypeCacheKey,
                    json
            )
        }
        return respBody
    }

    /**
     * 校对加入错题本接口
     */
    suspend fun joinWrongQuestionBook(bussId: String?, type: String?, subject: String?, originalUrl: String?, straightenUrl: String?, singleQueUrl: String?, grade: String?): RespBody<XueError, Any> {
        // Arguments that are null or empty are left out of the map instead of being sent as blank
        // values.
        val params = HashMap<String, Serializable>()
        if (!bussId.isNullOrEmpty()) {
            params["bussId"] = bussId
        }
        if (!type.isNullOrEmpty()) {
            params["type"] = type
        }
        if (!subject.isNullOrEmpty()) {
            params["subject"] = subject
        }
        if (!originalUrl.isNullOrEmpty()) {
            params["originalUrl"] = originalUrl
        }
        if (!straightenUrl.isNullOrEmpty()) {
            params["straightenUrl"] = straightenUrl
        }
        if (!singleQueUrl.isNullOrEmpty()) {
            params["singleQueUrl"] = singleQueUrl
        }
        if (!grade.isNullOrEmpty()) {
            params["grade"] = grade
        }
        // The result type is Any, so the body is not mapped to a model class. Callers use the
        // success or error fields.
        return RequestUtils.requestWithParams(
                "/app/ai/center/joinWrongQuestionBook.vpage",
                params,
                Any::class.java,
                HttpUtils.HttpMethod.HTTP_METHOD_POST
        )
    }

    /**
     * 校对OCR
     */
    suspend fun requestOcr(pagePicUrl: String?): RespBody<XueError, JztCorrectOcrData> {
        // With a null or empty URL, the request is still sent, just with no parameters.
        val params = HashMap<String, Serializable>()
        if (!pagePicUrl.isNullOrEmpty()) {
            params["pagePicUrl"] = pagePicUrl
        }
        return RequestUtils.requestWithParams(
                "/app/ai/center/ocr.vpage",
                params,
                JztCorrectOcrData::class.java,
                HttpUtils.HttpMethod.HTTP_METHOD_POST
        )
    }


    /**
     * 校对历史记录查询接口
     */
    suspend fun getHistoryDetails(bussId: String?): RespBody<XueError, JztCorrectOcrData> {
        val params = HashMap<String, Serializable>()
        if (!bussId.isNullOrEmpty()) {
            params["bussId"] = bussId
        }

        // Unlike the other endpoints here, this one uses GET.
        return RequestUtils.requestWithParams(
                "/app/ai/center/historyDetails.vpage",
                params,
                JztCorrectOcrData::class.java,
                HttpUtils.HttpMethod.HTTP_METHOD_GET
        )
    }


    /**
     * SIZE_ORIGINAL keeps the full pixel size, so the rotation does not downscale the bitmap. The
     * coroutine resumes with the bitmap, or with null when the load fails or is cleared.
     */
    suspend fun rotateBitmap(context: Context, bitmap: Bitmap?, angle: Int = 0) = suspendCoroutine<Bitmap?> {
        // Glide.with(context) ties the load to that context's lifecycle. The default angle of 0
        // gives an unrotated copy.
        Glide.with(context)
                .asBitmap()
                .load(bitmap)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .transform(Rotate(angle))
                .into(GlideOverrideBitmapTarget(it))
    }


    /**
     * This uses GlideUrlBitmapTarget, which ignores onLoadCleared. The coroutine resumes only when
     * the bitmap is ready, or with null on a load failure. No size override is set here, unlike
     * rotateBitmap.
     */
    suspend fun loadRotatedBitmap(context: Context, bitmapUrl: String?, angle: Int = 0) = suspendCoroutine<Bitmap?> {
        Glide.with(context)
                .asBitmap()
                .load(bitmapUrl)
                .transform(Rotate(angle))
                .into(GlideUrlBitmapTarget(it))
    }


    /**
     * This does not throw. It returns null for an invalid string, a successful RespBody wrapping
     * the parsed types, or a failed body when Gson throws.
     */
    fun parseOcrTypeData(jsonData: String?): RespBody<XueError, JztCorrectOcrTypeDatas>? {
        if (!Utils.isStrValid(jsonData)) {
            return null
        }
        val respBody = RespBody<XueError, JztCorrectOcrTypeDatas>()
        return try {
            val baseData: JztCorrectOcrTypeDatas? = GsonUtils.getGsson().fromJson(jsonData, JztCorrectOcrTypeDatas::class.java)
            respBody.result = baseData
            respBody.success = true
            respBody
        } catch (e: Exception) {
            respBody.success = false
            val error = XueError()
            // A fixed code of -999 marks a failure in local parsing, as opposed to an error
            // reported by the server.
            error.mErrorCode = -999
            respBody.error = error
            e.printStackTrace()
            respBody
        }
    }

    /**
     * 拍照校对提交接口
     */
    suspend fun submitOcrConfirm(type: String?, originalUrl: String?, straightenUrl: String?, queDetailsData: ArrayList<JztCorrectOcrData.QueDetail>?): RespBody<XueError, JztCorrectOcrSubmitData> {
        val params = HashMap<String, Serializable>()
        if (!type.isNullOrEmpty()) {
            params["type"] = type
        }
        if (!originalUrl.isNullOrEmpty()) {
            params["originalUrl"] = originalUrl
        }
        if (!straightenUrl.isNullOrEmpty()) {
            params["straightenUrl"] = straightenUrl
        }
        // If JsonExclusion returns null, an empty string is sent in place of the question list.
        if (!queDetailsData.isNullOrEmpty()) {
            // the questions as JSON, less the view's own fields (_selected, _ossErrorCodeMessage)
            params["queDetailsData"] = JsonExclusion.toJsonExcludingPrefix(queDetailsData, "_") ?: ""
        }
        return RequestUtils.requestWithParams(
                "/app/ai/center/ocrConfirm.vpage",
                params,
                JztCorrectOcrSubmitData::class.java,
                HttpUtils.HttpMethod.HTTP_METHOD_POST
        )
    }


    suspend fun uploadBitmapToOss(bitmap: Bitmap?, timeName: String = ""): CorrectUploadOssData {
        // The coroutine is resumed in one of two ways. AliUploadCallback resumes it when the
        // upload reports success or error. The catch block resumes it directly when building the
        // upload throws.
        return suspendCoroutine {
            try {
                val manager = CommonAliUploadNewManager()
                val outputStream = ByteArrayOutputStream()
                // JPEG is written at quality 100. A null bitmap skips compression, so an empty
                // byte array is passed to the upload manager.
                bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                val uploadData = outputStream.toByteArray()
                outputStream?.flush()
                outputStream?.close()
                manager.initUploadParams(uploadData, "aiphoto")
                manager.setUploadFileName(".jpg")
                if (timeName.isNotEmpty()) {
                    // Example: at time 1700000000000 with timeName "a1", the name end is
                    // "android_1700000000000_a1".
                    manager.setUploadFileNameEnd("android_${System.currentTimeMillis()}_$timeName")
                } else {
                    manager.setUploadFileNameEnd("android_${System.currentTimeMillis()}")
                }
                manager.setCurrentId(NativeUtil.md5("aiphoto"))
                // The listener is attached before requestAliUploadParams starts the upload, so no
                // result can arrive unobserved.
                manager.setAliCallBackListener(AliUploadCallback(it))
                manager.requestAliUploadParams(UPLOAD_BIZ_TAG)
            } catch (e: Throwable) {
                e.printStackTrace()
                // Setup failures become a CorrectUploadOssData with errorCode -1. Callers
                // therefore get a value instead of an exception from this stage.
                it.resume(CorrectUploadOssData(errorCode = -1, errorCodeMessage = "上传失败"))
            }
        }
    }


}

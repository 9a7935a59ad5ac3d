/*
 * Receives every callback from the AI image SDK and routes it to the helper objects. A successful
 * initResult marks AIImageSdkHelper ready and notifies the head-wear, attention and gesture
 * helpers. Attention and gesture detections are forwarded, while face and head-wear position
 * results are dropped. onEvent turns SDK events into statistics logs, and uploads any gesture
 * images first.
 */
package com.sybelio.library.liveroom.os.face

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.oss.OssGestureImagUpload
import com.sybelio.library.liveroom.os.manager.oss.OssUploadHelper
import com.sybelio.library.os.sdk.ai.image.AIImageSdkCallBack
import com.sybelio.library.os.sdk.ai.image.model.AttentionResult
import com.sybelio.library.os.sdk.ai.image.model.FaceDetResult
import com.sybelio.library.os.sdk.ai.image.model.GestureDetectResult
import com.sybelio.library.os.sdk.ai.image.model.HeadWearResult

import java.io.File

import org.json.JSONArray
import org.json.JSONObject

object CustomAiImageSdkCallBack : AIImageSdkCallBack {


    override fun initResult(code: Int) {
        // Any nonzero code leaves the helpers untouched, so none of them can start detection.
        if (code == 0) {
            LiveLog.d(AIImageSdkHelper.TAG, "init success")
            AIImageSdkHelper.isInitSuccess = true
            HeadWareHelper.aiImageInitSuccess()
            AttentionDetectionHelper.aiImageInitSuccess()
            GestureHelper.aiImageInitSuccess()
        } else {
            AIImageSdkHelper.isInitSuccess = false

        }
    }

    override fun onDetectAttention(result: AttentionResult?, errorCode: Int) {
        AttentionDetectionHelper.onDetectAttention(result, errorCode)
    }

    override fun onDetectFace(result: FaceDetResult?, errorCode: Int) {
    }

    override fun onDetectGesture(result: GestureDetectResult?, errorCode: Int) {
        GestureHelper.onDetectGesture(result, errorCode)
    }

    override fun onDetectHeadWearPos(result: HeadWearResult?, errorCode: Int) {

    }

    override fun onEvent(category: String?, content: String?, uploadImages: Array<out String>?) {
        LiveLog.d(AIImageSdkHelper.TAG,
            "onEvent category:$category content:$content uploadImages:${uploadImages?.joinToString { it }}")
        // Events with a blank category or blank content are logged above but never parsed or
        // reported.
        if (category.isNullOrBlank() || content.isNullOrBlank()) {
            return
        }
        // Runs on the shared pool because it reads files and parses JSON. Any exception, including
        // bad JSON, is only printed, and the event is then dropped.
        AIImageSdkHelper.AI_THREAD_POOL_EXECUTOR.execute {
            try {
                val jsonObject = JSONObject(content)
                if (category.contains("gesture_recognition") && uploadImages != null) {
                    val urls = uploadImages.map {
                        // Each image file is read fully into memory and queued on OssUploadHelper,
                        // tagged with the current gesture question id.
                        val upload = OssGestureImagUpload("", File(it).readBytes(), GestureHelper.gestureQuestionId)
                        upload.setTime(System.currentTimeMillis() + 1000)
                        OssUploadHelper.getInstance().add(upload)
                        // The directory and file name both come from upload.date, and their
                        // concatenation is the string that goes into ai_images_array.
                        val fileDir = upload.getFileDir(upload.date)
                        val fileName = upload.getFileName(upload.date)
                        LiveLog.d(AIImageSdkHelper.TAG, "onEvent 上传图片地址 url:$fileName")
                        "$fileDir$fileName"
                    }
                    val jsonArray = JSONArray()
                    urls.forEach { jsonArray.put(it) }
                    jsonObject.put("ai_images_array", jsonArray)
                }
                // 上报日志
                LiveRoomSdkStatisticsManager.onEventJSONObject(category, jsonObject)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


}

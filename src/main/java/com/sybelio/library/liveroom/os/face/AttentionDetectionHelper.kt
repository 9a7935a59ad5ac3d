/*
 * Runs the SDK's attention model and uploads its results. Two inputs must both arrive, in either
 * order: SDK init success through aiImageInitSuccess, and a config with face recognition enabled
 * through setFaceRecognitionConfig. Each of them calls start, which acts only once both are set
 * and detection has not already begun. Results come back through onDetectAttention and are
 * reported by AttentionResultUploadUtils. destroy clears all state, so after it both inputs are
 * needed again.
 */
package com.sybelio.library.liveroom.os.face

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.os.sdk.ai.image.AIImageSdk
import com.sybelio.library.os.sdk.ai.image.ModelType
import com.sybelio.library.os.sdk.ai.image.model.AttentionResult
import com.sybelio.library.os.sdk.ai.image.network.ApiConstant
import com.sybelio.library.os.sdk.ai.image.network.AttentionResultUploadUtils
import com.sybelio.utils.ContextProvider

object AttentionDetectionHelper {

    private val TAG: String = "AttentionDetection"

    private var reportDuration: Int = 0

    private var isInitSuccess = false

    private var faceRecognitionEnabled = false

    private var isStartDet = false

    private fun start() {
        // This guard makes start run at most once per session, so a later config call while
        // running neither re-registers the model nor applies a new duration.
        if (!isInitSuccess || !faceRecognitionEnabled || isStartDet) {
            return
        }
        try {
            isStartDet = true
            val fps = 15f
            // The duration is in milliseconds with a 500 ms floor. Example: reportDuration 2000
            // gives 2.0 s, and frameInterval = (15*2.0+0.5).toInt() = 30. reportDuration 0 gives
            // 0.5 s, and (7.5+0.5).toInt() = 8 frames.
            val interval = 500.coerceAtLeast(reportDuration) / 1000f
            val frameInterval = (fps * interval + 0.5f).toInt() //此处frameInterval为每interval上报一次
            LiveLog.d(TAG, "start  frameInterval:$frameInterval")
            AIImageSdk.registerModel(ModelType.MODEL_ATTENTION, 1, frameInterval)
            // The upload environment follows the course config: TEST when isTest is true, PROD
            // otherwise.
            if (LiveCourseGlobalConfig.isTest) {
                AttentionResultUploadUtils.init(
                    ContextProvider.getApplicationContext(), LiveCourseGlobalConfig.COURSE_DATA.liveId,
                    LiveCourseGlobalConfig.COURSE_DATA.userId, "live-app", ApiConstant.EnvType.TEST
                )
            } else {
                AttentionResultUploadUtils.init(
                    ContextProvider.getApplicationContext(), LiveCourseGlobalConfig.COURSE_DATA.liveId,
                    LiveCourseGlobalConfig.COURSE_DATA.userId, "live-app", ApiConstant.EnvType.PROD
                )
            }
        } catch (e: Throwable) {
            // A failed start is logged and left open, so the next input call tries again
            LiveLog.d(TAG, "start failed: $e")
            isStartDet = false
        }
    }

    fun aiImageInitSuccess() {
        isInitSuccess = true
        start()
    }

    fun destroy() {
        LiveLog.d(TAG, "unInit")
        isStartDet = false
        isInitSuccess = false
        faceRecognitionEnabled = false
        reportDuration = 0
    }

    fun onDetectAttention(result: AttentionResult?, errorCode: Int) {
        LiveLog.d(TAG, "onDetectAttention->result:$result error_code:$errorCode")
        // Only errorCode 0 with a non-null result is uploaded; every other case is only logged
        // above.
        when (errorCode) {
            0 -> {
                result?.let {
                    AttentionResultUploadUtils.reportResults(it) { response ->
                        LiveLog.d(
                            TAG,
                            "专注度上传结果: result:${response?.result}  mErrorCode:${response?.error?.mErrorCode}  mErrorMessage:${response?.error?.mErrorMessage} errorData:${response?.error?.errorData} "
                        )
                    }
                }
            }
        }
    }


    fun setFaceRecognitionConfig(faceRecognitionEnabled: Boolean, reportDuration: Int) {
        LiveLog.d(
            TAG,
            "setFaceRecognitionConfig  faceRecognitionEnabled:$faceRecognitionEnabled  reportDuration:$reportDuration"
        )
        this.faceRecognitionEnabled = faceRecognitionEnabled
        this.reportDuration = reportDuration
        start()
    }
}

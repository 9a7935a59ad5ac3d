/*
 * Controls the SDK's gesture model for one question at a time. startGesture works only after
 * aiImageInitSuccess: it sets which gestures count, registers the model and records the question
 * id. stopGesture unregisters the model. While gesture detection is started, each successful
 * detection is broadcast as a GestureDetectSuccessNotify message. The question id is also attached
 * to the gesture images that CustomAiImageSdkCallBack uploads.
 */
package com.sybelio.library.liveroom.os.face

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.os.sdk.ai.image.AIImageSdk
import com.sybelio.library.os.sdk.ai.image.ModelType
import com.sybelio.library.os.sdk.ai.image.model.AIModelParam
import com.sybelio.library.os.sdk.ai.image.model.GestureDetectResult

/**
 * 手势识别
 */
object GestureHelper {
    private val TAG: String = "GestureHelper"

    private var isInitSuccess = false

    var isStartGesture: Boolean = false

    var gestureQuestionId: String = ""

    fun aiImageInitSuccess() {
        isInitSuccess = true
    }

    fun destroy() {
        LiveLog.d(TAG, "unInit")
        isStartGesture = false
        gestureQuestionId = ""
    }

    fun onDetectGesture(result: GestureDetectResult?, errorCode: Int) {
        when (errorCode) {
            0 -> {
                // Results that are unsuccessful, or that arrive after stopGesture, are ignored
                // even when errorCode is 0.
                if (result?.isSuccess == true && isStartGesture) {
                    LiveLog.d(TAG,"手势识别成功:${result?.bestGesture}")
                    CourseMessageDispatch.withNotify()
                        .sendMessage(GestureDetectSuccessNotify::class.java, result?.bestGesture)
                }
            }
        }
    }

    fun startGesture(type: Int, id: String?): Boolean {
        try {
            if (isInitSuccess) {
                LiveLog.d(TAG,"开始手势识别")
                val gestureParam = AIModelParam()
                gestureParam.type = AIModelParam.AIModelParamType.effectiveGesture // 设置手势相关参数的类型
                // Type 1 allows codes 9 and 11, type 2 allows 10 and 11, and any other type allows
                // all three.
                gestureParam.effectiveGesture = when (type) {
                    1 -> intArrayOf(9, 11)
                    2 -> intArrayOf(10, 11)
                    else -> intArrayOf(9, 10, 11)
                }
                AIImageSdk.setModelParam(gestureParam)

                AIImageSdk.registerModel(ModelType.MODEL_GESTURE, 1, 5)
                isStartGesture = true
                // A null id is stored as an empty string, the same value that destroy sets.
                gestureQuestionId = id ?: ""
                return true
            } else {
                LiveLog.d(TAG,"开始手势识别失败，未初始化成功")
            }
        } catch (e: Throwable) {
            // start failure is ignored
        }
        // Returns false both when init has not succeeded and when an SDK call throws.
        return false
    }

    fun stopGesture() {
        try {
            isStartGesture = false
            AIImageSdk.unRegisterModel(ModelType.MODEL_GESTURE)
            LiveLog.d(TAG,"停止手势识别")
        } catch (e: Throwable) {
            // stop failure is ignored
        }
    }
}

/*
 * Starts and stops the AI image SDK for the live room, and owns the thread pool that the SDK
 * callbacks share. init registers CustomAiImageSdkCallBack, prepares an empty model folder and
 * configures the SDK. isInitSuccess becomes true only later, when that callback reports code 0.
 * unInit clears the flag and resets the helper objects before it shuts the SDK down.
 */
package com.sybelio.library.liveroom.os.face

import android.content.Context

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.common.utils.system.LiveRoomCacheUtil
import com.sybelio.library.liveroom.os.utils.Themis
import com.sybelio.library.os.sdk.ai.image.AIImageSdk
import com.sybelio.library.os.sdk.ai.image.HeadWareManager

import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object AIImageSdkHelper {
    const val TAG: String = "AIImageSdkHelper"
    var isInitSuccess = false

    /**
     * A cached pool, so event work such as reading and uploading images runs off the callback
     * thread.
     */
    val AI_THREAD_POOL_EXECUTOR: ExecutorService = Executors.newCachedThreadPool()

    fun init(context: Context) {
        try {
            AIImageSdk.setCallBack(CustomAiImageSdkCallBack)
            val aiImageModelDir = File(LiveRoomCacheUtil.getFileStorageDir(), "ai_image_sdk")
            if (!aiImageModelDir.exists() || !aiImageModelDir.isDirectory) {
                aiImageModelDir.mkdirs()
            }
            // Every file in the folder is deleted on each init, so the SDK always starts from an
            // empty directory.
            aiImageModelDir.listFiles()?.forEach { it.delete() }
            if (aiImageModelDir.exists() && aiImageModelDir.isDirectory) {
                AIImageSdk.setInputVideoFrameIsAgora(true, "apm-plugin-raw-data")
                AIImageSdk.init(context, aiImageModelDir.absolutePath, 2, true)
                // 15 frames per second; AttentionDetectionHelper assumes this same rate when it
                // converts its report interval into a frame count.
                AIImageSdk.setFrameRate(15)
                if (Themis.isSupportHardware()) {
                    HeadWareManager.setCallBack(HeadWareHelper)
                }
                LiveLog.d(TAG, "init over")
            }
        } catch (e: Throwable) {
            // init failure is logged and otherwise ignored
            LiveLog.d(TAG, "init failed: ${e.message}")
        }
    }

    fun unInit() {
        isInitSuccess = false
        HeadWareHelper.destroy()
        AttentionDetectionHelper.destroy()
        GestureHelper.destroy()
        try {
            AIImageSdk.unInit()
        } catch (e: Throwable) {
            // unInit failure is ignored
        }
    }
}

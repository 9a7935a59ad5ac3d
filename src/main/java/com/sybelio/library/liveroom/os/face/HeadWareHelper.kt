/*
 * Decides whether head-ornament compositing may run and supplies ornament frames to
 * HeadWareManager. startHeadWare and stopHeadWare set isStartHeadWare, and once aiImageInitSuccess
 * marks the SDK ready they register or unregister the head-wear model; a start that arrives before
 * init is replayed when init completes. updateHeadWare picks one source in priority order (remote
 * URL, current local label, previous local label) and records it in headWareConfigData so repeat
 * calls are skipped. It then clears the old ornament, decodes every WebP frame through Glide and
 * reflection, and on the AI thread pool converts each frame to mirrored RGBA bytes for the
 * manager. An empty or failed decode resets the recorded choice so a later update retries.
 */
package com.sybelio.library.liveroom.os.face

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDecoder
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.entity.meta.RtcStreamMode
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.utils.GifAndWebpUtils
import com.sybelio.library.liveroom.os.utils.Themis
import com.sybelio.library.os.sdk.ai.image.AIImageSdk
import com.sybelio.library.os.sdk.ai.image.HeadWareManager
import com.sybelio.library.os.sdk.ai.image.ModelType
import com.sybelio.library.os.sdk.ai.image.model.HeadWareData

/**
 *  头饰模块管理类
 */

object HeadWareHelper : HeadWareManager.HeadWareCallBack {

    private const val TAG = "HeadWareHelper"

    /**
     * Set only by aiImageInitSuccess and never cleared here; until it is true, start and stop skip
     * all SDK calls.
     */
    private var isInitSuccess = false

    /**
     * Holds the source type and value now in use; updateHeadWare compares against it to avoid
     * reloading the same URL or label, and it is reset on destroy or on an empty decode.
     */
    private val headWareConfigData = HeadWareConfigData()
    /**
     * Keeps the request to show ornaments even before SDK init, so aiImageInitSuccess can replay
     * startHeadWare; it also gates updateHeadWare.
     */
    private var isStartHeadWare = false

    private val mainHandler = Handler(Looper.getMainLooper())

    @Volatile
    private var loadSeq = 0

    /**
     * 判断是否需要进行头饰合成
     */
    override fun isMixHeadWare(): Boolean {
        // Queried by HeadWareManager through the callback; the checks run in order and the first
        // that fails returns false: gesture recognition active, unsupported hardware, or LIMIT
        // stream mode.
        if (LiveCourseGlobalConfig.LIVE_INFO.isStartGesture()) {
            LiveLog.d(TAG, "手势识别开启中,不进行头饰合成")
            return false
        }
        if (!Themis.isSupportHardware()) {
            LiveLog.d(TAG, "设备不支持,不进行头饰合成")
            return false
        }
        if (LiveCourseGlobalConfig.streamMode == RtcStreamMode.LIMIT) {
            LiveLog.d(TAG, "极速模式开启中,不进行头饰合成")
            return false
        }
        return true
    }


    /**
     * The recorded source is reset before the manager data is cleared, so a later updateHeadWare
     * reloads even an unchanged URL or label; any Throwable from clearHeadWare is caught and does
     * not propagate.
     */
    fun destroy() {
        headWareConfigData.reset()
        loadSeq++
        try {
            HeadWareManager.clearHeadWare()
        } catch (e: Throwable) {
            LiveLog.d(TAG, "destroy error:${e.message}")
        }

    }

    /**
     * 是否SDK初始化成功
     */
    fun aiImageInitSuccess() {
        // The flag must be set before the replay, because startHeadWare checks it and would
        // otherwise return early again.
        isInitSuccess = true
        LiveLog.d(TAG, "aiImageInitSuccess isStartHeadWare：${isStartHeadWare}")
        if (isStartHeadWare) {
            startHeadWare()
        }
    }

    /**
     * On unsupported hardware it returns before touching state, so isStartHeadWare stays false;
     * otherwise the flag is set before the init check so an early call is remembered for
     * aiImageInitSuccess.
     */
    fun startHeadWare() {
        if (!Themis.isSupportHardware()) {
            LiveLog.d(TAG, "startHeadWare  设备不支持头饰")
            return
        }
        isStartHeadWare = true
        if (!isInitSuccess) {
            LiveLog.d(TAG, "startHeadWare  ai还未初始化成功")
            return
        }
        LiveLog.d(TAG, "开始头饰识别与合成")
        try {
            // A Throwable from registration is caught, and updateHeadWare still runs afterwards.
            AIImageSdk.registerModel(ModelType.MODEL_HEAD_WEAR, 1, 2)
        } catch (e: Throwable) {
            LiveLog.d(TAG, "startHeadWare error:${e.message}")
        }
        updateHeadWare()
    }

    /**
     * Clearing the flag makes later updates and a pending init replay do nothing;
     * headWareConfigData is kept, so restarting with the same source returns early in
     * updateHeadWare without reloading.
     */
    fun stopHeadWare() {
        if (!Themis.isSupportHardware()) {
            return
        }
        isStartHeadWare = false
        if (!isInitSuccess) {
            return
        }
        LiveLog.d(TAG, "关闭头饰识别与合成")
        try {
            AIImageSdk.unRegisterModel(ModelType.MODEL_HEAD_WEAR)
        } catch (e: Throwable) {
            "stopHeadWare error:${e.message}"
        }
    }

    /**
     * Produces one byte array per frame with 4 bytes per pixel in R, G, B, A order, with the image
     * flipped left to right; it is called from the AI thread pool.
     */
    internal fun bitmapToRgba(bp: Bitmap): ByteArray {
        var bitmap = bp
        // A bitmap in any other config is copied into a mutable ARGB_8888 one; a bitmap already in
        // that config is used as is.
        if (bp.config != Bitmap.Config.ARGB_8888) {
            bitmap = bitmap.copy(
                Bitmap.Config.ARGB_8888, true
            )
        }
        val matrix = Matrix()
        // Scaling x by -1 mirrors horizontally; createBitmap applies the matrix and keeps width
        // and height unchanged.
        matrix.postScale(-1f, 1f)
        bitmap = Bitmap.createBitmap(
            bitmap,
            0,
            0,
            bitmap.width,
            bitmap.height,
            matrix,
            false
        )
        val size = bitmap.width * bitmap.height
        val pixels = IntArray(size)
        // The output length is width*height*4; a 100x50 frame gives 5000 pixels and 20000 bytes.
        val bytes = ByteArray(size * 4)
        // A stride equal to the width packs rows with no gap, so pixel (x, y) sits at index
        // y*width+x.
        bitmap.getPixels(
            pixels,
            0,
            bitmap.width,
            0,
            0,
            bitmap.width,
            bitmap.height
        )
        var i = 0
        var byte = 0
        while (i < size) {
            // getPixels yields ints packed as ARGB and the loop moves alpha to the end; for
            // 0x80FF2010 the bytes written are 0xFF, 0x20, 0x10, 0x80.
            bytes[byte++] = (pixels[i] shr 16 and 0xFF).toByte()
            bytes[byte++] = (pixels[i] shr 8 and 0xFF).toByte()
            bytes[byte++] = (pixels[i] and 0xFF).toByte()
            bytes[byte++] = (pixels[i] shr 24 and 0xFF).toByte()
            i++
        }
        return bytes
    }

    /**
     * Each branch returns once its load has started, so only the highest-priority available source
     * is used; if no source qualifies, nothing changes and the current ornament stays.
     */
    fun updateHeadWare() {
        if (!isStartHeadWare) {
            return
        }
        // A null or blank remote value falls through to the label checks.
        val remoteStr = LiveCourseGlobalConfig.isHeaddressConfig.isRemoteIcon()?.takeIf { it.isNotBlank() }
        if (remoteStr != null) { // remoteStr有值就用新的
            // The same type with the same URL means it is already loaded or loading, so nothing is
            // downloaded again.
            if (headWareConfigData.curType == HeadWareConfigData.Type.REMOTE_ICON && remoteStr == headWareConfigData.remoteIconUrl) {
                //老用户还是用url老值
                return
            }
            //使用url 走网络下载
            LiveLog.d(TAG, "使用remoteIcon ${remoteStr}")
            // The choice is recorded before the download ends, so a second call made during
            // loading also returns early.
            headWareConfigData.curType = HeadWareConfigData.Type.REMOTE_ICON
            headWareConfigData.remoteIconUrl = remoteStr
            // The old ornament is removed at once; nothing is shown until the new frames are set.
            HeadWareManager.clearHeadWare()
            // The callback runs when Glide delivers the result; the per-pixel conversion is moved
            // onto AI_THREAD_POOL_EXECUTOR to keep it off the calling thread.
            val seq = ++loadSeq
            getWebpFromUrl(remoteStr) { list ->
                AIImageSdkHelper.AI_THREAD_POOL_EXECUTOR.execute {
                    //ai线程
                    val headWareDataList = list.map {
                        // One HeadWareData per decoded frame, kept in frame order.
                        return@map HeadWareData().apply {
                            rgbaData = bitmapToRgba(it)
                            width = it.width
                            height = it.height
                        }
                    }.toTypedArray()
                    //解析成功
                    mainHandler.post {
                        if (seq != loadSeq) return@post
                        if (headWareDataList.isNotEmpty()) {
                            LiveLog.d(TAG, "remoteIcon bitmap解析成功")
                            HeadWareManager.setHeadWareData(HeadWareManager.FrameFormat.YUV_420p_YU12, headWareDataList)
                        } else {
                            //解析失败
                            headWareConfigData.reset()
                        }
                    }
                }
            }
            return
        }

        //再用label类型现在最新的
    val currentLocalLable = LiveCourseGlobalConfig.isHeaddressConfig.isCurrentLocalLable()
        // Only labels 4, 5 and 6 have an asset in getLabelWebpBitmap; any other value falls
        // through to the previous-label check.
        if (currentLocalLable == 4
            || currentLocalLable == 5
            || currentLocalLable == 6
        ) {
            // An unchanged label of the same type is skipped, just like an unchanged URL.
            if (headWareConfigData.curType == HeadWareConfigData.Type.CURRENT_LOCAL_LABEL && currentLocalLable == headWareConfigData.currentLocalLabel) {
                //老用户还是用label老值
                return
            }
            //使用label类型 走本地下载
            LiveLog.d(TAG, "使用curLabelType ${currentLocalLable}")
            headWareConfigData.curType = HeadWareConfigData.Type.CURRENT_LOCAL_LABEL
            headWareConfigData.currentLocalLabel = currentLocalLable
            HeadWareManager.clearHeadWare()
            val seq = ++loadSeq
            getLabelWebpBitmap(currentLocalLable) { list ->
                AIImageSdkHelper.AI_THREAD_POOL_EXECUTOR.execute {
                    //ai线程干活
                    val headWareDataList = list.map {
                        return@map HeadWareData().apply {
                            rgbaData = bitmapToRgba(it)
                            width = it.width
                            height = it.height
                        }
                    }.toTypedArray()
                    //解析成功
                    mainHandler.post {
                        if (seq != loadSeq) return@post
                        if (headWareDataList.isNotEmpty()) {
                            LiveLog.d(TAG, "curLabelType  bitmap解析成功")
                            HeadWareManager.setHeadWareData(HeadWareManager.FrameFormat.YUV_420p_YU12, headWareDataList)
                        } else {
                            //解析失败
                            headWareConfigData.reset()
                        }
                    }
                }
            }
            return
        }

        // Used only when there is neither a remote URL nor a valid current label; its value is
        // stored in the currentLocalLabel field and told apart by curType PREVIOUS_LOCAL_LABEL.
        val previousLabelType = LiveCourseGlobalConfig.isHeaddressConfig.isPreviousLocalLable()
        //再用label类型较老的
        if (previousLabelType == 4
            || previousLabelType == 5
            || previousLabelType == 6
        ) {
            //使用label类型 走本地下载

            if (headWareConfigData.curType == HeadWareConfigData.Type.PREVIOUS_LOCAL_LABEL && previousLabelType == headWareConfigData.currentLocalLabel) {
                //老用户还是用label老值
                return
            }
            LiveLog.d(TAG, "使用previousLabelType ${previousLabelType}")
            headWareConfigData.curType = HeadWareConfigData.Type.PREVIOUS_LOCAL_LABEL
            headWareConfigData.currentLocalLabel = previousLabelType
            HeadWareManager.clearHeadWare()
            val seq = ++loadSeq
            getLabelWebpBitmap(previousLabelType) { list ->
                AIImageSdkHelper.AI_THREAD_POOL_EXECUTOR.execute {
                    //ai线程干活
                    val headWareDataList = list.map {
                        return@map HeadWareData().apply {
                            rgbaData = bitmapToRgba(it)
                            width = it.width
                            height = it.height
                        }
                    }.toTypedArray()
                    //解析成功
                    mainHandler.post {
                        if (seq != loadSeq) return@post
                        if (headWareDataList.isNotEmpty()) {
                            LiveLog.d(TAG, "previousLabelType  bitmap解析成功")
                            HeadWareManager.setHeadWareData(HeadWareManager.FrameFormat.YUV_420p_YU12, headWareDataList)
                        } else {
                            //解析失败
                            headWareConfigData.reset()
                        }
                    }
                }
            }
            return
        }

    }

    /**
     * 根据本地label获取该资源的webp的bitmap
     */
    private fun getLabelWebpBitmap(label: Int, successCallBack: (List<Bitmap>) -> Unit) {
        // Label 4 loads the mvp asset, 5 the fmvp asset and 6 the progress asset; for any other
        // label the callback is never invoked.
        when (label) {
            4 -> {
                getWebpBitmapByAsset("liveroom_head_adress_mvp.webp", successCallBack)
            }
            5 -> {
                getWebpBitmapByAsset("liveroom_head_adress_fmvp.webp", successCallBack)
            }
            6 -> {
                getWebpBitmapByAsset("liveroom_head_adress_progress.webp", successCallBack)
            }
        }
    }

    /**
     * 获取本地assets资源的webp的bitmap
     */
    @SuppressLint("CheckResult")
    private fun getWebpBitmapByAsset(assetName: String, successCallBack: (List<Bitmap>) -> Unit) {
        // With no current activity it returns silently: the callback never runs and
        // headWareConfigData is not reset.
        val curActivity = LiveCourseGlobalConfig.activcity ?: return
        // Resolves the asset name into a file that Glide can load.
        val assetFile = (GifAndWebpUtils.getAssetsFile(curActivity, assetName))
        Glide.with(curActivity).`as`(WebpDrawable::class.java)
            .load(assetFile)
            .into(object : SimpleTarget<WebpDrawable?>() {
                // Reads the private frameLoader from the drawable's constant state, then its
                // webpDecoder, so that every frame can be pulled out as a bitmap; if any of these
                // objects is null, it returns without calling the callback.
                override fun onResourceReady(matterResource: WebpDrawable, transition: Transition<in WebpDrawable?>?) {
                    try {
                        val constantState = matterResource.constantState
                        // getDeclaredField throws when the field is absent; the catch below turns
                        // that into an empty list.
                        val frameLoaderField = constantState?.javaClass?.getDeclaredField("frameLoader") ?: return
                        frameLoaderField.isAccessible = true// 设置允许访问
                        val frameLoader = frameLoaderField[constantState] ?: return
                        val webpDecoderField = frameLoader.javaClass.getDeclaredField("webpDecoder") ?: return
                        webpDecoderField.isAccessible = true
                        val webpDecoder = webpDecoderField[frameLoader] as WebpDecoder? ?: return
                        val bitmapList: MutableList<Bitmap> = ArrayList()
                        // For each frame it calls advance and then reads nextFrame; null frames
                        // are skipped, so the list can be shorter than frameCount or empty, and an
                        // empty list makes updateHeadWare reset.
                        for (i in 0 until webpDecoder.frameCount) {
                            webpDecoder.advance()
                            val bitmap = webpDecoder.nextFrame ?: continue
                            bitmapList += bitmap
                        }
                        successCallBack.invoke(bitmapList)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LiveLog.d(TAG, "getWebpBitMapByAsset onResourceReady 解析失败")
                        // Any exception ends in an empty list, which triggers the reset in
                        // updateHeadWare.
                        successCallBack(emptyList())
                    }
                }

                // A load failure also reports an empty list, so the recorded source is cleared.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    successCallBack(emptyList())
                    LiveLog.d(TAG, "getWebpBitMapByAsset onLoadFailed 解析失败")

                }


            })

    }

    /**
     * 从服务端下载数据并处理解析将该数据解析webp的Bitmap集合
     */

    private fun getWebpFromUrl(
        remoteWebpUrl: String,
        successCallBack: (List<Bitmap>) -> Unit
    ) {
        // Works like getWebpBitmapByAsset, but loads over the network from the URL; with no
        // activity, the callback never runs.
        val curActivity = LiveCourseGlobalConfig.activcity ?: return
        Glide.with(curActivity).`as`(WebpDrawable::class.java)
            .load(remoteWebpUrl)
            .into(object : SimpleTarget<WebpDrawable?>() {
                // The same reflective walk as in the asset version: frameLoader, then webpDecoder,
                // then every frame in order.
                override fun onResourceReady(matterResource: WebpDrawable, transition: Transition<in WebpDrawable?>?) {
                    try {
                        LiveLog.d(TAG, "getWebpBitMap 解析中")
                        val constantState = matterResource.constantState
                        val frameLoaderField = constantState?.javaClass?.getDeclaredField("frameLoader") ?: return
                        frameLoaderField.isAccessible = true// 设置允许访问
                        val frameLoader = frameLoaderField[constantState] ?: return
                        val webpDecoderField = frameLoader.javaClass.getDeclaredField("webpDecoder") ?: return
                        webpDecoderField.isAccessible = true
                        val webpDecoder = webpDecoderField[frameLoader] as WebpDecoder? ?: return
                        val bitmapList: MutableList<Bitmap> = ArrayList()
                        for (i in 0 until webpDecoder.frameCount) {
                            webpDecoder.advance()
                            val bitmap = webpDecoder.nextFrame ?: continue
                            bitmapList += bitmap

                        }
                        successCallBack.invoke(bitmapList)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        successCallBack(emptyList())
                        LiveLog.d(TAG, "webp 解析失败")
                    }
                }

                // A failed download yields an empty list, so headWareConfigData is reset and the
                // same URL is tried again on the next update.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    successCallBack(emptyList())
                }
            })
    }


}

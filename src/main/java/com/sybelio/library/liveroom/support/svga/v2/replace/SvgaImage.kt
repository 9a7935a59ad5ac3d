/*
 * Loads the image for one key of an SVGA animation and puts it into an SVGADynamicEntity.
 * startLoad tries a local path, then a url lookup through SvgaCacheLoader, then a download through
 * DownloadHepler, whose callbacks resume the flow. finished() then applies the default resource
 * fallback, the horizontal mirror and the rounded clip, hands the result to the entity, notifies
 * the callback and detaches. A null callback marks a finished or stopped load, and late download
 * results are ignored.
 */
package com.sybelio.library.liveroom.support.svga.v2.replace

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import com.opensource.svgaplayer.SVGADynamicEntity
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.http.DownloadHepler
import com.sybelio.library.liveroom.support.file.FileCacheLoader
import com.sybelio.library.liveroom.support.svga.SvgaCacheLoader

/**
 * svga图片控制类
 *
 */
class SvgaImage(
    var forKey: String,
    var url: String?,
    var defaultResId: Int,
    var isReverse: Boolean,
    var isRoundedCorner: Boolean,
    var bitmap: Bitmap?
) : SvgaItem, DownloadHepler.OnDownloadCallback {

    /** 本地图片文件路径 */
    var path: String? = null

    /** The bitmap passed in at construction, which stays owned by the caller and is never recycled here. */
    private val suppliedBitmap: Bitmap? = bitmap

    /**
     * Set in startLoad and cleared by stopLoad. The download callbacks check it, so a result that
     * arrives after finishing or stopping is dropped.
     */
    var callback: SvgaItem.Callback? = null
    var context: Context? = null
    /**
     * Once cleared by stopLoad, replaceBitmap returns at once, so a late timeout changes nothing.
     */
    private var dynamicEntity: SVGADynamicEntity? = null

    /**
     * Same as the primary constructor with rounded corners turned off.
     */
    constructor(forKey: String, url: String?, defaultResId: Int, isReverse: Boolean, bitmap: Bitmap?) : this(forKey, url, defaultResId, isReverse, false, bitmap)

    /**
     * Replacing first means the listener sees the entity already updated. stopLoad runs last and
     * clears callback and entity, so later download or timeout calls do nothing.
     */
    private fun finished() {
        replaceBitmap()
        callback?.onFinished(this)
        stopLoad()
    }

    /**
     * 返回一个圆角矩形
     */
    private fun getRoundedCornerBitmap(bitmap: Bitmap): Bitmap {
        // On any exception the input is returned unchanged, and the caller's identity check then
        // skips recycling.
        var result = bitmap
        try {
            val output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(output)
            val color = Color.BLACK
            val paint = Paint()
            val src = Rect(0, 0, bitmap.width, bitmap.height)
            val rect = Rect(0, 0, bitmap.width, bitmap.height)
            val rectF = RectF(rect)
            // The radii are half the width and half the height, so the shape is an ellipse filling
            // the bitmap: a 200x100 image gives radii 100 and 50.
            val roundPx = bitmap.width / 2f
            val roundPy = bitmap.height / 2f
            paint.isAntiAlias = true
            canvas.drawARGB(0, 0, 0, 0)
            paint.color = color
            canvas.drawRoundRect(rectF, roundPx, roundPy, paint)
            // SRC_IN keeps the source pixels only where the black shape was painted, which leaves
            // the area outside it transparent.
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            canvas.drawBitmap(bitmap, src, rect, paint)
            result = output
        } catch (e: Exception) {
        }
        return result
    }

    /**
     * 用加载好的图像替换动画中的对应图片
     */
    private fun replaceBitmap() {
        LiveLog.d("SvgaLoader", "image replaceBitmap")

        if (dynamicEntity == null) {
            return
        }
        try {
            // A missing or zero-sized bitmap falls back to defaultResId when it is positive. With
            // 0 it stays null, and null is what the entity receives.
            if (bitmap == null || bitmap?.width == 0 || bitmap?.height == 0) {
                if (defaultResId > 0) {
                    bitmap = BitmapFactory.decodeResource(context?.resources, defaultResId)
                }
            }
            var createBitmap: Bitmap? = null
            // A scale of -1 on x mirrors the image. The previous bitmap is recycled only when a
            // different object comes back and it is not the bitmap passed to the constructor.
            if (bitmap != null && isReverse) {
                val matrix = Matrix()
                matrix.setScale(-1f, 1f) //水平翻转
                bitmap?.let {
                    createBitmap = Bitmap.createBitmap(it, 0, 0, it.width ?: 100, it.height ?: 100, matrix, true)
                }
                createBitmap?.let {
                    val oldBitmap = bitmap
                    bitmap = it
                    if (oldBitmap !== bitmap && oldBitmap !== suppliedBitmap) {
                        oldBitmap?.recycle()
                    }
                }
            }

            // Rounding runs after mirroring, so it clips the mirrored result.
            if (isRoundedCorner && bitmap != null) {
                val oldBitmap = bitmap
                bitmap?.let {
                    bitmap = getRoundedCornerBitmap(it)
                }
                if (oldBitmap !== bitmap && oldBitmap !== suppliedBitmap) {
                    oldBitmap?.recycle()
                }
            }
            dynamicEntity?.setDynamicImage(bitmap, forKey)
            dynamicEntity?.setClickArea(forKey)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun onDownloadFailed(throwable: Throwable?, originUrl: String?, token: String?) {
        if (callback == null) {
            return
        }
        LiveLog.d("SvgaLoader", "image onDownloadFailed")
        // Failure still finishes, so the default resource or null goes into the entity.
        finished()
    }

    override fun onDownloadSuccess(savePath: String?, originUrl: String?, token: String?) {
        if (callback == null) {
            return
        }
        LiveLog.d("SvgaLoader", "image onDownloadSuccess")
        // The bitmap is looked up by the original url. If that returns null, finished falls back
        // to defaultResId.
        bitmap = SvgaCacheLoader.getBitmapFromUrl(originUrl)
        finished()
    }

    override fun startLoad(context: Context?, dynamicEntity: SVGADynamicEntity, callback: SvgaItem.Callback, timeout: Int) {
        this.context = context
        this.callback = callback
        this.dynamicEntity = dynamicEntity
        try {
            // A path lookup replaces any bitmap supplied through the Builder, even when the lookup
            // returns null.
            path?.let { bitmap = SvgaCacheLoader.getBitmapFromPath(it) }
            if (bitmap == null && !url.isNullOrEmpty()) {
                bitmap = SvgaCacheLoader.getBitmapFromUrl(url)
                if (bitmap == null) {
                    val savePath = FileCacheLoader.getFilePath(url)
                    LiveLog.d("SvgaLoader", "image prepare download:$url savePath:$savePath")
                    // A download starts only with a non-empty save path. The current time in
                    // milliseconds serves as the token. Returning here leaves finishing to
                    // onDownloadSuccess or onDownloadFailed.
                    if (!savePath.isNullOrEmpty() && !url.isNullOrEmpty()) {
                        // 下载完成后在回调中结束加载
                        DownloadHepler.Default.download(url!!, savePath, System.currentTimeMillis().toString(), this, timeout.toLong())
                        return
                    }
                }
            }
            if (bitmap == null && !path.isNullOrEmpty() && !url.isNullOrEmpty()) {
                return
            }
            // This point is reached when a bitmap was found or no download was started. Finishing
            // then happens synchronously, so the callback fires before startLoad returns.
            finished()
        } catch (e: Throwable) {
            e.printStackTrace()
            // Any exception still finishes the load, so the callback is notified and the fallback
            // applies.
            finished()
        }
    }

    override fun stopLoad() {
        callback = null
        dynamicEntity = null
    }

    /**
     * This acts only while no bitmap has arrived. It applies the fallback without notifying or
     * detaching, so a download that completes later can still finish the load.
     */
    override fun timeout() {
        LiveLog.d("SvgaLoader", "image timeout")
        if (bitmap == null) {
            replaceBitmap()
        }
    }

    /**
     * 图片替换，支持从本地路径、网络替换
     */
    open class Builder(var forKey: String) : SvgaItem.Builder<SvgaImage>() {

        var bitmap: Bitmap? = null

        var defaultResId: Int = 0

        var path: String? = null

        var isReverse = false

        var url: String? = null

        var isRoundedCorner = false

        /**
         * Each call creates a fresh SvgaImage, and SvgaItem.Builder.startLoad calls it once per
         * load.
         */
        override fun build(): SvgaImage {
            return SvgaImage(forKey, url, defaultResId, isReverse, isRoundedCorner, bitmap).also { it.path = path }
        }

        fun bitmap(bitmap: Bitmap): Builder {
            this.bitmap = bitmap
            return this
        }

        fun defaultResId(defaultResId: Int): Builder {
            this.defaultResId = defaultResId
            return this
        }

        fun path(path: String): Builder {
            this.path = path
            return this
        }

        fun url(url: String): Builder {
            this.url = url
            return this
        }

        fun isReverse(isReverse: Boolean): Builder {
            this.isReverse = isReverse
            return this
        }

        /**
         * 是否显示圆角
         */
        fun isRoundedCorner(isRoundedCorner: Boolean): Builder {
            this.isRoundedCorner = isRoundedCorner
            return this
        }
    }
}

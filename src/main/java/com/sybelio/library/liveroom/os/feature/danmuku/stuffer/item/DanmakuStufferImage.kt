/*
 * Loads a bitmap from url with Glide and draws it either as is or clipped to a circle of radius.
 * prepareDrawing starts at most one asynchronous load per instance. The request is sized from
 * width and height as they are at that moment. When a BitmapDrawable arrives, it is stored and the
 * owning danmaku is invalidated through the helper so that it gets redrawn. Until then draw paints
 * nothing. cancle stops the pending load and clears the target, which lets a later prepareDrawing
 * request again.
 */
package com.sybelio.library.liveroom.os.feature.danmuku.stuffer.item

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextPaint

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.FutureTarget
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.sybelio.library.liveroom.os.feature.danmuku.OsDanmukuHelper
import com.sybelio.library.liveroom.os.feature.danmuku.bean.DanmakuItemsBean

import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer

class DanmakuStufferImage : DanmakuStufferItem<Int>() {

    companion object {
        /**
         * One paint is shared by all image items, and each circular draw replaces its shader.
         */
        var imagePaint = Paint().apply {
            isAntiAlias = true
        }
    }

    var bitmap: Bitmap? = null
    var radius: Float? = null
    var url: String? = null
    /**
     * Non-null once a request has been submitted, which blocks repeat requests until cancle clears
     * it.
     */
    private var target: FutureTarget<Drawable>? = null
    private var appContext: Context? = null

    /**
     * Null or zero-length urls skip loading entirely.
     */
    private fun isEmpty(url: String?): Boolean {
        return url == null || url.isEmpty()
    }

    override fun cancle() {
        // Passing true allows a running load to be interrupted.
        target?.cancel(true)
        target?.let { t -> appContext?.let { Glide.with(it).clear(t) } }
        target = null
    }

    override fun draw(danmaku: BaseDanmaku, danmakuBean: DanmakuItemsBean, canvas: Canvas, left: Float, top: Float, fromWorkerThread: Boolean, displayerConfig: AndroidDisplayer.DisplayerConfig?) {
        // While the bitmap is null, this frame draws nothing for the image.
        bitmap?.let { mBitmap ->
            canvas.save()
            // position 3 aligns the image to the right edge of the danmaku
            canvas.translate(if (position == 3) (left + danmakuBean.width - width) else (left + offsetX + marginX), top + offsetY)
            if (radius != null) {
                // The CLAMP shader maps the bitmap from the translated origin, and the circle
                // shows the part within radius of the centre, e.g. 40x40 with radius 20 fills the
                // box.
                val shader = BitmapShader(mBitmap, Shader.TileMode.CLAMP,
                        Shader.TileMode.CLAMP)
                imagePaint.shader = shader
                canvas.drawCircle(width / 2F, height / 2F, radius ?: 0F, imagePaint)
            } else {
                // The bitmap is drawn at its own pixel size from the translated origin.
                canvas.drawBitmap(mBitmap, 0F, 0F, imagePaint)
            }
            canvas.restore()
        }
    }

    override fun measure(danmakuBean: DanmakuItemsBean, paint: TextPaint, sTextHeightCache: MutableMap<Float, Float>) {
        if (isMeasure()) {
            return
        }
        setMeasure(true)
        // The image adds nothing beyond its base size, e.g. setBaseSize(40, 40) gives 40 by 40.
        reloadWidth(0F)
        reloadHeight(0F)
    }

    @SuppressLint("CheckResult")
    override fun prepareDrawing(context: Context, danmukuHelper: OsDanmukuHelper, danmaku: BaseDanmaku) {
        if (target != null) {
            return
        }
        if (isEmpty(url)) {
            return
        }
        appContext = context.applicationContext
        // Both memory and disk caching are on, with disk strategy ALL.
        target = Glide.with(context)
                .load(url)
                .apply(RequestOptions.skipMemoryCacheOf(false).diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter())
                .listener(object : RequestListener<Drawable> {
                    // Returning false leaves the failure to Glide's normal handling, and bitmap
                    // stays null.
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                        return false
                    }

                    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        // Only BitmapDrawable results are kept; any other drawable leaves bitmap
                        // null.
                        if (resource is BitmapDrawable) {
                            this@DanmakuStufferImage.bitmap = resource.bitmap
                            danmukuHelper.invalidateDanmaku(danmaku)
                        }
                        return true
                    }
                })
                .centerCrop()
                .override(width.toInt(), height.toInt())
                .submit()
    }

}

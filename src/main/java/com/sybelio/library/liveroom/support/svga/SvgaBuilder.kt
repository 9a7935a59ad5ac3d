/*
 * Collects image, text, visibility and click-area settings for one SVGA asset into a shared
 * SVGADynamicEntity. It then decodes the asset and, on success, puts the parsed video together
 * with that entity into an SVGADrawable on the target view. Queued SvgaItem replacements must be
 * registered before into or intoOrigin, which apply them to the entity before decoding starts; the
 * older replaceImg and replaceText overloads write to the entity at once instead. Each into call
 * registers the builder with SvgaCacheLoader. onDestroy runs on a parse error, on animation finish
 * or from SvgaCacheLoader.releaseCache; it clears the callback and unregisters the builder, so
 * later events are dropped.
 */
package com.sybelio.library.liveroom.support.svga

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint

import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGACallback
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.support.image.CourseImageLoader
import com.sybelio.library.liveroom.support.svga.replace.SvgaImageBuilder
import com.sybelio.library.liveroom.support.svga.replace.SvgaItem
import com.sybelio.library.liveroom.support.svga.replace.SvgaTextBuilder
import com.sybelio.library.liveroom.support.svga.v2.SVGAParserHelper

/**
 * svga is the asset name passed to SVGAParserHelper.decodeFromAsset; it must be non-null by the
 * time into or intoOrigin runs, because both use svga!! and throw otherwise.
 */
class SvgaBuilder(private val context: Context?, private val svga: String?) {

    companion object {

        /**
         * Same as the constructor; it exists so callers can chain callback, replace and into calls
         * from one expression.
         */
        fun create(context: Context?, svga: String?): SvgaBuilder {
            return SvgaBuilder(context, svga)
        }
    }

    /**
     * Set to null by onDestroy, so every forwarding site uses ?. and events that arrive after
     * teardown are dropped.
     */
    private var callback: Callback? = null
    /**
     * Shared by every replacement method and passed to SVGADrawable when decoding completes in
     * into.
     */
    val dynamicEntity = SVGADynamicEntity()
    /**
     * Read inside the decode completion of into, not when into is called, so it is passed to the
     * parsed video before the drawable is built; it defaults to 1f.
     */
    var speed = 1f
    /**
     * Reused by the isReverse overload of replaceImg, which sets it to a horizontal mirror before
     * each use.
     */
    val m = Matrix()
    /**
     * Pending replacements, applied to dynamicEntity in insertion order at the start of into or
     * intoOrigin; items added after that call are not applied by it.
     */
    var items: MutableList<SvgaItem> = mutableListOf()

    /**
     * Every hook defaults to a no-op, so callers override only what they need. In into,
     * onLoadSuccess fires before the drawable is attached and onLoadFinished(true) after; a parse
     * error gives onLoadFinished(false).
     */
    interface Callback {

        fun onStep(frame: Int, percentage: Double) = Unit

        fun onLoadFinished(successed : Boolean) = Unit

        fun onLoadSuccess() = Unit

        fun onAnimationFinished() = Unit
    }

    fun callback(callback: Callback?): SvgaBuilder {
        this.callback = callback
        return this
    }

    /**
     * Starts playback as soon as the drawable is set and leaves clearsAfterStop false.
     */
    fun into(svgaImageView: SVGAImageView?) = into(svgaImageView, true, false)

    /**
     * Decodes the asset and reports the result through onLoadFinished only; it never sets the
     * view's drawable or starts it. Only the view's callback is replaced.
     */
    fun intoOrigin(svgaImageView: SVGAImageView?): SvgaBuilder {
        // Applies the queued items to the shared entity before decoding, in the same way as into.
        items.forEach { it.into(dynamicEntity, context) }
        SVGAParserHelper.decodeFromAsset(svga!!, object : SVGAParser.ParseCompletion {

            override fun onError() {
                callback?.onLoadFinished(false)
                // Drops the callback and unregisters from SvgaCacheLoader, so nothing more reaches
                // the caller.
                onDestroy()
            }

            override fun onComplete(videoItem: SVGAVideoEntity) {
                LiveLog.d("videopk", "===onComplete===" + videoItem.frames)
                callback?.onLoadFinished(true)
            }
        })

        // Replaces any callback already on the view, so a view shared by several builders forwards
        // events only to the latest one.
        svgaImageView?.callback = object : SVGACallback {

            override fun onPause() {
            }

            override fun onRepeat() {
            }

            override fun onFinished() {
                callback?.onAnimationFinished()
                onDestroy()
            }

            override fun onStep(frame: Int, percentage: Double) {
                callback?.onStep(frame, percentage)
            }
        }

        // Tracked so that SvgaCacheLoader.releaseCache can call onDestroy on this builder if it is
        // still registered.
        SvgaCacheLoader.addBuilder(this)
        return this
    }

    /**
     * Inside onComplete the order matters: speed is applied before the drawable is built, and
     * startAnimation runs only after setImageDrawable, so playback starts on the new drawable.
     */
    fun into(svgaImageView: SVGAImageView?, autoStart: Boolean, clearsAfterStop: Boolean): SvgaBuilder {
        items.forEach { it.into(dynamicEntity, context) }
        SVGAParserHelper.decodeFromAsset(svga!!, object : SVGAParser.ParseCompletion {

            override fun onError() {
                callback?.onLoadFinished(false)
                onDestroy()
            }

            override fun onComplete(videoItem: SVGAVideoEntity) {
                // Fires before the drawable is attached, unlike onLoadFinished(true) at the end of
                // this block.
                callback?.onLoadSuccess()
                LiveLog.d("videopk", "===onComplete===" + videoItem.frames)
                videoItem.speed = speed
                // With a null view the callbacks still fire; only the drawable setup is skipped.
                svgaImageView?.run {
                    setImageDrawable(SVGADrawable(videoItem, this@SvgaBuilder.dynamicEntity))
                    if (autoStart) {
                        startAnimation()
                    }
                    this.clearsAfterStop = clearsAfterStop
                }
                callback?.onLoadFinished(true)
            }
        })

        svgaImageView?.callback = object : SVGACallback {

            override fun onPause() {
            }

            override fun onRepeat() {
            }

            override fun onFinished() {
                callback?.onAnimationFinished()
                // Finishing tears the builder down and nulls callback, so a later into on the same
                // builder forwards nothing unless callback is called again.
                onDestroy()
            }

            override fun onStep(frame: Int, percentage: Double) {
                callback?.onStep(frame, percentage)
            }
        }

        SvgaCacheLoader.addBuilder(this)
        return this
    }

    /**
     * Safe to call twice: callback is already null the second time, and removeBuilder leaves the
     * list unchanged for a builder that is not in it.
     */
    fun onDestroy() {
        callback = null
        SvgaCacheLoader.removeBuilder(this)
    }

    /**
     * Only queues the item; it takes effect on the next into or intoOrigin.
     */
    fun replace(item: SvgaItem) {
        items.add(item)
    }

    /**
     * The returned builder is already queued; because items are applied when into runs, settings
     * made on it before then still count.
     */
    fun replaceImage(forKey: String): SvgaImageBuilder {
        val image = SvgaImageBuilder(forKey)
        replace(image)
        return image
    }

    fun replaceText(forKey: String): SvgaTextBuilder {
        val text = SvgaTextBuilder(forKey)
        replace(text)
        return text
    }

    @Deprecated("方法废弃，使用 replaceImageBuilder")
    fun replaceImg(forKey: String, defaultResId: Int): SvgaBuilder {
        // Writes straight to dynamicEntity and bypasses items. If decoding returns null, no image
        // is set, but the key is still made clickable.
        val bitmap = BitmapFactory.decodeResource(context?.resources, defaultResId)
        bitmap?.let {
            dynamicEntity.setDynamicImage(it, forKey)
        }
        dynamicEntity.setClickArea(forKey)
        return this
    }

    @Deprecated("方法废弃，使用 replaceImageBuilder")
    fun replaceImg(forKey: String, url: String?, defaultResId: Int): SvgaBuilder {
        // A null result from getBitmapFromUrl (null url, no cached path, or a failed decode) falls
        // back to decoding defaultResId.
        var bitmap = SvgaCacheLoader.getBitmapFromUrl(url)
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context?.resources, defaultResId)
        }
        bitmap?.let {
            dynamicEntity.setDynamicImage(it, forKey)
        }
        dynamicEntity.setClickArea(forKey)
        return this
    }

    @Deprecated("方法废弃，使用 replaceImageBuilder")
    fun replaceImgFromPath(forKey: String, path: String?, defaultResId: Int): SvgaBuilder {
        val bitmap = SvgaCacheLoader.getBitmapFromPath(path)
        if (bitmap != null) {
            dynamicEntity.setDynamicImage(bitmap, forKey)
        } else {
            BitmapFactory.decodeResource(context?.resources, defaultResId)?.let {
                dynamicEntity.setDynamicImage(it, forKey)
            }
        }
        dynamicEntity.setClickArea(forKey)
        return this
    }

    @Deprecated("方法废弃，使用 replaceImageBuilder")
    fun replaceImgNew(forKey: String, defaultResId: Int): SvgaBuilder {
        // Only a BitmapDrawable yields an image; any other drawable type leaves just the click
        // area set.
        val bitmap = CourseImageLoader.getDrawableCompat(context, defaultResId) as? BitmapDrawable
        bitmap?.bitmap?.let {
            dynamicEntity.setDynamicImage(it, forKey)
        }
        dynamicEntity.setClickArea(forKey)
        return this
    }

    @Deprecated("方法废弃，使用 replaceImageBuilder")
    fun replaceImgNew(forKey: String, url: String?, defaultResId: Int): SvgaBuilder {
        var bitmap = SvgaCacheLoader.getBitmapFromUrl(url)
        if (bitmap == null) {
            bitmap = (CourseImageLoader.getDrawableCompat(context, defaultResId) as? BitmapDrawable)?.bitmap
        }
        bitmap?.let {
            dynamicEntity.setDynamicImage(it, forKey)
        }
        dynamicEntity.setClickArea(forKey)
        return this
    }

    @Deprecated("方法废弃，使用 replaceImageBuilder")
    fun replaceImg(forKey: String, url: String?, defaultResId: Int, isReverse: Boolean): SvgaBuilder {
        var bitmap = SvgaCacheLoader.getBitmapFromUrl(url)
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context?.resources, defaultResId)
        }
        // Mirrors the image left to right with the shared matrix m and filtering on; a 64x32
        // bitmap becomes a flipped 64x32 bitmap.
        if (isReverse && bitmap != null) {
            m.setScale(-1f, 1f)
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap?.width ?: 100, bitmap?.height ?: 100, m, true)
        }
        bitmap?.let {
            dynamicEntity.setDynamicImage(it, forKey)
        }
        dynamicEntity.setClickArea(forKey)
        return this
    }

    @Deprecated("方法废弃，使用 replaceImageBuilder")
    fun replaceImg(forKey: String, bitmap: Bitmap?): SvgaBuilder {
        bitmap?.let {
            dynamicEntity.setDynamicImage(it, forKey)
        }
        dynamicEntity.setClickArea(forKey)
        return this
    }

    /**
     * 添加文本块
     */
    @Deprecated("方法废弃，使用 replaceTextBuilder")
    fun replaceText(
        forKey: String, text: String?, textSize: Int
    ): SvgaBuilder {
        // Defaults to color -1, which as an ARGB int has every bit set (opaque white), and to left
        // paint alignment.
        return replaceText(forKey, text, textSize, -1, Paint.Align.LEFT)
    }

    @Deprecated("方法废弃，使用 replaceTextBuilder")
    fun replaceText(
        forKey: String, text: String?, textSize: Int, color: String
    ): SvgaBuilder {
        // parseColor throws on a string it cannot read, such as "red1"; the catch then substitutes
        // the same -1 white that the shorter overload uses.
        val textColor = try {
            Color.parseColor(color)
        } catch (e: Throwable) {
            -1
        }
        return replaceText(forKey, text, textSize, textColor, Paint.Align.LEFT)
    }

    @Deprecated("方法废弃，使用 replaceTextBuilder")
    fun replaceText(
        forKey: String, text: String?, textSize: Int, color: Int
    ): SvgaBuilder {
        return replaceText(forKey, text, textSize, color, Paint.Align.LEFT)
    }

    @Deprecated("方法废弃，使用 replaceTextBuilder")
    fun replaceText(
        forKey: String, text: String?, textSize: Int, color: Int, needFakeBold: Boolean
    ): SvgaBuilder {
        return replaceText(forKey, text, textSize, color, Paint.Align.LEFT, needFakeBold)
    }

    @Deprecated("方法废弃，使用 replaceTextBuilder")
    fun replaceText(
        forKey: String, text: String?, textSize: Int, color: Int, textAlign: Paint.Align
    ): SvgaBuilder {
        return replaceText(forKey, text, textSize, color, textAlign, false)
    }

    @Deprecated("方法废弃，使用 replaceTextBuilder")
    fun replaceText(
        forKey: String,
        text: String?,
        textSize: Int,
        color: Int,
        textAlign: Paint.Align,
        needFakeBold: Boolean
    ): SvgaBuilder {
        // A null text adds nothing, not even the click area, unlike the image overloads, which
        // always set the click area.
        if (text != null) {
            val textPaint = TextPaint().apply {
                this.color = color
                this.textSize = textSize.toFloat()
                this.textAlign = textAlign
                if (needFakeBold) {
                    this.isFakeBoldText = true
                }
            }
            // The layout is built with width 0 and centred layout alignment; the caller's
            // textAlign still applies through the paint.
            val alImageText = StaticLayout.Builder.obtain(text, 0, text.length, textPaint, 0)
                .setAlignment(Layout.Alignment.ALIGN_CENTER)
                .setIncludePad(true)
                .build()
            dynamicEntity.setDynamicText(alImageText, forKey)
            dynamicEntity.setClickArea(forKey)
        }
        return this
    }

    /**
     * Marks each given key as clickable; with no keys it does nothing.
     */
    fun setClickArea(vararg forKey: String): SvgaBuilder {
        forKey.forEach {
            dynamicEntity.setClickArea(it)
        }
        return this
    }

    fun setHidden(forKey: String, value: Boolean): SvgaBuilder {
        dynamicEntity.setHidden(value, forKey)
        return this
    }

    /**
     * Applies setHidden to each key in turn; value comes first because the vararg keys take up the
     * rest of the arguments.
     */
    fun setHidden(value: Boolean, vararg forKey: String): SvgaBuilder {
        forKey.forEach {
            dynamicEntity.setHidden(value, it)
        }
        return this
    }
}

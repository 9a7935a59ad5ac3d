/*
 * Prepares bitmaps to go into an SVGA dynamic entity under a key, painting them onto a white
 * background and clipping them to round corners, and reads private fields of SVGADynamicEntity and SvgaBuilder
 * by reflection. The public setters take a bitmap or load one from a url, then pass it with the
 * key to SVGADynamicEntity.v. The reflection readers return null instead of throwing, so callers skip their work
 * when a field can't be read.
 */
package com.sybelio.library.liveroom.os.support.svga

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import com.opensource.svgaplayer.SVGABitmapPool
import com.opensource.svgaplayer.SVGADynamicEntity
import com.sybelio.library.liveroom.support.svga.SvgaBuilder
import com.sybelio.library.liveroom.support.svga.SvgaCacheLoader
import java.io.InputStream

object SvgaImageLoading {

    /**
     * Returns the live map held in "dynamicImage", so removing an entry changes the entity itself.
     * The cast is unchecked.
     */
    private fun getDynamicImage(dynamicEntity: SVGADynamicEntity): HashMap<String, Bitmap>? {
        return try {
            val field = dynamicEntity.javaClass.getDeclaredField("dynamicImage")
            field.isAccessible = true
            val result = field.get(dynamicEntity)
            if (result is HashMap<*, *>) {
                result as HashMap<String, Bitmap>
            } else {
                null
            }
        } catch (t: Throwable) {
            null
        }
    }

    /**
     * 获取圆角图片
     */
    private fun getRoundedCornerBitmap(bitmap: Bitmap): Bitmap {
        return try {
            val conBitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(conBitmap)
            val paint = Paint()
            val rect = Rect(0, 0, bitmap.width, bitmap.height)
            val rectF = RectF(Rect(0, 0, bitmap.width, bitmap.height))
            // The radius is half the width, so a square bitmap becomes a circle: 120×120 gives a
            // radius of 60.
            val roundPx = bitmap.width / 2.0f
            paint.isAntiAlias = true
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint)
            // SRC_IN keeps only the source pixels that fall where the round shape was drawn, so
            // the shape must be drawn before this step.
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            canvas.drawBitmap(bitmap, Rect(0, 0, bitmap.width, bitmap.height), rect, paint)
            conBitmap
        } catch (t: Throwable) {
            // On failure the input comes back unchanged, so callers always get a bitmap.
            bitmap
        }
    }

    /**
     * 设置白底图
     */
    private fun getWhiteBitmap(bitmap: Bitmap): Bitmap {
        return try {
            val conBitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(conBitmap)
            // The white fill makes transparent parts of the source show as white.
            canvas.drawRGB(255, 255, 255)
            canvas.drawBitmap(bitmap, 0f, 0f, Paint())
            // The source is recycled once it has been copied, so callers must not reuse the bitmap
            // they passed in.
            bitmap.recycle()
            conBitmap
        } catch (t: Throwable) {
            bitmap
        }
    }

    /**
     * 设置图圆角
     */
    @JvmStatic
    fun setDynamicRoundedCornerImage(dynamicEntity: SVGADynamicEntity, bitmap: Bitmap?, forKey: String) {
        // A null bitmap removes the key from the entity's dynamic images, when that map can be
        // read.
        if (bitmap == null) {
            getDynamicImage(dynamicEntity)?.remove(forKey)
            return
        }
        try {
            // The white background goes on first and the rounding second, so the areas outside the
            // round shape end up transparent.
            val rounded = getRoundedCornerBitmap(getWhiteBitmap(bitmap))
            dynamicEntity.setDynamicImage(rounded, forKey)
        } catch (t: Throwable) {
            // 处理失败时保持原动态图片不变
        }
    }

    /**
     * 根据url设置动态图片
     */
    @JvmStatic
    fun setDynamicRoundedCornerImage(dynamicEntity: SVGADynamicEntity, url: String?, forKey: String) {
        val bitmap = SvgaCacheLoader.getBitmapFromUrl(url)
        // No white background or rounding is applied here, and the entity is left unchanged when
        // no bitmap comes back from the url.
        if(bitmap != null) {
            dynamicEntity.setDynamicImage(bitmap, forKey)
        }
    }

    /**
     * 设置图圆角
     */
    @JvmStatic
    fun setDynamicRoundedCornerImage(dynamicEntity: SVGADynamicEntity, url: String?, forKey: String, context: Context, defaultResId: Int) {
        var bitmap = SvgaCacheLoader.getBitmapFromUrl(url)
        if(bitmap == null) {
            // Falls back to the resource image. Unlike the bitmap overload, this one does not
            // catch exceptions.
            bitmap = BitmapFactory.decodeResource(context.resources, defaultResId)
        }
        dynamicEntity.setDynamicImage(getRoundedCornerBitmap(getWhiteBitmap(bitmap)), forKey)
    }

    private fun store(bitmap: Bitmap?): Bitmap? {
        if (bitmap == null) {
            return null // 如果源Bitmap为null，直接返回null
        }
        // With no pool, the bitmap is returned as it is.
        val pool = SVGABitmapPool.getProvider()
            ?: // 如果pool为null，直接返回原Bitmap
            return bitmap
        // An immutable bitmap is drawn into a pooled bitmap and then recycled. A mutable one is
        // put into the pool and also returned.
        if (!bitmap.isMutable()) {
            val newBitmap =
                pool.get(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig())!!
            val canvas = Canvas(newBitmap)
            //如果不是可变位图，需要转成可变位图
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, null)
            bitmap.recycle() //将源Bitmap回收
            return newBitmap
        } else {
            pool.put(bitmap)
            //如果是可变位图，直接放入pool中
            return bitmap //返回原Bitmap
        }
    }

    fun decodeStream(inputStream: InputStream?): Bitmap? {
        return try {
            BitmapFactory.decodeStream(inputStream)
        } catch (t: Throwable) {
            t.printStackTrace()
            null
        }
    }

    fun getContext(builder: SvgaBuilder?): Context? {
        if (builder == null) {
            return null
        }
        return try {
            // Returns null for a null builder, a missing field or a value that isn't a Context.
            val field = SvgaBuilder::class.java.getDeclaredField("context")
            field.isAccessible = true
            field.get(builder) as? Context
        } catch (t: Throwable) {
            null
        }
    }

    fun getDynamicEntity(builder: SvgaBuilder?): SVGADynamicEntity? {
        if (builder == null) {
            return null
        }
        return try {
            val field = SvgaBuilder::class.java.getDeclaredField("dynamicEntity")
            field.isAccessible = true
            field.get(builder) as? SVGADynamicEntity
        } catch (t: Throwable) {
            null
        }
    }

}

/*
 * Turns an image source into a bitmap and registers it on an SVGA dynamic entity under forKey.
 * Callers configure a source and options through chained setters, and into() then does all the
 * work in one pass. It tries a file path, then a URL, then a drawable resource. The result may be
 * mirrored horizontally and then clipped to an oval. Each step that yields a new bitmap recycles
 * the one it replaced, unless that is the default drawable's shared bitmap. Any failure is printed and swallowed, so the entity gets no image for that
 * key.
 */
package com.sybelio.library.liveroom.support.svga.replace

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable

import com.opensource.svgaplayer.SVGADynamicEntity
import com.sybelio.library.liveroom.support.image.CourseImageLoader
import com.sybelio.library.liveroom.support.svga.SvgaCacheLoader

class SvgaImageBuilder(var forKey: String) : SvgaItem {
    var bitmap: Bitmap? = null
    var path: String? = null
    var url: String? = null
    var isReverse: Boolean = false
    var isRoundedCorner = false
    var defaultResId: Int = 0

    /**
     * Draws the source into a new ARGB_8888 bitmap of the same size and clips it to an ellipse. If
     * anything throws, the untouched input is returned, which tells the caller not to recycle it.
     */
    private fun getRoundedCornerBitmap(bitmap: Bitmap): Bitmap {
        return try {
            val output = Bitmap.createBitmap(bitmap.getWidth(),
                    bitmap.getHeight(), Bitmap.Config.ARGB_8888)
            val canvas = Canvas(output)
            val paint = Paint()
            val rect = Rect(0, 0, bitmap.getWidth(), bitmap.getHeight())
            val rectF = RectF(Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()))
            // The radii are half of each side, so the rounded rect becomes a full ellipse: a
            // 200x100 bitmap gets radii 100 and 50.
            val roundPx = bitmap.getWidth() / 2f
            val roundPy = bitmap.getHeight() / 2f
            paint.setAntiAlias(true)
            // Clears the output to fully transparent, so pixels outside the shape stay
            // see-through.
            canvas.drawARGB(0, 0, 0, 0)
            paint.setColor(Color.BLACK)
            //根据Rect的长度和宽度来绘制圆角。
            canvas.drawRoundRect(rectF, roundPx, roundPy, paint)
            // SRC_IN keeps source pixels only where the black shape is already opaque.
            paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC_IN))
            //根据bitmap，Rect的长度和宽度来绘制图像。
            canvas.drawBitmap(bitmap, rect, rect, paint)
            output
        } catch (e: Exception) {
            bitmap
        }
    }

    fun defaultResId(defaultResId: Int): SvgaImageBuilder {
        this.defaultResId = defaultResId
        return this
    }

    fun bitmap(bitmap: Bitmap): SvgaImageBuilder {
        this.bitmap = bitmap
        return this
    }

    override fun into(dynamicEntity: SVGADynamicEntity, context: Context?) {
        try {
            val path = this.path
            // A non-null path overwrites any bitmap passed through bitmap(), even when loading
            // from the path returns null.
            if (path != null) {
                bitmap = SvgaCacheLoader.getBitmapFromPath(path)
            }
            // The URL is tried only when the path produced nothing.
            if (bitmap == null && !url.isNullOrEmpty()) {
                bitmap = SvgaCacheLoader.getBitmapFromUrl(url)
            }
            // A missing bitmap or one with zero width or height is swapped for the defaultResId
            // drawable, but only if that drawable is a BitmapDrawable; otherwise bitmap stays
            // null.
            val loadedBitmap = bitmap
            if (bitmap == null) {
                bitmap = (CourseImageLoader.getDrawableCompat(context, defaultResId) as? BitmapDrawable)?.bitmap
            } else if (bitmap!!.width == 0) {
                bitmap = (CourseImageLoader.getDrawableCompat(context, defaultResId) as? BitmapDrawable)?.bitmap
            } else if (bitmap!!.height == 0) {
                bitmap = (CourseImageLoader.getDrawableCompat(context, defaultResId) as? BitmapDrawable)?.bitmap
            }
            // A bitmap taken from the default drawable is shared with it and must not be recycled.
            val sharedBitmap = if (bitmap !== loadedBitmap) bitmap else null
            if (bitmap != null && isReverse) {
                val matrix = Matrix()
                // A scale of -1 on x mirrors the image left to right.
                matrix.setScale(-1f, 1f)
                val oldBitmap = bitmap!!
                bitmap = Bitmap.createBitmap(oldBitmap, 0, 0,
                        bitmap?.width ?: 100, bitmap?.height ?: 100, matrix, true)
                // createBitmap may hand back the same instance, so the old bitmap is recycled only
                // when a new one was made.
                if (oldBitmap != bitmap && oldBitmap !== sharedBitmap) {
                    oldBitmap.recycle()
                }
            }
            if (isRoundedCorner && bitmap != null) {
                val oldBitmap = bitmap!!
                bitmap = getRoundedCornerBitmap(oldBitmap)
                // getRoundedCornerBitmap returns its input on failure, and this check keeps that
                // bitmap from being recycled.
                if (oldBitmap != bitmap && oldBitmap !== sharedBitmap) {
                    oldBitmap.recycle()
                }
            }
            // If no bitmap could be resolved, this assertion throws and the catch below ends the
            // call.
            dynamicEntity.setDynamicImage(bitmap!!, forKey)
            dynamicEntity.setClickArea(forKey)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun path(path: String?): SvgaImageBuilder {
        this.path = path
        return this
    }

    fun url(url: String?): SvgaImageBuilder {
        this.url = url
        return this
    }

    fun isReverse(isReverse: Boolean): SvgaImageBuilder {
        this.isReverse = isReverse
        return this
    }

    fun isRoundedCorner(isRoundedCorner: Boolean): SvgaImageBuilder {
        this.isRoundedCorner = isRoundedCorner
        return this
    }
}

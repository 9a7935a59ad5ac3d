/*
 * Circle-crops through Glide's TransformationUtils and, if the border is wider than 0 px, strokes
 * a ring onto that same bitmap. The cache key and equals use the pixel width, so one dp value at
 * two densities is cached separately.
 */
package com.sybenor.sybenor.common.imageloader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Crops the image to a circle and rings it with a border [borderWidth] dp wide in [borderColor]
 * (avatars on coloured cards).
 */
class BorderTransform(context: Context, borderWidth: Int, private val borderColor: Int) : BitmapTransformation() {

    /**
     * dp to px: 2 dp at density 3 is 6 px.
     */
    private val borderPx = borderWidth * context.resources.displayMetrics.density

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight)
        if (borderPx <= 0f) return circle
        val canvas = Canvas(circle)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = borderPx
            color = borderColor
        }
        val r = minOf(circle.width, circle.height) / 2f
        // The stroke is centred on its circle, so a radius of r - borderPx/2 keeps it inside the
        // bitmap: 100 px wide with a 6 px border rings from 44 to 50 px.
        canvas.drawCircle(circle.width / 2f, circle.height / 2f, r - borderPx / 2f, paint)
        return circle
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("BorderTransform:$borderPx:$borderColor".toByteArray())
    }

    override fun equals(other: Any?): Boolean =
        other is BorderTransform && other.borderPx == borderPx && other.borderColor == borderColor

    override fun hashCode(): Int = borderPx.hashCode() * 31 + borderColor
}

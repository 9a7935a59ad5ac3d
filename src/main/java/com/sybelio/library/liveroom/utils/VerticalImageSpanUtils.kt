/*
 * Draws an image span vertically centered in its text line. getSize reports font metrics sized to
 * the drawable's height, and draw moves the drawable down by half the leftover line height.
 */
package com.sybelio.library.liveroom.utils

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * 支持文字垂直居中的图片
 */
class VerticalImageSpanUtils(drawable: Drawable?) : ImageSpan(drawable) {

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint?) {
        val spanDrawable = drawable
        canvas.save()
        // Offset that centers the drawable in the line box; e.g. top 0, bottom 40 and drawable
        // bottom 20 give (40 - 0 - 20) / 2 + 0 = 10.
        val offsetY = ((bottom - top - spanDrawable.bounds.bottom) / 2 + top)
        canvas.translate(x, offsetY.toFloat())
        spanDrawable.draw(canvas)
        canvas.restore()
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val d = drawable
        val rect = d.bounds
        fm?.let {
            val fmPaint = paint.fontMetricsInt
            val fontHeight = fmPaint.bottom - fmPaint.top
            val drHeight = rect.bottom - rect.top
            val centerY = drHeight / 2
            // Ascent and descent span the drawable's height, split around its middle and shifted
            // up by a quarter of the font height; e.g. drawable height 40 and font height 20 give
            // ascent -25 and descent 15.
            val fontDescent = fontHeight / 4
            val bottom = centerY - fontDescent
            val top = -(centerY + fontDescent)
            it.ascent = top
            it.top = it.ascent
            it.bottom = bottom
            it.descent = bottom
        }
        return rect.right
    }
}

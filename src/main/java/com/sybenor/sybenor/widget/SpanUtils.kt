package com.sybenor.sybenor.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ReplacementSpan

/**
 * Builds a styled text piece by piece: each append starts a piece, and the set* calls style the
 * piece appended last.
 */
class SpanUtils {
    private val builder = SpannableStringBuilder()
    private var start = 0

    fun append(text: CharSequence?): SpanUtils {
        start = builder.length
        builder.append(text ?: "")
        return this
    }

    /** The last piece's text size, in dp when [isDp] (else px). */
    fun setFontSize(size: Int, isDp: Boolean): SpanUtils {
        span(AbsoluteSizeSpan(size, isDp))
        return this
    }

    fun setForegroundColor(color: Int): SpanUtils {
        span(ForegroundColorSpan(color))
        return this
    }

    /** An empty gap [size] px wide. */
    fun appendSpace(size: Int): SpanUtils {
        start = builder.length
        builder.append(" ")
        span(SpaceSpan(size))
        return this
    }

    fun create(): SpannableStringBuilder = builder

    private fun span(what: Any) {
        if (builder.length > start) {
            builder.setSpan(what, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    private class SpaceSpan(private val width: Int) : ReplacementSpan() {
        override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int = width

        override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        }
    }
}

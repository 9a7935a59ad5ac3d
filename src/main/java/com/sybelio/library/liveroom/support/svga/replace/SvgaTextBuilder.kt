/*
 * Lays out a text replacement as a StaticLayout and registers it on an SVGA dynamic entity under
 * forKey. Chained setters store the paint, width, line-count, alignment and ellipsis options.
 * into() reads them once to build the paint and layout. With a width set, text wraps to that width
 * and is cut with an ellipsis after the allowed number of lines. Without a width, no ellipsis is
 * applied. Errors are printed and swallowed.
 */
package com.sybelio.library.liveroom.support.svga.replace

import android.content.Context
import android.graphics.Paint
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils

import com.opensource.svgaplayer.SVGADynamicEntity

class SvgaTextBuilder(var forKey: String) : SvgaItem {
    var needFakeBold: Boolean = false
    /**
     * Color and size stay null until set, and the TextPaint defaults are used in that case.
     */
    var color: Int? = null
    var textSize: Float? = null
    var width: Int? = null
    var line: Int = 1
    var textAlign: TextAlignment = TextAlignment.ALIGN_CENTER
    var ellipse: TextUtils.TruncateAt = TextUtils.TruncateAt.END
    var text: String? = ""

    override fun into(dynamicEntity: SVGADynamicEntity, context: Context?) {
        try {
            val textPaint = TextPaint()
            color?.let {
                textPaint.color = it
            }
            textSize?.let {
                textPaint.textSize = it
            }
            // Horizontal placement comes from the layout alignment below, so the paint always
            // draws from the left edge of each line.
            textPaint.textAlign = Paint.Align.LEFT
            if (needFakeBold) {
                textPaint.isFakeBoldText = true
            }
            val alignment: Layout.Alignment = when (textAlign) {
                TextAlignment.ALIGN_NORMAL -> {
                    Layout.Alignment.ALIGN_NORMAL
                }
                TextAlignment.ALIGN_OPPOSITE -> {
                    Layout.Alignment.ALIGN_OPPOSITE
                }
                TextAlignment.ALIGN_CENTER -> {
                    Layout.Alignment.ALIGN_CENTER
                }
                TextAlignment.ALIGN_LEFT -> {
                    // Left and right alignment go straight to the platform only from API 28. Older
                    // versions fall back to the start and end alignments, which match left and
                    // right for left-to-right text.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        Layout.Alignment.ALIGN_LEFT
                    } else {
                        Layout.Alignment.ALIGN_NORMAL
                    }
                }
                TextAlignment.ALIGN_RIGHT -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        Layout.Alignment.ALIGN_RIGHT
                    } else {
                        Layout.Alignment.ALIGN_OPPOSITE
                    }
                }
            }
            val staticLayout: StaticLayout
            if (width != null) {
                val builder = StaticLayout.Builder.obtain(text!!, 0, text!!.length, textPaint, width!!)
                        .setMaxLines(line)
                        .setAlignment(alignment)
                        .setEllipsize(ellipse)
                staticLayout = builder.setEllipsizedWidth(width!! - 3) //省略宽度比布局宽度窄3
                        .setIncludePad(false)
                        .build()
            } else {
                // With no width, the layout width is 0 and no ellipsis is set, so only the max
                // line count limits the text.
                val builder = StaticLayout.Builder.obtain(text!!, 0, text!!.length, textPaint, 0)
                        .setMaxLines(line)
                        .setAlignment(alignment)
                staticLayout = builder.setIncludePad(false)
                        .build()
            }
            dynamicEntity.setDynamicText(staticLayout, forKey)
            dynamicEntity.setClickArea(forKey)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun needFakeBold(needFakeBold: Boolean): SvgaTextBuilder {
        this.needFakeBold = needFakeBold
        return this
    }

    fun color(color: Int): SvgaTextBuilder {
        this.color = color
        return this
    }

    fun textSize(textSize: Float): SvgaTextBuilder {
        this.textSize = textSize
        return this
    }

    fun width(width: Int): SvgaTextBuilder {
        this.width = width
        return this
    }

    fun line(line: Int): SvgaTextBuilder {
        this.line = line
        return this
    }

    fun ellipse(ellipse: TextUtils.TruncateAt): SvgaTextBuilder {
        this.ellipse = ellipse
        return this
    }

    fun text(text: String?): SvgaTextBuilder {
        // A null argument is stored as an empty string, so the layout code never sees null text
        // from this setter.
        this.text = text ?: ""
        return this
    }

    fun textAlign(textAlign: TextAlignment): SvgaTextBuilder {
        this.textAlign = textAlign
        return this
    }
}

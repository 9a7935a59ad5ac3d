/*
 * Collects text, paint settings, alignment and the padding flag through chainable setters, then
 * builds a StaticLayout from them. The paint starts white with left text alignment and the layout
 * alignment starts centred. Every build call uses this builder's single TextPaint.
 */
package com.sybelio.library.liveroom.os.svga

import android.graphics.Color
import android.graphics.Paint
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.utils.ContextProvider

class StaticLayoutBuilder {

    /**
     * Public, so callers can set paint properties that have no setter here.
     */
    var paint: TextPaint = TextPaint()

    private var _includePad: Boolean = false

    private var _alignment: Layout.Alignment = Layout.Alignment.ALIGN_CENTER

    private var _text: String = ""

    init {
        paint.color = Color.WHITE
        paint.textAlign = Paint.Align.LEFT
    }

    fun includePad(includePad: Boolean):StaticLayoutBuilder {
        this._includePad = includePad
        return this
    }

    fun isFakeBoldText(isFakeBoldText: Boolean):StaticLayoutBuilder {
        paint.isFakeBoldText = isFakeBoldText
        return this
    }

    fun layoutAlignment(layoutAlignment: Layout.Alignment):StaticLayoutBuilder {
        this._alignment = layoutAlignment
        return this
    }

    fun color(color: Int):StaticLayoutBuilder {
        this.paint.color = color
        return this
    }

    /**
     * The value is in dp and is converted to pixels with the application context when this is
     * called.
     */
    fun textSize(dpValue: Float):StaticLayoutBuilder {
        this.paint.textSize =
            ScreenUtils.dp2px(ContextProvider.getApplicationContext(), dpValue).toFloat()
        return this
    }

    fun textAlign(align: Paint.Align):StaticLayoutBuilder {
        this.paint.textAlign = align
        return this
    }

    fun text(text: String):StaticLayoutBuilder {
        _text = text
        return this
    }

    /**
     * The layout width is 0, so the result mainly carries text, paint and alignment for callers
     * that re-render them.
     */
    fun build(): StaticLayout {
        return StaticLayout.Builder
            .obtain(_text, 0, _text.length, paint, 0)
            .setAlignment(_alignment)
            .setIncludePad(_includePad)
            .build()
    }
}

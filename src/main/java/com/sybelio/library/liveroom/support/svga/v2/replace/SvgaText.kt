/*
 * Lays out a piece of text as a StaticLayout from optional colour, size, width, line limit,
 * alignment, ellipsis and fake-bold settings. It then passes the layout, keyed by forKey, to the
 * dynamic entity given to startLoad. The nested Builder collects these settings through chained
 * setters, and build() passes them by position into the constructor. All work in startLoad is
 * synchronous, and the callback fires once at the end even if the layout could not be built.
 */
package com.sybelio.library.liveroom.support.svga.v2.replace

import android.content.Context
import android.graphics.Paint
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import com.opensource.svgaplayer.SVGADynamicEntity

class SvgaText(var forKey:String,
                var text: String?,
                var size: Float?,
                var color: Int?,
               var width:Int? = null,
               var line : Int = 1,
               var align:Layout.Alignment = Layout.Alignment.ALIGN_CENTER,
               var ellipse:TextUtils.TruncateAt = TextUtils.TruncateAt.END,
               var needFakeBold : Boolean = false
):SvgaItem {
    /**
     * context and timeout are unused; a null text makes text!! throw, the catch swallows it, no
     * layout is handed over, and the callback still reports completion.
     */
    override fun startLoad(context: Context?, dynamicEntity: SVGADynamicEntity, callback: SvgaItem.Callback, timeout: Int) {
        try {
            val textPaint = TextPaint()
            color?.let {
                textPaint.color = it
            }
            size?.let {
                textPaint.textSize = it
            }
            // The paint stays LEFT-aligned; horizontal placement comes only from the layout
            // Alignment set below.
            textPaint.textAlign = Paint.Align.LEFT
            if(needFakeBold){
                textPaint.isFakeBoldText = true
            }
            // With a width, lines wrap at that width and truncation uses three pixels less, e.g.
            // width 200 gives an ellipsized width of 197.
            if (width!=null){
                val staticLayout = StaticLayout.Builder
                    .obtain(text!!, 0, text!!.length, textPaint, width!!)
                    .setMaxLines(line)
                    .setAlignment(align)
                    .setEllipsize(ellipse)
                    .setEllipsizedWidth(width!!.minus(3))//省略宽度比布局宽度少留3像素
                    .setIncludePad(false)
                    .build()
                dynamicEntity.setDynamicText(staticLayout, forKey)
            }else{
                // Without a width, the layout width is 0 and no ellipsis settings are applied, so
                // ellipse has no effect here.
                val staticLayout = StaticLayout.Builder
                    .obtain(text!!, 0, text!!.length, textPaint, 0)
                    .setMaxLines(line)
                    .setAlignment(align)
                    .setIncludePad(false)
                    .build()
                dynamicEntity.setDynamicText(staticLayout, forKey)
            }
            dynamicEntity.setClickArea(forKey)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // Outside the try, so the callback always runs once per startLoad call, whether or not the
        // layout was built.
        callback.onFinished(this)
    }

    /**
     * Nothing to cancel, since startLoad finishes before returning.
     */
    override fun stopLoad() {

    }
    /**
     * Defaults match the constructor's, except that text starts as "" and its setter takes only
     * non-null strings, so built items never carry a null text.
     */
    class Builder(var forKey: String) : SvgaItem.Builder<SvgaText>(){
        var text : String? = ""
        var textSize: Float? = null
        var color : Int? = null
        var width : Int?  = null
        var line : Int = 1
        var textAlign: Layout.Alignment = Layout.Alignment.ALIGN_CENTER
        var ellipse:TextUtils.TruncateAt = TextUtils.TruncateAt.END
        var needFakeBold: Boolean= false

        fun textSize(textSize: Float): SvgaText.Builder {
            this.textSize = textSize
            return this
        }

        fun textAlign(textAlign: Layout.Alignment): SvgaText.Builder {
            this.textAlign = textAlign
            return this
        }
        fun color(color: Int): SvgaText.Builder {
            this.color = color
            return this
        }

        fun width(width: Int): SvgaText.Builder {
            this.width = width
            return this
        }

        fun line(line: Int): SvgaText.Builder {
            this.line = line
            return this
        }

        fun text(text: String): SvgaText.Builder {
            this.text = text
            return this
        }

        fun ellipse(ellipse : TextUtils.TruncateAt) : SvgaText.Builder{
            this.ellipse = ellipse
            return this
        }

        fun needFakeBold(needFakeBold: Boolean):SvgaText.Builder{
            this.needFakeBold = needFakeBold
            return this
        }

        override fun build(): SvgaText {
            return  SvgaText(forKey,text,textSize,color,width,line,textAlign,ellipse,needFakeBold)
        }
    }
}

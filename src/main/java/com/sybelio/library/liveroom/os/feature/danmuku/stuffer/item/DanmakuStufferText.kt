/*
 * Draws content as a single line of text in color, using the paint that the displayer config
 * supplies for the danmaku. Measuring takes the text width from the given paint. The line height
 * comes from a cache keyed by text size, so items of the same size share one font-metrics lookup.
 */
package com.sybelio.library.liveroom.os.feature.danmuku.stuffer.item

import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextPaint

import com.sybelio.library.liveroom.os.feature.danmuku.bean.DanmakuItemsBean

import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer

class DanmakuStufferText : DanmakuStufferItem<String>() {

    var color = 0

    /**
     * The height is descent minus ascent plus leading, where ascent is negative, e.g. -30, 8 and 2
     * give 40.
     */
    private fun getCacheHeight(paint: Paint, sTextHeightCache: MutableMap<Float, Float>): Float {
        val textSize = paint.textSize
        var textHeight = sTextHeightCache[textSize]
        if (textHeight == null) {
            val fontMetrics = paint.fontMetrics
            textHeight = fontMetrics.descent - fontMetrics.ascent + fontMetrics.leading
            sTextHeightCache[textSize] = textHeight
        }
        return textHeight
    }

    override fun measure(danmakuBean: DanmakuItemsBean, paint: TextPaint, sTextHeightCache: MutableMap<Float, Float>) {
        if (isMeasure()) {
            return
        }
        setMeasure(true)

        // The string template turns null content into the text null.
        val cacheWidth = paint.measureText("$content")
        val cacheHeight = getCacheHeight(paint, sTextHeightCache)

        reloadWidth(cacheWidth)
        reloadHeight(cacheHeight)
    }

    override fun draw(danmaku: BaseDanmaku, danmakuBean: DanmakuItemsBean, canvas: Canvas, left: Float, top: Float, fromWorkerThread: Boolean, displayerConfig: AndroidDisplayer.DisplayerConfig?) {
        // Nothing is drawn when the config is null or returns no paint.
        val paint = displayerConfig?.getPaint(danmaku, fromWorkerThread)

        if (content != null && paint != null) {
            canvas.save()
            content?.let { t ->
                canvas.translate(left + offsetX + marginX, top + offsetY - paint.ascent())
                // Sets this item's color on the config's paint at each draw.
                paint.color = color
                canvas.drawText(t, 0f, 0f, paint)
                canvas.restore()
            }

        }
    }

}

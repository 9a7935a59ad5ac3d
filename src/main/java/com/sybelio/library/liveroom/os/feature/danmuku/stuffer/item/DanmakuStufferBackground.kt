/*
 * Fills a rounded rectangle, using content as the ARGB paint color and radius as the corner
 * radius. Measuring sets height to the base height alone and leaves width to a later reload.
 */
package com.sybelio.library.liveroom.os.feature.danmuku.stuffer.item

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.TextPaint

import com.sybelio.library.liveroom.os.feature.danmuku.bean.DanmakuItemsBean

import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer

class DanmakuStufferBackground : DanmakuStufferItem<Int>() {

    companion object {
        /**
         * One paint is shared by every background instance, and draw sets its color again on each
         * call.
         */
        var backgroundPaint = Paint().apply {
            style = Paint.Style.FILL
            isAntiAlias = true
        }
    }

    var radius: Float? = null

    override fun draw(danmaku: BaseDanmaku, danmakuBean: DanmakuItemsBean, canvas: Canvas, left: Float, top: Float, fromWorkerThread: Boolean, displayerConfig: AndroidDisplayer.DisplayerConfig?) {
        if (content != null) {
            canvas.save()
            // Moves the origin to the item's slot, so the rectangle is drawn from 0,0 at width by
            // height; marginX is the horizontal slot that a group's measure assigns.
            canvas.translate(left + offsetX + marginX, top + offsetY)
            backgroundPaint.color = content!!
            // A null radius gives square corners.
            canvas.drawRoundRect(RectF(0F, 0F, width, height), radius ?: 0F, radius ?: 0F, backgroundPaint)
            canvas.restore()
        }
    }

    override fun measure(danmakuBean: DanmakuItemsBean, paint: TextPaint, sTextHeightCache: MutableMap<Float, Float>) {
        if (isMeasure()) {
            return
        }
        setMeasure(true)
        // With h 0 the height equals baseHeight, e.g. base 30 gives 30.
        reloadHeight(0f)
    }

}

/*
 * Holds child stuffer items and passes draw, prepareDrawing and width reloads to each of them in
 * list order. Measuring lays the children out in one row. Children with position 0 or 2 sit side
 * by side through their margins. Other positions overlap, and only widen the row when they are
 * wider than it. The group's size is the laid-out width and the tallest child's height, each added
 * to the group's own base size.
 */
package com.sybelio.library.liveroom.os.feature.danmuku.stuffer.item

import android.content.Context
import android.graphics.Canvas
import android.text.TextPaint

import com.sybelio.library.liveroom.os.feature.danmuku.OsDanmukuHelper
import com.sybelio.library.liveroom.os.feature.danmuku.bean.DanmakuItemsBean

import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer

class DanmakuStufferGroup : DanmakuStufferItem<MutableList<DanmakuStufferItem<*>>>() {

    /**
     * The list is created on the first add, and the order of adds is the order of layout and
     * drawing.
     */
    fun add(item: DanmakuStufferItem<*>) {
        if (content == null) {
            content = mutableListOf()
        }
        content?.add(item)
    }

    override fun draw(danmaku: BaseDanmaku, danmakuBean: DanmakuItemsBean, canvas: Canvas, left: Float, top: Float, fromWorkerThread: Boolean, displayerConfig: AndroidDisplayer.DisplayerConfig?) {
        // Every child gets the same left and top, and each shifts itself by its own offset and
        // margin.
        content?.forEach {
            it.draw(danmaku, danmakuBean, canvas, left, top, fromWorkerThread, displayerConfig)
        }
    }

    override fun measure(danmakuBean: DanmakuItemsBean, paint: TextPaint, sTextHeightCache: MutableMap<Float, Float>) {
        if (isMeasure()) {
            return
        }
        setMeasure(true)

        var cacheWidth = 0F
        var cacheHeightMax = 0F
        var cacheWidthMax = 0F
        // Example: A(pos 0, w 20), B(pos 1, w 50, offsetX 10), C(pos 2, w 30). A gets margin 0 and
        // the running width becomes 20. B raises the running width to 50 and the max offset to 10.
        // C gets margin 60 and the running width becomes 80.
        content?.forEachIndexed { _, danmakuStufferItem ->
            danmakuStufferItem.measure(danmakuBean, paint, sTextHeightCache)
            // Each child is measured first, so the width read here already includes its base size.
            if (danmakuStufferItem.position == 0 || danmakuStufferItem.position == 2) {
                danmakuStufferItem.setMargin(cacheWidth + cacheWidthMax)
                cacheWidth += danmakuStufferItem.width
            } else {
                // Overlapping children replace the running width when they are wider, rather than
                // adding to it.
                if (cacheWidth < danmakuStufferItem.width) {
                    cacheWidth = danmakuStufferItem.width
                }

                if (cacheWidthMax < danmakuStufferItem.offsetX) {
                    cacheWidthMax = danmakuStufferItem.offsetX
                }
            }
            if (cacheHeightMax < danmakuStufferItem.height) {
                cacheHeightMax = danmakuStufferItem.height
            }
        }
        reloadWidth(cacheWidth)
        reloadHeight(cacheHeightMax)
    }

    override fun prepareDrawing(context: Context, danmukuHelper: OsDanmukuHelper, danmaku: BaseDanmaku) {
        content?.forEach {
            it.prepareDrawing(context, danmukuHelper, danmaku)
        }
    }

    /**
     * Every child gets the same width through reloadWidth, and the group's own width is not
     * changed.
     */
    override fun reload(w: Float) {
        content?.forEach {
            it.reloadWidth(w)
        }
    }

}

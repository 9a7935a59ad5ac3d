/*
 * Base for one drawable piece of a danmaku. It holds typed content, a base size that every
 * measured value is added to, the resulting width and height, and placement offsets. Subclasses
 * measure once, guarded by the measured flag, then draw at the given left and top shifted by their
 * offsets. prepareDrawing and cancle are optional hooks for resources that load asynchronously.
 */
package com.sybelio.library.liveroom.os.feature.danmuku.stuffer.item

import android.content.Context
import android.graphics.Canvas
import android.text.TextPaint

import com.sybelio.library.liveroom.os.feature.danmuku.OsDanmukuHelper
import com.sybelio.library.liveroom.os.feature.danmuku.bean.DanmakuItemsBean

import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer

abstract class DanmakuStufferItem<T> {

    var content: T? = null

    /**
     * A fixed extra size that reloadWidth and reloadHeight add to whatever they are given.
     */
    var baseWidth = 0F
        private set
    var baseHeight = 0F
        private set

    var width = 0F
        private set
    var height = 0F
        private set
    var offsetX = 0F
    var offsetY = 0F
    var marginX = 0F
    /**
     * Group and image code read this. Positions 0 and 2 flow in a row, 3 right-aligns an image,
     * and other positions overlap.
     */
    var position = 0

    /**
     * Once this is set, later measure calls return early, so later content changes are not
     * measured again.
     */
    private var isMeasure = false

    abstract fun measure(danmakuBean: DanmakuItemsBean, paint: TextPaint, sTextHeightCache: MutableMap<Float, Float>)
    abstract fun draw(danmaku: BaseDanmaku, danmakuBean: DanmakuItemsBean, canvas: Canvas, left: Float, top: Float, fromWorkerThread: Boolean, displayerConfig: AndroidDisplayer.DisplayerConfig?)

    open fun prepareDrawing(context: Context, danmukuHelper: OsDanmukuHelper, danmaku: BaseDanmaku) {}

    open fun reload(w: Float) {
        // Same arithmetic as reloadWidth; the group overrides this to send a width to its
        // children.
        width = w + baseWidth
    }

    open fun reloadWidth(w: Float) {
        width = w + baseWidth
    }

    open fun reloadHeight(h: Float) {
        // Example: base height 8 with h 20 gives a height of 28.
        height = h + baseHeight
    }

    fun setBaseSize(w: Float, h: Float) {
        baseWidth = w
        baseHeight = h
    }

    fun setOffset(ox: Float, oy: Float) {
        this.offsetX = ox
        this.offsetY = oy
    }

    fun setMargin(mx: Float) {
        this.marginX = mx
    }

    protected fun isMeasure(): Boolean {
        return isMeasure
    }

    protected fun setMeasure(isMeasure: Boolean) {
        this.isMeasure = isMeasure
    }

    open fun cancle() {
    }
}

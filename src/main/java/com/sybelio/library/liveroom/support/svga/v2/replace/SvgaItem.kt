/*
 * Sets the contract for one replaceable element of an SVGA animation. startLoad receives the
 * dynamic entity to fill and a callback for completion, stopLoad detaches, and timeout handles an
 * expired load. Builder hands every call to an item it creates through build().
 */
package com.sybelio.library.liveroom.support.svga.v2.replace

import android.content.Context
import com.opensource.svgaplayer.SVGADynamicEntity

/**
 * 动画元素，一个动画元素对应图片/文字.
 * 对应一个动画元素的加载和配置.
 * 通过继承 Builder<T> 来实现元素的build和加载，内部不做缓存
 *
 */
interface SvgaItem {

    fun startLoad(context: Context?, dynamicEntity: SVGADynamicEntity, callback: Callback, timeout: Int)

    fun stopLoad()

    /**
     * 超时方法
     *
     */
    fun timeout() { //超时处理

    }

    interface Callback {
        fun onFinished(replace: SvgaItem)
    }

    abstract class Builder<T> : SvgaItem {

        private var savageItem: SvgaItem? = null

        override fun startLoad(context: Context?, dynamicEntity: SVGADynamicEntity, callback: Callback, timeout: Int) {
            // Every startLoad builds a new item and drops the previous one without stopping it. A
            // build result that is not a SvgaItem gives null, which turns all calls into no-ops.
            savageItem = build() as? SvgaItem
            savageItem?.startLoad(context, dynamicEntity, callback, timeout)
        }

        override fun stopLoad() {
            savageItem?.stopLoad()
        }

        abstract fun build(): T

        override fun timeout() {
            savageItem?.timeout()
        }
    }
}

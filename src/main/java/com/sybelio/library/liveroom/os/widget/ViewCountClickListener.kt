/*
 * Forwards a click to the wrapped listener only after a set number of taps, each within the
 * allowed gap of the previous one. onClick hands off to performClick, which restarts the count
 * after a long pause, records the tap and lets check fire the listener and reset.
 */
package com.sybelio.library.liveroom.os.widget

import android.view.View

/**
 * 点击计数
 */
class ViewCountClickListener : View.OnClickListener {
    /**
     * 点击时间间隔
     */
    private var clickSpaceTime: Int = 2000

    /**
     * 多次点击
     */
    private var clickCount = 0

    /**
     * 内部监听
     */
    private var listener: View.OnClickListener?

    /**
     * 监听记录时间
     */
    private var clickTime: Long = 0

    /**
     * 点击次数
     */
    private var clickNum: Int = 0

    constructor(clickCount: Int, listener: View.OnClickListener?) : this(clickCount, 2000, listener)

    constructor(clickCount: Int, clickSpaceTime: Int, listener: View.OnClickListener?) {
        this.clickCount = clickCount
        this.clickSpaceTime = clickSpaceTime
        this.listener = listener
    }

    private fun check(v: View?) {
        if (clickNum == clickCount) {
            resetFocus()
            listener?.onClick(v)
        }
    }

    override fun onClick(v: View?) {
        performClick(v)
    }

    private fun performClick(v: View?) {
        var nowTime = System.currentTimeMillis()
        // Example: with 3 taps and a 2000 ms gap, taps at 0, 1500 and 3000 ms fire the listener. A
        // first tap at 0 and a second at 2500 ms start over at one.
        if (nowTime - clickTime > clickSpaceTime) {
            resetFocus()
        }
        clickNum += 1
        clickTime = nowTime
        check(v)
    }

    /**
     * 重置
     */
    fun resetFocus() {
        clickNum = 0
        clickTime = -1
    }
}

/*
 * Debounces clicks by forwarding a click to the wrapped listener only when more than
 * minClickDelayTime milliseconds have passed since the last forwarded one, 500 by default.
 */
package com.sybelio.library.liveroom.support.click

import android.view.View

class OnSingleClickListerner : View.OnClickListener {
    /**
     * Starting at -1 lets the very first click through.
     */
    private var lastClickTime = -1L
    val onClickListener: View.OnClickListener?
    val minClickDelayTime: Long

    constructor(onClickListener: View.OnClickListener?) {
        this.onClickListener = onClickListener
        minClickDelayTime = 500L
    }

    constructor(onClickListener: View.OnClickListener?, spaceTime: Long) {
        this.onClickListener = onClickListener
        minClickDelayTime = spaceTime
    }

    override fun onClick(v: View?) {
        var currentTime = System.currentTimeMillis()
        if ((currentTime - lastClickTime) > minClickDelayTime) {
            lastClickTime = currentTime
            onClickListener?.onClick(v)
        }
    }
}

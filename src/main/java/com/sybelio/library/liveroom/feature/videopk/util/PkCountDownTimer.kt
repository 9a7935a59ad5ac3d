/*
 * Count-down timer that forwards each tick and the finish to a listener and tracks whether it is
 * still counting.
 */
package com.sybelio.library.liveroom.feature.videopk.util

import android.os.CountDownTimer

class PkCountDownTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
    /**
     * Must be set through setCountListener before the first tick, or the lateinit access throws.
     */
    private lateinit var countDownListener: CountDownListener
    /**
     * Starts as true, so isTimering reports true even before the timer is started.
     */
    private var isPlaying = true

    override fun onTick(millisUntilFinished: Long) {
        isPlaying = true
        countDownListener.onTick(millisUntilFinished)
    }

    override fun onFinish() {
        isPlaying = false
        countDownListener.onFinsh()
    }



    fun isTimering(): Boolean {
        return isPlaying
    }

    fun setCountListener(listener: CountDownListener) {
        this.countDownListener = listener
    }

    interface CountDownListener {
        fun onTick(millisUntilFinished: Long)
        fun onFinsh()
    }


}

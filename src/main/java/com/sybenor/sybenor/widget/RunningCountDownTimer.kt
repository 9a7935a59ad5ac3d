/*
 * A CountDownTimer that records in a running flag whether it is counting. restart and onTick set
 * the flag; cancelTimer and onFinish clear it.
 */
package com.sybenor.sybenor.widget

import android.os.CountDownTimer

public open class RunningCountDownTimer(
    millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {

    private var running = false

    fun cancelTimer() {
        // Cleared here because cancel does not call onFinish.
        running = false
        cancel()
    }

    fun isRunning(): Boolean = running

    fun setRunning(running: Boolean) {
        this.running = running
    }

    /**
     * A countdown that is already running is cancelled before start begins again from the full
     * duration.
     */
    fun restart() {
        if (running) {
            cancelTimer()
        }
        running = true
        start()
    }

    override fun onFinish() {
        running = false
    }

    override fun onTick(millisUntilFinished: Long) {
        running = true
    }
}

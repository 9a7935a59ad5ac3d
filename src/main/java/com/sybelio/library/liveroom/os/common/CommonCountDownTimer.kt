/*
 * The live room's count-down: a CountDownTimerCopyFromAPI26AndFixs that knows whether it is
 * running, so cancelWithState stops it only while it runs.
 */
package com.sybelio.library.liveroom.os.common

import com.sybelio.library.liveroom.support.os.CountDownTimerCopyFromAPI26AndFixs

abstract class CommonCountDownTimer(millisInFuture: Long, countDownInterval: Long) :
    CountDownTimerCopyFromAPI26AndFixs(millisInFuture, countDownInterval) {

    @Volatile
    var isRunning = false
        private set

    override fun onTick(millisUntilFinished: Long) {
        isRunning = true
    }

    fun cancelWithState() {
        if (isRunning) {
            cancel()
        }
        isRunning = false
    }
}

/*
 * Runs a two-phase lucky bag timer: a main countdown of countdown_duration seconds, then a closing
 * countdown of end_countdown_duration seconds, reported through a callback. fire starts a run with
 * a new ticket, runCountDown hands over to runCloseCountDown from its onFinish, and every path
 * ends in onFinished. Both phases and seek share the single countDownTimer field, so each entry
 * point cancels the current timer before it builds a new one.
 */
package com.sybelio.library.liveroom.os.feature.luckybag

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.os.common.CommonCountDownTimer
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.player.MediaPlayerLogSupport

/**
 * 红包倒计时执行器
 */
class LuckyBagTimerExecutor(
    private val countdown_duration: Int,
    private val end_countdown_duration: Int
) {

    /**
     * Callbacks for a full run arrive in this order: onSrart, onCountDownStart, onCountDown on
     * each tick with one onCountDownShake, onCountDownStop, onCloseCountDownStart,
     * onCloseCountDown on each tick, onCloseCountDownStop, then onFinished.
     */
    interface LuckyBagTimerExecutorCallback {
        /**
         * 通知红包到达时间
         */
        fun onSrart(ticket: String)

        /**
         * 通知红包倒计时
         */
        fun onCountDownStart(ticket: String)
        fun onCountDownShake(time: Int, ticket: String)
        fun onCountDown(time: Int, ticket: String)
        fun onCountDownStop(ticket: String)

        /**
         * 关闭倒计时开始
         */
        fun onCloseCountDownStart(ticket: String)
        fun onCloseCountDown(time: Int, ticket: String)
        fun onCloseCountDownStop(ticket: String)

        /**
         * 通知调度结束
         */
        fun onFinished(ticket: String)
    }

    private var callback: LuckyBagTimerExecutorCallback? = null
    /**
     * Set from the clock in fire and passed with every callback, so listeners can tell runs apart.
     */
    private var ticket = ""
    private var countDownTimer: CommonCountDownTimer? = null

    //时移回看起始点point
    private var playbackStartTime: Long = -1L


    private fun runCountDown(_countdown: Int) {
        countDownTimer?.cancel()
        if (_countdown > 0) {
            LiveLog.d(TAG, "开始第倒计时")
            try {
                callback?.onCountDownStart(ticket)
                countDownTimer?.cancel()
                countDownTimer = null
                // The timer runs for _countdown seconds plus 500 ms, and seconds are the remaining
                // milliseconds divided by 1000. For 10 seconds it runs 10500 ms, and a tick with
                // 3500 ms left reports 3.
                countDownTimer = object : CommonCountDownTimer(_countdown * 1000L + 500, 1000L) {

                    // The flag belongs to each timer object, so onCountDownShake fires at most
                    // once per runCountDown call.
                    var shake = false

                    // Goes straight into the closing phase, which reuses the same countDownTimer
                    // field.
                    override fun onFinish() {
                        LiveLog.d(TAG, "倒计时结束  ")
                        callback?.onCountDownStop(ticket)
                        //开始关闭倒计时
                        runCloseCountDown(end_countdown_duration)
                    }

                    override fun onTick(millisUntilFinished: Long) {
                        super.onTick(millisUntilFinished)
                        val seconds = (millisUntilFinished / 1000).toInt()
                        LiveLog.d(TAG, "倒计时：$seconds")
                        callback?.onCountDown(seconds, ticket)
                        if (seconds <= 5 && !shake) {
                            shake = true
                            callback?.onCountDownShake(seconds, ticket)
                        }
                    }
                }.also { it.start() }
            } catch (error: Throwable) {
                // If building or starting the timer throws, the run ends at once with onFinished.
                error.printStackTrace()
                callback?.onFinished(ticket)
            }
        } else {
            // A zero or negative countdown skips both phases and finishes at once.
            callback?.onFinished(ticket)
        }
    }

    /**
     * A positive duration replaces the shared timer with one that ends in onCloseCountDownStop and
     * then onFinished. Zero or less cancels the timer and finishes at once.
     */
    private fun runCloseCountDown(_countdown: Int) {
        if (_countdown > 0) {
            LiveLog.d(TAG, "开始等待倒计时")
            try {
                callback?.onCloseCountDownStart(ticket)
                countDownTimer?.cancel()
                countDownTimer = null
                countDownTimer = object : CommonCountDownTimer(_countdown * 1000L + 500, 1000L) {

                    override fun onFinish() {
                        LiveLog.d(TAG, "等待倒计时结束 countdown:$countdown_duration")
                        callback?.onCloseCountDownStop(ticket)
                        LiveLog.d(TAG, "完全结束")
                        countDownTimer?.cancel()
                        countDownTimer = null
                        callback?.onFinished(ticket)
                    }

                    override fun onTick(millisUntilFinished: Long) {
                        super.onTick(millisUntilFinished)
                        val seconds = (millisUntilFinished / 1000).toInt()
                        callback?.onCloseCountDown(seconds, ticket)
                        LiveLog.d(TAG, "等待倒计时：$seconds")
                    }
                }.also { it.start() }
            } catch (error: Throwable) {
                error.printStackTrace()
                callback?.onFinished(ticket)
            }
        } else {
            LiveLog.d(TAG, "完全结束")
            countDownTimer?.cancel()
            countDownTimer = null
            callback?.onFinished(ticket)
        }
    }

    /**
     * Cancels the timer and drops the callback, so nothing more is reported until fire is called
     * again.
     */
    fun bye() {
        countDownTimer?.cancel()
        countDownTimer = null
        callback = null
    }

    /**
     * 启动调度
     */
    fun fire(callback: LuckyBagTimerExecutorCallback?) {
        if (LiveCourseGlobalConfig.isPlayback) {
            // Stays -1 if there is no player. Outside playback it keeps its previous value.
            playbackStartTime = MediaPlayerLogSupport.player?.getCurrentPosition() ?: -1L
        }
        countDownTimer?.cancel()
        countDownTimer = null
        this.callback = callback
        this.ticket = System.currentTimeMillis().toString()
        callback?.onSrart(ticket)
        LiveLog.d(TAG, "fire countdown_duration:$countdown_duration end_countdown_duration:$end_countdown_duration")
        if (countdown_duration>0){
            runCountDown(countdown_duration)
        }else {
            runCloseCountDown(end_countdown_duration)
        }
    }

    /**
     * Rebuilds the timer from the playback position. With countdown_duration 10,
     * end_countdown_duration 5 and playbackStartTime 20000: 27000 gives start 7 and
     * runCountDown(3), 32000 gives start 12 and runCloseCountDown(3), and 36000 gives start 16,
     * which is at least 15, so the run gets onFinished.
     */
    fun seek(playbackTime: Long) {
        countDownTimer?.cancel()
        countDownTimer = null
        if (playbackTime > playbackStartTime) {
            val start = (playbackTime - playbackStartTime) / 1000
            val countdown: Int
            val closeCountdown: Int
            if (start < countdown_duration) {
                countdown = countdown_duration - start.toInt()
                closeCountdown = end_countdown_duration
            } else if (start >= countdown_duration + end_countdown_duration) {
                //直接结束
                callback?.onFinished(ticket)
                return
            } else {
                countdown = 0
                closeCountdown = countdown_duration + end_countdown_duration - start.toInt()
            }
            if (countdown > 0) {
                runCountDown(countdown)
            } else {
                runCloseCountDown(closeCountdown)
            }
        } else {
            // Seeking to or before the recorded start ends the run.
            callback?.onFinished(ticket)
        }
    }

    companion object {
        const val TAG = "LuckyBagTimer"
    }
}

/*
 * Reports the player's cache data for the given option once when start() runs, then again every
 * 5000 ms through a handler message. It stops after 12 reports or when stop() is called, and then
 * releases the handler.
 */
package com.sybelio.library.liveroom.os.three.feature.courseware.timer

import android.os.Message

import com.sybelio.library.liveroom.os.player.MediaPlayerLogSupport
import com.sybelio.library.liveroom.support.handler.AbstractThreadWeakReferenceHandler

class CourseLoadingCheckPlayerTimer(private val option: String) {

    companion object {
        private const val ACTION_PLAYER_CHECK = 0X01
    }

    /**
     * currentIndex counts the reports already made. With count 12, the reports go out at 0 s, 5 s,
     * … 55 s, and the tick at 60 s fails isValidate() and releases the handler.
     */
    private var count = 12L // 缓冲次数
    private var currentIndex = 0L

    private var handler: CourseLoadingCheckPlayerTimerHandler? = CourseLoadingCheckPlayerTimerHandler(this)

    fun start() {
        currentIndex = 0
        reportPlayerTag()
    }

    fun stop() {
        // 100 is above count, so isValidate() returns false for any later reportPlayerTag() call.
        currentIndex = 100
        release()
    }

    fun isValidate(): Boolean {
        return currentIndex < count
    }

    fun release() {
        handler?.onDestroy()
        handler = null
    }

    fun reportPlayerTag() {
        try {
            if (!isValidate()) {
                release()
                return
            }
            currentIndex++
            MediaPlayerLogSupport.reportPlayerCacheData(option)
            handler?.sendEmptyMessageDelayed(ACTION_PLAYER_CHECK, 5000)
        } catch (throwable: Throwable) {
            release()
            throwable.printStackTrace()
        }
    }

    class CourseLoadingCheckPlayerTimerHandler(type: CourseLoadingCheckPlayerTimer?) :
        AbstractThreadWeakReferenceHandler<CourseLoadingCheckPlayerTimer>(type, false) {
        override fun handleMessage(msg: Message?, t: CourseLoadingCheckPlayerTimer?) {
            t?.reportPlayerTag()
        }
    }
}

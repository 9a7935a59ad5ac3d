/*
 * Reports the player's cache data through MediaPlayerLogSupport every five seconds, starting with
 * an immediate report when start is called. Each report schedules a delayed message, and the
 * nested handler's message calls reportPlayerTag again on the timer it was given. The loop stops
 * once the report limit is reached, when stop is called, or when a report throws, and each of
 * these releases the handler.
 */
package com.sybelio.library.liveroom.os.small.feature.courseware.timer

import android.os.Message
import com.sybelio.library.liveroom.os.player.MediaPlayerLogSupport
import com.sybelio.library.liveroom.support.handler.AbstractThreadWeakReferenceHandler

class CourseLoadingCheckPlayerTimer(private val option: String) {

    // region

    private var handler: CourseLoadingCheckPlayerTimerHandler? = null

    class CourseLoadingCheckPlayerTimerHandler(timer: CourseLoadingCheckPlayerTimer?) : AbstractThreadWeakReferenceHandler<CourseLoadingCheckPlayerTimer>(timer, false) {

        override fun handleMessage(msg: Message?, timer: CourseLoadingCheckPlayerTimer?) {
            timer?.reportPlayerTag()
        }
    }

    // endregion

    private var currentIndex = 0L
    /**
     * Report limit: reports go out at indexes 0 through 11, so there are twelve reports five
     * seconds apart before the timer releases itself.
     */
    private var count = 12L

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
            handler?.sendEmptyMessageDelayed(1, 5 * 1000)
        } catch (e: Throwable) {
            release()
            e.printStackTrace()
        }
    }

    fun start() {
        currentIndex = 0L
        reportPlayerTag()
    }

    fun stop() {
        // Pushing the index past count makes any report still in progress fail isValidate and
        // release instead of reporting.
        currentIndex = 100L
        release()
    }

    init {
        handler = CourseLoadingCheckPlayerTimerHandler(this)
    }
}

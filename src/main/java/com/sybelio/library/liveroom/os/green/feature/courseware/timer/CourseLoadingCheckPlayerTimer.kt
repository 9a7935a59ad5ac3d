/*
 * Sends player cache data for one option again and again. start() sends the first report and
 * schedules the next one 5000 ms later through a weak-reference handler, whose message calls
 * reportPlayerTag() again. This repeats until the limit is reached or stop() pushes the index past
 * it. Once release() drops the handler, nothing more is scheduled.
 */
package com.sybelio.library.liveroom.os.green.feature.courseware.timer

import android.os.Message

import com.sybelio.library.liveroom.os.player.MediaPlayerLogSupport
import com.sybelio.library.liveroom.support.handler.AbstractThreadWeakReferenceHandler

class CourseLoadingCheckPlayerTimer(private val option: String) {
    private var handler: CourseLoadingCheckPlayerTimerHandler? = CourseLoadingCheckPlayerTimerHandler(this)

    private var currentIndex = 0L
    /**
     * The index starts at 0 and rises once per report, so at most 12 reports go out, 5 seconds
     * apart.
     */
    private val count = 12L

    fun start(){
        currentIndex = 0
        reportPlayerTag()
    }

    fun stop(){
        // Any value at or above count makes isValidate() false.
        currentIndex = 100
        release()
    }

    fun isValidate() : Boolean{
        return !(currentIndex >= count)
    }

    fun release(){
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
            handler?.sendEmptyMessageDelayed(1, 5000L)

        }catch (t :Throwable){
            release()
            t.printStackTrace()
        }

    }

    class CourseLoadingCheckPlayerTimerHandler(owner: CourseLoadingCheckPlayerTimer?):AbstractThreadWeakReferenceHandler<CourseLoadingCheckPlayerTimer?>(owner,false){
        override fun handleMessage(msg: Message?, owner: CourseLoadingCheckPlayerTimer?) {
            owner?.reportPlayerTag()
        }
    }
}

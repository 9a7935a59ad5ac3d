/*
 * Accumulates how long a user spends in a live room while the class is running and the teacher is
 * online, keeping the running total in shared preferences under a liveId_userId key.
 * startCountLiveDuration records a start time in memory, stopCountLiveDuration adds the elapsed
 * span to the stored total and clears the start, and resetLiveDuration zeroes both. One shared
 * instance holds the start time across callers.
 */
package com.sybelio.library.liveroom.os.common.config

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.entity.meta.LiveTeacherState
import com.sybelio.library.liveroom.os.socket.kodec.LiveStatus

import kotlin.jvm.JvmField

/**
 *  统计用户在这个课堂内的有效直播时间
 */
object UserLiveDuration {

    /**
     * Start time in epoch milliseconds; 0 means no span is being counted.
     */
    private var mCurrentStartCount: Long = 0L

    /**
     * Built again on each access, so it follows whatever COURSE_DATA holds at that moment.
     */
    private val userDurationKey: String
        get() {
            val courseData = LiveCourseGlobalConfig.COURSE_DATA
            return "${courseData.liveId}_${courseData.userId}"
        }

    fun getLiveDuration(): Long? {
        val userDurationKey = userDurationKey
        val liveDuration = LiveCourseGlobalConfig.SHARED_REFERENCES.getLong(userDurationKey)
        LiveLog.d("passcard", "getLiveDuration : $liveDuration")
        return liveDuration
    }

    fun resetLiveDuration() {
        mCurrentStartCount = 0L
        LiveLog.d("passcard", "resetLiveDuration")
        val userDurationKey = userDurationKey
        LiveCourseGlobalConfig.SHARED_REFERENCES.put(userDurationKey, 0L)
    }

    fun startCountLiveDuration() {
        LiveLog.d("passcard", "startCountLiveDuration")
        // A second start before a stop keeps the first start time, so an open span is never
        // restarted.
        if (mCurrentStartCount != 0L) {
            LiveLog.d("passcard", "startCountLiveDuration 已经有开始直播时间了")
            return
        }
        val liveCourseInfo = LiveCourseGlobalConfig.LIVE_INFO
        val isStart: Boolean = liveCourseInfo.liveStatus == LiveStatus.LIVE_STATUS_START
        val isOnline: Boolean = LiveTeacherState.ONLINE == liveCourseInfo.teacherState
        if (isStart && isOnline) {
            LiveLog.d("passcard", "startCountLiveDuration start count")
            mCurrentStartCount = System.currentTimeMillis()
        }
    }

    fun stopCountLiveDuration() {
        LiveLog.d("passcard", "stopCountLiveDuration")
        if (mCurrentStartCount != 0L) {
            val currentLiveDuration = System.currentTimeMillis() - mCurrentStartCount
            val userDurationKey = userDurationKey
            val savedDuration = LiveCourseGlobalConfig.SHARED_REFERENCES.getLong(userDurationKey)
            LiveLog.d("passcard", "stopCountLiveDuration oldDuration: $savedDuration")
            // Example: a start at 1000 ms, a stop at 61000 ms and 30000 already stored give 90000
            // saved.
            val currentDuration = currentLiveDuration + savedDuration
            LiveLog.d("passcard", "stopCountLiveDuration duration: $currentDuration")
            mCurrentStartCount = 0L
            LiveCourseGlobalConfig.SHARED_REFERENCES.put(userDurationKey, currentDuration)
        }
    }
}

/*
 * Keeps a running answer count and total answer duration in
 * LiveCourseGlobalConfig.SHARED_REFERENCES. It uses unprefixed keys when isLiving() is true and
 * "playback_"-prefixed keys otherwise. Each call checks isLiving() again, so a change between
 * calls moves reads and writes to the other key pair. getSingleTimeAndTotalCount computes the
 * stored count plus one but writes nothing. Only storageOpenMouthDurationAndNum writes, so the
 * stored count advances only when that method stores a new value.
 */
package com.sybelio.library.liveroom.os.common.utils.context

import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig

import kotlin.jvm.JvmStatic

object OpenMouthVoiceTypeUtils {

    /**
     * 计算回答总时长和总次数
     */
    @JvmStatic
    fun calculateOpenMouthDurationAndNum(): LongArray {
        return if (LiveCourseGlobalConfig.isLiving) {
            val openMouthCount =
                LiveCourseGlobalConfig.SHARED_REFERENCES.getLong("open_mouth_count")
            val durationSum =
                LiveCourseGlobalConfig.SHARED_REFERENCES.getLong("open_mouth_duration")
            // The array holds the count first and the duration second, for example [3, 4500].
            longArrayOf(openMouthCount, durationSum)
        } else {
            val openMouthCount =
                LiveCourseGlobalConfig.SHARED_REFERENCES.getLong("playback_open_mouth_count")
            val durationSum =
                LiveCourseGlobalConfig.SHARED_REFERENCES.getLong("playback_open_mouth_duration")
            longArrayOf(openMouthCount, durationSum)
        }
    }

    /**
     * 计算单次回答时长和总次数
     */
    @JvmStatic
    fun getSingleTimeAndTotalCount(recordTime: Long): LongArray {
        val num = if (LiveCourseGlobalConfig.isLiving) {
            LiveCourseGlobalConfig.SHARED_REFERENCES.getLong("open_mouth_count") + 1
        } else {
            LiveCourseGlobalConfig.SHARED_REFERENCES.getLong("playback_open_mouth_count") + 1
        }
        // The array has the same layout as calculateOpenMouthDurationAndNum: the count, then the
        // recordTime passed in. The stored duration is not read here.
        return longArrayOf(num, recordTime)
    }

    /**
     * 存储回答次数和时长
     */
    @JvmStatic
    fun storageOpenMouthDurationAndNum(
        openMouthNum: Long, openMouthTime: Long, isEntry: Boolean
    ) {
        if (LiveCourseGlobalConfig.isLiving) {
            // When isEntry is true, openMouthTime replaces the stored duration instead of being
            // added to it. With 4000 stored and a time of 500, false gives 4500 and true gives
            // 500.
            if (!isEntry) {
                val oldOpenMouthDuration =
                    LiveCourseGlobalConfig.SHARED_REFERENCES.getLong("open_mouth_duration")
                LiveCourseGlobalConfig.SHARED_REFERENCES.putLong(
                    "open_mouth_duration",
                    oldOpenMouthDuration + openMouthTime
                )
            } else {
                LiveCourseGlobalConfig.SHARED_REFERENCES.putLong(
                    "open_mouth_duration", openMouthTime
                )
            }
            // The count is overwritten with openMouthNum as given, not incremented, so the caller
            // must pass the new total.
            LiveCourseGlobalConfig.SHARED_REFERENCES.putLong(
                "open_mouth_count", openMouthNum
            )
        } else {
            if (!isEntry) {
                val oldOpenMouthDuration =
                    LiveCourseGlobalConfig.SHARED_REFERENCES.getLong("playback_open_mouth_duration")
                LiveCourseGlobalConfig.SHARED_REFERENCES.putLong(
                    "playback_open_mouth_duration",
                    oldOpenMouthDuration + openMouthTime
                )
            } else {
                LiveCourseGlobalConfig.SHARED_REFERENCES.putLong(
                    "playback_open_mouth_duration", openMouthTime
                )
            }
            LiveCourseGlobalConfig.SHARED_REFERENCES.putLong(
                "playback_open_mouth_count", openMouthNum
            )
        }
    }

}

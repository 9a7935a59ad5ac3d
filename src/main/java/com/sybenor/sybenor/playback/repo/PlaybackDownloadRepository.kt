/*
 * Wraps the playback DAO so callers need not pass the student: each method reads
 * LoginUtils.getStudentId() at call time and forwards it with its own arguments, so results follow
 * whoever is logged in when the call runs.
 */
package com.sybenor.sybenor.playback.repo

import com.sybenor.sybenor.room.XueDatabase
import com.sybenor.sybenor.signin.utils.LoginUtils
import entity.DownloadRoomData

object PlaybackDownloadRepository {
    fun getDownloadsBySegment(segmentId: Long, productId: Long): List<DownloadRoomData> {
        return XueDatabase.getDatabase().playbackDao().getDownloadsBySegment(LoginUtils.getStudentId(),segmentId, productId)
    }

    @JvmStatic
    fun saveDownloadProgress(itemData: DownloadRoomData) {
        // Adds progressSize onto downloadSize in the passed object itself, then stores it with a
        // replacing insert. For example, downloadSize 100 and progressSize 20 store 120, and
        // calling again with the same object adds another 20.
        itemData.downloadSize += itemData.progressSize
        XueDatabase.getDatabase().playbackDao().insert(itemData)
    }

    @JvmStatic
    fun updateStatus(segmentLessonId: Int, status: Int) {
        XueDatabase.getDatabase().playbackDao().updateStatus(LoginUtils.getStudentId(),segmentLessonId, status)
    }

    @JvmStatic
    fun updateTotalSize(segmentLessonId: Int, totalSize: Long) {
        XueDatabase.getDatabase().playbackDao().updateTotalSize(LoginUtils.getStudentId(),segmentLessonId, totalSize)
    }

    @JvmStatic
    fun getDownloadsByStatus(status: Int): List<DownloadRoomData> {
        return XueDatabase.getDatabase().playbackDao().getDownloadsByStatus(LoginUtils.getStudentId(),status)
    }

    fun resetDownloadingStatus() {
        XueDatabase.getDatabase().playbackDao().resetDownloadingStatus(LoginUtils.getStudentId())
    }

    /**
     * The first argument is matched against the segmentId column.
     */
    fun markSegmentPending(segmentLessonId: Long, productId: Long) {
        XueDatabase.getDatabase().playbackDao().markDownloadPending(LoginUtils.getStudentId(),segmentLessonId, productId)
    }

    @JvmStatic
    fun deleteSegmentLessons(segmentLessonIds: List<Int>) {
        XueDatabase.getDatabase().playbackDao().deleteBySegmentLessons(LoginUtils.getStudentId(),segmentLessonIds)
    }
}

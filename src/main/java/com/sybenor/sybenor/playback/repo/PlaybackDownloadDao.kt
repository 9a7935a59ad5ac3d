/*
 * Declares the Room queries over the playback_download_data table that back download tracking.
 * Every @Query except deleteAll filters on studentId, so reads and status or size changes touch
 * only one student's rows. Single-row changes are keyed by segmentLessonId, and lists are read
 * either per segment and product or per status.
 */
package com.sybenor.sybenor.playback.repo

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import entity.DownloadRoomData

@Dao
interface PlaybackDownloadDao {

    @Query("UPDATE playback_download_data SET totalSize= :totalSize WHERE segmentLessonId= :segmentLessonId AND studentId= :studentId")
    fun updateTotalSize(studentId: Long, segmentLessonId: Int, totalSize: Long)

    /**
     * With REPLACE, inserting a row whose key already exists overwrites that row instead of
     * failing, which lets progress saves rewrite existing rows.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(downloadRoomData: DownloadRoomData)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(vararg downloadRoomData: DownloadRoomData)

    @Query("SELECT * FROM playback_download_data WHERE segmentId= :segmentId AND productId= :productId AND studentId= :studentId")
    fun getDownloadsBySegment(studentId: Long, segmentId: Long, productId: Long): List<DownloadRoomData>

    @Query("SELECT * FROM playback_download_data WHERE status = :status AND studentId= :studentId")
    fun getDownloadsByStatus(studentId: Long, status: Int): List<DownloadRoomData>

    @Query("UPDATE playback_download_data SET status= :status WHERE segmentLessonId= :segmentLessonId AND studentId= :studentId")
    fun updateStatus(studentId: Long, segmentLessonId: Int, status: Int)

    @Query("UPDATE playback_download_data SET downloadSize= :downloadSize WHERE segmentLessonId= :segmentLessonId AND studentId= :studentId")
    fun updateDownloadSize(studentId: Long, segmentLessonId: Int, downloadSize: Long)

    @Query("DELETE FROM playback_download_data WHERE studentId= :studentId AND segmentLessonId IN (:segmentLessonIds)")
    fun deleteBySegmentLessons(studentId: Long, segmentLessonIds: List<Int>)

    /**
     * Moves all of one student's rows from status 2 to status 3 and leaves rows in other statuses
     * alone.
     */
    @Query("UPDATE playback_download_data SET status=3 WHERE status=2 AND studentId= :studentId")
    fun resetDownloadingStatus(studentId: Long)

    /**
     * Does the same status 2 to 3 move, but only for one segment and product.
     */
    @Query("UPDATE playback_download_data SET status=3 WHERE segmentId= :segmentId AND productId= :productId AND status=2 AND studentId= :studentId")
    fun markDownloadPending(studentId: Long, segmentId: Long, productId: Long)

    @Update
    fun update(downloadRoomData: DownloadRoomData)

    @Delete
    fun deleteItem(downloadRoomData: DownloadRoomData)

    @Delete
    fun deleteItems(vararg downloadRoomData: DownloadRoomData)

    @Update
    fun updateAll(vararg downloadRoomData: DownloadRoomData)

    /**
     * Removes the rows of every student, unlike the other queries.
     */
    @Query("DELETE FROM playback_download_data")
    fun deleteAll()
}

/*
 * Room data-access interface for the xueAd table, keyed by adId. Both insert methods replace an
 * existing row with the same key, so insertAll also serves as a bulk overwrite. getByAdId returns
 * null when no row matches.
 */
package com.sybenor.sybenor.room.ad

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface AdDao {
    /**
     * 插入广告数据
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertRecord(user: AdRecord)


    /**
     * 插入广告数据
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(list: List<AdRecord>)

    /**
     * 获取广告数据
     */
    @Query("SELECT * FROM xueAd")
    fun getAll(): List<AdRecord>?

    @Query("SELECT * FROM xueAd WHERE adId = :id")
    fun getByAdId(id: Long): AdRecord?

    /**
     * 更新广告数据
     */
    @Update
    fun updateRecord(user: AdRecord)

    /**
     * 清空数据
     */
    @Query("DELETE FROM xueAd")
    fun removeAll()
}

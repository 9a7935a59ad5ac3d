/*
 * Room entity for the xueAd table. It holds, for each ad id, the daily show limit, the time of the
 * last show and the number of shows counted since the last reset.
 */
package com.sybenor.sybenor.room.ad

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 广告数据
 */
@Entity(tableName = "xueAd")
class AdRecord {
    /**
     * AdHelper always sets this key to a menu id. Room generates a key only when the value is left
     * at 0.
     */
    @PrimaryKey(autoGenerate = true)
    var adId: Long = 0
    /**
     * 在设定的时间内最大的显示次数
     */
    @ColumnInfo(name = "maxShowLimit")
    var maxShowLimit: Int = 0
    /**
     * 最后显示的时间
     */
    @ColumnInfo(name = "lastShowTime")
    var lastShowTime: Long = 0
    /**
     * 已经显示过的次数
     */
    @ColumnInfo(name = "hasShowTimes")
    var hasShowTimes: Int = 0
}

/*
 * Keeps, in memory only, the last allowed show time for each ad id and enforces a minimum gap in
 * minutes between shows. AdHelper.applyAdFrequency sets the gap and clears the map.
 */
package com.sybenor.sybenor.room.ad

object AdFrequencyStore {
    //同一广告两次展示之间的最小间隔（分钟）
    var intervalMinutes:Int = 0
    /**
     * A null or 0 value is handled like a missing entry: the show is allowed and the current time
     * is stored.
     */
    var showTimeMap = mutableMapOf<Int, Long?>()

    fun isShowAllowed(adId: Int):Boolean {
        if (intervalMinutes == 0) {
            return false
        }
        showTimeMap[adId]?.let {time ->
            if(time == 0L) {
                showTimeMap[adId] = System.currentTimeMillis()
               return true
            }
            // Example: with intervalMinutes 5 the gap is 300000 ms, so a call 200000 ms after the
            // stored time is refused and the stored time is kept.
            return if (System.currentTimeMillis() - time < intervalMinutes * 60 * 1000) {
                false
            } else {
                showTimeMap[adId] = System.currentTimeMillis()
                true
            }
        } ?: run {
            showTimeMap[adId] = System.currentTimeMillis()
            return true
        }
    }

    fun recordShowTime(adId: Int) {
        showTimeMap[adId] = System.currentTimeMillis()
    }
}

/*
 * Scans the pen practice map for keys that start with the room id. For each such page whose
 * markData yields expansion coordinates, it stores a PageViewConfig in pageConfigs under the page
 * id. A failure on one entry is printed, and the loop moves on to the next.
 */
package com.sybelio.yqpen.jinshu

import com.sybelio.library.yqpensdk.utils.PenLog
import com.sybelio.yqpen.jinshu.data.PageViewConfig

internal suspend fun JinshuLiveInfoManager.loadPagesExpansionsCoordinates(roomId: String?){
    try {
        for ((key, json) in JinshuPenInfoManager.getInstance().getPracticeInfoMap()) {
            // A null roomId becomes an empty prefix, which every key matches.
            if (!key.startsWith(roomId ?: "")) continue
            try {
                // For roomId "r1" and key "r1_p7", pageKey is "p7". If "r1_" is absent,
                // substringAfter returns the whole key. A null roomId makes the searched prefix
                // "null_".
                val pageKey = key.substringAfter("${roomId}_") // 提取pageId
                val pageJson = JinshuPenInfoManager.getInstance().getPracticeById(roomId, pageKey)
                // optString returns an empty string, not null, for a missing key, so the let block
                // still runs with "".
                val markData: String? = pageJson.optString("markData")
                markData?.let { notNullMarkData ->
                    val expansionsCoordinate = getExpansionsCoordinateFloatArrays(notNullMarkData)
                    // Pages with no coordinates are skipped. An existing entry for the same
                    // pageKey is replaced.
                    if (expansionsCoordinate.isNotEmpty()) {
                        // 仅在有坐标数据时添加
                        pageConfigs[pageKey] = PageViewConfig(
                            roomId ?: "",
                            pageKey,
                            expansionsCoordinate.toMutableList(),
                            pageJson.optString("pageUrl", ""),
                            markData
                        )
                        PenLog.i(
                            "JinshuPenInfoManager",
                            "PenJinshuManager_onInitConfig...page:---0--" + pageConfigs.size
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

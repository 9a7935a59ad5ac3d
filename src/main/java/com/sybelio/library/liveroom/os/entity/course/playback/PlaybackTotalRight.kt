/*
 * Keeps time-stamped running totals of correct answers in memory and can write them to shared
 * preferences as a JSON array of {"time","totalRight"} objects, in list order.
 */
package com.sybelio.library.liveroom.os.entity.course.playback

import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

class PlaybackTotalRight {
    // 标记每一次和答题有关的累计正确数
    private val infos: MutableList<DataInfo> = ArrayList()
    private fun save() {
        // 将值保存到本地
        val jsonArray = JSONArray()
        for (info in infos) {
            val jsonObject = JSONObject()
            jsonObject.put("time", info.time)
            jsonObject.put("totalRight", info.totalRight)
            jsonArray.put(jsonObject)
        }
        // The key is scoped to one course and user: liveId "L1" and userId "U2" give
        // "L1.U2.playback.total.right". COURSE_DATA must be set, or the !! throws.
        val key =
            LiveCourseGlobalConfig.COURSE_DATA!!.liveId + "." + LiveCourseGlobalConfig.COURSE_DATA!!.userId + ".playback.total.right"
        LiveCourseGlobalConfig.SHARED_REFERENCES.putString(key, jsonArray.toString())
    }

    fun store(dataId: String, increaseNum: Int) {}
    fun reload() {
    }

    fun restore(time: Long) {}
    fun clear() {}

    // 累计答题数据
    class DataInfo {
        var time: Long = 0
        var totalRight = 0
    }
}

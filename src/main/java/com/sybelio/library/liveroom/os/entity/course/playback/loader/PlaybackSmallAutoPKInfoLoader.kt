/*
 * Builds playback records for small-class auto PK rounds from three kinds of logged JSON.
 * parseJSON files start and stop records by pk_id. loadActionData then keeps only PKs that have
 * both a start and a stop record, matches their per-question results and rewrites each result with
 * running team and opponent totals. syncSaveAllData saves the start, stop and rewritten result
 * records through saveData, skipping any whose key is already in keyValues. The calls must run in
 * that order, because only loadActionData fills dataKeys, and syncSaveAllData reads nothing else.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.loader

import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.playback.info.PlaybackSmallAutoPKInfo
import org.json.JSONArray
import org.json.JSONObject

class PlaybackSmallAutoPKInfoLoader : BasePlaybackInfoLoader<PlaybackSmallAutoPKInfo>() {

    /**
     * JSON field holding the PK id. Its value keys startMap, stopMap and actionMap.
     */
    val dataId = "pk_id"
    val offset_time_key = "offset_time"

    /**
     * PK 开始消息
     */
    val startMap: MutableMap<String, TempData> = HashMap()

    /**
     * PK 结束信息
     */
    val stopMap: MutableMap<String, TempData> = HashMap()

    /**
     * 答题信息
     */
    val actionMap: MutableMap<String/*id*/, MutableMap<String, TempData>> = HashMap()

    /**
     * PK ids found in both startMap and stopMap. loadActionData rebuilds this list on every call,
     * and syncSaveAllData walks only these ids.
     */
    val dataKeys = mutableListOf<String>()

    /**
     * The loader is active only for small classes whose data version is 1 or higher.
     */
    override fun checkLoader(version: Int): Boolean {
        return version >= 1 && LiveCourseGlobalConfig.isSmallClass
    }

    override fun dataActionKey(): String {
        return PlaybackSmallAutoPKInfo.RESULT_KEY
    }

    override fun dataEndKey(): String {
        return PlaybackSmallAutoPKInfo.STOP_KEY
    }

    override fun dataSaveKey(): String {
        return PlaybackSmallAutoPKInfo.KEY
    }

    /**
     * Start and save share KEY, so parseJSON files every KEY record into startMap.
     */
    override fun dataStartKey(): String {
        return PlaybackSmallAutoPKInfo.KEY
    }

    fun loadActionData(jsonArray: JSONArray?) {
        // Cleared first so that PKs from an earlier call do not stay in the list.
        dataKeys.clear()
        for (key in startMap.keys) {
            if (stopMap.containsKey(key)) {
                dataKeys.add(key)
            }
        }
        jsonArray?.also { array ->
            val count = array.length()
            for (index in 0 until count) {
                val json = array.optJSONObject(index)
                val pk_id = json.optString(dataId)
                // Results for a PK that lacks either its start or its stop record are dropped.
                if (dataKeys.contains(pk_id)) {
                    val info = TempData()
                    info.jsonObject = json
                    info.question_id = json.optString("question_id")
                    info.offsetTime = json.optLong("related_at")
                    val map = actionMap[pk_id] ?: mutableMapOf<String, TempData>().apply {
                        actionMap[pk_id] = this
                    }
                    // A later result for the same PK and question_id replaces the earlier one.
                    map[info.question_id ?: ""] = info
                }
            }
        }
        for (key in dataKeys) {
            val map = actionMap[key] ?: continue
            val stopData = stopMap[key] ?: continue
            // Answers are walked in time order, so the totals build up round by round. A result
            // whose question has no answer entry is skipped and adds nothing to the totals.
            val answerList = LiveCourseGlobalConfig.PAYBACK_INFO.sortAnswerByTime()
            val unmatched = map.values.toMutableSet()
            // The baseline totals come from the start record's first-round result and default to
            // 0. For example, with a baseline of 10 and round scores of 3 then 5, the first result
            // gets last_total_score 10 and total_score 13, the second gets 13 and 18, and the stop
            // record ends with 18.
            var last_total_score = startMap[key]?.jsonObject?.optJSONObject("small_class_first_round_pk_result")?.optJSONObject("team_energy")?.optInt("total_energy") ?: 0
            var last_opponent_total_score = startMap[key]?.jsonObject?.optJSONObject("small_class_first_round_pk_result")?.optJSONObject("opponent_team_energy")?.optInt("total_energy") ?: 0
            for (answer in answerList) {
                val info = map[answer.question_id]
                val json = info?.jsonObject ?: continue
                unmatched.remove(info)
                var roundScore = json.optInt("score")
                var last_round_score = last_total_score
                val opponent_round_score = json.optInt("opponent_score")
                var self_score = 0
                var total_score = last_total_score + roundScore
                var opponent_total_score = last_opponent_total_score + opponent_round_score
                var opponent_last_total_score = last_opponent_total_score
                var win_round_count = json.optInt("win_round_count")
                var opponent_win_round_count = json.optInt("opponent_win_round_count")
                // Only teammates, where filterTeamStudent returns non-null, go into
                // super_energy_star_array. self_score takes the current user's entry, and a later
                // entry for that user wins.
                val superScoreJsonArray = json.optJSONArray("students_score") ?: JSONArray()
                val superScoreArray = JSONArray()
                superScoreJsonArray.also { array ->
                    val count = array.length()
                    for (index in 0 until count) {
                        val jsonObject: JSONObject? = array.optJSONObject(index)
                        val user_id = jsonObject?.optString("user_id")
                        val score = jsonObject?.optInt("score") ?: 0
                        val submit_time = jsonObject?.optLong("submit_time") ?: 0L
                        if (LiveCourseGlobalConfig.COURSE_DATA.userId.equals(user_id)) {
                            self_score = score
                        }
                        LiveCourseGlobalConfig.LIVE_INFO.filterTeamStudent(user_id)?.also {
                            val item = JSONObject()
                            item.put("user_id", user_id)
                            item.put("score", score)
                            item.put("submit_time", submit_time)
                            superScoreArray.put(item)
                        }
                    }
                }
                last_total_score += roundScore
                last_opponent_total_score += opponent_round_score
                val newJson = JSONObject()
                // The stored raw JSON is replaced by this rebuilt object, which is what
                // syncSaveAllData later saves.
                info.jsonObject = newJson
                newJson.put("pk_id", key)
                newJson.put("question_id", answer.question_id)
                // The offset comes from the matched answer, not from the result's related_at.
                newJson.put(offset_time_key, answer.offsetTime)
                newJson.put("self_score", self_score)

                newJson.put("super_energy_star_array", superScoreArray)

                newJson.put("round_score", roundScore)
                newJson.put("total_score", total_score)
                newJson.put("last_total_score", last_round_score)

                newJson.put("opponent_round_score", opponent_round_score)
                newJson.put("opponent_total_score", opponent_total_score)
                newJson.put("opponent_last_total_score", opponent_last_total_score)

                newJson.put("win_round_count", win_round_count)
                newJson.put("opponent_win_round_count", opponent_win_round_count)
            }

            unmatched.forEach { it.jsonObject = null }
            // The stop record is changed in place to carry the final totals of both teams.
            stopData.jsonObject?.also { json ->
                json.put("pk_id", key)
                json.put("total_score", last_total_score)
                json.put("opponent_total_score", last_opponent_total_score)
            }
        }
    }

    /**
     * Routes each record by dataKey: start records go into startMap and stop records into stopMap.
     * A missing pk_id reads as an empty string, and a later record with the same pk_id overwrites
     * the earlier one.
     */
    override fun parseJSON(dataKey: String, jsonArray: JSONArray?) {
        jsonArray?.also { array ->
            val count = array.length()
            for (index in 0 until count) {
                val json = array.optJSONObject(index)
                val pk_id = json.optString(dataId)
                val offsetTime = json.optLong(offset_time_key, 0L)
                val info = TempData()
                info.offsetTime = offsetTime
                info.jsonObject = json
                if (dataKey == dataStartKey()) {
                    startMap[pk_id] = info
                }
                if (dataKey == dataEndKey()) {
                    stopMap[pk_id] = info
                }
            }
        }
    }

    fun syncSaveAllData() {
        for (key in dataKeys) {
            val logStartJson = startMap[key]?.jsonObject ?: continue
            val logStopJson = stopMap[key]?.jsonObject ?: continue
            val logStartOffsetTime = logStartJson.optLong(offset_time_key, 0L)
            val logStopOffsetTime = logStopJson.optLong(offset_time_key, 0L)
            // The start and stop pair is saved once per distinct start and stop offset pair. If
            // keyValues already holds that pair, both saves are skipped.
            var keyValue = "${logStartOffsetTime}_${logStopOffsetTime}"
            if (!keyValues.contains(keyValue)) {
                keyValues.add(keyValue)
                val startLogKey = "small_auto_pk_start_${key}"
                val stopLogKey = "small_auto_pk_stop_${key}"
                saveData(0, dataStartKey(), logStartOffsetTime, startLogKey, logStartJson)
                saveData(0, dataEndKey(), logStopOffsetTime, stopLogKey, logStopJson)
            }
            // This runs for every PK in dataKeys, including those whose start and stop were
            // already saved.
            LiveCourseGlobalConfig.PAYBACK_INFO.updateAutoPk(true)

            // A PK with no matched results still has its start and stop saved.
            val actionInfoMap = actionMap[key] ?: continue
            for (info in actionInfoMap.values) {
                val json = info.jsonObject ?: continue
                val offset: Long = json.optLong(offset_time_key, 0L)
                // Results are deduplicated by offset alone, so two results at the same offset are
                // saved only once, even across different PKs. The key has no underscore, so it
                // cannot clash with the start and stop keys.
                keyValue = "${offset}"
                if (!keyValues.contains(keyValue)) {
                    keyValues.add(keyValue)
                    val logResultKey = "small_auto_pk_result_${key}"
                    saveData(0, dataActionKey(), offset, logResultKey, json)
                }
            }
        }

    }

    /**
     * Holder for one parsed record. question_id is set only for result records.
     */
    class TempData {
        var offsetTime: Long = 0
        var jsonObject: JSONObject? = null
        var question_id: String? = null
    }

    /**
     * Display labels for the start, stop and per-round result records.
     */
    override fun titles(): MutableMap<String, String> {
        return mutableMapOf<String, String>(
            PlaybackSmallAutoPKInfo.KEY to "小班课Auto PK-开始",
            PlaybackSmallAutoPKInfo.STOP_KEY to "小班课Auto PK-结束",
            PlaybackSmallAutoPKInfo.RESULT_KEY to "小班课Auto PK-单轮结果",
        )
    }

    /**
     * Wraps a stored InterInfo row as the playback info type.
     */
    override fun covertInterInfo(interInfo: InterInfo): PlaybackSmallAutoPKInfo {
        return PlaybackSmallAutoPKInfo(interInfo)
    }
}

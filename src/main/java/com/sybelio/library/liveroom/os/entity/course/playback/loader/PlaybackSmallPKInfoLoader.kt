/*
 * Turns small-class PK events into playback records in three ordered steps that share the maps
 * below. parseJSON files start and stop events by pk_id. loadActionData keeps only ids that have
 * both a start and a stop, and groups per-question result events under each id. It then replays
 * the questions in time order to build running totals for the team and the opponent.
 * syncSaveAllData writes the start, stop and per-round records through saveData. Each step reads
 * what the previous one filled, so parseJSON must run for both keys, then loadActionData, then
 * syncSaveAllData.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.loader

import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.playback.info.PlaybackSmallPKInfo
import org.json.JSONArray
import org.json.JSONObject

class PlaybackSmallPKInfoLoader : BasePlaybackInfoLoader<PlaybackSmallPKInfo>() {
    val dataId = "pk_id"
    val offset_time_key = "offset_time"

    /**
     * Holds one start record per pk_id; if an id repeats, the later element overwrites the earlier
     * one.
     */
    val startMap: MutableMap<String, TempData> = HashMap()
    val stopMap: MutableMap<String, TempData> = HashMap()
    /**
     * Per pk_id, result records keyed by question_id; the LinkedHashMap keeps them in arrival
     * order.
     */
    val actionMap: MutableMap<String, MutableMap<String, TempData>> = HashMap()
    /**
     * The pk ids found in both startMap and stopMap; it is rebuilt on every loadActionData call
     * and drives the other loops.
     */
    val dataKeys: MutableList<String> = arrayListOf()

    /**
     * Active only when version is 1 or higher and the course is a small class.
     */
    override fun checkLoader(version: Int): Boolean {
        return 1 <= version && LiveCourseGlobalConfig.isSmallClass;
    }

    override fun dataSaveKey(): String {
        return PlaybackSmallPKInfo.KEY;
    }

    override fun dataStartKey(): String {
        return PlaybackSmallPKInfo.KEY;
    }

    override fun dataEndKey(): String {
        return PlaybackSmallPKInfo.STOP_KEY;
    }

    override fun dataActionKey(): String {
        return PlaybackSmallPKInfo.RESULT_KEY;
    }

    /**
     * Each element becomes a TempData holding the element and its offset_time, or 0 when that
     * field is absent. It goes into whichever map's key matches dataKey, and any other dataKey is
     * ignored.
     */
    override fun parseJSON(dataKey: String, jsonArray: JSONArray?) {
        jsonArray?.let {
            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.optJSONObject(i);
                val pkId = jsonObject.optString(dataId);
                val offsetTime = jsonObject.optLong(offset_time_key, 0);

                val tempData = TempData();
                tempData.offsetTime = offsetTime;
                tempData.jsonObject = jsonObject;

                if (dataKey.equals(dataStartKey())) {
                    startMap.put(pkId, tempData);
                }

                if (dataKey.equals(dataEndKey())) {
                    stopMap.put(pkId, tempData);
                }
            }
        }
    }

    fun loadActionData(jsonArray: JSONArray?) {
        // Clearing first keeps ids from an earlier call out of the list; for example, start ids
        // {a, b} with stop ids {b} give dataKeys [b].
        dataKeys.clear()
        startMap.keys.forEach {
            if (stopMap.containsKey(it)) {
                dataKeys.add(it);
            }
        }

        jsonArray?.let {
            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.optJSONObject(i);
                val pkId = jsonObject.optString(dataId);
                // Results for a pk id without both a start and a stop are dropped here.
                if (dataKeys.contains(pkId)) {
                    val tempData = TempData();
                    tempData.jsonObject = jsonObject;
                    tempData.question_id = jsonObject.optString("question_id")
                    tempData.offsetTime = jsonObject.optLong("related_at")

                    var temDataMap = actionMap.get(pkId);
                    if (temDataMap == null) {
                        temDataMap = LinkedHashMap<String, TempData>();
                        actionMap.put(pkId, temDataMap);
                    }

                    // A missing question_id is stored under an empty key. A second result with the
                    // same question_id replaces the first but keeps the first one's place in the
                    // LinkedHashMap.
                    temDataMap.put(tempData.question_id ?: "", tempData);
                }
            }
        }

        dataKeys.forEach {
            val temDataMap = actionMap.get(it) ?: return@forEach
            // This holds the stopMap entry, so the final totals are written into the stop record's
            // JSON; a PK with no results or no stop is skipped.
            val startTempData = stopMap.get(it) ?: return@forEach

            // Accumulation follows this question order, not the order the results arrived in; a
            // question with no result for this PK is skipped and leaves the totals unchanged.
            val questionList = LiveCourseGlobalConfig.PAYBACK_INFO.sortAnswerByTime()
            var lastRoundScore = 0;
            var opponentLastRoundScore = 0;
            val unmatched = temDataMap.values.toMutableSet()

            questionList.forEach { item ->
                val temData = temDataMap.get(item.question_id) ?: return@forEach

                val jsonObject = temData.jsonObject ?: return@forEach
                unmatched.remove(temData)
                val score = jsonObject.optInt("score")
                val opponentScore = jsonObject.optInt("opponent_score")

                // Stays 0 when the current user does not appear in students_score.
                var selfScore = 0;
                var starScoreArrayJSON = JSONArray()
                val starScoreArray = jsonObject.optJSONArray("students_score")
                starScoreArray?.let { scoreArray ->
                    for (i in 0 until scoreArray.length()) {
                        val starScoreJson = scoreArray.optJSONObject(i);
                        val userId = starScoreJson?.optString("user_id");
                        val score = starScoreJson?.optInt("score") ?: 0
                        val submitTime = starScoreJson?.optLong("submit_time") ?: 0L;

                        if (LiveCourseGlobalConfig.COURSE_DATA.userId.equals(userId)) {
                            selfScore = score
                        }

                        // Only students for which filterTeamStudent returns non-null go into
                        // super_energy_star_array.
                        LiveCourseGlobalConfig.LIVE_INFO.filterTeamStudent(userId)?.apply {
                            val superEnergyStarJSON = JSONObject();
                            superEnergyStarJSON.put("user_id", userId)
                            superEnergyStarJSON.put("score", score)
                            superEnergyStarJSON.put("submit_time",submitTime)
                            starScoreArrayJSON.put(superEnergyStarJSON)
                        }
                    }
                }

                // Example: round scores 3 then 5 give round 1 last_total 0 and total 3, then round
                // 2 last_total 3 and total 8, and the stop record ends with total_score 8.
                val totalScore = lastRoundScore + score;
                val opponentTotalScore = opponentLastRoundScore + opponentScore;

                val savaData = JSONObject()
                // The raw result JSON is replaced by this derived object, so syncSaveAllData saves
                // the computed record, not the received one.
                temData.jsonObject = savaData;


                savaData.put("pk_id", it);
                savaData.put("question_id", item.question_id)
                // The round's offset comes from the question item, not from related_at.
                savaData.put(offset_time_key, item.offsetTime)

                savaData.put("self_score", selfScore)
                savaData.put("super_energy_star_array", starScoreArrayJSON)


                savaData.put("round_score", score)
                savaData.put("total_score", totalScore)
                savaData.put("last_total_score", lastRoundScore)
                savaData.put("opponent_round_score", opponentScore)
                savaData.put("opponent_total_score", opponentTotalScore)
                savaData.put("opponent_last_total_score", opponentLastRoundScore)


                opponentLastRoundScore = opponentTotalScore;
                lastRoundScore = totalScore;
            }

            unmatched.forEach { it.jsonObject = null }
            // If no rounds matched, totals of 0 are written.
            startTempData.jsonObject?.let { startJSON ->
                startJSON.put("pk_id", it)
                startJSON.put("total_score", lastRoundScore)
                startJSON.put("opponent_total_score", opponentLastRoundScore)
            }
        }
    }

    /**
     * dataKeys is only filled by loadActionData, so nothing is saved unless that ran first.
     */
    fun syncSaveAllData() {
        dataKeys.forEach {
            val startTempData = startMap.get(it)
            val startJSON = startTempData?.jsonObject ?: return@forEach
            val stopTempData = stopMap.get(it)
            val stopJSON = stopTempData?.jsonObject ?: return@forEach
            val startOffsetTime = startJSON.optLong(offset_time_key, 0)
            val stopOffsetTime = stopJSON.optLong(offset_time_key, 0)
            // Start and stop are saved once per offset pair; for example, two PKs at 100_200 would
            // save only the first one.
            val stopKeyValue = "${startOffsetTime}_${stopOffsetTime}";

            if (!keyValues.contains(stopKeyValue)) {
                keyValues.add(stopKeyValue);
                val startKeyId = "small_pk_start_${it}"
                val endKeyId = "small_pk_stop_${it}"

                saveData(0, dataStartKey(), startOffsetTime, startKeyId, startJSON);
                saveData(0, dataEndKey(), stopOffsetTime, endKeyId, stopJSON);
            }

            val dataMap = actionMap.get(it) ?: return@forEach

            // 结果
            dataMap.values.forEach { data ->
                val actionJSON = data.jsonObject ?: return@forEach
                val actionOffsetTime = actionJSON.optLong(offset_time_key, 0)
                // Results are deduplicated by their offset alone, across all PKs. The number never
                // matches a start_stop pair string because it has no underscore.
                val actionKey = actionOffsetTime.toString();
                if (!keyValues.contains(actionKey)) {
                    keyValues.add(actionKey)
                    // Every round of one PK is saved under the same key id.
                    val actionKeyId = "small_pk_result_${it}"
                    saveData(0, dataActionKey(), actionOffsetTime, actionKeyId, actionJSON);
                }
            }
        }
    }

    override fun titles(): MutableMap<String, String> {
        return mutableMapOf(
            PlaybackSmallPKInfo.KEY to "小班课PK-开始",
            PlaybackSmallPKInfo.STOP_KEY to "小班课PK-结束",
            PlaybackSmallPKInfo.RESULT_KEY to "小班课PK-单轮结果"
        )
    }

    override fun covertInterInfo(interInfo: InterInfo): PlaybackSmallPKInfo {
        return PlaybackSmallPKInfo(interInfo);
    }

    /**
     * A mutable holder that parsing fills and that loadActionData rewrites in place.
     */
    class TempData {
        var question_id: String? = null
        var jsonObject: JSONObject? = null

        var offsetTime: Long = 0;
    }
}

/*
 * Rebuilds three-screen group PK playback from three JSON arrays: start, stop and per-round result
 * entries. parseJSON only collects entries by pk_id into startMap, stopMap and actionMap, and
 * nothing is saved until syncSaveAllData runs, so that call must come after all three arrays are
 * parsed. syncSaveAllData folds each PK's rounds into its stop JSON and fills still-empty group
 * fields of LiveCourseGlobalConfig.PAYBACK_INFO. It then saves the start, stop and result rows
 * through saveData, using getKeyValues to skip offsets already saved. The loader runs only for
 * data version 1 or later in three-screen mode.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.loader

import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.playback.data.PlaybackGroupInfo
import com.sybelio.library.liveroom.os.entity.course.playback.info.PlaybackGroupPKInfo
import com.sybelio.library.liveroom.os.socket.kodec.GroupPKInfo
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassPKInfo
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassPKStatus
import com.sybelio.library.liveroom.os.socket.kodec.UserAndGroupInfo
import org.json.JSONArray
import org.json.JSONObject

class PlaybackGroupPKInfoLoader : BasePlaybackInfoLoader<PlaybackGroupPKInfo>() {

    /**
     * Holds one parsed entry until syncSaveAllData decides whether to save it; the JSON object is
     * held by reference, so later edits to it are part of what is saved.
     */
    class TempData {

        var offsetTime: Long = 0

        var jsonObject: JSONObject? = null

        var question_id: String? = null
    }

    /**
     * 三分屏 PK 序列的标识字段
     */
    val dataId = "pk_id"

    /**
     * 偏移时间字段名
     */
    val offset_time_key = "offset_time"

    /**
     * 记录每个 pk_id 对应的开始数据
     */
    val startMap: MutableMap<String, TempData> = HashMap()

    /**
     * 记录每个 pk_id 对应的结束数据
     */
    val stopMap: MutableMap<String, TempData> = HashMap()

    /**
     * 记录每个 pk_id 下本组各题（按 question_id）的单轮结果数据
     */
    val actionMap: MutableMap<String, MutableMap<String, TempData>> = HashMap()

    override fun checkLoader(version: Int): Boolean {
        if (version < 1) return false
        return LiveCourseGlobalConfig.isThreeScreen
    }

    override fun dataStartKey(): String = PlaybackGroupPKInfo.KEY

    override fun dataEndKey(): String = PlaybackGroupPKInfo.STOP_KEY

    override fun dataActionKey(): String = PlaybackGroupPKInfo.RESULT_KEY

    override fun dataSaveKey(): String = PlaybackGroupPKInfo.KEY

    /**
     * Called once per data key; the maps keep their contents across calls and are not cleared
     * here, so a later entry with the same pk_id replaces the earlier one for that role.
     */
    override fun parseJSON(dataKey: String, jsonArray: JSONArray?) {
        jsonArray?.let { array ->
            for (i in 0 until array.length()) {
                val jsonObject = array.optJSONObject(i)
                val pkId = jsonObject.optString(dataId)
                val offsetTime = jsonObject.optLong(offset_time_key, 0)

                val data = TempData()
                data.offsetTime = offsetTime
                data.jsonObject = jsonObject
                data.question_id = jsonObject.optString("question_id")

                if (dataKey.equals(dataStartKey())){
                    startMap[pkId] = data
                }

                if (dataKey.equals(dataEndKey())){
                    stopMap[pkId] = data
                }

                if (dataKey.equals(dataActionKey())){
                    // group_id is compared as text with the course's group id, so 7 becomes "7"
                    // and a missing group_id becomes "0"; rounds of other groups are dropped.
                    val groupId = jsonObject.optInt("group_id",0).toString()
                    if (groupId.equals(LiveCourseGlobalConfig.COURSE_DATA.groupId)) {
                        var actionHashMap = actionMap[pkId]
                        if (actionHashMap == null) {
                            // Keeps parse order; a repeated question_id within one PK overwrites
                            // the earlier round.
                            actionHashMap = LinkedHashMap()
                            actionMap[pkId] = actionHashMap
                        }
                        actionHashMap[data.question_id ?: ""] = data
                    }
                }
            }
        }
    }

    /**
     * 汇总各 PK 的单轮结果写入结束数据和回放信息，并保存开始、结束及单轮结果数据
     */
    fun syncSaveAllData() {
        // Only pk_ids that have both a start and a stop entry are summarised or saved.
        val keys = ArrayList<String>()
        var sortKey: String
        for (key in startMap.keys){
            if (stopMap.containsKey(key)){
                keys.add(key)
            }
        }

        // Declared outside the per-PK loop, so the first non-zero id and first non-empty name seen
        // in any PK are used for all of them.
        var group_id = 0
        var group_name: String? = null
        var opponent_group_id = 0
        var opponent_group_name: String? = null

        for (key in keys){

            // A PK without rounds for this group, or without stop data, keeps its stop JSON
            // unchanged.
            val actionHashMap = actionMap[key] ?: continue
            val stopTempData = stopMap[key] ?: continue

            // Rounds are visited in the order given by sortAnswerByTime; rounds whose question_id
            // it does not list are ignored.
            val answerTimes = LiveCourseGlobalConfig.PAYBACK_INFO.sortAnswerByTime()
            var group_score = 0
            var opponent_group_score = 0
            for (answerTime in answerTimes) {
                val data = actionHashMap[answerTime.question_id] ?: continue
                val jsonObject = data.jsonObject ?: continue

                val score = jsonObject.optInt("score",0)
                val opponent_score = jsonObject.optInt("opponent_score",0)

                val jsonGroupId = jsonObject.optInt("group_id",0)
                val jsonGroupName = jsonObject.optString("group_name")
                val jsonOpponentGroupId = jsonObject.optInt("opponent_group_id",0)
                val jsonOpponentGroupName = jsonObject.optString("opponent_group_name")

                if (group_id == 0){
                    group_id = jsonGroupId
                }

                if (group_name == null || group_name!!.isEmpty()){
                    group_name = jsonGroupName
                }

                if (opponent_group_id == 0){
                    opponent_group_id = jsonOpponentGroupId
                }

                if (opponent_group_name == null || opponent_group_name!!.isEmpty()){
                    opponent_group_name = jsonOpponentGroupName
                }

                // The highest score over all rounds is kept, not a sum: rounds of 3 and 5 against
                // 4 and 4 give 5 to 4.
                if (score > group_score){
                    group_score = score
                }

                if (opponent_score > opponent_group_score){
                    opponent_group_score = opponent_score
                }
            }

            // The summary is written into the stop JSON before the save loop below, so the saved
            // stop row carries it.
            stopTempData.jsonObject?.let {
                it.put("group_id",group_id)
                it.put("group_name",group_name)
                it.put("opponent_group_id",opponent_group_id)
                it.put("opponent_group_name",opponent_group_name)
                it.put("score",group_score)
                it.put("opponent_score",opponent_group_score)

                // At 5 to 4 pk_result becomes 2, at 4 to 5 it becomes 0, and a tie such as 4 to 4
                // gives 1.
                if (group_score > opponent_group_score) {
                    it.put("pk_result", 2)
                } else if (group_score < opponent_group_score) {
                    it.put("pk_result", 0)
                } else {
                    it.put("pk_result", 1)
                }
            }
        }

        val paybackInfo = LiveCourseGlobalConfig.PAYBACK_INFO

        // Missing user and group info is created with small-class PK status HAS_NOT_STARTED before
        // its group PK info is filled.
        var userGroupInfo = paybackInfo.userAndGroupInfo
        if (userGroupInfo == null){
            val builder = UserAndGroupInfo.Builder()
            builder.small_class_pk_info = SmallClassPKInfo.Builder().small_class_pk_status(
                SmallClassPKStatus.HAS_NOT_STARTED).build()
            userGroupInfo = builder.build()
            paybackInfo.userAndGroupInfo = userGroupInfo
        }

        var userGroupPkInfo = userGroupInfo.group_pk_info
        if (userGroupPkInfo == null) {
            userGroupPkInfo = GroupPKInfo.Builder().build()
            userGroupInfo.group_pk_info = userGroupPkInfo
        }

        // Values already present on the shared playback info are kept; only zero ids and empty
        // names are filled from the summary, and groupInfo below follows the same rule.
        if (userGroupPkInfo!!.group_id == 0){
            userGroupPkInfo.group_id = group_id
        }

        if (userGroupPkInfo.group_name.isNullOrEmpty()){
            userGroupPkInfo.group_name = group_name
        }

        if (userGroupPkInfo.opponent_group_id == 0){
            userGroupPkInfo.opponent_group_id = opponent_group_id
        }

        if (userGroupPkInfo.opponent_group_name.isNullOrEmpty()){
            userGroupPkInfo.opponent_group_name = opponent_group_name
        }

        var groupInfo = paybackInfo.groupInfo
        if (groupInfo == null){
            groupInfo = PlaybackGroupInfo()
            paybackInfo.groupInfo = groupInfo
        }

        if (groupInfo.group_id == 0){
            groupInfo.group_id = group_id
        }

        if (groupInfo.group_name.isNullOrEmpty()){
            groupInfo.group_name = group_name
        }

        if (groupInfo.opponent_group_id == 0){
            groupInfo.opponent_group_id = opponent_group_id
        }

        if (groupInfo.opponent_group_name.isNullOrEmpty()){
            groupInfo.opponent_group_name = opponent_group_name
        }

        for (key in keys){

            val startJson = startMap[key]?.jsonObject ?: continue
            val stopJson = stopMap[key]?.jsonObject ?: continue

            val startOffset = startJson.optLong(offset_time_key, 0)
            val stopOffset = stopJson.optLong(offset_time_key, 0)

            // Start and stop are saved as a pair keyed by their offsets, e.g. 1200 and 3400 give
            // "1200_3400"; a second PK with the same span is skipped.
            sortKey = "$startOffset" + "_" + "$stopOffset"

            if (!keyValues.contains(sortKey)){
                keyValues.add(sortKey)

                // Row keys are built from the pk_id, e.g. pk_id 9 gives three_pk_start_9 and
                // three_pk_stop_9.
                val saveStartKey = "three_pk_start_$key"
                val saveEndKey = "three_pk_stop_$key"

                saveData(0, dataStartKey(),startOffset, saveStartKey, startJson)

                saveData(0, dataEndKey(),stopOffset, saveEndKey, stopJson)

            }

            // Result rows are still considered when the span was already saved, since the check
            // above guards only the start and stop rows.
            val actionHashMap = actionMap[key] ?: continue
            val answerTimes = LiveCourseGlobalConfig.PAYBACK_INFO.sortAnswerByTime()

            for (answerTime in answerTimes){

                val data = actionHashMap[answerTime.question_id] ?: continue
                val jsonObject = data.jsonObject ?: continue
                val resultOffset = jsonObject.optLong(offset_time_key, 0)

                // A result is deduplicated by its bare offset, e.g. "5000", which cannot clash
                // with the underscore-joined span keys.
                sortKey = "$resultOffset"

                if (!keyValues.contains(sortKey)) {
                    keyValues.add(sortKey)

                    val saveResultKey = "three_pk_result_$key"
                    saveData(0, dataActionKey(),resultOffset, saveResultKey, jsonObject)
                }
            }
        }

    }

    /**
     * Supplies one display label per data key: start, stop and round result.
     */
    override fun titles(): Map<String, String> {
        return mutableMapOf(PlaybackGroupPKInfo.KEY to "三分屏PK-开始",
            PlaybackGroupPKInfo.STOP_KEY to "三分屏PK-结束",
            PlaybackGroupPKInfo.RESULT_KEY to "三分屏PK-单轮结果")
    }


    override fun covertInterInfo(interInfo: InterInfo): PlaybackGroupPKInfo {
        return PlaybackGroupPKInfo(interInfo)
    }

}

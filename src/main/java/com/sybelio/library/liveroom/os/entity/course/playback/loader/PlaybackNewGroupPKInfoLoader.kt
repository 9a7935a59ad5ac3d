/*
 * Collects three-screen group PK start, stop and per-round result records from playback JSON,
 * keyed by pk_id. syncSaveAllData then uses them to fill missing group and opponent ids and names
 * into the shared playback response, and saves each complete start/stop pair with its results.
 * parseJSON must have run for all three keys before syncSaveAllData, because only pk_ids seen in
 * both start and stop are handled. The maps live as long as the loader, so a later record with the
 * same pk_id (or question_id) replaces the earlier one.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.loader

import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.playback.data.AnswerTimeData
import com.sybelio.library.liveroom.os.entity.course.playback.data.PlaybackGroupInfo
import com.sybelio.library.liveroom.os.entity.course.playback.info.PlaybackNewGroupPKInfo
import com.sybelio.library.liveroom.os.socket.kodec.GroupPKInfo
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassPKInfo
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassPKStatus
import com.sybelio.library.liveroom.os.socket.kodec.UserAndGroupInfo

import org.json.JSONArray
import org.json.JSONObject

class PlaybackNewGroupPKInfoLoader : BasePlaybackInfoLoader<PlaybackNewGroupPKInfo>() {
    /**
     * Keeps the raw JSON next to the offset time and question_id from AnswerTimeData, so the
     * record can be saved unchanged later.
     */
    class TempData : AnswerTimeData() {
        var jsonObject: JSONObject? = null
    }

    val dataId = "pk_id"
    val offset_time_key = "offset_time"

    val startMap: MutableMap<String, TempData> = HashMap()
    val stopMap: MutableMap<String, TempData> = HashMap()
    /**
     * Maps pk_id to question_id to result record, and holds only records whose group_id matches
     * the course's own group.
     */
    val actionMap: MutableMap<String, MutableMap<String, TempData>> = HashMap()

    /**
     * Used only when the version is 1 or higher and the course is three-screen.
     */
    override fun checkLoader(version: Int) =
        1 <= version && LiveCourseGlobalConfig.isThreeScreen

    override fun dataSaveKey() = PlaybackNewGroupPKInfo.KEY

    override fun dataStartKey() = PlaybackNewGroupPKInfo.KEY

    override fun dataEndKey() = PlaybackNewGroupPKInfo.STOP_KEY

    override fun dataActionKey() = PlaybackNewGroupPKInfo.RESULT_KEY

    /**
     * Each call handles one dataKey, so each record goes into exactly one of the three maps.
     */
    override fun parseJSON(dataKey: String, jsonArray: JSONArray?) {
        if (null != jsonArray) {
            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.optJSONObject(i)
                val pkId = jsonObject.optString(dataId)
                val offsetTime = jsonObject.optLong(offset_time_key, 0)
                val tempData = TempData().apply {
                    this.offsetTime = offsetTime
                    this.jsonObject = jsonObject
                    // Results without a question_id all share the "" key in their pk's map, so
                    // only the last one is kept.
                    this.question_id = jsonObject.optString("question_id") ?: ""
                }
                if (dataKey == dataStartKey()) {
                    startMap[pkId] = tempData
                }
                if (dataKey == dataEndKey()) {
                    stopMap[pkId] = tempData
                }
                //本组的单轮结果数据
                if (dataKey == dataActionKey() &&
                    jsonObject.optInt("group_id", 0).toString() == LiveCourseGlobalConfig.COURSE_DATA.groupId){
                    var actionMap = actionMap[pkId]
                    if (null == actionMap){
                        actionMap = mutableMapOf()
                        // The local variable hides the field, so the qualified this is needed to
                        // store the new inner map on the loader.
                        this@PlaybackNewGroupPKInfoLoader.actionMap[pkId] = actionMap
                    }
                    actionMap[tempData.question_id] = tempData
                }
            }
        }
    }

    /**
     * A pk_id that has a start but no stop, or a stop but no start, is left out entirely.
     */
    fun syncSaveAllData() {
        //只有元数据完整的才去处理
        val hasAllKey = mutableListOf<String>()
        startMap.keys.forEach {
            if (stopMap.containsKey(it)) {
                hasAllKey.add(element = it)
            }
        }
        //将嵌入的单轮结果 加入三分屏pk组的结果中
        var pkGroupId = 0
        var pkGroupName: String? = null
        var opponentGroupId = 0
        var opponentGroupName: String? = null
        hasAllKey.forEach {
            val actionMap = actionMap[it]
            if (null == actionMap){
                return@forEach
            }
            //按时间排序
            val answerList = LiveCourseGlobalConfig.PAYBACK_INFO.sortAnswerByTime() ?: emptyList()
            answerList.forEach { answerData ->
                val tempData = actionMap[answerData.question_id]
                if (null == tempData){
                    return@forEach
                }
                val jsonObject = tempData.jsonObject
                if (null == jsonObject){
                    return@forEach
                }
                val groupId = jsonObject.optInt("group_id", 0)
                val groupName = jsonObject.optString("group_name")
                val opponentId = jsonObject.optInt("opponent_group_id", 0)
                val opponentName = jsonObject.optString("opponent_group_name")
                if (pkGroupId == 0){
                    pkGroupId = groupId
                }
                if (pkGroupName.isNullOrEmpty()){
                    pkGroupName = groupName
                }
                if (opponentGroupId == 0){
                    opponentGroupId = opponentId
                }
                if (opponentGroupName.isNullOrEmpty()){
                    opponentGroupName = opponentName
                }
            }
        }

        //组pk 分组信息补全到回放数据中
        val response =  LiveCourseGlobalConfig.PAYBACK_INFO
        var pkInfo = response.userAndGroupInfo
        // When there is no UserAndGroupInfo yet, a new one is made with PK status HAS_NOT_STARTED,
        // so the group PK info has somewhere to go.
        if (null == pkInfo){
            pkInfo = UserAndGroupInfo.Builder().apply {
                small_class_pk_info = SmallClassPKInfo.Builder().apply {
                    small_class_pk_status(SmallClassPKStatus.HAS_NOT_STARTED)
                }.build()
            }.build()
            response.userAndGroupInfo = pkInfo
        }

        var groupPKInfo = pkInfo.group_pk_info
        if (null == groupPKInfo){
            groupPKInfo = GroupPKInfo.Builder().build()
            pkInfo.group_pk_info = groupPKInfo
        }
        // Only unset fields are filled, so ids and names already in the response are never
        // replaced.
        if (groupPKInfo.group_id == 0){
            groupPKInfo.group_id = pkGroupId
        }
        if (groupPKInfo.group_name.isNullOrEmpty()){
            groupPKInfo.group_name = pkGroupName
        }
        if (groupPKInfo.opponent_group_id == 0){
            groupPKInfo.opponent_group_id = opponentGroupId
        }
        if (groupPKInfo.opponent_group_name.isNullOrEmpty()){
            groupPKInfo.opponent_group_name = opponentGroupName
        }

        // The same fill-if-unset rule is applied to the response's PlaybackGroupInfo, so both
        // holders end with matching group data.
        var checkGroup = response.groupInfo
        if (null == checkGroup){
            checkGroup = PlaybackGroupInfo()
            response.groupInfo = checkGroup
        }
        if (checkGroup.group_id == 0){
            checkGroup.group_id = pkGroupId
        }
        if (checkGroup.group_name.isNullOrEmpty()){
            checkGroup.group_name = pkGroupName
        }
        if (checkGroup.opponent_group_id == 0){
            checkGroup.opponent_group_id = opponentGroupId
        }
        if (checkGroup.opponent_group_name.isNullOrEmpty()){
            checkGroup.opponent_group_name = opponentGroupName
        }

        //保存到Info中
        hasAllKey.forEach {
            val startJson = startMap[it]?.jsonObject ?: return@forEach
            val stopJson = stopMap[it]?.jsonObject ?: return@forEach
            val start = startJson.optLong(offset_time_key, 0)
            val end = stopJson.optLong(offset_time_key, 0)
            // The pair is de-duplicated by its times, e.g. start 1200 and end 3400 give
            // "1200_3400", so a second pk with the same times is not saved again.
            val key = "${start}_${end}"
            if (!keyValues.contains(key)) {
                keyValues.add(key)

                // Saved ids carry the pk_id, as in "three_new_pk_start_<pk_id>".
                saveData(0, dataStartKey(), start, "three_new_pk_start_${it}", startJson)
                saveData(0, dataEndKey(), end, "three_new_pk_stop_${it}", stopJson)
            }
            //需手动添加结果数据
            val actionMap = actionMap[it]
            if (null == actionMap){
                return@forEach
            }
            //按时间排序
            val answerList = LiveCourseGlobalConfig.PAYBACK_INFO.sortAnswerByTime() ?: emptyList()
            answerList.forEach { answerData ->
                val tempData = actionMap[answerData.question_id] ?: return@forEach
                val jsonObject = tempData.jsonObject ?: return@forEach
                val offsetTime = jsonObject.optLong(offset_time_key, 0)
                // The key is the bare offset time, so of two results at the same time only the
                // first in answer order is saved. It shares getKeyValues with the "start_end"
                // keys.
                val offsetKey = offsetTime.toString()
                if (!keyValues.contains(offsetKey)) {
                    keyValues.add(offsetKey)
                    saveData(0, dataActionKey(), offsetTime, "three_new_pk_result_${it}", jsonObject)
                }
            }
        }
    }

    /**
     * Gives each of the three keys its display label.
     */
    override fun titles() = mutableMapOf(
        PlaybackNewGroupPKInfo.KEY to "三分屏PK(新)-开始",
        PlaybackNewGroupPKInfo.STOP_KEY to "三分屏PK(新)-结束",
        PlaybackNewGroupPKInfo.RESULT_KEY to "三分屏PK(新)-单轮结果"
    )

    override fun covertInterInfo(interInfo: InterInfo) = PlaybackNewGroupPKInfo(interInfo)
}

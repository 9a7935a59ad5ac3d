/*
 * Turns recorded PK interaction entries into socket broadcast messages for playback. decodeData
 * picks one of three decoders by the inherited infoType. Each decoder reads the entry's JSON
 * content and takes both groups' ids and names from LiveCourseGlobalConfig.PAYBACK_INFO.groupInfo.
 * It builds one broadcast and returns it in a single-element list tagged with the matching
 * MsgType. Only the start path also hands its broadcast to PlaybackDataHelper. A null content
 * gives 0, false or null defaults throughout.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.info

import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackDataHelper
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.AbstractPlaybackOffset
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.MessageBuilder
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.StartPkBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.StopPkBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.UpdatePkResultBroadcast

import org.json.JSONObject

class PlaybackGroupPKInfo(interInfo: InterInfo) : AbstractPlaybackOffset(interInfo) {

    companion object {
        /**
         * Values of infoType that select a decoder: start, stop and result update.
         */
        val KEY = "start_pk"

        val STOP_KEY = "stop_pk"

        val RESULT_KEY = "update_pk_result_for_student_assistant"
    }

    /**
     * Any other infoType yields an empty list, so the entry produces no messages; none of the
     * branches returns null despite the nullable type.
     */
    override fun decodeData(content: JSONObject?, curTime: Int): List<MessageBuilder>? {
        return when (infoType) {
            KEY -> decodeStartData(content, curTime)
            STOP_KEY -> decodeStopData(content)
            RESULT_KEY -> decodeActionData(content, curTime)
            else -> object : ArrayList<MessageBuilder>() {}
        }
    }

    /**
     * 开始pk广播数据
     */
    fun decodeStartData(content: JSONObject?, curTime: Int): List<MessageBuilder>? {
        //PK开始广播
        val broadcastBuilder = StartPkBroadcast.Builder()

        // A null content leaves pk_id null, while content lacking the key gets optString's default
        // instead, so callers can see either.
        val pkId = if (content == null) null else content.optString("pk_id")
        broadcastBuilder.pk_id = pkId
        val info = LiveCourseGlobalConfig.PAYBACK_INFO
        val groupInfo = info.groupInfo
        // Without groupInfo both group ids fall back to 0 and the names stay null; the same
        // pattern repeats in the other decoders.
        broadcastBuilder.group_id = groupInfo?.group_id ?: 0
        broadcastBuilder.group_name = groupInfo?.group_name
        broadcastBuilder.opponent_group_id = groupInfo?.opponent_group_id ?: 0
        broadcastBuilder.opponent_group_name = groupInfo?.opponent_group_name

        val broadcast = broadcastBuilder.build()

        // This is the only decoder that passes its built broadcast to PlaybackDataHelper, keyed by
        // pkId, which may be null here.
        PlaybackDataHelper.refreshStartBroadcastData(pkId, broadcast)

        // The anonymous ArrayList subclass adds exactly one message in its init block, so the list
        // always has size one.
        return object : ArrayList<MessageBuilder>() {
            init {
                add(MessageBuilder(MsgType.START_PK_BROADCAST, broadcast))
            }
        }
    }

    /**
     * pk结束数据
     */
    fun decodeStopData(content: JSONObject?): List<MessageBuilder>? {

        val broadcastBuilder = StopPkBroadcast.Builder()
        broadcastBuilder.pk_id = if (content == null) null else content.optString("pk_id")

        val info = LiveCourseGlobalConfig.PAYBACK_INFO
        val groupInfo = info.groupInfo
        broadcastBuilder.group_id = groupInfo?.group_id ?: 0
        broadcastBuilder.group_name = groupInfo?.group_name

        // Scores come from optInt, so a missing key or null content both give 0.
        broadcastBuilder.score = if (content == null) 0 else content.optInt("score")

        broadcastBuilder.opponent_group_id = groupInfo?.opponent_group_id ?: 0
        broadcastBuilder.opponent_group_name = groupInfo?.opponent_group_name

        broadcastBuilder.opponent_score = if (content == null) 0 else content.optInt("opponent_score")
        // The safe call with elvis gives the same 0 default as the if-null form used on the other
        // fields.
        broadcastBuilder.pk_result = content?.optInt("pk_result") ?: 0
        val broadcast = broadcastBuilder.build()

        return object : ArrayList<MessageBuilder>() {
            init {
                add(MessageBuilder(MsgType.STOP_PK_BROADCAST, broadcast))
            }
        }
    }

    /**
     * pk结果更新数据
     */
    fun decodeActionData(content: JSONObject?, curTime: Int): List<MessageBuilder>? {

        // Unlike the other two broadcasts, this one gets no pk_id, and curTime is not read.
        val broadcastBuilder = UpdatePkResultBroadcast.Builder()

        val info = LiveCourseGlobalConfig.PAYBACK_INFO
        val groupInfo = info.groupInfo
        broadcastBuilder.group_id = groupInfo?.group_id ?: 0
        broadcastBuilder.group_name = groupInfo?.group_name

        broadcastBuilder.score = if (content == null) 0 else content.optInt("score")


        broadcastBuilder.opponent_group_id = groupInfo?.opponent_group_id ?: 0
        broadcastBuilder.opponent_group_name = groupInfo?.opponent_group_name

        broadcastBuilder.opponent_score = if (content == null) 0 else content.optInt("opponent_score")

        broadcastBuilder.pk_result = if (content == null) 0 else content.optInt("pk_result")
        // has_right_answer is false when content is null or the key is absent.
        broadcastBuilder.has_right_answer = if (content == null) false else content.optBoolean("has_right_answer")

        // Rates are copied as plain ints with no range check, so any integer in the content passes
        // through.
        broadcastBuilder.submit_rate = if (content == null) 0 else content.optInt("submit_rate")
        broadcastBuilder.right_rate = if (content == null) 0 else content.optInt("right_rate")

        broadcastBuilder.opponent_submit_rate = if (content == null) 0 else content.optInt("opponent_submit_rate")
        broadcastBuilder.opponent_right_rate = if (content == null) 0 else content.optInt("opponent_right_rate")


        val broadcast = broadcastBuilder.build()

        return object : ArrayList<MessageBuilder>() {
            init {
                add(MessageBuilder(MsgType.UPDATE_PK_RESULT_BROADCAST, broadcast))
            }
        }
    }
}

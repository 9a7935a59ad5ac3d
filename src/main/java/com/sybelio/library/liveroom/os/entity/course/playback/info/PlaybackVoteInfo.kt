/*
 * Turns recorded vote start and stop events, given as JSON, into the protocol messages a live room
 * would broadcast, so playback can replay them. The start path reads the question, its options and
 * its scene, then builds a VoteStartNewBroadcast. In the atmosphere scene it also builds an
 * option-count refresh. The stop path builds a dashboard stop and a VoteStopBroadcast. Both paths
 * share state through PlaybackDataHelper: a start stores its built broadcast and registers the
 * question id, and the matching stop removes that id.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.info

import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackDataHelper
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.AbstractPlaybackOperation
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.MessageBuilder
import com.sybelio.library.liveroom.os.socket.kodec.ChannelName
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage
import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardStopBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardVoteAtmosphereRefreshBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardVoteOptionCount
import com.sybelio.library.liveroom.os.socket.kodec.VoteOption
import com.sybelio.library.liveroom.os.socket.kodec.VoteSceneType
import com.sybelio.library.liveroom.os.socket.kodec.VoteSourceFrom
import com.sybelio.library.liveroom.os.socket.kodec.VoteType

import org.json.JSONObject

class PlaybackVoteInfo : AbstractPlaybackOperation {

    constructor() : super()

    /**
     * The InterInfo must be non-null; a null argument throws NullPointerException here, before the
     * base constructor runs.
     */
    constructor(interInfo: InterInfo?) : super(interInfo!!)

    /**
     * Missing keys fall back to the org.json opt defaults (empty string, 0, false), so absent type
     * or scene fields reach fromValue as 0.
     */
    override fun decodeStartData(jsonObject: JSONObject?, positionTime: Int): List<MessageBuilder>? {
        // Null input yields an empty list rather than null, so callers can iterate without a
        // check.
        if (jsonObject == null) return object : ArrayList<MessageBuilder>() {}
        val questionId = jsonObject.optString("question_id")
        val teacherId = jsonObject.optString("user_id")
        val sceneType = jsonObject.optInt("vote_scene_type")
        val sourceFrom = jsonObject.optInt("vote_source_from")
        val voteLabel = jsonObject.optString("vote_label")
        val typeValue = jsonObject.optInt("type")
        val desc = jsonObject.optString("vote_description")
        val channelName = jsonObject.optString("currency_channel_name")
        val type = VoteType.fromValue(typeValue)
        val voteOptionList = mutableListOf<VoteOption>()

        val optionsArray = jsonObject.optJSONArray("options_array")
        val belongContinueRight = jsonObject.optBoolean("belong_continue_right", false)
        val belongTotalRight = jsonObject.optBoolean("belong_total_right", false)
        // 气氛组刷新广播
        val studentDashboardVoteOptionCountList = mutableListOf<StudentDashboardVoteOptionCount>()
        if (optionsArray != null) {
            // Each option feeds two lists in the same order: a VoteOption for the start broadcast,
            // and its name with its count for the atmosphere refresh.
            for (i in 0 until optionsArray.length()) {
                val optionItem = optionsArray.optJSONObject(i)
                // This desc shadows the vote description only inside the loop, so the outer desc
                // still holds vote_description when it is assigned after the loop.
                val desc = optionItem.optString("option_name")
                val isRight = optionItem.optBoolean("is_right")
                val optionCount = optionItem.optInt("count")
                val voteOption = VoteOption.Builder()
                        .option_name(desc)
                        .is_right(isRight)
                        .build()
                voteOptionList.add(voteOption)

                // 气氛组刷新广播
                val studentDashboardVoteOptionCount = StudentDashboardVoteOptionCount.Builder()
                        .option_name(desc)
                        .option_count(optionCount)
                        .build()

                studentDashboardVoteOptionCountList.add(studentDashboardVoteOptionCount)
            }
        }
        val startNewBuilder = ResponseMessage.VoteStartNewBroadcast.Builder()
        startNewBuilder.question_id = questionId
        startNewBuilder.teacher_id = teacherId
        startNewBuilder.vote_scene_type = VoteSceneType.fromValue(sceneType)
        // An explicit vote_label wins. When it is empty or absent, a default label is picked by
        // type. For example, a MULTIPLE_CHOICE vote with no label gets the multiple-choice label,
        // and any type not listed falls through to the statistics label.
        if (voteLabel.isNullOrEmpty()) {
            when (type) {
                VoteType.SIGNLE_RIGHT_FOUR_CHOICE, VoteType.SIGNLE_RIGHT_MULTIPLE_CHOICE ->
                    startNewBuilder.vote_label("单选")
                VoteType.MULTIPLE_CHOICE -> startNewBuilder.vote_label("多选")
                else -> startNewBuilder.vote_label("统计")
            }
        } else {
            startNewBuilder.vote_label = voteLabel
        }
        startNewBuilder.type = type
        startNewBuilder.options_array = voteOptionList
        startNewBuilder.vote_description = desc
        startNewBuilder.vote_source_from = VoteSourceFrom.fromValue(sourceFrom)

        // ChannelName.valueOf throws for an empty or unknown name. The error is caught, so the
        // broadcast is still built, just without currency_channel_name.
        try {
            startNewBuilder.currency_channel_name = ChannelName.valueOf(channelName)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }

        val response = startNewBuilder.build()
        val builderList = mutableListOf<MessageBuilder>()
        builderList.add(MessageBuilder(MsgType.VOTE_START_NEW_BROADCAST, response))
        // Stores the built start broadcast under the question id and registers the question; the
        // stop path later clears this registration.
        PlaybackDataHelper.refreshStartBroadcastData(questionId, response)
        PlaybackDataHelper.addQuestion(questionId)

        // 气氛组刷新广播
        if (startNewBuilder.vote_scene_type == VoteSceneType.VOTE_SCENE_ATMOSPHERE) {
            val studentDashboardVoteAtmosphereRefreshBroadcast = StudentDashboardVoteAtmosphereRefreshBroadcast.Builder()
                    .vote_option_counts(studentDashboardVoteOptionCountList)
                    .question_id(questionId)
                    .build()
            builderList.add(MessageBuilder(MsgType.STUDENT_DASHBOARD_VOTE_ATMOSPHERE_REFRESH_BROADCAST,
                    studentDashboardVoteAtmosphereRefreshBroadcast))
        }
        return builderList
    }

    override fun decodeStopData(jsonObject: JSONObject?): List<MessageBuilder>? {
        if (jsonObject == null) return object : ArrayList<MessageBuilder>() {}
        val questionId = jsonObject.optString("question_id")
        val voteType = jsonObject.optInt("type")
        val sceneType = jsonObject.optInt("vote_scene_type")
        val type = VoteType.fromValue(voteType)
        val stopBroadcastBuilder = ResponseMessage.VoteStopBroadcast.Builder()
        stopBroadcastBuilder.question_id = questionId
        stopBroadcastBuilder.type = type
        stopBroadcastBuilder.vote_scene_type = VoteSceneType.fromValue(sceneType)
        val response = stopBroadcastBuilder.build()
        // Clears the question registered by the start path before the stop messages are returned.
        PlaybackDataHelper.removeQuestion(questionId)

        // Stop always yields two messages, whatever the scene type: the dashboard stop first and
        // the vote stop second.
        return object : ArrayList<MessageBuilder>() {
            init {
                // 气氛组结束广播
                val studentDashboardStopBroadcast = StudentDashboardStopBroadcast.Builder()
                        .question_id(questionId)
                        .build()
                add(MessageBuilder(MsgType.STUDENT_DASHBOARD_STOP_BROADCAST, studentDashboardStopBroadcast))

                add(MessageBuilder(MsgType.VOTE_STOP_BROADCAST, response))
            }
        }
    }

    override fun isSubjectItem() = true

    companion object {
        const val KEY = "vote_info"
    }
}

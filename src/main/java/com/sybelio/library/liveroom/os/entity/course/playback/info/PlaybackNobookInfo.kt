/*
 * Decodes recorded Nobook experiment start and stop events from playback JSON into broadcast
 * messages and keeps PlaybackDataHelper's open questions in step. A start reads experiment fields
 * from the nested data object and computes how far into the experiment the playback position is.
 * It then stores the built broadcast under the experiment id and adds that id as a question. A
 * stop builds a broadcast with only the id and removes the question. Both paths return an empty
 * list for a null input and otherwise a single MessageBuilder.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.info

import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackDataHelper
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.AbstractPlaybackOperation
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.MessageBuilder
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage
import org.json.JSONObject

/**
 * 回放 Nobook 实验消息
 */
class PlaybackNobookInfo : AbstractPlaybackOperation {

    companion object {
        const val KEY = "nobook_info"
    }

    constructor() : super()

    /**
     * Needs a non-null interInfo; a null one throws at the !! before the superclass receives it.
     */
    constructor(interInfo: InterInfo?) : super(interInfo!!)

    override fun decodeStartData(jObject: JSONObject?, positionTime: Int): MutableList<MessageBuilder>? {
        // A null record produces no messages, while a missing data object instead leaves every
        // field null.
        var t = jObject ?: return object : ArrayList<MessageBuilder>() {}
        val dataObject = t.optJSONObject("data")
        val experimentationId = dataObject?.optString("experimentation_id")
        val experimentationAddr = dataObject?.optString("experimentation_addr")
        val experimentationImg = dataObject?.optString("experimentation_img")
        val experimentationName = dataObject?.optString("experimentation_name")
        val beiLongContinueRight = dataObject?.optBoolean("belong_continue_right", false)
        val belongTotalRight = dataObject?.optBoolean("belong_total_right", false)

        //需要判断一下StartTime取值
        val offsetTime = positionTime - t.optInt("nobook_start_offset_time")
        val realStartTime = if (offsetTime > 0) (offsetTime * 1000).toLong() else 0L
        var builder = ResponseMessage.PushLiveNobookExperimentationBroadCast.Builder()
        builder.experimentation_id = experimentationId
        builder.experimentation_name = experimentationName
        builder.experimentation_img = experimentationImg
        builder.experimentation_addr = experimentationAddr
        builder.start_time = realStartTime
        // belong_total_right is copied only in three-screen mode; otherwise the builder's own
        // default stays.
        if (LiveCourseGlobalConfig.isThreeScreen) {
            builder.belong_total_right = belongTotalRight ?: false
        }
        var broadMessage = builder.build()

        //刷新开始推送的广播内容 给当前问题使用
        PlaybackDataHelper.refreshStartBroadcastData(experimentationId, broadMessage)
        // The id added here is dropped again by removeQuestion in decodeStopData when the matching
        // stop event is decoded.
        PlaybackDataHelper.addQuestion(experimentationId)
        return object : ArrayList<MessageBuilder>() {
            init {
                add(
                    MessageBuilder(
                        MsgType.PUSH_LIVE_NOBOOK_EXPERIMENTATION_BROADCAST,
                        broadMessage
                    )
                )
            }
        }
    }


    override fun decodeStopData(jObject: JSONObject?): MutableList<MessageBuilder>? {
        var t = jObject ?: return object : ArrayList<MessageBuilder>() {}
        val dataObject = t.optJSONObject("data")
        val experimentationId = dataObject?.optString("experimentation_id")
        var builder = ResponseMessage.StopLiveNobookExperimentationBroadCast.Builder()
        builder.experimentation_id = experimentationId
        var broadMessage = builder.build()
        //移除当前问题
        PlaybackDataHelper.removeQuestion(experimentationId)
        return object : ArrayList<MessageBuilder>() {
            init {
                add(
                    MessageBuilder(
                        MsgType.STOP_LIVE_NOBOOK_EXPERIMENTATION_BROADCAST,
                        broadMessage
                    )
                )
            }

        }
    }

    /**
     * Always reports true, so every Nobook record counts as a subject item.
     */
    override fun isSubjectItem(): Boolean = true
}

/*
 * Maps recorded gesture-question events from playback JSON to InteractiveGestureStartBroadcast and
 * InteractiveGestureEndBroadcast messages. A start registers question_id in PlaybackDataHelper and
 * saves its broadcast there. The matching stop removes that id again, so both records must carry
 * the same question_id.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.info

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackDataHelper
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.AbstractPlaybackOperation
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.MessageBuilder
import com.sybelio.library.liveroom.os.socket.kodec.InteractiveGestureEndBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.InteractiveGestureStartBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.InteractiveGestureType
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import org.json.JSONObject

/**
 * The constructor asserts interInfo is non-null, so passing null throws a NullPointerException.
 */
class PlaybackGestureInfo(interInfo: InterInfo?) : AbstractPlaybackOperation(interInfo!!) {

    companion object {
        const val KEY = "gesture_info"
    }

    override fun decodeStartData(jObject: JSONObject?, time: Int): MutableList<MessageBuilder>? {
        val data = if (jObject == null) null else jObject.optJSONObject("data")
        val questionId = data?.optString("question_id")
        // A missing data object or question_type gives 0, which is passed to
        // InteractiveGestureType.fromValue unchanged.
        val questionType = data?.optInt("question_type") ?: 0

        LiveLog.d("GestureSpotView 回放开始返回","返回的Json"+data)
        val builder = InteractiveGestureStartBroadcast.Builder()
        builder.question_id = questionId
        builder.type = InteractiveGestureType.fromValue(questionType)
        val s: InteractiveGestureStartBroadcast = builder.build()
        //将开始消息保存
        PlaybackDataHelper.refreshStartBroadcastData(questionId, s)
        //记录回放开启了问题
        PlaybackDataHelper.addQuestion(questionId)

        return object : ArrayList<MessageBuilder>() {
            init {
                add(MessageBuilder(MsgType.INTERACTIVE_GESTURE_START_BROADCAST,s))
            }
        }
    }

    /**
     * A null record or missing data still produces an end message, with a null question id, and
     * passes that null id to removeQuestion.
     */
    override fun decodeStopData(jsonObject: JSONObject?): MutableList<MessageBuilder>? {
        LiveLog.d("GestureSpotView 回放结束返回"," ---Json"+jsonObject)
        val data = if (jsonObject == null) null else jsonObject.optJSONObject("data")
        val questionId = data?.optString("question_id")
        val builder = InteractiveGestureEndBroadcast.Builder()
        builder.question_id = questionId
        val e: InteractiveGestureEndBroadcast = builder.build()
        //移除已开启回放的问题
        PlaybackDataHelper.removeQuestion(questionId)
        // Unlike the examination stop, this returns only the end broadcast, with no dashboard stop
        // message.
        return object : ArrayList<MessageBuilder>() {
            init {
                add(MessageBuilder(MsgType.INTERACTIVE_GESTURE_END_BROADCAST, e))
            }
        }
    }

}

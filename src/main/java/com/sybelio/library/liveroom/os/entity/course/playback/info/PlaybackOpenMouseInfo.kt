/*
 * Converts recorded subjective voice-question events into start and stop broadcast messages for
 * playback. Both decoders read teacher_id and question_id from the nested "data" object and the
 * offsets from the top-level object, and a null input yields an empty list. Start stores the
 * broadcast with PlaybackDataHelper and adds the question id, and stop removes that id. Together
 * they keep the helper's question set in step with the questions open at the current replay point.
 * Each path returns a single-element list.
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
 * ClassName:      [PlaybackOpenMouseInfo]
 * Description:    主观语音题的开始/结束消息
 */
class PlaybackOpenMouseInfo(interInfo : InterInfo?) : AbstractPlaybackOperation(interInfo!!){

    companion object{
        const val KEY = "subphonetic_info"
    }

    override fun decodeStartData(jObject: JSONObject?, time: Int): List<MessageBuilder>? {
        if(jObject == null) {
            return object : ArrayList<MessageBuilder>() {
            }
        }
        val data = jObject.optJSONObject("data");
        val teacherId:String? = data?.optString("teacher_id");
        val questionId:String? =  data?.optString("question_id");
        // This local shadows the time parameter, so the playback position is not used in this
        // method. The offset is multiplied by 1000 before it is passed to start_time, as in the
        // stop path.
        val time = jObject.optLong("subphonetic_start_offset_time");
        data?.optBoolean("belong_continue_right", false);
        // A missing data object or a missing flag both fall back to false.
        val belongTotal = data?.optBoolean("belong_total_right", false) ?: false;
        val startBroadCast = ResponseMessage.SubjectivePhoneticStartBroadcast.Builder()
            .apply {
                question_id = questionId
                teacher_id = teacherId
                start_time = time * 1000
                // belong_total_right is only set in three-screen mode; otherwise the builder keeps
                // its default value.
                if(LiveCourseGlobalConfig.isThreeScreen){
                    belong_total_right = belongTotal
                }
            }
            .build()

        PlaybackDataHelper.refreshStartBroadcastData(questionId, startBroadCast)
        PlaybackDataHelper.addQuestion(questionId);
        return object :ArrayList<MessageBuilder>(){
            init {
                add(MessageBuilder(MsgType.SUBJECTIVE_PHONETIC_START_BROADCAST, startBroadCast))
            }
        }
    }

    override fun decodeStopData(jObject: JSONObject?): List<MessageBuilder>? {
        if(jObject == null) {
            return object :ArrayList<MessageBuilder>(){}
        }
        val data = jObject.optJSONObject("data");
        val teacherId:String? =  data?.optString("teacher_id");
        val questionId:String? =  data?.optString("question_id");
        val startTime = jObject.optLong("subphonetic_start_offset_time");
        val stopTime = jObject.optLong("subphonetic_stop_offset_time");
        val stopBroadCast = ResponseMessage.SubjectivePhoneticStopBroadcast.Builder()
            .apply {
                question_id = questionId
                teacher_id = teacherId
                // Both offsets are multiplied by 1000, so for example 30 and 45 become 30000 and
                // 45000.
                start_time = startTime * 1000
                stop_time = stopTime * 1000
                max_delay_report_ms = 0
            }
            .build();

        // Pairs with addQuestion in the start path. The id is removed even if data was missing and
        // questionId is null.
        PlaybackDataHelper.removeQuestion(questionId)
        return object :ArrayList<MessageBuilder>(){
            init {
                add(MessageBuilder(MsgType.SUBJECTIVE_PHONETIC_STOP_BROADCAST, stopBroadCast))
            }
        }

    }



}

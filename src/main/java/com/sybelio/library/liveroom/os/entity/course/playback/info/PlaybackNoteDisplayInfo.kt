/*
 * Turns recorded note-display start and stop events from JSON into socket broadcast messages for
 * playback, so a replay goes through the same note-display start and stop handling as a live
 * lesson. The start path compares the playback position with the event's recorded offset and drops
 * events more than 2 behind. Otherwise it back-dates the start time by that gap and stores the
 * broadcast with PlaybackDataHelper under the note id. The stop path only carries the id. Each
 * decoder returns a list with at most one MessageBuilder.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.info

import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackDataHelper
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.AbstractPlaybackOperation
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.MessageBuilder
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.NoteDisplayStartBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.NoteDisplayStopBroadcast
import org.json.JSONObject

/**
 * ClassName:      [PlaybackNoteDisplayInfo]
 * Description:    回放笔记展示的开始/结束消息
 */
class PlaybackNoteDisplayInfo : AbstractPlaybackOperation {

    constructor() : super()

    constructor(interInfo: InterInfo?) : super(interInfo!!)

    override fun decodeStartData(jsonObject: JSONObject?, positionTime: Int): List<MessageBuilder>? {

        val note_display_id: String? = jsonObject?.optString("note_display_id")
        // Gap between the playback position and the recorded offset, where a missing offset or
        // null object counts as 0. For example, positionTime 101 and offset_time 100 give 1, while
        // 100 and 103 give -3, which still passes the check below.
        val offset_time = positionTime - (jsonObject?.optInt("offset_time") ?: 0)

        // too far past the start point, or no id: nothing to replay
         if (offset_time > 2 || note_display_id == null) {
            return object : ArrayList<MessageBuilder>() {
            }
        }

        val builder = NoteDisplayStartBroadcast.Builder()
            .apply {
                this.note_display_id = note_display_id
                // Back-dates by the gap in milliseconds, so a gap of 1 gives now minus 1000 ms,
                // and a negative gap puts the start time in the future.
                start_time = System.currentTimeMillis() - offset_time * 1000
            }
            .build()

        PlaybackDataHelper.refreshStartBroadcastData(note_display_id!!, builder)
        return object : ArrayList<MessageBuilder>(){
            init {
                add(MessageBuilder(MsgType.NOTE_DISPLAY_START_BROADCAST, builder))
            }
        }
    }

    override fun decodeStopData(jsonObject: JSONObject?): List<MessageBuilder>? {
        val note_display_id: String? = jsonObject?.optString("note_display_id")
        val builder = NoteDisplayStopBroadcast.Builder()
            .apply {
                this.note_display_id = note_display_id
            }
            .build()
        return object : ArrayList<MessageBuilder>(){
            init {
                add(MessageBuilder(MsgType.NOTE_DISPLAY_STOP_BROADCAST, builder))
            }
        }
    }

    companion object{
        const val KEY = "note_display_start"

        const val STOP_KEY = "note_display_stop"
    }

    /**
     * Always true for this operation, whatever the event data holds.
     */
    override fun isSubjectItem(): Boolean {
        return true
    }
}

/*
 * Turns recorded photo-wall start and stop events from JSON into playback messages. Each path
 * returns a list holding one broadcast. The start path also hands its broadcast and wall id to
 * PlaybackDataHelper.refreshStartBroadcastData. The stop path builds its broadcast from the id
 * alone.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.info

import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackDataHelper
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.AbstractPlaybackOperation
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.MessageBuilder
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassStartPhotoWallBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassStopPhotoWallBroadcast
import org.json.JSONObject

class PlaybackPhotoWallInfo(interInfo: InterInfo) : AbstractPlaybackOperation(interInfo) {
    companion object {
        val KEY = "small_class_photo_wall"
    }

    /**
     * A null jsonObject still yields a message: the safe calls give a null id, duration 0 and
     * likes off.
     */
    override fun decodeStartData(jsonObject: JSONObject?, time: Int): List<MessageBuilder>? {
        val id = jsonObject?.optString("photo_wall_id");
        val duration = jsonObject?.optInt("duration") ?: 0;
        val student_like_enabled = jsonObject?.optBoolean("student_like_enabled") ?: false;
        var bean: SmallClassStartPhotoWallBroadcast = SmallClassStartPhotoWallBroadcast.Builder().duration(duration).photo_wall_id(id).student_like_enabled(student_like_enabled).build();
        // Called on every start with the same bean the message carries, so the helper and the
        // message share one object.
        PlaybackDataHelper.refreshStartBroadcastData(id,bean);
        // Anonymous ArrayList subclass whose init block adds the single message, so the result is
        // never null.
        var op = object : ArrayList<MessageBuilder>() {
            init {
                add(
                    MessageBuilder(
                        MsgType.SMALL_CLASS_START_PHOTO_WALL_BROADCAST, bean
                    )
                )
            }
        }
        return op;
    }

    /**
     * Only photo_wall_id is read, so the duration and like setting from the start event never
     * reach the stop broadcast.
     */
    override fun decodeStopData(jsonObject: JSONObject?): List<MessageBuilder>? {
        val id = jsonObject?.optString("photo_wall_id");
        var bean: SmallClassStopPhotoWallBroadcast = SmallClassStopPhotoWallBroadcast.Builder().photo_wall_id(id).build();
        var op = object : ArrayList<MessageBuilder>() {
            init {
                add(
                    MessageBuilder(
                        MsgType.SMALL_CLASS_STOP_PHOTO_WALL_BROADCAST, bean
                    )
                )
            }
        }
        return op;
    }
}

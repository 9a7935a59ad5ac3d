/*
 * Rebuilds an encourage-praise-group broadcast from a recorded JSON entry, so that playback can
 * replay it at its offset. decodeData maps the integer "type" through MessageToGroupType and
 * copies "asistant_name". It returns them as a single message.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.info

import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.AbstractPlaybackOffset
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.MessageBuilder
import com.sybelio.library.liveroom.os.socket.kodec.EncouragePraiseGroup
import com.sybelio.library.liveroom.os.socket.kodec.MessageToGroupType
import com.sybelio.library.liveroom.os.socket.kodec.MsgType

import java.util.ArrayList

import org.json.JSONObject

class PlaybackEncourageGroupInfo(interInfo: InterInfo) : AbstractPlaybackOffset(interInfo) {

    /**
     * The time argument is ignored. A null jsonObject still yields one message, with type built
     * from 0 and a null assistant name.
     */
    override fun decodeData(jsonObject: JSONObject?, time: Int): MutableList<MessageBuilder>? {
        val encourageData = EncouragePraiseGroup.Builder()
        val type = jsonObject?.optInt("type") ?: 0
        val asistantName = jsonObject?.optString("asistant_name")
        encourageData.asistant_name = asistantName
        encourageData.type = MessageToGroupType.fromValue(type)
        val encouragePraise = encourageData.build()


        // The list always holds exactly one ENCOURAGE_PRAISE_GROUP_BROADCAST entry.
        return object : ArrayList<MessageBuilder>() {
            init {
                add(MessageBuilder(MsgType.ENCOURAGE_PRAISE_GROUP_BROADCAST, encouragePraise))
            }
        }
    }

    companion object {
        /**
         * This is the key for encourage-praise-group records. It is a plain val rather than const.
         */
        val KEY = "encourage_praise_group_broadcast"

    }

}

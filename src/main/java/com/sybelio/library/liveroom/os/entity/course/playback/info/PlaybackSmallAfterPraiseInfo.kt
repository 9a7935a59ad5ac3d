/*
 * Turns a recorded after-class praise event, stored as JSON, into a single MVP progress broadcast
 * so playback can deliver it like a socket message. decodeData copies the teacher id, converts
 * every entry of "list" into an MVP info carrying a user id and type, and wraps the built
 * broadcast in a one-element MessageBuilder list.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.info

import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.AbstractPlaybackOffset
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.MessageBuilder
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassMvpInfo
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassMvpProgessBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassMvpType
import org.json.JSONObject

class PlaybackSmallAfterPraiseInfo(interInfo: InterInfo) : AbstractPlaybackOffset(interInfo) {

    companion object {
        val KEY = "small_class_after_class_praise"
    }

    override fun decodeData(
        jsonObject: JSONObject?,
        time: Int
    ): MutableList<MessageBuilder>? {
        val mvpProgessBroadcastBuilder = SmallClassMvpProgessBroadcast.Builder()
        mvpProgessBroadcastBuilder.teacher_id = jsonObject?.optString("teacher_id")
        val jsonArray = jsonObject?.optJSONArray("list")
        // When "list" is absent or not an array, mvp_info is never assigned and the broadcast
        // carries only the teacher id.
        jsonArray?.let {
            val infoList = mutableListOf<SmallClassMvpInfo>()
            val arraySize = it.length()
            for (i in 0 until arraySize) {
                val builder = SmallClassMvpInfo.Builder()
                builder.user_id((it[i] as? JSONObject)?.optString("user_id"))
                // Only codes 1, 2 and 3 map to a type; any other code, a missing code, or an
                // element that is not a JSON object leaves this entry's mvp_type at the builder's
                // default.
                when ((it[i] as? JSONObject)?.optInt("mvp_type")) {
                    1 -> builder.mvp_type = SmallClassMvpType.SMALL_CLASS_MVP
                    2 -> builder.mvp_type = SmallClassMvpType.SMALL_CLASS_FMVP
                    3 -> builder.mvp_type = SmallClassMvpType.SMALL_CLASS_PROGRESS
                }
                // The broadcast-level type is overwritten on every pass, so the last entry decides
                // it: for entries with codes [1, 3] the broadcast ends up SMALL_CLASS_PROGRESS.
                mvpProgessBroadcastBuilder.mvp_type = builder.mvp_type
                val info = builder.build()
                infoList.add(info)
            }
            mvpProgessBroadcastBuilder.mvp_info = infoList
        }
        val broadcast = mvpProgessBroadcastBuilder.build()

        return arrayListOf<MessageBuilder>().apply {
            add(MessageBuilder(MsgType.SMALL_CLASS_MVP_PROGRESS_BROADCAST, broadcast))
        }
    }
}

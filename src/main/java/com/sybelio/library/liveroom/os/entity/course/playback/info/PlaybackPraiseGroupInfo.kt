/*
 * Decodes a recorded group-praise event into playback messages, but only for the course's own
 * group. The event's group_id is compared with LiveCourseGlobalConfig.COURSE_DATA.groupId. A match
 * yields one PraiseGroupBroadcast with the group name and emoji URL.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.info

import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.AbstractPlaybackOffset
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.MessageBuilder
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.PraiseGroupBroadcast
import org.json.JSONObject

class PlaybackPraiseGroupInfo(interInfo: InterInfo) : AbstractPlaybackOffset(interInfo) {
    companion object {
        val KEY = "praise_group_broadcast"
    }

    /**
     * The time argument is not read here. The result depends only on the JSON fields and the
     * configured group.
     */
    override fun decodeData(jsonObject: JSONObject?, time: Int): List<MessageBuilder>? {
        var bean = PraiseGroupBroadcast.Builder()
        var group_name = jsonObject?.optString("group_name")
        var emoji_url = jsonObject?.optString("emoji_url")
        var groupId = jsonObject?.optString("group_id")
        // Example: with a configured group "7" and an event group_id "7", the list holds one
        // broadcast. With "8", the else branch returns an empty list. The builder is created
        // before this check but is only built on a match.
        if (LiveCourseGlobalConfig.COURSE_DATA.groupId.equals(groupId)) {
            val broadcast = bean.group_name(group_name).emoji_url(emoji_url).build()
            var op = object : ArrayList<MessageBuilder>() {
                init {
                    add(
                        MessageBuilder(
                            MsgType.PRAISE_GROUP_BROADCAST, broadcast
                        )
                    )
                }
            }
            return op
        } else {
            // Other groups get an empty list, not null
            return object : ArrayList<MessageBuilder>() {}
        }
    }
}

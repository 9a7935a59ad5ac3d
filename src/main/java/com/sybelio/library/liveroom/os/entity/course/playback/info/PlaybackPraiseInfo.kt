/*
 * Decodes a recorded praise-right-student event into a one-message playback list. The question id
 * and the emoji_urls array go into a PraiseRightStudentBroadcast. That broadcast is also handed,
 * with the question id, to PlaybackDataHelper.refreshStartBroadcastData before being returned.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.info

import com.sybelio.library.liveroom.common.utils.system.CollectionsUtil
import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackDataHelper
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.AbstractPlaybackOffset
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.MessageBuilder
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.PraiseRightStudentBroadcast
import org.json.JSONObject

class PlaybackPraiseInfo(interInfo: InterInfo) : AbstractPlaybackOffset(interInfo) {
    companion object {
        val KEY = "praise_right_student"
    }

    override fun decodeData(jsonObject: JSONObject?, time: Int): List<MessageBuilder>? {
        var bean = PraiseRightStudentBroadcast.Builder();
        val id = jsonObject?.optString("question_id");
        bean.question_id(id)
        val emoji_urls = jsonObject?.optJSONArray("emoji_urls");
        // When jsonObject is null or lacks emoji_urls, optJSONArray gives null, and that null is
        // what the CollectionsUtil converter receives.
        bean.emoji_urls(CollectionsUtil.jsonArrayStringToListString(emoji_urls))
        var p = bean.build();
        // Runs on every decode, after build, so the helper sees the same object the message
        // carries.
        PlaybackDataHelper.refreshStartBroadcastData(id,p);
        var op = object : ArrayList<MessageBuilder>() {
            init {
                add(
                    MessageBuilder(
                        MsgType.PRAISE_RIGHT_STUDENT_BROADCAST, p
                    )
                )
            }
        }
        return op;
    }

}

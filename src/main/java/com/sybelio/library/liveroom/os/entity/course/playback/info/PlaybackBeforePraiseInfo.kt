/*
 * Turns recorded before-class praise data into playback messages. decodeStartData picks, from
 * praise_students, the array keyed by the current groupId in LiveCourseGlobalConfig.COURSE_DATA.
 * It then builds one PraiseStudentListBroadcast of user ids and nicknames. decodeStopData emits an
 * empty ClosePraiseStudentListBroadcast. Both methods return a one-element list tagged with the
 * matching MsgType.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.info

import com.sybelio.library.liveroom.database.table.InterInfo
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.AbstractPlaybackOperation
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.MessageBuilder
import com.sybelio.library.liveroom.os.socket.kodec.ClosePraiseStudentListBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.PraiseStudentListBroadcast
import org.json.JSONObject

class PlaybackBeforePraiseInfo(interInfo: InterInfo) : AbstractPlaybackOperation(interInfo) {

    companion object {
        val KEY = "before_class_praise_student_list"
    }

    override fun decodeStartData(jsonObject: JSONObject?, time: Int): List<MessageBuilder>? {
        val broadcast = PraiseStudentListBroadcast.Builder().run {
            val praiseStudents = jsonObject?.optJSONObject("praise_students")
            // Only the array under the current groupId is read. With groupId "g2" and
            // praise_students holding "g1" and "g2", only the g2 array is used. A missing key
            // leaves praiseList null and the student list empty.
            val praiseList = praiseStudents?.optJSONArray(LiveCourseGlobalConfig.COURSE_DATA.groupId)

            val array = ArrayList<PraiseStudentListBroadcast.PraiseStudentInfo>().apply {

                if (praiseList != null) {
                    val len = praiseList.length()
                    for (index in 0 until len) {
                        val studentObj = praiseList.optJSONObject(index)
                        // An absent user_id or nickname becomes an empty string, per org.json
                        // optString.
                        val userId = studentObj.optString("user_id")
                        val nickname = studentObj.optString("nickname")
                        add(
                            PraiseStudentListBroadcast.PraiseStudentInfo.Builder()
                                .user_id(userId)
                                .nickname(nickname)
                                .build()
                        )
                    }
                }
            }

            // The list is assigned as a builder field rather than through a chained call. An empty
            // list is still assigned when no array matched.
            praise_student_list = array
            build()
        }

        return object : ArrayList<MessageBuilder>() {
            init {
                add(MessageBuilder(MsgType.PRAISE_STUDENT_LIST_BROADCAST, broadcast))
            }
        }
    }

    /**
     * jsonObject is ignored, since the close message has no content.
     */
    override fun decodeStopData(jsonObject: JSONObject?): List<MessageBuilder>? {
        val broadcast = ClosePraiseStudentListBroadcast.Builder().run {

            build()
        }

        return object : ArrayList<MessageBuilder>() {
            init {
                add(MessageBuilder(MsgType.CLOSE_PRAISE_STUDENT_LIST_BROADCAST, broadcast))
            }
        }
    }
}

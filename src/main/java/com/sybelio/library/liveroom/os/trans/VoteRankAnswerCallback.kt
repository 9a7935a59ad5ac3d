/*
 * Finishes a vote rank reply after the student's answers have been looked up. It adds the
 * student's own score to the VoteRank builder it was given, then feeds the built message into the
 * socket session as a mock VOTE_RANK_GROUP_RES. This way playback shows the same rank panel as a
 * live class.
 */
package com.sybelio.library.liveroom.os.trans

import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.socket.SocketSessionSupport
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage
import com.sybelio.library.liveroom.os.trans.callback.FindAnswerCallback

class VoteRankAnswerCallback(
    private val builder: ResponseMessage.VoteRank.Builder
) : FindAnswerCallback {
    override fun onFailure(e: Throwable?) {
        // On failure the list is still posted, but without self_score.
        SocketSessionSupport.default.mockResponse(MsgType.VOTE_RANK_GROUP_RES, builder.build())
    }

    override fun onSuccess() {
        // The score is the number of stored answers marked right: with three answers of which two
        // are right, count is 2.
        val answerHistory = LiveCourseGlobalConfig.PAYBACK_INFO.answerHistoryHashMap.values
        var count = 0
        for (history in answerHistory) {
            if (history.isRight) {
                count++
            }
        }
        // Id, nickname and avatar come from the current course data, so this entry always
        // describes the local student.
        builder.self_score = ResponseMessage.SelfScore.Builder().let {
            val userData = LiveCourseGlobalConfig.COURSE_DATA
            it.user_id = userData.userId
            it.nickname = userData.nickname
            it.avatar_url = userData.avatarUrl
            it.count = count
            it.build()
        }
        SocketSessionSupport.default.mockResponse(MsgType.VOTE_RANK_GROUP_RES, builder.build())
    }
}

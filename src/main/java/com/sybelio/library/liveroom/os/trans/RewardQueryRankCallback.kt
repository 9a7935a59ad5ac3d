/*
 * Parses the playback rank list with Gson and turns it into the message a live class would have
 * pushed, based on the type given at construction. QUESTION_RANK fills a VoteRank builder, which
 * is posted after the answer lookup. REWARD_RANK builds and posts a RewardQueryRes at once.
 * PK_ENENRGY only forwards the PK energy panel. In each of these cases the optional callback then
 * gets the matching part of the response.
 */
package com.sybelio.library.liveroom.os.trans

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.http.HttpCallback
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.playback.data.PlaybackRankData
import com.sybelio.library.liveroom.os.socket.SocketSessionSupport
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage
import com.sybelio.utils.GsonUtils

/**
 * type should be one of the companion constants. Any other value leaves the socket and the
 * callback untouched, and so does a response with no data.
 */
class RewardQueryRankCallback(private val type: Int, private val callback: HttpCallback<Any>?) : HttpCallback<String> {
    companion object {
        const val QUESTION_RANK = 1
        const val REWARD_RANK = 2
        const val PK_ENENRGY = 3
    }

    override fun onSuccess(t: String?) {
        try {
            LiveLog.d(PlaybackHttpManager.TAG, "get-rank-list-info onSuccess=$t")
            val res: PlaybackRankData = GsonUtils.getGsson().fromJson(t, PlaybackRankData::class.java)
            res.data?.let {
                when (type) {
                    // 抢答排行回放
                    QUESTION_RANK -> {
                        val builder = ResponseMessage.VoteRank.Builder()
                        // mapTo appends, so the users of every group end up in one flat user_list,
                        // in group order. A null user still adds an entry with null fields and a
                        // count of 0.
                        it.question_rank_list?.data?.forEach { data2 ->
                            data2?.list?.user_list?.mapTo(builder.user_list) { user ->
                                ResponseMessage.UserRank.Builder().let { o ->
                                    o.user_id = user?.user_id
                                    o.nickname = user?.nickname
                                    o.avatar_url = user?.avatar_url
                                    o.count = user?.count ?: 0
                                    o.adornment_url = user?.adornment_url
                                    o.build()
                                }
                            }
                        }
                        // The message is not posted here. VoteRankAnswerCallback posts it once the
                        // answer lookup ends, with or without the student's own score.
                        PlaybackHttpManager.findStudentAnswer(VoteRankAnswerCallback(builder))
                        callback?.onSuccess(it.question_rank_list)
                    }
                    // 鼓励排行回放
                    REWARD_RANK -> {
                        val msg = ResponseMessage.RewardQueryRes.Builder()
                        it.reward_rank_list?.data?.forEach { data2 ->
                            data2?.list?.user_list?.mapTo(msg.user_list) { user ->
                                ResponseMessage.RewardUser.Builder().let { o ->
                                    o.user_id = user?.user_id
                                    o.nickname = user?.nickname
                                    o.avatar_url = user?.avatar_url
                                    o.count = user?.count ?: 0
                                    o.adornment_url = user?.adornment_url
                                    o.build()
                                }
                            }
                        }
                        // The user count comes from the live info's classmateStar value, not from
                        // the size of the list.
                        msg.user_count = LiveCourseGlobalConfig.LIVE_INFO.classmateStar
                        SocketSessionSupport.default.mockResponse(MsgType.REWARD_QUERY_RES, msg.build())
                        callback?.onSuccess(it.reward_rank_list)
                    }
                    // PK能量排行回放
                    PK_ENENRGY -> {
                        callback?.onSuccess(it.pk_energy_panel)
                    }
                    else -> {
                    }
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            // Any Throwable, including Gson and mapping errors, is wrapped in an Exception so it
            // fits the callback's type.
            callback?.onFailure(Exception(e))
        }
    }

    /**
     * Transport failures are only logged, and the callback is not told.
     */
    override fun onFailure(e: java.lang.Exception?) {
        LiveLog.d(PlaybackHttpManager.TAG, "get-rank-list-info onFailure=${e?.message}")
    }
}

/*
 * Claims a small-class PK reward over HTTP and returns it in a GetSmallClassPKRewardRes. exec
 * looks up the stored interaction record whose token is "small_pk_stop_" plus the pk id. It
 * compares the two total scores in that record's JSON to decide win, lose or draw, and passes that
 * result into the channel name given to getSeaStar. Both outcomes reply with reward_type 1. A
 * success also carries the summed reward count and afterwards calls saveSeaStar on PAYBACK_INFO.
 */
package com.sybelio.library.liveroom.os.trans.impl

import com.sybelio.library.liveroom.database.datahelper.CourseInfoDataManager
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackDataHelper
import com.sybelio.library.liveroom.os.socket.kodec.GetSmallClassPKRewardRes
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.RequestMessage
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.trans.PlaybackHttpManager
import com.sybelio.library.liveroom.os.trans.base.ISocketTransBuilder
import com.sybelio.library.liveroom.os.trans.base.SocketTransHttp
import com.sybelio.library.liveroom.os.trans.callback.GetSeaStarCallback

import org.json.JSONException

class SmallPkRewardTransHttp(
        requestType: MsgType,
        responseType: MsgType,
        requestMessage: RequestMessage,
        callback: LiveSocketManager.SocketCallback?
) : SocketTransHttp(requestType, responseType, requestMessage, callback) {

    @Throws(JSONException::class)
    override fun exec() {

        val getSmallClassPKRewardReq = requestMessage?.get_small_class_pk_reward_req
        val dataHelper = CourseInfoDataManager.getDataHelper()
        // When there is no data helper or no matching record, the chain yields null and both
        // scores below fall back to 0, which gives a draw.
        val interInfo = dataHelper?.findInterInfoByToken("small_pk_stop_" + getSmallClassPKRewardReq?.pk_id)
        val dataJson = interInfo?.dataJSON
        // optInt returns 0 for a missing key, so an absent score also counts as 0.
        val myScore = dataJson?.optInt("total_score") ?: 0
        val opponentScore = dataJson?.optInt("opponent_total_score") ?: 0
        /**
         * 胜负结果 peer_result：win 对战胜利，lose 对战失败，draw 平局
         */
        var peerResult = "draw"
        // The outcome is judged from this side's score: 80 against 95 gives "lose", 95 against 80
        // gives "win", and 80 against 80 stays "draw".
        if (myScore < opponentScore) {
            peerResult = "lose"
        } else if (myScore > opponentScore) {
            peerResult = "win"
        }
        // Unlike the other reward requests, the outcome string is passed along with the request
        // name when resolving the channel.
        val channelName = PlaybackDataHelper.getChannelName("SMALL_CLASS_START_PK_REQ", peerResult)
        // The count argument is null here, whereas the other reward calls pass a number taken from
        // the message or from stored data.
        PlaybackHttpManager.getSeaStar(getSmallClassPKRewardReq?.pk_id ?: "", channelName, null, null,null,object:GetSeaStarCallback {

            override fun onFailure(throwable: Throwable?) {
                val resMessage = GetSmallClassPKRewardRes.Builder().apply {
                    reward_type = 1
                }.build()
                // A failed claim still carries reward_type 1 but has no reward count.
                callbackResponse(resMessage, false)
            }

            override fun onSuccess(count: Int, petCount: Int) {
                val response = GetSmallClassPKRewardRes.Builder().apply {
                    // Sea stars and pet count are summed, so 5 and 2 give a reward_count of 7.
                    reward_count = count + petCount
                    reward_type = 1
                }
                // The reply is sent before saveSeaStar runs below.
                callbackResponse(response.build(), true)

                LiveCourseGlobalConfig.PAYBACK_INFO.apply {
                    saveSeaStar(getSmallClassPKRewardReq?.pk_id)
                }

            }

        })

    }


    /**
     * 请求与响应的builder
     */
    class Builder : ISocketTransBuilder<SmallPkRewardTransHttp> {


        override fun requestType(): MsgType {
            return MsgType.GET_SMALL_CLASS_PK_REWARD_REQ
        }

        override fun responseType(): MsgType {
            return MsgType.GET_SMALL_CLASS_PK_REWARD_RES
        }

        override fun build(builder: RequestMessage, callback: LiveSocketManager.SocketCallback?): SmallPkRewardTransHttp {
            return SmallPkRewardTransHttp(requestType(), responseType(), builder, callback)
        }
    }


}

/*
 * Answers a lucky-bag reward-users-list request from the playback data cached in
 * LiveCourseGlobalConfig.PAYBACK_INFO, with no network call. exec looks up the bag by the
 * requested lucky_bag_id, copies whichever reward-user lists it has into a
 * LuckyBagRewardUsersListRes, and passes that to callbackResponse. The nested Builder ties the
 * class to its request and response MsgType pair.
 */
package com.sybelio.library.liveroom.os.trans.impl

import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.socket.kodec.LuckyBagRewardUsersListRes
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.RequestMessage
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.trans.base.ISocketTransBuilder
import com.sybelio.library.liveroom.os.trans.base.SocketTransHttp

class LuckyBagRewardUsersListTrans(
    requestType: MsgType,
    responseType: MsgType,
    requestMessage: RequestMessage,
    callback: LiveSocketManager.SocketCallback?
) : SocketTransHttp(requestType, responseType, requestMessage, callback) {

    override fun exec() {
        val request = requestMessage?.lucky_bag_reward_users_list_req
        // A missing request or an id with no entry gives a null luckyBagInfo, and then both lists
        // below stay unset.
        val luckyBagInfo = LiveCourseGlobalConfig.PAYBACK_INFO.plybackLuckyBagInfo.infos[request?.lucky_bag_id]

        val responseBuilder = LuckyBagRewardUsersListRes.Builder()

        // Each list is copied only when present, so a bag that has just one tier still yields a
        // response with the other field left empty.
        if (luckyBagInfo?.probability_reward_user_list != null) {
            responseBuilder.probability_reward_user_list(luckyBagInfo.probability_reward_user_list)
        }


        if (luckyBagInfo?.probability_reward_two_user_list != null) {
            responseBuilder.probability_reward_two_user_list(luckyBagInfo.probability_reward_two_user_list)
        }

        // This always reports success, even when no bag was found, in which case the response
        // carries no lists.
        callbackResponse(responseBuilder.build(), true)
    }

    class Builder : ISocketTransBuilder<LuckyBagRewardUsersListTrans> {

        override fun requestType(): MsgType {
            return MsgType.LUCKY_BAG_REWARD_USERS_LIST_REQ
        }

        override fun responseType(): MsgType {
            return MsgType.LUCKY_BAG_REWARD_USERS_LIST_RES
        }

        override fun build(
            builder: RequestMessage,
            callback: LiveSocketManager.SocketCallback?
        ): LuckyBagRewardUsersListTrans {
            // The incoming RequestMessage becomes the trans's requestMessage, which exec reads.
            return LuckyBagRewardUsersListTrans(requestType(), responseType(), builder, callback)
        }
    }


}

/*
 * Injects fake sign-up socket messages into the default socket session so the contract flow can be
 * exercised without a server. Each function builds one message with fixed sample values and passes
 * it to mockResponse under its message type. Every function does nothing unless its mock flag is
 * set.
 */
package com.sybelio.library.liveroom.os.three.feature.contract

import com.sybelio.library.liveroom.os.socket.SocketSessionSupport
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.SignUpInfo
import com.sybelio.library.liveroom.os.socket.kodec.SignUpReportRes
import com.sybelio.library.liveroom.os.socket.kodec.SignUpRewardAllBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.SignUpStakeRewardRes
import com.sybelio.library.liveroom.os.socket.kodec.SignUpStartBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.UserAndGroupInfo
import com.sybelio.library.liveroom.os.three.feature.signing.SigningSocketMock

object ContractSocketMock {

    /**
     * This flag gates every function here except mockUserAndGroupInfo, which checks
     * SigningSocketMock.mIsMock instead.
     */
    var mIsMock = false


    fun mockSignUpStartBroadcast() {
        if (!mIsMock) return
        // Announces a start in which a stake is already placed, with a stake count of 20.
        SocketSessionSupport.default.mockResponse(MsgType.SIGN_UP_START_BROADCAST, SignUpStartBroadcast.Builder().apply {
            has_stake = true
            stake_num = 20
        }.build())
    }

    fun mockUserAndGroupInfo() {
        if (!SigningSocketMock.mIsMock) return
        SocketSessionSupport.default.mockResponse(MsgType.PUSH_USER_AND_GROUP_INFO_P2P, UserAndGroupInfo.Builder().apply {
            // The SignUpInfo is built first, and its fields are then assigned on the built object
            // rather than through the builder.
            sign_up_info = SignUpInfo.Builder().build().apply {
                is_stake_reward = true
                reward_total = 21
            }
        }.build())
    }

    fun mockSignUpReportReq() {
        if (!mIsMock) return
        // Sends a report response with every field left at its builder default.
        SocketSessionSupport.default.mockResponse(MsgType.SIGN_UP_REPORT_RES, SignUpReportRes.Builder().apply {

        }.build())
    }

    fun mockSignUpStakeRewardRes() {
        if (!mIsMock) return
        SocketSessionSupport.default.mockResponse(MsgType.SIGN_UP_STAKE_REWARD_RES, SignUpStakeRewardRes.Builder().apply {
            starfish_count = 8
        }.build())
    }

    fun mockSignUpRewardAllBroadcast() {
        if (!mIsMock) return
        SocketSessionSupport.default.mockResponse(MsgType.SIGN_UP_REWARD_ALL_BROADCAST, SignUpRewardAllBroadcast.Builder().apply {
            stake_reward_id = "434243"
            starfish_count = 3
            max_delay = 3
        }.build())
    }

}

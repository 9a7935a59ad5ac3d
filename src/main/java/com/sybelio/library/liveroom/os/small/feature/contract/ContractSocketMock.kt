/*
 * Injects hand-built sign-up socket messages through SocketSessionSupport.default.mockResponse, so
 * the contract flow can run without real server traffic. Each function returns at once unless its
 * flag is set. Otherwise it builds one message with fixed values and passes it along with its
 * MsgType. The report response is sent empty, and the others carry sample stake and reward
 * numbers.
 */
package com.sybelio.library.liveroom.os.small.feature.contract

import com.sybelio.library.liveroom.os.small.feature.signing.SigningSocketMock
import com.sybelio.library.liveroom.os.socket.SocketSessionSupport
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.SignUpInfo
import com.sybelio.library.liveroom.os.socket.kodec.SignUpReportRes
import com.sybelio.library.liveroom.os.socket.kodec.SignUpRewardAllBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.SignUpStakeRewardRes
import com.sybelio.library.liveroom.os.socket.kodec.SignUpStartBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.UserAndGroupInfo

object ContractSocketMock {

    /**
     * This is false by default, which makes the first four functions do nothing until it is set to
     * true.
     */
    var mIsMock = false

    fun mockSignUpReportReq() {
        if (!mIsMock) return
        SocketSessionSupport.default.mockResponse(
            MsgType.SIGN_UP_REPORT_RES,
            SignUpReportRes.Builder().build()
        )
    }

    /**
     * Fakes a start broadcast that reports a stake already placed, with stake_num 20.
     */
    fun mockSignUpStartBroadcast() {
        if (!mIsMock) return
        SocketSessionSupport.default.mockResponse(
            MsgType.SIGN_UP_START_BROADCAST,
            SignUpStartBroadcast.Builder().apply {
                this.has_stake = true
                this.stake_num = 20
            }.build()
        )
    }

    /**
     * Fakes a stake reward response with starfish_count 8.
     */
    fun mockSignUpStakeRewardRes() {
        if (!mIsMock) return
        SocketSessionSupport.default.mockResponse(
            MsgType.SIGN_UP_STAKE_REWARD_RES,
            SignUpStakeRewardRes.Builder().apply {
                this.starfish_count = 8
            }.build()
        )
    }

    /**
     * Fakes a reward-all broadcast with a fixed stake_reward_id, starfish_count 3 and max_delay 3.
     */
    fun mockSignUpRewardAllBroadcast() {
        if (!mIsMock) return
        SocketSessionSupport.default.mockResponse(
            MsgType.SIGN_UP_REWARD_ALL_BROADCAST,
            SignUpRewardAllBroadcast.Builder().apply {
                this.stake_reward_id = "434243"
                this.starfish_count = 3
                this.max_delay = 3
            }.build()
        )
    }

    fun mockUserAndGroupInfo() {
        // This function checks SigningSocketMock.mIsMock, not this object's mIsMock, so it follows
        // the signing mock switch.
        if (!SigningSocketMock.mIsMock) return
        SocketSessionSupport.default.mockResponse(
            MsgType.PUSH_USER_AND_GROUP_INFO_P2P,
            UserAndGroupInfo.Builder().apply {
                val sign_up_info = SignUpInfo.Builder().build()
                // Fields are set on the already built SignUpInfo rather than through its builder,
                // before the result is attached to the outer builder.
                sign_up_info.is_stake_reward = true
                sign_up_info.reward_total = 21
                this.sign_up_info = sign_up_info
            }.build()
        )
    }
}

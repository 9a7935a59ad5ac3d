/*
 * Builds fixed sign-up, user-info and chat messages with their Builder classes and passes each to
 * SocketSessionSupport.default.mockResponse under its MsgType. Every method returns at once unless
 * mIsMock is true. mIsMock starts false, so nothing is sent until a caller sets it. The chat
 * method also posts one delayed event through CourseMessageDispatch after its broadcasts.
 */
package com.sybelio.library.liveroom.os.three.feature.signing

import com.sybelio.library.liveroom.coroutine.commonLiveScope
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.entity.course.DanmukuChatMsg
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.socket.SocketSessionSupport
import com.sybelio.library.liveroom.os.socket.kodec.Chat
import com.sybelio.library.liveroom.os.socket.kodec.ChatType
import com.sybelio.library.liveroom.os.socket.kodec.EnergyResult
import com.sybelio.library.liveroom.os.socket.kodec.EnergyType
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.SignUpInfo
import com.sybelio.library.liveroom.os.socket.kodec.SignUpSignRes
import com.sybelio.library.liveroom.os.socket.kodec.UserAndGroupInfo
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object SigningSocketMock {
    /**
     * This is a field of an object, so one shared value gates every method in this object for the
     * whole process.
     */
    var mIsMock: Boolean =
        false

    fun mockSignUpSignRes() {
        if (!mIsMock) {
            return
        }
        // The sign-up result sets starfish_count and pet_reward_count to 12 each and carries a
        // two-entry energy list.
        SocketSessionSupport.default.mockResponse(
            MsgType.SIGN_UP_SIGN_RES,
            SignUpSignRes.Builder().apply {
                starfish_count = 12
                pet_reward_count = 12
                // There is one ENERGY_SIGN_IN entry worth 3 and one ENERGY_CONTRACT entry worth
                // 10, so the energy values total 13.
                energy_list = arrayListOf(
                    EnergyResult.Builder().apply {
                        type = EnergyType.ENERGY_SIGN_IN
                        energy_type = "1fda"
                        energy = 3
                    }.build(),
                    EnergyResult.Builder().apply {
                        type = EnergyType.ENERGY_CONTRACT
                        energy_type = "fdafdasf"
                        energy = 10
                    }.build()
                )
            }.build()
        )
    }


    fun mockUserAndGroupInfo() {
        if (!mIsMock) {
            return
        }
        SocketSessionSupport.default.mockResponse(
            MsgType.PUSH_USER_AND_GROUP_INFO_P2P,
            UserAndGroupInfo.Builder().apply {
                // Only sign_up_info.is_sign_in is set to true. The other fields of both builders
                // are left unset.
                sign_up_info = SignUpInfo.Builder().apply { is_sign_in = true }.build()
            }.build()
        )
    }

    fun mockChat() {
        if (!mIsMock) {
            return
        }
        // All 31 broadcasts are identical, with the same chat_id, user_id, content and type
        // CHAT_SYS_BARRAGE.
        repeat(31) {

            SocketSessionSupport.default.mockResponse(
                MsgType.STUDENT_CHAT_BROADCAST,
                Chat.Builder().apply {
                    chat_id = 11113
                    chat_type = ChatType.CHAT_SYS_BARRAGE
                    content = "fdaf"
                    nickname = "fdsafa"
                    user_id = "343533"
                    group_list = arrayListOf(1424372)
                    ip = 1743394306
                    device_type = 2
                    is_mvp = false
                    user_type = 1
                    avatar_url = "blank"
                    continue_right_num = 0
                    total_right_num = 0
                }.build()
            )

        }
        // The event is launched on commonLiveScope, so the 2000 ms delay does not block the
        // caller. It is sent after all 31 broadcasts have been handed over.
        commonLiveScope.launch {
            delay(2000)
            // Sends event code 10023 carrying a DanmukuChatMsg through the CourseMessageDispatch
            // event channel.
            CourseMessageDispatch.withEvent().sendMessage(
                CourseMessageEvent.SEND_SYSTEM_DANMU,
                DanmukuChatMsg("我自己契约达成⚡️ ")
            )
        }
    }
}

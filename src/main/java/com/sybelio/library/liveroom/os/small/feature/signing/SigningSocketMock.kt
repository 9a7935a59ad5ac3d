/*
 * Injects fake socket messages for the signing feature, but only while mIsMock is true; when it is
 * false every method returns at once, and mockSignUpSignResData returns null. Three methods build
 * Wire-style messages and hand them to SocketSessionSupport's mockResponse: mockChat sends chat
 * broadcasts, mockSignUpSignRes sends a sign-up result, and mockUserAndGroupInfo sends user info
 * marked as signed in. mockSignUpSignResData builds the same sign-up result as mockSignUpSignRes
 * but returns it to the caller. mIsMock is the only shared state, so it must be set before any of
 * these calls can produce output.
 */
package com.sybelio.library.liveroom.os.small.feature.signing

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
     * This is a plain var on a singleton object, so a single assignment switches mocking on or off
     * for every caller.
     */
    var mIsMock = false

    fun mockChat(){
        if (!mIsMock)
            return
        // Builds and sends 31 separate Chat messages, each from a fresh builder with identical
        // field values.
        repeat( 31 ){
            SocketSessionSupport.default.mockResponse(MsgType.STUDENT_CHAT_BROADCAST, Chat.Builder().apply {
                chat_id = 11113
                chat_type = ChatType.CHAT_SYS_BARRAGE
                content = "fdaf"
                nickname  = "fdsafa"
                user_id = "343533"
                group_list = arrayListOf(1424372)
                ip = 1743394306
                device_type = 2
                is_mvp = false
                user_type = 1
                avatar_url = "blank"
                continue_right_num = 0
                total_right_num = 0
            }.build())

        }
        // The event is sent from a coroutine after a 2000 ms delay. So mockChat returns first, and
        // the event follows the 31 chats that were already handed to mockResponse.
        commonLiveScope.launch {
            delay(2000)
            CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SEND_SYSTEM_DANMU, DanmukuChatMsg("\u6211\u81ea\u5df1\u5951\u7ea6\u8fbe\u6210\u26a1\ufe0f "))
        }
    }
    fun mockSignUpSignRes(){
        //签到后推送
        if (!mIsMock)
            return
            SocketSessionSupport.default.mockResponse(
                MsgType.SIGN_UP_SIGN_RES,
                SignUpSignRes.Builder().apply {
                    starfish_count = 12
                    // Two energy entries, 3 from sign-in and 10 from the contract, for 13 energy
                    // in total alongside 12 starfish.
                    energy_list = arrayListOf(
                        EnergyResult.Builder().apply {
                            type = EnergyType.ENERGY_SIGN_IN //能量产生途径
                            energy_type = "1fda" //能量类型
                            energy = 3  //能量个数
                        }.build(),
                        EnergyResult.Builder().apply {
                            type = EnergyType.ENERGY_CONTRACT //能量产生途径
                            energy_type = "fdafdasf" //能量类型
                            energy = 10  //能量个数
                        }.build()
                    ) }.build()
        )
    }
    /**
     * Builds the same payload as mockSignUpSignRes but returns it instead of pushing it through
     * the socket. The two copies are written separately, so editing only one makes them differ.
     */
    fun mockSignUpSignResData() : SignUpSignRes?{
        if (!mIsMock)
            return null
        return  SignUpSignRes.Builder().apply{
                starfish_count = 12
                energy_list = arrayListOf(
                    EnergyResult.Builder().apply {
                        type = EnergyType.ENERGY_SIGN_IN //能量产生途径
                        energy_type = "1fda" //能量类型
                        energy = 3  //能量个数
                    }.build(),
                    EnergyResult.Builder().apply {
                        type = EnergyType.ENERGY_CONTRACT //能量产生途径
                        energy_type = "fdafdasf" //能量类型
                        energy = 10  //能量个数
                    }.build()
                ) }.build()

    }

    fun mockUserAndGroupInfo(){
        if (!mIsMock)
            return
        SocketSessionSupport.default.mockResponse(
            MsgType.PUSH_USER_AND_GROUP_INFO_P2P, UserAndGroupInfo.Builder().apply {
            sign_up_info = SignUpInfo.Builder().apply {
                // Only is_sign_in is set; every other field keeps its builder default.
                is_sign_in = true
            }.build()
        }.build()
        )
    }
}

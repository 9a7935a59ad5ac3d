/*
 * Serializes one channel's join, rejoin and timeout steps through a message handler, so that
 * leaving and re-entering the same channel do not overlap. checkJoinRoom joins at once if not
 * logged in; otherwise it leaves first and posts the join 500 ms later. joinRoom asks the adapter
 * to join and arms a 10 s timeout, and comfirmJoinSuccess cancels it. If the timeout fires, it
 * restarts the check, so the cycle repeats until a join is confirmed or the session leaves.
 * onDestroy drops the handler and the adapter, which turns every later call into a no-op.
 */
package com.sybelio.library.liveroom.os.webrtc.v2.adapter

import android.os.Message

import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.webrtc.RtcLog
import com.sybelio.library.liveroom.os.webrtc.v2.RtcFactory
import com.sybelio.library.liveroom.support.handler.AbstractThreadWeakReferenceHandler

import kotlin.jvm.JvmField

/*
 * desc: 用户相关状态设置。主要让connect不要互相干扰。
 * 比如：SDK的stop需要时间，但是进入房间的指令就不需要等待直接就可以进入。所以单独设定逻辑。
 */
class RtcUserSession(adapter: BaseRtcAdapter?, channelId: String) {
    companion object {
        const val MSG_CHECK_USER_JOIN_ROOM = 1000
        const val MSG_USER_JOIN_ROOM = 1001
        const val MSG_USER_OPERATION_TIMEOUT = 2000
        /**
         * Delay in milliseconds from joinChannel until a join that is still unconfirmed is
         * retried.
         */
        const val MSG_DELAYED = 10000L
        /**
         * Delay in milliseconds between leaving and re-joining, which gives the SDK time to stop
         * first.
         */
        const val MSG_USER_LOGIN_DELAYED = 500L
    }
    var adapter: BaseRtcAdapter? = adapter
    var channelId: String = channelId
    @JvmField
    protected var joinAgainHandler: UserSessionHandler? = UserSessionHandler(this, false)
    /**
     * Set true in joinRoom just before joinChannel and false whenever the session leaves.
     * checkJoinRoom uses it to decide whether it must leave first.
     */
    var logined = false

    /**
     * 进入房间成功
     */
    fun comfirmJoinSuccess() {
        RtcLog.d("UserSession comfirmJoinSuccess~~~~")
        joinAgainHandler?.removeMessages(MSG_USER_OPERATION_TIMEOUT)
    }

    /**
     * 离开房间成功
     */
    fun comfirmLeaveSuccess() {
        // Destroys the whole adapter, including every other channel's session, not just this one.
        adapter?.onDestroy()
    }

    protected class UserSessionHandler(rtcUserSession: RtcUserSession?, mainThread: Boolean) :
        AbstractThreadWeakReferenceHandler<RtcUserSession>(rtcUserSession, mainThread) {
        /**
         * data is the session held by the handler and may be null, so each branch calls through ?.
         * and does nothing in that case.
         */
        override fun handleMessage(msg: Message?, data: RtcUserSession?) {
            msg?.let { m ->
                when(m.what) {
                    MSG_CHECK_USER_JOIN_ROOM -> {
                        RtcLog.d("MSG_CHECK_USER_JOIN_ROOM")
                        data?.checkJoinRoom()
                    }
                    MSG_USER_JOIN_ROOM -> {
                        RtcLog.d("MSG_USER_JOIN_ROOM")
                        data?.joinRoom()
                    }
                    MSG_USER_OPERATION_TIMEOUT -> {
                        RtcLog.d("MSG_USER_OPERATION_TIMEOUT")
                        // A timeout goes startJoinRoom, then MSG_CHECK_USER_JOIN_ROOM, then
                        // checkJoinRoom. Because logined is still true, it leaves and rejoins. For
                        // example: join at 0 s, timeout at 10 s, leave, rejoin at 10.5 s, next
                        // timeout at 20.5 s.
                        data?.startJoinRoom()
                    }
                    else -> {

                    }
                }
            }
        }
    }
    /**
     * 检测用户进入房间
     */
    fun checkJoinRoom() {
        RtcLog.d("checkJoinRoom~~~~")
        joinAgainHandler?.removeMessages(MSG_USER_JOIN_ROOM)
        joinAgainHandler?.removeMessages(MSG_USER_OPERATION_TIMEOUT)
        if (logined) {
            // 重新进入，需要确认是否先退出
            logined = false
            RtcLog.d("leaveChannel~~~~")
            adapter?.leaveChannel(channelId)
            joinAgainHandler?.sendEmptyMessageDelayed(MSG_USER_JOIN_ROOM, MSG_USER_LOGIN_DELAYED)
        } else {
            joinAgainHandler?.sendEmptyMessage(MSG_USER_JOIN_ROOM)
        }
    }

    /**
     * 进入房间
     */
    fun joinRoom() {
        // In a small class, only the channel equal to LIVE_INFO.channelId is joined. Any other
        // channel is handed to RtcFactory.connect()?.checkChannel() instead, leaving logined false
        // and arming no timeout.
        if (LiveCourseGlobalConfig.isSmallClass) {
            if (channelId != LiveCourseGlobalConfig.LIVE_INFO.channelId) {
                RtcFactory.connect()?.checkChannel()
                return
            }
        }
        logined = true
        adapter?.joinChannel(channelId)
        // A timeout is armed after every join, and only comfirmJoinSuccess or startLeaveRoom
        // removes it.
        joinAgainHandler?.sendEmptyMessageDelayed(MSG_USER_OPERATION_TIMEOUT, MSG_DELAYED)
    }

    /**
     * 释放
     */
    fun onDestroy() {
        // After this, joinAgainHandler and adapter are null, so checkJoinRoom, joinRoom and
        // startLeaveRoom send nothing and call nothing.
        joinAgainHandler?.onDestroy()
        joinAgainHandler = null
        adapter = null
    }

    /**
     * 准备进入房间
     */
    fun startJoinRoom() {
        RtcLog.d("UserSession startJoinRoom~~~~")
        joinAgainHandler?.sendEmptyMessage(MSG_CHECK_USER_JOIN_ROOM)
    }

    /**
     * 开始退出房间
     */
    fun startLeaveRoom() {
        RtcLog.d("startLeaveRoom~~~~")
        // The pending timeout is cancelled first so that it cannot trigger a rejoin after the
        // leave.
        joinAgainHandler?.removeMessages(MSG_USER_OPERATION_TIMEOUT)
        joinAgainHandler?.removeMessages(MSG_CHECK_USER_JOIN_ROOM)
        joinAgainHandler?.removeMessages(MSG_USER_JOIN_ROOM)
        adapter?.leaveChannel(channelId)
        logined = false
        // This lets the adapter update its shared state, which sets rtcState to STOPED in
        // BaseRtcAdapter.
        adapter?.onLeaveChannel(channelId)
    }

}

/*
 * Builds protobuf request messages for the live room socket and hands them to a Netty TCP client.
 * Every request gets a CommunicationFrame header from generateCommunicationFrame, which carries
 * device info, a fresh UUID message number and extended fields. The message body is encoded into
 * the logical frame and paired with that header in a RequestPackage. The request is recorded in
 * SocketSessionSupport under its message number and then passed to sendRequest. Join and rejoin
 * build their frame first, so the listener learns the message number before anything is sent.
 * Leave and heartbeat skip this path and send encoded Cmd bytes directly.
 */
package com.sybelio.library.liveroom.os.socket.manager

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.common.utils.system.StringUtil
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.socket.SocketSessionSupport
import com.sybelio.library.liveroom.os.socket.kodec.ClientInfo
import com.sybelio.library.liveroom.os.socket.kodec.Cmd
import com.sybelio.library.liveroom.os.socket.kodec.CommunicationFrame
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.RequestMessage
import com.sybelio.library.liveroom.os.socket.kodec.RequestPackage
import com.sybelio.library.liveroom.os.support.aspect.LiveRoomAspect
import com.sybelio.library.liveroom.socket.manager.LiveSocketBaseClient
import com.sybelio.manager.DeviceInfoManager
import com.sybelio.utils.ContextProvider
import com.sybelio.utils.DeviceIdentification
import com.sybelio.utils.Utils
import java.util.UUID
import okio.ByteString

/**
 * Also serves as the OnClientStateListener of the TCP client it creates, so connection state flows
 * back into the base client.
 */
class LiveSocketClient : LiveSocketBaseClient(), RequestDataClient {
    /**
     * Any existing client is destroyed and disconnected before the replacement is made, so two
     * live connections never share this object as listener.
     */
    override fun buildSocketClient() {
        if (tcpClient != null) {
            tcpClient?.onDestory()
            tcpClient?.disconect()
        }
        tcpClient = NettyTcpClientImpl(this, socketClientId)
    }

    /**
     * 加入房间
     */
    override fun joinRoom() {
        //防止直播结束的时候敦敦进入直播间
        if (LiveCourseGlobalConfig.LIVE_INFO.isDunDun() && LiveCourseGlobalConfig.LIVE_INFO.isLiveEnd) {
            return
        }

        // The join body copies identity and signing fields from the global course data; no token
        // is attached, because the send path skips the token for JOIN_ROOM_REQ.
        val rm = RequestMessage.JoinRoom.Builder()
        val loginData = LiveCourseGlobalConfig.COURSE_DATA

        rm.nickname = loginData.nickname
        rm.user_id = loginData.userId
        rm.avatar_url = loginData.avatarUrl
        rm.live_id = loginData.liveId
        rm.user_type = loginData.userType
        rm.room_index = loginData.roomIndex
        rm.timestamp = loginData.timestamp
        rm.app_id = loginData.appId
        rm.sign = loginData.sign

        val jr = rm.build()
        val builder = RequestMessage.Builder()
        builder.join_room(jr)

        // The frame is built here rather than inside the send call so that its msg_no can reach
        // notifyJoinRoom before sending; a null msg_no is reported as an empty string.
        val frame = generateCommunicationFrame(MsgType.JOIN_ROOM_REQ)
        var msgNo = frame.msg_no
        notifyJoinRoom(msgNo ?: "")
        sendRequestByType(MsgType.JOIN_ROOM_REQ, builder, frame)
    }


    override fun leaveRoom() {
        try {
            val builder = Cmd.Builder().tp(Cmd.Type.LEAVEROOM)
            val cmd = builder.build()
            // Leave is a bare LEAVEROOM Cmd sent through leaveRoomByte, so it carries no frame or
            // token and is not stored in the session; encode or send failures are only printed.
            val bs: ByteArray = Cmd.ADAPTER.encode(cmd)
            leaveRoomByte(bs)
            if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportSocketLog) {
                LiveLog.d("SOCKET::ENGINE", "leaveRoom~~~::tcpClient==>${getTcpClientHashcode()}")
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    override fun reJoinRoom() {
        //防止直播结束的时候敦敦进入直播间
        if (LiveCourseGlobalConfig.LIVE_INFO.isDunDun() && LiveCourseGlobalConfig.LIVE_INFO.isLiveEnd) {
            return
        }

        // Rejoin depends on a token from an earlier successful join; without one, nothing is sent.
        if (StringUtil.isEmpty(token))
            return

        // Only live_id goes in the body; the user is identified by the token that the send path
        // attaches.
        val rm = RequestMessage.ReJoin.Builder()
        val loginData = LiveCourseGlobalConfig.COURSE_DATA
        rm.live_id = loginData.liveId
        val jr = rm.build()
        val builder = RequestMessage.Builder()
        builder.re_join(jr)

        val frame = generateCommunicationFrame(MsgType.RE_JOIN_REQ)
        var msgNo = frame.msg_no
        notifyRejoinRoom(msgNo ?: "")
        sendRequestByType(MsgType.RE_JOIN_REQ, builder, frame)
    }

    override fun sendHeartbeat() {
        try {
            // A ping is sent only while logged in with a token. The room index becomes the group
            // id, so roomIndex 3 gives groupId "3". The Ping is encoded and nested as bytes in the
            // d field of a PING Cmd, which is then encoded again.
            if (!Utils.isStringEmpty(token) && isLogin) {
                val groupId = LiveCourseGlobalConfig.COURSE_DATA.roomIndex.toString() + ""
                // The active timestamp is refreshed before the bytes are sent, so it marks the
                // attempt even if the send later fails.
                socketLastActiveTime = System.currentTimeMillis()
                if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportSocketLog) {
                    LiveLog.d("SOCKET::ENGINE", "lastActionTime reset!!!")
                }

                val ping = Cmd.Ping.Builder().groupId(groupId).build()
                val builder = Cmd.Builder().tp(Cmd.Type.PING)
                val bs = Cmd.Ping.ADAPTER.encode(ping)

                val cmd = builder.d(ByteString.of(*bs)).build()
                val data = Cmd.ADAPTER.encode(cmd)
                sendHeartbeatByte(data)
                if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportSocketLog) {
                    LiveLog.d("SOCKET::ENGINE", "cmd=======>$cmd")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun socketSessionCleaAll() {
        SocketSessionSupport.default.clearAll()
    }



    /**
     * In test builds, LiveRoomAspect may claim the request, and then nothing reaches the socket
     * and "" is returned. Otherwise the return value is the new frame's msg_no.
     */
    override fun sendRequestByType(msgType: MsgType, builder: RequestMessage.Builder): String {
        if (MsgType.JOIN_ROOM_REQ != msgType)
            builder.token(token)

        val message = builder.build()
        if (LiveCourseGlobalConfig.isTest) {
            if (LiveRoomAspect.default.sendSocketRequest(msgType, message, null)) {
                return ""
            }
        }
        val frame = generateCommunicationFrame(msgType)
        val requestPackage = RequestPackage.Builder()
                .head_frame(frame)
                .logical_frame(ByteString.of(*message.encode()))
                .build()
        //保存发送请求
        SocketSessionSupport.default.saveRequest(frame.msg_no
                ?: "", msgType, message)
        // The message is saved under its msg_no before sending, so that logSendRequest in
        // NettyTcpClientImpl can find the body by that number when it logs the outgoing bytes.
        sendRequest(requestPackage)

        return (frame.msg_no ?: "")
    }

    /**
     * Same flow as the two-argument form, but the frame and callback are stored with the request.
     * onRequestReady sees the finished package before it is written to the socket.
     */
    override fun sendRequestByType(msgType: MsgType, builder: RequestMessage.Builder,
                                   callback: LiveSocketManager.SocketCallback?): String {
        if (MsgType.JOIN_ROOM_REQ != msgType)
            builder.token(token)

        val message = builder.build()
        if (LiveCourseGlobalConfig.isTest) {
            if (LiveRoomAspect.default.sendSocketRequest(msgType, message, callback)) {
                return ""
            }
        }

        val frame = generateCommunicationFrame(msgType)
        val requestPackage = RequestPackage.Builder()
                .head_frame(frame)
                .logical_frame(ByteString.of(*message.encode()))
                .build()
        //保存发送请求
        SocketSessionSupport.default.saveRequest(frame, frame.msg_no
                ?: "", msgType, message, callback)

        callback?.onRequestReady(requestPackage)

        sendRequest(requestPackage)

        return (frame.msg_no ?: "")
    }

    /**
     * Uses a frame the caller already built, so the msg_no can be used before sending, as joinRoom
     * and reJoinRoom do; the frame's msg_type is not checked against msgType.
     */
    fun sendRequestByType(msgType: MsgType, builder: RequestMessage.Builder,
                          communicationFrame: CommunicationFrame): String {
        if (MsgType.JOIN_ROOM_REQ != msgType)
            builder.token(token)

        val message = builder.build()
        if (LiveCourseGlobalConfig.isTest) {
            if (LiveRoomAspect.default.sendSocketRequest(msgType, message, null)) {
                return ""
            }
        }
        val requestPackage = RequestPackage.Builder()
                .head_frame(communicationFrame)
                .logical_frame(ByteString.of(*message.encode()))
                .build()
        //保存发送请求
        SocketSessionSupport.default.saveRequest(communicationFrame.msg_no
                ?: "", msgType, message)
        sendRequest(requestPackage)

        return (communicationFrame.msg_no ?: "")
    }


    companion object {

        /**
         * Each call draws a new random UUID as msg_no, so repeated calls never reuse a number;
         * msg_to_user_id is always empty.
         */
        fun generateCommunicationFrame(msgType: MsgType): CommunicationFrame {
            val clientInfo = ClientInfo.Builder()
            clientInfo.brand_name(DeviceInfoManager.getDeviceInfo().deviceName)
            clientInfo.os_version(DeviceInfoManager.getDeviceInfo().androidVersion)
            clientInfo.client_version(Utils.getVersionName(ContextProvider.getApplicationContext()))
            clientInfo.os_name("android")

            val crb = CommunicationFrame.Builder()
            crb.client_info(clientInfo.build())
            crb.msg_type(msgType)

            val msgNo = UUID.randomUUID().toString()
            crb.msg_no(msgNo)

            val userId = LiveCourseGlobalConfig.COURSE_DATA.userId
            crb.msg_from_user_id(userId)

            crb.msg_to_user_id("")

            crb.device_type(LiveCourseGlobalConfig.deviceType)
            crb.version(LiveCourseGlobalConfig.version)

            val map = HashMap<String, String>()

            // Only join and rejoin frames carry the user IP, the optional from and source values
            // (added only when non-empty) and two fixed capability flags; every frame gets
            // device_id and pl "os".
            if (msgType == MsgType.JOIN_ROOM_REQ || msgType == MsgType.RE_JOIN_REQ) {
                crb.ip(LiveCourseGlobalConfig.DNS_CONFIG.USER_INT_IP)
                val commonExtendData = LiveCourseGlobalConfig.commonExtendData
                if (StringUtil.isNotEmpty(commonExtendData?.from)) {
                    val from = LiveCourseGlobalConfig.commonExtendData?.from ?: ""
                    map["from"] = from
                }
                val extendData = LiveCourseGlobalConfig.commonExtendData
                if (StringUtil.isNotEmpty(extendData?.source)) {
                    val source = LiveCourseGlobalConfig.commonExtendData?.source ?: ""
                    map["source"] = source
                }
                map["is_support_real_time"] = "true"
                map["is_sign_up_enable"] = "true"
            }

            val deviceUniqueID = DeviceIdentification.getDeviceUniqueID()

            map["device_id"] = deviceUniqueID
            map["pl"] = "os"
            crb.extended_fields(map)

            return crb.build()
        }

    }
}

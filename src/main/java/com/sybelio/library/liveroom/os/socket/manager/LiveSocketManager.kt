/*
 * Wraps the live room's socket client in a process-wide singleton that builds protobuf request
 * messages, hands them to the client, and routes decoded incoming frames to a chain of handlers.
 * initSocket must run first. It registers the handlers, tears down any previous client, and
 * installs a listener that tracks connection loss, unpacks each frame's two-byte header and routes
 * the payload. userConnect then stores the join-room callback and connects. Join success and
 * failure report through that callback, and onDestory releases the client, handlers and callback.
 * Every request method goes through getTcpClient, which switches between the live client and the
 * playback manager, and a few of them drop repeats within one second.
 */
package com.sybelio.library.liveroom.os.socket.manager

import android.text.TextUtils

import com.squareup.wire.Message
import com.sybelio.download.GetResourcesObserver
import com.sybelio.download.UploadResource
import com.sybelio.download.UploadResourceParams
import com.sybelio.library.liveroom.common.utils.ExceptionExecute
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport
import com.sybelio.library.liveroom.entity.LiveErrorMessage
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.MsgPackage
import com.sybelio.library.liveroom.os.entity.interaction.LiveQuestionnaire
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.socket.kodec.Answer
import com.sybelio.library.liveroom.os.socket.kodec.Chat
import com.sybelio.library.liveroom.os.socket.kodec.ChatType
import com.sybelio.library.liveroom.os.socket.kodec.CheckCornerAdReq
import com.sybelio.library.liveroom.os.socket.kodec.CheckCoursewareExerciseStatusReq
import com.sybelio.library.liveroom.os.socket.kodec.CheckHandwritingCollectReq
import com.sybelio.library.liveroom.os.socket.kodec.CheckInteractiveQuestionReq
import com.sybelio.library.liveroom.os.socket.kodec.CheckLotteryActivityReq
import com.sybelio.library.liveroom.os.socket.kodec.CheckNoteDisplayReq
import com.sybelio.library.liveroom.os.socket.kodec.CheckSmallClassSpokeTogetherStudentReq
import com.sybelio.library.liveroom.os.socket.kodec.CheckSpokeTogetherReq
import com.sybelio.library.liveroom.os.socket.kodec.CheckVoiceGameReq
import com.sybelio.library.liveroom.os.socket.kodec.CreateTagReq
import com.sybelio.library.liveroom.os.socket.kodec.DecorationSupportReq
import com.sybelio.library.liveroom.os.socket.kodec.DotMatrixPenQuestionType
import com.sybelio.library.liveroom.os.socket.kodec.EnergyListReq
import com.sybelio.library.liveroom.os.socket.kodec.EventReason
import com.sybelio.library.liveroom.os.socket.kodec.GetDeepParticipateRewardReq
import com.sybelio.library.liveroom.os.socket.kodec.GetGroupCompetitionStudentConfigReq
import com.sybelio.library.liveroom.os.socket.kodec.GetPkRewardReq
import com.sybelio.library.liveroom.os.socket.kodec.GetSmallClassAliVoiceTokenReq
import com.sybelio.library.liveroom.os.socket.kodec.GetSmallClassPKRewardReq
import com.sybelio.library.liveroom.os.socket.kodec.GiftDetail
import com.sybelio.library.liveroom.os.socket.kodec.GiftsDataReq
import com.sybelio.library.liveroom.os.socket.kodec.HandwritingCollectSubmitReq
import com.sybelio.library.liveroom.os.socket.kodec.HandwritingData
import com.sybelio.library.liveroom.os.socket.kodec.HandwritingReportReq
import com.sybelio.library.liveroom.os.socket.kodec.HomeworkPhotoWallGetStarReq
import com.sybelio.library.liveroom.os.socket.kodec.InteractiveGestureSubmitReq
import com.sybelio.library.liveroom.os.socket.kodec.InteractiveQuestionSubmitReq
import com.sybelio.library.liveroom.os.socket.kodec.KafKaMsgType
import com.sybelio.library.liveroom.os.socket.kodec.LegendCardCheckReq
import com.sybelio.library.liveroom.os.socket.kodec.LotteryActivitySubmitReq
import com.sybelio.library.liveroom.os.socket.kodec.LuckyBagPartakeReq
import com.sybelio.library.liveroom.os.socket.kodec.LuckyBagRewardReportReq
import com.sybelio.library.liveroom.os.socket.kodec.LuckyBagRewardReq
import com.sybelio.library.liveroom.os.socket.kodec.LuckyBagRewardTwo
import com.sybelio.library.liveroom.os.socket.kodec.LuckyBagRewardUsersListReq
import com.sybelio.library.liveroom.os.socket.kodec.LuckyBagStatusReq
import com.sybelio.library.liveroom.os.socket.kodec.McmHandsDownReq
import com.sybelio.library.liveroom.os.socket.kodec.McmHandsUpReq
import com.sybelio.library.liveroom.os.socket.kodec.McmNoFinishCheckReq
import com.sybelio.library.liveroom.os.socket.kodec.McmNotHandsUpPermissionsReq
import com.sybelio.library.liveroom.os.socket.kodec.McmReportEquipmentPermissionsReq
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.NoteDisplaySubmitReq
import com.sybelio.library.liveroom.os.socket.kodec.PkEnergyPanelReq
import com.sybelio.library.liveroom.os.socket.kodec.PrivateChatSceneType
import com.sybelio.library.liveroom.os.socket.kodec.PrivateChatSourceType
import com.sybelio.library.liveroom.os.socket.kodec.QuerySmallClassTeamInfoReq
import com.sybelio.library.liveroom.os.socket.kodec.RTCCameraPermissions
import com.sybelio.library.liveroom.os.socket.kodec.RTCChannelEvent
import com.sybelio.library.liveroom.os.socket.kodec.RTCChannelEventReportReq
import com.sybelio.library.liveroom.os.socket.kodec.RTCChannelInAndOutJudgmentReq
import com.sybelio.library.liveroom.os.socket.kodec.RedPacketType
import com.sybelio.library.liveroom.os.socket.kodec.RequestMessage
import com.sybelio.library.liveroom.os.socket.kodec.RequestPackage
import com.sybelio.library.liveroom.os.socket.kodec.STREAM_TYPE
import com.sybelio.library.liveroom.os.socket.kodec.SendGiftsReq
import com.sybelio.library.liveroom.os.socket.kodec.SendPhotoToAssistantReq
import com.sybelio.library.liveroom.os.socket.kodec.SignUpReportReq
import com.sybelio.library.liveroom.os.socket.kodec.SignUpSignReq
import com.sybelio.library.liveroom.os.socket.kodec.SignUpStakeRewardReq
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassCheckOpponentOnlineStatusReq
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassGetPhotoWallRewardReq
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassMvpType
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassPhotoWallGroupImageListReq
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassPhotoWallLikeToReq
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassRedRainSubmitResultReq
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassSpokeTogetherStudentRewardReq
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassStealthReq
import com.sybelio.library.liveroom.os.socket.kodec.SmallStoveAgreeConnectReq
import com.sybelio.library.liveroom.os.socket.kodec.SmallStoveGiveAuthorityReq
import com.sybelio.library.liveroom.os.socket.kodec.SpecialAward
import com.sybelio.library.liveroom.os.socket.kodec.SpokeTogetherStudentFileReportReq
import com.sybelio.library.liveroom.os.socket.kodec.SpokeTogetherStudentRewardReq
import com.sybelio.library.liveroom.os.socket.kodec.StakeRewardReportReq
import com.sybelio.library.liveroom.os.socket.kodec.StudentUseCardReq
import com.sybelio.library.liveroom.os.socket.kodec.StudentVoteAtmosphereInfoReq
import com.sybelio.library.liveroom.os.socket.kodec.SubmitRedPacketReq
import com.sybelio.library.liveroom.os.socket.kodec.SubmitSmallClassMvpRewardReq
import com.sybelio.library.liveroom.os.socket.kodec.VoiceGameAnswerReq
import com.sybelio.library.liveroom.os.socket.kodec.VoiceHit
import com.sybelio.library.liveroom.os.socket.kodec.VoiceQuestionType
import com.sybelio.library.liveroom.os.socket.kodec.VoiceReadReport
import com.sybelio.library.liveroom.os.socket.kodec.VoteSceneType
import com.sybelio.library.liveroom.os.socket.kodec.VoteSourceFrom
import com.sybelio.library.liveroom.os.socket.kodec.VoteType
import com.sybelio.library.liveroom.os.socket.manager.handler.AbsSocketHandler
import com.sybelio.library.liveroom.os.socket.manager.handler.AckHandler
import com.sybelio.library.liveroom.os.socket.manager.handler.CmdHandler
import com.sybelio.library.liveroom.os.socket.manager.handler.FreeHandler
import com.sybelio.library.liveroom.os.socket.manager.handler.MsgHandler
import com.sybelio.library.liveroom.os.socket.manager.handler.UnknownHandler
import com.sybelio.library.liveroom.os.trans.PlaybackHttpManager
import com.sybelio.library.liveroom.socket.manager.ILiveJoinRoomCallBack
import com.sybelio.library.liveroom.socket.manager.LiveSocketClientListener

/**
 * A singleton object, so the client, handler list, join callback, throttle map and stealth flag
 * below are shared by every caller in the process and survive between sessions unless the
 * lifecycle methods reset them.
 */
object LiveSocketManager {

    /**
     * Set by onInActive and cleared by the next onActive or received frame. Because of it, message
     * BAD_NETWORK_STATE_POP_CANCEL goes out once per loss rather than on every frame after
     * recovery.
     */
    private var badNetworkStatePopIsShowing = false
    /**
     * Used only while the course is live. In playback, getTcpClient and setTcpClient bypass this
     * field and work with the playback manager instead.
     */
    private var tcpClient: RequestDataClient? = null
    /**
     * Frame handlers in match order. onResponseByte gives each frame to the first handler whose
     * isProbeTag accepts the tag, so the registration order decides which handler wins when more
     * than one accepts a tag.
     */
    private var socketHandlers: MutableList<AbsSocketHandler> = ArrayList()
    /**
     * Set by userConnect and cleared by onDestory. joinRoomWhat and the frame-parse error path do
     * nothing with it when it is null.
     */
    private var iLiveJoinRoomCallBack: ILiveJoinRoomCallBack? = null
    /**
     * Last stealth status sent by smallClassStealthReq. It is null until the first call, so the
     * first request always goes out, and initSocket resets it for each new session.
     */
    private var mStealthStatus: Boolean? = null

    //请求间隔1秒
    private val REQ_INTERVAL: Int = 1000
    //用来存放不同请求发出的时间，如果发现1秒内有重复接口，拦截掉
    private val mMultiReqMap: HashMap<Int, Long> = HashMap()

    /**
     * Per-request listener handed through to sendRequestByType by the methods that accept one.
     * Implementers must supply onResponse, while onRequestReady has an empty default body and can
     * be left out.
     */
    interface SocketCallback {
        fun onResponse(msgType: MsgType?, response: Message<*, *>?, msgPackage: MsgPackage?)
        fun onRequestReady(requestPackage: RequestPackage?) {
        }
    }

    /**
     * Chooses the client by mode. While LiveCourseGlobalConfig.isLiving() is true it returns the
     * tcpClient field, which may be null; otherwise it returns the playback manager's client.
     * Every send and lifecycle call in this class goes through here, so the mode at call time
     * decides the target, and a null result makes the caller's ?. chain skip the call with no
     * error.
     */
    fun getTcpClient(): RequestDataClient? {
        return if (LiveCourseGlobalConfig.isLiving) {
            tcpClient
        } else {
            PlaybackHttpManager.Default.tcpClient
        }
    }

    /**
     * In live mode it stores the value, null included. In playback the value is ignored and the
     * playback manager is initialised instead, so onDestory's setTcpClient(null) runs that init in
     * playback rather than clearing anything.
     */
    fun setTcpClient(value: RequestDataClient?) {
        if (LiveCourseGlobalConfig.isLiving) {
            tcpClient = value
        } else {
            PlaybackHttpManager.Default.init()
        }
    }

    /**
     * 关闭Socket
     */
    fun disconnect() {
        // Only closes the connection. exitRoom also leaves the room and destroys the client, and
        // onDestory releases it fully.
        getTcpClient()?.disconect()
    }

    /**
     * 同步连接
     */
    fun syncConnect() {
        // SOCKET_HOST and PORT are read from DNS_CONFIG inside this apply block. checkSocketHost
        // runs before the host is read and sits outside the try, so an exception it throws reaches
        // the caller.
        LiveCourseGlobalConfig.DNS_CONFIG.apply {
            checkSocketHost()
            try {
                if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportSocketLog) {
                    LiveLog.d("SOCKET::ENGINE", "syncConnect:$SOCKET_HOST")
                }
                // SOCKET_HOST!! throws when the host is still null. That exception, like any
                // exception from connect, is caught below and reported as a join failure, so
                // syncConnect returns normally in both cases.
                getTcpClient()?.connect(SOCKET_HOST!!, PORT)
            } catch (e: Exception) {
                joinRoomError(LiveErrorMessage(-1, e.message
                        ?: "无法加入直播间连接"))
            }
        }
    }

    /**
     * 加入房间回调
     */
    fun joinRoomWhat(obj: Any?) {
        // Dispatches by argument type. A LiveErrorMessage goes to onError, and anything else,
        // including null, counts as success. With no callback registered the call does nothing.
        iLiveJoinRoomCallBack?.let {
            if (obj != null && obj is LiveErrorMessage) {
                it.onError(obj)
            } else {
                it.onSuccess()
            }
        }
    }

    /**
     * 加入房间失败
     */
    fun joinRoomError(errorMessage: LiveErrorMessage?) {
        // The callback hears about the error first, and then the socket is closed. The callback
        // itself stays registered until onDestory.
        joinRoomWhat(errorMessage)
        disconnect()
    }

    /**
     * 加入房间成功回调
     */
    fun joinRoomSuccess(token: String?) {
        // The order matters. The client receives the token before the callback reports success,
        // and the notice query goes out last, after the room is joined.
        getTcpClient()?.notifyJoinRoomSuccess(token)
        joinRoomWhat(null)
        noticeQuery()
    }

    /**
     * 重新加入房间成功
     */
    fun rejoinRoomSuccess(token: String?) {
        // Same sequence as joinRoomSuccess but uses the client's rejoin notification, so every
        // successful rejoin also re-sends the notice query and reports success to the same
        // callback again.
        getTcpClient()?.notifyRejoinRoomSuccess(token)
        joinRoomWhat(null)
        noticeQuery()
    }

    /**
     * 退出房间
     */
    fun exitRoom() {
        // Leaves the room, closes the connection and then destroys the client, in that order.
        // Unlike onDestory, it does not release the pool, call releaseAll, clear the handlers or
        // drop the join callback.
        getTcpClient()?.exitRoom()
        getTcpClient()?.disconect()
        getTcpClient()?.onDestory()
    }

    /**
     * 连接Socket
     */
    fun userConnect(callBack: ILiveJoinRoomCallBack?) {
        // The callback is stored before connecting because listener events such as onExit and
        // frame-parse failures report through joinRoomWhat, which reads this field.
        this@LiveSocketManager.iLiveJoinRoomCallBack = callBack
        syncConnect()
    }

    /**
     * 初始化
     */
    fun initSocket() {
        // Order of steps: destroy and drop the old handlers, register fresh ones, tear down the
        // previous client, and only then create a new client and attach the listener. A connect
        // made before this would use whatever client getTcpClient returned earlier.
        clearSocketHandlers()
        mStealthStatus = null

        socketHandlers = ArrayList()
        socketHandlers.removeAll { it == null }
        if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportSocketLog) {
            LiveLog.d(LiveSocketManager::class.java.simpleName, "initSocket~~~")
        }

        // Registration order is the match order used in onResponseByte. UnknownHandler is added
        // last, so it only receives frames whose tag none of the four handlers before it accepted.
        socketHandlers.add(CmdHandler(this))
        socketHandlers.add(MsgHandler(this))
        socketHandlers.add(FreeHandler(this))
        socketHandlers.add(AckHandler(this))
        socketHandlers.add(UnknownHandler(this))
        socketHandlers.removeAll { it == null }

        // Full teardown of the client being replaced: leave the room, destroy it, destroy its pool
        // and release everything. It happens before setTcpClient, so the old client is released
        // even when initSocket runs during an active session.
        getTcpClient()?.exitRoom()
        getTcpClient()?.onDestory()
        getTcpClient()?.onDestoryPool()
        getTcpClient()?.releaseAll()

        // In playback mode setTcpClient discards the new LiveSocketClient and re-initialises the
        // playback manager, so the listener below is attached to the playback manager's client
        // instead.
        setTcpClient(LiveSocketClient())
        getTcpClient()?.initSocketClientListener(object : LiveSocketClientListener {
            override fun onActive() {
                // Reads the client's retry count for the log line only. It logs 0 when there is no
                // client.
                if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportSocketLog) LiveLog.d("SOCKET::ENGINE", "onActive:${getTcpClient()?.tryCount ?: 0}")
                // Only the first activation after a loss posts message
                // BAD_NETWORK_STATE_POP_CANCEL. Clearing the flag stops later activations from
                // repeating it.
                if (badNetworkStatePopIsShowing) {
                    CourseMessageDispatch.withEventIfNotNull().sendAsyncEmptyMessage(CourseMessageEvent.BAD_NETWORK_STATE_POP_CANCEL)
                    badNetworkStatePopIsShowing = false
                }
            }

            override fun onInActive() {
                if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportSocketLog) LiveLog.d("SOCKET::ENGINE", "onInActive:${getTcpClient()?.tryCount ?: 0}")
                // Every loss posts message BAD_NETWORK_STATE_POP_SHOW and arms the flag, so the
                // next activation or received frame can post the matching
                // BAD_NETWORK_STATE_POP_CANCEL.
                CourseMessageDispatch.withEventIfNotNull().sendAsyncEmptyMessage(CourseMessageEvent.BAD_NETWORK_STATE_POP_SHOW)
                badNetworkStatePopIsShowing = true
            }

            override fun onExit(e: Exception) {
                // A fatal exit is reported as a join failure with code -1, carrying the exception
                // message or a fixed fallback text when the message is null. Going through
                // joinRoomError also disconnects the socket.
                joinRoomError(LiveErrorMessage(-1, e.message
                        ?: "无法加入直播间连接"))
            }

            @Suppress("DEPRECATION")
            override fun onResponseByte(buffers: ByteArray?) {
                // Any incoming frame shows the link is alive, so recovery is announced here too.
                // This happens before the length check, so even frames that are then dropped clear
                // the flag.
                if (badNetworkStatePopIsShowing) {
                    CourseMessageDispatch.withEventIfNotNull().sendAsyncEmptyMessage(CourseMessageEvent.BAD_NETWORK_STATE_POP_CANCEL)
                    badNetworkStatePopIsShowing = false
                }
                val length = buffers?.size ?: 0
                // Each frame carries a two-byte header. A buffer of two bytes or fewer, or a null
                // buffer (treated as length 0), has no payload and is ignored without logging.
                if (length <= 2) {
                    return
                }
                if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportSocketLog) {
                    LiveLog.d("SOCKET::MSG", "lenth:$length")
                }
                try {
                    val compressType = ByteArray(2)
                    //src：要从其中拷贝对象的数组，srcPos：对象从其中被拷贝的第一个元素的位置
                    //dest：要拷贝到的数组，destPos：数据被拷贝到的第一个元素的位置
                    //length：要拷贝的元素的数目
                    System.arraycopy(buffers, 0, compressType, 0, 2)
                    val data = ByteArray(length - 2)
                    // Bits 4 to 6 of the first header byte give the probe tag, a value from 0 to
                    // 7. Masking removes the sign extension from toInt: header byte 0xA0 is -96 as
                    // a Byte, toInt gives 0xFFFFFFA0, and the mask with 0x70 followed by a shift
                    // of 4 gives tag 2.
                    val probeTag = (compressType[0].toInt() and 0x70) shr 4
                    // The payload is everything after the header. A 10-byte frame yields 8 data
                    // bytes, and the second header byte is never read.
                    System.arraycopy(buffers, 2, data, 0, length - 2)
                    // Bit 7 of the first byte is the gzip flag. For 0xA0, masking with 0x80 gives
                    // 0x80 and shifting by 7 gives 1, so that payload goes through ungzip before
                    // routing.
                    val isZip = (compressType[0].toInt() and 0x80) shr 7 == 1
                    val decompressData = if (isZip) {
                        CourseToolSupport.ungzip(data)
                    } else {
                        data
                    }
                    // Iterates over a copy, so the handler list can be replaced or cleared while a
                    // frame is being routed without breaking this pass. Only the first matching
                    // handler parses the frame, and a frame that no handler accepts is dropped.
                    for (socketHandler in ArrayList(socketHandlers)) {
                        if (socketHandler != null && socketHandler.isProbeTag(probeTag)) {
                            socketHandler.parseData(decompressData)
                            break
                        }
                    }
                } catch (throwable: Throwable) {
                    // Any failure while copying, unzipping or parsing is reported as error 31003
                    // with the throwable's message, and the socket is disconnected. This only
                    // happens when a join callback is registered; otherwise the stack trace is
                    // printed and the connection stays open.
                    iLiveJoinRoomCallBack?.let {
                        LiveErrorMessage(31003, "其他异常：" + throwable.message).apply {
                            joinRoomWhat(this)
                            disconnect()
                        }
                    }
                    throwable.printStackTrace()
                }
            }
        })

    }


    /**
     * 登录之后进行查询
     */
    fun noticeQuery() {
        // Sent only when LIVE_INFO.checkSocketCollection(1) returns true; otherwise the post-join
        // notice query is skipped. The request carries an empty NoticeQuery.
        if (!LiveCourseGlobalConfig.LIVE_INFO.checkSocketCollection(1)) {
            return
        }
        val builder = RequestMessage.Builder()
        builder.notice_query(RequestMessage.NoticeQuery.Builder().build())
        getTcpClient()?.sendRequestByType(MsgType.NOTICE_QUERY_REQ, builder)
    }

    /**
     * 销毁
     */
    fun onDestory() {
        // Teardown order: destroy the client, its pool and its resources, then clear the client
        // reference (in playback this re-initialises the playback manager), then drop the handlers
        // and finally the join callback.
        if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportSocketLog) {
            LiveLog.d(LiveSocketManager::class.java.simpleName, "onDestory~~~")
        }
        getTcpClient()?.onDestory()
        getTcpClient()?.onDestoryPool()
        getTcpClient()?.releaseAll()
        setTcpClient(null)

        clearSocketHandlers()

        iLiveJoinRoomCallBack = null
    }

    /**
     * Calls onDestory on a snapshot of the handlers. The first exception stops the loop, goes to
     * ExceptionExecute.process, and skips the handlers after it. The finally block empties the
     * list regardless, and any exception from clear is ignored.
     */
    private fun clearSocketHandlers() {
        socketHandlers.run {
            try {
                for (socketHandler in ArrayList(socketHandlers)) {
                    socketHandler.onDestory()
                }
            } catch (e: Exception) {
                ExceptionExecute.process(e)
            } finally {
                try {
                    socketHandlers.clear()
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Linear search for the first MsgHandler. initSocket registers exactly one, so this returns it
     * after initSocket and null before any init or after onDestory. Any error during the search
     * also yields null.
     */
    fun filterMsgHandler(): MsgHandler? {
        try {
            for (socketHandler in ArrayList(socketHandlers)) {
                if (socketHandler is MsgHandler) {
                    return socketHandler
                }
            }
        } catch (e: Throwable) {
        }
        return null
    }

    /**
     * 连麦举手
     */
    fun micHandUp(connect_id: String?) {
        // Follows the pattern of most senders here: build the sub-message, set it on a
        // RequestMessage builder and pass it to sendRequest with the matching MsgType. When
        // getTcpClient is null, nothing is sent and no error is raised.
        val builder = RequestMessage.Builder()
        builder.mcm_hands_up_req(McmHandsUpReq.Builder().apply {
            this.connect_id = connect_id
        }.build())
        sendRequest(MsgType.MCM_HANDS_UP_REQ, builder, null)
    }

    /**
     * 连麦取消举手
     */
    fun micHandDown(connect_id: String?) {
        // Mirror of micHandUp with the hands-down message. Both carry only the connect id given by
        // the caller.
        val builder = RequestMessage.Builder()
        builder.mcm_hands_down_req(McmHandsDownReq.Builder().apply {
            this.connect_id = connect_id
        }.build())
        sendRequest(MsgType.MCM_HANDS_DOWN_REQ, builder, null)
    }

    /**
     * 上报摄像头和麦克风权限
     */
    fun reportMicPermission(hasAudio: Boolean, hasCamera: Boolean) {
        val builder = RequestMessage.Builder()
        builder.mcm_report_equipment_permissions_req(McmReportEquipmentPermissionsReq.Builder().apply {
            // Each permission is sent as an int: 1 when granted, 0 when not, so hasAudio true and
            // hasCamera false gives microphone 1 and camera 0.
            this.camera = if (hasCamera) 1 else 0
            this.microphone = if (hasAudio) 1 else 0
        }.build())
        sendRequest(MsgType.MCM_REPORT_EQUIPMENT_PERMISSIONS_REQ, builder, null)
    }

    /**
     * 未举手时上报摄像头和麦克风权限
     */
    fun reportNotHandsUpMicPermission(hasAudio: Boolean, hasCamera: Boolean, connectId: String) {
        // Same 1/0 permission encoding as reportMicPermission, but also carries the connect id and
        // uses the message type for users who have not raised a hand.
        val builder = RequestMessage.Builder()
        builder.mcm_not_hands_up_permissions_req(McmNotHandsUpPermissionsReq.Builder().apply {
            this.camera = if (hasCamera) 1 else 0
            this.microphone = if (hasAudio) 1 else 0
            this.connect_id = connectId
        }.build())
        sendRequest(MsgType.MCM_NOT_HANDS_UP_PERMISSIONS_REQ, builder, null)
    }


    /**
     * 检查未结束的连麦
     */
    fun checkMicNoFinish() {
        // The request has no fields; only its type tells the receiver what to check.
        val builder = RequestMessage.Builder()
        builder.mcm_no_finish_check_req(McmNoFinishCheckReq.Builder().build())
        sendRequest(MsgType.MCM_NO_FINISH_CHECK_REQ, builder, null)
    }

    fun isSupportHeadAdress(isSupport: Boolean?) {
        val type = MsgType.DECORATION_SUPPORT_REQ
        // Throttled: when the optimisation switch is on, a repeat within REQ_INTERVAL (1000 ms) of
        // the previous call of the same type is dropped without notice.
        if (interceptReq(type, REQ_INTERVAL)) {
            return
        }
        val builder = RequestMessage.Builder()
        builder.decoration_support_req(DecorationSupportReq.Builder()?.also {
            // A null flag is sent as false.
            it.enable = isSupport ?: false
        }?.build())
        sendRequest(type, builder)
    }

    fun commitNoBookReq(id: String?) {
        val builder = RequestMessage.Builder()
        builder.commit_live_nobook_experimentation_req(RequestMessage.CommitLiveNobookExperimentationReq.Builder()?.also {
            it.experimentation_id = id
        }?.build())
        // Sent directly through the client rather than through sendRequest; both paths skip the
        // send when there is no client.
        getTcpClient()?.sendRequestByType(MsgType.COMMIT_LIVE_NOBOOK_EXPERIMENTATION_REQ, builder)
    }

    fun checkNoBookReq() {
        val builder = RequestMessage.Builder()
        builder.check_nobook_experimentation_status_req(RequestMessage.CheckNobookExperimentationStatusReq.Builder().build())
        // The status check has no fields and no callback.
        getTcpClient()?.sendRequestByType(MsgType.CHECK_NOBOOK_EXPERIMENTATION_STATUS_REQ, builder)
    }

    /**
     * 获取直播间配置
     */
    val liveConfig: Unit
        get() {
            // Reading this Unit property is the action itself. Every read builds and sends a
            // config request, and the returned value carries nothing.
            val builder = RequestMessage.Builder()
            builder.get_live_config(RequestMessage.GetLiveConfig.Builder()?.build())
            getTcpClient()?.sendRequestByType(MsgType.GET_LIVE_CONFIG_REQ, builder)
        }


    /**
     * Like liveConfig, each read of this property sends a request, here for the forbid list with
     * details.
     */
    val forbidListWithInfo: Unit
        get() {
            val builder = RequestMessage.Builder()
            builder.get_forbid_list(RequestMessage.GetForbidList.Builder()?.build())
            getTcpClient()?.sendRequestByType(MsgType.GET_FORBID_LIST_WITH_INFO_REQ, builder)
        }

    /**
     * 获取老师在线列表
     */
    val teacherOnlineList: Unit
        get() {
            // Each read of this property sends a request under GET_TEACHER_ONLINE_LIST_REQ.
            val builder = RequestMessage.Builder()
            builder.get_live_config(RequestMessage.GetLiveConfig.Builder()?.build())
            getTcpClient()?.sendRequestByType(MsgType.GET_TEACHER_ONLINE_LIST_REQ, builder)
        }

    /**
     * 移除请求超时
     */
    fun removeReqTimeout() {
        // Delegates to the current client and does nothing when there is none.
        getTcpClient()?.removeReqTimeout()
    }

    /**
     * Uploads over HTTP through UploadResource, not over the socket. When logical_short_base_url
     * is null it returns at once and the observer is never called. Otherwise it posts the file at
     * path as form field common_file to that base plus DOMAIN_UPLOAD_URL, with the join-room token
     * in the message-token header, and reports the result to the observer.
     */
    fun uploadAudio(path: String?, observer: GetResourcesObserver?) {
        val HOST = LiveCourseGlobalConfig.LIVE_INFO.liveConfig.logical_short_base_url
                ?: return
        val URL = HOST + LiveCourseGlobalConfig.HTTP_CONFIG.DOMAIN_UPLOAD_URL
        val params = UploadResourceParams().also {
            it.setmUrl(URL)
        }
        params.addFilePair("common_file", path)
        val headMap = HashMap<String, String>().also {
            it["message-token"] = LiveCourseGlobalConfig.LIVE_INFO.joinroom_token
        }
        params.setHeaders(headMap)
        UploadResource.getInstance().getUploadResource(observer, params)

    }

    /**
     * 提交问卷答案
     */
    fun questionnaireAnswer(liveId: String?, userId: String?, teacherId: String?,
                            questionnaireNum: Int, liveQuestionnaire: LiveQuestionnaire) {
        // live, user and teacher ids and questionnaireNum come from the arguments, while id, type
        // and answers are read from liveQuestionnaire.
        val builder = RequestMessage.Builder()
        builder.questionnaire_answer_req(RequestMessage.QuestionnaireAnswerReq.Builder().apply {
            this.live_id = liveId
            this.user_id = userId
            this.teacher_id = teacherId
            this.questionnaire_id = liveQuestionnaire.questionnaire_id
            this.questionnaire_type = liveQuestionnaire.questionnaire_type
            this.questionnaire_num = questionnaireNum
            this.questionnaire_answer = liveQuestionnaire.questionnaireAnswers()
        }.build())
        getTcpClient()?.sendRequestByType(MsgType.QUESTIONNAIRE_ANSWER_REQ, builder)
    }

    /**
     * 公开课用户上台申请
     */
    fun publicClassUserStageUpReq(stageId: String?, channelUserId: Long, teacherId: String?) {
        val builder = RequestMessage.Builder()
        builder.public_class_user_stage_up_req(RequestMessage.PublicClassUserStageUp.Builder().apply {
            this.stage_id = stageId
            // toInt keeps only the low 32 bits of the Long, so an id above Int.MAX_VALUE changes
            // value; for example, 4294967297L becomes 1.
            this.channel_user_id = channelUserId.toInt()
            this.teacher_id = teacherId
        }.build())
        getTcpClient()?.sendRequestByType(MsgType.PUBLIC_CLASS_USER_STAGE_UP_REQ, builder)
    }

    /**
     * 公开课举手上报
     */
    fun publicClassHandsUpReport(stageId: String?) {
        // Reports a raised hand for the given stage; the stage id may be null and is sent as
        // given.
        val builder = RequestMessage.Builder()
        builder.public_class_hands_up_req(RequestMessage.PublicClassHandsUp.Builder().apply {
            this.stage_id = stageId
        }.build())
        getTcpClient()?.sendRequestByType(MsgType.PUBLIC_CLASS_HANDS_UP_REQ, builder)
    }

    /**
     * 获取能量排行榜
     */
    fun queryEnergyRank(range: Int?) {
        val type = MsgType.ENERGY_LIST_REQ
        // Throttled per message type when the optimisation switch is on.
        if (interceptReq(type, REQ_INTERVAL)) {
            return
        }
        val builder = RequestMessage.Builder()
        builder.energy_list_req(EnergyListReq.Builder()?.also {
            // A null range is sent as 0.
            it.query_range(range ?: 0)
        }?.build())
        getTcpClient()?.sendRequestByType(type, builder)
    }

    /**
     * 获取聊天记录
     */
    fun getChatRecordInfo(chat_id: Int?, page_size: Int, callback: SocketCallback? = null) {
        val builder = RequestMessage.Builder()
        builder.get_chat_record(RequestMessage.GetChatRecord.Builder().also {
            // begin_id is left unset when chat_id is null. page_size is always set, and the
            // callback, if given, is handed to sendRequestByType.
            if (chat_id != null) {
                it.begin_id(chat_id)
            }
            it.page_size(page_size)
        }.build())
        getTcpClient()?.sendRequestByType(MsgType.GET_CHAT_RECORD_REQ, builder, callback)
    }

    fun queryVoteRank(range: Int?) {
        val type = MsgType.VOTE_RANK_GROUP_REQ
        // Throttled under its own MsgType value, so a vote rank query does not block a reward
        // query or energy query sent in the same second.
        if (interceptReq(type, REQ_INTERVAL)) {
            return
        }
        val builder = RequestMessage.Builder()
        builder.vote_rank_req(RequestMessage.VoteRankReq.Builder()?.also {
            // A null range is sent as 0.
            it.query_range(range ?: 0)
        }?.build())
        getTcpClient()?.sendRequestByType(type, builder)
    }


    /**
     * 查询打赏信息
     */
    fun rewardQuery(range: Int?) {
        val type = MsgType.REWARD_QUERY_REQ
        // Throttled under REWARD_QUERY_REQ; a null range is sent as 0.
        if (interceptReq(type, REQ_INTERVAL)) {
            return
        }
        val builder = RequestMessage.Builder()
        builder.vote_rank_req(RequestMessage.VoteRankReq.Builder()?.also {
            it.query_range(range ?: 0)
        }?.build())
        getTcpClient()?.sendRequestByType(type, builder)
    }

    /**
     * Each read of this property sends a stage status query for the assistant, with no fields and
     * no callback.
     */
    val assistantTeacherStageUpStatus: Unit
        get() {
            val builder = RequestMessage.Builder()
            builder.query_asistant_stage_status_req(RequestMessage.QueryAsistantStageStatus.Builder().build())
            getTcpClient()?.sendRequestByType(MsgType.QUERY_ASISTANT_STAGE_STATUS_REQ, builder)
        }


    fun createTripleScreenTagReq() {
        // Throttled like the rank queries; the request itself has no fields.
        val type = MsgType.CREATE_TAG_REQ
        if (interceptReq(type, REQ_INTERVAL)) {
            return
        }
        val builder = RequestMessage.Builder()
        builder.create_tag_req(CreateTagReq.Builder().build())
        getTcpClient()?.sendRequestByType(type, builder)
    }

    /**
     * 照片墙点赞
     */
    fun photoWallLike(photo_wall_id: String, like_to: String) {
        // Both ids are non-null parameters and are copied as given.
        val builder = RequestMessage.Builder()
        builder.small_class_photo_wall_like_to_req(SmallClassPhotoWallLikeToReq.Builder()?.also {
            it.photo_wall_id = photo_wall_id
            it.like_to = like_to
        }?.build())
        getTcpClient()?.sendRequestByType(MsgType.SMALL_CLASS_PHOTO_WALL_LIKE_TO_REQ, builder)
    }

    /**
     * 上报打赏
     */
    fun rewardReport(teacherId: String?, count: Int, rewardId: String?, callback: SocketCallback?): String {
        // Returns the string from sendRequestByType, or an empty string when there is no client.
        val builder = RequestMessage.Builder()
        builder.reward_report(RequestMessage.RewardReport.Builder()?.also {
            it.teacher_id(teacherId)
            it.count(count)
            it.reward_id(rewardId)
            //宠物打赏
            val petInfoConfig = LiveCourseGlobalConfig.LIVE_INFO.petInfoConfig
            // The pet block is attached only when the course config holds pet info. Its count
            // comes from pet_reward_all in that config, not from the count argument.
            if (petInfoConfig != null) {
                it.pet_reward = RequestMessage.RewardReport.PetReward.Builder().also { petReward ->
                    petReward.pet_id = petInfoConfig.pet_id
                    petReward.pet_reward_count = petInfoConfig.pet_reward_all
                    petReward.pet_type = petInfoConfig.pet_type
                }.build()
            }
        }?.build())
        return getTcpClient()?.sendRequestByType(MsgType.REWARD_REPORT_REQ, builder, callback)
                ?: ""
    }

    fun specialAwardReport(teacherId: String?, specialAwardId: String?, award: SpecialAward?) {
        // Award, award id and teacher id are copied as given, nulls included.
        val builder = RequestMessage.Builder()
        builder.special_award_report_req(RequestMessage.SpecialAwardReport.Builder()?.also {
            it.award = award
            it.special_award_id = specialAwardId
            it.teacher_id = teacherId
        }?.build())
        getTcpClient()?.sendRequestByType(MsgType.SPECIAL_AWARD_REPORT_REQ, builder)
    }


    /**
     * 获取小组PK配置
     */
    val groupPKConfigInfoReq: Unit
        get() {
            // Each read of this property sends the group PK config request with no fields.
            val builder = RequestMessage.Builder()
            builder.get_group_competition_student_config_req(GetGroupCompetitionStudentConfigReq.Builder()?.build())
            getTcpClient()?.sendRequestByType(MsgType.GET_GROUP_COMPETITION_STUDENT_CONFIG_REQ, builder)
        }

    /**
     * 发送私聊消息
     */
    fun sendPrivateMsgReq(content: String?, user_id: String?, scene_type: PrivateChatSceneType?, scene_id: String?, callback: SocketCallback? = null): String {
        // Fills a private-message builder and delegates to the builder overload below. Scene type
        // and scene id are set only when non-null, so the builder's defaults stay otherwise, and
        // the source is always STUDENT_TO_ASSISTANT.
        val builder = RequestMessage.PrivateMsgReq.Builder().also {
            it.content(content)
            if (scene_type != null) {
                it.scene_type = scene_type
            }
            if (scene_id != null) {
                it.scene_id = scene_id
            }
            it.to_user_id(user_id)
            it.source_type(PrivateChatSourceType.STUDENT_TO_ASSISTANT)
        }
        return sendPrivateMsgReq(builder, callback)
    }

    /**
     * 按用户查询私聊消息
     */
    fun getPrivateMsgByUid(beginId: Int, defaultsize: Int) {
        // Pages private messages starting at beginId, with defaultsize entries per page and no
        // callback.
        val builder = RequestMessage.Builder()
        builder.get_private_msg_by_uid_req(RequestMessage.GetPrivateMsgByUid.Builder()?.also {
            it.begin_id = beginId
            it.page_size = defaultsize
        }?.build())
        getTcpClient()?.sendRequestByType(MsgType.GET_PRIVATE_MSG_BY_UID_REQ, builder)
    }

    /**
     * 上报最后已读的聊天id
     */
    fun reportLastReadChatId(chatId: Int, userId: String?) {
        val builder = RequestMessage.Builder()
        // Sends the id of the last read chat together with the user it belongs to; both values are
        // copied as given.
        builder.reoport_last_read_chat_id_req(RequestMessage.ReportLastReadChatId.Builder().also {
            it.chat_id = chatId
            it.to_user_id = userId
        }.build())
        getTcpClient()?.sendRequestByType(MsgType.REPORT_LAST_READ_CHAT_ID_REQ, builder)
    }

    /**
     * 挑战详请
     */
    fun pkEnergyPanelReq(pkId: String, query_range: Int, callBack: SocketCallback? = null) {
        val builder = RequestMessage.Builder()
        // Always asks for the first page (page_num 0) with up to 200 entries; only the PK id and
        // the range vary.
        builder.pk_energy_panel_req(PkEnergyPanelReq.Builder()?.also {
            it.pk_id = pkId
            it.page_num = 0
            it.page_size = 200
            it.query_range = query_range
        }?.build())
        sendRequest(MsgType.PK_ENERGY_PANEL_REQ, builder, callBack)
    }

    /**
     * 获取PK奖励
     */
    fun request3ScreenPKReward(result: Int, pkId: String?, participateDuration: Int, callback: SocketCallback) {
        // Unlike the small-class variants below, the callback here is a required parameter and
        // participate_duration is always set.
        val builder = RequestMessage.Builder()
        builder.get_pk_reward_req(GetPkRewardReq.Builder()?.also {
            it.pk_result = result
            it.pk_id = pkId
            it.participate_duration = participateDuration
        }?.build())
        sendRequest(MsgType.GET_PK_REWARD_REQ, builder, callback)
    }


    /**
     * 获取PK挑战奖励
     */
    fun getSmallClassPkReward(duration: Int?, pkId: String?, callback: SocketCallback? = null) {
        val builder = RequestMessage.Builder()
        builder.get_small_class_pk_reward_req(GetSmallClassPKRewardReq.Builder()?.also {
            // participate_duration is set only when duration is non-null; otherwise the field
            // keeps the builder's default.
            if (duration != null) {
                it.participate_duration = duration
            }
            it.pk_id = pkId
        }?.build())
        sendRequest(MsgType.GET_SMALL_CLASS_PK_REWARD_REQ, builder, callback)
    }

    /**
     * 获取深度参与奖励
     */
    fun getSmallClassPkDeepParticipateReward(duration: Int?, pkId: String?, callback: SocketCallback? = null) {
        val builder = RequestMessage.Builder()
        builder.get_deep_participate_reward_req(GetDeepParticipateRewardReq.Builder()?.also {
            // Same optional-duration rule as getSmallClassPkReward, but it sends the
            // deep-participation reward request.
            if (duration != null) {
                it.participate_duration = duration
            }
            it.pk_id = pkId
        }?.build())
        sendRequest(MsgType.GET_DEEP_PARTICIPATE_REWARD_REQ, builder, callback)
    }

    /**
     * 发送照片给助教
     */
    fun sendPhotoToAssistantReq(img_url: String, mvp_type: SmallClassMvpType?, teacher_id: String?) {
        val builder = RequestMessage.Builder()
        builder.send_photo_to_assistant_req(SendPhotoToAssistantReq.Builder()?.also {
            it.img_url = img_url
            it.mvp_type = mvp_type
            // msg_type is always KafKaMsgType.MVP, whatever mvp_type is passed.
            it.msg_type = KafKaMsgType.MVP

            it.teacher_id = teacher_id
            // Team and group ids are optional extras. A null team info skips the team id, and an
            // empty groupId skips the group id. A non-numeric groupId throws inside this try,
            // which leaves group_id unset (the team id may already be set), and the photo request
            // is still sent.
            try {
                val myteamInfo = LiveCourseGlobalConfig.LIVE_INFO.myTeamInfo
                if (myteamInfo != null) {
                    it.group_team_id = myteamInfo.team_id
                }
                val loginCourseData = LiveCourseGlobalConfig.COURSE_DATA
                if (!TextUtils.isEmpty(loginCourseData.groupId)) {
                    it.group_id = loginCourseData.groupId?.run {
                        Integer.parseInt(this)
                    } ?: 0
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }?.build())
        sendRequest(MsgType.SEND_PHOTO_TO_ASSISTANT_REQ, builder)
    }

    /**
     * 设置摄像头状态
     * 1:开启，0:关闭
     */
    fun setCameraStatus(status: Boolean) {
        val builder = RequestMessage.Builder()
        builder.set_camera_status_req(RequestMessage.SetCameraStatusReq.Builder()?.also {
            // true is sent as 1 and false as 0.
            it.camera_status = if (status) 1 else 0
        }?.build())
        getTcpClient()?.sendRequestByType(MsgType.SET_CAMERA_STATUS_REQ, builder)
    }

    /**
     * 设置rtc频道状态
     * 1:开启，0:关闭
     */
    fun setRtcChannelStatus(status: Boolean) {
        val builder = RequestMessage.Builder()
        builder.set_rtc_channel_status_req(RequestMessage.SetRtcChannelStatusReq.Builder()?.also {
            // Same 1/0 encoding as setCameraStatus, for the RTC channel.
            it.channel_status = if (status) 1 else 0
        }?.build())
        getTcpClient()?.sendRequestByType(MsgType.SET_RTC_CHANNEL_STATUS_REQ, builder)
    }

    /**
     * 上报rtc频道事件
     */
    fun rtcChannelEventReport(channelEvent: RTCChannelEvent, eventReason: EventReason? = null, uid: Long? = null) {
        val builder = RequestMessage.Builder()
        builder.rtc_channel_event_report_req(RTCChannelEventReportReq.Builder().also {
            it.channel_event = channelEvent
            // Reason and subscriber id are optional. The Long uid is sent as its decimal string,
            // so 12345L becomes "12345".
            if (eventReason != null) {
                it.event_reason = eventReason
            }
            if (uid != null) {
                it.by_subscribe_user_id = uid.toString()
            }
        }.build())
        getTcpClient()?.sendRequestByType(MsgType.RTC_CHANNEL_EVENT_REPORT_REQ, builder, null)
    }

    /**
     * 进出rtc频道判断
     */
    fun rtcChannelInAndOutJudgment(open: Boolean, op_type: Int, callback: SocketCallback?) {
        val builder = RequestMessage.Builder()
        builder.rtc_channel_in_and_out_judgment_req(RTCChannelInAndOutJudgmentReq.Builder().also {
            it.op_type = op_type
            // open selects RTC_CAMERA_OPENED, otherwise RTC_CAMERA_CLOSED. op_type is passed
            // through unchanged, and the callback is handed to sendRequestByType.
            it.camera_permissions = if (open) RTCCameraPermissions.RTC_CAMERA_OPENED else RTCCameraPermissions.RTC_CAMERA_CLOSED
        }.build())
        getTcpClient()?.sendRequestByType(MsgType.RTC_CHANNEL_IN_AND_OUT_JUDGMENT_REQ, builder, callback)
    }

    /**
     * 查询测验状态
     */
    fun checkExanimationStatuReq() {
        val builder = RequestMessage.Builder()
        builder.check_examination_status_req(RequestMessage.CheckExaminationStatusReq.Builder()?.build())
        getTcpClient()?.sendRequestByType(MsgType.CHECK_EXAMINATION_STATUS_REQ, builder)
    }

    /**
     * 获取测验
     */
    fun getExanimationByIdReq(exanimation_id: String?) {
        val builder = RequestMessage.Builder()
        // The examination id may be null and is sent as given.
        builder.get_examination_by_id_req(RequestMessage.GetExaminationByIdReq.Builder()?.also {
            it.examination_id = exanimation_id
        }?.build())
        getTcpClient()?.sendRequestByType(MsgType.GET_EXAMINATION_BY_ID_REQ, builder)
    }


    /**
     * 上报测验答题结果
     */
    fun reportExaminationResultReq(exanimation_id: String?, question_index: Int, is_right: Boolean,
                                   examination_options: List<String>?, teacher_id: String?,
                                   examination_answer: String?, question_id: String?) {
        val builder = RequestMessage.Builder()
        builder.report_examination_result_req(RequestMessage.ReportExaminationResultReq.Builder()?.also {
            it.examination_id = exanimation_id
            it.question_index = question_index
            it.is_right = is_right
            // A null options list is sent as an empty list, so the field is never null.
            it.examination_options = examination_options ?: arrayListOf()
            it.teacher_id = teacher_id
            it.examination_answer = examination_answer
            it.question_id = question_id
        }?.build())
        getTcpClient()?.sendRequestByType(MsgType.REPORT_EXAMINATION_RESULT_REQ, builder)
    }

    /**
     * 完成测验
     */
    fun completeExanimationReq(exanimation_id: String?, examination_answer: String?,
                               examination_score: Int, examination_start_time: Long?) {
        val builder = RequestMessage.Builder()
        builder.student_complete_examination_req(RequestMessage.StudentCompleteExaminationReq.Builder()?.also {
            it.examination_id = exanimation_id
            it.examination_answer = examination_answer
            it.examination_score = examination_score
            // A null start time is sent as 0.
            it.examination_start_time = examination_start_time ?: 0L
        }?.build())
        getTcpClient()?.sendRequestByType(MsgType.STUDENT_COMPLETE_EXAMINATION_REQ, builder)
    }

    /**
     * 上报课件答题
     */
    fun courseWareAnswerReq(builder: RequestMessage.CoursewareQuestionReportReq.Builder) {
        // The caller fills the whole report builder; this method only builds it, wraps it and
        // sends it without a callback.
        val msgBuilder = RequestMessage.Builder()
        msgBuilder.courseware_question_report_req(builder.build())
        getTcpClient()?.sendRequestByType(MsgType.COURSEWARE_QUESTION_REPORT_REQ, msgBuilder)
    }

    /**
     * 查询1v1对手是否在线
     */
    fun oppenUserIsOnLine1v1() {
        val builder = RequestMessage.Builder()
        // The request has no fields; it only asks whether the 1v1 opponent is online.
        builder.small_class_check_opponent_online_status_req(SmallClassCheckOpponentOnlineStatusReq.Builder().build())
        getTcpClient()?.sendRequestByType(MsgType.SMALL_CLASS_CHECK_OPPONENT_ONLINE_STATUS_REQ, builder)
    }


    fun queryStudentOpenMouthInfo() {
        val builder = RequestMessage.Builder()
        builder.student_query_open_mouth_info_req(RequestMessage.StudentQueryOpenMouthInfoReq.Builder()?.build())
        getTcpClient()?.sendRequestByType(MsgType.STUDENT_QUERY_OPEN_MOUTH_INFO_REQ, builder)
    }

    /**
     * Leave and back reports carry no fields; the message type alone tells them apart.
     */
    fun studentReportBackLiveReq() {
        val builder = RequestMessage.Builder()
        builder.student_report_back_live_req(RequestMessage.StudentReportBackLiveReq.Builder().build())
        getTcpClient()?.sendRequestByType(MsgType.STUDENT_REPORT_BACK_LIVE_REQ, builder)
    }

    fun studentReportLeaveLiveReq() {
        val builder = RequestMessage.Builder()
        builder.student_report_leave_live_req(RequestMessage.StudentReportLeaveLiveReq.Builder().build())
        getTcpClient()?.sendRequestByType(MsgType.STUDENT_REPORT_LEAVE_LIVE_REQ, builder)
    }


    fun queryLuckyBagRewardUserList(luckyBagId: String) {
        val builder = RequestMessage.Builder()
        // Sent through sendRequest without a callback.
        builder.lucky_bag_reward_users_list_req(LuckyBagRewardUsersListReq.Builder()?.also {
            it.lucky_bag_id = luckyBagId
        }?.build())
        sendRequest(MsgType.LUCKY_BAG_REWARD_USERS_LIST_REQ, builder)
    }

    fun getLuckyBagConfig() {
        val builder = RequestMessage.Builder()
        builder.lucky_bag_status_req(LuckyBagStatusReq.Builder()?.build())
        sendRequest(MsgType.LUCKY_BAG_STATUS_REQ, builder)
    }

    /**
     * 参与福袋
     */
    fun luckyBagParticipateIn(luckyBagId: String) {
        val builder = RequestMessage.Builder()
        // run exposes the bag id as this inside the builder block, which is then sent without a
        // callback.
        luckyBagId.run {
            builder.lucky_bag_partake_req(LuckyBagPartakeReq.Builder()?.also {
                it.lucky_bag_id = this
            }?.build())
            sendRequest(MsgType.LUCKY_BAG_PARTAKE_REQ, builder)
        }
    }

    fun getLuckyBagReward(luckyBagId: String) {
        val builder = RequestMessage.Builder()
        luckyBagId.run {
            builder.lucky_bag_reward_req(LuckyBagRewardReq.Builder()?.also {
                it.lucky_bag_id = this
            }?.build())
            sendRequest(MsgType.LUCKY_BAG_REWARD_REQ, builder)
        }
    }

    /**
     * Accepts a bag id and returns without sending anything.
     */
    fun getLuckyBagUserCount(luckyBagId: String) {
    }

    fun reportLuckyBagReward(luckyBagId: String, rewards: List<LuckyBagRewardTwo>, callBack: SocketCallback? = null) {
        val builder = RequestMessage.Builder()
        builder.lucky_bag_reward_report_req(LuckyBagRewardReportReq.Builder()?.also {
            // The rewards list is copied into the report as given, and the callback is handed to
            // sendRequest.
            it.lucky_bag_id(luckyBagId)
            it.lucky_bag_reward_two(rewards)
        }?.build())
        sendRequest(MsgType.LUCKY_BAG_REWARD_REPORT_REQ, builder, callBack)
    }

    /**
     * 上报本次抽奖活动结果
     */
    fun submitLuckRewardResult(
            reward_type: String?,
            lottery_id: String?,
            activity_id: Int,
            turn_id: Int,
            name: String,
            bussiness_val: String,
            lottery_draw_status: String?) {
        val builder = RequestMessage.Builder()
        builder.lottery_activity_submit_req(LotteryActivitySubmitReq.Builder()?.also {
            it.reward_type = reward_type
            it.lottery_id = lottery_id
            it.activity_id = activity_id
            it.turn_id = turn_id
            it.name = name
            // An empty bussiness_val leaves the field unset. A non-empty value must be a decimal
            // integer, because Integer.parseInt is unguarded here: a NumberFormatException reaches
            // the caller and nothing is sent.
            if (!TextUtils.isEmpty(bussiness_val)) {
                it.bussiness_val = Integer.parseInt(bussiness_val)
            }
            it.lottery_draw_status = lottery_draw_status
        }?.build())
        getTcpClient()?.sendRequestByType(MsgType.LOTTERY_ACTIVITY_SUBMIT_REQ, builder, null)
    }

    /**
     *  抽奖活动开启状态
     */
    fun checkLuckRewardState(callback: SocketCallback?) {
        // The request has no fields; the callback is handed to sendRequestByType.
        val builder = RequestMessage.Builder()
        builder.check_lottery_activity_req(CheckLotteryActivityReq.Builder()?.build())
        getTcpClient()?.sendRequestByType(MsgType.CHECK_LOTTERY_ACTIVITY_REQ, builder, callback)
    }

    /**
     * 提交主观语音题
     */
    fun submitSubjectiveVoice(questionId: String?, recordTime: Long, teacherId: String?) {
        val builder = RequestMessage.Builder()
        // Record time and ids are copied as given; the request uses
        // SUBJECTIVE_PHONETIC_SUBMIT_NEW_REQ.
        builder.subjective_phonetic_submit_req(RequestMessage.SubjectivePhoneticSubmitReq.Builder()?.also {
            it.question_id = questionId
            it.record_time = recordTime
            it.teacher_id = teacherId
        }?.build())
        getTcpClient()?.sendRequestByType(MsgType.SUBJECTIVE_PHONETIC_SUBMIT_NEW_REQ, builder)
    }

    fun voiceReadReport1v1(questionId: String?, code: Int, message: String?, originalScore: Int, voiceUrl: String?, recordTime: Long, voiceScoreType: Int) {
        val builder = RequestMessage.Builder()
        // Same report fields as voiceReadReport, but is_small_class_1v1 is always true, and no
        // callback, question type or AI result is set.
        val reportBuilder = VoiceReadReport.Builder().also {
            it.question_id(questionId)
            it.code(code)
            it.message(message)
            it.original_score(originalScore)
            it.voice_url(voiceUrl)
            it.voice_duration(recordTime)
            it.voice_score_type(voiceScoreType)
            it.is_small_class_1v1(true)
        }
        builder.voice_read_report(reportBuilder.build())
        getTcpClient()?.sendRequestByType(MsgType.VOICE_READ_REPORT_REQ, builder)
        println("1234567语音打分引擎结果" + reportBuilder.build())
    }

    fun voiceReadReport(questionId: String?, code: Int, message: String?, originalScore: Int, voiceUrl: String?, recordTime: Long, voiceScoreType: Int, ai_json_result: String, isSmallClass1V1: Boolean, type: VoiceQuestionType, callback: SocketCallback?) {
        val builder = RequestMessage.Builder()
        // Full voice report: every field comes from the arguments, and the callback is handed to
        // sendRequestByType.
        builder.voice_read_report(VoiceReadReport.Builder()?.also {
            it.question_id(questionId)
            it.original_score(originalScore)
            it.voice_url(voiceUrl)
            it.voice_duration(recordTime)
            it.code(code)
            it.voice_score_type(voiceScoreType)
            it.is_small_class_1v1(isSmallClass1V1)
            it.message(message)
            it.type(type)
            it.ai_json_result(ai_json_result)
        }?.build())
        getTcpClient()?.sendRequestByType(MsgType.VOICE_READ_REPORT_REQ, builder, callback)
    }

    fun voiceReadReport(questionId: String?, code: Int, message: String?, originalScore: Int, voiceUrl: String?, recordTime: Long, voiceScoreType: Int) {
        // Short overload: empty AI result, not 1v1, type VOICE and no callback.
        voiceReadReport(questionId, code, message, originalScore, voiceUrl, recordTime, voiceScoreType, "", false, VoiceQuestionType.VOICE, null)
    }

    /**
     * 提交小班MVP奖励
     */
    fun submitSmallclsMVPHaixing(type: SmallClassMvpType, value: Int, teacher_id: String) {
        val builder = RequestMessage.Builder()
        // MVP type, value and teacher id are copied as given.
        builder.submit_small_class_mvp_reward_req(SubmitSmallClassMvpRewardReq.Builder()?.also {
            it.mvp_type = type
            it.value = value
            it.teacher_id = teacher_id
        }?.build())
        getTcpClient()?.sendRequestByType(MsgType.SUBMIT_SMALL_CLASS_MVP_REWARD_REQ, builder)
    }

    /**
     * 查询小班学生一起说信息
     */
    fun queryStudentSpeakTogetherInfo() {
        val builder = RequestMessage.Builder()
        builder.check_small_class_spoke_together_student_req(CheckSmallClassSpokeTogetherStudentReq.Builder().build())
        getTcpClient()?.sendRequestByType(MsgType.CHECK_SMALL_CLASS_SPOKE_TOGETHER_STUDENT_REQ, builder)
    }

    /**
     * 检查一起说状态
     */
    fun checkSpokeTogetherReq() {
        val builder = RequestMessage.Builder()
        // The request has no fields and no callback.
        builder.check_spoke_together_req(CheckSpokeTogetherReq.Builder()?.build())
        sendRequest(MsgType.CHECK_SPOKE_TOGETHER_REQ, builder, null)
    }

    /**
     * 发送聊天消息
     */
    fun chat(chat_type: ChatType, chat_id: Int?, content: String?, to: Int?, user_id: String?, nickname: String?, avatar_url: String?, user_type: Int?, adornment_url: String?, isMvp: Boolean?, rightNum: Int, totalRightNum: Int) {
        // Nullable numbers and flags fall back before sending: chat_id and user_type become 0 and
        // isMvp becomes false, while to and the text fields are passed as given.
        val builder = Chat.Builder().apply {
            this.chat_type(chat_type)
            this.chat_id(chat_id ?: 0)
            this.content(content)
            this.to(to)
            this.user_id(user_id)
            this.nickname(nickname)
            this.avatar_url(avatar_url)
            this.user_type(user_type ?: 0)
            this.adornment_url(adornment_url)
            this.is_mvp(isMvp ?: false)
            this.continue_right_num(rightNum)
            this.total_right_num(totalRightNum)
        }.build()
        val reqBuilder = RequestMessage.Builder().apply {
            this.chat(builder)
        }
        getTcpClient()?.sendRequestByType(MsgType.STUDENT_CHAT_REQ, reqBuilder)
    }

    /**
     * 检查角标广告
     */
    fun checkCornerAdReq() {
        val builder = RequestMessage.Builder()
        // Sent with no fields and no callback.
        builder.check_corner_ad_req(CheckCornerAdReq.Builder()?.build())
        sendRequest(MsgType.CHECK_CORNER_AD_REQ, builder, null)
    }

    /**
     * 检查笔迹收集
     */
    fun checkHandwritingCollectReq() {
        val builder = RequestMessage.Builder()
        builder.check_handwriting_collect_req(CheckHandwritingCollectReq.Builder()?.build())
        // The handwriting and interactive-question checks carry no fields; their message types
        // tell them apart.
        sendRequest(MsgType.CHECK_HANDWRITING_COLLECT_REQ, builder)
    }

    /**
     * 检查互动题
     */
    fun checkInteractiveQuestionReq() {
        val builder = RequestMessage.Builder()
        builder.check_interactive_question_req(CheckInteractiveQuestionReq.Builder()?.build())
        sendRequest(MsgType.CHECK_INTERACTIVE_QUESTION_REQ, builder)
    }


    /**
     * 领取照片墙奖励
     */
    fun getPhotoWallReward(upload_success: Boolean?, photo_wall_id: String) {
        val builder = RequestMessage.Builder()
        builder.small_class_get_photo_wall_reward_req(SmallClassGetPhotoWallRewardReq.Builder()?.also {
            // A null upload flag is sent as false.
            it.upload_success = upload_success ?: false
            it.photo_wall_id = photo_wall_id
        }?.build())
        getTcpClient()?.sendRequestByType(MsgType.SMALL_CLASS_GET_PHOTO_WALL_REWARD_REQ, builder)
    }

    /**
     * Sends the photo wall id and hands the optional callback to sendRequest.
     */
    fun homeworkWallGetStar(photoWallId: String, callback: SocketCallback? = null) {
        val builder = RequestMessage.Builder()
        builder.homework_photo_wall_get_star_req(HomeworkPhotoWallGetStarReq.Builder()?.also {
            it.photo_wall_id = photoWallId
        }?.build())
        sendRequest(MsgType.HOMEWORK_PHOTO_WALL_GET_STAR_REQ, builder, callback)
    }

    fun handwritingReportReq(op_id: String, type: Int, handwriting_data: List<HandwritingData>, callback: SocketCallback? = null) {
        val builder = RequestMessage.Builder()
        // The op id, type and handwriting points are copied as given; the callback is optional.
        builder.handwriting_report_req(HandwritingReportReq.Builder()?.also {
            it.op_id(op_id)
            it.type(type)
            it.handwriting_data(handwriting_data)
        }?.build())
        sendRequest(MsgType.HANDWRITING_REPORT_REQ, builder, callback)
    }

    /**
     * 提交读句结果
     */
    fun submitReadSentence(questionId: String?, text: String?, recordTime: Long, audioUrl: String?, teacherId: String?, errorCode: Int, errorMsg: String?, callback: SocketCallback?) {
        val builder = RequestMessage.Builder()
        // Error code and message travel with the result, so a failed recording is reported through
        // the same request.
        builder.read_sentence_submit(RequestMessage.ReadSentenceSubmit.Builder()?.also {
            it.question_id(questionId)
            it.teacher_id(teacherId)
            it.err_code(errorCode)
            it.err_msg(errorMsg)
            it.text(text)
            it.record_time(recordTime)
            it.audio_url(audioUrl)
        }?.build())
        getTcpClient()?.sendRequestByType(MsgType.READ_SENTENCE_SUBMIT_REQ, builder, callback)
    }

    fun handwritingCollectSubmitReq(handwriting_collect_id: String, type: Int, handwriting_data: List<HandwritingData>, callback: SocketCallback? = null) {
        val builder = RequestMessage.Builder()
        // Same payload shape as handwritingReportReq, keyed by the collect id instead of an op id.
        builder.handwriting_collect_submit_req(HandwritingCollectSubmitReq.Builder()?.also {
            it.handwriting_collect_id(handwriting_collect_id)
            it.type(type)
            it.handwriting_data(handwriting_data)
        }?.build())
        sendRequest(MsgType.HANDWRITING_COLLECT_SUBMIT_REQ, builder, callback)
    }

    fun interactiveQuestionSubmitReq(interactive_question_id: String, question_type: DotMatrixPenQuestionType, type: Int, handwriting_data: List<HandwritingData>, callback: SocketCallback? = null) {
        val builder = RequestMessage.Builder()
        // Adds the dot-matrix pen question type to the handwriting payload.
        builder.interactive_question_submit_req(InteractiveQuestionSubmitReq.Builder()?.also {
            it.interactive_question_id(interactive_question_id)
            it.question_type(question_type)
            it.type(type)
            it.handwriting_data(handwriting_data)
        }?.build())
        sendRequest(MsgType.INTERACTIVE_QUESTION_SUBMIT_REQ, builder, callback)
    }

    /**
     * 检查笔记展示
     */
    fun checkNoteDisplayReq() {
        val builder = RequestMessage.Builder()
        builder.check_note_display_req(CheckNoteDisplayReq.Builder()?.build())
        sendRequest(MsgType.CHECK_NOTE_DISPLAY_REQ, builder)
    }

    /**
     * 笔记展示提交接口
     */
    fun noteDisplaySubmitReq(note_display_id: String, notes_progress: Int, type: Int, handwriting_data: List<HandwritingData>, callback: SocketCallback? = null) {
        val builder = RequestMessage.Builder()
        // Also carries notes_progress, copied as given.
        builder.note_display_submit_req(NoteDisplaySubmitReq.Builder()?.also {
            it.note_display_id(note_display_id)
            it.notes_progress(notes_progress)
            it.type(type)
            it.handwriting_data(handwriting_data)
        }?.build())
        sendRequest(MsgType.NOTE_DISPLAY_SUBMIT_REQ, builder, callback)
    }

    fun stakeRewardReportReq(rewardCount: Int) {
        val builder = RequestMessage.Builder()
        builder.stake_reward_report_req(StakeRewardReportReq.Builder()?.also {
            // Only the reward count is sent, without a callback.
            it.reward_count(rewardCount)
        }?.build())
        sendRequest(MsgType.STAKE_REWARD_REPORT_REQ, builder, null)
    }

    fun queryAliVoiceTokenReq() {
        val builder = RequestMessage.Builder()
        // The token request has no fields and no callback.
        builder.get_small_class_ali_voice_token_req(GetSmallClassAliVoiceTokenReq.Builder()?.build())
        getTcpClient()?.sendRequestByType(MsgType.GET_SMALL_CLASS_ALI_VOICE_TOKEN_REQ, builder)
    }


    /**
     * 1v1同意连麦
     */
    fun smallStoveAgreeConnectReq(channelId: String?, userId: String?, avatar: String?, nickName: String?, stageId: String?, teacherId: String?) {
        val builder = RequestMessage.Builder()
        // All six fields are copied as given, nulls included.
        builder.small_stove_agree_connect_req(SmallStoveAgreeConnectReq.Builder().apply {
            this.channel_id = channelId
            this.user_id = userId
            this.avatar_url = avatar
            this.nickname = nickName
            this.stage_id = stageId
            this.teacher_id = teacherId
        }.build())
        getTcpClient()?.sendRequestByType(MsgType.SMALL_STOVE_AGREE_CONNECT_REQ, builder)
    }

    /**
     * 1v1给权限
     */
    fun smallStoveGiveAuthReq(stageId: String?, streamType: STREAM_TYPE?, avatar: String?, nickName: String?) {
        val builder = RequestMessage.Builder()
        // Stage, stream type and display data are copied as given.
        builder.small_stove_give_authority_req(SmallStoveGiveAuthorityReq.Builder()?.also {
            it.stage_id = stageId
            it.stream_type = streamType
            it.avatar_url = avatar
            it.nickname = nickName
        }?.build())
        getTcpClient()?.sendRequestByType(MsgType.SMALL_STOVE_GIVE_AUTHORITY_REQ, builder)
    }

    fun querySmallClassTeamInfoReq() {
        val builder = RequestMessage.Builder()
        builder.query_small_class_team_info_req(QuerySmallClassTeamInfoReq.Builder()?.also {
            // Always asks for real-time team info.
            it.is_support_real_time(true)
        }?.build())
        getTcpClient()?.sendRequestByType(MsgType.QUERY_SMALL_CLASS_TEAM_INFO_REQ, builder)
    }

    /**
     * 发送聊天消息
     */
    fun chat(builder: Chat.Builder, callback: SocketCallback? = null) {
        // Takes a ready builder, so the caller decides every field, and unlike the long overload
        // it accepts a callback.
        val chat = builder.build()
        val reqBuilder = RequestMessage.Builder().apply {
            this.chat(chat)
        }
        getTcpClient()?.sendRequestByType(MsgType.STUDENT_CHAT_REQ, reqBuilder, callback)
    }

    /**
     * 发送私聊消息
     */
    fun sendPrivateMsgReq(builder: RequestMessage.PrivateMsgReq.Builder, callback: SocketCallback? = null): String {
        val reqBuilder = RequestMessage.Builder().apply {
            this.private_msg_req(builder.build())
        }
        // Returns the string from sendRequestByType, or an empty string when there is no client.
        return getTcpClient()?.sendRequestByType(MsgType.PRIVATE_MSG_REQ, reqBuilder, callback)
                ?: ""
    }

    /**
     * 提交语音游戏答案
     */
    fun voiceGameAnswer(courseware_exercise_id: String, question_index: Int, words: List<VoiceHit>) {
        // The word hits are copied into the request as given, for one question of one exercise.
        val voiceGameAnswerReq = VoiceGameAnswerReq.Builder().also {
            it.courseware_exercise_id = courseware_exercise_id
            it.question_index = question_index
            it.words = words
        }
        val requestMessage = RequestMessage.Builder().also {
            it.voice_game_answer_req(voiceGameAnswerReq.build())
        }
        getTcpClient()?.sendRequestByType(MsgType.VOICE_GAME_ANSWER_REQ, requestMessage)
    }

    /**
     * 恢复语音游戏
     */
    fun voiceGameResume(courseware_exercise_id: String, question_index: Int) {
        // Asks for the state of a voice game question so it can resume.
        val checkVoiceGameReq = CheckVoiceGameReq.Builder().also {
            it.courseware_exercise_id = courseware_exercise_id
            it.question_index = question_index
        }
        val requestMessage = RequestMessage.Builder().also {
            it.check_voice_game_req(checkVoiceGameReq.build())
        }
        getTcpClient()?.sendRequestByType(MsgType.CHECK_VOICE_GAME_REQ, requestMessage)
    }

    fun submitContest(questionId: String?) {
        // Only the question id is sent.
        val requestMessage = RequestMessage.Builder().apply {
            this.submit_contest(
                    RequestMessage.ContestSubmit.Builder().apply {
                        question_id(questionId)
                    }.build()
            )
        }
        getTcpClient()?.sendRequestByType(MsgType.SUBMIT_CONTEST_REQ, requestMessage)
    }


    /**
     * 提交红包结果
     */
    fun submitStarRedGrabResult(
            questionId: String?,
            grabResult: Int,
            usedTime: Int,
            type: RedPacketType
    ) {
        val requestMessage = RequestMessage.Builder().also {
            // grabResult goes into the value field, and type is the red packet kind passed by the
            // caller.
            it.submit_red_packet_req(SubmitRedPacketReq.Builder().apply {
                question_id = questionId
                value = grabResult
                this.type = type
                used_time = usedTime
            }.build())
        }
        getTcpClient()?.sendRequestByType(MsgType.SUBMIT_RED_PACKET_REQ, requestMessage)
    }

    /**
     * 提交一起说结果
     */
    fun submitSpeakTogetherResult(speakTogetherId: String, reward_num: Int, callback: SocketCallback?) {
        // Id and reward count are copied as given, and the callback is handed to
        // sendRequestByType.
        val request = SmallClassSpokeTogetherStudentRewardReq.Builder()
                .also {
                    it.spoke_together_id = speakTogetherId
                    it.reward_num = reward_num
                }.build()

        val requestMessage = RequestMessage.Builder().also {
            it.small_class_spoke_together_student_reward_req(request)
        }
        getTcpClient()?.sendRequestByType(MsgType.SMALL_CLASS_SPOKE_TOGETHER_STUDENT_REWARD_REQ, requestMessage, callback)
    }


    /**
     * 提交vote结果
     */
    fun submitVote(questionId: String?,
                   voteType: VoteType?,
                   isRight: Boolean,
                   optionNames: List<String>?,
                   teacherId: String?,
                   voteSceneType: VoteSceneType?,
                   voiceSourceFrom: VoteSourceFrom?,
                   callback: SocketCallback
    ) {
        val request = RequestMessage.VoteSubmit.Builder().also {
            // question_id returns the same builder, so the apply block sets the other fields on
            // it. vote_source_from is set only when non-null, while the other nullable values are
            // passed through as given.
            it.question_id(questionId).apply {
                option_names(optionNames)
                is_right(isRight)
                teacher_id(teacherId)
                type(voteType)
                vote_scene_type(voteSceneType)
                if (voiceSourceFrom != null) {
                    vote_source_from(voiceSourceFrom)
                }
            }
        }.build()

        val requestMessage = RequestMessage.Builder().also {
            it.submit_vote(request)
        }
        getTcpClient()?.sendRequestByType(MsgType.SUBMIT_VOTE_REQ, requestMessage, callback)
    }

    /**
     * Returns true when a request of the same type was recorded less than interval ms ago. When
     * the switch android_msg_optimize is null or false, it returns false and records nothing.
     * Otherwise it stores the time on every call, so with interval 1000, calls at 0, 600, 1400 and
     * 2500 ms behave as follows: the first is sent, the second (600) and third (800 after the
     * update at 600) are dropped, and the fourth (1100) is sent.
     */
    private fun interceptReq(msgType: MsgType, interval: Int): Boolean {
        //增加灰度开关，打开后执行过滤拦截(1秒内重复请求)
        LiveCourseGlobalConfig.grayConfig.let {
            if (it.android_msg_optimize == null || false == it.android_msg_optimize) {
                return false
            }
        }
        var ret = false
        val currentTime = System.currentTimeMillis()
        if (mMultiReqMap.containsKey(msgType.value)) {
            val lastTime = mMultiReqMap.get(msgType.value)
            if (null != lastTime) {
                val timeDif = currentTime - lastTime
                if (timeDif < interval) {
                    LiveLog.d("interceptReq", "msgType=$msgType timeDif=$timeDif")
                    ret = true
                }
            }
        }
        // Recording the time even for blocked calls is what keeps steady repeats blocked, as in
        // the example above.
        mMultiReqMap.put(msgType.value, currentTime)
        return ret
    }

    /**
     * Shared path for many of the senders above. The callback defaults to null, and the call is
     * skipped when there is no client.
     */
    fun sendRequest(msgType: MsgType, builder: RequestMessage.Builder, callback: SocketCallback? = null) {
        getTcpClient()?.sendRequestByType(msgType, builder, callback)
    }


    fun joinRtcRoom(channelUserId: Int) {
        // Only positive channel user ids are sent; 0 or a negative value sends nothing.
        if (channelUserId > 0) {
            val joinRtcRoom = RequestMessage.JoinRtcRoom.Builder().channel_user_id(channelUserId).build()
            val builder = RequestMessage.Builder()
            builder.join_rtc_room(joinRtcRoom)
            getTcpClient()?.sendRequestByType(MsgType.JOIN_RTC_ROOM_REQ, builder)
        }
    }

    fun leaveRoom() {
        // Delegates to the client. Unlike exitRoom, it does not disconnect or destroy it.
        getTcpClient()?.leaveRoom()
    }

    fun getPhotoWallImageList(photo_wall_id: String) {
        val builder = RequestMessage.Builder()
        // The photo wall id is sent as given, without a callback.
        builder.small_class_photo_wall_group_image_list_req(SmallClassPhotoWallGroupImageListReq.Builder().apply {
            this.photo_wall_id = photo_wall_id
        }.build())
        getTcpClient()?.sendRequestByType(MsgType.SMALL_CLASS_PHOTO_WALL_GROUP_IMAGE_LIST_REQ, builder)
    }

    /**
     * 检查传奇卡
     */
    fun legendCardCheckReq() {
        val builder = RequestMessage.Builder()
        // The request has no fields and no callback.
        builder.legend_card_check_req(LegendCardCheckReq.Builder().build())
        sendRequest(MsgType.LEGEND_CARD_CHECK_REQ, builder, null)
    }

    fun reportUseContinueCard(cardCount: Int, question_id: String, answerList: MutableList<Answer>?) {
        val builder = RequestMessage.Builder()
        builder.student_use_card_req(StudentUseCardReq.Builder().apply {
            // card_type is fixed at 1. Answers are appended to the builder's list only when a list
            // is passed.
            this.card_type = 1
            this.use_count = cardCount
            this.question_id = question_id
            if (answerList != null) {
                this.answer_list.addAll(answerList)
            }
        }.build())
        sendRequest(MsgType.STUDENT_USE_CARD_REQ, builder)
    }

    fun gestureReport(questionId: String?, choice_result: Int?, submit_type: Int?) {
        val builder = RequestMessage.Builder()
        builder.interactive_gesture_submit_req(InteractiveGestureSubmitReq.Builder().apply {
            // Null arguments fall back to an empty question id, choice_result 1 and submit_type 2.
            this.question_id = questionId ?: ""
            this.choice_result = choice_result ?: 1
            this.submit_type = submit_type ?: 2
        }.build())
        getTcpClient()?.sendRequestByType(MsgType.INTERACTIVE_GESTURE_SUBMIT_REQ, builder)
    }

    /**
     * Like the other Unit properties, each read sends a courseware exercise status check.
     */
    val courseWareStatusReq: Unit
        get() {
            val builder = RequestMessage.Builder()
            builder.check_courseware_exercise_status_req(CheckCoursewareExerciseStatusReq.Builder().build())
            getTcpClient()?.sendRequestByType(MsgType.CHECK_COURSEWARE_EXERCISE_STATUS_REQ, builder)
        }


    fun signUpReportReq(next_lesson_segment_id: Int, next_sign_live_id: String, nextStart: Boolean) {
        val builder = RequestMessage.Builder()
        // All three values are copied as given, and the request is sent without a callback.
        builder.sign_up_report_req(SignUpReportReq.Builder().apply {
            this.lesson_segment_id = next_lesson_segment_id
            this.sign_live_id = next_sign_live_id
            this.start = nextStart
        }.build())
        sendRequest(MsgType.SIGN_UP_REPORT_REQ, builder)

    }

    fun signUpSignReq(lesson_segment_id: Int, callback: SocketCallback? = null) {
        val builder = RequestMessage.Builder()
        // Only the segment id is sent; the callback is optional.
        builder.sign_up_sign_req(SignUpSignReq.Builder().apply {
            this.lesson_segment_id = lesson_segment_id
        }.build())
        sendRequest(MsgType.SIGN_UP_SIGN_REQ, builder, callback)

    }

    fun signUpStakeRewardReq(stake_reward_id: String, lesson_segment_id: Int) {
        val builder = RequestMessage.Builder()
        // Both ids are sent without a callback.
        builder.sign_up_stake_reward_req(SignUpStakeRewardReq.Builder().apply {
            this.stake_reward_id = stake_reward_id
            this.lesson_segment_id = lesson_segment_id
        }.build())
        sendRequest(MsgType.SIGN_UP_STAKE_REWARD_REQ, builder)
    }

    fun smallClassStealthReq(stealth_status: Boolean, callBack: SocketCallback? = null) {
        // Drops the request when the status equals the last one sent: true then true sends once,
        // while true, false, true sends three times. The status is stored before sending, so it is
        // remembered even when no client exists and nothing goes out.
        if (mStealthStatus == stealth_status) {
            LiveLog.d("interceptReq", "smallClassStealthReq: stealth_status=$stealth_status")
            return
        }
        mStealthStatus = stealth_status
        val builder = RequestMessage.Builder().also {
            it.small_class_stealth_req(SmallClassStealthReq.Builder().also { stealth ->
                stealth.stealth_status = stealth_status
            }.build())
        }
        sendRequest(MsgType.SMALL_CLASS_STEALTH_REQ, builder, callBack)
    }

    fun spokeTogetherStudentFileReportReq(chat_id: Int, spoke_together_id: String, file_url: String, type: Int, callback: SocketCallback? = null) {
        val builder = RequestMessage.Builder()
        // The chat id, file URL and type are copied as given; the callback is optional.
        builder.spoke_together_student_file_report_req(SpokeTogetherStudentFileReportReq.Builder().also {
            it.chat_id(chat_id)
            it.spoke_together_id(spoke_together_id)
            it.file_url(file_url)
            it.type(type)
        }.build())
        sendRequest(MsgType.SPOKE_TOGETHER_STUDENT_FILE_REPORT_REQ, builder, callback)
    }

    fun spokeTogetherStudentRewardReq(spoke_together_id: String, reward_num: Int, callback: SocketCallback? = null) {
        val builder = RequestMessage.Builder()
        // Sends the speak-together reward under SPOKE_TOGETHER_STUDENT_REWARD_REQ, a different
        // type from submitSpeakTogetherResult.
        builder.spoke_together_student_reward_req(SpokeTogetherStudentRewardReq.Builder().also {
            it.spoke_together_id(spoke_together_id)
            it.reward_num(reward_num)
        }.build())
        sendRequest(MsgType.SPOKE_TOGETHER_STUDENT_REWARD_REQ, builder, callback)
    }


    fun checkClickerState(question_id: String, callback: SocketCallback?) {
        // Asks for vote atmosphere info for one question, and hands the callback to
        // sendRequestByType.
        val builder = RequestMessage.Builder().also {
            it.student_vote_atmosphere_info_req(StudentVoteAtmosphereInfoReq.Builder().also { req ->
                req.question_id = question_id
            }.build())
        }
        getTcpClient()?.sendRequestByType(MsgType.STUDENT_VOTE_ATMOSPHERE_INFO_REQ, builder, callback)
    }

    fun submitRedRainGrabResult(id: String?, red_count: Int, start_count: Int, callback: SocketCallback?) {
        val builder = RequestMessage.Builder().also {
            // The id is the red rain id, red_count becomes the envelope count and start_count the
            // star count.
            it.small_class_red_rain_submit_result_req(SmallClassRedRainSubmitResultReq.Builder().also { redRain ->
                redRain.red_rain_id = id
                redRain.red_envelope_count = red_count
                redRain.star_count = start_count
            }.build())
        }
        getTcpClient()?.sendRequestByType(MsgType.SMALL_CLASS_RED_RAIN_SUBMIT_RESULT_REQ, builder, callback)
    }

    fun sendGiftsReq(present_gift_id: String, gifts: MutableList<GiftDetail>, callback: SocketCallback? = null) {
        val builder = RequestMessage.Builder().also {
            // The gifts list is set on the request as given; the callback is optional.
            it.send_gifts_req(SendGiftsReq.Builder().apply {
                this.present_gift_id = present_gift_id
                this.gifts = gifts
            }.build())
        }
        sendRequest(MsgType.SEND_GIFTS_REQ, builder, callback)
    }

    fun giftsDataReq() {
        // The request has no fields and no callback.
        val builder = RequestMessage.Builder()
        builder.gifts_data_req(GiftsDataReq.Builder().build())
        sendRequest(MsgType.GIFTS_DATA_REQ, builder, null)
    }

}

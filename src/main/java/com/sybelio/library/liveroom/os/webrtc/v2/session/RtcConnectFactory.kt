/*
 * Decides whether the shared RTC engine should run, and starts or releases it through RtcFactory
 * to match. Callers register scenarios as connection records keyed by a session string and mark
 * TEAM or OPPONEN stream types. For a newly marked type it asks the server through
 * LiveSocketManager whether to enter the channel, and the reply sets that type's support flag
 * before checkOrControlRtc evaluates again. Join, leave, publish and subscribe events are passed
 * to smallClassStateReport, and join and leave also pass along the last recorded EventReason,
 * which each of them consumes and resets. A leave-channel P2P request is answered only after a
 * delay through a RtcLeaveChannelNotify message, which a join request or a new team request
 * cancels.
 */
package com.sybelio.library.liveroom.os.webrtc.v2.session

import com.squareup.wire.Message
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.message.MessageNotify
import com.sybelio.library.liveroom.kvo.observer.CourseNotifyObserver
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.MsgPackage
import com.sybelio.library.liveroom.os.notify.ControlRtcVideoStopNotify
import com.sybelio.library.liveroom.os.socket.SocketSessionSupport
import com.sybelio.library.liveroom.os.socket.kodec.EventReason
import com.sybelio.library.liveroom.os.socket.kodec.LiveStatus
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.RTCChannelInAndOutJudgmentRes
import com.sybelio.library.liveroom.os.socket.kodec.RequestPackage
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.webrtc.RtcLog
import com.sybelio.library.liveroom.os.webrtc.v2.RtcFactory
import com.sybelio.library.liveroom.support.permission.v2.LiveRoomPermissionsChecker

/**
 * Subscribes itself to RtcLeaveChannelNotify when constructed, and onDestroy unsubscribes it.
 */
class RtcConnectFactory : CourseNotifyObserver {

    /**
     * supportRtcConnect needs at least one entry here, so while no record exists the engine is
     * always released.
     */
    private val sessions: MutableMap<String, RtcConnectRecord> = mutableMapOf()

    /**
     * Set by join and cleared by leave, and only used for logging in checkOrControlRtc.
     */
    private var joinChannel: Boolean = false

    /**
     * Returns the backing map itself, so changes the caller makes also change what
     * supportStreamState sees.
     */
    fun getStreamStates(): MutableMap<RtcStreamType, RtcStreamState> {
        return streamStates
    }

    /**
     * Presence of a key means the type is tracked, and createOrResume uses that to tell a new
     * request from a repeated one. A tracked type only counts toward running RTC while its support
     * flag is true.
     */
    private val streamStates: MutableMap<RtcStreamType, RtcStreamState> = mutableMapOf()

    /**
     * Set to the current time by resetLeaveChannelNotify and by a leave P2P request, and stamped
     * into the delayed RtcLeaveChannelData.
     */
    var joinToken: Long = -1L
    /**
     * Written by disable, userLeave and the quick model toggles, then read and reset to DEFAULT by
     * join or leave.
     */
    var lastReason: EventReason = EventReason.EVENT_REASON_DEFAULT

    //小班push/pull 状态管理
    var smallClassStateReport: RtcConnectStateReport? = RtcConnectStateReport()
    /**
     * A value of -1 means no team check is pending. createOrResume sets it, and
     * clearTeamCheckToken resets it.
     */
    var checkTime: Long = 0
    var prevTime: Long = 0

    /**
     * Sets both timestamps to -1, replacing the 0 initializers, so the first repeated TEAM request
     * goes down the timing path.
     */
    init {
        CourseMessageDispatch.withNotify().subscribe(this, RtcLeaveChannelNotify::class.java)
        checkTime = -1
        prevTime = -1
    }


    /**
     * Returns true only when it has just called startRtc. If RTC is supported and already running
     * on the current channel, nothing changes and it returns false. If RTC is supported but the
     * engine is stopped or on another channel, the engine is started or restarted. If RTC is not
     * supported, the engine is released.
     */
    private fun checkOrControlRtc(): Boolean {
        val channel = LiveCourseGlobalConfig.LIVE_INFO.channelId
        if (supportRtcConnect()) {
            RtcLog.d("应该是需要启动RTC ====")
            if (RtcFactory.getRtc()?.isRunning() == true && RtcFactory.getRtc()
                    ?.isChannelRunning(channel) == true
            ) {
                RtcLog.d("RTC本来是启动的 ====")
                return false
            }
            if (RtcFactory.getRtc()?.isRunning() == true && RtcFactory.getRtc()
                    ?.isChannelRunning(channel) != true
            ) {
                RtcLog.d("RTC 频道变化，需要重启RTC ====")
            }
            RtcFactory.startRtc()
            return true
        } else {
            if (joinChannel) {
                RtcLog.d("应该是需要关闭RTC ====")
            }
            // Read before releaseRtc so the stop notification goes out only when an engine was
            // running beforehand.
            val rtcStart = RtcFactory.getRtc()?.isRunning() ?: false
            RtcFactory.releaseRtc()
            if (rtcStart) {//停止RTC成功之后需要修改UI
                RtcLog.d("需要更新UI ====")
                CourseMessageDispatch.withNotify()
                    .sendAsyncEmptyMessage(ControlRtcVideoStopNotify::class.java)
            }
            return false
        }
    }

    /**
     * Skips the isSupportRtcCtrl check when stopping: TEAM state is dropped and RTC evaluated
     * again. Starting delegates to checkTeam, which does check it.
     */
    fun switchTeamRtc(start: Boolean) {
        val steamType = RtcStreamType.TEAM
        if (!start) {
            streamStates.remove(steamType)
            checkOrControlRtc()

        } else {
            checkTeam(true)
        }
    }

    /**
     * A type with no entry gets a fresh state and always sends a judgment request. A repeated TEAM
     * call while checkTime is set only evaluates RTC again, without a request. A repeated OPPONEN
     * call sends a request again.
     */
    private fun createOrResume(steamType: RtcStreamType) {
        //没有记录，说明这个是新的业务类型
        if (streamStates[steamType] == null) {
            streamStates[steamType] = RtcStreamState(steamType)
            RtcLog.d("新增监听状态: ${steamType.name}")
        } else {
            //小队重复调用时只检测RTC状态，不再发起请求
            if (steamType == RtcStreamType.TEAM) {
                if (checkTime != -1L) {
                    this.checkOrControlRtc()
                    return
                }
                val currentTime = System.currentTimeMillis()
                checkTime = currentTime
                if (currentTime - prevTime < 500) {
                    this.checkOrControlRtc()
                    return
                }
                prevTime = currentTime
            }
        }


        // Camera authorization is sent with the request.
        val isAuthedCamera: Boolean = LiveRoomPermissionsChecker.getMediaDevicePermissions().authedCamera
        val rtcType: Int
        // TEAM maps to rtcType 1 and OPPONEN to 2. Any other type returns without a request, but
        // its state entry stays registered.
        when (steamType) {
            RtcStreamType.TEAM -> {
                rtcType = 1
            }
            RtcStreamType.OPPONEN -> {
                rtcType = 2
            }
            else -> return
        }
        // Only a team request cancels a queued leave response and refreshes joinToken.
        if (rtcType == 1) {
            resetLeaveChannelNotify()
        }
        LiveSocketManager.rtcChannelInAndOutJudgment(
            isAuthedCamera,
            rtcType,
            object : LiveSocketManager.SocketCallback {
                override fun onRequestReady(requestPackage: RequestPackage?) {
                }

                override fun onResponse(
                    msgType: MsgType?,
                    response: Message<*, *>?,
                    msgPackage: MsgPackage?
                ) {
                    // A null or differently typed response is ignored: no state changes and RTC is
                    // not evaluated again.
                    val rtcChannelInAndoutjudgmentRes: RTCChannelInAndOutJudgmentRes? =
                        response as? RTCChannelInAndOutJudgmentRes
                    if (null != rtcChannelInAndoutjudgmentRes) {
                        val streamState: RtcStreamType
                        val op_type = rtcChannelInAndoutjudgmentRes.op_type
                        // op_type 1 gives TEAM and 2 gives OPPONEN. Any other value gives NONE,
                        // which enable and disable ignore, though checkOrControlRtc still runs.
                        when (op_type) {
                            1 -> {
                                streamState = RtcStreamType.TEAM
                            }
                            2 -> {
                                streamState = RtcStreamType.OPPONEN
                            }
                            else -> {
                                streamState = RtcStreamType.NONE
                            }
                        }
                        // enable and disable only touch existing entries. If the type was removed
                        // while the request was in flight, for example by checkOpponen(false), the
                        // reply leaves the state unchanged.
                        if (rtcChannelInAndoutjudgmentRes.is_enter_channel) {
                            enable(streamState)
                        } else {
                            disable(streamState)
                        }
                        checkOrControlRtc()
                    }
                }

            })
    }


    /**
     * Also records NOMAL_LEAVE, so the next leave() passes that reason to the report.
     */
    private fun disable(streamState: RtcStreamType) {
        if (streamState == RtcStreamType.NONE) {
            return
        }
        streamStates[streamState]?.support = false
        RtcLog.d("设置状态: ${streamState.name}  ==> false")
        lastReason = EventReason.EVENT_REASON_NOMAL_LEAVE
    }

    private fun enable(streamState: RtcStreamType) {
        if (streamState == RtcStreamType.NONE) {
            return
        }
        streamStates[streamState]?.support = true
        RtcLog.d("设置状态: ${streamState.name}  ==> true")
    }

    /**
     * Applies an enter or leave verdict supplied by the caller in the same way as a judgment
     * response, then evaluates RTC again.
     */
    private fun notifyStreamState(streamState: RtcStreamType, is_enter_channel: Boolean) {
        if (is_enter_channel) {
            enable(streamState)
        } else {
            disable(streamState)
        }
        checkOrControlRtc()
    }

    /**
     * A new token plus removal of queued RtcLeaveChannelNotify messages means a delayed leave
     * response from rtcChannelP2p is never sent.
     */
    private fun resetLeaveChannelNotify() {
        joinToken = System.currentTimeMillis()
        CourseMessageDispatch.withNotify().removeMessages(RtcLeaveChannelNotify::class.java)
    }

    /**
     * Checks run in order and the first failure returns false. Passing needs at least one session,
     * at least one supported stream type, a complete channel id and RTC data, a status that is
     * neither STOP nor NOT_START, and no limit stream mode. Any other status passes, and START
     * only adds a log line.
     */
    private fun supportRtcConnect(): Boolean {
        var support: Boolean = false
        if (sessions.isEmpty()) {
            RtcLog.d("支持的业务场景为空 ====")
            return support
        }

        if (!supportStreamState()) {
            RtcLog.d("不支持小队也不支持对手流查看 ====")
            return support
        }
        val liveInfo = LiveCourseGlobalConfig.LIVE_INFO
        if (!liveInfo.checkChannelId()) {
            RtcLog.d("频道数据不完整，无法拉流 ====")
            return support
        }
        if (!liveInfo.checkRtc()) {
            RtcLog.d("RTC数据不完整，无法拉流 ====")
            return support
        }
        if (LiveStatus.LIVE_STATUS_STOP == liveInfo.liveStatus) {
            RtcLog.d("老师下课了，不用推拉流 ====")
            return support
        }
        if (LiveStatus.LIVE_STATUS_NOT_START == liveInfo.liveStatus) {
            RtcLog.d("老师未上课，不用推拉流 ====")
            return support
        }

        if (LiveCourseGlobalConfig.streamMode.isLimitStreamMode()) {
            RtcLog.d("流畅模式，不需要推拉流 ====")
            return support
        }
        support = true
        if (LiveStatus.LIVE_STATUS_START == liveInfo.liveStatus) {
            RtcLog.d("上课中，可以推拉流 ====")
        }
        return support
    }

    private fun supportStreamState(): Boolean {
        // Builds a filtered map only to test it for emptiness, so the result is true when any
        // tracked type is supported.
        val supportStreamStates = streamStates.filter {
            it.value.support
        }
        return supportStreamStates.isNotEmpty()
    }

    /**
     * With RTC control off, the engine depends only on live info: it starts when RTC data and
     * channel id are valid and the status is START, and is released otherwise. With control on,
     * the full evaluation runs.
     */
    fun checkChannel() {
        if (!LiveCourseGlobalConfig.isSupportRtcCtrl) {
            val liveInfo = LiveCourseGlobalConfig.LIVE_INFO
            if (liveInfo.checkRtc() && liveInfo.checkChannelId()
                && LiveStatus.LIVE_STATUS_START == liveInfo.liveStatus
            ) {
                RtcFactory.startRtc()
            } else {
                RtcFactory.releaseRtc()
            }
        } else {
            RtcLog.d("RTC 检测！！！")
            checkOrControlRtc()
        }
    }

    /**
     * Does nothing when RTC control is off. Entering PK registers OPPONEN and asks the server, and
     * leaving drops it and evaluates again.
     */
    fun checkOpponen(opponen: Boolean) {
        if (!LiveCourseGlobalConfig.isSupportRtcCtrl) {
            return
        }
        RtcLog.d("PK状态变化: $opponen")
        val steamType = RtcStreamType.OPPONEN
        if (opponen) {
            createOrResume(steamType)
        } else {
            streamStates.remove(steamType)
            RtcLog.d("移除监听状态: ${steamType.name}")
            checkOrControlRtc()
        }
    }

    /**
     * With control off, unlike checkChannel, nothing happens when the RTC data or channel id is
     * invalid. Release happens only when both are valid and the status is not START.
     */
    fun checkTeam(team: Boolean) {
        if (!LiveCourseGlobalConfig.isSupportRtcCtrl) {
            val liveInfo = LiveCourseGlobalConfig.LIVE_INFO
            if (liveInfo.checkRtc()) {
                if (liveInfo.checkChannelId()) {
                    if (LiveStatus.LIVE_STATUS_START == liveInfo.liveStatus) {
                        RtcFactory.startRtc()
                    } else {
                        RtcFactory.releaseRtc()
                    }
                }
            }
        } else {
            RtcLog.d("小队状态变化: $team")
            val steamType = RtcStreamType.TEAM
            if (team) {
                createOrResume(steamType)
            } else {
                streamStates.remove(steamType)
                RtcLog.d("移除监听状态: ${steamType.name}")
                checkOrControlRtc()
            }
        }
    }

    /**
     * Lets the next repeated TEAM createOrResume take the timing path instead of only evaluating
     * RTC.
     */
    fun clearTeamCheckToken() {
        checkTime = -1
    }

    /**
     * Returns the stored record for the key or creates and stores one. It returns null when RTC
     * control is off, so callers must handle null.
     */
    fun createConnectRecord(sessionKey: String): RtcConnectRecord? {
        if (!LiveCourseGlobalConfig.isSupportRtcCtrl) {
            return null
        }
        var rtcConnectRecord = sessions[sessionKey]
        if (rtcConnectRecord != null) {
            RtcLog.d("复用连接记录: ${rtcConnectRecord.hashCode()}")
            return rtcConnectRecord
        } else {
            rtcConnectRecord = RtcConnectRecord(sessionKey).apply {
                sessions[sessionKey] = this
                RtcLog.d("新增连接记录: ${this.hashCode()}")
            }
            return rtcConnectRecord
        }
    }

    fun flow(flow: Long) {
        if (!LiveCourseGlobalConfig.isSupportRtcCtrl) {
            return
        }
        smallClassStateReport?.flow(flow)
    }

    /**
     * Runs once the delay from rtcChannelP2p has passed without a cancellation. It sends the
     * deferred reply stored in the data, and needs both the data and its msgPackage to be
     * non-null.
     */
    override fun handleMessage(
        tag: Class<out MessageNotify>?,
        argument: Any?,
        data: MessageData<Class<out MessageNotify>>?
    ) {
        if (tag == RtcLeaveChannelNotify::class.java) {
            RtcLog.d("RtcLeaveChannelNotify exec")
            val rtcLeaveChannelData = argument as? RtcLeaveChannelData
            val msgPackage = rtcLeaveChannelData?.msgPackage
            if (null != rtcLeaveChannelData && null != msgPackage) {
                SocketSessionSupport.default.sendResponse(
                    msgPackage,
                    rtcLeaveChannelData.responseType,
                    rtcLeaveChannelData.message
                )
            }
        }
    }

    /**
     * The reason is passed on only when it is QUIT_QUICK_MODEL_JOIN, otherwise null, and
     * lastReason is reset either way. Example: leaveQuickModel then join gives
     * join(QUIT_QUICK_MODEL_JOIN), and a second join gives join(null).
     */
    fun join() {
        if (!LiveCourseGlobalConfig.isSupportRtcCtrl) {
            return
        }
        val quickModelJoin: Boolean = (lastReason == EventReason.EVENT_REASON_QUIT_QUICK_MODEL_JOIN)
        val reason = lastReason
        RtcLog.d("join reason:${reason?.name}")
        lastReason = EventReason.EVENT_REASON_DEFAULT
        smallClassStateReport?.join(
            if (quickModelJoin) {
                reason
            } else {
                null
            }
        )
        joinChannel = true
    }

    /**
     * Records OPEN_QUICK_MODEL_LEAVE for the next leave(), then evaluates again, and that
     * evaluation reads the stream mode from global config.
     */
    fun joinQuickModel() {
        if (!LiveCourseGlobalConfig.isSupportRtcCtrl) {
            return
        }
        lastReason = EventReason.EVENT_REASON_OPEN_QUICK_MODEL_LEAVE
        checkOrControlRtc()
    }

    /**
     * Only NOMAL_LEAVE, OPEN_QUICK_MODEL_LEAVE and USER_LEAVE are passed to the report, and any
     * other reason becomes null. lastReason is reset either way.
     */
    fun leave() {
        if (!LiveCourseGlobalConfig.isSupportRtcCtrl) {
            return
        }
        val noMalLeave =
            (lastReason == EventReason.EVENT_REASON_NOMAL_LEAVE
                    || lastReason == EventReason.EVENT_REASON_OPEN_QUICK_MODEL_LEAVE
                    || lastReason == EventReason.EVENT_REASON_USER_LEAVE)
        val reason = lastReason
        RtcLog.d("leave reason:${reason?.name}")
        lastReason = EventReason.EVENT_REASON_DEFAULT
        smallClassStateReport?.leave(
            if (noMalLeave) {
                reason
            } else {
                null
            }
        )
        joinChannel = false
    }

    fun leaveQuickModel() {
        if (!LiveCourseGlobalConfig.isSupportRtcCtrl) {
            return
        }
        lastReason = EventReason.EVENT_REASON_QUIT_QUICK_MODEL_JOIN
        checkOrControlRtc()
    }

    fun notifyOpponenStreamState(is_enter_channel: Boolean) {
        if (!LiveCourseGlobalConfig.isSupportRtcCtrl) {
            return
        }
        notifyStreamState(
            streamState = RtcStreamType.OPPONEN,
            is_enter_channel
        )
    }

    fun notifyTeamStreamState(is_enter_channel: Boolean) {
        if (!LiveCourseGlobalConfig.isSupportRtcCtrl) {
            return
        }
        notifyStreamState(
            streamState = RtcStreamType.TEAM,
            is_enter_channel
        )
    }

    /**
     * Clears sessions and stream states, so any later evaluation releases RTC. Nulling the report
     * turns later forwarding calls into no-ops. It does not release the engine directly.
     */
    fun onDestroy() {
        RtcLog.d("清理连接记录~")
        streamStates.clear()
        sessions.clear()
        smallClassStateReport?.onDestroy()
        smallClassStateReport = null
        resetLeaveChannelNotify()
        CourseMessageDispatch.withNotifyIfNotNull().unsubscribe(this)
    }

    fun publish() {
        if (!LiveCourseGlobalConfig.isSupportRtcCtrl) {
            return
        }
        smallClassStateReport?.publish()
    }

    /**
     * A null record is allowed and only skips the removal. It always records USER_LEAVE for the
     * next leave() and evaluates again, so removing the last session releases RTC.
     */
    fun releaseConnect(rtcConnectRecord: RtcConnectRecord?) {
        if (!LiveCourseGlobalConfig.isSupportRtcCtrl) {
            return
        }
        if (rtcConnectRecord != null) {
            sessions.remove(rtcConnectRecord.sessionKey)
        }
        userLeave()
        RtcLog.d("移除连接记录: ${rtcConnectRecord?.hashCode() ?: 0}")
        checkOrControlRtc()
    }

    /**
     * Branches on msgPackage.responseType, while the responseType parameter is only echoed in the
     * reply. A join cancels any queued leave reply, connects and answers at once. A leave defers
     * its reply by rtcLeaveChannelDelay. Other types are ignored.
     */
    fun rtcChannelP2p(
        msgPackage: MsgPackage,
        responseType: MsgType?,
        message: Message<*, *>?
    ) {
        when (msgPackage.responseType) {
            MsgType.RTC_JOIN_CHANNEL_P2P -> {
                RtcLog.d("RTC_JOIN_CHANNEL_P2P remove RtcLeaveChannelNotify")
                resetLeaveChannelNotify()
                RtcFactory.connect()
                SocketSessionSupport.default.sendResponse(msgPackage, responseType, message)
            }
            MsgType.RTC_LEAVE_CHANNEL_P2P -> {
                // The token is stamped into the queued data, and a later resetLeaveChannelNotify
                // replaces it and removes the message.
                joinToken = System.currentTimeMillis()
                val liveInfo = LiveCourseGlobalConfig.LIVE_INFO
                RtcLog.d("RTC_LEAVE_CHANNEL_P2P  RtcLeaveChannelNotify delay:${liveInfo.rtcLeaveChannelDelay}")
                CourseMessageDispatch.withNotify().sendMessageDelayed(
                    RtcLeaveChannelNotify::class.java,
                    RtcLeaveChannelData().apply {
                        this.token = joinToken
                        this.msgPackage = msgPackage
                        this.responseType = responseType
                        this.message = message
                    },
                    liveInfo.rtcLeaveChannelDelay
                )
            }
            else -> {}
        }
    }

    /**
     * Passes the flow value to the report only when RTC control is on, like publish and
     * unsubscribe.
     */
    fun subscribe(flow: Long) {
        if (!LiveCourseGlobalConfig.isSupportRtcCtrl) {
            return
        }
        smallClassStateReport?.subscribe(flow)
    }

    fun unpublish() {
        if (!LiveCourseGlobalConfig.isSupportRtcCtrl) {
            return
        }
        smallClassStateReport?.unpublish()
    }

    fun unsubscribe(flow: Long) {
        if (!LiveCourseGlobalConfig.isSupportRtcCtrl) {
            return
        }
        smallClassStateReport?.unsubscribe(flow)
    }

    /**
     * Not gated by isSupportRtcCtrl, so the reason is recorded even when control is off.
     */
    fun userLeave() {
        lastReason = EventReason.EVENT_REASON_USER_LEAVE
    }

    companion object {

        /**
         * Session keys callers pass to createConnectRecord, and reusing a key returns the same
         * record.
         */
        const val SESSION_VOICE_GAME = "SESSION_VOICE_GAME"

        const val SESIION_SMALL_CLASS = "SESIION_SMALL_CLASS"

        const val SESIION_SMALL_CLASS_VIDEO_PK = "SESIION_SMALL_CLASS_VIDEO_PK"
    }
}

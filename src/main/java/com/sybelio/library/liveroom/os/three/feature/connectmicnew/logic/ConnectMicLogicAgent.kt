/*
 * Drives the student side of the live-room "connect mic" feature: it turns socket messages and app
 * events into changes to the ConnectMicModel, the ConnectMicView and the RTC unit. Server messages
 * (open, hands up or down, selected or kicked, ranking, start, voice control, end, exit, reconnect
 * check) arrive in the MsgType handleMessage, and each case updates the model first and then
 * drives the view and webrtcLogicUnit. stageOn and stageOff move playback between the preview
 * player and RTC. After an exit broadcast, a Handler dismisses the feature view after a delay, and
 * dismissFeatureView cancels that pending dismissal.
 */
package com.sybelio.library.liveroom.os.three.feature.connectmicnew.logic

import android.os.Handler

import com.squareup.wire.Message
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.observer.CourseEventObserver
import com.sybelio.library.liveroom.kvo.observer.CourseMsgObserver
import com.sybelio.library.liveroom.manager.feature.CourseFeatureManager
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.ChannelUserInfo
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.webrtc.v2.RtcFactory
import com.sybelio.library.liveroom.os.feature.model.ConnectMicModel
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeatureAgent
import com.sybelio.library.liveroom.os.player.MediaPlayerLogSupport
import com.sybelio.library.liveroom.os.socket.SocketSessionSupport
import com.sybelio.library.liveroom.os.socket.kodec.McmControlVoiceP2P
import com.sybelio.library.liveroom.os.socket.kodec.McmExitBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.McmNoFinishCheckRes
import com.sybelio.library.liveroom.os.socket.kodec.McmOpenBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.McmOperationStatus
import com.sybelio.library.liveroom.os.socket.kodec.McmRankingChangeP2P
import com.sybelio.library.liveroom.os.socket.kodec.McmReportEquipmentPermissionsRes
import com.sybelio.library.liveroom.os.socket.kodec.McmSelectNotHandsUpStudentP2P
import com.sybelio.library.liveroom.os.socket.kodec.McmSelectOrKickStudentP2P
import com.sybelio.library.liveroom.os.socket.kodec.McmStudentNetworkRefreshBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.McmStudentReportNetworkReq
import com.sybelio.library.liveroom.os.socket.kodec.McmStudentReportNetworkRes
import com.sybelio.library.liveroom.os.socket.kodec.McmTotalRefreshBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.RequestMessage
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage
import com.sybelio.library.liveroom.os.socket.kodec.SelectOrKickType
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.three.feature.connectmicnew.ConnectMicFeature
import com.sybelio.library.liveroom.os.three.feature.connectmicnew.view.ConnectMicView
import com.sybelio.library.liveroom.os.three.feature.preview.PreviewFeature

/**
 * Gets connect-mic socket messages through CourseMsgObserver and app events through
 * CourseEventObserver; the model and feature come from AbstractLogicFeatureAgent and may be null,
 * so every access is null-safe.
 */
class ConnectMicLogicAgent(feature: ConnectMicFeature?) :
    AbstractLogicFeatureAgent<ConnectMicFeature, ConnectMicModel>(feature), CourseMsgObserver<MsgType>,
    CourseEventObserver {

    /**
     * Created only on the first MCM_EXIT_BROADCAST to post the delayed dismissal;
     * dismissFeatureView clears it and sets it back to null.
     */
    private var mHandler: Handler? = null

    /**
     * Last network status sent to the server: -1 until the first report, then 0 (stuck) or 1, so a
     * status is sent only when it changes.
     */
    var mNetworkStatus = -1

    /**
     * The RTC helper is given this agent, and onDestroy tears it down after the base class.
     */
    val webrtcLogicUnit = ConnectMicRtcLogicUnit(this)

    init {
        // Subscribing in init means messages can arrive as soon as the agent is built, before any
        // view exists; handlers that need the view create it through loadMainView.
        CourseMessageDispatch.withMsg().subscribe(
            this,
            MsgType.MCM_OPEN_BROADCAST,
            MsgType.MCM_REPORT_EQUIPMENT_PERMISSIONS_RES,
            MsgType.MCM_HANDS_UP_RES,
            MsgType.MCM_HANDS_DOWN_RES,
            MsgType.MCM_TOTAL_REFRESH_BROADCAST,
            MsgType.MCM_STUDENT_NETWORK_REFRESH_BROADCAST,
            MsgType.MCM_SELECT_OR_KICK_STUDENT_P2P,
            MsgType.MCM_START_CONNECT_P2P,
            MsgType.MCM_CONTROL_VOICE_P2P,
            MsgType.MCM_JOIN_AGORA_FAIL_RES,
            MsgType.MCM_END_CONNECT_P2P,
            MsgType.MCM_EXIT_BROADCAST,
            MsgType.MCM_NO_FINISH_CHECK_RES,
            MsgType.MCM_RANKING_CHANGE_P2P,
            MsgType.USER_LIST_CHANGE_BROADCAST,
            MsgType.MCM_SELECT_NOT_HANDS_UP_STUDENT_P2P
        )
        // ACTIVITY_ENTER_BACKGROUND：进入后台事件
        CourseMessageDispatch.withEvent().subscribe(this, CourseMessageEvent.ACTIVITY_ENTER_BACKGROUND)
    }

    /**
     * Reuses the registered main view if it is a ConnectMicView; otherwise it builds one and
     * registers it with addMainView. Handlers calling this can create the view, while those using
     * findMainView only act on a view that already exists.
     */
    fun loadMainView(): ConnectMicView = findMainView() as? ConnectMicView ?: ConnectMicView(feature).apply {
        addMainView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        webrtcLogicUnit.onDestroy()
    }

    /**
     * Every message is cast with as?, so a payload of the wrong type becomes null and its fields
     * fall back to null, 0 or false through the elvis and safe-call chains.
     */
    override fun handleMessage(msgType: MsgType?, msg: Message<*, *>?, data: MessageData<MsgType>?) {
        when (msgType) {
            MsgType.MCM_OPEN_BROADCAST -> {
                LiveLog.i("KVO::ConnectMicLogicAgent", "MCM_OPEN_BROADCAST Handler")
                val openData = msg as? McmOpenBroadcast
                // A new open broadcast during an ongoing session closes the current view and
                // resets the model before the new ids are written.
                if (LiveCourseGlobalConfig.isConnectingMic) {
                    feature?.dismissFeatureView()
                    model?.onReset()
                }
                // Copies the session ids from the broadcast into the model; the global
                // new_channel_teacher_id changes only when the new teacher_id is non-null.
                model?.let {
                    it.connect_id = openData?.connect_id
                    it.mcm_type = openData?.mcm_type
                    it.teacher_id = openData?.teacher_id
                    it.teacher_id?.let {
                        LiveCourseGlobalConfig.LIVE_INFO.new_channel_teacher_id = it
                    }
                }
                // When RtcFactory has a video model for the teacher id, its channel user info is
                // replaced with one whose user_id, nickname and avatar_url all hold teacher_id, or
                // an empty string if it is null.
                RtcFactory.getVideoModel(model?.teacher_id)?.apply {
                    // 保存变换channel 用户信息
                    val changeChannelUserInfo = ChannelUserInfo()
                    changeChannelUserInfo.user_id = model?.teacher_id ?: ""
                    changeChannelUserInfo.nickname = model?.teacher_id ?: ""
                    changeChannelUserInfo.avatar_url = model?.teacher_id ?: ""
                    updateChannelUserInfo(changeChannelUserInfo)
                }

                // The hand-raise button appears only after the permission check reports true; on
                // false the view stays as it is.
                loadMainView().let { connectMicView ->
                    connectMicView.checkPermissionView {
                        if (it) {
                            connectMicView.showHandView()
                        }
                    }
                }
            }
            MsgType.MCM_REPORT_EQUIPMENT_PERMISSIONS_RES -> {
                LiveLog.i("KVO::ConnectMicLogicAgent", "MCM_REPORT_EQUIPMENT_PERMISSIONS_RES Handler")
                val ack = msg as? McmReportEquipmentPermissionsRes
            }
            MsgType.MCM_TOTAL_REFRESH_BROADCAST -> {
                LiveLog.i("KVO::ConnectMicLogicAgent", "MCM_TOTAL_REFRESH_BROADCAST Handler")
                val refreshData = msg as? McmTotalRefreshBroadcast
                // A missing count is stored as 0.
                model?.hands_up_nums = refreshData?.hands_up_nums ?: 0
                // The count is stored even without a view; returning here leaves handleMessage, so
                // the total is redrawn only when a ConnectMicView is already registered.
                val totalView = findMainView().let {
                    it as? ConnectMicView
                } ?: return
                totalView.refreshTotalView()
            }
            MsgType.MCM_HANDS_UP_RES -> {
                LiveLog.i("KVO::ConnectMicLogicAgent", "MCM_HANDS_UP_RES Handler")
                // This check returns only for a model that is present and invalid; with a null
                // model, the safe calls below do nothing but the view is still loaded.
                if (model?.isValid() == false) return
                model?.handsUp()
                loadMainView().showHandWaitSelect()
            }
            MsgType.MCM_HANDS_DOWN_RES -> {
                LiveLog.i("KVO::ConnectMicLogicAgent", "MCM_HANDS_DOWN_RES Handler")
                if (model?.isValid() == false) return
                model?.handDown()
                webrtcLogicUnit.stopRtcLogic()
                loadMainView().showHandView()
            }
            MsgType.MCM_SELECT_NOT_HANDS_UP_STUDENT_P2P -> {
                LiveLog.i("KVO::ConnectMicLogicAgent", "MCM_SELECT_NOT_HANDS_UP_STUDENT_P2P Handler")
                // Ignored when the student has already raised a hand; this path selects a student
                // who did not, and raises the hand for them only after the audio permission check
                // passes.
                if (model?.isHandsUp() == true) return
                val selectNotHandsUpBroadcas = msg as? McmSelectNotHandsUpStudentP2P
                model?.operation_type = SelectOrKickType.TEACHER_SELECT
                model?.selected_ranking = selectNotHandsUpBroadcas?.selected_ranking ?: 0
                loadMainView().let { waitingView ->
                    waitingView.checkNotHandsAudioPermissionView {
                        if (it) {
                            model?.handsUp()
                            webrtcLogicUnit.reStartRtc()
                            waitingView.shoWaitingQueueView(model?.selected_ranking ?: 0)
                        }
                    }
                }
            }
            MsgType.MCM_SELECT_OR_KICK_STUDENT_P2P -> {
                LiveLog.i("KVO::ConnectMicLogicAgent", "MCM_SELECT_OR_KICK_STUDENT_P2P Handler")
                // The reverse guard of the previous case: it runs only when the model is null or
                // the hand is up.
                if (model?.isHandsUp() == false) return
                val selectData = msg as? McmSelectOrKickStudentP2P
                model?.operation_type = selectData?.operation_type
                model?.selected_ranking = selectData?.selected_ranking ?: 0
                loadMainView().let {
                    // isSelected is read after operation_type is set from the message, so the
                    // outcome follows the new operation: queue and start RTC, or release the RTC
                    // view, go back to waiting and stop RTC.
                    if (model?.isSelected() == true) {
                        it.shoWaitingQueueView(model?.selected_ranking ?: 0)
                        webrtcLogicUnit.startRtcLogic()
                    } else {
                        it.releaseMyRtcView()
                        it.showHandWaitSelect()
                        webrtcLogicUnit.stopRtcLogic()
                        // Posts event 5001 with the cancellation text for whatever listens for it.
                        CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "排位已取消")
                    }
                }
            }
            MsgType.MCM_RANKING_CHANGE_P2P -> {
                LiveLog.i("KVO::ConnectMicLogicAgent", "MCM_RANKING_CHANGE_P2P Handler")
                val changeData = msg as? McmRankingChangeP2P
                // The ranking is saved first in every case. Both returns below leave
                // handleMessage, because let is inline, so startRtcLogic runs only for a selected
                // student who is not yet on stage.
                model?.selected_ranking = changeData?.selected_ranking ?: 0
                loadMainView().let {
                    if (!(model?.isSelected() == true)) {
                        return
                    }
                    if (model?.isOnStage() == true) {
                        return
                    }

                    it.shoWaitingQueueView(model?.selected_ranking ?: 0)
                }
                webrtcLogicUnit.startRtcLogic()
            }
            MsgType.MCM_START_CONNECT_P2P -> {
                LiveLog.i("KVO::ConnectMicLogicAgent", "MCM_START_CONNECT_P2P Handler")
                LiveRoomSdkStatisticsManager.onEventInfo("receive_connect_p2p")
                // Only after audio permission is granted does this show the connecting view, go on
                // stage, restart RTC, unmute the user and post event 60147, in that order.
                loadMainView().let { waitingView ->
                    waitingView.checkAudioPermissionView {
                        if (it) {
                            waitingView.showConnectingView()
                            stageOn()
                            webrtcLogicUnit.reStartRtc()
                            webrtcLogicUnit.onControlUserAudio(true)//开启建连必然是可以说话的
                            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.LOCAL_LIVE_STATUS_CHANGE_BROADCAST)
                        }
                    }
                }

            }
            MsgType.MCM_CONTROL_VOICE_P2P -> {
                LiveLog.i("KVO::ConnectMicLogicAgent", "MCM_CONTROL_VOICE_P2P Handler")
                val action = msg as? McmControlVoiceP2P
                // An operation_type of 1 turns the user's audio on; any other value, or a null
                // payload, turns it off.
                webrtcLogicUnit.onControlUserAudio(action?.operation_type == 1)
            }
            MsgType.MCM_STUDENT_NETWORK_REFRESH_BROADCAST -> {
                LiveLog.i("KVO::ConnectMicLogicAgent", "MCM_STUDENT_NETWORK_REFRESH_BROADCAST Handler")
                val refreshData = msg as? McmStudentNetworkRefreshBroadcast
                // Returns when the broadcast does not list this user's id; a null id list counts
                // as not listed.
                if (!(refreshData?.user_ids?.contains(LiveCourseGlobalConfig.COURSE_DATA.userId) ?: false)) {
                    return
                }
                // Reported as 0 while the preview player is stuck and 1 otherwise.
                val network_status = if (MediaPlayerLogSupport.isStuck()) {
                    0
                } else {
                    1
                }
                LiveLog.d("mcmnet ", "recevie broadcast network_status=$network_status")
                // Example: starting from -1, the first broadcast with status 1 sends a report; a
                // second broadcast with 1 sends nothing; a later 0 sends again.
                if (mNetworkStatus != network_status) {
                    mNetworkStatus = network_status
                    LiveLog.d("mcmnet ", "sendRequest network_status = $network_status")
                    LiveSocketManager.sendRequest(MsgType.MCM_STUDENT_REPORT_NETWORK_REQ, RequestMessage.Builder().mcm_student_report_network_req(McmStudentReportNetworkReq.Builder().network_status(network_status).build()))
                }
            }
            MsgType.MCM_STUDENT_REPORT_NETWORK_RES -> {
                val reportNetworkRes = msg as? McmStudentReportNetworkRes
            }
            MsgType.MCM_JOIN_AGORA_FAIL_RES -> {
                LiveLog.i("KVO::ConnectMicLogicAgent", "MCM_JOIN_AGORA_FAIL_RES Handler")
                // A failed RTC join takes the model off stage and then stops the preview's RTC,
                // without touching the view.
                model?.stageOff()
                stageOff()
                CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.LOCAL_LIVE_STATUS_CHANGE_BROADCAST)
            }
            MsgType.MCM_END_CONNECT_P2P -> {
                LiveLog.i("KVO::ConnectMicLogicAgent", "MCM_END_CONNECT_P2P Handler")
                val conMicView = findMainView().let {
                    it as? ConnectMicView
                }
                // The model is marked for a second connection before the view shows the
                // connect-again state.
                model?.isMicConnectAgain = true
                conMicView?.showConnectAgain()
                // Event 60147 is posted only if the student was on stage; the hand state is then
                // reset in every case, before RTC is stopped and the view cleared.
                if (model?.isOnStage() == true) {
                    model?.onResetHandState()
                    CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.LOCAL_LIVE_STATUS_CHANGE_BROADCAST)
                }
                model?.onResetHandState()
                webrtcLogicUnit.stopRtcLogic()
                conMicView?.resetRtcView()
                stageOff()
            }
            MsgType.MCM_EXIT_BROADCAST -> {
                LiveLog.i("KVO::ConnectMicLogicAgent", "MCM_EXIT_BROADCAST Handler")
                val conMicView = findMainView().let {
                    it as? ConnectMicView
                }
                conMicView?.let {
                    // Picks the hint in order: mic was connected, then hand raised without being
                    // chosen, then never took part.
                    val hint: String = if (this.model?.isMicConnected == true) {
                        "连麦已结束，期待下次再见哦"
                    } else if (this.model?.is_hands_up == true) {
                        "很遗憾，本次没被选中，期待下次再见哦"
                    } else {
                        "连麦已结束，期待你下次踊跃参与举手连麦哦"
                    }
                    it.showConnectEnd(hint)
                }
                // Clears the global teacher id set by the open broadcast or the reconnect check.
                LiveCourseGlobalConfig.LIVE_INFO.new_channel_teacher_id = null
                // onReset and event 60147 apply only when the student is on stage when the exit
                // arrives.
                if (model?.isOnStage() == true) {
                    model?.onReset()
                    CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.LOCAL_LIVE_STATUS_CHANGE_BROADCAST)
                }
                webrtcLogicUnit.stopRtcLogic()
                conMicView?.resetRtcView()
                //连麦结束后，延迟关闭连麦功能
                if (mHandler == null) {
                    mHandler = Handler()
                }
                // The end hint stays visible for 3000 ms before the feature view is dismissed.
                mHandler?.postDelayed({
                    feature?.dismissFeatureView()
                }, 3000)
            }
            MsgType.MCM_NO_FINISH_CHECK_RES -> {
                LiveLog.i("KVO::ConnectMicLogicAgent", "MCM_NO_FINISH_CHECK_RES Handler")
                val ack = msg as? McmNoFinishCheckRes
                // Restores the session state reported by the server after a reconnect, the same
                // way an open broadcast does, and adds the saved ranking (0 if missing).
                model?.connect_id = ack?.connect_id
                model?.mcm_type = ack?.mcm_type
                model?.teacher_id = ack?.teacher_id
                model?.selected_ranking = ack?.selected_ranking ?: 0
                model?.teacher_id?.let {
                    LiveCourseGlobalConfig.LIVE_INFO.new_channel_teacher_id = it
                }
                RtcFactory.getVideoModel(model?.teacher_id)?.apply {
                    // 保存变换channel 用户信息
                    val changeChannelUserInfo = ChannelUserInfo()
                    changeChannelUserInfo.user_id = model?.teacher_id ?: ""
                    changeChannelUserInfo.nickname = model?.teacher_id ?: ""
                    changeChannelUserInfo.avatar_url = model?.teacher_id ?: ""
                    updateChannelUserInfo(changeChannelUserInfo)
                }
                // Runs only after the model and channel info are updated, because doNoFinishMic
                // reads isConnectingMic and selected_ranking from the model.
                doNoFinishMic(ack)
            }
            MsgType.USER_LIST_CHANGE_BROADCAST -> {
                LiveLog.i("KVO::ConnectMicLogicAgent", "USER_LIST_CHANGE_BROADCAST Handler")
                val listChangeData = msg as? ResponseMessage.UserListChangeBroadcast
                //只有当进行中的时候才去处理老师离开事件

                if (listChangeData?.user_id == model?.teacher_id && listChangeData?.change_type == ResponseMessage.UserListChangeBroadcast.ChangeType.LEAVE_ROOM && model?.isValid() == true) {
                    SocketSessionSupport.default.mockResponse(MsgType.MCM_EXIT_BROADCAST, McmExitBroadcast.Builder().build())
                    model?.onReset()
                    CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.LOCAL_LIVE_STATUS_CHANGE_BROADCAST)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Handles app events; only the background event subscribed in init is acted on.
     */
    override fun handleMessage(e: Int, data: Any?, dataPackage: MessageData<Int>?) {
        when (e) {
            CourseMessageEvent.ACTIVITY_ENTER_BACKGROUND -> {
                /**
                 * 进入后台时若当前处于上台状态，停掉RTC引擎
                 */
                LiveLog.i("KVO::ConnectMicLogicAgent", "ACTIVITY_ENTER_BACKGROUND Handler")
                // RTC and its view are torn down only when the student is on stage, but the
                // feature view is dismissed in every case.
                if (model?.isOnStage() == true) {
                    val conMicView = findMainView().let {
                        it as? ConnectMicView
                    }
                    conMicView?.resetRtcView()
                    webrtcLogicUnit.stopRtcLogic()
                }
                feature?.dismissFeatureView()
            }
        }
    }

    /**
     * Rebuilds the UI from a reconnect check. When the model says no session is active, it tears
     * everything down and returns; a null model skips that check and goes on to the status switch.
     */
    fun doNoFinishMic(ack: McmNoFinishCheckRes?) {
        //直接结束逻辑
        if (model?.isConnectingMic() == false) {
            val conMicView = findMainView().let {
                it as? ConnectMicView
            }
            conMicView?.resetRtcView()
            feature?.dismissFeatureView()
            webrtcLogicUnit.stopRtcLogic()
            //处于上台状态时，重置后还需通知刷新
            if (model?.isOnStage() == true) {
                model?.onReset()
                CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.LOCAL_LIVE_STATUS_CHANGE_BROADCAST)
            } else {
                model?.onReset()
            }
            return
        }
        // Each status is restored only after the audio permission check passes; a null or unknown
        // status does nothing.
        when (ack?.operation_status) {
            // 举手待选中
            McmOperationStatus.MCM_OPERATION_HANDS_UP -> {
                // Restores a raised hand that is waiting to be picked, without starting RTC.
                loadMainView().let { waitingView ->
                    waitingView.checkAudioPermissionView {
                        if (it) {
                            model?.handsUp()
                            waitingView.showHandWaitSelect()
                        }
                    }

                }

            }
            // 排队中
            McmOperationStatus.MCM_OPERATION_SELECTED -> {
                // operation_type is set before the permission callback, so the model counts as
                // selected even if permission is denied.
                loadMainView().let { waitingView ->
                    model?.operation_type = SelectOrKickType.TEACHER_SELECT
                    waitingView.checkAudioPermissionView {
                        if (it) {
                            model?.handsUp()
                            webrtcLogicUnit.reStartRtc()
                            waitingView.shoWaitingQueueView(model?.selected_ranking ?: 0)
                        }
                    }
                }

            }
            // 连麦中
            McmOperationStatus.MCM_OPERATION_CONNECTING -> {
                // The order matches MCM_START_CONNECT_P2P, except that audio follows the saved
                // voice_status (1 means on) instead of always being turned on.
                loadMainView().let { waitingView ->
                    model?.operation_type = SelectOrKickType.TEACHER_SELECT
                    waitingView.checkAudioPermissionView {
                        if (it) {
                            model?.handsUp()
                            stageOn()
                            webrtcLogicUnit.reStartRtc()
                            waitingView.showConnectingView()
                            webrtcLogicUnit.onControlUserAudio(ack?.voice_status == 1)
                            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.LOCAL_LIVE_STATUS_CHANGE_BROADCAST)
                        }
                    }
                }
            }
            //异常状态
            McmOperationStatus.MCM_OPERATION_OTHER -> {
                // An unexpected status clears RTC and the hand state, then offers the hand-raise
                // button again once permission is granted; event 60147 is posted whether or not
                // permission is granted.
                loadMainView().let { connectMicView ->
                    connectMicView.resetRtcView()
                    webrtcLogicUnit.stopRtcLogic()
                    model?.onResetHandState()
                    connectMicView.checkPermissionView {
                        if (it) {
                            connectMicView.showHandView()
                        }
                    }
                }
                CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.LOCAL_LIVE_STATUS_CHANGE_BROADCAST)
            }
            else -> {
            }
        }
    }

    /**
     * 上台：停止预览播放、静音播放器，并通知RTC上台
     */
    fun stageOn() {
        // Updates the model first, then stops the preview player in favour of RTC and mutes it
        // before calling userStageOn.
        model?.stageOn()
        val previewFeature = CourseFeatureManager.with().loadFeature(FeatureEnum.VIDEO_BOARD.name) as? PreviewFeature
        previewFeature?.getLivePreviewView()?.stopPlayerByNewRtc()
        // Muting the shared preview player with a volume of 0 on both channels keeps its audio
        // from playing alongside the RTC stream.
        val previewPlayer = MediaPlayerLogSupport.player
        previewPlayer?.setVolume(0f, 0f)  //上台后，静音

        webrtcLogicUnit.userStageOn()
    }

    /**
     * Stops only the preview view's RTC; the model's stage state is left to the caller, as in
     * MCM_JOIN_AGORA_FAIL_RES.
     */
    fun stageOff() {
        val previewFeature = CourseFeatureManager.with().loadFeature(FeatureEnum.VIDEO_BOARD.name) as? PreviewFeature
        previewFeature?.getLivePreviewView()?.stopRtc(null)
    }

    override fun dismissFeatureView(exclusive: Boolean): Boolean {
        // Drops any pending delayed dismissal from an exit broadcast before dismissing, so it
        // cannot fire later against a reopened feature.
        mHandler?.removeCallbacksAndMessages(null)
        mHandler = null
        return super.dismissFeatureView(exclusive)
    }

}

/*
 * Connects the RTC engine's callbacks to the connect-mic feature, using the agent's model to
 * decide what the local user hears, sees and shows. The unit registers itself with RtcFactory when
 * built and removes itself in onDestroy, so callbacks arrive only between those two points. Every
 * active callback first requires a valid model and then checks flags such as isHandsUp,
 * isSelected, isOnStage, isConnectingMic and teacher_id before it mutes streams or plays, stops or
 * stages a video model. View work is posted with the activity's runOnUiThread. The public start,
 * restart, stop and stage-on methods drive the engine through RtcFactory, using the model's
 * connect_id as the start argument.
 */
package com.sybelio.library.liveroom.os.three.feature.connectmicnew.logic

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.ChannelUserInfo
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeatureAgentUnit
import com.sybelio.library.liveroom.os.socket.kodec.McmJoinAgoraFailReq
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.RequestMessage
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.support.permission.OpenClassPermissionState
import com.sybelio.library.liveroom.os.three.feature.connectmicnew.view.ConnectMicView
import com.sybelio.library.liveroom.os.webrtc.v2.RtcAdapterListener
import com.sybelio.library.liveroom.os.webrtc.v2.RtcFactory
import com.sybelio.library.liveroom.os.webrtc.v2.meta.CameraState
import com.sybelio.library.liveroom.os.webrtc.v2.meta.MicPhoneState
import com.sybelio.library.liveroom.support.permission.v2.LiveRoomPermissionsChecker

/**
 * Its only state is the agent passed to the base class, read through getLogicAgent(); every
 * callback reads the model again instead of keeping its own copy.
 */
class ConnectMicRtcLogicUnit(logicAgent: ConnectMicLogicAgent?) : AbstractLogicFeatureAgentUnit<ConnectMicLogicAgent, Any>(logicAgent), RtcAdapterListener {


    init {
        // Registering here means even a half-used instance gets engine events, which is why
        // onDestroy must always run to unregister it.
        RtcFactory.addEventHandler(this)
    }


    /**
     * Switches the local user's own audio playback on or off; when no video model exists for the
     * current userId, nothing happens.
     */
    fun onControlUserAudio(isOpen: Boolean) {
        if (isOpen) {
            var videoModel = RtcFactory.getVideoModel(LiveCourseGlobalConfig.COURSE_DATA.userId)
            videoModel?.playAudio()
        } else {
            val videoModel = RtcFactory.getVideoModel(LiveCourseGlobalConfig.COURSE_DATA.userId)
            videoModel?.stopAudio()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering after the base cleanup stops further callbacks from reaching a destroyed
        // unit.
        RtcFactory.removeEventHandler(this)
    }

    override fun onInitRtc() {
        super.onInitRtc()
    }

    /**
     * Reports a failed channel join to the server, but only for a valid model and a known code.
     * Example: code 5 matches kJoinChannelTimeout and sends the request; code 0 falls to the else
     * branch and returns without sending.
     */
    override fun onError(msg: String, code: Int) {
        LiveLog.d("ConnectMicRtcLogicUnit", "onError: String=${msg} code=$code ")
        val logicAgent = logicAgent
        if (logicAgent == null) {
            return
        }
        val model = logicAgent?.model
        if (model == null) {
            return
        }
        if (model?.isValid() != true) {
            return
        }
        val kBanAppId = 1501
        val kIvalidAppId = 9
        val kDynamicKeyTimeout = 1
        val kTokenExpired = 2
        val kServerException = 3
        val kSdkParseErr = 4
        val kJoinChannelTimeout =5
        val kTokenServerFail = 6
        val kTokenServerTimeout = 7
        // Only these error codes report the failed join to the server
        if (code != kIvalidAppId && code != kBanAppId) {
            // Each listed branch is empty on purpose, so a match falls through to the send below;
            // any other code leaves through else.
            when(code){
                kDynamicKeyTimeout->{}
                kTokenExpired->{}
                kServerException->{}
                kSdkParseErr->{}
                kJoinChannelTimeout->{}
                kTokenServerFail->{}
                kTokenServerTimeout->{}
                else->return
            }
        }
        // The request body is built with no fields set, so the server learns only the message
        // type.
        LiveSocketManager.sendRequest(MsgType.MCM_JOIN_AGORA_FAIL_REQ, RequestMessage.Builder().mcm_join_agora_fail_req(McmJoinAgoraFailReq.Builder().build()))
    }

    override fun onInitialed(initialed: Boolean) {
        super.onInitialed(initialed)
    }

    /**
     * Every valid join first mutes all remote audio and video by default. Only a user who is
     * hands-up and selected goes on to get channel info, unmuted remote audio when on stage, and a
     * stageUp of their own video model.
     */
    override fun onJoinChannelSuccessful(
        channel: String,
        uid: String
    ) {
        LiveLog.d(ConnectMicRtcLogicUnit::class.java.simpleName, " onJoinChannelSuccessful " + channel)
        val logicAgent = logicAgent
        if (!(logicAgent != null && logicAgent?.model?.isValid() == true)) {
            return
        }

        // These defaults run before the hands-up check, so even users who return early join with
        // remote streams muted.
        RtcFactory.getRtc()?.setDefaultMuteAllRemoteAudioStreams("", true)
        RtcFactory.getRtc()?.setDefaultMuteAllRemoteVideoStreams("", true)

        val logicAgent1 = logicAgent
        // Only an explicit false returns here; a null isHandsUp passes, and a null agent is caught
        // by the check just below.
        if (logicAgent1 != null && logicAgent1?.model?.isHandsUp() == false) {
            return
        }
        val selected = logicAgent
        if (selected == null) {
            return
        }
        if (true != selected?.model?.isSelected()) {
            return
        }
        val loginCourseData = LiveCourseGlobalConfig.COURSE_DATA
        var videoModel = RtcFactory.getVideoModel(loginCourseData?.userId)
        if (null != videoModel) {
            val info = ChannelUserInfo()
            info.online = true
            // Missing course fields become empty strings, so the channel info never holds null for
            // id, nickname or avatar.
            info.user_id = if(null == loginCourseData?.userId) "" else loginCourseData?.userId
            info.nickname =  if(null == loginCourseData?.nickname) "" else loginCourseData?.nickname
            info.avatar_url =  if(null == loginCourseData?.avatarUrl) "" else loginCourseData?.avatarUrl
            info.logined = true
            videoModel?.updateChannelUserInfo(info)
        }
        val onStage = logicAgent
        if (onStage != null && true == onStage?.model?.isOnStage()) {
            // Undoes the default audio mute from the start of this method, only for a user already
            // on stage; remote video stays muted by default.
            RtcFactory?.getRtc()?.setDefaultMuteAllRemoteAudioStreams("", false)
        }
        val context = LiveCourseGlobalConfig.activcity
        if (null == context) {
            return
        } else {
            context.runOnUiThread({
                // The model is looked up again on the UI thread, so a model replaced in the
                // meantime is the one staged.
                val videoModel = RtcFactory.getVideoModel(LiveCourseGlobalConfig.COURSE_DATA.userId)
                videoModel?.stageUp()
            })
        }
    }

    override fun onLeaveChannel(channel: String) {
        super.onLeaveChannel(channel)
    }

    override fun onLocalAudioStateChanged(state: MicPhoneState) {
        super.onLocalAudioStateChanged(state)
    }

    override fun onLocalVideoStateChanged(state: CameraState) {
        super.onLocalVideoStateChanged(state)
    }

    override fun onReJoinChannelSuccessful(
        channel: String,
        uid: String
    ) {
        super.onReJoinChannelSuccessful(channel, uid)
    }

    override fun onRemoteAudioPrepared(uid: String) {
        super.onRemoteAudioPrepared(uid)
    }

    /**
     * Stages up the teacher's video once it is ready, for a valid model whose isHandsUp is not
     * false.
     */
    override fun onRemoteVideoPrepared(
        uid: String,
        width: Int,
        height: Int
    ) {
        LiveLog.d(ConnectMicRtcLogicUnit::class.java.simpleName, " onRemoteVideoPrepared")
        val selected = logicAgent
        if (!(selected != null && selected?.model?.isValid() == true)) {
            return
        }
        val onStage = logicAgent
        if (onStage != null && onStage?.model?.isHandsUp() == false) {
            return
        }
        // A null teacher_id never equals uid, so without a teacher id this always returns.
        if (!uid.equals(logicAgent?.model?.teacher_id)){
            return
        }
        val context = LiveCourseGlobalConfig.activcity
        if (null == context) {
            return
        } else {
            context.runOnUiThread({
                val videoModel = RtcFactory.getVideoModel(uid)
                videoModel?.stageUp()
            })
        }
    }

    /**
     * Plays the local preview only while the model is connecting mic and selected; unlike the
     * remote handlers, hands-up is not checked here.
     */
    override fun onRenderLocalVideo(
        width: Int,
        height: Int
    ) {
        LiveLog.d(ConnectMicRtcLogicUnit::class.java.simpleName, " onRenderLocalVideo")
        val selected = logicAgent
        if (!(selected != null && selected?.model?.isValid() == true)) {
            return
        }
        val onStage = logicAgent
        if (onStage != null && onStage?.model?.isConnectingMic() == false) {
            return
        }
        val selected1 = logicAgent
        if(selected1 == null){
            return
        }
        if (true != selected1?.model?.isSelected()){
            return
        }

        val context = LiveCourseGlobalConfig.activcity
        if (null == context) {
            return
        } else {
            context.runOnUiThread({
                val videoModel = RtcFactory.getVideoModel(LiveCourseGlobalConfig.COURSE_DATA.userId)
                videoModel?.playVideo()
            })
        }
    }

    /**
     * Same gating as onRemoteVideoPrepared, but it starts playback of the teacher's video instead
     * of staging it up.
     */
    override fun onRenderRemoteVideo(
        uid: String,
        width: Int,
        height: Int
    ) {
        LiveLog.d(ConnectMicRtcLogicUnit::class.java.simpleName, " onRenderRemoteVideo")
        val selected = logicAgent
        if (!(selected != null && selected?.model?.isValid() == true)) {
            return
        }
        val onStage = logicAgent
        if (onStage != null && onStage?.model?.isHandsUp() == false) {
            return
        }
        if (!uid.equals(logicAgent?.model?.teacher_id)){
            return
        }
        val context = LiveCourseGlobalConfig.activcity
        if (null == context) {
            return
        } else {
            context.runOnUiThread({
                val videoModel = RtcFactory.getVideoModel(uid)
                videoModel?.playVideo()
            })
        }

    }

    override fun onStartJoinChannel(
        channel: String,
        uid: String
    ) {
        super.onStartJoinChannel(channel, uid)
    }

    override fun onStartLeaveChannel(channel: String) {
        super.onStartLeaveChannel(channel)
    }

    /**
     * Follows remote mute changes on the local user's own audio; changes caused locally are
     * ignored. It acts only when isOnStage is not false and uid matches the local userId exactly,
     * with case counted.
     */
    override fun onUserAudioMuted(
        uid: String,
        muted: Boolean,
        localReason: Boolean
    ) {
        LiveLog.d("ConnectMicRtcLogicUnit", "onUserAudioMuted: uid=${uid} muted=${muted} localReason=${localReason}");
        val logicAgent = logicAgent
        if (logicAgent == null) {
            return
        }
        val model = logicAgent?.model
        if (model == null) {
            return
        }
        if (model?.isValid() != true) {
            return
        }
        if (localReason) {
            return
        }
        val onStage = logicAgent
        if (onStage != null && onStage?.model?.isOnStage() == false) {
            return
        }
        if (!LiveCourseGlobalConfig.COURSE_DATA.userId.equals(uid, false)) {
            return
        }
        if (muted) {
            val videoModel = RtcFactory.getVideoModel(uid)
            videoModel?.stopAudio()
        } else {
            val videoModel = RtcFactory.getVideoModel(uid)
            videoModel?.playAudio()
        }
    }

    /**
     * Marks the teacher online and sets per-user mutes. Example: while on stage, a classmate's
     * audio is unmuted but their video is muted below; while off stage, the teacher's audio and
     * video are both muted and the later block is skipped.
     */
    override fun onUserJoined(uid: String) {
        LiveLog.d("ConnectMicRtcLogicUnit", "onUserJoined: uid=${uid} ");
        val logicAgent = logicAgent
        if ((logicAgent == null) || (logicAgent?.model == null) || (logicAgent?.model?.isValid() != true)) {
            return
        }
        val selected = logicAgent
        if (uid.equals(selected?.model?.teacher_id)) {
            val currClassmate = logicAgent?.model?.teacher_id
            val videoModel = RtcFactory.getVideoModel(currClassmate)
            videoModel?.studentInfo?.online = true
        }
        val onStage = logicAgent
        if (onStage != null && true == onStage?.model?.isOnStage()) {
            // While on stage, every joining user's audio is unmuted, including the local user's
            // own uid.
            RtcFactory.getRtc()?.muteAudioStream("", uid, false)
            if (uid.equals(logicAgent?.model?.teacher_id)) {
                RtcFactory.getRtc()?.muteVideoStream("", uid, false)
            }

        } else if (!uid.equals(LiveCourseGlobalConfig.COURSE_DATA.userId)) {
            RtcFactory.getRtc()?.muteAudioStream("", uid, true)
            RtcFactory.getRtc()?.muteVideoStream("", uid, true)
        }
        // For classmates, meaning users who are neither the local user nor the teacher, video is
        // always muted, and audio stays muted unless the local user is on stage.
        if (!uid.equals(LiveCourseGlobalConfig.COURSE_DATA.userId)) {
            if (!uid.equals(logicAgent?.model?.teacher_id)) {
                val onStage2 = logicAgent
                if (!(onStage2 != null && true == onStage2?.model?.isOnStage())) {
                    RtcFactory.getRtc()?.muteAudioStream("", uid, true)
                }
                RtcFactory.getRtc()?.muteVideoStream("", uid, true)
            }
        }
    }

    /**
     * When the teacher leaves, the teacher's model is marked offline and the view's RTC area is
     * reset if the main view is a ConnectMicView. Any leaving uid then gets stageDown on the UI
     * thread.
     */
    override fun onUserLeave(uid: String) {
        LiveLog.d("ConnectMicRtcLogicUnit", "onUserLeave: uid=${uid} ");
        val logicAgent = logicAgent
        if (null == logicAgent) return
        val model = logicAgent?.model
        if (null == model) return
        if (model?.isValid() != true) return

        val selected = logicAgent
        if (uid.equals(selected?.model?.teacher_id)) {
            val currClassmate = logicAgent?.model?.teacher_id
            val videoModel = RtcFactory.getVideoModel(currClassmate)
            videoModel?.studentInfo?.online = false
            val it =
                (findMainView() as? ConnectMicView)
            it?.resetRtcView()
        }
        val context = LiveCourseGlobalConfig.activcity
        if (null == context) {
            return
        } else {
            context?.runOnUiThread({
                val videoModel = RtcFactory.getVideoModel(uid)
                videoModel?.stageDown()
            })
        }
    }

    /**
     * Mirrors the teacher's remote camera state on the UI thread, for remote changes only and only
     * while isOnStage is not false.
     */
    override fun onUserVideoMuted(
        uid: String,
        muted: Boolean,
        localReason: Boolean
    ) {
        LiveLog.d("ConnectMicRtcLogicUnit", "onUserVideoMuted: uid=${uid} muted=${muted} localReason=${localReason}");
        val logicAgent = logicAgent
        if (logicAgent == null) {
            return
        }
        val model = logicAgent?.model
        if (model == null) {
            return
        }
        if (model?.isValid() != true) {
            return
        }
        if (localReason) {
            return
        }
        if (!uid.equals(logicAgent?.model?.teacher_id)) return
        if(logicAgent?.model?.isOnStage() == false){
            return
        }
        val context = LiveCourseGlobalConfig.activcity
        if (null == context) {
            return
        } else {
            context.runOnUiThread({
                if (muted) {
                    val videoModel = RtcFactory.getVideoModel(uid)
                    videoModel?.stopVideo()
                } else {
                    val videoModel = RtcFactory.getVideoModel(uid)
                    videoModel?.playVideo()
                }
            })
        }
    }

    fun reStartRtc() {
        val rtc = RtcFactory.getRtc()
        // Nothing to restart while the engine runs and the local stream is still valid
        if (rtc?.isRunning() == true) {
            val videoModel = RtcFactory.getVideoModel(LiveCourseGlobalConfig.COURSE_DATA.userId)
            if (videoModel?.isRtcValid() == true) {
                return
            }
        }
        // Reached when the engine is missing, stopped, or the local model is absent or invalid;
        // the connect_id may be null if the model is.
        RtcFactory.startRtc(logicAgent?.model?.connect_id)
    }

    /**
     * Does nothing if the engine already runs. With media permission it authorizes camera and mic;
     * with audio permission only the mic. With neither permission the engine is not started.
     */
    fun startRtcLogic() {
        val rtc = RtcFactory.getRtc()
        if (null!=rtc && true == rtc.isRunning()) {
            return
        }
        if(LiveRoomPermissionsChecker.hasSelfPermissions(OpenClassPermissionState.MEDIA_IN_ACCEPT_STAGE)){
            LiveRoomPermissionsChecker.getMediaDevicePermissions().authCamera();
            LiveRoomPermissionsChecker.getMediaDevicePermissions().authMicPhone();
            RtcFactory.startRtc(logicAgent?.model?.connect_id)
        }else if(LiveRoomPermissionsChecker.hasSelfPermissions(OpenClassPermissionState.AUDIO_IN_ACCEPT_STAGE)){
            LiveRoomPermissionsChecker.getMediaDevicePermissions().authMicPhone();
            RtcFactory.startRtc(logicAgent?.model?.connect_id)
        }
    }

    fun stopRtcLogic() {
        // Releases the engine through RtcFactory.
        RtcFactory.releaseRtc()

    }

    /**
     * Returns only for an engine that exists but is not running; with no engine, the safe call
     * below has no effect.
     */
    fun userStageOn() {
        val rtc = RtcFactory.getRtc()
        if (rtc != null) {
            if (!rtc.isRunning()) {
                return
            }
        }
        // This sets the mute for all remote audio streams, not the default for new streams that
        // onJoinChannelSuccessful sets.
        RtcFactory?.getRtc()?.setMuteAllRemoteAudioStreams("", false)
    }

}

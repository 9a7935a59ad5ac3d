/*
 * Routes socket messages and in-app events about students joining a class stage, either the normal
 * public-class stage-up or the small-stove connection, to a ConnectMicrophoneFeature view.
 * bindingObserver registers the socket message types, and outside small classes it also registers
 * the numeric events. The socket handler records the stage mode in the shared
 * LiveCourseGlobalConfig.LIVE_INFO, mainly micType and the pending pick or small-stove data. It
 * then drives the view and sends event 2001 so other listeners reread that info. The event handler
 * later reads micType to decide which RTC path to start once the channel is joined, so a socket
 * message must set micType before the join-success event arrives.
 */
package com.sybelio.library.liveroom.os.three.feature.connectmic.observer;

import android.content.Context;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.entity.meta.LiveLogReportType;
import com.sybelio.library.liveroom.entity.meta.MicType;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.entity.course.LiveCourseInfo;
import com.sybelio.library.liveroom.os.http.LiveLogReportManager;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.SocketSupport;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.PublicClassLetUserStageDown;
import com.sybelio.library.liveroom.os.socket.kodec.PublicClassStartStageUp;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.library.liveroom.os.socket.kodec.SmallStoveAskAuthorityBroadcast;
import com.sybelio.library.liveroom.os.socket.kodec.SmallStoveConnectStopBroadcast;
import com.sybelio.library.liveroom.os.socket.kodec.SmallStoveConnectStudentsP2P;
import com.sybelio.library.liveroom.os.socket.kodec.SmallStoveDisconnectStudentsP2P;
import com.sybelio.library.liveroom.os.support.permission.OpenClassPermissionState;
import com.sybelio.library.liveroom.os.three.feature.connectmic.ConnectMicrophoneFeature;
import com.sybelio.library.liveroom.support.permission.OpenClassPermissionsDispatcher;

/**
 * Observer bound to a single ConnectMicrophoneFeature, which both handleMessage overloads receive
 * as their view argument.
 */
public class ConnectMicrophoneFeatureObserver extends AbstractCourseObserverAll<ConnectMicrophoneFeature, MsgType> {
    public ConnectMicrophoneFeatureObserver(ConnectMicrophoneFeature observable) {
        super(observable);
    }

    @Override
    public void bindingObserver(Context context) {
        // Only the message types listed here reach the MsgType handleMessage below, so a new case
        // in that switch also needs its type added here.
        bindingMsgType(new MsgType[]{
                MsgType.PUBLIC_CLASS_START_STAGE_UP_BROADCAST,
                MsgType.PUBLIC_CLASS_PICK_HANDS_UP_USER_TO_STAGE_P2P,
                MsgType.PUBLIC_CLASS_USER_STAGE_UP_BROADCAST,
                MsgType.PUBLIC_CLASS_LET_USER_STAGE_DOWN_BROADCAST,
                MsgType.PUBLIC_CLASS_STOP_STAGE_UP_BROADCAST,
                MsgType.USER_LIST_CHANGE_BROADCAST,
                MsgType.SMALL_STOVE_ASK_AUTHORITY_BROADCAST,
                MsgType.SMALL_STOVE_CONNECT_STUDENTS_P2P,
                MsgType.SMALL_STOVE_DISCONNECT_STUDENTS_P2P,
                MsgType.SMALL_STOVE_CONNECT_STOP_BROADCAST});
        // In a small class no numeric events are bound, so only the socket messages above are
        // observed there.
        if (!LiveCourseGlobalConfig.isSmallClass()) {
            // join RTC channel success, RTC thread error, RTC user render video, RTC user prepared video,
            // small stove give auth, start stage up accept
            bindingEvent(CourseMessageEvent.JOIN_RTC_CHANNEL_SUCCESS, CourseMessageEvent.RTC_THREAD_ERROR, CourseMessageEvent.RTC_USER_RENDER_VIDEO, CourseMessageEvent.RTC_USER_PREPARED_VIDEO, CourseMessageEvent.SMALL_STOVE_GIVE_AUTH, CourseMessageEvent.PUBLIC_CLASS_START_STAGE_UP_ACCEPT_BROADCAST);
        }
    }

    /**
     * Handles one socket message per call. Most cases share the same guard order: stop if the
     * environment lacks WebRTC support, then convert the payload with SocketSupport.fixedValue and
     * stop on a null result. Only after both checks do they change LIVE_INFO or the view, so a
     * message that fails either check leaves all state untouched.
     */
    @Override
    public void handleMessage(MsgType key, ConnectMicrophoneFeature view, Message<?, ?> message, MessageData<MsgType> data) {
        switch (key) {
            case PUBLIC_CLASS_START_STAGE_UP_BROADCAST:
                LiveLog.i("KVO::ConnectMicrophoneFeatureObserver", "PUBLIC_CLASS_START_STAGE_UP_BROADCAST Handler");
                // In new playback the stage-up is never shown; the user only gets a tip event
                // carrying a fixed text, and the case ends before the WebRTC check.
                if (LiveCourseGlobalConfig.isNewPlayback()) {
                    // tip event
                    CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.SHOW_TOAST, "正式课程时间可参加");
                    break;
                }
                if (!LiveCourseGlobalConfig.ENV.isEnvSupportWebRtc()) {
                    break;
                }
                PublicClassStartStageUp startStageUpBroadcast = SocketSupport.fixedValue(message, PublicClassStartStageUp.class);
                if (startStageUpBroadcast == null) {
                    break;
                }
                LiveCourseInfo liveInfo = LiveCourseGlobalConfig.LIVE_INFO;
                // Setting NORMAL here is what later makes the join-success event (60106) call
                // stageUpRtc instead of smallStoveRtc.
                liveInfo.micType = MicType.NORMAL;
                liveInfo.disableShowPickHandsUpUserToStage();
                // If live info already reports the user as stage-down, any pick-to-stage P2P still
                // running on the view is stopped before the new stage-up view is shown.
                if (liveInfo.isStageDown()) {
                    view.stopPickHandsUpUserToStageP2p();
                }
                // live info changed event
                CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
                // The view is opened with the broadcast's stage_id, and the same id goes into the
                // report log so the two can be matched.
                view.showConnectMicroPhoneView(startStageUpBroadcast.stage_id);
                LiveLogReportManager.reportReportLog(LiveLogReportType.PUBLIC_CLASS_STAGE_UP_MSG, startStageUpBroadcast.stage_id);
                break;
            // This client itself was picked to go on stage. The order matters: micType is set and
            // the view dismissed before the P2P payload is stored on LIVE_INFO. Event 2001 is sent
            // only after that, so listeners see the stored pick, and the forced media permission
            // check runs last.
            case PUBLIC_CLASS_PICK_HANDS_UP_USER_TO_STAGE_P2P:
                if (!LiveCourseGlobalConfig.ENV.isEnvSupportWebRtc()) {
                    break;
                }
                LiveLog.i("KVO::ConnectMicrophoneFeatureObserver", "PUBLIC_CLASS_PICK_HANDS_UP_USER_TO_STAGE_P2P Handler");
                ResponseMessage.PublicClassPickHandsUpUserToStageP2p pickHandsUpUserToStageP2p = SocketSupport.fixedValue(message, ResponseMessage.PublicClassPickHandsUpUserToStageP2p.class);
                if (pickHandsUpUserToStageP2p == null) {
                    break;
                }
                LiveCourseInfo liveInfoPickHandsUpUserToStageP2p = LiveCourseGlobalConfig.LIVE_INFO;
                if (liveInfoPickHandsUpUserToStageP2p.isStageDown()) {
                    view.stopPickHandsUpUserToStageP2p();
                }
                liveInfoPickHandsUpUserToStageP2p.micType = MicType.NORMAL;
                view.dismissView();
                liveInfoPickHandsUpUserToStageP2p.setPickHandsUpUserToStageP2p(pickHandsUpUserToStageP2p);
                CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
                LiveLogReportManager.reportReportLog(LiveLogReportType.PUBLIC_CLASS_STAGE_CHECK_MEDIA, pickHandsUpUserToStageP2p.stage_id);
                // The permission check runs against the current activity from
                // LiveCourseGlobalConfig with the forced-stage state, instead of being routed
                // through the view.
                OpenClassPermissionsDispatcher.checkWithPermission(LiveCourseGlobalConfig.getActivcity(), OpenClassPermissionState.ALL_IN_FOURCE_STAGE);
                break;
            // Another user's stage-up: every client resets micType to NORMAL and disables the pick
            // prompt, but only clients other than the one that went up stop their pick P2P and
            // show the unchecked-user view.
            case PUBLIC_CLASS_USER_STAGE_UP_BROADCAST:
                if (!LiveCourseGlobalConfig.ENV.isEnvSupportWebRtc()) {
                    break;
                }
                LiveLog.i("KVO::ConnectMicrophoneFeatureObserver", "PUBLIC_CLASS_USER_STAGE_UP_BROADCAST Handler");
                ResponseMessage.PublicClassUserStageUpBroadcast publicClassUserStageUpBroadcast = SocketSupport.fixedValue(message, ResponseMessage.PublicClassUserStageUpBroadcast.class);
                if (publicClassUserStageUpBroadcast == null) {
                    break;
                }
                LiveCourseInfo liveInfoPublicClassUserStageUpBroadcast = LiveCourseGlobalConfig.LIVE_INFO;
                liveInfoPublicClassUserStageUpBroadcast.micType = MicType.NORMAL;
                liveInfoPublicClassUserStageUpBroadcast.disableShowPickHandsUpUserToStage();
                String userId = publicClassUserStageUpBroadcast.user_info.user_id;
                // The comparison is called on the local course user id, so a null user_id in the
                // broadcast simply counts as "someone else" and takes the second path.
                if (LiveCourseGlobalConfig.COURSE_DATA.userId.equals(userId)) {
                    break;
                }
                view.stopPickHandsUpUserToStageP2p();
                CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
                view.showUnCheckedUser();
                break;
            // A stage-down order applies only when its user_id equals the local user id; for any
            // other or null id the method returns without changing anything. That return has the
            // same effect as a break, because nothing follows the switch.
            case PUBLIC_CLASS_LET_USER_STAGE_DOWN_BROADCAST:
                if (!LiveCourseGlobalConfig.ENV.isEnvSupportWebRtc()) {
                    break;
                }
                LiveLog.i("KVO::ConnectMicrophoneFeatureObserver", "PUBLIC_CLASS_LET_USER_STAGE_DOWN_BROADCAST Handler");
                PublicClassLetUserStageDown publicClassLetUserStageDown = SocketSupport.fixedValue(message, PublicClassLetUserStageDown.class);
                if (publicClassLetUserStageDown == null) {
                    break;
                }
                String userIdLetUserStageDown = publicClassLetUserStageDown.user_id;
                if (userIdLetUserStageDown != null && userIdLetUserStageDown.equals(LiveCourseGlobalConfig.COURSE_DATA.userId)) {
                    if (view != null) {
                        view.stopRtc();
                    }
                    view.stopPickHandsUpUserToStageP2p();
                    break;
                } else {
                    return;
                }
            // The stop broadcast carries nothing that is read here. It tears down RTC, the pick
            // P2P and the view in that order, unless this is new playback or WebRTC is
            // unsupported.
            case PUBLIC_CLASS_STOP_STAGE_UP_BROADCAST:
                if (LiveCourseGlobalConfig.isNewPlayback()) {
                    break;
                }
                if (!LiveCourseGlobalConfig.ENV.isEnvSupportWebRtc()) {
                    break;
                }
                LiveLog.i("KVO::ConnectMicrophoneFeatureObserver", "PUBLIC_CLASS_STOP_STAGE_UP_BROADCAST Handler");
                view.stopRtc();
                view.stopPickHandsUpUserToStageP2p();
                view.dismissView();
                break;
            // No WebRTC guard and no fixedValue conversion here; the message must already be a
            // UserListChangeBroadcast, and only user_type 3 triggers the teardown. Any other
            // message type or user_type leaves the view as it is.
            case USER_LIST_CHANGE_BROADCAST:
                LiveLog.i("KVO::ConnectMicrophoneFeatureObserver", "USER_LIST_CHANGE_BROADCAST Handler");
                if (message instanceof ResponseMessage.UserListChangeBroadcast) {
                    if (((ResponseMessage.UserListChangeBroadcast) message).user_type != 3) {
                        break;
                    }
                    view.stopPickHandsUpUserToStageP2p();
                    view.dismissView();
                }
                break;
            // micType switches to SMALL_STOVE before the permission check, so a later join-success
            // event follows the small-stove RTC path.
            case SMALL_STOVE_ASK_AUTHORITY_BROADCAST:
                if (!LiveCourseGlobalConfig.ENV.isEnvSupportWebRtc()) {
                    break;
                }
                LiveLog.i("KVO::ConnectMicrophoneFeatureObserver", "SMALL_STOVE_ASK_AUTHORITY_BROADCAST Handler");
                SmallStoveAskAuthorityBroadcast smallStoveAskAuthorityBroadcast = SocketSupport.fixedValue(message, SmallStoveAskAuthorityBroadcast.class);
                if (smallStoveAskAuthorityBroadcast == null) {
                    break;
                }
                LiveCourseGlobalConfig.LIVE_INFO.micType = MicType.SMALL_STOVE;
                if (view != null) {
                    view.checkPermission(smallStoveAskAuthorityBroadcast.stage_id);
                }
                break;
            // A small-stove connection for this student. Existing RTC is stopped before the
            // payload is even converted, so a message that fails conversion still ends the current
            // RTC session. The small-stove P2P is stopped first only when live info already marks
            // the small stove as invalid.
            case SMALL_STOVE_CONNECT_STUDENTS_P2P:
                if (!LiveCourseGlobalConfig.ENV.isEnvSupportWebRtc()) {
                    break;
                }
                LiveLog.i("KVO::ConnectMicrophoneFeatureObserver", "SMALL_STOVE_CONNECT_STUDENTS_P2P Handler");
                LiveCourseInfo liveCourseInfo = LiveCourseGlobalConfig.LIVE_INFO;
                if (liveCourseInfo.isSmallStoveInvalid()) {
                    view.stopSmallStoveConnectMicP2p();
                }
                if (view != null) {
                    view.stopRtc();
                }
                SmallStoveConnectStudentsP2P smallStoveConnectStudentsP2P = SocketSupport.fixedValue(message, SmallStoveConnectStudentsP2P.class);
                if (smallStoveConnectStudentsP2P == null) {
                    break;
                }
                liveCourseInfo.micType = MicType.SMALL_STOVE;
                if (view != null) {
                    view.dismissView();
                }
                // Storing the P2P payload on LIVE_INFO comes before event 2001 and the permission
                // check, in the same order as the pick-to-stage case above.
                liveCourseInfo.setSmallStoveConnectStudentP2p(smallStoveConnectStudentsP2P);
                CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
                // The permission state depends on stageOnlyAudio: true asks for the audio-only
                // forced check, false for the full forced check that also covers video.
                OpenClassPermissionsDispatcher.checkWithPermission(LiveCourseGlobalConfig.getActivcity(), liveCourseInfo.stageOnlyAudio ? OpenClassPermissionState.ALL_SMALL_STOVE_FORCE_AUDIO_CHECK : OpenClassPermissionState.ALL_SMALL_STOVE_FORCE_CHECK);
                LiveLogReportManager.reportReportLog(LiveLogReportType.PUBLIC_CLASS_STAGE_CHECK_MEDIA, smallStoveConnectStudentsP2P.stage_id);
                break;

            // Disconnect and the stop broadcast below run the same teardown: end the small-stove
            // P2P, dismiss the view, then stop RTC. Unlike the connect case, nothing is stopped
            // when the payload fails conversion.
            case SMALL_STOVE_DISCONNECT_STUDENTS_P2P:
                if (!LiveCourseGlobalConfig.ENV.isEnvSupportWebRtc()) {
                    break;
                }
                LiveLog.i("KVO::ConnectMicrophoneFeatureObserver", "SMALL_STOVE_DISCONNECT_STUDENTS_P2P Handler");
                SmallStoveDisconnectStudentsP2P smallStoveDisconnectStudentsP2P = SocketSupport.fixedValue(message, SmallStoveDisconnectStudentsP2P.class);
                if (smallStoveDisconnectStudentsP2P == null) {
                    break;
                }
                if (view != null) {
                    view.stopSmallStoveConnectMicP2p();
                    view.dismissView();
                }
                if (view != null) {
                    view.stopRtc();
                }
                break;
            case SMALL_STOVE_CONNECT_STOP_BROADCAST:
                if (!LiveCourseGlobalConfig.ENV.isEnvSupportWebRtc()) {
                    break;
                }
                LiveLog.i("KVO::ConnectMicrophoneFeatureObserver", "SMALL_STOVE_CONNECT_STOP_BROADCAST Handler");
                SmallStoveConnectStopBroadcast smallStoveConnectStopBroadcast = SocketSupport.fixedValue(message, SmallStoveConnectStopBroadcast.class);
                if (smallStoveConnectStopBroadcast == null) {
                    break;
                }
                if (view != null) {
                    view.stopSmallStoveConnectMicP2p();
                    view.dismissView();
                }
                if (view != null) {
                    view.stopRtc();
                }
                break;
        }
    }

    /**
     * Handles the numeric events bound in bindingObserver. The message object depends on the
     * event: for 60137 and 60138 it is cast to a String user id, and it is unused for the others.
     */
    @Override
    public void handleMessage(int key, ConnectMicrophoneFeature view, Object message, MessageData<Integer> data) {
        switch (key) {
            case CourseMessageEvent.JOIN_RTC_CHANNEL_SUCCESS: // join RTC channel success
                LiveLog.d("ConnectMicrophone", getClass().getSimpleName() + " EVENT_MESSAGE_JOIN_RTC_CHANNEL_SUCCESS");
                if (LiveCourseGlobalConfig.isSmallClass()) {
                    break;
                }
                LiveLog.i("KVO::ConnectMicrophoneFeatureObserver", "JOIN_RTC_CHANNEL_SUCCESS Handler");
                LiveCourseInfo liveInfoJoinRtcChannelSuccess = LiveCourseGlobalConfig.LIVE_INFO;

                // The join-success outcome follows from micType and the stage state. NORMAL while
                // stage-down does nothing, and NORMAL otherwise calls stageUpRtc. SMALL_STOVE with
                // an invalid small stove does nothing, and SMALL_STOVE otherwise calls
                // smallStoveRtc. Any other micType, or a null view, ends the case with no action.
                // For example, after a stage-up broadcast sets NORMAL and the user is not
                // stage-down, joining the channel starts stageUpRtc.
                if (liveInfoJoinRtcChannelSuccess.micType == MicType.NORMAL && liveInfoJoinRtcChannelSuccess.isStageDown()) {
                    break;
                }
                if (liveInfoJoinRtcChannelSuccess.micType == MicType.SMALL_STOVE && liveInfoJoinRtcChannelSuccess.isSmallStoveInvalid()) {
                    break;
                }
                if (liveInfoJoinRtcChannelSuccess.micType == MicType.NORMAL && view != null) {
                    view.stageUpRtc();
                    break;
                }
                if (liveInfoJoinRtcChannelSuccess.micType == MicType.SMALL_STOVE && view != null) {
                    view.smallStoveRtc();
                    break;
                }
                break;
            case CourseMessageEvent.RTC_THREAD_ERROR: // RTC thread error
                LiveLog.i("KVO::ConnectMicrophoneFeatureObserver", "RTC_THREAD_ERROR Handler");
                LiveLog.d("ConnectMicrophone", getClass().getSimpleName() + " EVENT_MESSAGE_RTC_THREAD_ERROR");
                // On an RTC thread error, video is released only when a channel teacher id is set;
                // with a null id the event is ignored.
                String channelTeacherId = LiveCourseGlobalConfig.LIVE_INFO.channel_teacher_id;
                if (channelTeacherId == null) {
                    break;
                }
                view.releaseVideo();
                break;

            case CourseMessageEvent.RTC_USER_PREPARED_VIDEO: // RTC user prepared video
                LiveLog.d("ConnectMicrophone", getClass().getSimpleName() + " RTC_USER_PREPARED_VIDEO");
                if (!LiveCourseGlobalConfig.ENV.isEnvSupportWebRtc()) {
                    break;
                }
                if (LiveCourseGlobalConfig.isSmallClass()) {
                    break;
                }
                LiveLog.i("KVO::ConnectMicrophoneFeatureObserver", "RTC_USER_PREPARED_VIDEO Handler");
                // The payload is taken to be the id of the RTC user whose video is prepared. Only
                // a match with the channel teacher id shows the RTC view, and a null teacher id
                // ends the case before the comparison.
                String userIdRtcUserPreparedVideo = (String) message;
                String channelTeacherIdRtcUserPreparedVideo = LiveCourseGlobalConfig.LIVE_INFO.channel_teacher_id;
                if (channelTeacherIdRtcUserPreparedVideo == null) {
                    break;
                }
                if (userIdRtcUserPreparedVideo.equals(channelTeacherIdRtcUserPreparedVideo) && view != null) {
                    view.showRtcView();
                }
                break;

            case CourseMessageEvent.RTC_USER_RENDER_VIDEO: // RTC user render video
                LiveLog.d("ConnectMicrophone", getClass().getSimpleName() + " EVENT_MESSAGE_RTC_USER_RENDER_VIDEO");
                if (!LiveCourseGlobalConfig.ENV.isEnvSupportWebRtc()) {
                    break;
                }
                if (LiveCourseGlobalConfig.isSmallClass()) {
                    break;
                }
                LiveLog.i("KVO::ConnectMicrophoneFeatureObserver", "RTC_USER_RENDER_VIDEO Handler");
                String userIdRtcUserRenderVideo = (String) message;
                // Here the null check falls to equals, which returns false for a null teacher id,
                // so the render-video event then requests no local player.
                if (userIdRtcUserRenderVideo.equals(LiveCourseGlobalConfig.LIVE_INFO.channel_teacher_id) && view != null) {
                    view.localRtcRequestPlayer();
                }
                break;
            // Stage-up acceptance confirms the stage on the view with no WebRTC, small-class or
            // micType check.
            case CourseMessageEvent.PUBLIC_CLASS_START_STAGE_UP_ACCEPT_BROADCAST: // start stage up accepted
                LiveLog.i("KVO::ConnectMicrophoneFeatureObserver", "PUBLIC_CLASS_START_STAGE_UP_ACCEPT_BROADCAST Handler");
                view.confirmStageUp();
                break;
            // The small-stove auth event only forwards to the view; the micType change for small
            // stove happens in the socket cases above.
            case CourseMessageEvent.SMALL_STOVE_GIVE_AUTH: // small stove give auth
                LiveLog.i("KVO::ConnectMicrophoneFeatureObserver", "SMALL_STOVE_GIVE_AUTH Handler");
                if (view != null) {
                    view.smallStoveGiveAuthReq();

                }
                break;
        }
    }

}

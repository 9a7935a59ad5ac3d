/*
 * Routes dispatch events, chat-room broadcasts and notifies to an OpenClassLivePreviewView. The
 * preview player reacts to screenshot requests, live status changes, log reporting, a teacher
 * leaving, class start and assistant teacher stage moves. bindingObserver registers all three
 * kinds at once, and each handleMessage overload handles one kind. Assistant-related actions run
 * only when SUPPORT_CONFIG.isSupportAssistandUpState() is true. Live status is never taken from
 * the event data; it is always re-read from LIVE_INFO.liveStatus.
 */
package com.sybelio.library.liveroom.os.three.feature.preview.observer;

import android.content.Context;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.message.MessageNotify;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.kvo.notify.LiveRoomPausePlayerNotify;
import com.sybelio.library.liveroom.os.kvo.notify.LiveRoomResumePlayerNotify;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.library.liveroom.os.three.feature.preview.live.OpenClassLivePreviewView;

public class OpenClassLivePreviewMsgObserver extends AbstractCourseObserverAll<OpenClassLivePreviewView, MsgType> {

    public OpenClassLivePreviewMsgObserver(OpenClassLivePreviewView targetView) {
        super(targetView);
    }

    @Override
    public void bindingObserver(Context context) {
        //接受分发事件的通知
        bindingEvent(CourseMessageEvent.LOCAL_LIVE_STATUS_CHANGE_BROADCAST, CourseMessageEvent.SCREEN_CAPTURE_MARKLIST, CourseMessageEvent.ASK_PLAYER_REPORT_LOG, CourseMessageEvent.DELAYED_EXIT_ROOM);
        //接受聊天室消息的通知
        bindingMsgType(new MsgType[]{MsgType.USER_LIST_CHANGE_BROADCAST, MsgType.READY_TO_START_CLASS_BROADCAST, MsgType.ASISTANT_STAGE_UP_BROADCAST, MsgType.ASISTANT_STAGE_DOWN_BROADCAST});
        // Notify classes; pause and resume are handled by the class-based overload at the end.
        bindingNotify(LiveRoomPausePlayerNotify.class, LiveRoomResumePlayerNotify.class);
    }

    @Override
    public void handleMessage(int event, OpenClassLivePreviewView targetView, Object data, MessageData<Integer> eventData) {
        switch (event) {
            case CourseMessageEvent.SCREEN_CAPTURE_MARKLIST:
                LiveLog.i("KVO::OpenClassLivePreviewMsgObserver", "SCREEN_CAPTURE_MARKLIST Handler");
                if (targetView != null) {
                    targetView.startVideoScreenShot();
                }
                break;
            // Events 115 and 60147 both push the current global liveStatus into the view and
            // differ only in logging.
            case CourseMessageEvent.DELAYED_EXIT_ROOM:
                if (targetView != null) {
                    targetView.changeLiveStatus(LiveCourseGlobalConfig.LIVE_INFO.liveStatus);
                }
                break;
            case CourseMessageEvent.LOCAL_LIVE_STATUS_CHANGE_BROADCAST:
                LiveLog.i("KVO::OpenClassLivePreviewMsgObserver", "LOCAL_LIVE_STATUS_CHANGE_BROADCAST Handler");
                if (targetView != null) {
                    LiveLog.d("PlayTrack", getClass().getSimpleName() + " EVENT_MESSAGE_LOCAL_LIVE_STATUS_CHANGE_BROADCAST");
                    targetView.changeLiveStatus(LiveCourseGlobalConfig.LIVE_INFO.liveStatus);
                }
                break;
            case CourseMessageEvent.ASK_PLAYER_REPORT_LOG:
                if (targetView != null){
                    targetView.reportLog();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void handleMessage(MsgType type, OpenClassLivePreviewView targetView, Message<?, ?> message, MessageData<MsgType> messageData) {
        switch (type) {
            case USER_LIST_CHANGE_BROADCAST:
                LiveLog.i("KVO::OpenClassLivePreviewMsgObserver", "USER_LIST_CHANGE_BROADCAST Handler");
                // The instanceof test also rejects a null message, so a payload of another type is
                // skipped.
                if (message instanceof ResponseMessage.UserListChangeBroadcast) {
                    ResponseMessage.UserListChangeBroadcast userListChangeBroadcast = (ResponseMessage.UserListChangeBroadcast) message;
                    // Only user_type 3 leaving the room calls offLineOfTeacher; joins and other
                    // user types do nothing. Calling equals on the constant keeps a null
                    // change_type from throwing.
                    if (userListChangeBroadcast.user_type == 3 && ResponseMessage.UserListChangeBroadcast.ChangeType.LEAVE_ROOM.equals(userListChangeBroadcast.change_type)) {
                        targetView.offLineOfTeacher();
                    }
                }
                break;
            case READY_TO_START_CLASS_BROADCAST:
                LiveLog.i("KVO::OpenClassLivePreviewMsgObserver", "READY_TO_START_CLASS_BROADCAST Handler");
                // Both the null check and the support flag must pass; with the flag off the
                // countdown never starts.
                if (targetView != null) {
                    if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportAssistandUpState()) {
                        targetView.teacherStartCourseCountDown();
                    }
                }
                break;
            case ASISTANT_STAGE_UP_BROADCAST:
                LiveLog.i("KVO::OpenClassLivePreviewMsgObserver", "ASISTANT_STAGE_UP_BROADCAST Handler");
                if (targetView != null) {
                    if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportAssistandUpState()) {
                        // With the support flag off, the stage-up broadcast does not pull the
                        // assistant's stream.
                        targetView.pullAsistantTeacherVideoStream();
                    }
                }
                break;
            case ASISTANT_STAGE_DOWN_BROADCAST:
                LiveLog.i("KVO::OpenClassLivePreviewMsgObserver", "ASISTANT_STAGE_DOWN_BROADCAST Handler");
                if (targetView != null) {
                    if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportAssistandUpState()) {
                        // Gated by the same flag as stage-up, so with the flag off, stage-down is
                        // ignored too.
                        targetView.asistantTeacherDownStage();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void handleMessage(Class<? extends MessageNotify> msgType, OpenClassLivePreviewView targetView, Object noifyData, MessageData<Class<? extends MessageNotify>> notifyData) {
        // Two independent checks rather than else-if; since the classes differ, at most one
        // matches a given notify.
        if (msgType.equals(LiveRoomPausePlayerNotify.class)) {
            LiveLog.i("KVO::OpenClassLivePreviewMsgObserver", "LiveRoomPausePlayerNotify Handler");
            targetView.pausePlayer();
        }
        if (msgType.equals(LiveRoomResumePlayerNotify.class)) {
            LiveLog.i("KVO::OpenClassLivePreviewMsgObserver", "LiveRoomResumePlayerNotify Handler");
            targetView.resumePlayer();
        }
    }
}

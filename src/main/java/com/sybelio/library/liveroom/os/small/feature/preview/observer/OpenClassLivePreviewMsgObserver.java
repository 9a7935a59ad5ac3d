/*
 * Drives an OpenClassLivePreviewView from integer events, socket broadcasts and player pause and
 * resume notifies, all registered through the base class binding helpers in bindingObserver.
 * Live-status changes are not taken from any payload: both status events read the shared
 * LiveCourseGlobalConfig.LIVE_INFO.liveStatus when handled, so that global has to be updated
 * before those events are sent. Class-start and assistant-teacher stage broadcasts are applied
 * only when SUPPORT_CONFIG allows the assistant stage-up feature.
 */
package com.sybelio.library.liveroom.os.small.feature.preview.observer;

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
import com.sybelio.library.liveroom.os.small.feature.preview.live.OpenClassLivePreviewView;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;

public class OpenClassLivePreviewMsgObserver extends AbstractCourseObserverAll<OpenClassLivePreviewView, MsgType> {

	public OpenClassLivePreviewMsgObserver(final OpenClassLivePreviewView instance) {
		super(instance);
	}

	@Override
	public void bindingObserver(Context context) {
		// Event message ids handled in handleMessage(int, ...)
		bindingEvent(
				CourseMessageEvent.LOCAL_LIVE_STATUS_CHANGE_BROADCAST,
				CourseMessageEvent.SCREEN_CAPTURE_MARKLIST,
				CourseMessageEvent.ASK_PLAYER_REPORT_LOG,
				CourseMessageEvent.DELAYED_EXIT_ROOM
		);
		// Each of these four socket types has its own case in handleMessage(MsgType, ...) below.
		bindingMsgType(new MsgType[]{
				MsgType.USER_LIST_CHANGE_BROADCAST,
				MsgType.READY_TO_START_CLASS_BROADCAST,
				MsgType.ASISTANT_STAGE_UP_BROADCAST,
				MsgType.ASISTANT_STAGE_DOWN_BROADCAST
		});
		// Pause and resume notifies map straight onto the view's player controls with no extra
		// checks.
		bindingNotify(
				LiveRoomPausePlayerNotify.class,
				LiveRoomResumePlayerNotify.class
		);
	}

	@Override
    public void handleMessage(int eventType, OpenClassLivePreviewView instance, Object argsItem, MessageData<Integer> data) {
		// argsItem and data are ignored in every case; each id leads to a single view call behind
		// a null check on the view.
		switch (eventType) {
		case CourseMessageEvent.DELAYED_EXIT_ROOM:
			LiveLog.i("KVO::OpenClassLivePreviewMsgObserver", "DELAYED_EXIT_ROOM Handler");
			if (instance != null) {
				// The status comes from the global config, not the event; for example, if
				// LIVE_INFO.liveStatus was set to a new value just before this event, the view is
				// switched to that new value.
				instance.changeLiveStatus(LiveCourseGlobalConfig.LIVE_INFO.liveStatus);
			}
			break;
		case CourseMessageEvent.ASK_PLAYER_REPORT_LOG:
			LiveLog.i("KVO::OpenClassLivePreviewMsgObserver", "ASK_PLAYER_REPORT_LOG Handler");
			if (instance != null) {
				instance.reportLog();
			}
			break;
		case CourseMessageEvent.SCREEN_CAPTURE_MARKLIST:
			LiveLog.i("KVO::OpenClassLivePreviewMsgObserver", "SCREEN_CAPTURE_MARKLIST Handler");
			if (instance != null) {
				instance.startVideoScreenShot();
			}
			break;
		case CourseMessageEvent.LOCAL_LIVE_STATUS_CHANGE_BROADCAST:
			LiveLog.i("KVO::OpenClassLivePreviewMsgObserver", "LOCAL_LIVE_STATUS_CHANGE_BROADCAST Handler");
			if (instance != null) {
				LiveLog.d(getClass().getSimpleName(), " EVENT_MESSAGE_LOCAL_LIVE_STATUS_CHANGE_BROADCAST");
				// Same status refresh as id 115, with an extra debug log under the class's simple
				// name.
				instance.changeLiveStatus(LiveCourseGlobalConfig.LIVE_INFO.liveStatus);
			}
			break;
		default:
			break;
		}
	}

	@Override
    public void handleMessage(MsgType msgType, OpenClassLivePreviewView instance, Message<?, ?> ms,
            MessageData<MsgType> data) {
		switch (msgType) {
		case USER_LIST_CHANGE_BROADCAST:
			LiveLog.i("KVO::OpenClassLivePreviewMsgObserver", "USER_LIST_CHANGE_BROADCAST Handler");
			// The instanceof check guards the cast, so a message of another class arriving with
			// this type is only logged.
			if (ms instanceof ResponseMessage.UserListChangeBroadcast) {
				ResponseMessage.UserListChangeBroadcast mr = (ResponseMessage.UserListChangeBroadcast) ms;
				// Calling equals on the enum constant means a null change_type compares false
				// instead of throwing; only user_type 3 combined with LEAVE_ROOM calls
				// offLineOfTeacher, while joins and other user types do nothing.
				if (mr.user_type == 3 && ResponseMessage.UserListChangeBroadcast.ChangeType.LEAVE_ROOM.equals(mr.change_type)) {
					instance.offLineOfTeacher();
				}
			}
			break;

		case READY_TO_START_CLASS_BROADCAST:
			LiveLog.i("KVO::OpenClassLivePreviewMsgObserver", "READY_TO_START_CLASS_BROADCAST Handler");
			// The three assistant-related broadcasts share this gate: when
			// isSupportAssistandUpState returns false, each of them only logs.
			if (instance != null && LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportAssistandUpState()) {
				instance.teacherStartCourseCountDown();
			}
			break;
			
		case ASISTANT_STAGE_UP_BROADCAST:
			LiveLog.i("KVO::OpenClassLivePreviewMsgObserver", "ASISTANT_STAGE_UP_BROADCAST Handler");
			if (instance != null && LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportAssistandUpState()) {
				instance.pullAsistantTeacherVideoStream();
			}
			break;

		case ASISTANT_STAGE_DOWN_BROADCAST:
			LiveLog.i("KVO::OpenClassLivePreviewMsgObserver", "ASISTANT_STAGE_DOWN_BROADCAST Handler");
			if (instance != null && LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportAssistandUpState()) {
				instance.asistantTeacherDownStage();
			}
			break;

		default:
			break;
		}

	}

	@Override
    public void handleMessage(Class<? extends MessageNotify> notify, OpenClassLivePreviewView instance, Object argsItem,
            MessageData<Class<? extends MessageNotify>> data) {
		// For Class objects equals gives the same result as a reference check; the two checks are
		// independent ifs, and at most one matches.
		if (notify.equals(LiveRoomPausePlayerNotify.class)) {
			LiveLog.i("KVO::OpenClassLivePreviewMsgObserver", "LiveRoomPausePlayerNotify Handler");
			instance.pausePlayer();
		}
		if (notify.equals(LiveRoomResumePlayerNotify.class)) {
			LiveLog.i("KVO::OpenClassLivePreviewMsgObserver", "LiveRoomResumePlayerNotify Handler");
			instance.resumePlayer();
		}
	}

}

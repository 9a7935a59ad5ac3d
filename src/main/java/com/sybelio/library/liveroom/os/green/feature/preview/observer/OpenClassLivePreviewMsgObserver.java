/*
 * Connects an OpenClassLivePreviewView to live-room traffic. Integer events drive live status,
 * screenshots and log reports; socket broadcasts drive the class-start countdown, the assistant
 * video stream and teacher offline handling; notify classes pause and resume the player.
 * bindingObserver registers each kind through the base-class helpers, and each registered tag
 * comes back through the matching handleMessage overload. The class holds no state: live status
 * and feature support are read from LiveCourseGlobalConfig at the moment each message is handled.
 */
package com.sybelio.library.liveroom.os.green.feature.preview.observer;

import android.content.Context;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.message.MessageNotify;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.green.feature.preview.live.OpenClassLivePreviewView;
import com.sybelio.library.liveroom.os.kvo.notify.LiveRoomPausePlayerNotify;
import com.sybelio.library.liveroom.os.kvo.notify.LiveRoomResumePlayerNotify;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;

public class OpenClassLivePreviewMsgObserver extends AbstractCourseObserverAll<OpenClassLivePreviewView, MsgType> {

	private static final String TAG = "KVO::OpenClassLivePreviewMsgObserver";
	
	public OpenClassLivePreviewMsgObserver(OpenClassLivePreviewView view) {
		super(view);
	}
	
	@Override
	public void bindingObserver(Context context) {
		// local live status change, screen capture marklist, player log report request
		bindingEvent(CourseMessageEvent.LOCAL_LIVE_STATUS_CHANGE_BROADCAST,CourseMessageEvent.SCREEN_CAPTURE_MARKLIST,CourseMessageEvent.ASK_PLAYER_REPORT_LOG);
		bindingMsgType(MsgType.USER_LIST_CHANGE_BROADCAST,MsgType.READY_TO_START_CLASS_BROADCAST,MsgType.ASISTANT_STAGE_UP_BROADCAST,MsgType.ASISTANT_STAGE_DOWN_BROADCAST);
		bindingNotify(LiveRoomPausePlayerNotify.class,LiveRoomResumePlayerNotify.class);
	}
	
	@Override
	public void handleMessage(int tag, OpenClassLivePreviewView target, Object message, MessageData<Integer> data) {
		switch (tag) {
			case CourseMessageEvent.LOCAL_LIVE_STATUS_CHANGE_BROADCAST:
			    LiveLog.i(TAG,"LOCAL_LIVE_STATUS_CHANGE_BROADCAST Handler");
				if (null != target) {
					LiveLog.d("preview", getClass().getSimpleName() + " EVENT_MESSAGE_LOCAL_LIVE_STATUS_CHANGE_BROADCAST");
					// The status comes from global config at handling time, not from the event's
					// message, so the config must already hold the new status when 60147 is
					// dispatched.
					target.changeLiveStatus(LiveCourseGlobalConfig.LIVE_INFO.liveStatus);
				}
				break;
			case CourseMessageEvent.SCREEN_CAPTURE_MARKLIST:
			    LiveLog.i(TAG,"SCREEN_CAPTURE_MARKLIST Handler");
				if (null != target) {
					target.startVideoScreenShot();
				}
				break;
			case CourseMessageEvent.ASK_PLAYER_REPORT_LOG:
			    LiveLog.i(TAG,"ASK_PLAYER_REPORT_LOG Handler");
				if (null != target) {
					target.reportLog();
				}
				break;
			default:
				break;
		}
	}
	
	@Override
	public void handleMessage(MsgType tag, OpenClassLivePreviewView target, Message<?, ?> message, MessageData<MsgType> data) {
		switch (tag){
			case READY_TO_START_CLASS_BROADCAST:
			    LiveLog.i(TAG,"READY_TO_START_CLASS_BROADCAST Handler");
				// All three assistant-related cases are gated on isSupportAssistandUpState(); when
				// it returns false, the broadcast is logged and then dropped.
				if(target != null && LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportAssistandUpState()){
					target.teacherStartCourseCountDown();
				}
				break;
			case ASISTANT_STAGE_UP_BROADCAST:
			    LiveLog.i(TAG,"ASISTANT_STAGE_UP_BROADCAST Handler");
				if(target != null && LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportAssistandUpState()){
					target.pullAsistantTeacherVideoStream();
				}
				break;
			case ASISTANT_STAGE_DOWN_BROADCAST:
			    LiveLog.i(TAG,"ASISTANT_STAGE_DOWN_BROADCAST Handler");
				if(target != null && LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportAssistandUpState()){
					target.asistantTeacherDownStage();
				}
				break;
			case USER_LIST_CHANGE_BROADCAST:
			    LiveLog.i(TAG,"USER_LIST_CHANGE_BROADCAST Handler");
				// The instanceof check guards the cast below; a payload of any other type is
				// logged and otherwise ignored.
				if (message instanceof ResponseMessage.UserListChangeBroadcast) {
					ResponseMessage.UserListChangeBroadcast userlistMsg = (ResponseMessage.UserListChangeBroadcast) message;
					// user type 3 leaving the room means the teacher went offline
					if (userlistMsg.user_type == 3
							&& ResponseMessage.UserListChangeBroadcast.ChangeType.LEAVE_ROOM.equals(userlistMsg.change_type)) {
						// Only the pair of conditions triggers this. A type-3 user joining, or any
						// other user type leaving, leaves the view untouched.
						target.offLineOfTeacher();
					}
				}
				break;
			default:
				break;
		}

	}
	
	@Override
	public void handleMessage(Class<? extends MessageNotify> tag, OpenClassLivePreviewView target, Object message, MessageData<Class<? extends MessageNotify>> data) {
		// The two checks are independent ifs, but distinct classes mean a tag matches at most one;
		// any other notify class does nothing.
		if(tag.equals(LiveRoomPausePlayerNotify.class)){
		    LiveLog.i(TAG,"LiveRoomPausePlayerNotify Handler");
			target.pausePlayer();
		}
		if(tag.equals(LiveRoomResumePlayerNotify.class)){
		    LiveLog.i(TAG,"LiveRoomResumePlayerNotify Handler");
			target.resumePlayer();
		}
	}
}

/*
 * Keeps the course navigation view in step with live-room traffic. bindingObserver subscribes to
 * socket message types, integer events and one notify class, and each kind arrives at its own
 * handleMessage overload. Those overloads call refresh and toast methods on the view. The course
 * name is also written into the shared LiveCourseGlobalConfig.LIVE_INFO, so other code that reads
 * it sees the change.
 */
package com.sybelio.library.liveroom.os.green.feature.nav.observer;

import android.content.Context;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.StringUtil;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.message.MessageNotify;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll;
import com.sybelio.library.liveroom.kvo.observer.CourseNotifyObserver;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.entity.course.LiveCourseInfo;
import com.sybelio.library.liveroom.os.green.feature.nav.CourseNavView;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.notify.SwitchDefinitionRefreshUINotify;
import com.sybelio.library.liveroom.os.socket.SocketSupport;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;

public class CourseNavViewObserver extends AbstractCourseObserverAll<CourseNavView, MsgType> implements CourseNotifyObserver {
	public CourseNavViewObserver(CourseNavView iSubject) {
		super(iSubject);
	}

	/**
	 * Registers all three subscription kinds; a case added to any switch below is never reached
	 * unless its type, event or class is also listed here.
	 */
	@Override
	public void bindingObserver(Context context) {
		bindingMsgType(new MsgType[]{
				MsgType.CREATE_TAG_RES,
				MsgType.LIVE_STATUS_CHANGE_BROADCAST,
				MsgType.ASISTANT_STAGE_UP_BROADCAST,
				MsgType.ASISTANT_STAGE_DOWN_BROADCAST,
				MsgType.GET_USER_LIST_RES
		});
		// LOCAL_LIVE_STATUS_CHANGE_BROADCAST: local live status change;
		// COURSE_TEACHER_STATUS_CHANGE / COURSE_ASSISTAND_TEACHER_STATUS_CHANGE: student stage changes
		bindingEvent(
				CourseMessageEvent.LOCAL_LIVE_STATUS_CHANGE_BROADCAST,
				CourseMessageEvent.COURSE_TEACHER_STATUS_CHANGE,
				CourseMessageEvent.COURSE_ASSISTAND_TEACHER_STATUS_CHANGE);
		bindingNotify(SwitchDefinitionRefreshUINotify.class);
	}


	@Override
	public void handleMessage(MsgType type, CourseNavView context, Message<?, ?> message, MessageData<MsgType> msgData) {
		switch (type) {
			case CREATE_TAG_RES:
				LiveLog.i("KVO::CourseNavViewObserver", "CREATE_TAG_RES Handler");
				// checkResult on msgData picks between the success and the error toast; there is
				// no third outcome.
				if (null == context) {
					break;
				}
				if (SocketSupport.checkResult(msgData)) {
					context.showMarkSucToast();
				} else {
					context.showMarkSucToastError();
				}
				break;

			case GET_USER_LIST_RES:
				LiveLog.i("KVO::CourseNavViewObserver", "GET_USER_LIST_RES Handler");
				// A null result from fixedValue is skipped, leaving the global course name and the
				// view untouched.
				ResponseMessage.GetLiveInfo info = SocketSupport.fixedValue(message, ResponseMessage.GetLiveInfo.class);
				if (info != null) {
					LiveCourseInfo liveCourseInfo = LiveCourseGlobalConfig.LIVE_INFO;
					// The global name is filled only while it is still empty, so a later response
					// never overwrites an earlier non-empty one; if course_name is itself empty,
					// the next response gets another chance.
					if (StringUtil.isEmpty(liveCourseInfo.info.courseName)) {
						liveCourseInfo.info.courseName = info.course_name;
						if (null != context) {
							context.updateCourseName(liveCourseInfo.info.courseName);
						}
					}
				}
				break;

			case LIVE_STATUS_CHANGE_BROADCAST:
				LiveLog.i("KVO::CourseNavViewObserver", "LIVE_STATUS_CHANGE_BROADCAST Handler");
				if (context != null) {
					context.refreshRateIcon();
				}
				break;
			// Stage up and down pass a fixed true or false, while the integer events below read
			// the state from LIVE_INFO.isInClass().
			case ASISTANT_STAGE_UP_BROADCAST:
				LiveLog.i("KVO::CourseNavViewObserver", "ASISTANT_STAGE_UP_BROADCAST Handler");
				if (context != null) {
					context.refreshRateIcon();
					context.refreshSwitchLineUIState(true);
				}
				break;
			case ASISTANT_STAGE_DOWN_BROADCAST:
				LiveLog.i("KVO::CourseNavViewObserver", "ASISTANT_STAGE_DOWN_BROADCAST Handler");
				if (context != null) {
					context.refreshRateIcon();
					context.refreshSwitchLineUIState(false);
				}
				break;
		}
	}

	@Override
	public void handleMessage(int event, CourseNavView context, Object dataObj, MessageData<Integer> msgData) {
		switch (event) {
			case CourseMessageEvent.LOCAL_LIVE_STATUS_CHANGE_BROADCAST:
				LiveLog.i("KVO::CourseNavViewObserver", "LOCAL_LIVE_STATUS_CHANGE_BROADCAST Handler");
				if (context != null) {
					context.refreshRateIcon();
					context.refreshSwitchLineUIState(LiveCourseGlobalConfig.LIVE_INFO.isInClass());
				}
				break;
			// Both stage-change events share one branch that skips refreshRateIcon and updates
			// only the switch-line state.
			case CourseMessageEvent.COURSE_TEACHER_STATUS_CHANGE:
			case CourseMessageEvent.COURSE_ASSISTAND_TEACHER_STATUS_CHANGE:
				LiveLog.i("KVO::CourseNavViewObserver", "refreshSwitchLineUIState Handler");
				if (context != null) {
					context.refreshSwitchLineUIState(LiveCourseGlobalConfig.LIVE_INFO.isInClass());
				}
				break;
		}
	}

	@Override
	public void handleMessage(Class<? extends MessageNotify> messageClass, Object dataObj, MessageData<Class<? extends MessageNotify>> msgData) {
		// This overload has no view parameter, so it uses the iSubject field set by the
		// constructor.
		if (messageClass == SwitchDefinitionRefreshUINotify.class) {
			LiveLog.i("KVO::CourseNavViewObserver", "SwitchDefinitionRefreshUINotify Handler");
			if (iSubject != null) {
				iSubject.refreshRateIcon();
			}
		}
	}
}

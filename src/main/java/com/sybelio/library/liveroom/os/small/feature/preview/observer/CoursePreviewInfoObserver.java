/*
 * Routes live-room traffic to a CoursePreviewInfoView from three sources: socket message types
 * bound in bindingObserver, integer event ids and two notify classes subscribed through
 * CourseMessageDispatch. Each handleMessage overload switches on its own kind of key and forwards
 * to one or two view methods, so the observer keeps no state of its own. The four chat-control
 * socket messages all funnel into dealwithChatControlBD, which gets the raw message plus a mode
 * constant naming where it came from.
 */
package com.sybelio.library.liveroom.os.small.feature.preview.observer;

import android.content.Context;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.message.MessageNotify;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.kvo.notify.LiveRoomChatSwitchNotify;
import com.sybelio.library.liveroom.os.kvo.notify.LiveRoomTeacherTypeNotify;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.small.feature.preview.live.CoursePreviewInfoView;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;

public class CoursePreviewInfoObserver extends AbstractCourseObserverAll<CoursePreviewInfoView, MsgType> {

	public CoursePreviewInfoObserver(final CoursePreviewInfoView instance) {
		super(instance);
	}

	@Override
	public void bindingObserver(Context context) {
		MsgType[] msgArray = {
				MsgType.ASISTANT_STAGE_UP_BROADCAST, MsgType.ASISTANT_STAGE_DOWN_BROADCAST, MsgType.CHAT_CONTROL_BROADCAST, MsgType.FORBID_CHAT_BROADCAST, MsgType.BLOCK_CHAT_P2P,
				MsgType.GET_FORBID_LIST_WITH_INFO_RES
		};
		bindingMsgType(msgArray);
		// Socket types go through bindingMsgType, while notify classes and event ids are
		// subscribed on CourseMessageDispatch with this observer as the receiver, one dispatcher
		// per kind of key.
		CourseMessageDispatch.withNotify().subscribe(this, LiveRoomTeacherTypeNotify.class, LiveRoomChatSwitchNotify.class);
		// Event message ids this view listens to
		CourseMessageDispatch.withEvent().subscribe(this, CourseMessageEvent.CHAT_SEND_EMOJI, CourseMessageEvent.RESRESH_DANMU, CourseMessageEvent.LOCAL_LIVE_STATUS_CHANGE_BROADCAST, CourseMessageEvent.COURSE_TEACHER_STATUS_CHANGE, CourseMessageEvent.COURSE_ASSISTAND_TEACHER_STATUS_CHANGE, CourseMessageEvent.FORBID_PRIVATE_INPUT, CourseMessageEvent.ASISTAN_TEACHER_FORBID_COUNDDOWN);

	}

	@Override
	public void handleMessage(MsgType msgType, CoursePreviewInfoView instance, Message<?, ?> ms, MessageData<MsgType> data) {
		// Every chat case passes the received message ms through unchanged; only the
		// CoursePreviewInfoView mode constant differs between the teacher broadcast, the
		// point-to-point block and the assistant cases.
		switch (msgType) {
		case CHAT_CONTROL_BROADCAST:
			LiveLog.i("KVO::CoursePreviewInfoObserver", "CHAT_CONTROL_BROADCAST Handler");
			if (instance != null) {
				instance.dealwithChatControlBD(ms, CoursePreviewInfoView.CHAT_TEACHER_CONTROL);
			}
			break;

		case BLOCK_CHAT_P2P:
			LiveLog.i("KVO::CoursePreviewInfoObserver", "BLOCK_CHAT_P2P Handler");
			if (instance != null) {
				instance.dealwithChatControlBD(ms, CoursePreviewInfoView.CHAT_TEACHER_CONTROL_BLOCK);
			}
			break;

		case FORBID_CHAT_BROADCAST:
			LiveLog.i("KVO::CoursePreviewInfoObserver", "FORBID_CHAT_BROADCAST Handler");
			// Assistant forbid broadcasts are acted on only when LiveCourseGlobalConfig reports a
			// small class; in any other class this case just logs and breaks.
			if (instance != null && LiveCourseGlobalConfig.isSmallClass()) {
				instance.dealwithChatControlBD(ms, CoursePreviewInfoView.CHAT_ASISTANT_TEACHER_CONTROL);
			}
			break;

		case GET_FORBID_LIST_WITH_INFO_RES:
			LiveLog.i("KVO::CoursePreviewInfoObserver", "GET_FORBID_LIST_WITH_INFO_RES Handler");
			// The forbid-list response has the same small-class gate as the broadcast above but is
			// handed over with its own response mode constant.
			if (instance != null && LiveCourseGlobalConfig.isSmallClass()) {
				instance.dealwithChatControlBD(ms, CoursePreviewInfoView.CHAT_ASISTANT_RES_CONTROL);
			}
			break;
		default:
			break;
		}

	}

	@Override
    public void handleMessage(int eventType, CoursePreviewInfoView instance, Object argsItem, MessageData<Integer> data) {
		// The event payload argsItem and data are never read; each case triggers one view refresh,
		// and ids without a case fall to default and are ignored.
		switch (eventType) {
		case CourseMessageEvent.CHAT_SEND_EMOJI:
			LiveLog.i("KVO::CoursePreviewInfoObserver", "CHAT_SEND_EMOJI Handler");
			instance.onSendEmojiChat();
			break;
		case CourseMessageEvent.FORBID_PRIVATE_INPUT:
			LiveLog.i("KVO::CoursePreviewInfoObserver", "FORBID_PRIVATE_INPUT Handler");
			instance.setEditViewChat();
			break;
		case CourseMessageEvent.RESRESH_DANMU:
			LiveLog.i("KVO::CoursePreviewInfoObserver", "RESRESH_DANMU Handler");
			if (instance != null) {
				instance.realodDanmu();
			}
			break;
		case CourseMessageEvent.ASISTAN_TEACHER_FORBID_COUNDDOWN:
			LiveLog.i("KVO::CoursePreviewInfoObserver", "ASISTAN_TEACHER_FORBID_COUNDDOWN Handler");
			instance.resetAsistantForbiddenStatu();
			break;
		default:
			break;
		}
	}

	@Override
    public void handleMessage(Class<? extends MessageNotify> notify, CoursePreviewInfoView instance, Object argsItem,
            MessageData<Class<? extends MessageNotify>> data) {
		// Notify classes are compared by reference with two independent ifs rather than else-if; a
		// single notify can match at most one of them.
		if (notify == LiveRoomTeacherTypeNotify.class) {
			LiveLog.i("KVO::CoursePreviewInfoObserver", "LiveRoomTeacherTypeNotify Handler");
			instance.checkAsistantState();
		}
		if (notify == LiveRoomChatSwitchNotify.class) {
			LiveLog.i("KVO::CoursePreviewInfoObserver", "LiveRoomChatSwitchNotify Handler");
			// For a chat switch the edit view is reset first and then checkAsistantState runs, the
			// same check the teacher-type notify triggers on its own.
			instance.setEditViewChat();
			instance.checkAsistantState();
		}
	}
}

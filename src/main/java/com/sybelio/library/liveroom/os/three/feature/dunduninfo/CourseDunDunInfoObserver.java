/*
 * Listens for live-room chat, stage, emoji and bullet-comment traffic for a CourseDunDunInfoView
 * on three channels: socket message types, notify classes and numeric event codes. Each channel
 * gets its own handleMessage overload. Almost every handled case only writes a log line. The one
 * action is event 10025, which makes the host reload its bullet comments. Some subscribed types
 * and codes have no case and are ignored.
 */
package com.sybelio.library.liveroom.os.three.feature.dunduninfo;

import android.content.Context;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.message.MessageNotify;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.kvo.notify.LiveRoomChatSwitchNotify;
import com.sybelio.library.liveroom.os.kvo.notify.LiveRoomTeacherTypeNotify;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;

public class CourseDunDunInfoObserver extends AbstractCourseObserverAll<CourseDunDunInfoView, MsgType> {

    public CourseDunDunInfoObserver(CourseDunDunInfoView host) {
        super(host);
    }

    @Override
    public void bindingObserver(Context context) {
        // The two assistant stage up/down types are registered, but the MsgType switch has no case
        // for them, so they pass through without logging.
        bindingMsgType(MsgType.ASISTANT_STAGE_UP_BROADCAST,
                MsgType.ASISTANT_STAGE_DOWN_BROADCAST,
                MsgType.CHAT_CONTROL_BROADCAST,
                MsgType.FORBID_CHAT_BROADCAST,
                MsgType.BLOCK_CHAT_P2P,
                MsgType.GET_FORBID_LIST_WITH_INFO_RES);

        // The notify channel is keyed by class, so the handler compares classes by identity.
        CourseMessageDispatch.withNotify().subscribe(this, LiveRoomTeacherTypeNotify.class,
                LiveRoomChatSwitchNotify.class);

        // The numeric channel delivers raw codes. The codes 60147, 304 and 305 are subscribed but
        // have no case in the int handler, so they do nothing.
        CourseMessageDispatch.withEvent().subscribe(this,
                CourseMessageEvent.CHAT_SEND_EMOJI,//表情动画
                CourseMessageEvent.RESRESH_DANMU,//弹幕
                CourseMessageEvent.LOCAL_LIVE_STATUS_CHANGE_BROADCAST,
                CourseMessageEvent.COURSE_TEACHER_STATUS_CHANGE,
                CourseMessageEvent.COURSE_ASSISTAND_TEACHER_STATUS_CHANGE,
                CourseMessageEvent.FORBID_PRIVATE_INPUT,
                CourseMessageEvent.ASISTAN_TEACHER_FORBID_COUNDDOWN
        );

    }

    @Override
    public void handleMessage(MsgType tag, CourseDunDunInfoView host, Message<?, ?> message, MessageData<MsgType> messageData) {
        // Tags not listed in this switch fall through without any effect.
        switch (tag) {
            case CHAT_CONTROL_BROADCAST:
                LiveLog.i("KVO::CoursePreviewInfoObserver", "CHAT_CONTROL_BROADCAST Handler");
                break;
            case FORBID_CHAT_BROADCAST:
                LiveLog.i("KVO::CoursePreviewInfoObserver", "FORBID_CHAT_BROADCAST Handler");
                break;
            case BLOCK_CHAT_P2P:
                LiveLog.i("KVO::CoursePreviewInfoObserver", "BLOCK_CHAT_P2P Handler");
                break;
            case GET_FORBID_LIST_WITH_INFO_RES:
                LiveLog.i("KVO::CoursePreviewInfoObserver", "GET_FORBID_LIST_WITH_INFO_RES Handler");
                break;

        }
    }

    @Override
    public void handleMessage(int tag, CourseDunDunInfoView host, Object value, MessageData<Integer> messageData) {
        switch (tag) {
            case CourseMessageEvent.CHAT_SEND_EMOJI:
                LiveLog.i("KVO::CoursePreviewInfoObserver", "CHAT_SEND_EMOJI Handler");
                break;
            case CourseMessageEvent.RESRESH_DANMU:
                LiveLog.i("KVO::CoursePreviewInfoObserver", "RESRESH_DANMU Handler");
                // The host is checked for null before use, so a delivery with no host only logs
                // the event.
                if (host != null) {
                    host.realodDanmu();
                }

                break;
            case CourseMessageEvent.FORBID_PRIVATE_INPUT:
                LiveLog.i("KVO::CoursePreviewInfoObserver", "FORBID_PRIVATE_INPUT Handler");
                break;
            case CourseMessageEvent.ASISTAN_TEACHER_FORBID_COUNDDOWN:
                LiveLog.i("KVO::CoursePreviewInfoObserver", "ASISTAN_TEACHER_FORBID_COUNDDOWN Handler");
                break;
        }
    }

    @Override
    public void handleMessage(Class<? extends MessageNotify> tag, CourseDunDunInfoView host, Object value, MessageData<Class<? extends MessageNotify>> messageData) {
        // These are two separate checks, not an else-if, but a tag can only be one class, so at
        // most one line is logged.
        if (tag == com.sybelio.library.liveroom.os.kvo.notify.LiveRoomTeacherTypeNotify.class) {
            LiveLog.i("KVO::CoursePreviewInfoObserver", "LiveRoomTeacherTypeNotify Handler");
        }
        if (tag == com.sybelio.library.liveroom.os.kvo.notify.LiveRoomChatSwitchNotify.class) {
            LiveLog.i("KVO::CoursePreviewInfoObserver", "LiveRoomChatSwitchNotify Handler");
        }
    }

}

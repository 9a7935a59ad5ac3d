/*
 * Connects an OpenClassChatFragment to the course message bus. bindingObserver subscribes to
 * integer events 70007, 305 and 10017 and to two notify classes, and the two handleMessage
 * overloads route each of them to a fragment method. Integer events arrive through the first
 * overload and notify classes through the second.
 */
package com.sybelio.library.liveroom.os.small.feature.chat.fragment.observer;

import android.content.Context;

import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.message.MessageNotify;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.kvo.notify.LiveRoomChatCtrlNotify;
import com.sybelio.library.liveroom.os.kvo.notify.LiveRoomTeacherTypeNotify;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.small.feature.chat.fragment.OpenClassChatFragment;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;

public class OpenClassChatFragmentObserver extends AbstractCourseObserverAll<OpenClassChatFragment, MsgType> {

    public OpenClassChatFragmentObserver(OpenClassChatFragment target) {
        super(target);
    }

    @Override
    public void bindingObserver(Context context) {
        // These ids must match the case labels below; a subscribed id with no case is ignored.
        CourseMessageDispatch.withEvent().subscribe(this, CourseMessageEvent.CHAT_SEND_EMOJI, CourseMessageEvent.COURSE_ASSISTAND_TEACHER_STATUS_CHANGE, CourseMessageEvent.GREEN_CHAT_SEND_AITE);
        CourseMessageDispatch.withNotify().subscribe(this, LiveRoomTeacherTypeNotify.class, LiveRoomChatCtrlNotify.class);
    }

    @Override
    public void handleMessage(int event, OpenClassChatFragment target, Object data, MessageData<Integer> kvo) {
        switch (event) {
            case CourseMessageEvent.CHAT_SEND_EMOJI:
                target.onSendEmojiChat();
                break;
            case CourseMessageEvent.COURSE_ASSISTAND_TEACHER_STATUS_CHANGE:
                target.checkAsistantState();
                break;
            case CourseMessageEvent.GREEN_CHAT_SEND_AITE:
                // 显示@用户视图
                if (LiveCourseGlobalConfig.isSmallClass()) {
                    return;
                }
                if (data instanceof String) {
                    String userName = (String) data;
                    target.onShowAiteView(userName);
                }
                break;
        }
    }

    @Override
    public void handleMessage(Class<? extends MessageNotify> clazz, OpenClassChatFragment target, Object data, MessageData<Class<? extends MessageNotify>> kvo) {
        // The checks are independent ifs. A teacher-type change rechecks the assistant state, the
        // same as event 305.
        if (clazz == LiveRoomTeacherTypeNotify.class) {
            target.checkAsistantState();
        }
        if (clazz == LiveRoomChatCtrlNotify.class) {
            target.switchChatState();
        }
    }
}

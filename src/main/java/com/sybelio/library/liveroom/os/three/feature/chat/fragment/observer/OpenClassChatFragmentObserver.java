/*
 * Routes chat-related live-room events to the open-class chat fragment. bindingObserver subscribes
 * this observer to three integer event codes and two notify classes. The two handleMessage
 * overloads then send each received item to one fragment method. The subscribed codes and the case
 * labels must stay in step: an unsubscribed code never arrives, and a subscribed code with no case
 * falls to default and is ignored.
 */
package com.sybelio.library.liveroom.os.three.feature.chat.fragment.observer;

import android.content.Context;

import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.message.MessageNotify;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.kvo.notify.LiveRoomChatCtrlNotify;
import com.sybelio.library.liveroom.os.kvo.notify.LiveRoomTeacherTypeNotify;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.three.feature.chat.fragment.OpenClassChatFragment;

public class OpenClassChatFragmentObserver extends AbstractCourseObserverAll<OpenClassChatFragment, MsgType> {

    public OpenClassChatFragmentObserver(OpenClassChatFragment courseFragment) {
        super(courseFragment);
    }

    @Override
    public void bindingObserver(Context context) {
        // 表情发送、助教状态、@视图 事件
        CourseMessageDispatch.withEvent().subscribe(this, CourseMessageEvent.CHAT_SEND_EMOJI,
                CourseMessageEvent.COURSE_ASSISTAND_TEACHER_STATUS_CHANGE, CourseMessageEvent.GREEN_CHAT_SEND_AITE);
        CourseMessageDispatch.withNotify().subscribe(this,
                LiveRoomTeacherTypeNotify.class,
                LiveRoomChatCtrlNotify.class
        );
    }

    @Override
    public void handleMessage(int what, OpenClassChatFragment fragment, Object extObj, MessageData<Integer> rawMsg) {
        switch (what) {
            case CourseMessageEvent.CHAT_SEND_EMOJI:
                fragment.onSendEmojiChat();
                break;
            case CourseMessageEvent.COURSE_ASSISTAND_TEACHER_STATUS_CHANGE:
                fragment.checkAsistantState();
                break;
            case CourseMessageEvent.GREEN_CHAT_SEND_AITE:
                // The @ view opens only outside small class and only when the payload is a String.
                // A null extObj fails instanceof, so a null or non-String payload is dropped
                // silently.
                if (!LiveCourseGlobalConfig.isSmallClass() && extObj instanceof String) {
                    fragment.onShowAiteView((String) extObj);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void handleMessage(Class<? extends MessageNotify> clazz, OpenClassChatFragment fragment, Object extObj, MessageData<Class<? extends MessageNotify>> rawMsg) {
        // These are two independent ifs rather than else-if, and each class has its own refresh.
        // Classes are compared by identity, so a notify class matching neither does nothing.
        if (clazz == LiveRoomTeacherTypeNotify.class) {
            fragment.checkAsistantState();
        }
        if (clazz == LiveRoomChatCtrlNotify.class) {
            fragment.switchChatState();
        }
    }
}

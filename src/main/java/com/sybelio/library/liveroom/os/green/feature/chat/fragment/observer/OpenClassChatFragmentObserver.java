/*
 * Connects live-room events to an OpenClassChatFragment. bindingObserver registers this observer
 * for three numeric event codes and two notify classes. The two handleMessage overloads then send
 * whichever one arrives to a fragment method. The fragment passed to the constructor comes back as
 * the context argument of every callback, so the handlers act on it directly.
 */
package com.sybelio.library.liveroom.os.green.feature.chat.fragment.observer;

import android.content.Context;

import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.message.MessageNotify;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.green.feature.chat.fragment.OpenClassChatFragment;
import com.sybelio.library.liveroom.os.kvo.notify.LiveRoomChatCtrlNotify;
import com.sybelio.library.liveroom.os.kvo.notify.LiveRoomTeacherTypeNotify;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;

public class OpenClassChatFragmentObserver extends AbstractCourseObserverAll<OpenClassChatFragment, MsgType> {

    public OpenClassChatFragmentObserver(OpenClassChatFragment context) {
        super(context);
    }

    @Override
    public void bindingObserver(Context context) {

        // The codes subscribed here must match the case labels in the int handleMessage. A code
        // added in only one place is either never delivered or ignored by the default branch.
        CourseMessageDispatch
                .withEvent()
                .subscribe(this
                        , CourseMessageEvent.CHAT_SEND_EMOJI
                        , CourseMessageEvent.COURSE_ASSISTAND_TEACHER_STATUS_CHANGE
                        , CourseMessageEvent.GREEN_CHAT_SEND_AITE);
        CourseMessageDispatch
                .withNotify()
                .subscribe(
                        this,
                        LiveRoomTeacherTypeNotify.class,
                        LiveRoomChatCtrlNotify.class);

    }

    @Override
    public void handleMessage(int messageType, OpenClassChatFragment context, Object msg, MessageData<Integer> data) {
        // Each event code maps to one fragment call. Event payloads and MessageData are unused
        // except for code 10017.
        switch (messageType) {
            case CourseMessageEvent.COURSE_ASSISTAND_TEACHER_STATUS_CHANGE:
                context.checkAsistantState();
                break;

            case CourseMessageEvent.CHAT_SEND_EMOJI:
                context.onSendEmojiChat();
                break;

            case CourseMessageEvent.GREEN_CHAT_SEND_AITE:
                // The mention view opens only outside small-class mode and only when the payload
                // is a String. Any other payload, including null, is dropped.
                if (!LiveCourseGlobalConfig.isSmallClass() && msg instanceof String) {
                    context.onShowAiteView(((String) msg));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void handleMessage(Class<? extends MessageNotify> key, OpenClassChatFragment context, Object msg, MessageData<Class<? extends MessageNotify>> data) {
        // Event 305 and this notify both end in checkAsistantState, so either source refreshes the
        // same fragment state.
        if (key == LiveRoomTeacherTypeNotify.class) {
            context.checkAsistantState();
        }
        // 聊天发送功能开放
        if (key == LiveRoomChatCtrlNotify.class) {
            context.switchChatState();
        }
    }
}

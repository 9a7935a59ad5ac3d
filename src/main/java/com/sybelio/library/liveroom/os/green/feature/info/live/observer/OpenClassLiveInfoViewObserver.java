/*
 * Routes socket messages and events to an OpenClassLiveChatView. bindingObserver registers four
 * message types and two event ids, and the handleMessage overloads dispatch them. Notice query
 * results and publish broadcasts call showNotice, delete broadcasts call dismissNotice, and event
 * 60181 calls resetChatLayout. The remaining bound type and event id reach a handler but trigger
 * no action.
 */
package com.sybelio.library.liveroom.os.green.feature.info.live.observer;

import android.content.Context;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.message.MessageNotify;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll;
import com.sybelio.library.liveroom.os.green.feature.info.live.OpenClassLiveChatView;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;

public class OpenClassLiveInfoViewObserver extends
        AbstractCourseObserverAll<OpenClassLiveChatView, MsgType> {

    public OpenClassLiveInfoViewObserver(OpenClassLiveChatView receiver) {
        super(receiver);
    }

    @Override
    public void bindingObserver(Context ctx) {
        bindingMsgType(new MsgType[] {
                MsgType.NOTICE_PUBLISH_BROADCAST,
                MsgType.NOTICE_DELETE_BROADCAST,
                MsgType.NOTICE_QUERY_RES,
                MsgType.PUSH_USER_AND_GROUP_INFO_P2P});
        // Both ids are subscribed, but only 60181 has a case in the event handler below.
        bindingEvent(CourseMessageEvent.GET_LIVE_CONFIG_INFO, CourseMessageEvent.EVENT_HAIXING_NUM_CHANGE);
    }

    /**
     * Class-keyed notifications are accepted and ignored.
     */
    @Override
    public void handleMessage(Class<? extends MessageNotify> clazz,
            OpenClassLiveChatView receiver, Object userData,
            MessageData<Class<? extends MessageNotify>> m) {

    }

    @Override
    public void handleMessage(MsgType msgType, OpenClassLiveChatView receiver,
            Message<?, ?> message, MessageData<MsgType> m) {
        // PUSH_USER_AND_GROUP_INFO_P2P is bound but has no case, so it falls through the switch
        // silently.
        switch (msgType) {
            case NOTICE_QUERY_RES:
            case NOTICE_PUBLISH_BROADCAST:
                // The receiver is null-checked before each call, so a missing view skips the call.
                if (receiver != null) {
                    receiver.showNotice();
                }
                break;
            case NOTICE_DELETE_BROADCAST:
                if (receiver != null) {
                    receiver.dismissNotice();
                }
                break;
        }
    }

    @Override
    public void handleMessage(int eventId, OpenClassLiveChatView receiver,
            Object userData, MessageData<Integer> m) {
        switch (eventId) {
            // Event 10005 matches no case and is dropped.
            case CourseMessageEvent.GET_LIVE_CONFIG_INFO:
                if (receiver != null) {
                    receiver.resetChatLayout();
                }
                break;
        }
    }

}

/*
 * Routes two course events to GreenScreenChatFeature: 60191 calls showGreenChatView and 60192
 * calls hideChatView, each logged first; any other number is a no-op.
 */
package com.sybelio.library.liveroom.os.green.feature.chat;

import android.content.Context;

import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;

public class GreenScreenChatObserver extends AbstractCourseObserverAll<GreenScreenChatFeature, MsgType> {

    public GreenScreenChatObserver(GreenScreenChatFeature target) {
        super(target);
    }

    @Override
    public void bindingObserver(Context context) {
        bindingEvent(
                CourseMessageEvent.GREEN_CHAT_HIDE,
                CourseMessageEvent.GREEN_CHAT_SHOW
        );
    }

    @Override
    public void handleMessage(int what, GreenScreenChatFeature target, Object extraData, MessageData<Integer> messageData) {
        switch (what) {
            case CourseMessageEvent.GREEN_CHAT_SHOW:
                LiveLog.i("KVO::GreenScreenChatObserver", "GREEN_CHAT_SHOW Handler");
                // Every 60191 restarts the hide countdown, even when the window is already
                // visible.
                target.showGreenChatView();
                break;
            case CourseMessageEvent.GREEN_CHAT_HIDE:
                LiveLog.i("KVO::GreenScreenChatObserver", "GREEN_CHAT_HIDE Handler");
                target.hideChatView();
                break;
            default:
                break;
        }
    }
}

/*
 * Routes two course events to GreenScreenChatGuideFeature: 60190 shows the guide view and 60193
 * removes it, with a log line before each; other event numbers are ignored.
 */
package com.sybelio.library.liveroom.os.green.feature.chat;

import android.content.Context;

import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;

public class GreenScreenChatGuideObserver extends AbstractCourseObserverAll<GreenScreenChatGuideFeature, MsgType> {

    public GreenScreenChatGuideObserver(GreenScreenChatGuideFeature target) {
        super(target);
    }

    @Override
    public void bindingObserver(Context context) {
        // These are the only events this observer receives. 60193 is also the number
        // GreenScreenGuideView sends when the guide finishes or was already seen, which brings the
        // removal back here.
        bindingEvent(
                CourseMessageEvent.SHOW_GREEN_CHAT_VIEW,
                CourseMessageEvent.HIDE_GREEN_CHAT_VIEW
        );
    }

    @Override
    public void handleMessage(int what, GreenScreenChatGuideFeature target, Object extraData, MessageData<Integer> messageData) {
        switch (what) {
            case CourseMessageEvent.SHOW_GREEN_CHAT_VIEW:
                LiveLog.i("KVO::GreenScreenChatGuideObserver", "SHOW_GREEN_CHAT_VIEW Handler");
                target.showChatGuideView(messageData);
                break;
            case CourseMessageEvent.HIDE_GREEN_CHAT_VIEW:
                LiveLog.i("KVO::GreenScreenChatGuideObserver", "HIDE_GREEN_CHAT_VIEW Handler");
                target.hideChatGuideView();
                break;
            default:
                break;
        }
    }
}

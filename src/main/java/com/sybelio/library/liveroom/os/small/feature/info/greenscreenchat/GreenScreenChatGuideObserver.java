/*
 * Binds the guide feature to two course events and forwards them: 60190 shows the guide popup with
 * the event's message and 60193 hides it. Each call is logged first, and codes outside the switch
 * are ignored.
 */
package com.sybelio.library.liveroom.os.small.feature.info.greenscreenchat;

import android.content.Context;

import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;

public class GreenScreenChatGuideObserver extends AbstractCourseObserverAll<GreenScreenChatGuideFeature, MsgType> {

    @Override
    public void bindingObserver(Context context) {
        // The codes bound here must match the cases handled in handleMessage below.
        bindingEvent(CourseMessageEvent.SHOW_GREEN_CHAT_VIEW,
                CourseMessageEvent.HIDE_GREEN_CHAT_VIEW
        );
    }

    public GreenScreenChatGuideObserver(GreenScreenChatGuideFeature observable) {
        super(observable);
    }


    @Override
    public void handleMessage(int entyType, GreenScreenChatGuideFeature feature, Object object, MessageData<Integer> message) {
        switch (entyType) {
            case CourseMessageEvent.SHOW_GREEN_CHAT_VIEW:
                LiveLog.i("KVO::GreenScreenChatGuideObserver", "SHOW_GREEN_CHAT_VIEW Handler");
                feature.showChatGuideView(message);
                break;
            case CourseMessageEvent.HIDE_GREEN_CHAT_VIEW:
                LiveLog.i("KVO::GreenScreenChatGuideObserver", "HIDE_GREEN_CHAT_VIEW Handler");
                feature.hideChatGuideView();
                break;
        }
    }

}

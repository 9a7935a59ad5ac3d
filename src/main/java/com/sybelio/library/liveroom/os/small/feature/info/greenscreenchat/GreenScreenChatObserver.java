/*
 * Routes three course events to GreenScreenChatFeature: 60191 shows the chat panel, 60192 hides
 * it, and 10018 forwards a mention text to the panel. Each handled event is logged under a tag
 * naming this observer before the feature is called.
 */
package com.sybelio.library.liveroom.os.small.feature.info.greenscreenchat;

import android.content.Context;

import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;

public class GreenScreenChatObserver extends AbstractCourseObserverAll<GreenScreenChatFeature, MsgType> {



    @Override
    public void bindingObserver(Context context) {
        bindingEvent(CourseMessageEvent.GREEN_CHAT_HIDE,
                CourseMessageEvent.GREEN_CHAT_SHOW,
                CourseMessageEvent.SMALL_CLASS_CHAT_SEND_AITE//直接监听I消息，做@成员用
        );
    }

    public GreenScreenChatObserver(GreenScreenChatFeature observable) {
        super(observable);
    }


    @Override
    public void handleMessage(int entyType, GreenScreenChatFeature feature, Object object, MessageData<Integer> message) {
        switch (entyType) {
            case CourseMessageEvent.GREEN_CHAT_SHOW:
                LiveLog.i("KVO::GreenScreenChatObserver", "GREEN_CHAT_SHOW Handler");
                feature.showGreenChatView();
                break;
            case CourseMessageEvent.GREEN_CHAT_HIDE:
                LiveLog.i("KVO::GreenScreenChatObserver", "GREEN_CHAT_HIDE Handler");
                feature.hideChatView();
                break;
            case CourseMessageEvent.SMALL_CLASS_CHAT_SEND_AITE:
                LiveLog.i("KVO::GreenScreenChatObserver", "SMALL_CLASS_CHAT_SEND_AITE Handler");
                // Mentions are shown only in small classes and only when the payload is a String.
                // Any other payload or class type is dropped without notice, and the message
                // argument is never read.
                if (LiveCourseGlobalConfig.isSmallClass()) {
                    if (object instanceof String) {
                        feature.showChatAiteView((String)object);
                    }

                }
                break;

        }
    }

}

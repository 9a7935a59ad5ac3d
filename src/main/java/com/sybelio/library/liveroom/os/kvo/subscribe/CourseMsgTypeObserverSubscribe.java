/*
 * Routes course messages keyed by MsgType to course observers. Subscription keys and incoming
 * message keys both use the enum constant's name(), so an observer registered for a MsgType
 * matches messages whose what holds that same constant. onHandleEvent then passes the constant and
 * the MsgPackage's response to CourseMsgObserver instances.
 */
package com.sybelio.library.liveroom.os.kvo.subscribe;

import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.message.MessageObserver;
import com.sybelio.library.liveroom.kvo.observer.CourseMsgObserver;
import com.sybelio.library.liveroom.kvo.subscribe.CourseMsgObserverSubscribe;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.entity.MsgPackage;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;

public class CourseMsgTypeObserverSubscribe extends CourseMsgObserverSubscribe {

    public CourseMsgTypeObserverSubscribe() {
        super(MsgType.class.getName());
    }

    @Override
    public String[] getKeys(Object[] whats) {
        // Every element of whats must be a MsgType, or the cast throws ClassCastException. The
        // result keeps input order: keys[i] is the name() of whats[i].
        String[] keys = new String[whats.length];
        for (int i = 0; i < whats.length; i++) {
            keys[i] = ((MsgType) whats[i]).name();
        }
        return keys;
    }

    @Override
    public String getMessageKey(MessageData<Object> messageData) {
        return ((MsgType) messageData.what).name();
    }

    @Override
    public void onHandleEvent(MessageObserver messageObserver, Object o, MessageData<Object> messageData) {
        // Observers of any other type, and data that is not a MsgPackage, are skipped without a
        // call. The argument o is cast to MsgType, so it must hold one.
        if (messageObserver instanceof CourseMsgObserver && messageData.data instanceof MsgPackage) {
            if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportEventListenerLog()) {
                LiveLog.d("KVO", messageObserver.getClass().getSimpleName() + " MsgType:" + ((MsgType) o).name());

            }
            ((CourseMsgObserver) messageObserver).handleMessage((MsgType) o, ((MsgPackage) messageData.data).getResponse(), messageData);
        }
    }
}

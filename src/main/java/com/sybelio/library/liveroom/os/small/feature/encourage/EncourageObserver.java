/*
 * Listens for the three praise and encouragement socket message types and passes each decoded body
 * to EncourageFeature. bindingObserver subscribes to these types. handleMessage receives the type,
 * the feature and the raw message, turns the message into the class for that type with
 * SocketSupport.fixedValue, and then calls the matching showView overload.
 */
package com.sybelio.library.liveroom.os.small.feature.encourage;

import android.content.Context;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll;
import com.sybelio.library.liveroom.os.socket.SocketSupport;
import com.sybelio.library.liveroom.os.socket.kodec.EncouragePraiseGroup;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.SmallStoveEncourageP2P;
import com.sybelio.library.liveroom.os.socket.kodec.SmallStovePraiseP2P;

public class EncourageObserver extends AbstractCourseObserverAll<EncourageFeature, MsgType> {


    public EncourageObserver(EncourageFeature feature) {
        super(feature);
    }


    @Override
    public void bindingObserver(Context context) {
        bindingMsgType(MsgType.ENCOURAGE_PRAISE_GROUP_BROADCAST);
        bindingMsgType(MsgType.SMALL_STOVE_PRAISE_P2P);
        bindingMsgType(MsgType.SMALL_STOVE_ENCOURAGE_P2P);
    }


    @Override
    public void handleMessage(MsgType msgType, EncourageFeature feature, Message<?, ?> msg, MessageData<MsgType> data) {
        switch (msgType) {
            case ENCOURAGE_PRAISE_GROUP_BROADCAST: {
                LiveLog.i("KVO::EncourageObserver", "ENCOURAGE_PRAISE_GROUP_BROADCAST Handler");
                // A null body after decoding drops the message without showing anything.
                EncouragePraiseGroup body = SocketSupport.fixedValue(msg, EncouragePraiseGroup.class);
                if (body == null) {
                    return;
                }
                // Goes to the group overload, which picks the view class by screen mode.
                feature.showView(body);
                break;
            }
            case SMALL_STOVE_PRAISE_P2P: {
                LiveLog.i("KVO::EncourageObserver", "SMALL_STOVE_PRAISE_P2P Handler");
                SmallStovePraiseP2P body = SocketSupport.fixedValue(msg, SmallStovePraiseP2P.class);
                if (body == null || feature == null) {
                    return;
                }
                // Goes to the SmallStovePraiseP2P overload, which replaces any current small-stove
                // view and logs a praise exposure.
                feature.showView(body);
                break;
            }
            case SMALL_STOVE_ENCOURAGE_P2P: {
                LiveLog.i("KVO::EncourageObserver", "SMALL_STOVE_ENCOURAGE_P2P Handler");
                SmallStoveEncourageP2P body = SocketSupport.fixedValue(msg, SmallStoveEncourageP2P.class);
                if (body == null || feature == null) {
                    return;
                }
                // Goes to the SmallStoveEncourageP2P overload, which replaces any current
                // small-stove view and logs an encourage exposure.
                feature.showView(body);
                break;
            }
        }
    }
}

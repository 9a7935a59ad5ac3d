/*
 * Listens for special-award broadcasts and turns each one into a pendant layer on PendantFeature.
 * In new playback mode it only posts a toast and stops. Otherwise it asks for the keyboard to
 * hide, decodes the message into a SendSpecialAwardBroadcast and passes the result to
 * showPendantView.
 */
package com.sybelio.library.liveroom.os.feature.pendant.observer;

import android.content.Context;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverMsg;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.feature.pendant.PendantFeature;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.SocketSupport;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;

/**
 * 类说明：奖品观察者
 */

public class PendantFeatureObserver extends AbstractCourseObserverMsg<PendantFeature, MsgType> {

    public PendantFeatureObserver(PendantFeature observerObject) {
        super(observerObject);
    }

    @Override
    public void bindingObserver(Context context) {
        bindingMsgType(new MsgType[] { MsgType.SEND_SPECIAL_AWARD_BROADCAST });
    }

    @Override
    public void handleMessage(MsgType msgType, PendantFeature observerObject, Message<?, ?> message,
            MessageData<MsgType> messageData) {
        switch (msgType) {
            case SEND_SPECIAL_AWARD_BROADCAST:
                LiveLog.i("KVO::PendantFeatureObserver", "SEND_SPECIAL_AWARD_BROADCAST Handler");
                // Returning here means playback never decodes the message, hides the keyboard or
                // shows the layer.
                if (LiveCourseGlobalConfig.isNewPlayback()) {
                    CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.SHOW_TOAST, "回放暂不支持该功能");
                    return;
                }
                // The keyboard-hide event is sent before decoding, so it goes out even when the
                // decode below returns null.
                CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
                //解析
                ResponseMessage.SendSpecialAwardBroadcast param = SocketSupport.fixedValue(message, ResponseMessage.SendSpecialAwardBroadcast.class);
                // A message that fails to decode is dropped, so showPendantView never gets a null
                // broadcast.
                if (null == param) return;
                //显示奖品推送
                observerObject.showPendantView(param);
                break;
            default:
                break;
        }
    }
}

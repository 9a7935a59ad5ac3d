/*
 * Routes two socket message types and one event to a LotteryFeature. A lottery broadcast opens the
 * lottery view, a point-to-point commodity push opens the card lottery view, and event 70017
 * dismisses the feature view. Payloads are converted with SocketSupport.fixedValue, and a null
 * result ends handling without showing anything. Only types and events registered in
 * bindingObserver reach the two handleMessage overloads, so a case added to either switch must
 * also be bound there.
 */
package com.sybelio.library.liveroom.os.three.feature.lottery.observer;

import android.content.Context;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.SocketSupport;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.library.liveroom.os.three.feature.lottery.LotteryFeature;

public class LotteryFeatureObserver extends AbstractCourseObserverAll<LotteryFeature, MsgType> {

    public LotteryFeatureObserver(LotteryFeature lotteryFeature) {
        super(lotteryFeature);
    }

    @Override
    public void bindingObserver(Context context) {
        bindingMsgType(MsgType.LOTTERY_BROADCAST,MsgType.SYS_PUSH_COMMODITY_P2P);
        // close-lottery-view event
        bindingEvent(CourseMessageEvent.CLOSE_LOTTERY_VIEW);
    }

    @Override
    public void handleMessage(MsgType msgType, LotteryFeature feature, Message<?, ?> message, MessageData<MsgType> messageData) {
       switch (msgType){
           case LOTTERY_BROADCAST:{
               LiveLog.i("KVO::LotteryFeatureObserver","LOTTERY_BROADCAST Handler");
               // In new-playback mode the broadcast is never converted or shown; only the async
               // event 5001 with the toast text is sent.
               if (LiveCourseGlobalConfig.isNewPlayback()){
                   // toast: feature not supported in playback
                   CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.SHOW_TOAST,"\u56de\u653e\u6682\u4e0d\u652f\u6301\u8be5\u529f\u80fd");
                   return;
               }
               // A null conversion result drops the message silently, so a malformed broadcast
               // leaves any current lottery view untouched.
               ResponseMessage.LotteryBroadcast broadcast = SocketSupport.fixedValue(message, ResponseMessage.LotteryBroadcast.class);
               if (broadcast == null) {
                   return;
               }
               feature.showLotteryView(broadcast);
               break;
           }
           case SYS_PUSH_COMMODITY_P2P:{
               LiveLog.i("KVO::LotteryFeatureObserver","SYS_PUSH_COMMODITY_P2P Handler");
               // Unlike the broadcast case, the commodity push has no playback check and is shown
               // in playback too.
               ResponseMessage.SysPushCommodity commodity = SocketSupport.fixedValue(message, ResponseMessage.SysPushCommodity.class);
               if (commodity == null) {
                   return;
               }
               feature.showFuCardLotteryView(commodity);
               break;
           }
       }
    }

    @Override
    public void handleMessage(int msgType, LotteryFeature feature, Object o, MessageData<Integer> messageData) {
        switch (msgType){
            case CourseMessageEvent.CLOSE_LOTTERY_VIEW:
                LiveLog.i("KVO::LotteryFeatureObserver","CLOSE_LOTTERY_VIEW Handler");
                feature.dismissFeatureView();
                break;
        }
    }
}

/*
 * Routes live-room socket messages and one local event to a LotteryFeature, which owns the views.
 * bindingObserver registers two message types and one event number. The framework then calls the
 * typed handleMessage overload for socket messages and the int overload for events, each time
 * passing the bound feature as observer. Lottery broadcasts open the ordinary lottery view,
 * commodity pushes open the card lottery view, and event 70017 dismisses whatever the feature is
 * showing.
 */
package com.sybelio.library.liveroom.os.small.feature.lottery.observer;

import android.content.Context;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.small.feature.lottery.LotteryFeature;
import com.sybelio.library.liveroom.os.socket.SocketSupport;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;

public class LotteryFeatureObserver extends AbstractCourseObserverAll<LotteryFeature, MsgType> {

    public LotteryFeatureObserver(LotteryFeature lotteryFeature) {
        super(lotteryFeature);
    }

    @Override
    public void bindingObserver(Context context) {
        // Only these two types reach the MsgType handler below; a case added to that switch must
        // also be registered here, or it is never delivered.
        bindingMsgType(new MsgType[]{MsgType.LOTTERY_BROADCAST, MsgType.SYS_PUSH_COMMODITY_P2P});
        // 关闭抽奖视图事件
        bindingEvent(CourseMessageEvent.CLOSE_LOTTERY_VIEW);
    }

    @Override
    public void handleMessage(MsgType msgType, LotteryFeature observer, Message<?, ?> messageEntity, MessageData<MsgType> kvoMsg) {
        switch (msgType) {
            case LOTTERY_BROADCAST:
                LiveLog.i("KVO::LotteryFeatureObserver", "LOTTERY_BROADCAST Handler");
                // The raw message is converted to the concrete payload class; when that yields
                // null the method returns before touching any view.
                ResponseMessage.LotteryBroadcast lotteryBroadcast = SocketSupport.fixedValue(messageEntity, ResponseMessage.LotteryBroadcast.class);
                if (lotteryBroadcast == null) {
                    return;
                }
                observer.showLotteryView(lotteryBroadcast);
                break;
            case SYS_PUSH_COMMODITY_P2P:
                LiveLog.i("KVO::LotteryFeatureObserver", "SYS_PUSH_COMMODITY_P2P Handler");
                ResponseMessage.SysPushCommodity sysPushCommodity = SocketSupport.fixedValue(messageEntity, ResponseMessage.SysPushCommodity.class);
                if (sysPushCommodity == null) {
                    return;
                }
                observer.showFuCardLotteryView(sysPushCommodity);
                break;
        }
    }

    @Override
    public void handleMessage(int i, LotteryFeature observer, Object o, MessageData<Integer> kvoMsg) {
        switch (i) {
            // Any other event number falls through the switch without effect, so only the number
            // bound above does anything here.
            case CourseMessageEvent.CLOSE_LOTTERY_VIEW:
                LiveLog.i("KVO::LotteryFeatureObserver", "CLOSE_LOTTERY_VIEW Handler");
                observer.dismissFeatureView();
                break;
        }
    }
}

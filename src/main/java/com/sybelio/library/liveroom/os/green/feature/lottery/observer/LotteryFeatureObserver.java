/*
 * Routes socket messages and events to the lottery feature: lottery broadcasts and reward pushes
 * become view shows, and event 70017 dismisses the feature. Each socket payload is converted by
 * SocketSupport.fixedValue into its typed message and dropped when that yields null.
 */
package com.sybelio.library.liveroom.os.green.feature.lottery.observer;

import android.content.Context;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.green.feature.lottery.LotteryFeature;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.SocketSupport;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;

public class LotteryFeatureObserver extends AbstractCourseObserverAll<LotteryFeature, MsgType> {
    public LotteryFeatureObserver(LotteryFeature target) {
        super(target);
    }

    @Override
    public void bindingObserver(Context context) {
        // Subscribes to the two socket message types and the single integer event handled below;
        // types not listed here never reach handleMessage.
        bindingMsgType(new MsgType[]{MsgType.LOTTERY_BROADCAST, MsgType.SYS_PUSH_COMMODITY_P2P});
        bindingEvent(CourseMessageEvent.CLOSE_LOTTERY_VIEW);
    }

    @Override
    public void handleMessage(MsgType msgType, LotteryFeature target, Message<?, ?> message, MessageData<MsgType> messageData) {
        switch (msgType) {
            case LOTTERY_BROADCAST:
                LiveLog.i("KVO::LotteryFeatureObserver", "LOTTERY_BROADCAST Handler");
                // In new playback mode, broadcasts are not shown: a notice is sent as async event
                // 5001 and the message is dropped.
                if (LiveCourseGlobalConfig.isNewPlayback()) {
                    CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.SHOW_TOAST, "\u56de\u653e\u6682\u4e0d\u652f\u6301\u8be5\u529f\u80fd");
                    return;
                }
                // A null result means the payload could not be read as a LotteryBroadcast, so
                // nothing is shown.
                ResponseMessage.LotteryBroadcast lotteryBroadcast = SocketSupport.fixedValue(message, ResponseMessage.LotteryBroadcast.class);
                if (lotteryBroadcast == null) {
                    return;
                }
                target.showLotteryView(lotteryBroadcast);
                break;
            case SYS_PUSH_COMMODITY_P2P:
                LiveLog.i("KVO::LotteryFeatureObserver", "SYS_PUSH_COMMODITY_P2P Handler");
                // Unlike broadcasts, reward pushes are handled during playback too;
                // showFuCardLotteryView still drops a push whose reward image is empty.
                ResponseMessage.SysPushCommodity sysPushCommodity = SocketSupport.fixedValue(message, ResponseMessage.SysPushCommodity.class);
                if (sysPushCommodity == null) {
                    return;
                }
                target.showFuCardLotteryView(sysPushCommodity);
                break;
            // Any other bound type is ignored.
            default:
                break;
        }
    }

    @Override
    public void handleMessage(int command, LotteryFeature target, Object message, MessageData<Integer> messageData) {
        switch (command) {
            case CourseMessageEvent.CLOSE_LOTTERY_VIEW:
                LiveLog.i("KVO::LotteryFeatureObserver", "CLOSE_LOTTERY_VIEW Handler");
                // Closes the feature through its base no-argument dismissal; any command other
                // than 70017 falls through with no effect.
                target.dismissFeatureView();
                break;
        }
    }
}

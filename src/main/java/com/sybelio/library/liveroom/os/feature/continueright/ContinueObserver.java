/*
 * Routes live-room input to the continue-right feature. An integer event,
 * MVP_CONTINUE_DISMISS_BROADCASR, dismisses the feature view. Three socket message types update the
 * counts kept in LiveCourseGlobalConfig.LIVE_INFO and then decide whether to show a badge.
 * User-and-group info seeds the total outside playback, while streak and total messages store their
 * count and may trigger a badge. A badge is requested only for a count of at least 3, while neither
 * courseware nor an examination is showing, and outside small classes.
 */
package com.sybelio.library.liveroom.os.feature.continueright;

import android.content.Context;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.message.MessageNotify;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.entity.course.LiveCourseInfo;
import com.sybelio.library.liveroom.os.feature.continueright.notify.TotalRightNotify;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.SocketSupport;
import com.sybelio.library.liveroom.os.socket.kodec.ContinueRightP2P;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.TotalRightP2P;
import com.sybelio.library.liveroom.os.socket.kodec.UserAndGroupInfo;

public class ContinueObserver extends AbstractCourseObserverAll<ContinueRightAndTotalRightFeature, MsgType> {
    public ContinueObserver(ContinueRightAndTotalRightFeature target) {
        super(target);
    }

    /**
     * Registers the integer event, the message types and the notify class. The handleMessage
     * overloads below take integer events, notify classes and message types respectively.
     */
    @Override
    public void bindingObserver(Context context) {
        // dismiss 时移除连对
        bindingEvent(CourseMessageEvent.MVP_CONTINUE_DISMISS_BROADCASR);

        bindingMsgType(
                MsgType.CONTINUE_RIGHT_P2P,
                MsgType.TOTAL_RIGHT_P2P,
                MsgType.PUSH_USER_AND_GROUP_INFO_P2P
        );

        bindingNotify(
                TotalRightNotify.class
        );
    }

    @Override
    public void handleMessage(Class<? extends MessageNotify> key, ContinueRightAndTotalRightFeature target, Object content, MessageData<Class<? extends MessageNotify>> what) {

    }

    @Override
    public void handleMessage(int key, ContinueRightAndTotalRightFeature target, Object content, MessageData<Integer> what) {
        // Only MVP_CONTINUE_DISMISS_BROADCASR is handled; any other key passes through the switch
        // with no effect.
        switch (key) {
            case CourseMessageEvent.MVP_CONTINUE_DISMISS_BROADCASR: // 收到 dismiss 消失连对
                LiveLog.i("KVO::ContinueObserver", "MVP_CONTINUE_DISMISS_BROADCASR Handler");
                target.dismissFeatureView();
                break;
        }
    }

    @Override
    public void handleMessage(MsgType msgType, ContinueRightAndTotalRightFeature target, Message<?, ?> message, MessageData<MsgType> msgTypeMessageData) {
        switch (msgType) {
            case PUSH_USER_AND_GROUP_INFO_P2P:
                LiveLog.i("KVO::ContinueObserver", "PUSH_USER_AND_GROUP_INFO_P2P Handler");
                if (message instanceof UserAndGroupInfo) {
                    // In playback the total from user info is ignored, so LIVE_INFO keeps whatever
                    // total it already held.
                    if (LiveCourseGlobalConfig.isPlayback()) {
                        return;
                    }

                    // Seeding only stores the total through initTotalRightCount and never shows a
                    // badge.
                    target.initTotalRightCount(CourseToolSupport.changeIntegerToInt(((UserAndGroupInfo) message).total_right_num));
                }
                break;
            case CONTINUE_RIGHT_P2P:
                LiveLog.i("KVO::ContinueObserver", "CONTINUE_RIGHT_P2P Handler");

                // When fixedValue gives null, the handler returns before touching LIVE_INFO.
                ContinueRightP2P msgContinueRight = SocketSupport.fixedValue(message, ContinueRightP2P.class);
                if (msgContinueRight == null)
                    return;

                int continueRightNum = CourseToolSupport.changeIntegerToInt(msgContinueRight.continue_right_num);

                LiveLog.d("passcard", "ContinueObserver: setContinueRightNumber " + continueRightNum);
                LiveCourseInfo info = LiveCourseGlobalConfig.LIVE_INFO;
                // The streak is stored before the display check, so it is kept even when no badge
                // is shown.
                info.setContinueRightNumberBy(continueRightNum);

                // For example, a streak of 3 with no courseware or exam showing in a normal class
                // requests the badge, while 2 never does. showContinueRightView further drops
                // streaks above 10.
                if (continueRightNum >= 3 && !info.isCourseWareShow && !info.isExaminationShow && !LiveCourseGlobalConfig.isSmallClass()) {
                    target.showContinueRightView(continueRightNum);
                }
                break;
            case TOTAL_RIGHT_P2P:
                LiveLog.i("KVO::ContinueObserver", "TOTAL_RIGHT_P2P Handler");

                TotalRightP2P msgTotalRight = SocketSupport.fixedValue(message, TotalRightP2P.class);
                if (msgTotalRight == null)
                    return;

                int totalRightNumber = CourseToolSupport.changeIntegerToInt(msgTotalRight.total_right_num);
                LiveLog.d("passcard", "ContinueObserver: setTotalRightNumber " + totalRightNumber);
                LiveCourseInfo liveCourseInfo = LiveCourseGlobalConfig.LIVE_INFO;
                liveCourseInfo.setTotalRightNumber(totalRightNumber);

                // Same gate as the streak badge. showTotalRightView then keeps only totals from 3
                // to 7, so a total of 8 is stored but shows nothing.
                if (totalRightNumber >= 3 && !liveCourseInfo.isCourseWareShow && !liveCourseInfo.isExaminationShow) {
                    if (!LiveCourseGlobalConfig.isSmallClass()) {
                        target.showTotalRightView(totalRightNumber);
                    }
                }
                break;
        }
    }
}

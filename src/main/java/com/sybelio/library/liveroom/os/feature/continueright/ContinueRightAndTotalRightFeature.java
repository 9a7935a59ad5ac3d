/*
 * Turns streak and total counts into chat messages. ContinueObserver calls the show methods, which
 * format a badge sentence and dispatch it as a NativeSendNotify chat message. initialFeature must
 * run first: it registers the observers that drive these calls and makes this feature exclusive
 * with the recommend board.
 */
package com.sybelio.library.liveroom.os.feature.continueright;

import android.content.Context;
import android.view.ViewGroup;

import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.entity.chat.ChatMsgInfo;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.chat.ChatSendManager;
import com.sybelio.library.liveroom.os.chat.ContinueRightImageLoader;
import com.sybelio.library.liveroom.os.chat.TotalRightImageLoader;
import com.sybelio.library.liveroom.os.chat.notify.NativeSendNotify;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;

import java.util.Locale;

public class ContinueRightAndTotalRightFeature extends AbstractOpenFeature {

    private static final String TAG = "ContinueRightAndTotalRightFeature";

    public ContinueRightAndTotalRightFeature(Context context, FeatureEnum type) {
        super(context, type);
    }

    public ContinueRightAndTotalRightFeature(Context context, FeatureEnum type, int delay) {
        super(context, type, delay);
    }

    @Override
    public FeatureEnum feature() {
        return FeatureEnum.CONTINUE_RIGNT;
    }

    @Override
    public void initialFeature(ViewGroup group) {
        super.initialFeature(group);
        // Both observers get this feature as their target, so their handlers call back into the
        // methods below.
        bingingObserverHandler(new ContinueObserver( this ));
        bingingObserverHandler(new CourseCommonSessionObserver( this ));
        exclusiveFeature(FeatureEnum.RECOMMEND_BOARD); // 连对 - > 推荐排他
    }

    @Override
    public void dismissFeatureView(boolean animator) {
        super.dismissFeatureView(animator);
    }

    public void showContinueRightView(int continueRightNumber) {
        // Streaks outside 3 to 10 produce no message; for example, 11 passes the observer's check
        // but stops here.
        if (continueRightNumber < 3 || continueRightNumber > 10) {
            return;
        }

        // The badge title for the same number is joined into the pattern before formatting, and
        // %1$d then inserts the count.
        String content = String.format(Locale.SIMPLIFIED_CHINESE, "你已连续做对 %1$d道题，获得“"+ ContinueRightImageLoader.INSTANCE.getTitle(continueRightNumber) +  "”徽章", continueRightNumber);
        ChatMsgInfo info = ChatSendManager.getDEFAULT().buildMsg(content);
        CourseMessageDispatch.withNotify().sendMessage(NativeSendNotify.class, info);
    }

    public void accumulateTotalRight(Object arg) {
    }

    /**
     * Only logs and stores the total in LIVE_INFO; no chat message is built.
     */
    public void initTotalRightCount(int totalRight) {
        LiveLog.d(TAG, "累积连对： init -> " + totalRight);
        LiveCourseGlobalConfig.LIVE_INFO.setTotalRightNumber(totalRight);
    }

    public void showTotalRightView(int totalRightNumber) {
        // Totals outside 3 to 7 are dropped, a narrower range than the streak range of 3 to 10.
        if (totalRightNumber < 3 || totalRightNumber > 7) {
            return;
        }

        String content = String.format(Locale.SIMPLIFIED_CHINESE, "你已累计做对 %1$d道题，获得“"+ TotalRightImageLoader.INSTANCE.getTitle(totalRightNumber) +  "”徽章", totalRightNumber);

        ChatMsgInfo info = ChatSendManager.getDEFAULT().buildMsg(content);
        CourseMessageDispatch.withNotify().sendMessage(NativeSendNotify.class, info);
    }
}

/*
 * Drives the lottery overlays. A broadcast is stored and shown in either the small-class view or
 * the three-screen view, chosen by LiveCourseGlobalConfig.isSmallClass(). startLottery later reads
 * that same stored broadcast to play either a winning or a losing animation. A separate path shows
 * a fu-card image that is added to parent once its picture loads and released when its countdown
 * ends. dismissFeatureView tears down every overlay before the base dismissal runs.
 */
package com.sybelio.library.liveroom.os.small.feature.lottery;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.small.feature.lottery.observer.LotteryFeatureObserver;
import com.sybelio.library.liveroom.os.socket.kodec.LotteryType;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;

import java.util.List;

public class LotteryFeature extends AbstractOpenFeature implements OpenClassLotteryListener {

    /**
     * Holds the last broadcast passed to showLotteryView. startLottery reads its user list, type
     * and reward count from here, so showLotteryView has to run before startLottery.
     */
    private ResponseMessage.LotteryBroadcast lotteryBroadcast;

    private OpenClassFuCardLotteryView openClassFuCardLotteryView;
    private OpenClassSmallClassLotteryView smallClassLotteryView;
    private OpenClassNewLotteryView newLotteryView;

    public LotteryFeature(Context context, FeatureEnum targetFeatureEnum, int targetDisplay) {
        super(context, targetFeatureEnum, targetDisplay);
    }


    public LotteryFeature(Context context, FeatureEnum targetFeatureEnum) {
        super(context, targetFeatureEnum);
    }

    @Override
    public FeatureEnum feature() {
        return FeatureEnum.LOTTERY_BOARD;
    }

    @Override
    public void initialFeature(ViewGroup vg) {
        super.initialFeature(vg);

        final LotteryFeatureObserver lotteryFeatureObserver = new LotteryFeatureObserver(this);
        // Both observers are given a reference to this feature and are registered through the base
        // class's binding helper.
        bingingObserverHandler(lotteryFeatureObserver);

        final CourseCommonSessionObserver courseCommonSessionObserver = new CourseCommonSessionObserver(this);
        bingingObserverHandler(courseCommonSessionObserver);

        exclusiveFeature(FeatureEnum.RECOMMEND_BOARD);
    }

    @Override
    public void dismissFeatureView(final boolean isDelay) {
        LiveLog.d("debugLottery", "Feature-receive dismiss msg");
        // The overlays are released before the base dismissal: each view is removed, destroyed and
        // its field nulled. A later show call then builds a fresh view, because the show methods
        // only create one when the field is null.
        onReleaseFuCardLotteryView();
        onReleaseLotteryView();
        super.dismissFeatureView(isDelay);
    }

    public void showFuCardLotteryView(final ResponseMessage.SysPushCommodity data) {
        LiveLog.d("debugLottery", "Feature-showFuCardLotteryView() data:" + data);
        // Without an image URL no view is built; any earlier fu-card view stays as it is.
        if(data == null || TextUtils.isEmpty(data.reward_image)) {
            return;
        }
        onReleaseFuCardLotteryView();
        final OpenClassFuCardLotteryView fuCardView = new OpenClassFuCardLotteryView(parent.getContext());
        this.openClassFuCardLotteryView = fuCardView;
        // The view joins parent only after its image loads, through onSuccess. dismissView comes
        // from the view's own countdown ending and runs the same release path as a feature
        // dismissal.
        this.openClassFuCardLotteryView.setFuCardDisplayListener(new OpenClassFuCardLotteryView.FuCardDisplayListener() {
            @Override
            public void onSuccess() {
                if (fuCardView == LotteryFeature.this.openClassFuCardLotteryView) {
                    parent.addView(fuCardView);
                }
            }

            @Override
            public void dismissView() {
                if (fuCardView == LotteryFeature.this.openClassFuCardLotteryView) {
                    onReleaseFuCardLotteryView();
                }
            }
        });
        this.openClassFuCardLotteryView.setFuCarContent(data);
    }

    /**
     * The null check makes a repeated release a no-op, for example a countdown ending after the
     * feature has already been dismissed.
     */
    private void onReleaseFuCardLotteryView() {
        if (null != openClassFuCardLotteryView) {
            // remove下
            removeView(openClassFuCardLotteryView);
            // 释放下
            openClassFuCardLotteryView.releaseView();
            // 赋值为空
            openClassFuCardLotteryView = null;
        }
    }

    private void onReleaseLotteryView() {
        if (null != newLotteryView) {
            // remove下
            removeView(newLotteryView);
            // 释放下
            newLotteryView.onDestroy();
            // 赋值为空
            newLotteryView = null;
        }

        if (null != smallClassLotteryView) {
            // remove下
            removeView(smallClassLotteryView);
            // 释放下
            smallClassLotteryView.onDestroy();
            // 赋值为空
            smallClassLotteryView = null;
        }
    }

    public void showLotteryView(final ResponseMessage.LotteryBroadcast lotteryBroadcast) {
        LiveLog.d("debugLottery", "Feature-showLotteryView()");
        this.lotteryBroadcast = lotteryBroadcast;
        // Both branches store nothing further and read only the broadcast's name when showing.
        if (LiveCourseGlobalConfig.isSmallClass()) {
            showSmallClassLotteryView();
        } else {
            showThreeScreenLotteryView();
        }
    }


    private void showSmallClassLotteryView() {
        // The view is created once and then reused, so later broadcasts only re-add and refresh
        // it.
        if (null != parent && null == smallClassLotteryView) {
            smallClassLotteryView = new OpenClassSmallClassLotteryView(parent, parent.getContext());
        }

        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
        // Detaching without destroying before addView keeps a reused view from ending up attached
        // twice.
        removeViewNotDestroy(smallClassLotteryView);
        addView(smallClassLotteryView);
        smallClassLotteryView.showLotteryView(lotteryBroadcast.name);
        smallClassLotteryView.setOpenClassLotteryListener(this);
    }

    private void showThreeScreenLotteryView(){
        if (null != parent && null == newLotteryView) {
            newLotteryView = new OpenClassNewLotteryView(parent, parent.getContext());
        }

        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
        removeViewNotDestroy(newLotteryView);
        addView(newLotteryView);
        newLotteryView.showLotteryView(lotteryBroadcast.name);
        newLotteryView.setOpenClassLotteryListener(this);
    }

    @Override
    public void startLottery() {
        LiveLog.d("debugLottery", "Feature-startLottery()");
        if (LiveCourseGlobalConfig.isSmallClass()) {
            if (null != smallClassLotteryView) {
                final List<String> lotteryUserIdList = this.lotteryBroadcast.user_list;
                // Worked case: with user_list ["12","34"] and an own userId of "34", the result
                // plays with the broadcast's lottery_type and reward_count. A null or empty list,
                // or a list without this user, plays LOTTERY_OTHER with a reward count of 0.
                if (null != lotteryUserIdList && !lotteryUserIdList.isEmpty() && lotteryUserIdList.contains(LiveCourseGlobalConfig.COURSE_DATA.userId)) {// 抽中自己
                    smallClassLotteryView.showLotteryResultAnim(lotteryBroadcast.lottery_type, lotteryBroadcast.reward_count);
                } else {// 没抽中自己
                    smallClassLotteryView.showLotteryResultAnim(LotteryType.LOTTERY_OTHER, 0);
                }
            }
        } else {
            // The three-screen view follows the same rule; if that view was never created, nothing
            // plays.
            if (null != newLotteryView) {
                final List<String> lotteryUserIdList = this.lotteryBroadcast.user_list;
                if (null != lotteryUserIdList && !lotteryUserIdList.isEmpty() && lotteryUserIdList.contains(LiveCourseGlobalConfig.COURSE_DATA.userId)) {// 抽中自己
                    newLotteryView.showLotteryResultAnima(lotteryBroadcast.lottery_type, lotteryBroadcast.reward_count);
                } else {// 没抽中自己
                    newLotteryView.showLotteryResultAnima(LotteryType.LOTTERY_OTHER, 0);
                }
            }
        }
    }

}

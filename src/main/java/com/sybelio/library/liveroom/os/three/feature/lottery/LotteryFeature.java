/*
 * Shows two lottery popups: the treasure-box view driven by a LotteryBroadcast, and a timed "fu
 * card" reward image driven by a SysPushCommodity. Observers bound in initialFeature call the
 * public show methods. showLotteryView stores the broadcast, which startLottery later reads to
 * choose this user's result animation. Each popup is owned by one field, and the feature removes
 * and releases it on dismissal or when the card's timer ends.
 */
package com.sybelio.library.liveroom.os.three.feature.lottery;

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
import com.sybelio.library.liveroom.os.socket.kodec.LotteryType;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.library.liveroom.os.three.feature.lottery.observer.LotteryFeatureObserver;

import java.util.List;

public class LotteryFeature extends AbstractOpenFeature implements OpenClassLotteryListener {
    private OpenClassNewLotteryView newLotteryView;

    private OpenClassFuCardLotteryView openClassFuCardLotteryView;
    /**
     * The latest broadcast, kept so startLottery can read user_list and the reward values after
     * the box is opened.
     */
    private ResponseMessage.LotteryBroadcast lotteryBroadcast;

    public LotteryFeature(Context context, FeatureEnum featureEnum) {
        super(context, featureEnum);
    }

    public LotteryFeature(Context context, FeatureEnum featureEnum, int width) {
        super(context, featureEnum, width);
    }

    private void onReleaseFuCardLotteryView() {
        //移除福卡弹框
        if (openClassFuCardLotteryView != null) {
            removeView(openClassFuCardLotteryView);
            openClassFuCardLotteryView.releaseView();
            openClassFuCardLotteryView = null;
        }
    }

    private void onReleaseLotteryView() {
        //移除百宝箱弹框
        if (newLotteryView != null) {
            removeView(newLotteryView);
            newLotteryView.onDestroy();
            // Clearing the field makes the next showThreeScreenLotteryView build a new view
            // instead of reusing a destroyed one.
            newLotteryView = null;
        }
    }

    /**
     * 显示新百宝箱弹框
     *
     */
    private void showThreeScreenLotteryView() {
        // An existing view is reused, so a repeat broadcast refreshes the same popup.
        if (parent != null && newLotteryView == null) {
            newLotteryView = new OpenClassNewLotteryView(parent, parent.getContext());
        }
        // Event 2001 is sent each time the box is shown.
        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
        //先移除视图
        removeViewNotDestroy(newLotteryView);
        //显示百宝箱弹框
        addView(newLotteryView);
        newLotteryView.showLotteryView(lotteryBroadcast.name);
        // The listener is set after showing, so startLottery callbacks come back to this feature.
        newLotteryView.setOpenClassLotteryListener(this);
    }

    @Override
    public void dismissFeatureView(boolean isAnimator) {
        LiveLog.d("debugLottery" , "Feature-receive dismiss msg");
        // Both popups are released before the base dismissal runs.
        onReleaseFuCardLotteryView();
        onReleaseLotteryView();
        super.dismissFeatureView(isAnimator);
    }

    @Override
    public FeatureEnum feature() {
        return FeatureEnum.LOTTERY_BOARD;
    }

    @Override
    public void initialFeature(ViewGroup parent) {
        super.initialFeature(parent);
        bingingObserverHandler(new LotteryFeatureObserver(this));
        bingingObserverHandler(new CourseCommonSessionObserver(this));
        // This feature is registered as exclusive with RECOMMEND_BOARD.
        exclusiveFeature(FeatureEnum.RECOMMEND_BOARD);
    }

    /**
     * 展示福卡的弹框
     *
     * @param sysPushCommodity 福卡数据
     */
    public void showFuCardLotteryView(final ResponseMessage.SysPushCommodity sysPushCommodity) {
        LiveLog.d("debugLottery" , "Feature-showFuCardLotteryView() data:" + sysPushCommodity);
        // Without an image URL there is nothing to show, so no view is created.
        if (sysPushCommodity == null || TextUtils.isEmpty(sysPushCommodity.reward_image)) {
            return;
        }
        onReleaseFuCardLotteryView();
        final OpenClassFuCardLotteryView fuCardView = new OpenClassFuCardLotteryView(parent.getContext());
        openClassFuCardLotteryView = fuCardView;
        openClassFuCardLotteryView.setFuCardDisplayListener(new OpenClassFuCardLotteryView.FuCardDisplayListener() {

            @Override
            public void onSuccess() {
                // The card is attached to parent only once its image has loaded, so a failed load
                // never puts it on screen.
                if (fuCardView == openClassFuCardLotteryView) {
                    parent.addView(fuCardView);
                }
            }

            @Override
            public void dismissView() {
                if (fuCardView == openClassFuCardLotteryView) {
                    onReleaseFuCardLotteryView();
                }
            }
        });
        openClassFuCardLotteryView.setFuCarContent(sysPushCommodity);
    }

    /**
     * 显示百宝箱弹框
     *
     * @param lotteryBroadcast 抽奖数据
     */
    public void showLotteryView(ResponseMessage.LotteryBroadcast lotteryBroadcast) {
        LiveLog.d("debugLottery" , "Feature-showLotteryView()" );
        this.lotteryBroadcast = lotteryBroadcast;
        showThreeScreenLotteryView();
    }

    /**
     * 开始抽奖
     */
    @Override
    public void startLottery() {
        LiveLog.d("debugLottery" , "Feature-startLottery()");
        if (newLotteryView != null) {
            List<String> userList = lotteryBroadcast.user_list;
            // A user not listed gets LOTTERY_OTHER with 0 rewards. For example, with user_list
            // ["a","b"] and userId "c", the first branch runs. An empty or null list treats
            // everyone this way.
            if (userList == null || userList.isEmpty() || !userList.contains(LiveCourseGlobalConfig.COURSE_DATA.userId)) {
                newLotteryView.showLotteryResultAnima(LotteryType.LOTTERY_OTHER, 0);
                return;
            }
            newLotteryView.showLotteryResultAnima(lotteryBroadcast.lottery_type, lotteryBroadcast.reward_count);
        }
    }
}

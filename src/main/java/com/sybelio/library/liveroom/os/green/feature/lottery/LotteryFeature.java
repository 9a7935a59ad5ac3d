/*
 * Drives the lottery board of the live room: an observer feeds it lottery broadcasts and reward
 * pushes, and it builds, attaches and tears down two kinds of overlay views under the feature's
 * parent. A broadcast is stored and then shown in a reusable lottery view, which calls back
 * startLottery. startLottery compares the current user's id with the broadcast's winner list to
 * pick the result animation. A push with a reward image builds a fresh card view, which is
 * attached only once its image loads and removes itself when its timer ends. Dismissing the
 * feature releases both views before the base dismissal runs.
 */
package com.sybelio.library.liveroom.os.green.feature.lottery;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.green.feature.lottery.observer.LotteryFeatureObserver;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.kodec.LotteryType;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;

import java.util.List;

public class LotteryFeature extends AbstractOpenFeature implements OpenClassLotteryListener {
    /**
     * Holds the latest broadcast; startLottery reads its winner list, type and count, so
     * showLotteryView must have run first.
     */
    private ResponseMessage.LotteryBroadcast lotteryBroadcast;
    /**
     * Created once and reused across broadcasts; it is nulled on release so the next show builds a
     * new one.
     */
    private OpenClassNewLotteryView newLotteryView;
    private OpenClassFuCardLotteryView openClassFuCardLotteryView;

    public LotteryFeature(Context context, FeatureEnum featureEnum) {
        super(context, featureEnum);
    }

    @Override
    public FeatureEnum feature() {
        return FeatureEnum.LOTTERY_BOARD;
    }

    @Override
    public void initialFeature(ViewGroup parent) {
        super.initialFeature(parent);
        // Registers the observer that routes broadcasts, reward pushes and the close event to this
        // feature, plus the shared session observer.
        bingingObserverHandler(new LotteryFeatureObserver(this));
        bingingObserverHandler(new CourseCommonSessionObserver(this));
        exclusiveFeature(FeatureEnum.RECOMMEND_BOARD);
    }

    @Override
    public void dismissFeatureView(boolean clearSession) {
        LiveLog.d("debugLottery", "Feature-receive dismiss msg");
        // Views are released before the base dismissal so each is detached and destroyed and its
        // field nulled, letting later messages build fresh ones.
        onReleaseFuCardLotteryView();
        onReleaseLotteryView();
        super.dismissFeatureView(clearSession);
    }

    private void onReleaseFuCardLotteryView() {
        if (openClassFuCardLotteryView != null) {
            removeView(openClassFuCardLotteryView);
            openClassFuCardLotteryView.releaseView();
            openClassFuCardLotteryView = null;
        }
    }

    private void onReleaseLotteryView() {
        if (newLotteryView != null) {
            removeView(newLotteryView);
            newLotteryView.onDestroy();
            newLotteryView = null;
        }
    }

    /**
     * 显示福卡抽奖
     */
    public void showFuCardLotteryView(ResponseMessage.SysPushCommodity data) {
        LiveLog.d("debugLottery", "Feature-showFuCardLotteryView() data:" + data);
        if (data == null || TextUtils.isEmpty(data.reward_image)) {
            return;
        }
        // Each push creates a new card view, but it is not attached here: it is added only in
        // onSuccess, after the image is ready, so a failed load never puts an empty card on
        // screen.
        onReleaseFuCardLotteryView();
        final OpenClassFuCardLotteryView cardView = new OpenClassFuCardLotteryView(parent.getContext());
        openClassFuCardLotteryView = cardView;
        openClassFuCardLotteryView.setFuCardDisplayListener(new OpenClassFuCardLotteryView.FuCardDisplayListener() {
            @Override
            public void onSuccess() {
                if (cardView == openClassFuCardLotteryView) {
                    parent.addView(cardView);
                }
            }

            @Override
            public void dismissView() {
                // Called when the card's countdown ends; it detaches and releases the card and
                // clears the field.
                if (cardView == openClassFuCardLotteryView) {
                    onReleaseFuCardLotteryView();
                }
            }
        });
        openClassFuCardLotteryView.setFuCarContent(data);
    }

    public void showLotteryView(ResponseMessage.LotteryBroadcast data) {
        LiveLog.d("debugLottery", "Feature-showLotteryView()");
        lotteryBroadcast = data;
        showThreeScreenLotteryView();
    }

    private void showThreeScreenLotteryView() {
        if (parent != null && newLotteryView == null) {
            newLotteryView = new OpenClassNewLotteryView(parent, parent.getContext());
        }
        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
        // Detaching without destroying before adding again lets one view serve a second broadcast
        // without being added to the parent twice.
        removeViewNotDestroy(newLotteryView);
        addView(newLotteryView);
        newLotteryView.showLotteryView(lotteryBroadcast.name);
        // Registers this feature so that the view's start callback reaches startLottery below.
        newLotteryView.setOpenClassLotteryListener(this);
    }

    /**
     * 开始抽奖
     */
    @Override
    public void startLottery() {
        LiveLog.d("debugLottery", "Feature-startLottery()");
        // With no lottery view there is nothing to animate, so the call does nothing.
        if (newLotteryView != null) {
            List<String> userList = lotteryBroadcast.user_list;
            // The user wins only when the winner list is non-empty and contains the current course
            // user id. For example, with the list ["a","b"], id "b" plays the broadcast's
            // lottery_type with reward_count. Id "c", or an empty or null list, plays
            // LOTTERY_OTHER with count 0.
            if (userList != null && !userList.isEmpty() && userList.contains(LiveCourseGlobalConfig.COURSE_DATA.userId)) {
                //中奖了
                newLotteryView.showLotteryResultAnima(lotteryBroadcast.lottery_type, lotteryBroadcast.reward_count);
            } else {
                //未中奖
                newLotteryView.showLotteryResultAnima(LotteryType.LOTTERY_OTHER, 0);
            }
        }
    }
}

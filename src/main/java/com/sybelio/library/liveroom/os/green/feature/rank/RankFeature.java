/*
 * Shows and hides the right-side ranking panel of the live room as a feature. RankObserver calls
 * showRankView and dismissRankView when course events or socket broadcasts arrive. The session
 * callbacks here also hide the panel on layout refresh, on return to the foreground, on the back
 * key and when leaving immersive mode. The panel is created on first show and then reused.
 * Animated dismissal runs in two steps: a slide-out starts now, and a delayed event later reaches
 * dismissRankView, which sets the view GONE.
 */
package com.sybelio.library.liveroom.os.green.feature.rank;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.config.IOnKeyBack;
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;
import com.sybelio.library.liveroom.kvo.session.CourseActivityEnterFrontandObserver;
import com.sybelio.library.liveroom.kvo.session.CourseActivityEnterbackgroundObserver;
import com.sybelio.library.liveroom.kvo.session.CourseImmersiveObserver;
import com.sybelio.library.liveroom.kvo.session.CourseRefreshLayoutObserver;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.support.keyback.CourseKeyBackSupport;

public class RankFeature extends AbstractOpenFeature implements
        CourseImmersiveObserver, CourseActivityEnterFrontandObserver,
        CourseRefreshLayoutObserver, IOnKeyBack,
        CourseActivityEnterbackgroundObserver {

    private final Context context;
    private RankView userRankView;
    /**
     * True from the start of a slide-out until dismissRankView runs, so a second
     * dismissAllViewWithAnim does not restart the animation while the delayed hide is still
     * pending.
     */
    private boolean isDismissing = false;

    public RankFeature(Context context, FeatureEnum rank) {
        super(context, rank);
        this.context = context;
    }

    /**
     * Only starts the slide-out, and the view stays VISIBLE until dismissRankView runs. It returns
     * early if a slide-out is already running, if the panel was never created, or if the panel is
     * not visible.
     */
    private void dissmissAnima() {
        if (isDismissing) {
            return;
        }
        if (userRankView == null || userRankView.getVisibility() != View.VISIBLE) {
            return;
        }

        Animation postAnimation = AnimationUtils.loadAnimation(context, R.anim.live_os_green_slide_out_right);
        userRankView.clearAnimation();
        userRankView.startAnimation(postAnimation);
        isDismissing = true;
    }

    private void startAnima() {
        if (userRankView != null) {
            Animation postAnimation = AnimationUtils.loadAnimation(this.context, R.anim.live_os_green_slide_in_from_right);
            userRankView.clearAnimation();
            userRankView.startAnimation(postAnimation);
        }
    }

    /**
     * The 500 ms delay lets the slide-out play before RankObserver receives event 60180 and calls
     * dismissRankView, which hides the view and resets isDismissing.
     */
    public void dismissAllViewWithAnim() {
        dissmissAnima();
        CourseMessageDispatch.withEventIfNotNull().sendEmptyMessageDelayed(CourseMessageEvent.DISMISS_ALL_TRIPLE_FEATURE, 500L);
    }

    @Override
    public void dismissFeatureView(boolean animate) {
        // With animate true, only the rank view is hidden, with no animation and no call to the
        // superclass method.
        if (animate) {
            dismissRankView();
        } else {
            super.dismissFeatureView(animate);
        }
    }

    public void dismissRankView() {
        // The flag is reset first, so a hide that arrives with no prior slide-out, or in the
        // middle of one, leaves the flag clear for the next show.
        isDismissing = false;
        if (userRankView != null) {
            userRankView.setVisibility(View.GONE);
            userRankView.clearAnimation();
        }
    }

    @Override
    public FeatureEnum feature() {
        return FeatureEnum.GREEN_RANK;
    }

    @Override
    public void initialFeature(ViewGroup parent) {
        super.initialFeature(parent);
        // Registers the session observer and RankObserver, then the key-back hook, which
        // releaseFeature removes again.
        bingingObserverHandler(new CourseCommonSessionObserver(this));
        bingingObserverHandler(new RankObserver(this));
        CourseKeyBackSupport.add(this, courseSessionData());
        exclusiveFeature(FeatureEnum.GREEN_SWITCH_SPEED, FeatureEnum.GREEN_SWITCH_LINE);
    }

    @Override
    public boolean interceptOnKeyBackEvent() {
        dismissRankView();
        return false;
    }

    public boolean isShowUserRankView() {
        if (userRankView == null) {
            return false;
        } else {
            return userRankView.getVisibility() == View.VISIBLE;
        }
    }

    @Override
    public void onActivityEnterBackground(CourseActivityLayoutData base) {
        // Only an attached, visible panel is made INVISIBLE. It is not restored on return, because
        // onActivityEnterFrontand hides it fully.
        if (userRankView != null && userRankView.getParent() != null) {
            if (userRankView.getVisibility() == View.VISIBLE) {
                userRankView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onActivityEnterFrontand(CourseActivityLayoutData base) {
        dismissRankView();
    }

    @Override
    public void onRefreshLayout(CourseActivityLayoutData base, boolean confirm) {
        dismissRankView();
    }

    @Override
    public void onSwitchImmersive(CourseActivityLayoutData base) {
        if (!base.isImmersive()) {
            dismissAllViewWithAnim();
        }
    }

    /**
     * 释放Feature功能
     */
    @Override
    public void releaseFeature() {
        CourseKeyBackSupport.remove(this, courseSessionData());
        super.releaseFeature();
    }

    public void showRankView() {
        // Hiding first clears any running animation and the isDismissing flag before the slide-in
        // starts.
        CourseMessageDispatch.withEventIfNotNull().removeMessages(CourseMessageEvent.DISMISS_ALL_TRIPLE_FEATURE);
        dismissRankView();

        if (userRankView == null) {
            userRankView = new RankView(parent.getContext());
            userRankView.onRefresh();
        } else {
            userRankView.onRefresh();
        }
        // Android throws if a view that already has a parent is added again, so the panel is
        // detached from its previous container before it is re-added.
        if (userRankView.getParent() != null) {
            ((ViewGroup) userRankView.getParent()).removeView(userRankView);
        }

        addView(userRankView, 1);

        LiveCourseGlobalConfig.scheduleSwitchTouch(getActivity());
        userRankView.setVisibility(View.VISIBLE);
        startAnima();
    }

}

/*
 * Shows and hides the playback-speed panel, following the same pattern as SwitchLineFeature but
 * with SwitchSpeedView. SwitchSpeedObserver opens it on event 60186 and closes it on 60180 or on
 * speaking-task broadcasts. Session callbacks close it on back press, foreground return and layout
 * refresh. When the activity goes to the background, the panel is hidden but not removed. An
 * animated dismiss plays the slide-out, sets isDismissing, then posts 60180 so the observer
 * removes the view 500 ms later.
 */
package com.sybelio.library.liveroom.os.green.feature.switchspeed;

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
import com.sybelio.library.liveroom.os.green.feature.switchspeed.view.SwitchSpeedView;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.support.keyback.CourseKeyBackSupport;

public class SwitchSpeedFeature extends AbstractOpenFeature implements CourseImmersiveObserver, CourseActivityEnterFrontandObserver,
        CourseRefreshLayoutObserver, IOnKeyBack, CourseActivityEnterbackgroundObserver {

    private SwitchSpeedView switchSpeedView;
    private final Context context;
    /**
     * Guards against restarting the slide-out; only dismissSwitchSpeedView resets it.
     */
    private boolean isDismissing = false;

    public SwitchSpeedFeature(Context context, FeatureEnum featureEnum) {
        super(context, featureEnum);
        this.context = context;
    }

    @Override
    public void initialFeature(ViewGroup parent) {
        super.initialFeature(parent);
        bingingObserverHandler(new CourseCommonSessionObserver(this));
        bingingObserverHandler(new SwitchSpeedObserver(this));
        CourseKeyBackSupport.add(this, courseSessionData());
        // Lists the rank and switch-line features as exclusive with this one, matching
        // SwitchLineFeature's own call, which names this feature.
        exclusiveFeature(FeatureEnum.GREEN_RANK, FeatureEnum.GREEN_SWITCH_LINE);
    }

    @Override
    public boolean interceptOnKeyBackEvent() {
        dismissSwitchSpeedView();
        return false;
    }

    @Override
    public void onActivityEnterFrontand(CourseActivityLayoutData message) {
        dismissSwitchSpeedView();
    }

    @Override
    public void onActivityEnterBackground(CourseActivityLayoutData message) {
        // 倍速切换在后台时隐藏
        if (switchSpeedView != null && switchSpeedView.getParent() != null) {
            if (switchSpeedView.getVisibility() == View.VISIBLE) {
                switchSpeedView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onRefreshLayout(CourseActivityLayoutData layoutData, boolean switchVisible) {
        dismissSwitchSpeedView();
    }

    @Override
    public void onSwitchImmersive(final CourseActivityLayoutData layoutData) {
        if (!layoutData.isImmersive()) {
            dismissAllViewWithAnim();
        }
    }

    @Override
    public FeatureEnum feature() {
        return FeatureEnum.GREEN_SWITCH_SPEED;
    }

    @Override
    public void releaseFeature() {
        CourseKeyBackSupport.remove(this, courseSessionData());
        super.releaseFeature();
    }

    /**
     * Always discards the old view and builds a new one, so no panel state carries over between
     * shows.
     */
    public void showSwitchSpeedView() {
        CourseMessageDispatch.withEventIfNotNull().removeMessages(CourseMessageEvent.DISMISS_ALL_TRIPLE_FEATURE);
        dismissSwitchSpeedView();
        switchSpeedView = new SwitchSpeedView(parent.getContext());
        addView(switchSpeedView, 1);
        LiveCourseGlobalConfig.scheduleSwitchTouch(getActivity());
        switchSpeedView.setVisibility(View.VISIBLE);
        startAnima();
    }

    public void dismissSwitchSpeedView() {
        // Unlike the switch-line version, this does not check for a parent: any non-null view goes
        // to removeView and the reference is dropped.
        isDismissing = false;
        if (null != switchSpeedView) {
            removeView(switchSpeedView);
            switchSpeedView = null;
        }
    }

    private void startAnima() {
        if (switchSpeedView == null) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.live_os_green_slide_in_from_right);
        switchSpeedView.clearAnimation();
        switchSpeedView.startAnimation(animation);
    }

    /**
     * Does nothing if a slide-out is already running or no panel exists, so repeated calls within
     * the 500 ms window start only one animation.
     */
    private void dissmissAnima() {
        if (isDismissing) {
            return;
        }
        if (switchSpeedView == null) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.live_os_green_slide_out_right);
        switchSpeedView.clearAnimation();
        switchSpeedView.startAnimation(animation);
        isDismissing = true;
    }

    public void dismissAllViewWithAnim() {
        dissmissAnima();
        // SwitchLineObserver also binds 60180, so this delayed message closes a switch-line panel
        // as well as this one.
        CourseMessageDispatch.withEventIfNotNull().sendEmptyMessageDelayed(CourseMessageEvent.DISMISS_ALL_TRIPLE_FEATURE, 500);
    }
}

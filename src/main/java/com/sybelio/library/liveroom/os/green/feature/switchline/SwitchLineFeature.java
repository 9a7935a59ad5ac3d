/*
 * Shows and hides the switch-line panel over the live room. SwitchLineObserver turns events and
 * socket pushes into calls to showSwitchLineView, dismissSwitchLineView and notifyList. The
 * session callbacks here close the panel on back press, return to foreground and layout refresh.
 * The shared state is switchLineView plus the isDismissing flag. An animated dismiss plays the
 * slide-out, then posts event 60180, which the observer routes back to dismissSwitchLineView about
 * 500 ms later to detach the view and clear the flag. Each show builds a fresh view, picking the
 * multi-rate variant when SwitchLineManager reports that the class supports it.
 */
package com.sybelio.library.liveroom.os.green.feature.switchline;

import android.content.Context;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.config.IOnKeyBack;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;
import com.sybelio.library.liveroom.kvo.session.CourseActivityEnterFrontandObserver;
import com.sybelio.library.liveroom.kvo.session.CourseImmersiveObserver;
import com.sybelio.library.liveroom.kvo.session.CourseRefreshLayoutObserver;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.green.feature.switchline.view.SwitchLineThreeScreenViewNew;
import com.sybelio.library.liveroom.os.green.feature.switchline.view.SwitchLineViewNew;
import com.sybelio.library.liveroom.os.green.feature.switchline.view.SwitchMultiLineThreeScreenViewNew;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.manager.autoswitchline.SwitchLineManager;
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.support.keyback.CourseKeyBackSupport;

public class SwitchLineFeature extends AbstractOpenFeature implements CourseImmersiveObserver, CourseActivityEnterFrontandObserver, CourseRefreshLayoutObserver,
        IOnKeyBack {
    private final Context context;
    private SwitchLineViewNew switchLineView;
    /**
     * Set while the slide-out animation runs, so repeated animated dismisses don't restart it;
     * only dismissSwitchLineView clears it.
     */
    private boolean isDismissing = false;

    public SwitchLineFeature(Context context, FeatureEnum featureEnum) {
        super(context, featureEnum);
        this.context = context;
    }

    @Override
    public void initialFeature(ViewGroup parent) {
        super.initialFeature(parent);
        bingingObserverHandler(new CourseCommonSessionObserver(this));
        bingingObserverHandler(new SwitchLineObserver(this));
        // The registration made here is undone in releaseFeature before the base release runs.
        CourseKeyBackSupport.add(this, courseSessionData());
        exclusiveFeature(FeatureEnum.GREEN_RANK, FeatureEnum.GREEN_SWITCH_SPEED);
    }

    @Override
    public boolean interceptOnKeyBackEvent() {
        dismissSwitchLineView();
        return false;
    }

    @Override
    public void onActivityEnterFrontand(CourseActivityLayoutData message) {
        dismissSwitchLineView();
    }

    @Override
    public void onRefreshLayout(CourseActivityLayoutData layoutData, boolean switchVisible) {
        dismissSwitchLineView();
    }

    @Override
    public void onSwitchImmersive(final CourseActivityLayoutData layoutData) {
        if (!layoutData.isImmersive()) {
            dismissAllViewWithAnim();
        }
    }

    @Override
    public FeatureEnum feature() {
        return FeatureEnum.GREEN_SWITCH_LINE;
    }

    @Override
    public void releaseFeature() {
        CourseKeyBackSupport.remove(this, courseSessionData());
        super.releaseFeature();
    }

    /**
     * initSwitchLineView always leaves a new view here, so the panel is rebuilt on every show
     * rather than reused, and scheduleSwitchTouch runs with each show.
     */
    public void showSwitchLineView() {
        LiveLog.d(getClass().getSimpleName(),  "switchLine-showSwitchLineView()");
        CourseMessageDispatch.withEventIfNotNull().removeMessages(CourseMessageEvent.DISMISS_ALL_TRIPLE_FEATURE);
        initSwitchLineView();
        if (null != switchLineView) {
            addView(switchLineView, 1);
            LiveCourseGlobalConfig.scheduleSwitchTouch(getActivity());
            switchLineView.show();
            startAnima();
        }
    }

    private void initSwitchLineView() {
        LiveLog.d(getClass().getSimpleName(),  "switchLine-initSwitchLineView() layout:" + LiveCourseGlobalConfig.currentLayout + ", view:" + switchLineView);
        // Detaches any attached previous view first, so at most one panel sits in the parent at a
        // time.
        dismissSwitchLineView();
        if (SwitchLineManager.Companion.getInstance().isCurrentClassSupportMultiRate()) {
            switchLineView = new SwitchMultiLineThreeScreenViewNew(parent.getContext());
        } else {
            switchLineView = new SwitchLineThreeScreenViewNew(parent.getContext());
        }
    }

    public void dismissSwitchLineView() {
        // Resets the flag even when no view is attached, so a later animated dismiss can start
        // again.
        isDismissing = false;
        LiveLog.d(getClass().getSimpleName(), "switchLine-dismissSwitchLineView() layout:" + LiveCourseGlobalConfig.currentLayout + "\n switchLine:" + switchLineView);
        // A view that exists but has no parent keeps its reference; only an attached view is
        // removed and cleared.
        if (null != switchLineView && null != switchLineView.getParent()) {
            removeView(switchLineView);
            switchLineView = null;
        }
    }

    private void startAnima() {
        if (null != switchLineView) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.live_os_green_slide_in_from_right);
            switchLineView.clearAnimation();
            switchLineView.startAnimation(animation);
        }
    }

    /**
     * Does nothing while a slide-out is already running or when no view exists; the flag is set
     * only after an animation actually starts.
     */
    private void dissmissAnima() {
        if (isDismissing){
            return;
        }
        if (null != switchLineView) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.live_os_green_slide_out_right);
            switchLineView.clearAnimation();
            switchLineView.startAnimation(animation);
            isDismissing = true;
        }
    }

    public void dismissAllViewWithAnim() {
        dissmissAnima();
        // Removal is deferred: SwitchLineObserver receives 60180 after 500 ms and calls
        // dismissSwitchLineView, which gives the slide-out time to play before the view is
        // detached.
        CourseMessageDispatch.withEventIfNotNull().sendEmptyMessageDelayed(CourseMessageEvent.DISMISS_ALL_TRIPLE_FEATURE, 500);
    }

    public void notifyList() {
        // With no panel shown, the list refresh is dropped.
        if (null != switchLineView) {
            switchLineView.notifyList();
        }
    }
}

/*
 * Builds and switches the slide-in side panels of the course screen: rank info, designation, mark
 * list, settings, definition, line, speed, anthology and playback line. Each show method first
 * closes whatever is open, then creates its panel lazily, detaches it from any old parent, adds it
 * at child index 1, records it in currentView and plays a slide-in from the right. The registered
 * observers and the key-back hook drive closing: leaving immersive mode, coming to the front, a
 * layout refresh or a back press all end in dismissAllView. The definition and line panels are the
 * only ones thrown away and rebuilt, whenever their stored type no longer matches the class's
 * multi-rate support or the small-class versus three-screen layout.
 */
package com.sybelio.library.liveroom.os.small.feature.triplescreen;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.config.IOnKeyBack;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;
import com.sybelio.library.liveroom.entity.meta.CourseLayout;
import com.sybelio.library.liveroom.entity.meta.LiveLogReportType;
import com.sybelio.library.liveroom.kvo.session.CourseActivityEnterFrontandObserver;
import com.sybelio.library.liveroom.kvo.session.CourseActivityEnterbackgroundObserver;
import com.sybelio.library.liveroom.kvo.session.CourseImmersiveObserver;
import com.sybelio.library.liveroom.kvo.session.CourseRefreshLayoutObserver;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.autoswitchline.SwitchLineManager;
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.notify.SwitchDefinitionRefreshUINotify;
import com.sybelio.library.liveroom.os.small.feature.info.live.OpenClassLiveInfoView;
import com.sybelio.library.liveroom.os.small.feature.nav.DesignationView;
import com.sybelio.library.liveroom.os.small.feature.nav.SettingView;
import com.sybelio.library.liveroom.os.small.feature.triplescreen.anthology.AnthologyView;
import com.sybelio.library.liveroom.os.small.feature.triplescreen.marklist.MarkListView;
import com.sybelio.library.liveroom.os.small.feature.triplescreen.observer.TripleCourseNavViewObserver;
import com.sybelio.library.liveroom.os.small.feature.triplescreen.palybackline.PlayBackSwitchLineView;
import com.sybelio.library.liveroom.os.small.feature.triplescreen.speedswitch.SwitchSpeedView;
import com.sybelio.library.liveroom.os.small.feature.triplescreen.switchline.SwitchDefinitionThreeScreenView;
import com.sybelio.library.liveroom.os.small.feature.triplescreen.switchline.SwitchDefinitionType;
import com.sybelio.library.liveroom.os.small.feature.triplescreen.switchline.SwitchDefinitionView;
import com.sybelio.library.liveroom.os.small.feature.triplescreen.switchline.SwitchLineThreeScreenViewNew;
import com.sybelio.library.liveroom.os.small.feature.triplescreen.switchline.SwitchLineViewNew;
import com.sybelio.library.liveroom.os.small.feature.triplescreen.switchline.SwitchMultiLineThreeScreenViewNew;
import com.sybelio.library.liveroom.os.small.feature.triplescreen.switchline.SwitchMultiLineViewNew;
import com.sybelio.library.liveroom.support.keyback.CourseKeyBackSupport;

public class TripeScreenNavFeature extends AbstractOpenFeature implements CourseImmersiveObserver,
        CourseActivityEnterFrontandObserver, CourseActivityEnterbackgroundObserver, CourseRefreshLayoutObserver,
        IOnKeyBack {
    /**
     * Kept so that startAnima and dissmissAnima can load their animation resources.
     */
    private Context context;
    /**
     * Reloaded on every startAnima call, so each panel gets a fresh Animation instance rather than
     * a shared one.
     */
    private Animation myStartAnim;
    private Animation myDismissAnim;

    public TripeScreenNavFeature(Context context, FeatureEnum parent) {
        super(context, parent);
        this.context = context;
    }

    public TripeScreenNavFeature(Context context, FeatureEnum parent, int mode) {
        super(context, parent, mode);
        this.context = context;
    }


    @Override
    public FeatureEnum feature() {
        return FeatureEnum.STAR_ANSWER_LINE_BOARD;
    }

    @Override
    public void initialFeature(ViewGroup view) {
        super.initialFeature(view);
        // Both observers are bound with this feature, so session and nav-view events reach the
        // callbacks below.
        bingingObserverHandler(new CourseCommonSessionObserver(this));
        bingingObserverHandler(new TripleCourseNavViewObserver(this));
        // Registers for back presses; releaseFeature removes the same entry before the base class
        // tears down.
        CourseKeyBackSupport.add(this, courseSessionData());
        // When the session is not live, the playback line panel is built ahead of time, and only
        // if it does not exist yet.
        if (!LiveCourseGlobalConfig.isLiving() && palybackSwitchLineView == null) {
            palybackSwitchLineView = new PlayBackSwitchLineView(view.getContext());
        }
    }

    @Override
    public void releaseFeature() {
        CourseKeyBackSupport.remove(this, courseSessionData());
        super.releaseFeature();
    }

    @Override
    public void onRefreshLayout(CourseActivityLayoutData layoutData, boolean reload) {
        // Logs the reload flag and the open panel, which helps trace layout-driven rebuilds of the
        // line views.
        LiveLog.d(getClass().getSimpleName(), "switchLine-onRefreshLayout() " + reload + ",  current: " + currentView);
        if (reload) {
            // On a reload, attached line and definition panels are dropped and nulled, so the next
            // show builds the variant for the new layout.
            dismissSwitchLineView();
            if (settingView != null) {
                if (settingView.getParent() != null) {
                    ((ViewGroup) settingView.getParent()).removeView(settingView);
                }
                // The settings panel is replaced by a fresh instance only if one existed before;
                // the dismissAllView call just after detaches it again, so it is ready without
                // being shown.
                addView(settingView = new SettingView(parent.getContext()), 1);
                currentView = settingView;
            }
        }
        dismissAllView();
    }

    @Override
    public void onSwitchImmersive(CourseActivityLayoutData layoutData) {
        // Only leaving immersive mode closes the panels; entering it leaves them as they are.
        if (!layoutData.isImmersive()) {
            dismissAllViewWithAnim();
        }
    }

    /**
     * Plays the slide-out on the current panel, then posts message 60180 after 500 ms, so its
     * handler runs only once that delay has passed.
     */
    public void dismissAllViewWithAnim() {
        dissmissAnima();
        CourseMessageDispatch.withEventIfNotNull().sendEmptyMessageDelayed(CourseMessageEvent.DISMISS_ALL_TRIPLE_FEATURE, 500L);
    }

    @Override
    public void dismissFeatureView(boolean animtion) {
        // A true flag closes the panels at once, with no slide-out; a false flag falls back to the
        // base class behaviour.
        if (animtion) {
            dismissAllView();
        } else {
            super.dismissFeatureView(animtion);
        }
    }

    @Override
    public boolean interceptOnKeyBackEvent() {
        // Closes every panel but returns false, so the back event is not reported as intercepted.
        dismissAllView();
        return false;
    }

    @Override
    public void onActivityEnterFrontand(CourseActivityLayoutData courseFeatureManager) {
        dismissAllView();
    }

    @Override
    public void onActivityEnterBackground(CourseActivityLayoutData courseFeatureManager) {
        // Going to the background hides only a visible rank panel; every other panel stays
        // attached.
        if (userRankView != null && userRankView.getParent() != null && userRankView.getVisibility() == View.VISIBLE) {
            userRankView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The panel most recently shown, read by both animations and by dismissAllView; it can still
     * point at a detached panel after a full dismiss.
     */
    private RelativeLayout currentView;
    /**
     * Unlike the other panels, the rank panel is closed by making it INVISIBLE rather than by
     * removing it.
     */
    private OpenClassLiveInfoView userRankView;
    public DesignationView designationView;
    private MarkListView markListView;
    public SettingView settingView;
    private SwitchDefinitionView switchDefinitionView;
    private SwitchLineViewNew switchLineView;
    private SwitchSpeedView switchSpeedView;
    private AnthologyView anthologyView;
    private PlayBackSwitchLineView palybackSwitchLineView;

    /**
     * 判断当前的是否展示
     */
    public boolean isShowUserRankView() {
        // Null means the panel was never built, so it counts as not shown.
        if (userRankView == null) {
            return false;
        } else {
            return userRankView.getVisibility() == View.VISIBLE;
        }
    }

    /**
     * 展示用户排名
     */
    public void showRankView() {
        dismissAllView();
        if (userRankView == null) {
            userRankView = new OpenClassLiveInfoView(parent.getContext());
            // Refreshed on every show, whether the panel was just built or reused.
            userRankView.onRefresh();
        } else {
            userRankView.onRefresh();
        }
        if (userRankView.getParent() != null) {
            ((ViewGroup) userRankView.getParent()).removeView(userRankView);
        }
        // Index 1 puts the panel above child 0 of the container; every show method uses this same
        // slot.
        addView(userRankView, 1);
        LiveCourseGlobalConfig.scheduleSwitchTouch(getActivity());
        currentView = userRankView;
        // Needed because dismissAllView leaves the rank panel INVISIBLE, and it would stay hidden
        // after being re-added without this.
        currentView.setVisibility(View.VISIBLE);
        startAnima();
    }

    public void showDesignationView() {
        dismissAllView();
        if (designationView == null) {
            designationView = new DesignationView(parent.getContext());
        }
        if (designationView.getParent() != null) {
            ((ViewGroup) designationView.getParent()).removeView(designationView);
        }
        LiveCourseGlobalConfig.scheduleSwitchTouch(getActivity());
        addView(designationView, 1);
        currentView = designationView;
        startAnima();
    }

    /**
     * 标记列表
     */
    public void showMarkListView() {
        dismissAllView();
        if (markListView == null) {
            markListView = new MarkListView(parent.getContext());
        }
        if (markListView.getParent() != null) {
            ((ViewGroup) markListView.getParent()).removeView(markListView);
        }
        LiveCourseGlobalConfig.scheduleSwitchTouch(getActivity());
        // The list is refreshed before it is attached, so it appears with current marks.
        markListView.refreshMarkList();
        addView(markListView, 1);
        currentView = markListView;
        startAnima();
    }

    /**
     * 设置中页面
     */

    public void showSettingView() {
        dismissAllView();
        if (settingView == null) {
            settingView = new SettingView(parent.getContext());
        }
        if (settingView.getParent() != null) {
            ((ViewGroup) settingView.getParent()).removeView(settingView);
        }
        LiveCourseGlobalConfig.scheduleSwitchTouch(getActivity());
        addView(settingView, 1);
        currentView = settingView;
        startAnima();
        // Reports a settings click statistic each time the panel opens.
        LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.REPLAY_SETUP_CLICK);
    }

    /**
     * 清晰度列表
     */
    public void showSwitchDefinitionView() {
        LiveLog.d(getClass().getSimpleName(), "switchLine-showSwitchDefinitionView()");
        dismissAllView();
        // May drop an existing panel and leave the field null; the check below then skips showing
        // anything.
        initSwitchDefinitionView();
        if (switchDefinitionView != null) {
            if (switchDefinitionView.getParent() != null) {
                ((ViewGroup) switchDefinitionView.getParent()).removeView(switchDefinitionView);
            }
            addView(switchDefinitionView, 1);
            LiveCourseGlobalConfig.scheduleSwitchTouch(getActivity());
            currentView = switchDefinitionView;
            // show() runs on the panel itself before the slide-in starts.
            switchDefinitionView.show();
            startAnima();
        }
    }

    /**
     * 线路切换列表
     */
    public void showSwitchLineView() {
        LiveLog.d(getClass().getSimpleName(), "switchLine-showSwitchLineView()");
        dismissAllView();
        // Rebuilds the line panel first if its type no longer matches the rate support or the
        // layout.
        initSwitchLineView();
        if (switchLineView != null) {
            if (switchLineView.getParent() != null) {
                ((ViewGroup) switchLineView.getParent()).removeView(switchLineView);
            }
            addView(switchLineView, 1);
            LiveCourseGlobalConfig.scheduleSwitchTouch(getActivity());
            currentView = switchLineView;
            switchLineView.show();
            startAnima();
        }
    }

    /**
     * 速度切换
     */
    public void showSpeedSwitchView() {
        dismissAllView();
        if (switchSpeedView == null) {
            switchSpeedView = new SwitchSpeedView(parent.getContext());
        }
        if (switchSpeedView.getParent() != null) {
            ((ViewGroup) switchSpeedView.getParent()).removeView(switchSpeedView);
        }
        LiveCourseGlobalConfig.scheduleSwitchTouch(getActivity());
        // Assigns currentView inline, unlike most of the other show methods.
        addView(currentView = switchSpeedView, 1);
        startAnima();
    }

    /**
     * 选集列表
     */
    public void showAnthologyView() {
        dismissAllView();
        if (anthologyView == null) {
            anthologyView = new AnthologyView(parent.getContext());
        }
        if (anthologyView.getParent() != null) {
            ((ViewGroup) anthologyView.getParent()).removeView(anthologyView);
        }
        LiveCourseGlobalConfig.scheduleSwitchTouch(getActivity());
        addView(anthologyView, 1);
        currentView = anthologyView;
        startAnima();
    }

    /**
     * 线路切换
     */
    public void showPlayBackSwitchLineView() {
        // Lazily created here as well, in case initialFeature did not build it, for example during
        // a live session.
        if (palybackSwitchLineView == null) {
            palybackSwitchLineView = new PlayBackSwitchLineView(parent.getContext());
        }
        if (palybackSwitchLineView.getParent() != null) {
            ((ViewGroup) palybackSwitchLineView.getParent()).removeView(palybackSwitchLineView);
        }
        // The panel's own showSwitchLineView is called before it is attached and animated.
        palybackSwitchLineView.showSwitchLineView();
        LiveCourseGlobalConfig.scheduleSwitchTouch(getActivity());
        addView(currentView = palybackSwitchLineView, 1);
        startAnima();
    }

    public void startAnima() {
        myStartAnim = AnimationUtils.loadAnimation(context, R.anim.live_os_small_slide_in_from_right);
        if (currentView != null) {
            // Clearing first cancels any animation still running on the panel, so the new slide-in
            // starts from its beginning.
            currentView.clearAnimation();
            currentView.startAnimation(myStartAnim);
        }
    }

    public void dissmissAnima() {
        myDismissAnim = AnimationUtils.loadAnimation(context, R.anim.live_os_small_slide_out_right);
        if (currentView != null) {
            currentView.clearAnimation();
            // When the rank panel is current but already INVISIBLE, no slide-out is played, so a
            // hidden panel does not animate.
            if (currentView == userRankView && userRankView.getVisibility() == View.INVISIBLE) {
                // 排名视图已隐藏时不播放退出动画
            } else {
                currentView.startAnimation(myDismissAnim);
            }
        }
    }

    public void dismissAllView() {
        // Fast path: if the visible rank panel is current, it is only hidden and currentView is
        // cleared. This can return early because showRankView already detached every other panel
        // before showing it.
        if (currentView != null && currentView == userRankView) {
            if (userRankView != null && userRankView.getVisibility() == View.VISIBLE) {
                userRankView.setVisibility(View.INVISIBLE);
                userRankView.clearAnimation();
                currentView.clearAnimation();
                currentView = null;
                return;
            }
        }
        // General path: the rank panel is hidden whatever state it is in, and every other attached
        // panel is detached.
        if (userRankView != null) {
            userRankView.setVisibility(View.INVISIBLE);
            userRankView.clearAnimation();
        }
        if (currentView != null) {
            currentView.clearAnimation();
        }
        if (switchLineView != null && switchLineView.getParent() != null) {
            // Detached without being destroyed, so the same instance is reused by the next show
            // call.
            removeViewNotDestroy(switchLineView);
        }
        if (switchDefinitionView != null && switchDefinitionView.getParent() != null) {
            removeViewNotDestroy(switchDefinitionView);
        }
        if (switchSpeedView != null && switchSpeedView.getParent() != null) {
            removeViewNotDestroy(switchSpeedView);
        }
        if (markListView != null && markListView.getParent() != null) {
            removeViewNotDestroy(markListView);
        }
        if (settingView != null && settingView.getParent() != null) {
            removeViewNotDestroy(settingView);
        }
        if (anthologyView != null && anthologyView.getParent() != null) {
            removeViewNotDestroy(anthologyView);
        }
        if (designationView != null && designationView.getParent() != null) {
            removeViewNotDestroy(designationView);
        }
        if (palybackSwitchLineView != null && palybackSwitchLineView.getParent() != null) {
            // currentView is not cleared on this path, so it may still refer to a detached panel.
            removeViewNotDestroy(palybackSwitchLineView);
        }
    }

    public void dismissSwitchLineView() {
        LiveLog.d(getClass().getSimpleName(), "switchLine-dismissSwitchLineView() layout:" + LiveCourseGlobalConfig.currentLayout + "\n" + " switchLine:" + switchLineView + "\n" + " switchDefinition:" + switchDefinitionView);
        // removeView is used here, unlike dismissAllView, and the field is nulled, so
        // initSwitchLineView builds a new instance. A panel that is not attached keeps its
        // instance.
        if (switchLineView != null && switchLineView.getParent() != null) {
            removeView(switchLineView);
            switchLineView = null;
        }
        if (switchDefinitionView != null && switchDefinitionView.getParent() != null) {
            removeView(switchDefinitionView);
            switchDefinitionView = null;
        }
    }

    /**
     * 线路视图类型与当前码率、布局不匹配时移除
     */
    private void checkSwitchLineView() {
        if (switchLineView == null)
            return;
        // A panel's type must agree with two facts: whether the current class supports multiple
        // rates, and whether the layout is small-class or three-screen.
        boolean multi = SwitchLineManager.Companion.getInstance().isCurrentClassSupportMultiRate();
        CourseLayout layout = LiveCourseGlobalConfig.currentLayout;
        switch (switchLineView.getType()) {
            // A single-rate small-class panel is valid only when the class has one rate and the
            // layout is small-class. For example, once the class supports multiple rates, the
            // panel is removed and initSwitchLineView builds SwitchMultiLineViewNew.
            case SINGLE_SMALL:
                if (multi || !LiveCourseGlobalConfig.isSmallClass()) {
                    LiveLog.e(getClass().getSimpleName(), "switchLine-check() multi:" + multi + " layout:" + layout + " | need:" + switchLineView.getType().name());
                    removeSwitchLineView();
                }
                break;
            // Valid only when the class has one rate and the layout is three-screen.
            case SINGLE_THREE_SCREEN:
                if (multi || !LiveCourseGlobalConfig.isThreeScreen()) {
                    LiveLog.e(getClass().getSimpleName(), "switchLine-check() multi:" + multi + " layout:" + layout + " | need:" + switchLineView.getType().name());
                    removeSwitchLineView();
                }
                break;
            // Valid only when the class supports multiple rates and the layout is small-class.
            case MULTI_SMALL:
                if (!multi || !LiveCourseGlobalConfig.isSmallClass()) {
                    LiveLog.e(getClass().getSimpleName(), "switchLine-check() multi:" + multi + " layout:" + layout + " | need:" + switchLineView.getType().name());
                    removeSwitchLineView();
                }
                break;
            // Valid only when the class supports multiple rates and the layout is three-screen.
            case MULTI_THREE_SCREEN:
                if (!multi || !LiveCourseGlobalConfig.isThreeScreen()) {
                    LiveLog.e(getClass().getSimpleName(), "switchLine-check() multi:" + multi + " layout:" + layout + " | need:" + switchLineView.getType().name());
                    removeSwitchLineView();
                }
                break;
            // Any other type is only logged and kept as it is.
            default:
                LiveLog.d(getClass().getSimpleName(), "switchLine-check() multi:" + multi + " layout:" + layout + " | default:" + switchLineView.getType().name());
                break;
        }
    }

    /**
     * 清晰度列表刷新
     */
    private void initSwitchDefinitionView() {
        if (switchDefinitionView != null) {
            // An existing definition panel in a single-rate class is removed and a
            // SwitchDefinitionRefreshUINotify is sent. The early return leaves the field null, so
            // showSwitchDefinitionView shows nothing.
            if (!SwitchLineManager.Companion.getInstance().isCurrentClassSupportMultiRate()) {
                removeSwitchDefinitionView();
                CourseMessageDispatch.withNotify().sendEmptyMessage(SwitchDefinitionRefreshUINotify.class);
                LiveLog.e(getClass().getSimpleName(), "switchLine-initSwitchDefinitionView() 单码率switchDefinitionView却不为null");
                return;
            }
            // Keeps the panel only when its type matches the layout: MULTI_SMALL with small-class,
            // or MULTI_THREE_SCREEN with three-screen. Anything else is removed and rebuilt below.
            boolean condition0 = switchDefinitionView.getType() == SwitchDefinitionType.MULTI_SMALL && LiveCourseGlobalConfig.isSmallClass();
            boolean condition1 = switchDefinitionView.getType() == SwitchDefinitionType.MULTI_THREE_SCREEN && LiveCourseGlobalConfig.isThreeScreen();
            if (!condition0 && !condition1) {
                LiveLog.e(getClass().getSimpleName(), "switchLine-check() definition layout:" + LiveCourseGlobalConfig.currentLayout + " | need:" + switchDefinitionView.getType().name());
                removeSwitchDefinitionView();
            }
        }
        // A new panel is chosen only by layout, without checking rate support: small-class gets
        // SwitchDefinitionView, and any other layout gets the three-screen version.
        if (switchDefinitionView == null) {
            if (LiveCourseGlobalConfig.isSmallClass()) {
                switchDefinitionView = new SwitchDefinitionView(parent.getContext());
            } else {
                switchDefinitionView = new SwitchDefinitionThreeScreenView(parent.getContext());
            }
        }
    }

    private void initSwitchLineView() {
        LiveLog.d(getClass().getSimpleName(), "switchLine-initSwitchLineView() layout:" + LiveCourseGlobalConfig.currentLayout + ", view:" + switchLineView);
        // Runs first so that a mismatched panel is nulled and then replaced by the branch below.
        checkSwitchLineView();
        if (switchLineView == null) {
            // Two-by-two choice by rate support and layout. For example, a multi-rate class in a
            // layout that is not small-class gets SwitchMultiLineThreeScreenViewNew.
            if (SwitchLineManager.Companion.getInstance().isCurrentClassSupportMultiRate()) {
                if (LiveCourseGlobalConfig.isSmallClass()) {
                    switchLineView = new SwitchMultiLineViewNew(parent.getContext());
                } else {
                    switchLineView = new SwitchMultiLineThreeScreenViewNew(parent.getContext());
                }
            } else {
                if (LiveCourseGlobalConfig.isSmallClass()) {
                    switchLineView = new SwitchLineViewNew(parent.getContext());
                } else {
                    switchLineView = new SwitchLineThreeScreenViewNew(parent.getContext());
                }
            }
        }
    }

    /**
     * Unlike removeViewNotDestroy, this is paired with nulling the field, so the instance is never
     * reused.
     */
    private void removeSwitchLineView() {
        removeView(switchLineView);
        switchLineView = null;
    }

    /**
     * Same pattern as removeSwitchLineView, applied to the definition panel.
     */
    private void removeSwitchDefinitionView() {
        removeView(switchDefinitionView);
        switchDefinitionView = null;
    }

}

/*
 * Manages the slide-in panels of the three-screen course room: line switch, definition, speed,
 * marks, chapter list, settings, designated camera, rank info and the playback line switch. Most
 * show methods first close every panel with dismissAllView, then create their view on first use,
 * detach it from any old parent, add it at index 1 of the feature container, record it as
 * currentView and slide it in. dismissAllView detaches panels with removeViewNotDestroy so the
 * instances are reused, while the rank view is only made invisible. The line and definition views
 * are checked against the current rate mode and layout before each show and are rebuilt when they
 * no longer match. initialFeature registers the observers and key-back support, and releaseFeature
 * removes the key-back registration again.
 */
package com.sybelio.library.liveroom.os.three.feature.control;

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
import com.sybelio.library.liveroom.os.three.feature.control.anthology.AnthologyView;
import com.sybelio.library.liveroom.os.three.feature.control.marklist.MarkListView;
import com.sybelio.library.liveroom.os.three.feature.control.observer.TripleCourseNavViewObserver;
import com.sybelio.library.liveroom.os.three.feature.control.palybackline.PlayBackSwitchLineView;
import com.sybelio.library.liveroom.os.three.feature.control.speedswitch.SwitchSpeedView;
import com.sybelio.library.liveroom.os.three.feature.control.switchline.SwitchDefinitionThreeScreenView;
import com.sybelio.library.liveroom.os.three.feature.control.switchline.SwitchDefinitionType;
import com.sybelio.library.liveroom.os.three.feature.control.switchline.SwitchDefinitionView;
import com.sybelio.library.liveroom.os.three.feature.control.switchline.SwitchLineThreeScreenViewNew;
import com.sybelio.library.liveroom.os.three.feature.control.switchline.SwitchLineViewNew;
import com.sybelio.library.liveroom.os.three.feature.control.switchline.SwitchMultiLineThreeScreenViewNew;
import com.sybelio.library.liveroom.os.three.feature.info.live.OpenClassLiveInfoView;
import com.sybelio.library.liveroom.os.three.feature.nav.DesignationView;
import com.sybelio.library.liveroom.os.three.feature.nav.SettingView;
import com.sybelio.library.liveroom.support.keyback.CourseKeyBackSupport;

/**
 * 三分屏的各个功能点、 播放设置之类的弹窗列表显示、标签列表显示、章节列表显示、指定同学摄像头显示、线路切换的弹窗显示都放在这里
 */
public class TripeScreenNavFeature extends AbstractOpenFeature implements CourseImmersiveObserver,
        CourseActivityEnterFrontandObserver, CourseActivityEnterbackgroundObserver, CourseRefreshLayoutObserver, IOnKeyBack {

    /**
     * Reloaded on every startAnima call; only kept so the last loaded animation stays referenced.
     */
    private Animation myStartAnim;
    private Animation myDismissAnim;
    /**
     * The panel most recently shown; startAnima and dissmissAnima act only on this view, and
     * dismissAllView uses it to decide whether only the rank view needs hiding.
     */
    private RelativeLayout currentView;
    /**
     * Unlike the other panels this view is hidden with INVISIBLE rather than detached, so its
     * visibility is what callers check.
     */
    private OpenClassLiveInfoView userRankView; //课堂人气、下课人数、成绩显示、排名显示
    private SwitchLineViewNew switchLineView;  //线路切换
    private SwitchDefinitionView switchDefinitionView;
    private SwitchSpeedView switchSpeedView;  //倍速
    private MarkListView markListView; //标签
    private AnthologyView anthologyView; //目录
    public SettingView settingView;
    public DesignationView designationView; //指定摄像头
    private PlayBackSwitchLineView palybackSwitchLineView; //回放线路切换
    /**
     * Kept only to load the slide animations in startAnima and dissmissAnima.
     */
    private Context context;

    public TripeScreenNavFeature(Context context, FeatureEnum featureEnum) {
        super(context, featureEnum);
        this.context = context;
    }

    public TripeScreenNavFeature(Context context, FeatureEnum featureEnum, int priority) {
        super(context, featureEnum, priority);
        this.context = context;
    }

    /**
     * Both observer handlers receive this feature itself, so session and nav-view events end up
     * calling methods here.
     */
    @Override
    public void initialFeature(ViewGroup group) {
        super.initialFeature(group);
        bingingObserverHandler(new CourseCommonSessionObserver(this));
        bingingObserverHandler(new TripleCourseNavViewObserver(this));
        //添加KeyBack支持
        CourseKeyBackSupport.add(this, courseSessionData());
        // The playback line view is created up front only for a non-live course; in live mode it
        // is created lazily by showPlayBackSwitchLineView.
        if (!LiveCourseGlobalConfig.isLiving() && palybackSwitchLineView == null) {
            palybackSwitchLineView = new PlayBackSwitchLineView(group.getContext());
        }
    }

    @Override
    public boolean interceptOnKeyBackEvent() {
        dismissAllView();
        return false;
    }

    /**
     * 移除所有page
     */
    public void dismissAllView() {
        // When the rank view is the open panel and visible, this call only hides it and clears
        // currentView; other panels are left untouched, and a second call then takes the full path
        // below.
        if (currentView != null && currentView == userRankView && userRankView.getVisibility() == View.VISIBLE) {
            userRankView.setVisibility(View.INVISIBLE);
            userRankView.clearAnimation();
            currentView.clearAnimation();
            currentView = null;
            return;
        }
        // On the full path the rank view is always hidden, even if it was not the current panel.
        if (userRankView != null) {
            userRankView.setVisibility(View.INVISIBLE);
            userRankView.clearAnimation();
        }
        if (currentView != null) {
            currentView.clearAnimation();
        }
        // Each panel is detached only when it has a parent; removeViewNotDestroy keeps the
        // instance so the show methods can add it again without rebuilding it.
        if (switchLineView != null && switchLineView.getParent() != null) {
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
            removeViewNotDestroy(palybackSwitchLineView);
        }
    }

    @Override
    public FeatureEnum feature() {
        // The feature type is fixed here and does not depend on the FeatureEnum given to the
        // constructor.
        return FeatureEnum.STAR_ANSWER_LINE_BOARD;
    }

    /**
     * 显示线路切换
     */
    public void showSwitchLineView() {
        LiveLog.d(getClass().getSimpleName(), "switchLine-showSwitchLineView()");
        dismissAllView();

        // While on stage a 5001 message is sent instead of opening the panel; dismissAllView has
        // already run, so any open panel is closed anyway.
        if (LiveCourseGlobalConfig.isOnStage()) {
            CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "连麦中，功能暂不可用哦");
            return;
        }

        // May discard and rebuild switchLineView when its type no longer fits the rate mode and
        // layout.
        initSwitchLineView();
        if (switchLineView != null) {
            if (switchLineView.getParent() != null) {
                ((ViewGroup) switchLineView.getParent()).removeView(switchLineView);
            }
            // Every panel is added at index 1 of the feature container, the same position used by
            // all show methods.
            addView(switchLineView, 1);
            LiveCourseGlobalConfig.scheduleSwitchTouch(getActivity());
            currentView = switchLineView;
            switchLineView.show();
            startAnima();
        }
    }

    /**
     * Unlike the other show methods this one does not call dismissAllView first, so a panel
     * already attached stays in the container. The view is created here when initialFeature
     * skipped it, as happens in live mode.
     */
    public void showPlayBackSwitchLineView() {
        if (palybackSwitchLineView == null) {
            palybackSwitchLineView = new PlayBackSwitchLineView(parent.getContext());
        }
        if (palybackSwitchLineView.getParent() != null) {
            ((ViewGroup) palybackSwitchLineView.getParent()).removeView(palybackSwitchLineView);
        }
        // The view is filled before it is attached, and currentView is set before addView so
        // startAnima animates this view.
        palybackSwitchLineView.showSwitchLineView();
        LiveCourseGlobalConfig.scheduleSwitchTouch(getActivity());
        currentView = palybackSwitchLineView;
        addView(currentView, 1);
        startAnima();
    }

    /**
     * 显示清晰度切换的弹窗
     */
    public void showSwitchDefinitionView() {
        LiveLog.d(getClass().getSimpleName(), "switchLine-showSwitchDefinitionView()");
        dismissAllView();

        initSwitchDefinitionView();

        if (switchDefinitionView != null) {
            if (switchDefinitionView.getParent() != null) {
                ((ViewGroup) switchDefinitionView.getParent()).removeView(switchDefinitionView);
            }
            addView(switchDefinitionView, 1);
            LiveCourseGlobalConfig.scheduleSwitchTouch(getActivity());
            currentView = switchDefinitionView;
            switchDefinitionView.show();
            startAnima();
        }
    }

    /**
     * 显示设置列表
     */
    public void showSettingView() {
        // Creation is lazy; onRefreshLayout may also replace this instance with a new SettingView.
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

        // The settings click statistic is reported only after the panel is attached and animating.
        LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.REPLAY_SETUP_CLICK);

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
     * 显示课堂人气、下课人数、成绩显示、排名显示
     */
    public void showRankView() {
        // The data is refreshed on every show, whether the view is new or reused, so it always
        // reflects the latest values.
        dismissAllView();

        if (userRankView == null) {
            userRankView = new OpenClassLiveInfoView(parent.getContext());
            userRankView.onRefresh();
        } else {
            userRankView.onRefresh();
        }
        if (userRankView.getParent() != null) {
            ((ViewGroup) userRankView.getParent()).removeView(userRankView);
        }
        addView(userRankView, 1);
        LiveCourseGlobalConfig.scheduleSwitchTouch(getActivity());
        currentView = userRankView;
        // Needed because dismissAllView and onActivityEnterBackground leave this view INVISIBLE
        // instead of detaching it.
        currentView.setVisibility(View.VISIBLE);
        startAnima();
    }


    /**
     * 显示倍速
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
        addView(switchSpeedView, 1);
        currentView = switchSpeedView;
        startAnima();

    }

    /**
     * 带动画隐藏当前page，并延时发送事件消息
     */
    public void dismissAllViewWithAnim() {
        // Only plays the slide-out animation on currentView; nothing is detached here. An empty
        // message 60180 is posted after 500 ms through the dispatcher, and only when the
        // dispatcher is not null.
        dissmissAnima();
        CourseMessageDispatch.withEventIfNotNull().sendEmptyMessageDelayed(CourseMessageEvent.DISMISS_ALL_TRIPLE_FEATURE, 500L);

    }

    /**
     * 显示标签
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
        markListView.refreshMarkList();
        addView(markListView, 1);
        currentView = markListView;
        startAnima();
    }

    /**
     * 显示章节列表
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

    @Override
    public void onActivityEnterBackground(CourseActivityLayoutData data) {
        // Going to the background only hides the rank view; the other panels remain attached until
        // the activity returns to the front, when onActivityEnterFrontand closes everything.
        if (userRankView != null && userRankView.getParent() != null && userRankView.getVisibility() == View.VISIBLE) {
            userRankView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onActivityEnterFrontand(CourseActivityLayoutData data) {
        dismissAllView();
    }

    /**
     * @param all 是否确定销毁
     */
    @Override
    public void dismissFeatureView(boolean all) {
        // With all set the panels are detached but kept for reuse; otherwise the base class
        // decides what to dismiss.
        if (all) {
            dismissAllView();
        } else {
            super.dismissFeatureView(all);
        }
    }

    @Override
    public void releaseFeature() {
        // Removes the key-back registration before the base release runs.
        CourseKeyBackSupport.remove(this, courseSessionData());
        super.releaseFeature();
    }

    @Override
    public void onRefreshLayout(CourseActivityLayoutData data, boolean isRefresh) {
        LiveLog.d(getClass().getSimpleName(), "switchLine-onRefreshLayout() " + isRefresh + ",  current: " + currentView);
        // On a real layout refresh the line and definition views are dropped so the next show
        // rebuilds them for the new layout. An existing settings view is replaced with a new
        // instance, which dismissAllView below then detaches, leaving the fresh SettingView held
        // but not shown. Without a refresh only dismissAllView runs.
        if (isRefresh) {
            dismissSwitchLineView();
            if (settingView != null) {
                if (settingView.getParent() != null) {
                    ((ViewGroup) settingView.getParent()).removeView(settingView);
                }
                settingView = new SettingView(parent.getContext());
                addView(settingView, 1);
                currentView = settingView;
            }
        }
        dismissAllView();

    }

    /**
     * Callers must set currentView before calling this, since only that view is animated; a fresh
     * slide-in from the right is loaded each time, and clearAnimation first cancels any animation
     * still running on it.
     */
    public void startAnima() {
        myStartAnim = AnimationUtils.loadAnimation(context, R.anim.live_os_three_slide_in_from_right);
        if (currentView != null) {
            currentView.clearAnimation();
            currentView.startAnimation(myStartAnim);
        }
    }

    public void dissmissAnima() {
        myDismissAnim = AnimationUtils.loadAnimation(context, R.anim.live_os_three_slide_out_right);
        if (currentView != null) {
            currentView.clearAnimation();
            // Returns without animating when the current panel is the rank view and it is already
            // invisible, for example after dismissAllView hid it.
            if (currentView == userRankView && userRankView.getVisibility() == View.INVISIBLE) {
                return;
            }
            currentView.startAnimation(myDismissAnim);
        }
    }


    @Override
    public void onSwitchImmersive(CourseActivityLayoutData data) {
        // Only leaving immersive mode closes the panels, with animation; entering immersive mode
        // changes nothing.
        if (!data.isImmersive()) {
            dismissAllViewWithAnim();
        }
    }

    private void initSwitchDefinitionView() {
        // An existing view on a single-rate class is discarded, a SwitchDefinitionRefreshUINotify
        // is sent and the method returns with the field null, so showSwitchDefinitionView then
        // shows nothing. Example: the class drops to one rate while a definition view exists, so
        // the view is removed, the UI refresh is sent, and no panel appears.
        if (switchDefinitionView != null) {
            boolean multiDefinition = SwitchLineManager.Companion.getInstance().isCurrentClassSupportMultiRate();
            if (!multiDefinition) { //单码率
                removeSwitchDefinitionView();
                //发送刷新UI的消息
                CourseMessageDispatch.withNotify().sendEmptyMessage(SwitchDefinitionRefreshUINotify.class);  //切换到单码率的时候，刷新界面
                LiveLog.e(getClass().getSimpleName(), "switchLine-initSwitchDefinitionView() 单码率switchDefinitionView却不为null");
                return;
            }
            // The view is kept only when its type matches the layout: MULTI_SMALL in a small class
            // or MULTI_THREE_SCREEN in a three-screen layout; any other combination is logged and
            // discarded.
            if (switchDefinitionView.getType() == SwitchDefinitionType.MULTI_SMALL && LiveCourseGlobalConfig.isSmallClass()) {

            } else if (switchDefinitionView.getType() == SwitchDefinitionType.MULTI_THREE_SCREEN && LiveCourseGlobalConfig.isThreeScreen()) {

            } else {
                LiveLog.e(getClass().getSimpleName(), "switchLine-check() definition layout:"
                        + LiveCourseGlobalConfig.currentLayout + " | need:" + switchDefinitionView.getType().name());
                removeSwitchDefinitionView();
            }
        }
        // Reached with null either on first use or after a layout mismatch; the rebuilt view is
        // always the three-screen variant, and this path does not check the rate mode.
        if (switchDefinitionView == null) {     //三分屏的
            switchDefinitionView = new SwitchDefinitionThreeScreenView(parent.getContext());
        }
    }


    private void initSwitchLineView() {

        LiveLog.d(getClass().getSimpleName(), "switchLine-initSwitchLineView() layout:" +
                LiveCourseGlobalConfig.currentLayout + ", view:" + switchLineView);
        // Runs first so a mismatched view is nulled and rebuilt below.
        checkSwitchLineView();
        if (switchLineView == null) {
            // The new view is always a three-screen variant, chosen by rate mode: multi-rate gives
            // SwitchMultiLineThreeScreenViewNew, single-rate gives SwitchLineThreeScreenViewNew.
            if (SwitchLineManager.Companion.getInstance().isCurrentClassSupportMultiRate()) {
                switchLineView = new SwitchMultiLineThreeScreenViewNew(parent.getContext());
            } else {
                switchLineView = new SwitchLineThreeScreenViewNew(parent.getContext());
            }
        }
    }


    /**
     * Unlike dismissAllView this removes and nulls both views, but only when they are attached; a
     * detached instance is kept and is checked again on the next show.
     */
    public void dismissSwitchLineView() {

        LiveLog.d(getClass().getSimpleName(), "switchLine-dismissSwitchLineView() layout:" +
                LiveCourseGlobalConfig.currentLayout + "\n switchLine:" + switchLineView + "\n switchDefinition:" + switchDefinitionView);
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
     * Reports only visibility; the view may be visible while another panel sits above it.
     */
    public boolean isShowUserRankView() {
        if (userRankView == null) {
            return false;
        }
        return userRankView.getVisibility() == View.VISIBLE;
    }

    /**
     * Nulling the field makes initSwitchDefinitionView build a new instance on the next show.
     */
    private void removeSwitchDefinitionView() {
        removeView(switchDefinitionView);
        switchDefinitionView = null;
    }

    /**
     * Nulling the field makes initSwitchLineView build a new instance matching the current rate
     * mode and layout.
     */
    private void removeSwitchLineView() {
        removeView(switchLineView);
        switchLineView = null;
    }

    /**
     * 检测当前线路切换的view是否合理，比如三分屏单码率，若显示了小班的widget就会显示错误了
     */
    private void checkSwitchLineView() {
        // Nothing to check before the first show; initSwitchLineView then creates a matching view.
        if (switchLineView == null) {
            return;
        }
        // Each view type is valid for exactly one rate mode and layout. Example: a
        // MULTI_THREE_SCREEN view stays while the class is multi-rate in a three-screen layout; if
        // the class becomes single-rate it is removed, and initSwitchLineView builds a
        // SwitchLineThreeScreenViewNew.
        boolean multi = SwitchLineManager.Companion.getInstance().isCurrentClassSupportMultiRate();
        CourseLayout layout = LiveCourseGlobalConfig.currentLayout;

        switch (switchLineView.getType()) {
            case MULTI_SMALL:
                if (multi && LiveCourseGlobalConfig.isSmallClass()) {
                } else {
                    LiveLog.e(getClass().getSimpleName(), "switchLine-check() multi:"
                            + multi + " layout:" + layout + " | need:" + switchLineView.getType().name());
                    removeSwitchLineView();
                }
                break;
            case SINGLE_SMALL:
                if (!multi && LiveCourseGlobalConfig.isSmallClass()) {
                } else {
                    LiveLog.e(getClass().getSimpleName(), "switchLine-check() multi:"
                            + multi + " layout:" + layout + " | need:" + switchLineView.getType().name());
                    removeSwitchLineView();
                }
                break;
            case SINGLE_THREE_SCREEN:
                if (!multi && LiveCourseGlobalConfig.isThreeScreen()) {
                } else {
                    LiveLog.e(getClass().getSimpleName(), "switchLine-check() multi:"
                            + multi + " layout:" + layout + " | need:" + switchLineView.getType().name());
                    removeSwitchLineView();
                }
                break;
            case MULTI_THREE_SCREEN:
                if (multi && LiveCourseGlobalConfig.isThreeScreen()) {
                } else {
                    LiveLog.e(getClass().getSimpleName(), "switchLine-check() multi:"
                            + multi + " layout:" + layout + " | need:" + switchLineView.getType().name());
                    removeSwitchLineView();
                }
                break;
            // Any other type is kept as is and only logged.
            default:
                LiveLog.d(getClass().getSimpleName(), "switchLine-check() multi:"
                        + multi + " layout:" + layout + " | default:" + switchLineView.getType().name());

        }
    }

}

/*
 * Shows live-room toasts, plain or with an icon, and the network-reconnecting notice, all in one
 * lazily created OpenClassToastView. initialFeature registers this class through a
 * CourseCommonSessionObserver, so the session events reach the callbacks here. Each show hides the
 * current toast, creates the view inside the inherited parent on first use, and then fills and
 * re-centres it. Ordinary toasts schedule message HIDE_TOAST on CourseMessageDispatch after
 * 3000 ms. The network notice does not, and stays until loading succeeds, a hide arrives, or the
 * pop is cancelled.
 */
package com.sybelio.library.liveroom.os.feature.toast;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;
import com.sybelio.library.liveroom.kvo.session.CourseHideToastObserver;
import com.sybelio.library.liveroom.kvo.session.CourseLoadingSuccessObserver;
import com.sybelio.library.liveroom.kvo.session.CourseNetworkBadpopHideObserver;
import com.sybelio.library.liveroom.kvo.session.CourseNetworkBadpopShowObserver;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.support.widget.toast.CommonToastObserver;
import com.sybelio.library.liveroom.os.support.widget.toast.entity.ToastEntity;

import annotations.NotNullParam;

public class ToastFeature extends AbstractOpenFeature implements
        CommonToastObserver, CourseNetworkBadpopShowObserver, CourseNetworkBadpopHideObserver, CourseLoadingSuccessObserver,
        CourseHideToastObserver {

    /**
     * Delay in milliseconds before the auto-hide message is sent.
     */
    private static final int DEFAULT_DISPLAY_TIME = 3000;
    /**
     * Created on the first show and then reused; it is only hidden, never removed.
     */
    private OpenClassToastView toastView;


    public ToastFeature(Context mContext, FeatureEnum featureEnum) {
        super(mContext, featureEnum);
    }

    @Override
    public FeatureEnum feature() {
        return FeatureEnum.CUSTOM_TOAST_BOARD;
    }

    @Override
    public void initialFeature(ViewGroup parent) {
        super.initialFeature(parent);
        // Registered after the base setup, so parent is available before any callback can create
        // the toast view.
        bingingObserverHandler(new CourseCommonSessionObserver(this));
    }

    @Override
    public void onShowToast(String content) {
        // Session text toasts always auto-hide.
        showToastView(content, true);

    }

    @Override
    public void onShowIconToast(@NotNullParam ToastEntity event) {
        showIconToastView(event.getToastContent(), event.getToastIcon(), true);
    }

    @Override
    public void onNetworkBadStatePopShow() {
        //题目加载完成之前 不展示断网重连
        if (!LiveCourseGlobalConfig.isFirstLoadingFinished()){
            return;
        }
        // No auto-hide, so this notice stays up until something explicitly hides it.
        showToastView("断网重连中", false);
    }

    @Override
    public void onCourseLoadingSuccess(CourseActivityLayoutData layoutData) {
        // A successful course load hides whatever toast is showing, including the network notice.
        dismissToastView();
    }

    @Override
    public void onNetworkBadStatePopCancel() {
        // Before the first load has finished the notice is never shown, so a cancel then returns
        // early and leaves the toast as it is; after it, a cancel hides the toast.
        if (!LiveCourseGlobalConfig.isFirstLoadingFinished()) {
            return;
        }
        dismissToastView();
    }

    @Override
    public void onHideToast() {
        dismissToastView();
    }

    @Override
    public void dismissFeatureView(boolean isAnim) {
        // Hides the toast before the base dismissal runs.
        dismissToastView();
        super.dismissFeatureView(isAnim);
    }

    public void dismissToastView() {
        CourseMessageDispatch.withEvent().removeMessages(CourseMessageEvent.HIDE_TOAST);
        if (toastView != null) {
            toastView.setVisibility(View.GONE);
        }
    }

    public void showToastView(String content, boolean autoHide) {
        // Hides first and then reuses the same view, so at most one toast is ever shown.
        dismissToastView();
        if (toastView == null){
            // Needs the inherited parent to be set, that is, initialFeature must have run before
            // the first toast.
            toastView = new OpenClassToastView(parent.getContext());
            addView(toastView);
        }
        // Clears any icon left from an earlier icon toast, since the view is shared.
        toastView.setDrawable(0);
        toastView.setContent(content);
        toastView.setVisibility(View.VISIBLE);
        toastView.updateViewLayout();
        if (autoHide) {
            // An empty delayed message HIDE_TOAST is sent after 3000 ms; the hiding itself happens
            // wherever that message is handled.
            CourseMessageDispatch.withEvent().sendEmptyMessageDelayed(CourseMessageEvent.HIDE_TOAST, DEFAULT_DISPLAY_TIME);
        }
    }

    /**
     * 带图标的toast
     * @param content content
     * @param drawableRes 图标
     * @param autoHide 是否自动消隐
     */
    public void showIconToastView(String content, int drawableRes, boolean autoHide) {
        // Follows the same sequence as showToastView, except that the given icon resource is set,
        // and 0 shows no icon.
        dismissToastView();
        if (toastView == null){
            toastView = new OpenClassToastView(parent.getContext());
            addView(toastView);
        }
        toastView.setDrawable(drawableRes);
        toastView.setContent(content);
        toastView.setVisibility(View.VISIBLE);
        toastView.updateViewLayout();
        if (autoHide) {
            CourseMessageDispatch.withEvent().sendEmptyMessageDelayed(CourseMessageEvent.HIDE_TOAST, DEFAULT_DISPLAY_TIME);
        }
    }
}

/*
 * Base for live-class views that redraw themselves when the session switches to fullscreen or
 * immersive mode. init tracks window attachment in isDetached, captures the session layout data,
 * and binds a CourseCommonSessionObserver for this view. Both switch callbacks then lead into the
 * subclass's updateViewLayout. Subclasses also supply releaseView and may override the permission
 * hooks.
 */
package com.sybelio.library.liveroom.os.manager.feature.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.session.CourseFullscreenObserver;
import com.sybelio.library.liveroom.kvo.session.CourseImmersiveObserver;
import com.sybelio.library.liveroom.manager.feature.base.IFeature;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;

/**
 * 描述：上课的视图，需要观察状态变化
 */

public abstract class BaseObserverView extends CourseRelativeLayout implements CourseFullscreenObserver, CourseImmersiveObserver {
    /**
     * Starts false, so a view that has never been attached still reads as not detached.
     */
    public boolean isDetached = false;
    protected CourseActivityLayoutData openClassLayoutData;

    public BaseObserverView(Context context) {
        super(context);

    }
    public BaseObserverView(Context context, MessageData msg) {
        super(context,msg);

    }

    public BaseObserverView(Context context, IFeature feature, MessageData msg) {
        super(context, feature, msg);

    }
    public BaseObserverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public BaseObserverView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BaseObserverView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Flips isDetached on every attach and every detach, not only the first.
        this.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                isDetached = false;
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                isDetached = true;
            }
        });
        // The reference is read once here; if the config field is later given a new object, this
        // field keeps the old one.
        this.openClassLayoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;
        bingingObserverHandler(new CourseCommonSessionObserver(this));
    }

    @Override
    public void onSwitchFullScreen(CourseActivityLayoutData layoutData) {
        // The layoutData argument is ignored, so updateViewLayout must read whatever layout data
        // it needs on its own.
        updateViewLayout();
    }

    @Override
    public void onSwitchImmersive(CourseActivityLayoutData layoutData) {
        updateViewLayout();
    }


    /**
     * 刷新view的layout属性
     */
    public abstract void updateViewLayout();


    public abstract void releaseView();

    /**
     * Empty by default, so a subclass overrides only the permission outcome it reacts to.
     */
    public void permissionGranted() {

    }

    public void permissionDeny() {

    }
}

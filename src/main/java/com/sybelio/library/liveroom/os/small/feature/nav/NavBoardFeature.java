/*
 * Places the top navigation bar in the feature's container. A live CourseNavView is used while the
 * course is living, and a CoursePlayBackNavView otherwise. The feature registers a
 * CourseCommonSessionObserver on itself. As a CourseRefreshLayoutObserver, it rebuilds the live
 * bar when a layout update arrives for an open-class live course.
 */
package com.sybelio.library.liveroom.os.small.feature.nav;

import android.content.Context;
import android.view.ViewGroup;

import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;
import com.sybelio.library.liveroom.entity.meta.CourseVideoType;
import com.sybelio.library.liveroom.kvo.session.CourseRefreshLayoutObserver;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;

public class NavBoardFeature extends AbstractOpenFeature implements CourseRefreshLayoutObserver {

    /**
     * Holds only the live bar, so onRefreshLayout can remove it later. The playback bar is not
     * kept.
     */
    private CourseNavView courseNavView = null;

    public NavBoardFeature(Context context, FeatureEnum feature) {
        super(context, feature);
    }

    public NavBoardFeature(Context context, FeatureEnum feature, int type) {
        super(context, feature, type);
    }

    @Override
    public FeatureEnum feature() {
        return FeatureEnum.NAV_BOARD;
    }

    @Override
    public void initialFeature(ViewGroup parent) {
        super.initialFeature(parent);
        bingingObserverHandler(new CourseCommonSessionObserver(this));
        // Without a parent no bar is added, although the observer is still registered.
        if (null != parent) {
            if (LiveCourseGlobalConfig.isLiving()) {
                courseNavView = new CourseNavView(parent.getContext());
                addView(courseNavView);
            } else {
                addView(new CoursePlayBackNavView(parent.getContext()));
            }
        }
    }

    @Override
    public void onRefreshLayout(CourseActivityLayoutData courseActivityLayout, boolean isUpdate) {
        // Non-update layout events are ignored; only updates rebuild the bar.
        if (!isUpdate) {
            return;
        }
        if (CourseVideoType.OPEN_CLASS_LIVE.equals(LiveCourseGlobalConfig.getCourseVideoType())) {
            // The old live bar is removed before its replacement is added, so only one tracked
            // live bar stays attached. A playback bar added in initialFeature is not tracked here
            // and stays.
            if (courseNavView != null) {
                removeView(courseNavView);
            }
            courseNavView = new CourseNavView(parent.getContext());
            addView(courseNavView);
            // The layout data is passed only after the new view is attached.
            courseNavView.onCourseLoadingSuccess(courseActivityLayout);
        }
    }
}

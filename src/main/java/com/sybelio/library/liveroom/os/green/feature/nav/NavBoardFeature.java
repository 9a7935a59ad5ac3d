/*
 * Hosts a CourseNavView as the NAV_BOARD feature and rebuilds it when a full layout refresh
 * arrives during open-class live. initialFeature registers the common session observer and adds
 * the first view. onRefreshLayout removes that view and adds a new one in its place.
 */
package com.sybelio.library.liveroom.os.green.feature.nav;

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

    private CourseNavView courseNavView = null;

    public NavBoardFeature(Context activity, FeatureEnum feature) {
        super(activity, feature);
    }

    @Override
    public FeatureEnum feature() {
        return FeatureEnum.NAV_BOARD;
    }

    @Override
    public void initialFeature(ViewGroup parent) {
        super.initialFeature(parent);
        bingingObserverHandler(new CourseCommonSessionObserver(this));
        // With a null parent no view is made, and courseNavView stays null until a full refresh
        // creates one.
        if (parent != null) {
            courseNavView = new CourseNavView(parent.getContext());
            addView(courseNavView);
        }
    }

    @Override
    public void onRefreshLayout(CourseActivityLayoutData layoutData, boolean isRefreshFull) {
        // Partial refreshes and non-live course types leave the current view untouched.
        if (isRefreshFull && CourseVideoType.OPEN_CLASS_LIVE.equals(LiveCourseGlobalConfig.getCourseVideoType())) {
            if (courseNavView != null) {
                removeView(courseNavView);
            }
            // A fresh instance replaces the old one instead of being updated.
            // onCourseLoadingSuccess then applies the layout data passed in with the refresh.
            courseNavView = new CourseNavView(parent.getContext());
            addView(courseNavView);
            courseNavView.onCourseLoadingSuccess(layoutData);
        }

    }
}

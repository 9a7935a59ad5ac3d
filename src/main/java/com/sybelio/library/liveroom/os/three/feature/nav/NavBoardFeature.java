/*
 * Hosts the navigation bar as the NAV_BOARD feature. initialFeature binds the common session
 * observer and adds a CourseNavView, but only when a parent view is given. On a full-screen switch
 * in open-class live, onRefreshLayout throws the old bar away, builds a new one and applies the
 * loaded state to it at once.
 */
package com.sybelio.library.liveroom.os.three.feature.nav;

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
     * Stays null until initialFeature runs with a non-null parent.
     */
    private CourseNavView courseNavView = null;

    public NavBoardFeature(Context context, FeatureEnum featureEnum) {
        super(context, featureEnum);
    }

    public NavBoardFeature(Context context, FeatureEnum featureEnum, int i) {
        super(context, featureEnum, i);
    }

    @Override
    public FeatureEnum feature() {
        return FeatureEnum.NAV_BOARD;
    }

    @Override
    public void initialFeature(ViewGroup parentView) {
        super.initialFeature(parentView);
        bingingObserverHandler(new CourseCommonSessionObserver(this));
        if (parentView != null) {
            courseNavView = new CourseNavView(parentView.getContext());
            addView(courseNavView);
        }
    }


    @Override
    public void onRefreshLayout(CourseActivityLayoutData courseLayoutData, boolean isSwitchFullScreen) {
        // Only a full-screen switch in open-class live rebuilds the bar; playback keeps its
        // existing view.
        if (isSwitchFullScreen){
            if (CourseVideoType.OPEN_CLASS_LIVE.equals(LiveCourseGlobalConfig.getCourseVideoType())) {
                if (courseNavView != null){
                    removeView(courseNavView);
                }
                // The new bar is built from the context of parent, not from the view passed to
                // initialFeature.
                courseNavView = new CourseNavView(parent.getContext());
                addView(courseNavView);
                // A new bar starts with its header hidden, so the loaded state is applied right
                // away.
                courseNavView.onCourseLoadingSuccess(courseLayoutData);
            }
        }
    }
}

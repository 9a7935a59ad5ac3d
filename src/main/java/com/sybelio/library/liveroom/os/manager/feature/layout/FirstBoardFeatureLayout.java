/*
 * Sizes the first board's container, which is always full height, and sends all three callbacks
 * through one layout routine. In three-screen mode it fills the parent with no margins. Otherwise
 * it takes the first-width column and keeps the second width free as a right margin.
 */
package com.sybelio.library.liveroom.os.manager.feature.layout;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;
import com.sybelio.library.liveroom.manager.feature.base.AbstractFeature;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;

public class FirstBoardFeatureLayout extends FeatureMainLayoutObserver {
    public FirstBoardFeatureLayout(AbstractFeature feature) {
        super(feature);
    }

    @Override
    public void observerFullscreen(ViewGroup viewGroup, CourseActivityLayoutData dimension) {
        observerRefreshLayout(viewGroup, dimension);
    }

    @Override
    public void observerInit(ViewGroup viewGroup, CourseActivityLayoutData dimension) {
        observerRefreshLayout(viewGroup, dimension);
    }

    @Override
    public void observerRefreshLayout(ViewGroup viewGroup, CourseActivityLayoutData dimension) {
        // Expects a non-null view whose layout params are RelativeLayout.LayoutParams, since they
        // are cast and changed in place.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewGroup.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        if(LiveCourseGlobalConfig.isThreeScreen()) {
            //三屏
            lp.setMargins(0,0, 0, 0);
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;

        } else {
            // setMargins overwrites all four sides, so switching modes needs no reset. Example: a
            // first width of 1200 and a second width of 400 give a 1200-wide view with 400 px kept
            // clear on its right.
            lp.setMargins(0,0, dimension.getLandscapeSecondWidth(), 0);
            lp.width = dimension.getLandscapeFirstWidth();
        }

        viewGroup.setLayoutParams(lp);
    }
}

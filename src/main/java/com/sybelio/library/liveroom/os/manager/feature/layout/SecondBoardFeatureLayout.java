/*
 * Places the second board's container in the parent's bottom-right corner at the second-column
 * width, with all callbacks sent through one refresh. Its height depends on the global
 * three-screen flag, which is read again at each refresh.
 */
package com.sybelio.library.liveroom.os.manager.feature.layout;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;
import com.sybelio.library.liveroom.manager.feature.base.AbstractFeature;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;

public class SecondBoardFeatureLayout extends FeatureMainLayoutObserver {
    public SecondBoardFeatureLayout(AbstractFeature feature) {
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
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewGroup.getLayoutParams();
        lp.width = dimension.getLandscapeSecondWidth();
        if(!LiveCourseGlobalConfig.isThreeScreen()) {
            lp.height = dimension.getLandscapeScreenHeight();
        } else {
            // Because the view is bottom-aligned, three-screen mode leaves a strip of teacher
            // height free above it. Example: a screen height of 720 and a teacher height of 240
            // give 480.
            lp.height = dimension.getLandscapeScreenHeight() - dimension.getLandscapeTeacherHeight();
        }

        // Both rules are added in either mode and never removed, so the view stays pinned to the
        // right and bottom edges.
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        viewGroup.setLayoutParams(lp);
    }
}

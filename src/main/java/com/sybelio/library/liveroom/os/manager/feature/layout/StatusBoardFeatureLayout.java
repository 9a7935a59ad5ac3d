/*
 * Sizes the status board container the same way as the main board: full landscape screen width and
 * height, centred in a RelativeLayout parent. The layout is reapplied on init, fullscreen and
 * refresh.
 */
package com.sybelio.library.liveroom.os.manager.feature.layout;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;
import com.sybelio.library.liveroom.manager.feature.base.AbstractFeature;

public class StatusBoardFeatureLayout extends FeatureMainLayoutObserver {
    public StatusBoardFeatureLayout(AbstractFeature feature) {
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
        // The view must be non-null and sit in a RelativeLayout, because its params are cast and
        // edited in place, then set back to trigger a new layout pass.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewGroup.getLayoutParams();
        lp.width = dimension.getLandscapeScreenWidth();
        lp.height = dimension.getLandscapeScreenHeight();
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        viewGroup.setLayoutParams(lp);
    }


}

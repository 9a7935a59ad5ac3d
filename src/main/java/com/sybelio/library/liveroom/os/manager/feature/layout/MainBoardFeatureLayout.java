/*
 * Sizes the main board container to the landscape screen width and height from the layout data and
 * centres it in its RelativeLayout parent. Init and fullscreen simply repeat the same refresh.
 */
package com.sybelio.library.liveroom.os.manager.feature.layout;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;
import com.sybelio.library.liveroom.manager.feature.base.AbstractFeature;

public class MainBoardFeatureLayout extends FeatureMainLayoutObserver {
    public MainBoardFeatureLayout(AbstractFeature feature) {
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
        lp.width = dimension.getLandscapeScreenWidth();
        lp.height = dimension.getLandscapeScreenHeight();
        // addRule only sets this verb's entry, so repeated refreshes keep a single centring rule
        // and leave other rules in place.
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        viewGroup.setLayoutParams(lp);
    }
}

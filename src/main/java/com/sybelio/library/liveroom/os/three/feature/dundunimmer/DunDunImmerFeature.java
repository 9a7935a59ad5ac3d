/*
 * Feature that adds the immersive background view to the live room layout when it is initialized.
 * The view itself then controls its visibility through its own observer.
 */
package com.sybelio.library.liveroom.os.three.feature.dundunimmer;

import android.content.Context;
import android.view.ViewGroup;

import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;

/**
 * 咚咚直播间沉浸式背景
 */

public class DunDunImmerFeature extends AbstractOpenFeature {

    private CourseDunDunImmerView courseDunDunImmerView;

    public DunDunImmerFeature(Context applicationContext, FeatureEnum feature) {
        super(applicationContext, feature);

    }

    public DunDunImmerFeature(Context applicationContext, FeatureEnum feature,
                              int handlerResId) {
        super(applicationContext, feature, handlerResId);
    }

    @Override
    public FeatureEnum feature() {
        // This always reports DUNDUN_INFO, whatever feature value was passed to the constructor.
        return FeatureEnum.DUNDUN_INFO;
    }

    @Override
    public void initialFeature(ViewGroup rootLayout) {
        super.initialFeature(rootLayout);
        if (rootLayout != null) {
            courseDunDunImmerView = new CourseDunDunImmerView(rootLayout.getContext());
            CourseActivityLayoutData layout = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;
            // The view is inserted at index 1 instead of being appended, and it is only created
            // when a root layout is provided.
            addView(courseDunDunImmerView, 1);
        }
    }


    @Override
    public void releaseFeature() {
        super.releaseFeature();
    }
}

/*
 * Adapts the list-based layout callbacks of FeatureLayoutObserver to single-view callbacks, so
 * each subclass sizes exactly one container view. The constructor runs observerInit right away on
 * the feature's first view, using the session-wide course layout data. Later fullscreen and
 * refresh events pass only the first non-null view of their list to the matching abstract method.
 */
package com.sybelio.library.liveroom.os.manager.feature.layout;

import android.view.ViewGroup;

import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;
import com.sybelio.library.liveroom.manager.feature.base.AbstractFeature;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureLayoutObserver;

import java.util.Collections;
import java.util.List;

public abstract class FeatureMainLayoutObserver extends FeatureLayoutObserver {
    public FeatureMainLayoutObserver(AbstractFeature feature) {
        super(feature);
        // observerInit runs inside this super constructor, before any subclass field initializers
        // or constructor body, so overrides must not rely on subclass fields.
        CourseActivityLayoutData courseActivityLayoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;
        observerInit(feature.findFirstView(), courseActivityLayoutData);

    }


    /**
     * Removes nulls from the given list in place, so the caller's list is changed. Returns null
     * for a null, empty or all-null list; for example, [null, a, b] becomes [a, b] and a is
     * returned.
     */
    private ViewGroup getFirstView(List<ViewGroup> viewGroups) {
        if(viewGroups != null && viewGroups.size() > 0) {
            viewGroups.removeAll(Collections.singleton(null));
            if(viewGroups.size() > 0) {
                return viewGroups.get(0);
            }
        }
        return null;
    }

    @Override
    public void observerFullscreen(List<ViewGroup> viewGroups, CourseActivityLayoutData dimension) {
        observerFullscreen(getFirstView(viewGroups), dimension);
    }

    @Override
    public void observerRefreshLayout(List<ViewGroup> viewGroups, CourseActivityLayoutData dimension) {
        observerRefreshLayout(getFirstView(viewGroups), dimension);
    }


    /**
     * 全屏回调
     * @param viewGroup
     * @param dimension
     */
    public abstract void observerFullscreen(ViewGroup viewGroup, CourseActivityLayoutData dimension);


    /**
     * 初始化
     * @param viewGroup
     * @param dimension
     */
    public abstract void observerInit(ViewGroup viewGroup, CourseActivityLayoutData dimension);

    /**
     * 更新布局
     * @param viewGroup
     * @param dimension
     */
    public abstract void  observerRefreshLayout(ViewGroup viewGroup, CourseActivityLayoutData dimension);
}

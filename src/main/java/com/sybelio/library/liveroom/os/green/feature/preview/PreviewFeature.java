/*
 * Builds the open-class video board, choosing its views from the global course video type. In live
 * mode it adds a live preview view to itself. It also places a course info panel in the
 * NAV_FLOAT_CONTAINER_BOARD feature and hides that panel while the layout is immersive. In
 * playback mode it links a player view and a control bar to each other as listeners, keeps the
 * player and puts the control bar in that same floating container. Immersive switches and
 * full-screen refreshes later re-sync or rebuild the info panel. Both apply only in live mode.
 */
package com.sybelio.library.liveroom.os.green.feature.preview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;
import com.sybelio.library.liveroom.entity.meta.CourseVideoType;
import com.sybelio.library.liveroom.kvo.session.CourseImmersiveObserver;
import com.sybelio.library.liveroom.kvo.session.CourseRefreshLayoutObserver;
import com.sybelio.library.liveroom.manager.feature.CourseFeatureManager;
import com.sybelio.library.liveroom.manager.feature.base.IFeature;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.green.feature.preview.controler.OpenClassPlaybackControlView;
import com.sybelio.library.liveroom.os.green.feature.preview.live.CoursePreviewInfoView;
import com.sybelio.library.liveroom.os.green.feature.preview.live.OpenClassLivePreviewView;
import com.sybelio.library.liveroom.os.green.feature.preview.playback.OpenClassPlaybackPreviewView;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;

public class PreviewFeature extends AbstractOpenFeature implements CourseImmersiveObserver, CourseRefreshLayoutObserver {

    private OpenClassLivePreviewView livePreviewView;
    private CoursePreviewInfoView coursePreviewInfoView;

    public PreviewFeature(Context context, FeatureEnum name) {
        super(context, name);
    }

    /**
     * Always returns VIDEO_BOARD, whatever name was given to the constructor.
     */
    @Override
    public FeatureEnum feature() {
        return FeatureEnum.VIDEO_BOARD;
    }

    public OpenClassLivePreviewView getLivePreviewView() {
        return livePreviewView;
    }

    @Override
    public void initialFeature(ViewGroup container) {
        super.initialFeature(container);
        // The common session observer is bound before any view is built, and this step runs even
        // when container is null.
        bingingObserverHandler(new CourseCommonSessionObserver(this));
        // With a null container no views are built at all, so livePreviewView and
        // coursePreviewInfoView stay null.
        if (container != null) {
            if (CourseVideoType.OPEN_CLASS_LIVE.equals(LiveCourseGlobalConfig.getCourseVideoType())) {
                livePreviewView = new OpenClassLivePreviewView(container.getContext());
                addView(livePreviewView);
                //公开课信息展示布局
                coursePreviewInfoView = new CoursePreviewInfoView(container.getContext());
                CourseActivityLayoutData layoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;
                // The info panel is built even when the floating container feature cannot be
                // loaded; it is then kept here but never attached.
                IFeature infoViewFeature = CourseFeatureManager.with(container).loadFeature(FeatureEnum.NAV_FLOAT_CONTAINER_BOARD.name());
                if (infoViewFeature != null) {
                    infoViewFeature.addView(coursePreviewInfoView);
                }
                // Initial visibility comes from the session-wide layout data. INVISIBLE rather
                // than GONE keeps the panel's space in the layout.
                coursePreviewInfoView.setVisibility(layoutData.isImmersive() ? View.INVISIBLE : View.VISIBLE);
            } else if (CourseVideoType.OPEN_CLASS_PLAYBACK.equals(LiveCourseGlobalConfig.getCourseVideoType())) {
                //公开课回放播放器
                OpenClassPlaybackPreviewView playbackPreviewView = new OpenClassPlaybackPreviewView(container.getContext());
                OpenClassPlaybackControlView controlView = new OpenClassPlaybackControlView(container.getContext());
                //数据回调流程：播放页 --> 控制条，控制条 --> 播放页
                playbackPreviewView.setVideoListener(controlView);
                controlView.setVideoControlListener(playbackPreviewView);
                addView(playbackPreviewView);
                IFeature controlPanelFeature = CourseFeatureManager.with(container).loadFeature(FeatureEnum.NAV_FLOAT_CONTAINER_BOARD.name());
                if (controlPanelFeature != null) {
                    // The control bar is added with the extra argument 2, unlike the info panel,
                    // which uses the one-argument addView.
                    controlPanelFeature.addView(controlView, 2);
                }
            }
        }
    }

    @Override
    public void onSwitchImmersive(CourseActivityLayoutData layoutData) {
        updateFeatureInfoViewImmersive();
    }

    @Override
    public void onRefreshLayout(CourseActivityLayoutData layoutData, boolean switchIsFullScreen) {
        // Only a full-screen switch in live mode rebuilds the panel; other refreshes and playback
        // mode leave it as it is.
        if (switchIsFullScreen && CourseVideoType.OPEN_CLASS_LIVE.equals(LiveCourseGlobalConfig.getCourseVideoType())) {
            if (coursePreviewInfoView != null && coursePreviewInfoView.getParent() != null) {
                ViewGroup viewGroup = (ViewGroup) coursePreviewInfoView.getParent();
                // onDestroy runs before the old panel is detached, and a panel with no parent is
                // simply replaced without either step.
                coursePreviewInfoView.onDestroy();
                viewGroup.removeView(coursePreviewInfoView);
            }
            // The new panel is created from the parent field, not from the container given to
            // initialFeature.
            coursePreviewInfoView = new CoursePreviewInfoView(parent.getContext());
            IFeature infoViewFeature = CourseFeatureManager.with(parent).loadFeature(FeatureEnum.NAV_FLOAT_CONTAINER_BOARD.name());
            if (infoViewFeature != null) {
                infoViewFeature.addView(coursePreviewInfoView);
            }
            coursePreviewInfoView.setVisibility(layoutData.isImmersive() ? View.INVISIBLE : View.VISIBLE);
            // The fresh panel gets the layout data through onCourseLoadingSuccess, so it does not
            // wait for a later load event.
            coursePreviewInfoView.onCourseLoadingSuccess(layoutData);
        }
    }

    @Override
    public void releaseFeature() {
        super.releaseFeature();
    }

    /**
     * Reads the global COURSE_LAYOUT_DATA instead of a parameter, so onSwitchImmersive ignores its
     * own argument. The method does nothing outside live mode or before the panel exists.
     */
    public void updateFeatureInfoViewImmersive() {
        if (CourseVideoType.OPEN_CLASS_LIVE.equals(LiveCourseGlobalConfig.getCourseVideoType())) {
            if (coursePreviewInfoView != null) {
                CourseActivityLayoutData layoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;
                coursePreviewInfoView.setVisibility(layoutData.isImmersive() ? View.INVISIBLE : View.VISIBLE);
            }
        }
    }
}

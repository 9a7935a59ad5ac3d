/*
 * Builds the video preview area of an open class in one of two modes, chosen by the global course
 * video type. In live mode it adds a live preview view and, unless the course is three-screen
 * DunDun, an info view placed inside the navigation float container feature. The info view's
 * visibility follows the session layout's immersive flag. In playback mode it wires a preview view
 * and a control view to each other and hands the control view to a separately registered float
 * container feature. Immersive switches and layout refreshes then re-sync or rebuild the info
 * view.
 */
package com.sybelio.library.liveroom.os.three.feature.preview;

import android.app.Activity;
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
import com.sybelio.library.liveroom.os.feature.common.PreviewControlFeature;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;
import com.sybelio.library.liveroom.os.three.feature.preview.controler.OpenClassPlaybackControlView;
import com.sybelio.library.liveroom.os.three.feature.preview.live.CoursePreviewInfoView;
import com.sybelio.library.liveroom.os.three.feature.preview.live.OpenClassLivePreviewView;
import com.sybelio.library.liveroom.os.three.feature.preview.playback.OpenClassPlaybackPreviewView;

public class PreviewFeature extends AbstractOpenFeature implements CourseImmersiveObserver, CourseRefreshLayoutObserver {

    private CoursePreviewInfoView coursePreviewInfoView;
    private OpenClassLivePreviewView livePreviewView;

    public PreviewFeature(Context context, FeatureEnum params) {
        super(context, params);
    }

    public PreviewFeature(Context context, FeatureEnum params,int priority) {
        super(context, params,priority);
    }

    @Override
    public FeatureEnum feature() {
        // Always reports VIDEO_BOARD, whatever FeatureEnum was passed to the constructor.
        return FeatureEnum.VIDEO_BOARD;
    }

    public OpenClassLivePreviewView getLivePreviewView() {
        return livePreviewView;
    }

    @Override
    public void initialFeature(ViewGroup parent) {
        super.initialFeature(parent);
        // The class implements the immersive and refresh-layout observer interfaces, and it is
        // handed to this session observer here, before any view is built.
        bingingObserverHandler(new CourseCommonSessionObserver(this));
        if (parent != null) {
            if (CourseVideoType.OPEN_CLASS_LIVE.equals(LiveCourseGlobalConfig.getCourseVideoType())) {
                livePreviewView = new OpenClassLivePreviewView(parent.getContext());
                addView(livePreviewView);
                // The info view exists only for live, non-DunDun courses; the same check guards
                // both update paths below, so the field stays null otherwise.
                if(!LiveCourseGlobalConfig.isThreeScreenDunDun()){
                    coursePreviewInfoView = new CoursePreviewInfoView(parent.getContext());
                    CourseActivityLayoutData layoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;
                    IFeature feature = CourseFeatureManager.with(parent).loadFeature(FeatureEnum.NAV_FLOAT_CONTAINER_BOARD.name());
                    // If the float container feature is not loaded, the info view is created and
                    // has its visibility set, but it is never attached.
                    if(feature != null){
                        feature.addView(coursePreviewInfoView);
                    }
                    // Immersive mode uses INVISIBLE rather than GONE, so the view keeps its layout
                    // space while hidden.
                    coursePreviewInfoView.setVisibility(layoutData.isImmersive() ? View.INVISIBLE : View.VISIBLE);
                }

            } else if (CourseVideoType.OPEN_CLASS_PLAYBACK.equals(LiveCourseGlobalConfig.getCourseVideoType())) {
                OpenClassPlaybackPreviewView previewView = new OpenClassPlaybackPreviewView(parent.getContext());
                OpenClassPlaybackControlView controlView = new OpenClassPlaybackControlView(parent.getContext());
                // Two-way wiring: the preview view reports video events to the control view, and
                // the control view sends user commands back to the preview.
                previewView.setVideoListener(controlView);
                controlView.setVideoControlListener(previewView);
                addView(previewView);
                Activity activity = getActivity();
                // The control view is not added to this feature; it goes to a new
                // PreviewControlFeature registered under NAV_FLOAT_CONTAINER_BOARD with priority
                // 100.
                CourseFeatureManager.with(activity).registerFeature(
                        new PreviewControlFeature(activity, FeatureEnum.NAV_FLOAT_CONTAINER_BOARD, 100, controlView));
            }
        }
    }

    @Override
    public void onSwitchImmersive(CourseActivityLayoutData layoutData) {
        // The passed layoutData is ignored; the update reads the global session layout instead.
        updateFeatureInfoViewImmersive();
    }

    @Override
    public void onRefreshLayout(CourseActivityLayoutData newLayout, boolean isInited) {
        // Refreshes arriving before isInited is true are ignored, leaving the info view from
        // initialFeature in place.
        if (isInited && CourseVideoType.OPEN_CLASS_LIVE.equals(LiveCourseGlobalConfig.getCourseVideoType()) && !LiveCourseGlobalConfig.isThreeScreenDunDun()) {
            // The old view is destroyed and detached before a replacement is built, so two info
            // views never sit in the container at once.
            if (coursePreviewInfoView != null && coursePreviewInfoView.getParent() != null) {
                ViewGroup parent = (ViewGroup) coursePreviewInfoView.getParent();
                coursePreviewInfoView.onDestroy();
                parent.removeView(coursePreviewInfoView);
            }
            coursePreviewInfoView = new CoursePreviewInfoView(parent.getContext());
            IFeature feature = CourseFeatureManager.with(parent).loadFeature(FeatureEnum.NAV_FLOAT_CONTAINER_BOARD.name());
            if(feature != null){
                feature.addView(coursePreviewInfoView);
            }
            coursePreviewInfoView.setVisibility(newLayout.isImmersive() ? View.INVISIBLE : View.VISIBLE);
            // Unlike the view built in initialFeature, the rebuilt view is told about the new
            // layout directly.
            coursePreviewInfoView.onCourseLoadingSuccess(newLayout);
        }
    }

    @Override
    public void releaseFeature() {
        super.releaseFeature();
    }

    /**
     * Does nothing when the course is not live, is DunDun, or no info view has been created yet.
     */
    public void updateFeatureInfoViewImmersive() {
        if (CourseVideoType.OPEN_CLASS_LIVE.equals(LiveCourseGlobalConfig.getCourseVideoType()) && !LiveCourseGlobalConfig.isThreeScreenDunDun()) {
            if (coursePreviewInfoView != null) {
                CourseActivityLayoutData layoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;
                coursePreviewInfoView.setVisibility(layoutData.isImmersive() ? View.INVISIBLE : View.VISIBLE);
            }
        }
    }
}

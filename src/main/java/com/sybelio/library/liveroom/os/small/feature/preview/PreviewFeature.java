/*
 * Builds the video-board feature of an open-class room and picks its views by the course video
 * type in the global config. For live courses it puts a live preview view into this feature and a
 * course info view into the nav float container feature. The info view is hidden in immersive mode
 * and rebuilt on landscape layout refreshes. For playback courses it pairs a playback preview view
 * with a control view, each listening to the other, and registers a separate feature to host the
 * control view. The position, count and immersive methods return null or do nothing until
 * initialFeature has created their views.
 */
package com.sybelio.library.liveroom.os.small.feature.preview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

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
import com.sybelio.library.liveroom.os.small.feature.preview.controler.OpenClassPlaybackControlView;
import com.sybelio.library.liveroom.os.small.feature.preview.live.CoursePreviewInfoView;
import com.sybelio.library.liveroom.os.small.feature.preview.live.OpenClassLivePreviewView;
import com.sybelio.library.liveroom.os.small.feature.preview.playback.OpenClassPlaybackPreviewView;

/**
 * 功能描述：预览模块
 */
public class PreviewFeature extends AbstractOpenFeature implements CourseImmersiveObserver,
        CourseRefreshLayoutObserver {


    /**
     * Created only for live courses and stays null for playback.
     */
    private OpenClassLivePreviewView livePreviewView;

    /**
     * Live-course info view, held in the nav float container feature rather than in this feature;
     * it is replaced on landscape refreshes.
     */
    private CoursePreviewInfoView coursePreviewInfoView;

    /**
     * Created only for playback courses; the playback-only methods check it for null to decide
     * whether to act.
     */
    OpenClassPlaybackPreviewView openClassPlaybackPreviewView;

    public PreviewFeature(Context mContext, FeatureEnum featureEnum) {
        super(mContext, featureEnum);
    }

    public PreviewFeature(Context mContext, FeatureEnum featureEnum, int level) {
        super(mContext, featureEnum, level);
    }

    /**
     * Always reports VIDEO_BOARD, whatever FeatureEnum the constructor was given.
     */
    @Override
    public FeatureEnum feature() {
        return FeatureEnum.VIDEO_BOARD;
    }

    public OpenClassLivePreviewView getLivePreviewView() {
        return livePreviewView;
    }

    /**
     * Returns the on-screen bounds of the playback view's imgHaixing, or null for non-playback
     * courses. Example: a top-left corner at (100, 200) and a size of 40 by 30 give Rect(100, 200,
     * 140, 230).
     */
    @Nullable
    public Rect getPlayBackHaixingPos(){
        if (openClassPlaybackPreviewView == null){
            return null;
        }
        int [] location = new int[2];
        openClassPlaybackPreviewView.imgHaixing.getLocationOnScreen(location);
        return new Rect(location[0],location[1],location[0] + openClassPlaybackPreviewView.imgHaixing.getWidth()
                , location[1] + openClassPlaybackPreviewView.imgHaixing.getHeight());
    }

    @Override
    public void initialFeature(ViewGroup children) {
        super.initialFeature(children);
        // The session observer is bound before the null check, so it is registered even when no
        // container is passed.
        bingingObserverHandler(new CourseCommonSessionObserver(this));
        if (children == null) {
            return;
        }
        if (CourseVideoType.OPEN_CLASS_LIVE.equals(LiveCourseGlobalConfig.getCourseVideoType())) {
            livePreviewView = new OpenClassLivePreviewView(children.getContext());
            addView(livePreviewView);
            coursePreviewInfoView = new CoursePreviewInfoView(children.getContext());
            CourseActivityLayoutData layoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;
            // The info view is placed in the nav float container feature found through the
            // manager. If that feature is not loaded, the view is created but never attached,
            // though its visibility is still set.
            IFeature iFeature = CourseFeatureManager.with(children).loadFeature(FeatureEnum.NAV_FLOAT_CONTAINER_BOARD.name());
            if (iFeature != null) iFeature.addView(coursePreviewInfoView);
            coursePreviewInfoView.setVisibility(layoutData.isImmersive() ? View.INVISIBLE : View.VISIBLE);
        } else if (CourseVideoType.OPEN_CLASS_PLAYBACK.equals(LiveCourseGlobalConfig.getCourseVideoType())) {
            openClassPlaybackPreviewView = new OpenClassPlaybackPreviewView(children.getContext());
            OpenClassPlaybackControlView controlView= new OpenClassPlaybackControlView(children.getContext());
            // The views are wired both ways: the preview view reports video events to the control
            // view, and the control view sends user commands back to the preview view.
            openClassPlaybackPreviewView.setVideoListener(controlView);
            controlView.setVideoControlListener(openClassPlaybackPreviewView);
            addView(openClassPlaybackPreviewView);
            Activity activity = getActivity();
            // The control view is not added to this feature; it is handed to a new
            // PreviewControlFeature registered under NAV_FLOAT_CONTAINER_BOARD with level 100.
            CourseFeatureManager.with(activity).registerFeature(
                    new PreviewControlFeature(activity,FeatureEnum.NAV_FLOAT_CONTAINER_BOARD,100 ,controlView)
            );

        }
    }

    /**
     * 根据当前环境重建布局
     */
    @Override
    public void onRefreshLayout(CourseActivityLayoutData layoutData, boolean isScreenLandscape) {
        // Only landscape live layouts rebuild the info view; other layouts leave it alone. The old
        // view is destroyed and detached first, so only one copy sits in the container.
        if (isScreenLandscape && CourseVideoType.OPEN_CLASS_LIVE.equals(LiveCourseGlobalConfig.getCourseVideoType())) {
            if (coursePreviewInfoView != null && coursePreviewInfoView.getParent() != null) {
                ViewGroup parent = (ViewGroup) (coursePreviewInfoView.getParent());
                coursePreviewInfoView.onDestroy();
                parent.removeView(coursePreviewInfoView);
            }
            coursePreviewInfoView = new CoursePreviewInfoView(parent.getContext());
            IFeature feature = CourseFeatureManager.with(parent).loadFeature(FeatureEnum.NAV_FLOAT_CONTAINER_BOARD.name());
            if (feature != null) feature.addView(coursePreviewInfoView);
            coursePreviewInfoView.setVisibility(layoutData.isImmersive() ? View.INVISIBLE : View.VISIBLE);
            // The fresh view gets the layout data through onCourseLoadingSuccess right after it is
            // created.
            coursePreviewInfoView.onCourseLoadingSuccess(layoutData);
        }
    }


    /**
     * 屏幕切换，沉浸式或者正常模式的切换
     */
    @Override
    public void onSwitchImmersive(CourseActivityLayoutData layoutData) {
        // Ignores the passed data and reads immersive state from the global session layout data
        // instead.
        updateFeatureInfoViewImmersive();
    }

    /**
     * Only the count is passed on, and nothing happens for non-playback courses.
     */
    public void refreshHPlayBackHaxingNum(int num, boolean isCurrentUser) {
        if (openClassPlaybackPreviewView == null) {
            return;
        }
        openClassPlaybackPreviewView.refreshHaixingCount(num);
    }

    @Override
    public void releaseFeature() {
        super.releaseFeature();
    }



    /**
     * 更新课程信息状态
     */
    public void updateFeatureInfoViewImmersive() {
        if (CourseVideoType.OPEN_CLASS_LIVE.equals(LiveCourseGlobalConfig.getCourseVideoType())) {
            if (coursePreviewInfoView != null) {
                // INVISIBLE rather than GONE, so the view keeps its layout space while hidden.
                coursePreviewInfoView.setVisibility(LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA.isImmersive() ? View.INVISIBLE : View.VISIBLE);
            }
        }
    }
}

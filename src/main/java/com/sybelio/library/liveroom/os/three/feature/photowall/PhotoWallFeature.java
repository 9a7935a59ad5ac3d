/*
 * Drives the photo wall activity in the live room. It lazily creates a take-photo view, a like
 * panel and an upload loading view, attaches them to the feature's parent, and tears them down
 * again. The show methods hide the take-photo view or change the master full-screen state and post
 * dispatcher messages, then insert their view at getIndex. The dismiss methods detach each view
 * and set its reference to null, so the next show builds a new one. isMasterFullScreen is recorded
 * by showTakePhotoView and read by dismissPhotoWall to restore full screen on exit. The like panel
 * calls back into dismissLikeView and dismissPhotoWallView when it closes itself.
 */
package com.sybelio.library.liveroom.os.three.feature.photowall;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.three.feature.preview.live.OpenClassLivePreviewView;

import java.util.List;

public class PhotoWallFeature extends AbstractOpenFeature {

    /**
     * Take-photo view. It is null whenever it is not attached, and is rebuilt by the next
     * showTakePhotoView or uploadPhotoWallImg.
     */
    private PhotoWallView view;
    private PhotoWallLikePanelView likePanelView;
    private PhotoWallLoadingView loadingView;
    /**
     * Master full-screen state recorded when the take-photo view was shown. dismissPhotoWall turns
     * full screen back on only when this is true.
     */
    private boolean isMasterFullScreen = false;

    public PhotoWallFeature(Context context, FeatureEnum featureEnum) {
        super(context, featureEnum);
    }

    public void closeCamera() {
        if (view != null) {
            view.closeCamera();
        }
    }

    /**
     * Tears down every photo wall view without sending a message, before the base class dismisses
     * the feature.
     */
    @Override
    public void dismissFeatureView(boolean isUserClose) {
        dismissPhotoWall(false, "");
        super.dismissFeatureView(isUserClose);
    }

    /**
     * Closes only the panel's contents: the panel itself stays attached and the take-photo view is
     * untouched. The message goes out only when a panel exists.
     */
    public void dismissLikeView(boolean needSendMessage, String message) {
        if (likePanelView != null) {
            likePanelView.dismissLikeView();
            if (needSendMessage) {
                CourseMessageDispatch.withEventIfNotNull().sendAsyncMessage(CourseMessageEvent.SHOW_TOAST, message);
            }
        }
    }

    /**
     * Full exit from the photo wall. It clears the global upload flag and photo wall info, posts
     * 60198, then destroys and detaches the take-photo view, the loading view and the like panel
     * in turn. Every step checks for null, so a second call does nothing further.
     */
    public void dismissPhotoWall(boolean needSendMessage, String message) {
        LiveCourseGlobalConfig.LIVE_INFO.photo_wall_upload = false;

        LiveCourseGlobalConfig.LIVE_INFO.setPhotoWallInfo(null, false);
        CourseMessageDispatch.withEventIfNotNull().sendAsyncEmptyMessage(CourseMessageEvent.ENABLE_SWITCH_MASTER_FULL_SCREEN);
        if (view != null) {
            view.dismissView();
            removeView(view);
            view = null;
        }
        hideUploadLoading();
        if (likePanelView != null) {
            likePanelView.onDestroy();
            removeView(likePanelView);
            likePanelView = null;
        }

        if (needSendMessage) {
            CourseMessageDispatch.withEventIfNotNull().sendAsyncMessage(CourseMessageEvent.SHOW_TOAST, message);
        }

        // Only showTakePhotoView records this flag. The like views turn full screen off without
        // recording it, so they never trigger a restore here.
        if (isMasterFullScreen) {
            LiveCourseGlobalConfig.switchMasterFullScreen(true);
            isMasterFullScreen = false;
        }
    }

    /**
     * Removes only the take-photo view and leaves the like panel and loading view in place. The
     * message is sent only when a view was actually removed.
     */
    public void dismissPhotoWallView(boolean needSendMessage, String message) {
        if (view != null) {
            view.dismissView();
            removeView(view);
            view = null;

            if (needSendMessage) {
                CourseMessageDispatch.withEventIfNotNull().sendAsyncMessage(CourseMessageEvent.SHOW_TOAST, message);
            }
        }
    }

    @Override
    public FeatureEnum feature() {
        return FeatureEnum.PHOTO_WALL;
    }

    public void hideUploadLoading() {
        if (loadingView != null) {
            removeView(loadingView);
            loadingView = null;
        }
    }

    @Override
    public void initialFeature(ViewGroup parent) {
        super.initialFeature(parent);
        // Registers the photo wall and common session observers, then lists the features this one
        // is exclusive with.
        bingingObserverHandler(new PhotoWallObserver(this));
        bingingObserverHandler(new CourseCommonSessionObserver(this));
        exclusiveFeature(FeatureEnum.SPEECH_RECOGNIZER, FeatureEnum.STAR_ANSWER_LINE_BOARD, FeatureEnum.PRAISE_RANK, FeatureEnum.RECOMMEND_BOARD);
    }

    /**
     * Insertion index for photo wall views. It is two above the first OpenClassLivePreviewView
     * child, or 1 when there is no parent or no preview; for example, a preview at child index 3
     * gives 5.
     */
    private int getIndex() {
        if (parent == null) {
            return 1;
        }

        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof OpenClassLivePreviewView) {
                return i + 2;
            }
        }

        return 1;
    }

    public boolean isLikePanelVisible() {
        return likePanelView != null && likePanelView.getVisibility() == View.VISIBLE;
    }

    /**
     * Passed on only when a panel exists; the panel itself ignores data once its cards are filled.
     */
    public void reloadLiveViewData(List<CardBean> dataList) {
        if (likePanelView == null) {
            return;
        }
        likePanelView.reloadLiveViewData(dataList);
    }

    public void revokeMiniView(int likeNum) {
        if (likePanelView == null) {
            return;
        }
        likePanelView.refreshLikeNum(likeNum);
    }

    /**
     * Shows a single card in the like panel after removing the take-photo view. Full screen is
     * switched off here without being recorded.
     */
    public void showLikeMiniView(CardBean bean) {
        dismissPhotoWallView(false, "");
        if (parent != null && likePanelView == null) {
            likePanelView = new PhotoWallLikePanelView(parent.getContext(), this);
        }
        CourseMessageDispatch.withEventIfNotNull().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
        LiveCourseGlobalConfig.switchMasterFullScreen(false);
        CourseMessageDispatch.withEventIfNotNull().sendAsyncEmptyMessage(CourseMessageEvent.DISABLE_SWITCH_MASTER_FULL_SCREEN);
        CourseMessageDispatch.withEventIfNotNull().sendAsyncEmptyMessage(CourseMessageEvent.STATE_SWITCH_IMMERSIVE);
        // Detaching first lets the panel be re-added at getIndex whether or not it was already
        // attached.
        removeViewNotDestroy(likePanelView);
        addView(likePanelView, getIndex());
        likePanelView.showLikeMiniView(bean);
    }

    /**
     * Same sequence as showLikeMiniView, but opens the card panel, which starts polling for the
     * photo wall image list.
     */
    public void showLikeView() {
        dismissPhotoWallView(false, "");
        if (parent != null && likePanelView == null) {
            likePanelView = new PhotoWallLikePanelView(parent.getContext(), this);
        }

        CourseMessageDispatch.withEventIfNotNull().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
        CourseMessageDispatch.withEventIfNotNull().sendAsyncEmptyMessage(CourseMessageEvent.DISABLE_SWITCH_MASTER_FULL_SCREEN);
        LiveCourseGlobalConfig.switchMasterFullScreen(false);
        CourseMessageDispatch.withEventIfNotNull().sendAsyncEmptyMessage(CourseMessageEvent.STATE_SWITCH_IMMERSIVE);

        removeViewNotDestroy(likePanelView);
        addView(likePanelView, getIndex());
        likePanelView.showLikeView();
    }

    /**
     * Builds the take-photo view on first use. It records the master full-screen state before
     * turning it off, so dismissPhotoWall can restore it, then attaches the view at getIndex.
     */
    public void showTakePhotoView(String photoWallTitle, int photoWallType) {
        if (parent != null && view == null) {
            view = new PhotoWallView(parent, this, parent.getContext());
        }
        CourseMessageDispatch.withEventIfNotNull().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
        isMasterFullScreen = isMasterFullScreen || LiveCourseGlobalConfig.isMasterFullScreen();
        if (isMasterFullScreen) {
            LiveCourseGlobalConfig.switchMasterFullScreen(false);
        }
        CourseMessageDispatch.withEventIfNotNull().sendAsyncEmptyMessage(CourseMessageEvent.DISABLE_SWITCH_MASTER_FULL_SCREEN);

        removeViewNotDestroy(view);

        addView(view, getIndex());
        view.showTakePhotoView(photoWallTitle, photoWallType);
    }

    /**
     * Unlike the other views, it is detached with removeView and added back without an index.
     */
    public void showUploadLoading() {
        if (parent != null && loadingView == null) {
            loadingView = new PhotoWallLoadingView(parent.getContext());
        }

        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
        removeView(loadingView);
        addView(loadingView);
    }

    /**
     * Does nothing while the take-photo view has no imgUrl. Otherwise it re-attaches the view,
     * starts the upload and then shows the loading view.
     */
    public void uploadPhotoWallImg() {
        if (parent != null && view == null) {
            view = new PhotoWallView(parent, this, parent.getContext());
        }
        if (TextUtils.isEmpty(view.imgUrl)) {
            return;
        }

        CourseMessageDispatch.withEventIfNotNull().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
        removeViewNotDestroy(view);
        addView(view, getIndex());
        view.uploadPhotoWallImage();
        showUploadLoading();
    }

    public PhotoWallFeature(Context context, FeatureEnum featureEnum, int index) {
        super(context, featureEnum, index);
    }
}

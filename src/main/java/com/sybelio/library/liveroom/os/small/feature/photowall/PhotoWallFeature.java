/*
 * Drives the photo wall feature of a live room. It lazily builds a photo-taking view, an upload
 * loading overlay and a like panel, inserts them into the feature's parent just above the live
 * preview, and tears them down again. Show methods create their view on first use and reuse it
 * afterwards, while dismiss methods null the field so the next show builds a new one.
 * showTakePhotoView records whether the master video was full screen before leaving it, and
 * dismissPhotoWall restores that state. Each show and dismiss is accompanied by dispatches of
 * numeric message codes.
 */
package com.sybelio.library.liveroom.os.small.feature.photowall;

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
import com.sybelio.library.liveroom.os.small.feature.preview.live.OpenClassLivePreviewView;

import java.util.List;

public class PhotoWallFeature extends AbstractOpenFeature {
    private PhotoWallView view;
    private PhotoWallLoadingView loadingView;
    private PhotoWallLikePanelView likePanelView;
    /**
     * Full-screen state captured by showTakePhotoView and read by dismissPhotoWall to switch full
     * screen back on.
     */
    private boolean isMasterFullScreen = false;

    public PhotoWallFeature(Context context, FeatureEnum featureEnum) {
        super(context, featureEnum);
    }

    public PhotoWallFeature(Context context, FeatureEnum featureEnum, int layoutId) {
        super(context, featureEnum, layoutId);
    }

    // Position right above the live preview view, or 1 when it is absent
    private int getIndex() {
        if (parent == null) {
            return 1;
        }
        int index = 1;
        // Returns the first match plus one, so with the preview at child 3 new views go in at
        // index 4 and draw over it.
        for (int k = 0; k < parent.getChildCount(); k++) {
            if (parent.getChildAt(k) instanceof OpenClassLivePreviewView) {
                index = k + 1;
                break;
            }
        }
        return index;
    }

    @Override
    public FeatureEnum feature() {
        return FeatureEnum.PHOTO_WALL;
    }

    @Override
    public void initialFeature(ViewGroup parent) {
        super.initialFeature(parent);
        // Both observers are bound with this feature as their target.
        bingingObserverHandler(new PhotoWallObserver(this));
        bingingObserverHandler(new CourseCommonSessionObserver(this));
        exclusiveFeature(FeatureEnum.SPEECH_RECOGNIZER, FeatureEnum.STAR_ANSWER_LINE_BOARD, FeatureEnum.PRAISE_RANK, FeatureEnum.RECOMMEND_BOARD);
    }

    @Override
    public void dismissFeatureView(boolean destroy) {
        // Closing the feature always runs the full photo wall teardown first, without posting
        // message 5001.
        dismissPhotoWall(false, "");
        super.dismissFeatureView(destroy);
    }

    public void showTakePhotoView(String tips, int takePhotoTime) {
        if (parent != null && view == null) {
            view = new PhotoWallView(parent, this, parent.getContext());
        }
        CourseMessageDispatch.withEventIfNotNull().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
        // Must be read before full screen is switched off, otherwise the saved value would always
        // be false.
        isMasterFullScreen = isMasterFullScreen || LiveCourseGlobalConfig.isMasterFullScreen();
        if (isMasterFullScreen) {
            LiveCourseGlobalConfig.switchMasterFullScreen(false);
        }
        CourseMessageDispatch.withEventIfNotNull().sendAsyncEmptyMessage(CourseMessageEvent.DISABLE_SWITCH_MASTER_FULL_SCREEN);
        // Detaching first means a repeated call moves the existing view to the computed index
        // rather than adding it twice.
        removeViewNotDestroy(view);
        addView(view, getIndex());
        view.showTakePhotoView(tips, takePhotoTime);
    }

    public void closeCamera() {
        if (view != null) {
            view.closeCamera();
        }
    }

    public void dismissPhotoWall(boolean isOnclickClose, String triggerEvent) {
        // Global photo wall state is cleared even when no view was ever shown.
        LiveCourseGlobalConfig.LIVE_INFO.photo_wall_upload = false;
        LiveCourseGlobalConfig.LIVE_INFO.setPhotoWallInfo(null, false);
        CourseMessageDispatch.withEventIfNotNull().sendAsyncEmptyMessage(CourseMessageEvent.ENABLE_SWITCH_MASTER_FULL_SCREEN);
        if (view != null) {
            view.dismissView();
            removeView(view);
            view = null;
        }
        // The loading overlay and like panel are removed too, so this is the complete teardown,
        // unlike dismissPhotoWallView.
        hideUploadLoading();
        if (likePanelView != null) {
            likePanelView.onDestroy();
            removeView(likePanelView);
            likePanelView = null;
        }
        // Only a user-initiated close posts message 5001 with the trigger text.
        if (isOnclickClose) {
            CourseMessageDispatch.withEventIfNotNull().sendAsyncMessage(CourseMessageEvent.SHOW_TOAST, triggerEvent);
        }
        if (isMasterFullScreen) {
            LiveCourseGlobalConfig.switchMasterFullScreen(true);
            isMasterFullScreen = false;
        }
    }

    public void uploadPhotoWallImg() {
        if (parent != null && view == null) {
            view = new PhotoWallView(parent, this, parent.getContext());
        }
        // With no captured image URL there is nothing to upload, so the view is left unattached.
        if(TextUtils.isEmpty(view.imgUrl)){
            return;
        }
        CourseMessageDispatch.withEventIfNotNull().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
        removeViewNotDestroy(view);
        addView(view, getIndex());
        view.uploadPhotoWallImage();
        // The overlay is added after the photo view, so it sits above it.
        showUploadLoading();
    }

    /**
     * Removes only the photo view and leaves the global state, the loading overlay and the like
     * panel as they are; message 5001 is sent only if a view was present.
     */
    public void dismissPhotoWallView(boolean isOnclickClose, String triggerEvent) {
        if (view != null) {
            view.dismissView();
            removeView(view);
            view = null;
            if (isOnclickClose) {
                CourseMessageDispatch.withEventIfNotNull().sendAsyncMessage(CourseMessageEvent.SHOW_TOAST, triggerEvent);
            }
        }
    }

    public void showUploadLoading() {
        if (parent != null && loadingView == null) {
            loadingView = new PhotoWallLoadingView(parent.getContext());
        }
        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
        removeView(loadingView);
        // Added without an index, unlike the other views here.
        addView(loadingView);
    }

    public void hideUploadLoading() {
        if (loadingView != null) {
            removeView(loadingView);
            // Nulling means the next showUploadLoading inflates a fresh overlay.
            loadingView = null;
        }
    }

    public void reloadLiveViewData(List<CardBean> cardList) {
        if (likePanelView == null) {
            return;
        }
        likePanelView.reloadLiveViewData(cardList);
    }

    public boolean isLikePanelVisible() {
        return (likePanelView != null && likePanelView.getVisibility() == View.VISIBLE);
    }

    public void showLikeView() {
        // The photo view is removed before the panel takes its place.
        dismissPhotoWallView(false, "");
        if (parent != null && likePanelView == null) {
            likePanelView = new PhotoWallLikePanelView(parent.getContext(), this);
        }
        CourseMessageDispatch.withEventIfNotNull().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
        CourseMessageDispatch.withEventIfNotNull().sendAsyncEmptyMessage(CourseMessageEvent.DISABLE_SWITCH_MASTER_FULL_SCREEN);
        // Full screen is switched off here without updating isMasterFullScreen.
        LiveCourseGlobalConfig.switchMasterFullScreen(false);
        CourseMessageDispatch.withEventIfNotNull().sendAsyncEmptyMessage(CourseMessageEvent.STATE_SWITCH_IMMERSIVE);
        removeViewNotDestroy(likePanelView);
        addView(likePanelView, getIndex());
        likePanelView.showLikeView();
    }

    public void showLikeMiniView(CardBean card) {
        dismissPhotoWallView(false, "");
        if (parent != null && likePanelView == null) {
            likePanelView = new PhotoWallLikePanelView(parent.getContext(), this);
        }
        CourseMessageDispatch.withEventIfNotNull().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
        LiveCourseGlobalConfig.switchMasterFullScreen(false);
        CourseMessageDispatch.withEventIfNotNull().sendAsyncEmptyMessage(CourseMessageEvent.DISABLE_SWITCH_MASTER_FULL_SCREEN);
        CourseMessageDispatch.withEventIfNotNull().sendAsyncEmptyMessage(CourseMessageEvent.STATE_SWITCH_IMMERSIVE);
        removeViewNotDestroy(likePanelView);
        addView(likePanelView, getIndex());
        likePanelView.showLikeMiniView(card);
    }

    /**
     * Forwards the new like count to the panel's mini view, and does nothing until a panel exists.
     */
    public void revokeMiniView(int mPraiseNum) {
        if (likePanelView == null) {
            return;
        }
        likePanelView.refreshLikeNum(mPraiseNum);
    }

    /**
     * The panel stays attached and likePanelView stays set; only its content and timers are torn
     * down, so isLikePanelVisible can still report true.
     */
    public void dismissLikeView(boolean isOnclickClose, String triggerEvent) {
        if (likePanelView != null) {
            likePanelView.dismissLikeView();
            if (isOnclickClose) {
                CourseMessageDispatch.withEventIfNotNull().sendAsyncMessage(CourseMessageEvent.SHOW_TOAST, triggerEvent);
            }
        }
    }

}

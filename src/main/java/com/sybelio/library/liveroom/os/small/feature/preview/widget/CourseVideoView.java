/*
 * Wraps a preview page's live video in a layered layout: a slot for the rendering view, a
 * screenshot image, a placeholder panel with an image and message, a full-size placeholder image
 * and a loading panel, all bound in init from one inflated layout. The master flag, together with
 * the global three-screen and small-class settings, decides which of these layers a call may
 * touch: slaver views in two-screen mode ignore placeholder and capture calls, and only master
 * views show loading. Callers attach a rendering view with addVideoView, freeze its last frame
 * with showCapture before it goes away, and drive the placeholder through showStatus, which
 * subclasses implement per role. onDestroy detaches the video view and recycles any captured
 * bitmap.
 */
package com.sybelio.library.liveroom.os.small.feature.preview.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.player.CoursePreiewPlayer;
import com.sybelio.library.liveroom.os.socket.kodec.LiveStatus;
import com.sybelio.library.liveroom.player.texture.widget.TextureSurfaceView;
import com.sybelio.library.liveroom.support.image.ImageSupport;
import com.sybelio.library.liveroom.support.widget.CourseImageView;
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;
import com.sybelio.library.liveroom.support.widget.GifImageView;

import java.lang.ref.WeakReference;

/**
 * 预览页直播视频显示封装
 */
public abstract class CourseVideoView extends CourseRelativeLayout {
    /**
     * Log tag used by showStatus when player logging is enabled.
     */
    protected static final String TAG = "CourseVideoView";
    /**
     * video render layout
     */
    protected RelativeLayout txKstextureLayout;
    /**
     * video render
     */
    protected View videoView;
    /**
     * video screenshot
     */
    protected CourseImageView txKstextureScreenshot;
    /**
     * video placeholder layout
     */
    protected RelativeLayout txPlaceholderLayout;
    /**
     * video placeholder image
     */
    protected CourseImageView txPlaceholderImg;
    /**
     * video placeholder msg
     */
    protected TextView txPlaceholderMsg;

    /**
     * small class preview master full screen
     */
    protected CourseImageView txPlaceholderFullImg;
    /**
     * loading layout
     */
    protected RelativeLayout txLoadingLayout;
    /**
     * video loading layout
     */
    protected RelativeLayout txStartLoading;

    /**
     * Bound in init; nothing else in this class reads it.
     */
    protected GifImageView gifImageView;
    /**
     * Starts with a null referent so releaseBitmap has nothing to recycle before the first
     * capture. A weak reference lets the bitmap be collected if the screenshot view lets go of it
     * first.
     */
    private WeakReference<Bitmap> bitmapWeakReference = new WeakReference<>(null);

    /**
     * is master
     */
    protected boolean master = true;

    /**
     * The constructors only delegate; every view field stays null until init runs, and several
     * methods below dereference those fields without checking.
     */
    public CourseVideoView(Context context) {
        super(context);
    }

    public CourseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CourseVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CourseVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Decides whether placeholder and capture calls apply. Master always qualifies; a slaver
     * qualifies only in three-screen mode, so in two-screen mode a slaver ignores showPlaceholder,
     * hidePlaceholder, showCapture and hideCapture.
     */
    private boolean isNeed() {
        if (master) {
            return true;
        }
        if (LiveCourseGlobalConfig.isThreeScreen()) {
            // 3 screen
            return true;
        } else {
            // 2 screen
            return false;
        }
    }

    /**
     * A slaver can only be captured while it holds a video view; a master passes even without one,
     * so showCapture then hands a null videoView to the player.
     */
    private boolean isRender() {
        if (master) {
            // master
            return true;
        } else {
            // slaver
            return videoView != null;
        }
    }

    /**
     * Recycles the last captured bitmap only when it is still reachable and not already recycled,
     * so calling this twice, or before any capture, does nothing. Callers clear the screenshot
     * view's bitmap first so it never draws a recycled bitmap.
     */
    private void releaseBitmap() {
        if (bitmapWeakReference == null) {
            return;
        }
        Bitmap bitmap = bitmapWeakReference.get();
        if (bitmap == null) {
            return;
        }
        if (bitmap.isRecycled()) {
            // bitmap is Recycled
            return;
        }
        try {
            bitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void init(Context context) {
        // Attaches the inflated layout to this view (attachToRoot true) and then looks up each
        // layer; all later methods depend on these lookups having run.
        LayoutInflater.from(context).inflate(R.layout.live_os_small_open_class_preview_video_view, this, true);
        txKstextureLayout = (RelativeLayout) findViewById(R.id.tx_kstexture_layout);
        txKstextureScreenshot = (CourseImageView) findViewById(R.id.tx_kstexture_screenshot);
        txPlaceholderLayout = (RelativeLayout) findViewById(R.id.tx_placeholder_layout);
        txPlaceholderImg = (CourseImageView) findViewById(R.id.tx_placeholder_img);
        txPlaceholderMsg = (TextView) findViewById(R.id.tx_placeholder_msg);
        txPlaceholderFullImg = (CourseImageView) findViewById(R.id.tx_placeholder_full_img);
        txLoadingLayout = (RelativeLayout) findViewById(R.id.tx_loading_layout);
        txStartLoading = (RelativeLayout)findViewById(R.id.tx_start_loading);
        gifImageView = (GifImageView) findViewById(R.id.tv_loading_gif);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (txPlaceholderImg != null) {
            txPlaceholderImg.setImageDrawable(null);
        }
        // Detaching the video view before recycling means the screenshot is the only thing left
        // that could still reference the bitmap, so its drawable is cleared before recycling.
        removeVideoView();
        if (txKstextureScreenshot != null) {
            txKstextureScreenshot.setImageBitmap(null);
        }
        releaseBitmap();
    }

    /**
     * Replaces whatever was in the render slot, so at most one rendering view is shown at a time.
     * The view passed in must not already have a parent, because ViewGroup.addView throws in that
     * case.
     */
    public void addVideoView(View videoView) {
        this.videoView = videoView;
        txKstextureLayout.removeAllViews();
        txKstextureLayout.addView(videoView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Detaches the view from whichever parent it has, not only the render slot, and clears the
     * reference, which makes isRender false for a slaver. A second call does nothing.
     */
    public void removeVideoView() {
        if (videoView != null) {
            if (videoView.getParent() != null) {
                ((ViewGroup) videoView.getParent()).removeView(videoView);
            }
            videoView = null;
        }
    }

    public void showTexture() {
        if (txKstextureLayout != null) {
            txKstextureLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * INVISIBLE keeps the render slot's size in the layout, so the video reappears in place
     * without a relayout when shown again.
     */
    public void hideTexture() {
        if (txKstextureLayout != null) {
            txKstextureLayout.setVisibility(INVISIBLE);
        }
    }

    /**
     * Passes the flag to every TextureSurfaceView child of the render slot; other child types are
     * skipped.
     */
    public void setSurfaceAvailable(boolean isAvailable) {
        if (txKstextureLayout.getChildCount() > 0) {
            for (int i = 0; i < txKstextureLayout.getChildCount(); i++) {
                View v = txKstextureLayout.getChildAt(i);
                if (v instanceof TextureSurfaceView) {
                    ((TextureSurfaceView) v).setSurfaceAvailable(isAvailable);
                }
            }
        }
    }

    /**
     * 展示截图
     */
    public void showCapture(CoursePreiewPlayer coursePreiewPlayer) {
        // Both guards must pass: a slaver in two-screen mode or a slaver with no video view takes
        // no screenshot.
        if (!isNeed() || !isRender()) {
            return;
        }
        if (LiveCourseGlobalConfig.isSmallClass()) {
            // 小班不展示截图
            return;
        }
        if (txKstextureScreenshot != null) {
            // Order matters: the image is detached before the previous bitmap is recycled, then
            // the new frame from the player is tracked weakly and shown. The old bitmap is
            // recycled even if the player returns null.
            txKstextureScreenshot.setImageBitmap(null);
            releaseBitmap();
            Bitmap bitmap = coursePreiewPlayer.getScreenShot(videoView);
            bitmapWeakReference = new WeakReference<>(bitmap);
            txKstextureScreenshot.setImageBitmap(bitmap);
            txKstextureScreenshot.setVisibility(VISIBLE);
        }
    }

    public void hideCapture() {
        // Uses the same guards as showCapture, so a capture shown while the view qualified stays
        // on screen if the view stops qualifying.
        if (!isNeed() || !isRender()) {
            return;
        }
        if (txKstextureScreenshot != null) {
            txKstextureScreenshot.setImageBitmap(null);
            releaseBitmap();
            txKstextureScreenshot.setVisibility(INVISIBLE);
        }
    }

    /**
     * Resizes the placeholder image and message for the role using the role's dimension resources;
     * setTextSize(float) is in scaled pixels, 11 for slaver and 16 for master. Only the slaver
     * branch changes the background and image, so switching back to master keeps the slaver image
     * and background. Must run after init.
     */
    public void setMaster(boolean master) {
        this.master = master;
        if (!master) {
            txPlaceholderLayout.setBackgroundResource(R.color.open_class_base_bg);
            ImageSupport.setImageResource(txPlaceholderImg, R.drawable.live_os_common_teacher_video_will_play);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) txPlaceholderImg.getLayoutParams();
            layoutParams.width = (int) getResources().getDimension(R.dimen.live_os_small_preview_slaver_width);
            layoutParams.height = (int) getResources().getDimension(R.dimen.live_os_small_preview_slaver_height);
            txPlaceholderImg.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams msgLayoutParams = (RelativeLayout.LayoutParams) txPlaceholderMsg.getLayoutParams();
            msgLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            msgLayoutParams.height = (int) getResources().getDimension(R.dimen.live_os_small_preview_slaver_msg_height);
            msgLayoutParams.topMargin = (int) getResources().getDimension(R.dimen.live_os_small_preview_slaver_top);
            txPlaceholderMsg.setLayoutParams(msgLayoutParams);
            txPlaceholderMsg.setTextSize(11);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) txPlaceholderImg.getLayoutParams();
            layoutParams.width = (int) getResources().getDimension(R.dimen.live_os_small_preview_master_width);
            layoutParams.height = (int) getResources().getDimension(R.dimen.live_os_small_preview_master_height);
            txPlaceholderImg.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams msgLayoutParams = (RelativeLayout.LayoutParams) txPlaceholderMsg.getLayoutParams();
            msgLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            msgLayoutParams.height = (int) getResources().getDimension(R.dimen.live_os_small_preview_master_msg_height);
            msgLayoutParams.topMargin = (int) getResources().getDimension(R.dimen.live_os_small_preview_master_top);
            txPlaceholderMsg.setLayoutParams(msgLayoutParams);
            txPlaceholderMsg.setTextSize(16);
        }
    }

    /**
     * Changes only the role and placeholder image, leaving sizes, margins and text size as they
     * were; the background is set only for a slaver.
     */
    public void setMasterNew(boolean master){
        this.master = master;
        if (!master) {
            txPlaceholderLayout.setBackgroundResource(R.color.open_class_base_bg);
            ImageSupport.setImageResource(txPlaceholderImg, R.drawable.live_os_common_teacher_video_will_play);
        } else {
            ImageSupport.setImageResource(txPlaceholderImg, R.drawable.live_os_common_video_will_play_new);
        }
    }

    @Deprecated
    public void refreshPlaceholder(CourseActivityLayoutData pageLayOutData,boolean isMaster) {
        LiveLog.d("livevideoview", "refreshPlaceholder: ");
        if (!master) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) txPlaceholderLayout.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        if (isMaster) {
            layoutParams.setMargins(0, 0, 0, 0);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.setMargins(0, 0, pageLayOutData.getLandscapeSecondWidth(), 0);
            layoutParams.width = pageLayOutData.getLandscapeFirstWidth();
        }
        txPlaceholderLayout.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams loadLayoutParams = (RelativeLayout.LayoutParams) txStartLoading.getLayoutParams();
        loadLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        if (isMaster) {
            loadLayoutParams.setMargins(0, 0, 0, 0);
            loadLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }else {
            loadLayoutParams.setMargins(0, 0, pageLayOutData.getLandscapeSecondWidth(), 0);
            loadLayoutParams.width = pageLayOutData.getLandscapeFirstWidth();
        }
        txStartLoading.setLayoutParams(loadLayoutParams);
    }

    /**
     * GONE removes the normal placeholder from layout so the full-size image alone fills the area;
     * hidePlaceholder and the non-small-class path of showMasterPlay reverse this.
     */
    public void setSmallClassMasterBg(int resId) {
        ImageSupport.setImageResource(txPlaceholderFullImg, resId);
        txPlaceholderFullImg.setVisibility(VISIBLE);
        txPlaceholderLayout.setVisibility(GONE);
    }

    /**
     * In small class the render slot's background becomes transparent while the placeholder is up;
     * hidePlaceholder restores the base background.
     */
    public void showPlaceholder() {
        if (!isNeed()) {
            return;
        }
        if (txPlaceholderLayout != null) {
            txPlaceholderLayout.setVisibility(VISIBLE);
            if (LiveCourseGlobalConfig.isSmallClass()) {
                txKstextureLayout.setBackgroundResource(R.color.live_background_transparent);
            }
        }
    }

    public void hidePlaceholder() {
        if (!isNeed()) {
            return;
        }
        if (txPlaceholderLayout != null) {
            txPlaceholderLayout.setVisibility(INVISIBLE);
            txKstextureLayout.setBackgroundResource(R.color.open_class_base_bg);
        }
        // Runs whenever isNeed passes, even if the placeholder layout is null, so a full-size
        // small-class image is always removed on hide.
        txPlaceholderFullImg.setVisibility(GONE);
    }

    public abstract void showMasterStatus(final LiveStatus status);

    public abstract void showSlaverStatus(final LiveStatus status);

    /**
     * 显示占位图片
     */
    public void showStatus(final LiveStatus status) {
        // A null status is ignored. Unlike showPlaceholder this does not check isNeed, so a slaver
        // in two-screen mode still shows its placeholder here.
        if (status == null) {
            return;
        }
        if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog()) {
            LiveLog.d(TAG, "status :" + status.name());
        }
        txPlaceholderLayout.setVisibility(VISIBLE);
        if (LiveCourseGlobalConfig.isSmallClass()) {
            txKstextureLayout.setBackgroundResource(R.color.live_background_transparent);
        }
        // The current role picks which subclass handler sets the image and message for the status.
        if (master) {
            showMasterStatus(status);
        } else {
            showSlaverStatus(status);
        }
    }

    /**
     * Lays out the placeholder for the not-playing state: the image is centered with the portrait
     * not-play size and no padding, then the message gets the fixed text height and sits the
     * portrait top margin below. Message text and visibility are left to the caller.
     */
    public void showMasterNotPlay(){

        int currentScreenWidth = (int) getResources().getDimension(R.dimen.live_os_small_video_notplay_portrait_image_width);
        int currentScreenHeight = (int) getResources().getDimension(R.dimen.live_os_small_video_notplay_portrait_image_height);
        int loadTextHeight = (int) getResources().getDimension(R.dimen.live_os_small_video_load_text_height);

        int topMargin = 0;
        topMargin =(int) getResources().getDimension(R.dimen.live_os_small_video_notplay_portrait_text_margin_top);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) txPlaceholderImg.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams.width = currentScreenWidth;
        layoutParams.height = currentScreenHeight;
        txPlaceholderImg.setPadding(0, 0, 0, 0);
        txPlaceholderImg.setLayoutParams(layoutParams);
        ImageSupport.setImageResource(txPlaceholderImg, R.drawable.live_os_common_temp_leave_image);

        RelativeLayout.LayoutParams msgLayoutParams = (RelativeLayout.LayoutParams) txPlaceholderMsg.getLayoutParams();
        msgLayoutParams.setMargins(0, topMargin, 0, 0);
        msgLayoutParams.height = loadTextHeight;
        txPlaceholderMsg.setLayoutParams(msgLayoutParams);
    }

    public void showMasterPlay(){
        // In small class the loading background replaces the whole placeholder; otherwise the
        // normal placeholder is resized and shown, and its image resource is left unchanged.
        if (LiveCourseGlobalConfig.isSmallClass()) {
            setSmallClassMasterBg(R.drawable.live_os_small_liveroom_open_class_loading_bg);
        } else {
            int currentScreenWidth = (int) getResources().getDimension(R.dimen.live_os_small_video_leave_image_width);
            int currentScreenHeight = (int) getResources().getDimension(R.dimen.live_os_small_video_leave_image_height);
            int loadTextHeight = (int) getResources().getDimension(R.dimen.live_os_small_video_load_text_height);

            int topMargin = 0;
            topMargin =(int) getResources().getDimension(R.dimen.live_os_small_video_load_portrait_text_margin_top);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) txPlaceholderImg.getLayoutParams();
            // In RelativeLayout, addRule with an anchor of 0 clears that rule, so any leftover
            // horizontal centering is dropped before centering in both directions.
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            layoutParams.setMargins(0, 0, 0, 0);
            layoutParams.width = currentScreenWidth;
            layoutParams.height = currentScreenHeight;
            txPlaceholderImg.setPadding(0, 0, 0, 0);
            txPlaceholderImg.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams msgLayoutParams = (RelativeLayout.LayoutParams) txPlaceholderMsg.getLayoutParams();
            msgLayoutParams.setMargins(0, topMargin, 0, 0);
            msgLayoutParams.height = loadTextHeight;
            txPlaceholderMsg.setLayoutParams(msgLayoutParams);

            // Hides the full-size image and shows the normal placeholder, undoing
            // setSmallClassMasterBg.
            txPlaceholderFullImg.setVisibility(GONE);
            txPlaceholderLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Same sizing and centering as the non-small-class branch of showMasterPlay, plus the
     * course-finished image. It changes no visibility, so the placeholder must already be shown,
     * for example via showStatus.
     */
    public void showMasterFinished(){
        {
            int currentScreenWidth = (int) getResources().getDimension(R.dimen.live_os_small_video_leave_image_width);
            int currentScreenHeight = (int) getResources().getDimension(R.dimen.live_os_small_video_leave_image_height);
            int loadTextHeight = (int) getResources().getDimension(R.dimen.live_os_small_video_load_text_height);

            int topMargin = 0;
            topMargin =(int) getResources().getDimension(R.dimen.live_os_small_video_load_portrait_text_margin_top);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) txPlaceholderImg.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            layoutParams.setMargins(0, 0, 0, 0);
            layoutParams.width = currentScreenWidth;
            layoutParams.height = currentScreenHeight;
            txPlaceholderImg.setPadding(0, 0, 0, 0);
            txPlaceholderImg.setLayoutParams(layoutParams);
            ImageSupport.setImageResource(txPlaceholderImg, R.drawable.live_os_common_course_finish_image);

            RelativeLayout.LayoutParams msgLayoutParams = (RelativeLayout.LayoutParams) txPlaceholderMsg.getLayoutParams();
            msgLayoutParams.setMargins(0, topMargin, 0, 0);
            msgLayoutParams.height = loadTextHeight;
            txPlaceholderMsg.setLayoutParams(msgLayoutParams);
        }
    }

    /**
     * Does nothing here; subclasses can override both prepare-loading hooks.
     */
    public void showPrepareLoading() {
    }

    public void hidePrepareLoading() {
    }


    /**
     * 显示loading
     */
    public void showLoading() {
        // Loading is shown only for a master; a slaver call is ignored, and so is a call made
        // before init has bound the loading layout.
        if (!master) {
            return;
        }
        if (txLoadingLayout != null) {
            txLoadingLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * 隐藏loading
     */
    public void hideLoading() {
        if (!master) {
            return;
        }
        if (txLoadingLayout != null) {
            txLoadingLayout.setVisibility(INVISIBLE);
        }
    }


    /**
     * Each hide keeps its own guards: for a slaver in two-screen mode none of the three changes
     * anything, and hideCapture also skips a slaver with no video view.
     */
    public void hideAllTips() {
        hideLoading();
        hidePlaceholder();
        hideCapture();
    }
}

/*
 * An abstract video tile for a course preview: it hosts one player surface and stacks three
 * overlays above it, a screenshot overlay, a placeholder panel and a loading panel. Callers run
 * init first to inflate and bind the children. After that, addVideoView installs the surface, the
 * refresh methods size the overlays, and the show/hide methods toggle them. The master flag, set
 * by setMaster or setMasterNew, gates most paths: slaver tiles skip loading and layout changes,
 * and run capture and placeholder work only in three-screen mode or once a surface exists.
 * showStatus reveals the placeholder and hands the status to the subclass; snapshot bitmaps are
 * recycled whenever they are replaced, hidden or destroyed.
 */
package com.sybelio.library.liveroom.os.three.feature.preview.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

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
 * Subclasses decide how each LiveStatus is drawn through showMasterStatus and showSlaverStatus.
 * This base class owns the view tree, the sizing and the visibility rules they build on.
 */
public abstract class CourseVideoView extends CourseRelativeLayout {
    protected static final String TAG = "CourseVideoView";

    protected RelativeLayout txKstextureLayout;
    protected CourseImageView txKstextureScreenshot;
    protected RelativeLayout txPlaceholderLayout;
    protected CourseImageView txPlaceholderImg;
    protected CourseImageView txPlaceholderFullImg;
    protected TextView txPlaceholderMsg;
    protected RelativeLayout txLoadingLayout;
    protected RelativeLayout txStartLoading;
    protected GifImageView gifImageView;

    protected View videoView;
    /**
     * Points at the last snapshot set by showCapture. The image view keeps the strong reference
     * while the snapshot is shown, and this one only lets releaseBitmap find it later. It starts
     * empty, so releaseBitmap does nothing before the first capture.
     */
    private WeakReference<Bitmap> bitmapWeakReference = new WeakReference<Bitmap>(null);

    /**
     * Defaults to true, so until setMaster or setMasterNew is called every master-only gate lets
     * its work through.
     */
    protected boolean master = true;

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
     * Must run before any other method. Every view field stays null until here, and many methods
     * dereference txKstextureLayout, txPlaceholderLayout or txPlaceholderFullImg without a check.
     * attachToRoot is true, so the inflated children are added directly under this layout.
     */
    public void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.live_os_three_open_class_preview_video_view, this, true);

        txKstextureLayout = findViewById(R.id.tx_kstexture_layout);
        txKstextureScreenshot = findViewById(R.id.tx_kstexture_screenshot);
        txPlaceholderLayout = findViewById(R.id.tx_placeholder_layout);
        txPlaceholderImg = findViewById(R.id.tx_placeholder_img);
        txPlaceholderMsg = findViewById(R.id.tx_placeholder_msg);
        txPlaceholderFullImg = findViewById(R.id.tx_placeholder_full_img);

        txLoadingLayout = findViewById(R.id.tx_loading_layout);
        txStartLoading = findViewById(R.id.tx_start_loading);
        gifImageView = this.findViewById(R.id.tv_loading_gif);
    }

    public abstract void showMasterStatus(LiveStatus status);

    public abstract void showSlaverStatus(LiveStatus status);

    /**
     * Returns true for a master tile, or for any tile in three-screen mode. For example, a slaver
     * tile with isThreeScreen false returns false, and then showPlaceholder, hidePlaceholder,
     * showCapture and hideCapture all return at once.
     */
    private boolean isNeed() {
        if (master) {
            return true;
        }

        if (LiveCourseGlobalConfig.isThreeScreen()) {
            return true;
        }

        return false;
    }

    /**
     * A master always counts as rendering, even before any surface is installed, so showCapture
     * can hand the player a null videoView. A slaver counts only after addVideoView and before
     * removeVideoView.
     */
    private boolean isRender() {
        if (master) {
            return true;
        }

        return videoView != null;
    }

    /**
     * Clears the placeholder drawable, then detaches the surface, then recycles any snapshot. Each
     * step checks its own state, so calling this on a tile that never captured or never got a
     * surface is harmless.
     */
    public void onDestroy() {
        super.onDestroy();
        if (txPlaceholderImg != null) {
            txPlaceholderImg.setImageDrawable(null);
        }
        if (txKstextureScreenshot != null) {
            txKstextureScreenshot.setImageBitmap(null);
        }
        removeVideoView();
        releaseBitmap();
    }

    /**
     * Drops whatever the container held before and stores the new view, so hasVideoView,
     * removeVideoView and showCapture can find it. Android's addView throws IllegalStateException
     * if the view still has another parent, so callers must detach it first.
     */
    public void addVideoView(View video) {
        this.videoView = video;
        txKstextureLayout.removeAllViews();
        txKstextureLayout.addView(video, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Compares with equals against the stored reference, and returns false when nothing is
     * installed.
     */
    public boolean hasVideoView(View view) {
        return videoView != null && videoView.equals(view);
    }

    /**
     * Needs both a stored reference and at least one child in the container. After removeVideoView
     * it returns false, whatever children remain.
     */
    public boolean hasVideoView() {
        return videoView != null && txKstextureLayout.getChildCount() > 0;
    }

    /**
     * Removes the view from whichever parent holds it now, which need not be txKstextureLayout.
     * Nulling the field also makes isRender false for slaver tiles.
     */
    public void removeVideoView() {
        if (videoView != null) {
            if (videoView.getParent() != null) {
                ((ViewGroup) videoView.getParent()).removeView(videoView);
            }
            videoView = null;
        }
    }


    /**
     * Master only. Puts the placeholder and loading panels over the first landscape column: width
     * is the first width and the right margin is the second. For example, first 1200 and second
     * 400 give a 1200-wide panel with a 400 right margin. Height always fills the parent.
     */
    public void refreshPlaceholder(CourseActivityLayoutData layoutData) {
        if (!master) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) txPlaceholderLayout.getLayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.setMargins(0, 0, layoutData.getLandscapeSecondWidth(), 0);
        params.width = layoutData.getLandscapeFirstWidth();
        txPlaceholderLayout.setLayoutParams(params);


        RelativeLayout.LayoutParams loadingParams = (RelativeLayout.LayoutParams) txLoadingLayout.getLayoutParams();
        loadingParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        loadingParams.setMargins(0, 0, layoutData.getLandscapeSecondWidth(), 0);
        loadingParams.width = layoutData.getLandscapeFirstWidth();
        txLoadingLayout.setLayoutParams(loadingParams);
    }

    /**
     * Sizes the same way, except that isFull makes both panels match the parent with zero margins.
     * This variant resizes txStartLoading instead of txLoadingLayout, and it logs every call,
     * including the calls a slaver tile ignores.
     */
    @Deprecated
    public void refreshPlaceholder(CourseActivityLayoutData layoutData, boolean isFull) {
        LiveLog.d("livevideoview", "refreshPlaceholder: ");
        if (!master) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) txPlaceholderLayout.getLayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        if (isFull) {
            params.setMargins(0, 0, 0, 0);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            params.setMargins(0, 0, layoutData.getLandscapeSecondWidth(), 0);
            params.width = layoutData.getLandscapeFirstWidth();
        }

        txPlaceholderLayout.setLayoutParams(params);

        RelativeLayout.LayoutParams startLoadingParams = (RelativeLayout.LayoutParams) txStartLoading.getLayoutParams();
        startLoadingParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        if (isFull) {
            startLoadingParams.setMargins(0, 0, 0, 0);
            startLoadingParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            startLoadingParams.setMargins(0, 0, layoutData.getLandscapeSecondWidth(), 0);
            startLoadingParams.width = layoutData.getLandscapeFirstWidth();
        }
        txStartLoading.setLayoutParams(startLoadingParams);
    }

    /**
     * Master only. The surface container and the screenshot overlay get identical width and
     * margins in both branches, so a snapshot lies exactly over the live surface. Heights are left
     * unchanged here.
     */
    public void refreshTexture(CourseActivityLayoutData layoutData, boolean isFull) {
        if (!master) {
            return;
        }
        if (isFull) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) txKstextureLayout.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            txKstextureLayout.setLayoutParams(params);

            RelativeLayout.LayoutParams screenshotParams = (RelativeLayout.LayoutParams) txKstextureScreenshot.getLayoutParams();
            screenshotParams.setMargins(0, 0, 0, 0);
            screenshotParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            txKstextureScreenshot.setLayoutParams(screenshotParams);

        } else {

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) txKstextureLayout.getLayoutParams();
            params.setMargins(0, 0, layoutData.getLandscapeSecondWidth(), 0);
            params.width = layoutData.getLandscapeFirstWidth();
            txKstextureLayout.setLayoutParams(params);

            RelativeLayout.LayoutParams screenshotParams = (RelativeLayout.LayoutParams) txKstextureScreenshot.getLayoutParams();
            screenshotParams.setMargins(0, 0, layoutData.getLandscapeSecondWidth(), 0);
            screenshotParams.width = layoutData.getLandscapeFirstWidth();
            txKstextureScreenshot.setLayoutParams(screenshotParams);
        }
    }

    /**
     * Sets only the flag and the placeholder image. Unlike setMaster, it leaves the image and text
     * sizes and the text size as they are. The master branch does not reset the background, so a
     * base background set by an earlier slaver call stays in place.
     */
    public void setMasterNew(boolean isMaster) {
        this.master = isMaster;
        if (!this.master) {
            txPlaceholderLayout.setBackgroundResource(R.color.open_class_base_bg);
            ImageSupport.setImageResource(txPlaceholderImg, R.drawable.live_os_common_teacher_video_will_play);
        } else {
            ImageSupport.setImageResource(txPlaceholderImg, R.drawable.live_os_common_video_will_play_new);
        }
    }

    /**
     * Besides the flag, the background and the image, this resizes the placeholder image and
     * message from role-specific dimensions. Message text is 11sp for a slaver and 16sp for a
     * master, since TextView.setTextSize(float) takes sp units.
     */
    public void setMaster(boolean isMaster) {
        this.master = isMaster;

        if (!this.master) {
            txPlaceholderLayout.setBackgroundResource(R.color.open_class_base_bg);
            ImageSupport.setImageResource(txPlaceholderImg, R.drawable.live_os_common_teacher_video_will_play);

            RelativeLayout.LayoutParams imgLayoutParams = (RelativeLayout.LayoutParams) txPlaceholderImg.getLayoutParams();
            // getDimension returns pixels as a float, and the int cast truncates it; for example,
            // 52.75 becomes 52.
            imgLayoutParams.width = (int) getResources().getDimension(R.dimen.live_os_three_open_class_preview_slaver_width);
            imgLayoutParams.height = (int) getResources().getDimension(R.dimen.live_os_three_open_class_preview_slaver_height);
            txPlaceholderImg.setLayoutParams(imgLayoutParams);

            RelativeLayout.LayoutParams msgLayoutParams = (RelativeLayout.LayoutParams) txPlaceholderMsg.getLayoutParams();
            msgLayoutParams.width = LayoutParams.WRAP_CONTENT;
            msgLayoutParams.height = (int) getResources().getDimension(R.dimen.live_os_three_open_class_preview_slaver_msg_height);
            msgLayoutParams.topMargin = (int) getResources().getDimension(R.dimen.live_os_three_open_class_preview_slaver_top);
            txPlaceholderMsg.setLayoutParams(msgLayoutParams);
            txPlaceholderMsg.setTextSize(11);
        } else {
            // The master branch changes no background or image. It only restores master sizes, so
            // it can follow a slaver call without leftover dimensions.
            RelativeLayout.LayoutParams imgLayoutParams = (RelativeLayout.LayoutParams) txPlaceholderImg.getLayoutParams();
            imgLayoutParams.width = (int) getResources().getDimension(R.dimen.live_os_three_open_class_preview_master_width);
            imgLayoutParams.height = (int) getResources().getDimension(R.dimen.live_os_three_open_class_preview_master_height);
            txPlaceholderImg.setLayoutParams(imgLayoutParams);

            RelativeLayout.LayoutParams msgLayoutParams = (RelativeLayout.LayoutParams) txPlaceholderMsg.getLayoutParams();
            msgLayoutParams.width = LayoutParams.WRAP_CONTENT;
            msgLayoutParams.height = (int) getResources().getDimension(R.dimen.live_os_three_open_class_preview_master_msg_height);
            msgLayoutParams.topMargin = (int) getResources().getDimension(R.dimen.live_os_three_open_class_preview_master_top);
            txPlaceholderMsg.setLayoutParams(msgLayoutParams);
            txPlaceholderMsg.setTextSize(16);
        }
    }

    /**
     * INVISIBLE in hideTexture, rather than GONE, keeps the container's place in the layout.
     * Toggling between the two never changes the surface size.
     */
    public void showTexture() {
        if (txKstextureLayout != null) {
            txKstextureLayout.setVisibility(View.VISIBLE);
        }
    }

    public void hideTexture() {
        if (txKstextureLayout != null) {
            txKstextureLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows a still frame over the surface, for example while playback is paused or switching.
     * Small-class mode never shows it. The image view is cleared before the old bitmap is
     * recycled, so it can never draw a recycled bitmap. The new bitmap from the player is then
     * tracked for the next release.
     */
    public void showCapture(CoursePreiewPlayer player) {
        if (!isNeed() || !isRender()) {
            return;
        }

        if (LiveCourseGlobalConfig.isSmallClass()) {
            return;
        }

        if (txKstextureScreenshot != null) {
            txKstextureScreenshot.setImageBitmap(null);
            releaseBitmap();
            Bitmap srceenShot = player.getScreenShot(videoView);
            bitmapWeakReference = new WeakReference<Bitmap>(srceenShot);
            txKstextureScreenshot.setImageBitmap(srceenShot);
            txKstextureScreenshot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the same gates as showCapture, but with no small-class check. It clears the image
     * before recycling, then hides the overlay while keeping its layout space.
     */
    public void hideCapture() {
        if (!isNeed() || !isRender()) {
            return;
        }

        if (txKstextureScreenshot != null) {
            txKstextureScreenshot.setImageBitmap(null);
            releaseBitmap();
            txKstextureScreenshot.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Master only; a slaver tile never shows the loading panel.
     */
    public void showLoading() {
        if (!master) {
            return;
        }
        if (txLoadingLayout != null) {
            txLoadingLayout.setVisibility(View.VISIBLE);
        }
    }

    public void showPrepareLoading() {

    }

    public void hidePrepareLoading() {
    }

    public void hideLoading() {
        if (!master) {
            return;
        }
        if (txLoadingLayout != null) {
            txLoadingLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Gated by isNeed, unlike showStatus. In small-class mode, the surface container's background
     * turns transparent so the view behind it shows through. Otherwise it gets the base color.
     */
    public void showPlaceholder() {
        if (!isNeed()) {
            return;
        }
        if (txPlaceholderLayout != null) {
            txPlaceholderLayout.setVisibility(VISIBLE);
            if (LiveCourseGlobalConfig.isSmallClass()) {
                txKstextureLayout.setBackgroundResource(R.color.live_background_transparent);
            } else {
                txKstextureLayout.setBackgroundResource(R.color.open_class_base_bg);
            }
        }
    }

    /**
     * Restores the base background in every mode, and also hides the full-size small-class image
     * that setSmallClassMasterBg shows.
     */
    public void hidePlaceholder() {
        if (!isNeed()) {
            return;
        }
        if (txPlaceholderLayout != null) {
            txPlaceholderLayout.setVisibility(View.INVISIBLE);
            txKstextureLayout.setBackgroundResource(R.color.open_class_base_bg);
        }
        txPlaceholderFullImg.setVisibility(View.GONE);
    }

    /**
     * Clears the loading panel, the placeholder and the snapshot in turn. Each call keeps its own
     * master or isNeed gate, so a slaver tile outside three-screen mode changes nothing.
     */
    public void hideAllTips() {
        hideLoading();
        hidePlaceholder();
        hideCapture();
    }


    /**
     * A null status is ignored. Otherwise the placeholder is shown for both roles, because isNeed
     * is not consulted here. The status is then passed to the role-specific subclass hook, so
     * subclasses only fill in the content.
     */
    public void showStatus(LiveStatus status) {
        if (status == null) {
            return;
        }

        String message = status.name() + "";
        if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog()) {
            LiveLog.d(TAG, "status :" + message);
        }

        txPlaceholderLayout.setVisibility(VISIBLE);
        if (LiveCourseGlobalConfig.isSmallClass()) {
            txKstextureLayout.setBackgroundResource(R.color.live_background_transparent);
        } else {
            txKstextureLayout.setBackgroundResource(R.color.open_class_base_bg);
        }

        if (master) {
            showMasterStatus(status);
        } else {
            showSlaverStatus(status);
        }
    }

    /**
     * Centers the image at the not-play size, shows the temporary-leave drawable and places the
     * message below it. Visibility is left to the caller, for example showStatus.
     */
    public void showMasterNotPlay() {
        int imgWidth = (int) getResources().getDimension(R.dimen.live_os_three_open_class_video_notplay_portrait_image_width);
        int imgHeight = (int) getResources().getDimension(R.dimen.live_os_three_open_class_video_notplay_portrait_image_height);

        int textHeight = (int) getResources().getDimension(R.dimen.live_os_three_open_class_video_load_text_height);
        int textMarginTop = (int) getResources().getDimension(R.dimen.live_os_three_open_class_video_notplay_portrait_text_margin_top);

        RelativeLayout.LayoutParams imgLayoutParams = (RelativeLayout.LayoutParams) txPlaceholderImg.getLayoutParams();
        imgLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imgLayoutParams.width = imgWidth;
        imgLayoutParams.height = imgHeight;
        txPlaceholderImg.setPadding(0, 0, 0, 0);
        txPlaceholderImg.setLayoutParams(imgLayoutParams);
        ImageSupport.setImageResource(txPlaceholderImg, R.drawable.live_os_common_temp_leave_image);

        RelativeLayout.LayoutParams textLayoutParams = (RelativeLayout.LayoutParams) txPlaceholderMsg.getLayoutParams();
        textLayoutParams.setMargins(0, textMarginTop, 0, 0);
        textLayoutParams.height = textHeight;
        txPlaceholderMsg.setLayoutParams(textLayoutParams);
    }

    /**
     * Passing 0 to addRule clears CENTER_HORIZONTAL, and CENTER_IN_PARENT then centers the image
     * on both axes. Margins and padding are reset, while the drawable stays as it was. Unlike its
     * sibling methods, this one also hides the full-size image and shows the panel itself.
     */
    public void showMasterPlay() {
        int imgWidth = (int) getResources().getDimension(R.dimen.live_os_three_open_class_video_leave_image_width);
        int imgHeight = (int) getResources().getDimension(R.dimen.live_os_three_open_class_video_leave_image_height);

        int textHeight = (int) getResources().getDimension(R.dimen.live_os_three_open_class_video_load_text_height);
        int textMarginTop = (int) getResources().getDimension(R.dimen.live_os_three_open_class_video_load_portrait_text_margin_top);

        RelativeLayout.LayoutParams imgLayoutParams = (RelativeLayout.LayoutParams) txPlaceholderImg.getLayoutParams();
        imgLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
        imgLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imgLayoutParams.setMargins(0, 0, 0, 0);
        imgLayoutParams.width = imgWidth;
        imgLayoutParams.height = imgHeight;
        txPlaceholderImg.setPadding(0, 0, 0, 0);
        txPlaceholderImg.setLayoutParams(imgLayoutParams);

        RelativeLayout.LayoutParams textLayoutParams = (RelativeLayout.LayoutParams) txPlaceholderMsg.getLayoutParams();
        textLayoutParams.setMargins(0, textMarginTop, 0, 0);
        textLayoutParams.height = textHeight;
        txPlaceholderMsg.setLayoutParams(textLayoutParams);

        txPlaceholderFullImg.setVisibility(View.GONE);
        txPlaceholderLayout.setVisibility(VISIBLE);
    }

    /**
     * Uses the same geometry as showMasterPlay but swaps in the course-finished drawable. It
     * changes no visibility.
     */
    public void showMasterFinished() {
        int imgWidth = (int) getResources().getDimension(R.dimen.live_os_three_open_class_video_leave_image_width);
        int imgHeight = (int) getResources().getDimension(R.dimen.live_os_three_open_class_video_leave_image_height);

        int textHeight = (int) getResources().getDimension(R.dimen.live_os_three_open_class_video_load_text_height);
        int textMarginTop = (int) getResources().getDimension(R.dimen.live_os_three_open_class_video_load_portrait_text_margin_top);

        RelativeLayout.LayoutParams imgLayoutParams = (RelativeLayout.LayoutParams) txPlaceholderImg.getLayoutParams();
        imgLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
        imgLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imgLayoutParams.setMargins(0, 0, 0, 0);
        imgLayoutParams.width = imgWidth;
        imgLayoutParams.height = imgHeight;
        txPlaceholderImg.setPadding(0, 0, 0, 0);
        txPlaceholderImg.setLayoutParams(imgLayoutParams);
        ImageSupport.setImageResource(txPlaceholderImg, R.drawable.live_os_common_course_finish_image);

        RelativeLayout.LayoutParams textLayoutParams = (RelativeLayout.LayoutParams) txPlaceholderMsg.getLayoutParams();
        textLayoutParams.setMargins(0, textMarginTop, 0, 0);
        textLayoutParams.height = textHeight;
        txPlaceholderMsg.setLayoutParams(textLayoutParams);
    }

    /**
     * Passes the flag to every TextureSurfaceView child of the surface container and skips any
     * other child.
     */
    public void setSurfaceAvailable(boolean available) {
        if (txKstextureLayout.getChildCount() > 0) {
            for (int i = 0; i < txKstextureLayout.getChildCount(); i++) {
                View child = txKstextureLayout.getChildAt(i);
                if (child instanceof TextureSurfaceView) {
                    ((TextureSurfaceView) child).setSurfaceAvailable(available);
                }
            }
        }
    }

    /**
     * Makes the placeholder panel visible, then paints the drawable as its background.
     */
    public void setOpenClassMasterBg(@DrawableRes int bg) {
        txPlaceholderLayout.setVisibility(View.VISIBLE);
        ImageSupport.setBackgroundBitmapResource(txPlaceholderLayout, bg);
    }

    /**
     * The full-size image takes over from the panel. GONE removes the panel from layout, and
     * hidePlaceholder or showMasterPlay hides the image again.
     */
    public void setSmallClassMasterBg(@DrawableRes int bg) {
        ImageSupport.setImageResource(txPlaceholderFullImg, bg);
        txPlaceholderFullImg.setVisibility(View.VISIBLE);
        txPlaceholderLayout.setVisibility(View.GONE);
    }

    /**
     * Recycles only a bitmap that is still reachable and not yet recycled. The reference is not
     * cleared, but a repeat call sees isRecycled and does nothing. Any exception from recycle is
     * printed and swallowed, so teardown goes on.
     */
    private void releaseBitmap() {
        if (bitmapWeakReference != null) {
            Bitmap b = bitmapWeakReference.get();
            if (b != null && !b.isRecycled()) {
                try {
                    b.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }
    }
}

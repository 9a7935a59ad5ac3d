/*
 * Shows one course video slot: a layer that holds the player's view, a frozen-frame screenshot
 * over it, a placeholder or status layer, and loading layers, all inflated into this layout by
 * init. The master flag picks the main or the secondary screen. It decides which layout refreshes,
 * loading indicators, captures and placeholders take effect, and showStatus passes each status to
 * the abstract showMasterStatus or showSlaverStatus. addVideoView installs the player view,
 * showCapture draws a frame taken from it, and removeVideoView and onDestroy detach it and recycle
 * that frame. The view fields are assigned only in init, so init must run before the other
 * methods.
 */
package com.sybelio.library.liveroom.os.green.feature.preview.widget;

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

public abstract class CourseVideoView extends CourseRelativeLayout {
    protected static final String TAG = "CourseVideoView";
    protected RelativeLayout txKstextureLayout;//定比案例层
    protected CourseImageView txKstextureScreenshot;//定比案例截图  内部隐藏
    protected RelativeLayout txPlaceholderLayout;//占位Layout
    protected CourseImageView txPlaceholderImg;
    protected TextView txPlaceholderMsg;
    protected CourseImageView txPlaceholderFullImg;//全景图
    protected RelativeLayout txLoadingLayout;//loading
    protected RelativeLayout txStartLoading;//准备loading
    protected GifImageView gifImageView;
    protected View videoView;
    /**
     * Holds the last captured frame so releaseBitmap can recycle it. It starts out referring to
     * null, so releasing before any capture does nothing.
     */
    private WeakReference<Bitmap> bitmapWeakReference = new WeakReference<Bitmap>(null);
    /**
     * When false (secondary screen), the layout refreshes and the loading methods return at once,
     * and captures and placeholders only act in three-screen mode or, for captures, once a video
     * view is attached.
     */
    protected boolean master = true;//默认主视频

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

    @Override
    public void init(Context context) {
        // attachToRoot is true, so the inflated children belong to this view and the findViewById
        // lookups below can find them.
        LayoutInflater.from(context).inflate(R.layout.live_os_green_preview_video_view, this, true);
        txKstextureLayout = (RelativeLayout) findViewById(R.id.tx_kstexture_layout);
        txKstextureScreenshot = (CourseImageView) findViewById(R.id.tx_kstexture_screenshot);
        txPlaceholderLayout = (RelativeLayout) findViewById(R.id.tx_placeholder_layout);
        txPlaceholderImg = (CourseImageView) findViewById(R.id.tx_placeholder_img);
        txPlaceholderMsg = (TextView) findViewById(R.id.tx_placeholder_msg);
        txPlaceholderFullImg = (CourseImageView) findViewById(R.id.tx_placeholder_full_img);
        txLoadingLayout = (RelativeLayout) findViewById(R.id.tx_loading_layout);
        txStartLoading = (RelativeLayout) findViewById(R.id.tx_start_loading);
        gifImageView = (GifImageView) findViewById(R.id.tv_loading_gif);
    }

    @Deprecated
    public void refreshPlaceholder(CourseActivityLayoutData courseActivityLayoutData, boolean fullScreen) {
        LiveLog.d("livevideoview", "refreshPlaceholder: ");
        if (!master) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) txPlaceholderLayout.getLayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        //全屏情况下重置参数
        if (fullScreen) {
            params.setMargins(0, 0, 0, 0);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            params.setMargins(0, 0, courseActivityLayoutData.getLandscapeSecondWidth(), 0);
            params.width = courseActivityLayoutData.getLandscapeFirstWidth();
        }
        txPlaceholderLayout.setLayoutParams(params);

        RelativeLayout.LayoutParams loadingParams = (RelativeLayout.LayoutParams) txStartLoading.getLayoutParams();
        loadingParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        //全屏情况下重置参数
        if (fullScreen) {
            loadingParams.setMargins(0, 0, 0, 0);
            loadingParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            loadingParams.setMargins(0, 0, courseActivityLayoutData.getLandscapeSecondWidth(), 0);
            loadingParams.width = courseActivityLayoutData.getLandscapeFirstWidth();
        }
        txStartLoading.setLayoutParams(loadingParams);
    }

    /**
     * Same sizing as the non-full-screen branch of the deprecated overload, but it sizes
     * txLoadingLayout instead of txStartLoading. courseActivityLayoutData must not be null,
     * because its widths are read without a check.
     */
    public void refreshPlaceholder(CourseActivityLayoutData courseActivityLayoutData) {
        if (!master) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) txPlaceholderLayout.getLayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.setMargins(0, 0, courseActivityLayoutData.getLandscapeSecondWidth(), 0);
        params.width = courseActivityLayoutData.getLandscapeFirstWidth();
        txPlaceholderLayout.setLayoutParams(params);
        RelativeLayout.LayoutParams loadingParams = (RelativeLayout.LayoutParams) txLoadingLayout.getLayoutParams();
        loadingParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        loadingParams.setMargins(0, 0, courseActivityLayoutData.getLandscapeSecondWidth(), 0);
        loadingParams.width = courseActivityLayoutData.getLandscapeFirstWidth();
        txLoadingLayout.setLayoutParams(loadingParams);
    }

    /**
     * @param courseActivityLayoutData
     * @param fullScreen 是否全屏 横屏或者竖屏
     */
    public void refreshTexture(CourseActivityLayoutData courseActivityLayoutData, boolean fullScreen) {
        if (!master) {
            return;
        }

        //全屏情况下重置参数
        if (fullScreen) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) txKstextureLayout.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            txKstextureLayout.setLayoutParams(params);
            //全景截图
            RelativeLayout.LayoutParams textureParams = (RelativeLayout.LayoutParams) txKstextureScreenshot.getLayoutParams();
            textureParams.setMargins(0, 0, 0, 0);
            textureParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            txKstextureScreenshot.setLayoutParams(textureParams);

        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) txKstextureLayout
                    .getLayoutParams();
            params.setMargins(0, 0, courseActivityLayoutData.getLandscapeSecondWidth(), 0);
            params.width = courseActivityLayoutData.getLandscapeFirstWidth();
            txKstextureLayout.setLayoutParams(params);

            //定比截图
            RelativeLayout.LayoutParams textureParams = (RelativeLayout.LayoutParams) txKstextureScreenshot
                    .getLayoutParams();
            textureParams.setMargins(0, 0, courseActivityLayoutData.getLandscapeSecondWidth(), 0);
            textureParams.width = courseActivityLayoutData.getLandscapeFirstWidth();
            txKstextureScreenshot.setLayoutParams(textureParams);
        }
    }

    /**
     * Keeps the reference for showCapture, isRender and removeVideoView. removeAllViews first
     * leaves the new view as the texture layer's only child. Android throws if the view already
     * has another parent.
     */
    public void addVideoView(View view) {
        this.videoView = view;
        txKstextureLayout.removeAllViews();
        txKstextureLayout.addView(view, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Recycles the frame only while it is still reachable and not already recycled, and prints any
     * exception instead of passing it on. Callers clear the image view first, so the view never
     * draws a recycled bitmap.
     */
    private void releaseBitmap() {
        if (bitmapWeakReference != null) {
            Bitmap bitmap = bitmapWeakReference.get();
            if (bitmap != null && !bitmap.isRecycled()) {
                try {
                    bitmap.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sets the flag, then sizes the placeholder image and message from the secondary dimens with
     * 11sp text, or from the master dimens with 16sp text. Only the secondary branch also changes
     * the background and the image.
     */
    public void setMaster(boolean master) {
        this.master = master;
        if (!master) {
            txPlaceholderLayout.setBackgroundResource(R.color.open_class_base_bg);
            ImageSupport.setImageResource(txPlaceholderImg, R.drawable.live_os_common_teacher_video_will_play);
            //小屏
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) txPlaceholderImg.getLayoutParams();
            layoutParams.width = (int) getResources().getDimension(R.dimen.live_os_green_preview_slaver_width);
            layoutParams.height = (int) getResources().getDimension(R.dimen.live_os_green_preview_slaver_height);
            txPlaceholderImg.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams msgParams = (RelativeLayout.LayoutParams) txPlaceholderMsg.getLayoutParams();
            msgParams.width = LayoutParams.WRAP_CONTENT;
            msgParams.height = (int) getResources().getDimension(R.dimen.live_os_green_preview_slaver_msg_height);
            msgParams.topMargin = (int) getResources().getDimension(R.dimen.live_os_green_preview_slaver_top);
            txPlaceholderMsg.setLayoutParams(msgParams);
            txPlaceholderMsg.setTextSize(11);
        } else {

            RelativeLayout.LayoutParams placeholderParams = (RelativeLayout.LayoutParams) txPlaceholderImg.getLayoutParams();
            placeholderParams.width = (int) getResources().getDimension(R.dimen.live_os_green_preview_master_width);
            placeholderParams.height = (int) getResources().getDimension(R.dimen.live_os_green_preview_master_height);
            txPlaceholderImg.setLayoutParams(placeholderParams);
            RelativeLayout.LayoutParams msgParams = (RelativeLayout.LayoutParams) txPlaceholderMsg.getLayoutParams();
            msgParams.width = LayoutParams.WRAP_CONTENT;
            msgParams.height = (int) getResources().getDimension(R.dimen.live_os_green_preview_master_msg_height);
            msgParams.topMargin = (int) getResources().getDimension(R.dimen.live_os_green_preview_master_top);
            txPlaceholderMsg.setLayoutParams(msgParams);
            txPlaceholderMsg.setTextSize(16);
        }
    }

    /**
     * Sets the flag and swaps only the background and the placeholder image. Unlike setMaster, it
     * leaves all sizes as they are.
     */
    public void setMasterNew(boolean master) {
        this.master = master;
        if (!master) {
            txPlaceholderLayout.setBackgroundResource(R.color.open_class_base_bg);
            ImageSupport.setImageResource(txPlaceholderImg, R.drawable.live_os_common_teacher_video_will_play);
        } else {
            ImageSupport.setImageResource(txPlaceholderImg, R.drawable.live_os_common_video_will_play_new);
        }
    }

    /**
     * Skipped for a secondary screen outside three-screen mode, for a secondary screen with no
     * video view, and always in small class. player must not be null.
     */
    public void showCapture(CoursePreiewPlayer player) {
        if (!isNeed()) {
            return;
        }
        if (!isRender()) {
            return;
        }
        if (LiveCourseGlobalConfig.isSmallClass()) {
            return;
        }
        if (txKstextureScreenshot != null) {
            //释放之前的bitmap
            txKstextureScreenshot.setImageBitmap(null);
            releaseBitmap();
            //重新创建bitmap
            Bitmap bitmap = player.getScreenShot(videoView);
            bitmapWeakReference = new WeakReference<>(bitmap);
            txKstextureScreenshot.setImageBitmap(bitmap);
            txKstextureScreenshot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the same guards as showCapture except the small-class check, so a frame shown earlier
     * is still cleared and released in small class. INVISIBLE keeps the layer's space in the
     * layout.
     */
    public void hideCapture() {
        if (!isNeed()) {
            return;
        }
        if (!isRender()) {
            return;
        }
        if (txKstextureScreenshot != null) {
            txKstextureScreenshot.setImageBitmap(null);
            releaseBitmap();
            txKstextureScreenshot.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * For a secondary screen this acts only in three-screen mode. In small class the texture
     * background becomes transparent; otherwise it uses the base background colour.
     */
    public void showPlaceholder() {
        if (!isNeed()) {
            return;
        }

        if (txPlaceholderLayout != null) {
            txPlaceholderLayout.setVisibility(View.VISIBLE);
            if (LiveCourseGlobalConfig.isSmallClass()) {
                txKstextureLayout.setBackgroundResource(R.color.live_background_transparent);
            } else {
                txKstextureLayout.setBackgroundResource(R.color.open_class_base_bg);
            }
        }
    }

    /**
     * Runs without master or null guards. It shows the full image and sets the placeholder layer
     * to GONE, which hidePlaceholder and showMasterPlay undo.
     */
    public void setSmallClassMasterBg(int res) {
        ImageSupport.setImageResource(txPlaceholderFullImg, res);
        txPlaceholderFullImg.setVisibility(View.VISIBLE);
        txPlaceholderLayout.setVisibility(View.GONE);
    }

    /**
     * Runs without guards. It makes the placeholder visible and applies res as its background
     * twice; the setBackgroundResource call runs last.
     */
    public void setOpenClassMasterBg(int res) {
        txPlaceholderLayout.setVisibility(View.VISIBLE);
        ImageSupport.setBackgroundBitmapResource(txPlaceholderLayout, res);
        txPlaceholderLayout.setBackgroundResource(res);
    }

    /**
     * The placeholder becomes INVISIBLE and keeps its space. The full image is hidden even when
     * the placeholder layer is null.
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
     * Only the master screen shows txLoadingLayout. For a secondary screen this call does nothing.
     */
    public void showLoading() {
        if (!master) {
            return;
        }
        if (txLoadingLayout != null) {
            txLoadingLayout.setVisibility(View.VISIBLE);
        }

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
     * Each hide keeps its own guards, so for a secondary screen outside three-screen mode all
     * three calls do nothing.
     */
    public void hideAllTips() {
        hideLoading();
        hidePlaceholder();
        hideCapture();
    }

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
     * Detaches the view from whatever parent it has now, not only from the texture layer. Clearing
     * the field makes isRender false for a secondary screen until addVideoView runs again.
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
     * A null status is ignored. Otherwise the placeholder is made visible and the texture
     * background is reset before the subclass fills in the screen-specific content.
     */
    public void showStatus(LiveStatus liveStatus) {
        if (liveStatus == null) {
            return;
        }
        if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog()) {
            LiveLog.d(TAG, "status :" + liveStatus.name());
        }
        txPlaceholderLayout.setVisibility(View.VISIBLE);
        txKstextureLayout.setBackgroundResource(R.color.open_class_base_bg);
        //主屏
        if (master) {
            showMasterStatus(liveStatus);
        } else {//副屏
            showSlaverStatus(liveStatus);
        }
    }

    /**
     * Implementations lay out the placeholder for a status on the main screen.
     */
    public abstract void showMasterStatus(LiveStatus liveStatus);

    /**
     * Implementations lay out the placeholder for a status on the secondary screen.
     */
    public abstract void showSlaverStatus(LiveStatus liveStatus);

    /**
     * Lays out the placeholder image and message but keeps the current image.
     */
    public void showMasterPlay() {
        int textImageWidth = (int) getResources().getDimension(R.dimen.live_os_green_video_leave_image_width);
        int textImageHeight = (int) getResources().getDimension(R.dimen.live_os_green_video_leave_image_height);
        int textHeight = (int) getResources().getDimension(R.dimen.live_os_green_video_load_text_height);
        int textMarginTop = (int) getResources().getDimension(R.dimen.live_os_green_video_load_portrait_text_margin_top);
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) txPlaceholderImg.getLayoutParams();
        // Passing 0 removes any CENTER_HORIZONTAL rule before the image is centred in the parent,
        // and margins and padding are cleared so that centring is exact.
        imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageParams.setMargins(0, 0, 0, 0);
        imageParams.width = textImageWidth;
        imageParams.height = textImageHeight;
        txPlaceholderImg.setPadding(0, 0, 0, 0);
        txPlaceholderImg.setLayoutParams(imageParams);

        RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) txPlaceholderMsg.getLayoutParams();
        textParams.setMargins(0, textMarginTop, 0, 0);
        textParams.height = textHeight;
        txPlaceholderMsg.setLayoutParams(textParams);
        // Hides the full image and shows the placeholder layer, which undoes
        // setSmallClassMasterBg.
        txPlaceholderFullImg.setVisibility(View.GONE);
        txPlaceholderLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the same layout as showMasterPlay and sets the finished image. Visibility is left to
     * the caller, for example showStatus.
     */
    public void showMasterFinished() {
        int textImageWidth = (int) getResources().getDimension(R.dimen.live_os_green_video_leave_image_width);
        int textImageHeight = (int) getResources().getDimension(R.dimen.live_os_green_video_leave_image_height);
        int textHeight = (int) getResources().getDimension(R.dimen.live_os_green_video_load_text_height);
        int textMarginTop = (int) getResources().getDimension(R.dimen.live_os_green_video_load_portrait_text_margin_top);
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) txPlaceholderImg.getLayoutParams();
        imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageParams.setMargins(0, 0, 0, 0);
        imageParams.width = textImageWidth;
        imageParams.height = textImageHeight;
        txPlaceholderImg.setPadding(0, 0, 0, 0);
        txPlaceholderImg.setLayoutParams(imageParams);

        ImageSupport.setImageResource(txPlaceholderImg, R.drawable.live_os_common_course_finish_image);

        RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) txPlaceholderMsg.getLayoutParams();
        textParams.setMargins(0, textMarginTop, 0, 0);
        textParams.height = textHeight;
        txPlaceholderMsg.setLayoutParams(textParams);
    }

    /**
     * Uses the not-play dimens and the temporary-leave image. Unlike the play and finished
     * layouts, it does not clear CENTER_HORIZONTAL or the image margins.
     */
    public void showMasterNotPlay() {
        int textImageWidth = (int) getResources().getDimension(R.dimen.live_os_green_video_notplay_portrait_image_width);
        int textImageHeight = (int) getResources().getDimension(R.dimen.live_os_green_video_notplay_portrait_image_height);
        int textHeight = (int) getResources().getDimension(R.dimen.live_os_green_video_load_text_height);
        int textMarginTop = (int) getResources().getDimension(R.dimen.live_os_green_video_notplay_portrait_text_margin_top);

        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) txPlaceholderImg.getLayoutParams();
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageParams.width = textImageWidth;
        imageParams.height = textImageHeight;
        txPlaceholderImg.setPadding(0, 0, 0, 0);
        txPlaceholderImg.setLayoutParams(imageParams);
        ImageSupport.setImageResource(txPlaceholderImg, R.drawable.live_os_common_temp_leave_image);

        RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) txPlaceholderMsg.getLayoutParams();
        textParams.setMargins(0, textMarginTop, 0, 0);
        textParams.height = textHeight;
        txPlaceholderMsg.setLayoutParams(textParams);
    }

    /**
     * 提前设置surface的可用状态
     */
    public void setSurfaceAvailable(boolean available) {
        // Only TextureSurfaceView children of the texture layer receive the flag. Other children
        // are skipped.
        if (txKstextureLayout.getChildCount() > 0) {
            for (int i = 0; i < txKstextureLayout.getChildCount(); i++) {
                View view = txKstextureLayout.getChildAt(i);
                if (view instanceof TextureSurfaceView) {
                    ((TextureSurfaceView) view).setSurfaceAvailable(available);
                }
            }
        }
    }

    @Override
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

    public void showPrepareLoading() {

    }


    public void hidePrepareLoading() {

    }

    /**
     * True on the master screen, or on a secondary screen once a video view is attached, so a
     * capture has something to take a frame from.
     */
    private boolean isRender() {
        return master || videoView != null;
    }

    /**
     * True on the master screen, or on any screen in three-screen mode.
     */
    private boolean isNeed() {
        return master || LiveCourseGlobalConfig.isThreeScreen();
    }

}

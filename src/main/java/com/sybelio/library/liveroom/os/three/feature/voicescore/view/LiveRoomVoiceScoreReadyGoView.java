/*
 * Overlay that fades in a half-transparent black backdrop, plays a one-shot SVGA asset over it,
 * then fades the backdrop out and calls the callback's end. showView starts both the fade-in and
 * the asset decode. When decoding completes, onFinished is hooked to hideReadyGoView, and the end
 * of its fade-out posts end. A decode error calls end directly, so the caller hears end on either
 * path unless the view was detached first. The isDetached flag, set by release or by leaving the
 * window, makes every later asynchronous step return early.
 */
package com.sybelio.library.liveroom.os.three.feature.voicescore.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;
import com.sybelio.library.liveroom.os.common.SimpleAnimatorListener;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.support.svga.SVGAParserUtil;

/**
 * 准备GO开始作答
 */
public class LiveRoomVoiceScoreReadyGoView extends FrameLayout {

    /**
     * Design size of the three-screen asset on a 1280x720 reference, scaled to the real screen by
     * fitSize.
     */
    public static final int SVGA_HEIGHT_3S = 130;
    public static final int SVGA_WIDTH_3S = 520;
    // 小班课
    public static final int SVGA_WIDTH_SMALL_CLASS = 933;
    public static final int SVGA_HEIGHT_SMALL_CLASS = 775;
    private SVGAImageView mSVGAImageView;
    private IReadyGoViewCallback mCallback;
    private boolean isDetached = false;
    /**
     * The alpha fades act on this backdrop; it starts INVISIBLE and becomes visible only when the
     * fade-in starts.
     */
    private View mBgView;

    public LiveRoomVoiceScoreReadyGoView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public LiveRoomVoiceScoreReadyGoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiveRoomVoiceScoreReadyGoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LiveRoomVoiceScoreReadyGoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void fitSize(int width, int height) {
        CourseActivityLayoutData layoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;
        int w = layoutData.getLandscapeScreenWidth();
        int h = layoutData.getLandscapeScreenHeight();

        float widthScale = w / 1280f;
        float heightScale = h / 720f;
        // Taking the smaller ratio keeps the aspect and fits both sides: on 1920x1080 both ratios
        // are 1.5, so 520x130 becomes 780x195; on 2400x1080 the ratio is min(1.875, 1.5)=1.5,
        // giving the same size.
        float scale = widthScale > heightScale ? heightScale : widthScale;

        if (mSVGAImageView != null) {
            // The params exist because init added this view, and only width and height are
            // overwritten, so CENTER gravity is kept.
            ViewGroup.LayoutParams layoutParams = mSVGAImageView.getLayoutParams();
            layoutParams.width = (int) (width * scale);
            layoutParams.height = (int) (height * scale);
            mSVGAImageView.setLayoutParams(layoutParams);
        }
    }


    /**
     * 隐藏整个view的动画
     */
    private void hideReadyGoView() {
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(mBgView, "alpha", 1f, 0f);
        // The fade-out lasts the same 367 ms as the fade-in.
        fadeOut.setDuration(367L);
        fadeOut.addListener(new SimpleAnimatorListener() {

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isDetached) {
                    return;
                }
                // end runs on a later message-queue pass rather than inside the animator's end
                // dispatch.
                post(new Runnable() {

                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.end();
                        }
                    }
                });
            }
        });
        fadeOut.setInterpolator(new LinearInterpolator());
        fadeOut.start();
    }

    private void init(Context context) {
        mBgView = new View(context);
        // #7F000000 is roughly half-opaque black in ARGB.
        mBgView.setBackgroundColor(Color.parseColor("#7F000000"));
        // Starting INVISIBLE keeps the backdrop hidden until showView begins the fade-in.
        mBgView.setVisibility(INVISIBLE);

        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The backdrop is added first so it draws beneath the SVGA view.
        addView(mBgView, lp2);

        mSVGAImageView = new SVGAImageView(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        // One loop means onFinished fires once and starts the fade-out a single time.
        mSVGAImageView.setLoops(1);
        addView(mSVGAImageView, lp);

    }

    // 设置svga播放完后动画
    private void setAnimCallback() {
        // Only onFinished does work; it posts hideReadyGoView so the fade-out starts outside the
        // SVGA callback.
        if (mSVGAImageView != null) {
            mSVGAImageView.setCallback(new SVGACallback() {

                @Override
                public void onPause() {

                }

                @Override
                public void onFinished() {
                    if (isDetached) {
                        return;
                    }
                    post(new Runnable() {

                        @Override
                        public void run() {
                            hideReadyGoView();
                        }
                    });
                }

                @Override
                public void onRepeat() {

                }

                @Override
                public void onStep(int frame, double percentage) {

                }
            });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The flag is set before super so callbacks arriving during or after detach are ignored.
        isDetached = true;
        super.onDetachedFromWindow();
    }

    /**
     * Stops playback only when a drawable was set, which happens only after decoding completed.
     */
    public void release() {
        isDetached = true;
        if (mSVGAImageView != null && mSVGAImageView.getDrawable() != null) {
            mSVGAImageView.stopAnimation();
        }
    }

    /**
     * The callback may be null, in which case the sequence ends silently.
     */
    public void setCallback(IReadyGoViewCallback callback) {
        mCallback = callback;
    }

    public void showView() {
        // The fade-in and the decode start together; the SVGA plays whenever decoding finishes,
        // regardless of where the fade stands.
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(mBgView, "alpha", 0f, 1f);
        fadeIn.setDuration(367L);
        fadeIn.addListener(new SimpleAnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                if (mBgView != null) {
                    // VISIBLE is set at start because an INVISIBLE view is not drawn whatever its
                    // alpha.
                    mBgView.setVisibility(VISIBLE);
                }
            }

        });
        fadeIn.setInterpolator(new LinearInterpolator());
        fadeIn.start();

        String assetPath;
        // Only the three-screen path resizes the SVGA view; the other keeps the MATCH_PARENT size
        // from init.
        if (LiveCourseGlobalConfig.isThreeScreen()) {
            fitSize(SVGA_WIDTH_3S, SVGA_HEIGHT_3S);
            assetPath = "liveroom_voice_score_ready_go_3s.svga";
        } else {
            assetPath = "iv_open_voice_readgo.svga";
        }
        SVGAParserUtil.getDefault().decodeFromAssets(
                assetPath,
                new SVGAParser.ParseCompletion() {

                    @Override
                    public void onComplete(@androidx.annotation.NonNull SVGAVideoEntity videoItem) {
                        // A view detached before decoding finished gets no drawable and never
                        // plays.
                        if (isDetached) {
                            return;
                        }
                        SVGADynamicEntity dynamicItem = new SVGADynamicEntity();
                        SVGADrawable drawable = new SVGADrawable(videoItem, dynamicItem);
                        // The callback is installed before startAnimation so onFinished cannot be
                        // missed.
                        setAnimCallback();
                        mSVGAImageView.setImageDrawable(drawable);
                        mSVGAImageView.startAnimation();
                    }

                    @Override
                    public void onError() {
                        if (isDetached) {
                            return;
                        }
                        // On error, end is called without the fade-out, so the backdrop stays at
                        // its faded-in alpha.
                        if (mCallback != null) {
                            mCallback.end();
                        }
                    }
        });
    }

    /**
     * Told once the ready-go sequence is over, either after the fade-out or on a decode error.
     */
    public interface IReadyGoViewCallback {
        void end();
    }
}

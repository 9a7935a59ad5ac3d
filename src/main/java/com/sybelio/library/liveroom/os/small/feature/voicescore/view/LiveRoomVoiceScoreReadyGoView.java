/*
 * Full-screen overlay that fades in a half-transparent backdrop, plays a one-shot SVGA ready-go
 * animation from assets, then fades the backdrop out and calls end on the callback. showView
 * starts the fade-in and an asynchronous decode. onComplete installs the finish listener and
 * starts playback. onFinished posts hideReadyGoView, and its fade-out end posts end. A decode
 * error calls end at once, with no fade-out. The isDetached flag, set by detach or release, cuts
 * off these asynchronous steps.
 */
package com.sybelio.library.liveroom.os.small.feature.voicescore.view;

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
 * Ready + Go View - SVGAImageView
 *
 *
 */
public class LiveRoomVoiceScoreReadyGoView extends FrameLayout {

    /**
     * Only the three-screen pair below is passed to fitSize in this class.
     */
    public static final int SVGA_WIDTH_SMALL_CLASS = 933;
    public static final int SVGA_HEIGHT_SMALL_CLASS = 775;

    /**
     * 三分屏课酬说
     */
    public static final int SVGA_WIDTH_3S = 520;
    public static final int SVGA_HEIGHT_3S = 130;

    public interface IReadyGoViewCallback {
        void end();
    }

    /**
     * Set to true on detach or release and never reset. After that, a later showView still fades
     * the backdrop in but neither plays the animation nor calls end.
     */
    private boolean isDetached = false;
    private SVGAImageView mSVGAImageView;
    private View mBgView;
    private IReadyGoViewCallback mCallback;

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

    private void init(Context context) {

        mBgView = new View(context);
        // Half-opacity black. It starts INVISIBLE and is shown in onAnimationStart of the fade-in.
        mBgView.setBackgroundColor(Color.parseColor("#7F000000"));
        mBgView.setVisibility(INVISIBLE);
        LayoutParams bgParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mBgView, bgParams);

        mSVGAImageView = new SVGAImageView(context);
        LayoutParams svgaParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        svgaParams.gravity = Gravity.CENTER;
        // A single loop, so onFinished fires once and drives the hide sequence.
        mSVGAImageView.setLoops(1);
        addView(mSVGAImageView, svgaParams);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Flagged before super so callbacks that arrive later see the view as gone.
        isDetached = true;
        super.onDetachedFromWindow();
    }

    /**
     * 释放，停止动画
     */
    public void release() {
        // A drawable exists only after a decode completed, so stopAnimation is called only once
        // playback could have begun.
        isDetached = true;
        if (mSVGAImageView != null && mSVGAImageView.getDrawable() != null) {
            mSVGAImageView.stopAnimation();
        }
    }

    public void setCallback(IReadyGoViewCallback callback) {
        mCallback = callback;
    }

    /**
     * 显示
     */
    public void showView() {
        // A 367 ms linear fade of the backdrop alone; the SVGA view is not faded.
        ObjectAnimator inAnim = ObjectAnimator.ofFloat(mBgView, "alpha", 0, 1).setDuration(367);
        inAnim.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (mBgView != null) {
                    mBgView.setVisibility(VISIBLE);
                }
            }
        });
        inAnim.setInterpolator(new LinearInterpolator());
        inAnim.start();

        String path;
        // Only the three-screen asset is resized; the other one keeps the MATCH_PARENT size from
        // init.
        if (LiveCourseGlobalConfig.isThreeScreen()) {
            fitSize(SVGA_WIDTH_3S, SVGA_HEIGHT_3S);
            path = "liveroom_voice_score_ready_go_3s.svga";
        } else {
            path = "iv_open_voice_readgo.svga";
        }
        // The decode is asynchronous, so each result first checks isDetached.
        SVGAParserUtil.getDefault().decodeFromAssets(path, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                if (isDetached) {
                    return;
                }
                SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                SVGADrawable drawable = new SVGADrawable(videoItem, dynamicEntity);
                // The listener is installed before startAnimation so the finish of a short
                // animation is not missed.
                setAnimCallback();
                mSVGAImageView.setImageDrawable(drawable);
                mSVGAImageView.startAnimation();
            }

            @Override
            public void onError() {
                if (isDetached) {
                    return;
                }
                // On a decode failure, end is called directly and the backdrop stays visible.
                if (mCallback != null) {
                    mCallback.end();
                }
            }
        });
    }

    private void hideReadyGoView() {
        // Mirrors the fade-in, from 1 to 0 over 367 ms.
        ObjectAnimator inAnim = ObjectAnimator.ofFloat(mBgView, "alpha", 1, 0).setDuration(367);
        inAnim.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (isDetached) {
                    return;
                }
                // Posting defers end until after the animator has finished dispatching. The posted
                // runnable does not recheck isDetached.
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
        inAnim.setInterpolator(new LinearInterpolator());
        inAnim.start();
    }

    private void setAnimCallback() {
        if (mSVGAImageView == null) {
            return;
        }
        mSVGAImageView.setCallback(new SVGACallback() {
            @Override
            public void onPause() {
            }

            @Override
            public void onFinished() {
                if (isDetached) {
                    return;
                }
                // Runs hideReadyGoView from the view's message queue rather than inside the SVGA
                // callback.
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
            public void onStep(int i, double v) {

            }
        });
    }

    /**
     * Scales a 1280x720 design size to the landscape screen. A 1920x1080 screen gives factors 1.5
     * and 1.5, so 520x130 becomes 780x195. A 1280x800 screen gives 1.0 and about 1.11, and the
     * smaller value keeps 520x130, so the animation fits both dimensions without changing its
     * aspect ratio.
     */
    private void fitSize(int width, int height) {
        CourseActivityLayoutData layoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;
        int maxWidth = layoutData.getLandscapeScreenWidth();
        int maxHeight = layoutData.getLandscapeScreenHeight();
        float widthPercent = maxWidth / 1280.0f;
        float heightPercent = maxHeight / 720.0f;
        widthPercent = Math.min(widthPercent, heightPercent);

        if (mSVGAImageView != null) {
            ViewGroup.LayoutParams mSVGAImageViewLayoutParams = mSVGAImageView.getLayoutParams();
            // The layout params are non-null because init added the view with params. The cast
            // truncates fractional pixels.
            mSVGAImageViewLayoutParams.width = (int) (width * widthPercent);
            mSVGAImageViewLayoutParams.height = (int) (height * widthPercent);
            mSVGAImageView.setLayoutParams(mSVGAImageViewLayoutParams);
        }
    }
}

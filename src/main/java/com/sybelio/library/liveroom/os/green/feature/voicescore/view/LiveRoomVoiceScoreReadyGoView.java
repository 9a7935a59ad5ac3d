/*
 * Full-screen overlay that plays a one-shot "ready go" SVGA animation over a semi-transparent
 * black backdrop and reports when it is done. showView fades the backdrop in and decodes the asset
 * asynchronously. On success the animation plays once; its finish starts a backdrop fade-out, and
 * the end of the fade calls IReadyGoViewCallback.end. A decode error calls end at once and skips
 * the fade. The isDetached flag, set on window detach or on release, is checked at every
 * asynchronous step so that no callback arrives after the view is gone.
 */
package com.sybelio.library.liveroom.os.green.feature.voicescore.view;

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

public class LiveRoomVoiceScoreReadyGoView extends FrameLayout {

    /**
     * Centred child on top of the backdrop that fills the view and plays the decoded asset exactly
     * once.
     */
    private SVGAImageView mSVGAImageView;

    /**
     * Backdrop whose alpha is animated; it starts INVISIBLE and becomes visible only when the
     * fade-in begins.
     */
    private View mBgView;

    /**
     * 3秒倒计时的SVGA图尺寸。
     */
    public static final int SVGA_WIDTH_3S = 520;
    public static final int SVGA_HEIGHT_3S = 130;

    /**
     * 小班课的SVGA图尺寸。
     */
    public static final int SVGA_WIDTH_SMALL_CLASS = 933;
    public static final int SVGA_HEIGHT_SMALL_CLASS = 775;

    /**
     * Notified once when the ready-go sequence finishes, either after the fade-out or straight
     * away on a decode error.
     */
    public interface IReadyGoViewCallback {
        void end();
    }

    private IReadyGoViewCallback mCallback;

    /**
     * 脱离窗口或释放后不再回调
     */
    private boolean isDetached = false;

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
    public LiveRoomVoiceScoreReadyGoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                                         int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * 按照一定尺寸适配SVGA的尺寸。
     */
    private void fitSize(int svgaWidthInitial, int svgaHeightInitial) {
        // Scales the given design size by the smaller of the width and height ratios against a
        // 1280×720 page, which keeps the aspect ratio. For example, a 2340×1080 page gives ratios
        // of 1.828 and 1.5, so scale = 1.5 and the 520×130 size becomes 780×195.
        CourseActivityLayoutData courseActivityLayoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;
        int pageWidth = courseActivityLayoutData.getLandscapeScreenWidth();
        int pageHeight = courseActivityLayoutData.getLandscapeScreenHeight();
        float widthRatio = (float) pageWidth / 1280f;
        float heightRatio = (float) pageHeight / 720f;
        float scale = (widthRatio > heightRatio) ? heightRatio : widthRatio;
        if (mSVGAImageView != null) {
            ViewGroup.LayoutParams layoutParams = mSVGAImageView.getLayoutParams();
            // The int cast truncates, so any fractional pixel is dropped.
            layoutParams.width = (int) (svgaWidthInitial * scale);
            layoutParams.height = (int) (svgaHeightInitial * scale);
            mSVGAImageView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Installed in showView just before the drawable is set and started; only onFinished does any
     * work.
     */
    private void setAnimCallback() {
        if (mSVGAImageView != null) {
            mSVGAImageView.setCallback(new SVGACallback() {
                @Override
                public void onPause() {

                }

                @Override
                public void onFinished() {
                    // Go结束
                    if (isDetached) {
                        return;
                    }
                    // post defers the fade-out to the view's message queue instead of running it
                    // inside the SVGA callback.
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
    }

    private void hideReadyGoView() {
        // Fades the backdrop from opaque to transparent over 367 ms; the SVGA view itself is not
        // animated here.
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mBgView, "alpha", 1f, 0f);
        alphaAnim.setDuration(367);
        alphaAnim.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Checked again at the end of the fade because the view may have been detached
                // during the 367 ms.
                if (isDetached) {
                    return;
                }
                // end is posted, so it runs after this listener returns; if no callback is set,
                // nothing is notified.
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
        alphaAnim.setInterpolator(new LinearInterpolator());
        alphaAnim.start();
    }

    public void showView() {
        // The fade-in takes the same 367 ms as the fade-out and runs alongside the asset decode
        // started below.
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mBgView, "alpha", 0f, 1f);
        alphaAnim.setDuration(367);
        alphaAnim.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The backdrop starts INVISIBLE, and alpha alone would not show it, so it is made
                // visible as the fade begins.
                if (mBgView != null) {
                    mBgView.setVisibility(View.VISIBLE);
                }
            }
        });
        alphaAnim.setInterpolator(new LinearInterpolator());
        alphaAnim.start();
        // Decoding is asynchronous, so the fade-in may already be running or finished when
        // onComplete arrives.
        SVGAParserUtil.getDefault().decodeFromAssets("iv_open_voice_readgo.svga",
                new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                        // If the view was detached or released during decoding, the result is
                        // dropped and nothing plays.
                        if (isDetached) {
                            return;
                        }

                        SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                        SVGADrawable svgaDrawable = new SVGADrawable(svgaVideoEntity, dynamicEntity);
                        setAnimCallback();
                        mSVGAImageView.setImageDrawable(svgaDrawable);
                        mSVGAImageView.startAnimation();
                    }

                    @Override
                    public void onError() {
                        // On a decode failure, end is called directly, without a post and without
                        // fading the backdrop out.
                        if (isDetached) {
                            return;
                        }
                        if (mCallback != null) {
                            mCallback.end();
                        }
                    }
                });
    }

    /**
     * The callback is read only when the sequence ends, so it can be set or replaced any time
     * before then; null turns notification off.
     */
    public void setCallback(IReadyGoViewCallback callback) {
        mCallback = callback;
    }

    private void init(Context context) {
        mBgView = new View(context);
        // #7F000000 is black at about half opacity, drawn behind the animation.
        mBgView.setBackgroundColor(Color.parseColor("#7F000000"));
        mBgView.setVisibility(INVISIBLE);
        LayoutParams layoutParams1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mBgView, layoutParams1);

        mSVGAImageView = new SVGAImageView(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        // A single loop means onFinished fires once, which starts the fade-out.
        mSVGAImageView.setLoops(1);
        addView(mSVGAImageView, layoutParams);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Blocks every pending callback path; nothing in this class resets it, so a reattached
        // view stays silent.
        isDetached = true;
        super.onDetachedFromWindow();
    }

    public void release() {
        isDetached = true;
        // A drawable exists only after decoding has completed, so before that there is nothing to
        // stop. isDetached is already set, so a late decode result is dropped.
        if (mSVGAImageView != null && mSVGAImageView.getDrawable() != null) {
            mSVGAImageView.stopAnimation();
        }
    }

}

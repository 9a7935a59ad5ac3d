// Stand-in for SVGAPlayer's SVGAImageView, written for this app. It plays an SVGADrawable's frames with a
// ValueAnimator at the movie's frame rate (the drawable shows a solid placeholder, not the artwork) and
// reports onStep, onRepeat, onPause and onFinished to its SVGACallback as the real player does, honouring
// loops, frame ranges, fill mode and clearsAfterStop; a movie stopped while it plays reports onFinished too. A tap inside a click area goes to the click listener.
package com.opensource.svgaplayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.opensource.svgaplayer.utils.SVGARange;

import java.util.Map;

public class SVGAImageView extends ImageView {
    public enum FillMode { Backward, Forward }

    private int loops;
    private boolean clearsAfterStop = true;
    private FillMode fillMode = FillMode.Forward;
    private SVGACallback callback;
    private SVGAClickAreaListener clickListener;
    private ValueAnimator animator;
    private boolean animating;
    private int startFrame;
    private int endFrame;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isAnimating() {
        return animating;
    }

    public int getLoops() {
        return loops;
    }

    /** How many times to play; 0 or less plays on until stopped. */
    public void setLoops(int loops) {
        this.loops = loops;
    }

    public boolean getClearsAfterStop() {
        return clearsAfterStop;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public FillMode getFillMode() {
        return fillMode;
    }

    public void setFillMode(FillMode fillMode) {
        this.fillMode = fillMode;
    }

    public SVGACallback getCallback() {
        return callback;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void setOnAnimKeyClickListener(SVGAClickAreaListener listener) {
        this.clickListener = listener;
    }

    /** The dynamic entity of the SVGADrawable shown, or null. */
    public SVGADynamicEntity getDynamicEntity() {
        SVGADrawable d = svgaDrawable();
        return d == null ? null : d.getDynamicItem();
    }

    /** The movie of the SVGADrawable shown, or null. */
    public SVGAVideoEntity getVideoEntity() {
        SVGADrawable d = svgaDrawable();
        return d == null ? null : d.getVideoItem();
    }

    /** The drawable shown; with setImageDrawable it gives Kotlin callers the imageDrawable property. */
    public Drawable getImageDrawable() {
        return getDrawable();
    }

    private SVGADrawable svgaDrawable() {
        Drawable d = getDrawable();
        return d instanceof SVGADrawable ? (SVGADrawable) d : null;
    }

    public void startAnimation() {
        startAnimation(null, false);
    }

    public void startAnimation(SVGARange range) {
        startAnimation(range, false);
    }

    public void startAnimation(SVGARange range, boolean reverse) {
        stop(false, false);
        SVGADrawable drawable = svgaDrawable();
        if (drawable == null) return;
        drawable.setCleared(false);
        drawable.setScaleType(getScaleType());
        SVGAVideoEntity video = drawable.getVideoItem();
        startFrame = Math.max(0, range == null ? 0 : range.getLocation());
        long last = range == null ? Integer.MAX_VALUE : (long) range.getLocation() + range.getLength() - 1;
        endFrame = (int) Math.min(video.getFrames() - 1, last);
        if (endFrame < startFrame) endFrame = startFrame;
        ValueAnimator a = ValueAnimator.ofInt(startFrame, endFrame);
        a.setInterpolator(new LinearInterpolator());
        a.setDuration((long) ((endFrame - startFrame + 1) * (1000 / Math.max(1, video.fps)) / (video.getSpeed() > 0 ? video.getSpeed() : 1f)));
        a.setRepeatCount(loops <= 0 ? ValueAnimator.INFINITE : loops - 1);
        a.addUpdateListener(animation -> {
            SVGADrawable d = svgaDrawable();
            if (d == null) return;
            int frame = (Integer) animation.getAnimatedValue();
            d.setCurrentFrame(frame);
            if (callback != null) callback.onStep(frame, (frame + 1) / (double) Math.max(1, d.getVideoItem().getFrames()));
        });
        a.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (callback != null) callback.onRepeat();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
                animating = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) return;
                animating = false;
                animator = null; // played out: onFinished comes once, from here
                stopAnimation();
                SVGADrawable d = svgaDrawable();
                if (d != null) d.setCurrentFrame(fillMode == FillMode.Backward ? startFrame : endFrame);
                if (callback != null) callback.onFinished();
            }
        });
        animator = a;
        if (reverse) a.reverse(); else a.start();
    }

    public void pauseAnimation() {
        stop(false, false);
        if (callback != null) callback.onPause();
    }

    public void stopAnimation() {
        stopAnimation(clearsAfterStop);
    }

    public void stopAnimation(boolean clear) {
        stop(clear, true);
    }

    /** Stops the movie; a movie stopped while it plays (not paused) reports onFinished, as the player's end does. */
    private void stop(boolean clear, boolean finish) {
        ValueAnimator a = animator;
        animator = null;
        if (a != null) {
            a.cancel();
            a.removeAllListeners();
            a.removeAllUpdateListeners();
        }
        animating = false;
        SVGADrawable drawable = svgaDrawable();
        if (drawable != null) drawable.setCleared(clear);
        if (finish && a != null && callback != null) callback.onFinished();
    }

    /** Stops, clears the drawable and lets the view drop it. */
    public void clear() {
        stopAnimation(true);
        setImageDrawable(null);
    }

    /** Shows the given frame; with andPlay, plays on from there. */
    public void stepToFrame(int frame, boolean andPlay) {
        pauseAnimation();
        SVGADrawable drawable = svgaDrawable();
        if (drawable == null) return;
        drawable.setScaleType(getScaleType());
        drawable.setCurrentFrame(frame);
        drawable.setCleared(false);
        if (andPlay) {
            startAnimation();
            ValueAnimator a = animator;
            int frames = Math.max(1, drawable.getVideoItem().getFrames());
            if (a != null) a.setCurrentPlayTime((long) (Math.max(0f, Math.min(1f, frame / (float) frames)) * a.getDuration()));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        SVGADrawable drawable = svgaDrawable();
        if (event.getAction() == MotionEvent.ACTION_DOWN && drawable != null && clickListener != null) {
            for (Map.Entry<String, int[]> e : drawable.getDynamicItem().getMClickMap().entrySet()) {
                int[] r = e.getValue();
                if (event.getX() >= r[0] && event.getX() <= r[2] && event.getY() >= r[1] && event.getY() <= r[3]) {
                    clickListener.onClick(e.getKey());
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation(false);
    }
}

/*
 * Runs property animations on a single View through one reusable AnimatorSet. Subclasses add their
 * animators to that set in applyAnimation. The base class first resets the view's transform, then
 * applies the configured duration, interpolator and start delay, attaches an optional listener and
 * starts the set. Each setter returns this, so configuration can be chained before start.
 */
package com.sybenor.sybenor.common.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.animation.Interpolator;

public abstract class BaseViewAnimator {
    /**
     * Length in milliseconds, applied to the whole set on each run; it is protected so subclasses
     * can read it while building their child animators.
     */
    protected long duration = 500;
    /**
     * Created once per instance and reused for every start, which is why the listener added by an
     * earlier run has to be removed before another is added.
     */
    protected AnimatorSet animatorSet;
    /**
     * Zero by default; only positive values are passed to the set as a start delay.
     */
    private long delay;
    private Interpolator interpolator;
    private AnimationListener listener;
    /**
     * Holds the adapter most recently added to animatorSet, so the next animate call can remove it
     * instead of stacking another copy.
     */
    private Animator.AnimatorListener attachedListener;

    public interface AnimationListener {
        void onAnimationCancel(Animator animation);

        void onAnimationEnd(Animator animation);

        void onAnimationRepeat(Animator animation);

        void onAnimationStart(Animator animation);
    }

    public BaseViewAnimator() {
        animatorSet = new AnimatorSet();
    }

    public BaseViewAnimator setDelay(long delay) {
        this.delay = delay;
        return this;
    }

    public BaseViewAnimator setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public BaseViewAnimator setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public BaseViewAnimator setListener(AnimationListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Public entry point that only delegates to the protected animate step.
     */
    public void start(View target) {
        animate(target);
    }

    /**
     * The order matters: the view is reset first so applyAnimation starts from the neutral
     * transform, and timing is applied after the subclass has added its animators.
     */
    protected void animate(final View target) {
        reset(target);
        applyAnimation(target);
        animatorSet.setDuration(duration);
        if (interpolator != null) {
            animatorSet.setInterpolator(interpolator);
        }
        if (delay > 0) {
            animatorSet.setStartDelay(delay);
        }

        // Without this removal, each restart would add one more listener to the same set, and
        // every callback would fire once for each earlier start.
        if (attachedListener != null) {
            animatorSet.removeListener(attachedListener);
            attachedListener = null;
        }
        if (listener != null) {
            // Adapts the simple AnimationListener to the framework listener and forwards each
            // callback unchanged.
            attachedListener = new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    listener.onAnimationStart(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    listener.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    listener.onAnimationCancel(animation);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    listener.onAnimationRepeat(animation);
                }
            };
            animatorSet.addListener(attachedListener);
        }
        animatorSet.start();
    }

    /**
     * Sets alpha and scale to 1 and translation and rotation on all axes to 0, undoing what a
     * previous run left on the view; it is static so it can be called without an animator.
     */
    public static void reset(View target){
        target.setAlpha(1.0F);
        target.setScaleX(1.0F);
        target.setScaleY(1.0F);
        target.setTranslationX(0.0F);
        target.setTranslationY(0.0F);
        target.setRotation(0.0F);
        target.setRotationY(0.0F);
        target.setRotationX(0.0F);
    }

    /**
     * Subclasses add their animators to animatorSet here; it is called on every start, right after
     * reset.
     */
    public abstract void applyAnimation(View view);
}

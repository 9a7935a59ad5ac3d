/*
 * Written for the build (no source survived): an Animator.AnimatorListener whose callbacks do nothing,
 * so that the live room's animations override only the ones they need.
 */
package com.sybelio.library.liveroom.os.common;

import android.animation.Animator;

public class SimpleAnimatorListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}

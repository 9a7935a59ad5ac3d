/*
 * Bridges the result animation to the gesture view's feedback. When the animation starts it plays
 * sound 0. When it ends, it calls correctOrError with the ok image if gr_result is 1 or 3, and
 * with the not-ok image for any other value.
 */
package com.sybelio.library.liveroom.os.small.feature.gesturespot.view

import android.animation.Animator

class SpotResultAnimatorListener(val gestureSpotView: GestureSpotView) : Animator.AnimatorListener {


    override fun onAnimationRepeat(animation: Animator?) {
    }

    override fun onAnimationEnd(animation: Animator?) {
        if (gestureSpotView.gr_result == 1 || gestureSpotView.gr_result == 3) {
            gestureSpotView.correctOrError(gestureSpotView.liveroom_gesture_spot_ok_iv!!)
        } else {
            gestureSpotView.correctOrError(gestureSpotView.liveroom_gesture_spot_no_ok_iv!!)
        }
    }

    override fun onAnimationCancel(animation: Animator?) {
    }

    override fun onAnimationStart(animation: Animator?) {
        gestureSpotView.soundPlay(0)
    }
}

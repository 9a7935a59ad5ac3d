/*
 * Implements every Animator.AnimatorListener callback as an empty body, so an open subclass
 * overrides only the callbacks it needs.
 */
package app.study.api

import android.animation.Animator

open class EmptyAnimatorListener : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {

    }

    override fun onAnimationEnd(animation: Animator) {

    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationStart(animation: Animator) {

    }
}

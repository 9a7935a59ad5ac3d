/*
 * A ProgressBar that spins as a whole view around its centre, using a linear RotateAnimation that
 * repeats forever, one turn per second by default. Making the bar visible starts the spin, and
 * GONE or INVISIBLE clears it. startLoading and stopLoading do the same on demand.
 */
package com.sybelio.library.takevideo.view

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ProgressBar

/**
 * 带旋转动画的加载进度条
 */
class TakeVideoProgressBar(context: Context, attributeSet: AttributeSet) : ProgressBar(context, attributeSet) {

    // 加载动画
    private var mProgressRotateAnimation: Animation? = RotateAnimation(
            0.0f, 360.0f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f)

    /**
     * The linear interpolator keeps the speed even. INFINITE with RESTART loops from 0° on each
     * turn.
     */
    init {
        mProgressRotateAnimation?.apply {
            interpolator = LinearInterpolator()
            duration = 1000L
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.RESTART
        }
    }

    override fun setIndeterminateDrawable(drawable: Drawable) {
        super.setIndeterminateDrawable(drawable)
        // Being the background, the drawable turns with the view animation.
        background = drawable
    }

    fun setLoadingDuration(duration: Int) {
        // Values of zero or less are ignored, and the current duration (1000 ms unless changed)
        // stays.
        if (duration > 0) {
            mProgressRotateAnimation?.duration = duration.toLong()
        }
    }

    override fun setVisibility(v: Int) {
        // It only acts on a real change, so setting VISIBLE again does not restart the spin from
        // 0°.
        if (visibility != v) {
            super.setVisibility(v)
            if (v == View.GONE || v == View.INVISIBLE) {
                clearAnimation()
            } else {
                startAnimation(mProgressRotateAnimation)
            }
        }
    }

    fun startLoading() {
        startAnimation(mProgressRotateAnimation)
    }

    fun stopLoading() {
        clearAnimation()
    }
}

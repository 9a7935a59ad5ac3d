/*
 * An animator listener that makes the MVP award FrameLayout visible as soon as the animation
 * starts. onAnimationEnd does nothing, so the frame stays visible after the animation.
 */
package com.sybelio.library.liveroom.os.small.feature.smallpreview

import android.animation.Animator
import android.view.View
import android.widget.FrameLayout

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.os.common.SimpleAnimatorListener

class MvpAwardShowListener(private val view: View) : SimpleAnimatorListener() {
    override fun onAnimationStart(animation: Animator?) {
        (view.findViewById<View>(R.id.liveroom_smallcls_preivew_mvp_award_fl) as FrameLayout).setVisibility(View.VISIBLE)
    }

    override fun onAnimationEnd(animation: Animator?) {}

}

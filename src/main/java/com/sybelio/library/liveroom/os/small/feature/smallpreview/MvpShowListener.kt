/*
 * An animator listener that makes the MVP FrameLayout visible when the animation starts. Nothing
 * happens at the end, so the frame stays shown afterwards.
 */
package com.sybelio.library.liveroom.os.small.feature.smallpreview

import android.animation.Animator
import android.view.View
import android.widget.FrameLayout

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.os.common.SimpleAnimatorListener

class MvpShowListener(private val view: View) : SimpleAnimatorListener() {
    override fun onAnimationStart(animation: Animator?) {
        (view.findViewById<View>(R.id.liveroom_smallcls_preivew_mvp_fl) as FrameLayout).setVisibility(View.VISIBLE)
    }

    override fun onAnimationEnd(animation: Animator?) {}
}

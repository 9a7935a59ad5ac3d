/*
 * Handles the end of one star's animation in the PK view. It calls the feature's play, runs a
 * scale animation on the sea-star view and removes the current view. It also raises a shared count
 * label, capped at "999+", and hides the finished star. The counts live in Ref objects, so every
 * listener built with the same refs updates the same state.
 */
package com.sybelio.library.liveroom.os.small.feature.videopk.views

import android.animation.Animator
import android.view.View
import android.widget.TextView

import com.sybelio.library.liveroom.common.utils.system.SystemUtil
import com.sybelio.library.liveroom.os.small.feature.smallpreview.SmallLocalVideoView
import com.sybelio.library.liveroom.os.small.feature.videopk.VideoPKFeature
import com.sybelio.library.liveroom.os.small.feature.videopk.util.PkAnimation

import kotlin.jvm.internal.Ref

class SeaStarAnimationListener(
    private val owner: MatchVideoAndPKView,
    private val seaStarView: SmallLocalVideoView?,
    private val oldCount: Ref.IntRef,
    private val tvCount: TextView?,
    private val starViews: ArrayList<View>,
    private val index: Int,
    private val account: Int,
    private val oldStr: Ref.ObjectRef<String>
) : PkAnimation.AnimationListener {
    override fun onAnimationEnd(animation: Animator?) {
        // Returns at once if the activity is no longer valid, so no view or feature is touched.
        if (SystemUtil.isActivityInviladate(owner.getActivity())) {
            return
        }
        val videoPkFeature: VideoPKFeature? = owner.feature as? VideoPKFeature

        // play is called only for star indexes below 8.
        if (videoPkFeature != null && index < 8) {
            videoPkFeature.play(3, 0)
        }
        val list = seaStarView?.starScaleAnimation()
        if (list != null) {
            owner.objectAnimatorList.addAll(list)
        }

        // If scale animators exist, the follow-up waits for the last one to end and removes the
        // view with 1000. Otherwise the view is removed at once with 3000.
        if ((list?.size ?: 0) > 0) {
            list?.get((list?.size ?: 0) - 1)?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                    owner.removeCurrentView(1000)

                    // Only when account is above 8 is the label reset to oldStr plus account. A
                    // stored "999+" becomes "999" so that toInt works. For example, "999+" with 10
                    // gives 1009 and shows "999+", while "120" with 10 shows 130.
                    if (account > 8) {
                        if (oldStr.element == "999+") {
                            oldStr.element = "999"
                        }

                        var currentCount = oldStr.element.toInt() + account
                        if (currentCount > 999) {
                            tvCount?.setText("999+")
                        } else {
                            tvCount?.setText("" + currentCount)
                        }

                    }
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                }
            })
        } else {
            owner.removeCurrentView(3000)
        }


        // Runs at once, before any scale animation ends. The count goes up by one per star until
        // it reaches 999, and from then on the label stays "999+".
        if (oldCount.element >= 999) {
            tvCount?.setText("999+")
        } else {
            oldCount.element += 1
            tvCount?.setText("" + oldCount.element)
        }
        // index must be a valid position in starViews.
        starViews[index].visibility = View.GONE

    }

    override fun onAnimationRepeat(animation: Animator?) {
    }

    override fun onAnimationStart(animation: Animator?) {
    }

    override fun onAnimationCancel(animation: Animator?) {
    }
}

/*
 * Runs when one flying star's animation ends, and keeps a star counter in step with it. Each
 * listener handles one star by its index. The counter, the total length and the starting text are
 * held in Ref boxes, so every listener created for the same batch reads and updates the same
 * values. Each end starts a scale animation on starView, adds one to the shared count, and hides
 * this star.
 */
package com.sybelio.library.liveroom.os.small.feature.gesturespot.view

import android.animation.Animator
import android.view.View
import android.widget.TextView

import com.sybelio.library.liveroom.common.utils.system.SystemUtil
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.small.feature.videopk.util.PkAnimation

import kotlin.jvm.internal.Ref

class MoveStar11AnimationListener(val gestureSpotView: GestureSpotView,
                                  val index: Int,
                                  val length: Ref.IntRef,
                                  val oldCount: Ref.IntRef,
                                  val tvCount: TextView?,
                                  val starViews: ArrayList<View>,
                                  val oldStr: Ref.ObjectRef<String>) : PkAnimation.AnimationListener {


    override fun onAnimationRepeat(animation: Animator?) {
    }

    override fun onAnimationEnd(animation: Animator?) {
        // Stop before touching any views once the activity is no longer valid; the star then stays
        // visible and the count is not changed.
        if (SystemUtil.isActivityInviladate(gestureSpotView.activity)){
            return
        }
        /**放大缩小动画*/
        var list = gestureSpotView.getStarView()?.starScaleAnimation()
        if (list != null) {
            gestureSpotView.objectAnimatorList.addAll(list)
        }

        // The last star of the batch, also the only one of a one-star batch, hides the success
        // layout and sends message 10015.
        if (index == length.element - 1) {
            gestureSpotView.liveroom_gesture_spot_sucess_rl?.visibility = View.GONE
            CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.SHOW_GESTURE_NO_REAL_STOP)
        }
        // Only the first eight stars play a sound.
        if (index < 8) {
            gestureSpotView.soundPlay(1)
        }
        val v = oldCount.element

        // The count stops at 999 and shows "999+" from then on. For example, a count of 998
        // becomes 999 and shows "999", and the next star shows "999+".
        if (v >= 999) {
            tvCount?.text = "999+"
        } else {
            oldCount.element = v + 1
            tvCount?.text = oldCount.element.toString()
        }

        // With more than eight stars, the per-star text is replaced by the starting value plus the
        // size of movestarList. "999+" is read as 999 first. For example, "995" plus 10 gives
        // 1005, which shows as "999+".
        if (starViews.size > 8) {
            if (oldStr.element == "999+") {
                oldStr.element = "999"
            }
            val new = oldStr.element.toString().toInt() + gestureSpotView.movestarList.size
            if (new > 999) {
                tvCount?.text = "999+"
            } else {
                tvCount?.text = new.toString()
            }
        }
        starViews.get(index).visibility = View.GONE
    }

    override fun onAnimationCancel(animation: Animator?) {
    }

    override fun onAnimationStart(animation: Animator?) {
    }


}

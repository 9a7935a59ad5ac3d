/*
 * Plays a burst of star images that fly from a given point toward the star icon of the small
 * preview player. startStarFlyAnim works out the target once, then launches all stars together,
 * each with a longer duration than the one before. Each star is an ImageView animated by flyStar
 * and hidden when its flight ends. Only the final star fires the completion callback, which the
 * caller uses to remove this view.
 */
package com.sybelio.library.liveroom.os.small.feature.newreward

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.common.utils.system.SystemUtil
import com.sybelio.library.liveroom.manager.feature.CourseFeatureManager
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.small.feature.smallpreview.SmallLocalVideoView
import com.sybelio.library.liveroom.os.small.feature.smallpreview.SmallPreviewFeature
import com.sybelio.library.liveroom.os.small.feature.smallpreview.notify.StarFlyAnimData

class RewardStarFlyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseObserverView(context, attrs, defStyleAttr) {
    private val STAR_FLY_COUNT = 5

    /**
     * Moves one star from from to to as translation values, shrinking it to 60% scale over
     * duration ms.
     */
    private fun flyStar(
        flyIndex: Int,
        from: IntArray,
        to: IntArray,
        duration: Long,
        animEnd: () -> Unit
    ) {
        //回放不显示
        if (LiveCourseGlobalConfig.isPlayback) {
            // In playback no star is drawn, and the callback runs at once, only for the last star.
            if (flyIndex == STAR_FLY_COUNT) {
                animEnd()
            }
            return
        }

        val view = ImageView(context)
        view.setImageResource(R.drawable.live_os_common_ic_reward_pop_star)
        addView(view)
        val anim1 = ObjectAnimator.ofFloat(view, "translationX", from[0].toFloat(), to[0].toFloat())
        val anim2 = ObjectAnimator.ofFloat(view, "translationY", from[1].toFloat(), to[1].toFloat())
        val anim3 = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.6f)
        val anim4 = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.6f)
        val a = AnimatorSet()
        a.playTogether(anim1, anim2, anim3, anim4)
        a.duration = duration
        a.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator?) {
                // The last star has the longest duration, so it lands after the others. The
                // durations are 300, 400, 500, 600 and 700 ms, and only the 700 ms star calls
                // animEnd.
                if (flyIndex == STAR_FLY_COUNT) {
                    animEnd()
                }
                // The finished star is hidden, not removed. The caller clears all children
                // afterwards.
                view.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationStart(animation: Animator?) {}
            override fun onAnimationRepeat(animation: Animator?) {}
        })
        a.start()
    }

    /**
     * Returns null when the activity is no longer valid or the small preview feature is not
     * loaded. The target then stays at the window origin.
     */
    private fun getStarView(): SmallLocalVideoView? {
        if (SystemUtil.isActivityInviladate(activity)) {
            return null
        }

        val feature: SmallPreviewFeature? =
            CourseFeatureManager.with(this.context).loadFeature(FeatureEnum.SMALL_PREVIEW.name) as? SmallPreviewFeature
        return feature?.smallPreviewView?.iv_local_video
    }
    //FeatureEnum.SMALL_PREVIEW -> 小播放器模块

    private fun getToLocation(): IntArray {
        // The target is the star icon's window position, shifted up and left by half its size. For
        // example, an icon at (100, 200) sized 40×40 gives (80, 180). With no icon it stays (0,
        // 0).
        val to = intArrayOf(0, 0)
        val view = getStarView()?.starImageId
        view?.getLocationInWindow(to)
        var starOffsetX = 0
        var starOffsetY = 0
        if (view != null) {
            starOffsetX = view.width / 2
            starOffsetY = view.height / 2
            LiveLog.d("cheng", "starOffsetX = $starOffsetX starOffsetY= $starOffsetY")
        }
        to[0] = to[0] - starOffsetX
        to[1] = to[1] - starOffsetY
        return to
    }

    override fun updateViewLayout() {


    }

    override fun releaseView() {

    }

    fun startStarFlyAnim(data: StarFlyAnimData?, animEnd: () -> Unit) {
        // A null payload starts nothing and never calls animEnd.
        if (data == null) {
            return
        }
        LiveLog.d("cheng", "startStarFlyAnim data: $data")
        val from = intArrayOf(data.positionX, data.positionY)
        val to = getToLocation()

        // Indices run from 1 to STAR_FLY_COUNT inclusive, matching the last-star check in flyStar.
        // Durations start at 300 ms and grow by 100 ms per star.
        var flyIndex = 1
        var duration = 300L

        while (flyIndex <= STAR_FLY_COUNT) {
            flyStar(flyIndex, from, to, duration, animEnd)
            flyIndex++
            duration += 100L
        }
    }
}

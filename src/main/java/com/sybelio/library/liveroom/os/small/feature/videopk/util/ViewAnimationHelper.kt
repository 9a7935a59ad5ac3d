/*
 * Provides animation helpers for a video PK avatar: a standalone alpha fade, placing an avatar at
 * a stored rectangle, and a chained fly, enlarge, fade and shadow-collapse sequence. The rectangle
 * comes from the map returned by the given SVGADynamicEntity object's k(), looked up by svgaKey as four ints:
 * left, top, right, bottom. showFlatView sizes and places the avatar at that rectangle.
 * videoPkAvatarAnimationSet then moves the avatar from the rectangle's centre to the target view's
 * centre. The shared SCALE_ROTE value is rewritten on each videoPkAvatarAnimationSet call before
 * its scale animators read it.
 */
package com.sybelio.library.liveroom.os.small.feature.videopk.util

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.opensource.svgaplayer.SVGADynamicEntity
import com.sybelio.library.liveroom.common.utils.system.SystemUtil
import com.sybelio.library.liveroom.ext.locationAtWindow
import com.sybelio.library.liveroom.ext.layoutParams

/**
 * Duration in milliseconds of each axis of the avatar's translation phase; both axes run together,
 * so that phase lasts 400 ms.
 */
const val AVATAR_FLY_DURING = 400L

/**
 * Mutable top-level scale factor shared by every caller; videoPkAvatarAnimationSet sets it to 1.4
 * on a tablet or 1.7 otherwise, so after a call it holds the result of the latest device check.
 */
var SCALE_ROTE = 1.7f

class ViewAnimationHelper {
    /**
     * Listener for videoPkAvatarAnimationSet and fadeAway; fadeAway only ever invokes
     * onAnimationFinished.
     */
    interface Callback {
        fun onAnimationStart()
        fun onAnimationFinished()
    }

    companion object {
        /**
         * 渐隐动画
         */
        fun fadeAway(targetView: View?, mDuration: Long = 1000, callback: Callback? = null): ObjectAnimator? {
            // Animates alpha from 1 to 0 and returns the already started animator so the caller
            // can cancel or inspect it.
            val fadeOut = ObjectAnimator.ofFloat(targetView, "alpha", 1f, 0f)
            fadeOut.duration = mDuration
            // Without a callback no listener is attached; with one, only the end event is
            // forwarded.
            callback?.let {
                fadeOut.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        it.onAnimationFinished()
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                    }

                    override fun onAnimationStart(animation: Animator?) {
                    }
                })
            }
            fadeOut.start()
            return fadeOut
        }

        fun showFlatView(startView: View?, dynamicEntity: SVGADynamicEntity?, svgaKey: String) {
            val locationMap = dynamicEntity?.mClickMap
            // A null or empty map, or a missing key, leaves the view untouched.
            if (locationMap == null || locationMap.size == 0) {
                return
            }
            locationMap[svgaKey]?.let {
                // The entry must be an IntArray of at least four ints, read as left, top, right,
                // bottom.
                val startArr = it as IntArray
                val startLeft = startArr[0]
                val startTop = startArr[1]
                val startRight = startArr[2]
                val startBottom = startArr[3]
                // The box is square and uses the rectangle's height for both sides, e.g. [100,
                // 200, 300, 400] gives a 200 by 200 view at left margin 100, top margin 200.
                val size = startBottom - startTop
                startView?.let {
                    val avatarParams = it.layoutParams as? ViewGroup.MarginLayoutParams
                    avatarParams?.let {
                        it.height = size
                        it.width = size
                        it.leftMargin = startLeft
                        it.topMargin = startTop
                        // Restores full opacity, which a finished fade may have left at 0.
                        startView.alpha = 1f
                        // Assigning layoutParams back makes the new size and margins take effect.
                        startView.layoutParams = avatarParams
                    }
                }
            }
        }

        /**
         * 阵营放大展示动画
         * @param startView 头像源view
         * @param targetView 阵营指示view
         * @param topShadowView 顶部阴影view
         * @param bottomShadowView 底部阴影view
         */
        fun videoPkAvatarAnimationSet(
                startView: View?, targetView: View?, topShadowView: View?,
                bottomShadowView: View?, callback: Callback? = null,
                dynamicEntity: SVGADynamicEntity?, svgaKey: String
        ) {
            // Missing views or data end early but still report completion, so a caller waiting on
            // the callback is not left hanging.
            if (startView == null || dynamicEntity == null || targetView == null) {
                callback?.onAnimationFinished()
                return
            }
            val locationMap = dynamicEntity.mClickMap
            if (locationMap.size == 0 || locationMap[svgaKey] == null) {
                callback?.onAnimationFinished()
                return
            }
            val startArr = locationMap[svgaKey]!! as IntArray
            val startLeft = startArr[0]
            val startTop = startArr[1]
            val startRight = startArr[2]
            val startBottom = startArr[3]
            // Start centre of the stored rectangle, e.g. [100, 200, 300, 400] gives (200, 300).
            val startX = (startLeft + startRight).div(2)
            val startY = (startTop + startBottom).div(2)
            val targetLocation = targetView.locationAtWindow!!
            val targetLeft = targetLocation[0]
            val targetTop = targetLocation[1]
            // Target centre in window coordinates, e.g. a 200 by 100 view at (500, 600) gives
            // (600, 650), so the avatar translates by 400 on X and 350 on Y from the earlier
            // example.
            val centerX = targetLeft + (targetView.width * 0.5).toInt()
            val centerY = targetTop + (targetView.height * 0.5).toInt()
            // 横坐标移动
            val translateApe = ObjectAnimator.ofFloat(startView, "translationX", 0f, (centerX - startX).toFloat())
            translateApe.duration = AVATAR_FLY_DURING
            (targetView.context as? Activity)?.let { SystemUtil.isPad(it) }
            // 纵坐标移动
            val translateApe2 = ObjectAnimator.ofFloat(startView, "translationY", 0f, (centerY - startY).toFloat())
            translateApe2.duration = AVATAR_FLY_DURING
            // The callback hangs on the vertical move only: onAnimationStart fires when the flight
            // begins and onAnimationFinished after 400 ms, before the scale, fade and shadow
            // phases run.
            callback?.let {
                translateApe2.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        it.onAnimationFinished()
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                    }

                    override fun onAnimationStart(animation: Animator?) {
                        it.onAnimationStart()
                    }
                })
            }
            // 渐隐
            val fadeOut = ObjectAnimator.ofFloat(startView, "alpha", 1f, 0f)
            fadeOut.duration = 300

            (targetView.context as? Activity)?.let {
                // 是否是平板
                val isTablet = SystemUtil.isPad(it)
                // Writes the shared factor that both scale animators below read, e.g. a tablet
                // grows the avatar to 1.4 times its size.
                SCALE_ROTE = if (isTablet) 1.4f else 1.7f
            }
            // 放大
            val scaleXApe = ObjectAnimator.ofFloat(startView, "scaleX", 1.0f, SCALE_ROTE)
            scaleXApe.duration = 200
            // 放大
            val scaleYApe = ObjectAnimator.ofFloat(startView, "scaleY", 1.0f, SCALE_ROTE)
            scaleYApe.duration = 200
            // 串联动画
            val scaleAnimatorSet = AnimatorSet()
            // Phases run one after another: 400 ms flight, 200 ms scale, 300 ms fade, 500 ms
            // shadow collapse, 1400 ms in total.
            scaleAnimatorSet.playSequentially(
                    AnimatorSet().apply {
                        playTogether(translateApe, translateApe2)
                    },
                    AnimatorSet().apply {
                        playTogether(scaleXApe, scaleYApe)
                    }, fadeOut, AnimatorSet().apply {
                // Shrinks each shadow's percent height from half its constraint space to zero; a
                // null shadow view is skipped.
                val valueAnimator = ValueAnimator.ofFloat(0.5f, 0f)
                valueAnimator.duration = 500
                valueAnimator.addUpdateListener {
                    val params = topShadowView?.layoutParams as? ConstraintLayout.LayoutParams
                    params?.matchConstraintPercentHeight = it.animatedValue as Float
                    // Requests a new layout so the changed percent height is applied on the next
                    // pass.
                    topShadowView?.requestLayout()
                }
                val bottomViewAni = ValueAnimator.ofFloat(0.5f, 0f)
                bottomViewAni.duration = 500
                bottomViewAni.addUpdateListener {
                    val params = bottomShadowView?.layoutParams as? ConstraintLayout.LayoutParams
                    params?.matchConstraintPercentHeight = it.animatedValue as Float
                    bottomShadowView?.requestLayout()
                }
                playTogether(valueAnimator, bottomViewAni)
            })
            // The set is not returned, so callers cannot cancel the sequence once it starts.
            scaleAnimatorSet.start()
        }
    }
}

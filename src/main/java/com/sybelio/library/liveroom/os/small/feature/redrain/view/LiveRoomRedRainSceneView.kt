/*
 * Sizes a wide background image to the parent's height and plays a three-stage horizontal scroll
 * across it. Every constructor calls init, which posts its work so that it runs after the parent
 * has been laid out. That work scales the fixed 3200×800 picture by parent height / 800,
 * right-aligns it and loads the drawable. playQuickScrollAnim then reads the image's negative x
 * and slides it right until its left edge meets the view's left edge. The AnimatorSet is kept so
 * that detaching from the window cancels it.
 */
package com.sybelio.library.liveroom.os.small.feature.redrain.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.view.animation.PathInterpolatorCompat

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.support.image.ImageSupport

class LiveRoomRedRainSceneView : FrameLayout {

    private val bg = ImageView(context).apply { scaleType = ImageView.ScaleType.FIT_END }
    private val picWidth = 3200
    private val picHeight = 800
    private var scale = 1.0f
    /**
     * Only a starting value: each playQuickScrollAnim call overwrites it with 70% of that run's
     * target offset.
     */
    private var quickScrollOffset = 1400f

    private var currentAnim: ObjectAnimator? = null
    private var currentAnimSet: AnimatorSet? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
    ) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        post {
            try {
                // The cast throws if the parent is not a FrameLayout; the catch below only logs
                // it, and bg is then never added.
                val f = parent as FrameLayout
                val frameWidth = f.height
                // Example: a parent 400 px tall gives scale 0.5, so the image is laid out 1600 px
                // wide and 400 px tall.
                scale = frameWidth * 1.0f / picHeight
                val params = LayoutParams((scale * picWidth).toInt(), frameWidth).apply {
                    // Right-aligning makes the overflow hang off the left side, so bg.x turns
                    // negative once the image is wider than this view.
                    gravity = Gravity.END
                }
                addView(bg, params)
                ImageSupport.setImageResource(bg, R.drawable.live_os_common_redrain_bg)
                LiveLog.d("debugSceneAnim", "init() height:$frameWidth scale:$scale")
            } catch (e: Throwable) {
                LiveLog.e(javaClass.simpleName, "error: ${e.message}")
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        currentAnim?.cancel()?.also {
            currentAnim = null
        }
        currentAnimSet?.cancel()?.also {
            currentAnimSet = null
        }
    }

    @SuppressLint("ObjectAnimatorBinding")
    fun playQuickScrollAnim() {
        LiveLog.d("debugSceneAnim", "playQuickScrollAnim")

        // Needs init's posted layout to have run first; otherwise bg.left is 0 and nothing moves.
        // Example: an 800 px wide view with a 1600 px image gives bg.left = -800, so the target is
        // 800 and quickScrollOffset is 560.
        val targetOffset = -bg.left.toFloat()
        quickScrollOffset = targetOffset * 0.7f

        ObjectAnimator.ofFloat(
            bg,
            "translationX",
            0f,
            quickScrollOffset / 2
        ).apply {
            // Stage one covers the first half of the 70% (0 to 280 in the example) with an ease-in
            // curve. Stage two covers the second half (280 to 560) with an ease-out curve.
            interpolator = PathInterpolatorCompat.create(0.8f, 0f)
            duration = 1100
        }.also { s1 ->
            ObjectAnimator.ofFloat(bg, "translationX",
                quickScrollOffset / 2,
                quickScrollOffset
            ).apply {
                interpolator = PathInterpolatorCompat.create(0.25f, 1f)
                duration = 1100
            }.also { s2 ->
                ObjectAnimator.ofFloat(bg, "translationX",
                    quickScrollOffset,
                    targetOffset
                ).apply {
                    // The last 30% (560 to 800) runs slowly over five seconds with the animator's
                    // default interpolator.
                    duration = 5000
                }.also { s3 ->
                    currentAnimSet?.cancel()
                    AnimatorSet().apply {
                        currentAnimSet = this
                        playSequentially(s1, s2, s3)
                        start()
                    }
                }
            }
        }
    }

}

/*
 * Plays a full-screen red-rain countdown overlay and reports, through a callback, how many
 * milliseconds are left of a fixed 3000 ms budget when it ends. showCountdown stamps the start
 * time, adds a dim backdrop, a title image and an SVGA view, asks SvgaBuilder to load the
 * countdown animation, and fades in this view, the parent red-rain view and the light view. A
 * successful load plays the animation once; its end fades this view out and then fires the
 * callback. A failed load fires the callback at once and shows the light view. release, also run
 * on detach, cuts the callback and stops every animation.
 */
package com.sybelio.library.liveroom.os.small.feature.redrain.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.opensource.svgaplayer.SVGAImageView
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.small.feature.redrain.LiveRoomRedRainView
import com.sybelio.library.liveroom.support.svga.SvgaBuilder

class LiveRoomRedRainCountdownView : FrameLayout {

    private val tag = LiveRoomRedRainCountdownView::class.java.simpleName
    private val bgColor = Color.parseColor("#A0000000")
    private val svgaName = "liveroom_red_rain_countdown_reduce.svga"
    /**
     * Receives the milliseconds left of the 3000 ms budget; release nulls it, so end events that
     * arrive later invoke nothing.
     */
    private var callback: ((Long) -> Unit)? = null
    private var svgaView: SVGAImageView? = null
    private var mRedRainId: String? = null
    private var lightView: View? = null
    /**
     * Held only until the show animation ends and starts its light cycle; lightView is faded in
     * alongside it and is shown directly when loading fails.
     */
    private var parentView: LiveRoomRedRainView? = null

    constructor(context: Context, parentView: LiveRoomRedRainView?, lightView: View?, callback: (Long) -> Unit) : super(context) {
        this.lightView = lightView
        this.parentView = parentView
        this.callback = callback
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var set: AnimatorSet? = null
    private var animator: ObjectAnimator? = null

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        release()
    }

    fun release() {
        // Nulling the callback first matters, because cancelling the dismiss animator below still
        // delivers onAnimationEnd, whose callback() then finds nothing to call.
        callback = null
        svgaView?.stopAnimation(true)
        svgaView = null
        set?.cancel()
        set = null
        animator?.cancel()
        animator = null
        lightView = null
    }

    private var timeStamp: Long = 0

    /**
     * 调用回调，将倒计时信息交给外部
     */
    private fun callback() {
        // Elapsed time since showCountdown, clamped to 0 if the clock went backwards; for example,
        // a call 1200 ms after the start passes 3000 - 1200 = 1800.
        var dt = System.currentTimeMillis() - timeStamp
        if (dt < 0) {
            dt = 0
        }
        callback?.invoke(3000 - dt)
    }

    private fun loadSvgaFail() {
        callback()
        // The countdown never plays on failure, so the light view is revealed immediately instead
        // of waiting for the show animation.
        lightView?.visibility = View.VISIBLE
    }

    private fun startDismissAnim() {
        // Fades this view out over 200 ms; control returns to the caller only in onAnimationEnd,
        // which also runs after a cancel.
        animator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f)
        animator?.duration = 200
        animator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                callback()
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationStart(animation: Animator?) {
            }

        })
        animator?.start()
    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun startShowAnim() {
        val back = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f)
        // Animating the parent and light views here means they appear together with the countdown;
        // the light view stops at 0.9 alpha, not full opacity.
        val root = ObjectAnimator.ofFloat(parentView, "alpha", 0f, 1f)
        val light = ObjectAnimator.ofFloat(lightView, "alpha", 0f, 0.9f)
        set = AnimatorSet()
        set?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                //延迟开启光圈动画
                parentView?.playAnimLightCycle()
                // Dropping the reference means the light cycle starts at most once from this view.
                parentView = null
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
                // Every view's alpha is zeroed before it is made visible, so nothing is drawn at
                // full opacity before the first animation frame.
                setAlpha(0f)
                lightView?.alpha = 0f
                parentView?.alpha = 0f
                visibility = View.VISIBLE
                lightView?.visibility = View.VISIBLE
            }

        })
        set?.duration = 400
        set?.playTogether(back, root, light)
        set?.start()
    }

    /**
     * 设置红包id，这个用于统计
     */
    fun setRedRainId(rainId: String) {
        this.mRedRainId = rainId
    }

    fun showCountdown() {
        LiveLog.d(tag, "showCountdown()")
        // Start of the 3000 ms budget used by callback(); both the success and failure paths
        // measure from here.
        timeStamp = System.currentTimeMillis()
        // 背景
        View(context).apply {
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            setBackgroundColor(bgColor)
            addView(this)
        }
        // 标题
        ImageView(context).apply {
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT).apply {
                topMargin = ScreenUtils.dp2px(context, 52f)
                gravity = Gravity.CENTER_HORIZONTAL
            }
            setImageResource(R.drawable.live_os_small_liveroom_redrain_countdown_title)
            addView(this)
        }
        // 动画3 2 1
        svgaView = SVGAImageView(context).apply {
            layoutParams = FrameLayout.LayoutParams(ScreenUtils.dp2px(context, 130f), ScreenUtils.dp2px(context, 195f)).apply {
                gravity = Gravity.CENTER
            }
            // A single loop makes onAnimationFinished fire after one pass of the countdown, which
            // triggers the dismiss.
            loops = 1
            addView(this)
        }
        SvgaBuilder.create(context, svgaName).apply {
            callback(object : SvgaBuilder.Callback {
                override fun onLoadFinished(successed: Boolean) {
                    LiveLog.d(tag, "debugSVGA complete parse SVGA $successed")
                    if (successed) {
                        svgaView?.startAnimation()
                        // Logged only on a successful parse; mRedRainId is whatever setRedRainId
                        // stored, or null if it was never called.
                        LiveRoomSdkStatisticsManager.onEventInfo(
                                "SMALL_CLASS_RED_RAIN_PAGE_START",
                                mRedRainId
                        )
                    } else {
                        loadSvgaFail()
                        onDestroy()
                    }
                }

                override fun onAnimationFinished() {
                    LiveLog.d(tag, "countdown anim onAnimationFinished()")
                    onDestroy()
                    // The dismiss fade runs only after the SVGA finished, so the callback sees
                    // roughly the full 3000 ms already used.
                    startDismissAnim()
                }
            })
            LiveLog.d(tag, "debugSVGA start parse SVGA")
            into(svgaView, false, true)
        }
        // Started right after the load request, whatever its outcome, so the overlay fades in even
        // if loading fails.
        startShowAnim()
    }
}

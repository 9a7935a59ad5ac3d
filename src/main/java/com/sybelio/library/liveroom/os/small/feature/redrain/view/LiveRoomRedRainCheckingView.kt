/*
 * Shows a "checking" overlay for the red rain feature and hands control back through a callback
 * once it has faded out. showView sets a translucent background, adds an SVGA view sized from a
 * 400x100 design box, starts loading the animation and fades the page in. It also asks the parent
 * view to speed up its background scroll. If loading succeeds, the animation plays once and its
 * end triggers the fade-out. If loading fails, a static image is shown and the fade-out is
 * scheduled so the overlay stays up for about two seconds. release, also run on detach, stops the
 * SVGA and drops the callback, so no completion call follows a detach.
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
import com.sybelio.library.liveroom.log.LiveRoomLog
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.small.feature.redrain.LiveRoomRedRainView
import com.sybelio.library.liveroom.support.svga.SvgaBuilder

/**
 * 红包雨检测中view
 */
class LiveRoomRedRainCheckingView : FrameLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private val tag = LiveRoomRedRainCheckingView::class.java.simpleName

    //页面背景色
    private val bgColor = Color.parseColor("#A0000000")

    //检测中svga
    private val svgaName = "liveroom_redrain_checking.svga"

    private var svgaView: SVGAImageView? = null

    private var parentView: LiveRoomRedRainView? = null

    private var callback: (() -> Unit)? = null

    /**
     * Only this constructor sets parentView and callback. With the other constructors both stay
     * null, so the preload, background-scroll and completion calls are skipped.
     */
    constructor(context: Context, parentView: LiveRoomRedRainView, callback: () -> Unit) : this(context) {
        this.parentView = parentView
        this.callback = callback
    }

    /**
     * 设计稿基准分辨率 1280*720
     * 返回长宽结果
     */
    private fun fitSVGASize(w: Int, h: Int): Array<Int> {
        // Scales a size given in 1280x720 design units by the smaller of the two screen ratios, so
        // the result fits both dimensions. Both layout branches use the same rule. Example: a
        // 1920x1200 screen gives 1.5 and 1.667; 1.5 is used, so 400x100 becomes 600x150.
        val session = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA
        //缩放比例
        var scale: Float
        if (LiveCourseGlobalConfig.isPadLayout) {
            scale = session.landscapeScreenWidth / 1280f
            val rate2 = session.landscapeScreenHeight / 720f
            if (scale > rate2) {
                scale = rate2
            }
        } else {
            scale = session.landscapeScreenWidth / 1280f
            val rate2 = session.landscapeScreenHeight / 720f
            if (scale > rate2) {
                scale = rate2
            }
        }
        return arrayOf((w * scale).toInt(), (h * scale).toInt())
    }

    /**
     * The delay is 2000 ms minus the time already spent loading. If loading took 500 ms, the
     * fade-out is posted 1500 ms later.
     */
    private fun loadSvgaFail(startTime: Long) {
        //至少保证显示2s
        postDelayed({
            startDismissAnim()
        }, 2000 - (System.currentTimeMillis() - startTime))
        // The fallback image is centred in place of the failed animation.
        addView(ImageView(context).apply {
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
            }
            setImageResource(R.drawable.live_os_small_liveroom_redrain_checking)
        })
    }


    @SuppressLint("ObjectAnimatorBinding")
    private fun startDismissAnim() {
        LiveRoomLog.i(tag, "startDismissAnim()")
        // The page and the SVGA view fade out together over 200 ms. Only when both have ended is
        // the callback invoked, and only if release has not cleared it.
        val dismissPageAnim = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f)
        val dismissSvgaAnim = ObjectAnimator.ofFloat(svgaView, "alpha", 1f, 0f)
        AnimatorSet().apply {
            playTogether(dismissPageAnim, dismissSvgaAnim)
            duration = 200
        }.apply {
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {}
                override fun onAnimationCancel(animation: Animator?) {}
                override fun onAnimationEnd(animation: Animator?) {
                    callback?.invoke()
                }

                override fun onAnimationStart(animation: Animator?) {}
            })
        }.start()
    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun startShowAnim() {
        val showPageAnim = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f)
        val showSvgaAnim = ObjectAnimator.ofFloat(svgaView, "alpha", 0f, 1f)
        AnimatorSet().apply {
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {}
                override fun onAnimationEnd(animation: Animator?) {}
                override fun onAnimationCancel(animation: Animator?) {}
                override fun onAnimationStart(animation: Animator?) {
                    // Visibility and alpha are reset when the fade-in starts, so the overlay
                    // appears from fully transparent even if it was hidden or faded before.
                    alpha = 0f
                    svgaView?.alpha = 0f
                    visibility = View.VISIBLE
                    svgaView?.visibility = View.VISIBLE
                }

            })
            duration = 200
        }.apply {
            playTogether(showPageAnim, showSvgaAnim)
        }.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        release()
    }

    fun release() {
        svgaView?.stopAnimation(true)
        // Clearing the callback keeps a running dismiss animation from notifying the owner after
        // release.
        callback = null
    }

    fun showView(rainId: String) {
        LiveRoomLog.d(tag, "showView()")
        setBackgroundColor(bgColor)
        // A new SVGAImageView is created on each call and added as a centred child sized by
        // fitSVGASize.
        svgaView = SVGAImageView(context)
        fitSVGASize(400, 100).apply {
            svgaView?.layoutParams = FrameLayout.LayoutParams(get(0), get(1))
        }
        svgaView?.layoutParams.run {
            if (this is FrameLayout.LayoutParams) {
                gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
            }
        }
        // With a single loop, onAnimationFinished fires after one pass, and that is what starts
        // the dismissal on the success path.
        svgaView?.loops = 1
        addView(svgaView)
        // Taken before loading starts, so the failure path can measure how long loading took
        // toward its two-second minimum.
        val startTime = System.currentTimeMillis()
        val builder = SvgaBuilder.create(context, svgaName)
        builder.callback(object : SvgaBuilder.Callback {
            override fun onLoadFinished(successed: Boolean) {
                LiveRoomLog.d(tag, "debugSVGA complete parse SVGA $successed")
                if (successed) {
                    svgaView?.startAnimation()
                    LiveRoomSdkStatisticsManager.onEventInfo("SMALL_CLASS_RED_RAIN_PAGE_HANDLE", rainId)
                } else {
                    loadSvgaFail(startTime)
                    builder.onDestroy()
                }
                //提前加载结果动画
                parentView?.preLoadResultSvga("liveroom_redrain_result.svga")
            }

            override fun onAnimationFinished() {
                LiveRoomLog.d(tag, "checking anim onAnimationFinished()")
                builder.onDestroy()
                startDismissAnim()
            }
        })
        LiveRoomLog.d(tag, "debugSVGA start parse SVGA")
        builder.into(svgaView, false, true)
        // The fade-in and the background scroll request start at once, without waiting for the
        // SVGA to finish loading.
        startShowAnim()
        parentView?.playBgQuickScrollAnim()
    }
}

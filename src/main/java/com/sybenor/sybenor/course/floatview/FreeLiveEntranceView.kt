/*
 * A live-entrance button whose layout width is animated between a collapsed 44dp and its full
 * image width. setData loads the background image. After a successful download, the full width is
 * read 100 ms later, and every animation call does nothing until then. Collapsing queues message
 * 100 on the handler, and after 1200 ms the handler calls animateEntranceWithDelay(true, true) to
 * expand again. The animating and visible flags decide whether a new request is ignored or
 * interrupts a running expansion.
 */
package com.sybenor.sybenor.course.floatview

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Message
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.sybelio.library.imageloader.LoaderOptions
import com.sybelio.utils.Utils
import com.sybenor.sybenor.R
import com.sybenor.sybenor.common.imageloader.ImageLoaderHelper
import com.sybenor.sybenor.common.titlebar.DisplayUtils
import com.sybenor.sybenor.course.alert.LivingEntranceCheckRespBody
import com.sybenor.sybenor.utils.WeakRefHandler

class FreeLiveEntranceView : FrameLayout {
    private var liveImage: ImageView? = null
    /**
     * A value of 0 means not measured yet, and it blocks all animations.
     */
    private var maxWidth = 0f
    private var animating = false
    /**
     * The width animator keeps this updated, so a collapse can start from the middle of an
     * expansion.
     */
    private var currentWidth = 0f
    private val collapsedWidth = DisplayUtils.dpToPxApp(44f).toFloat()
    private val messageHandler = MessageHandler(this)
    private var visible = true
    private var animatorSet = AnimatorSet()

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun getMaxWidth() {
        // The width is read after a 100 ms delay, once the loaded image has had time to lay out.
        // If it is still 0, animations stay disabled.
        liveImage?.postDelayed({ liveImage?.let { maxWidth = it.width.toFloat() } }, 100L)
    }

    private fun initView() {
        inflate(context, R.layout.view_main_course_free_live, this)
        liveImage = findViewById(R.id.freeLiveImage)
    }

    fun animateEntrance(show: Boolean) {
        animateEntranceWithDelay(show, false)
    }

    fun animateEntranceWithDelay(show: Boolean, showNow: Boolean) {
        if (maxWidth == 0f) {
            return
        }
        var fromWidth = maxWidth
        // Suppose an expansion is running and the view is visible; a hide request then cancels it
        // and collapses from currentWidth. Otherwise, a request is dropped while animating or when
        // the view is already in the requested state.
        if (animating && visible && !show) {
            // 展开动画进行中收起时，从当前宽度开始收起
            fromWidth = currentWidth
            animatorSet.cancel()
        } else if (animating || visible == show) {
            return
        }
        // Any pending auto-expand is dropped before a new one may be scheduled.
        messageHandler.removeCallbacksAndMessages(null)
        if (!show) {
            // Every collapse schedules an expand 1200 ms later.
            messageHandler.sendEmptyMessageDelayed(100, 1200L)
        } else if (show && !showNow) {
            messageHandler.sendEmptyMessageDelayed(100, 1200L)
        }
        // A show request without showNow only schedules the delayed expand. The handler later
        // calls back with showNow set to true.
        if (show && !showNow) {
            return
        }
        // visible is set to the target state at once, before the animation finishes.
        visible = show
        animating = true
        val widthAnimator =
            if (show) ObjectAnimator.ofFloat(this, "width", collapsedWidth, maxWidth)
            else ObjectAnimator.ofFloat(this, "width", fromWidth, collapsedWidth)
        widthAnimator.addUpdateListener { animation -> currentWidth = animation.animatedValue as Float }
        animatorSet = AnimatorSet()
        animatorSet.playTogether(widthAnimator)
        // Expanding takes 1000 ms and collapsing takes 500 ms.
        animatorSet.duration = (if (show) 1000 else 500).toLong()
        animatorSet.start()
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {

            }

            override fun onAnimationEnd(animator: Animator) {
                animating = false
            }

            override fun onAnimationCancel(animator: Animator) {
                animating = false
            }

            override fun onAnimationStart(animator: Animator) {
                animating = true
            }

        })
    }

    fun getWidthValue(): Float {
        return width.toFloat()
    }

    // 供属性动画 "width" 通过反射调用
    fun setWidth(width: Float) {
        // The width is truncated to whole pixels. The view must already have layout params, so it
        // must already have been added to a parent.
        layoutParams.width = width.toInt()
        requestLayout()
    }

    fun setData(body: LivingEntranceCheckRespBody?) {
        // With no image URL nothing loads, so maxWidth stays 0 and the entrance never animates.
        if (body == null || Utils.isStringEmpty(body.liveButtonBackGroundImage)) {
            return
        }
        ImageLoaderHelper.loadWithOptionsAndListener(body.liveButtonBackGroundImage!!, liveImage!!,
                null, 20.0f, false,
                object : LoaderOptions.ImageDownloadListener {
                    override fun downloadSuccess(data: Any?) {
                        // Only a successful download leads to measuring the full width.
                        getMaxWidth()
                    }

                    override fun downloadError(data: Any?, error: String?) {

                    }

                    override fun downloadProgress(data: Any?, percentage: Int) {

                    }

                })
    }

    private class MessageHandler(page: FreeLiveEntranceView?) : WeakRefHandler<FreeLiveEntranceView>(page) {
        override fun onMessage(msg: Message?, weakRefTarget: FreeLiveEntranceView?) {
            // Other message codes are ignored, as is the case where the view is no longer
            // available.
            if (msg == null || msg.what != 100 || weakRefTarget == null) {
                return
            }
            // showNow is true here so that the expansion actually runs instead of being
            // rescheduled.
            weakRefTarget.animateEntranceWithDelay(true, true)
        }

    }
}

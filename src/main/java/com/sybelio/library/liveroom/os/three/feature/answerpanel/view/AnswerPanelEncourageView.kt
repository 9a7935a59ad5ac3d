/*
 * Shows an encouragement animation. An SVGA animation plays, then a speech bubble holding one of
 * six fixed messages pops in above a weighted spacer. init inflates the layout, picks the message
 * once, and sizes the animation, bubble text and padding for phone or larger layouts; the bubble
 * starts INVISIBLE. show() is the only entry point: showSvga() loads the small-class or big-class
 * SVGA file into svgaView. Its load callback posts showPopAnim() 480 ms later, which scales and
 * fades the bubble in from its bottom centre.
 */
package com.sybelio.library.liveroom.os.three.feature.answerpanel.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import com.opensource.svgaplayer.SVGAImageView
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.support.svga.SvgaBuilder
import com.sybelio.library.liveroom.support.widget.CourseLinearLayout
import kotlin.random.Random

/**
 * Description : 激励view
 */
class AnswerPanelEncourageView : CourseLinearLayout {
    private val tag = AnswerPanelEncourageView::class.java.simpleName
    private var svgaView: SVGAImageView? = null
    private var popView: TextView? = null
    private var space: Space? = null
    /**
     * Messages for the bubble; getRandomDoc() picks one uniformly, index 0 to size-1.
     */
    private val docArray = arrayOf(
        "下次一定对",
        "加油加油，你最棒",
        "稳住，我们能赢",
        "同学，你可以的",
        "再接再厉，you can",
        "别灰心，继续努力"
    )
    /**
     * Wait after the SVGA load callback before the bubble appears; the scale and alpha durations
     * feed showPopAnim().
     */
    private val DELAY_SHOW_ANIM = 480L
    private val DURATION_SCALE = 250L
    private val DURATION_ALPHA = 200L

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun dp2px(dp: Int): Int {
        return ScreenUtils.dp2px(context, dp.toFloat())
    }

    private fun getRandomDoc(): String {
        return docArray[Random.nextInt(docArray.size)]
    }

    private fun init() {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.live_os_three_answer_panel_encourage_view, this, true)
        popView = findViewById(R.id.pop)
        svgaView = findViewById(R.id.svga)
        space = findViewById(R.id.space_bottom)
        // The message is chosen once here, so every later show() displays the same text.
        popView?.text = getRandomDoc()
        // A loop count of 0 makes the SVGA player repeat the animation without end.
        svgaView?.loops = 0
        val popBg: Int
        val svgaSize: Int
        val popTextSize: Float
        val popPaddingTop: Int
        val popPaddingLeftRight: Int
        val popPaddingBottom: Int
        // Phone layout gets a 150 dp animation and 12 sp text; otherwise 200 dp and 18 sp, with
        // wider side padding (12 dp against 8 dp).
        if (LiveCourseGlobalConfig.isPhoneLayout) {
            popBg = R.drawable.live_os_three_answer_panel_encourage_pop_three_screen
            svgaSize = dp2px(150)
            popTextSize = 12F
            popPaddingTop = dp2px(9)
            popPaddingLeftRight = dp2px(8)
            popPaddingBottom = dp2px(15)
        } else {
            popBg = R.drawable.live_os_three_answer_panel_encourage_pop_three_screen
            svgaSize = dp2px(200)
            popTextSize = 18F
            popPaddingTop = dp2px(8)
            popPaddingLeftRight = dp2px(12)
            popPaddingBottom = dp2px(15)
        }
        svgaView?.run {
            layoutParams.width = svgaSize
            layoutParams.height = svgaSize
        }
        popView?.run {
            setTextSize(popTextSize)
            setTextColor(Color.parseColor("#FF9123"))
        }
        // The weight only applies when the spacer sits in a LinearLayout; other layout params are
        // left unchanged.
        space?.layoutParams?.run {
            if (this is LinearLayout.LayoutParams) {
                weight = 4F
            }
        }
        popView?.setBackgroundResource(popBg)
        popView?.setPadding(popPaddingLeftRight, popPaddingTop, popPaddingLeftRight, popPaddingBottom)
        // INVISIBLE rather than GONE keeps the bubble in layout, so showPopAnim() can read its
        // measured size for the pivot.
        popView?.visibility = INVISIBLE
    }

    private fun showPopAnim() {
        LiveLog.d(tag, "showPopAnim()")
        popView?.run {
            val popContainer = this

            alpha = 0F
            // Pivot at bottom centre, so the bubble grows upward from its lower edge.
            pivotX = (measuredWidth / 2F)
            pivotY = measuredHeight.toFloat()

            val scaleUp = AnimatorSet().apply {
                playTogether(
                    ObjectAnimator.ofFloat(popContainer, "scaleX", 0F, 1.2F).also { it.duration = DURATION_SCALE },
                    ObjectAnimator.ofFloat(popContainer, "scaleY", 0F, 1.2F).also { it.duration = DURATION_SCALE }
                )
            }
            val scaleSettle = AnimatorSet().apply {
                playTogether(
                    ObjectAnimator.ofFloat(popContainer, "scaleX", 1.2F, 1.0F).also { it.duration = DURATION_SCALE },
                    ObjectAnimator.ofFloat(popContainer, "scaleY", 1.2F, 1.0F).also { it.duration = DURATION_SCALE })
            }
            val fadeIn = ObjectAnimator.ofFloat(popContainer, "alpha", 0F, 1F).apply {
                duration = DURATION_ALPHA
            }
            visibility = VISIBLE
            // Combined timeline: scaleUp (scale 0 to 1.2, 250 ms) runs with fadeIn (200 ms), then
            // scaleSettle settles from 1.2 to 1.0 over another 250 ms, so the pop ends after 500 ms.
            AnimatorSet().apply {
                playSequentially(scaleUp, scaleSettle)
                playTogether(scaleUp, fadeIn)
            }.start()
        }
    }

    private fun showSvga() {
        val svgaRes = if (LiveCourseGlobalConfig.isSmallClass) {
            "liveroom_answer_panel_encourage_anim_small_class.svga"
        } else {
            "liveroom_answer_panel_encourage_anim_big_class.svga"
        }
        SvgaBuilder.create(context, svgaRes)
            .callback(object : SvgaBuilder.Callback {
                // The bubble is scheduled whether or not loading succeeded, so it still appears
                // when the animation file fails to load.
                override fun onLoadFinished(successed: Boolean) {
                    super.onLoadFinished(successed)
                    LiveLog.d(tag, "svga onLoadFinished()")
                    postDelayed({
                        showPopAnim()
                    }, DELAY_SHOW_ANIM)
                }
            })
            .into(svgaView)
    }

    fun show() {
        LiveLog.d(tag, "show()")
        showSvga()
    }
}

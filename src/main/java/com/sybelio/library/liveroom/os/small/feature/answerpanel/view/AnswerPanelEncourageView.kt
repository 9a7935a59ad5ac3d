/*
 * Plays an SVGA animation and then pops up a speech bubble holding a randomly chosen encouraging
 * phrase. The constructors run init(), which inflates the layout, stores the bubble, animation and
 * spacer child views, and sizes them for phone or larger layouts. The bubble stays hidden until
 * show() is called. show() starts loading the animation, and the load callback schedules
 * showPopAnim() after a fixed delay. showPopAnim() then makes the bubble visible and scales and
 * fades it in.
 */
package com.sybelio.library.liveroom.os.small.feature.answerpanel.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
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
 * 小班课答题鼓励页
 */
class AnswerPanelEncourageView : CourseLinearLayout {

    /**
     * Log tag used by every LiveLog call in this view.
     */
    private val tag = AnswerPanelEncourageView::class.java.simpleName

    private var svgaView: SVGAImageView? = null

    private var popView: TextView? = null

    private var space: Space? = null

    /**
     * One phrase is picked in init(), so an instance shows the same text every time show() is
     * called.
     */
    private val docArray = arrayOf(
        "下次一定对",
        "加油加油，你最棒",
        "稳住，我们能赢",
        "同学，你可以的",
        "再接再厉，you can",
        "别灰心，继续努力")

    private fun dp2px(dp: Int): Int {
        return ScreenUtils.dp2px(context, dp.toFloat())
    }

    /**
     * Random.nextInt(size) yields 0 until size, so with 6 entries the index is 0..5 and always in
     * range.
     */
    private fun getRandomDoc(): String {
        return docArray[Random.nextInt(docArray.size)]
    }

    /**
     * Inflating with attachToRoot true adds the layout's children directly under this
     * LinearLayout, which is why the findViewById lookups below succeed.
     */
    private fun init() {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.live_os_small_answer_panel_encourage_view, this, true)

        popView = findViewById(R.id.pop)
        svgaView = findViewById(R.id.svga)
        space = findViewById(R.id.space_bottom)

        popView?.text = getRandomDoc()
        svgaView?.loops = 0

        var popResId = R.drawable.live_os_small_answer_panel_encourage_pop
        // Phone layouts get 12sp text and a 150dp square animation; other layouts get 18sp text
        // and 200dp. setTextSize(float) takes sp units.
        val smallSize = if (LiveCourseGlobalConfig.isPhoneLayout) {
            popView?.setTextSize(12f)
            dp2px(150)
        } else {
            popView?.setTextSize(18f)
            dp2px(200)
        }

        // The layout params come from inflation and are edited in place before the first layout
        // pass, so the first measure uses these sizes.
        svgaView?.layoutParams?.width = smallSize
        svgaView?.layoutParams?.height = smallSize

        popView?.setTextColor(Color.parseColor("#B26B36"))
        val spaceLp = space?.layoutParams
        // The weight is set only when the spacer's params are LinearLayout params; otherwise they
        // are left as inflated.
        if (spaceLp is LinearLayout.LayoutParams) {
            spaceLp.weight = 3f
        }


        // Phone padding is 8/9/8/15 dp (start/top/end/bottom); other layouts use 12/8/12/15 dp.
        val padStart = if (LiveCourseGlobalConfig.isPhoneLayout) {
            dp2px(8)
        } else {
            dp2px(12)
        }
        val padTop: Int
        val bottom: Int
        if (LiveCourseGlobalConfig.isPhoneLayout) {
            padTop = dp2px(9)
            bottom = dp2px(15)
        } else {
            padTop = dp2px(8)
            bottom = dp2px(15)
        }
        popView?.run {
            setBackgroundResource(popResId)
            setPadding(padStart, padTop, padStart, bottom)
            // INVISIBLE rather than GONE keeps the bubble measured, so showPopAnim() can read its
            // measured size for the pivot.
            visibility = View.INVISIBLE
        }

    }


    /**
     * Wait in ms between the animation finishing loading and the bubble popping up.
     */
    private val DELAY_SHOW_ANIM = 480L

    private val DURATION_SCALE = 250L

    private val DURATION_ALPHA = 200L

    /**
     * The pivot is the bottom centre, so the bubble grows up from its base. For example, a 200x80
     * px bubble pivots at (100, 80).
     */
    private fun showPopAnim() {
        LiveLog.d(tag, "showPopAnim()")
        popView?.run {
            alpha = 0f
            pivotX = measuredWidth / 2f
            pivotY = measuredHeight.toFloat()
            ////////// 加载动画
            val animSet = AnimatorSet().apply {
                playTogether(
                    ObjectAnimator.ofFloat(this@run, "scaleX", 0f, 1.2f).apply { duration = DURATION_SCALE },
                    ObjectAnimator.ofFloat(this@run, "scaleY", 0f, 1.2f).apply { duration = DURATION_SCALE }
                )
            }

            val animSet2 = AnimatorSet().apply {
                playTogether(
                    ObjectAnimator.ofFloat(this@run, "scaleX", 1.2f, 1.0f).apply { duration = DURATION_SCALE },
                    ObjectAnimator.ofFloat(this@run, "scaleY", 1.2f, 1.0f).apply { duration = DURATION_SCALE }
                )
            }

            val alphaAnim = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f)
                .apply {
                    duration = DURATION_ALPHA
                }

            visibility = View.VISIBLE
            // animSet2 runs after animSet, and alphaAnim runs alongside animSet. The bubble scales
            // 0→1.2 while fading in over 200ms, then settles 1.2→1.0, about 500ms in total.
            AnimatorSet().apply {
                playSequentially(animSet, animSet2)
                playTogether(animSet, alphaAnim)
            }.start()
        }
    }

    private fun showSvga() {

        // The animation asset depends on the global small-class flag.
        val res = if (LiveCourseGlobalConfig.isSmallClass) {
            "liveroom_answer_panel_encourage_anim_small_class.svga"
        } else {
            "liveroom_answer_panel_encourage_anim_big_class.svga"
        }

        SvgaBuilder.create(context, res)
            .callback(object : SvgaBuilder.Callback {
                // The bubble is scheduled whether or not loading succeeded, since successed is not
                // checked.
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

    /**
     * Public entry point. It only starts the animation load; the bubble follows through the load
     * callback.
     */
    fun show() {
        LiveLog.d(tag, "show()")
        showSvga()

    }


    /**
     * Every constructor calls init(), so the child views exist before show() can run.
     */
    constructor(context: Context) : super(context) {
        init()
    }


    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        init()
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyle: Int) :
            super(context, attributeSet, defStyle) {
        init()
    }
}

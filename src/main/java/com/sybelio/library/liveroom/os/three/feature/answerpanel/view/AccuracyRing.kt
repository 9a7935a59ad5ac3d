/*
 * Text view that draws a progress ring around a centered percentage label. play restarts
 * drawProgress at zero and steps it by one about every 17 ms until it reaches the clamped
 * progress. Each step rebuilds the spanned label and invalidates the view. onDraw then paints the
 * full background circle, then the arc for drawProgress.
 */
package com.sybelio.library.liveroom.os.three.feature.answerpanel.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import kotlin.math.min

class AccuracyRing : AppCompatTextView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)

    var drawProgress: Int = 0
    /**
     * The setter clamps the value, so 150 becomes 100 and -5 becomes 0. The animation stops once
     * drawProgress reaches it.
     */
    var progress: Int = 0
        set(value) {
            field = when {
                value > 100 -> 100
                value < 0 -> 0
                else -> value
            }

        }
    private var haveDrawBg = false
    var startAngel = 270f //起始弧度默认270,从顶部开始
    var frontColor = Color.parseColor("#6CC24A") //颜色，默认#6CC24A
    var backColor = Color.parseColor("#08000000") //底色，默认#08000000

    private var ringWidth = ScreenUtils.dp2px(context, 3F) //圆环宽度，默认3dp

    fun getRingWidth(): Int {
        return ringWidth
    }

    /**
     * paint copied the width when it was built, so its stroke must be updated here as well.
     */
    fun setRingWidth(value: Int) {
        ringWidth = value
        paint.strokeWidth = value.toFloat()
    }

    private var ss = SpannableString("")
    private var content = ""
    private var contentFormat = "%d%%\n累计正确率"
    private val boldSpan = StyleSpan(Typeface.BOLD)
    var textSizeSpan = AbsoluteSizeSpan(16)


    private var paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.style = Paint.Style.STROKE
        this.strokeWidth = ringWidth.toFloat()
    }

    private var rectF: RectF = RectF(0f, 0f, 0f, 0f)
    private val tag = AccuracyRing::class.java.simpleName


    init {

        LiveLog.d(tag, "init() $width, $height, $ringWidth")
        this.gravity = Gravity.CENTER
    }

    private val animRunnable = object : Runnable {
        override fun run() {
            // Ends at once when progress is 0, so the label stays at 0%.
            if (drawProgress >= progress){
                removeCallbacks(this)
                return
            }
            drawProgress++
            refreshContent()
            invalidate()
            postDelayed(this, 17L)
        }
    }

    private fun refreshContent() {
        content = String.format(contentFormat, drawProgress)
        ss = SpannableString(content)
        // For 42 the label has 9 characters ("42%", a line break and a five-character caption), so
        // length - 5 = 4. Bold and size then apply to the number and percent sign plus the break.
        ss.setSpan(boldSpan, 0, content.length - 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(textSizeSpan, 0, content.length - 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        // The side comes from the smaller dimension, and the rect is inset by half the stroke so
        // the ring stays inside. For example, side 100 and ring 6 give 3..97.
        val height = min(width, height)
        rectF.left = ringWidth / 2F
        rectF.top = ringWidth / 2F
        rectF.right = (height - ringWidth / 2).toFloat()
        rectF.bottom = (height - ringWidth / 2).toFloat()
        paint.color = backColor
        canvas?.drawArc(rectF, 0f, 360f, false, paint) // 背景弧
        paint.color = frontColor
        // The sweep is drawProgress as a share of 360 degrees. For example, 25 gives 90 degrees
        // clockwise from startAngel 270, which is the top.
        canvas?.drawArc(rectF, startAngel, drawProgress / 100F * 360, false, paint) // 绘制前景弧
        this.text = ss
    }

    fun play() {
        removeCallbacks(animRunnable)
        haveDrawBg = false
        drawProgress = 0
        refreshContent()
        this.text = ss
        animRunnable.run()
    }


}

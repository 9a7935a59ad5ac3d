/*
 * Shows an accuracy percentage as a text view wrapped in a ring. A full background circle is drawn
 * in backColor and a front arc in frontColor, sized by drawProgress. play() resets drawProgress to
 * zero and starts a runnable that raises it by one per frame until it reaches progress. Each step
 * rebuilds the spanned label and invalidates, and onDraw uses both values. progress must be set
 * before play(), because changing it later does not restart the animation.
 */
package com.sybelio.library.liveroom.os.small.feature.answerpanel.view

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

    var drawProgress = 0

    /**
     * The setter keeps the stroke width of paint in step; the initial value reaches paint through
     * its own initializer.
     */
    var ringWidth = ScreenUtils.dp2px(context, 3f)
        set(value) {
            field = value
            paint.strokeWidth = value.toFloat()
        }

    /**
     * Android arc angles run clockwise from three o'clock, so 270 starts the arc at the top.
     */
    var startAngel = 270f

    var frontColor = Color.parseColor("#6CC24A")

    var backColor = Color.parseColor("#08000000")

    private var ss = SpannableString("")

    private var content = ""

    /**
     * Clamped to 0..100, so 120 is stored as 100 and -5 as 0.
     */
    var progress = 0
        set(value) {
            if (value > 100) {
                field = 100
            } else if (value < 0) {
                field = 0
            } else {
                field = value
            }
        }

    /**
     * For 42 this gives "42%\n累计正确率"; the label is the last five characters, so the spans cover
     * "42%\n".
     */
    private var contentFormat = "%d%%\n累计正确率"

    private val boldSpan = StyleSpan(Typeface.BOLD)

    /**
     * Without the dip flag, AbsoluteSizeSpan measures in pixels.
     */
    var textSizeSpan = AbsoluteSizeSpan(16)

    private var haveDrawBg = false

    private val tag = AccuracyRing::class.java.simpleName

    private var paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = ringWidth.toFloat()
    }

    private var rectF = RectF(0f, 0f, 0f, 0f)

    init {
        init()
    }

    private fun init() {
        LiveLog.d(tag, "init() ${width}, ${height}, $ringWidth")
        gravity = Gravity.CENTER
    }

    private val animRunnable = object : Runnable {
        override fun run() {
            // Ends the loop once the target is reached; 17 ms steps make a progress of 60 take
            // about one second.
            if (drawProgress >= progress) {
                removeCallbacks(this)
                return
            }
            drawProgress++
            refreshContent()
            invalidate()
            postDelayed(this, 17)
        }
    }

    fun play() {
        removeCallbacks(animRunnable)
        haveDrawBg = false
        drawProgress = 0
        refreshContent()
        setText(ss)
        // Runs the first step at once rather than posting it, so one increment happens before
        // play() returns.
        animRunnable.run()
    }

    private fun refreshContent() {
        content = contentFormat.format(drawProgress)
        ss = SpannableString(content)
        ss.setSpan(boldSpan, 0, content.length - 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(textSizeSpan, 0, content.length - 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Using the smaller side keeps the ring circular; inset by half the stroke it stays inside
        // the view, e.g. a 100x80 view with width 6 gives 3..77.
        val minWidth = min(width, height).toFloat()
        rectF.left = ringWidth / 2f
        rectF.top = ringWidth / 2f
        rectF.right = minWidth - ringWidth / 2
        rectF.bottom = minWidth - ringWidth / 2

        // 绘制背景圆环
        paint.color = backColor
        canvas?.drawArc(rectF, 0f, 360f, false, paint)

        paint.color = frontColor
        // Sweep grows with drawProgress: 25 gives 90 degrees clockwise from startAngel.
        canvas?.drawArc(rectF, startAngel, (drawProgress / 100f) * 360, false, paint)
        setText(ss)
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    )
}

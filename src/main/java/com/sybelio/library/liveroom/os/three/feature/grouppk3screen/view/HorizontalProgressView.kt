/*
 * Draws a horizontal bar as a rounded background rectangle that fills the padded area, with a
 * rounded front rectangle on top of it. The front rectangle's width is the padded width times
 * progress over max. onMeasure stores the padded size and the background rectangle, and onDraw
 * rebuilds the front rectangle on every frame from those stored values. The front bar grows from
 * the left edge, or from the right edge when reverse drawing is on. Only setProgress asks for a
 * redraw, so the color, radius, max and direction setters show up on the next draw.
 */
package com.sybelio.library.liveroom.os.three.feature.grouppk3screen.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.view.View

import androidx.annotation.RequiresApi

class HorizontalProgressView : View {

    private var mPaint: Paint? = null
    private var mWidth = 0
    private var mHeight = 0
    private var mRadius = 0f
    private var mMaxProgress = 100f
    private var mProgress = 0f
    private var mBackColor = Color.parseColor("#0C000000")
    private var mFrontColor = Color.parseColor("#FF9734")
    private var mBackRectF: RectF = RectF()
    private var mProgressRectF: RectF = RectF()

    /**
     * 是否为反向绘制
     */
    private var reverseDraw = false

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        init(context)
    }

    private fun init(context: Context) {
        mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        mPaint?.let { paint ->
            paint.color = mBackColor
            canvas?.drawRoundRect(mBackRectF, mRadius, mRadius, paint)
            paint.color = mFrontColor
            // Example: a padded width of 200, progress 30 and max 100 give a 60 px front bar.
            val mProgressWidth = (mWidth * (mProgress / mMaxProgress))
            // Reverse drawing keeps the right edge at the padded right side; with the numbers
            // above, the left edge is paddingLeft + 140.
            if (reverseDraw) {
                mProgressRectF.set(
                    (paddingLeft + mWidth - mProgressWidth),
                    paddingTop.toFloat(),
                    (measuredWidth - paddingRight).toFloat(),
                    (measuredHeight - paddingBottom).toFloat()
                )
            } else {
                mProgressRectF.set(
                    paddingLeft.toFloat(),
                    paddingTop.toFloat(),
                    (mProgressWidth + paddingLeft),
                    (measuredHeight - paddingBottom).toFloat()
                )
            }
            canvas?.drawRoundRect(mProgressRectF, mRadius, mRadius, paint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Padded content size; the width is the full length the front bar reaches when progress
        // equals max.
        mWidth = measuredWidth - paddingLeft - paddingRight
        mHeight = measuredHeight - paddingTop - paddingBottom
        mBackRectF.set(
            paddingLeft.toFloat(),
            paddingTop.toFloat(),
            (measuredWidth - paddingRight).toFloat(),
            (measuredHeight - paddingBottom).toFloat()
        )
    }

    fun setBackColor(color: String) {
        mBackColor = Color.parseColor(color);
    }

    fun setCornerRound(radius: Float) {
        mRadius = radius
    }

    fun setFrontColor(color: String) {
        mFrontColor = Color.parseColor(color)
    }

    fun setMax(max: Float) {
        // A zero or negative max is ignored, so onDraw never divides by it.
        if (max <= 0) return
        mMaxProgress = max
    }

    fun setProgress(progress: Float) {
        mProgress = progress
        // postInvalidate lets progress be set from a thread other than the UI thread.
        postInvalidate()
    }

    fun setReverseDraw(reverse: Boolean) {
        reverseDraw = reverse
    }

    fun setBackColor(context: Context, res: Int) {
        mBackColor = context.resources.getColor(res, context.theme)
    }

    fun setFrontColor(context: Context, res: Int) {
        mFrontColor = context.resources.getColor(res, context.theme)
    }
}

/*
 * Shows one line of bold white centered text, and rolls the old value up and out while the new
 * value rolls up into place whenever the text changes. updateText saves the old and new strings
 * and starts executeAnim, whose animator drives mAnimValue from 0 to the view height. onDraw
 * shifts the canvas up by that amount and draws the two strings one view height apart. When the
 * animator reaches the height, the roll state is cleared and onDraw goes back to drawing mPreText,
 * which already holds the new text. Measuring sizes the view to the text when it wraps content.
 */
package com.sybelio.library.liveroom.os.three.feature.grouppk3screen.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

import androidx.annotation.RequiresApi

import com.sybelio.library.liveroom.R

import kotlin.math.max

class RollingTextView : View {
    companion object {
        /**
         * Length of one roll in milliseconds.
         */
        private const val DURATION = 150L
    }

    private var isAttached = false// 是否处于可绘制阶段
    /**
     * True while a roll is running; it makes onDraw take the two-string path.
     */
    private var mIsRefresh = false

    private var mPaint: Paint = Paint()
    private var mPreText = ""
    /**
     * Outgoing and incoming strings for the current roll, cleared when the roll ends.
     */
    private var mTempPreTextAnim = ""
    private var mTempTargetTextAnim = ""
    /**
     * Current upward shift in pixels, running from 0 to the view height.
     */
    private var mAnimValue = 0
    private var mTextSize = 17f;

    private var mBounds = Rect()

    constructor(context: Context) : super(context) {
        initAttr(context, null)
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        initAttr(context, attributeSet)
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        initAttr(context, attributeSet)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
            super(context, attributeSet, defStyleAttr, defStyleRes) {
        initAttr(context, attributeSet)
    }

    private fun executeAnim() {
        // Animating up to the current height makes the final shift equal the distance between the
        // two strings' baselines.
        val anim = ValueAnimator.ofInt(0, height)
        anim.addUpdateListener { animation ->
            if (!isAttachedToWindow) {
                animation.cancel()
                return@addUpdateListener
            }
            mAnimValue = animation.animatedValue as Int
            // On the last frame the roll state resets before invalidate, so that frame draws the
            // plain text with no shift.
            if (mAnimValue >= height) {
                mIsRefresh = false
                mAnimValue = 0
                mTempPreTextAnim = ""
                mTempTargetTextAnim = ""
            }
            invalidate()
        }
        anim.duration = DURATION
        anim.start()
    }

    private fun initAttr(context: Context, attr: AttributeSet?) {
        attr?.let {
            val array = context.obtainStyledAttributes(it, R.styleable.LiveOSThreeRollingTextView)
            // getDimension returns pixels, while setTextSize takes sp.
            mTextSize = array.getDimension(
                R.styleable.LiveOSThreeRollingTextView_textSize, 17f
            );
            array.recycle()
        }


        mPaint.color = Color.WHITE
        mPaint.isAntiAlias = true
        mPaint.textAlign = Paint.Align.CENTER
        mPaint.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        mPaint.textSize = mTextSize
    }

    private fun measureHeight(defaultHeight: Int, heightMeasureSpec: Int): Int {
        var targetHeight = defaultHeight
        val specMode = MeasureSpec.getMode(heightMeasureSpec)
        val specSize = MeasureSpec.getSize(heightMeasureSpec)
        when (specMode) {
            MeasureSpec.AT_MOST -> {
                // Text line height from ascent to descent plus vertical padding, never less than
                // the suggested minimum.
                val abc: Float = mPaint.descent() - mPaint.ascent()
                targetHeight =
                    max(targetHeight, paddingTop + paddingBottom + abc.toInt())
            }
            // UNSPECIFIED takes the larger of the default and the spec size; EXACTLY takes the
            // spec size as it is.
            MeasureSpec.UNSPECIFIED -> targetHeight = max(targetHeight, specSize)
            MeasureSpec.EXACTLY -> targetHeight = specSize
        }
        return targetHeight
    }

    private fun measureWidth(defaultWidth: Int, widthMeasureSpec: Int): Int {
        var targetWidth = defaultWidth
        val specMode = MeasureSpec.getMode(widthMeasureSpec)
        val specSize = MeasureSpec.getSize(widthMeasureSpec)
        when (specMode) {
            MeasureSpec.AT_MOST -> {
                // The width follows mPreText as it stands when measuring happens.
                val abc = mPaint.measureText(mPreText)
                targetWidth =
                    max(targetWidth, paddingLeft + paddingRight + abc.toInt())
            }
            MeasureSpec.UNSPECIFIED -> targetWidth = max(targetWidth, specSize)
            MeasureSpec.EXACTLY -> targetWidth = specSize
        }
        return targetWidth
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        isAttached = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        isAttached = false
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (mIsRefresh) {
            // Moving the canvas up by mAnimValue moves both strings up together.
            canvas.translate(0f, (-mAnimValue).toFloat())
            mPaint.getTextBounds(mTempPreTextAnim, 0, mTempPreTextAnim.length, mBounds)
            var textX = width / 2.toFloat()
            // With center alignment the x given to drawText is the text's midpoint, so these
            // offset branches only matter if the alignment is changed.
            if (mPaint.textAlign != Paint.Align.CENTER) {
                textX -= mBounds.width() / 2.toFloat()
            }
            // A baseline at half the height plus half the glyph height roughly centers the old
            // text; with height 40 and glyph height 20 it sits at 30 before the shift.
            canvas.drawText(
                mTempPreTextAnim,
                textX,
                height / 2.toFloat() + mBounds.height() / 2.toFloat(),
                mPaint
            )
            mPaint.getTextBounds(mTempTargetTextAnim, 0, mTempTargetTextAnim.length, mBounds)
            var newTextX = textX
            if (mPaint.textAlign != Paint.Align.CENTER) {
                newTextX -= mBounds.width() / 2.toFloat()
            }
            // The new text sits one view height lower, at 1.5 times the height; after a full shift
            // of 40 its baseline is at 60 + 10 - 40 = 30, the resting spot.
            canvas.drawText(
                mTempTargetTextAnim,
                newTextX,
                height / 2.toFloat() * 3 + mBounds.height() / 2.toFloat(),
                mPaint
            )
        } else {
            mPaint.getTextBounds(mPreText, 0, mPreText.length, mBounds)
            var textX = width / 2.toFloat()
            if (mPaint.textAlign != Paint.Align.CENTER) {
                textX -= mBounds.width() / 2.toFloat()
            }
            // Same centering as the rolling path, worked out in integer pixels.
            canvas.drawText(mPreText, textX, (height / 2 + mBounds.height() / 2).toFloat(), mPaint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val targetWidth = suggestedMinimumWidth
        val targetHeight = suggestedMinimumHeight
        val width = measureWidth(targetWidth, widthMeasureSpec)
        val height = measureHeight(targetHeight, heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    fun setPreText(text: String) {
        mPreText = text
        requestLayout()
        postInvalidate()
    }

    fun setTextSize(textSize: Float){
        mTextSize = textSize
        // The input is in sp and is converted to pixels for the paint, while mTextSize keeps the
        // sp value; for example, 17 sp at a scaled density of 2 gives 34 px.
        mPaint.textSize =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                textSize,
                resources.displayMetrics
            )
    }

    fun updateText(text: String) {
        // With no text yet, the first value shows at once without a roll.
        if (TextUtils.isEmpty(mPreText)) {
            mIsRefresh = false
            setPreText(text);
        } else {
            // Equal text does nothing; a different value starts a roll from the current mPreText.
            if (!TextUtils.equals(text, mPreText)) {
                mTempPreTextAnim = mPreText
                mTempTargetTextAnim = text
                mPreText = text
                mIsRefresh = true
                requestLayout()
                executeAnim()
            }
        }
    }

}

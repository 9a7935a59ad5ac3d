/*
 * Record button view with a countdown ring. Idle, it draws an outer circle with a filled inner
 * circle. start() switches to a rounded square and a progress arc driven by a linear ValueAnimator
 * over totalTime seconds. If that animation ends while still recording, the time-out listener
 * fires. stop() clears the state and cancels the animator. Geometry is computed once, on the first
 * onDraw, and onMeasure keeps the view square; set totalTime before calling start().
 */
package com.sybelio.library.takevideo

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

class TakeVideoProgressButton : View {

    interface IOnTimeOutListener {
        fun onTimeOut()
    }

    private val mPaint: Paint = Paint()
    /**
     * -1 means the geometry is not computed yet; onDraw computes it once, so later size changes do
     * not recompute it.
     */
    private var outerRadius = -1f// 外圆半径
    private lateinit var progressRectF: RectF//圆弧
    private var progressWidth: Float = 20f// 进度圈宽度
    /**
     * Duration in seconds; startAnimation turns it into milliseconds.
     */
    var totalTime: Long = 0
    /**
     * 是否正在录制
     */
    var isRecording: Boolean = false
        private set

    /**
     * Fraction of totalTime elapsed, from 0 to 1, written by the animator on each frame.
     */
    private var progress = 1f//进度

    private var innerRadius = 0f//内圆半径

    private var rectWidth = 0f//矩形边长
    private lateinit var rectf:RectF//矩形

    //中心点XY坐标
    private var centerX = 0f
    private var centerY = 0f

    //外圆与进度条的颜色
    private var outerColor = 0
    private var progressColor = 0
    private var outerWidth = 0f//外圆描边宽度
    private var innerRectColor = 0
    /**
     * 0 draws the remaining time, with the arc shrinking from full; any other value draws the
     * elapsed time, with the arc growing.
     */
    private var timerType = 0//进度模式（时间增长、减少模式）
    private var outFill = false//外圆是否填充

    /**
     * 需要动画
     */
    private lateinit var valueAnimation: ValueAnimator
    /**
     * 开始录制
     */
    fun start() {
        // The guard keeps a second start from creating another animator while one runs.
        if (isRecording) return
        isRecording = true
        invalidate()
        startAnimation()
    }

    /**
     * 停止录制
     */
    fun stop() {
        if (isRecording) {
            isRecording = false
            invalidate()

            // The lateinit animator exists only after the first start(), so it is checked before
            // cancelling.
            if (this::valueAnimation.isInitialized) {
                valueAnimation.cancel()
            }
        }
    }

    /**
     * Holds a single listener; each set call replaces it.
     */
    private var timeOutListener: IOnTimeOutListener? = null

    fun setOnTimeOutListener(listener : IOnTimeOutListener) {
        timeOutListener = listener
    }

    /**
     * 属性动画
     */
    private fun startAnimation() {
        // Example: a totalTime of 15 gives 15000 ms; the animator counts 0..15000 linearly, so a
        // value of 7500 gives a progress of 0.5.
        val duration = totalTime * 1000
        valueAnimation = ValueAnimator.ofInt(0, duration.toInt())
        valueAnimation.duration = duration
        valueAnimation.repeatCount = 0
        valueAnimation.interpolator = LinearInterpolator()
        valueAnimation.addUpdateListener { animation ->
            val cVal = animation.animatedValue
            progress = cVal as Int / duration.toFloat()
            invalidate()
        }
        valueAnimation.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(p0: Animator?) {
            }

            // ValueAnimator also calls onAnimationEnd after cancel(), so stop() reaches this
            // listener too; isRecording is already false then, so only a time-out notifies.
            override fun onAnimationEnd(p0: Animator?) {
                if (isRecording) {
                    timeOutListener?.onTimeOut()
                }
            }

            override fun onAnimationCancel(p0: Animator?) {
            }

            override fun onAnimationStart(p0: Animator?) {
            }

        })
        valueAnimation.start()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        //初始化尺寸
        if (outerRadius == -1f) {

            // Example: a width of 200 with padding 10 on each side and an outerWidth of 2 gives
            // (200 - 10 - 10 - 2) / 2 = 89. The inner radius then defaults to 71.2 and the square
            // side to 89.
            this.outerRadius = (width.minus(paddingLeft).minus(paddingRight).minus(outerWidth)) / 2.0f
            // An attribute value of 0 means no size was given, so a value derived from outerRadius
            // is used.
            innerRadius = if (innerRadius != 0f) {
                innerRadius
            }else{
                (outerRadius * 0.80).toFloat()//决定内圆半径
            }
            rectWidth = if (rectWidth != 0f) {
                rectWidth
            }else{
                outerRadius
            }


            // The centre uses the full width and height, not the padded area.
            centerX = (width / 2).toFloat()
            centerY = (height / 2).toFloat()

            rectf = RectF(
                centerX - rectWidth / 2.0f,
                centerY - rectWidth / 2.0f,
                centerX + rectWidth / 2.0f,
                centerY + rectWidth / 2.0f
            )


            // The arc rect is inset by half of each stroke width so the progress stroke sits just
            // inside the outer ring. Example: centre 100, radius 89, outerWidth 2, progressWidth
            // 20 gives left 22 and right 178, so the arc radius is 78 and its stroke spans 68..88.
            progressRectF = RectF(
                centerX - outerRadius + outerWidth / 2.0f + progressWidth / 2.0f,
                centerY - outerRadius + outerWidth / 2.0f + progressWidth / 2.0f,
                centerX + outerRadius - progressWidth / 2.0f - outerWidth / 2.0f,
                centerY + outerRadius - progressWidth / 2.0f - outerWidth / 2.0f
            )
        }
        // 绘制外圆
        mPaint.color = outerColor
        mPaint.strokeWidth = outerWidth
        mPaint.style = if (outFill) Paint.Style.FILL else Paint.Style.STROKE

        canvas?.drawCircle(centerX, centerY, outerRadius, mPaint)
        // While recording, the view draws the square and the arc; otherwise it draws the inner
        // circle.
        if (isRecording) {

            mPaint.color = innerRectColor
            mPaint.style = Paint.Style.FILL
            canvas?.drawRoundRect(rectf,10f,10f,mPaint)

            // 绘制进度条
            mPaint.color = progressColor
            mPaint.style = Paint.Style.STROKE
            mPaint.strokeWidth = progressWidth
            mPaint.strokeCap = Paint.Cap.SQUARE
            when(timerType){
                // The arc starts at -90 degrees, the top, and sweeps clockwise; at a progress of
                // 0.25 the sweep is 270 for type 0 and 90 otherwise.
                0 -> canvas?.drawArc(progressRectF, -90f, 360.0f - 360 * progress, false, mPaint) // 根据进度画圆弧
                else->canvas?.drawArc(progressRectF, -90f, 360.0f * progress, false, mPaint) // 根据进度画圆弧
            }

        } else {

            mPaint.color = innerRectColor
            mPaint.style = Paint.Style.FILL
            canvas?.drawCircle(centerX, centerY, innerRadius, mPaint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        //宽度
        var w = MeasureSpec.getSize(widthMeasureSpec)
        val wMode = MeasureSpec.getMode(widthMeasureSpec)
        //高度
        val h = MeasureSpec.getSize(heightMeasureSpec)
        val hMode = MeasureSpec.getMode(heightMeasureSpec)

        // Example: a size of 300x200 is measured as 200x200, the smaller side.
        if (w > h) { // 宽度大于高度则选用高度，否则选用宽度
            w = h
        }

        setMeasuredDimension(w, w)

    }


    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        mPaint.isAntiAlias = true

        // Attributes left unset fall back to their defaults here: outerWidth 2, progressWidth 20,
        // and 0 for innerRadius and rectWidth so that onDraw derives them.
        val array = this.context.obtainStyledAttributes(attrs, R.styleable.TakeVideoProgressButton, defStyleAttr, 0)

        innerRadius = array.getDimension(R.styleable.TakeVideoProgressButton_innerRadius, 0f)
        rectWidth = array.getDimension(R.styleable.TakeVideoProgressButton_rectWidth, 0f)
        outerWidth = array.getDimension(R.styleable.TakeVideoProgressButton_outerWidth, 2f)
        progressWidth = array.getDimension(R.styleable.TakeVideoProgressButton_progressWidth, 20f)
        // The context must not be null, since the !! throws before any default color is read.
        outerColor = array.getColor(R.styleable.TakeVideoProgressButton_outerColor,context?.resources!!.getColor(
            R.color.take_video_progress_button_default
        ))
        progressColor = array.getColor(R.styleable.TakeVideoProgressButton_progressColor,context?.resources!!.getColor(
            R.color.take_video_progress_button_fc6c4f
        ))
        innerRectColor = array.getColor(R.styleable.TakeVideoProgressButton_innerRectColor,context?.resources!!.getColor(
            R.color.take_video_progress_button_ff0000
        ))
        outFill = array.getBoolean(R.styleable.TakeVideoProgressButton_outFill,false)
        timerType = array.getInt(R.styleable.TakeVideoProgressButton_timerType,0)
        // The typed array is recycled only after every attribute has been read.
        array.recycle()

    }




}

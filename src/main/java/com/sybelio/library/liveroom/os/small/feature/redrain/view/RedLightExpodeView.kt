/*
 * Draws a bitmap centred in the view and, once updateRadius is called, plays a short burst over
 * it. A soft disc grows from the centre, a second disc follows halfway through, eight blurred
 * particles and a thin ring move outward, and then the bitmap and glow fade. Four ValueAnimators
 * are created on the first call and chained through their listeners. Each listener only updates
 * fields such as radii, gradients and particle positions, then requests a redraw, and onDraw
 * paints whatever those fields hold. release stops the chain, and reset clears the drawn state so
 * the burst can run again.
 */
package com.sybelio.library.liveroom.os.small.feature.redrain.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RadialGradient
import android.graphics.RectF
import android.graphics.Shader
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

import androidx.annotation.RequiresApi

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.os.common.SimpleAnimatorListener

import kotlin.math.cos
import kotlin.math.sin
import kotlin.random.Random

class RedLightExpodeView : View {

    /**
     * end is called once circlesAnim finishes, with this view as its argument, unless the view was
     * released or detached first.
     */
    interface IExpLodeCallback {
        fun end(view: RedLightExpodeView)
    }

    companion object {
        private const val EXTRA_RADIUS = 30f//额外扩展的半径
        /**
         * Eight particles spaced 45 degrees apart; the index * PI / 4 angles in init and
         * circlesAnim depend on this count.
         */
        private const val MAX_SMALL_CIRCLE_SIZE = 8
        /**
         * Upper bound, in pixels, of the random offset for each particle; Random.nextFloat makes
         * it range from 0 to just under 20.
         */
        private const val SMALL_CIRCLE_RANDOM_RADIUS = 20
        /**
         * Duration in ms of mFirstAnim and circlesAnim; alphaAnim's duration is derived from it as
         * 300 - 150 = 150 ms.
         */
        private const val TOTAL_TIME = 300L;
        private const val PER_SMALL_CIRCLE_START = 0.7f//出现光圈的时机
        private const val PER_SECOND_START = 0.5f//第二个放大动画的开始时间
        private const val DEFAULT_STORKE_WIDTH = 5f
        /**
         * Gradient stops are never set below this fraction, so a disc's white core always covers
         * at least 80% of its radius.
         */
        private const val PER_ALPHA_START = 0.8f
    }

    /**
     * Must run before any animation, because the bitmap loaded here fixes mMaxRaius, which sets
     * every animator's end value and the particle size. For example, a 100 x 80 bitmap gives
     * mMaxRaius = 50 * 1.2 = 60 and a particle radius of 60 * PI / 20 ≈ 9.4.
     */
    private fun init(context: Context) {
        mPaint = Paint()
        mPaint?.run {
            isAntiAlias = true
            isDither = true
            style = Paint.Style.FILL
        }
        mBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.live_os_small_liveroom_redrain_img_red)
        mMaxRaius = Math.max(mBitmap!!.width, mBitmap!!.height) / 2f * 1.2f
        mMatrix = Matrix()

        //小圆圈半径为45度弧长的五分之一
        mSmallCircleRadius = ((mMaxRaius * Math.PI / 180) * 45 / 5).toFloat()

        //初始化小圆圈随机拌动的位置
        for(index in 0 until MAX_SMALL_CIRCLE_SIZE){
            // Each particle gets a fixed random push of 0 to 20 px along its own 45-degree ray,
            // and that push is kept for every run.
            val random = Random.nextFloat() * SMALL_CIRCLE_RANDOM_RADIUS
            val x = random * cos(Math.PI / 4 * index).toFloat()
            val y = random * sin(Math.PI / 4 * index).toFloat()
            arrayCircleInitRadius.add(PointF(x, y))
        }
    }

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init(context)
    }

    private var mPaint: Paint? = null
    private var mBitmap: Bitmap? = null
    private var mRadialGradient: RadialGradient? = null
    private var mRadialGradient2: RadialGradient? = null
    /**
     * Soft white disc drawn first into the layer; it marks the only area the two gradient discs
     * can cover.
     */
    private var mExpodeBg: RadialGradient? = null
    private var mRadius = 1f
    private var mRadius2 = 1f
    /**
     * Overwritten in init from the bitmap size; this is the end value of mFirstAnim and
     * secondAnim.
     */
    private var mMaxRaius = 400f
    var mAnimFraction = 0f
    var mCenterX = 0f
    var mCenterY = 0f
    private var mMatrix: Matrix? = null
    var mFirstAnim: ValueAnimator? = null
    var secondAnim: ValueAnimator? = null
    var circlesAnim: ValueAnimator? = null
    var alphaAnim : ValueAnimator? = null
    /**
     * Alpha from 0 to 255, applied to the bitmap only while mNeedStrokeOuter is set; alphaAnim
     * lowers it to 0.
     */
    var mBitmapAlpha = 255f
    var mCallback: IExpLodeCallback? = null
    var isExplodeAnim = false
    var canReuse = false
    /**
     * Once true, every animator listener returns at once; updateRadius sets it back to false.
     */
    private var isDetached = false

    override fun onDetachedFromWindow() {
        isDetached = true
        release()
        super.onDetachedFromWindow()
    }

    /**
     * isDetached is set before cancelling because Android's cancel also calls onAnimationEnd, and
     * the guards there then return early, so alphaAnim is not started and mCallback.end is not
     * called. mFirstAnim keeps running, but its listeners do nothing.
     */
    fun  release(){
        isDetached = true
        isExplodeAnim = false
        secondAnim?.cancel()
        alphaAnim?.cancel()
        circlesAnim?.cancel()
    }

    var SRC_ATOP = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)
    var mSmallCircleRadius  = 0f//小圆圈的半径
    var mNeedStrokeOuter = false
    var mStrokeAlphaFraction = 0f
    var mStrokeWidth = DEFAULT_STORKE_WIDTH
    var arrayCircle = ArrayList<PointF>()//小圆圈的一组坐标
    var arrayCircleInitRadius = ArrayList<PointF>()
    var arrayCircleShader = ArrayList<RadialGradient>()
    var mMaskFilter = BlurMaskFilter(5f, BlurMaskFilter.Blur.NORMAL)//模糊
    val mRectF = RectF()

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.run {
            // Reset each frame because the previous frame left a stroke style, mask filter, shader
            // and colour on this shared paint.
            mPaint?.reset()
            mPaint?.style = Paint.Style.FILL
            mBitmap?.run {
                mMatrix?.let {
                    if (mNeedStrokeOuter){
                        // drawBitmap uses only the paint's alpha, so this applies the alphaAnim
                        // fade; before the ring appears the paint is freshly reset and the bitmap
                        // stays opaque.
                        mPaint?.color = Color.argb(mBitmapAlpha.toInt(), 255, 255,255)
                    }
                    drawBitmap(this@run, it, mPaint)
                }
            }

             //外部线圈动画
            if (mNeedStrokeOuter){
                mPaint?.style = Paint.Style.STROKE
                mPaint?.strokeWidth = mStrokeWidth
                mPaint?.strokeCap = Paint.Cap.ROUND
                // Ring alpha is 30% of the particle alpha: 0.3 * 204 ≈ 61 until circlesAnim
                // reaches 0.8, falling to 0 at its end.
                mPaint?.color = Color.argb((0.3f*(204-mStrokeAlphaFraction)).toInt(),255,255,255)
                drawArc(mRectF,0f,360f, false, mPaint!!)
            }


            // The blur stays on the paint for the rest of this frame, so the discs drawn into the
            // layer below are blurred too.
            mPaint?.maskFilter = mMaskFilter
            //画粒子动画
            mPaint?.color= Color.argb((204-mStrokeAlphaFraction).toInt(),255,255,255)
            mPaint?.style = Paint.Style.FILL
            // arrayCircle and arrayCircleShader are always cleared and filled together, so each
            // particle gets the shader with the same index.
            arrayCircle.forEachIndexed { index, pointF ->
                mPaint?.shader = arrayCircleShader[index]
                drawCircle(mCenterX + pointF.x, mCenterY + pointF.y, mSmallCircleRadius, mPaint!!)
            }

            //画水滴形状
            mPaint?.color= Color.WHITE
            // The offscreen layer makes SRC_ATOP compose only against mExpodeBg, not against the
            // bitmap and particles already on the canvas.
            val count = saveLayer(0f, 0f, this@RedLightExpodeView.width.toFloat(), this@RedLightExpodeView.height.toFloat(), mPaint)
            mExpodeBg?.run {
                mPaint?.shader = this
                drawCircle(this@RedLightExpodeView.width / 2f, this@RedLightExpodeView.height / 2f, mRadius, mPaint!!)
            }
            // From here on, drawing only lands where mExpodeBg was painted in the layer and takes
            // on that area's alpha.
            mPaint?.xfermode = SRC_ATOP
            mRadialGradient?.run {
                mPaint?.shader = this
                drawCircle(this@RedLightExpodeView.width / 2f, this@RedLightExpodeView.height / 2f, mRadius, mPaint!!)
            }
            mRadialGradient2?.run {
                mPaint?.shader = this
                drawCircle(this@RedLightExpodeView.width / 2f, this@RedLightExpodeView.height / 2f,  mRadius2, mPaint!!)
            }
            mPaint?.xfermode = null
            mPaint?.shader = null
            // Blends the finished layer back onto the canvas, above the bitmap and particles.
            restoreToCount(count)
        }
    }

    /**
     * Inside mBitmap?.run, width and height are the bitmap's own, so the matrix moves its top-left
     * corner to the centre minus half the bitmap size. setTranslate replaces any earlier
     * translation.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mCenterX = width / 2f
        mCenterY = height / 2f
        mRectF.set(mCenterX- mMaxRaius, mCenterY- mMaxRaius, mCenterX + mMaxRaius, mCenterY+ mMaxRaius)
        mBitmap?.run {
            mMatrix?.setTranslate(mCenterX - width / 2f, mCenterY - height / 2f)
        }
    }

    /**
     * Clears only the drawn state between runs; the animators, their listeners, the matrix and the
     * particle offsets are kept, so the next updateRadius reuses them.
     */
    fun reset() {
        mAnimFraction = 0f
        mPaint?.reset()
        isExplodeAnim = false
        mNeedStrokeOuter = false
        mRadialGradient = null
        mRadialGradient2 = null
        mExpodeBg = null
        mRadius = 1f
        mRadius2 = 1f
        mXfermodeRadius = 1f
        mStrokeAlphaFraction = 0f
        mBitmapAlpha = 255f
        arrayCircle.clear()
        arrayCircleShader.clear()
    }


    /**
     * Creates the animators on the first call only and starts mFirstAnim; the others are started
     * from its listeners. With TOTAL_TIME at 300, secondAnim runs from 150 to 300 ms, circlesAnim
     * from about 210 to 510 ms, and alphaAnim from 300 to 450 ms.
     */
    fun updateRadius() {
        isExplodeAnim = true
        isDetached = false
        if (secondAnim == null) {
            secondAnim = ValueAnimator.ofFloat(1f, mMaxRaius).apply {
                addUpdateListener {
                    if (isDetached)return@addUpdateListener
                    mRadius2 = it.animatedValue as Float
                    // The white core reaches max(0.8, fraction) of the radius, so the green edge
                    // thins as this disc grows.
                    mRadialGradient2 = RadialGradient(width / 2f, height / 2f, mRadius2,
                        intArrayOf(Color.WHITE,Color.parseColor("#9954FF9F")), floatArrayOf(if (PER_ALPHA_START<animatedFraction) animatedFraction else  PER_ALPHA_START ,1f),
                        Shader.TileMode.CLAMP)
                    postInvalidate()
                }
                duration = 150
                interpolator = LinearInterpolator()
            }
        }

        if (mFirstAnim == null) {
            mFirstAnim = ValueAnimator.ofFloat(1f, mMaxRaius).apply {
                addUpdateListener {
                    if (isDetached)return@addUpdateListener
                    mRadius = it.animatedValue as Float

                    // At 70% of mFirstAnim the particles and ring start; circlesAnim is still null
                    // in frames before it is assigned below.
                    if (it.animatedFraction >=PER_SMALL_CIRCLE_START){
                        if (circlesAnim!=null) {
                            if (circlesAnim?.isStarted ==false){
                                circlesAnim?.start()
                            }
                            mNeedStrokeOuter = true
                        }
                    }

                    if (it.animatedFraction>= PER_SECOND_START  ){
                        // isStarted stops the second disc from being restarted on every frame
                        // after the halfway point.
                        if (secondAnim?.isStarted == false) {
                            secondAnim?.start()
                        }
                    }
                    // frac stays at 0.8 until the last fifth of the animation, then follows the
                    // fraction up to 1.
                    val  frac = if (animatedFraction <= PER_ALPHA_START) PER_ALPHA_START else animatedFraction
                    // mExpodeBg is solid out to mRadius and fades to transparent at mRadius /
                    // frac. For example, mRadius 40 with frac 0.8 gives a 50 px halo; at fraction
                    // 1 the halo closes onto the disc edge.
                    mXfermodeRadius = mRadius/frac
                    mExpodeBg = RadialGradient(width / 2f, height / 2f, mXfermodeRadius,
                        intArrayOf(Color.parseColor("#eeffffff"), 0), floatArrayOf(frac ,1f),
                        Shader.TileMode.CLAMP)

                    mRadialGradient = RadialGradient(width / 2f, height / 2f, mRadius,
                        intArrayOf(Color.WHITE,Color.parseColor("#9954FF9F")), floatArrayOf(frac , 1f),
                        Shader.TileMode.CLAMP)
                    postInvalidate()
                }
                addListener(object : SimpleAnimatorListener(){
                    // Android also calls this on cancel. It turns on the ring and bitmap fade even
                    // if circlesAnim never began.
                    override fun onAnimationEnd(animation: Animator?) {
                        if (isDetached)return
                        mNeedStrokeOuter = true
                        if (alphaAnim== null) {
                            // Glow alpha goes from 230 to 0 through value, while animatedFraction
                            // lowers mBitmapAlpha from 255 to 0.
                            alphaAnim = ValueAnimator.ofFloat(230f, 0f).apply {
                                addUpdateListener {
                                    if (isDetached)return@addUpdateListener
                                    val value = it.animatedValue as Float
                                    mBitmapAlpha = 255*(1f-animatedFraction)
                                    // Shrinks the glow to 10 px inside the last halo radius, and
                                    // is skipped when that would leave no positive radius.
                                    if (mXfermodeRadius>10) {
                                        mExpodeBg = RadialGradient(width / 2f, height / 2f, mXfermodeRadius -10,
                                            intArrayOf(Color.argb(value.toInt(),255, 255, 255), 0), floatArrayOf((1f - animatedFraction) ,1f),
                                            Shader.TileMode.CLAMP)
                                    }
                                    postInvalidate()
                                }
                                // Both animators exist by this point, so this is 300 - 150 = 150
                                // ms.
                                duration = (circlesAnim!!.duration - secondAnim!!.duration)
                            }
                        }
                        alphaAnim?.start()
                    }
                })
                duration = TOTAL_TIME
                interpolator = LinearInterpolator()
            }
        }
        // Starting before circlesAnim is assigned works because the update listener checks
        // circlesAnim for null.
        mFirstAnim?.start()

        if (circlesAnim == null){
            circlesAnim = ValueAnimator.ofFloat(1f, mMaxRaius + EXTRA_RADIUS).apply {
                addUpdateListener {
                    if (isDetached)return@addUpdateListener
                    val r = it.animatedValue as Float
                    // Particle and ring alpha stay at 204 until 80%, then fall linearly. At 0.9
                    // this value is 102, giving particle alpha 102 and ring alpha 30; at 1.0 it is
                    // about 204, giving 0.
                    mStrokeAlphaFraction = if (0.8f>=animatedFraction) 0f else (animatedFraction-0.8f)*1020.00006f
                    mRectF.set(mCenterX- r, mCenterY- r, mCenterX + r, mCenterY+ r)
                    // Ring width shrinks from 5 px to 0 as the ring grows.
                    mStrokeWidth = (1 - animatedFraction) * DEFAULT_STORKE_WIDTH

                    arrayCircle.clear()
                    arrayCircleShader.clear()
                    for(index in 0 until MAX_SMALL_CIRCLE_SIZE){
                        // Particle i sits on the ray at i * 45 degrees, r from the centre plus its
                        // fixed offset, with r growing from 1 to mMaxRaius + 30.
                        val x = r * cos(Math.PI / 4 * index).toFloat()
                        val y = r * sin(Math.PI / 4 * index).toFloat()
                        val initPointf = arrayCircleInitRadius[index]
                        val raduisX =  x + initPointf.x
                        val raduisY =  y + initPointf.y
                        arrayCircle.add(PointF(raduisX, raduisY))
                        // One shader per particle, rebuilt each frame: translucent white to 80% of
                        // the particle radius, then opaque white at the rim.
                        arrayCircleShader.add(RadialGradient(mCenterX + raduisX, mCenterY + raduisY, mSmallCircleRadius,
                            intArrayOf(Color.parseColor("#aeFFFFFF"),Color.WHITE), floatArrayOf(0.8f,1f),
                            Shader.TileMode.CLAMP))
                    }
                    postInvalidate()
                }
                addListener(object: SimpleAnimatorListener(){
                    override fun onAnimationEnd(animation: Animator?) {
                        if (isDetached)return
                        // Reports completion with this view; skipped once the view is released or
                        // detached.
                        mCallback?.end(this@RedLightExpodeView)
                    }
                })
                duration = TOTAL_TIME
            }
        }
    }

    /**
     * Outer radius of mExpodeBg, set by mFirstAnim to mRadius / frac and reused by alphaAnim;
     * reset sets it back to 1.
     */
    var mXfermodeRadius =1f
}

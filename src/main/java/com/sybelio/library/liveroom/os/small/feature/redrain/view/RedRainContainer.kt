/*
 * Runs a red-packet rain, reusing a fixed pool of RedLightExpodeView children. startRedrain posts
 * mRedAnimRunnable, which launches one packet and re-posts itself every mDelayTime until the
 * container is detached or released. Each packet starts near the horizontal centre, low inside the
 * clip area. It then moves sideways and downward while it grows, rotates and fades, and it returns
 * to the pool when its motion ends or its explode callback fires. setClipArea has to supply the
 * two area sizes before the rain starts, because every position is derived from them. grabHit
 * picks one visible packet that is far enough along its fall and calls its updateRadius.
 */
package com.sybelio.library.liveroom.os.small.feature.redrain.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.RectF
import android.os.Build
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.annotation.RequiresApi

import com.sybelio.library.liveroom.os.common.SimpleAnimatorListener

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.pow
import kotlin.random.Random

class RedRainContainer : FrameLayout {

    /**
     * Holds every packet created, both the ones added in advance and any created later up to
     * mMaxSize; grabHit and release walk this list.
     */
    val mRedArray = ArrayList<RedLightExpodeView>()

    companion object {
        private const val DEFAULT_SIZE = 150
        private const val DEFAULT_MAX_ARRAY = 50
        private const val SPEED_MAX_ARRAY = 100
        private const val MIN_SCALE_FOR_GRAB = 0.8f
        private const val MIN_TRANS_Y = 100
    }

    /**
     * A launch counter; its parity alternates the sideways direction of successive packets.
     */
    private var isPositive = 0

    val mHandler = Handler()

    // 红包生成间隔(ms)
    private var mDelayTime = 300L
    /**
     * Caps the pool size; speed switches it between 50 and 100.
     */
    private var mMaxSize = DEFAULT_MAX_ARRAY

    /**
     * These two fields keep the largest measured size seen so far and never shrink.
     */
    var mDefaultWidth = 0
    var mDefaultHeight = 0
    /**
     * Once true, the generation loop, the animation listeners and the explode callbacks all return
     * early; nothing here sets it back to false.
     */
    internal var isDetached: Boolean = false

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
    ) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int,
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        init(context)
    }

    // 缩放比例
    private var mScale = 1.0f

    // 裁框区域
    private val mAbuRect = RectF()

    // 分散区域 drop area
    private val mDiversRect = RectF()

    /**
     * 生成红包，开启一个动画
     */
    private val mRedAnimRunnable = Runnable {
        if (isDetached) {
            return@Runnable
        }
        generateRedList()
        // Re-posting after each launch is what keeps the rain going.
        delayGenerate()
    }

    private fun init(context: Context) {
        // Children scale up past 1 and drift outward, so clipping is turned off to let them draw
        // beyond the bounds.
        clipChildren = false
        clipToPadding = false
        preAddView()
    }

    /**
     * 裁框区域内的抛物线轨迹
     */
    private fun calculatePath(x: Double): Double {
        // Parabola y = a·x² with a = (h/2) / ((w − mDefaultWidth)/2)². Example: h 400, w 1200 and
        // mDefaultWidth 200 give a = 0.0008, so x = 500 yields 200, which is half the height.
        return (mAbuRect.height() / 2) / ((mAbuRect.width() - mDefaultWidth) / 2.0).pow(
            2.0
        ) * (x).pow(2.0)
    }

    /**
     * 分散区域内的下落距离
     */
    private fun calculateDiverPath(x: Float): Float {
        // The drop is at least 70·mScale, or the height left below both areas if that is larger.
        val min = max(70 * mScale, mDefaultHeight - mAbuRect.height() - mDiversRect.height())
        // It grows linearly with |x|. Example: with mScale 1 and a 480-wide area, x = 240 adds 120
        // to the minimum.
        return abs(120 * mScale * 2f / mDiversRect.width() * x) + min
    }

    private fun delayGenerate() {
        // Removing first keeps only one pending run, so a speed change replaces the timer instead
        // of adding a second loop.
        mHandler.removeCallbacks(mRedAnimRunnable)
        mHandler.postDelayed(mRedAnimRunnable, mDelayTime)
    }

    private fun findRecycledView(): RedLightExpodeView? {
        val size = mRedArray.size
        if (size > 0) {
            for (view in mRedArray) {
                // A free view is one that is hidden, not exploding and marked reusable; canReuse
                // is cleared at launch, before visibility turns VISIBLE.
                if (!view.isExplodeAnim && view.canReuse && view.visibility != VISIBLE) {
                    return view
                }
            }
        }
        if (size < mMaxSize) {
            // A new view is not attached here; generateRedList adds it once it sees that parent is
            // null. Once the cap is reached this returns null, and that tick launches nothing.
            return RedLightExpodeView(context).apply {
                layoutParams = LayoutParams(DEFAULT_SIZE, DEFAULT_SIZE)
                mRedArray.add(this)
            }
        }
        return null
    }

    private fun generateRedList() {
        if (isDetached) {
            return
        }
        val nextInt = Random.nextInt(210)
        // The horizontal offset from the centre lies in −105..104 px.
        val x = nextInt - 105
        findRecycledView()?.run {
            // The view is reserved now, because it only becomes visible when its animator starts.
            canReuse = false
            this.x = (mDefaultWidth / 2 + x).toFloat()
            y = mAbuRect.height() - 70 * mScale - 40

            mCallback = object : RedLightExpodeView.IExpLodeCallback {
                override fun end(expodeView: RedLightExpodeView) {
                    if (isDetached) {
                        return
                    }
                    recycleView(expodeView)
                }
            }

            //添加到ui
            if (parent == null) {
                addView(this)
            }

            startRedAnim(this, this.x, this.y)
        }
    }

    /**
     * 提前添加好红包view，然后复用显示
     */
    private fun preAddView() {
        var currentIndex = 0
        // The post-increment compares before adding, so exactly mMaxSize views are created, all
        // hidden and reusable.
        while (currentIndex++ < mMaxSize) {
            RedLightExpodeView(context).apply {
                layoutParams = LayoutParams(DEFAULT_SIZE, DEFAULT_SIZE)
                visibility = GONE
                canReuse = true
                addView(this)
                mRedArray.add(this)
            }
        }
    }

    /**
     * 回收view
     */
    internal fun recycleView(expodeView: RedLightExpodeView) {
        expodeView.mCallback = null
        expodeView.visibility = View.GONE
        expodeView.alpha = 1f
        expodeView.reset()
        // When the pool has grown past the current cap, for example 80 views after speed(true)
        // lowers the cap to 50, the view is detached instead. It is also dropped from mRedArray.
        if (mRedArray.size > mMaxSize) {
            removeView(expodeView)
            mRedArray.remove(expodeView)
        } else {
            expodeView.canReuse = true
        }
    }


    private fun startRedAnim(expodeView: RedLightExpodeView, startX: Float, startY: Float) {
        // An even count drifts right and an odd count drifts left.
        val multiPositive = if ((isPositive % 2) == 0) {
            1
        } else {
            -1
        }
        isPositive++
        val nextX = abs(mDiversRect.width() / 2 - 50 * mScale)
        val nextXPositive = Random.nextInt(nextX.toInt()) * multiPositive

        // Example: height 1000, clip height 400, drop height 300 and mScale 1 give a drop of 370
        // px.
        val nextY =
            (mDefaultHeight - mAbuRect.height() - mDiversRect.height()) + 70 * mScale
        val nextYPositive = max(70 * mScale, nextY)
        val nextRotation = Random.nextInt(360) - 180
        // Each fall lasts between 1500 and 2999 ms.
        val duration = Random.nextLong(1500) + 1500
        val px = PropertyValuesHolder.ofFloat("x", startX, startX + nextXPositive)
        val py = PropertyValuesHolder.ofFloat("y", startY, startY + nextYPositive)
        val callback = expodeView.mCallback
        if (isDetached) {
            return
        }

        ObjectAnimator.ofPropertyValuesHolder(expodeView, px, py).apply {
            addUpdateListener {
                if (isDetached) {
                    return@addUpdateListener
                }
                val fraction = it.animatedFraction
                expodeView.run {
                    // Scale grows from 0.2·mScale to 0.2·mScale + 1. mAnimFraction records
                    // progress for grabHit's 0.8 threshold.
                    scaleX = mScale * 0.2f + fraction
                    scaleY = mScale * 0.2f + fraction
                    mAnimFraction = fraction
                    rotation = (nextRotation * fraction)
                    // Stops the motion if the view was recycled, reused or hidden mid-fall. The
                    // cancel also fires onAnimationEnd.
                    if (fraction > 0 && (mCallback == null || mCallback !== callback || visibility != VISIBLE)) {
                        it.cancel()
                    }
                }
            }
            addListener(object : SimpleAnimatorListener() {
                override fun onAnimationStart(animation: Animator?) {
                    expodeView.visibility = View.VISIBLE
                    expodeView.alpha = 1f
                }

                override fun onAnimationEnd(animation: Animator?) {
                    if (isDetached) {
                        return
                    }
                    // An exploding packet is recycled through its callback instead.
                    if (!expodeView.isExplodeAnim && expodeView.mCallback === callback) {
                        recycleView(expodeView)
                    }
                }
            })
            this.duration = duration
            start()
        }

        // Fades over the last 30% of the fall. For example, 2000 ms gives a 1400 ms delay and a
        // 600 ms fade. If an explosion starts, alpha goes back to 1 and the fade stops.
        ValueAnimator.ofFloat(1f, 0f).run {
            addUpdateListener {
                if (expodeView.mCallback !== callback) {
                    it.cancel()
                } else if (expodeView.isExplodeAnim) {
                    expodeView.alpha = 1f
                    it.cancel()
                } else {
                    expodeView.alpha = it.animatedValue as Float
                }
            }
            this.duration = (duration * 0.3f).toLong()
            this.startDelay = (duration * 0.7).toLong()
            start()
        }
    }


    /**
     * 抓红包
     */
    fun grabHit() {
        val size = mRedArray.size
        if (size > 0) {
            val nextInt = Random.nextInt(size)
            val view = mRedArray[nextInt]
            // Starts from a random index so hits spread across packets. A circular scan then tries
            // each other index once; if none qualifies, nothing is hit.
            if (view.visibility != VISIBLE || view.isExplodeAnim || view.mAnimFraction < MIN_SCALE_FOR_GRAB) {
                // 从随机位置之后循环查找一个可抓取的红包
                var i = (nextInt + 1) % size
                while (i != nextInt) {
                    val iThView = mRedArray[i]
                    if (iThView.visibility == VISIBLE && !iThView.isExplodeAnim && iThView.mAnimFraction >= MIN_SCALE_FOR_GRAB) {
                        iThView.updateRadius()
                        break
                    }
                    i = (i + 1) % size
                }
            } else {
                view.updateRadius()
            }
        }
    }

    override fun onDetachedFromWindow() {
        // The flag is set before release so that callbacks already queued bail out.
        isDetached = true
        release()
        super.onDetachedFromWindow()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        if (mDefaultWidth < (measuredWidth)) {
            mDefaultWidth = (measuredWidth)
        }
        if (mDefaultHeight < (measuredHeight)) {
            mDefaultHeight = (measuredHeight)
        }

    }

    fun release() {
        isDetached = true
        // Passing null clears every pending post, which stops the generation loop.
        mHandler.removeCallbacksAndMessages(null)
        for (i in 0 until mRedArray.size) {
            // The bound is re-checked on each pass in case mRedArray shrinks while children are
            // being released.
            if (i < mRedArray.size) {
                mRedArray[i].release()
            }
        }
        mRedArray.clear()
    }

    /**
     * Only the width and height of the two LayoutParams are read; both rects are anchored at the
     * origin.
     */
    fun setClipArea(abuArea: ViewGroup.LayoutParams, diversArea: ViewGroup.LayoutParams, scale: Float) {
        mScale = scale
        mAbuRect.set(0f, 0f, abuArea.width.toFloat(), abuArea.height.toFloat())
        mDiversRect.set(0f, 0f, diversArea.width.toFloat(), diversArea.height.toFloat())
    }

    /**
     * recover为false时加速下红包
     */
    fun speed(recover: Boolean) {
        // false gives 50 ms launches and a cap of 100; true gives 200 ms and a cap of 50. The
        // reschedule runs only when the delay actually changes, and the initial 300 ms means the
        // first call always reschedules.
        val nextDelay = if (recover) 200L else 50L
        if (mDelayTime != nextDelay) {
            mDelayTime = nextDelay
            mMaxSize = if (recover) DEFAULT_MAX_ARRAY else SPEED_MAX_ARRAY
            delayGenerate()
        }
    }

    fun startRedrain() {
        mHandler.post(mRedAnimRunnable)
    }

}

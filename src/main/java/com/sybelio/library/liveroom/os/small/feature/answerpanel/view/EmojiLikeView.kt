/*
 * A layout that plays a short burst of emoji images rising from its bottom centre along quadratic
 * Bezier curves. fetchLikeEmojiData stores drawable resource ids. The first playLikeAnim call
 * turns them into drawables and one shared layout-params object sized from the first drawable.
 * Each emoji becomes a temporary ImageView that is added, animated for 350 ms, and removed when
 * its animation ends. The path math uses the size recorded in onMeasure, so nothing plays until
 * the view has been measured.
 */
package com.sybelio.library.liveroom.os.small.feature.answerpanel.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout

import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.common.utils.log.LiveLog

import java.util.Random

class EmojiLikeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private var mEmojiResList: ArrayList<Int>? = null
    private var mEmojiDrawables: ArrayList<Drawable>? = null
    private var likeViewParam: LayoutParams? = null
    private var dHeight = 0
    private var dWidth = 0

    private var mWidth = 0
    private var mHeight = 0

    private val line: Interpolator = LinearInterpolator()
    private val accelerateInterpolator: Interpolator = AccelerateInterpolator()
    private val decelerateInterpolator: Interpolator = DecelerateInterpolator()
    private val accdec: Interpolator = AccelerateDecelerateInterpolator()

    private val random = Random()

    /**
     * Replaces the stored ids with a copy of the given list. Drawables already built are kept,
     * because inflateEmojiDrawable returns early once its list is non-empty.
     */
    fun fetchLikeEmojiData(resIdList: ArrayList<Int>) {
        if (mEmojiResList != null) {
            mEmojiResList!!.clear()
            mEmojiResList!!.addAll(resIdList)
        } else {
            mEmojiResList = ArrayList(resIdList)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Cached for getBezierValueAnimator, which returns null while either value is still zero.
        mWidth = measuredWidth
        mHeight = measuredHeight
    }

    fun playLikeAnim(view: View) {
        if (!inflateEmojiDrawable()) return

        val emojiCount =
            random.nextInt(2) + 6   // 6 ~ 7

        // Emojis with i above half the count fly right and the rest fly left. For 7, 7/2 is 3, so
        // i = 7..4 go right (four) and 3..1 go left (three).
        for (i in emojiCount downTo 1) {
            val iv = ImageView(context)
            iv.setImageDrawable(
                mEmojiDrawables!![random.nextInt(mEmojiDrawables!!.size)]
            )
            // All views share one bottom-aligned params object. Their actual position comes from
            // the x and y set by the animator.
            iv.layoutParams = likeViewParam
            val set = getBezierValueAnimator(iv, i > emojiCount / 2)
            // A view is only added when an animator exists. The end listener then removes it, so
            // finished emojis do not build up.
            if (set != null)
                addView(iv)
            set?.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    removeView(iv)
                }
            })
            set?.start()
        }
    }

    /**
     * 创建贝塞尔曲线
     */
    private fun getBezierValueAnimator(target: View, isRight: Boolean): ValueAnimator? {
        if (mWidth > 0 && mHeight > 0) {
            // The start point is the top-left corner that puts the drawable at the bottom centre.
            // For example, mWidth 400, dWidth 60, mHeight 600 and dHeight 60 give (170, 540).
            val startPointX = (mWidth - dWidth) / 2.0f
            val startPointY = (mHeight - dHeight).toFloat()
            LiveLog.d("EmojiLikeView", "startPointX=$startPointX startPointY=$startPointY")
            val point0 = PointF(startPointX, startPointY)
            var xGap = ScreenUtils.dp2px(context, 30.0f)
            val yGap = ScreenUtils.dp2px(context, 20.0f)
            // This is the random horizontal spread. In the example it is 400/2 - 60 = 140. A
            // zero or negative spread aborts the animation with null.
            val randomRangeX = mWidth / 2 - dWidth
            if (randomRangeX <= 0) return null
            LiveLog.d("EmojiLikeView", "randomXRange=$randomRangeX")
            // When the spread is no wider than the 30 dp gap, the gap shrinks to 20 dp.
            if (randomRangeX <= xGap) {
                xGap = ScreenUtils.dp2px(context, 20.0f)
            }

            // If xGap is 90 px, a right-bound end x falls in 170 + 90 + [0, 139], which is
            // 260..399. The left-bound case mirrors this below the start.
            val endPointX: Float =
                if (isRight) // right up
                    startPointX + xGap + random.nextInt(randomRangeX)
                else  // left up
                    startPointX - (xGap + random.nextInt(randomRangeX))
            val randomRangeY = mHeight - yGap
            if (randomRangeY < 0) return null

            // The end rises a random amount, below mHeight - yGap pixels, above the start y.
            val endPointY = startPointY - random.nextInt(randomRangeY)
            LiveLog.d("EmojiLikeView", "endPointX=$endPointX endPointY=$endPointY")
            val point3 = PointF(endPointX, endPointY)

            // The control point sits 20 dp back toward the start horizontally and 20 dp above the
            // end. This makes each path bow outward before settling.
            val point1 = PointF(
                if (point3.x > startPointX) (point3.x - ScreenUtils.dp2px(context, 20.0f)) else point3.x + ScreenUtils.dp2px(
                    context,
                    20.0f
                ),
                point3.y - ScreenUtils.dp2px(context, 20.0f)
            )
            val bezierEvaluator = BezierEvaluator(point1)
            val animator = ValueAnimator.ofObject(bezierEvaluator, point0, point3)
            animator.addUpdateListener { animation: ValueAnimator ->
                val pointF = animation.animatedValue as PointF
                target.x = pointF.x
                target.y = pointF.y

                // Over the last fifth of the run, alpha falls from 0.7 at fraction 0.8 to 0.5 at
                // the end.
                if (animation.animatedFraction > 0.8f)
                    target.alpha = 1 - animation.animatedFraction + 0.5f
            }

            animator.interpolator = line
            animator.duration = 350
            animator.setTarget(target)
            return animator
        }
        return null
    }


    private fun inflateEmojiDrawable(): Boolean {
        if (null == mEmojiResList || mEmojiResList!!.isEmpty()) return false
        // Drawables are built only once. Later calls reuse them, even after new ids are fetched.
        if (null != mEmojiDrawables && !mEmojiDrawables!!.isEmpty()) return true

        mEmojiDrawables = ArrayList(mEmojiResList!!.size)
        if (mEmojiDrawables!!.size > 0) mEmojiDrawables!!.clear()
        for (emojiId in mEmojiResList!!) {
            mEmojiDrawables!!.add(resources.getDrawable(emojiId))
        }

        // Only the first drawable sets the emoji size, so every emoji uses its dimensions.
        dHeight = mEmojiDrawables!![0].intrinsicHeight
        dWidth = mEmojiDrawables!![0].intrinsicWidth
        likeViewParam = LayoutParams(
            dWidth, dHeight
        ).apply {
            addRule(ALIGN_PARENT_BOTTOM)
        }

        return true
    }

    /**
     * Evaluates the quadratic Bezier (1-t)²·start + 2t(1-t)·control + t²·end. At t = 0.5 this is
     * 0.25·start + 0.5·control + 0.25·end.
     */
    class BezierEvaluator(private val controlPoint: PointF) :
        TypeEvaluator<PointF> {
        override fun evaluate(
            fraction: Float, startValue: PointF, endValue: PointF
        ): PointF {
            val point = PointF()
            point.x =
                1 * (1 - fraction) * (1 - fraction) * startValue.x + 2 * fraction * (1 - fraction) * controlPoint.x + fraction * fraction * endValue.x
            point.y =
                1 * (1 - fraction) * (1 - fraction) * startValue.y + 2 * fraction * (1 - fraction) * controlPoint.y + fraction * fraction * endValue.y
            return point
        }
    }

}

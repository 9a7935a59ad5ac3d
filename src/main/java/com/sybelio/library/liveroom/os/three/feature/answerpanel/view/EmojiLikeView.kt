/*
 * Plays a burst of floating emoji "like" images inside this RelativeLayout. Callers first pass
 * drawable resource ids to fetchLikeEmojiData and then call playLikeAnim. The first play loads the
 * drawables once and takes the child size and bottom-aligned layout params from the first
 * drawable. Each play adds six or seven ImageViews, moves each along a random quadratic Bezier
 * curve from the bottom center toward the left or right, and removes it when its animator ends.
 * The sizes come from onMeasure, so nothing plays until the view has been measured.
 */
package com.sybelio.library.liveroom.os.three.feature.answerpanel.view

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

import java.util.ArrayList
import java.util.Random

/**
 * description:三房点赞动画
 */
class EmojiLikeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    private val line: Interpolator = LinearInterpolator()//线性
    private val accelerateInterpolator: Interpolator = AccelerateInterpolator()//加速
    private val decelerateInterpolator: Interpolator = DecelerateInterpolator()//减速
    private val accdec: Interpolator = AccelerateDecelerateInterpolator()//先加速后减速
    private var mEmojiResList: ArrayList<Int>? = null
    private val random = Random()
    private var mEmojiDrawables: ArrayList<Drawable>? = null
    private var dWidth = 0
    private var dHeight = 0
    private var likeViewParam: LayoutParams? = null
    private var mWidth = 0
    private var mHeight = 0
    /**
     * Returns null when the view is unmeasured or too small for the random ranges; otherwise it
     * returns a 350 ms linear animator that moves the target from the bottom center to a random
     * end point.
     */
    private fun getBezierValueAnimator(target: View, isRight: Boolean): ValueAnimator? {
        var bezierValueAnimator: ValueAnimator? = null
        if (mWidth <= 0 || mHeight <= 0) {
            return bezierValueAnimator
        }
        // Start is bottom-center for a child of size dWidth x dHeight. For example, with mWidth
        // 400, mHeight 600 and a 40x40 drawable, the start is (180, 560).
        val startPointX = (mWidth - dWidth) / 2f
        val startPointY = (mHeight - dHeight).toFloat()
        LiveLog.d("EmojiLikeView", "startPointX=$startPointX startPointY=$startPointY")
        val startPointF = PointF(startPointX, startPointY)
        var startOffSet = ScreenUtils.dp2px(context, 30f)
        val endYOffSet = ScreenUtils.dp2px(context, 20f)
        // The horizontal spread is at most half the width minus one emoji. With the numbers above
        // it is 160, so end x is 180 ± (0..159 + startOffSet).
        var randomXRange = mWidth / 2 - dWidth
        if (randomXRange <= 0) {
            return null
        }
        LiveLog.d("EmojiLikeView", "randomXRange=$randomXRange")
        // When the spread is no larger than the 30dp offset, the offset shrinks to 20dp so the end
        // point stays closer to the center.
        if (randomXRange <= startOffSet) {
            startOffSet = ScreenUtils.dp2px(context, 20f)
        }
        val endPointX: Float = if (isRight) {
            startPointX + random.nextInt(randomXRange) + startOffSet
        } else {
            startPointX - (random.nextInt(randomXRange) + startOffSet)
        }
        // The variable is reused for the vertical range: end y rises above the start by a random
        // amount below mHeight minus 20dp.
        randomXRange = mHeight - endYOffSet
        if (randomXRange < 0) {
            return null
        }
        val endPointY = startPointY - random.nextInt(randomXRange)
        LiveLog.d("EmojiLikeView", "endPointX=$endPointX endPointY=$endPointY")
        val endPointF = PointF(endPointX, endPointY)
        // The control point sits 20dp back toward the center and 20dp above the end, so the path
        // bows outward and upward.
        val controlPointX = if (endPointF.x > startPointX) {
            endPointF.x - ScreenUtils.dp2px(context, 20f)
        } else {
            endPointF.x + ScreenUtils.dp2px(context, 20f)
        }
        val controlPointY = endPointF.y - ScreenUtils.dp2px(context, 20f)
        val controlPointF = PointF(controlPointX, controlPointY)
        bezierValueAnimator = ValueAnimator.ofObject(BezierEvaluator(controlPointF), startPointF, endPointF).apply {
            addUpdateListener {
                target.apply {
                    val pointF = it.animatedValue as PointF
                    x = pointF.x
                    y = pointF.y
                    // Over the last 20% of the run, alpha is 1.5 minus the fraction. It drops from
                    // 1 to 0.7 at fraction 0.8 and reaches 0.5 at the end.
                    if (it.animatedFraction > 0.8f) {
                        alpha = 1 - it.animatedFraction + .5f
                    }
                }
            }
            interpolator = line
            duration = 350
            setTarget(target)
        }
        return bezierValueAnimator
    }

    /**
     * Evaluates the quadratic Bezier (1-t)²·start + 2t(1-t)·control + t²·end. It returns start at
     * t=0 and end at t=1, and 0.25·start + 0.5·control + 0.25·end at t=0.5.
     */
    class BezierEvaluator(private val controlPoint: PointF) :
        TypeEvaluator<PointF> {
        override fun evaluate(
            time: Float,
            startValue: PointF,
            endValue: PointF
        ): PointF {
            val pointF = PointF()
            pointF.x =
                (1 - time) * (1 - time) * startValue.x +
                        2 * time * (1 - time) * controlPoint.x + time * time * endValue.x
            pointF.y =
                (1 - time) * (1 - time) * startValue.y +
                        2 * time * (1 - time) * controlPoint.y + time * time * endValue.y
            return pointF
        }

    }

    /**
     * Returns false when no ids are set. Drawables are built only while the cached list is empty,
     * so later id changes do not reload them.
     */
    private fun inflateEmojiDrawable(): Boolean {
        val emojiList = mEmojiResList
        if (emojiList == null || emojiList.isEmpty()) {
            return false
        }
        if (mEmojiDrawables.isNullOrEmpty()) {
            val drawables = ArrayList<Drawable>(emojiList.size)
            mEmojiDrawables = drawables
            if (drawables.size > 0) {
                drawables.clear()
            }
            for (resID in emojiList) {
                drawables.add(resources.getDrawable(resID))
            }
            // Every emoji uses the first drawable's intrinsic size and the same bottom-aligned
            // params.
            dHeight = drawables[0].intrinsicHeight
            dWidth = drawables[0].intrinsicWidth
            likeViewParam = LayoutParams(dWidth, dHeight).apply {
                addRule(ALIGN_PARENT_BOTTOM, TRUE)
            }
        }
        return true
    }

    /**
     * Copies the ids, so later changes to the caller's list do not affect this view.
     */
    fun fetchLikeEmojiData(resIdList: ArrayList<Int>) {
        mEmojiResList?.let {
            it.clear()
            it.addAll(resIdList)
        } ?: let {
            mEmojiResList = ArrayList(resIdList)
        }
    }

    /**
     * Stores the measured size that getBezierValueAnimator needs.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        mWidth = this.measuredWidth
        mHeight = this.measuredHeight
    }

    fun playLikeAnim(view: View) {
        if (!inflateEmojiDrawable()) {
            return
        }
        // Plays 6 or 7 emojis.
        val showAnimatorCount = 6 + random.nextInt(2)
        for (i in showAnimatorCount downTo 1) {
            val imageView = ImageView(context)
            imageView.setImageDrawable(mEmojiDrawables!![random.nextInt(mEmojiDrawables!!.size)])
            imageView.layoutParams = likeViewParam
            // i counts down, and the upper half goes right. With 7, i = 7..4 go right and 3..1 go
            // left; with 6, three go each way.
            val bezierValueAnimator = getBezierValueAnimator(imageView, (i > showAnimatorCount / 2))
            // The ImageView is added only when an animator exists, and the end listener removes it
            // again.
            bezierValueAnimator?.let { addView(imageView) }
            bezierValueAnimator?.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    removeView(imageView)
                }
            })
            bezierValueAnimator?.start()
        }
    }
}

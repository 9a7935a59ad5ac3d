/*
 * Plays a burst of emoji icons that fly up from the bottom centre of this layout along random
 * curved paths and fade out. Callers first pass drawable resource ids to fetchLikeEmojiData.
 * playLikeAnim then turns those ids into drawables, creates two to four ImageViews and asks
 * getBezierValueAnimator for one path per view. The path maths uses the sizes cached by onMeasure,
 * so nothing plays before the layout has been measured. Each view removes itself when its
 * animation ends.
 */
package com.sybelio.library.liveroom.os.three.feature.dunduninfo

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

class EmojiLikeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Evaluates a quadratic Bezier curve from startValue to endValue, bent towards controlPoint;
     * at time 0.5 the point is a quarter start, half control and a quarter end.
     */
    class BezierEvaluator(
        private val controlPoint: PointF
    ) : TypeEvaluator<PointF> {
        override fun evaluate(time: Float, startValue: PointF, endValue: PointF): PointF {
            val pointF = PointF()
            pointF.x =
                (1 - time) * (1 - time) * startValue.x + 2 * time * (1 - time) * controlPoint.x + time * time * endValue.x
            pointF.y =
                (1 - time) * (1 - time) * startValue.y + 2 * time * (1 - time) * controlPoint.y + time * time * endValue.y
            return pointF
        }
    }

    private val line: Interpolator = LinearInterpolator()
    private val acc: Interpolator = AccelerateInterpolator()
    private val dce: Interpolator = DecelerateInterpolator()
    private val accdec: Interpolator = AccelerateDecelerateInterpolator()
    private val random = Random()
    /**
     * Resource ids from fetchLikeEmojiData; this list must be non-empty before anything plays.
     */
    private var mEmojiResList: ArrayList<Int>? = null
    private var mEmojiDrawables: ArrayList<Drawable>? = null
    /**
     * A single layout params object shared by every emoji view, sized from the first drawable and
     * pinned to the parent's bottom.
     */
    private var likeViewParam: LayoutParams? = null
    /**
     * Measured size of this layout, set in onMeasure; zero until the first measure pass.
     */
    private var mWidth = 0
    private var mHeight = 0
    /**
     * Intrinsic size of the first drawable, used for every emoji whatever its own size.
     */
    private var dWidth = 0
    private var dHeight = 0

    /**
     * Builds a two-second linear animator that moves target from the bottom centre to a random
     * point on the chosen side. It returns null when the layout is unmeasured or too narrow, and
     * the caller then skips that view.
     */
    private fun getBezierValueAnimator(target: View, isRight: Boolean): ValueAnimator? {
        if (mWidth<=0 || mHeight<=0) {
            return null
        }
        // The start is horizontally centred for an icon of width dWidth and rests on the bottom
        // edge; for example, width 400 and icon 40 give x 180.
        val startPointX = (mWidth - dWidth)/2f
        val startPointY = mHeight - dHeight.toFloat()
        LiveLog.d("EmojiLikeView", "startPointX=$startPointX startPointY=$startPointY")
        val startPointF = PointF(startPointX, startPointY)
        val leftMargin = ScreenUtils.dp2px(context, 30f)
        val rightMargin = ScreenUtils.dp2px(context, 20f)
        // The horizontal spread for the end point is half the width minus one icon; width 400 and
        // icon 40 give 160.
        val rightXRange = (mWidth / 2) - dWidth
        if (rightXRange <= 0) {
            return null
        }
        LiveLog.d("EmojiLikeView", "randomXRange=$rightXRange")
        val y = mHeight - dHeight.toFloat()
        val endPointF = PointF(
            if (rightXRange <= leftMargin) {
                if (isRight) {
                    random.nextInt(rightXRange) + startPointX + ScreenUtils.dp2px(context, 20f)
                } else {
                    startPointX - (random.nextInt(rightXRange).toFloat() + ScreenUtils.dp2px(context, 20f))
                }
            } else {
                if (isRight) {
                    random.nextInt(rightXRange) + startPointX + leftMargin
                } else {
                    startPointX - (random.nextInt(rightXRange).toFloat() + leftMargin)
                }
            },
            if (mHeight - rightMargin < 0) {
                return null
            } else {
                // The end point rises above the start line by a random amount below the height
                // minus 20dp.
                y - random.nextInt(mHeight - rightMargin)
            }
        )
        LiveLog.d("EmojiLikeView", "endPointX=${endPointF.x} endPointY=${endPointF.y}")
        // The control point sits 20dp back towards the start and 20dp above the end, which bends
        // the path.
        val interPointF = PointF(
            if (endPointF.x > startPointX) {
                endPointF.x - ScreenUtils.dp2px(context, 20f)
            } else {
                endPointF.x + ScreenUtils.dp2px(context, 20f)
            },
            endPointF.y - ScreenUtils.dp2px(context, 20f)
        )
        val valueAnimator = ValueAnimator.ofObject(BezierEvaluator(interPointF), startPointF, endPointF)
        valueAnimator.addUpdateListener { animation ->
            val fPointF = animation.animatedValue as PointF
            target.x = fPointF.x
            target.y = fPointF.y
            // Fraction 0.8 gives alpha 0.7 and fraction 1.0 gives 0.5, so the view is still half
            // visible when it is removed.
            if (animation.animatedFraction > 0.8f) {
                //动画进度超过0.8后开始更改alpha
                target.alpha = 0.5f + (1 - animation.animatedFraction)
            }
        }
        valueAnimator.interpolator = line
        valueAnimator.duration = 2000
        valueAnimator.setTarget(target)
        return valueAnimator
    }

    /**
     * Turns the ids into drawables once and keeps them while that list is non-empty, so a later id
     * list does not replace them. Returns false when there are no ids.
     */
    private fun inflateEmojiDrawable(): Boolean {
        if (mEmojiResList.isNullOrEmpty()) {
            return false
        }
        if (mEmojiDrawables.isNullOrEmpty()) {
            mEmojiDrawables = ArrayList<Drawable>(mEmojiResList!!.size)
            if (mEmojiDrawables!!.size > 0) {
                mEmojiDrawables!!.clear()
            }
            for (emoji in mEmojiResList!!) {
                mEmojiDrawables!!.add(resources.getDrawable(emoji))
            }
            dHeight = mEmojiDrawables!![0].intrinsicHeight
            dWidth = mEmojiDrawables!![0].intrinsicWidth
            likeViewParam = LayoutParams(dWidth, dHeight)
            likeViewParam!!.addRule(ALIGN_PARENT_BOTTOM, TRUE)
        }
        return true
    }

    /**
     * Copies the ids rather than holding the caller's list, and reuses the existing list when
     * there is one.
     */
    fun fetchLikeEmojiData(resIdList: ArrayList<Int>) {
        if (mEmojiResList != null) {
            mEmojiResList?.clear()
            mEmojiResList?.addAll(resIdList)
        } else {
            mEmojiResList = ArrayList(resIdList)
        }
    }

    /**
     * Caches the measured size for getBezierValueAnimator.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        mWidth = measuredWidth
        mHeight = measuredHeight
    }

    fun playLikeAnim(view: View) {
        if(!inflateEmojiDrawable()) return

        // Picks between two and four emojis per burst.
        val num = 2 + random.nextInt(3)
        for (index in num downTo 1) {
            val imageView = ImageView(context)
            imageView.setImageDrawable(mEmojiDrawables!![random.nextInt(mEmojiDrawables!!.size)])
            imageView.layoutParams = likeViewParam
            // Higher indices go right. With num 3, num/2 is 1, so indices 3 and 2 go right and 1
            // goes left. With num 4, indices 4 and 3 go right.
            val valueAnimator = getBezierValueAnimator(imageView, index > num/2)
            // A view is added only when it has an animator, so a null path leaves no view behind.
            valueAnimator?.let {
                addView(imageView)
            }
            valueAnimator?.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    // Removing each view at the end stops finished emojis from piling up in the
                    // layout.
                    this@EmojiLikeView.removeView(imageView)
                }
            })
            valueAnimator?.start()
        }
    }
}

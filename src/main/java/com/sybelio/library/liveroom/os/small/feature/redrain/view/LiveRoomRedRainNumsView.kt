/*
 * Shows a single digit image from 1 to 5 that slides up while fading in, then fades out, and rolls
 * to newer digits that arrive before the fade-out has finished. showNumber picks a path from the
 * running state of the show and hide animators: it either starts a fresh show, cancels an ongoing
 * hide and rolls to the new digit, or marks that a roll is needed. While a roll is pending, new
 * digits are queued. hideView drains that queue one digit at a time through showRollingAnim, whose
 * end calls hideView again, and only fades out once the queue is empty. release sets a flag that
 * stops this chain and cancels the shared animators.
 */
package com.sybelio.library.liveroom.os.small.feature.redrain.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.RequiresApi
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.os.common.SimpleAnimatorListener

/**
 * 小班红包雨数字显示
 */
class LiveRoomRedRainNumsView : LinearLayout {

    companion object {
        private const val TOTAL_TIME = 600
    }

    /**
     * Set by release and never reset; the rolling listeners check it so that a released view stops
     * chaining into selectImg and hideView.
     */
    internal var isReleased = false

    /**
     * 数字视图
     */
    private var mNumView: View? = null

    /**
     * 显示动画
     */
    private var mShowAnim: ObjectAnimator? = null

    /**
     * 滚动动画
     */
    private var mRollingAnim: ObjectAnimator? = null

    /**
     * 隐藏动画
     */
    private var mHideAnim: ObjectAnimator? = null

    /**
     * 临时队列
     */
    private var mTempQueue = ArrayList<Int>()

    /**
     * True from the moment a digit arrives during the show animation until hideView finds the
     * queue empty; while true, showNumber only appends to mTempQueue.
     */
    private var needShowRolling = false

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
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes) {
        init(context)
    }

    /**
     * 释放相关资源
     */
    fun release() {
        isReleased = true
        // Clearing the queue first keeps hideView, if it is reached during cancellation, from
        // starting another roll.
        mTempQueue.clear()
        mShowAnim?.cancel()
        mRollingAnim?.cancel()
        mHideAnim?.cancel()
    }

    /**
     * 显示数字
     */
    fun showNumber(value: Int) {
        if (needShowRolling) {
            mTempQueue.add(value)
            return
        }
        // Built once and reused, so the listener and its values are created on the first call
        // only.
        if (mShowAnim == null) {
            val transX = PropertyValuesHolder.ofFloat("alpha", 0f, 1f)
            val transY = PropertyValuesHolder.ofFloat("translationY", 100f, 0f)
            // Moves the whole number view 100 px up from below while fading it in over 300 ms.
            mShowAnim = ObjectAnimator.ofPropertyValuesHolder(mNumView, transX, transY).apply {
                duration = 300L
                addListener(object : SimpleAnimatorListener() {

                    private var isCancel = false

                    override fun onAnimationStart(animation: Animator) {
                        mNumView?.visibility = View.VISIBLE
                        isCancel = false
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        isCancel = true
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        // cancel() is followed by onAnimationEnd, so this flag keeps a cancelled
                        // show from going on to roll or hide.
                        if (isCancel) {
                            return
                        }
                        if (needShowRolling && mTempQueue.size > 0) {
                            showRollingAnim(mTempQueue.removeAt(0))
                        } else {
                            hideView()
                        }
                    }
                })
            }
        }
        // isStarted also covers a start delay, so an animator that is started but not yet running
        // still counts as busy.
        val showAnimRunning = mShowAnim?.isRunning == true || mShowAnim?.isStarted == true
        val hideAnimRunning = mHideAnim?.run { isRunning || isStarted } == true
        // Neither animator busy: show the digit fresh. Hide busy but show not: abort the hide and
        // roll in place. Show busy: queue the digit and mark that a roll is needed, which sends
        // later calls into the queue.
        if (!showAnimRunning && !hideAnimRunning) {
            selectImg(value)
            mShowAnim?.start()
        } else if (!showAnimRunning) {
            // 隐藏动画进行中时取消隐藏，直接滚动显示新的数字
            mHideAnim?.cancel()
            mNumView?.alpha = 1f
            showRollingAnim(value)
        } else {
            mTempQueue.add(value)
            needShowRolling = true
        }
    }

    /**
     * 根据 [value] 设置数字图片
     */
    private fun selectImg(value: Int) {
        mNumView?.findViewById<ImageView>(R.id.liveroom_redrain_nums_img)?.apply {
            // Only 1 to 5 have images; any other value, such as 0 or 6, clears the background and
            // leaves the image empty.
            when (value) {
                1 -> setBackgroundResource(R.drawable.live_os_small_liveroom_redrain_img_hx1)
                2 -> setBackgroundResource(R.drawable.live_os_small_liveroom_redrain_img_hx2)
                3 -> setBackgroundResource(R.drawable.live_os_small_liveroom_redrain_img_hx3)
                4 -> setBackgroundResource(R.drawable.live_os_small_liveroom_redrain_img_hx4)
                5 -> setBackgroundResource(R.drawable.live_os_small_liveroom_redrain_img_hx5)
                else -> background = null
            }
        }
    }

    /**
     * 隐藏数字
     */
    internal fun hideView() {
        if (mTempQueue.size > 0) {
            // Queued digits are shown in arrival order, one roll each, and each roll's end comes
            // back here for the next one.
            showRollingAnim(mTempQueue.removeAt(0))
            return
        }
        needShowRolling = false
        if (mHideAnim == null) {
            mHideAnim = ObjectAnimator.ofFloat(mNumView, "alpha", 1f, 0f).apply {
                duration = 300L
                addListener(object : SimpleAnimatorListener() {

                    private var isCancel = false

                    override fun onAnimationStart(animation: Animator?) {
                        isCancel = false
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        isCancel = true
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        if (isCancel) {
                            return
                        }
                        // INVISIBLE instead of GONE keeps the view's layout space, so the next
                        // show does not reflow its siblings.
                        mNumView?.visibility = View.INVISIBLE
                    }
                })
            }
        }
        mHideAnim?.start()
    }

    /**
     * 数字滚动动画
     */
    private fun showRollingAnim(value: Int) {
        val imgView = mNumView?.findViewById<ImageView>(R.id.liveroom_redrain_nums_img)
        // Fades only the inner image out over 200 ms, then swaps the drawable and slides the image
        // back in over another 200 ms.
        ObjectAnimator.ofFloat(imgView, "alpha", 1f, 0f).apply {
            duration = 200
            addListener(object : SimpleAnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    if (isReleased) {
                        return
                    }
                    selectImg(value)
                    val transX = PropertyValuesHolder.ofFloat("alpha", 0f, 1f)
                    val transY = PropertyValuesHolder.ofFloat("translationY", 100f, 0f)
                    // The rolling animator is created on the first roll and restarted afterwards;
                    // the value holders built on later rolls are unused because the same image
                    // view is always animated.
                    if (mRollingAnim == null) {
                        mRollingAnim = ObjectAnimator.ofPropertyValuesHolder(imgView, transX, transY)
                        mRollingAnim?.apply {
                            duration = 200
                            addListener(object : SimpleAnimatorListener() {
                                override fun onAnimationEnd(animation: Animator) {
                                    if (isReleased) {
                                        return
                                    }
                                    // Ending a roll goes back through hideView, which either rolls
                                    // to the next queued digit or fades the number out.
                                    hideView()
                                }
                            })
                        }
                    }
                    mRollingAnim?.start()
                }
            })
        }.start()
    }

    /**
     * 初始化视图
     */
    private fun init(context: Context) {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // Inflated without attaching so that addView below can apply wrap-content parameters to
        // this horizontal, vertically centred row.
        mNumView = LayoutInflater.from(context).inflate(R.layout.live_os_small_red_rain_nums_view, this, false)
        val numLp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        addView(mNumView, numLp)
    }

}

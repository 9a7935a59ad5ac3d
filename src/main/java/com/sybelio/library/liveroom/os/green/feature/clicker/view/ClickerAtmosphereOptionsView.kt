/*
 * Shows one vote option of a clicker question as a bar whose height and percentage label follow
 * that option's vote share. Callers push percentages through updateVoteNum. Until answerOver, only
 * the newest value is kept. After that, values play in order through a queue that each finished
 * animation drains. The first animation first decodes an SVGA asset for a selected option, then
 * grows the bar while fading it in. Subclasses supply the layout, the bar height limits, the SVGA
 * name and the icon refresh.
 */
package com.sybelio.library.liveroom.os.green.feature.clicker.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.LayoutRes

import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.os.socket.kodec.VoteOption
import com.sybelio.library.liveroom.os.utils.CancelTools
import com.sybelio.library.liveroom.os.utils.FontUtils
import com.sybelio.library.liveroom.support.svga.SVGAParserUtil

import java.util.LinkedList

/**
 * Child views are bound in init, and the abstract getters are called from this superclass
 * constructor. They run before the subclass's own properties are initialized, so they must not
 * depend on those properties.
 */
abstract class ClickerAtmosphereOptionsView(context: Context, val optionData: ClickerOptionData): RelativeLayout(context) {
    /**
     * svgaWanzi is registered here in startSvgaAnim, and cancel() is called on it in
     * onDetachedFromWindow.
     */
    private val cancelTools = CancelTools()//异步关闭工具
    //可通过修改此变量看是否为正确答案，替换显示逻辑
    var hasRightOption = true
    private val txtPercentage: TextView
    private val svgaWanzi: SVGAImageView
    protected val viewProcess: View
    val imgOptions: ImageView

    private val MIN_PROCESS_HEIGHT: Int // 记录最小高度
    private val MAX_PROCESS_HEIGHT: Int // 记录最大高度

    /**
     * Value the last finished animation ended at. The next animation starts from it, and it is 0
     * before any animation.
     */
    private var curPercentage = 0//记录当前百分比
    /**
     * True from a startProcessAnima call until an animation ends with an empty queue. While it is
     * set, updateVoteNum queues values after answer over instead of starting them.
     */
    private var processAnimationIsRunning = false//动画执行中标志
    /**
     * Set by the first startSvgaAnim, so the SVGA step runs at most once and later calls go
     * straight to the bar animation.
     */
    private var hasProcessSvga = false
    private var isExeOverShowAnim = false//是否已经执行过全部显示动画
    var isAnswerOver = false//答题是否结束
    /**
     * Pending percentages. Before answer over it holds at most the newest one; after answer over
     * it is a FIFO queue.
     */
    private var percentageList = LinkedList<Int>()

    init {
        LayoutInflater.from(context).inflate(getLayoutId(), this)
        txtPercentage = findViewById(R.id.txtPercentage)
        txtPercentage.text = ""
        FontUtils.setMediumFont(txtPercentage)
        svgaWanzi = findViewById(R.id.svgaWanzi)
        viewProcess = findViewById(R.id.viewProcess)
        imgOptions = findViewById(R.id.imgOptions)
        // The height limits are read once here and never refreshed.
        MIN_PROCESS_HEIGHT = getMinProcessHeight()
        MAX_PROCESS_HEIGHT = getMaxProcessHeight()
        updateIcon()
    }

    /**
     * 开始执行进度条动画
     */
    @SuppressLint("SetTextI18n")
    private fun startProcessAnima(percentage: Int) {
        processAnimationIsRunning = true
        // The first call diverts to startSvgaAnim, which calls back here once the SVGA is ready or
        // skipped.
        if (!hasProcessSvga) {
            startSvgaAnim(percentage) // 第一次 先加载svga 加载完成后执行进度条动画
            return
        }

        val animator = ValueAnimator.ofInt(curPercentage, percentage)
        animator.addUpdateListener {
            val animatorValue = it.animatedValue as Int
            // Integer math. With MIN 40, MAX 240 and value 50, the height is 40 + 200*50/100 =
            // 140. A value of 0 gives MIN and 100 gives MAX.
            val newProcessHeight = MIN_PROCESS_HEIGHT + (MAX_PROCESS_HEIGHT - MIN_PROCESS_HEIGHT) * animatorValue / 100

            viewProcess.layoutParams.height = newProcessHeight
            viewProcess.requestLayout()
            txtPercentage.text = "$animatorValue%"
            // animatedFraction goes from 0 to 1 during the first run only. After any end, the
            // alphas are fixed at 0.8 and 0.6.
            if (!isExeOverShowAnim) { // 首次动画时渐显
                svgaWanzi.alpha = it.animatedFraction
                viewProcess.alpha = it.animatedFraction
            }
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                // Stored so the next animation starts from this value instead of jumping.
                curPercentage = percentage
                isExeOverShowAnim = true//显示动画已执行完
                svgaWanzi.alpha = 0.8f
                viewProcess.alpha = 0.6f
                super.onAnimationEnd(animation)
                // Chains runs: each end takes the oldest queued value, and the running flag clears
                // only when the queue is empty.
                if (percentageList.size > 0) {
                    startProcessAnima(percentageList.removeFirst())
                } else {
                    processAnimationIsRunning = false
                }
            }
        })
        animator.duration = 260
        animator.start()
    }

    private fun startSvgaAnim(percentage: Int) {
        hasProcessSvga = true
        updateIcon()
        // Unselected options skip the decode. The SVGA is hidden, and because hasProcessSvga is
        // already true, the recursive call animates the bar right away.
        if (!optionData.isSelected) {
            svgaWanzi.visibility = View.GONE
            startProcessAnima(percentage)
            return
        }
        // Copies this view's current visibility onto the SVGA view.
        svgaWanzi.visibility = this@ClickerAtmosphereOptionsView.visibility
        cancelTools.add(svgaWanzi)
        // Decoding is asynchronous, so the bar animation for a selected option starts only in
        // onComplete.
        SVGAParserUtil.Default.decodeFromAssets(getSvgaName(), object :
            SVGAParser.ParseCompletion {
            // On failure the SVGA view is hidden and the bar animation still starts.
            override fun onError() {
                svgaWanzi.visibility = View.GONE
                startProcessAnima(percentage)
            }

            override fun onComplete(videoItem: SVGAVideoEntity) {
                val drawable = SVGADrawable(videoItem)
                svgaWanzi.setImageDrawable(drawable)
                svgaWanzi.startAnimation()
                startProcessAnima(percentage)
            }

        })
    }

    fun answerOver() {
        // Repeat calls are ignored.
        if (isAnswerOver) {
            return
        }
        isAnswerOver = true
        LiveLog.d("ClickerAtmosphereOptionsView", "answerOver--> curPercentage:$curPercentage  optionData:$optionData  isAnswerOver:$isAnswerOver")
        // Plays the single newest percentage held while answering was open.
        if (percentageList.size > 0) {
            startProcessAnima(percentageList.removeFirst())
        }
    }

    fun isOptionSelected() = optionData.isSelected

    fun updateSelected(isSelected: Boolean) {
        // The selection is frozen once the answer is over.
        if (isAnswerOver) {
            return
        }
        optionData.isSelected = isSelected
        updateIcon()
    }

    /**
     * 更新投票百分比
     */
    fun updateVoteNum(percentage: Int) {
        LiveLog.d("ClickerAtmosphereOptionsView", "updateVoteNum-->$percentage  optionData:$optionData  isAnswerOver:$isAnswerOver")
        // For example, updates 20, 35 and 50 before answer over leave only 50 in the list, and
        // nothing animates until answerOver.
        if (!isAnswerOver) {
            percentageList.addLast(percentage)
            if (percentageList.size > 1) {
                percentageList.removeFirst()
            }
        }else {
            // After answer over, a value starts at once if no animation runs, or else joins the
            // queue for the running chain.
            if (!processAnimationIsRunning) {
                startProcessAnima(percentage)
            } else {
                percentageList.addLast(percentage)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LiveLog.d("ClickerAtmosphereOptionsView", "onDetachedFromWindow--> curPercentage:$curPercentage  optionData:$optionData  isAnswerOver:$isAnswerOver")
        cancelTools.cancel()
    }

    protected fun isRightBg(): Boolean {
        // True for the correct option, or for the selected option when hasRightOption is false.
        return (!hasRightOption && optionData.isSelected) || optionData.option.is_right
    }

    /**
     * Subclasses give the layout params for the option at index among voteOption.
     */
    abstract fun getOptionsViewLayoutParams(voteOption: MutableList<VoteOption>, index: Int): LinearLayout.LayoutParams
    protected abstract fun updateIcon()
    @LayoutRes
    protected abstract fun getLayoutId(): Int
    protected abstract fun getMinProcessHeight(): Int // 返回布局的最小高度
    protected abstract fun getMaxProcessHeight(): Int // 返回布局的最大高度
    protected abstract fun getSvgaName(): String // 返回svga名称
}

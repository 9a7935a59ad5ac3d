/*
 * Base view for one vote option: a bar whose height and text label follow a percentage, plus an
 * SVGA animation. Before answerOver, updateVoteNum keeps only the latest value. answerOver
 * animates to that value, and later values either start at once or wait in percentageList. The
 * first bar animation is routed through startSvgaAnim, and each animation's end pulls the next
 * queued value. Subclasses provide the layout, heights, asset name, margins and icons.
 */
package com.sybelio.library.liveroom.os.three.feature.clicker.view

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

private const val TAG = "ClickerAtmosphereOptionsView"

@SuppressLint("SetTextI18n")
abstract class ClickerAtmosphereOptionsView(context: Context, val optionData: ClickerOptionData): RelativeLayout(context) {

    /**
     * Holds the SVGA view so that onDetachedFromWindow can cancel it.
     */
    private val cancelTools = CancelTools()
    private val MIN_PROCESS_HEIGHT: Int
    private val MAX_PROCESS_HEIGHT: Int
    /**
     * The value the last finished animation reached; it is the start point of the next animation.
     */
    private var curPercentage = 0
    var isAnswerOver = false
    /**
     * Pending percentages. Before the answer ends this holds at most one entry.
     */
    private var percentageList = LinkedList<Int>()
    /**
     * False until the SVGA step has run once; while false, startProcessAnima diverts to
     * startSvgaAnim.
     */
    private var hasProcessSvga = false
    /**
     * Becomes true after the first bar animation ends, which stops the fade-in on later steps.
     */
    private var isExeOverShowAnim = false
    private var processAnimationIsRunning = false
    var hasRightOption = true
    private val txtPercentage: TextView
    private val svgaWanzi: SVGAImageView
    protected val viewProcess: View
    val imgOptions: ImageView

    init {
        LayoutInflater.from(context).inflate(getLayoutId(), this)
        txtPercentage = findViewById(R.id.txtPercentage)
        txtPercentage.text = ""
        FontUtils.setMediumFont(txtPercentage)
        svgaWanzi = findViewById(R.id.svgaWanzi)
        viewProcess = findViewById(R.id.viewProcess)
        imgOptions = findViewById(R.id.imgOptions)

        // The heights can only be read after inflation, once the subclass hooks are reachable.
        MIN_PROCESS_HEIGHT =getMinProcessHeight()
        MAX_PROCESS_HEIGHT = getMaxProcessHeight()

        updateIcon()
    }

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    protected abstract fun getMinProcessHeight(): Int
    protected abstract fun getMaxProcessHeight(): Int

    protected abstract fun getSvgaName(): String

    abstract fun getOptionsViewLayoutParams(
        voteOption: MutableList<VoteOption>,
        index: Int
    ): LinearLayout.LayoutParams
    protected abstract fun updateIcon()
    fun isOptionSelected() = optionData.isSelected
    /**
     * The option counts as right if the option is marked correct, or if no option is marked right
     * and this option is selected.
     */
    protected fun isRightBg() = (!hasRightOption && optionData.isSelected) || optionData.option.is_right

    /**
     * Selection is frozen after answerOver so the final icons stay put.
     */
    fun updateSelected(isSelected: Boolean) {
        if (isAnswerOver) {
            return
        }
        optionData.isSelected = isSelected
        updateIcon()
    }

    fun updateVoteNum(percentage: Int) {
        LiveLog.d(
            TAG,
            "updateVoteNum-->$percentage  optionData:$optionData  isAnswerOver:$isAnswerOver"
        )
        if (!isAnswerOver) {
            // before the answer ends only the latest percentage is kept
            percentageList.addLast(percentage)
            if (percentageList.size > 1) {
                percentageList.removeFirst()
            }
        } else {
            // After the answer, a value animates now if the bar is idle. Otherwise it is queued,
            // and onAnimationEnd consumes the queue in order.
            if (!processAnimationIsRunning) {
                startProcessAnima(percentage)
            } else {
                percentageList.addLast(percentage)
            }
        }

    }

    /**
     * Safe to call repeatedly, since only the first call acts. If no value arrived before it, the
     * bar waits for the next updateVoteNum.
     */
    fun answerOver() {
        if (isAnswerOver) {
            return
        }
        isAnswerOver = true
        LiveLog.d(
            TAG,
            "answerOver--> curPercentage:$curPercentage  optionData:$optionData  isAnswerOver:$isAnswerOver"
        )
        if (percentageList.size > 0) {
            startProcessAnima(percentageList.removeFirst())
        }
    }

    /**
     * hasProcessSvga is set first so the startProcessAnima call made from here animates the bar
     * instead of coming back. An unselected option skips the SVGA. A selected option starts the
     * bar only after decoding completes.
     */
    private fun startSvgaAnim(percentage: Int) {
        hasProcessSvga = true
        updateIcon()
        if (!optionData.isSelected) {
            svgaWanzi.visibility = View.GONE
            startProcessAnima(percentage)
            return
        }
        // Copies this view's own visibility onto the SVGA view.
        svgaWanzi.visibility = visibility
        cancelTools.add(svgaWanzi)
        SVGAParserUtil.Default
            .decodeFromAssets(getSvgaName(), object : SVGAParser.ParseCompletion {

                override fun onComplete(videoItem: SVGAVideoEntity) {
                    val drawable = SVGADrawable(videoItem)
                    svgaWanzi.setImageDrawable(drawable)
                    svgaWanzi.startAnimation()
                    startProcessAnima(percentage)
                }

                override fun onError() {
                    svgaWanzi.visibility = View.GONE
                    startProcessAnima(percentage)
                }
            })
    }

    private fun startProcessAnima(percentage: Int) {
        // The running flag is set before any SVGA decode, so values that arrive while decoding are
        // queued and not started in parallel.
        processAnimationIsRunning = true
        if (!hasProcessSvga) {
            startSvgaAnim(percentage)
            return
        }
        val animator = ValueAnimator.ofInt(
            curPercentage,
            percentage
        )
        animator.addUpdateListener {
            val intValue = it.animatedValue as Int
            // Integer math maps 0–100 onto the height range. For example, with MIN 32px, MAX 97px
            // and 50%, the height is 32 + 65×50/100 = 32 + 32 = 64px.
            val processHeight = MIN_PROCESS_HEIGHT + ((MAX_PROCESS_HEIGHT - MIN_PROCESS_HEIGHT) * intValue / 100)
            viewProcess.layoutParams.height = processHeight
            viewProcess.requestLayout()
            txtPercentage.text= "$intValue%"
            // Only the first animation fades the bar and SVGA in, with alpha following the
            // animated fraction from 0 to 1.
            if (!isExeOverShowAnim) {
                svgaWanzi.alpha = it.animatedFraction
                viewProcess.alpha = it.animatedFraction
            }
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            // The end value is stored before chaining so the next queued step animates from here.
            // The alphas then settle at 0.8 and 0.6.
            override fun onAnimationEnd(animation: Animator?) {
                curPercentage = percentage
                isExeOverShowAnim = true
                svgaWanzi.alpha = 0.8f
                viewProcess.alpha = 0.6f
                super.onAnimationEnd(animation)
                if (percentageList.size > 0) {
                    startProcessAnima(percentageList.removeFirst())
                } else {
                    processAnimationIsRunning = false
                }
            }
        })
        // Each step lasts 260 ms, so queued values play one after another.
        animator.duration = 260
        animator.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LiveLog.d(
            TAG,
            "onDetachedFromWindow--> curPercentage:$curPercentage  optionData:$optionData  isAnswerOver:$isAnswerOver"
        )
        cancelTools.cancel()
    }
}

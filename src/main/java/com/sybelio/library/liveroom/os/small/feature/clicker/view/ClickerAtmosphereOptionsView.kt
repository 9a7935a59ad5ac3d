/*
 * Drives one animated vote option: a progress bar whose height and percentage label grow with the
 * vote share, an optional SVGA animation and an icon chosen by the subclass. Percentages arrive
 * through updateVoteNum; before answerOver() only the newest is held, and afterwards each one is
 * animated in turn, with later ones queued in percentageList while an animation runs. The first
 * animation detours through startSvgaAnim, which may decode and play the SVGA before the bar
 * moves. The init block calls the subclass's size, layout and icon overrides before any subclass
 * constructor code runs.
 */
package com.sybelio.library.liveroom.os.small.feature.clicker.view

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

abstract class ClickerAtmosphereOptionsView(context: Context, val optionData: ClickerOptionData) :
    RelativeLayout(context) {

    /**
     * Holds the SVGA view so that it is cancelled in onDetachedFromWindow.
     */
    private val cancelTools = CancelTools()
    var isAnswerOver = false

    /**
     * True from the start of an animation chain until its queue empties; while set, updateVoteNum
     * queues instead of starting.
     */
    private var processAnimationIsRunning = false
    /**
     * Set when the first bar animation ends; until then the SVGA and bar fade in with the
     * animation fraction.
     */
    private var isExeOverShowAnim = false

    private val txtPercentage: TextView
    private val svgaWanzi: SVGAImageView
    protected val viewProcess: View
    val imgOptions: ImageView

    /**
     * Percentage the bar currently shows; the next animation starts from here.
     */
    private var curPercentage = 0

    /**
     * When false, a selected option gets the right-answer look even if it is not is_right; see
     * isRightBg.
     */
    var hasRightOption = true

    protected abstract fun getMinProcessHeight(): Int
    protected abstract fun getMaxProcessHeight(): Int

    private val MIN_PROCESS_HEIGHT: Int
    private val MAX_PROCESS_HEIGHT: Int

    init {
        LayoutInflater.from(context).inflate(getLayoutId(), this)
        txtPercentage = findViewById(R.id.txtPercentage)
        txtPercentage.text = ""
        FontUtils.setMediumFont(txtPercentage)
        svgaWanzi = findViewById(R.id.svgaWanzi)
        viewProcess = findViewById(R.id.viewProcess)
        imgOptions = findViewById(R.id.imgOptions)

        // Read once here, so the height bounds reflect the layout mode at construction.
        MIN_PROCESS_HEIGHT = getMinProcessHeight()
        MAX_PROCESS_HEIGHT = getMaxProcessHeight()

        updateIcon()
    }

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    abstract fun getOptionsViewLayoutParams(voteOption: List<VoteOption>, index: Int): LinearLayout.LayoutParams

    protected abstract fun updateIcon()

    /**
     * False until startSvgaAnim has run once, so only the first percentage goes through the SVGA
     * step.
     */
    private var hasProcessSvga = false

    private var percentageList = LinkedList<Int>()

    @SuppressLint("SetTextI18n")
    private fun startProcessAnima(percentage: Int) {
        processAnimationIsRunning = true
        if (!hasProcessSvga) {
            startSvgaAnim(percentage)
            return
        }
        ValueAnimator.ofInt(curPercentage, percentage).apply {
            addUpdateListener {
                val animatedValue = it.animatedValue as Int
                // Linear pixel mapping with integer division: with bounds of 70px and 150px, 50%
                // gives 70 + 80×50/100 = 110px.
                val processHeight = MIN_PROCESS_HEIGHT + (MAX_PROCESS_HEIGHT - MIN_PROCESS_HEIGHT) * animatedValue / 100
                viewProcess.layoutParams.height = processHeight
                viewProcess.requestLayout()
                txtPercentage.text = "$animatedValue%"

                if (!isExeOverShowAnim) {
                    svgaWanzi.alpha = it.animatedFraction
                    viewProcess.alpha = it.animatedFraction
                }
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    // Records the new value, fixes the alphas, then either plays the next queued
                    // percentage or clears the running flag.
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
            duration = 260
            start()
        }
    }

    /**
     * Ignored once the answer is over, so the final icon state cannot change.
     */
    fun updateSelected(isSelected: Boolean) {
        if (isAnswerOver)
            return
        optionData.isSelected = isSelected
        updateIcon()
    }

    private fun startSvgaAnim(percentage: Int) {
        hasProcessSvga = true
        updateIcon()
        // Unselected options skip the SVGA; the recursive call now sees hasProcessSvga set and
        // starts the bar animation directly.
        if (!optionData.isSelected) {
            svgaWanzi.visibility = View.GONE
            startProcessAnima(percentage)
            return
        }
        svgaWanzi.visibility = visibility

        cancelTools.add(svgaWanzi)
        // The bar animation starts only after decoding completes; on error the SVGA view is
        // hidden and the bar animation still starts.
        SVGAParserUtil.Default.decodeFromAssets(getSvgaName(), object : SVGAParser.ParseCompletion {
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

    fun answerOver() {
        if (isAnswerOver)
            return
        isAnswerOver = true
        LiveLog.d(
            TAG,
            "answerOver--> curPercentage:$curPercentage  optionData:$optionData  isAnswerOver:$isAnswerOver"
        )

        // Plays the single percentage held back while answering, if any arrived.
        if (percentageList.size > 0) {
            startProcessAnima(percentageList.removeFirst())
        }
    }

    fun isOptionSelected(): Boolean {
        return optionData.isSelected
    }

    protected fun isRightBg(): Boolean {
        // && binds tighter than ||, so this is is_right, or selected when the question has no
        // right option.
        return !hasRightOption && optionData.isSelected ||
                optionData.option.is_right
    }

    protected abstract fun getSvgaName(): String

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LiveLog.d(
            TAG,
            "onDetachedFromWindow--> curPercentage:$curPercentage  optionData:$optionData  isAnswerOver:$isAnswerOver"
        )
        cancelTools.cancel()
    }

    fun updateVoteNum(percentage: Int) {
        LiveLog.d(
            TAG,
            "updateVoteNum-->$percentage  optionData:$optionData  isAnswerOver:$isAnswerOver"
        )
        // Until the answer is over only the latest percentage is kept
        if (!isAnswerOver) {
            percentageList.addLast(percentage)
            if (percentageList.size > 1) {
                percentageList.removeFirst()
            }
            return
        }
        // After the answer, a value either starts a new chain or waits in order behind the running
        // one.
        if (!processAnimationIsRunning) {
            startProcessAnima(percentage)
        } else {
            percentageList.addLast(percentage)
        }
    }

}

/*
 * Shows a full-cover loading screen for courseware, made of a progress bar, a line of text, a
 * point image and an SVGA character animation. After inflation, startLoadingAnim decodes the
 * character animation from assets. Once the bar is laid out, it runs a 0-to-100 animator. Each
 * tick sets the bar's progress and moves the character and the point by left margin, so that their
 * centres follow the filled edge. dismiss cancels the progress animator, stops the character,
 * drops its drawable and the background, and hides the view.
 */
package com.sybelio.library.liveroom.os.green.feature.courseware.base

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.support.svga.SVGAParserUtil
import kotlin.jvm.JvmOverloads
import kotlin.random.Random
import kotlin.ranges.LongRange
import kotlin.ranges.random

class CourseLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Holds the latest progress animator created inside startLoadingAnim's posted block.
     */
    private var  mProcessAnim: ValueAnimator? = null
    private var mDismissed = false
            internal var mLoadingProcessBar: ProgressBar? = null
    private var mLoadingText: TextView? = null
            internal var mPointImg: ImageView? = null
            internal var mAbuAnim: SVGAImageView? = null

    /**
     * The default text is visible from construction, so the screen reads correctly before
     * setLoadingText is called.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.live_os_green_course_loading_view, this)
        mLoadingProcessBar = findViewById(R.id.loading_progressbar)
        mLoadingText = findViewById(R.id.tv_loading_text)
        mLoadingText?.text = "课件加载中，请稍候..."
        mLoadingText?.visibility = VISIBLE
        mPointImg = findViewById(R.id.img_loading_point)
        mAbuAnim = findViewById(R.id.img_abu_anim)
        setBackgroundResource(R.drawable.live_os_common_course_loading_bg)
    }

    /**
     * Stops playback before clearing the drawable, so the hidden view keeps no reference to the
     * SVGA frames or to the background.
     */
    fun dismiss() {
        LiveLog.d("courseloading", "dismiss")
        mDismissed = true
        mProcessAnim?.cancel()
        mAbuAnim?.stopAnimation()
        mAbuAnim?.imageDrawable = null
        setBackgroundDrawable(null)
        visibility = GONE
    }

    /**
     * Null or empty input leaves the current text unchanged.
     */
    fun setLoadingText(content: String?) {
        if (!content.isNullOrEmpty()) {
            mLoadingText?.text = content
            mLoadingText?.visibility = VISIBLE
        }
    }

    fun startLoadingAnim() {


        LiveLog.d("courseloading", "startLoadingAnim")
        mDismissed = false

        mAbuAnim?.run {
            // On pad layouts the character is resized to 117dp square before its animation is
            // decoded.
            if (LiveCourseGlobalConfig.isPadLayout) {
                val layoutParams = this.layoutParams
                layoutParams.height = ScreenUtils.dp2px(this.context,117f)
                layoutParams.width = ScreenUtils.dp2px(this.context,117f)
                this.layoutParams = layoutParams
            }
            // Decoding is asynchronous, and the drawable is set and played only in onComplete. A
            // failed decode leaves the character blank while the progress bar still runs.
            SVGAParserUtil.Default.decodeFromAssets(
                "os_course_loading_abu.svga",
                object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        if (mDismissed) return
                        this@run.imageDrawable = SVGADrawable(videoItem)
                        this@run.startAnimation()
                    }

                    override fun onError() {

                    }

                })
        }
        // Posting defers the reads until after layout, because left and width are 0 before the bar
        // has been laid out.
        mLoadingProcessBar?.post {
            LiveLog.d("courseloading", "mLoadingProcessBar post")
            if (mDismissed) return@post
            val progressLeft = (mLoadingProcessBar?.left?:0).toFloat()
            val progressWidth = mLoadingProcessBar?.width?:0
            // Offsets by half the width so that the image is centred on the bar's left edge. For
            // example, with left 20 and width 100 this gives -30.
            val abuAnimLeft = progressLeft - mAbuAnim!!.width / 2
            val pointAnimLeft = progressLeft - mPointImg!!.width / 2
            mProcessAnim?.cancel()
            mProcessAnim  = ValueAnimator.ofInt(0,100).apply {
                // The duration is picked at random between 2500 and 5000 ms inclusive, and it is
                // not tied to any real load progress.
                duration = LongRange(2500L, 5000L).random(Random)

                addUpdateListener(object  : ValueAnimator.AnimatorUpdateListener{
                    var isEnd = false
                    override fun onAnimationUpdate(valueAnimator: ValueAnimator?) {
                        val process = valueAnimator?.animatedValue as Int
                        mLoadingProcessBar?.let {
                            it.progress = process
                            // Uses integer math. For example, width 400 at progress 50 gives 200,
                            // so the character's leftMargin becomes -30 + 200 = 170.
                            val targetX = progressWidth*it.progress/100
                            val abuTargetX = abuAnimLeft+targetX
                            mAbuAnim?.let {
                                // The cast to RelativeLayout.LayoutParams requires this image to
                                // be a direct child of this layout.
                                val aboLayoutParams = it.layoutParams as LayoutParams
                                aboLayoutParams.leftMargin = abuTargetX.toInt()
                                it.layoutParams = aboLayoutParams
                            }
                            val pointTargetX = pointAnimLeft+targetX
                            mPointImg?.let {
                                val pointLayoutParams = it.layoutParams as LayoutParams
                                pointLayoutParams.leftMargin = pointTargetX.toInt()
                                it.layoutParams = pointLayoutParams
                            }
                        }
                    }
                })
                start()
            }
        }
    }
}

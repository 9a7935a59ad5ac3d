/*
 * Shows the courseware loading screen: a progress bar that fills over a random 2.5 to 5 seconds,
 * with an SVGA character and a point image sliding along its fill. startLoadingAnim decodes the
 * character animation from assets. Once layout has sized the bar, it runs a ValueAnimator whose
 * updates set the bar's progress and shift both images' left margins. setLoadingText replaces the
 * default message, and dismiss stops the character animation, drops its drawable and the
 * background, and hides the view.
 */
package com.sybelio.library.liveroom.os.small.feature.courseware.base

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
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

/**
 *课件加载自定义 view 
 */
class CourseLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {


    internal var mLoadingProcessBar: ProgressBar? = null
    private var mLoadingText: TextView? = null
    internal var mPointImg: ImageView? = null
    internal var mAbuAnim: SVGAImageView? = null


    init {
        LayoutInflater.from(context)
            .inflate(R.layout.live_os_small_course_loading_view, this)
        mLoadingProcessBar = findViewById(R.id.loading_progressbar)
        mLoadingText = findViewById(R.id.tv_loading_text)
        mLoadingText?.setText("课件加载中，请稍候...")
        mLoadingText?.visibility = VISIBLE

        mPointImg = findViewById(R.id.img_loading_point)
        mAbuAnim = findViewById(R.id.img_abu_anim)

        setBackgroundResource(R.drawable.live_os_common_course_loading_bg)
    }

    private var mProcessAnim: ValueAnimator? = null
    private var mDismissed = false

    fun dismiss() {
        LiveLog.d("courseloading", "dismiss")
        mDismissed = true
        mProcessAnim?.cancel()

        mAbuAnim?.stopAnimation()
        mAbuAnim?.setImageDrawable(null)
        setBackgroundDrawable(null)

        visibility = View.GONE
    }

    /**
     * Null or empty content keeps the current text, which starts as the default loading message
     * set in init.
     */
    fun setLoadingText(content: String?) {
        if (!content.isNullOrEmpty()) {
            mLoadingText?.setText(content)
            mLoadingText?.visibility = VISIBLE
        }
    }

    fun startLoadingAnim() {
        LiveLog.d("courseloading", "startLoadingAnim")
        mDismissed = false
        mAbuAnim?.let { svga ->
            if (LiveCourseGlobalConfig.isPadLayout) {
                val layoutParams = svga.layoutParams
                layoutParams.height = ScreenUtils.dp2px(svga.context, 117f)
                layoutParams.width = ScreenUtils.dp2px(svga.context, 117f)
                svga.layoutParams = layoutParams
            }
            // onComplete installs the decoded drawable and starts it; onError does nothing, which
            // leaves the image empty while the progress bar still runs.
            SVGAParserUtil.Default.decodeFromAssets("os_course_loading_abu.svga",
                object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        if (mDismissed) return
                        svga.setImageDrawable(SVGADrawable(videoItem))
                        svga.startAnimation()
                    }

                    override fun onError() {

                    }
                })
        }

        // Posted so that it runs after layout, when the bar and images have real left and width
        // values; read any earlier, they would be 0. A missing bar falls back to 0 for both.
        mLoadingProcessBar?.post {

            LiveLog.d("courseloading", "mLoadingProcessBar post")
            if (mDismissed) return@post

            val ipointX = mLoadingProcessBar?.left?.toFloat() ?: 0f
            val totalX = mLoadingProcessBar?.width ?: 0


            // Each image starts centred on the bar's left edge: the bar's left position minus half
            // the image's own width.
            val abuImgLeft = ipointX - mAbuAnim!!.width / 2

            val pointImageLeft = ipointX - mPointImg!!.width / 2

            mProcessAnim?.cancel()
            mProcessAnim = ValueAnimator.ofInt(0, 100)

            mProcessAnim?.duration = (2500L..5000L).random()

            mProcessAnim?.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                var isEnd = false
                override fun onAnimationUpdate(valueAnimator: ValueAnimator?) {
                    val animatedValue = valueAnimator?.animatedValue as Int
                    mLoadingProcessBar?.let { p ->
                        p.progress = animatedValue

                        // Pixel offset of the fill's end, computed in integer math. For example, a
                        // bar with left 40 and width 400 and a character 100 wide give abuImgLeft
                        // -10. At progress 50, total is 400*50/100 = 200, so the character's
                        // leftMargin becomes 190.
                        val total = totalX * p.progress / 100

                        val coinLeft = abuImgLeft + total

                        mAbuAnim?.let {
                            val params = it.layoutParams as RelativeLayout.LayoutParams
                            params.leftMargin = coinLeft.toInt()
                            it.layoutParams = params
                        }

                        val pointLeft = pointImageLeft + total
                        mPointImg?.let {
                            val params = it.layoutParams as RelativeLayout.LayoutParams
                            params.leftMargin = pointLeft.toInt()
                            it.layoutParams = params
                        }
                    }
                }
            })

            mProcessAnim?.start()
        }

    }
}

/*
 * Draws an overlay shown while courseware loads. The init block inflates the layout and sets the
 * default text and background. startLoadingAnim plays an SVGA animation and drives the progress
 * bar from 0 to 100 over a random 2.5 to 5 seconds, sliding the animation view and a point image
 * along with the bar. The bar's progress comes only from that animator, not from any load event.
 * dismiss stops playback, drops the drawables and hides the view.
 */
package com.sybelio.library.liveroom.os.three.feature.courseware.base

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
import kotlin.jvm.JvmOverloads

class CourseLoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * These fields are visible within the module and are assigned once in init from the inflated
     * layout.
     */
    internal var mLoadingProcessBar: ProgressBar? = null
    private var mLoadingText: TextView? = null
    internal var mPointImg: ImageView? = null
    internal var mAbuAnim: SVGAImageView? = null
    /**
     * Created inside the posted block of startLoadingAnim; each call replaces the previous
     * reference.
     */
    private var mProcessAnim: ValueAnimator? = null
    private var mDismissed = false

    init {
        LayoutInflater.from(context).inflate(R.layout.live_os_three_course_loading_view, this)
        mLoadingProcessBar = findViewById(R.id.loading_progressbar)
        mLoadingText = findViewById(R.id.tv_loading_text)
        mLoadingText?.let {
            mLoadingText?.text = "课件加载中，请稍候..."
        }
        mLoadingText?.let {
            mLoadingText?.visibility = View.VISIBLE
        }
        mPointImg = findViewById(R.id.img_loading_point)
        mAbuAnim = findViewById(R.id.img_abu_anim)
        setBackgroundResource(R.drawable.live_os_common_course_loading_bg)
    }


    /**
     * Stops SVGA playback and clears both its drawable and the background so the view no longer
     * holds them. It then uses GONE so the view takes no layout space.
     */
    fun dismiss() {
        LiveLog.d("courseloading", "dismiss")
        mDismissed = true
        mProcessAnim?.cancel()
        mAbuAnim?.stopAnimation()
        mAbuAnim?.setImageDrawable(null)
        setBackgroundDrawable(null)
        visibility = GONE
    }

    fun setLoadingText(content: String?) {
        // Null or empty text is ignored, which keeps the current message (initially the default
        // loading text).
        if (content == null || content.isEmpty()) return
        mLoadingText?.text = content
        mLoadingText?.visibility = View.VISIBLE
    }

    fun startLoadingAnim() {
        LiveLog.d("courseloading", "startLoadingAnim")
        mDismissed = false
        mAbuAnim?.let {
            // On pad layouts the animation view is resized to a 117 dp square, converted through
            // ScreenUtils.dp2px, before decoding starts.
            if (LiveCourseGlobalConfig.isPadLayout) {
                val layoutParams = it.layoutParams
                layoutParams.height = ScreenUtils.dp2px(it.context, 117f)
                layoutParams.width = ScreenUtils.dp2px(it.context, 117f)
                it.layoutParams = layoutParams
            }
            SVGAParserUtil.Default
                .decodeFromAssets("os_course_loading_abu.svga", object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        if (mDismissed) return
                        it.setImageDrawable(
                            SVGADrawable(
                                videoItem
                            )
                        )
                        it.startAnimation()
                    }

                    override fun onError() {

                    }
                })
        }

        // This is posted so that left and width are measured values; before layout both would be
        // 0.
        mLoadingProcessBar?.post(java.lang.Runnable {
            LiveLog.d("courseloading", "mLoadingProcessBar post")
            if (mDismissed) return@Runnable
            val start: Float = mLoadingProcessBar?.left?.toFloat() ?: 0f
            val width: Int = mLoadingProcessBar?.width ?: 0

            // These offsets center each image on the bar's left edge. For a bar left of 40 and an
            // image width of 60, the start is 40 - 30 = 10 px; the width is halved with integer
            // division first.
            var abuStart = start - mAbuAnim!!.width / 2
            var pointStart = start - mPointImg!!.width / 2


            mProcessAnim?.cancel()
            mProcessAnim = ValueAnimator.ofInt(0, 100)
            // The duration is random between 2500 and 5000 ms inclusive, so the fake load takes a
            // different time on each run.
            mProcessAnim?.duration = (2500L..5000L).random()
            mProcessAnim?.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                public var isEnd: Boolean = false
                override fun onAnimationUpdate(valueAnim: ValueAnimator?) {
                    val currPro = valueAnim?.animatedValue as Int
                    mLoadingProcessBar?.let {
                        it.progress = currPro
                        // Converts progress to pixels along the bar using integer math,
                        // multiplying before dividing. For example, width 400 at progress 25 gives
                        // 25*400/100 = 100 px.
                        val position = (it.progress * width / 100).toFloat()

                        // Move the avatar and the point along with the progress
                        val abuPosition = abuStart + position
                        mAbuAnim?.let {
                            // The cast expects RelativeLayout params. Changing leftMargin and
                            // reassigning layoutParams triggers a relayout that moves the image.
                            val params = it.layoutParams as LayoutParams
                            params.leftMargin = abuPosition.toInt()
                            it.layoutParams = params
                        }

                        val pointPosition = position + pointStart
                        mPointImg?.let {
                            val params = it.layoutParams as LayoutParams
                            params.leftMargin = pointPosition.toInt()
                            it.layoutParams = params
                        }

                    }

                }
            })
            mProcessAnim?.start()
        })

    }
}

/*
 * Plays a one-shot MVP celebration: a randomly chosen MVP name goes into a tip text, an SVGA
 * animation decoded from assets plays, and the tip layout and mask fade in alongside it. When
 * playback finishes, the animation layout fades out and the owning feature is asked to dismiss the
 * view. If decoding fails, the view is dismissed at once. init inflates the layout, caches the
 * child views and positions the tips, so it must run before showPraiseSvgaView. releaseView sets
 * isDetached, which onComplete checks, and clears the handler's queued posts.
 */
package com.sybelio.library.liveroom.os.three.feature.praiserank3screen.mvp

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData
import com.sybelio.library.liveroom.kvo.session.CourseRefreshLayoutObserver
import com.sybelio.library.liveroom.os.common.SimpleAnimatorListener
import com.sybelio.library.liveroom.os.common.SimpleSVGACallback
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView
import com.sybelio.library.liveroom.os.socket.kodec.InspireWords
import com.sybelio.library.liveroom.support.svga.SVGAParserUtil
import com.sybelio.utils.Utils
import kotlin.random.Random

class LiveRoom3ScreenMVPAnimView(private val mFeature: LiveRoom3ScreenMVPAnimFeature, context: Context) :
    BaseObserverView(context), CourseRefreshLayoutObserver {

    /**
     * Carries the fade-out and dismiss steps so that releaseView can drop any that are still
     * queued.
     */
    private val mHandler: Handler = Handler()
    private var mSVGAnimLayout: RelativeLayout? = null
    private var ivSvgaBg: SVGAImageView? = null
    private var mMaskView: View? = null
    private var mTipsLayout: LinearLayout? = null
    private var mMVPTipsTv: TextView? = null
    private var mLabel1TipsTv: TextView? = null
    private var mLabel2TipsTv: TextView? = null

    override fun onRefreshLayout(courseData: CourseActivityLayoutData?, isFullScreen: Boolean) {

    }

    /**
     * Fades the layout to transparent over 150 ms and only then posts dismissView. If the layout
     * was never found, nothing happens here.
     */
    private fun alphaRemoveView() {
        mSVGAnimLayout?.let {
            val anim = ObjectAnimator.ofFloat(it, "alpha", 1f, 0f).setDuration(150)
            anim.addListener(object : SimpleAnimatorListener() {
                override fun onAnimationEnd(animation: Animator?) {
                    mHandler.post { mFeature.dismissView() }
                }
            })
            anim.start()
        }
    }

    /**
     * Sets the tips layout's bottom margin from the landscape area scaled by fitBound. On pad
     * layouts it also enlarges the text.
     */
    private fun fitSize() {
        if (mTipsLayout == null) {
            return
        }
        val courseActivityLayoutData: CourseActivityLayoutData =
            LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA
        val screenHeight: Int = courseActivityLayoutData.deviceScreenHeight
        val volidWith: Int = courseActivityLayoutData.landscapeScreenWidth
        val volidHeight: Int = courseActivityLayoutData.landscapeScreenHeight
        val boundValue = LiveCourseGlobalConfig.fitBound(volidWith, volidHeight, 1334f, 750f)
        var layoutParams: RelativeLayout.LayoutParams? =
            mTipsLayout?.layoutParams as? RelativeLayout.LayoutParams
        if (layoutParams != null) {
            // For example, y 0, scale 1, screen height 800 and landscape height 750 give 0 + 123 +
            // 25 = 148 px.
            val offset: Int = (boundValue.y + 123f * boundValue.scale).toInt() + (screenHeight - volidHeight) / 2
            layoutParams.bottomMargin = offset
        }
        // The 8 dp margin on the label row is converted to pixels with that view's context.
        if (LiveCourseGlobalConfig.isPadLayout) {
            mLabel1TipsTv?.textSize = 20f
            mLabel2TipsTv?.textSize = 20f
            mMVPTipsTv?.textSize = 18f
            val linearLayout = findViewById<View>(R.id.liveroom_score_rank_svga_tips_label_layout)
            (linearLayout.layoutParams as LinearLayout.LayoutParams).bottomMargin = Utils.dip2px(linearLayout.context, 8f)
        }
    }

    private fun startTipsShowAnim() {
        ObjectAnimator.ofFloat(mTipsLayout, "alpha", 0f, 1f).setDuration(150).start()
        ObjectAnimator.ofFloat(mMaskView, "alpha", 0f, 1f).setDuration(150).start()
    }

    /**
     * Inflating with attachToRoot true makes this view the parent, so the lookups below find the
     * inflated children. fitSize runs last because it needs mTipsLayout.
     */
    override fun init(context: Context?) {
        super.init(context)
        LayoutInflater.from(context).inflate(R.layout.live_os_three_score_rank_3screen_mvp_anim_view, this, true)
        mSVGAnimLayout = findViewById(R.id.liveroom_score_rank_svg_anim_rl)
        ivSvgaBg = findViewById(R.id.liveroom_score_rank_svga_view)
        mMaskView = findViewById(R.id.liveroom_score_rank_svga_mask_bg)
        mMVPTipsTv = findViewById(R.id.liveroom_score_rank_mvp_svga_tips_tv)
        mLabel1TipsTv = findViewById(R.id.liveroom_score_rank_svga_tips_label1_tv)
        mLabel2TipsTv = findViewById(R.id.liveroom_score_rank_svga_tips_label2_tv)
        mTipsLayout = findViewById(R.id.liveroom_score_rank_svga_tips_layout)
        fitSize()
    }

    override fun isShowInModel(): Boolean {
        return false
    }

    override fun updateViewLayout() {}

    /**
     * isDetached is set first so that a decode still in flight skips showing anything.
     */
    override fun releaseView() {
        isDetached= true
        mHandler.removeCallbacksAndMessages(null)
        ivSvgaBg?.stopAnimation()
    }

    /**
     * The name and the finish callback are set before the asynchronous decode, so the callback is
     * in place before playback starts.
     */
    fun showPraiseSvgaView(inspireWords: InspireWords?) {
        mMVPTipsTv?.let {
            var mvpUserName: String? = null
            val mvps = inspireWords?.mvps
            val num = mvps?.size
            // With a null or empty MVP list the tip text keeps its old value. Otherwise an index
            // is drawn from 0 up to size minus 1, so three names give 0, 1 or 2.
            if (num != null && num > 0) {
                val r = Random.nextInt(num)
                mvpUserName = inspireWords?.mvps?.get(r)
                it.text = mvpUserName
            }
        }

        ivSvgaBg?.callback = object : SimpleSVGACallback() {
            // Posting the fade-out to the handler lets releaseView cancel it while it is still
            // queued.
            override fun onFinished() {
                mHandler.post { alphaRemoveView() }
            }
        }
        SVGAParserUtil.Default.decodeFromAssets("liveroom_afterclass_rank_mvp.svga", object :
            SVGAParser.ParseCompletion {
            // A failed decode dismisses right away, with no fade.
            override fun onError() {
                mFeature.dismissView()
            }

            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (isDetached) {
                    return
                }
                mSVGAnimLayout?.visibility = View.VISIBLE
                // An empty dynamic entity plays the asset unchanged.
                val dynamicEntity = SVGADynamicEntity()
                val drawable =
                    SVGADrawable(videoItem, dynamicEntity)
                ivSvgaBg?.setImageDrawable(drawable)
                ivSvgaBg?.startAnimation()
                startTipsShowAnim()
            }
        })
    }
}

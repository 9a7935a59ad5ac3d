/*
 * Plays an SVGA tip animation over the live room and, once playback passes an early frame, lays a
 * scaled panel over it showing the team name, the two score values and a countdown button.
 * showTipSVGA stores the text values and starts decoding the asset. The parse callback builds a
 * full-screen SVGAImageView, and its step callback adds the panel and keeps looping a frame range.
 * The countdown runs on a Handler that reposts itself every second. The close click area, the
 * finished button or a parse error all stop the handler and the animation before asking the
 * feature to remove this view.
 */
package com.sybelio.library.liveroom.os.small.feature.smallgrouppk

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import android.widget.TextView
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAClickAreaListener
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView
import com.sybelio.library.liveroom.support.svga.SVGAParserUtil

class GroupPKTipsSVGAView(context: Context, feature: GroupPkFeature) : BaseObserverView(context) {
    private var mTeamName: String? = null
    private var mSubmitScore: Int? = null
    private var mRightScore: Int? = null

    private val mFeature = feature

    private var mSvgaImageView: SVGAImageView? = null
    private var mCountTv: TextView? = null
    internal var mPanelView: View? = null
    /**
     * Seconds left on the panel button. Only the handler decrements it, so the button can dismiss
     * only once it reaches 0 or below.
     */
    private var mCountDown = 10


    companion object {
        private const val MSG_COUNT_DOWN = 90
    }


    /**
     * Each MSG_COUNT_DOWN decrements before checking. Starting from 10, the label reads 9s down to
     * 1s over nine ticks. The tenth tick shows the plain label and stops reposting. Returning true
     * marks the message handled.
     */
    private val mHandler = Handler { msg ->
        when (msg.what) {
            MSG_COUNT_DOWN -> {
                if (--mCountDown > 0) {
                    mCountTv?.setText("准备出发(${mCountDown}s)")
                    loopCount()
                } else {
                    mCountTv?.setText("准备出发")
                }
            }
        }
        true
    }

    /**
     * Runs on every animation step from frame 6 to 79, so the parent check keeps the panel from
     * being added more than once. The inflated view is kept and reused.
     */
    private fun addTipsPanelView() {
        if (mPanelView == null)
            mPanelView = View.inflate(context, R.layout.live_os_small_open_smallclass_dialog, null)

        if (mPanelView?.parent == null) {
            val roomType = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA
            val scaleFitLayout = LiveCourseGlobalConfig.fitBound(roomType, 1334f, 750f)

            val panelParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            panelParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
            // Puts the panel's top 70 scaled units above the screen's vertical middle. For
            // example, a height of 750 at scale 1 gives a top margin of 305.
            panelParams.topMargin = (roomType.deviceScreenHeight / 2 - 70 * scaleFitLayout.scale).toInt()
            addView(mPanelView, panelParams)

            val titleTv = mPanelView?.findViewById<TextView>(R.id.liveroom_svga_tips_tv_title)
            titleTv?.setText("恭喜你加入了\"$mTeamName\"")
            val answerTv = mPanelView?.findViewById<TextView>(R.id.liveroom_svga_tips_tv_answer_right_number)
            answerTv?.setText("参与答题:+${mSubmitScore}能量 " + "答对题目：+${mRightScore}能量")

            val countBtn = mPanelView?.findViewById<TextView>(R.id.liveroom_svga_tips_tv_btn_ok)
            // Kept so the handler can rewrite the button text on each tick.
            mCountTv = countBtn
            countBtn?.setOnClickListener {
                if (mCountDown <= 0)
                    dismissCurrent()
            }

            val vto = mPanelView?.viewTreeObserver
            if (vto != null) {
                vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // Removing the listener first makes the scaling run once, on the first
                        // layout, when width is known. The top-centre pivot keeps the scaled panel
                        // centred with its top at the margin.
                        vto.removeOnGlobalLayoutListener(this)
                        //缩放面板
                        mPanelView?.apply {
                            pivotX = width / 2f
                            pivotY = 0f
                            scaleX = scaleFitLayout.scale
                            scaleY = scaleFitLayout.scale
                        }
                    }
                })
            }
            // The countdown starts only when the panel is first attached.
            loopCount()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing pending messages stops ticks from touching the label after destroy. Nulling the
        // callback before stopping keeps step events from adding the panel again.
        mHandler.removeCallbacksAndMessages(null)
        mSvgaImageView?.apply {
            callback = null
            stopAnimation()
        }
    }

    override fun updateViewLayout() {

    }

    override fun releaseView() {
        mHandler.removeCallbacksAndMessages(null)
        mSvgaImageView?.apply {
            callback = null
            stopAnimation()
        }
    }

    private fun dismissCurrent() {
        // Handler and animation are stopped before the feature removes this view.
        releaseView()
        mFeature.dismissView(this)
    }


    private fun initSVGAView() {
        // The same image view is reused across parses, and the parent check below keeps it from
        // being added twice.
        mSvgaImageView = mSvgaImageView ?: SVGAImageView(context)
        mSvgaImageView?.setBackgroundColor(Color.parseColor("#99000000"))
        if (mSvgaImageView?.parent == null) {
            val svgLayout = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
            addView(mSvgaImageView, svgLayout)
        }

    }

    private fun loopCount() {
        // Removing first leaves at most one pending tick, so a repeated call cannot speed up the
        // countdown.
        mHandler.removeMessages(MSG_COUNT_DOWN)
        mHandler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, 1000)
    }

    fun showTipSVGA(teamName: String, rightScore: Int, submitScore: Int) {
        mTeamName = teamName
        mRightScore = rightScore
        mSubmitScore = submitScore
        // Plays once with the close key as a click area. Passing false keeps the last drawn frame
        // once playback stops.
        parseAssetAnim(
            "liveroom_smallcls_tips.svga", 1, arrayListOf(
                "img_close"
            ), false
        )
    }


    private fun parseAssetAnim(
        assetName: String,
        loopTime: Int,
        clickKey: List<String>?,
        clearsAfterStop: Boolean = true
    ) {
        SVGAParserUtil.decodeFromAsset(
            assetName,
            object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    // A parse that finishes after the view is detached is ignored.
                    if (isDetached.not()) {
                        initSVGAView()
                        mSvgaImageView?.apply {
                            // Detaching the old callback and stopping without clearing lets a
                            // reused view switch to the new drawable without stale step events.
                            callback = null
                            stopAnimation(false)
                            val dyEntity = SVGADynamicEntity()
                            if (clickKey != null) {
                                dyEntity.setClickArea(clickKey)
                            }
                            val drawable = SVGADrawable(videoItem, dyEntity)
                            setImageDrawable(drawable)
                            loops = loopTime
                            // Forward fill holds the final frame after the loop count is reached.
                            fillMode = SVGAImageView.FillMode.Forward
                            this.clearsAfterStop = clearsAfterStop
                            setAnimCallback()
                            startAnimation()
                        }
                    }
                }

                override fun onError() {
                    // If the asset cannot be parsed, the view dismisses itself instead of staying
                    // up empty.
                    dismissCurrent()
                }
            })
    }

    fun setAnimCallback() {
        mSvgaImageView?.setOnAnimKeyClickListener(object : SVGAClickAreaListener {
            override fun onClick(clickKey: String) {
                // Only the key registered in showTipSVGA closes the view; other keys do nothing.
                if (clickKey == "img_close") {
                    dismissCurrent()
                }
            }
        })
        mSvgaImageView?.callback = object : SVGACallback {
            override fun onPause() {}

            override fun onStep(frame: Int, percentage: Double) {
                // The frame-80 check comes first, so the panel is added only while the frame is
                // between 6 and 79.
                if (frame >= 80) {
                    //暂停后跳回第 30 帧继续播放
                    mSvgaImageView?.pauseAnimation()
                    mSvgaImageView?.stepToFrame(30, true)
                } else if (frame >= 6) {
                    addTipsPanelView()
                }
            }

            override fun onRepeat() {}

            override fun onFinished() {}
        }
    }
}

/*
 * Drives a two-phase lottery popup built from SVGA animations. showLotteryView plays a "drawing"
 * animation showing the prize name, then starts the lottery through OpenClassLotteryListener,
 * either when the user taps it or automatically 3 s after the intro finishes.
 * showLotteryResultAnim then swaps in a per-type result animation with a RewardPopContentView
 * overlay. That animation loops until the close key is tapped or a 3 s timer fires, then plays a
 * closing segment. The view is torn down once that segment finishes past frame 84, and a star-fly
 * notification captured from the overlay is forwarded.
 */
package com.sybelio.library.liveroom.os.small.feature.lottery

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Paint
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAClickAreaListener
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.entity.meta.LiveLogReportType
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.small.feature.newreward.pop.SvgaAnimData
import com.sybelio.library.liveroom.os.small.feature.newreward.pop.SvgaAnimUtil
import com.sybelio.library.liveroom.os.small.feature.newreward.view.RewardPopContentView
import com.sybelio.library.liveroom.os.small.feature.smallpreview.notify.StarFlyAnimData
import com.sybelio.library.liveroom.os.small.feature.smallpreview.notify.StarFlyAnimNotify
import com.sybelio.library.liveroom.os.socket.kodec.LotteryType
import com.sybelio.library.liveroom.support.svga.SVGAParserUtil
import com.opensource.svgaplayer.utils.SVGARange as FrameRange

/**
 * Callers should set the listener before the intro finishes, because both the tap path and the
 * auto path do nothing while openClassLotteryListener is null.
 */
class OpenClassSmallClassLotteryView(parent: ViewGroup, context: Context) : BaseObserverView(context), View.OnClickListener {
    /**
     * Shows the drawing animation and is the only view wired to onClick.
     */
    internal var lotteryDoingView: SVGAImageView? = null
    private var lotteryResultView: SVGAImageView? = null
    private lateinit var mDynamicEntity: SVGADynamicEntity
    private var rewardContentView: RewardPopContentView? = null

    /**
     * Set by whichever of tap or auto-timer starts the lottery first, so startLottery runs at most
     * once per showLotteryView call.
     */
    internal var isLottery = false
    internal var openClassLotteryListener: OpenClassLotteryListener? = null

    /**
     * Reset in showLotteryView; when true, the automatic start still happens but its statistics
     * event is not logged.
     */
    internal var isCloseLottery = false
    /**
     * Gate checked by showLotteryResultAnim; a result arriving while it is false is ignored.
     */
    private var isShowResult = true
    /**
     * True during the drawing phase and cleared when a result is shown, so dismissSvgaView sends
     * message 70012 only after a result phase.
     */
    private var isLotteryShow = true
    /**
     * Default until a result animation is parsed; playCloseAnim derives its closing range from it.
     */
    private var animFrameCount = 90
    /**
     * Set by closeView and checked by the delayed auto-close, so an already closed popup is not
     * closed again.
     */
    private var isViewHaveClosed = false

    /**
     * Captured from the overlay 200 ms after it is positioned and consumed once by
     * sendFlyAnimNotify.
     */
    private var mFlyAnimData: StarFlyAnimData? = null

    override fun init(context: Context?) {
        super.init(context)

        LayoutInflater.from(getContext()).inflate(R.layout.live_os_small_open_class_small_class_lottery, this, true).apply {
            lotteryDoingView = findViewById<View>(R.id.lottery_doing) as SVGAImageView
            lotteryDoingView?.setOnClickListener(this@OpenClassSmallClassLotteryView)

            lotteryResultView = findViewById(R.id.pop_anim_bg)
            rewardContentView = findViewById(R.id.reward_content)
        }
    }

    override fun updateViewLayout() {
    }

    override fun releaseView() {

    }

    /**
     * Stops and clears both SVGA views so a later decode starts from an empty drawable, and hides
     * the overlay.
     */
    private fun dismissSvgaView() {
        lotteryDoingView?.stopAnimation()
        lotteryDoingView?.setImageDrawable(null)
        lotteryDoingView?.visibility = GONE

        lotteryResultView?.stopAnimation()
        lotteryResultView?.setImageDrawable(null)
        lotteryResultView?.visibility = GONE

        rewardContentView?.visibility = GONE

        // Sent only when pets are enabled, a result has been shown and the room is not a small
        // class.
        if (LiveCourseGlobalConfig.LIVE_INFO.petEnable && !isLotteryShow && !LiveCourseGlobalConfig.isSmallClass) {
            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.ABU_VIEW_SHOW)
        }
    }

    /**
     * Resets all phase flags before decoding, so each call starts a fresh lottery round.
     */
    fun showLotteryView(name: String) {
        LiveLog.d("debugLottery", "SmallClassView-showLotteryView($name)")

        var content = name
        // Names longer than 13 characters keep their first 13 and get "...", so a 15-character
        // name becomes 16 characters.
        if (name.length > 13) {
            content = content.subSequence(0, 13).toString() + "..."
        }
        isLottery = false
        isShowResult = true
        isLotteryShow = true
        isCloseLottery = false

        val svgaPath = "liveroom_lottery.svga"

        SVGAParserUtil.Default.decodeFromAssets(svgaPath, object : SVGAParser.ParseCompletion {
            override fun onError() {
            }

            override fun onComplete(videoItem: SVGAVideoEntity) {
                onLotteryDoingAnimStart()

                val dynamicEntity = SVGADynamicEntity()
                val staticLayout: StaticLayout

                val textPaint = TextPaint()
                //设置字体大小
                textPaint.color = ContextCompat.getColor(activity, R.color.live_os_small_open_class_lottery_txt_color)
                textPaint.textSize = 29F
                textPaint.textAlign = Paint.Align.LEFT

                staticLayout = StaticLayout(
                        content,
                        0,
                        content.length,
                        textPaint,
                        0,
                        Layout.Alignment.ALIGN_CENTER,
                        0.03f,
                        0.0f,
                        true
                )
                // The text layout replaces the "img_title" element of the SVGA file.
                dynamicEntity.setDynamicText(staticLayout, "img_title")

                val drawable = SVGADrawable(videoItem, dynamicEntity)
                lotteryDoingView?.setImageDrawable(drawable)
                // A single pass of the intro; onFinished then switches to a repeating segment.
                lotteryDoingView?.loops = 1
                val range = FrameRange(0, 100)
                lotteryDoingView?.startAnimation(range)

                lotteryDoingView?.setCallback(object : SVGACallback {
                    override fun onRepeat() {
                    }

                    override fun onStep(frame: Int, percentage: Double) {
                    }

                    override fun onPause() {
                    }

                    override fun onFinished() {
                        // The callback is dropped first so the repeating segment started below
                        // does not re-enter this handler.
                        lotteryDoingView?.callback = null
                        lotteryDoingView?.loops = 0
                        // Keeps the last frame on screen instead of clearing it when playback
                        // stops.
                        lotteryDoingView?.clearsAfterStop = false
                        lotteryDoingView?.startAnimation(FrameRange(100, 80))

                        // Auto-starts the lottery 3 s later unless a tap already set isLottery.
                        lotteryDoingView?.postDelayed({
                            if (openClassLotteryListener != null && !isLottery) {
                                isLottery = true
                                openClassLotteryListener?.startLottery()

                                if (!isCloseLottery) {
                                    LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.AUTOMATIC_LOTTERY_TIME)
                                }
                            }
                        }, 3000L)
                    }
                })
            }
        })
    }

    /**
     * Force-unwraps lotteryDoingView, so it must have been found by init before any decode
     * completes.
     */
    private fun onLotteryDoingAnimStart() {
        lotteryDoingView!!.visibility = VISIBLE
        lotteryResultView?.visibility = GONE
        rewardContentView?.visibility = GONE
    }

    private fun onResultAnimStart() {
        lotteryResultView?.visibility = VISIBLE
        lotteryDoingView?.visibility = GONE
    }

    fun setOpenClassLotteryListener(openClassLotteryListener: OpenClassLotteryListener) {
        this.openClassLotteryListener = openClassLotteryListener
    }

    override fun onClick(v: View) {
        // Shares the isLottery guard with the auto-start timer; a tap after either path has fired
        // does nothing.
        if (v == lotteryDoingView && openClassLotteryListener != null && !isLottery) {
            isLottery = true
            LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.LUCKY_TRY_CLICK)
            openClassLotteryListener!!.startLottery()
        }
    }

    fun showLotteryResultAnim(type: LotteryType, reward: Int) {
        LiveLog.d(
                "debugLottery",
                "SmallClassView-showLotteryResultAnima() type: $type, reward: $reward | show:$isShowResult"
        )
        if (!isShowResult) {
            return
        }

        // Maps the result type to the overlay message; type 2 inserts the reward count, e.g.
        // reward 5 gives "恭喜抽中海星5个！". Unknown types get an empty string.
        val text = when (type.value) {
            1 -> {
                "恭喜你中奖啦！"
            }
            2 -> {
                "恭喜抽中海星${reward}个！"
            }
            0 -> {
                "下次再试试手气！"
            }
            else -> {
                ""
            }
        }

        // Tears down the drawing animation before the result plays, and runs while isLotteryShow
        // is still true, so 70012 is not sent here.
        dismissSvgaView()
        isLotteryShow = false
        // Unknown types fall back to the same animation data as type 0.
        val animData = when (type.value) {
            1 -> SvgaAnimUtil.getSvgaData(7)
            0 -> SvgaAnimUtil.getSvgaData(6)
            2 -> SvgaAnimUtil.getSvgaData(11)
            else -> SvgaAnimUtil.getSvgaData(6)
        }

        rewardContentView?.setSeaStarRewardStr(reward)
        rewardContentView?.setText(text)

        executePopAnim(animData)
    }

    private fun executePopAnim(svgaAnimData: SvgaAnimData) {
        SVGAParserUtil.Default.decodeFromAssets(
                svgaAnimData.svgaPath,
                object : SVGAParser.ParseCompletion {
                    override fun onError() {
                    }

                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        // Overwrites the default frame count of 90 with videoItem.frames; onFinished
                        // returns early when this is 0.
                        animFrameCount = videoItem.frames
                        mDynamicEntity = buildDynamicEntity(svgaAnimData)
                        val drawable = SVGADrawable(videoItem, mDynamicEntity)

                        lotteryResultView?.setImageDrawable(drawable)
                        // loops 0 repeats without end in SVGAImageView. Segment switching in
                        // onStep and playCloseAnim decide when playback actually ends.
                        lotteryResultView?.loops = 0
                        // Forward fill holds the final frame after stopping.
                        lotteryResultView?.fillMode = SVGAImageView.FillMode.Forward
                        lotteryResultView?.startAnimation()
                        onResultAnimStart()

                        lotteryResultView?.clearsAfterStop = false

                        // Only the "img_close" key, registered in buildDynamicEntity, triggers the
                        // close; taps on "img_content" are just logged.
                        lotteryResultView?.setOnAnimKeyClickListener(object : SVGAClickAreaListener {
                            override fun onClick(clickKey: String) {
                                LiveLog.d("debugLottery", "executePopAnim onClick() $clickKey")
                                if (TextUtils.equals(clickKey, "img_close")) {
                                    playCloseAnim()
                                }
                            }
                        })
                    }
                }
        )

        // Attached right after the decode request, independent of whether parsing succeeds. Its
        // flags live in the anonymous object, so each executePopAnim call starts with fresh
        // isNotify, isLoop and animStep.
        lotteryResultView?.setCallback(object : SVGACallback {
            override fun onRepeat() {}
            override fun onStep(frame: Int, percentage: Double) {
                animStep = frame
                // From frame 6 on, the overlay is positioned once per result animation.
                if (frame >= 6 && !isNotify) {
                    isNotify = true
                    locateContentView()
                }

                //播放循环
                if (frame == 29 && !isLoop) {
                    isLoop = true
                    val loopRange = FrameRange(30, 55)
                    lotteryResultView?.loops = 0
                    lotteryResultView?.startAnimation(loopRange, false)
                    closeViewDelay()
                }
            }

            override fun onPause() {}
            override fun onFinished() {
                LiveLog.d("debugLottery", "onFinished()")

                // With no parsed frames there is nothing to close.
                if (animFrameCount == 0) {
                    return
                }

                // Only a finish reached after the closing segment, past frame 84, tears the popup
                // down; other finishes are ignored.
                if (animStep > 84) {
                    LiveLog.d("debugLottery", "onFinished() >84")
                    closeView()
                }
            }

            var isNotify = false
            var isLoop = false
            var animStep = 0
        })
    }

    /**
     * Schedules the auto-close 3 s after the loop starts, unless the popup is already closed.
     */
    private fun closeViewDelay() {
        LiveLog.d("debugLottery", "closeViewDelay() close:$isViewHaveClosed")
        if (!isViewHaveClosed) {
            postDelayed(callbackRunnable, 3000)
        }
    }

    private fun closeView() {
        LiveLog.d("debugLottery", "closeView() close:$isViewHaveClosed")

        // Set before dismissing so a pending delayed callback becomes a no-op.
        isViewHaveClosed = true
        removeCallbacks(callbackRunnable)
        dismissSvgaView()
        // After dismissing, message 70017 is sent and the fly notification is forwarded.
        CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.CLOSE_LOTTERY_VIEW)

        sendFlyAnimNotify()
    }

    /**
     * Runs from closeViewDelay. It logs the automatic-close event and plays the closing segment,
     * whose finish then reaches closeView through onFinished.
     */
    private val callback = {
        if (!isViewHaveClosed) {
            LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.AUTOMATIC_CLOSE_TIME)
            playCloseAnim()
        }
    }

    private val callbackRunnable = Runnable { callback() }

    /**
     * Shared by the close-key tap and the auto-close timer. The overlay is hidden first so it
     * doesn't show over the closing frames.
     */
    internal fun playCloseAnim() {
        rewardContentView?.visibility = INVISIBLE
        lotteryResultView?.loops = 1
        // The second argument is animFrameCount - 83, e.g. 7 for the default count of 90.
        lotteryResultView?.startAnimation(FrameRange(84, animFrameCount - 84 + 1), false)
    }

    private fun locateContentView() {
        // Looks up the "img_content" click-area entry from k(). Its four values are only logged;
        // the overlay is placed by a fixed 129 dp bottom margin.
        if (!mDynamicEntity.mClickMap.isEmpty()) {
            val ints = mDynamicEntity.mClickMap["img_content"]
            if (ints != null) {
                val x1 = ints[0]
                val x2 = ints[2]
                val y1 = ints[1]
                val y2 = ints[3]

                LiveLog.d("debugLottery", "loc: x1=$x1 x2=$x2 y1=$y1 y2=$y2")

                val contentView = rewardContentView
                if (contentView != null) {
                    val params = contentView.layoutParams as ConstraintLayout.LayoutParams
                    params.bottomMargin = ScreenUtils.dp2px(context, 129f)
                    contentView.layoutParams = params
                    // Posted so the overlay becomes visible after the new layout params are
                    // applied.
                    post { rewardContentView?.visibility = VISIBLE }
                }
                rewardContentView?.postDelayed({ mFlyAnimData = rewardContentView?.getSeaStarFlyData() }, 200)
            }
        }
    }

    /**
     * Registers both clickable keys and replaces "img_title1" with the bitmap decoded from the
     * title resource of the result data.
     */
    private fun buildDynamicEntity(svgaAnimData: SvgaAnimData): SVGADynamicEntity {
        val dynamicEntity = SVGADynamicEntity()
        dynamicEntity.setClickArea("img_close")
        dynamicEntity.setClickArea("img_content")
        dynamicEntity.setDynamicImage(BitmapFactory.decodeResource(context?.resources, svgaAnimData.title), "img_title1")
        return dynamicEntity
    }

    /**
     * Does nothing unless the overlay delay has already captured fly data.
     */
    private fun sendFlyAnimNotify() {
        if (mFlyAnimData == null) {
            return
        }
        // The notification is skipped in master full screen, but the data is cleared either way,
        // so it is sent at most once per result.
        if (!LiveCourseGlobalConfig.isMasterFullScreen) {
            CourseMessageDispatch.withNotify()
                    .sendAsyncMessage(StarFlyAnimNotify::class.java, mFlyAnimData)
        }
        mFlyAnimData = null
    }
}

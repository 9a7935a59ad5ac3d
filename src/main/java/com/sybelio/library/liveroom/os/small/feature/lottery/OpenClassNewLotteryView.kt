/*
 * Runs a two-phase lottery overlay for an open class: an intro animation that starts the draw on a
 * tap or after a timer, then a result animation with a tip, a gift or a star count, and an
 * optional pet reaction. showLotteryView resets the round flags and plays the intro. A tap on the
 * intro, or its timer, calls the listener's startLottery once, guarded by isLottery.
 * showLotteryResultAnima then clears everything through dismissSvgaView and plays the matching
 * result asset. Every animation is decoded asynchronously from assets through SVGAParserUtil, so
 * views change inside parse callbacks rather than when the method is called. The phase and close
 * flags decide which statistics events are logged and which course messages are posted.
 */
package com.sybelio.library.liveroom.os.small.feature.lottery

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.entity.meta.LiveLogReportType
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.socket.kodec.LotteryType
import com.sybelio.library.liveroom.support.svga.SVGAParserUtil

import com.opensource.svgaplayer.utils.SVGARange as FrameRange

/**
 * Owns every view of the overlay after init inflates the layout into it. Callers drive it through
 * showLotteryView, showLotteryResultAnima and the listener set with setOpenClassLotteryListener.
 */
class OpenClassNewLotteryView(parent: ViewGroup, context: Context) : BaseObserverView(context), View.OnClickListener {
    private var root: RelativeLayout? = null
    /**
     * Overlay panel holding the gift image, the star icon, the star count and the tip text.
     * locateContentView sizes and places it over the img_content area of the result animation.
     */
    internal var mRewardContentView: RelativeLayout? = null
    /**
     * Container of the intro animation. It is shown by showLotteryView and hidden once the result
     * animation has been decoded.
     */
    internal var rlLottery: RelativeLayout? = null
    /**
     * Intro animation view. It is also the tap target that starts the draw.
     */
    internal var lottery: SVGAImageView? = null
    internal var rlLotteryView: RelativeLayout? = null
    /**
     * Result animation view. Its callback reveals the overlay during playback and dismisses
     * everything when playback finishes.
     */
    internal var lotteryView: SVGAImageView? = null
    internal var tvRewardTip: TextView? = null
    internal var ivRewardGift: ImageView? = null
    /**
     * Set when the user closes during the intro phase. It suppresses the automatic-lottery
     * statistics event when the intro timer fires.
     */
    internal var isCloseLottery = false
    /**
     * Set when the user closes the result. The result timer then neither logs the automatic-close
     * event nor posts its message.
     */
    internal var isCloseResult = false
    /**
     * Cleared by the close button so that a result arriving after a close is ignored.
     * showLotteryView sets it again for the next round.
     */
    private var isShowResult = true
    /**
     * True from showLotteryView until the result is shown. It selects which close event is logged
     * and whether dismissSvgaView posts the pet message.
     */
    private var isLotteryShow = true
    private var btnClose: ImageView? = null
    internal var openClassLotteryListener: OpenClassLotteryListener? = null
    private var petSmile: SVGAImageView? = null
    private var petCry: SVGAImageView? = null
    private var getScroe: SVGAImageView? = null
    private var tvTime: TextView? = null
    private var flSvga: RelativeLayout? = null
    internal var ivRewardStar: ImageView? = null
    internal var tvStarCount: TextView? = null
    /**
     * Single-shot guard for the round. Whether the tap or the intro timer comes first,
     * startLottery is called only once until showLotteryView resets this.
     */
    internal var isLottery = false

    // Maps a lottery result value to the asset of its result animation
    private fun getSvgaResourceName(type: Int): String {
        var result = ""
        // Values 1 and 2 share one animation. What tells them apart is drawn by the overlay in
        // showLotteryResultAnima. Any other value keeps the initial result.
        when (type) {
            0 -> result = "liveroom_os_no_lottery_reward.svga"
            1, 2 -> result = "liveroom_os_seestar_lottery_reward.svga"
        }
        return result
    }

    override fun init(context: Context) {
        super.init(context)
        // Inflates with attachToRoot set to true, so the layout's children become children of this
        // view. Each lookup below is a non-null cast, so an id that is missing from the layout
        // throws here instead of leaving a null field.
        val rootView = LayoutInflater.from(getContext()).inflate(R.layout.live_os_small_open_class_new_lottery, this, true)
        root = rootView.findViewById<View>(R.id.root) as RelativeLayout
        mRewardContentView = rootView.findViewById<View>(R.id.rl_reward_contentview) as RelativeLayout
        rlLottery = rootView.findViewById<View>(R.id.rl_lottery) as RelativeLayout
        lottery = rootView.findViewById<View>(R.id.lottery) as SVGAImageView
        rlLotteryView = rootView.findViewById<View>(R.id.rl_lottery_view) as RelativeLayout
        lotteryView = rootView.findViewById<View>(R.id.lottery_view) as SVGAImageView
        btnClose = rootView.findViewById<View>(R.id.iv_btn_close) as ImageView
        ivRewardGift = rootView.findViewById<View>(R.id.iv_reward_gift) as ImageView
        ivRewardStar = rootView.findViewById<View>(R.id.iv_reward_star) as ImageView
        tvStarCount = rootView.findViewById<View>(R.id.tv_star_count) as TextView
        tvRewardTip = rootView.findViewById<View>(R.id.tv_reward_tip) as TextView
        flSvga = rootView.findViewById<View>(R.id.fl_svga) as RelativeLayout

        petSmile = rootView.findViewById<View>(R.id.pet_smile) as SVGAImageView
        petCry = rootView.findViewById<View>(R.id.pet_cry) as SVGAImageView
        getScroe = rootView.findViewById<View>(R.id.pet_getscore) as SVGAImageView
        tvTime = rootView.findViewById<View>(R.id.tv_time) as TextView

        if (lottery != null) {
            lottery!!.setOnClickListener(this)
        }
        if (btnClose != null) {
            btnClose!!.setOnClickListener(this)
        }

        // An alpha of 210 out of 255 leaves the root background about 82 percent opaque.
        val drawable: Drawable? = root?.background
        drawable?.setAlpha(210)
    }

    /**
     * A tap on the intro requests the draw. The close button ends whichever phase is showing.
     */
    override fun onClick(view: View) {
        if (view === lottery) {
            // Nothing happens until a listener is set. isLottery is set before the call, so
            // repeated taps or the later intro timer cannot start a second draw.
            if (openClassLotteryListener != null && !isLottery) {
                isLottery = true
                LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.LUCKY_TRY_CLICK)
                openClassLotteryListener!!.startLottery()
            }

        } else if (view === btnClose) {
            // Stops a result that has not arrived yet from being shown.
            isShowResult = false
            // isLotteryShow tells whether this close ends the intro or the result, which decides
            // both the flag that is set and the event that is logged.
            if (isLotteryShow) {
                isCloseLottery = true
                LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.LOTTERY_CLOSE_CLICK)
            } else {
                isCloseResult = true
                LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.MANUAL_CLOSE_CLICK)
            }
            // The views are cleared before the message is posted. Because isLotteryShow is still
            // read inside dismissSvgaView, the pet message is sent only when the result phase is
            // being closed.
            dismissSvgaView()
            // This is the same message that the result timer in showLotteryResultAnima posts when
            // the user has not closed the result.
            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.CLOSE_LOTTERY_VIEW)

        }
    }

    override fun updateViewLayout() {}

    override fun releaseView() {

    }

    /**
     * Resizes and moves the overlay to the rectangle that k() holds under img_content, read as
     * left, top, right and bottom. It returns without changing anything if the entity is null, if
     * k() is null or empty, or if the key is absent. For example, [100, 200, 500, 400] gives a
     * width of 400, a height of 200 and a top margin of 200 on a phone. The left value only
     * affects the width and is not applied as a margin.
     */
    internal fun locateContentView(mDynamicEntity: SVGADynamicEntity?) {
        if (mDynamicEntity == null) {
            return
        }
        if (mDynamicEntity.mClickMap == null || mDynamicEntity.mClickMap.isEmpty()) {
            return
        }
        val rectValues: IntArray? = mDynamicEntity.mClickMap.get("img_content")
        if (rectValues == null) {
            return
        }
        // The array must hold at least four entries, or these reads throw.
        val left = rectValues[0]
        val top = rectValues[1]
        val right = rectValues[2]
        val bottom = rectValues[3]

        if (mRewardContentView != null) {
            val layoutParams = mRewardContentView!!.layoutParams as RelativeLayout.LayoutParams
            layoutParams.width = right - left
            layoutParams.height = bottom - top

            // Pad layouts push the panel further down: 100 dp on a 2560 by 1600 screen and 80 dp
            // on other pads, both added to the rectangle's top.
            if (LiveCourseGlobalConfig.isPadLayout) {
                val courseLayoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA
                val realWidth = courseLayoutData.deviceScreenWidth
                val realHeight = courseLayoutData.deviceScreenHeight
                if (2560 == realWidth && 1600 == realHeight) {
                    layoutParams.topMargin = top + ScreenUtils.dp2px(getContext(), 100f)
                } else {
                    layoutParams.topMargin = top + ScreenUtils.dp2px(getContext(), 80f)
                }
            } else {
                layoutParams.topMargin = top
            }
            mRewardContentView!!.layoutParams = layoutParams
        }
    }

    /**
     * Stops, empties and hides every animation view, the overlay and the close button. It does not
     * touch rlLottery or flSvga. It is called before a result is shown, on close, when the result
     * finishes and when a result decode fails. Setting the drawable to null drops the decoded
     * animation held by each view.
     */
    fun dismissSvgaView() {

        if (lottery != null) {
            if (lottery != null) {
                lottery!!.stopAnimation()
            }
            lottery!!.setImageDrawable(null)
            lottery!!.visibility = View.GONE
        }

        if (mRewardContentView != null) {
            if (mRewardContentView != null) {
                mRewardContentView!!.visibility = View.GONE
            }
        }

        if (lotteryView != null) {
            if (lotteryView != null) {
                lotteryView!!.stopAnimation()
            }
            lotteryView!!.setImageDrawable(null)
            lotteryView!!.visibility = View.GONE
            if (rlLotteryView != null) {
                rlLotteryView!!.visibility = View.GONE
            }
        }

        if (petSmile != null) {
            if (petSmile != null) {
                petSmile!!.stopAnimation()
            }
            petSmile!!.setImageDrawable(null)
            petSmile!!.visibility = View.GONE
        }
        if (petCry != null) {
            if (petCry != null) {
                petCry!!.stopAnimation()
            }
            petCry!!.setImageDrawable(null)
            petCry!!.visibility = View.GONE
        }
        if (getScroe != null) {
            if (getScroe != null) {
                getScroe!!.stopAnimation()
            }
            getScroe!!.setImageDrawable(null)
            getScroe!!.visibility = View.GONE
        }

        if (btnClose != null) {
            if (btnClose != null) {
                btnClose!!.visibility = View.GONE
            }
        }
        // Posts the pet message only after the intro phase has ended. The call made at the start
        // of showLotteryResultAnima still sees isLotteryShow as true and therefore posts nothing.
        if (LiveCourseGlobalConfig.LIVE_INFO.petEnable && !isLotteryShow) {
            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.ABU_VIEW_SHOW)
        }
    }

    fun setOpenClassLotteryListener(openClassLotteryListener: OpenClassLotteryListener) {
        this.openClassLotteryListener = openClassLotteryListener
    }

    /**
     * Shows the outcome of a draw. A value of 0 means no win, 1 means a gift and 2 means stars
     * with the count given by reward. It does nothing if the user has already closed this round.
     */
    fun showLotteryResultAnima(type: LotteryType, reward: Int) {
        if (!isShowResult) {
            return
        }

        var content = ""
        // Chooses the tip text that the overlay shows. Values outside 0 to 2 leave the tip empty.
        when (type.value) {
            0 -> {
                content = "下次再接再厉吧!"
            }
            1 -> {
                content = "恭喜你中奖啦"
            }
            2 -> {
                content = "恭喜你抽中海星啦"
            }
        }

        // Clears the intro while isLotteryShow is still true, so this dismissal posts no pet
        // message.
        dismissSvgaView()


        btnClose!!.visibility = View.GONE
        // From here on the round is in the result phase. A later close counts as a result close,
        // and a later dismissal may post the pet message.
        isLotteryShow = false


        var frames = 0
        // A val copy of the tip, read by the frame callback.
        val finalContent = content
        // The result asset is decoded asynchronously. A decode failure just clears the overlay
        // through onError.
        SVGAParserUtil.Default.decodeFromAssets(getSvgaResourceName(type.value), object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                frames = videoItem.frames
                val entity = SVGADynamicEntity()
                entity.setClickArea("img_content")
                // Replaces the img_bt_sp image with the lost title for value 0 and with the reward
                // title for every other value.
                if (type.value == 0) {
                    entity.setDynamicImage(BitmapFactory.decodeResource(resources, R.drawable.live_os_common_svga_title_lost), "img_bt_sp")
                } else {
                    entity.setDynamicImage(BitmapFactory.decodeResource(resources, R.drawable.live_os_common_svga_title_reward), "img_bt_sp")
                }
                val drawable = SVGADrawable(videoItem, entity)

                if (lotteryView != null) {
                    lotteryView!!.visibility = View.VISIBLE
                }
                if (rlLotteryView != null) {
                    rlLotteryView!!.visibility = View.VISIBLE
                }
                // The intro container is hidden only now that the result is ready. Until then the
                // intro stays on screen.
                if (rlLottery != null) {
                    rlLottery!!.visibility = View.GONE
                }

                if (lotteryView != null) {
                    lotteryView!!.setImageDrawable(drawable)
                }
                if (lotteryView != null) {
                    lotteryView!!.startAnimation()
                }
                if (lotteryView != null) {
                    // onFinished tears the whole overlay down when playback ends. onStep fills in
                    // and reveals the panel once during playback.
                    lotteryView!!.callback = object : SVGACallback {

                        // Makes the panel setup run only once, at the first step whose frame is at
                        // least 15.
                        private var isNotify: Boolean = false

                        override fun onPause() {
                        }

                        override fun onFinished() {
                            dismissSvgaView()
                        }

                        override fun onRepeat() {
                        }

                        override fun onStep(frame: Int, percentage: Double) {
                            // The panel appears partway into the animation, once the animated
                            // frame has reached its final position. The rectangle comes from the
                            // same entity the drawable uses.
                            if (frame >= 15 && !isNotify) {
                                isNotify = true
                                locateContentView(entity)
                                if (mRewardContentView != null) {
                                    mRewardContentView!!.visibility = View.VISIBLE
                                }
                                // Value 0 shows the lost image, value 1 shows the gift image, and
                                // value 2 hides the gift and shows the star icon with the count. A
                                // reward of 5, for example, displays "5".
                                if (type.value == 0) {
                                    if (ivRewardGift != null) {
                                        ivRewardGift!!.visibility = View.VISIBLE
                                    }
                                    if (ivRewardGift != null) {
                                        ivRewardGift!!.setImageDrawable(activity.resources.getDrawable(R.drawable.live_os_common_svga_lost))
                                    }
                                    if (ivRewardStar != null) {
                                        ivRewardStar!!.visibility = View.GONE
                                    }
                                    if (tvStarCount != null) {
                                        tvStarCount!!.visibility = View.GONE
                                    }
                                } else if (type.value == 1) {
                                    if (ivRewardGift != null) {
                                        ivRewardGift!!.visibility = View.VISIBLE
                                    }
                                    if (ivRewardGift != null) {
                                        ivRewardGift!!.setImageDrawable(activity.resources.getDrawable(R.drawable.live_os_common_svga_reward))
                                    }
                                    if (tvStarCount != null) {
                                        tvStarCount!!.visibility = View.GONE
                                    }
                                    if (ivRewardStar != null) {
                                        ivRewardStar!!.visibility = View.GONE
                                    }
                                } else if (type.value == 2) {
                                    if (ivRewardGift != null) {
                                        ivRewardGift!!.visibility = View.GONE
                                    }
                                    if (ivRewardStar != null) {
                                        ivRewardStar!!.visibility = View.VISIBLE
                                    }
                                    if (tvStarCount != null) {
                                        tvStarCount!!.visibility = View.VISIBLE
                                    }
                                    if (tvStarCount != null) {
                                        tvStarCount!!.text = "" + reward
                                    }
                                }
                                if (frame > 60) {
                                    if (mRewardContentView != null) {
                                        mRewardContentView!!.visibility = View.GONE
                                    }
                                }
                                if (tvRewardTip != null) {
                                    tvRewardTip!!.text = finalContent
                                }

                            }
                        }
                    }
                }
                // Three seconds after the result starts, unless the user has already closed it,
                // this logs the automatic-close event and posts the same message the close button
                // sends.
                if (lotteryView != null) {
                    lotteryView!!.postDelayed(
                            {
                                if (!isCloseResult) {
                                    LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.AUTOMATIC_CLOSE_TIME)
                                    CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.CLOSE_LOTTERY_VIEW)
                                }
                            }, 3000)
                }
            }

            override fun onError() {
                dismissSvgaView()
            }
        })
        // The pet reaction is decoded in parallel with the result animation and appears
        // independently of it. LOTTERY_DEFAULT and LOTTERY_REWARD get the smile, and every other
        // type gets the cry.
        if (LiveCourseGlobalConfig.LIVE_INFO.petEnable) {
            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.ABU_VIEW_DISAPPEAR)
            if (LotteryType.LOTTERY_DEFAULT != type && LotteryType.LOTTERY_REWARD != type) {
                showPetCryAnima()
            } else {
                showPetSmileAnima()
            }
        }
    }


    /**
     * Starts a new round: it resets all phase flags, hides the result views and plays the intro
     * with the name drawn into it.
     */
    fun showLotteryView(name: String) {
        var name = name
        // Names longer than 13 characters keep their first 13 characters plus "...". A
        // 20-character name therefore becomes 16 characters.
        if (name.length > 13) {
            name = name.subSequence(0, 13).toString() + "..."
        }
        if (rlLottery != null) {
            rlLottery!!.visibility = View.VISIBLE
        }
        if (lotteryView != null) {
            lotteryView!!.visibility = View.GONE
        }
        if (mRewardContentView != null) {
            mRewardContentView!!.visibility = View.GONE
        }
        if (rlLotteryView != null) {
            rlLotteryView!!.visibility = View.GONE
        }
        if (flSvga != null) {
            flSvga!!.visibility = View.GONE
        }
        if (btnClose != null) {
            btnClose!!.visibility = View.VISIBLE
        }
        // Resetting these flags lets this round draw once, show its result and track its own
        // close.
        isLottery = false
        isShowResult = true
        isLotteryShow = true
        isCloseResult = false
        isCloseLottery = false

        // The intro is decoded asynchronously. onError does nothing, so on failure the intro just
        // never becomes visible and its timer never starts.
        SVGAParserUtil.Default.decodeFromAssets("liveroom_os_reward_lottery.svga", object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                lottery!!.visibility = View.VISIBLE
                val entity = SVGADynamicEntity()
                // Renders the name at 29 px in the lottery text colour, centred, as a StaticLayout
                // that replaces the img_title text slot.
                val textPaint = TextPaint()
                textPaint.color = ContextCompat.getColor(activity, R.color.live_os_small_open_class_lottery_txt_color)
                textPaint.textSize = 29f
                textPaint.textAlign = Paint.Align.LEFT
                val staticLayout = StaticLayout(name, 0,
                        name.length,
                        textPaint, 0,
                        Layout.Alignment.ALIGN_CENTER, 0.03f,
                        0f, true)
                entity.setDynamicText(staticLayout, "img_title")
                val drawable = SVGADrawable(videoItem, entity)
                if (lottery != null) {
                    lottery!!.setImageDrawable(drawable)
                }
                if (lottery != null) {
                    // The first pass plays FrameRange(0, 100) exactly once. Its onFinished then
                    // switches the view to the next stage.
                    lottery!!.loops = 1
                }
                if (lottery != null) {
                    lottery!!.startAnimation(FrameRange(0, 100), false)
                }
                if (lottery != null) {
                    lottery!!.callback = object : SVGACallback {
                        override fun onPause() {

                        }

                        // The callback is removed first, so finishing the next stage does not run
                        // this code again.
                        override fun onFinished() {
                            if (lottery != null) {
                                lottery!!.callback = null
                            }
                            if (lottery != null) {
                                // The next stage plays FrameRange(100, 80) with loops at 0.
                                // clearsAfterStop is false so that the last frame stays visible if
                                // playback stops.
                                lottery!!.loops = 0
                            }
                            if (lottery != null) {
                                lottery!!.clearsAfterStop = false
                            }
                            if (lottery != null) {
                                lottery!!.startAnimation(FrameRange(100, 80), false)
                            }
                            if (lottery != null) {
                                lottery!!.clearsAfterStop = false
                            }
                            if (lottery != null) {
                                // If no tap has started the draw within three seconds of the first
                                // pass ending, the draw starts automatically. The
                                // automatic-lottery event is logged only when the user has not
                                // closed the intro.
                                lottery!!.postDelayed({
                                    if (openClassLotteryListener != null && !isLottery) {
                                        isLottery = true
                                        if (openClassLotteryListener != null) {
                                            openClassLotteryListener!!.startLottery()
                                        }
                                        if (!isCloseLottery) {
                                            LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.AUTOMATIC_LOTTERY_TIME)
                                        }
                                    }
                                }, 3000)
                            }
                        }

                        override fun onRepeat() {

                        }

                        override fun onStep(i: Int, v: Double) {

                        }


                    }
                }
            }

            override fun onError() {

            }
        })
    }

    /**
     * Plays the cry reaction, choosing the asset by the pet type and falling back to a default. It
     * shows the flSvga container, which showLotteryView hides again at the start of the next
     * round. clearsAfterStop is false, so the last frame stays visible when playback stops. A
     * decode failure leaves the pet hidden.
     */
    fun showPetCryAnima() {
        var svg_name = ""
        val liveInfo = LiveCourseGlobalConfig.LIVE_INFO
        if ("SN-SUIT" == liveInfo.petType) {
            svg_name = "abu_cry_mouse.svga"
        } else if ("WS-SUIT" == liveInfo.petType) {
            svg_name = "abu_cry_lion.svga"
        } else {
            svg_name = "abu_cry.svga"
        }
        SVGAParserUtil.Default.decodeFromAssets(svg_name, object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (flSvga != null) {
                    flSvga!!.visibility = View.VISIBLE
                }
                if (petCry != null) {
                    petCry!!.visibility = View.VISIBLE
                }
                val drawable = SVGADrawable(videoItem)
                if (petCry != null) {
                    petCry!!.setImageDrawable(drawable)
                }
                if (petCry != null) {
                    petCry!!.startAnimation()
                }
                if (petCry != null) {
                    petCry!!.clearsAfterStop = false
                }
            }

            override fun onError() {

            }
        })
    }

    /**
     * Plays the smile reaction with the same pet-type asset choice, container handling and
     * last-frame behaviour as showPetCryAnima. Only the asset names differ.
     */
    fun showPetSmileAnima() {
        var svg_name = ""
        val liveInfo = LiveCourseGlobalConfig.LIVE_INFO
        if ("SN-SUIT" == liveInfo.petType) {
            svg_name = "abu_smile_mouse.svga"
        } else if ("WS-SUIT" == liveInfo.petType) {
            svg_name = "abu_smile_lion.svga"
        } else {
            svg_name = "abu_smile.svga"
        }
        SVGAParserUtil.Default.decodeFromAssets(svg_name, object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (flSvga != null) {
                    flSvga!!.visibility = View.VISIBLE
                }
                if (petSmile != null) {
                    petSmile!!.visibility = View.VISIBLE
                }
                val drawable = SVGADrawable(videoItem)
                if (petSmile != null) {
                    petSmile!!.setImageDrawable(drawable)
                }
                if (petSmile != null) {
                    petSmile!!.startAnimation()
                }
                if (petSmile != null) {
                    petSmile!!.clearsAfterStop = false
                }
            }

            override fun onError() {

            }
        })
    }
}

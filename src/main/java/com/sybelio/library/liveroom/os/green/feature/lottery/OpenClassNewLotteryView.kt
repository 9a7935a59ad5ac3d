/*
 * Runs a live-class lottery overlay in two phases. showLotteryView plays an intro animation with
 * the gift name drawn into it, then replays the wheel and starts the draw automatically after
 * three seconds unless the user tapped first. showLotteryResultAnima later swaps in a result
 * animation, fits a reward panel over one of its slots and, when pets are enabled, plays a pet
 * reaction. The flags isLottery, isShowResult, isLotteryShow, isCloseLottery and isCloseResult are
 * shared by these paths and onClick, and showLotteryView resets them, so it must open each round.
 * dismissSvgaView is the shared teardown, and init must run first because the other methods read
 * the views it looks up.
 */
package com.sybelio.library.liveroom.os.green.feature.lottery

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Paint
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

import com.opensource.svgaplayer.utils.SVGARange

/**
 * Serves as the click listener for both the wheel and the close button, and onClick tells them
 * apart by comparing view identity.
 */
class OpenClassNewLotteryView(parent: ViewGroup, context: Context) :
    BaseObserverView(context), View.OnClickListener {
    override fun updateViewLayout() {}

    private var root: RelativeLayout? = null

    private var openClassLotteryListener: OpenClassLotteryListener? = null

    /**
     * Panel holding the gift image, star count and tip text. locateContentView resizes and moves
     * it to match the img_content rectangle of the result animation.
     */
    internal var mRewardContentView: RelativeLayout? = null

    internal var rlLottery: RelativeLayout? = null

    internal var rlLotteryView: RelativeLayout? = null

    /**
     * Wheel animation, which is also the tap target that starts the draw.
     */
    internal var lottery: SVGAImageView? = null

    /**
     * Result animation, shown inside rlLotteryView once a result arrives.
     */
    internal var lotteryView: SVGAImageView? = null

    private var btnClose: ImageView? = null
    private var ivRewardGift: ImageView? = null
    private var ivRewardStar: ImageView? = null
    private var tvRewardTip: TextView? = null
    private var tvStarCount: TextView? = null
    private var flSvga: RelativeLayout? = null
    private var petSmile: SVGAImageView? = null
    private var petCry: SVGAImageView? = null
    private var getScroe: SVGAImageView? = null
    private var tvTime: TextView? = null

    /**
     * 是否已抽奖
     */
    internal var isLottery = false

    /**
     * 结果是否显示
     */
    private var isShowResult = true

    /**
     * 抽奖是否显示
     */
    private var isLotteryShow = true

    /**
     * 是否点击了关闭抽奖转盘
     */
    internal var isCloseLottery = false

    /**
     * 是否点击了关闭抽奖结果
     */
    internal var isCloseResult = false

    /**
     * Picks the result asset by LotteryType value: 0 gets its own file, while 1 and 2 share one.
     * Any other value returns the empty initial string.
     */
    private fun getSvgaResourceName(type: Int): String {
        var result = ""
        when (type) {
            0 -> {
                // 未中奖
                result = "liveroom_os_no_lottery_reward.svga"
            }
            1, 2 -> {
                result = "liveroom_os_seestar_lottery_reward.svga"
            }
        }
        return result
    }

    /**
     * Returns early when the entity is null or the map from k() is empty or lacks img_content.
     * Otherwise it reads the array there as left, top, right, bottom. Example: [100, 200, 500,
     * 600] gives a 400x400 panel with topMargin 200 on phones. On pads it is 200 plus dp2px(80),
     * or plus dp2px(100) on a 2560x1600 screen. The left margin is never touched.
     */
    internal fun locateContentView(drawable: SVGADynamicEntity?) {
        if (drawable == null) {
            return
        }
        // Because run is inline, the return inside it leaves locateContentView itself, not just
        // the block.
        run {
            val map = drawable.mClickMap
            if (map == null || map.size == 0) {
                return
            }
        }
        // The as-cast throws if the img_content value exists but is not an IntArray. The array
        // must also hold at least four elements.
        val rectV: IntArray? = drawable.mClickMap?.get("img_content") as IntArray?
        if (rectV == null) {
            return
        }
        val left = rectV[0]
        val top = rectV[1]
        val right = rectV[2]
        val bottom = rectV[3]
        if (mRewardContentView != null) {
            val params =
                mRewardContentView!!.layoutParams as RelativeLayout.LayoutParams
            params.width = right - left
            params.height = bottom - top
            if (LiveCourseGlobalConfig.isPadLayout) {
                val courseActivityLayoutData =
                    LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA
                val screenWidth = courseActivityLayoutData.getDeviceScreenWidth()
                val screenHeight = courseActivityLayoutData.getDeviceScreenHeight()
                if (2560 == screenWidth && 1600 == screenHeight) {
                    params.topMargin = top + ScreenUtils.dp2px(
                        context,
                        100f
                    )
                } else {
                    params.topMargin = top + ScreenUtils.dp2px(context, 80f)
                }
            } else {
                params.topMargin = top
            }
            mRewardContentView!!.layoutParams = params
        }
    }


    /**
     * Stops each animation view, drops its drawable so nothing stays drawn, and hides it, along
     * with the reward panel and close button. It is called on close, at the start of a result, and
     * when the result animation finishes or fails.
     */
    fun dismissSvgaView() {
        lottery?.stopAnimation()
        lottery?.setImageDrawable(null)
        lottery?.visibility = View.GONE

        mRewardContentView?.visibility = View.GONE
        if (lotteryView != null) {
            lotteryView?.stopAnimation()
            lotteryView?.setImageDrawable(null)
            lotteryView?.visibility = View.GONE
            rlLotteryView?.visibility = View.GONE
        }

        petSmile?.stopAnimation()
        petSmile?.setImageDrawable(null)
        petSmile?.visibility = View.GONE

        petCry?.stopAnimation()
        petCry?.setImageDrawable(null)
        petCry?.visibility = View.GONE

        getScroe?.stopAnimation()
        getScroe?.setImageDrawable(null)
        getScroe?.visibility = View.GONE

        btnClose?.visibility = View.GONE

        // Posts 70012 only when pets are enabled and the result phase has begun. The call inside
        // showLotteryResultAnima happens before isLotteryShow is cleared, so it does not post.
        if (LiveCourseGlobalConfig.LIVE_INFO.petEnable && !isLotteryShow) {
            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.ABU_VIEW_SHOW)
        }
    }

    /**
     * Inflates with attachToRoot true, so the returned view is this view itself and every lookup
     * searches the inflated children. Each cast throws if its id is missing from the layout.
     */
    override fun init(context: Context?) {
        super.init(context)
        val view = LayoutInflater.from(this.context).inflate(
            R.layout.live_os_green_new_lottery, this, true
        )
        root = view.findViewById<View>(R.id.root) as RelativeLayout
        mRewardContentView = view.findViewById<View>(R.id.rl_reward_contentview) as RelativeLayout
        rlLottery = view.findViewById<View>(R.id.rl_lottery) as RelativeLayout
        lottery = view.findViewById<View>(R.id.lottery) as SVGAImageView
        rlLotteryView = view.findViewById<View>(R.id.rl_lottery_view) as RelativeLayout
        lotteryView = view.findViewById<View>(R.id.lottery_view) as SVGAImageView

        btnClose = view.findViewById<View>(R.id.iv_btn_close) as ImageView
        ivRewardGift = view.findViewById<View>(R.id.iv_reward_gift) as ImageView
        ivRewardStar = view.findViewById<View>(R.id.iv_reward_star) as ImageView
        tvStarCount = view.findViewById<View>(R.id.tv_star_count) as TextView
        tvRewardTip = view.findViewById<View>(R.id.tv_reward_tip) as TextView
        flSvga = view.findViewById<View>(R.id.fl_svga) as RelativeLayout
        petSmile = view.findViewById<View>(R.id.pet_smile) as SVGAImageView
        petCry = view.findViewById<View>(R.id.pet_cry) as SVGAImageView
        getScroe = view.findViewById<View>(R.id.pet_getscore) as SVGAImageView
        tvTime = view.findViewById<View>(R.id.tv_time) as TextView


        // 事件
        lottery?.setOnClickListener(this)
        btnClose?.setOnClickListener(this)

        val background = root?.background
        // Alpha 210 of 255 leaves the root background partly see-through.
        background?.alpha = 210
    }

    /**
     * A wheel tap starts the draw at most once per round, because isLottery is also set by the
     * automatic timer in showLotteryView. A close tap clears isShowResult so a result that arrives
     * later is ignored. It then marks which phase was closed, using isLotteryShow to tell them
     * apart.
     */
    override fun onClick(v: View) {
        if (v == lottery) {
            if (openClassLotteryListener != null && !isLottery) {
                isLottery = true
                LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.LUCKY_TRY_CLICK)
                openClassLotteryListener!!.startLottery()
            }
        } else if (v == btnClose) {
            isShowResult = false
            if (isLotteryShow) {
                isCloseLottery = true
                LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.LOTTERY_CLOSE_CLICK)
            } else {
                isCloseResult = true
                LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.MANUAL_CLOSE_CLICK)
            }
            dismissSvgaView()
            // Posts 70017, the same message the result's three-second timer posts when the user
            // has not closed the result.
            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.CLOSE_LOTTERY_VIEW)
        }
    }

    override fun releaseView() {

    }

    fun setOpenClassLotteryListener(openClassLotteryListener: OpenClassLotteryListener) {
        this.openClassLotteryListener = openClassLotteryListener
    }

    /**
     * 抽奖结果动画
     */
    fun showLotteryResultAnima(type: LotteryType, reward: Int) {
        // The first step of showLotteryResultAnima; it drops the result if the close button was
        // pressed since showLotteryView reset the flag.
        if (!isShowResult) {
            return
        }
        var showStr = ""
        // Chooses the tip text by type value; any value other than 0, 1 or 2 leaves it empty.
        when (type.value) {
            0 -> {
                showStr = "下次再接再厉吧!"
            }
            1 -> {
                showStr = "恭喜你中奖啦"
            }
            2 -> {
                showStr = "恭喜你抽中海星啦"
            }
            else -> {
            }
        }

        // Clears the wheel and any pet animation before the result loads, and hides the close
        // button for the result phase.
        dismissSvgaView()
        btnClose!!.visibility= View.GONE
        // From here on, a close tap counts as closing the result, and later teardowns may post
        // 70012.
        isLotteryShow = false
        var frames = 0
        // The pet block at the end of this method runs whether or not this parse succeeds.
        SVGAParserUtil.Default
            .decodeFromAssets(getSvgaResourceName(type.value), object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    frames = videoItem.frames

                    //加载动画
                    val dynamicEntity = SVGADynamicEntity()
                    dynamicEntity.setClickArea("img_content")
                    // Type 0 puts the lost title bitmap into the img_bt_sp slot; every other type
                    // gets the reward title.
                    if (type.value == 0) {
                        dynamicEntity.setDynamicImage(
                            BitmapFactory.decodeResource(
                                resources,
                                R.drawable.live_os_common_svga_title_lost
                            ), "img_bt_sp"
                        )
                    } else {
                        dynamicEntity.setDynamicImage(
                            BitmapFactory.decodeResource(
                                resources,
                                R.drawable.live_os_common_svga_title_reward
                            ), "img_bt_sp"
                        )
                    }
                    val drawable = SVGADrawable(videoItem, dynamicEntity)

                    // Swaps the wheel container for the result container before playback starts.
                    lotteryView?.visibility = View.VISIBLE
                    rlLotteryView?.visibility = View.VISIBLE
                    rlLottery?.visibility = View.GONE

                    lotteryView?.setImageDrawable(drawable)
                    lotteryView?.startAnimation()
                    lotteryView?.setCallback(object : SVGACallback {
                        override fun onFinished() {
                            dismissSvgaView()
                        }

                        override fun onPause() {}
                        override fun onRepeat() {}
                        var isNotify = false
                        // Runs its body once, at the first reported frame of 15 or more, guarded
                        // by isNotify. It places the panel from the img_content rectangle and
                        // fills it by type: 0 shows the lost image, 1 shows the reward image, and
                        // 2 shows the star with the reward count.
                        override fun onStep(frame: Int, percentage: Double) {
                            if (frame >= 15 && !isNotify) {
                                isNotify = true
                                locateContentView(dynamicEntity)
                                mRewardContentView?.visibility= View.VISIBLE
                                if (type.value == 0) {
                                    ivRewardGift?.visibility= View.VISIBLE
                                    if (ivRewardGift != null) {
                                        ivRewardGift?.setImageDrawable(activity!!.resources.getDrawable(R.drawable.live_os_common_svga_lost))
                                    }
                                    ivRewardStar?.visibility = View.GONE
                                    tvStarCount?.visibility = View.GONE
                                } else if (type.value == 1) {
                                    ivRewardGift?.visibility= View.VISIBLE
                                    if (ivRewardGift != null) {
                                        ivRewardGift?.setImageDrawable(activity!!.resources.getDrawable(R.drawable.live_os_common_svga_reward))

                                    }
                                    tvStarCount?.visibility = View.GONE
                                    ivRewardStar?.visibility = View.GONE
                                } else if (type.value == 2) {
                                    ivRewardGift?.visibility= View.GONE
                                    ivRewardStar?.visibility= View.VISIBLE
                                    tvStarCount?.visibility= View.VISIBLE
                                    // Shows the reward as plain digits, so a reward of 5 displays
                                    // "5".
                                    tvStarCount?.text = "" + reward
                                }
                                // Checked only in that single pass, so the panel is hidden only if
                                // the first frame reported at or past 15 is already above 60.
                                if (frame > 60) {
                                    mRewardContentView?.visibility= View.GONE
                                }
                                tvRewardTip?.text= showStr
                            }
                        }
                    })

                    // Three seconds after the result starts, unless the user closed the result, it
                    // logs an automatic close and posts 70017. isCloseLottery is not consulted
                    // here.
                    lotteryView?.postDelayed({
                        if (!isCloseResult) {
                            LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.AUTOMATIC_CLOSE_TIME)
                            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.CLOSE_LOTTERY_VIEW)
                        }
                    }, 3 * 1000.toLong())
                }

                // A failed parse just runs the shared teardown, so nothing of the result is shown.
                override fun onError() {
                    // 关闭svga动画
                    dismissSvgaView()
                }
            })

        // LOTTERY_DEFAULT and LOTTERY_REWARD get the smiling pet and any other type gets the
        // crying one, after posting 70013.
        if (LiveCourseGlobalConfig.LIVE_INFO.petEnable) {
            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.ABU_VIEW_DISAPPEAR)
            if (LotteryType.LOTTERY_DEFAULT == type || LotteryType.LOTTERY_REWARD == type) {
                showPetSmileAnima()
            } else {
                showPetCryAnima()
            }
        }
    }


    /**
     * 展示抽奖
     */
    fun showLotteryView(name: String) {
        // Truncates names longer than 13 characters to 13 plus "...", so a 20-character name
        // becomes 16 characters.
        var giftName = name
        if (giftName.length > 13) {
            giftName = giftName.subSequence(0, 13).toString() + "..."
        }
        // Shows only the wheel container, hiding the result container, reward panel and pet area
        // left over from a previous round.
        rlLottery?.visibility= View.VISIBLE
        lotteryView?.visibility= View.GONE
        mRewardContentView?.visibility= View.GONE

        rlLotteryView?.visibility= View.GONE
        flSvga?.visibility = View.GONE
        btnClose?.visibility = View.VISIBLE

        //变量初始化
        isLottery = false

        // Resets every round flag so the tap guard, the result gate and the close bookkeeping
        // start fresh.
        isShowResult = true
        isLotteryShow = true
        isCloseResult = false
        isCloseLottery = false
        SVGAParserUtil.Default.decodeFromAssets("liveroom_os_reward_lottery.svga",
            object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    // The wheel becomes visible only after its asset has parsed.
                    lottery!!.visibility= View.VISIBLE
                    val dynamicEntity = SVGADynamicEntity()
                    val textPaint = TextPaint()
                    textPaint.color = ContextCompat.getColor(
                        activity!!,
                        R.color.live_os_green_open_class_lottery_txt_color
                    )
                    // TextPaint sizes are in pixels, so the title is 29 px on every screen
                    // density.
                    textPaint.textSize = 29f
                    textPaint.textAlign = Paint.Align.LEFT // 画板文字对齐方式

                    val textPaintWidth = 0.03f // 行间距倍数
                    val staticLayout = StaticLayout(
                        giftName,
                        0,
                        giftName.length,
                        textPaint,
                        0,
                        Layout.Alignment.ALIGN_CENTER,
                        textPaintWidth,
                        0.0f,
                        true
                    )
                    // Draws the laid-out gift name into the img_title slot of the intro animation.
                    dynamicEntity.setDynamicText(
                        staticLayout,
                        "img_title"
                    )
                    val drawable = SVGADrawable(videoItem, dynamicEntity)

                    lottery?.setImageDrawable(drawable)
                    // The first pass plays once with SVGARange(0, 100). onFinished then switches loops
                    // to 0 and plays SVGARange(100, 80).
                    lottery?.loops = 1
                    lottery?.startAnimation(SVGARange(0, 100))
                    lottery?.setCallback(object : SVGACallback {
                        override fun onFinished() {
                            // Clears this callback first, so finishing the second animation cannot
                            // re-enter this handler and restart the chain.
                            lottery?.setCallback(null)
                            lottery?.loops = 0
                            lottery?.setClearsAfterStop(false)

                            // 开抽转盘
                            lottery?.startAnimation(SVGARange(100, 80))
                            lottery?.setClearsAfterStop(false)
                            // If nobody tapped within three seconds, it starts the draw itself.
                            // isLottery stops a double start when a tap and the timer both fire.
                            // The automatic-draw statistic is skipped when the wheel was closed,
                            // but startLottery is still called.
                            lottery?.postDelayed({
                                if (openClassLotteryListener != null && !isLottery) {
                                    isLottery = true
                                    openClassLotteryListener?.startLottery()
                                    if (!isCloseLottery) {
                                        LiveRoomSdkStatisticsManager.onEventInfo(
                                            LiveLogReportType.AUTOMATIC_LOTTERY_TIME
                                        )
                                    }

                                }
                            }, 3 * 1000.toLong())
                        }

                        override fun onPause() {}
                        override fun onRepeat() {}
                        override fun onStep(frame: Int, percentage: Double) {}
                    })
                }

                // On a parse failure nothing is shown and no automatic-draw timer is set.
                override fun onError() {
                }
            })
    }

    /**
     * 宠物哭泣动画
     */
    fun showPetCryAnima() {
        // Chooses the crying asset by petType: "SN-SUIT" and "WS-SUIT" get their own files, and
        // any other value gets the default.
        val svgaName: String
        if ("SN-SUIT" == LiveCourseGlobalConfig.LIVE_INFO.petType) {
            svgaName = "abu_cry_mouse.svga"
        } else if ("WS-SUIT" == LiveCourseGlobalConfig.LIVE_INFO.petType) {
            svgaName = "abu_cry_lion.svga"
        } else {
            svgaName = "abu_cry.svga"
        }
        SVGAParserUtil.Default.decodeFromAssets(svgaName, object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                flSvga?.visibility = View.VISIBLE
                petCry?.visibility = View.VISIBLE
                val drawable = SVGADrawable(videoItem)
                petCry?.setImageDrawable(drawable)
                petCry?.startAnimation()
                // Keeps the view from clearing its drawable when the animation stops;
                // dismissSvgaView clears it explicitly instead.
                petCry?.setClearsAfterStop(false)
            }

            override fun onError() {}
        })
    }


    /**
     * Mirrors showPetCryAnima with the smiling assets, using the same petType choices and the
     * shared pet container.
     */
    fun showPetSmileAnima() {
        val svgaName: String
        if ("SN-SUIT" == LiveCourseGlobalConfig.LIVE_INFO.petType) {
            svgaName = "abu_smile_mouse.svga"
        } else if ("WS-SUIT" == LiveCourseGlobalConfig.LIVE_INFO.petType) {
            svgaName = "abu_smile_lion.svga"
        } else {
            svgaName = "abu_smile.svga"
        }
        SVGAParserUtil.Default.decodeFromAssets(svgaName, object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                flSvga?.visibility = View.VISIBLE
                petSmile?.visibility = View.VISIBLE
                val drawable = SVGADrawable(videoItem)
                petSmile?.setImageDrawable(drawable)
                petSmile?.startAnimation()
                petSmile?.setClearsAfterStop(false)
            }

            override fun onError() {
            }
        })
    }

}

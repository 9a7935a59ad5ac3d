/*
 * Runs a live-room lottery popup in two phases. First, showLotteryView plays an intro SVGA with
 * the prize name drawn in, then starts the lottery through the listener when the user taps it or
 * after a 3-second timer. Then showLotteryResultAnima swaps to a result SVGA and, from frame 15
 * on, overlays either a gift image or a starfish count; when pets are enabled it also plays a pet
 * face animation. dismissSvgaView is the shared teardown, called by the close button, at the end
 * of the result animation and on decode errors. Boolean flags, reset by showLotteryView, decide
 * whether a result may still appear, which statistics event is logged and whether close messages
 * are sent.
 */
package com.sybelio.library.liveroom.os.three.feature.lottery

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
import com.opensource.svgaplayer.utils.SVGARange as FrameRange

/**
 * 直播间 - 抽奖/中奖
 */
class OpenClassNewLotteryView : BaseObserverView, View.OnClickListener {
    /**
     * Set only through setOpenClassLotteryListener; while it is null, neither a tap nor the auto
     * timer starts a lottery.
     */
    private var openClassLotteryListener: OpenClassLotteryListener? = null
    private var root: RelativeLayout? = null
    var lottery: SVGAImageView? = null
    var rlLottery: RelativeLayout? = null //抽奖弹框
    var rlLotteryView: RelativeLayout? = null //结果弹框
    var lotteryView: SVGAImageView? = null
    private var btnClose: ImageView? = null
    var ivRewardGift: ImageView? = null
    var ivRewardStar: ImageView? = null
    var mRewardContentView: RelativeLayout? = null
    var tvRewardTip: TextView? = null//结果提示
    var tvStarCount:TextView? = null
    private var flSvga: RelativeLayout? = null
    private var petSmile: SVGAImageView? = null // 宠物结果-开心
    private var petCry: SVGAImageView? = null //宠物结果-不开心
    private var getScroe:SVGAImageView? = null
    private var tvTime:TextView? = null
    /**
     * Ensures startLottery runs at most once per round, whichever comes first of a tap and the
     * 3-second timer; showLotteryView resets it to false.
     */
    var isLottery = false
    /**
     * Cleared by the close button and restored only by showLotteryView, so a result that arrives
     * after a manual close is dropped by showLotteryResultAnima.
     */
    private var isShowResult: Boolean = true //是否显示结果，手动点击关闭返回false
    /**
     * Set to true by showLotteryView and to false by showLotteryResultAnima. The close button uses
     * it to pick the statistics event, and dismissSvgaView sends 70012 only when it is false and
     * pets are enabled.
     */
    private var isLotteryShow: Boolean = true //true:抽奖框 false:结果
    /**
     * Checked by the result's 3-second timer: after a manual close, onClick has already sent
     * 70017, so the timer does not send it again.
     */
    var isCloseResult = false //判断是否手动关闭结果弹框
    /**
     * Only affects logging: the auto-lottery timer still fires after a manual close but skips the
     * AUTOMATIC_LOTTERY_TIME event when this is true.
     */
    var isCloseLottery = false//判断是手动关闭还是自动关闭抽奖弹框

    /**
     * 获取svga资源名称,从asset获取
     * 抽奖  - liveroom_os_reward_lottery
     * 未中奖 - liveroom_os_no_lottery_reward
     * 中奖  - liveroom_os_seestar_lottery_reward
     * 抽中海星  - liveroom_os_seestar_lottery_reward
     */
    private fun getSvgaResourceName(type: Int): String {
        // Types 1 and 2 share one animation; only the title, the gift image and the star count set
        // later tell them apart.
        return when (type) {
            0 //未中奖
            -> "liveroom_os_no_lottery_reward.svga"
            1 //中奖
            -> "liveroom_os_seestar_lottery_reward.svga"
            2 //海星
            -> "liveroom_os_seestar_lottery_reward.svga"
            else -> {
                ""
            }
        }
    }

    //按svga中img_content区域定位奖励内容视图
    fun locateContentView(dynamicEntity: SVGADynamicEntity?) {
        // Sizes and places the reward overlay from the img_content array, read as left, top,
        // right, bottom. If any piece is missing, the layout is left as it is. For example, [100,
        // 50, 400, 250] gives a 300 x 200 view with topMargin 50 on phones.
        if (dynamicEntity == null) {
            return
        }
        if (dynamicEntity.mClickMap == null || dynamicEntity.mClickMap.size == 0) {
            return
        }
        val data = dynamicEntity.mClickMap["img_content"] as IntArray?
        if (data == null) {
            return
        }
        val left = data[0]
        val top = data[1]
        val right = data[2]
        val bottom = data[3]
        if (mRewardContentView != null) {
            val rlp =
                mRewardContentView!!.layoutParams as RelativeLayout.LayoutParams
            rlp.width = right - left
            rlp.height = bottom - top
            // On pad layouts the rectangle's top is pushed down by a fixed dp offset: 100 dp on a
            // 2560 x 1600 screen and 80 dp on any other pad size.
            if (LiveCourseGlobalConfig.isPadLayout) {
                val data = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA
                val deviceScreenWidth = data.deviceScreenWidth
                val deviceScreenHeight = data.deviceScreenHeight
                if (2560 == deviceScreenWidth && 1600 == deviceScreenHeight) {
                    rlp.topMargin = top + ScreenUtils.dp2px(context, 100f)
                } else {
                    rlp.topMargin = top + ScreenUtils.dp2px(context, 80f)
                }
            } else {
                rlp.topMargin = top
            }
            // Reassigning layoutParams makes the view apply the new width, height and margin.
            mRewardContentView!!.layoutParams = rlp
        }
    }

    /**
     * Stops every animation and drops its drawable, so the next run starts from a fresh
     * SVGADrawable. It also hides the overlays and the close button. It neither touches rlLottery
     * nor resets any flag.
     */
    fun dismissSvgaView() {
        //隐藏所有的SVGA View
        lottery?.let {
            it.stopAnimation()
            it.setImageDrawable(null)
            it.visibility = View.GONE
        }
        mRewardContentView?.let {
            it.visibility = View.GONE
        }
        lotteryView?.let {
            it.stopAnimation()
            it.setImageDrawable(null)
            it.visibility = View.GONE
            // rlLotteryView is hidden only inside this block, so it keeps its state when
            // lotteryView is null.
            rlLotteryView?.let {
                it.visibility = View.GONE
            }
        }

        petSmile?.let {
            it.stopAnimation()
            it.setImageDrawable(null)
            it.visibility = View.GONE
        }
        petCry?.let {
            it.stopAnimation()
            it.setImageDrawable(null)
            it.visibility = View.GONE
        }
        getScroe?.let {
            it.stopAnimation()
            it.setImageDrawable(null)
            it.visibility = View.GONE
        }
        btnClose?.let {
            it.visibility = View.GONE
        }

        // showLotteryResultAnima calls this before it clears isLotteryShow, so its own reset sends
        // nothing. The message goes out on later calls made while the result shows with pets
        // enabled: animation end, decode error or close button.
        if (LiveCourseGlobalConfig.LIVE_INFO.petEnable && !isLotteryShow) {
            CourseMessageDispatch.withEvent()
                .sendAsyncEmptyMessage(CourseMessageEvent.ABU_VIEW_SHOW)
        }
    }

    constructor(parent: ViewGroup, context: Context) : super(context) {
    }

    override fun init(context: Context?) {
        super.init(context)
        // Inflates with attachToRoot set to true, so rootView is this view and the lookups below
        // search the inflated layout.
        val rootView = LayoutInflater.from(this.context).inflate(R.layout.live_os_three_new_lottery, this, true)
        root = rootView.findViewById<View>(R.id.root) as RelativeLayout
        mRewardContentView =
            rootView.findViewById<View>(R.id.rl_reward_contentview) as RelativeLayout
        rlLottery = rootView.findViewById<View>(R.id.rl_lottery) as RelativeLayout
        lottery =
            rootView.findViewById<View>(R.id.lottery) as SVGAImageView
        rlLotteryView = rootView.findViewById<View>(R.id.rl_lottery_view) as RelativeLayout
        lotteryView =
            rootView.findViewById<View>(R.id.lottery_view) as SVGAImageView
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

        lottery?.setOnClickListener(this)
        btnClose?.setOnClickListener(this)

        // 210 out of 255 makes only the background drawable partly see-through; the child views
        // keep their full alpha.
        root?.let {
            val background = it.background
            background?.alpha = 210
        }
    }


    override fun onClick(v: View) {
        // A tap on the intro animation starts the lottery at most once. The click event is logged
        // only on this manual path, and the timer path logs its own event.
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
            CourseMessageDispatch.withEvent()
                .sendAsyncEmptyMessage(CourseMessageEvent.CLOSE_LOTTERY_VIEW)
        }
    }

    override fun releaseView() {}

    fun setOpenClassLotteryListener(openClassLotteryListener: OpenClassLotteryListener) {
        this.openClassLotteryListener = openClassLotteryListener
    }

    /**
     * Meant to follow showLotteryView. type.value 0, 1 or 2 selects the animation, the title and
     * the overlay, and reward is displayed only for 2.
     */
    fun showLotteryResultAnima(type: LotteryType, reward: Int) {
        if (!isShowResult) {//手动关闭后不再显示结果
            return
        }
        val svgaResourceName = getSvgaResourceName(type.value)
        var title = ""
        when (type.value) {
            0 -> title = "下次再接再厉吧!"//没中奖
            1 -> title = "恭喜你中奖啦"
            2 -> title = "恭喜你抽中海星啦"
        }
        // Clears any earlier animation first. isLotteryShow is still true at this call, so no
        // 70012 goes out from here.
        dismissSvgaView() //弹框显示重置
        btnClose!!.visibility = View.GONE
        isLotteryShow = false
        var frames = 0
        val showResult = title
        // Decoding is asynchronous: the pet message and pet animation below are requested before
        // onComplete runs, so the two animations load independently.
        SVGAParserUtil.Default.decodeFromAssets(
            svgaResourceName,
            object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    frames = videoItem.frames
                    val dynamicEntity = SVGADynamicEntity()
                    dynamicEntity.setClickArea("img_content")
                    // The img_bt_sp banner gets the lost image for type 0 and the reward image for
                    // types 1 and 2.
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

                    // Showing the result panel hides rlLottery, so the intro and the result never
                    // appear together.
                    val drawable = SVGADrawable(videoItem, dynamicEntity)
                    lotteryView?.visibility = View.VISIBLE
                    rlLotteryView?.visibility = View.VISIBLE
                    rlLottery?.visibility = View.GONE
                    lotteryView?.setImageDrawable(drawable)
                    lotteryView?.startAnimation()
                    // A new callback with its own isNotify is set for each result, so the overlay
                    // is filled once per result animation; onFinished then tears everything down.
                    lotteryView?.callback = object : SVGACallback {
                        var isNotify = false
                        override fun onPause() {}
                        override fun onFinished() {
                            dismissSvgaView()
                        }

                        override fun onRepeat() {}
                        override fun onStep(i: Int, v: Double) {
                            // 播放到第15帧时显示一次奖励内容
                            if (i >= 15 && !isNotify) {
                                // Positioning happens once, just before the overlay becomes
                                // visible, using the rectangle held by dynamicEntity.
                                isNotify = true
                                locateContentView(dynamicEntity)
                                mRewardContentView?.visibility = View.VISIBLE
                                // Type 0 shows the lost gift image and type 1 the reward gift
                                // image. Type 2 hides the gift and shows the star icon with reward
                                // as text; for example, reward 5 displays "5".
                                if (type.value == 0) {//没中奖
                                    ivRewardGift?.visibility = View.VISIBLE
                                    ivRewardGift?.setImageDrawable(
                                        activity!!.resources.getDrawable(
                                            R.drawable.live_os_common_svga_lost
                                        )
                                    )
                                    ivRewardStar?.visibility = View.GONE
                                    tvStarCount?.visibility = View.GONE
                                } else if (type.value == 1) {//中奖
                                    ivRewardGift?.visibility = View.VISIBLE
                                    ivRewardGift?.setImageDrawable(
                                        activity!!.resources.getDrawable(
                                            R.drawable.live_os_common_svga_reward
                                        )
                                    )
                                    tvStarCount?.visibility = View.GONE
                                    ivRewardStar?.visibility = View.GONE
                                } else if (type.value == 2) {//海星
                                    ivRewardGift?.visibility = View.GONE
                                    ivRewardStar?.visibility = View.VISIBLE
                                    tvStarCount?.visibility = View.VISIBLE
                                    tvStarCount?.text = "" + reward
                                }
                                // This check sits inside the one-time block, so it hides the
                                // overlay only when the first step past frame 15 is already beyond
                                // frame 60.
                                if (i > 60) {
                                    mRewardContentView?.let {
                                        it.visibility = View.GONE
                                    }
                                }
                                // The tip shows the title chosen from type.value before decoding
                                // began.
                                tvRewardTip?.text = showResult
                            }
                        }
                    }
                    // The 3-second timer starts when decoding completes, not when the animation
                    // ends, and it fires even if onFinished has already torn the view down. It
                    // sends 70017 only if the close button was not used.
                    lotteryView?.postDelayed({
                        if (!isCloseResult) {//未手动关闭时自动关闭
                            LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.AUTOMATIC_CLOSE_TIME)
                            CourseMessageDispatch.withEvent()
                                .sendAsyncEmptyMessage(CourseMessageEvent.CLOSE_LOTTERY_VIEW)
                        }
                    }, 3000)
                }

                // A decode failure still stops and hides the SVGA views and the overlay.
                override fun onError() {
                    dismissSvgaView()
                }
            }
        )
        // With pets enabled, sends 70013 and plays the smile face for LOTTERY_DEFAULT and
        // LOTTERY_REWARD, and the cry face for any other type.
        if (LiveCourseGlobalConfig.LIVE_INFO.petEnable) {
            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(
                CourseMessageEvent.ABU_VIEW_DISAPPEAR
            )
            if (LotteryType.LOTTERY_DEFAULT == type || LotteryType.LOTTERY_REWARD == type) {
                //表情-开心
                showPetSmileAnima()
            } else { //表情-不开心
                showPetCryAnima()
            }
        }
    }

    //显示抽奖框
    fun showLotteryView(name: String) {
        // Prize names longer than 13 characters are cut to their first 13 plus "...". For example,
        // a 16-character name loses its last 3 characters, while a name of exactly 13 stays whole.
        var content = name
        if (name.length > 13) {//名称大于13个字符加...
            val subName = content.subSequence(0, 13)
            val ellipsize = "$subName..."
            content = ellipsize
        }
        // Shows the intro panel, hides every result view and resets all flags, so each call starts
        // a new round.
        rlLottery?.visibility = View.VISIBLE
        lotteryView?.visibility = View.GONE
        mRewardContentView?.visibility = View.GONE
        rlLotteryView?.visibility = View.GONE
        flSvga?.visibility = View.GONE
        btnClose?.visibility = View.VISIBLE
        isLottery = false
        isShowResult = true
        isLotteryShow = true
        isCloseResult = false
        isCloseLottery = false
        SVGAParserUtil.Default.decodeFromAssets(
            "liveroom_os_reward_lottery.svga",
            object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    lottery!!.visibility = View.VISIBLE
                    val dynamicEntity = SVGADynamicEntity()
                    // The name is drawn into the img_title slot as a centered StaticLayout at 29
                    // px text size, in the lottery text color.
                    val paint = TextPaint()
                    paint.color = ContextCompat.getColor(activity!!, R.color.live_os_three_open_class_lottery_txt_color)
                    val paint_size = 29f
                    paint.textSize = paint_size
                    paint.setTextAlign(Paint.Align.LEFT)
                    val prizeName = content
                    val staticLayout = StaticLayout(prizeName, 0, prizeName.length, paint, 0, Layout.Alignment.ALIGN_CENTER, 0.03f, 0.0f, true)
                    dynamicEntity.setDynamicText(staticLayout, "img_title")
                    val drawable = SVGADrawable(videoItem, dynamicEntity)
                    lottery?.setImageDrawable(drawable)
                    lottery?.loops = 1
                    // The intro plays in two stages: first one pass with loops set to 1, then
                    // onFinished switches to loops 0 and FrameRange(100, 80). clearsAfterStop is
                    // false so the last frame stays on screen.
                    lottery?.startAnimation(FrameRange(0, 100))
                    lottery?.callback = object : SVGACallback {
                        override fun onPause() {}
                        override fun onFinished() {
                            // Clearing the callback first keeps the second stage from re-entering
                            // onFinished and scheduling another timer.
                            lottery?.callback = null
                            lottery?.loops = 0
                            lottery?.clearsAfterStop = false
                            lottery?.startAnimation(FrameRange(100, 80))
                            lottery?.clearsAfterStop = false
                            // 3秒后未点击则自动抽奖
                            lottery?.postDelayed({
                                // Runs 3 seconds after the first stage ends. If no tap has set
                                // isLottery, it starts the lottery itself.
                                if (openClassLotteryListener != null && !isLottery) {
                                    isLottery = true
                                    openClassLotteryListener?.startLottery()
                                    if (!isCloseLottery) {
                                        LiveRoomSdkStatisticsManager.onEventInfo(
                                            LiveLogReportType.AUTOMATIC_LOTTERY_TIME
                                        )
                                    }
                                }
                            }, 3000)
                        }

                        override fun onRepeat() {}
                        override fun onStep(i: Int, v: Double) {}
                    }
                }

                // On a decode failure nothing is shown or scheduled, so no automatic lottery
                // starts this round.
                override fun onError() {}
            })
    }

    //宠物表情-不开心
    fun showPetCryAnima() {

        // A petType of "SN-SUIT" picks the mouse file and "WS-SUIT" the lion file; any other
        // value, null included, picks the default.
        val svgaResourceName: String
        val info = LiveCourseGlobalConfig.LIVE_INFO
        svgaResourceName = if ("SN-SUIT" == info.petType) {//小鼠
            "abu_cry_mouse.svga"
        } else if ("WS-SUIT" == info.petType) {
            "abu_cry_lion.svga"
        } else {
            "abu_cry.svga"
        }
        SVGAParserUtil.Default.decodeFromAssets(
            svgaResourceName,
            object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    // Shows flSvga, which showLotteryView hid. clearsAfterStop set to false keeps
                    // the last frame on screen after playback until dismissSvgaView clears it.
                    flSvga?.visibility = View.VISIBLE
                    petCry?.visibility = View.VISIBLE
                    val drawable = SVGADrawable(videoItem)
                    petCry?.let {
                        it.setImageDrawable(drawable)
                        it.startAnimation()
                        it.clearsAfterStop = false
                    }
                }

                override fun onError() {}
            })
    }

    //宠物表情-开心
    fun showPetSmileAnima() {
        val svgaResourceName: String
        val info = LiveCourseGlobalConfig.LIVE_INFO
        // Chooses the smile file by the same petType rules as showPetCryAnima, and dismissSvgaView
        // hides this face as well.
        svgaResourceName = if ("SN-SUIT" == info.petType) {//小鼠
            "abu_smile_mouse.svga"
        } else if ("WS-SUIT" == info.petType) {
            "abu_smile_lion.svga"
        } else {
            "abu_smile.svga"
        }
        SVGAParserUtil.Default.decodeFromAssets(
            svgaResourceName,
            object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    flSvga?.visibility = View.VISIBLE
                    petSmile?.visibility = View.VISIBLE
                    val drawable = SVGADrawable(videoItem)
                    petSmile?.let {
                        it.setImageDrawable(drawable)
                        it.startAnimation()
                        it.clearsAfterStop = false
                    }
                }

                override fun onError() {}
            })
    }

    override fun updateViewLayout() {

    }

}

/*
 * Shows an answer-reward popup in a live classroom. It inflates one layout and plays an SVGA open
 * animation whose frame callbacks place the content, start a 3-second auto-close timer, repeat
 * frames 30–54 and may show a streak title. A delayed closing step then plays frames 84 to the
 * end, and the finish of those frames closes the popup. Pet animations (score, smile, cry) run in
 * separate SVGA views, and the score animation can hold back the streak title until it ends.
 * Fields such as frames, mFlyAnimData, mIsDelayShowContinue and isAllReward carry state between
 * these asynchronous callbacks. closePopView tears everything down, notifies the close listeners,
 * drops them and sends star messages.
 */
package com.sybelio.library.liveroom.os.small.feature.newreward.pop

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.common.utils.system.SystemUtil
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.chat.ContinueRightImageLoader
import com.sybelio.library.liveroom.os.chat.TotalRightImageLoader
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.notify.SmallClassRefreshStarNotify
import com.sybelio.library.liveroom.os.small.feature.newreward.view.PassCardNoticeView
import com.sybelio.library.liveroom.os.small.feature.newreward.view.RewardPopContentView
import com.sybelio.library.liveroom.os.small.feature.smallpreview.notify.PlaybackStarFlyNotify
import com.sybelio.library.liveroom.os.small.feature.smallpreview.notify.StarFlyAnimData
import com.sybelio.library.liveroom.os.small.feature.smallpreview.notify.StarFlyAnimNotify
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareCompleteLevel
import com.sybelio.library.liveroom.os.utils.SVGACacheUtil
import com.sybelio.library.liveroom.support.svga.SVGAParserUtil
import com.sybelio.library.liveroom.support.widget.TextureViewRadiusProvider

import com.opensource.svgaplayer.utils.SVGARange as FrameRange

/**
 * 答题奖励框的基类
 */
abstract class BaseRewardPopView : BaseObserverView {
    /**
     * Plays the main open, loop and closing animation; the callback set in executePopAnim drives
     * the timed steps of the popup.
     */
    private var mAnswerAnimBg: SVGAImageView? = null
    /**
     * Assigned only when the open animation decodes; as it is lateinit, reading it in
     * locateContentView before that point would throw.
     */
    private lateinit var mDynamicEntity: SVGADynamicEntity
    /**
     * Star-fly payload taken from the content view; sendFlyAnimNotify sends it once and nulls it,
     * and resetFlyAnim drops it so a close sends no fly message.
     */
    private var mFlyAnimData: StarFlyAnimData? = null
    /**
     * Passes one close event to every listener added through setCloseListener; it is cleared after
     * each close, so later closes reach no earlier listener.
     */
    private var mCallback: OnRewardViewCloseProxy? = OnRewardViewCloseProxy()
    var mRewardContentView: RewardPopContentView? = null
    var mPassCardNoticeView: PassCardNoticeView? = null
    /**
     * Frame count of the decoded open animation. It stays zero until the decode completes, which
     * makes onFinished return early, and it sets the end of the closing range.
     */
    private var frames = 0
    var mAbuScoreTv: TextView? = null
    private var petScore: SVGAImageView? = null
    private var petSmile: SVGAImageView? = null
    private var petCry: SVGAImageView? = null
    /**
     * Passed to every close listener in closePopView.
     */
    var mQuestionId: String? = null //消息id rewardId
    private var flSvga: FrameLayout? = null
    /**
     * When true, the streak title is not shown at frame 15 of the open animation but after the pet
     * score animation finishes.
     */
    internal var mIsDelayShowContinue = false    // 延迟显示连对奖励
    private val mDelayHandler = Handler(Looper.getMainLooper())


    constructor(context: Context?) : super(context) {

    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {

    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
    }

    constructor(context: Context?, data: MessageData<*>?) : super(context, data)

    /**
     * Caches the child views of the inflated layout; when a pass card is used, the whole popup
     * closes.
     */
    override fun init(context: Context?) {
        super.init(context)
        LayoutInflater.from(context).inflate(R.layout.live_os_small_reward_pop_view, this, true)
        mAnswerAnimBg = findViewById(R.id.pop_ainim_bg)
        mPassCardNoticeView = findViewById(R.id.pass_card_notice)
        mRewardContentView = findViewById(R.id.reward_content)
        petScore = findViewById(R.id.pet_score)
        flSvga = findViewById(R.id.fl_svga)
        petSmile = findViewById(R.id.pet_smile)
        petCry = findViewById(R.id.pet_cry)
        mAbuScoreTv = findViewById(R.id.tv_abu_score)
        mContentMask = findViewById<View>(R.id.content_mask)
        mLayTransAnim = findViewById<LinearLayout>(R.id.lay_trans_anim)
        mLayContinueTitle = findViewById<LinearLayout>(R.id.lay_continue_title)
        mContinueImg = findViewById<ImageView>(R.id.img_continue)
        mContinueTv = findViewById<TextView>(R.id.tv_continue)
        // Using the card ends the popup through the same path as a user close, including listener
        // notification and star messages.
        mPassCardNoticeView?.setOnUsedContinueCard(object : PassCardNoticeView.onUsedContinueCard {
            override fun onUserCallback() {
                closePopView()

            }
        })

    }

    /**
     * True only in playback mode, as reported by the global config.
     */
    override fun isShowInModel(): Boolean {
        return LiveCourseGlobalConfig.isPlayback
    }

    /**
     * The next close then skips the fly messages unless a new payload is taken first.
     */
    fun resetFlyAnim() {
        mFlyAnimData = null
    }

    override fun updateViewLayout() {
    }

    /**
     * 判断文件是否下载完了，下完了就用，没下完用默认的
     */
    fun showPetRewardAnim(petCount: Int, isDelayShowContinue: Boolean) {
        LiveLog.d("petanim", "showPetRewardAnim: $petCount")
        mIsDelayShowContinue = isDelayShowContinue
        // While this flag is set, the timer from countTime never closes the popup, so the close
        // comes from the closing animation instead.
        abuPlusAnmiationFlag = true

        // Uses the pet outfit resource from live info when present; a missing resource and a
        // failed decode both fall back to the bundled default asset.
        var petClothData = LiveCourseGlobalConfig.LIVE_INFO.smallClassPetState
        if (petClothData != null && !petClothData.resource.isNullOrEmpty()) {
            SVGACacheUtil.decodeSvga(petClothData.resource, object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    LiveLog.d("petanim", "showPetRewardAnim decodeFromURL onComplete")
                    startPetSvga(petCount, videoItem)
                }

                override fun onError() {
                    LiveLog.d("petanim", "showPetRewardAnim decodeFromURL onError")
                    decodeDefaultAbu(petCount)
                }

            })
        } else {
            decodeDefaultAbu(petCount)
        }
    }

    /**
     * If even the bundled asset fails to decode, the pet view is cleared and no score animation or
     * closing step follows from it.
     */
    private fun decodeDefaultAbu(petCount: Int) {
        SVGAParserUtil.Default.decodeFromAssets(
            "abu_reward_default.svga",
            object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    LiveLog.d("petanim", "showPetRewardAnim onComplete")
                    startPetSvga(petCount, videoItem)
                }

                override fun onError() {
                    dismissPetAnim()
                }

            })
    }

    /**
     * 支持用户关闭窗口
     */
    fun closePopView() {
        // Order: dismiss the notice and animations, hide, notify the listeners, drop them, then
        // send the star-fly and star-count messages.
        mPassCardNoticeView?.notifyPassCardViewClose()
        mPassCardNoticeView?.dismissNoticeView()
        dismissSvgaView()
        setVisibility(View.GONE)
        // Listeners see the view already GONE.
        mCallback?.onCloseView(this, mQuestionId)
        mCallback?.clear()
        sendFlyAnimNotify()
        // The count is null when the content view is absent, and that null is sent as is.
        var count = mRewardContentView?.getRewardSeaStar();
        CourseMessageDispatch.withNotify().sendAsyncMessage(SmallClassRefreshStarNotify::class.java, count)
    }

    /**
     * Sends the payload at most once, since it is nulled after sending. The regular fly message is
     * skipped while the master view is full screen, and new playback also gets its own message.
     */
    private fun sendFlyAnimNotify() {
        if (mFlyAnimData == null) {
            return
        }
        if (!LiveCourseGlobalConfig.isMasterFullScreen) {
            CourseMessageDispatch.withNotify().sendAsyncMessage(StarFlyAnimNotify::class.java, mFlyAnimData)
        }
        if (LiveCourseGlobalConfig.isNewPlayback) {
            CourseMessageDispatch.withNotify().sendAsyncMessage(PlaybackStarFlyNotify::class.java, mFlyAnimData)
        }
        mFlyAnimData = null
    }

    /**
     * Plays the pet score animation; its finish shows the pet count, then either the held-back
     * streak title or the closing step, and last clears the pet view.
     */
    fun startPetSvga(petCount: Int, videoItem: SVGAVideoEntity) {
        var petframes = videoItem.frames
        flSvga?.setVisibility(View.VISIBLE)
        petScore?.setVisibility(View.VISIBLE)
        petScore?.setImageDrawable(SVGADrawable(videoItem))
        petScore?.startAnimation()
        petScore?.setClearsAfterStop(false)
        petScore?.callback = object : SVGACallback {
            override fun onFinished() {
                // A video with no frames stops here, so neither the count nor the closing step
                // happens.
                if (petframes == 0) {
                    return
                }
                showPetRewardCountAnim(petCount, true);
                // Both branches reach closedRewardaAnimation; the title branch does so from the
                // end callback in delayAnim, after the slide.
                if (mIsDelayShowContinue && LiveCourseGlobalConfig.LIVE_INFO.continueRightNumber >= 3) {
                    // Cleared so the held-back title is shown only once per request.
                    mIsDelayShowContinue = false
                    showContinueTitle()
                } else {
                    closedRewardaAnimation()
                }
                dismissPetAnim()

            }

            override fun onPause() {
            }

            override fun onRepeat() {
            }

            override fun onStep(frame: Int, percentage: Double) {
            }
        }
    }

    /**
     * Stops the score animation, releases its drawable and hides it.
     */
    fun dismissPetAnim() {
        petScore?.apply {
            stopAnimation()
            setImageDrawable(null)
            visibility = View.GONE
        }
    }

    /**
     * The count itself is done by the content view; showing the score text makes delayAnim slide
     * it as well.
     */
    fun showPetRewardCountAnim(petCount: Int, isCountAnim: Boolean) {
        mRewardContentView?.showPetCountAnim(petCount, isCountAnim)
        mAbuScoreTv?.visibility = View.VISIBLE
    }

    /**
     * Set to true by showPetRewardAnim; while true, the countTime timer does not close the popup.
     */
    private var abuPlusAnmiationFlag = false

    /**
     * Set once delayAnim starts its slide; that path starts the closing animation itself, so
     * countTime does not close the popup.
     */
    private var mTitleOwnsClose = false


    /**
     * Stops and clears the smile, cry, main and score animations, and hides their container and
     * the score text; used on close and on destroy.
     */
    fun dismissSvgaView() {
        petSmile?.apply {
            stopAnimation()
            setImageDrawable(null)
            visibility = View.GONE
        }
        petCry?.apply {
            stopAnimation()
            setImageDrawable(null)
            visibility = View.GONE
        }
        mAnswerAnimBg?.apply {
            stopAnimation()
            setImageDrawable(null)
            visibility = View.GONE
        }
        flSvga?.visibility = View.GONE
        mAbuScoreTv?.visibility = View.GONE
        dismissPetAnim()

    }

    /**
     * 设置背景蒙版
     */
    fun setBackgroundMask(isVisible: Boolean) {
        if (isVisible) {
            mContentMask?.visibility = View.VISIBLE
        } else {
            mContentMask?.visibility = View.GONE
        }
    }

    /**
     * 播放答题动画最终显示内容
     */
    fun getRewardAnim(level: CoursewareCompleteLevel): SvgaAnimData {
        // Maps the level to animation data by index; all-wrong and any other level share index 3,
        // so only full and partial success get their own entries.
        var openAnimRes =
            when (level) {
                CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_RIGHT -> SvgaAnimUtil.getSvgaData(0)
                CoursewareCompleteLevel.COURSEWARE_COMPLETE_PARTIAL_RIGHT -> SvgaAnimUtil.getSvgaData(1)
                CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_WRONG -> SvgaAnimUtil.getSvgaData(3)
                else -> SvgaAnimUtil.getSvgaData(3)
            }

        return openAnimRes
    }

    /**
     * When true, the next closing step consumes and resets it and does nothing else; the countTime
     * timer also returns early but leaves it set.
     */
    var isAllReward = false//是不是全部奖励的升级奖励
    var mContentMask: View? = null
    private var mLayContinueTitle: LinearLayout? = null
    private var mLayTransAnim: LinearLayout? = null
    private var mContinueImg: ImageView? = null
    private var mContinueTv: TextView? = null

    /**
     * Decodes the asset named by svgaAnimData and drives the popup from its frame callbacks. Each
     * call makes a new callback object, so its once-only flags and step counter start fresh.
     */
    fun executePopAnim(svgaAnimData: SvgaAnimData, onAnimNotify: OnAnimNotify? = null) {
        setBackgroundMask(true)
        SVGAParserUtil.Default.decodeFromAssets(
            svgaAnimData.svgaPath,
            object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {

                    // Kept as the end of the closing range (84 to frames) and for the onFinished
                    // guard.
                    frames = videoItem.frames
                    mDynamicEntity = buildDynamicEntity(svgaAnimData)
                    mAnswerAnimBg?.visibility = View.VISIBLE
                    mAnswerAnimBg?.setImageDrawable(SVGADrawable(videoItem, mDynamicEntity))
                    // In SVGAImageView, zero loops means repeating without end; the frame-28 step
                    // narrows this to frames 30–54 until the closing step plays its range once.
                    mAnswerAnimBg?.loops = 0
                    // Forward fill keeps the last frame on screen when playback stops.
                    mAnswerAnimBg?.fillMode = SVGAImageView.FillMode.Forward
                    mAnswerAnimBg?.startAnimation()
                    mAnswerAnimBg?.setClearsAfterStop(false)
                }

                // A decode failure closes the popup at once, with the same listener calls and
                // messages as a user close.
                override fun onError() {
                    closePopView()

                }

            })
        // Set before the decode completes; it gets calls only once startAnimation runs in
        // onComplete.
        mAnswerAnimBg?.callback = object : SVGACallback {
            var isNotify = false
            var isLoop = false
            var animStep = 0

            override fun onFinished() {
                // frames is still zero when the decode has not completed.
                if (frames == 0) {
                    return
                }
                LiveLog.d("popanim", "executePopAnim frames=$frames")
                LiveLog.d("popanim", "executePopAnim onFinished")
                // Only the finish of the closing range, which starts at 84, has a last step above
                // 80 and closes the popup; finishes in the loop phase do nothing.
                if (animStep > 80) {
                    closePopView()
                }

            }

            override fun onPause() {
            }

            override fun onRepeat() {
            }

            override fun onStep(frame: Int, percentage: Double) {
                animStep = frame
                LiveLog.d("popanim", "executePopAnim onStep=$frame")
                // Once, from frame 15: start the 3-second timer, size the content view, notify the
                // caller and, for the listed types when a streak is running and not held back for
                // the pet animation, show the streak title.
                if (frame >= 15 && !isNotify) {
                    LiveLog.d("popanim", "executePopAnim onAnimFinish")
                    countTime(3000L)
                    isNotify = true
                    locateContentView()
                    onAnimNotify?.onAnimNotify()
                    if ((svgaAnimData.type == 0 ||
                                svgaAnimData.type == 8 ||
                                svgaAnimData.type == 9 ||
                                svgaAnimData.type == 10 ||
                                svgaAnimData.type == 12) && !mIsDelayShowContinue
                        && LiveCourseGlobalConfig.LIVE_INFO.isContinueRight
                    ) {
                        showContinueTitle()
                    }
                }
                // Once, from frame 28: restart on frames 30–54, repeating, so the popup holds on
                // that part until the closing step.
                if (frame >= 28 && !isLoop) {
                    isLoop = true
                    val frameRange = FrameRange(
                        30,
                        54
                    )
                    mAnswerAnimBg?.loops = 0
                    mAnswerAnimBg?.startAnimation(frameRange, true)
                }
            }
        }
    }

    /**
     * Acts only for 3 or more consecutive right answers. On pad layouts it shrinks the text and
     * lifts the title row by 110dp; it sizes the badge to 56 by 24dp, loads the image for the
     * count, and calls delayAnim after 500 ms.
     */
    internal fun showContinueTitle() {
        val continueNum = LiveCourseGlobalConfig.LIVE_INFO.continueRightNumber
        if (continueNum < 3) {
            return
        }
        if (LiveCourseGlobalConfig.isPadLayout) {
            mContinueTv?.apply {
                textSize = 10f
            }
            mLayContinueTitle?.apply {
                val laytouParams = layoutParams as LinearLayout.LayoutParams
                laytouParams?.topMargin = -ScreenUtils.dp2px(context, 110f)
                layoutParams = laytouParams
            }

        }
        mContinueImg?.apply {
            val laytouParams = layoutParams as LinearLayout.LayoutParams
            laytouParams?.width = ScreenUtils.dp2px(context, 56f)
            laytouParams?.height = ScreenUtils.dp2px(context, 24f)
            layoutParams = laytouParams
        }
        mContinueImg?.apply {
            setImageDrawable(
                ContinueRightImageLoader.getDrawable(context, continueNum))
        }
        // Runs on the main looper through the popup's own handler.
        val mHandler = mDelayHandler
        mHandler.postDelayed({
            delayAnim()
        }, 500)
    }

    /**
     * Same steps as showContinueTitle, but it uses the total right count and its own image set.
     */
    private fun showTotalTitle() {
        val totalNum = LiveCourseGlobalConfig.LIVE_INFO.totalRightNumber
        if (totalNum < 3) {
            return
        }
        if (LiveCourseGlobalConfig.isPadLayout) {
            mContinueTv?.apply {
                textSize = 10f
            }

            mLayContinueTitle?.apply {
                val laytouParams = layoutParams as LinearLayout.LayoutParams
                laytouParams?.topMargin = -ScreenUtils.dp2px(context, 110f)
                layoutParams = laytouParams
            }
        }
        mContinueImg?.apply {
            val laytouParams = layoutParams as LinearLayout.LayoutParams
            laytouParams?.width = ScreenUtils.dp2px(context, 56f)
            laytouParams?.height = ScreenUtils.dp2px(context, 24f)
            layoutParams = laytouParams
        }
        mContinueImg?.apply {
            setImageDrawable(
                TotalRightImageLoader.getDrawable(context, totalNum))
        }
        val mHandler = mDelayHandler
        mHandler.postDelayed({
            delayAnim()
        }, 500)
    }

    /**
     * Shows the title and over 300 ms slides the title row, the content and, if visible, the score
     * text up by 45dp on pad or 20dp otherwise.
     */
    fun delayAnim() {
        val topDelta: Float = if (LiveCourseGlobalConfig.isPadLayout) 45f else 20f
        mLayContinueTitle?.visibility = View.VISIBLE
        mLayTransAnim?.apply {
            mTitleOwnsClose = true
            // 只需要上移一下index
            val transIndexAnim =
                ObjectAnimator.ofFloat(this, "translationY", 0f, -ScreenUtils.dp2px(context, topDelta).toFloat())
            // 上移content
            val transContentAnim =
                ObjectAnimator.ofFloat(mRewardContentView, "translationY", 0f, -ScreenUtils.dp2px(context, topDelta).toFloat())
            // 上移abu得分视图
            var transAbuAnim: ObjectAnimator? = null
            if (mAbuScoreTv?.visibility == View.VISIBLE) {
                transAbuAnim = ObjectAnimator.ofFloat(
                        mAbuScoreTv,
                        "translationY",
                        0f,
                        -ScreenUtils.dp2px(context, topDelta).toFloat()
                )
            }
            val animatSet = AnimatorSet()
            if (transAbuAnim != null) {
                animatSet.playTogether(transIndexAnim, transContentAnim, transAbuAnim)
            } else {
                animatSet.play(transIndexAnim).with(transContentAnim)
            }
            animatSet.setDuration(300)
            animatSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    // Read again after the slide, replacing the payload taken in
                    // locateContentView, before the closing step starts.
                    mFlyAnimData = mRewardContentView?.getSeaStarFlyData()
                    closedRewardaAnimation()
                }
            })
            animatSet.start()
        }
    }

    /**
     * The title image is decoded from the resource id in svgaAnimData.title and set in the
     * img_title1 slot.
     */
    private fun buildDynamicEntity(svgaAnimData: SvgaAnimData): SVGADynamicEntity {
        val dynamicEntity = SVGADynamicEntity()
        dynamicEntity.setClickArea("img_content")
        val rewardBitmap = BitmapFactory.decodeResource(context?.resources, svgaAnimData.title)
        dynamicEntity.setDynamicImage(rewardBitmap, "img_title1")
        return dynamicEntity
    }

    /**
     * Schedules only while the view has a handler; while detached nothing is scheduled. After
     * 1500 ms, unless the activity is gone or isAllReward is set, it hides the content and plays
     * frames 84 to frames once. The finish of that run then closes the popup.
     */
    internal fun closedRewardaAnimation() {
        val mHandler = handler?.let { mDelayHandler }
        mHandler?.postDelayed({
            if (SystemUtil.isActivityInviladate(activity)) {
                return@postDelayed
            }
            if (isAllReward) {
                isAllReward = false
                return@postDelayed
            }

            mRewardContentView?.visibility = View.INVISIBLE
            val frameRange = FrameRange(84, frames)
            mAnswerAnimBg?.loops = 1
            mAnswerAnimBg?.startAnimation(frameRange, false)
        }, 1500)
    }

    /**
     * 等待弹框动画播放3秒
     * @param delay
     */
    private fun countTime(delay: Long) {
        // Null while the view is detached, in which case no timer runs.
        val mHandler = handler?.let { mDelayHandler }
        mHandler?.postDelayed({
            if (SystemUtil.isActivityInviladate(activity)) {
                return@postDelayed
            }
            // With a streak of 3 or more and a pass card used, the timer leaves the popup open;
            // the card callback closes it instead.
            if (LiveCourseGlobalConfig.LIVE_INFO.continueRightNumber >= 3) {
                if (mPassCardNoticeView?.isUserdCouple() == true) {
                    return@postDelayed
                }
            }
            // Closes only when no pet score sequence or title slide was started and isAllReward
            // is not set.
            if (!abuPlusAnmiationFlag) {
                if (isAllReward) {
                    return@postDelayed
                }
                if (mTitleOwnsClose) {
                    return@postDelayed
                }
                closePopView()
            }
        }, delay)
    }

    /**
     * Reads the img_content entry of the dynamic entity as x1, y1, x2, y2 at indexes 0 to 3 and
     * gives the content view width x2−x1, height y2−y1 and top margin y1. For example, 100, 200,
     * 500, 440 gives a 400 by 240 box placed 200 down. Returns early if there are no entries or no
     * img_content entry.
     */
    private fun locateContentView() {
        if (mDynamicEntity.mClickMap == null || mDynamicEntity.mClickMap.size === 0) return
        val rects = mDynamicEntity.mClickMap["img_content"] ?: return
        val x1 = rects[0]
        val y1 = rects[1]
        val x2 = rects[2]
        val y2 = rects[3]
        LiveLog.d("passcard", "x1=$x1 x2=$x2 y1=$y1 y2=$y2")
        mRewardContentView?.apply {
            val topMargin = y1
            val laytouParams =
                layoutParams as RelativeLayout.LayoutParams
            laytouParams.width = x2 - x1
            laytouParams.height = y2 - y1
            laytouParams.topMargin = topMargin
            layoutParams = laytouParams
        }
        // Posted so the payload is read in a later pass of the main loop, after the new layout
        // params were set.
        mRewardContentView?.post{
            mFlyAnimData = mRewardContentView?.getSeaStarFlyData()
        }
    }

    /**
     * Only hides the notice and animations; unlike closePopView, it notifies no listener and sends
     * no star message.
     */
    override fun onDestroy() {
        super.onDestroy()
        mDelayHandler.removeCallbacksAndMessages(null)
        mPassCardNoticeView?.dismissNoticeView()
        dismissSvgaView()
    }

    /**
     * On pad small-class layouts, clips the mask to a radius-28 outline built from its measured
     * size, rebuilt on each size change.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (LiveCourseGlobalConfig.isPadLayout && LiveCourseGlobalConfig.isSmallClass) {
            mContentMask?.let {
                it.clipToOutline = true
                it.outlineProvider = TextureViewRadiusProvider(
                    28f,
                    it.measuredWidth, it.measuredHeight
                )
            }
        }
    }

    /**
     * Null is ignored; every other listener is appended, so one added twice is called twice.
     */
    fun setCloseListener(onRewardViewClose: OnRewardViewClose?) {
        if (onRewardViewClose == null)
            return
        mCallback?.setCloseListener(onRewardViewClose)
    }

    /**
     * Keeps listeners in the order they were added; every access locks the proxy, and a listener
     * that throws is logged so the rest still run.
     */
    class OnRewardViewCloseProxy : OnRewardViewClose {
        val listeners = mutableListOf<OnRewardViewClose>()

        fun clear() {
            synchronized(this@OnRewardViewCloseProxy) {
                listeners.clear()
            }
        }

        override fun onCloseView(baseObserverView: BaseObserverView, questionId: String?) {
            synchronized(this@OnRewardViewCloseProxy) {
                listeners.forEach {
                    try {
                        it.onCloseView(baseObserverView, questionId)
                    } catch (error: Throwable) {
                        error.printStackTrace()
                    }
                }
            }
        }

        fun setCloseListener(onRewardViewClose: OnRewardViewClose) {
            synchronized(this@OnRewardViewCloseProxy) {
                listeners.add(onRewardViewClose)
            }
        }
    }

    /**
     * Called once, at frame 15 of the open animation, right after the content view is placed.
     */
    interface OnAnimNotify {
        fun onAnimNotify()
    }

    /**
     * Receives the popup and mQuestionId after the popup is hidden.
     */
    interface OnRewardViewClose {
        fun onCloseView(baseObserverView: BaseObserverView, questionId: String?)
    }

    /**
     * Picks the cry asset by pet type, using the generic one for other types; a decode error
     * leaves the views as they were.
     */
    fun showPetCryAnim() {
        val assetName = when (LiveCourseGlobalConfig.LIVE_INFO.petType) {
            "SN-SUIT" -> "abu_cry_mouse.svga"
            "WS-SUIT" -> "abu_cry_lion.svga"
            else -> "abu_cry.svga"
        }
        SVGAParserUtil.Default.decodeFromAssets(
            assetName,
            object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    flSvga?.visibility = View.VISIBLE
                    petCry?.visibility = View.VISIBLE
                    petCry?.setImageDrawable(SVGADrawable(videoItem))
                    petCry?.startAnimation()
                    petCry?.setClearsAfterStop(false)
                }

                override fun onError() {
                }
            })
    }

    /**
     * Picks the smile asset by pet type, using the generic one for other types; a decode error
     * leaves the views as they were.
     */
    fun showPetSmileAnim() {
        val assetName = when (LiveCourseGlobalConfig.LIVE_INFO.petType) {
            "SN-SUIT" -> "abu_smile_mouse.svga"
            "WS-SUIT" -> "abu_smile_lion.svga"
            else -> "abu_smile.svga"
        }
        SVGAParserUtil.Default.decodeFromAssets(
            assetName
            , object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    flSvga?.setVisibility(View.VISIBLE)
                    petSmile?.setVisibility(View.VISIBLE)
                    petSmile?.setImageDrawable(SVGADrawable(videoItem))
                    petSmile?.startAnimation()
                    petSmile?.setClearsAfterStop(false)
                }

                override fun onError() {

                }

            })
    }

    /**
     * Does nothing when pets are disabled. Full or partial success plays the smile and anything
     * else the cry. Event 70013 is sent right away, before the asynchronous decode finishes.
     */
    fun showPetView(level: CoursewareCompleteLevel) {        // 阿布的动画播放情况
        if (!LiveCourseGlobalConfig.LIVE_INFO.petEnable) {
            return
        }
        if (level == CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_RIGHT ||
            level == CoursewareCompleteLevel.COURSEWARE_COMPLETE_PARTIAL_RIGHT) {
            showPetSmileAnim()
        } else {
            showPetCryAnim()
        }
        CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.ABU_VIEW_DISAPPEAR)
    }

}

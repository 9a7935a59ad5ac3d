/*
 * Shows the answer-result popup of a live class: a background SVGA animation with an editable
 * title image, the reward content view, an optional pet score animation and a streak title that
 * slides up. executePopAnim starts the background; at its frame 15 it places the content view,
 * arms a 3-second auto-close and may show the streak title, and at frame 28 it switches to looping
 * frames 30 to 54. Closing goes through closedRewardaAnimation, which plays the tail of the same
 * video once; its finish calls closePopView, which tears down all SVGA views and notifies the
 * close listener. The flags isAllReward, abuPlusAnmiationFlag and mIsDelayShowContinue are shared
 * by these steps and decide which path closes the popup.
 */
package com.sybelio.library.liveroom.os.green.feature.newreward.pop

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
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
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
import com.sybelio.library.liveroom.os.green.feature.newreward.view.PassCardNoticeView
import com.sybelio.library.liveroom.os.green.feature.newreward.view.RewardPopContentView
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareCompleteLevel
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.utils.SVGACacheUtil
import com.sybelio.library.liveroom.support.svga.SVGAParserUtil
import com.sybelio.library.liveroom.support.widget.TextureViewRadiusProvider
import com.opensource.svgaplayer.utils.SVGARange as FrameRange

abstract class BaseRewardPopView : BaseObserverView {

    constructor(context: Context?, messageData: MessageData<*>?) : super(context, messageData)

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    /**
     * Frame count of the background video, set when it is decoded; closedRewardaAnimation uses it
     * as the end frame, and onFinished ignores calls while it is still 0.
     */
    private var frames: Int = 0
    private var mAnswerAnimBg: SVGAImageView? = null
    /**
     * Assigned only in executePopAnim's onComplete, before the animation starts, so
     * locateContentView (reached from onStep) always finds it set.
     */
    private lateinit var mDynamicEntity: SVGADynamicEntity
    /**
     * When true, the auto-close in countTime is skipped and closedRewardaAnimation clears it and
     * skips the closing run once.
     */
    var isAllReward: Boolean = false
    /**
     * Set once a pet reward animation starts; from then on countTime does not close the popup,
     * leaving closing to the pet animation path.
     */
    private var abuPlusAnmiationFlag: Boolean = false
    /**
     * Set once delayAnim starts its slide; that path starts the closing animation itself, so
     * countTime does not close the popup.
     */
    private var mTitleOwnsClose: Boolean = false
    var mPassCardNoticeView: PassCardNoticeView? = null
    var mRewardContentView: RewardPopContentView? = null
    var mAbuScoreTv: TextView? = null
    private var petScore: SVGAImageView? = null

    private var flSvga: FrameLayout? = null
    private var petSmile: SVGAImageView? = null
    private var petCry: SVGAImageView? = null
    var mContentMask: View? = null
    private var onRewardViewClose: OnRewardViewClose? = null
    var  mQuestionId:String? = null

    private var mLayTransAnim: LinearLayout? = null
    private var mLayContinueTitle: LinearLayout? = null
    private var mContinueImg: ImageView? = null
    private var mContinueTv: TextView? = null

    /**
     * When true, the streak title is not shown at frame 15 of the popup; startPetSvga shows it
     * after the pet animation instead.
     */
    internal var mIsDelayShowContinue = false
    private val mDelayHandler = Handler(Looper.getMainLooper())
    override fun init(context: Context?) {
        super.init(context)
        // Inflates the popup layout into this view itself, so every findViewById below looks
        // inside that layout.
        LayoutInflater.from(context).inflate(R.layout.live_os_green_reward_pop_view, this, true)
        mAnswerAnimBg = findViewById(R.id.pop_ainim_bg)
        mPassCardNoticeView = findViewById(R.id.pass_card_notice)
        mRewardContentView = findViewById(R.id.reward_content)
        petScore = findViewById(R.id.pet_score)
        flSvga = findViewById(R.id.fl_svga)
        petSmile = findViewById(R.id.pet_smile)
        petCry = findViewById(R.id.pet_cry)
        mAbuScoreTv = findViewById(R.id.tv_abu_score)
        mContentMask = findViewById(R.id.content_mask)
        mLayTransAnim = findViewById(R.id.lay_trans_anim)
        mLayContinueTitle = findViewById(R.id.lay_continue_title)
        mContinueImg = findViewById(R.id.img_continue)
        mContinueTv = findViewById(R.id.tv_continue)
        // Using a pass card from the notice view closes the whole popup at once.
        mPassCardNoticeView?.let { it ->
            it.setOnUsedContinueCard(object : PassCardNoticeView.onUsedContinueCard {
                override fun onUserCallback() {
                    closePopView()
                }

            })
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        mDelayHandler.removeCallbacksAndMessages(null)
        mPassCardNoticeView?.dismissNoticeView()
        // Stops and clears every SVGA view so no animation keeps running after destruction.
        dismissSvgaView()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        //适配Pad背景圆角
        if (LiveCourseGlobalConfig.isPadLayout && LiveCourseGlobalConfig.isSmallClass) {
            mContentMask?.let { it ->
                it.clipToOutline = true
                // Radius 28 is applied to the mask's measured size, so it reflects the size after
                // this layout pass.
                it.outlineProvider = TextureViewRadiusProvider(28f, it.measuredWidth, it.measuredHeight)
            }
        }
    }

    /**
     * 1.5秒后播放答题卡闭合动画（从第84帧播放到结束）
     */
    internal fun closedRewardaAnimation() {
        // Bails out if the activity is no longer valid, because the delayed task may run after the
        // screen is gone.
        handler?.let { mDelayHandler }?.postDelayed({
            //检测当前界面
            if (SystemUtil.isActivityInviladate(activity)) return@postDelayed
            if (isAllReward) {
                isAllReward = false
                return@postDelayed
            }
            mRewardContentView?.visibility = View.INVISIBLE
            // loops = 1 plays the tail once; when it ends, the callback in executePopAnim sees a
            // step above 80 and closes the popup. Example: with 120 frames, frames 84 to 120 play,
            // then closePopView runs.
            val frameRange = FrameRange(84, frames)
            mAnswerAnimBg?.loops = 1
            mAnswerAnimBg?.startAnimation(frameRange, false)
        }, 1500)
    }


    /**
     * Auto-close timer armed by executePopAnim; after delayTime ms it closes the popup unless a
     * pass card was used with a streak of at least 3, a pet animation has started, the title slide
     * has started, or isAllReward is set.
     */
    private fun countTime(delayTime: Long) {
        handler?.let { mDelayHandler }?.postDelayed({
            //检测当前界面
            if (SystemUtil.isActivityInviladate(activity)) return@postDelayed
            //如果用户点击了小班卡或者国贸卡
            if (LiveCourseGlobalConfig.LIVE_INFO.continueRightNumber >= 3) {
                val flag = mPassCardNoticeView?.isUserdCouple
                if (flag == true) return@postDelayed
            }
            if (abuPlusAnmiationFlag) {
                return@postDelayed
            } else {
                if (isAllReward) return@postDelayed
                if (mTitleOwnsClose) return@postDelayed
                // Reached only when no other path owns closing; closePopView also tells the
                // listener and sends the reward query.
                closePopView()
            }
        }, delayTime)
    }

    //宠物得分动画
    fun showPetRewardAnim(petCount: Int, isDelayShowContinue: Boolean) {
        LiveLog.d("petanim", "showPetRewardAnim: $petCount")
        // Saved before decoding so startPetSvga's finish handler can read it later.
        mIsDelayShowContinue = isDelayShowContinue
        //Abu,本次出现的标签
        abuPlusAnmiationFlag = true;
        //检测是否存在远程svga
        val petState = LiveCourseGlobalConfig.LIVE_INFO.smallClassPetState
        // A non-empty remote resource is decoded through the cache first; any decode error falls
        // back to the bundled asset.
        if (petState != null && !petState.resource.isNullOrEmpty()) {
            //远程加载动画
            val url = petState.resource
            SVGACacheUtil.decodeSvga(url, object : SVGAParser.ParseCompletion {
                override fun onError() {
                    LiveLog.d("petanim", "showPetRewardAnim decodeFromURL onError")
                    decodeDefaultAbu(petCount)
                }

                override fun onComplete(videoItem: SVGAVideoEntity) {
                    LiveLog.d("petanim", "showPetRewardAnim decodeFromURL onComplete")
                    startPetSvga(petCount, videoItem)
                }
            })

        } else {
            //本地加载动画
            decodeDefaultAbu(petCount)
        }
    }


    /**
     * Decodes the bundled pet reward asset; if even that fails the pet view is just cleared, and
     * the popup is not closed here.
     */
    private fun decodeDefaultAbu(petCount: Int) {
        val filename = "abu_reward_default.svga"
        SVGAParserUtil.Default.decodeFromAssets(filename, object : SVGAParser.ParseCompletion {
            override fun onError() {
                dismissPetAnim()
            }

            override fun onComplete(videoItem: SVGAVideoEntity) {
                LiveLog.d("petanim", "showPetRewardAnim onComplete")
                startPetSvga(petCount, videoItem)
            }
        })
    }

    /**
     * Plays the pet score animation once its video is decoded; when it finishes it shows the score
     * count and then either the streak title or the closing animation.
     */
    fun startPetSvga(petCount: Int, videoItem: SVGAVideoEntity) {
        // This local shadows the field, so the onFinished guard checks the pet video's frame
        // count, not the popup's.
        val frames = videoItem.frames
        flSvga?.visibility = View.VISIBLE
        petScore?.visibility = View.VISIBLE
        val drawable = SVGADrawable(videoItem)
        petScore?.setImageDrawable(drawable)
        petScore?.startAnimation()
        // Keeps the last frame on screen after stopping instead of clearing it.
        petScore?.clearsAfterStop = false
        petScore?.callback = object : SVGACallback {
            override fun onFinished() {
                if (frames == 0) return
                showPetRewardCountAnim(petCount, true)
                if (mIsDelayShowContinue) {
                    val liveinfo = LiveCourseGlobalConfig.LIVE_INFO
                    // A streak title is only shown from 3 correct answers on; the flag is cleared
                    // so the title is not shown twice.
                    if (liveinfo.continueRightNumber >= 3) {
                        mIsDelayShowContinue = false
                        if (liveinfo.isContinueRight) {
                            // The title path ends in delayAnim, which itself starts the closing
                            // animation when its slide finishes.
                            showContinueTitle()
                        } else {
                            showTotalTitle()
                        }
                    } else {
                        closedRewardaAnimation()
                    }
                } else {
                    closedRewardaAnimation()
                }
                // Runs after the next step is chosen, so the pet view is hidden while the score
                // and title take over.
                dismissPetAnim()
            }

            override fun onPause() {}
            override fun onRepeat() {
            }

            override fun onStep(frame: Int, percentage: Double) {}
        }
    }

    fun dismissPetAnim() {
        petScore?.let { it ->
            it.stopAnimation()
            it.setImageDrawable(null)
            it.visibility = View.GONE
        }
    }


    /**
     * 小班-得分数字滚历动画
     * petCount 得分
     * isCountAnim 是否执行数字动画
     */
    fun showPetRewardCountAnim(petCount: Int, isCountAnim: Boolean) {
        // isCountAnim decides whether the score rolls up or is set directly.
        mRewardContentView?.showPetCountAnim(petCount, isCountAnim)
        mAbuScoreTv?.visibility = View.VISIBLE
    }

    /**
     * 小班-阿布宠物表现动画
     */
    fun showPetView(level: CoursewareCompleteLevel) {
        val petEnable = LiveCourseGlobalConfig.LIVE_INFO.petEnable
        // Nothing is shown and no message is sent when pets are disabled.
        if (!petEnable) return

        // All-right and partial-right both count as a good result; all-wrong and any other level
        // get the crying pet.
        if (level == CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_RIGHT
            || level == CoursewareCompleteLevel.COURSEWARE_COMPLETE_PARTIAL_RIGHT) {
            showPetSmileAnim()
        } else {
            showPetCryAnim()
        }
        // Sends async empty message 70013 after the pet animation has been requested.
        CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.ABU_VIEW_DISAPPEAR)
    }

    /**
     * 小班-阿布哭泣动画
     */
    fun showPetCryAnim() {
        val liveInfo = LiveCourseGlobalConfig.LIVE_INFO
        // The pet type picks the asset: "SN-SUIT" and "WS-SUIT" get their own files, any other
        // value or null gets the default.
        val filename = if ("SN-SUIT" == liveInfo.petType) {
            "abu_cry_mouse.svga"
        } else if ("WS-SUIT" == liveInfo.petType) {
            "abu_cry_lion.svga"
        } else {
            "abu_cry.svga"
        }
        SVGAParserUtil.Default.decodeFromAssets(filename, object : SVGAParser.ParseCompletion {
            // A decode failure is ignored, leaving the pet views as they were.
            override fun onError() {}
            override fun onComplete(videoItem: SVGAVideoEntity) {
                flSvga?.visibility = View.VISIBLE
                petCry?.visibility = View.VISIBLE
                val drawable = SVGADrawable(videoItem)
                petCry?.setImageDrawable(drawable)
                petCry?.startAnimation()
                petCry?.clearsAfterStop = false
            }
        })
    }

    /**
     * 小班-阿布微笑动画
     */
    fun showPetSmileAnim() {
        val liveInfo = LiveCourseGlobalConfig.LIVE_INFO
        val filename: String = if ("SN-SUIT" == liveInfo.petType) {
            "abu_smile_mouse.svga"
        } else if ("WS-SUIT" == liveInfo.petType) {
            "abu_smile_lion.svga"
        } else {
            "abu_smile.svga"
        }
        // Same pet-type file choice as the crying animation; errors are ignored here too.
        SVGAParserUtil.Default.decodeFromAssets(filename, object : SVGAParser.ParseCompletion {
            override fun onError() {}
            override fun onComplete(videoItem: SVGAVideoEntity) {
                flSvga?.visibility = View.VISIBLE
                petSmile?.visibility = View.VISIBLE
                val drawable = SVGADrawable(videoItem)
                petSmile?.setImageDrawable(drawable)
                petSmile?.startAnimation()
                petSmile?.clearsAfterStop = false
            }
        })
    }

    /**
     * 消除svga layout
     */
    fun dismissSvgaView() {

        // Each SVGA view is stopped, loses its drawable and is hidden, so the decoded frames are
        // dropped as well.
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
        mAnswerAnimBg?.let {
            it.stopAnimation()
            it.setImageDrawable(null)
            it.visibility = View.GONE
        }
        flSvga?.visibility = View.GONE
        mAbuScoreTv?.visibility = View.GONE

        // The pet score view is cleared last through the same helper the pet animation uses.
        dismissPetAnim()
    }

    fun setBackgroundMask(isVisible: Boolean) {
        if (isVisible) {
            mContentMask?.visibility = View.VISIBLE
        } else {
            mContentMask?.visibility = View.GONE
        }
    }

    /**
     * Callback for the owner of this popup, called from closePopView with the view and the
     * question it belongs to.
     */
    interface OnRewardViewClose {
        fun onCloseView(baseObserverView: BaseObserverView, questionId: String?)
    }

    fun setCloseListener(onRewardViewClose: OnRewardViewClose) {
        this.onRewardViewClose = onRewardViewClose
    }

    /**
     * Teardown order: pass card notice first, then SVGA views, then hide, then tell the listener,
     * then send the reward query with argument 1. Every close path ends here.
     */
    fun closePopView() {
        mPassCardNoticeView?.notifyPassCardViewClose()
        mPassCardNoticeView?.dismissNoticeView()
        dismissSvgaView()
        visibility = View.GONE
        onRewardViewClose?.onCloseView(this, mQuestionId)
        LiveSocketManager.rewardQuery(1)
    }

    //弹窗动画进行到指定帧时的通知
    interface OnAnimNotify{
        fun onAnimNotify()
    }

    //检测区域，锁定RewardContentView
    private fun locateContentView() {
        // Looks up "img_content" in the result of k() and takes four ints as x1, y1, x2, y2.
        // Example: 10, 20, 310, 220 gives width 300, height 200 and top margin 20.
        if (mDynamicEntity.mClickMap == null || mDynamicEntity.mClickMap.size == 0) return
        val dynamicRects = mDynamicEntity.mClickMap.get("img_content") ?: return
        val x1 = dynamicRects[0]
        val y1 = dynamicRects[1]
        val x2 = dynamicRects[2]
        val y2 = dynamicRects[3]
        LiveLog.d("passcard", "x1=$x1 x2=$x2 y1=$y1 y2=$y2")
        if (mRewardContentView == null) return
        // Assumes the content view sits in a RelativeLayout; width and height are the differences
        // of the coordinates.
        val layoutParams = mRewardContentView?.layoutParams as RelativeLayout.LayoutParams
        layoutParams.width = (x2 - x1)
        layoutParams.height = (y2 - y1)
        layoutParams.topMargin = y1
        mRewardContentView?.layoutParams = layoutParams
    }

    /**
     * Entry point of the popup: shows the mask, decodes the given asset and drives the frame-based
     * steps through the callback below. A decode error closes the popup right away.
     */
    fun executePopAnim(svgaAnimData: SvgaAnimData, onAnimNotify: OnAnimNotify? = null) {
        //播放动画
        setBackgroundMask(true)
        SVGAParserUtil.Default.decodeFromAssets(svgaAnimData.svgaPath, object : SVGAParser.ParseCompletion {
            override fun onError() {
                closePopView()
            }

            override fun onComplete(videoItem: SVGAVideoEntity) {
                frames = videoItem.frames
                mDynamicEntity = buildDynamicEntity(svgaAnimData)
                mAnswerAnimBg?.visibility = View.VISIBLE
                val drawable = SVGADrawable(videoItem, mDynamicEntity)
                mAnswerAnimBg?.setImageDrawable(drawable)
                // loops = 0 with Forward fill mode keeps the last shown frame instead of clearing
                // it.
                mAnswerAnimBg?.loops = 0
                mAnswerAnimBg?.fillMode = SVGAImageView.FillMode.Forward
                mAnswerAnimBg?.startAnimation()
                mAnswerAnimBg?.clearsAfterStop = false
            }
        })
        // The callback is replaced on each call, so its flags start fresh for every popup run.
        mAnswerAnimBg?.callback = object : SVGACallback {
            // isNotify and isLoop make the frame-15 and frame-28 steps happen once, even though
            // onStep fires on every frame.
            var isNotify = false;
            var isLoop = false;
            var animStep = 0
            override fun onFinished() {
                if (frames == 0) return
                //播放结束，自动关闭
                LiveLog.d("popanim", "executePopAnim onFinished")
                // Only the closing run started at frame 84 reaches steps above 80, since the loop
                // stays within frames 30 to 54, so only that run closes the popup.
                if (animStep > 80) {
                    closePopView()
                }
            }

            override fun onPause() {}
            override fun onRepeat() {}
            override fun onStep(frame: Int, percentage: Double) {
                animStep = frame
                // First frame at or past 15 arms the 3-second auto-close, places the content view
                // and notifies the caller.
                if (frame >= 15 && !isNotify) {
                    LiveLog.d("popanim", "executePopAnim onAnimFinish")
                    countTime(3000)
                    isNotify = true
                    locateContentView()
                    onAnimNotify?.onAnimNotify()
                    val delay = mIsDelayShowContinue
                    //连对 全量
                    if ((svgaAnimData.type == 0 || svgaAnimData.type == 8
                             || svgaAnimData.type == 9 || svgaAnimData.type == 10
                                || svgaAnimData.type == 12) && !delay) {
                        val isContinue = LiveCourseGlobalConfig.LIVE_INFO.isContinueRight
                        if (isContinue) {
                            showContinueTitle()
                        } else {
                            showTotalTitle()
                        }
                    }
                }
                // From frame 28 on the animation loops frames 30 to 54 with no end until
                // closedRewardaAnimation starts the tail.
                if (frame >= 28 && !isLoop) {
                    isLoop = true
                    val frameRange = FrameRange(30, 54)
                    mAnswerAnimBg?.loops = 0
                    mAnswerAnimBg?.startAnimation(frameRange, true)
                }
            }

        }
    }

    //TranslationY 移动动画
    internal fun showContinueTitle() {
        val continueRightNumber = LiveCourseGlobalConfig.LIVE_INFO.continueRightNumber
        if (continueRightNumber < 3) return
        // Streaks above 6 get the wider 49.3dp badge, others 29.3dp; for example 8 correct answers
        // gives 49.3dp by 32dp.
        val svgWidthDp = if (continueRightNumber > 6) 49.3f else 29.3f
        val svgHeightDp = 32f
        if (LiveCourseGlobalConfig.isPadLayout) {
            mContinueTv?.textSize = 10f
            mLayContinueTitle?.let { it ->
                val params = it.layoutParams as LinearLayout.LayoutParams
                // On pad the title row is pulled up by 110dp.
                params.topMargin = -ScreenUtils.dp2px(context,110f)
                it.layoutParams = params
            }
        }

        mContinueImg?.let { it ->
            val params = it.layoutParams as LinearLayout.LayoutParams
            params.width = ScreenUtils.dp2px(context, svgWidthDp)
            params.height = ScreenUtils.dp2px(context, svgHeightDp)
            it.layoutParams = params
        }
        mContinueImg?.setImageDrawable(ContinueRightImageLoader.getDrawable(context, continueRightNumber))

        // After 500 ms the title slides in, through the popup's own main-looper handler.
        mDelayHandler.postDelayed({
            delayAnim()
        }, 500)
    }

    //TranslationY 移动动画
    internal fun showTotalTitle() {
        val totalNumber = LiveCourseGlobalConfig.LIVE_INFO.totalRightNumber
        // Totals below 3 show nothing and, unlike the delayAnim path, do not start the closing
        // animation.
        if (totalNumber < 3) return
        if (LiveCourseGlobalConfig.isPadLayout) {
            mContinueTv?.textSize = 10f
            mLayContinueTitle?.let { it ->
                val params = it.layoutParams as LinearLayout.LayoutParams
                params.topMargin = -ScreenUtils.dp2px(context,110f)
                it.layoutParams = params
            }
        }
        // Same badge width rule as the streak title, applied to the total count.
        val svgWidthDp = if (totalNumber > 6) 49.3f else 29.3f
        val svgHeightDp = 32f
        mContinueImg?.let { it ->
            val params = it.layoutParams as LinearLayout.LayoutParams
            params.width = ScreenUtils.dp2px(context, svgWidthDp)
            params.height = ScreenUtils.dp2px(context, svgHeightDp)
            it.layoutParams = params
        }
        mContinueImg?.setImageDrawable(TotalRightImageLoader.getDrawable(context, totalNumber))
        mDelayHandler.postDelayed({
            delayAnim()
        }, 500)
    }

    /**
     * Shows the title row and moves it, the content and the visible score text up by 20dp (45dp on
     * pad) over 300 ms, then starts the closing animation.
     */
    fun delayAnim() {
        //Pad上位移距离更大
        val dpTrans = if (LiveCourseGlobalConfig.isPadLayout) 45f else 20f
        mLayContinueTitle?.visibility = View.VISIBLE
        mLayTransAnim?.let { transView ->
            mTitleOwnsClose = true
            val offsetY = -ScreenUtils.dp2px(context, dpTrans).toFloat()
            val transIndexAnim = ObjectAnimator.ofFloat(transView, "translationY", 0f, offsetY)
            val transContentAnim = ObjectAnimator.ofFloat(mRewardContentView, "translationY", 0f, offsetY)
            var transAbuAnim: ObjectAnimator? = null
            // The score text moves only when it is visible, so a hidden score does not shift.
            mAbuScoreTv?.let { it ->
                if (it.visibility == View.VISIBLE) {
                    transAbuAnim = ObjectAnimator.ofFloat(it, "translationY", 0f, offsetY)
                }
            }

            val animatorSet = AnimatorSet()
            // playTogether and play().with() both start the animators at once; the choice depends
            // only on whether the score animator exists.
            if (transAbuAnim != null) {
                animatorSet.playTogether(transIndexAnim, transContentAnim, transAbuAnim)
            } else {
                animatorSet.play(transIndexAnim).with(transContentAnim)
            }
            animatorSet.duration = 300
            animatorSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    // The closing animation begins only after the slide ends, so both never move
                    // the content at once.
                    closedRewardaAnimation()
                }
            })
            animatorSet.start()
        }
    }

    fun getRewardAnim(level: CoursewareCompleteLevel):SvgaAnimData{
        // Maps the result level to an animation index: all-right 0, partial-right 1, all-wrong and
        // every other level 3.
        val anim = when (level) {
            CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_RIGHT -> {
                SvgaAnimUtil.getSvgaData(0)
            }
            CoursewareCompleteLevel.COURSEWARE_COMPLETE_PARTIAL_RIGHT -> {
                SvgaAnimUtil.getSvgaData(1)
            }
            CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_WRONG -> {
                SvgaAnimUtil.getSvgaData(3)
            }
            else ->{
                SvgaAnimUtil.getSvgaData(3)
            }
        }
        return anim
    }

    /**
     * Builds the dynamic entity for the background: registers "img_content" through m() and
     * replaces the "img_title1" image with the bitmap from svgaData.title.
     */
    private fun buildDynamicEntity(svgaData:SvgaAnimData): SVGADynamicEntity {
        //遮罩
        val dynamicEntity = SVGADynamicEntity()
        dynamicEntity.setClickArea("img_content")
        val bitmap =  BitmapFactory.decodeResource(context?.resources, svgaData.title)
        dynamicEntity.setDynamicImage(bitmap, "img_title1")
        return dynamicEntity
    }

    override fun updateViewLayout() {}
}

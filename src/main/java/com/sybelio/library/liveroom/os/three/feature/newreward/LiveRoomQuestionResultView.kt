/*
 * Shows the full-screen answer-result popup for several kinds of question and closes it when the
 * animations end. Each public show* method records the question id, picks a result type, and may
 * run the continue-card check on the pass-card view. It then calls showResultDialog, which decodes
 * the main SVGA with a title image chosen by that type. Frame callbacks from the main animation
 * build the reward content view, start the Abu pet animation and launch the reward fly-out. A
 * shared fade-out then posts MSG_ANIM_FINISH, and the handler reports the close to mCallback.
 * releaseView must run on teardown, because every async callback checks isDetached before touching
 * views.
 */
package com.sybelio.library.liveroom.os.three.feature.newreward

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Handler
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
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
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.SimpleAnimatorListener
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.socket.kodec.Answer
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareCompleteLevel
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareExerciseSubmitType
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareQuestion
import com.sybelio.library.liveroom.os.three.feature.courseware.AnswerQuestionBean
import com.sybelio.library.liveroom.os.three.feature.grouppknew.view.PassCardNoticeView
import com.sybelio.library.liveroom.os.three.feature.newreward.data.CourseWareRewardData
import com.sybelio.library.liveroom.os.three.feature.newreward.data.ExaminationRewardData
import com.sybelio.library.liveroom.os.three.feature.newreward.data.PenRewardData
import com.sybelio.library.liveroom.os.three.feature.newreward.data.VoiceGameRewardData
import com.sybelio.library.liveroom.os.three.feature.newreward.data.VoiceScoreRewardData
import com.sybelio.library.liveroom.os.three.feature.newreward.data.VoteRewardData
import com.sybelio.library.liveroom.os.three.feature.newreward.pop.BaseRewardPopView
import com.sybelio.library.liveroom.os.three.feature.reward.RewardFlyAnim
import com.sybelio.library.liveroom.os.three.feature.voicescore.callback.IVoiceScoreRewardPopFV
import com.sybelio.library.liveroom.os.utils.SVGACacheUtil
import com.sybelio.library.liveroom.support.svga.SVGAParserUtil

import java.util.Locale

import com.opensource.svgaplayer.utils.SVGARange as FrameRange

/**
 * 答题结果奖励弹框，全屏居中显示，有蒙层。
 * 包含课件、口算、语音评分、投票、游戏及毛笔奖励的展示
 */
class LiveRoomQuestionResultView constructor(context: Context) :
    BaseObserverView(context), IVoiceScoreRewardPopFV {

    /**
     * Only showExaminationReward sets this to false, and nothing here sets it back, so that popup
     * never launches RewardFlyAnim.
     */
    private var needStarFlyAnim = true//是否需要在奖励svga中间有数字和星星飞入的效果
    /**
     * Receives onCloseView from mHandler when the fade-out ends, unless the view has been released
     * by then.
     */
    var mCallback: BaseRewardPopView.OnRewardViewClose? = null

    override fun getView(): ViewGroup = this

    /**
     * Reward, pet and energy counts are stored by showResultDialog so that the SVGA frame
     * callbacks can read them later. mPenCount is set only by the answered branch of
     * showPenReward.
     */
    private var mRewardCount = 0

    private var mPetCount = 0
    private var mPenCount = 0//毛笔个数
    private var mEnergyCount = 0

    /**
     * Latches the fly-out so that it runs at most once, even though onStep fires on every frame
     * past 10.
     */
    private var haveShowFlyStar = false

    /**
     * Holds one of the TYPE_* constants. The show* method must set it before showResultDialog,
     * because replaceTitleImg and onStep read it asynchronously.
     */
    private var mCurrentType = -1//当前显示的类型
    private var mQuestionId: String? = null
    /**
     * Built once, on the first step at frame 10 or later. While it is non-null, later steps only
     * reposition it and never rebuild it.
     */
    private var mContentView: View? = null
    private var mAbuSVGAView: SVGAImageView? = null
    /**
     * Starts fully transparent. startMaskShowAnim fades it in, and the end of its fade-out is the
     * only place that posts MSG_ANIM_FINISH.
     */
    private var mMaskView: View? = null

    private var isPetNumAnimating = false//宠物数量标签是否正在执行动画
    private var alphaAnimating = false//上下蒙层svga和内容view整体添加淡出效果，防止多次执行闪烁

    private var isShowPetAnim = false//是否展示Pet svga动画

    //挑战赛：显示全屏弹框动画
    private var mSVGAImageView: SVGAImageView? = null

    /**
     * Its onUserCallback hook fades the popup out early, and continue-card results are passed to
     * it from fetchContinueCardData.
     */
    var mPassCardNoticeView: PassCardNoticeView? = null
    /**
     * Passed as the status to doContinueCardLogic by the single-answer fetchContinueCardData.
     * showVoteReward sets it to 1 when there is no answer and to 2 otherwise, and
     * showVoiceScoreReward always sets it to 2. Any other caller uses whatever value was left
     * before, starting at -1.
     */
    var showContinueReason = -1

    /**
     * Runs on the thread whose looper this Handler binds to. It turns the fade-out end into a
     * close callback, and it drops the callback if releaseView has already marked the view as
     * detached.
     */
    private val mHandler: Handler = Handler {
        if (it.what == MSG_ANIM_FINISH) {
            if (!isDetached) {
                mCallback?.onCloseView(this, mQuestionId)
            }
        }
        true
    }

    /**
     * mCurrentType holds one of the TYPE_* codes. replaceTitleImg maps each code to a title
     * bitmap, and onStep uses TYPE_PEN to choose the pen content layout.
     */
    companion object {
        //1：回答正确 2：回答不完全正确 3：回答错误 4：未答题
        private const val TYPE_RIGHT = 1
        private const val TYPE_PARTIAL_RIGHT = 2
        private const val TYPE_WRONG = 3
        private const val TYPE_NOT_CHOOSE = 4
        private const val TYPE_PERFECT = 5//语升
        private const val TYPE_GREAT = 6//语升
        private const val TYPE_COME_ON = 7//语升
        private const val TYPE_PRIZE = 8//口算
        private const val TYPE_NO_PRIZE = 9//口算
        private const val TYPE_SEA_STAR = 10//游戏对错提示
        private const val TYPE_PEN = 11//毛笔奖励


        /**
         * These asset names are decoded by parseSVGAAsset. Each result group reuses one of these
         * three files, with only the title image swapped.
         */
        private const val SVGA_FILE_ANSWER_RIGHT_PERFECT = "liveroom_answer_right_perfect_3s.svga"
        private const val SVGA_FILE_ANSWER_NOT_CHOOSE = "liveroom_answer_not_choose_3s.svga"
        private const val SVGA_FILE_ANSWER_WRONG = "liveroom_answer_wrong_3s.svga"

        //阿布svga的原始基础宽高，便于进行缩放适配
        const val ABU_SVGA_WIDTH = 500f
        const val ABU_SVGA_HEIGHT = 400f

        /**
         * 阿布默认SVGA
         * 宽高：ABU_SVGA_WIDTH * ABU_SVGA_HEIGHT
         */
        const val ABU_SVGA_FILE_DEFAULT = "liveroom_os_three_reward_pop_abu.svga"

        /**
         * The only message handled by mHandler.
         */
        const val MSG_ANIM_FINISH = 1
    }

    /**
     * Child order matters: mask at index 0, main SVGA at 1, Abu at 2 and pass-card view at 3.
     * showContentView later inserts the content at index 2, which places it above the main SVGA
     * and below the Abu animation.
     */
    override fun init(context: Context?) {
        super.init(context)
        mMaskView = View(context)
        mMaskView?.setBackgroundColor(Color.parseColor("#99000000"))
        mMaskView?.alpha = 0f
        mMaskView?.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        addView(mMaskView)

        // This throws if context is null. clearsAfterStop is false so that the last frame stays on
        // screen after playback stops.
        mSVGAImageView = SVGAImageView(context!!).apply {
            loops = 1
        }
        mSVGAImageView?.clearsAfterStop = false
        mSVGAImageView?.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        addView(mSVGAImageView)

        //Abu svga
        mAbuSVGAView = SVGAImageView(context).apply {
            loops = 1
        }
        mAbuSVGAView?.clearsAfterStop = false
        // The base 500x400 size is rescaled and positioned by fitAbuLocation before the Abu
        // animation plays.
        val origin = ViewGroup.LayoutParams(ABU_SVGA_WIDTH.toInt(), ABU_SVGA_HEIGHT.toInt())
        mAbuSVGAView?.layoutParams = origin
        addView(mAbuSVGAView)

        // Read once here, so a later config change does not alter whether the pet animation runs
        // for this instance.
        val config = LiveCourseGlobalConfig.LIVE_INFO.getPetInfoConfig()
        isShowPetAnim = config?.is_show_pet == true

        mPassCardNoticeView = PassCardNoticeView(context)
        addView(mPassCardNoticeView)
        val passLayoutParams = mPassCardNoticeView?.layoutParams

        // The width, bottom margin and bottom alignment are applied only when the parent gave the
        // card view RelativeLayout params. Otherwise it keeps the params set by addView.
        val passParams = if (passLayoutParams is RelativeLayout.LayoutParams) {
            passLayoutParams
        } else {
            null
        }

        passParams?.let {
            it.width = ScreenUtils.dp2px(context, 280f)
            it.bottomMargin = ScreenUtils.dp2px(context, 5f)
            it.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            mPassCardNoticeView?.layoutParams = it
        }

        // Using a continue card starts the same fade-and-close path as the end of the animation.
        mPassCardNoticeView?.setOnUsedContinueCard(object : PassCardNoticeView.onUsedContinueCard {
            override fun onUserCallback() {
                alphaRemoveView()
            }
        })
    }

    /**
     * Dismisses the notice first, then releases, and calls super last.
     */
    override fun onDestroy() {
        mPassCardNoticeView?.dismissNoticeView()
        releaseView()
        super.onDestroy()
    }

    /**
     * Setting isDetached first makes every pending parse, frame and animator callback return
     * early. Removing all handler messages drops a close that was already queued.
     */
    override fun releaseView() {
        isDetached = true
        mHandler.removeCallbacksAndMessages(null)

        // Switching clearsAfterStop to true makes stopAnimation clear the frame that init chose to
        // keep.
        mSVGAImageView?.clearsAfterStop = true
        mSVGAImageView?.stopAnimation()

        mAbuSVGAView?.clearsAfterStop = true
        mAbuSVGAView?.stopAnimation()

        mPassCardNoticeView?.notifyPassCardViewClose()
        mPassCardNoticeView?.dismissNoticeView()
    }

    override fun getQuestionId(): String? {
        return mQuestionId
    }

    /**
     * 课件
     * @param rewardViewData
     */
    fun showCourseWareReward(rewardViewData: CourseWareRewardData) {
        // The question id must be set before the continue-card call and before getQuestionId or
        // the close callback read it.
        mQuestionId = rewardViewData.questionId
        // questionList is asserted non-null here, so a continue-right reward without a question
        // list throws.
        if (rewardViewData.belongContinueRight) {
            fetchContinueCardData(
                rewardViewData.questionId,
                rewardViewData.userAnswerList,
                rewardViewData.questionList!!
            )
        }

        // ALL_RIGHT maps to TYPE_RIGHT and PARTIAL_RIGHT maps to TYPE_PARTIAL_RIGHT, and both use
        // the right SVGA. ALL_WRONG splits on the answer list, and any other level is treated as
        // not answered.
        when (rewardViewData.completeLevel) {
            CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_RIGHT, CoursewareCompleteLevel.COURSEWARE_COMPLETE_PARTIAL_RIGHT -> {
                mCurrentType =
                    if (rewardViewData.completeLevel == CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_RIGHT)
                        TYPE_RIGHT
                    else TYPE_PARTIAL_RIGHT
                showResultDialog(
                    SVGA_FILE_ANSWER_RIGHT_PERFECT,
                    rewardViewData.rewardCount,
                    rewardViewData.petCount,
                    rewardViewData.energyCount
                )
            }
            CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_WRONG -> {
                val userAnswerList = rewardViewData.userAnswerList
                // Only a non-null empty list counts as not answered. A null list falls through to
                // TYPE_WRONG.
                if (userAnswerList != null && userAnswerList
                        .isEmpty()
                ) {
                    mCurrentType = TYPE_NOT_CHOOSE
                    showResultDialog(
                        SVGA_FILE_ANSWER_NOT_CHOOSE,
                        rewardViewData.rewardCount, rewardViewData.petCount,
                        rewardViewData.energyCount
                    )
                } else {
                    mCurrentType = TYPE_WRONG
                    showResultDialog(
                        SVGA_FILE_ANSWER_WRONG,
                        rewardViewData.rewardCount,
                        rewardViewData.petCount,
                        rewardViewData.energyCount
                    )
                }
            }
            else -> {
                mCurrentType = TYPE_NOT_CHOOSE
                showResultDialog(
                    SVGA_FILE_ANSWER_NOT_CHOOSE,
                    rewardViewData.rewardCount,
                    rewardViewData.petCount,
                    rewardViewData.energyCount
                )
            }
        }
        CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.ABU_VIEW_DISAPPEAR)
    }

    /**
     * 口算课件
     * @param rewardViewData
     */
    fun showExaminationReward(rewardViewData: ExaminationRewardData) {
        mQuestionId = rewardViewData.questionId
        // Stays off for the life of this instance, so the star fly-out is skipped for this and any
        // later show call.
        needStarFlyAnim = false
        // Answer types other than RIGHT, PARTY_RIGHT and WRONG are treated as not answered.
        when (rewardViewData.answerType) {
            AnswerType.RIGHT, AnswerType.PARTY_RIGHT -> {
                mCurrentType =
                    if (AnswerType.RIGHT == rewardViewData.answerType) TYPE_RIGHT else TYPE_PARTIAL_RIGHT
                showResultDialog(
                    SVGA_FILE_ANSWER_RIGHT_PERFECT,
                    rewardViewData.rewardCount, rewardViewData.petCount,
                    rewardViewData.energyCount
                )
            }
            AnswerType.WRONG -> {
                mCurrentType = TYPE_WRONG
                showResultDialog(
                    SVGA_FILE_ANSWER_WRONG,
                    rewardViewData.rewardCount, rewardViewData.petCount,
                    rewardViewData.energyCount
                )
            }
            else -> {
                mCurrentType = TYPE_NOT_CHOOSE
                showResultDialog(
                    SVGA_FILE_ANSWER_NOT_CHOOSE,
                    rewardViewData.rewardCount,
                    rewardViewData.petCount,
                    rewardViewData.energyCount
                )
            }
        }
        CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.ABU_VIEW_DISAPPEAR)
    }

    /**
     * 毛笔奖励
     * @param rewardViewData
     */
    fun showPenReward(rewardViewData: PenRewardData) {
        // When there is no answer, the normal content layout is used. Only the answered branch
        // sets TYPE_PEN, which makes onStep use showPenContentView with mPenCount.
        mQuestionId = rewardViewData.questionId
        if (rewardViewData.notAnswer) {
            mCurrentType = TYPE_NOT_CHOOSE
            showResultDialog(
                SVGA_FILE_ANSWER_NOT_CHOOSE,
                rewardViewData.rewardCount,
                rewardViewData.petCount,
                rewardViewData.energyCount
            )
        } else {
            mCurrentType = TYPE_PEN
            mPenCount = rewardViewData.penRewardCount
            showResultDialog(
                SVGA_FILE_ANSWER_RIGHT_PERFECT,
                rewardViewData.rewardCount,
                rewardViewData.petCount,
                rewardViewData.energyCount
            )
        }
    }

    /**
     * Example: myAnswer [A, B], rightAnswer [A, B] and isRight true. Then isAllRight is true, the
     * type is TYPE_RIGHT, and the continue-card call gets 0, which adds one local continue-right.
     * Only list sizes are compared, never contents.
     */
    fun showVoteReward(rewardViewData: VoteRewardData) {
        mQuestionId = rewardViewData.questionId
        val userAnswerList = rewardViewData.myAnswer
        // This must run before fetchContinueCardData, which passes showContinueReason on as the
        // status.
        if (userAnswerList != null) {
            showContinueReason =
                if (userAnswerList.isNotEmpty()) 2 else 1
        } else {
            showContinueReason = 1
        }
        val isAllRight =
            userAnswerList != null && userAnswerList.isNotEmpty() && userAnswerList.size == rewardViewData.rightAnswer?.size

        // True whenever the answer is not both marked right and the same size as the right answer.
        // That includes the not-answered case.
        val needUsedPassCard = !(rewardViewData.isRight && isAllRight)
        if (rewardViewData.belongContinueRight) {
            fetchContinueCardData(rewardViewData.questionId, if (needUsedPassCard) 1 else 0)
        }

        if (rewardViewData.isRight && isAllRight) {
            mCurrentType = TYPE_RIGHT
            showResultDialog(SVGA_FILE_ANSWER_RIGHT_PERFECT, rewardViewData.rewardCount, rewardViewData.petCount, rewardViewData.energyCount)
        } else {
            if (userAnswerList == null || userAnswerList.isEmpty()) {
                mCurrentType = TYPE_NOT_CHOOSE
                showResultDialog(SVGA_FILE_ANSWER_NOT_CHOOSE, rewardViewData.rewardCount, rewardViewData.petCount, rewardViewData.energyCount)
            } else {
                mCurrentType = TYPE_WRONG
                showResultDialog(SVGA_FILE_ANSWER_WRONG, rewardViewData.rewardCount, rewardViewData.petCount, rewardViewData.energyCount)
            }
        }
    }

    /**
     * Game results always use TYPE_SEA_STAR and the right SVGA, whatever isRight is. isRight only
     * decides whether a continue card is requested.
     */
    fun showVoiceGameReward(rewardViewData: VoiceGameRewardData) {
        mCurrentType = TYPE_SEA_STAR
        mQuestionId = rewardViewData.questionId
        // A wrong answer asks for one pass card. A right answer skips the continue-card path
        // entirely here, so no local count is added.
        if (rewardViewData.belongContinueRight && !rewardViewData.isRight) {
            fetchContinueCardData(rewardViewData.questionId, 1)
        }
        showResultDialog(
            SVGA_FILE_ANSWER_RIGHT_PERFECT,
            rewardViewData.rewardCount,
            rewardViewData.petCount,
            rewardViewData.energyCount
        )
        CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.ABU_VIEW_DISAPPEAR)
    }

    /**
     * 展示弹窗前先处理好图片数据
     * 显示奖励弹框
     */
    fun showVoiceScoreReward(rewardViewData: VoiceScoreRewardData) {
        // Unlike the other rewards, this method never calls fetchContinueCardData.
        showContinueReason = 2
        mQuestionId = rewardViewData.questionId

        // TYPE_COME_ON is the default, so an unanswered result without forceGreat stays COME_ON.
        // forceGreat overrides both the level and the answered flag.
        mCurrentType = TYPE_COME_ON
        if (rewardViewData.forceGreat) {
            mCurrentType = TYPE_GREAT
        } else {
            if (rewardViewData.ifAnswered) {
                // Example: level 5 or higher gives PERFECT, level 4 gives GREAT, and level 3 gives
                // COME_ON. PERFECT and GREAT then use the right SVGA, and COME_ON uses the wrong
                // one.
                if (rewardViewData.level >= 5) {
                    mCurrentType = TYPE_PERFECT
                } else if (rewardViewData.level >= 4) {
                    mCurrentType = TYPE_GREAT
                } else {
                    mCurrentType = TYPE_COME_ON
                }
            }
        }

        when (mCurrentType) {
            TYPE_PERFECT, TYPE_GREAT -> {
                showResultDialog(SVGA_FILE_ANSWER_RIGHT_PERFECT, rewardViewData.rewardCount, rewardViewData.petCount, rewardViewData.energyCount)
            }
            else -> {
                showResultDialog(SVGA_FILE_ANSWER_WRONG, rewardViewData.rewardCount, rewardViewData.petCount, rewardViewData.energyCount)
            }
        }
        CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.ABU_VIEW_DISAPPEAR)
    }

    /**
     * The counts are cached in fields because they are only used later, inside the SVGA frame
     * callbacks.
     */
    private fun showResultDialog(fileName: String, rewardCount: Int, petCount: Int, energyCount: Int) {
        mRewardCount = rewardCount
        mPetCount = petCount
        mEnergyCount = energyCount

        // "img_bt_sp" is the image slot that gets the title bitmap. "img_bg_xd" is the slot whose
        // position later anchors the content view.
        parseSVGAAsset(fileName, "img_bt_sp", "img_bg_xd")
    }

    /**
     * Decoding is asynchronous. If the decode fails, the popup goes straight to fade-out and
     * close.
     */
    private fun parseSVGAAsset(fileName: String, replaceImgKey: String, contentKey: String) {
        SVGAParserUtil.Default.decodeFromAssets(fileName,object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                // Stops the popup from starting once releaseView has run during the decode.
                if (isDetached) return

                val mDynamicEntity = SVGADynamicEntity()
                //通过replaceImgKey逻辑位置确定，动态修改显示的标题
                mDynamicEntity.setClickArea(contentKey)
                replaceTitleImg(mDynamicEntity,replaceImgKey)
                //2、展示SVGA
                if (mSVGAImageView != null) {
                    // The old callback is cleared before the new drawable is set, so frame events
                    // from a previous animation cannot reach the new state. setSVGACallback then
                    // attaches the current one.
                    mSVGAImageView?.callback = null
                    //清除绑定
                    val drawable = SVGADrawable(videoItem, mDynamicEntity)
                    mSVGAImageView?.setImageDrawable(drawable)
                    setSVGACallback()
                    // With pets shown, only a frame range plays at first, and onFinished and
                    // onStep then replay later frames. Otherwise the whole file plays once.
                    if (mPetCount > 0 && isShowPetAnim) {
                        mSVGAImageView?.startAnimation(FrameRange(0, 65))
                    } else {
                        mSVGAImageView?.startAnimation()
                    }
                }
                // The mask fades in at the same time as the SVGA starts, over 150 ms.
                startMaskShowAnim()
            }

            // The mask is still at alpha 0 here, so the fade-out only serves to post the close
            // message.
            override fun onError() {
                alphaRemoveView()
            }
        })
    }

    /**
     * Each result type gets its own title bitmap. A type with no case, or a decode that fails,
     * leaves the slot unchanged.
     */
    private fun replaceTitleImg(mDynamicEntity: SVGADynamicEntity, replaceImgKey: String) {
        //动态替换图片
        var replaceBitmap: Bitmap? = null
        // An OutOfMemoryError while decoding is swallowed, so the popup still plays without the
        // replaced title.
        try {
            when (mCurrentType) {
                TYPE_SEA_STAR -> replaceBitmap = BitmapFactory.decodeResource(
                    context.resources,
                    R.drawable.live_os_common_question_result_img_hxjl_text
                )
                TYPE_WRONG -> replaceBitmap = BitmapFactory.decodeResource(
                    context.resources,
                    R.drawable.live_os_common_question_result_img_hdcw_text
                )
                TYPE_PARTIAL_RIGHT -> replaceBitmap = BitmapFactory.decodeResource(
                    context.resources,
                    R.drawable.live_os_common_question_result_img_bfzq_text
                )
                TYPE_RIGHT -> replaceBitmap = BitmapFactory.decodeResource(
                    context.resources,
                    R.drawable.live_os_common_question_result_img_hdzq_text
                )
                TYPE_NOT_CHOOSE -> replaceBitmap = BitmapFactory.decodeResource(
                    context.resources,
                    R.drawable.live_os_common_question_result_img_wzd_text
                )
                TYPE_PEN -> //第一张解析图的标题
                    replaceBitmap = BitmapFactory.decodeResource(
                        context.resources,
                        R.drawable.live_os_common_question_cy_text
                    )
                TYPE_PERFECT -> //第一张解析图的标题（完美答出）
                    replaceBitmap = BitmapFactory.decodeResource(
                        context.resources,
                        R.drawable.live_os_common_question_result_img_perfect_text
                    )
                TYPE_GREAT -> //第一张解析图的标题（逻辑清晰）
                    replaceBitmap = BitmapFactory.decodeResource(
                        context.resources,
                        R.drawable.live_os_common_question_result_img_great_text
                    )
                TYPE_COME_ON -> //第一张解析图的标题（加油哦）
                    replaceBitmap = BitmapFactory.decodeResource(
                        context.resources,
                        R.drawable.live_os_common_question_result_img_comeon_wz
                    )
                TYPE_PRIZE -> replaceBitmap =
                    BitmapFactory.decodeResource(context.resources, R.drawable.live_os_common_question_result_img_zjl_text)
                TYPE_NO_PRIZE -> replaceBitmap = BitmapFactory.decodeResource(
                    context.resources,
                    R.drawable.live_os_common_question_result_img_wzj_wz
                )
                else -> {
                }
            }
        } catch (e: OutOfMemoryError) {
        }
        // The bitmap goes into the replaceImgKey slot, which is "img_bt_sp" when called from
        // showResultDialog.
        if (replaceBitmap != null) mDynamicEntity.setDynamicImage(replaceBitmap, replaceImgKey)
    }

    /**
     * This builds the star, pet and energy content once. On each call it places the content at the
     * position the dynamic entity reports for "img_bg_xd", and it adds the content only if it has
     * no parent yet.
     */
    private fun showContentView(rewardCount: Int, petCount: Int, energyCount: Int) {
        if (isDetached) return
        // The sizes come from bound.scale, computed by fitBound from the landscape screen size and
        // 800 by 750. Example: scale 1.5 gives 60 px icons, 90 px numbers, 45 px tip text and a
        // 780 by 336 content box.
        if (mContentView == null) {
            val config = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA
            val bound = LiveCourseGlobalConfig.fitBound(
                config.landscapeScreenWidth,
                config.landscapeScreenHeight, 800f, 750f
            )
            val inflater = LayoutInflater.from(context)
            mContentView =
                inflater.inflate(R.layout.live_os_three_question_result_svga_content_view, this, false)

            val starNumberImg =
                mContentView?.findViewById<ImageView>(R.id.liveroom_question_result_num_img)
            val starNumberTv =
                mContentView?.findViewById<TextView>(R.id.liveroom_question_result_num_tv)
            val petNumberTv =
                mContentView?.findViewById<TextView>(R.id.liveroom_question_result_pet_num_tv)
            val tvSvgaTip =
                mContentView?.findViewById<TextView>(R.id.liveroom_question_result_svga_tip_tv)
            val energyNumberImg =
                mContentView?.findViewById<ImageView>(R.id.liveroom_question_result_energy_num_img)
            val energyNumberTv =
                mContentView?.findViewById<TextView>(R.id.liveroom_question_result_energy_num_tv)
            starNumberImg?.layoutParams?.width = (bound.scale * 40).toInt()
            starNumberImg?.layoutParams?.height = (bound.scale * 40).toInt()
            starNumberTv?.setTextSize(TypedValue.COMPLEX_UNIT_PX, bound.scale * 60)
            petNumberTv?.setTextSize(TypedValue.COMPLEX_UNIT_PX, bound.scale * 60)
            tvSvgaTip?.setTextSize(TypedValue.COMPLEX_UNIT_PX, bound.scale * 30)
            starNumberTv?.text = rewardCount.toString()
            // When pet animation is on, the pet count stays hidden here. showPetNumAnim makes it
            // visible later, when the Abu animation passes frame 70.
            if (petCount > 0) {
                petNumberTv?.text = String.format(Locale.SIMPLIFIED_CHINESE, "+%d", petCount)
                if (!isShowPetAnim && petNumberTv != null) petNumberTv.visibility =
                    View.VISIBLE
            }
            // The tip shows whenever pet config exists and pets were earned. This does not depend
            // on isShowPetAnim.
            if (LiveCourseGlobalConfig.LIVE_INFO.getPetInfoConfig() != null && petCount > 0 &&
                tvSvgaTip != null
            ) {
                tvSvgaTip.visibility = View.VISIBLE
            }
            // When there is no energy, the whole energy row is hidden instead of showing zero.
            if (energyCount > 0) {
                energyNumberImg?.layoutParams?.width = (bound.scale * 40).toInt()
                energyNumberImg?.layoutParams?.height = (bound.scale * 40).toInt()
                energyNumberTv?.setTextSize(TypedValue.COMPLEX_UNIT_PX, bound.scale * 60)
                energyNumberTv?.text = energyCount.toString()
            } else {
                val energyContainer =
                    mContentView?.findViewById<LinearLayout>(R.id.liveroom_question_result_energy)
                energyContainer?.visibility = View.GONE
            }


            //新回放中非首次作答且没有奖励时，提示无海星奖励
            if (LiveCourseGlobalConfig.isNewPlayback &&
                    rewardCount == 0 &&
                    LiveCourseGlobalConfig.PAYBACK_INFO.hasAnswered(mQuestionId)) {
                tvSvgaTip?.text = "非首次作答，无海星奖励"
                tvSvgaTip?.visibility = View.VISIBLE
            }


            // Fixed at 520 by 224, scaled by the same bound.
            mContentView?.layoutParams = ViewGroup.LayoutParams(
                (520 * bound.scale).toInt(),
                (224 * bound.scale).toInt()
            )
        }
        // If the "img_bg_xd" entry is absent, the method returns after building the view without
        // attaching it. Because mContentView is then non-null, onStep does not call it again.
        if (mSVGAImageView != null) {
            val entity = mSVGAImageView!!.dynamicEntity
            if (entity != null) {
                //根据SVGA内图地址修改的位置，同步改变对应的View位置坐标
                val drawMap = entity.mClickMap
                val imgbt = drawMap["img_bg_xd"] as IntArray? ?: return
                mContentView?.x = imgbt[0].toFloat()
                mContentView?.y = imgbt[1].toFloat()
                // Index 2 puts the content above the main SVGA and below the Abu view and the
                // pass-card view.
                if (mContentView?.parent == null) addView(mContentView, 2)
            }
        }
    }

    /**
     * A pen version of showContentView that uses the pen layout. Icons are 60 scaled instead of
     * 40, and a pen count row replaces the pet and energy rows. Placement at "img_bg_xd" and
     * attachment at index 2 work the same way.
     */
    private fun showPenContentView(rewardCount: Int, penCount: Int) {
        if (isDetached) return
        if (mContentView == null) {
            val config = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA
            val bound = LiveCourseGlobalConfig.fitBound(
                config.landscapeScreenWidth,
                config.landscapeScreenHeight, 800f, 750f
            )
            val inflater = LayoutInflater.from(context)
            mContentView =
                inflater.inflate(R.layout.live_os_three_question_pen_svga_content_view, this, false)

            val starNumberImg =
                mContentView?.findViewById<ImageView>(R.id.liveroom_question_result_num_img)
            val starNumberTv =
                mContentView?.findViewById<TextView>(R.id.liveroom_question_result_num_tv)
            val tvSvgaTip =
                mContentView?.findViewById<TextView>(R.id.liveroom_question_result_svga_tip_tv)

            val penContainer =
                mContentView?.findViewById<RelativeLayout>(R.id.liveroom_question_result_pen_img)
            val penNumberImg =
                mContentView?.findViewById<ImageView>(R.id.liveroom_question_result_pen_num_img)
            val penIcon =
                mContentView?.findViewById<ImageView>(R.id.liveroom_question_result_pen_icon_img)
            val penNum =
                mContentView?.findViewById<TextView>(R.id.liveroom_question_result_pen_num_tv)

            // Example: scale 1.5 gives 90 px star and pen icons, a 30 px pen badge, 90 px numbers
            // and 45 px tip text.
            starNumberImg?.layoutParams?.width = (bound.scale * 60).toInt()
            starNumberImg?.layoutParams?.height = (bound.scale * 60).toInt()
            starNumberTv?.setTextSize(TypedValue.COMPLEX_UNIT_PX, bound.scale * 60)
            tvSvgaTip?.setTextSize(TypedValue.COMPLEX_UNIT_PX, bound.scale * 30)
            starNumberTv?.text = rewardCount.toString()

            penContainer?.layoutParams?.width = (bound.scale * 60).toInt()
            penContainer?.layoutParams?.height = (bound.scale * 60).toInt()
            penIcon?.layoutParams?.width = (bound.scale * 20).toInt()
            penIcon?.layoutParams?.height = (bound.scale * 20).toInt()
            penNum?.setTextSize(TypedValue.COMPLEX_UNIT_PX, bound.scale * 60)
            penNum?.text = penCount.toString()

            //新回放中非首次作答且没有奖励时，提示无海星奖励
            if (LiveCourseGlobalConfig.isNewPlayback &&
                    rewardCount == 0 &&
                    LiveCourseGlobalConfig.PAYBACK_INFO.hasAnswered(mQuestionId)) {
                tvSvgaTip?.text = "非首次作答，无海星奖励"
                tvSvgaTip?.visibility = View.VISIBLE
            }

            mContentView?.layoutParams = ViewGroup.LayoutParams(
                (520 * bound.scale).toInt(),
                (224 * bound.scale).toInt()
            )
        }
        if (mSVGAImageView != null) {
            val entity = mSVGAImageView!!.dynamicEntity
            if (entity != null) {
                //根据SVGA内图地址修改的位置，同步改变对应的View位置坐标
                val drawMap = entity.mClickMap
                val imgbt = drawMap["img_bg_xd"] as IntArray? ?: return
                mContentView?.x = imgbt[0].toFloat()
                mContentView?.y = imgbt[1].toFloat()
                if (mContentView?.parent == null) addView(mContentView, 2)
            }
        }
    }

    /**
     * Pops the pet count in from scale 0 to 1 over 150 ms with overshoot. The flag keeps this to
     * one run, because the Abu onStep calls it on every frame past 70.
     */
    private fun showPetNumAnim() {
        if (isPetNumAnimating) return
        isPetNumAnimating = true
        val petNum =
            mContentView?.findViewById<TextView>(R.id.liveroom_question_result_pet_num_tv)
        if (petNum != null) {
            val animator =
                ObjectAnimator.ofPropertyValuesHolder(
                    petNum,
                    PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.0f),
                    PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.0f)
                ).setDuration(150)
            // Visibility is switched on when the animation starts, so the label never shows at
            // full size before it scales in.
            animator.addListener(object : SimpleAnimatorListener() {
                override fun onAnimationStart(animation: Animator?) {
                    if (petNum.visibility != View.VISIBLE) {
                        petNum.visibility = View.VISIBLE
                    }
                }
            })
            animator.interpolator = OvershootInterpolator()
            animator.start()
        }
    }

    /**
     * Drives the popup from main SVGA frames. At frame 10 or later the content and pet animation
     * are created, once past 10 the rewards fly out, and past 70 the popup either loops for pets
     * or closes.
     */
    private fun setSVGACallback() {
        if (mSVGAImageView != null) {
            mSVGAImageView?.callback = object : SVGACallback {
                override fun onPause() {}
                // With pet animation, every finish restarts FrameRange(40, 25). In that case the
                // popup closes from the Abu animation's onFinished, not from here.
                override fun onFinished() {
                    if (isDetached) return
                    if (isShowPetAnim && mPetCount > 0) {
                        mSVGAImageView?.startAnimation(FrameRange(40, 25))
                    }
                }

                override fun onRepeat() {}
                override fun onStep(frame: Int, percent: Double) {
                    // Because this checks mContentView, the content and the pet SVGA are started
                    // only on the first qualifying frame.
                    if (frame >= 10 && mContentView == null) {
                        if (mCurrentType == TYPE_PEN) {
                            showPenContentView(mRewardCount, mPenCount)
                        } else {
                            showContentView(mRewardCount, mPetCount, mEnergyCount)
                        }
                        showPetSVGA()
                    }
                    // Past frame 70 with pets, playback jumps back to frame 25 and keeps playing
                    // while the Abu animation runs. Without pets, this is where the fade-out
                    // starts. alphaAnimating absorbs the repeated calls on later frames.
                    if (frame > 70) {
                        if (isShowPetAnim && mPetCount > 0) {
                            mSVGAImageView?.stepToFrame(25, true)
                        } else {
                            alphaRemoveView()
                        }
                    } else if (frame > 10 && needStarFlyAnim && !haveShowFlyStar) {
                        // The fly-out reads the image views from the content. The content is built
                        // on the same step at frame 10 or later, so it exists by frame 11.
                        haveShowFlyStar = true
                        val energyNumImg =
                            mContentView?.findViewById<ImageView>(R.id.liveroom_question_result_energy_num_img)
                        val starNumImg =
                            mContentView?.findViewById<ImageView>(R.id.liveroom_question_result_num_img)
                        // With energy, stars (reward plus pets) fly from the star icon and energy
                        // flies from the energy icon. Example: reward 3, pet 1 and energy 2 gives
                        // a flight of 4 stars and a flight of 2 energy.
                        if (mEnergyCount > 0) {
                            RewardFlyAnim.Builder(this@LiveRoomQuestionResultView)
                                .count(mRewardCount + mPetCount)
                                .startItemView(starNumImg)
                                .star()
                                .fly()
                            RewardFlyAnim.Builder(this@LiveRoomQuestionResultView)
                                .count(mEnergyCount)
                                .startItemView(energyNumImg)
                                .energy()
                                .fly()
                        } else {
                            // Without energy, one star flight carries reward plus pets plus pens,
                            // starting from the star icon.
                            RewardFlyAnim.Builder(this@LiveRoomQuestionResultView)
                                .count(mRewardCount + mPetCount + mPenCount)
                                .startItemView(starNumImg)
                                .star()
                                .fly()
                        }
                    }
                }
            }
        }
    }

    /**
     * The Abu animation's finish is the close point whenever pets are animated. Its steps past
     * frame 70 reveal the pet count.
     */
    private fun setAbuSVGACallback() {
        if (mAbuSVGAView != null) {
            mAbuSVGAView?.callback = object : SVGACallback {
                override fun onPause() {}
                override fun onFinished() {
                    if (isDetached) return
                    alphaRemoveView()
                }

                override fun onRepeat() {}
                override fun onStep(frame: Int, percent: Double) {
                    if (frame > 70) {
                        showPetNumAnim()
                    }
                }
            }
        }
    }

    /**
     * Fades the mask from transparent to opaque over 150 ms. This is called only after the main
     * SVGA is set up, or fails to decode.
     */
    private fun startMaskShowAnim() {
        mMaskView?.let { mMaskView ->
            ObjectAnimator.ofFloat(mMaskView, "alpha", 0.0f, 1f).setDuration(150).start()
        }
    }

    /**
     * The single exit path. The content fades out in 100 ms and the mask in 150 ms, and the mask's
     * end posts MSG_ANIM_FINISH. Nothing in this class clears the guard, so each instance closes
     * at most once.
     */
    private fun alphaRemoveView() {
        if (alphaAnimating) return
        alphaAnimating = true
        var animator: Animator?

        mContentView?.let { mContentView ->
            animator = ObjectAnimator.ofFloat(mContentView, "alpha", 1f, 0f).setDuration(100)
            animator?.start()
        }

        mMaskView?.let { mMaskView ->
            animator = ObjectAnimator.ofFloat(mMaskView, "alpha", 1f, 0f).setDuration(150)
            animator?.addListener(object : SimpleAnimatorListener() {
                override fun onAnimationEnd(animation: Animator?) {
                    if (isDetached) return
                    // If there is no mask view, no close message is ever sent.
                    mHandler.sendEmptyMessage(MSG_ANIM_FINISH)
                }
            })
            animator?.start()
        }
    }

    /**
     * Left empty, so layout changes do not reposition this popup.
     */
    override fun updateViewLayout() {
    }

    /**
     * 判断宠物状态，执行svga显示，有资源地址时通过缓存加载，否则显示默认资源
     */
    private fun showPetSVGA() {
        // Runs only with pets and pet animation enabled. A non-empty resource URL is tried first,
        // and a missing state or empty URL uses the bundled default.
        if (mPetCount > 0 && isShowPetAnim) {
            val ps = LiveCourseGlobalConfig.LIVE_INFO.getThreeScreenPetState()
            if (ps != null) {
                val resourceUrl = ps.resource
                if (resourceUrl != null && resourceUrl.isNotEmpty()) {
                    parseAbuSVGAUrl(resourceUrl)
                } else {
                    parseAbuSVGAAsset(ABU_SVGA_FILE_DEFAULT)
                }
            } else {
                parseAbuSVGAAsset(ABU_SVGA_FILE_DEFAULT)
            }
            // Runs at once, while the SVGA decode is still in flight, so the Abu view already has
            // its final size when the animation starts.
            fitAbuLocation()
        }
    }

    /**
     * An asset decode failure closes the popup. That matters because, with pets, the main SVGA
     * relies on the Abu animation to close.
     */
    private fun parseAbuSVGAAsset(abuSvgaFileDefault: String) {
        SVGAParserUtil.Default.decodeFromAssets(abuSvgaFileDefault,object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (isDetached) return
                //展示SVGA
                startAbuSVGAAnim(videoItem)
            }

            override fun onError() {
                alphaRemoveView()
            }
        })
    }

    /**
     * Like the asset decode, this callback checks isDetached before starting the animation.
     */
    private fun parseAbuSVGAUrl(resourceUrl: String) {
        SVGACacheUtil.decodeSvga(resourceUrl, object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (isDetached) return
                //展示SVGA，使用缓存Drawable
                startAbuSVGAAnim(videoItem)
            }

            override fun onError() {
                //解析错误，执行默认的svga
                parseAbuSVGAAsset(ABU_SVGA_FILE_DEFAULT)
            }
        })
    }

    /**
     * Backward fill mode keeps the first frame after stopping, and the callback is replaced before
     * playback starts.
     */
    private fun startAbuSVGAAnim(videoItem: SVGAVideoEntity) {
        val entity = SVGADynamicEntity()
        if (mAbuSVGAView != null) {
            mAbuSVGAView?.callback = null
            //清除绑定
            val drawable = SVGADrawable(videoItem, entity)
            mAbuSVGAView?.setImageDrawable(drawable)
            mAbuSVGAView?.fillMode = SVGAImageView.FillMode.Backward
            setAbuSVGACallback()
            mAbuSVGAView?.startAnimation()
        }
    }

    /**
     * 根据适配规则调整abu动画的位置和大小
     */
    private fun fitAbuLocation() {
        // Scales against a 1280 by 720 reference and offsets from the screen centre. Example: a
        // 1920 by 1080 screen gives scale 1.5, size 750 by 600, left margin 960 - 150 = 810 and
        // top margin 540 - 225 = 315.
        if (mAbuSVGAView != null) {
            val config = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA
            val scale = Math.min(
                config.landscapeScreenWidth / 1280f,
                config.landscapeScreenHeight / 720f
            )
            // The cast assumes the parent has turned the params set in init into RelativeLayout
            // params, and it throws if not.
            val params = mAbuSVGAView!!.layoutParams as RelativeLayout.LayoutParams
            params.width = (scale * ABU_SVGA_WIDTH).toInt()
            params.height = (scale * ABU_SVGA_HEIGHT).toInt()
            params.leftMargin = (config.landscapeScreenWidth / 2f - scale * 100).toInt()
            params.topMargin = (config.landscapeScreenHeight / 2f - scale * 150).toInt()
        }
    }


    /**
     * Counts the questions that need a continue card, in rightAnswerSize, and collects their
     * indexes in wrongAnswers. It then passes these with a status to the pass-card view. It does
     * nothing unless continue cards are enabled.
     */
    private fun fetchContinueCardData(questionId: String?, answers: List<AnswerQuestionBean>?, questions: List<CoursewareQuestion>) {
        var rightAnswerSize = 0
        var correctNum = 0
        // The final status is 1 when nothing was answered, 2 when every question needs a card, and
        // 3 when only some do.
        var continueStatus = -1//-1 暂未确定，稍后按需续对的题目数量计算
        //如果不可用，直接丢掉逻辑
        if (mPassCardNoticeView?.isContinueCardEnable() == true) {
            val wrongAnswers = ArrayList<Answer>()

            // When the last continue-right number is positive, every missed or wrong question
            // counts. Otherwise, only wrong answers after the first fully right one count.
            val lastContinueRightNum = LiveCourseGlobalConfig.LIVE_INFO.getLastContinueRightNumber()
            if (answers != null && !answers.isEmpty()) { //当前题目包含新的答案选择

                // Example: 3 questions and answers [ALL_RIGHT, ALL_WRONG]. Index 0 gives
                // correctNum 1, index 1 is wrong, and index 2 has no answer and is also wrong.
                // That gives rightAnswerSize 2 and status 3.
                if (lastContinueRightNum > 0) {
                    for (i in questions.indices) {
                        val builder = Answer.Builder()
                        builder.question_index = i.toString()
                        if (i >= answers.size) {
                            wrongAnswers.add(builder.build())
                            rightAnswerSize++
                            continue
                        }
                        if (answers[i].complete_level == CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_WRONG || answers[i].complete_level == CoursewareCompleteLevel.COURSEWARE_COMPLETE_PARTIAL_RIGHT) {
                            wrongAnswers.add(builder.build())
                            rightAnswerSize++
                            continue
                        } else {
                            correctNum++
                        }
                    }
                } else {
                    //从第一道全对的题目开始，之后的错题才需要续对
                    var firstRightIndex = -1
                    answers.forEachIndexed { index, answer ->
                        val level = answer.complete_level
                        if (level == CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_RIGHT) {
                            if (firstRightIndex == -1) {
                                firstRightIndex = index
                            }
                            // firstRightIndex is already set on this branch, so every ALL_RIGHT
                            // answer from the first one onward adds to correctNum. Example:
                            // [ALL_WRONG, ALL_RIGHT, PARTIAL_RIGHT] gives correctNum 1 and one
                            // card for index 2.
                            if (firstRightIndex != -1) {
                                correctNum++
                            }
                        } else if (firstRightIndex != -1) {
                            if (level == CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_WRONG || level == CoursewareCompleteLevel.COURSEWARE_COMPLETE_PARTIAL_RIGHT) {
                                val builder = Answer.Builder()
                                builder.question_index = index.toString()
                                wrongAnswers.add(builder.build())
                                rightAnswerSize++
                            }
                        }
                    }
                }
            } else {
                // With no answers and no continue-right number, there is nothing to deduct, so the
                // method returns before touching the pass-card view.
                if (lastContinueRightNum <= 0) {
                    return//当前无选答选择，不能进行扣除
                }
                // With no answers but a positive count, every question index is listed and status
                // 1 is forced.
                continueStatus = 1
                rightAnswerSize = questions.size
                for (i in questions.indices) {
                    val builder = Answer.Builder()
                    builder.question_index = i.toString()
                    wrongAnswers.add(builder.build())
                }
            }
            // This covers unanswered trailing questions that the first-right branch never visits.
            // Example: 3 questions with answers [ALL_RIGHT, ALL_RIGHT] gives rightAnswerSize 1 and
            // an empty index list.
            if (rightAnswerSize == 0 && answers != null && answers.size != questions.size) {
                rightAnswerSize = questions.size - answers.size
            }

            // When no card is needed, even correctNum is not added to the local count.
            if (rightAnswerSize > 0) {
                if (continueStatus == -1) {
                    // Only a status left at -1 is decided here, so the forced status 1 above is
                    // kept.
                    if (rightAnswerSize == questions.size) {
                        continueStatus = 2
                    } else {
                        continueStatus = 3
                    }
                }
                // Correct answers are added locally before the card logic runs, so it sees the
                // updated count.
                if (correctNum > 0) {
                    mPassCardNoticeView?.incrementLocalContinueRightNum(correctNum)
                }
                mPassCardNoticeView?.doContinueCardLogic(questionId ?: "", rightAnswerSize, wrongAnswers, continueStatus)
            }
        }
    }

    /**
     * The single-question version for votes and games. A positive needPassCard requests that many
     * cards for index 0. Zero adds one local continue-right.
     */
    private fun fetchContinueCardData(questionId: String?, needPassCard: Int) {
        //如果不可用，直接丢掉逻辑
        if (mPassCardNoticeView?.isContinueCardEnable() == true) {
            val wrongAnswers = ArrayList<Answer>()
            val builder = Answer.Builder()
            // A single-answer question always reports index "0" as the wrong one.
            builder.question_index = "0"
            wrongAnswers.add(builder.build())

            if (needPassCard > 0) {
                val lastContinueRightNum = LiveCourseGlobalConfig.LIVE_INFO.getLastContinueRightNumber()
                LiveLog.d("passcard", "fetchContinueCardData: lastContinueRightNum= $lastContinueRightNum")
                // A request is dropped when the last continue-right number is below 1. In that
                // case the local count is not changed either.
                if (lastContinueRightNum < 1) {
                    return
                }
                mPassCardNoticeView?.doContinueCardLogic(questionId ?: "", needPassCard, wrongAnswers, showContinueReason)
            } else {
                mPassCardNoticeView?.incrementLocalContinueRightNum(1)
            }
        }
    }

    /**
     * Returns true only when the first question both shows the right answer on result and uses the
     * COMMIT submit type. A null or empty list gives false.
     */
    private fun isNeedAnswerList(userAnswerList: List<CoursewareQuestion>?): Boolean {
        return if (userAnswerList != null && !userAnswerList.isEmpty()) {
            val whetherShowRightAnswerOnResult =
                userAnswerList[0].whether_show_right_answer_on_result
            (userAnswerList[0].whether_show_right_answer_on_result
                    && userAnswerList[0].submit_type == CoursewareExerciseSubmitType.COURSEWARE_EXERCISE_SUBMIT_COMMIT)
        } else false
    }
}

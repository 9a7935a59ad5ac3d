/*
 * Shows the live room's full-screen answer-result popup. It fades in a mask and plays a one-shot
 * SVGA result animation whose title layer is swapped for a bitmap chosen by result type. It also
 * pins a reward panel to an SVGA layer and can add a star fly-out and a pet SVGA shown in
 * mAbuSVGAView. Each public show method turns its inputs into mCurrentType and counts, then
 * showResultDialog decodes the asset and starts playback. Frame callbacks drive the panel, pet,
 * stars and exit, and alphaRemoveView fades out and posts MSG_ANIM_FINISH so mCallback is told to
 * close. Once releaseView sets isDetached, every late callback returns without acting.
 */
package com.sybelio.library.liveroom.os.green.feature.newreward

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
import android.widget.RelativeLayout
import android.widget.TextView

import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.SimpleAnimatorListener
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.green.feature.courseware.AnswerQuestionBean
import com.sybelio.library.liveroom.os.green.feature.newreward.pop.BaseRewardPopView
import com.sybelio.library.liveroom.os.green.feature.reward.StarFlyAnim
import com.sybelio.library.liveroom.os.green.feature.voicescore.callback.IVoiceScoreRewardPopFV
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareCompleteLevel
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareExerciseSubmitType
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareQuestion
import com.sybelio.library.liveroom.os.utils.SVGACacheUtil
import com.sybelio.library.liveroom.support.svga.SVGAParserUtil
import com.opensource.svgaplayer.utils.SVGARange as FrameRange

import java.util.Locale

/**
 * 课件交互
 *
 * @package com.sybelio.library.liveroom.os.green.feature.newreward
 */
class LiveRoomQuestionResultView(context: Context) : BaseObserverView(context),
    IVoiceScoreRewardPopFV {

    /**
     * Asset names, sizes, the handler message code and the result-type codes. mCurrentType holds
     * one of the TYPE_ codes, and replaceTitleImg maps it to a title bitmap.
     */
    companion object {
        /**
         * Bundled pet animation, used when no pet resource URL is configured or when loading that
         * URL fails.
         */
        const val ABU_SVGA_FILE_DEFAULT = "liveroom_os_three_reward_pop_abu.svga"
        /**
         * Base pixel size of the pet view. fitAbuLocation multiplies it by the screen scale.
         */
        const val ABU_SVGA_WIDTH = 500f
        const val ABU_SVGA_HEIGHT = 400f
        //动画结束
        const val MSG_ANIM_FINISH = 1

        /**
         * 结果动画
         */
        private const val SVGA_FILE_ANSWER_WRONG = "liveroom_answer_wrong_3s.svga"//回答错误
        /**
         * Shared by full-right, partial-right, voice-score perfect/great and sea-star results;
         * only the swapped title bitmap tells them apart.
         */
        private const val SVGA_FILE_ANSWER_RIGHT_PERFECT =
            "liveroom_answer_right_perfect_3s.svga"//回答正确 部分正确传这个动画
        /**
         * Played for the not-chosen case and as the fallback branch of the courseware and
         * examination flows.
         */
        private const val SVGA_FILE_ANSWER_NOT_CHOOSE = "liveroom_answer_not_choose_3s.svga"//未选择


        /**
         * 1.全部答对
         */
        private const val TYPE_RIGHT = 1


        /*
         * 2.部分答对
         */
        private const val TYPE_PARTIAL_RIGHT = 2

        /*
         * 3.回答错误
         */
        private const val TYPE_WRONG = 3

        /*
         * 4.未选择作答
         */
        private const val TYPE_NOT_CHOOSE = 4

        /**
         * 5.答案完美
         */
        private const val TYPE_PERFECT = 5

        /**
         * 6.很棒
         */
        private const val TYPE_GREAT = 6

        /**
         * 7.加油
         */
        private const val TYPE_COME_ON = 7

        /**
         * 8.获奖了
         */
        private const val TYPE_PRIZE = 8

        /**
         * 9.未获奖
         */
        private const val TYPE_NO_PRIZE = 9

        /**
         * 10.海星奖励
         */
        private const val TYPE_SEA_STAR = 10
    }

    /**
     * Main result animation. It is added second in init, so it sits above the mask at child index
     * 1.
     */
    private var mSVGAImageView: SVGAImageView? = null
    /**
     * Pet animation view. It is added third in init, so the reward panel inserted at index 2 ends
     * up beneath it.
     */
    private var mAbuSVGAView: SVGAImageView? = null
    /**
     * Dim backdrop. It starts at alpha 0, fades in once the result SVGA is decoded, and its
     * fade-out end is what triggers the close message.
     */
    private var mMaskView: View? = null
    /**
     * Reward panel, inflated lazily on the first onStep past frame 10. While it is null,
     * showContentView still has work to do.
     */
    private var mContentView: View? = null

    /**
     * Notified once the exit fade ends, through mHandler, with this view and mQuestionId.
     */
    var mCallback: BaseRewardPopView.OnRewardViewClose? = null
    /**
     * Stays -1 until a show method runs. With -1, replaceTitleImg matches no case and the title
     * layer keeps its original image.
     */
    private var mCurrentType = -1//记录展示动画类型
    /**
     * Set only by the voice-score and sea-star flows. Other flows leave whatever value was there
     * before, null at first.
     */
    private var mQuestionId: String? = null
    /**
     * Counts are stored here because the SVGA callbacks read them later, after the asynchronous
     * decode.
     */
    private var mRewardCount = 0
    private var mPetCount = 0

    /**
     * Makes the star fly-out run at most once, even though onStep fires for many frames at or past
     * 10.
     */
    private var haveShowFlyStar = false

    //不同弹窗所需的星星动画样式都不同，初始化状态下均为true
    private var needStarFlyAnim = true

    /**
     * 是否正处于透明度动画中
     */
    private var alphaAnimating = false

    /**
     * 是否展示伴宠动画
     */
    private var isShowPetAnim = false

    /**
     * Never cleared in this class, so the pet number pop can start only once per instance.
     */
    private var isPetNumAnimating = false

    /**
     * Delivers the close callback as a posted message rather than inside the animator listener.
     * releaseView can then drop it with removeCallbacksAndMessages.
     */
    private val mHandler: Handler = Handler { msg ->
        if (msg.what == MSG_ANIM_FINISH && isDetached.not()) {
            mCallback?.onCloseView(this, mQuestionId)
        }
        true
    }

    /**
     * The popup is itself the ViewGroup handed to the host.
     */
    override fun getView(): ViewGroup = this

    /**
     * The three children are added in a fixed order: mask at index 0, result SVGA at 1, pet SVGA
     * at 2. showContentView relies on this order when it inserts the panel at index 2.
     */
    override fun init(context: Context?) {
        super.init(context)
        mMaskView = View(context).apply {
            setBackgroundColor(Color.parseColor("#99000000"))
        }

        // The mask starts invisible so startMaskShowAnim can fade it in from 0 to 1.
        mMaskView?.alpha = 0f
        mMaskView?.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        addView(mMaskView)
        // context is force-unwrapped here, so init must receive a non-null Context.
        mSVGAImageView = SVGAImageView(context!!).apply {
            // Plays once. Any replay of frames is started explicitly by the callbacks in
            // setSVGACallback.
            loops = 1
        }
        // 停止后保持显示
        mSVGAImageView?.clearsAfterStop = false
        mSVGAImageView?.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        addView(mSVGAImageView)
        // 阿布动画
        mAbuSVGAView = SVGAImageView(context).apply {
            loops = 1
        }
        // 停止后保持显示
        mAbuSVGAView?.clearsAfterStop = false
        // Given a fixed base size here. fitAbuLocation later scales it to the screen.
        mAbuSVGAView?.layoutParams =
            ViewGroup.LayoutParams(ABU_SVGA_WIDTH.toInt(), ABU_SVGA_HEIGHT.toInt())
        addView(mAbuSVGAView)
        // Read once at init. A missing pet config means no pet animation for the whole life of
        // this view.
        val config = LiveCourseGlobalConfig.LIVE_INFO.petInfoConfig
        isShowPetAnim = config?.is_show_pet ?: false
    }


    /**
     * Returns true only when the list is non-empty and its first element both asks to show the
     * right answer on the result and has the commit submit type. Later elements are never looked
     * at. Null or empty input gives false.
     */
    fun isNeedAnswerList(userAnswerList: List<CoursewareQuestion>?): Boolean {
        if (!userAnswerList.isNullOrEmpty()) {
            val answerQuestionBean = userAnswerList[0]
            val whetherShowRightAnswerOnResult =
                userAnswerList[0].whether_show_right_answer_on_result

            if (answerQuestionBean.whether_show_right_answer_on_result && answerQuestionBean.submit_type == CoursewareExerciseSubmitType.COURSEWARE_EXERCISE_SUBMIT_COMMIT) {
                return true
            }
        }
        return false
    }

    /**
     * 展示课件或随堂测奖励
     * @param rewardCount Int
     * @param petCount Int
     * @param level CoursewareCompleteLevel
     * @param questionList List<CoursewareQuestion>?
     * @param userAnswerList List<AnswerQuestionBean>?
     */
    fun showCourseWareReward(
        rewardCount: Int, petCount: Int, level: CoursewareCompleteLevel,
        questionList: List<CoursewareQuestion>?, userAnswerList: List<AnswerQuestionBean>?,
    ) {
        // All-right and partial-right share one SVGA and differ only by title type. Only these two
        // branches pass the real reward and pet counts; every other branch passes 0 and 0.
        when (level) {
            CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_RIGHT, CoursewareCompleteLevel.COURSEWARE_COMPLETE_PARTIAL_RIGHT -> {
                mCurrentType =
                    if (level == CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_RIGHT) TYPE_RIGHT else TYPE_PARTIAL_RIGHT
                showResultDialog(
                    SVGA_FILE_ANSWER_RIGHT_PERFECT,
                    rewardCount, petCount
                )
            }
            // A non-null but empty answer list counts as not chosen. A null list, or one with
            // answers, counts as wrong.
            CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_WRONG -> {
                if (userAnswerList != null && userAnswerList.isEmpty()) {
                    mCurrentType = TYPE_NOT_CHOOSE
                    showResultDialog(
                        SVGA_FILE_ANSWER_NOT_CHOOSE,
                        0, 0
                    )
                } else {
                    mCurrentType = TYPE_WRONG
                    showResultDialog(SVGA_FILE_ANSWER_WRONG, 0, 0)
                }
            }
            else -> {
                mCurrentType = TYPE_NOT_CHOOSE
                showResultDialog(
                    SVGA_FILE_ANSWER_NOT_CHOOSE,
                    0, 0
                )
            }
        }

        //发送课件或随堂测结果消息
        CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.ABU_VIEW_DISAPPEAR)
    }

    /**
     * 课件 随堂测 图片，视频 不需要展示星星
     * @param rewardCount Int
     * @param petCount Int
     * @param answerType AnswerType
     */
    fun showExaminationReward(
        rewardCount: Int, petCount: Int, answerType: AnswerType,
    ) {
        // Turns off the star fly-out for this view. Nothing here sets it back to true, so later
        // shows on the same instance also skip the stars.
        needStarFlyAnim = false
        // Same mapping as showCourseWareReward, except the not-chosen case is reached only through
        // the else branch.
        when (answerType) {
            AnswerType.RIGHT, AnswerType.PARTY_RIGHT -> {
                mCurrentType = if (AnswerType.RIGHT == answerType) TYPE_RIGHT else TYPE_PARTIAL_RIGHT
                showResultDialog(
                    SVGA_FILE_ANSWER_RIGHT_PERFECT,
                    rewardCount, petCount
                )
            }
            AnswerType.WRONG -> {
                mCurrentType = TYPE_WRONG
                showResultDialog(SVGA_FILE_ANSWER_WRONG, 0, 0)
            }
            else -> {
                mCurrentType = TYPE_NOT_CHOOSE
                showResultDialog(
                    SVGA_FILE_ANSWER_NOT_CHOOSE,
                    0, 0
                )
            }
        }

        //发送课件或随堂测结果消息
        CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.ABU_VIEW_DISAPPEAR)
    }


    /**
     * 展示投票奖励
     * @param rewardCount Int
     * @param petCount Int
     * @param myAnswer List<String>
     * @param rightAnswer List<String>
     * @param isRight Boolean
     */
    fun showVoteReward(
        rewardCount: Int,
        petCount: Int,
        myAnswer: List<String>?,
        rightAnswer: List<String>,
        isRight: Boolean,
    ) {
        // Only checks that the sizes match, not the contents. Example: isRight true, myAnswer [A],
        // rightAnswer [A, B] gives false, so the when falls to TYPE_WRONG. No result event is sent
        // by this flow.
        val answerCompare = myAnswer != null && !myAnswer.isEmpty() && myAnswer.size == rightAnswer.size
        when {
            isRight && answerCompare -> {
                mCurrentType = TYPE_RIGHT
                showResultDialog(
                    SVGA_FILE_ANSWER_RIGHT_PERFECT,
                    rewardCount, petCount
                )
            }
            // Reached only when the right-answer branch failed. A null or empty answer list beats
            // isRight being false.
            myAnswer == null || myAnswer.isEmpty() -> {
                mCurrentType = TYPE_NOT_CHOOSE
                showResultDialog(
                    SVGA_FILE_ANSWER_NOT_CHOOSE,
                    0, 0
                )
            }
            else -> {
                mCurrentType = TYPE_WRONG
                showResultDialog(SVGA_FILE_ANSWER_WRONG, 0, 0)
            }
        }
    }


    /*****************************大家说************************************/

    /**
     * 展示大家说奖励
     */
    fun showVoiceScoreReward(
        questionId: String, rewardCount: Int, petCount: Int, ifAnswered: Boolean,
        foureGreat: Boolean, originScore: Int, level: Int,
    ) {
        // Stored so the close callback and getQuestionId can report which question this popup
        // belongs to.
        mQuestionId = questionId
        // The flag forces GREAT no matter what else is true. Otherwise, not answered gives
        // COME_ON, then level 5 or more gives PERFECT, 4 gives GREAT, and anything lower gives
        // COME_ON. Example: answered with level 3 gives COME_ON. originScore is not used in this
        // choice.
        mCurrentType = if (foureGreat) {
            TYPE_GREAT
        } else if (!ifAnswered) {
            TYPE_COME_ON
        } else if (level >= 5) {
            TYPE_PERFECT
        } else if (level >= 4) {
            TYPE_GREAT
        } else {
            TYPE_COME_ON
        }

        // Unlike the other flows, the COME_ON case plays the wrong-answer SVGA but still passes
        // the real reward and pet counts, so the panel shows them.
        if (mCurrentType == TYPE_PERFECT || mCurrentType == TYPE_GREAT) {
            showResultDialog(
                SVGA_FILE_ANSWER_RIGHT_PERFECT,
                rewardCount, petCount
            )
        } else {
            showResultDialog(SVGA_FILE_ANSWER_WRONG, rewardCount, petCount)
        }

        //发送课件或随堂测结果消息
        CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.ABU_VIEW_DISAPPEAR)
    }



    /*****************************海星interaction测************************************/
    /**
     * 展示海星奖励
     */
    fun showVoiceGameReward(
        questionId: String, rewardCount: Int, petCount: Int,
    ) {
        // Always treated as a win: the right SVGA with the sea-star title and the given counts.
        mCurrentType = TYPE_SEA_STAR
        mQuestionId = questionId
        showResultDialog(
            SVGA_FILE_ANSWER_RIGHT_PERFECT,
            rewardCount, petCount
        )
        CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.ABU_VIEW_DISAPPEAR)
    }

    /**
     * 展示回答结果
     * @param svgaFile String
     * @param rewardCount Int
     * @param petCount Int
     */
    private fun showResultDialog(
        svgaFile: String, rewardCount: Int, petCount: Int,
    ) {
        // Counts are stored before the decode starts, because onComplete and the step callbacks
        // read them asynchronously.
        mRewardCount = rewardCount
        mPetCount = petCount
        // The first key names the title layer that replaceTitleImg swaps. The second is the layer
        // that the reward panel is later placed over.
        parseSVGAAsset(svgaFile, "img_bt_sp", "img_bg_xd")
    }

    /**
     * 解析动画
     * @param fileName String?
     */
    private fun parseSVGAAsset(fileName: String, replaceImgKey: String, contentKey: String) {
        SVGAParserUtil.Default.decodeFromAssets(fileName, object : SVGAParser.ParseCompletion {
            // If decoding fails, the popup goes straight to its exit fade, so the host still gets
            // the close callback.
            override fun onError() {
                alphaRemoveView()
            }

            override fun onComplete(videoItem: SVGAVideoEntity) {
                // A decode that finishes after releaseView must not start animations on a released
                // view.
                if (isDetached) {
                    return
                }
                // 创建一个动态对象
                val dynamicEntity = SVGADynamicEntity()
                // This call is made with the content layer key. showContentView later looks that
                // same key up in the map returned by k() to position the panel.
                dynamicEntity.setClickArea(contentKey)

                replaceTitleImg(dynamicEntity, replaceImgKey)

                mSVGAImageView?.let {
                    // The old callback is cleared before the new drawable is set, so frame events
                    // from an earlier playback can't reach the new one.
                    it.callback = null
                    val drawable = SVGADrawable(videoItem, dynamicEntity)
                    it.setImageDrawable(drawable)
                    setSVGACallback()
                    // 如果显示伴宠
                    if (mPetCount > 0 && isShowPetAnim) {
                        it.startAnimation(FrameRange(0, 65))
                    } else {
                        it.startAnimation()
                    }
                }
                // The mask fade-in starts only after a successful decode, together with playback.
                startMaskShowAnim()
            }
        })
    }


    /**
     * Picks the title bitmap purely from mCurrentType, so every show method must set the type
     * before showResultDialog is called.
     */
    private fun replaceTitleImg(dynamicEntity: SVGADynamicEntity, replaceImgKey: String) {
        var bitmap: Bitmap? = null
        try {
            when (mCurrentType) {
                TYPE_RIGHT -> bitmap = BitmapFactory.decodeResource(
                    context.resources,
                    R.drawable.live_os_common_question_result_img_hdzq_text
                )
                TYPE_PARTIAL_RIGHT -> bitmap = BitmapFactory.decodeResource(
                    context.resources,
                    R.drawable.live_os_common_question_result_img_bfzq_text
                )
                TYPE_WRONG -> bitmap = BitmapFactory.decodeResource(
                    context.resources,
                    R.drawable.live_os_common_question_result_img_hdcw_text
                )
                TYPE_NOT_CHOOSE -> bitmap = BitmapFactory.decodeResource(
                    context.resources,
                    R.drawable.live_os_common_question_result_img_wzd_text
                )
                TYPE_PERFECT -> bitmap = BitmapFactory.decodeResource(
                    context.resources,
                    R.drawable.live_os_common_question_result_img_perfect_text
                )
                TYPE_GREAT -> bitmap = BitmapFactory.decodeResource(
                    context.resources,
                    R.drawable.live_os_common_question_result_img_great_text
                )
                TYPE_COME_ON -> bitmap = BitmapFactory.decodeResource(
                    context.resources,
                    R.drawable.live_os_common_question_result_img_comeon_wz
                )
                TYPE_PRIZE -> bitmap = BitmapFactory.decodeResource(
                    context.resources,
                    R.drawable.live_os_common_question_result_img_zjl_text
                )
                TYPE_NO_PRIZE -> bitmap = BitmapFactory.decodeResource(
                    context.resources,
                    R.drawable.live_os_common_question_result_img_wzj_wz
                )
                TYPE_SEA_STAR -> bitmap = BitmapFactory.decodeResource(
                    context.resources,
                    R.drawable.live_os_common_question_result_img_hxjl_text
                )
            }
        } catch (e: OutOfMemoryError) {

        }
        // If no type matched, or decoding ran out of memory, the title layer is left as it is in
        // the SVGA.
        bitmap?.let {
            dynamicEntity.setDynamicImage(it, replaceImgKey)
        }
    }

    /**
     * 在 SVGA 的 img_bg_xd 图层位置展示奖励内容
     * @param frame Int
     */
    private fun showContentView(frame: Int, rewardCount: Int, petCount: Int) {
        // Layout values are scaled from an 800 x 750 reference through fitBound. Example: a scale
        // of 1.5 gives a 75 px icon, 90 px number text, 45 px tip text and a 780 x 336 px panel.
        if (isDetached) {
            return
        }
        // The panel is built only once. The setSVGACallback caller also checks for null, so this
        // runs on the first step past frame 10.
        if (mContentView == null) {
            val layoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA
            val fitBoundScaleInfo = LiveCourseGlobalConfig.fitBound(
                layoutData.landscapeScreenWidth,
                layoutData.landscapeScreenHeight,
                800f, 750f
            )
            mContentView = LayoutInflater.from(context)
                .inflate(
                    R.layout.live_os_green_question_result_svga_content_view,
                    this,
                    false
                )
            val imgView =
                mContentView?.findViewById<ImageView>(R.id.liveroom_question_result_num_img)
            val numTv =
                mContentView?.findViewById<TextView>(R.id.liveroom_question_result_num_tv)
            val petNumTv =
                mContentView?.findViewById<TextView>(R.id.liveroom_question_result_pet_num_tv)
            val tipTv =
                mContentView?.findViewById<TextView>(R.id.liveroom_question_result_svga_tip_tv)

            imgView?.layoutParams?.apply {
                width = (50 * fitBoundScaleInfo.scale).toInt()
                height = (50 * fitBoundScaleInfo.scale).toInt()
            }
            numTv?.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitBoundScaleInfo.scale * 60)
            petNumTv?.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitBoundScaleInfo.scale * 60)
            tipTv?.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitBoundScaleInfo.scale * 30)
            numTv?.text = "$rewardCount"
            // When the pet animation will play, the pet number is left for showPetNumAnim to
            // reveal with its pop. Otherwise it is shown right away.
            if (petCount > 0) {
                petNumTv?.text = String.format(Locale.SIMPLIFIED_CHINESE, "+%d", petCount)
                if (!isShowPetAnim) {
                    petNumTv?.visibility = VISIBLE
                }
            }
            // The tip needs both a pet config and a positive pet count. It does not depend on the
            // is_show_pet flag.
            if (LiveCourseGlobalConfig.LIVE_INFO.petInfoConfig != null && petCount > 0) {
                tipTv?.visibility = VISIBLE
            }

            mContentView?.layoutParams = ViewGroup.LayoutParams(
                (520 * fitBoundScaleInfo.scale).toInt(),
                (224 * fitBoundScaleInfo.scale).toInt()
            )
        }

        // The panel's x and y come from the content layer's entry in the map returned by k(). If
        // that entry is missing, the method returns before the panel is added, and since
        // mContentView is now non-null it won't be tried again.
        val dynamicEntity = mSVGAImageView?.dynamicEntity
        val wrapPositionMap = dynamicEntity?.mClickMap
        val position = wrapPositionMap?.get("img_bg_xd") as IntArray?
        position?.let {
            mContentView?.x = position[0].toFloat()
            mContentView?.y = position[1].toFloat()
        } ?: return

        // 讲奖励的内容布局放在 SVGA 局部中
        if (mContentView?.parent == null) {
            // Index 2 puts the panel above the mask and the result SVGA but below the pet SVGA.
            // The parent check stops it from being added twice.
            addView(mContentView, 2)
        }
    }

    /**
     * Runs together with the first showContentView. It does nothing unless the pet flag is on and
     * the pet count is positive.
     */
    private fun showPetSVGA() {
        if (mPetCount > 0 && isShowPetAnim) {
            // A non-empty resource is loaded as a remote SVGA through the cache. A null or empty
            // resource uses the bundled default.
            LiveCourseGlobalConfig.LIVE_INFO.threeScreenPetState?.resource?.let {
                if (it.isNotEmpty()) {
                    parseAbuSVGAUrl(it)
                } else {
                    parseAbuSVGAAsset(ABU_SVGA_FILE_DEFAULT)
                }
            } ?: run {
                parseAbuSVGAAsset(ABU_SVGA_FILE_DEFAULT)
            }
            // The view is positioned right away, while the SVGA is still decoding in the
            // background.
            fitAbuLocation()
        }
    }

    /**
     * 播放获得奖品数字增大动画
     */
    private fun showPetNumAnim() {
        // onStep calls this on every frame past 70. The flag keeps the scale animation from
        // restarting each frame.
        if (isPetNumAnimating) {
            return
        }
        isPetNumAnimating = true
        val petNumTv =
            mContentView?.findViewById<TextView>(R.id.liveroom_question_result_pet_num_tv)
        if (petNumTv != null) {
            // Scales the pet number from 0 to 1 over 150 ms with an overshoot, and makes it
            // visible at the start in case showContentView left it hidden.
            ObjectAnimator.ofPropertyValuesHolder(
                petNumTv,
                PropertyValuesHolder.ofFloat("scaleX", 0f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 0f, 1f)
            ).setDuration(150)
                .apply {
                    addListener(object : SimpleAnimatorListener() {
                        override fun onAnimationStart(animation: Animator?) {
                            if (petNumTv.visibility != VISIBLE) {
                                petNumTv.visibility = VISIBLE
                            }
                        }
                    })
                    interpolator = OvershootInterpolator()
                    start()
                }
        }
    }

    /**
     * 阿步相关
     */

    private fun parseAbuSVGAAsset(fileName: String) {
        SVGAParserUtil.Default.decodeFromAssets(
            fileName, object : SVGAParser.ParseCompletion {
                // If the bundled pet asset fails to decode, the popup exits, just as when the main
                // result SVGA fails.
                override fun onError() {
                    alphaRemoveView()
                }

                override fun onComplete(videoItem: SVGAVideoEntity) {
                    if (isDetached) {
                        return
                    }
                    startAbuSVGAAnim(videoItem)
                }
            })
    }

    private fun parseAbuSVGAUrl(fileName: String) {
        SVGACacheUtil.decodeSvga(fileName, object : SVGAParser.ParseCompletion {
            // If the remote pet resource fails, the bundled asset is used instead, so the pet step
            // still has an animation to play.
            override fun onError() {
                parseAbuSVGAAsset(ABU_SVGA_FILE_DEFAULT)
            }

            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (isDetached) {
                    return
                }
                startAbuSVGAAnim(videoItem)
            }
        })
    }

    private fun startAbuSVGAAnim(videoItem: SVGAVideoEntity) {
        // 创建一个动态对象
        val dynamicEntity = SVGADynamicEntity()

        mAbuSVGAView?.let {
            it.callback = null
            val drawable = SVGADrawable(videoItem, dynamicEntity)
            it.setImageDrawable(drawable)
            // Backward fill mode is chosen before playback starts.
            it.fillMode = SVGAImageView.FillMode.Backward
            // The pet SVGA's callbacks, not the main one's, decide when the popup closes in the
            // pet case.
            setAbuSVGACallback()
            it.startAnimation()
        }
    }

    private fun setAbuSVGACallback() {
        mAbuSVGAView?.callback = object : SVGACallback {
            override fun onPause() {
            }

            // The end of the pet animation starts the shared exit fade.
            override fun onFinished() {
                if (isDetached) {
                    return
                }
                alphaRemoveView()
            }

            override fun onRepeat() {

            }

            // The pet number pops in once the pet animation passes frame 70.
            override fun onStep(frame: Int, percent: Double) {
                if (frame > 70) {
                    showPetNumAnim()
                }
            }
        }
    }

    /**
     * Scales to a 1280 x 720 reference using the smaller ratio, then places the view around the
     * screen centre. Example: 1920 x 1080 gives scale 1.5, a 750 x 600 size, leftMargin 960 - 150
     * = 810 and topMargin 540 - 225 = 315.
     */
    private fun fitAbuLocation() {
        mAbuSVGAView?.let {
            val layoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA
            // 按 1280x720 基准计算缩放比例
            val scale = Math.min(
                layoutData.landscapeScreenWidth / 1280f,
                layoutData.landscapeScreenHeight / 720f
            )
            // The existing layoutParams object is changed in place. No requestLayout or
            // setLayoutParams call follows here.
            val lp = it.layoutParams as RelativeLayout.LayoutParams
            lp.width = (ABU_SVGA_WIDTH * scale).toInt()
            lp.height = (ABU_SVGA_HEIGHT * scale).toInt()
            lp.leftMargin = (layoutData.landscapeScreenWidth / 2f - 100 * scale).toInt()
            lp.topMargin = (layoutData.landscapeScreenHeight / 2f - 150 * scale).toInt()
        }
    }

    private fun setSVGACallback() {
        mSVGAImageView?.callback = object : SVGACallback {
            override fun onPause() {
            }

            // In the pet case, playback restarts with the frame range from 40 with 25, so the
            // result keeps animating while the pet plays.
            override fun onFinished() {
                if (isDetached) {
                    return
                }
                if (isShowPetAnim && mPetCount > 0) {
                    mSVGAImageView?.startAnimation(FrameRange(40, 25))
                }
            }

            override fun onRepeat() {

            }

            override fun onStep(frame: Int, percent: Double) {
                // The first step past frame 10 builds the reward panel and starts the pet SVGA,
                // both once. mContentView becoming non-null is the guard.
                if (frame > 10 && mContentView == null) {
                    showContentView(frame, mRewardCount, mPetCount)
                    showPetSVGA()
                }

                // Past frame 70 without a pet, the popup starts its exit. With a pet, the
                // animation jumps back to frame 25 and the pet SVGA's finish decides the exit
                // instead.
                if (frame > 70) {
                    // 如果需要播放伴宠，直接跳转至frame 25
                    if (isShowPetAnim && mPetCount > 0) {
                        mSVGAImageView?.stepToFrame(25, true)
                    } else {
                        alphaRemoveView()
                    }
                } else if (frame >= 10 && needStarFlyAnim && !haveShowFlyStar) {
                    haveShowFlyStar = true
                    // The number of stars is the sum of rewards and pets. Example: 3 rewards and 2
                    // pets fly 5 stars.
                    StarFlyAnim.showFlyStarAnim(context, this@LiveRoomQuestionResultView, mRewardCount + mPetCount)
                }
            }
        }
    }

    /**
     * Fades the mask from 0 to 1 over 150 ms.
     */
    private fun startMaskShowAnim() {
        mMaskView?.let {
            val enterAnim = ObjectAnimator.ofFloat(mMaskView, "alpha", 0f, 1f)
                .setDuration(150)
            enterAnim.start()
        }
    }

    /**
     * Several callbacks can reach this method: decode errors, frame 70 and the pet finishing. The
     * flag is never reset, so only the first call fades anything out.
     */
    private fun alphaRemoveView() {
        if (alphaAnimating) {
            return
        }
        alphaAnimating = true
        // The panel fades out over 100 ms, faster than the mask, so it is gone before the close
        // message.
        mContentView?.let {
            val exitAnim1 = ObjectAnimator.ofFloat(mContentView, "alpha", 1f, 0f)
                .setDuration(100)
            exitAnim1.start()
        }

        mMaskView?.let {
            val exitAnim = ObjectAnimator.ofFloat(mMaskView, "alpha", 1f, 0f)
                .setDuration(150)
            exitAnim.addListener(object : SimpleAnimatorListener() {
                // The close message is posted only when the mask fade ends. If mMaskView were
                // null, mCallback would never be told to close.
                override fun onAnimationEnd(animation: Animator?) {
                    if (isDetached) {
                        return
                    }
                    mHandler.sendEmptyMessage(MSG_ANIM_FINISH)
                }
            })
            exitAnim.start()
        }
    }

    /**
     * 释放View
     */
    override fun releaseView() {
        // Setting isDetached first makes pending decode callbacks, SVGA callbacks and the animator
        // end listener return without acting.
        isDetached = true
        // Drops any posted MSG_ANIM_FINISH, so onCloseView can't fire after release.
        mHandler.removeCallbacksAndMessages(null)
        mSVGAImageView?.let {
            // Clearing after stop removes the last frame that init chose to keep visible.
            it.clearsAfterStop = true
            it.stopAnimation()
        }
        mAbuSVGAView?.let {
            it.clearsAfterStop = true
            it.stopAnimation()
        }
    }

    override fun updateViewLayout() {
    }

    /**
     * Returns null unless the voice-score or sea-star flow set an id.
     */
    override fun getQuestionId(): String? {
        return mQuestionId
    }


    /**
     * Animations and messages are released before the base class tears down.
     */
    override fun onDestroy() {
        releaseView()
        super.onDestroy()
    }

}

/*
 * Drives the screen flow of a one-to-one courseware PK round, from the matching animation to the
 * result board and the sea-star reward. showMatchVideoCoursePkView plays the match SVGA.
 * showMatchVideoFinished then rounds the video corners and flies the avatars, playReadyGoSvga
 * plays the Ready-Go animation, and showPK starts the answer countdown. When results arrive,
 * showCourseReward stops the countdown, counts up both energy totals, may show the continue card,
 * and calls showRewardPop. showRewardPop scales in the result board and flies sea stars to the
 * star counter before removeCurrentView tears the round down. Fields carry state between these
 * steps: countdown seconds, continue-card flag, question data, the running timer and the created
 * star views.
 */
package com.sybelio.library.liveroom.os.small.feature.videopk.util

import android.animation.Animator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Outline
import android.text.TextUtils
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport
import com.sybelio.library.liveroom.common.utils.system.SystemUtil
import com.sybelio.library.liveroom.ext.locationAtWindow
import com.sybelio.library.liveroom.feature.videopk.util.PkCountDownTimer
import com.sybelio.library.liveroom.manager.feature.CourseFeatureManager
import com.sybelio.library.liveroom.manager.feature.base.IFeature
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.small.feature.smallpreview.SmallLocalVideoView
import com.sybelio.library.liveroom.os.small.feature.smallpreview.SmallPreviewFeature
import com.sybelio.library.liveroom.os.small.feature.videopk.VideoPKFeature
import com.sybelio.library.liveroom.os.small.feature.videopk.views.MatchVideoAndPKView
import com.sybelio.library.liveroom.os.small.feature.videopk.views.VideoPkCourseWareView
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareQuestion
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage
import com.sybelio.library.liveroom.os.socket.kodec.SmallClass1V1P2P
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.support.svga.SvgaBuilder
import com.sybelio.utils.Utils
import kotlin.jvm.internal.Ref

/**
 * Holds the PK view and the courseware view for one round; courseWareView is set to null once
 * removeCurrentView destroys it, so later calls skip it.
 */
class MatchVideoPkCourseViewHelper(videopk: MatchVideoAndPKView?, var courseWareView: VideoPkCourseWareView?, feature: IFeature?, context: Context?) {

    /**
     * The constructor's feature is cast to VideoPKFeature, so passing a non-null feature of
     * another type throws ClassCastException at construction.
     */
    @JvmField
    var feature: VideoPKFeature? = feature as VideoPKFeature?

    @JvmField
    var videopkView: MatchVideoAndPKView? = videopk

    /**
     * The timer currently running: first the answer countdown, later replaced by the energy
     * count-up in changEnergy; onDestroy and timeOnFinish cancel whatever is stored here.
     */
    var countTime: PkCountDownTimer? = null

    /**
     * 倍数关系
     */
    var valueScore = floatArrayOf(0.0f, 1.0f)

    /**
     * 海星渐变的倍数
     */
    var seaStarScaleValue = floatArrayOf(2.0f, 1.5f, 1.0f)
    /**
     * Duration in ms of the four score-board scale animations in scoreComputer.
     */
    var scoreDuration = 500L //积分动画时长
    /**
     * Set only in init when a non-null context is given; methods that touch it (loadFeature calls,
     * star creation, sound loading) throw UninitializedPropertyAccessException otherwise.
     */
    lateinit var mContext: Context
    /**
     * Star views created by creatSeaStarAndNumber; every countdown appends eight more, and
     * seaStarAnimation animates every entry in this list.
     */
    val starsList = arrayListOf<View>()
    /**
     * Countdown length in seconds from the start broadcast; 0 when the broadcast or its countdown
     * is missing.
     */
    var time: Long = 0
    /**
     * Whether the question belongs to a continue card; consumed once by showCourseReward and then
     * reset to false.
     */
    private var mIsBelongContiuneCard: Boolean = false
    private var mCourseQuestionList: List<CoursewareQuestion>? = null
    private var mQusetionId: String? = null
    /**
     * Set once the match SVGA finishes; only written here, never read in this class.
     */
    private var is_match_group_against = false

    /**
     * Only a non-null context initialises mContext, so a null context leaves it unset.
     */
    init {
        context?.let { context ->
            mContext = context
        }
    }

    /**
     * 控制pk界面的逻辑
     */
    fun showMatchVideoCoursePkView(data: ResponseMessage.CoursewareExerciseStartBroadcast?, answerNum: Int?, isPush: Boolean) {
        // Both score labels start at "0" so changEnergy's count-up starts from a clean board.
        videopkView?.tv_liveroom_videopk_left_score?.text = "0"
        videopkView?.tv_liveroom_videopk_right_score?.text = "0"
        time = data?.countdown_seconds?.toLong() ?: 0
        data?.let {
            // Keeps the continue-card flag, question id and question list from the broadcast; with
            // a null broadcast the values from the previous round stay in place.
            mIsBelongContiuneCard = CourseToolSupport.changeBooleanToBool(it.belong_continue_right)
            mQusetionId = it.courseware_exercise_id
            mCourseQuestionList = it.courseware_questions
        }
        LiveLog.d("COURESE_1V1_PK_TAG", "显示面板信息---$time")
        // Shows the full countdown before it starts, e.g. 30 seconds shows "30s".
        videopkView?.tv_liveroom_1v1_progress_time?.text = "${time}s"
        // Darkens the background while the match animation plays; showMatchVideoFinished undoes
        // it.
        showSvgaBackGround(true)
        // Reset so showMatchVideoFinished may run its body once more for this round.
        videopkView?.matchVideoFinished = false
        val isPadLayout = LiveCourseGlobalConfig.isPadLayout
        // On pad layouts a 3600 ms fallback also calls showMatchVideoFinished; the
        // matchVideoFinished guard means whichever of this and the SVGA end callback comes first
        // does the work.
        if (isPadLayout) {
            videopkView?.handler?.postDelayed({
                // The delayed task can fire after the activity is gone, so it bails out instead of
                // touching views.
                if (SystemUtil.isActivityInviladate(videopkView?.activity)) return@postDelayed
                showMatchVideoFinished(data)
            }, 3600)
        }
        videopkView?.let { pkView ->
            pkView.svgaBuilder = SvgaBuilder.create(pkView.context, "liveroom_videopk_1v1_match.svga").apply {
                pkView.context?.let {
                    // Lets VideoPkAdapter adjust the match SVGA for pad or phone and the current
                    // question before it plays.
                    VideoPkAdapter.adapterPkGroup(this, it, isPadLayout, mQusetionId)
                }
                if (isPadLayout) {
                    // Pad layouts play the match animation at 1.2× speed, paired with the 3600 ms
                    // fallback above.
                    speed = 1.2f
                }
                callback(object : SvgaBuilder.Callback {
                    override fun onAnimationFinished() {
                        LiveLog.d("videopk", "===onAnimationFinished start pk===")
                        // Posted to the view's handler so the finish work runs on the main thread
                        // after the callback returns.
                        videopkView?.handler?.post {
                            if (SystemUtil.isActivityInviladate(videopkView?.activity)) return@post
                            showMatchVideoFinished(data)
                        }
                        is_match_group_against = true
                    }

                    override fun onLoadFinished(successed: Boolean) {
                    }

                })
            }.into(videopkView?.svgaImageView)
        }
        // Tells the VIDEO_PK feature that a round is starting; removeCurrentView later calls
        // startLoadAfterCheck on the same feature.
        CourseFeatureManager.with(mContext).loadFeature(FeatureEnum.VIDEO_PK.name).let {
            (it as? VideoPKFeature)
        }?.startLoadBeforeCheck()
        // Hands the broadcast, push flag and answer count to the courseware view so the questions
        // load while the match animation plays.
        courseWareView?.showVideoPkCourseWareView(data, isPush, answerNum)
    }

    /**
     * Ends the match phase and starts the avatar fly-in; safe to call twice because
     * matchVideoFinished lets only the first call through.
     */
    fun showMatchVideoFinished(data: ResponseMessage.CoursewareExerciseStartBroadcast?) {
        // Refreshes the banner team info on every call, even when the guard below skips the rest.
        videopkView?.adapterBannerTeamInfo()
        if (videopkView?.matchVideoFinished != true) {
            LiveLog.d("videopk", "===showMatchVideoFinished===")
            videopkView?.matchVideoFinished = true
            // Jumps the SVGA to the frame given by videoEntity.s() (0 when no entity) and stops
            // it, so a fallback call freezes the animation instead of leaving it mid-play.
            videopkView?.svgaImageView?.stepToFrame(videopkView?.svgaImageView?.videoEntity?.frames ?: 0, false)
            videopkView?.svgaImageView?.stopAnimation()
            startFloatAnimation(data)
            showSvgaBackGround(false)
        }
    }

    /**
     * 显示时加深背景;隐藏时设置视频圆角并开始视频pk
     */
    private fun showSvgaBackGround(show: Boolean) {
        if (show) {
            videopkView?.darkFrameBackgroundLayout?.visibility = View.VISIBLE
            videopkView?.darkFrameBackgroundLayout?.setBackgroundColor(Color.BLACK)
            videopkView?.darkFrameBackgroundLayout?.alpha = 0.7f
        } else {
            videopkView?.videoPkVideoHost?.clipToOutline = true
            // The outline reads view.width and view.height on each request, so the rounding
            // follows later size changes; no outline is set while the PK view has no context.
            videopkView?.videoPkVideoHost?.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    if (videopkView?.context != null) {
                        // The host video gets a 9 dp corner radius, the opponent video below gets
                        // 8 dp.
                        outline.setRoundRect(0, 0, view.width, view.height, Utils.dip2px(videopkView?.context, 9.0f).toFloat())
                    }
                }
            }
            videopkView?.videoPkOppoentVideo?.let {
                it.clipToOutline = true
                it.outlineProvider = object : ViewOutlineProvider() {
                    override fun getOutline(view: View, outline: Outline) {
                        if (videopkView?.context != null) {
                            outline.setRoundRect(0, 0, view.width, view.height, Utils.dip2px(videopkView?.context, 8.0f).toFloat())
                        }
                    }
                }
            }
            (CourseFeatureManager.with(videopkView).loadFeature(FeatureEnum.SMALL_PREVIEW.name) as? SmallPreviewFeature)
                    ?.smallPreviewView?.startVideoPK(videopkView?.videoPkVideoHost, videopkView?.videoPkOppoentVideo)
            videopkView?.darkFrameBackgroundLayout?.visibility = View.GONE
        }
    }

    /**
     * Chains the avatar animations: fly icons take the head images from the match SVGA's dynamic
     * entity, the SVGA fades over 500 ms, then both avatars move to their video areas.
     */
    private fun startFloatAnimation(data: ResponseMessage.CoursewareExerciseStartBroadcast?) {
        videopkView?.adapterPkFlyAvatar()
        // Keys "img_head1" and "img_head6" select the host and opponent heads inside the SVGA's
        // dynamic entity, and the same keys are passed to the avatar animations below.
        ViewAnimationHelper.showFlatView(videopkView?.videoPkHostTeamAvatarFlyIconiv, videopkView?.svgaBuilder?.dynamicEntity, "img_head1")
        ViewAnimationHelper.showFlatView(videopkView?.videoPkOpponentAvatarFlyIconiv, videopkView?.svgaBuilder?.dynamicEntity, "img_head6")
        LiveLog.d("videopk", "===startFloatAnimation===:500")
        ViewAnimationHelper.fadeAway(videopkView?.svgaImageView, 500, object : ViewAnimationHelper.Callback {
            override fun onAnimationFinished() {
                LiveLog.d("videopk", "===onAnimationFinished 1===")
                // Only the host avatar's animation has a callback, so the Ready-Go step waits on
                // the left side alone; the opponent's animation below runs with no callback.
                ViewAnimationHelper.videoPkAvatarAnimationSet(
                        videopkView?.videoPkHostTeamAvatarFlyIconiv, videopkView?.videoPkHostVideoAreacl, videopkView?.videoPkLeftAvatarTopShadow, videopkView?.videoPkLeftAvatarBottomShadow, object : ViewAnimationHelper.Callback {
                    override fun onAnimationFinished() {
                        LiveLog.d("videopk", "===onAnimationFinished 2===")
                        // A null broadcast stops the chain here, so Ready-Go and the countdown
                        // never start.
                        data?.let {
                            playReadyGoSvga(it)
                        }

                    }

                    override fun onAnimationStart() {
                        videopkView?.adapterBannerTeamInfo()
                    }

                }, videopkView?.svgaBuilder?.dynamicEntity, "img_head1")
                ViewAnimationHelper.videoPkAvatarAnimationSet(
                        videopkView?.videoPkOpponentAvatarFlyIconiv, videopkView?.videoPkOpponentVideoAreacl, videopkView?.videoPkRightAvatarTopShadow, videopkView?.videoPkRightAvatarBottomShadow, null, videopkView?.svgaBuilder?.dynamicEntity, "img_head6"
                )
            }

            override fun onAnimationStart() {

            }
        })
    }

    /**
     * Plays the Ready-Go SVGA at 1.2× speed in the same image view the match animation used; when
     * it ends the root background becomes transparent, the ruler layout switches to mode 2 and
     * showPK starts the countdown.
     */
    fun playReadyGoSvga(data: ResponseMessage.CoursewareExerciseStartBroadcast?): SvgaBuilder {
        val svgaBuilder = SvgaBuilder.create(videopkView?.context, "liveroom_videopk_ready_go.svga")
        LiveLog.d("videopk", "===playReadyGoSvga===")
        svgaBuilder.callback(object : SvgaBuilder.Callback {
            override fun onAnimationFinished() {
                LiveLog.d("videopk", "===playReadyGoSvga onAnimationFinished===")
                // mutate() gives this view its own drawable state, so setting alpha 0 does not
                // change other views that share the same background resource.
                videopkView?._rootView?.background?.mutate()?.alpha = 0
                videopkView?.showRulerLayout(2)
                showPK(data)
            }

            override fun onLoadFinished(successed: Boolean) {

            }

        })
        svgaBuilder.speed = 1.2f
        // Clears the match animation and restores full opacity, since fadeAway ran on this same
        // view earlier.
        videopkView?.svgaImageView?.clear()
        videopkView?.svgaImageView?.alpha = 1f
        return svgaBuilder.into(videopkView?.svgaImageView)
    }

    /**
     * 控制倒计时时间逻辑
     */
    private fun countdown(data: ResponseMessage.CoursewareExerciseStartBroadcast?) {
        videopkView?.liveroom_videpk_1v1_courseview?.visibility = View.VISIBLE
        creatSeaStarAndNumber(8)
        // Converts seconds to ms; at most about 24 days fit in the progress bar's Int max, beyond
        // which toInt() wraps.
        val totalTime = time * 1000
        // Long countdowns tick less often: 10 s or more ticks every 300 ms, shorter ones every 100
        // ms.
        val intervalTime = if (totalTime >= 10000L) 300L else 100L
        videopkView?.liveroom_videopk_1v1_progress_bar?.max = totalTime.toInt()
        videopkView?.liveroom_videopk_1v1_progress_bar?.progress = totalTime.toInt()
        PkCountDownTimer(totalTime, intervalTime).apply {
            setCountListener(object : PkCountDownTimer.CountDownListener {
                override fun onTick(millisUntilFinished: Long) {
                    // Rounds the remaining time up to whole seconds: 4500 ms gives 4 with
                    // remainder 500, so "5s" is shown; at exact multiples such as 4000 ms the
                    // label is left unchanged.
                    var seconds = millisUntilFinished.toInt() / 1000
                    videopkView?.liveroom_videopk_1v1_progress_bar?.progress = millisUntilFinished.toInt()
                    val value = millisUntilFinished.toInt() % 1000
                    if (value != 0) {
                        seconds += 1
                        videopkView?.tv_liveroom_1v1_progress_time?.text = "${seconds}s"
                    }
                }

                override fun onFinsh() {
                    videopkView?.liveroom_videopk_1v1_progress_bar?.progress = 0
                    videopkView?.tv_liveroom_1v1_progress_time?.text = "0s"
                    // With an opponent present, it checks whether the opponent is online, records
                    // type 2 on the feature and sends message 10016 after 2 s; without one, 10016
                    // is sent at once.
                    if (videopkView?.isHaveoppentUser() == true) {
                        //判断对手是否在线
                        LiveSocketManager.oppenUserIsOnLine1v1()
                        feature?.setIsOnlineType(2)
                        isWait()
                    } else {
                        CourseMessageDispatch.withEventIfNotNull().sendEmptyMessage(CourseMessageEvent.VIDEO_PK_COURSEVIEW_TIME_OUT)
                    }
                }
            })
            start()
            // Stored so timeOnFinish and onDestroy can stop this countdown early.
            this@MatchVideoPkCourseViewHelper.countTime = this
        }
    }

    /**
     * 显示pk界面
     */
    fun showPK(data: ResponseMessage.CoursewareExerciseStartBroadcast?) {
        if (courseWareView != null) {
            // The visibility change is posted, so the area appears after the current message
            // finishes; with no courseware view it is skipped.
            courseWareView?.handler?.post {
                val view = courseWareView?.findViewById<View>(R.id.liveroom_videpk_1v1_courseview)
                view?.visibility = View.VISIBLE
            }
        }
        LiveRoomSdkStatisticsManager.onEventAnyInfo("1v1question_start_success")
        countdown(data)
        showPanel()
    }

    /**
     * 显示信息面板
     */
    fun showPanel() {
        videopkView?.liveroom_1v1_pk_panel_left_rl?.visibility = View.VISIBLE
        videopkView?.liveroom_1v1_pk_panel_left_iv?.setImageResource(R.drawable.live_os_small_vieopk_courese_answering)
        videopkView?.liveroom_1v1_pk_panel_right_rl?.visibility = View.VISIBLE
        videopkView?.liveroom_1v1_pk_panel_right_iv?.setImageResource(R.drawable.live_os_small_vieopk_courese_answering)
    }

    /**
     * 显示奖励结果面板
     */
    @SuppressLint("SetTextI18n")
    fun showRewardPop(ownList: List<OwnCourseAnswerInfo>?, opponentList: List<SmallClass1V1P2P>?) {
        // Scales in the left and right score boards alongside the result board.
        scoreComputer() //积分大小变幻
        videopkView?.liveroom_videopk_1v1_sea_star_result?.visibility = View.VISIBLE
        videopkView?.liveroom_videopk_1v1_sea_star_result_bg?.visibility = View.VISIBLE

        val ownListSize = ownList?.size ?: 0
        val opponentListSize = opponentList?.size ?: 0

        var ownCountEngerySum = 0
        var opponentCountEngerySum = 0
        var ownCountScore = 0

        // An empty or null list gives an empty range, so the sums stay 0.
        for (i in 0..ownListSize - 1) {
            val ownItem = ownList?.get(i)
            ownCountEngerySum += ownItem?.res?.small_class_1v1_energy ?: 0 //自己的能量
            LiveLog.d("COURESE_1V1_PK_TAG", "自己的能量。。$ownCountEngerySum")
            // Star gain counts both reward_count and pet_reward_count for each own answer, e.g. 2
            // and 1 over two answers each gives +6.
            ownCountScore += ((ownItem?.res?.reward_count ?: 0) + (ownItem?.res?.pet_reward_count ?: 0))
        }

        for (j in 0..opponentListSize - 1) {
            val opponentItem = opponentList?.get(j)
            opponentCountEngerySum += opponentItem?.opponent_energy ?: 0 //获得对手的能量
        }
        var pkResult = ownCountEngerySum - opponentCountEngerySum
        LiveLog.d("COURESE_1V1_PK_TAG", "pk能量结果。。$pkResult")
        // A tie counts as "win" for statistics, e.g. 3 against 3 gives pkResult 0.
        val status = if (pkResult < 0) "lose" else "win"
        val questionId = feature?.questionId ?: ""
        LiveRoomSdkStatisticsManager.onEventAnyInfo("1v1pk_result_received", status, ownCountEngerySum, questionId)
        videopkView?.tv_liveroom_1v1_texts_star_sucess?.text = "再接再厉"
        // The win text also needs some own energy: 0 against 0 logs "win" but shows "再接再厉".
        if (pkResult >= 0 && ownCountEngerySum > 0) {
            videopkView?.tv_liveroom_1v1_texts_star_sucess?.text = "恭喜获胜"
        }
        videopkView?.tv_liveroom_1v1_pk_get_star?.text = "+$ownCountScore"
        PkAnimation().apply {
            // valueScore animates the result board from 0 to 1 over 250 ms on both axes; the
            // background's animators go into objectAnimatorList as well.
            animation(videopkView?.liveroom_videopk_1v1_sea_star_result, videopkView?.propertyNameX, valueScore, 250).start()
            animation(videopkView?.liveroom_videopk_1v1_sea_star_result, videopkView?.propertyNameY, valueScore, 250).start() //小结算积分
            animation(videopkView?.liveroom_videopk_1v1_sea_star_result_bg, videopkView?.propertyNameX, valueScore, 250).apply {
                videopkView?.objectAnimatorList?.add(this)
            }.start() //小结算背景板
            animation(videopkView?.liveroom_videopk_1v1_sea_star_result_bg, videopkView?.propertyNameY, valueScore, 250).apply {
                videopkView?.objectAnimatorList?.add(this)
            }.apply { start() }.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(p0: Animator?) {
                }

                override fun onAnimationEnd(p0: Animator?) {
                    feature?.play(4, 0)
                    val starImageId = videopkView?.starView?.starImageId
                    // If the star view exposes no starImageId target, neither the star flight nor
                    // removeCurrentView runs from here.
                    starImageId?.let {
                        LiveLog.d("COURESE_1V1_PK_TAG", "自己得海星个数$ownCountScore")
                        if (ownCountScore > 0) {
                            seaStarAnimation(starsList, it, ownCountScore)
                        } else {
                            // With no stars earned, the round is torn down after 3 s.
                            removeCurrentView(3000)
                        }
                    }
                }

                override fun onAnimationCancel(p0: Animator?) {
                }

                override fun onAnimationStart(p0: Animator?) {
                }

            })
        }
    }

    /**
     * 计算双方能量值并逐步显示
     */
    private fun changEnergy(ownList: List<OwnCourseAnswerInfo>?, opponentList: List<SmallClass1V1P2P>?) {
        feature?.play(2, 0)
        var ownCount = 0
        var ownCountEngerySum = 0
        var opponentCountEngerySum = 0
        var ownCountTemp = 0
        val ownListSize = ownList?.size ?: 0
        val opponentListSize = opponentList?.size ?: 0
        for (i in 0 until ownListSize) {
            val ownItem = ownList?.get(i)
            ownCountEngerySum += ownItem?.res?.small_class_1v1_energy ?: 0 //自己的能量
        }
        for (j in 0 until opponentListSize) {
            val opponentItem = opponentList?.get(j)
            opponentCountEngerySum += opponentItem?.opponent_energy ?: 0 //获得对手的能量
        }
        LiveLog.d("COURESE_1V1_PK_TAG", "获取自己的能量值 $ownCountEngerySum" + "获取到对手的能量值 $opponentCountEngerySum")
        // Replaces the countdown in countTime, so onDestroy cancels this count-up if it is still
        // running.
        countTime = PkCountDownTimer(1000, 100).apply {
            setCountListener(object : PkCountDownTimer.CountDownListener {
                override fun onTick(millisUntilFinished: Long) {
                    if (ownCount < ownCountEngerySum) {
                        ownCount += 1
                        videopkView?.tv_liveroom_videopk_left_score?.text = ownCount.toString()
                    }
                    if (ownCountTemp < opponentCountEngerySum) {
                        ownCountTemp += 1
                        videopkView?.tv_liveroom_videopk_right_score?.text = ownCountTemp.toString()
                    }
                }

                override fun onFinsh() {
                    videopkView?.tv_liveroom_videopk_left_score?.text = ownCountEngerySum.toString()
                    videopkView?.tv_liveroom_videopk_right_score?.text = opponentCountEngerySum.toString()
                }
            })
            start()
        }
    }

    /**
     * 海星动画
     */
    fun seaStarAnimation(starViews: ArrayList<View>, endView: View, account: Int) {
        videopkView?.liveroom_sea_star_move?.visibility = View.VISIBLE
        val length = minOf(starViews.size, account)
        // Stars beyond the count earned stay hidden instead of waiting over the start point.
        for (i in length until starViews.size) starViews[i].visibility = View.GONE
        PkAnimation.initAssetsResource("live_os_small_videopk_1v1_sound_addstar300ms.mp3", mContext)
        val starCountId = videopkView?.starView?.starCountId
        val seaStarView = videopkView?.starView
        val oldCount = Ref.IntRef()
        // The counter text is read as the start value: empty counts as 0 and "999+" as 999.
        var oldStr = starCountId?.text.toString().trim()
        if (TextUtils.isEmpty(oldStr)) {
            oldStr = "0"
        }
        oldCount.element = if (oldStr == "999+") 999 else Integer.parseInt(oldStr)
        //星星开始单独移动
        var delayTime = 0L
        for (i in 0 until length) {
            val animationList = ArrayList<Animator>()
            val seaStarMoveIv = videopkView?.liveroom_sea_star_move_iv
            val startLocation = seaStarMoveIv?.locationAtWindow
            // Both positions are window coordinates, so the distances are direct translation
            // offsets, e.g. start (100, 400) and end (300, 50) give (200, -350).
            val startX = startLocation!![0]
            val startY = startLocation[1]
            val endLocation = endView.locationAtWindow!!
            val endX = endLocation[0]
            val endY = endLocation[1]
            val translationX = endX - startX
            val translationY = endY - startY
            // Delays grow per star: the first starts at 125 ms, the eighth at 1000 ms.
            delayTime += 125
            // Stops scheduling further stars once the activity is gone.
            if (SystemUtil.isActivityInviladate(videopkView?.activity)) break
            PkAnimation().apply {
                animation(starViews[i], videopkView?.propertyNameTranslationX, floatArrayOf(0f, translationX.toFloat()), 0).apply {
                    videopkView?.objectAnimatorList?.add(this)
                    animationList.add(this)
                }
                animation(starViews[i], videopkView?.propertyNameTranslationY, floatArrayOf(0f, translationY.toFloat()), 0).apply {
                    videopkView?.objectAnimatorList?.add(this)
                    animationList.add(this)
                }.cancel()
                // seaStarScaleValue runs each star through 2.0, 1.5 and 1.0 while it moves.
                animation(starViews[i], videopkView?.propertyNameX, seaStarScaleValue, 0).apply {
                    videopkView?.objectAnimatorList?.add(this)
                    animationList.add(this)
                }
                animation(starViews[i], videopkView?.propertyNameY, seaStarScaleValue, 0).apply {
                    videopkView?.objectAnimatorList?.add(this)
                    animationList.add(this)
                }
                // Every task gets the same oldCount reference, so counter increments from earlier
                // stars carry over to later ones, while oldStr keeps the value read before any
                // star landed.
                videopkView?.handler?.postDelayed(SeaStarDelayTask(this@MatchVideoPkCourseViewHelper, this, animationList, seaStarView, oldCount, starCountId, starViews, i, account, oldStr), delayTime)
            }
        }
    }

    /**
     * Delayed step for one star: plays its collected animators together over 1000 ms, then pulses
     * the star counter, updates the count text, hides the star and schedules removal.
     */
    private class SeaStarDelayTask(val helper: MatchVideoPkCourseViewHelper, val animation: PkAnimation, val animationList: ArrayList<Animator>, val seaStarView: SmallLocalVideoView?, val oldCount: Ref.IntRef, val starCountId: TextView?, val starViews: ArrayList<View>, val i: Int, val account: Int, val oldStr: String) : Runnable {
        override fun run() {
            if (SystemUtil.isActivityInviladate(helper.videopkView?.activity)) return
            animation.anmiationEnd(animation.animatorSet(animationList, 1000), object : PkAnimation.AnimationListener {
                override fun onAnimationRepeat(p0: Animator?) {
                }

                override fun onAnimationEnd(p0: Animator?) {
                    if (SystemUtil.isActivityInviladate(helper.videopkView?.activity)) return
                    // Sound 3 plays only for star indexes below 8.
                    if (i < 8) {
                        helper.feature?.play(3, 0)
                    }
                    val starScaleAnimationList = seaStarView?.starScaleAnimation()
                    helper.videopkView?.objectAnimatorList?.addAll(starScaleAnimationList ?: arrayListOf())
                    val animatorLen = starScaleAnimationList?.size ?: 0
                    // The last pulse animator decides when to finish; if the star view returns no
                    // pulse animators, removal is scheduled after 3 s instead.
                    if (animatorLen > 0) {
                        starScaleAnimationList?.get(animatorLen - 1)?.addListener(object : Animator.AnimatorListener {
                            override fun onAnimationRepeat(p0: Animator?) {
                            }

                            override fun onAnimationEnd(p0: Animator?) {
                                // Above eight stars earned, the final text is the start value plus
                                // the full count, capped at "999+"; e.g. start "12" and 20 earned
                                // gives "32" after the eight single steps reached 20.
                                if (account > 8) {
                                    var str = oldStr
                                    if (str == "999+") {
                                        str = "999"
                                    }
                                    val count = Integer.parseInt(str) + account
                                    if (count > 999) {
                                        starCountId?.text = "999+"
                                    } else {
                                        starCountId?.text = count.toString()
                                    }
                                }
                                // Each star that finishes its pulse schedules removal after 1 s.
                                helper.removeCurrentView(1000)
                            }

                            override fun onAnimationCancel(p0: Animator?) {
                            }

                            override fun onAnimationStart(p0: Animator?) {
                            }

                        })
                    } else {
                        helper.removeCurrentView(3000)
                    }
                    // Each landed star adds one to the shared count; once it reaches 999 the text
                    // stays "999+".
                    val startCount = oldCount.element
                    if (startCount >= 999) {
                        starCountId?.text = "999+"
                    } else {
                        starCountId?.text = (++oldCount.element).toString()
                    }
                    // The star is hidden after it lands so it is not left over the counter.
                    starViews[i].visibility = View.GONE
                }

                override fun onAnimationCancel(p0: Animator?) {
                }

                override fun onAnimationStart(p0: Animator?) {
                }
            })
        }
    }

    /**
     * Cancels whichever timer countTime currently holds; posted handler tasks are not cancelled
     * here.
     */
    fun onDestroy() {
        countTime?.cancel()
    }

    /**
     * Adds the given number of 9 dp star images, centred and stacked in the move container, and
     * records them in starsList for seaStarAnimation.
     */
    private fun creatSeaStarAndNumber(number: Int) {
        // One LayoutParams object is shared by all stars, so they all get the same size and
        // centring.
        var layoutParams = RelativeLayout.LayoutParams(ScreenUtils.dp2px(mContext, 9.0f), ScreenUtils.dp2px(mContext, 9.0f)).apply {
            addRule(RelativeLayout.CENTER_IN_PARENT)
        }
        for (i in 1..number) {
            val starView = ImageView(mContext).apply {
                this.layoutParams = layoutParams
                this.setImageResource(R.drawable.live_os_small_open_class_small_class_video_star)
            }
            starsList.add(starView)
            videopkView?.liveroom_sea_star_move?.addView(starView)
        }
    }

    /**
     * 积分大小变换
     */
    private fun scoreComputer() {
        videopkView?.liveroom_videopk_left_score_bg?.visibility = View.VISIBLE
        videopkView?.liveroom_videopk_right_score_bg?.visibility = View.VISIBLE
        videopkView?.liveroom_videpk_left_score_compter_iv?.visibility = View.VISIBLE
        videopkView?.liveroom_videpk_right_score_compter_iv?.visibility = View.VISIBLE

        PkAnimation().apply {
            animation(videopkView?.liveroom_videopk_left_score_bg, videopkView?.propertyNameX, valueScore, scoreDuration).apply {
                videopkView?.objectAnimatorList?.add(this)
            }.apply {
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(p0: Animator?) {
                    }

                    override fun onAnimationEnd(p0: Animator?) {
                    }

                    override fun onAnimationCancel(p0: Animator?) {
                    }

                    override fun onAnimationStart(p0: Animator?) {
                        feature?.play(0, 0) //积分计分
                    }

                })
                start()
            }
            animation(videopkView?.liveroom_videopk_left_score_bg, videopkView?.propertyNameY, valueScore, scoreDuration).apply {
                videopkView?.objectAnimatorList?.add(this)
            }.start()
            animation(videopkView?.liveroom_videopk_right_score_bg, videopkView?.propertyNameX, valueScore, scoreDuration).apply {
                videopkView?.objectAnimatorList?.add(this)
            }.start()
            animation(videopkView?.liveroom_videopk_right_score_bg, videopkView?.propertyNameY, valueScore, scoreDuration).apply {
                videopkView?.objectAnimatorList?.add(this)
            }.start()
        }
    }

    /**
     * Sends "innerSubmitComplete" to the courseware page through the courseware view.
     */
    fun reportResultToJs() {
        courseWareView?.nativeCallJs("innerSubmitComplete")
    }

    fun answerQuestionFinsh() {
        courseWareView?.answerQuestionFinsh()
    }

    /**
     * After the delay, destroys the courseware view only on the first call, since it is set to
     * null. That first call also runs the VIDEO_PK after-check, and every call asks the feature to
     * dismiss its view.
     */
    fun removeCurrentView(delayMillis: Long) {
        videopkView?.handler?.postDelayed({
            if (SystemUtil.isActivityInviladate(videopkView?.activity)) return@postDelayed
            if (courseWareView != null) {
                courseWareView?.onDestroy()
                courseWareView = null
                (CourseFeatureManager.with(mContext).loadFeature(FeatureEnum.VIDEO_PK.name) as? VideoPKFeature)?.startLoadAfterCheck()
            }
            feature?.dismissMySelfFeatureView()
        }, delayMillis)

    }

    /**
     * 延迟2秒后发送消息
     */
    fun isWait() {
        videopkView?.handler?.postDelayed({
            if (SystemUtil.isActivityInviladate(videopkView?.activity)) return@postDelayed
            CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.VIDEO_PK_COURSEVIEW_TIME_OUT)
        }, 2000)
    }

    /**
     * Ends the countdown early only while the timer is still running, and then sets the bar and
     * label to zero; a finished or missing timer is left alone.
     */
    private fun timeOnFinish() {
        countTime?.let {
            if (!it.isTimering()) return
            it.cancel()
            videopkView?.liveroom_videopk_1v1_progress_bar?.progress = 0
            videopkView?.tv_liveroom_1v1_progress_time?.text = "0s"
        }
    }

    /**
     * Result entry point. The order matters: stop the countdown before changEnergy replaces
     * countTime, show the continue card once, then show the reward board.
     */
    fun showCourseReward(ownList: List<OwnCourseAnswerInfo>?, opponentList: List<SmallClass1V1P2P>?) {
        // Clears the answer area before results are shown.
        videopkView?.liveroom_videpk_1v1_courseview?.removeAllViews()
        timeOnFinish()
        changEnergy(ownList, opponentList)
        // The continue card appears at most once per start broadcast, since the flag is reset
        // right after.
        if (mIsBelongContiuneCard) {
            mQusetionId?.let {
                if (courseWareView != null) {
                    videopkView?.showCourseWareContinueCard(it, mCourseQuestionList, courseWareView!!.answerList)
                }
            }
            mIsBelongContiuneCard = false
        }
        showRewardPop(ownList, opponentList)
    }

}

/*
 * Runs the end of a group PK on one SVGA view. It plays a win, draw or loss animation, then a
 * final scoreboard with both teams' energy and MVPs, then a treasure box the student taps to claim
 * a reward. Each stage starts the next from its SvgaLoader onAnimationFinished callback, ending in
 * a socket reward request, the box-opening animation and removeView. The PK result is stored in
 * the logic agent's model by showPkOver, or by showBoxRejoin on rejoin, and each stage reads it
 * again. mCurrentSVGAType records which box stage is loaded, so the shared callbacks and the tap
 * handler know what comes next.
 */
package com.sybelio.library.liveroom.os.three.feature.grouppknew.view

import android.graphics.Color
import android.os.Handler
import android.view.View
import com.squareup.wire.Message
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.coroutine.commonLiveScope
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.common.config.UserLiveDuration
import com.sybelio.library.liveroom.os.common.utils.AvatarUtil
import com.sybelio.library.liveroom.os.entity.MsgPackage
import com.sybelio.library.liveroom.os.feature.event.NativeHaixingUpdateEvent
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.socket.kodec.AutoStopPkBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.FinalPkResult
import com.sybelio.library.liveroom.os.socket.kodec.GetPkRewardBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.GetPkRewardRes
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.RequestPackage
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.support.svga.SvgaUtils
import com.sybelio.library.liveroom.os.support.widget.TouchAreaSVGAImage
import com.sybelio.library.liveroom.os.three.feature.grouppknew.NewGroupPkFeature
import com.sybelio.library.liveroom.os.three.feature.grouppknew.NewGroupPkLogicAgent
import com.sybelio.library.liveroom.os.three.feature.grouppknew.NewGroupPkModel
import com.sybelio.library.liveroom.os.three.feature.grouppknew.data.CheckDeepReward
import com.sybelio.library.liveroom.os.three.feature.grouppknew.data.DeepPkRewardNotify
import com.sybelio.library.liveroom.os.three.feature.haixing.panel.callback.IInsertBubbleNotify
import com.sybelio.library.liveroom.os.trans.PlaybackHttpManager
import com.sybelio.library.liveroom.os.trans.callback.CheckSeaStarCallback
import com.sybelio.library.liveroom.support.file.FileCacheLoader
import com.sybelio.library.liveroom.support.svga.v2.SvgaLoader
import com.sybelio.library.liveroom.support.svga.v2.replace.SvgaText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 互动Pk,停止脉冲view
 */
class PkStopView(feature: NewGroupPkFeature) : PkBaseView(feature) {

    /**
     * Handler() with no argument uses the constructing thread's looper. Socket responses are
     * posted through it, so submitHaixingResponse runs on that thread and not on the socket
     * callback thread.
     */
    val mHandler = Handler()
    /**
     * Set when a reward request is sent and cleared only in submitHaixingResponse, so repeated
     * taps while a request is pending send nothing more.
     */
    private var isRequesting = false
    /**
     * Becomes true the first time a box animation is set up and is never cleared in this class;
     * svgaClick ignores taps until then.
     */
    private var isShowPkBox = false

    /**
     * Last reward response, kept so the end of the open animation can check next_reward_type and
     * hand off to the deep reward flow; it holds null when the request returned no usable result.
     */
    internal var mPKRewardRes: GetPkRewardRes? = null

    /**
     * Set before each box animation loads and read when it finishes or is tapped, so the callbacks
     * act on the latest showBoxAction call, not the one that registered them.
     */
    @SVGAAnimType
    private var mCurrentSVGAType = SVGAAnimType.SVGA_TYPE_BOX_SHOW

    /**
     * Source-only marker for the Int box stage values; it documents which constants a field or
     * parameter should hold and is not checked at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
    private annotation class SVGAAnimType {
        companion object {
            //小宝箱出现时循环播放动画
            const val SVGA_TYPE_BOX_SHOW = 1

            //大宝箱出现时循环播放动画
            const val SVGA_TYPE_BOX_SHOW_LOOP = 2

            //点击宝箱后，打开动画
            const val SVGA_TYPE_BOX_OPEN = 3
        }
    }

    /**
     * 显示宝箱动画
     */
    internal fun showBox(result: Int, @SVGAAnimType type: Int, reward: Int?, perReward: Int?) {
        // In new playback, only the appear stage waits for checkSeaStar to finish before showing,
        // sending an empty string when there is no pk id. The grant flag is not used, and
        // showBoxAction repeats a local claimed check.
        if (LiveCourseGlobalConfig.isNewPlayback && SVGAAnimType.SVGA_TYPE_BOX_SHOW == type) {
            PlaybackHttpManager.checkSeaStar(
                ((logicAgent as? NewGroupPkLogicAgent?)?.model as? NewGroupPkModel?)?.pkResult?.let {
                    it.pk_id
                } ?: "",
                object : CheckSeaStarCallback {
                    override fun onFinished(grant: Boolean) {
                        showBoxAction(result, type, reward, perReward)
                    }
                })
        } else {
            showBoxAction(result, type, reward, perReward)
        }
    }

    /**
     * 显示宝箱动画
     */
    private fun showBoxAction(
        result: Int,
        @SVGAAnimType type: Int,
        reward: Int?,
        perReward: Int?
    ) {
        //已经领取了 不允许播放SVGA动画
        if (SVGAAnimType.SVGA_TYPE_BOX_SHOW == type && LiveCourseGlobalConfig.isNewPlayback) {
            // When PAYBACK_INFO.checkSeaStar is true for this pk id the box counts as already
            // claimed: a message is dispatched and the view removed, with no animation.
            val info = LiveCourseGlobalConfig.PAYBACK_INFO
            if (info.checkSeaStar(((logicAgent as? NewGroupPkLogicAgent?)?.model as? NewGroupPkModel?)?.pkResult?.let {
                    it.pk_id
                } ?: "")) {
                CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.SHOW_TOAST, "该宝箱已领取过")
                removeView()
                return
            }
        }
        // Marks that a box is on screen, which svgaClick requires before a tap may claim a reward.
        isShowPkBox = true
        val svga: String
        val clearsAfterStop: Boolean
        // A pk_result of 1 or 2 selects the gold box, and any other value, including 0, the silver
        // one; showPkOver maps 0, 1 and 2 to the loser, draw and winner animations.
        if (result == 1 || result == 2) {
            if (type == SVGAAnimType.SVGA_TYPE_BOX_SHOW) {
                mCurrentSVGAType = SVGAAnimType.SVGA_TYPE_BOX_SHOW
                svga = "liveroom_gold_box_show.svga"
                // The appear stage keeps its last frame after stopping, so the box stays visible
                // until the loop stage replaces it.
                clearsAfterStop = false
            } else if (type == SVGAAnimType.SVGA_TYPE_BOX_SHOW_LOOP) {
                mCurrentSVGAType = SVGAAnimType.SVGA_TYPE_BOX_SHOW_LOOP
                svga = "liveroom_gold_box_show_loop.svga"
                clearsAfterStop = true
            } else {
                mCurrentSVGAType = SVGAAnimType.SVGA_TYPE_BOX_OPEN
                svga = "liveroom_gold_box_open.svga"
                clearsAfterStop = true
            }
        } else {
            if (type == SVGAAnimType.SVGA_TYPE_BOX_SHOW) {
                mCurrentSVGAType = SVGAAnimType.SVGA_TYPE_BOX_SHOW
                svga = "liveroom_silver_box_show.svga"
                clearsAfterStop = false
            } else if (type == SVGAAnimType.SVGA_TYPE_BOX_SHOW_LOOP) {
                mCurrentSVGAType = SVGAAnimType.SVGA_TYPE_BOX_SHOW_LOOP
                svga = "liveroom_silver_box_show_loop.svga"
                clearsAfterStop = true
            } else {
                mCurrentSVGAType = SVGAAnimType.SVGA_TYPE_BOX_OPEN
                svga = "liveroom_silver_box_open.svga"
                clearsAfterStop = true
            }
        }
        // The idle loop repeats forever (loops -1) and has no finish handler; it leaves this stage
        // only when a tap leads to the open animation.
        if (SVGAAnimType.SVGA_TYPE_BOX_SHOW_LOOP == type) {
            LiveRoomSdkStatisticsManager.onEventInfo("show_treasure_animation")
            SvgaLoader.create(context, svga)
                .loops(-1)
                .autoStart(true)
                .clearsAfterStop(clearsAfterStop)
                .callback(object : SvgaLoader.Callback {
                    override fun onLoadSuccess() {
                        svgaImageView?.stopAnimation(false)
                    }
                })
                .into(svgaImageView)
        } else {
            // With reward 10 and perReward 5, the text layer img_pkxx_text reads "+10+5" at size
            // 25. With perReward null or 0 it reads "+10" at the larger size 35. Nothing is
            // replaced for other stages or when reward is null.
            SvgaLoader.create(context, svga).apply {
                //“+”号替换成“+X+Y”效果， X=基础，Y=追加
                if (SVGAAnimType.SVGA_TYPE_BOX_OPEN == type && reward != null) {
                    //追加勾选的显示
                    if (perReward != null && perReward > 0) {
                        replace(
                            SvgaText.Builder("img_pkxx_text").text("+$reward+$perReward")
                                .color(Color.parseColor("#FFFFFF")).textSize(25f)
                                .width(500).build()
                        )
                    }
                    //没有追加的显示
                    else {
                        replace(
                            SvgaText.Builder("img_pkxx_text").text("+$reward")
                                .color(Color.parseColor("#FFFFFF")).textSize(35f)
                                .width(500).build()
                        )
                    }
                }
            }.autoStart(true).clearsAfterStop(clearsAfterStop)
                .callback(object : SvgaLoader.Callback {

                    // Returns early when the model has no pk_result, which leaves the current box
                    // frame on screen and ends the chain.
                    override fun onAnimationFinished() {
                        //宝箱动画播完，根据当前动画类型继续处理
                        val pkGroupResult =
                            (logicAgent as? NewGroupPkLogicAgent?)?.model?.pkResult?.group_energy?.pk_result
                                ?: return
                        // When the appear stage finishes, the idle loop starts with the same
                        // result. When the open stage finishes, the view is removed. If the stored
                        // response has next_reward_type 1, the deep reward flow is also notified
                        // with the pk id and whether the result was 2.
                        when (mCurrentSVGAType) {
                            SVGAAnimType.SVGA_TYPE_BOX_SHOW -> {
                                showBox(
                                    pkGroupResult, SVGAAnimType.SVGA_TYPE_BOX_SHOW_LOOP, null, null
                                )
                            }
                            SVGAAnimType.SVGA_TYPE_BOX_OPEN -> {
                                removeView()
                                //去执行下一个红包动画
                                if (mPKRewardRes != null) {
                                    if (1 == mPKRewardRes?.next_reward_type) {
                                        CourseMessageDispatch.withNotify().sendAsyncMessage(
                                            DeepPkRewardNotify::class.java,
                                            CheckDeepReward().also {
                                                it.pkId =
                                                    (logicAgent as? NewGroupPkLogicAgent?)?.model?.pkResult?.pk_id
                                                        ?: ""
                                                it.result = pkGroupResult == 2
                                            })
                                    }
                                }
                            }
                        }
                    }

                    override fun onLoadSuccess() {
                        svgaImageView?.stopAnimation(false)
                        // Only the open stage plays the opening sound, once its file has loaded.
                        if (SVGAAnimType.SVGA_TYPE_BOX_OPEN == mCurrentSVGAType) {
                            soundPlay(R.raw.live_os_three_sound_staropen)
                        }
                    }
                })
                .into(svgaImageView)
        }
    }

    /**
     * 显示最终结果（最终结果+MVP）
     */
    private fun showLastResult(stopPkBroadcast: AutoStopPkBroadcast?) {
        val margin30 = ScreenUtils.dp2px(context, 8f)
        val itemHeight = ScreenUtils.dp2px(context, 14f)
        val itemWidth = ScreenUtils.dp2px(context, 7f)
        val nicknameWidth = ScreenUtils.dp2px(context, 6f)
        // The result picks the scoreboard animation. Any pk_result other than 0, 1 or 2, or a null
        // broadcast, returns here, so neither the scoreboard nor the box is shown.
        val path = when (stopPkBroadcast?.group_energy?.pk_result) {
            0 -> {
                "liveroom_three_new_pk_last_result_left.svga"
            }
            1 -> {
                "liveroom_three_new_pk_last_result_equal.svga"
            }
            2 -> {
                "liveroom_three_new_pk_last_result_right.svga"
            }
            else -> {
                null
            }
        } ?: return
        // Low-end devices get the _small variant of the same result animation.
        val devicePath = if (SvgaUtils.isLowDevice()) {
            when (stopPkBroadcast?.group_energy?.pk_result) {
                0 -> {
                    "liveroom_three_new_pk_last_result_left_small.svga"
                }
                1 -> {
                    "liveroom_three_new_pk_last_result_equal_small.svga"
                }
                2 -> {
                    "liveroom_three_new_pk_last_result_right_small.svga"
                }
                else -> {
                    null
                }
            } ?: return
        } else {
            path
        }

        // The builder is handed to the helpers so they can fill this animation's text and image
        // layers before it plays. Both team rows read the same fields from group_energy and
        // opponent_group_energy, with an empty name and 0 as defaults.
        SvgaLoader.create(context, devicePath).apply {
            //i1我
            teamEnergyHelper.myTeamEnergyInfo.show(
                stopPkBroadcast?.group_energy?.group_name ?: "",//团队名字
                stopPkBroadcast?.group_energy?.total_energy ?: 0,//该势力总能量
                stopPkBroadcast?.group_energy?.first_round ?: 0,//轮次
                stopPkBroadcast?.group_energy?.classroom_performance ?: 0,//课堂表现分
                stopPkBroadcast?.group_energy?.participate_duration ?: 0,//上课时长
                stopPkBroadcast?.group_energy?.total_right ?: 0,////积分
                stopPkBroadcast?.group_energy?.participate_duration ?: 0,//上课时长分
                itemWidth.toFloat(),//文字显示最大限制
                itemHeight.toFloat(),
                margin30.toFloat(),
                this@apply
            )
            //i2敌
            teamEnergyHelper.opponentTeamEnergyInfo.show(
                stopPkBroadcast?.opponent_group_energy?.group_name ?: "",//团队名字
                stopPkBroadcast?.opponent_group_energy?.total_energy ?: 0,//该势力总能量
                stopPkBroadcast?.opponent_group_energy?.first_round ?: 0,//轮次
                stopPkBroadcast?.opponent_group_energy?.classroom_performance ?: 0,//课堂表现分
                stopPkBroadcast?.opponent_group_energy?.participate_duration ?: 0,//上课时长
                stopPkBroadcast?.opponent_group_energy?.total_right ?: 0,////积分
                stopPkBroadcast?.opponent_group_energy?.participate_duration ?: 0,//上课时长分
                itemWidth.toFloat(),//文字显示最大限制
                itemHeight.toFloat(),
                margin30.toFloat(),
                this@apply
            )
            //i1我mvp
            val myMvpList = stopPkBroadcast?.group_energy?.mvp_list.orEmpty().sortedWith { o1, o2 ->
                if (o1.energy == o2.energy) {
                    // Sorts my team's MVPs by energy, highest first, and on equal energy puts the
                    // current user's entry first. Example: energies 30, 50 and 50 (current user)
                    // become 50 (current user), 50, 30. Other ties keep their order, because
                    // sortedWith is stable.
                    when (LiveCourseGlobalConfig.COURSE_DATA.userId) {
                        o1.user_id -> -1
                        o2.user_id -> 1
                        else -> 0
                    }
                } else if (o1.energy > o2.energy) {
                    -1
                } else {
                    1
                }

            }.toList().filterNotNull()
            // Each MVP slot shows the entry at the same index, and slots beyond the list are
            // hidden; for example, two MVPs and three slots hide the third slot.
            teamEnergyHelper.myTeamUserEnergyInfo.forEachIndexed { index, bean ->
                val i = myMvpList.getOrNull(index)
                if (i != null) {
                    bean.show(
                        i.name ?: "",
                        i.avatar,
                        i.energy,
                        nicknameWidth.toFloat(),
                        this@apply
                    )
                } else {
                    bean.hide(this@apply)
                }
            }
            //i2敌mvp
            val opponentMvpList = stopPkBroadcast?.opponent_group_energy?.mvp_list.orEmpty()
                .sortedByDescending { it.energy }.toMutableList().filterNotNull()
            // Opponent MVPs are ordered by energy alone, with no preference for the current user.
            teamEnergyHelper.opponentTeamUserEnergyInfo.forEachIndexed { index, bean ->
                val i = opponentMvpList.getOrNull(index)
                if (i != null) {
                    bean.show(
                        i.name ?: "",
                        i.avatar,
                        i.energy,
                        nicknameWidth.toFloat(),
                        this@apply
                    )
                } else {
                    bean.hide(this@apply)
                }
            }
        }.loops(1)
            .autoStart(true)
            .clearsAfterStop(false)
            .callback(object : SvgaLoader.Callback {
                override fun onAnimationFinished() {
                    // After the scoreboard ends, waits 5 seconds in the common live scope and then
                    // continues on the main thread. It shows the box when the model has group
                    // energy; otherwise it removes the view and runs the same deep reward hand-off
                    // as the open stage.
                    commonLiveScope.launch {
                        //延时5000
                        delay(5000)
                        //切换到主线程
                        withContext(Dispatchers.Main) {
                            //获取pkResult数据，显示宝箱
                            val groupEnergy =
                                (logicAgent as? NewGroupPkLogicAgent?)?.model?.pkResult?.group_energy
                            if (groupEnergy != null) {
                                showBox(groupEnergy.pk_result, SVGAAnimType.SVGA_TYPE_BOX_SHOW, null, null)
                            } else {
                                removeView()
                                //去执行下一个红包动画
                                if (mPKRewardRes != null) {
                                    if (1 == mPKRewardRes?.next_reward_type) {
                                        CourseMessageDispatch.withNotify().sendAsyncMessage(
                                            DeepPkRewardNotify::class.java,
                                            CheckDeepReward().also {
                                                it.pkId =
                                                    (logicAgent as? NewGroupPkLogicAgent?)?.model?.pkResult?.pk_id
                                                        ?: ""
                                                it.result =
                                                    (logicAgent as? NewGroupPkLogicAgent?)?.model?.pkResult?.group_energy?.pk_result == 2
                                            })
                                    }
                                }
                            }
                        }
                    }
                }

                override fun onLoadSuccess() {
                    svgaImageView?.stopAnimation(false)
                }
            })
            .into(svgaImageView)
    }

    private fun submitHaixing() {
        val pkResult =
            (logicAgent as? NewGroupPkLogicAgent?)?.model?.pkResult?.group_energy?.pk_result
                ?: return
        // The click is logged before the pending check, so every tap is counted, but only the
        // first tap while no request is pending sends one.
        LiveRoomSdkStatisticsManager.onEventAnyInfo("click_open_treasure", pkResult)
        if (isRequesting) {
            return
        }

        isRequesting = true
        // The request carries the pk result, the model's pk id and the live duration converted to
        // Int, or 0 when no duration is known.
        LiveSocketManager.request3ScreenPKReward(
            pkResult,
            (logicAgent as? NewGroupPkLogicAgent?)?.model?.pkId,
            (UserLiveDuration.getLiveDuration() ?: 0L).toInt(),
            object : LiveSocketManager.SocketCallback {
                override fun onRequestReady(requestPackage: RequestPackage?) {

                }

                override fun onResponse(
                    msgType: MsgType?,
                    response: Message<*, *>?,
                    msgPackage: MsgPackage?
                ) {
                    // A response that arrives after the view is detached is dropped, and
                    // isRequesting then stays set.
                    if (isDetached()) {
                        return
                    }
                    mHandler.post {
                        submitHaixingResponse(response as? GetPkRewardRes?)
                    }
                }
            })
    }

    /**
     * 处理领取海星结果
     */
    fun submitHaixingResponse(pkRewardRes: GetPkRewardRes?) {
        // Clears the pending flag and stores the response even when it is null; a null response
        // removes the view.
        isRequesting = false
        mPKRewardRes = pkRewardRes
        if (null != pkRewardRes) {
            //广播一个海星更新事件
            val reward = pkRewardRes.reward_count + pkRewardRes.pet_reward_count
            // The reported total adds base and pet rewards: reward_count 10 and pet_reward_count 5
            // give 15.
            LiveRoomSdkStatisticsManager.onEventAnyInfo("receive_treasure_success", reward)
            CourseMessageDispatch.withEvent()
                .sendMessage(CourseMessageEvent.EVENT_NATIVE_HAIXING_UPDATE, NativeHaixingUpdateEvent(reward))

            //海星小于60s继续延续，抢宝箱信息播报

            val msSincePkEnd = (System.currentTimeMillis() - ((logicAgent as? NewGroupPkLogicAgent?)?.model?.pkEndTime ?: 0L))
            // The claim bubble is sent only within 60 seconds of the pkEndTime stamped in
            // showPkOver. For example, 45 s after the end gives 45000 < 60000, and the bubble is
            // sent. With no end time, the difference is the full clock value, so no bubble is
            // sent.
            if (msSincePkEnd < 60 * 1000) {
                val builder = GetPkRewardBroadcast.Builder()
                // Falls back to 0 when the course data has no user id.
                builder.user_id = LiveCourseGlobalConfig.COURSE_DATA.userId?.toInt() ?: 0
                builder.nickname = LiveCourseGlobalConfig.COURSE_DATA.nickname
                CourseMessageDispatch.withNotify()
                    .sendMessage(IInsertBubbleNotify::class.java, builder.build())
            }

            // Opens the box with the base and pet rewards as separate numbers. If the model has
            // lost its pk_result, the method returns here and the idle loop keeps playing.
            showBox(
                (logicAgent as? NewGroupPkLogicAgent?)?.model?.pkResult?.group_energy?.pk_result
                    ?: return, SVGAAnimType.SVGA_TYPE_BOX_OPEN,
                pkRewardRes.reward_count, pkRewardRes.pet_reward_count
            )
        } else {
            removeView()
        }
    }

    private fun svgaClick() {
        // Taps count only during the idle loop stage; taps during the appear or open animations
        // are ignored.
        if (isShowPkBox && SVGAAnimType.SVGA_TYPE_BOX_SHOW_LOOP == mCurrentSVGAType) {
            submitHaixing()
        }
    }

    override fun initSVGAView() {
        super.initSVGAView()
        // Limits the tappable region to the area given by BoxSVGAClickPercent(0.5f, 0.8f) and
        // routes taps inside it to svgaClick.
        svgaImageView?.setClickAreaPercent(TouchAreaSVGAImage.BoxSVGAClickPercent(0.5f, 0.8f))
        svgaImageView?.setClickAreaCallback(object : TouchAreaSVGAImage.IClickAreaListener {
            override fun click(view: View) {
                svgaClick()
            }
        })
    }

    /**
     * Makes sure the model has a pkResult with group energy, building an empty one when group
     * energy is missing, and writes the given result into that group energy, where the later box
     * stages and the tap read it. It then starts the box at its appear stage; a null result does
     * nothing further.
     */
    fun showBoxRejoin(pkResult: Int?) {
        if ((logicAgent as? NewGroupPkLogicAgent?)?.model?.pkResult?.group_energy == null) {
            (logicAgent as? NewGroupPkLogicAgent?)?.model?.pkResult =
                AutoStopPkBroadcast.Builder().group_energy(FinalPkResult.Builder().build()).build();
        }
        if (pkResult != null) {
            ((logicAgent as? NewGroupPkLogicAgent?)?.model?.pkResult?.group_energy)?.pk_result =
                pkResult
            showBox(pkResult, SVGAAnimType.SVGA_TYPE_BOX_SHOW, null, null)
        }
    }

    fun showPkOver(stopPkBroadcast: AutoStopPkBroadcast?) {
        // The result picks the winner, draw or loser animation; other values return before
        // anything is stored or shown.
        val path = when (stopPkBroadcast?.group_energy?.pk_result) {
            0 -> {
                "liveroom_three_new_pk_result_losser.svga"
            }
            1 -> {
                "liveroom_three_new_pk_result_equal.svga"
            }
            2 -> {
                "liveroom_three_new_pk_result_winner.svga"
            }
            else -> {
                null
            }
        } ?: return

        // Before animating, resets the view with its box tap area, stores the broadcast as the
        // model's pkResult and stamps pkEndTime, which the later stages and the 60-second bubble
        // window read.
        initSVGAView()
        (logicAgent as? NewGroupPkLogicAgent?)?.model?.pkResult = stopPkBroadcast
        (logicAgent as? NewGroupPkLogicAgent?)?.model?.pkEndTime = System.currentTimeMillis()
        SvgaLoader.create(context, path).loops(1).autoStart(true).clearsAfterStop(true)
            .callback(object : SvgaLoader.Callback {
                override fun onLoadSuccess() {
                    svgaImageView?.stopAnimation(false)
                }

                override fun onAnimationFinished() {
                    //显示最终结果
                    showLastResult(stopPkBroadcast)
                }
            })
            .into(svgaImageView)
        // Avatar URLs are rewritten in place through fixAvatarRounded, with null turned into an
        // empty string first, so showLastResult later shows the rewritten URLs.
        stopPkBroadcast?.group_energy?.mvp_list.orEmpty()
            .forEach { it.avatar = AvatarUtil.fixAvatarRounded(it.avatar.orEmpty()) }
        stopPkBroadcast?.opponent_group_energy?.mvp_list.orEmpty()
            .forEach { it.avatar = AvatarUtil.fixAvatarRounded(it.avatar.orEmpty()) }

        //我的mvp
        val arrayList =
            stopPkBroadcast?.group_energy?.mvp_list.orEmpty().mapNotNull { it.avatar }.toMutableSet()
        //敌 的mvp
        arrayList.addAll(
            stopPkBroadcast?.opponent_group_energy?.mvp_list.orEmpty().mapNotNull { it.avatar }
                .toSet()
        )
        // Both teams' avatars are gathered into one set, so a URL found in both lists is loaded
        // once, and they are fetched while the result animation plays.
        FileCacheLoader.startLoad(arrayList.toList())
    }

}

/*
 * Defines a file-private log tag constant named for the clicker feature.
 */
package com.sybelio.library.liveroom.os.small.feature.clicker.feature

import android.content.Context
import android.view.ViewGroup
import com.squareup.wire.Message
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport
import com.sybelio.library.liveroom.entity.meta.CourseVideoType
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.common.config.PraiseHistorySP
import com.sybelio.library.liveroom.os.entity.MsgPackage
import com.sybelio.library.liveroom.os.feature.continueright.notify.TotalRightNotify
import com.sybelio.library.liveroom.os.feature.continueright.notify.TotalRightNotifyData
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.small.feature.clicker.observer.ClickerObserver
import com.sybelio.library.liveroom.os.small.feature.clicker.view.AtmosphereSmallView
import com.sybelio.library.liveroom.os.small.feature.clicker.view.ClickerAtmosphereView
import com.sybelio.library.liveroom.os.small.feature.clicker.view.ClickerStarSmallClassView
import com.sybelio.library.liveroom.os.small.feature.newreward.RewardDataBuilder
import com.sybelio.library.liveroom.os.small.feature.newreward.RewardObserver
import com.sybelio.library.liveroom.os.small.feature.praise.generatePraiseSpKey
import com.sybelio.library.liveroom.os.small.feature.vote.VoteFeature
import com.sybelio.library.liveroom.os.small.feature.widget.AddressToast
import com.sybelio.library.liveroom.os.socket.SocketSupport
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.RequestPackage
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage
import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardVoteAtmosphereP2P
import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardVoteAtmosphereRefreshBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.StudentVoteAtmosphereInfoRes
import com.sybelio.library.liveroom.os.socket.kodec.VoteOption
import com.sybelio.library.liveroom.os.socket.kodec.VoteSceneType
import com.sybelio.library.liveroom.os.socket.kodec.VoteSourceFrom
import com.sybelio.library.liveroom.os.socket.kodec.VoteType
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import java.util.LinkedList

private const val TAG = "ClickerFeature"

class ClickerFeature(context: Context?, parentEnum: FeatureEnum?, level: Int) :
    AbstractOpenFeature(context, parentEnum, level), ClickerAtmosphereView.SubmitCallBack {

    private var clickerStarSmallClassView: ClickerStarSmallClassView? = null
    private val mCacheTotalRight: ArrayList<String> = ArrayList()
    var clickerSmallView: AtmosphereSmallView? = null

    var mQuestionId: String? = null
    private var mVoteSourceFrom: VoteSourceFrom? = null

    private val rightOptions: MutableList<String> = ArrayList()
    private var myOptions: MutableList<String> = ArrayList()

    private val clickerObserver = ClickerObserver(this)

    private var voteIsRight = false
    private val hasEndQuestionIds = LinkedList<String>()
    private var isShowToast = true
    private var isSubmitted = true

    override fun feature(): FeatureEnum {
        return FeatureEnum.CLICKER
    }

    override fun initialFeature(parent: ViewGroup?) {
        super.initialFeature(parent)
        bingingObserverHandler(clickerObserver)

        exclusiveFeature(
            FeatureEnum.SPEECH_RECOGNIZER,
            FeatureEnum.STAR_ANSWER_LINE_BOARD,
            FeatureEnum.VOTE_BOARD,
            FeatureEnum.RECOMMEND_BOARD
        )
    }

    fun showStarView(rewardCount: Int, petCount: Int) {
        dismissStarView()
        showClickVoteToast()
        activity?.let { activity ->
            ClickerStarSmallClassView(activity, this).apply {
                clickerStarSmallClassView = this
                this@ClickerFeature.addView(this)
                this.postDelayed({
                    clickerStarSmallClassView?.showStarView(rewardCount, petCount)
                }, 2000L)
            }
        }
    }

    override fun onSubmit(
        voteQuestionId: String,
        voteTeacherId: String?,
        voteType: VoteType?,
        allOptions: List<VoteOption>,
        selectedOptions: List<String>,
        rightOptions: List<String>,
        voteSourceFrom: VoteSourceFrom
    ) {
        LiveLog.d(
            "ClickerFeature",
            "onSubmit-->selectOptions:${selectedOptions.joinToString { it }}  allOptions:${allOptions.joinToString { it.toString() }}"
        )
        isSubmitted = true

        val isRight = when {

            voteType == VoteType.NO_RIGHT_CHOICE_MULTI || voteType == VoteType.NO_RIGHT_CHOICE -> false
            selectedOptions.size != rightOptions.size -> {
                false
            }
            else -> {
                rightOptions.all { selectedOptions.contains(it) }
            }
        }.run {
            if (!this) {
                hasNoRightOption(voteType, allOptions) && LiveCourseGlobalConfig.isNewPlayback
            } else {
                true
            }
        }
        this.voteIsRight = isRight
        if (LiveCourseGlobalConfig.isOldPlayback) {
            if (isRight) {
                AddressToast.show(activity?.baseContext, "回答正确")
            } else if (rightOptions.isEmpty()) {
                AddressToast.show(activity?.baseContext, "提交成功")
            } else {
                AddressToast.show(activity?.baseContext, "回答错误")
            }
            LiveRoomSdkStatisticsManager.onEventAnyInfo(
                "playback_ques_submit",
                voteQuestionId,
                voteSourceFrom.value,
                VoteSceneType.VOTE_SCENE_ATMOSPHERE.value
            )
            return
        }

        myOptions.clear()
        myOptions.addAll(selectedOptions)

        LiveSocketManager.submitVote(
            voteQuestionId,
            voteType,
            isRight,
            selectedOptions,
            voteTeacherId,
            VoteSceneType.VOTE_SCENE_ATMOSPHERE,
            mVoteSourceFrom,
            object : LiveSocketManager.SocketCallback {
                override fun onResponse(msgType: MsgType?, response: Message<*, *>?, msgPackage: MsgPackage?) {
                    activity?.runOnUiThread {
                        clickerObserver.processSubmitRes(response)
                    }
                }

                override fun onRequestReady(requestPackage: RequestPackage?) {}
            })

        LiveRoomSdkStatisticsManager.onEventAnyInfo(
            "choice_ques_submit",
            voteQuestionId,
            voteSourceFrom.value,
            VoteSceneType.VOTE_SCENE_ATMOSPHERE.value
        )

        val activity = this.activity ?: return
        val historySP = PraiseHistorySP.getInstance()
        if (VoteType.NO_RIGHT_CHOICE == voteType ||
            VoteType.NO_RIGHT_CHOICE_MULTI == voteType
        ) {
            historySP.putBoolean(activity, generatePraiseSpKey(voteQuestionId, "answer"), true)
        } else {
            historySP.putBoolean(activity, generatePraiseSpKey(voteQuestionId, "answer"), isRight)
        }
    }

    private fun hasNoRightOption(voteType: VoteType?, clickerOptions: List<VoteOption>?): Boolean {
        return if (voteType == null) {
            getRightAnswerFromOptions(clickerOptions).isEmpty()
        } else {
            voteType == VoteType.NO_RIGHT_CHOICE_MULTI ||
                    voteType == VoteType.NO_RIGHT_CHOICE ||
                    voteType == VoteType.NO_RIGHT_SURVEY
        }
    }

    private fun getRightAnswerFromOptions(clickerOptions: List<VoteOption>?): List<String> {
        val optionId = ArrayList<String>()
        clickerOptions?.forEach {
            if (it.is_right) {
                optionId.add(it.option_name ?: "")
            }
        }
        return optionId
    }

    fun getRightOptionsArray(list: List<VoteOption>): List<String> {
        val rightOptions: MutableList<String> = ArrayList()
        list.forEach {
            if (true == it.is_right) {
                rightOptions.add(it.option_name ?: "")
            }
        }
        return rightOptions
    }

    fun dismissStarView() {
        if (clickerStarSmallClassView != null) {
            this.removeView(clickerStarSmallClassView)
            clickerStarSmallClassView = null
        }
    }

    private fun dismissClickerView() {
        if (clickerSmallView != null) {
            this.removeView(clickerSmallView)
            clickerSmallView = null
        }
    }

    override fun dismissFeatureView(exclusive: Boolean) {
        dismissStarView()
        super.dismissFeatureView(exclusive)
        rightOptions.clear()
        myOptions.clear()
    }

    fun refreshClickerStatisticsView(broadcast: StudentDashboardVoteAtmosphereRefreshBroadcast) {
        val activity = this.activity ?: return
        val options = broadcast.vote_option_counts ?: return
        val questionID = broadcast.question_id ?: return
        LiveLog.d("ClickerFeature", "refreshClickerStatisticsView--> $broadcast")

        if (
            hasEndQuestionIds.contains(questionID) &&
            CourseVideoType.OPEN_CLASS_PLAYBACK != LiveCourseGlobalConfig.courseVideoType
        ) {
            return
        }

        if (mQuestionId != questionID) {
            dismissClickerView()
        }
        mQuestionId = questionID

        if (LiveCourseGlobalConfig.isSmallClass && clickerSmallView != null) {
            clickerSmallView?.updateStatistics(questionID, options)
            return
        }

        LiveLog.d("ClickerFeature", "refreshClickerStatisticsView-->从缓存中获取")

        if (LiveCourseGlobalConfig.isSmallClass) {
            clickerSmallView = ClickerAtmosphereView.buildFromCacheSmall(activity, this, broadcast, this)
            val smallView = clickerSmallView
            if (smallView != null) {
                addView(smallView)
                return
            }
        }

        LiveLog.d("ClickerFeature", "refreshClickerStatisticsView-->从网络中获取")
        LiveSocketManager.checkClickerState(broadcast.question_id ?: "", object :
            LiveSocketManager.SocketCallback {
            override fun onResponse(msgType: MsgType?, response: Message<*, *>?, msgPackage: MsgPackage?) {
                if (msgType == MsgType.STUDENT_VOTE_ATMOSPHERE_INFO_RES && response != null) {
                    LiveLog.d("ClickerFeature", "refreshClickerStatisticsView-->网络获取结束 $response")

                    activity.runOnUiThread {
                        val res = SocketSupport.fixedValue(response, StudentVoteAtmosphereInfoRes::class.java)
                            ?: return@runOnUiThread

                        if (mQuestionId != res.question_id) {
                            return@runOnUiThread
                        }

                        if (LiveCourseGlobalConfig.isSmallClass) {

                            if (this@ClickerFeature.clickerSmallView == null) {
                                this@ClickerFeature.clickerSmallView = AtmosphereSmallView(activity, this@ClickerFeature)
                                this@ClickerFeature.clickerSmallView?.resumeViewFromRefreshBroadcast(
                                    res,
                                    broadcast,
                                    this@ClickerFeature
                                )
                                this@ClickerFeature.addView(this@ClickerFeature.clickerSmallView)
                            } else this@ClickerFeature.clickerSmallView?.updateStatistics(questionID, options)
                        }
                    }
                }
            }

            override fun onRequestReady(requestPackage: RequestPackage?) {
            }
        })
    }

    fun showClickVoteToast() {
        val empty = rightOptions.isEmpty()
        if (empty) {
            com.sybelio.library.liveroom.os.support.ui.AddressToast.show(activity?.baseContext, "提交成功")
        } else if (voteIsRight) {
            com.sybelio.library.liveroom.os.support.ui.AddressToast.show(activity?.baseContext, "回答正确")
        } else {
            com.sybelio.library.liveroom.os.support.ui.AddressToast.show(activity?.baseContext, "回答错误")
        }
    }

    fun showClickerStatisticsView(broadcast: StudentDashboardVoteAtmosphereP2P) {
        val options = broadcast.vote_option_counts ?: return
        val questionID = broadcast.question_id ?: return
        if (mQuestionId != questionID) {
            return
        }

        if (LiveCourseGlobalConfig.isSmallClass) {
            this.clickerSmallView?.updateStatistics(questionID, options)
        }
    }

    fun showClickerView(broadcast: ResponseMessage.VoteStartBroadcast) {
        isSubmitted = false
        isShowToast = !broadcast.belong_total_right && !broadcast.belong_continue_right
        LiveCourseGlobalConfig.SHARED_REFERENCES.putBoolean(broadcast.question_id, false)
        CourseMessageDispatch.withNotify()
            .sendEmptyMessage(RewardObserver.NotifyRewardViewDismiss::class.java)

        dismissStarView()
        dismissClickerView()

        mQuestionId = broadcast.question_id
        mVoteSourceFrom = broadcast.vote_source_from
        if (CourseToolSupport.changeBooleanToBool(broadcast.belong_total_right)) {
            mCacheTotalRight.add(broadcast.question_id ?: "")
        }

        val activity = this.activity ?: return
        rightOptions.clear()
        myOptions.clear()
        voteIsRight = false
        rightOptions.addAll(getRightOptionsArray(broadcast.options_array ?: listOf()))
        LiveLog.d("ClickerFeature", "showClickerView-->ResponseMessage.VoteStartBroadcast $broadcast")

        when {
            LiveCourseGlobalConfig.isSmallClass -> {
                clickerSmallView = AtmosphereSmallView(activity, this@ClickerFeature).apply {
                    this@ClickerFeature.addView(this)
                }
                clickerSmallView?.buildView(
                    broadcast.question_id ?: "",
                    broadcast.teacher_id,
                    broadcast.options_array ?: listOf(),
                    VoteType.fromValue(broadcast.type),
                    broadcast.vote_label ?: "单选",
                    broadcast.vote_source_from ?: VoteSourceFrom.VOTE_FROM_TEACH,
                    this
                )
            }
        }
    }

    fun showClickerView(broadcast: ResponseMessage.VoteStartNewBroadcast) {
        isSubmitted = false
        isShowToast = !broadcast.belong_total_right && !broadcast.belong_continue_right
        LiveCourseGlobalConfig.SHARED_REFERENCES.putBoolean(broadcast.question_id, false)
        CourseMessageDispatch.withNotify()
            .sendEmptyMessage(RewardObserver.NotifyRewardViewDismiss::class.java)

        dismissStarView()
        dismissClickerView()
        if (CourseToolSupport.changeBooleanToBool(broadcast.belong_total_right)) {
            mCacheTotalRight.add(broadcast.question_id ?: "")
        }

        val activity = this.activity ?: return
        LiveLog.d(
            "ClickerFeature",
            "showClickerView-->ResponseMessage.VoteStartNewBroadcast $broadcast"
        )
        mVoteSourceFrom = broadcast.vote_source_from
        mQuestionId = broadcast.question_id
        rightOptions.clear()
        myOptions.clear()
        voteIsRight = false
        rightOptions.addAll(getRightOptionsArray(broadcast.options_array ?: listOf()))
        if (LiveCourseGlobalConfig.isSmallClass) {
            clickerSmallView = AtmosphereSmallView(activity, this@ClickerFeature).apply {
                this@ClickerFeature.addView(this)
            }
            clickerSmallView?.buildView(
                broadcast.question_id ?: "",
                broadcast.teacher_id,
                broadcast.options_array ?: listOf(),
                broadcast.type,
                broadcast.vote_label ?: "单选",
                broadcast.vote_source_from ?: VoteSourceFrom.VOTE_FROM_TEACH,
                this
            )
        }
    }


    fun stopAnswer(voteStopBroadcast: ResponseMessage.VoteStopBroadcast) {
        // Remember only the most recently ended questions
        hasEndQuestionIds.addLast(voteStopBroadcast.question_id)
        while (hasEndQuestionIds.size > 10) {
            hasEndQuestionIds.removeFirst()
        }
        LiveLog.d("ClickerFeature", "stopAnswer--> $voteStopBroadcast")
        if (mQuestionId != voteStopBroadcast.question_id) {
            return
        }

        if (!isSubmitted) {
            if (isShowToast) {
                AddressToast.show(activity?.baseContext, "未作答")
            } else {
                val hasShow = LiveCourseGlobalConfig.SHARED_REFERENCES.getBoolean(voteStopBroadcast.question_id, false)
                if (!hasShow) {
                    showVoteScoreRewardView(null)
                }
            }
        }

        ClickerAtmosphereView.clearCache()
        dismissClickerView()
        dismissStarView()
        mQuestionId = null
        rightOptions.clear()
        myOptions.clear()
    }

    fun showVoteScoreRewardView(voteSubmitRes: ResponseMessage.VoteSubmitRes?) {
        if (parent == null || parent?.context == null) {
            return
        }

        val data = RewardDataBuilder.vote(parent!!.context).apply {
            this.questionId = mQuestionId.toString()
            this.rewardCount = voteSubmitRes?.reward_count ?: 0
            this.petCount = voteSubmitRes?.pet_reward_count ?: 0
            this.energyCount = voteSubmitRes?.energy ?: 0
            this.myAnswer = myOptions
            this.isRight = voteIsRight
            this.belongContinueRight = voteSubmitRes?.belong_continue_right ?: false
            this.rightAnswer = rightOptions
        }
        CourseMessageDispatch.withNotify().sendMessage(RewardObserver.NotifyRewardViewShow::class.java, data)
        LiveCourseGlobalConfig.SHARED_REFERENCES.putBoolean(mQuestionId.toString(), true)

        if (voteSubmitRes == null) {
            return
        }

        if (VoteType.SIGNLE_RIGHT_FOUR_CHOICE == voteSubmitRes.type
            || VoteType.SIGNLE_RIGHT_MULTIPLE_CHOICE == voteSubmitRes.type
            || VoteType.MULTIPLE_CHOICE == voteSubmitRes.type
        ) {
            if (mCacheTotalRight.remove(mQuestionId) && voteIsRight) {
                CourseMessageDispatch.withNotify().sendMessage(
                    TotalRightNotify::class.java,
                    TotalRightNotifyData(VoteFeature::class.java.simpleName)
                )
            }
        }
    }
}

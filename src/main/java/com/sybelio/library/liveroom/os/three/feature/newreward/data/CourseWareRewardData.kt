/*
 * Carries a courseware result (completion level, the question list and the user's answers) on top
 * of the shared reward fields, and turns it into a reward view. build picks
 * LiveRoomQuestionResultView when the dashboard is shown and OpenClassNewRewardView otherwise.
 * Both views receive this object and rewardViewClose as their close callback, and both get the
 * same view id, so the feature removes either kind the same way.
 */
package com.sybelio.library.liveroom.os.three.feature.newreward.data

import android.content.Context

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareCompleteLevel
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareQuestion
import com.sybelio.library.liveroom.os.three.feature.courseware.AnswerQuestionBean
import com.sybelio.library.liveroom.os.three.feature.newreward.LiveRoomQuestionResultView
import com.sybelio.library.liveroom.os.three.feature.newreward.OpenClassNewRewardView

class CourseWareRewardData(context: Context):RewardData<CourseWareRewardData>(context) {

    /**
     * Null until completeLevel is called; unlike the two list setters, completeLevel does not
     * accept null.
     */
    var completeLevel: CoursewareCompleteLevel? = null
    var userAnswerList: List<AnswerQuestionBean>? = null
    var questionList: List<CoursewareQuestion>? = null

    /**
     * RewardPopFeature calls this after it has set rewardViewClose, so the callback passed on here
     * is that feature.
     */
    override fun build(): BaseObserverView {
        if (LiveCourseGlobalConfig.isShowDashBoard()){
            val view = LiveRoomQuestionResultView(context)
            view.showCourseWareReward(this)
            view.mCallback = rewardViewClose
            view.id = R.id.live_os_three_id_reward_view
            return view
        }else{
            val view = OpenClassNewRewardView(context)
            view.showCourseWareReward(this)
            view.setListener(rewardViewClose)
            view.id = R.id.live_os_three_id_reward_view
            return view
        }
    }

    fun completeLevel(level:CoursewareCompleteLevel):CourseWareRewardData{
        this.completeLevel = level
        return this
    }

    fun questionList(questionList:List<CoursewareQuestion>?):CourseWareRewardData{
        this.questionList = questionList
        return this
    }

    fun userAnswerList(userAnswerList:List<AnswerQuestionBean>?):CourseWareRewardData{
        this.userAnswerList = userAnswerList
        return this
    }
}

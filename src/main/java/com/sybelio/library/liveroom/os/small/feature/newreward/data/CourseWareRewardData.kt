/*
 * Adds courseware results to the shared reward fields: the completion level, the question list and
 * the user's answers. build() turns all of this into a CourseWareRewardPop. These setters are
 * declared on the subclass, so apply already returns CourseWareRewardData and needs no cast.
 */
package com.sybelio.library.liveroom.os.small.feature.newreward.data

import android.content.Context
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.os.small.feature.courseware.AnswerQuestionBean
import com.sybelio.library.liveroom.os.small.feature.newreward.pop.BaseRewardPopView
import com.sybelio.library.liveroom.os.small.feature.newreward.pop.CourseWareRewardPop
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareCompleteLevel
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareQuestion

class CourseWareRewardData(
        context: Context
) : RewardData<CourseWareRewardData>(context) {

    var completeLevel: CoursewareCompleteLevel? = null
    var questionList: List<CoursewareQuestion>? = null
    var userAnswerList: List<AnswerQuestionBean>? = null

    /**
     * The popup receives this object and the current rewardViewClose when build runs, so set all
     * fields and the close listener first; every reward popup gets the same view id.
     */
    override fun build(): BaseRewardPopView = CourseWareRewardPop(context).apply {
        showCourseWareReward(this@CourseWareRewardData)
        setCloseListener(rewardViewClose)
        id = R.id.live_os_small_id_reward_view
    }

    /** Java Code start */

    fun completeLevel(level: CoursewareCompleteLevel) = apply {
        this.completeLevel = level
    }

    /**
     * A null list is stored as is, with no defaulting to empty.
     */
    fun questionList(questionList: List<CoursewareQuestion>?) = apply {
        this.questionList = questionList
    }

    fun userAnswerList(userAnswerList: List<AnswerQuestionBean>?) = apply {
        this.userAnswerList = userAnswerList
    }

    /** Java Code End */
}

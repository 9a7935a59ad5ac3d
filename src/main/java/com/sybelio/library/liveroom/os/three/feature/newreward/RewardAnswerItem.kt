/*
 * Holds one question's row for the reward list. NewUserRewardViewAdapter reads number, myAnswer,
 * rightAnswer and completeLevel, and needs myAnswer set before binding.
 */
package com.sybelio.library.liveroom.os.three.feature.newreward

import com.sybelio.library.liveroom.os.socket.kodec.CoursewareCompleteLevel

class RewardAnswerItem {
    var number: String? = null// 编号

    /**
     * 我的答案
     */
    var myAnswer: List<String>? = null

    /**
     * 我的投票答案的投票编号
     */
    var myVoteAnswer: String? = null

    /**
     * 正确答案
     */
    var rightAnswer: List<String>? = null

    /**
     * 投票正确答案的投票编号
     */
    var voteRightAnswer: String? = null

    /**
     * 完成度
     */
    var completeLevel: CoursewareCompleteLevel? = null
}

/*
 * Plain holder for one question's answers: expected and given answers as lists, vote answers as
 * single strings, and all fields stay null until set.
 */
package com.sybelio.library.liveroom.os.small.feature.newreward

import com.sybelio.library.liveroom.os.socket.kodec.CoursewareCompleteLevel

class RewardAnswerItem {

    /*题号*/
    var number: String? = null
    var rightAnswer: List<String>? = null
    var myAnswer: List<String>? = null
    var voteRightAnswer: String? = null
    var myVoteAnswer: String? = null
    //回答的正确情况
    var completeLevel: CoursewareCompleteLevel? = null

}

/*
 * Holds one reward list row: the right and chosen answer lists, the question number, the
 * completion level and the vote answer strings, all nullable.
 */
package com.sybelio.library.liveroom.os.green.feature.newreward

import com.sybelio.library.liveroom.os.socket.kodec.CoursewareCompleteLevel

class RewardAnswerItem {
    var rightAnswer: List<String>? = null
    var myAnswer: List<String>? = null
    var number: String? = null
    var completeLevel: CoursewareCompleteLevel? = null
    var myVoteAnswer: String? = null
    var voteRightAnswer: String? = null
}

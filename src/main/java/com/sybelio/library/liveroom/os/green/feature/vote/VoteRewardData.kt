/*
 * Holds one vote's outcome: correctness, chosen and right answers, reward and pet counts, and a
 * streak flag.
 */
package com.sybelio.library.liveroom.os.green.feature.vote

class VoteRewardData {
    lateinit var questionId : String
    var isRight : Boolean = false
    var myAnswer : MutableList<String>? = null
    lateinit var rightAnswer :MutableList<String>
    var rewardCount :Int = 0
    var petCount :Int = 0
    var belongContinueRight :Boolean = false
}

/*
 * Plain holder for a reward count and a tips string, defaulting to zero and empty.
 */
package com.sybelio.library.liveroom.os.feature.speakaudiovideo

class SpeakReward {
    var rewardCount: Int = 0
    var tips: String = ""
}

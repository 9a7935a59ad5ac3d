/*
 * Declares the two notify types that show and dismiss the vote reward pop-up.
 */
package com.sybelio.library.liveroom.os.green.feature.newreward

import com.sybelio.library.liveroom.kvo.message.MessageNotify

class RewardObserver {
    interface NotifyVoteRewardShow : MessageNotify

    interface NotifyVoteRewardDismiss : MessageNotify
}

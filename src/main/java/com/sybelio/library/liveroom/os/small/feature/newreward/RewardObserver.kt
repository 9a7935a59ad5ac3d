/*
 * Namespaces two MessageNotify markers, one for showing and one for dismissing the reward view.
 */
package com.sybelio.library.liveroom.os.small.feature.newreward

import com.sybelio.library.liveroom.kvo.message.MessageNotify

class RewardObserver {

    interface NotifyRewardViewShow: MessageNotify

    interface NotifyRewardViewDismiss: MessageNotify

}

/*
 * Groups two MessageNotify marker interfaces: one signals that the new reward view should show,
 * and one that it should be dismissed.
 */
package com.sybelio.library.liveroom.os.three.feature.newreward

import com.sybelio.library.liveroom.kvo.message.MessageNotify

class RewardObserver {
    /**
     * 通知要显示新奖励界面了
     */
    interface NotifyRewardViewShow : MessageNotify

    /**
     * 通知要隐藏新奖励界面了
     */
    interface NotifyRewardViewDismiss : MessageNotify
}

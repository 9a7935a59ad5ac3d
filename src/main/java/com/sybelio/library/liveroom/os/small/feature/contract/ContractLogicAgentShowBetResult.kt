/*
 * Handles a bet reply: on success it closes the bet view and confirms, otherwise it shows the
 * returned message.
 */
package com.sybelio.library.liveroom.os.small.feature.contract

import com.sybelio.view.toast.YQZYToast

/**
 * 展示下注结果
 */
internal fun ContractLogicAgent.showBetResult(success: Boolean, msg: String) {
    // This is reset before branching so that both outcomes let the user stake again.
    model?.canStake = true
    if (success) {
        dismissBetView()
        YQZYToast.getCustomToast("加注成功，一定要来瓜分奖池哦！").show()
    } else {
        // 下注出错
        YQZYToast.getCustomToast(msg).show()
    }
}

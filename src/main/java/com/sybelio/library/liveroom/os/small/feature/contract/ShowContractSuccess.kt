/*
 * Shows a success toast whose wording depends on whether the room is in playback. It then tells
 * the contract view, if one exists, to switch to its success state.
 */
package com.sybelio.library.liveroom.os.small.feature.contract

import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.view.toast.YQZYToast

fun ContractLogicAgent.showContractSuccess() {
    if (LiveCourseGlobalConfig.isPlayback)
        YQZYToast.getCustomToast("签约成功，记得准时参课，奖励加倍哟！").show()
    else
        YQZYToast.getCustomToast("签约成功，准时参与直播能量加倍哦！").show()
    mContractView?.contractSuccess()
}

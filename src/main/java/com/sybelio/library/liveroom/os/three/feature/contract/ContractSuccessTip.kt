/*
 * Shows a playback or live success toast depending on LiveCourseGlobalConfig.isPlayback, then
 * tells the agent's contract view, if present, that signing succeeded.
 */
package com.sybelio.library.liveroom.os.three.feature.contract

import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.view.toast.YQZYToast

/**
 * 签约成功提示
 */
fun ContractLogicAgent.contractSuccessTip() {
    if (LiveCourseGlobalConfig.isPlayback) {
        YQZYToast.getCustomToast("签约成功，记得准时参课，奖励加倍哟！").show()
    } else {
        YQZYToast.getCustomToast("签约成功，准时参与直播能量加倍哦！").show()
    }
    mContractView?.contractSuccess()
}

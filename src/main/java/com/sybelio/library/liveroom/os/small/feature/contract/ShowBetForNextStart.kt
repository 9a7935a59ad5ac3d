/*
 * Closes the contract view and then, only while canStake is true, opens the bet view with the next
 * lesson's start date. The date comes from nextStartTime, which SignUpStartCallback stores.
 */
package com.sybelio.library.liveroom.os.small.feature.contract

import java.text.SimpleDateFormat
import java.util.Date

fun ContractLogicAgent.showBetForNextStart() {
    dismissContractView()
    if (model?.canStake == true) {
        // The flag is cleared before the bet view is shown, so repeated calls open it at most
        // once.
        model?.canStake = false
        // A null model or start time formats epoch zero.
        val nextStartTimeS = SimpleDateFormat("yyyy年MM月dd日").format(Date(model?.nextStartTime ?: 0L))
        showBetView(nextStartTimeS)
    }
}

/*
 * Closes the contract view, then shows the bet view at most once per canStake grant, dated from
 * model.nextStartTime, or the epoch if that is null.
 */
package com.sybelio.library.liveroom.os.three.feature.contract

import java.text.SimpleDateFormat
import java.util.Date

fun ContractLogicAgent.showBetViewIfStakeable() {
    dismissContractView()
    if (model?.canStake == true) {
        model?.canStake = false
        val startText = SimpleDateFormat("yyyy年MM月dd日").format(
            Date(model?.nextStartTime ?: 0L)
        )
        showBetView(startText)
    }
}

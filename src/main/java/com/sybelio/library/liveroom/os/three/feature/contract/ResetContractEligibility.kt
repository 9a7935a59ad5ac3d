/*
 * Closes the contract view and re-allows contracting, so the next sign-up reply can open it again.
 */
package com.sybelio.library.liveroom.os.three.feature.contract

fun ContractLogicAgent.resetContractEligibility() {
    dismissContractView()
    model?.canContract = true
}

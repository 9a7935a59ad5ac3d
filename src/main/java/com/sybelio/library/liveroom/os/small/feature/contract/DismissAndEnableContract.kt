/*
 * Closes the contract view and sets canContract back to true, so a later sign-up reply can open it
 * again.
 */
package com.sybelio.library.liveroom.os.small.feature.contract

fun ContractLogicAgent.dismissAndEnableContract() {
    dismissContractView()
    model?.canContract = true
}

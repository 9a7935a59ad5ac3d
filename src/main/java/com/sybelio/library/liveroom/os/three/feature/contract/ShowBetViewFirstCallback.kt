/*
 * Reports the result of a stake request back to the contract feature. On the main thread it first
 * lets staking happen again on the model. It then either closes the bet view and shows a fixed
 * success toast, or shows the returned message as a toast.
 */
package com.sybelio.library.liveroom.os.three.feature.contract

import com.sybelio.library.liveroom.coroutine.commonLiveScope
import com.sybelio.view.toast.YQZYToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class ShowBetViewFirstCallback(private val agent: ContractLogicAgent) :
    ((Boolean, String) -> Unit) {
    override fun invoke(success: Boolean, msg: String) {
        commonLiveScope.launch {
            withContext(Dispatchers.Main) {
                // Staking is enabled again whether or not the request succeeded, and this step is
                // skipped when the agent has no model.
                agent.model?.canStake = true
                if (success) {
                    agent.dismissBetView()
                    YQZYToast.getCustomToast("加注成功，一定要来瓜分奖池哦！")
                        .show()
                } else {
                    YQZYToast.getCustomToast(msg)
                        .show()
                }
            }
        }
    }
}

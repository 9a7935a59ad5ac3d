/*
 * Handles a stake request result the same way as ShowBetViewFirstCallback. On the main thread it
 * lets staking happen again, then either closes the bet view with a success toast or shows the
 * server message as a toast.
 */
package com.sybelio.library.liveroom.os.three.feature.contract

import com.sybelio.library.liveroom.coroutine.commonLiveScope
import com.sybelio.view.toast.YQZYToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class ShowBetViewSecondCallback(private val agent: ContractLogicAgent) : ((Boolean, String) -> Unit) {
    override fun invoke(success: Boolean, msg: String) {
        // Because the work is launched in the shared live scope, invoke returns at once, and the
        // UI work waits for the main dispatcher.
        commonLiveScope.launch {
            withContext(Dispatchers.Main) {
                agent.model?.canStake = true
                if (success){
                    agent.dismissBetView()
                    YQZYToast.getCustomToast("加注成功，一定要来瓜分奖池哦！").show()
                }else{
                    YQZYToast.getCustomToast(msg).show()
                }
            }
        }
    }
}

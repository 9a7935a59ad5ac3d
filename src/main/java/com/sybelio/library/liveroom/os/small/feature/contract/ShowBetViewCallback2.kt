/*
 * This behaves exactly like showBetViewCallback1: it launches in the common live scope and
 * switches to Main before calling showBetResult with the reply.
 */
package com.sybelio.library.liveroom.os.small.feature.contract

import com.sybelio.library.liveroom.coroutine.commonLiveScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal fun ContractLogicAgent.showBetViewCallback2(): (Boolean, String) -> Unit = { success, msg ->
    // 下注回包
    commonLiveScope.launch {
        // This switch is required because the view and toast work in showBetResult needs the main
        // thread.
        withContext(Dispatchers.Main) {
            showBetResult(success, msg)
        }
    }
}

/*
 * Builds the bet reply callback, which may be called off the main thread, so it launches in the
 * common live scope before showing the result.
 */
package com.sybelio.library.liveroom.os.small.feature.contract

import com.sybelio.library.liveroom.coroutine.commonLiveScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal fun ContractLogicAgent.showBetViewCallback1(): (Boolean, String) -> Unit = { success, msg ->
    // 下注回包
    commonLiveScope.launch {
        // showBetResult dismisses a view and shows toasts, so it must run on Main.
        withContext(Dispatchers.Main) {
            showBetResult(success, msg)
        }
    }
}

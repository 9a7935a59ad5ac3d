/*
 * Switches to the main thread to tell the view model that its mine items changed.
 */
package com.sybenor.sybenor.mine.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 在主线程通知 mine item 变化
 */
internal suspend inline fun notifyItemsOnMain(model: MainMineTabFragmentViewModel) {
    withContext(Dispatchers.Main) {
        model.notifyItemsChanged()
    }
}

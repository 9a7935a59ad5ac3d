package com.sybenor.sybenor.mine.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Updates the smart pen views on the main thread; failures are swallowed.
internal suspend fun notifySmartPen(
    model: MainMineTabFragmentViewModel, isConnection: Boolean
) {
    // The caller resumes only after the views are updated on the main thread.
    kotlin.runCatching {
        withContext(Dispatchers.Main) {
            applySmartPenState(model, isConnection)
        }
    }
}

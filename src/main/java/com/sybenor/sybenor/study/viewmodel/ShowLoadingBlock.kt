/*
 * Shows the shared loading dialog from a suspend block, taking the context from the view given at
 * construction.
 */
package com.sybenor.sybenor.study.viewmodel

import android.view.View
import com.sybenor.sybenor.common.dialog.LoadingDialogHelper
import kotlinx.coroutines.CoroutineScope

private class ShowLoadingBlock(private val view: View): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        LoadingDialogHelper.showLoading(view.context)
    }
}

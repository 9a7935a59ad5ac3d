/*
 * Hides the shared loading dialog from a suspend block that receives a coroutine scope.
 */
package com.sybenor.sybenor.study.viewmodel

import com.sybenor.sybenor.common.dialog.LoadingDialogHelper
import kotlinx.coroutines.CoroutineScope

private class DismissLoadingBlock: suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        LoadingDialogHelper.dismissLoading()
    }
}

/*
 * Hides the loading dialog by delegating to LoadingDialogHelper; private, so callable only here.
 */
package com.sybenor.sybenor.study.viewmodel

import com.sybenor.sybenor.common.dialog.LoadingDialogHelper

private fun dismissLoadingDialog() {
    LoadingDialogHelper.dismissLoading()
}

/*
 * Shows the loading dialog with the context of the given view.
 */
package com.sybenor.sybenor.study.viewmodel

import android.view.View
import com.sybenor.sybenor.common.dialog.LoadingDialogHelper

private fun showLoadingDialog(view: View) {
    LoadingDialogHelper.showLoading(view.context)
}

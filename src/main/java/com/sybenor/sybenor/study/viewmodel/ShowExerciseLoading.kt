/*
 * Shows the loading dialog, using the context of the given view.
 */
package com.sybenor.sybenor.study.viewmodel

import android.view.View
import com.sybenor.sybenor.common.dialog.LoadingDialogHelper

internal suspend fun showExerciseLoading(v: View) {
    LoadingDialogHelper.showLoading(v.context)
}

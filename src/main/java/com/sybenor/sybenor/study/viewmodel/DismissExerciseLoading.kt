/*
 * Closes the exercise loading dialog by delegating to LoadingDialogHelper's dismiss call.
 */
package com.sybenor.sybenor.study.viewmodel

import com.sybenor.sybenor.common.dialog.LoadingDialogHelper

internal suspend fun dismissExerciseLoading() {
    LoadingDialogHelper.dismissLoading()
}

/*
 * Shows the view model's progress indicator and does nothing else.
 */
package com.sybenor.sybenor.signin.viewmodel

internal suspend fun SignInViewModel.checkNewMobileShowProgress() {
    showProgress()
}

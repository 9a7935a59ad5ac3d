package com.sybenor.sybenor.signin.viewmodel

/**
 * Shows the view model's progress indicator by calling showProgress and does nothing else.
 */
suspend fun SignInViewModel.showSignInProgress() {
    showProgress()
}

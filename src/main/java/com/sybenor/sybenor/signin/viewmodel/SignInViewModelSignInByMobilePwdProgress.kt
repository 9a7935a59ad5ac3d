package com.sybenor.sybenor.signin.viewmodel

suspend fun SignInViewModel.showSignInProgress() {
    // Passes this view model to the companion helper.
    SignInViewModel.showProgressFor(this)
}

/*
 * Shows the view model's progress indicator; signInByVerifyCodeFinish hides it again.
 */
package com.sybenor.sybenor.signin.viewmodel

suspend inline fun signInByVerifyCodeShowProgress(viewModel: SignInViewModel) {
    viewModel.showProgress()
}

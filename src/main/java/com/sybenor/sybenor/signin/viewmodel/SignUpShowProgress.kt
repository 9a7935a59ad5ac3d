/*
 * Shows the view model's progress indicator; signUpFinish hides it again.
 */
package com.sybenor.sybenor.signin.viewmodel

suspend inline fun signUpShowProgress(viewModel: SignInViewModel) {
    viewModel.showProgress()
}

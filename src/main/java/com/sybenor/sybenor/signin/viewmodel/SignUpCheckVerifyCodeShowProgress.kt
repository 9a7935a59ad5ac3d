/*
 * Only calls showProgress on the view model, nothing else.
 */
package com.sybenor.sybenor.signin.viewmodel

suspend inline fun signUpCheckVerifyCodeShowProgress(viewModel: SignInViewModel) {
    viewModel.showProgress()
}

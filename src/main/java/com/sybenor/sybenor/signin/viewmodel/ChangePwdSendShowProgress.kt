/*
 * Shows the view model's progress indicator, which changePwdSendComplete hides again.
 */
package com.sybenor.sybenor.signin.viewmodel

fun changePwdSendShowProgress(viewModel: SignInViewModel) {
    viewModel.showProgress()
}

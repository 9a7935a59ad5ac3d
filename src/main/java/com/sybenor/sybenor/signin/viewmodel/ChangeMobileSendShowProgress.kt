/*
 * Shows the view model's progress indicator, which changeMobileSendComplete hides again.
 */
package com.sybenor.sybenor.signin.viewmodel

fun changeMobileSendShowProgress(viewModel: SignInViewModel) {
    viewModel.showProgress()
}

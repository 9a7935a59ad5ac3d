/*
 * Shows the view model's progress indicator, which changeMobileCheckComplete hides again.
 */
package com.sybenor.sybenor.signin.viewmodel

fun changeMobileCheckShowProgress(viewModel: SignInViewModel) {
    viewModel.showProgress()
}

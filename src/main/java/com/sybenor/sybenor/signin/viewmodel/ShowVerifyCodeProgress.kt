/*
 * Starts the view model's progress display through its showProgress.
 */
package com.sybenor.sybenor.signin.viewmodel

fun SignInViewModel.showVerifyCodeProgress() {
    showProgress()
}

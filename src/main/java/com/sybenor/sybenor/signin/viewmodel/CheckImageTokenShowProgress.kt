/*
 * Shows progress; checkImageTokenResult hides it once the captcha reply is handled.
 */
package com.sybenor.sybenor.signin.viewmodel

internal suspend fun SignInViewModel.checkImageTokenShowProgress() {
    showProgress()
}

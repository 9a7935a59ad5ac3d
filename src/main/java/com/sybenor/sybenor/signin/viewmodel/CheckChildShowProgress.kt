/*
 * Shows progress; checkChildResult hides it again once the reply is handled.
 */
package com.sybenor.sybenor.signin.viewmodel

internal suspend fun SignInViewModel.checkChildShowProgress() {
    showProgress()
}

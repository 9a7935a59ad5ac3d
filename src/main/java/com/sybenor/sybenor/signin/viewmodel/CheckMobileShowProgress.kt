/*
 * Shows progress; checkMobileResult hides it after posting the mobile-check reply.
 */
package com.sybenor.sybenor.signin.viewmodel

internal suspend fun SignInViewModel.checkMobileShowProgress() {
    showProgress()
}

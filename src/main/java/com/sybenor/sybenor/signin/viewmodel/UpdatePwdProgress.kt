/*
 * Shows progress before a password update, and onUpdatePwdResult hides it again.
 */
package com.sybenor.sybenor.signin.viewmodel

fun SignInViewModel.showUpdatePwdProgress() {
    showProgress()
}

/*
 * Shows progress before a mobile change, and onUpdateMobileResult hides it again.
 */
package com.sybenor.sybenor.signin.viewmodel

fun SignInViewModel.showUpdateMobileProgress() {
    showProgress()
}

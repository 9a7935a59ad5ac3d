/*
 * A no-op callback that ignores its invocation, usable wherever a () -> Unit is required.
 */
package com.sybenor.sybenor.ixdavio.capture.homework.ui

private object GradingCompleteDialogCallback : () -> Unit {

    override fun invoke() {}
}

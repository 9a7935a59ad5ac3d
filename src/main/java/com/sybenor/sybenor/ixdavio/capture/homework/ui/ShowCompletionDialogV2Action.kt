/*
 * A shared no-argument callback whose invoke runs no code.
 */
package com.sybenor.sybenor.ixdavio.capture.homework.ui

internal object ShowCompletionDialogV2Action : () -> Unit {
    override fun invoke() {
    }
}

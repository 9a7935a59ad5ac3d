/*
 * Keeps one process-wide text value in memory, readable and writable from anywhere, until
 * clearText resets it.
 */
package com.sybenor.sybenor.utils

object PendingTextHolder {
    var text:String = ""

    fun clearText() {
        text = ""
    }
}

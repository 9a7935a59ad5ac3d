/*
 * Clears the pen view; it must run inside a coroutine or another suspend function.
 */
package com.sybelio.library.liveroom.os.three.feature.bpen.view

suspend fun BPenView.hidePenViewAction() {
    clearPenView()
}

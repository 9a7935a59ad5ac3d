/*
 * Adds markProfileSynced, which only passes true to the view model's postLoadStatus.
 */
package com.sybenor.sybenor.mine.viewmodel

fun MainMineTabFragmentViewModel.markProfileSynced() {
    postLoadStatus(true)
}

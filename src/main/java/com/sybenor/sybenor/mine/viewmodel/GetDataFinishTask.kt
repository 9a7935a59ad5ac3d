package com.sybenor.sybenor.mine.viewmodel

fun MainMineTabFragmentViewModel.finishGetData() {
    reloadItems()
    refreshing.value = false
    loadingState.value = false
    // This reads items after reloadItems has rebuilt them, so the reload must run first.
    emptyState.value = items.isEmpty()
    dataLoaded = false
}

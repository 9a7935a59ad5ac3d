package com.sybenor.sybenor.study.viewmodel

/**
 * Assigns LiveData values with value, so it must run on the main thread.
 */
internal fun StudyPracticeDelegate.notifyListAction() {
    itemAdapter.notifyDataSetChanged()
    // This is true both when no pack is selected and when the selected pack has null or empty
    // papers.
    isShowEmpty.value = selectedPack?.papers.isNullOrEmpty()
    refreshHeaderOptions()
}

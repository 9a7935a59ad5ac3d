/*
 * Posts true to the view model's loadMore LiveData; postValue can be called from any thread.
 */
package com.sybenor.sybenor.study.viewmodel

internal fun StudyCourseCalendarFragmentViewModel.onCalendarSelectedLoadMore() {
    loadMore.postValue(true)
}

/*
 * Ends lesson loading: calls callReportTimestamp, clears isShowLoading, then sets loadingLiveData
 * true.
 */
package com.sybenor.sybenor.study.viewmodel

suspend inline fun StudyCourseTaskFragmentViewModel.finishTaskLessonsLoading() {
    callReportTimestamp()
    isShowLoading.value = false
    loadingLiveData.value = true
}

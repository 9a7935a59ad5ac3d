/*
 * Forwards course tab loading to MainCourseTabFragmentViewModel.callGetCourseTabData, passing this
 * instance.
 */
package com.sybenor.sybenor.course.viewmodel

suspend fun MainCourseTabFragmentViewModel.loadCourseTabData() {
    MainCourseTabFragmentViewModel.callGetCourseTabData(this)
}

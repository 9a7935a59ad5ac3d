/*
 * Forwards info loading to MainCourseTabFragmentViewModel.callGetInfoData, passing this instance
 * as argument.
 */
package com.sybenor.sybenor.course.viewmodel

suspend fun MainCourseTabFragmentViewModel.loadInfoData() {
    MainCourseTabFragmentViewModel.callGetInfoData(this)
}

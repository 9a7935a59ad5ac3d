package com.sybenor.sybenor.course.viewmodel

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

// Loads the profile and the course tabs concurrently and waits for both.
suspend fun MainCourseTabFragmentViewModel.getDataBlock() = coroutineScope {
    val loadInfo = async { loadInfoData() }
    val loadCourse = async { loadCourseTabData() }
    // If either load throws, coroutineScope cancels the other and rethrows.
    loadInfo.await()
    loadCourse.await()
}

/*
 * Exposes the home course tab request as a view-model extension, returning the repository's
 * RespBody result unchanged.
 */
package com.sybenor.sybenor.course.viewmodel

import com.sybenor.sybenor.course.model.MainCourseTabData
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import app.course.MainCourseRepository

suspend fun MainCourseTabFragmentViewModel.courseTabDataResult():
        RespBody<XueError, MainCourseTabData> {
    return MainCourseRepository.getHomeCourseTabs()
}

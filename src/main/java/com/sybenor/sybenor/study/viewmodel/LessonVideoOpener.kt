package com.sybenor.sybenor.study.viewmodel

import android.content.Context
import com.sybenor.sybenor.common.toast.ToastUtils
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.study.model.StudyLessonVideoData
import com.sybenor.sybenor.study.view.StudyLessonPlayerActivity

/**
 * The answer of a lesson's video list: the player opens on its videos; an error or an empty list
 * is shown instead.
 */
internal fun openLessonVideo(
    body: RespBody<XueError, StudyLessonVideoData>,
    context: Context?,
    lessonName: String,
    resourcePackageId: String,
    scheduleId: String,
    orderId: String?,
    segmentLessonId: String?
) {
    val data = body.result
    if (data == null || data.lessons.isNullOrEmpty()) {
        ToastUtils.showToast(body.error?.mErrorMessage ?: "暂无视频")
        return
    }
    StudyLessonPlayerActivity.start(context, lessonName, resourcePackageId, scheduleId, orderId, segmentLessonId, data)
}

/** As openLessonVideo, for the study tab's lesson list. */
internal fun handleVideoBody(
    body: RespBody<XueError, StudyLessonVideoData>,
    context: Context,
    scheduleLessonName: String,
    resourcePackageId: String,
    scheduleId: String,
    orderId: String,
    segmentLessonId: String
) = openLessonVideo(body, context, scheduleLessonName, resourcePackageId, scheduleId, orderId, segmentLessonId)

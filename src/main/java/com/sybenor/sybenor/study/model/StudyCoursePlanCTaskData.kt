/*
 * Holds a snapshot of course-plan task data: a timestamp plus an ordered map from string keys to
 * lesson entries. Each entry carries its card, status, segment lesson number and a list of
 * scheduled tasks. Every task mixes raw schedule and text fields with display-ready values such as
 * drawables and colors. A task may also carry one nested Accompany record holding a reduced set of
 * the same schedule fields. All properties are mutable, so callers can fill in display state after
 * the object is built.
 */
package com.sybenor.sybenor.study.model

import android.graphics.Color
import android.graphics.drawable.Drawable

import com.sybenor.sybenor.model.BaseObject

data class StudyCoursePlanCTaskData(
    var content: LinkedHashMap<String, Content>?,
    var timestamp: Long,
) : BaseObject() {
    data class Content(
        var cardId: String?,
        var lessonStatus: Boolean,
        var segmentLessonId: Int,
        var segmentLessonTasks: List<SegmentLessonTask>?,
        var masterFeedbackUrl: String?
    ) : BaseObject() {
        class SegmentLessonTask : BaseObject() {
            var startTime: Long = 0
            var endTime: Long = 0
            var enterClazzStartTime: Long = 0
            var enterClazzEndTime: Long = 0
            var url: String? = null
            var taskType: String? = null
            var taskName: String? = null
            var taskDesc: String? = null
            var state: String? = null
            var stateDesc: String? = null
            var image: String? = null
            var imagePad: String? = null
            var desc: String? = null
            var duration: Long = 0
            var clazzDateTimeRange: String? = null
            var isShowDuration: Boolean = false
            var mIsEnd: Boolean = false
            var mIsFrist: Boolean = false
            var isFinish: Boolean = false
            var screenNotice: String? = null

            var taskIconIsActived: Boolean = false
            var taskStatusIsShowSvga: Boolean = false
            var taskStatusBg: Drawable? = null
            var taskStatusIsShow: Boolean = false
            /**
             * Each instance parses this constant once at construction. The ARGB value is an opaque
             * gray, used as the starting color for both status and description text.
             */
            var taskStatusColor: Int = Color.parseColor("#FF999999")
            var taskDescColor: Int = Color.parseColor("#FF999999")
            var taskStatusSize: Int = 0
            var taskArrow: Drawable? = null
            var taskArrowIsShow: Boolean = false
            var taskIcon: Drawable? = null
            /**
             * Defaults to an empty string, unlike the other nullable strings, which start as null.
             */
            var taskTime: String? = ""
            var casterImage: String? = null
            var casterName: String? = null
            var commitWay: String? = null
            var hasWritingArea: Boolean? = null
            var customizeCasterName: String = ""
            var customizeCasterImage: String = ""
            var groupId: Long? = null

            var accompany: Accompany? = null

            class Accompany : BaseObject() {
                var startTime: Long = 0
                var endTime: Long = 0
                var enterClazzStartTime: Long = 0
                var enterClazzEndTime: Long = 0
                var taskType: String? = null
                var taskName: String? = null
                var state: String? = null
                var stateDesc: String? = null
                var image: String? = null
                var imagePad: String? = null
                var desc: String? = null
                var duration: Long = 0
                var clazzDateTimeRange: String? = null
                var casterImage: String? = null
                var casterName: String? = null

                var isFinish: Boolean = false
                var screenNotice: String? = null

            }
        }
    }


}

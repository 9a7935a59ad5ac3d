/*
 * Holds the list of downloadable lessons for a segment. Each item carries lesson and course
 * metadata, a nullable list of teachers, and mutable download fields such as size, progress, state
 * and selection. Every property is a var with a default so instances can be filled field by field.
 */
package com.sybenor.sybenor.playback.model

import com.sybenor.sybenor.model.BaseObject

class PlaybackDownloadData : BaseObject() {

    /**
     * A null list and an empty list are different states, so callers must check for null before
     * iterating.
     */
    var segmentLessonBeans: ArrayList<PlaybackDownloadItemData>? = null


    class PlaybackDownloadItemData:BaseObject() {

        var courseId: Int = 0
        var lessonId: Int = 0
        // String getters fall back to "" when deserialization left the field null
        var courseType: String = ""
            get() = field ?: ""
        /**
         * courseGrade and subject have no fallback, unlike the string fields, so they can still be
         * null.
         */
        var courseGrade: List<String>? = null
        var subject: List<String>? = null
        var lessonType: String = ""
            get() = field ?: ""
        var segmentId:Long = 0L
        var segmentLessonId:Int = 0
        var segmentLessonName:String = ""
            get() = field ?: ""
        var segmentLessonDate:String = ""
            get() = field ?: ""
        var clazzDateTimeRange:String = ""
            get() = field ?: ""
        var startTime:Long = 0
        var endTime:Long = 0
        var isEnglishCourse: Boolean = false
        var teacherList:ArrayList<Teacher>? = null
        var productId: Long = 0L
        /**
         * size, progress, downloadState, index and isChecked start at zero or false and are set
         * while the item is downloaded or selected.
         */
        var size: Long = 0
        var progress: Double = 0.0
        var downloadState = 0
        var index:Int = 0
        var isChecked:Boolean = false
        var downloadUrl:String = ""
            get() = field ?: ""
        /**
         * Teacher uses the same empty-string fallback for its text fields, and its ids default to
         * 0.
         */
        class Teacher: BaseObject() {
            var teacherId: Long = 0L
            var teacherType: Int = 0
            var teacherAvatar: String = ""
                get() = field ?: ""
            var teacherName: String = ""
                get() = field ?: ""
            var teacherDesc: String = ""
                get() = field ?: ""
            var teacherDetailUrl: String = ""
                get() = field ?: ""
        }
    }
}

/*
 * Holds one calendar entry for a lesson and its tasks, nested as Task and then TaskJumMap, each a
 * BaseObject. Every String or object property reads through a getter that turns a null backing
 * field into an empty value. Callers therefore get "" or an empty object even when the field was
 * filled with null by means that skip Kotlin's null checks, such as reflection.
 */
package com.sybenor.sybenor.study.model

import com.sybenor.sybenor.model.BaseObject

class StudyCourseCalendarTaskData : BaseObject() {
    /**
     * The lesson times and taskExpireTime can be read anywhere but assigned only inside this
     * class, which never assigns them, so they stay 0 unless written without the setter.
     */
    var lessonEndTime: Long = 0
        private set

    var lessonStartTime: Long = 0
        private set
    val clazzScheduleType: String = ""
        get() = if (field == null) "" else field
    val courseId: String = ""
        get() = if (field == null) "" else field
    val lessonName: String = ""
        get() = if (field == null) "" else field
    val resourceName: String = ""
        get() = if (field == null) "" else field
    val resourceUrl: String = ""
        get() = if (field == null) "" else field
    val segmentId: String = ""
        get() = if (field == null) "" else field
    val segmentLessonId: String = ""
        get() = if (field == null) "" else field
    val subject: String = ""
        get() = if (field == null) "" else field
    /**
     * Unlike its neighbours this status is a var, so callers may replace it; the getter still
     * gives "" if the field holds null.
     */
    var taskBoxStatus: String = ""
        get() = if (field == null) "" else field
    val taskCoreUrl: String = ""
        get() = if (field == null) "" else field
    /**
     * When the field is null, each read builds a new empty list that is not stored, so anything
     * added to it is not kept.
     */
    val tasks: ArrayList<Task> = ArrayList()
        get() = if (field == null) ArrayList<Task>() else field
    var taskExpireTime: Long = 0
        private set

    class Task : BaseObject() {
        /**
         * limitDate and taskJumpType follow the same private-setter rule as the outer times.
         */
        var limitDate: Long = 0
            private set

        var taskJumpType = 0
            private set
        val id: String = ""
            get() = if (field == null) "" else field
        val simTaskName: String = ""
            get() = if (field == null) "" else field

        var taskDesc: String = ""
            get() = if (field == null) "" else field
        /**
         * When the field is null, each read gives a new TaskJumMap whose Longs are 0 and whose
         * Strings are "".
         */
        val taskJumMap: TaskJumMap = TaskJumMap()
            get() = if (field == null) TaskJumMap() else field
        val taskJumpJson: String = ""
            get() = if (field == null) "" else field
        val taskLogo: String = ""
            get() = if (field == null) "" else field
        val taskName: String = ""
            get() = if (field == null) "" else field
        val taskRewardCount: String = ""
            get() = if (field == null) "" else field
        var taskStatus: String = ""
            get() = if (field == null) "" else field
        val taskType: String = ""
            get() = if (field == null) "" else field
        val taskUrl: String = ""
            get() = if (field == null) "" else field

        class TaskJumMap : BaseObject() {
            var clazzRoomId: Long = 0
                private set
            var enterClazzEndTime: Long = 0
                private set
            var enterClazzStartTime: Long = 0
                private set
            var settlementEndTime: Long = 0
                private set
            var startTime: Long = 0
                private set

            val clazzRoomType: String = ""
                get() = if (field == null) "" else field
            val groupId: String = ""
                get() = if (field == null) "" else field
            val lessonSegmentId: String = ""
                get() = if (field == null) "" else field
        }
    }
}

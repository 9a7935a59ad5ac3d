/*
 * Models a course list grouped by type: the outer list holds type groups, each group holds its
 * courses, and each course carries its teachers and an optional task label with its own labels.
 * Every class here extends BaseObject. String properties return "" whenever the backing field
 * holds null, so they can be read without null checks, but the list properties stay nullable and
 * must be checked.
 */
package com.sybenor.sybenor.study.model

import com.sybenor.sybenor.model.BaseObject

data class StudyCourseListData(
    var list: ArrayList<StudyCourseTypeData>? = null
) : BaseObject() {

    data class StudyCourseTypeData(
        var courseList: ArrayList<StudyCourseData>? = null
    ) : BaseObject() {
        // Getters fall back to "" because deserialization can leave non-null fields as null.
        var type: String = ""
            get() = field ?: ""
    }

    /**
     * As a data class, its equals, hashCode and copy use only teacherList and taskLabel, so two
     * courses with different courseId values but equal teachers and labels compare equal.
     */
    data class StudyCourseData(
        var teacherList: ArrayList<Teacher>? = null,
        var taskLabel: TaskLabel? = null
    ) : BaseObject(){
        var url: String = ""
            get() = field ?: ""
        var businessUnit: String = ""
            get() = field ?: ""
        var lessonType: String = ""
            get() = field ?: ""
        var resourceName: String = ""
            get() = field ?: ""
        var resourceUrl: String = ""
            get() = field ?: ""
        var courseSpecialTag: String = ""
            get() = field ?: ""
        var subjectSimple: String = ""
            get() = field ?: ""
        var masterWechatId: String = ""
            get() = field ?: ""
        var masterWecomQrCode: String = ""
            get() = field ?: ""
        var courseId: Long = 0
        var courseName: String = ""
            get() = field ?: ""
        var subject: String = ""
            get() = field ?: ""
        var enterClazzEndTime: Long = 0
        var enterClazzStartTime: Long = 0
        var livingEnglishSegmentLessonId: Long = 0
        var livingSegmentLessonId: Long = 0
        var openCourse: Boolean = false
        var nextLessonTime: String = ""
            get() = field ?: ""
        var productId: Long = 0
        var productName: String = ""
            get() = field ?: ""
        var isEnglishCourse: Boolean = false
        var gradeSubjectLabel: String = ""
            get() = field ?: ""
        var segmentId: Long = 0
        var segmentName: String = ""
            get() = field ?: ""
        var segmentDateLabel: String = ""
            get() = field ?: ""
        var serverTime: Long = 0
        var status: Int = 0
        /**
         * Defaults to -1, which is never a valid list index, so an unset position can be told
         * apart from index 0.
         */
        var adapterPosition:Int=-1
        /**
         * Plain class, so two Teacher objects are equal only if they are the same instance.
         */
        class Teacher : BaseObject(){
            var teacherAvatar:String=""
                get() = field ?: ""
            var teacherDesc:String=""
                get() = field ?: ""
            var teacherName:String=""
                get() = field ?: ""
            var teacherId:Long=0
            var teacherType:Int=0
        }
        /**
         * Equality uses only labels, so desc and status are ignored when comparing.
         */
        data class TaskLabel(
            var labels: ArrayList<Label>? = null
        ) : BaseObject() {
            var desc: String = ""
                get() = field ?: ""
            var status: String = ""
                get() = field ?: ""

            class Label : BaseObject() {
                var labelCount: Int = 0
                var labelName: String = ""
                    get() = field ?: ""
                var labelType: String = ""
                    get() = field ?: ""
            }
        }
    }


}

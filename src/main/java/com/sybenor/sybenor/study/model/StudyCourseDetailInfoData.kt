/*
 * Holds one course's detail fields and its teacher list as a mutable model; each String property's
 * getter returns an empty string if its backing field holds null.
 */
package com.sybenor.sybenor.study.model

import com.sybenor.sybenor.model.BaseObject

class StudyCourseDetailInfoData : BaseObject() {
    /**
     * Each entry of teacherList is one Teacher, whose numeric fields default to zero.
     */
    class Teacher : BaseObject() {
        var teacherAvatar: String = ""
            get() = field ?: ""

        var teacherName: String = ""
            get() = field ?: ""

        var teacherDesc: String = ""
            get() = field ?: ""

        var teacherType: Int = 0

        var teacherId: Long = 0

        var teacherDetailUrl: String = ""
            get() = field ?: ""
    }

    var courseType: String = ""
        get() = field ?: ""

    var productName: String = ""
        get() = field ?: ""

    var gradeSubjectLabel: String = ""
        get() = field ?: ""

    var courseName: String = ""
        get() = field ?: ""

    var segmentName: String = ""
        get() = field ?: ""

    var segmentDateLabel: String = ""
        get() = field ?: ""

    var courseSpecialTag: String = ""
        get() = field ?: ""

    var subject: String = ""
        get() = field ?: ""

    var subjectSimple: String = ""
        get() = field ?: ""

    /**
     * Unlike the strings, this list stays nullable and starts as null, so check it before
     * iterating.
     */
    var teacherList: ArrayList<Teacher>? = null

    var productId: Long = 0

    var courseId: Long = 0

    var status: Int = 0

    var segmentId: Long = 0
}

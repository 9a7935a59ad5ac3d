/*
 * Holds a nested visitor course model: a top-level url plus a Courses object whose content list
 * carries CommonCourseBean items, each optionally listing TeacherBean entries. Every class extends
 * BaseObject and has only mutable properties with defaults, so a no-argument instance is usable at
 * once. String properties with custom getters read as "" whenever their backing field is null.
 */
package com.sybenor.sybenor.visitor.model

import android.graphics.drawable.Drawable
import com.sybenor.sybenor.course.list.resubmit.CourseReSubmitItemBody
import com.sybenor.sybenor.model.BaseObject
import java.math.BigDecimal

/**
 * courses stays null until assigned, so readers must check it.
 */
class VisitorCourseSeasonClassData: BaseObject() {

    var url: String = ""
    var courses: Courses? = null

        /**
         * Carries counters and first/last flags alongside content; nothing here keeps them
         * consistent with the size of content.
         */
        class Courses : BaseObject() {
        var numberOfElements: Int = 0
        var content: List<CommonCourseBean>? = null
        var first: Boolean = false
        var last: Boolean = false
        var size: Int = 0
        var totalElements: Int = 0
        var totalPages: Int = 0
        var number: Int = 0
        // Deserialization may leave the field null, so fall back to ""
        var sort: String = ""
            get() = field ?: ""
        /**
         * One course entry; collection and price properties default to null, while strings,
         * numbers and flags default to empty, zero or false.
         */
        class CommonCourseBean: BaseObject() {
            var tagDrawable: Drawable? = null
            var nextOpenCourseTime: Long = 0
            var hiddenItem: Boolean = false
            var courseId: String = ""
                get() = field ?: ""
            var subjectLabel: String = ""
                get() = field ?: ""
            var tag: Int = 0
            /**
             * Declared nullable, so a setter may store null, yet the getter turns that null into
             * "" and never returns null.
             */
            var url: String? = null
                get() = field ?: ""
            var productLabel: List<String>? = null
            var orderedCount: Long = 0
            var productName: String = ""
                get() = field ?: ""
            var productSubTitle: String = ""
                get() = field ?: ""
            /**
             * Both prices stay null unless set; BigDecimal keeps decimal amounts exact, unlike
             * Double.
             */
            var currentPrice: BigDecimal? = null
            var originPrice: BigDecimal? = null
            var sortWeight: String = ""
                get() = field ?: ""
            var season: String = ""
                get() = field ?: ""
            var singleOrderUrl: String = ""
                get() = field ?: ""
            var jointOrderUrl: String = ""
                get() = field ?: ""
            var publicCourseLabel: String = ""
                get() = field ?: ""
            var isOld: Boolean = false
            var isShowTag: Boolean = false
            var isShowApplicantCount: Boolean = false
            var isShowLivingTag: Boolean = false
            var isShowStartCourseTime: Boolean = false
            var livingTagText: String = ""
            var startCourseTimeText: String = ""
            var pairData: List<CourseReSubmitItemBody.CoursePairData>? = null
            var localizationCourse: Boolean = false
            var diffDay = 0
            var freeCourse = false
            var courseType: String = ""
                get() = field ?: ""
            var resource: Int = 0
            var productId: Long = 0
            var subject: List<String>? = null
            var teachers: List<TeacherBean>? = null
            var localLabelList: List<String>? = null
            /**
             * Teacher entry; id defaults to 0 and each text property reads as "" rather than null.
             */
            class TeacherBean: BaseObject() {
                var id: Long = 0
                var teacherImage: String = ""
                    get() = field ?: ""
                var teacherType: String = ""
                    get() = field ?: ""
                var teacherTypeDesc: String = ""
                    get() = field ?: ""
                var teacherName: String = ""
                    get() = field ?: ""
            }
        }
    }
}

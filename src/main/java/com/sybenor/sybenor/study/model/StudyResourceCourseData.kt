/*
 * Is itself an ArrayList of CourseData, so a top-level array can map straight onto it without a
 * wrapper object.
 */
package com.sybenor.sybenor.study.model

import android.graphics.drawable.Drawable
import com.sybenor.sybenor.model.BaseObject

class StudyResourceCourseData : ArrayList<StudyResourceCourseData.CourseData>() {

    class CourseData(
        var orderId: String? = null,
        var productId: String? = null,
        var productName: String? = null,
        var resourceType: String? = null,
        var subject: String? = null,
        var expired: Boolean? = null,
        var seasonCard: Boolean? = null,
        var recentOpenLesson: StudyLessonData? = null
    ) : BaseObject() {
        /**
         * Excluded from Java serialization, unlike the constructor properties.
         */
        @Transient
        var _subjectBg: Drawable? = null
    }
}

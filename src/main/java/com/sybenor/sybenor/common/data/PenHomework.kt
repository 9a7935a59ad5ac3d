/*
 * Mutable holder for one pen homework item. It carries course and lesson ids, submission and popup
 * flags, and picture and report links. Its paper, with pages, is in PenHomeworkPager.
 */
package com.sybenor.sybenor.common.data

import com.sybenor.sybenor.model.BaseObject

class PenHomework : BaseObject() {

    var status: String? = null
    var paper: PenHomeworkPager? = null
    var pictureWebUrl: String? = null
    var segmentLessonId: String? = null
    var lessonId: String? = null
    var commitAble: Boolean = false
    var courseName: String? = null
    var courseId: Long? = null
    var segmentLessonName: String? = null
    var commitWay: String? = null
    var popup: Boolean = false
    var reportUrl: String? = null
}

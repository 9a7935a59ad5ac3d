/*
 * Holds the result of a change check for a course segment and for a course, each as a
 * ChangeCourseData that may be null.
 */
package com.sybenor.sybenor.study.model

import com.sybenor.sybenor.model.BaseObject

import kotlin.jvm.JvmField

class StudyCourseDetailCheckChangeData(
    @JvmField var changeCourseSegmentInfo: ChangeCourseData? = null,
    @JvmField var changeCourseInfo: ChangeCourseData? = null
) : BaseObject() {

    class ChangeCourseData: BaseObject() {
        @JvmField
        var changeNum = 0
        @JvmField
        var totalChangeNum = 0
        @JvmField
        var success = false
        @JvmField
        var changeInfo = ""
        @JvmField
        var changeCode=""
        @JvmField
        var buttonChangeInfo = ""
    }
}

/*
 * Describes one homework item, with its type, ID, completion flag, URL and a reading-or-dubbing
 * flag; null text fields read back as empty strings.
 */
package com.sybenor.sybenor.study.model

import com.sybenor.sybenor.model.BaseObject

class StudyCourseHomeworkData: BaseObject() {
    /**
     * 作业类型
     */
    var homeworkType: Int = 0
    /**
     * 作业ID
     */
    var homeworkId: String = ""
        get() = field ?: ""
    /**
     * 是否完成
     */
    var isFinished: Boolean = false

    var url: String = ""
        get() = field ?: ""

    var isIncludeReadingsOrDubbing: Boolean = false
}

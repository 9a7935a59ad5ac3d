/*
 * Pairs an optional timestamp with an optional list of StudyLessonData lessons.
 */
package com.sybenor.sybenor.study.model

import com.sybenor.sybenor.model.BaseObject

/**
 * 描述: 首页  精品课程 当前课程、未来课程
 */
class MainStudyLessonData  : BaseObject() {

    var timestamp: Long? = null
    var lessons: ArrayList<StudyLessonData>? = null

}

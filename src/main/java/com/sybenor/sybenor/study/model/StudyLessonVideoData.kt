/*
 * Holds a list of video sections, each a name and URL.
 */
package com.sybenor.sybenor.study.model

import com.sybenor.sybenor.model.BaseObject

class StudyLessonVideoData(var lessons: ArrayList<Section>? = null) : BaseObject() {

    class Section(var name: String? = null, var url: String? = null) : BaseObject() {
        var _selected: Boolean = false

        /**
         * Starts at -1 until set.
         */
        var _index: Int = -1
    }
}

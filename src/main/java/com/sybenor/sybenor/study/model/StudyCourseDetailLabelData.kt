/*
 * Holds one label's type, name and count; null text fields read back as empty strings.
 */
package com.sybenor.sybenor.study.model

import com.sybenor.sybenor.model.BaseObject

class StudyCourseDetailLabelData : BaseObject() {
    var labelType: String = ""
        get() = field ?: ""

    var labelCount = 0

    var labelName: String = ""
        get() = field ?: ""

}

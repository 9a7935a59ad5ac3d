/*
 * Carries a spacer height; adapterPosition defaults to -1, outside any valid index.
 */
package com.sybenor.sybenor.study.model

import com.sybenor.sybenor.model.BaseObject

data class StudyCourseDetailSpaceData(var height: Int = 0): BaseObject() {
    var adapterPosition: Int = -1
}

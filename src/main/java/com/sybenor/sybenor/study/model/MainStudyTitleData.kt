/*
 * Holds title and time strings, a top flag, and an index defaulting to -1.
 */
package com.sybenor.sybenor.study.model

import com.sybenor.sybenor.model.BaseObject

/**
 * 描述: 标题（日期）
 */
class MainStudyTitleData  : BaseObject() {
    var title: String? = null
    var timeStr: String? = null
    var isTop: Boolean = false
    var _index: Int = -1;
}

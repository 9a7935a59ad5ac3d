/*
 * Homework page size as paper dimensions in Double and pixel dimensions in Int, all nullable.
 */
package com.sybenor.sybenor.common.data

import com.sybenor.sybenor.model.BaseObject

class PenHomeworkPageExt : BaseObject() {

    var paperWidth: Double? = null
    var paperHeight: Double? = null
    var pixelWidth: Int? = null
    var pixelHeight: Int? = null
}

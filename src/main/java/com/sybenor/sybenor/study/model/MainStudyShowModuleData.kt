/*
 * Holds two nullable Boolean flags for personal and improve homework.
 */
package com.sybenor.sybenor.study.model

import com.sybenor.sybenor.model.BaseObject

class MainStudyShowModuleData  : BaseObject() {
    var personalHomework: Boolean? = null
    var improveHomework: Boolean? = null
}

/*
 * Holds the type, name and URL of one pre-study material.
 */
package com.sybenor.sybenor.study.model

import com.sybenor.sybenor.model.BaseObject

import kotlin.jvm.JvmField

class StudyCoursePreStudyData : BaseObject() {
    /**
     * Exposed to Java as plain public fields.
     */
    @JvmField
    var materialType = ""
    @JvmField
    var materialName = ""
    @JvmField
    var materialUrl = ""

}

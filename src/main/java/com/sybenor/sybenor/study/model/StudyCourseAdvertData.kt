/*
 * A data class of advertiseImg and url, so equality and hashing compare both strings.
 */
package com.sybenor.sybenor.study.model

import com.sybenor.sybenor.model.BaseObject

data class StudyCourseAdvertData(var advertiseImg: String = "", var url: String = "") : BaseObject()

/*
 * Holds one service time range as nullable start and end strings.
 */
package com.sybenor.sybenor.study.model

import com.sybenor.sybenor.model.BaseObject

class StudyServiceTime(var start: String? = null, var end: String? = null) : BaseObject()

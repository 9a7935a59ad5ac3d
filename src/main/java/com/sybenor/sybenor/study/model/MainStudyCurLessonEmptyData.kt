/*
 * A BaseModel subtype with no fields, told apart only by its class.
 */
package com.sybenor.sybenor.study.model

import com.sybenor.sybenor.model.BaseModel

class MainStudyCurLessonEmptyData : BaseModel()

package com.sybenor.sybenor.visitor.model

import com.sybenor.sybenor.model.BaseObject

/**
 * （模块）标题数据bean
 */
class VisitorCourseTitleData(var title: String = ""): BaseObject()

package com.sybenor.sybenor.visitor.model

import com.sybenor.sybenor.model.BaseObject

/**
 * 游客-我的服务数据
 */
class VisitorMineServiceData(
    var title: String = "",
    var hint: String = ""
): BaseObject()

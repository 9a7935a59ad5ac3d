package com.sybenor.sybenor.visitor.model

import com.sybenor.sybenor.model.BaseObject

/**
 * 游客-我的-学习信息
 */
class VisitorMineInfoData(var title: String = ""): BaseObject()

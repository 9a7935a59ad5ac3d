/*
 * A BaseModel carrying one isInTop flag, which stays false unless set.
 */
package com.sybenor.sybenor.study.model

import com.sybenor.sybenor.model.BaseModel

/**
 * 描述: 头部或尾部数据
 */
class MainStudyHeaderOrFooterData : BaseModel() {
    var isInTop: Boolean = false

}

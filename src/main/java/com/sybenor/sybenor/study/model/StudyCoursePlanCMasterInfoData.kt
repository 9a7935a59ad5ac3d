/*
 * Holds a timestamped, nullable LinkedHashMap from String keys to binding entries, keeping the
 * order in which keys were inserted.
 */
package com.sybenor.sybenor.study.model

import com.sybenor.sybenor.model.BaseObject

/**
 * C端用户绑定的老师信息数据
 */
data class StudyCoursePlanCMasterInfoData(var content: LinkedHashMap<String, Content>?, var timestamp: Long) : BaseObject() {
    /**
     * Each entry has bind and wecom flags plus three nullable master fields.
     */
    data class Content(var bind: Boolean,
                       var masterId: String?,
                       var masterWechatId: String?,
                       var masterWecomQrCode: String?,
                       var wecom: Boolean
    ) : BaseObject()
}

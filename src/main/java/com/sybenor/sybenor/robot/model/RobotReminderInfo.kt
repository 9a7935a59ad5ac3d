/*
 * Holds one reminder's type, name and on/off value, with the Strings starting null and the flag
 * starting false.
 */
package com.sybenor.sybenor.robot.model

import com.sybenor.sybenor.model.BaseObject

class RobotReminderInfo : BaseObject() {

    /**
     * 提醒事项类型
     */
    var remindType: String? = null

    /**
     * 是否开启提醒
     */
    var remindValue: Boolean? = false

    /**
     * 提醒事项名称
     */
    var remindName: String? = null
}

/*
 * Holds one message setting: its title, whether it is on, and which RobotMsgSetType it controls.
 */
package com.sybenor.sybenor.robot.model

import com.sybenor.sybenor.model.BaseObject

class RobotMsgSetInfo(title: String, open: Boolean, type: RobotMsgSetType) : BaseObject() {
    var title : String = title
    var open : Boolean = open
    var type : RobotMsgSetType = type
}

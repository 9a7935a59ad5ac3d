/*
 * Holds one detail row with a resource id, a title and a RobotInfoType kind, all of them mutable.
 */
package com.sybenor.sybenor.robot.model

import com.sybenor.sybenor.model.BaseObject

class RobotDetailInfo(resId: Int, title: String, type: RobotInfoType) : BaseObject() {
    var resId: Int = resId
    var title: String = title
    var type: RobotInfoType = type
}

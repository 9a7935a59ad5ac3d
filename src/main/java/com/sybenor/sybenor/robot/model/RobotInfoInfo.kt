/*
 * Mutable pair of a title and a description text, stored as a BaseObject.
 */
package com.sybenor.sybenor.robot.model

import com.sybenor.sybenor.model.BaseObject

class RobotInfoInfo(title: String, desc: String) : BaseObject() {
    var title : String = title
    var desc : String = desc
}

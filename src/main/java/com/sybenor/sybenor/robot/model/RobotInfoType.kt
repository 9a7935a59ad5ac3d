/*
 * Lists the kinds that RobotDetailInfo.type can take, NONE among them.
 */
package com.sybenor.sybenor.robot.model

enum class RobotInfoType {
    NONE,
    PARENT,
    MSG,
    INFO,
    VERSION,
    UBIND,
    HELP,
    SOURCE,
    SETTING

}

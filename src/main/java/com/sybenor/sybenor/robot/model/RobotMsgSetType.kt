/*
 * Lists the kinds of setting that a RobotMsgSetInfo can refer to, NONE among them.
 */
package com.sybenor.sybenor.robot.model

enum class RobotMsgSetType {
    NONE,
    KNOWLEDGE,
    CLASS_ALERT,
    AUTO_RAISE,
    RAISE_REQ,
    MSG_OTHER
}

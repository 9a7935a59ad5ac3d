/*
 * Immutable pair of a step number and its description, compared by value as a data class.
 */
package com.sybenor.sybenor.robot.model

data class RobotGuideStep(val step: Int, val desc: String)

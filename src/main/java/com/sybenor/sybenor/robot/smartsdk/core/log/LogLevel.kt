package com.sybenor.sybenor.robot.smartsdk.core.log

/**
 * Levels of the robot SDK's log (BKSmartLog), from the most verbose to the most severe; LogBuffer
 * writes the name into each line.
 */
enum class LogLevel {
    VERBOSE, DEBUG, INFO, WARN, ERROR
}

package com.sybelio.library.callbacklog

/**
 * Which files of a log source are collected: none, today's, the latest one, or all.
 */
enum class LogSelectionType {
    NONE,
    TODAY,
    LATEST,
    ALL
}

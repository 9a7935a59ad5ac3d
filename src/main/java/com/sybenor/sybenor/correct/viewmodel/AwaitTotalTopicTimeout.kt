/*
 * Suspends the caller for 30 seconds, the whole-page submission timeout window.
 */
package com.sybenor.sybenor.correct.viewmodel

import kotlinx.coroutines.delay

/**
 * 等待整页提交的超时时间
 * 挂起 30 秒用于提交超时判断
 */
internal suspend fun awaitTotalTopicTimeout() {
    delay(30 * 1000L)
}

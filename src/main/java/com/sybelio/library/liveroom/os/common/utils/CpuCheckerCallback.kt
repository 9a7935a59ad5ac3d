/*
 * Single-method callback through which a CPU checker delivers its computed usage value.
 */
package com.sybelio.library.liveroom.os.common.utils

/**
 * @description Cpu 检测器回调
 */
interface CpuCheckerCallback {
    fun callback(result: Double)
}

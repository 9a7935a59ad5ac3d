package com.sybelio.library.liveroom.os.common.utils

import java.util.concurrent.atomic.AtomicBoolean

/**
 * @description Cpu 检测器
 */
interface CpuChecker {

    /**
     * 执行检测器
     * @param isStop 是否是否停止状态
     * @param isRunning 是否正在执行状态
     */
    fun exec(isStop: AtomicBoolean, isRunning: AtomicBoolean, callback: CpuCheckerCallback?)

}

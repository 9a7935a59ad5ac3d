/*
 * Measures this app's CPU use with one run of the shell's `top`: the %CPU column of the line that
 * names the app's process, handed to the callback. exec does nothing once stopped or not running;
 * a top that cannot be run or read gives no callback, so the caller's timeout takes over.
 */
package com.sybelio.library.liveroom.os.common.utils

import android.os.Process
import java.util.concurrent.atomic.AtomicBoolean

class CpuTopCmd : CpuChecker {

    override fun exec(isStop: AtomicBoolean, isRunning: AtomicBoolean, callback: CpuCheckerCallback?) {
        if (isStop.get() || !isRunning.get()) {
            return
        }
        Thread {
            try {
                val pid = Process.myPid().toString()
                val process = Runtime.getRuntime().exec(arrayOf("top", "-n", "1", "-b", "-p", pid))
                val lines = process.inputStream.bufferedReader().readLines()
                process.destroy()
                val header = lines.firstOrNull { it.contains("%CPU") } ?: return@Thread
                val column = header.trim().split(Regex("\\s+")).indexOfFirst { it.contains("%CPU") }
                val row = lines.firstOrNull { it.trim().startsWith(pid + " ") } ?: return@Thread
                val value = row.trim().split(Regex("\\s+")).getOrNull(column)?.toDoubleOrNull() ?: return@Thread
                if (!isStop.get()) {
                    callback?.callback(value)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }.start()
    }
}

/*
 * Estimates CPU load as each core's current clock frequency divided by its maximum, averaged over
 * all cores, reading sysfs files under /sys/devices/system/cpu. exec skips the work once stopped
 * or not running; otherwise it counts the cores, computes the rate and hands the percentage to the
 * callback. The core count comes from the possible range, then the present range, then from
 * counting cpuN directories.
 */
package com.sybelio.library.liveroom.os.common.utils

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.utils.IOUtils

import java.io.BufferedReader
import java.io.File
import java.io.FileFilter
import java.io.FileInputStream
import java.io.InputStreamReader
import java.io.RandomAccessFile
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.text.Charsets
import kotlin.text.Regex

class CPUWeightUsage: CpuChecker {

    companion object {
        // 只接受 cpu 后面全是数字的文件名，例如 cpu0、cpu12
        private val CPU_FILTER = FileFilter { file ->
            var isAllNumber: Boolean
            val fileName = file.name
            if (fileName!!.startsWith("cpu")) {
                val length = fileName!!.length
                isAllNumber = true
                for (i in 3..length - 1) {
                    if (!Character.isDigit(fileName!![i])) {
                        isAllNumber = false
                        break
                    }
                }
            } else {
                isAllNumber = false
            }
            isAllNumber
        }
    }

    private fun getCoresFromCPUFileList(): Int {
        val dir = File("/sys/devices/system/cpu/")

        // The filter keeps only cpu followed by digits, so entries such as cpufreq or cpuidle are
        // not counted.
        val files = dir.listFiles(CPU_FILTER)
        return files!!.size
    }

    private fun getCoresFromFileInfo(fileLocation: String): Int {
        var stream: FileInputStream? = null
        try {
            stream = FileInputStream(fileLocation)
            val buf = BufferedReader(InputStreamReader(stream!!))
            val line = buf!!.readLine()
            // Only the first line is read; any failure to open or parse yields -1, so the caller
            // falls back to the next source.
            stream!!.close()
            return getCoresFromFileString(line)
        } catch (e: Throwable) {
            return -1
        } finally {
            try {
                stream?.close()
            } catch (th: Throwable) {
                LiveLog.e("CPUWeightUsage", "close file stream " + th.message)
            }

        }
    }

    private fun getCoresFromFileString(str: String?): Int {
        // Only ranges starting at 0 are accepted: "0-7" gives 7 + 1 = 8 cores, while "0" or "2-5"
        // give -1.
        if (str != null && Regex("0-[\\d]+$").matches(str)) {
            return Integer.valueOf(str!!.substring(2)) + 1
        }
        return -1
    }

    override fun exec(isStop: AtomicBoolean, isRunning: AtomicBoolean, callback: CpuCheckerCallback?) {
        if (isStop.get() || !isRunning.get()) {
            return
        }

        // The core count is read again on every run rather than cached.
        val curCpuWeight = getProcessCpuRate(getNumberOfCPUCores())
        callback?.callback(curCpuWeight)
    }

    fun getCurrentFreq(index: Int): Int {
        var i: Int
        var file: RandomAccessFile? = null
        try {

            file = RandomAccessFile("/sys/devices/system/cpu/cpu" + index + "/cpufreq/scaling_cur_freq", "r")

            val curfreg: String = file!!.readLine()
            // An unreadable or non-numeric file gives 0 for this core.
            i = Integer.parseInt(curfreg)
        } catch (e: Throwable) {
            e.printStackTrace()
            i = 0
        } finally {
            IOUtils.closeStream(file)
        }
        return i
    }

    /**
     * 获取CPU最大的频率
     * @param index 核心index
     */
    fun getMaxFreq(index: Int): Double {
        var maxFreq = 0.0
        val filename = "/sys/devices/system/cpu/cpu" + index + "/cpufreq/cpuinfo_max_freq"
        val cpuInfoMaxFreqFile = File(filename)
        if (cpuInfoMaxFreqFile.exists()) {
            val temp = ByteArray(128)
            var inByteStream: FileInputStream? = null
            try {
                inByteStream = FileInputStream(cpuInfoMaxFreqFile)
                inByteStream!!.read(temp)
                var i = 0
                // Parses the leading digits of the bytes read as the maximum frequency; 0.0 is
                // returned when the file is missing or parsing fails.
                while (Character.isDigit(temp[i].toInt()) && i < 128) {
                    i++
                }
                maxFreq = String(temp, 0, i, Charsets.UTF_8).toDouble()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                //关闭流
                IOUtils.closeStream(inByteStream)
            }
        }
        return maxFreq
    }



    fun getNumberOfCPUCores(): Int {
        var cores: Int
        try {
            cores = getCoresFromFileInfo("/sys/devices/system/cpu/possible")
            if (cores == -1) {
                cores = getCoresFromFileInfo("/sys/devices/system/cpu/present")
            }
            if (cores == -1) {
                cores = getCoresFromCPUFileList()
            }
        } catch (ex: Throwable) {

            // Any throw while trying the sources gives -1.
            return -1
        }

        return cores
    }

    fun getProcessCpuRate(cpuCount: Int): Double {
        val coreWeight = 1.0 / cpuCount
        var rate = 0.0

        for (i in 0..cpuCount - 1) {
            val max = getMaxFreq(i)
            val cur = getCurrentFreq(i).toFloat()
            // Each core adds its own percentage times 1/cpuCount; for example two cores at 1.0 and
            // 0.5 of their maximum give 50 + 25 = 75.
            if (max > 0) {
                rate += 100 * coreWeight * cur / max
            }
        }

        return rate
    }

}

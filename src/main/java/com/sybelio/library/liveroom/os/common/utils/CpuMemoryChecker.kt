/*
 * Samples this process's CPU usage and the system and app memory on a self-rescheduling message
 * loop, and keeps the newest 60 samples keyed by their capture time. start posts the first
 * MSG_EXEC. exec arms a 1500 ms timeout and runs the current CpuChecker. A callback records a
 * sample and schedules the next run in 2000 ms, while a timeout schedules a retry in 500 ms. Every
 * 30th sample, statistics uploads averages and peaks. The sample map and counter are guarded by a
 * lock on the TAG string, and isStop ends the loop at the next exec.
 */
package com.sybelio.library.liveroom.os.common.utils

import android.os.Debug
import android.os.Message
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.utils.Themis
import com.sybelio.library.liveroom.support.handler.AbstractThreadWeakReferenceHandler
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import org.json.JSONObject

class CpuMemoryChecker {
    companion object {
        const val TAG = "CpuMemoryChecker"
        const val MAX_DATA_COUNT = 60
        const val EXEC_EVERY_TIME = 2000 //间隔时间
        const val EXEC_TIMEOUT_VALUE = 1500 //检测超时
        const val MSG_EXEC = 1
        const val MSG_TIMEOUT = 2
        const val PERIOD_OF_UPLOAD_LOG = 60000L
        @JvmStatic
        val default: CpuMemoryChecker by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            CpuMemoryChecker()
        }
    }

    /**
     * 内存信息
     */
    inner class CpuMemInfo() {
        var cpu: Double = 0.0  // 进程CPU占用率
        /**
         * Set in addInfo to the wall-clock milliseconds and also used as this sample's key in
         * useages.
         */
        var time: Long = 0
        var availMem: Long = 0 // 系统空闲内存
        var totalMem: Long = 0 // 系统总内存
        var usedMem: Long = 0 // 系统使用内存
        var memSysUsage: Double = 0.0 // 系统内存使用率
        var memAppUsage: Double = 0.0 // APP内存使用率
    }

    /**
     * Runs 0..29 and wraps, so a value of 0 after an increment marks every 30th sample.
     */
    private var statisticsCount = 0
    /**
     * Insertion-ordered, so the first keys are always the oldest samples when trimming.
     */
    private val useages: LinkedHashMap<Long, CpuMemInfo> = LinkedHashMap()
    private val execHandler = CpuCheckerHandler(this, false)
    private val timeOutHandler = CpuCheckerHandler(this, false)
    private val isStop = AtomicBoolean(true)
    private val isRunning = AtomicBoolean(false)
    /**
     * Reset to 0 by every successful sample, so it counts consecutive timeouts, capped at 10.
     */
    private var timeoutCount = AtomicLong(0) //超时次数
    //是否分解cpu使用率统计
    private var isWeightUsage = AtomicBoolean(false)
    private var cpuChecker: CpuChecker = CpuTopCmd()

    /**
     * 添加前加统计
     */
    private fun addInfo(usage: CpuMemInfo) {
        // A sample taken in the same millisecond as the previous one replaces it without growing
        // the map.
        LiveLog.d(TAG, "addInfo(${useages.size}) statistics:$statisticsCount cpu:${usage.cpu}, totalMem:${unitMem(usage.totalMem)}, availMem:${unitMem(usage.availMem)}")
        val sizeCount: Int = synchronized(TAG) {
            val time = System.currentTimeMillis()
            usage.time = time
            useages[time] = usage
            // Drops the oldest keys so only the newest MAX_DATA_COUNT remain: with 61 entries,
            // subList(0, 1) removes just the first.
            if (useages.size > MAX_DATA_COUNT) {
                val keys = ArrayList(useages.keys)
                val removeList = keys.subList(0, keys.size - MAX_DATA_COUNT)
                for (timeKey in removeList) {
                    useages.remove(timeKey)
                }
            }
            statisticsCount = (statisticsCount + 1) % 30
            statisticsCount
        }

        // The counter is read inside the lock and tested outside it, so statistics runs without
        // holding the lock.
        if (sizeCount % 30 == 0) {
            // 每30条数据上传数据分析
            statistics()
        }
    }

    /**
     * 执行周期任务
     */
    private fun finish() {
        // Clears the consecutive-timeout count and cancels the pending timeout before posting the
        // next normal run.
        isRunning.set(false)
        timeoutCount.set(0)
        timeOutHandler.removeMessages(MSG_TIMEOUT)
        execHandler.removeMessages(MSG_EXEC)
        execHandler.sendEmptyMessageDelayed(MSG_EXEC, EXEC_EVERY_TIME.toLong())
    }

    /**
     * 取最近有效的几条数据
     */
    private fun getUsageByCount(count: Int): MutableList<CpuMemInfo> {
        val arrayList = mutableListOf<CpuMemInfo>()
        synchronized(TAG) {
            val datas = ArrayList(useages.keys)
            // Takes a window of count keys when more are stored, otherwise all of them, keeping
            // chronological order.
            val sub = if (datas.size > count) {
                datas.subList(datas.size - count, datas.size)
            } else {
                datas
            }
            for (time in sub) {
                // Keys come from the map under the same lock, so the lookup cannot miss.
                arrayList.add(useages[time]!!)
            }
        }
        return arrayList
    }

    /**
     * 统计
     */
    private fun statistics() {
        if (useages.isEmpty()) {
            return
        }
        val copy = LinkedHashMap(useages)
        synchronized(TAG) {
            val datas = ArrayList(copy.keys)
            // Keeps only the newest 30 samples of the copy, so the upload covers the last 30
            // samples.
            while (copy.size > 30L) { //移除前半部分，保留后半部分数据
                copy.remove(datas.removeAt(0))
            }
        }
        var cpuCount = 0
        var memCount = 0L
        var cpuMax = 0
        var userTimeId = 0L
        var memAppMax = 0L
        var memMaxTimeId = 0L
        var memAllMax = 0L

        for (mem in copy.entries) {
            // CPU is truncated to an int before it is summed, so cpuAvg is an integer average. A
            // maximum of 0 leaves userTimeId at 0.
            val cpu = mem.value.cpu.toInt()
            if (cpu > cpuMax) {
                cpuMax = cpu
                userTimeId = mem.key
            }
            // Ends up holding the total memory of the newest sample, in the units unitMem
            // produces.
            memAllMax = unitMem(mem.value.totalMem)
            val usedMem = unitMem(mem.value.usedMem)
            if (usedMem > memAppMax) {
                memAppMax = usedMem
                memMaxTimeId = mem.key
            }
            cpuCount += cpu
            memCount += usedMem
        }

        // copy is non-empty here because of the isEmpty check above, so the divisions cannot be by
        // zero.
        val cpuAvg = cpuCount / copy.size
        val memAvg = memCount / copy.size
        // The event name tells apart data from the weighted checker and data from the top-command
        // checker.
        if (isWeightUsage.get()) {
            LiveRoomSdkStatisticsManager.onEventAnyInfo("cpu_weight_memory_usage", cpuAvg, cpuMax, userTimeId, memAvg, memAppMax, memMaxTimeId, memAllMax)
        } else {
            LiveRoomSdkStatisticsManager.onEventAnyInfo("cpu_memory_usage", cpuAvg, cpuMax, userTimeId, memAvg, memAppMax, memMaxTimeId, memAllMax)
        }
    }

    private fun unitMem(mem: Long): Long {
        // Divides by 1024 twice, for example 4294967296 becomes 4096.
        return mem / 1024 / 1024
    }

    /**
     * 执行
     */
    fun exec() {
        // A stopped checker cancels both pending messages and does not reschedule, which ends the
        // loop.
        if (isStop.get()) {
            timeOutHandler.removeMessages(MSG_TIMEOUT)
            execHandler.removeMessages(MSG_EXEC)
            return
        }
        isRunning.set(true)
        execHandler.removeMessages(MSG_EXEC)
        // The timeout is armed before the checker runs, so a checker that never calls back still
        // leads to timeout after 1500 ms.
        timeOutHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, EXEC_TIMEOUT_VALUE.toLong())
        // The switch happens only once, because the replacement is no longer CpuTopCmd. Clearing
        // the samples keeps the two kinds of readings from being averaged together.
        if (timeoutCount.get() >= 10 && cpuChecker is CpuTopCmd) {
            //10次超时后开始切换成计算高权重cpu占用和mem占用
            cpuChecker = CPUWeightUsage()
            isWeightUsage.set(true)
            synchronized(TAG) {
                useages.clear()
                statisticsCount = 0
            }
        }
        cpuChecker.exec(isStop, isRunning, object : CpuCheckerCallback {
            override fun callback(cpu: Double) {
                finish() //关闭超时，投递周期
                val memoryInfo = Themis.getMemoryInfo(LiveCourseGlobalConfig.activcity)
                CpuMemInfo().apply {
                    this.cpu = cpu
                    availMem = memoryInfo.availMem
                    totalMem = memoryInfo.totalMem
                    /**
                     * availMem: 系统可用内存
                     */
                    usedMem = totalMem - availMem
                    if (totalMem > 0) {//分母要大于0
                        memSysUsage = usedMem.toDouble() * 100 / totalMem
                        val currentProcessMemory = getCurrentProcessMemory()
                        // getCurrentProcessMemory returns 0 on failure, which leaves memAppUsage
                        // at 0.0.
                        if (currentProcessMemory > 0) {
                            memAppUsage = currentProcessMemory.toDouble() * 100 / totalMem
                        }
                    }
                    addInfo(this)
                }
            }

        })
    }

    /**
     * Adds the newest sample's time and its usages, formatted to two decimals, to the given APM
     * JSON. mem_app_usage_str is added only when the app usage is at least 1%.
     */
    fun fixLogApm(jsonObject: JSONObject) {
        if (useages.isEmpty()) {
            return
        }
        val copy = LinkedHashMap(useages)
        val info = copy.values.lastOrNull()
        if (info != null) {
            val cpuSysUtilizationString = String.format("%.2f", info.cpu)
            val memAppUtilizationString = String.format("%.2f", info.memAppUsage)
            val memSysUtilizationString = String.format("%.2f", info.memSysUsage)
            jsonObject.put("apm_time_long", info.time)
            jsonObject.put("cpu_sys_usage_str", cpuSysUtilizationString)
            jsonObject.put("mem_sys_usage_str", memSysUtilizationString)
            if (info.memAppUsage.toInt() > 0) {
                jsonObject.put("mem_app_usage_str", memAppUtilizationString)
            }
        }
    }

    /**
     * 获取当前进程内存信息(使用的已提交的RAM)
     */
    fun getCurrentProcessMemory(): Long {
        // totalPss is reported in kilobytes, so multiplying by 1024 gives bytes. Any failure
        // yields 0.
        return try {
            val info = Debug.MemoryInfo()
            Debug.getMemoryInfo(info)
            (info.totalPss * 1024).toLong()//获取Memory使用的RAM大小
        } catch (e: Throwable) {
            e.printStackTrace()
            0L
        }
    }

    fun start() {
        // The gray configuration gates the whole monitor. When it is off, no message is ever
        // posted.
        val isEnablePerMonitor = LiveCourseGlobalConfig.grayConfig.uploadCpuMem
        LiveLog.i(TAG, "start() $isEnablePerMonitor")
        if (!isEnablePerMonitor) {
            return
        }
        isStop.set(false)
        execHandler.sendEmptyMessage(MSG_EXEC)
    }

    fun stop() {
        // Sets the stop flag first, so an exec that is already queued or running returns without
        // rescheduling.
        isStop.set(true)
        timeOutHandler.removeMessages(MSG_TIMEOUT)
        execHandler.removeMessages(MSG_EXEC)
        useages.clear()
    }

    /**
     * 取近10次使用数据
     */
    fun tenTimesCpu(): Pair<String, Int> {
        // Returns an empty string and 0 once the weighted checker is active.
        val isWeight = isWeightUsage.get()
        if (isWeight) {
            return Pair("", 0)
        }
        val usageByCount = getUsageByCount(10)
        val buffer = StringBuffer()
        var maxCpu = 0
        for (data in usageByCount) {
            val cpu = data.cpu.toInt()
            // Updates maxCpu whenever the sample is at least the current maximum, so it ends as
            // the largest truncated value.
            if (!(maxCpu > data.cpu)) {
                maxCpu = cpu
            }
            buffer.append("$cpu,")
        }
        // Removes the trailing comma, so three samples of 12, 30 and 7 give "12,30,7" and 30.
        if (buffer.isNotEmpty()) {
            buffer.deleteCharAt(buffer.length - 1)
        }
        return Pair(buffer.toString(), maxCpu)
    }

    fun timeout() {
        //当前超时次数
        if (timeoutCount.get() < 10) {
            // Capped at 10, which is the threshold exec checks before switching checkers.
            timeoutCount.set(timeoutCount.get() + 1)
        }
        isRunning.set(false)
        timeOutHandler.removeMessages(MSG_TIMEOUT)
        execHandler.removeMessages(MSG_EXEC)
        // Retries after 500 ms instead of the normal 2000 ms interval.
        execHandler.sendEmptyMessageDelayed(MSG_EXEC, 500) //缩短500等待时间

    }

    /**
     * The instance is held by a weak reference and may be null, in which case messages are
     * ignored. MSG_EXEC runs exec and MSG_TIMEOUT runs timeout.
     */
    class CpuCheckerHandler(t: CpuMemoryChecker?, mainThread: Boolean) : AbstractThreadWeakReferenceHandler<CpuMemoryChecker>(t, mainThread) {
        override fun handleMessage(msg: Message?, cpuMemoryChecker: CpuMemoryChecker?) {
            when (msg?.what) {
                MSG_EXEC -> {
                    cpuMemoryChecker?.exec()
                }
                MSG_TIMEOUT -> {
                    cpuMemoryChecker?.timeout()
                }
            }
        }
    }
}

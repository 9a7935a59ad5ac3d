/*
 * Records the app's own logcat output into dated files on external app storage, and deletes old
 * ones. onStartCommand puts the service in the foreground on Android 8.0+ and calls
 * startLogCapture. That method starts a thread which finds the main process PID, builds a logcat
 * command that writes to the file chosen by getOrCreateLogFilePath, and blocks until logcat exits.
 * stopLogCapture runs on restart and in onDestroy; it shares isCapturing, captureThread and
 * logcatProcess with the capture thread. clearLog is a static helper that prunes the same folder
 * tree.
 */
package com.sybelio.library.callbacklog

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import com.sybelio.download.update.manager.AppBaseUpdateManager
import com.sybelio.utils.FileUtils
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Date

class LoggerService : Service() {
    companion object {
        private const val TAG = "LoggerService"
        private const val NOTIFICATION_ID = 1009
        private const val CHANNEL_ID = "logger_channel"
        const val DEBUG_LOG_PATH = "logcat"
        /**
         * This pattern names the day folders made in getOrCreateLogFilePath, which is what lets
         * clearLog parse those names back into dates.
         */
        @SuppressLint("SimpleDateFormat")
        var formatterYMD = SimpleDateFormat("yyyy-MM-dd")

        @JvmStatic
        fun logDir(context: Context): String {
            return "${context.getExternalFilesDir("logs")!!.path}/$DEBUG_LOG_PATH"
        }

        /**
         * Deletes each entry directly under logDir whose yyyy-MM-dd name is older than day days.
         * Any exception is caught and printed, so no failure reaches the caller.
         */
        fun clearLog(context: Context, day: Int) {
            try {
                val logFileDir = logDir(context)
                // 遍历文件下所有文件
                val log = File(logFileDir).listFiles()
                // The 24L keeps the math in Long: in Int, day = 25 would give 2,160,000,000 ms,
                // which is past Int's maximum. For day = 7 the cutoff is now minus 604,800,000 ms.
                val time = System.currentTimeMillis() - day * 24L * 60 * 60 * 1000
                log?.forEach {
                    // 截取文件名获取文件日期
                    if (formatterYMD.parse(it.name).time < time) {
                        // Parsed dates fall at local midnight, so with day = 1 yesterday's folder
                        // is removed at any time after today's midnight.
                        FileUtils.deleteDirectory(it)
                    }
                }
            } catch (th: Throwable) {
                th.printStackTrace()
            }
        }
    }

    /**
     * The capture thread sets this once logcat is running, and stopLogCapture clears it;
     * destroying the process is what unblocks waitFor.
     */
    private var logcatProcess: Process? = null
    private var mainProcessName: String? = null
    /**
     * The path is cached once per service instance, so every capture this instance starts writes
     * to the same file, even across restarts.
     */
    private var currentLogFilePath: String? = null
    /**
     * This field is volatile because the capture thread compares itself against it to decide
     * whether it still owns isCapturing.
     */
    @Volatile
    private var captureThread: Thread? = null
    @Volatile
    private var isCapturing = false

    override fun onCreate() {
        super.onCreate()
        mainProcessName = packageName
    }

    override fun onBind(intent: Intent): IBinder? = null

    /**
     * A repeat start first tears down the running capture, then waits 100 ms so the old logcat can
     * exit before a new one starts.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (isCapturing) {
            Log.w(TAG, "LoggerService already capturing, stopping old capture and restarting")
            stopLogCapture()
            // 等待一小段时间
            try {
                Thread.sleep(100)
            } catch (e: InterruptedException) {
                Log.w(TAG, "Sleep interrupted", e)
            }
        }
        
        // 创建通知并以前台服务运行
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel()
            startForeground(NOTIFICATION_ID, buildNotification())
        }
        
        // 开始捕获日志
        startLogCapture()
        // START_STICKY asks the system to recreate the service after it is killed; onStartCommand
        // then runs again with a null intent.
        return START_STICKY
    }

    override fun onDestroy() {
        stopLogCapture()
        stopForeground(true)
        super.onDestroy()
    }

    /**
     * 创建通知渠道（Android 8.0+）
     */
    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID,
                "日志捕获服务",
                NotificationManager.IMPORTANCE_LOW
            ).apply {
                description = "用于捕获应用日志"
                setShowBadge(false)
            }

            val notificationManager = getSystemService(NotificationManager::class.java)
            notificationManager?.createNotificationChannel(channel)
        }
    }

    /**
     * 构建前台服务通知
     */
    private fun buildNotification(): Notification {
        // An icon of 0 is treated as unset and replaced by a platform drawable, because a
        // notification needs a valid small icon.
        val appIcon = AppBaseUpdateManager.getInstance().appIcon
        val iconResId =
            if (appIcon == 0) android.R.drawable.ic_dialog_info else appIcon

        val builder = NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle("日志保存服务")
            .setContentText("正在保存当前App所有日志，请勿中断！")
            .setSmallIcon(iconResId)
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .setCategory(NotificationCompat.CATEGORY_SERVICE)
            .setOngoing(true)
            .setShowWhen(false)
            .setAutoCancel(false)
            .setVisibility(NotificationCompat.VISIBILITY_SECRET)

        return builder.build()
    }

    /**
     * 开始捕获 logcat 中主进程的日志
     * 将所有日志写入文件
     */
    private fun startLogCapture() {
        if (isCapturing) {
            Log.w(TAG, "Already capturing, stopping old capture first")
            stopLogCapture()
        }

        isCapturing = true
        captureThread = Thread(Runnable {
            var process: Process? = null
            try {
                // 获取主进程的 PID
                val mainPid = getMainProcessPid()

                if (mainPid == -1) {
                    // Only the thread still recorded in captureThread clears the flag, so a
                    // replaced old thread cannot mark the newer capture as stopped.
                    if (captureThread === Thread.currentThread()) isCapturing = false
                    return@Runnable
                }

                // 执行 logcat 命令来抓取指定进程的日志
                val command = getCommand(mainPid)
                process = Runtime.getRuntime().exec(command)
                logcatProcess = process

                // 等待 logcat 进程结束
                process.waitFor()
            } catch (e: InterruptedException) {
                // An interrupt can arrive before logcatProcess was assigned, so the local
                // reference is destroyed here too.
                process?.destroy()
                Log.w(TAG, "Log capture thread interrupted")
            } catch (e: Throwable) {
                Log.e(TAG, "Log capture failed", e)
            } finally {
                if (captureThread === Thread.currentThread()) isCapturing = false
            }
        }).apply {
            name = "LogCaptureThread"
            start()
        }
    }

    /**
     * 停止日志捕获
     */
    private fun stopLogCapture() {
        try {
            // Destroying logcat first makes waitFor return, and the interrupt covers a thread
            // still looking up the PID. Once captureThread is null, the old thread's finally
            // leaves isCapturing alone.
            logcatProcess?.destroy()
            logcatProcess = null
            captureThread?.interrupt()
            captureThread = null
            isCapturing = false
        } catch (e: Throwable) {
        }
    }

    /**
     * 获取 logcat 命令
     * @return Array<String> logcat 命令参数
     */
    private fun getCommand(mainPid: Int): Array<String> {
        val logFilePath = getOrCreateLogFilePath()
        // The command keeps one PID only, uses the threadtime format (date, time, PID, TID, level,
        // tag) and merges the main, system and crash buffers into the file.
        return arrayOf<String>(
            "logcat",
            "--pid=$mainPid",  // 指定进程 PID
            "-v", "threadtime",  // 包含时间戳和线程信息
            "-f", logFilePath,  // 输出到文件
            "-b", "main",  // 从主缓冲区读取
            "-b", "system",  // 从系统缓冲区读取
            "-b", "crash"
        )
    }

    /**
     * 获取主进程的 PID
     * @return 主进程 PID，失败返回 -1
     */
    private fun getMainProcessPid(): Int {
        return try {
            // 通过 ActivityManager 获取主进程
            val am = getSystemService(Context.ACTIVITY_SERVICE) as android.app.ActivityManager
            for (runningAppProcessInfo in am.runningAppProcesses) {
                if (runningAppProcessInfo.processName == mainProcessName) {
                    return runningAppProcessInfo.pid
                }
            }

            // 备选方案：通过 ps 命令获取
            val process = Runtime.getRuntime().exec("ps -A")
            val reader = BufferedReader(InputStreamReader(process.inputStream))
            try {
                var line: String
                while ((reader.readLine().also { line = it }) != null) {
                    // As a fallback, the first ps -A line that contains the package name but not
                    // ":logger" is used, which skips processes with that suffix.
                    if (line.contains(mainProcessName!!) && !line.contains(":logger")) {
                        val parts =
                            line.trim { it <= ' ' }.split("\\s+".toRegex()).dropLastWhile { it.isEmpty() }
                                .toTypedArray()
                        // ps prints the PID in the second column, so a line like "u0_a12  4567
                        // 890 ..." splits into parts[1] = "4567".
                        return parts[1].toInt()
                    }
                }
            } finally {
                reader.close()
                process.destroy()
            }
            -1
        } catch (e: Exception) {
            -1
        }
    }

    /**
     * 获取或创建日志文件路径
     * @return 日志文件的完整路径
     */
    private fun getOrCreateLogFilePath(): String {
        if (currentLogFilePath == null) {
            // 创建日志文件名（包含时间戳）
            val day = formatterYMD.format(Date())
            // Files end up at logs/logcat/<yyyy-MM-dd>/<millis>_log.txt; clearLog works on the
            // dated folder level.
            val logDir = "${getExternalFilesDir("logs")!!.path}/$DEBUG_LOG_PATH/$day"
            // 确保日志目录存在
            val dir = File(logDir)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            currentLogFilePath = "$logDir/${System.currentTimeMillis()}_log.txt"
        }
        return currentLogFilePath!!
    }
}

/*
 * Runs a screen that turns log collection on and off and lets the user upload the collected logs
 * or share them as a zip file. onCreate binds the views and wires four buttons. Upload and share
 * both start a coroutine on a MainScope that fetches the log sources and sums their size off the
 * main thread. When the total is 100 MB or less they act on every source; above that they open a
 * selector dialog. Progress comes back through ILogCallBackUploacInfoInterface callbacks, which
 * are posted to the UI thread. The isUploading and isSharing flags, together with
 * setButtonsEnabled, block repeated taps while work is running, and onDestroy cancels the scope.
 */
package com.sybelio.library.callbacklog

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class LogCallbackSetttingActivity : Activity() {

    /**
     * All view fields are nullable and are filled by findViewById in onCreate, so every later
     * access uses safe calls.
     */
    private var logCallBackShare: View? = null
    private var logCallBackCloseStart: TextView? = null
    private var logCallBackUpload: View? = null
    private var textView2: TextView? = null
    // 状态显示相关
    private var logStatusIndicator: TextView? = null
    private var progressBar: ProgressBar? = null
    private var progressText: TextView? = null
    private var progressHintLayout: View? = null
    /**
     * Shows the hint for the current stage and, once a file exists, its formatted size.
     */
    private var progressHintText: TextView? = null

    // 防重复点击标志
    private var isSharing = false
    /**
     * Both flags are set before any asynchronous work starts and are cleared on the main thread on
     * each success, empty or error path. The click listeners read them to reject taps while work
     * is running.
     */
    private var isUploading = false

    /**
     * Holds the path of the last zip that performShare produced. It stays empty until a share
     * returns a file, and onRequestPermissionsResult reuses it.
     */
    private var shareFile = ""

    /**
     * Coroutines launched here start on the main dispatcher. The scope is cancelled in onDestroy,
     * so any unfinished launch stops there.
     */
    private val uiScope = MainScope()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.log_call_back_activity_layout)
        logCallBackShare = findViewById(R.id.logCallBackShare)
        val logCallBackCloseBtn = findViewById<View>(R.id.logCallBackCloseBtn)
        logCallBackCloseStart = findViewById(R.id.logCallBackCloseStart)
        logCallBackUpload = findViewById(R.id.logCallBackUpload)
        textView2 = findViewById(R.id.textView2)
        logStatusIndicator = findViewById(R.id.logStatusIndicator)
        progressBar = findViewById(R.id.progressBar)
        progressText = findViewById(R.id.progressText)
        progressHintLayout = findViewById(R.id.progressHintLayout)
        progressHintText = findViewById(R.id.progressHintText)

        // Runs before the listeners are attached so that the toggle label and the indicator match
        // the current collection state when the screen opens.
        updateLogStatus()

        logCallBackCloseBtn.setOnClickListener {
            finish()
        }
        // The manager call and switchLogCollect run before updateLogStatus. The label therefore
        // reflects the state after the switch, and showStatus confirms which way it went.
        logCallBackCloseStart?.setOnClickListener {
            if (LogCallBackInit.isStartLogCollect()) {
                LogCallBackManager.stopLogCollect()
                LogCallBackInit.switchLogCollect(false)
                updateLogStatus()
                showStatus("应用异常分析已停止")
            } else {
                LogCallBackManager.startLogCollect()
                LogCallBackInit.switchLogCollect(true)
                updateLogStatus()
                showStatus("应用异常分析已开启")
            }
        }
        // A second tap during the size check or the upload only shows a toast, because isUploading
        // is already true.
        logCallBackUpload?.setOnClickListener {
            // 检查是否正在上传
            if (isUploading) {
                Toast.makeText(this, "正在上传中，请稍候...", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            uploadToServer()
        }
        logCallBackShare?.setOnClickListener {
            // 检查是否正在分享
            if (isSharing) {
                Toast.makeText(this, "正在准备分享文件，请稍候...", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            shareToSystem()
        }
    }

    /**
     * 更新日志状态显示
     */
    private fun updateLogStatus() {
        // The colour literals go past Int.MAX_VALUE, so Kotlin types them as Long. toInt() keeps
        // the same 32 bits as the ARGB int that setTextColor expects.
        if (LogCallBackInit.isStartLogCollect()) {
            logCallBackCloseStart?.text = "停止分析"
            logCallBackCloseStart?.setBackgroundResource(R.drawable.button_rounded_red)
            logStatusIndicator?.text = "分析中"
            logStatusIndicator?.setTextColor(0xFF34C759.toInt())
        } else {
            logCallBackCloseStart?.text = "开始分析"
            logCallBackCloseStart?.setBackgroundResource(R.drawable.button_rounded_blue)
            logStatusIndicator?.text = "已关闭"
            logStatusIndicator?.setTextColor(0xFF8E8E93.toInt())
        }
    }

    /**
     * 上传功能：将日志上传到OSS
     */
    private fun uploadToServer() {
        // The flag is set before launch, so taps made while the sources are fetched and measured
        // are rejected by the listener.
        isUploading = true
        // 使用协程获取日志源
        uiScope.launch {
            try {
                // 获取所有可用的日志源
                val logSources = LogCallBackManager.getAvailableLogSources()

                // With no sources, the flag is cleared and the method returns before the size
                // calculation starts.
                if (logSources.isEmpty()) {
                    withContext(Dispatchers.Main) {
                        isUploading = false
                        Toast.makeText(this@LogCallbackSetttingActivity, "没有可用的日志数据", Toast.LENGTH_SHORT).show()
                    }
                    return@launch
                }

                // 计算选中日志源的总大小（在后台线程进行IO操作）
                withContext(Dispatchers.Main) {
                    showStatus("正在计算日志文件大小...")
                }
                // The size is summed on Dispatchers.Default so that the file work does not block
                // the UI thread.
                val totalSizeBytes = withContext(Dispatchers.Default) {
                    LogCallBackManager.calculateFilteredTotalSize(logSources)
                }
                // The byte total is converted to MB for the threshold check. For example,
                // 157,286,400 bytes / 1,048,576 = 150.0, which is above 100 and opens the selector
                // dialog. A total of 52,428,800 bytes gives 50.0 and uploads every source at once.
                val totalSizeMB = totalSizeBytes.toDouble() / (1024 * 1024)

                // 在主线程显示UI
                withContext(Dispatchers.Main) {
                    showStatus("")
                    // The flag is cleared before the branch. performUpload sets it again, while
                    // the dialog path leaves it false for as long as the dialog is open.
                    isUploading = false
                    if (totalSizeMB > 100) {
                        // 日志大小超过100M，显示选择日志源对话框
                        showLogSourceSelectorDialog(true)
                    } else {
                        // 日志大小未超过100M，直接上传
                        performUpload(logSources)
                    }
                }
            } catch (e: Exception) {
                // Any failure while fetching or measuring clears the flag and the status line, so
                // the upload button works again.
                withContext(Dispatchers.Main) {
                    e.printStackTrace()
                    isUploading = false
                    showStatus("")
                    Toast.makeText(this@LogCallbackSetttingActivity, "获取日志源失败: ${e.message}", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Locks both buttons and hands the chosen sources to uploadLog2OSS. The callback reports a
     * stage type ("compress", "upload" or "error"), a percentage and a message. Every callback is
     * wrapped in runOnUiThread, so the views are updated on the UI thread whichever thread the
     * manager reports from.
     */
    private fun performUpload(selectedSources: List<LogSourceItem>) {

        // 设置上传状态
        isUploading = true
        setButtonsEnabled(false)
        showStatus("准备上传日志...")

        var uploadFileSizeInMB = 0L

        LogCallBackManager.uploadLog2OSS(selectedSources, object : ILogCallBackUploacInfoInterface {
            override fun onProgress(
                type: String,
                progress: Int,
                message: String,
                filePath: String
            ) {
                runOnUiThread {
                    // Every message is written to the status line first, including "error"
                    // messages, which have no branch of their own for text.
                    showStatus(message)
                    when (type) {
                        "compress" -> {
                            showProgress(progress, message)
                            progressHintText?.text =
                                "处理数据处理中，请保持页面开启勿退出应用"
                        }

                        "upload" -> {
                            // 上传进度阶段：展示文件大小
                            if (progress == 40 && filePath.isNotEmpty()) {
                                // The file size is read only at the upload stage's progress value
                                // of 40 with a non-empty path. It is read only if the file exists,
                                // so a missing file leaves the previous hint in place.
                                val file = File(filePath)
                                if (file.exists()) {
                                    val fileSizeBytes = file.length()
                                    // The size is formatted with the largest unit it reaches. For
                                    // example, 5,767,168 bytes becomes "5.50MB", 2,048 bytes
                                    // becomes "2.00KB" and 512 bytes stays "512B".
                                    val fileSizeStr = when {
                                        fileSizeBytes >= 1024 * 1024 -> {
                                            val sizeMB = fileSizeBytes / (1024.0 * 1024.0)
                                            "${String.format("%.2f", sizeMB)}MB"
                                        }

                                        fileSizeBytes >= 1024 -> {
                                            val sizeKB = fileSizeBytes / 1024.0
                                            "${String.format("%.2f", sizeKB)}KB"
                                        }

                                        else -> "${fileSizeBytes}B"
                                    }
                                    uploadFileSizeInMB = fileSizeBytes / (1024 * 1024)
                                    progressHintText?.text =
                                        "处理数据上传中，数据文件大小：$fileSizeStr，请保持页面开启勿退出应用"
                                }
                            }
                            // showProgress is also called for the 40 and 100 steps, so the bar
                            // follows every upload report.
                            showProgress(progress, message)
                            // 上传完成后提示
                            if (progress == 100) {
                                // Only an upload report of 100 ends the run on success: the lock
                                // is released and a long toast announces completion.
                                isUploading = false
                                setButtonsEnabled(true)
                                Toast.makeText(
                                    this@LogCallbackSetttingActivity,
                                    "问题数据上报完成，请通知客服或技术人员！",
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        }

                        "error" -> {
                            // 上传失败
                            isUploading = false
                            // On error the buttons are unlocked. The error text is already on the
                            // status line from the showStatus call above.
                            setButtonsEnabled(true)
                        }
                    }
                }
            }
        })
    }

    /**
     * 分享功能：使用系统分享
     */
    private fun shareToSystem() {
        // Follows the same fetch, measure and threshold path as uploadToServer, with the isSharing
        // flag and the share routing.
        isSharing = true
        // 使用协程获取日志源
        uiScope.launch {
            try {
                // 获取所有可用的日志源
                val logSources = LogCallBackManager.getAvailableLogSources()

                if (logSources.isEmpty()) {
                    withContext(Dispatchers.Main) {
                        isSharing = false
                        Toast.makeText(this@LogCallbackSetttingActivity, "没有可用的日志数据", Toast.LENGTH_SHORT).show()
                    }
                    return@launch
                }

                // 计算选中日志源的总大小（在后台线程进行IO操作）
                withContext(Dispatchers.Main) {
                    showStatus("正在计算日志文件大小...")
                }
                val totalSizeBytes = withContext(Dispatchers.Default) {
                    LogCallBackManager.calculateFilteredTotalSize(logSources)
                }
                val totalSizeMB = totalSizeBytes.toDouble() / (1024 * 1024)

                // 在主线程显示UI
                withContext(Dispatchers.Main) {

                    showStatus("")
                    // As in the upload path, the flag is cleared before the branch. performShare
                    // raises it again.
                    isSharing = false
                    if (totalSizeMB > 100) {
                        // 日志大小超过100M，显示选择日志源对话框
                        showLogSourceSelectorDialog(false)
                    } else {
                        // 日志大小未超过100M，直接分享
                        performShare(logSources)
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    e.printStackTrace()
                    isSharing = false
                    showStatus("")
                    Toast.makeText(this@LogCallbackSetttingActivity, "获取日志源失败: ${e.message}", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }


    /**
     * Re-fetches the sources on the calling thread and opens the selector with them. The dialog's
     * callback sends the chosen subset to performUpload or performShare, depending on the upload
     * flag.
     */
    private fun showLogSourceSelectorDialog(upload: Boolean) {
        try {
            val availableLogSources = LogCallBackManager.getAvailableLogSources()
            if (availableLogSources.isEmpty()) {
                Toast.makeText(this, "没有可用的日志数据", Toast.LENGTH_SHORT).show()
                return
            }

            val dialog =
                LogSourceSelectorDialog(this, availableLogSources) { selectedSources ->
                    if (upload) {
                        performUpload(selectedSources)
                    } else {
                        performShare(selectedSources)
                    }

                }
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, "获取日志源失败: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Shares the manager's immediate-share sources without the size check or the selector dialog.
     */
    private fun immediatelyShareToSystem() {
        performShare(LogCallBackManager.getImmediatelyShareLogSources())
    }

    /**
     * genZip builds the archive from the selected sources and returns its path, which is empty
     * when no file was produced. Progress callbacks update the bar and hint. Once genZip returns,
     * the zip is passed to the system share flow.
     */
    private fun performShare(selectedSources: List<LogSourceItem>) {
        // 设置分享状态
        isSharing = true
        setButtonsEnabled(false)

        // 在协程中压缩日志
        uiScope.launch {
            try {
                val file = LogCallBackManager.genZip(object : ILogCallBackUploacInfoInterface {
                    override fun onProgress(
                        type: String,
                        progress: Int,
                        message: String,
                        filePath: String
                    ) {
                        runOnUiThread {
                            showStatus(message)
                            if (type == "compress") {
                                showProgress(progress, message)
                                // 进度展示文本
                                progressHintText?.text =
                                    "处理数据处理中，请保持页面开启勿退出应用"

                                // When compression reaches 100 and reports a path, the hint
                                // changes from the processing text to the final file size. It uses
                                // the same unit rules as the upload branch.
                                if (progress == 100 && filePath.isNotEmpty()) {
                                    // 压缩完成，展示文件大小
                                    val file = File(filePath)
                                    if (file.exists()) {
                                        val fileSizeBytes = file.length()
                                        val fileSizeStr = when {
                                            fileSizeBytes >= 1024 * 1024 -> {
                                                val sizeMB = fileSizeBytes / (1024.0 * 1024.0)
                                                "${String.format("%.2f", sizeMB)}MB"
                                            }

                                            fileSizeBytes >= 1024 -> {
                                                val sizeKB = fileSizeBytes / 1024.0
                                                "${String.format("%.2f", sizeKB)}KB"
                                            }

                                            else -> "${fileSizeBytes}B"
                                        }

                                        // 更新UI显示
                                        showStatus("压缩完成")
                                        progressHintText?.text =
                                            "数据文件大小：$fileSizeStr，请确认分享"

                                    }
                                }
                            }
                        }

                    }
                }, selectedSources)

                // A non-empty path is stored in shareFile before sharing, so that a later
                // permission result can share the same file again.
                withContext(Dispatchers.Main) {
                    if (file.isNotEmpty()) {
                        shareFile = file
                        try {
                            // A failure inside the share helper is caught here and only changes
                            // the status line. The flag reset below still runs.
                            ZipFileShareHelper.shareZipFile(this@LogCallbackSetttingActivity, File(file))
                        } catch (e: Exception) {
                            e.printStackTrace()
                            showStatus("分享失败: ${e.message}")
                        }

                    } else {
                        showStatus("没有可分享的文件")
                    }

                    // 恢复按钮状态和分享标志
                    isSharing = false
                    // Runs on both the shared and the empty-file outcomes, which unlocks the
                    // buttons once the share finishes.
                    setButtonsEnabled(true)
                }
            } catch (e: Exception) {
                // Covers exceptions thrown by genZip itself. The state is restored as in the
                // normal path.
                withContext(Dispatchers.Main) {
                    showStatus("分享失败: ${e.message}")
                    // 恢复按钮状态和分享标志
                    isSharing = false
                    setButtonsEnabled(true)
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // For request code 100, the share is retried with the stored shareFile path whatever
        // grantResults contains. Any Throwable is only logged.
        if (requestCode == 100) {
            try {
                ZipFileShareHelper.shareZipFile(this@LogCallbackSetttingActivity, File(shareFile))
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    override fun onDestroy() {
        // Cancels the coroutines before the activity finishes tearing down.
        uiScope.cancel()
        super.onDestroy()
    }

    /**
     * 设置按钮的可点击状态
     */
    private fun setButtonsEnabled(enabled: Boolean) {
        // Both action buttons are always toggled together, so one flow cannot start while the
        // other holds the lock.
        logCallBackUpload?.isEnabled = enabled
        logCallBackShare?.isEnabled = enabled

        // 更新按钮的透明度来指示状态
        val alpha = if (enabled) 1.0f else 0.5f
        // Half opacity marks the buttons as disabled; full opacity restores them.
        logCallBackUpload?.alpha = alpha
        logCallBackShare?.alpha = alpha
    }

    /**
     * 显示进度条
     */
    private fun showProgress(progress: Int, text: String = "") {
        // All three progress views are made visible on the first call. No code in this class hides
        // them again.
        progressBar?.visibility = View.VISIBLE
        progressText?.visibility = View.VISIBLE
        progressHintLayout?.visibility = View.VISIBLE

        progressBar?.progress = progress
        // The percentage label changes only when a message is passed. For example, progress 40
        // with a message shows "40%", while an empty message leaves the old label.
        if (text.isNotEmpty()) {
            progressText?.text = "${progress}%"
        }
    }

    /**
     * 显示状态信息
     */
    private fun showStatus(status: String) {
        // Passing an empty string clears the status line, as the size-check paths do once they
        // finish.
        textView2?.text = status
    }
}

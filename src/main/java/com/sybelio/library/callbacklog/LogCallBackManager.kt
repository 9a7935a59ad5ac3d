/*
 * Registers log locations, zips a chosen set of them into a password-protected archive in a cache
 * folder, and hands the archive to CommonAliUploadNewManager for upload. On first access the init
 * block creates and empties that folder, registers built-in crash and runtime sources in
 * logSources, and registers a FileLogger with YrLogger in a disabled state until startLogCollect.
 * Callers add their own sources by type, list them for a picker, and pass a selection to
 * uploadLog2OSS, which runs genZip and then pushFile. silentUploadLog2OSS is a separate
 * token-driven path: isSilentUploading allows one run at a time, and a stored token, status and
 * retry count decide whether a token is skipped, retried or given up.
 */
package com.sybelio.library.callbacklog

import android.content.Intent
import android.os.Environment
import com.sybelio.config.BaseAppInfoConfig
import com.sybelio.config.YrConfig
import com.sybelio.logger.FileLogger
import com.sybelio.logger.YrLogger
import com.sybelio.manager.DeviceInfoManager
import com.sybelio.utils.ContextProvider
import com.sybelio.library.zipfile.CompressToolManager
import com.sybelio.utils.SharedPreferencesManager
import java.io.File
import java.util.Calendar
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.model.enums.AesKeyStrength
import net.lingala.zip4j.model.enums.CompressionLevel
import net.lingala.zip4j.model.enums.CompressionMethod
import net.lingala.zip4j.model.enums.EncryptionMethod

/**
 * Being an object, its init block runs on the first access to any member, so ContextProvider must
 * already return the application context by then.
 */
object LogCallBackManager {

    /**
     * Set by preInitLoggerCallback. startLogCollect asks it for privacy agreement and for the
     * LoggerService notification; when it is null the agreement check is skipped and collection
     * starts.
     */
    var complianceCallback: ILogComplianceCallback? = null

    private var wechatShareCallback: IWechatShareCallback? = null

    /**
     * uploadLog2OSS replaces this with a new instance on each call, while silentUploadLog2OSS
     * builds its own local instance and leaves this field alone.
     */
    internal var commonAliUploadNewManager: CommonAliUploadNewManager? = null

    /**
     * Bucket name and path prefix are passed to every CommonAliUploadNewManager built here, by
     * both upload paths.
     */
    private const val BUCKETNAME = "mobile-log"

    private const val OSS_FILE_PATH = "log"

    /**
     * Failed silent uploads of the same token are counted; once the count reaches 10 the status
     * becomes FAILED and isTokenProcessed skips that token from then on.
     */
    private const val MAX_RETRY_COUNT = 10

    private const val TIMEFORMATE = "yyyyMMdd"

    /**
     * SharedPreferences file holding the state of a single token: a new token overwrites the
     * stored one and resets its count and status in markToken.
     */
    private const val SP_SILENT_UPLOAD = "silent_upload_log"

    private const val SP_KEY_LAST_TOKEN = "last_token"

    private const val SP_KEY_LAST_TOKEN_RETRY_COUNT = "last_token_retry_count"

    private const val SP_KEY_LAST_TOKEN_STATUS = "last_token_status"

    /**
     * Built-in sources, filled only by init through innerAddLogSource; genZip's default branch and
     * silentUploadLog2OSS read only this list, not customLogSources.
     */
    private val logSources = ArrayList<LogSourceItem>()

    /**
     * Caller-added sources, one per type through addLogSource, plus the "logcat" source that
     * startLogCollect adds when the logger service is enabled.
     */
    private val customLogSources = ArrayList<LogSourceItem>()

    /**
     * Set by compareAndSet at the start of silentUploadLog2OSS and cleared in its finally block;
     * genZip reads it so it does not clear the zip cache while a silent run is writing its archive
     * there.
     */
    internal val isSilentUploading = AtomicBoolean(false)

    // Token状态常量
    private const val TOKEN_STATUS_NONE = 0          // 未处理
    private const val TOKEN_STATUS_PROCESSING = 1    // 处理中
    private const val TOKEN_STATUS_SUCCESS = 2       // 成功
    /**
     * markTokenAsFailed is called only once the retry count reaches MAX_RETRY_COUNT, so a stored
     * FAILED means the token was given up; below that limit the status stays NONE and the token is
     * retried.
     */
    private const val TOKEN_STATUS_FAILED = 3        // 失败（可重试）

    /**
     * Holds every zip this object builds and the temp folders of silent uploads; set in init under
     * the external cache dir, or the internal one when the external dir is null.
     */
    internal lateinit var zipCacheDir: File

    /**
     * Built from YrConfig.getFileLoggerPath at the end of init; startLogCollect enables it and
     * stopLogCollect flushes YrLogger and then disables it.
     */
    private var fileLogger: FileLogger? = null

    /**
     * Order matters: zipCacheDir has to be assigned before clearZipCache reads it. The crash and
     * runtime source groups each sit in their own try, so a failure in one still lets the other
     * register. The FileLogger setup sits outside the outer try, so it runs even when all the
     * source setup throws.
     */
    init {
        try {
            val context = ContextProvider.getApplicationContext()
            // getExternalCacheDir can return null when external storage is not available, hence
            // the fallback to internal cache.
            val externalDir = context.getExternalCacheDir() ?: context.getCacheDir()
            zipCacheDir = File(externalDir, "log_zip_cache")
            if (!zipCacheDir.exists()) {
                zipCacheDir.mkdirs()
            }
            
            // Deletes zips left over from earlier processes; only plain files directly in the
            // folder are removed, so subfolders such as temp_ folders stay.
            clearZipCache()
            
            try {
                val crashPath: String? = YrConfig.getCrashLogPath()
                if (!crashPath.isNullOrEmpty()) {
                    val rootDir: File = Environment.getExternalStorageDirectory()
                    // The configured path is appended as a plain string to the storage root, so it
                    // needs a leading separator: "/app/crash" gives "<root>/app/crash".
                    val crashDir = File(rootDir.absolutePath + crashPath)
                    // Marked for upload and immediate share, but without today selection, so
                    // getImmediatelyShareLogSources hands it out as LATEST, meaning only the
                    // newest file directly in the crash folder.
                    innerAddLogSource("应用崩溃日志", "crash", listOf(crashDir), true, true, LogSelectionType.ALL, false)
                }
            } catch (e : Exception) {
                "添加崩溃日志源失败: ${e.message}"
            }
            
            try {
                // The Replugin file is added only if it exists, while the behaviour and logger
                // folders are added even if missing; later code drops missing paths through exists
                // checks.
                val replugPath: File? = PluginUtil.getRepluginLogFile()
                val logPath: String? = YrConfig.getBehaviourLogPath()
                val logUserPath: String? = YrConfig.getFileLoggerPath()
                val filesToUpload = ArrayList<File>()
                if (replugPath != null && replugPath.exists()) {
                    filesToUpload.add(replugPath)
                }
                
                if (!logPath.isNullOrEmpty()) {
                    val rootDir: File = Environment.getExternalStorageDirectory()
                    val behaviorDir = File(rootDir.absolutePath + logPath)
                    filesToUpload.add(behaviorDir)
                }
                
                if (!logUserPath.isNullOrEmpty()) {
                    val rootDir: File = Environment.getExternalStorageDirectory()
                    val userDir = File(rootDir.absolutePath + logUserPath)
                    filesToUpload.add(userDir)
                }
                
                // Up to three paths share one entry, and the entry is skipped when none were
                // found; immediateShare false keeps it out of getImmediatelyShareLogSources.
                if (filesToUpload.isNotEmpty()) {
                    innerAddLogSource("应用运行日志", "logger", filesToUpload, true, false, LogSelectionType.ALL, false)
                }
            } catch (e : Exception) {
                "添加运行日志源失败: ${e.message}"
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // Registered with YrLogger and then switched off, so nothing is written to file until
        // startLogCollect enables it.
        val filePath = YrConfig.getFileLoggerPath()
        fileLogger = FileLogger(filePath)
        YrLogger.registerLogger(fileLogger)
        fileLogger?.setEnable(false)
    }

    /**
     * Sets the same flag that preInitLoggerCallback sets from enableLogger.
     */
    @Deprecated("废弃掉了～～～")
    fun enableLoggerService() {
        _enableLoggerService = true
    }

    /**
     * When true, startLogCollect adds the logcat source and starts LoggerService, stopLogCollect
     * stops it, and genZip's default branch adds LoggerService's log folder.
     */
    private var _enableLoggerService: Boolean = false

    /**
     * Becomes true only when onLoggerServiceRequested returns true, so the callback is asked again
     * on every startLogCollect until it succeeds; nothing here resets it.
     */
    private var _loggerServiceNotified: Boolean = false

    /**
     * Appends without checking type, so built-in entries may share a type; null files are dropped
     * and hint is always empty.
     */
    private fun innerAddLogSource(name: String, type: String, file: List<File?>, upload : Boolean = false, immediatelyShare: Boolean = false, selectionType: LogSelectionType = LogSelectionType.ALL, supportsTodaySelection: Boolean = true) {
        val logSource = LogSourceItem(
            name = name,
            type = type,
            file = file.filterNotNull(),
            hint = "",
            upload = upload,
            immediatelyShare = immediatelyShare,
            selectionType = selectionType,
            supportsTodaySelection = supportsTodaySelection
        )
        logSources.add(logSource)
    }

    /**
     * Keyed by type: an existing entry of the same type is replaced in place and keeps its list
     * position, otherwise the entry is appended. Calling with type "net" twice leaves one entry
     * holding the second call's values.
     */
    fun addLogSource(name: String, type: String, file: List<File?>, upload : Boolean = false, immediatelyShare: Boolean = false, selectionType: LogSelectionType = LogSelectionType.ALL, supportsTodaySelection: Boolean = true) {
        var index = customLogSources.indexOfFirst { it.type == type }
        
        if (index != -1) {
            customLogSources[index] = LogSourceItem(
                name = name,
                type = type,
                file = file.filterNotNull(),
                hint = "",
                upload = upload,
                immediatelyShare = immediatelyShare,
                selectionType = selectionType,
                supportsTodaySelection = supportsTodaySelection
            )
            "更新已存在的日志源: type=$type, name=$name"
        } else {
            val logSource = LogSourceItem(
                name = name,
                type = type,
                file = file.filterNotNull(),
                hint = "",
                upload = upload,
                immediatelyShare = immediatelyShare,
                selectionType = selectionType,
                supportsTodaySelection = supportsTodaySelection
            )
            customLogSources.add(logSource)
            "添加新日志源: type=$type, name=$name"
        }
    }

    /**
     * Applies each source's own selectionType, as genZip does for a user selection, and sums the
     * sizes of what remains. A path reached through two sources is counted twice. Any error skips
     * that path or stops the walk and returns the sum so far rather than failing; for example,
     * TODAY on a folder whose two of three files were modified today, each 1024 bytes, gives 2048.
     */
    fun calculateFilteredTotalSize(logSources: List<LogSourceItem>): Long {
        var totalSize = 0L
        try {
            for (logSource in logSources) {
                val files = logSource.file
                for (file in files) {
                    if (file != null && file.exists()) {
                        try {
                            val filtered = LogCallBackManager.filterFilesBySelection(file, logSource.selectionType)
                            
                            for (f in filtered) {
                                if (f != null && f.exists()) {
                                    totalSize += LogCallBackManager.calculateFileSize(f)
                                }
                            }
                        } catch (e: Exception) {
                            "过滤文件失败: ${file.absolutePath}, 错误: ${e.message}"
                        }
                    }
                }
            }
        } catch (e: Exception) {
            "计算文件总大小失败: ${e.message}"
        }
        return totalSize
    }

    /**
     * Walks folders recursively: a folder holding a 100-byte file and a subfolder with a 50-byte
     * file gives 150. A missing path, a folder that cannot be listed, or an exception all count as
     * 0 for that subtree.
     */
    internal fun calculateFileSize(file: File?): Long {
        if (file == null || !file.exists()) {
            return 0L
        }

        return try {
            when {
                file.isFile -> file.length()
                file.isDirectory -> {
                    var size = 0L
                    val subFiles = file.listFiles()
                    if (subFiles != null) {
                        subFiles.forEach { subFile ->
                            if (subFile != null) {
                                size += LogCallBackManager.calculateFileSize(subFile)
                            }
                        }
                    }
                    size
                }
                else -> 0L
            }
        } catch (e: Exception) {
            "计算文件大小失败: ${file.absolutePath}, 错误: ${e.message}"
            0L
        }
    }

    /**
     * Zips the given files and folders into one archive in the zip cache under the password;
     * answers its path, or "" when nothing could be added.
     */
    internal fun buildZipPath(scope: CoroutineScope, files: List<File>, fileCount: Int, password: String): String {
        // The name carries fileCount and the current millis, so calls in different milliseconds
        // write to different archives.
        val dest = File(zipCacheDir, "log_${fileCount}_${System.currentTimeMillis()}.zip")
        // Each entry goes into the same dest in its own call, and runCatching drops each failure
        // on its own, so a partial archive still yields a path.
        files.forEach { f ->
            runCatching { CompressToolManager.compressFileWithSecret(f.absolutePath, dest.absolutePath, password) }
        }
        return if (dest.exists() && dest.length() > 0) dest.absolutePath else ""
    }

    /**
     * Collects files, reports progress on Dispatchers.Main at each stage, and compresses them into
     * zipCacheDir. The key falls back from login user id to device id to current millis, and it
     * feeds both the password and the file name. Returns the archive path, or "" when nothing was
     * found or compression produced no file.
     */
    suspend fun genZip(callback: ILogCallBackUploacInfoInterface, selectedSources: List<LogSourceItem>? = null): String {
        // 优先用登录用户id，其次设备id，最后用当前时间
        var key = SharedPreferencesManager.getString("shared_preferences_set", "login_user_id", "")
        if (key.isEmpty()) {
            key = DeviceInfoManager.getDeviceInfo().deviceId
        }
        if (key.isEmpty()) {
            key = System.currentTimeMillis().toString()
        }
        
        // 生成密码：yq[key]yq
        val password = "yq${key}yq"
        
        // 清理旧的zip缓存
        if (!isSilentUploading.get()) {
            // Skipped during a silent upload, because both paths write into zipCacheDir and
            // clearing would delete the silent run's zip.
            clearZipCache()
        }
        
        withContext(Dispatchers.Main) {
            // START goes out before any files are collected, so even an empty run delivers START
            // and then GENERATE_ZIP_SUCCESS.
            callback.onProgress(Constants.CALLBACK_START, 0, "")
        }

        val allFiles = ArrayList<File?>()
        
        // A user selection uses each item's own selectionType with no dedupe, access or
        // cache-folder check; an item set to NONE adds nothing.
        if (selectedSources != null && selectedSources.isNotEmpty()) {
            // 用户选择了特定的日志源和时间范围
            for (logSourceItem in selectedSources) {
                val files = logSourceItem.file
                for (file in files) {
                    val filteredFiles = filterFilesBySelection(file, logSourceItem.selectionType)
                    allFiles.addAll(filteredFiles)
                }
            }
        } else {
            // The default branch uses every built-in path whole: customLogSources and
            // selectionType are ignored here.
            val defaultFiles = ArrayList<File?>()
            for (logSourceItem in logSources) {
                val files = logSourceItem.file
                defaultFiles.addAll(files)
            }
            
            // Paths that resolve to the same canonical file, such as "dir/./a" and "dir/a",
            // collapse into one entry.
            val uniqueFiles = defaultFiles.distinctBy { it?.canonicalPath }
            
            // Drops missing paths, paths whose listing throws SecurityException, and anything
            // inside zipCacheDir, so the archive never takes in its own cache of earlier zips.
            val validFiles = uniqueFiles.filter { file ->
                if (file == null || !file.exists()) {
                    return@filter false
                }
                if (!isFolderAccessible(file)) {
                    return@filter false
                }
                if (isZipCacheDir(file)) {
                    return@filter false
                }
                true
            }
            
            allFiles.addAll(validFiles)
            
            // The logger folder is added after deduplication and filtering; if logDir throws or
            // the folder does not exist it is skipped.
            if (_enableLoggerService) {
                val loggerDir = try {
                    File(LoggerService.logDir(ContextProvider.getApplicationContext()))
                } catch (e: Exception) {
                    null
                }
                if (loggerDir != null && loggerDir.exists()) {
                    allFiles.add(loggerDir)
                }
            }
        }

        // No files is reported as GENERATE_ZIP_SUCCESS at 100 with an empty path, so callers must
        // check the returned string; uploadLog2OSS treats "" as failure.
        if (allFiles.isEmpty()) {
            withContext(Dispatchers.Main) {
                callback.onProgress(Constants.CALLBACK_GENERATE_ZIP_SUCCESS, 100, "")
            }
            return ""
        }

        // Summed on Dispatchers.Default so the recursive directory walk stays off the caller's
        // thread.
        val totalSize = withContext(Dispatchers.Default) {
            var size = 0L
            for (file in allFiles) {
                if (file != null) {
                    size += calculateFileSize(file)
                }
            }
            size
        }

        // 1048576 is 1024 × 1024, so 3145728 bytes gives 3.00 MB.
        val totalSizeMB = totalSize / 1048576.0
        "压缩文件总数: ${allFiles.size}, 总大小: ${"%.2f".format(totalSizeMB)}MB"
        
        withContext(Dispatchers.Main) {
            callback.onProgress(Constants.CALLBACK_GENERATE_ZIP_START, 0, "")
        }
        
        // For a selection, the distinct source names are joined with "_", then every character
        // except ASCII letters, digits, "_", "-" and CJK U+4E00–U+9FA5 is stripped: names "crash
        // log" and "net-log" give "crashlog_net-log_<key>_<millis>.zip". Without a selection the
        // app key is the prefix.
        val fileName = when {
            selectedSources != null && selectedSources.isNotEmpty() -> {
                val sourceNames = selectedSources.map { it.name }.distinct()
                val prefix = sourceNames.joinToString("_")
                val cleanPrefix = prefix.replace(Regex("[^a-zA-Z0-9_\\u4e00-\\u9fa5-]"), "")
                "${cleanPrefix}_${key}_${System.currentTimeMillis()}.zip"
            }
            else -> {
                "${BaseAppInfoConfig.getAppKey()}_${key}_${System.currentTimeMillis()}.zip"
            }
        }
        
        // The folder is created again if it was removed since init, because ZipFile writes
        // straight to this path.
        val destPath = "${zipCacheDir.absolutePath}/$fileName"
        
        if (!File(zipCacheDir.absolutePath).exists()) {
            File(zipCacheDir.absolutePath).mkdirs()
        }

        // Nulls are removed here because compressFiles takes a list of non-null files.
        val result = compressFiles(
            allFiles.filterNotNull(),
            destPath,
            password,
            callback,
            5, 95
        )

        // The archive path is delivered with SUCCESS at 100; failure is reported at 0 with an
        // empty message.
        if (result.isNotEmpty()) {
            withContext(Dispatchers.Main) {
                callback.onProgress(Constants.CALLBACK_GENERATE_ZIP_SUCCESS, 100, result)
            }
        } else {
            withContext(Dispatchers.Main) {
                callback.onProgress(Constants.CALLBACK_GENERATE_ZIP_FAILURE, 0, "")
            }
        }

        return result
    }

    /**
     * Builds a deflate archive with AES-256 encryption under one password and returns destFilePath
     * if the file exists afterwards. Empty input returns "" without touching the disk.
     */
    internal suspend fun compressFiles(
        filesToCompress: List<File>,
        destFilePath: String,
        password: String,
        callback: ILogCallBackUploacInfoInterface,
        progressStart: Int = 5,
        progressEnd: Int = 95
    ): String {
        return if (filesToCompress.isEmpty()) {
            ""
        } else {
            // The instance is created on the caller's thread, but all adding and closing runs on
            // Dispatchers.Default.
            val zipFile = ZipFile(destFilePath)
            withContext(Dispatchers.Default) {
                zipFile.use { zipFileInstance ->
                    try {
                        // With isRunInThread false, zip4j adds entries synchronously on this
                        // thread, so the existence check below sees the finished file.
                        zipFileInstance.isRunInThread = false
                        // The password set on the instance applies to every entry added with
                        // isEncryptFiles true.
                        zipFileInstance.setPassword(password.toCharArray())
                        
                        val zipParameters = ZipParameters()
                        zipParameters.compressionMethod = CompressionMethod.DEFLATE
                        zipParameters.compressionLevel = CompressionLevel.NORMAL
                        zipParameters.isEncryptFiles = true
                        zipParameters.encryptionMethod = EncryptionMethod.AES
                        zipParameters.aesKeyStrength = AesKeyStrength.KEY_STRENGTH_256
                        
                        // Entries are added one by one; an entry that throws is skipped and the
                        // rest are still added.
                        for (file in filesToCompress) {
                            if (file != null && file.exists()) {
                                try {
                                    if (file.isDirectory) {
                                        zipFileInstance.addFolder(file, zipParameters)
                                    } else if (file.isFile) {
                                        zipFileInstance.addFile(file, zipParameters)
                                    }
                                } catch (e: Exception) {
                                }
                            }
                        }
                    } catch (e: Exception) {
                    } finally {
                        try {
                            zipFileInstance.close()
                        } catch (e: Exception) {
                        }
                    }
                }
                
                // Success is judged only by the file existing, so an archive missing some failed
                // entries still returns its path.
                val resultFile = File(destFilePath)
                if (resultFile.exists()) {
                    destFilePath
                } else {
                    ""
                }
            }
        }
    }

    /**
     * Picks the most recently modified regular file directly inside dir, ignoring subfolders; on
     * equal times the first listed wins. a.log at time 100 and b.log at 200 gives b.log; no files,
     * a missing dir or an error gives null.
     */
    private fun getLastModifiedFile(dir: File?): File? {
        try {
            if (dir == null) {
                return null
            }

            if (!dir.exists() || !dir.isDirectory) {
                return null
            }

            val files = dir.listFiles() ?: return null
            val validFiles = mutableListOf<File>()
            for (file in files) {
                if (file != null && file.isFile) {
                    validFiles.add(file)
                }
            }
            
            if (validFiles.isEmpty()) {
                return null
            }
            
            var lastModifiedFile: File = validFiles[0]
            var maxTime = lastModifiedFile.lastModified()
            
            for (file: File in validFiles) {
                if (file.lastModified() > maxTime) {
                    maxTime = file.lastModified()
                    lastModifiedFile = file
                }
            }
            
            return lastModifiedFile
        } catch (e: Exception) {
            "获取最后文件出错: ${e.message}"
            return null
        }
    }

    /**
     * Turns one source path into the list of files to zip for a selection type; a missing path or
     * any exception gives an empty list.
     */
    private fun filterFilesBySelection(file: File?, selectionType: LogSelectionType): List<File> {
        if (file == null || !file.exists()) {
            return emptyList()
        }

        try {
            when (selectionType) {
                LogSelectionType.NONE -> {
                    return emptyList()
                }
                LogSelectionType.TODAY -> {
                    // Today's date in yyyy-MM-dd form, compared with folder names, so date-named
                    // log folders match by name.
                    val today = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault()).format(java.util.Date())
                    
                    // For a folder, only its direct children are checked. A child is kept whole if
                    // it is a folder named for today or if its own modification time falls today;
                    // deeper files inside older-named folders are not reached.
                    if (file.isDirectory) {
                        val validFiles = mutableListOf<File>()
                        val subFiles = file.listFiles()
                        if (subFiles != null) {
                            for (subFile in subFiles) {
                                val isTodayDir = subFile.isDirectory && subFile.name == today
                                val isRecentlyModified = isModifiedToday(subFile)
                                
                                if (isTodayDir || isRecentlyModified) {
                                    validFiles.add(subFile)
                                }
                            }
                        }
                        return validFiles
                    } else {
                        // A single file is kept when its parent folder is named for today or it
                        // was itself modified today.
                        val isInTodayDir = file.parentFile?.name == today
                        val isRecentlyModified = isModifiedToday(file)
                        
                        return if (isInTodayDir || isRecentlyModified) {
                            listOf(file)
                        } else {
                            emptyList()
                        }
                    }
                }
                // A folder yields only its newest direct file, or nothing if it has no files; a
                // plain file is returned as it is.
                LogSelectionType.LATEST -> {
                    if (file.isDirectory) {
                        val lastFile = getLastModifiedFile(file)
                        return if (lastFile != null) {
                            listOf(lastFile)
                        } else {
                            emptyList()
                        }
                    } else {
                        return listOf(file)
                    }
                }
                LogSelectionType.ALL -> {
                    // The whole path is kept, and later steps include folders recursively.
                    return listOf(file)
                }
            }
        } catch (e: Exception) {
            "过滤文件失败: ${file.absolutePath}, 错误: ${e.message}"
            return emptyList()
        }
    }

    /**
     * Compares calendar year, month and day in the default time zone rather than a 24-hour window,
     * so a file modified at 23:59 the previous day gives false.
     */
    private fun isModifiedToday(file: File?): Boolean {
        if (file == null || !file.exists()) {
            return false
        }

        return try {
            val fileCal = Calendar.getInstance().apply { timeInMillis = file.lastModified() }
            val todayCal = Calendar.getInstance()
            
            fileCal.get(Calendar.YEAR) == todayCal.get(Calendar.YEAR) &&
            fileCal.get(Calendar.MONTH) == todayCal.get(Calendar.MONTH) &&
            fileCal.get(Calendar.DAY_OF_MONTH) == todayCal.get(Calendar.DAY_OF_MONTH)
        } catch (e: Exception) {
            "判断文件修改时间出错: ${e.message}"
            false
        }
    }

    /**
     * Reads the stored count whatever token it belongs to; callers compare the stored token first.
     */
    private fun getTokenRetryCount(): Int {
        return try {
            SharedPreferencesManager.getInt(
                SP_SILENT_UPLOAD,
                SP_KEY_LAST_TOKEN_RETRY_COUNT,
                0
            )
        } catch (e: Exception) {
            "获取token重试次数失败: ${e.message}"
            0
        }
    }

    /**
     * Called after markToken has stored this token and reset its count to 0, so the first failure
     * returns 1 and the tenth returns 10, which makes the caller mark it FAILED. A different
     * stored token restarts the count at 1; an error returns 0, which stays below the limit.
     */
    internal fun incrementTokenRetryCount(token: String): Int {
        return try {
            val lastToken = SharedPreferencesManager.getString(SP_SILENT_UPLOAD, SP_KEY_LAST_TOKEN, "")
            
            if (lastToken != token) {
                SharedPreferencesManager.putInt(SP_SILENT_UPLOAD, SP_KEY_LAST_TOKEN_RETRY_COUNT, 1)
                1
            } else {
                val currentCount = getTokenRetryCount()
                val newCount = currentCount + 1
                SharedPreferencesManager.putInt(SP_SILENT_UPLOAD, SP_KEY_LAST_TOKEN_RETRY_COUNT, newCount)
                "Token失败次数增加: $token, 当前: $newCount/$MAX_RETRY_COUNT"
                newCount
            }
        } catch (e: Exception) {
            "增加token重试次数失败: ${e.message}"
            0
        }
    }

    /**
     * Compares canonical paths, so symlinks and ".." segments are resolved before the prefix
     * check; true for the cache folder itself and everything under it, and false on any error so
     * the path is kept.
     */
    internal fun isZipCacheDir(file: File): Boolean {
        return try {
            val filePath = file.canonicalPath
            val cacheDirPath = zipCacheDir.canonicalPath
            filePath.startsWith(cacheDirPath)
        } catch (e: Throwable) {
            "检查zip缓存目录出错: ${e.message}"
            false
        }
    }

    /**
     * True only when the token equals the stored one and its status is SUCCESS, or FAILED with at
     * least MAX_RETRY_COUNT failures. A different token, NONE, or an error gives false, so the
     * upload goes ahead.
     */
    private fun isTokenProcessed(token: String): Boolean {
        return try {
            val lastToken = SharedPreferencesManager.getString(SP_SILENT_UPLOAD, SP_KEY_LAST_TOKEN, "")
            if (lastToken != token) {
                false
            } else {
                val status = SharedPreferencesManager.getInt(
                    SP_SILENT_UPLOAD,
                    SP_KEY_LAST_TOKEN_STATUS,
                    TOKEN_STATUS_NONE
                )
                
                val retryCount = SharedPreferencesManager.getInt(
                    SP_SILENT_UPLOAD,
                    SP_KEY_LAST_TOKEN_RETRY_COUNT,
                    0
                )
                
                when (status) {
                    TOKEN_STATUS_SUCCESS -> true
                    TOKEN_STATUS_FAILED -> {
                        val exceedLimit = retryCount >= MAX_RETRY_COUNT
                        if (exceedLimit) {
                            "Token失败次数已达上限，认为已处理: $token, 失败次数: $retryCount"
                        }
                        exceedLimit
                    }
                    else -> false
                }
            }
        } catch (e: Exception) {
            "检查token状态失败: ${e.message}"
            false
        }
    }

    /**
     * A new token resets count and status before it is stored; the same token keeps both, so
     * failures across calls add up.
     */
    private fun markToken(token: String) {
        try {
            val lastToken = SharedPreferencesManager.getString(SP_SILENT_UPLOAD, SP_KEY_LAST_TOKEN, "")
            
            if (lastToken != token) {
                SharedPreferencesManager.putInt(SP_SILENT_UPLOAD, SP_KEY_LAST_TOKEN_RETRY_COUNT, 0)
                SharedPreferencesManager.putInt(SP_SILENT_UPLOAD, SP_KEY_LAST_TOKEN_STATUS, TOKEN_STATUS_NONE)
            }
            
            SharedPreferencesManager.putString(SP_SILENT_UPLOAD, 
                SP_KEY_LAST_TOKEN, 
                token
            )
        } catch (e: Exception) {
            "标记token失败: ${e.message}"
        }
    }

    /**
     * Writes the status of whatever token is stored at the moment; it takes no token argument.
     */
    internal fun markTokenAsFailed() {
        try {
            SharedPreferencesManager.putInt(SP_SILENT_UPLOAD, 
                SP_KEY_LAST_TOKEN_STATUS, 
                TOKEN_STATUS_FAILED
            )
        } catch (e: Exception) {
            "标记token失败状态异常: ${e.message}"
        }
    }

    /**
     * Like markTokenAsFailed, this updates the currently stored token; silentUploadLog2OSS calls
     * it only after an upload whose result was "Upload success".
     */
    internal fun markTokenAsProcessed() {
        try {
            SharedPreferencesManager.putInt(SP_SILENT_UPLOAD, 
                SP_KEY_LAST_TOKEN_STATUS, 
                TOKEN_STATUS_SUCCESS
            )
        } catch (e: Exception) {
            "标记token失败: ${e.message}"
        }
    }

    /**
     * Order: privacy gate, then enable the file logger and collection, then, if the logger service
     * is on, add its source, notify the callback and start LoggerService.
     */
    fun startLogCollect() {
        complianceCallback?.let { callback ->
            val agreed = try {
                callback.checkPrivacyAgreement()
            } catch (e: Exception) {
                "检查隐私协议出错: ${e.message}"
                false
            }
            if (!agreed) {
                android.util.Log.w("LogCallBackManager", "用户未同意隐私协议，日志收集已取消")
                // This return exits startLogCollect itself out of the inline let, so nothing gets
                // enabled.
                return
            }
        }

        fileLogger?.setEnable(true)
        LogCallBackInit.switchLogCollect(true)

        if (_enableLoggerService) {
            try {
                // Added once per process, guarded by type "logcat"; with TODAY and
                // immediatelyShare it appears in the immediate-share list limited to today's
                // files.
                val hasLogcatSource = customLogSources.any { it.type == "logcat" }
                if (!hasLogcatSource) {
                    val loggerDir = File(LoggerService.logDir(ContextProvider.getApplicationContext()))
                    if (!loggerDir.exists()) {
                        loggerDir.mkdirs()
                    }
                    customLogSources.add(
                        LogSourceItem(
                            name = "应用问题分析日志",
                            type = "logcat",
                            file = mutableListOf(loggerDir),
                            hint = "",
                            upload = true,
                            immediatelyShare = true,
                            selectionType = LogSelectionType.TODAY,
                            supportsTodaySelection = true
                        )
                    )
                }
            } catch (e: Exception) {
                "添加LoggerService日志源出错: ${e.message}"
            }
            
            if (!_loggerServiceNotified) {
                try {
                    val notifySuccess = complianceCallback?.onLoggerServiceRequested() ?: false
                    if (notifySuccess) {
                        _loggerServiceNotified = true
                    } else {
                        android.util.Log.w("LogCallBackManager", "LoggerService 启动通知失败，下次将重试")
                    }
                } catch (e: Exception) {
                    "通知LoggerService启动出错: ${e.message}"
                }
            }

            val ctx = ContextProvider.getApplicationContext()
            val intent = Intent(ctx, LoggerService::class.java)
            // From API 26 the service must be started as a foreground service, and Android expects
            // it to call startForeground shortly after.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                ctx.startForegroundService(intent)
            } else {
                ctx.startService(intent)
            }
        }
    }

    fun stopLogCollect() {
        // Flushes before disabling so buffered lines reach the file. The logcat source and the
        // notified flag are left as they are.
        YrLogger.flush(null)
        fileLogger?.setEnable(false)
        LogCallBackInit.switchLogCollect(false)

        if (_enableLoggerService) {
            val ctx = ContextProvider.getApplicationContext()
            val intent = Intent(ctx, LoggerService::class.java)
            ctx.stopService(intent)
        }
    }

    /**
     * Uploads today's built-in logs once per token. The compareAndSet is taken before the token
     * check, and each early exit clears the flag again. The work runs in a launched coroutine, so
     * the method returns before the upload ends and results arrive only through the callback.
     */
    fun silentUploadLog2OSS(token: String, callback: ILogCallBackUploacInfoInterface? = null) {
        if (!isSilentUploading.compareAndSet(false, true)) {
            android.util.Log.w("LogCallBackManager", "已有上传任务正在执行中，跳过本次上传: $token")
            callback?.onProgress("error", -1, "已有上传任务正在执行中")
            return
        }

        if (isTokenProcessed(token)) {
            "Token已处理，跳过上传: $token"
            isSilentUploading.set(false)
            callback?.onProgress("error", -1, "该任务已处理")
            return
        }

        // Stored before launch so the retry count in finally attaches to this token.
        markToken(token)

        // Launched on Main; file copying and zipping switch to Dispatchers.IO explicitly.
        GlobalScope.launch(Dispatchers.Main) {
            var uploadSuccess = false
            // Each run gets its own temp folder inside the zip cache, and finally deletes it on
            // every path, early returns included.
            val tempDir = File(zipCacheDir.absolutePath + "/temp_" + System.currentTimeMillis())
            try {
                val userId = SharedPreferencesManager.getString("shared_preferences_set", "login_user_id", "")
                val deviceId = DeviceInfoManager.getDeviceInfo().deviceId
                val identifier = userId.ifEmpty { deviceId }.ifEmpty { System.currentTimeMillis().toString() }

                val appName = BaseAppInfoConfig.getAppKey()
                // takeLast keeps the whole token when it is shorter than four characters, so "ab"
                // stays "ab".
                val tokenLastFour = token.takeLast(4)
                val fileName = "${appName}_${tokenLastFour}_${identifier}_${System.currentTimeMillis()}"

                val uploadManager = CommonAliUploadNewManager(ContextProvider.getApplicationContext(), BUCKETNAME, OSS_FILE_PATH)

                val allFiles = mutableListOf<File>()
                // Only built-in sources are used, each forced to TODAY whatever its own setting;
                // the logger folder is added separately below.
                for (logSourceItem in logSources) {
                    val files = logSourceItem.file
                    for (file in files) {
                        val filteredFiles = filterFilesBySelection(file, LogSelectionType.TODAY)
                        allFiles.addAll(filteredFiles)
                    }
                }

                // This return still passes through finally, so an empty run counts as a failed
                // attempt for the token.
                if (allFiles.isEmpty()) {
                    withContext(Dispatchers.Main) {
                        callback?.onProgress(Constants.CALLBACK_GENERATE_ZIP_FAILURE, -1, "没有找到可上传的日志文件")
                    }
                    return@launch
                }

                if (!tempDir.exists()) {
                    tempDir.mkdirs()
                }

                val zipFile = File(zipCacheDir, "${fileName}.zip")
                val destPath = zipFile.absolutePath

                var zipProgress = 0
                try {
                    val loggerDir = File(LoggerService.logDir(ContextProvider.getApplicationContext()))

                    // 先把日志复制到临时目录再统一压缩
                    val inputDir = withContext(Dispatchers.IO) { if (loggerDir.exists()) {
                        tempDir.deleteRecursively()
                        tempDir.mkdirs()
                        allFiles.forEach { file ->
                            if (file.isDirectory) {
                                file.copyRecursively(File(tempDir, file.name), overwrite = true)
                            } else {
                                file.copyTo(File(tempDir, file.name), overwrite = true)
                            }
                        }
                        if (loggerDir.exists()) {
                            loggerDir.copyRecursively(File(tempDir, loggerDir.name), overwrite = true)
                        }
                        tempDir
                    } else {
                        tempDir.deleteRecursively()
                        tempDir.mkdirs()
                        allFiles.forEach { file ->
                            if (file.isDirectory) {
                                file.copyRecursively(File(tempDir, file.name), overwrite = true)
                            } else {
                                file.copyTo(File(tempDir, file.name), overwrite = true)
                            }
                        }
                        tempDir
                    } }

                    val result = withContext(Dispatchers.IO) {
                        // The temp folder is zipped to destPath; OkzipManager.isSuccess judges the
                        // returned value, and on failure that value goes into the callback
                        // message.
                        OkzipManager.zip(inputDir.absolutePath, destPath, null as String?)
                    }
                    if (OkzipManager.isSuccess(result)) {
                        zipProgress = 100
                    } else {
                        withContext(Dispatchers.Main) {
                            callback?.onProgress(Constants.CALLBACK_GENERATE_ZIP_FAILURE, -1, "压缩失败: $result")
                        }
                        return@launch
                    }
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        callback?.onProgress(Constants.CALLBACK_GENERATE_ZIP_FAILURE, -1, "压缩文件时出错: ${e.message}")
                    }
                    return@launch
                }

                // Zip success is reported with progress 30 and an empty message, before the upload
                // starts.
                if (zipProgress == 100) {
                    withContext(Dispatchers.Main) {
                        callback?.onProgress(Constants.CALLBACK_GENERATE_ZIP_SUCCESS, 30, "")
                    }
                }

                uploadManager.pushFile(
                    fileName,
                    fileName,
                    destPath,
                    "",
                    BaseAppInfoConfig.getAppKey()
                )

                val uploadStartTime = System.currentTimeMillis()
                // Polls isFinish once a second for at most 300000 ms, five minutes; after a
                // timeout errorInfo is read anyway.
                while (!uploadManager.isFinish && System.currentTimeMillis() - uploadStartTime < 300000) {
                    delay(1000)
                }

                val uploadResult = uploadManager.errorInfo
                // Only the exact string "Upload success" counts as success; anything else,
                // including a timeout, is reported as failure.
                if (uploadResult == "Upload success") {
                    withContext(Dispatchers.Main) {
                        callback?.onProgress(Constants.CALLBACK_PRE_UPLOAD_SUCCESS, 100, fileName)
                    }
                    uploadSuccess = true
                } else {
                    withContext(Dispatchers.Main) {
                        callback?.onProgress(Constants.CALLBACK_PRE_UPLOAD_FAILURE, -1, "上传失败: $uploadResult")
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    callback?.onProgress(Constants.CALLBACK_GENERATE_ZIP_FAILURE, -1, "静默上传失败: ${e.message}")
                }
            } finally {
                // Runs on every exit: it deletes the temp folder and records the outcome for the
                // token, and it clears the flag last so a new call cannot start before the token
                // state is written. The zip itself stays in zipCacheDir until a later
                // clearZipCache.
                tempDir.deleteRecursively()
                if (uploadSuccess) {
                    markTokenAsProcessed()
                } else {
                    val retryCount = incrementTokenRetryCount(token)
                    if (retryCount >= MAX_RETRY_COUNT) {
                        markTokenAsFailed()
                    }
                }
                isSilentUploading.set(false)
            }
        }
    }

    /**
     * Launches on Main: builds a fresh upload manager, derives the object name, runs genZip with
     * the selection, then pushes the resulting archive path. The result of pushFile is passed
     * through toString as the message of CALLBACK_UPLOAD_SUCCESS.
     */
    fun uploadLog2OSS(selectedSources: List<LogSourceItem>, callback: ILogCallBackUploacInfoInterface) {
        GlobalScope.launch (Dispatchers.Main){
            commonAliUploadNewManager = CommonAliUploadNewManager(ContextProvider.getApplicationContext(), BUCKETNAME, OSS_FILE_PATH)

            val userId = SharedPreferencesManager.getString("shared_preferences_set", "login_user_id", "")
            val deviceId = DeviceInfoManager.getDeviceInfo().deviceId
            val identifier = userId.ifEmpty { deviceId }.ifEmpty { System.currentTimeMillis().toString() }

            // Same name rule as genZip's archive name but with the user/device/millis identifier
            // and no ".zip"; it serves as both name arguments to pushFile.
            val datatime = when {
                selectedSources.isNotEmpty() -> {
                    val sourceNames = selectedSources.map { it.name }.distinct()
                    val prefix = sourceNames.joinToString("_")
                    val cleanPrefix = prefix.replace(Regex("[^a-zA-Z0-9_\\u4e00-\\u9fa5-]"), "")
                    "${cleanPrefix}_${identifier}_${System.currentTimeMillis()}"
                }
                else -> {
                    "${BaseAppInfoConfig.getAppKey()}_${identifier}_${System.currentTimeMillis()}"
                }
            }

            callback.onProgress(Constants.CALLBACK_PRE_UPLOAD_START, 5, "")
            // genZip sends its own progress events and returns the archive path, or "" which ends
            // the run with PRE_UPLOAD_FAILURE.
            val fileName = genZip(callback, selectedSources)
            if (fileName.isEmpty()) {
                callback.onProgress(Constants.CALLBACK_PRE_UPLOAD_FAILURE, -1, "")
                return@launch
            }
            callback.onProgress(Constants.CALLBACK_PRE_UPLOAD_SUCCESS, 10, "")
            callback.onProgress(Constants.CALLBACK_UPLOAD_START, 10, "")
            val errorInfo = commonAliUploadNewManager?.pushFile(datatime, datatime, fileName, "", BaseAppInfoConfig.getAppKey())
            callback.onProgress(Constants.CALLBACK_UPLOAD_SUCCESS, 100, errorInfo.toString())
        }
    }

    /**
     * Only a SecurityException from listFiles gives false. A null folder, a plain file, or a
     * listing that returns null all count as accessible.
     */
    fun isFolderAccessible(folder: File?): Boolean {
        return try {
            val files = folder?.listFiles()
            "文件夹可访问，文件数量: ${files?.size ?: 0}"
            true
        } catch (e : SecurityException) {
            "无权限访问文件夹: ${e.message}"
            false
        }
    }

    /**
     * Call before startLogCollect; each call overwrites both the flag and the callback.
     */
    fun preInitLoggerCallback(enableLogger: Boolean, callback: ILogComplianceCallback?) {
        _enableLoggerService = enableLogger
        complianceCallback = callback
    }

    /**
     * Every source is copied with selectionType ALL. Custom sources are each inserted at index 1,
     * right after the first built-in one, so they end up in reverse order: built-in [A, B] and
     * custom [X, Y] give [A, Y, X, B].
     */
    fun getAvailableLogSources(): List<LogSourceItem> {
        val sources = mutableListOf<LogSourceItem>()
        
        for (logSource in logSources) {
            sources.add(logSource.copy(selectionType = LogSelectionType.ALL))
            // 自定义日志源插在第一个默认日志源之后
            if (sources.size == 1) {
                for (customSource in customLogSources) {
                    sources.add(1, customSource.copy(selectionType = LogSelectionType.ALL))
                }
            }
        }
        
        // With no built-in sources, the custom ones are returned in their own order.
        if (sources.isEmpty()) {
            for (customSource in customLogSources) {
                sources.add(customSource.copy(selectionType = LogSelectionType.ALL))
            }
        }
        
        return sources
    }

    /**
     * Built-in sources come first, then custom ones; each shared source gets TODAY if it supports
     * today selection, otherwise LATEST, so the crash source yields only its newest file.
     */
    fun getImmediatelyShareLogSources(): List<LogSourceItem> {
        val result = mutableListOf<LogSourceItem>()
        
        logSources.forEach { logSource ->
            if (logSource.immediatelyShare) {
                if (logSource.supportsTodaySelection) {
                    result.add(logSource.copy(selectionType = LogSelectionType.TODAY))
                } else {
                    result.add(logSource.copy(selectionType = LogSelectionType.LATEST))
                }
            }
        }
        
        customLogSources.forEach { customSource ->
            if (customSource.immediatelyShare) {
                if (customSource.supportsTodaySelection) {
                    result.add(customSource.copy(selectionType = LogSelectionType.TODAY))
                } else {
                    result.add(customSource.copy(selectionType = LogSelectionType.LATEST))
                }
            }
        }
        
        return result
    }

    /**
     * Recursive size like calculateFileSize, but an exception stops the walk and keeps the sum
     * gathered so far instead of dropping that subtree to 0.
     */
    private fun calculateDirectorySize(dir: File?): Long {
        var size = 0L
        if (dir != null && dir.exists()) {
            try {
                if (dir.isDirectory) {
                    val files: Array<out File>? = dir.listFiles()
                    if (files != null) {
                        for (file: File? in files) {
                            if (file != null) {
                                if (file.isDirectory) {
                                    size += calculateDirectorySize(file)
                                } else {
                                    size += file.length()
                                }
                            }
                        }
                    }
                } else if (dir.isFile) {
                    size = dir.length()
                }
            } catch (e: Exception) {
                "计算目录大小出错: ${e.message}"
            }
        }
        return size
    }

    /**
     * Deletes only plain files directly in zipCacheDir and leaves subfolders; a missing folder or
     * a failed listing does nothing, and each error is caught so init and genZip keep going.
     */
    private fun clearZipCache() {
        try {
            if (!zipCacheDir.exists()) {
                return
            }
            
            val files = zipCacheDir.listFiles()
            if (files == null) {
                return
            }
            
            for (file in files) {
                if (file.isFile) {
                    try {
                        file.delete()
                        "已清理旧zip文件: ${file.name}"
                    } catch (e: Throwable) {
                        "删除文件失败: ${file.name}, ${e.message}"
                    }
                }
            }
        } catch (e: Throwable) {
            "清理zip缓存出错: ${e.message}"
        }
    }
}

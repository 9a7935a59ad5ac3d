/*
 * Collects the files of the chosen log sources, drops duplicates by canonical path, and keeps only
 * those that exist, are accessible and are not the zip cache directory. It then zips them on the
 * IO dispatcher and hands the archive to a new CommonAliUploadNewManager stored on
 * LogCallBackManager. Progress goes to the callback as "error" (0) when nothing is left, then
 * "compress" (2), then "upload" (40) with the zip path. UploadLog2OssListener receives the later
 * upload events.
 */
package com.sybelio.library.callbacklog

import com.sybelio.config.BaseAppInfoConfig
import com.sybelio.manager.DeviceInfoManager
import com.sybelio.utils.DateUtil
import com.sybelio.utils.NativeUtil
import com.sybelio.utils.SharedPreferencesManager
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 上传日志文件到OSS的实现
 */
internal suspend fun CoroutineScope.uploadLog2OSS(
    selectedSources: List<LogSourceItem>, 
    callback: ILogCallBackUploacInfoInterface
) {
    // The identifier falls back from the stored login id to the device id and then to the current
    // time in millis, so it is never empty when used below.
    var studentId = SharedPreferencesManager.getString(
        "shared_preferences_set", 
        "login_user_id", 
        ""
    )
    
    if (studentId.isEmpty()) {
        studentId = DeviceInfoManager.getDeviceInfo().deviceId
    }
    
    if (studentId.isEmpty()) {
        studentId = System.currentTimeMillis().toString()
    }

    // For example, studentId "123" gives "yq123yq", which is passed to buildZipPath.
    val logDecode = "yq${studentId}yq"
    
    // 收集所有选中的文件/文件夹
    val allFiles = mutableListOf<File>()
    selectedSources.forEach { source ->
        allFiles.addAll(source.file)
    }
    
    // 去重
    val distinctFolders = mutableListOf<File>()
    // Comparing canonical paths means two sources that reach the same folder through different
    // paths are zipped once, and the first occurrence is kept.
    val seen = mutableSetOf<String>()
    for (f in allFiles) {
        if (seen.add(f.canonicalPath)) distinctFolders.add(f)
    }
    
    val validFiles = distinctFolders.filter { folder ->
        folder.exists() && 
        LogCallBackManager.isFolderAccessible(folder) && 
        !LogCallBackManager.isZipCacheDir(folder)
    }
    
    val validFileCount = validFiles.size
    if (validFileCount == 0) {
        callback.onProgress(
            "error",
            0,
            "没有可上传的日志文件"
        )
        // The early return means no zip is built and no upload manager is created.
        return
    }
    
    callback.onProgress(
        "compress",
        2,
        "准备压缩"
    )
    
    // The function suspends here until the zip is written off the caller's dispatcher.
    val zipPath = withContext(Dispatchers.IO) {
        LogCallBackManager.buildZipPath(this@uploadLog2OSS, validFiles, validFileCount, logDecode)
    }
    
    callback.onProgress(
        "upload",
        40,
        "准备上传",
        zipPath
    )
    
    val dateStr = DateUtil.getStringToday("yyyyMMdd")
    // The object name is a date folder in yyyyMMdd, then the app key and the identifier joined by
    // "_", plus ".zip".
    val fileName = "${dateStr}/${BaseAppInfoConfig.getAppKey()}_${studentId}.zip"

    // This replaces any earlier manager held on LogCallBackManager.
    LogCallBackManager.commonAliUploadNewManager = CommonAliUploadNewManager()
    LogCallBackManager.commonAliUploadNewManager?.currentId = NativeUtil.md5(zipPath)
    LogCallBackManager.commonAliUploadNewManager?.initUploadParams(zipPath, "log")
    LogCallBackManager.commonAliUploadNewManager?.setUploadFileName(fileName)
    // The id, params, file name and listener are set before requestAliUploadParams starts the
    // request, so its results reach this callback.
    LogCallBackManager.commonAliUploadNewManager?.setAliCallBackListener(
        UploadLog2OssListener(callback, zipPath)
    )
    LogCallBackManager.commonAliUploadNewManager?.requestAliUploadParams("mobile-log")
}

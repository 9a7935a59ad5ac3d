/*
 * Collects log directories registered by other components, compresses them into one
 * password-protected zip and uploads it through LiveCommonAliUploadNewManager, sending progress
 * text and the final result to the optional callback. Sources register through addCallBackLog, and
 * uploadCallback drives the flow: it compresses on Dispatchers.IO, sets up the upload on Main, and
 * each listener method relaunches on Main. The shared uploading flag is raised at the start and
 * lowered on success, on error or when anything throws. On success the zip is deleted, analytics
 * events are sent and every registered source is asked to clear its logs.
 */
package com.sybelio.library.liveroom.log.callback

import com.sybelio.config.YrConfig
import com.sybelio.logger.FileLogger
import com.sybelio.logger.YrLogger
import com.sybelio.manager.DeviceInfoManager
import com.sybelio.utils.SharedPreferencesManager
import com.sybelio.config.BaseAppInfoConfig
import com.sybelio.utils.DateUtil
import com.sybelio.utils.NativeUtil
import com.sybelio.download.CacheManager
import com.sybelio.library.zipfile.CompressToolManager
import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig
import com.sybelio.library.liveroom.manager.LiveRoomStatisticsManager
import com.sybelio.logger.upload.LogHandlerManager
import com.sybelio.utils.FileUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

object LiveLogCallBackManager {
    private const val OSS_FILE_PATH = "log"
    private const val BUCKETNAME = "mobile-log"
    private const val TIMEFORMATE = "yyyyMMdd"
    /**
     * Receives progress messages and the final result; while null, the upload runs without
     * notifications.
     */
    var callback: ILiveLogCallBackUploacInfoInterface? = null
    /**
     * Set true when uploadCallback starts and reset only by the upload listener or the catch
     * block; uploadCallback itself does not check it.
     */
    private var uploading = false
    /**
     * LinkedHashSet keeps registration order for compression and ignores a second add of an equal
     * source.
     */
    private val logFiles: MutableSet<LogCallbackData> = LinkedHashSet()
    // Password used to encrypt the zipped logs
    private var PASSWORD: String = ""
    /**
     * Identifies the user or device in the password and in the uploaded file name; keeps its
     * initial value if the lookups in init throw.
     */
    private var key: String = "1234"
    private var fileLogger: FileLogger? = null

    /**
     * Implemented by each log source: logPathDir names the directory to zip, and clearLog runs
     * only after a successful upload.
     */
    interface LogCallbackData {
        fun logPathDir(): File
        fun clearLog()
    }

    fun addCallBackLog(dir: LogCallbackData) {
        logFiles.add(dir)
    }

    fun isUploading(): Boolean {
        return uploading
    }

    /**
     * Runs on first access to the object; key must be resolved before PASSWORD is built from it.
     */
    init {
        try {
            key = SharedPreferencesManager.getString("shared_preferences_set", "login_user_id", "")
            if (key.isEmpty()) {
                // Falls back to the device id when no logged-in user id is stored.
                key = DeviceInfoManager.getDeviceInfo().deviceId
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        PASSWORD = "yq" + key + "yq"
        // Registers an enabled file logger so YrLogger output is also written to the configured
        // path.
        fileLogger = FileLogger(YrConfig.getFileLoggerPath())
        YrLogger.registerLogger(fileLogger)
        fileLogger?.setEnable(true)
    }

    /**
     * feedback is used only in the success statistics event.
     */
    fun uploadCallback(feedback: String) {
        uploading = true
        GlobalScope.launch(Dispatchers.Main) {
            val logpath: String
            try {
                callback?.callback("正在准备,时间稍长,请稍后...")
                logpath = withContext(Dispatchers.IO) {
                    // The zip goes in the parent of the cache directory and is named by the
                    // current time in milliseconds, so separate calls get separate files.
                    val path =
                        CacheManager.getInstance().cacheDirectory.absolutePath + "/../" + System.currentTimeMillis() + ".zip"
                    val list = logFiles.iterator()
                    var dir: File
                    while (list.hasNext()) {
                        dir = list.next().logPathDir()
                        // Missing directories are skipped; every existing one is compressed into
                        // the same target path with PASSWORD.
                        if (dir.exists()) {
                            CompressToolManager.compressFileWithSecret(dir.absolutePath, path, PASSWORD)
                        }
                    }
                    return@withContext path
                }
                callback?.callback("准备完毕,正在上报,请稍后...")
                // The remote name groups uploads by day: a yyyyMMdd folder, then
                // appKey_key_millis.zip.
                val fileName =
                    (DateUtil.getStringToday(TIMEFORMATE) + "/" + BaseAppInfoConfig.getAppKey()
                            + "_" + key + "_" + System.currentTimeMillis() + ".zip")
                val manager = LiveCommonAliUploadNewManager()
                // The upload id is the md5 of the local zip path, which changes with the timestamp
                // in that path.
                manager.setCurrentId(NativeUtil.md5(logpath))
                manager.initUploadParams(logpath, OSS_FILE_PATH)
                manager.setUploadFileName(fileName)
                manager.setAliCallBackListener(object : LiveCommonAliUploadNewManager.AliCallbackListener {
                    override fun requestSuccess(ossBucketName: String?, fileName: String?) {
                        // Cleared before the Main relaunch, so isUploading reports false as soon
                        // as the listener fires.
                        uploading = false
                        GlobalScope.launch(Dispatchers.Main) {
                            callback?.callback("上报完成！！！")
                            callback?.onFinished(true, fileName)
                            // Each follow-up step has its own try, so a failing event report does
                            // not stop the statistics or log clearing. The zip is deleted only if
                            // the event report before it in this block succeeds.
                            try {
                                val map: MutableMap<String, Any?> =
                                    LinkedHashMap()
                                val json = JSONObject()
                                json.put("s0", fileName)
                                map["etc"] = json
                                LogHandlerManager.onEventRealTime(
                                    "app_log", "app_log", map
                                )
                                FileUtils.forceDelete(File(logpath))
                            } catch (e: Throwable) {
                                e.printStackTrace()
                            }
                            try {
                                LiveRoomStatisticsManager.onEventSyncInfo(
                                    "live_log_callback_success",
                                    LiveRoomLibraryConfig.COURSE_DATA.userId,
                                    LiveRoomLibraryConfig.COURSE_DATA.liveId,
                                    if (fileName != null) fileName else "-",
                                    feedback
                                )
                            } catch (e: Throwable) {
                                e.printStackTrace()
                            }
                            // Clearing runs last, so sources lose their logs only after the upload
                            // has succeeded.
                            try {
                                for (data in logFiles) {
                                    data.clearLog()
                                }
                            } catch (e: Throwable) {
                                e.printStackTrace()
                            }
                        }
                    }

                    override fun requestOnProgress(per: Int) {
                        // The percent comes from the upload manager and is shown as a status
                        // message on Main.
                        GlobalScope.launch(Dispatchers.Main) { callback?.callback("上报中(" + per + "%)") }
                    }

                    override fun requestError(errorCode: Int, errorMag: String?) {
                        uploading = false
                        GlobalScope.launch(Dispatchers.Main) {
                            callback?.callback("上报失败" + errorCode + "===" + errorMag)
                            // A null file name tells the callback that the upload failed.
                            callback?.onFinished(false, null)
                            try {
                                val map: MutableMap<String, Any?> =
                                    LinkedHashMap()
                                val json = JSONObject()
                                // The payload carries "false" in place of a file name, so failures
                                // appear in the same app_log event.
                                json.put("s0", "false")
                                map["etc"] = json
                                LogHandlerManager.onEventRealTime(
                                    "app_log", "app_log", map
                                )
                            } catch (e: Throwable) {
                                e.printStackTrace()
                            }
                            try {
                                LiveRoomStatisticsManager.onEventSyncInfo(
                                    "live_log_callback_fail",
                                    LiveRoomLibraryConfig.COURSE_DATA.userId,
                                    LiveRoomLibraryConfig.COURSE_DATA.liveId,
                                    "上报失败" + errorCode + "===" + errorMag
                                )
                            } catch (e: Throwable) {
                                e.printStackTrace()
                            }
                        }
                    }
                })
                // Starts the upload; results arrive only through the listener set above.
                manager.requestAliUploadParams(BUCKETNAME)
            } catch (e: Throwable) {
                e.printStackTrace()
                callback?.callback("上报失败")
                callback?.onFinished(false, null)
                uploading = false
            }
        }
    }
}

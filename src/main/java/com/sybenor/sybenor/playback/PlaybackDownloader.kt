/*
 * Manages downloads of playback lesson videos through a single shared instance. It binds to
 * RemoteDownloadService through an AIDL interface, keeps each lesson's download status in
 * PlaybackDownloadRepository, and reports progress to one ProgressListener on the main thread.
 * initialize must run first, because it sets the app context, the save directory and the network
 * type, and starts the bind. Until onServiceConnected arrives, every service call is skipped
 * through the null-safe downloadService. The usual path is checkPermissionAndDownload (storage
 * permission, then a mobile-data prompt or connectivity check) followed by startDownload, which
 * records the row, queues the task and finishes by writing a status, handing the file to
 * DownloadUtil.writeVideo and sending statistics.
 */
package com.sybenor.sybenor.playback

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Environment
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.StatFs
import android.text.TextUtils
import android.text.format.Formatter
import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.callback.Callback2
import com.sybelio.manager.EventCenterManager
import com.sybenor.sybenor.R
import com.sybenor.sybenor.common.toast.ToastUtils
import com.sybenor.sybenor.download.DownloadTaskInfo
import com.sybenor.sybenor.download.DownloadUtil
import com.sybenor.sybenor.download.IDownloadServiceAidl
import com.sybenor.sybenor.download.RemoteDownloadCallback
import com.sybenor.sybenor.download.RemoteDownloadService
import com.sybenor.sybenor.ext.getStringById
import com.sybenor.sybenor.helper.StatsHelper
import com.sybenor.sybenor.permission.PermissionHelper
import com.sybenor.sybenor.playback.model.PlaybackDownloadAllow
import com.sybenor.sybenor.playback.repo.PlaybackDownloadApi
import com.sybenor.sybenor.playback.repo.PlaybackDownloadRepository
import com.sybenor.sybenor.playback.view.PlaybackDownloadDialog
import com.sybenor.sybenor.utils.NetworkUtil
import com.sybenor.sybenor.utils.NetworkUtils
import com.sybenor.sybenor.utils.TaskExecutor
import com.sybenor.sybenor.widget.dialogfragment.CommonConfirmDialogFragment
import entity.DownloadRoomData
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 回看下载器
 */
class PlaybackDownloader private constructor() {
    companion object {
        /**
         * isDebug returns this constant, so log writes to Logcat only when it is true; with false,
         * every log call does nothing.
         */
        private val alwaysShowGuide = false
        val tag = "YQPlaybackDownload"
        /**
         * Completion message checked in startDownload's callback: a task ending with exactly this
         * text is stored as status 3 and reported with the cancel statistics event rather than the
         * success/failure one.
         */
        val 断网退出任务 = "active_stop"

        /**
         * The constructor is private, so this lazily created, synchronized instance is the only
         * PlaybackDownloader, and the companion helpers all act on it.
         */
        val instance: PlaybackDownloader by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PlaybackDownloader() }

        fun isDebug() = alwaysShowGuide

        /**
         * Log
         */
        fun log(msg: String) {
            if (isDebug()) {
                Log.d(tag, msg)
            }
        }

        /**
         * 检测未完成的下载任务，并询问是否继续下载
         */
        @JvmStatic
        fun checkUnfinishedDownloads(fragmentActivity: FragmentActivity, isWifi: Boolean = true) {
            log("checkNoFinish fragmentActivity=$fragmentActivity")
            // 后台检测未完成下载
            val buildIn = object : Callback2 {
                var downloadRoomDataList: List<DownloadRoomData>? = null

                override fun onSuccess() {
                    val resp = PlaybackDownloadApi.getDownloadAllow()
                    if (resp.success) {
                        // A null result leaves allow null, the getAllow check fails, and the list
                        // stays null, so no dialog is shown.
                        val allow = resp.result as PlaybackDownloadAllow?

                        if (allow?.getAllow() == true) {
                            downloadRoomDataList = PlaybackDownloadRepository.getDownloadsByStatus(2)
                            log("checkNoFinish  LOADING downloadRoomDataList=${downloadRoomDataList?.size} isWifi=$isWifi ")
                        }
                    }
                }

                override fun onFailure() {
                    // 存在未完成的任务时弹框询问是否继续
                    val downloadRoomDataList = downloadRoomDataList
                    if (!downloadRoomDataList.isNullOrEmpty()) {
                        log("checkNoFinish downloadRoomDataList= " + downloadRoomDataList.size)
                        val dialog = PlaybackDownloadDialog.newInstance("您有正在下载的数据，是否继续？")
                        dialog.setListener(object : PlaybackDownloadDialog.DownloadDialogListener {
                            override fun onConfirm() {
                                // Rows are restarted with isReStart true, which sets them back to
                                // status 2, and only after the permission and network checks
                                // report true.
                                instance.checkPermissionAndDownload(fragmentActivity) { permission ->
                                    if (permission) {
                                        downloadRoomDataList.forEach {
                                            instance.startDownload(true, it)
                                        }
                                    }
                                }
                            }

                            // Declining stops every service task and resets the downloading rows
                            // in the database, not just the rows listed here.
                            override fun onCancel() {
                                instance.stopAllDownloads()
                            }
                        })
                        dialog.show(fragmentActivity.supportFragmentManager, "PlaybackDownloadDialog")
                    }
                }
            }
            TaskExecutor.instance.execCallbackTask(buildIn)
        }

        /**
         * 切换到网络活跃状态（流量模式）
         */
        @JvmStatic
        fun onSwitchToMobileData(fragmentActivity: FragmentActivity) {
            // 停止所有下载
            instance.stopAllDownloads()
            // Downloads stop for any activity, but the event and the toast are sent only when the
            // caller is PlaybackDownloadActivity.
            if (fragmentActivity is PlaybackDownloadActivity) {
                EventCenterManager.asynSendEvent(EventCenterManager.EventMessage(5020))
                ToastUtils.showToast("已切换至流量模式，下载暂停")
            }

        }
    }

    /**
     * Single listener slot shared by all downloads; a new setter call replaces the previous
     * listener.
     */
    private var progressListener: ProgressListener? = null
    private var permissionGranted: Boolean = false
    private var dataWarningEnabled: Boolean = true
    private var networkType: NetworkUtils.NetworkType? = null
    /**
     * Used to move service callbacks, which can arrive on other threads, onto the main thread
     * before they touch the listener or show toasts.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Null before binding, after a disconnect or binder death, and after stopService; all callers
     * use ?. so calls are silently skipped then.
     */
    private var downloadService: IDownloadServiceAidl? = null
    private var appContext: Context? = null
    /**
     * Directory prefix ending in a separator; buildTaskInfo and the completion callback append
     * "<name>_<id>.mp4" to it.
     */
    private var savePath: String? = null
    private var serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName?, service: IBinder?) {
            log("onServiceConnected()")
            downloadService = IDownloadServiceAidl.Stub.asInterface(service)
            try {
                // Clears the interface if the service's process dies, so later calls are skipped
                // instead of hitting a dead binder.
                service?.linkToDeath({
                    downloadService = null
                }, 0)
            } catch (e: Throwable) {
                e.printStackTrace()
            }

        }

        override fun onServiceDisconnected(componentName: ComponentName?) {
            log("onServiceDisconnected()")
            downloadService = null
        }
    }

    /**
     * Writes the same field as setProgressListener; whichever is called last wins.
     */
    fun setLoadProcessListener(onLoadProcess: ProgressListener?) {
        progressListener = onLoadProcess
    }

    /**
     * 删除
     */
    fun deleteSegments(segmentLessonIds: List<Int>) {
        // Only the database rows are removed; running service tasks and cached files are left
        // alone, unlike removeDownloadTaskAndCache.
        TaskExecutor.instance.execGlobalTask {
            PlaybackDownloadRepository.deleteSegmentLessons(segmentLessonIds)
        }
    }


    // 删除单个segmentLessonId的任务和缓存
    fun removeDownloadTaskAndCache(segmentLessonId: Int) {
        log("removeDownloadTaskAndCache() segmentLessonId=$segmentLessonId")
        // The service identifies tasks by the key from buildDownloadKey, e.g. segmentLessonId 15
        // gives "downloadLessonId15".
        downloadService?.deleteTaskWhatever(buildDownloadKey(segmentLessonId))
    }

    /** The stored download tasks of a segment of a course, by segment lesson id (read off the main thread). */
    suspend fun getCachedDownloadTasks(segmentId: Long, productId: Long): Map<Int, DownloadRoomData> =
        withContext(Dispatchers.IO) {
            // associateBy keeps the last row when two rows share a segmentLessonId.
            PlaybackDownloadRepository.getDownloadsBySegment(segmentId, productId).associateBy { it.segmentLessonId }
        }

    fun setPermissionGranted(d: Boolean) {
        permissionGranted = d
    }

    fun setDataWarningEnabled(e: Boolean) {
        dataWarningEnabled = e
    }

    fun setNetworkType(f: NetworkUtils.NetworkType?) {
        networkType = f
    }

    fun setProgressListener(i: ProgressListener?) {
        progressListener = i
    }

    /**
     * 网络切换时更新网络类型
     */
    fun updateNetworkType(networkType: NetworkUtils.NetworkType) {
        this.networkType = networkType
        // 回到 Wi-Fi 后重新开启流量提醒
        if (networkType == NetworkUtils.NetworkType.NETWORK_WIFI) {
            // Turning the prompt back on here means the next download on mobile data asks again,
            // even if the user confirmed it earlier.
            dataWarningEnabled = true
        }
        log("setNetType=${this.networkType}")
    }

    /**
     * 显示流量警告对话框
     */
    fun showDataWarningDialog(fragmentActivity: FragmentActivity, onNext: ((Boolean) -> Unit)?) {

        // With the prompt off, onNext gets true at once and no dialog is shown.
        if (!dataWarningEnabled) {
            onNext?.invoke(true)
            return
        }

        val dialog = PlaybackDownloadDialog.newInstance("您正在使用流量模式，是否下载数据？")
        dialog.setListener(object : PlaybackDownloadDialog.DownloadDialogListener {
            override fun onConfirm() {
                // 继续
                onNext?.invoke(true)
            }

            override fun onCancel() {
                onNext?.invoke(false)
            }
        })
        dialog.show(fragmentActivity.supportFragmentManager, "PlaybackDownloadDialog")
    }

    /**
     * 开始下载
     */
    fun startDownload(isReStart: Boolean, downloadData: DownloadRoomData) {
        val downloadUrl = downloadData.downloadUrl ?: ""
        // An empty URL returns before any database write or service call, so the row is neither
        // saved nor queued.
        if (TextUtils.isEmpty(downloadUrl)) {
            return
        }

        // The database write is queued on TaskExecutor while addTask below is called immediately,
        // without waiting for the write. A restart only sets status 2 on the existing row; a first
        // start saves the whole record.
        TaskExecutor.instance.execGlobalTask {
            // 下载状态
            if (isReStart) {
                // 更新状态为下载中
                PlaybackDownloadRepository.updateStatus(downloadData.segmentLessonId, 2)
            } else {
                PlaybackDownloadRepository.saveDownloadProgress(downloadData)
            }
        }
        //开启下载
        downloadService?.addTask(buildTaskInfo(downloadData), object : RemoteDownloadCallback.Stub() {
            // Sizes and speed are forwarded as the service reports them; the post runs the
            // listener on the main thread.
            override fun downloading(download: Long, total: Long, speed: Long) {
                // 在主线程回调已下载大小，总大小，下载速度
                mainHandler.post {
                    progressListener?.onProgress(downloadData.segmentLessonId, download, total, speed)
                }
            }

            //下载结束的回调
            override fun onComplete(success: Boolean, message: String) {
                log("onComplete() segmentLessonId=${downloadData.segmentLessonId} success=$success message=$message Thread = ${Thread.currentThread().name}")
                //成功写入数据库
                if (success) {
                    // Status 4 marks a successful download; checkUnfinishedDownloads looks only
                    // for status 2, so finished rows are never offered again.
                    TaskExecutor.instance.execGlobalTask {

                        PlaybackDownloadRepository.updateStatus(downloadData.segmentLessonId, 4)
                    }
                    // The listener is notified inside this block, so on success it hears about
                    // completion only when initialize has set appContext.
                    val context = appContext
                    if (context != null) {
                        // 写入相册
                        val url = "$savePath${downloadData.segmentLessonName}_${downloadData.segmentLessonId}.mp4"
                        // This path must match the one built in buildTaskInfo; otherwise
                        // writeVideo receives a file the service never wrote. writeVideo runs on
                        // the callback's thread, before the post.
                        val writeVideo = DownloadUtil.writeVideo(context, url)
                        //显示吐丝
                        mainHandler.post {
                            if (writeVideo && success) {
                                ToastUtils.showToast("${downloadData.segmentLessonName}已下载到相册")
                            }
                            progressListener?.onComplete(downloadData.segmentLessonId, success, message)
                        }
                    }


                } else {
                    // 失败时更新数据库状态
                    val state = when (message) {
                        // Failure status: the 断网退出任务 message gives 3; any other message gives 5
                        // when NetworkUtil.isOnline() is false and 3 when it is true. For example,
                        // a timeout message while offline is stored as 5.
                        断网退出任务 -> 3
                        else -> {
                            if (!NetworkUtil.isOnline()) {
                                5
                            } else {
                                3
                            }
                        }
                    }

                    TaskExecutor.instance.execGlobalTask {
                        log("onComplete PlaybackDownloadDataHelper.pdate() status=$state")
                        PlaybackDownloadRepository.updateStatus(downloadData.segmentLessonId, state)
                    }

                    // 成功，失败通知给界面
                    mainHandler.post {
                        progressListener?.onComplete(downloadData.segmentLessonId, success, message)
                    }
                }

                // Statistics are sent for every completion. Normal results carry product, primary
                // lesson and segment lesson ids, a result word and the failure message (empty on
                // success); the 断网退出任务 case uses a different event id and a fixed cancel word.
                mainHandler.post {
                    if (message != 断网退出任务) {
                        StatsHelper.reportKibanaEvent("m_2HZbxlSEZA", "o_YsyUQmA0XS", true,
                            params = *arrayOf(
                                downloadData.productId.toString(),
                                downloadData.primaryLessonId.toString(),
                                downloadData.segmentLessonId.toString(),
                                if (success) "成功" else "失败",
                                if (success) "" else message))
                    } else {
                        StatsHelper.reportKibanaEvent("m_2HZbxlSEZA", "o_2eb1XVXz5J", true,
                            params = *arrayOf(
                                downloadData.productId.toString(),
                                downloadData.primaryLessonId.toString(),
                                downloadData.segmentLessonId.toString(),
                                "成功取消"))
                    }
                }
            }
        })
    }

    /**
     * 初始化保存路径和网络类型，并绑定下载服务
     */
    fun initialize(context: Context) {
        // The application context is kept so the singleton does not hold an activity; it is used
        // later for the gallery write and unbinding.
        appContext = context.applicationContext
        // If getExternalFilesDir returns "/x", savePath becomes "/x/yqDownload/", and lesson 15
        // named "A" is saved as "/x/yqDownload/A_15.mp4".
        savePath = "${appContext?.getExternalFilesDir(null)?.absolutePath}${File.separator}yqDownload${File.separator}"
        log("savePath=$savePath")
        networkType = NetworkUtils.getNetworkType()
        log("networkType=$networkType")
        //绑定下载Service
        context.bindService(Intent(context, RemoteDownloadService::class.java), serviceConnection, Context.BIND_AUTO_CREATE)
    }

    /**
     * Status 3 is written even when the service is unbound and the stop call is skipped.
     */
    fun stopTask(downloadData: DownloadRoomData) {
        TaskExecutor.instance.execGlobalTask {
            PlaybackDownloadRepository.updateStatus(downloadData.segmentLessonId, 3)
        }
        downloadService?.stopTask(buildDownloadKey(downloadData.segmentLessonId))
    }

    /**
     * resetDownloadingStatus runs in the background; stopAllTask is sent at once, so the service
     * may stop before the rows change.
     */
    fun stopAllDownloads() {
        TaskExecutor.instance.execGlobalTask {
            PlaybackDownloadRepository.resetDownloadingStatus()
        }
        downloadService?.stopAllTask()
    }

    /**
     * 更新指定课次的数据库状态后停止全部任务
     */
    fun stopProductDownloads(segmentLessonId: Long,productId: Long) {
        // Only the given segment lesson and product are marked in the database, but every service
        // task is stopped, including other products'.
        TaskExecutor.instance.execGlobalTask {
            PlaybackDownloadRepository.markSegmentPending(segmentLessonId,productId)
        }
        downloadService?.stopAllTask()
    }

    /**
     * Stops service tasks without touching any database status.
     */
    fun stopAllTaskInService() {
        downloadService?.stopAllTask()
    }


    //停止并解绑服务
    fun stopService() {
        // unbindService throws IllegalArgumentException if the connection is not bound; the catch
        // swallows it, and finally clears downloadService either way.
        try {
            log("stopService")
            stopAllTaskInService()
            appContext?.unbindService(serviceConnection)
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            downloadService = null
        }
    }

    /**
     * Unlike stopTask, this leaves the database status unchanged.
     */
    fun stopSegmentTask(segmentLessonId: Int) {
        downloadService?.stopTask(buildDownloadKey(segmentLessonId))
    }


    /**
     * The total is written in the background; callers get no result or completion signal.
     */
    fun updateTotalSize(segmentLessonId: Int, totalSize: Long) {
        TaskExecutor.instance.execGlobalTask {
            PlaybackDownloadRepository.updateTotalSize(segmentLessonId, totalSize)
        }
    }

    /**
     * 检查权限并启动下载流程
     */
    fun checkPermissionAndDownload(fragmentActivity: FragmentActivity, onNext: ((Boolean) -> Unit)?) {

        // 检查权限状态
        val hasPermissions = PermissionHelper.hasPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // On this path and in requestStoragePermission's onGranted, onNext is decided the same
        // way: mobile data goes to the prompt, Wi-Fi or no network type checks connectivity, and
        // no connection shows a toast and returns false.
        if (hasPermissions) {
            permissionGranted = true
            // 权限已授予，继续流程
            if (instance.isOnMobileNetwork()) {
                showDataWarningDialog(fragmentActivity, onNext)
            } else {
                if (NetworkUtils.isNetworkConnected()) {
                    onNext?.invoke(true)
                } else {
                    ToastUtils.showToast("网络无法连接,请检查您的网络")
                    onNext?.invoke(false)
                }
            }
        } else {
            // 先弹出权限说明对话框
            val dialog = CommonConfirmDialogFragment.newInstanceWithButtons(
                getStringById(R.string.permission_guide_tip_granted),
                getStringById(R.string.permission_guide_tip_deny),
                getStringById(R.string.permission_guide_tip_download))
            // The dialog's button texts come from string resources; OK starts the system
            // permission request, and Cancel records the denial and reports false.
            dialog.setOkListener {
                requestStoragePermission(fragmentActivity, this, onNext)
            }
            dialog.setCancelListener {
                onPermissionDialogCancel(onNext)
            }
            dialog.show(fragmentActivity.supportFragmentManager, "cameraPermissionDialog")
        }
    }

    /**
     * 请求存储权限
     */
    private fun requestStoragePermission(
        fragmentActivity: FragmentActivity,
        downloader: PlaybackDownloader,
        onNext: ((Boolean) -> Unit)?
    ) {
        // Grants and denials update the shared instance's flag; the mobile-data prompt is shown
        // through the downloader passed in, which checkPermissionAndDownload passes as this.
        PermissionHelper.requestPermissionsWithCallback(
            fragmentActivity,
            object : PermissionHelper.PermissionListener {
                override fun onDenied(permissions: List<String?>?) {
                    instance.setPermissionGranted(false)
                    onNext?.invoke(false)
                }

                override fun onGranted(permissions: List<String?>?) {
                    instance.setPermissionGranted(true)

                    if (instance.isOnMobileNetwork()) {
                        downloader.showDataWarningDialog(fragmentActivity, onNext)
                    } else {
                        if (NetworkUtils.isNetworkConnected()) {
                            onNext?.invoke(true)
                        } else {
                            ToastUtils.showToast("网络无法连接,请检查您的网络")
                            onNext?.invoke(false)
                        }
                    }
                }
            },
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    /**
     * 权限对话框取消
     */
    private fun onPermissionDialogCancel(onNext: ((Boolean) -> Unit)?) {
        // The explanation dialog was refused, so no system request is made and onNext gets false.
        instance.setPermissionGranted(false)
        onNext?.invoke(false)
    }

    fun checkPermissionGranted() {
        // Also requires CAMERA, so this can store false while checkPermissionAndDownload, which
        // checks only storage, stores true.
        permissionGranted = PermissionHelper.hasPermissions(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    // 获取回看已下载大小（单位为KB）
    fun getDownloadedSizeKb(data: DownloadRoomData): Long {
        val key = buildDownloadKey(data.segmentLessonId)
        // An unbound service counts as 0 bytes.
        val downloadedCacheSize = downloadService?.getDownloadedCacheSize(key) ?: 0L
        // Integer division truncates: 5,000,000 bytes gives 4882 KB.
        return downloadedCacheSize / 1024
    }


    fun getAvailableStorageMb(): Long {
        val path = Environment.getExternalStorageDirectory()
        val stat = StatFs(path.absolutePath)
        // Both factors become Long before multiplying, because block counts times block size can
        // pass Int's limit: 1,000,000 blocks × 4096 bytes is 4,096,000,000. Divided by 1024 twice,
        // that is 3906 MB after truncation.
        val bytes = stat.availableBlocks.toLong() * stat.blockSize.toLong()
        Formatter.formatFileSize(appContext, bytes)
        return bytes / 1024 / 1024
    }

    /**
     * Getter
     */
    fun isPermissionGranted() = permissionGranted

    fun isDataWarningEnabled() = dataWarningEnabled

    fun getNetworkType() = networkType

    fun getProgressListener() = progressListener

    /**
     * A null network type counts as not Wi-Fi, so before initialize any online connection is
     * treated as mobile data.
     */
    fun isOnMobileNetwork(): Boolean {
        return networkType != NetworkUtils.NetworkType.NETWORK_WIFI && NetworkUtil.isOnline()
    }


    private fun buildTaskInfo(downloadData: DownloadRoomData): DownloadTaskInfo {
        // The file name is the lesson name, an underscore and the id, plus ".mp4", placed under
        // savePath; the completion callback rebuilds the same path.
        val downloadStorePath = "$savePath${downloadData.segmentLessonName}_${downloadData.segmentLessonId}.mp4"
        log("downloadUrl=${downloadData.downloadUrl}")
        log("SavePath=$downloadStorePath")
        return DownloadTaskInfo(downloadData.downloadUrl.toString(), downloadStorePath, buildDownloadKey(downloadData.segmentLessonId))
    }

    private fun buildDownloadKey(segmentLessonId: Int): String {
        // Keys depend only on the id, so two tasks for the same segmentLessonId share one service
        // entry.
        return "downloadLessonId$segmentLessonId"
    }


    /**
     * Only resets downloading rows in the database; unlike stopAllDownloads, it sends nothing to
     * the service.
     */
    fun clearAllCache() {
        TaskExecutor.instance.execGlobalTask {
            PlaybackDownloadRepository.resetDownloadingStatus()
        }
    }

    /**
     * Within this file, both callbacks are posted to the main thread through mainHandler before
     * they run.
     */
    interface ProgressListener {

        fun onProgress(segmentLessonId: Int, download: Long, total: Long, speed: Long)

        fun onComplete(segmentLessonId: Int, success: Boolean, message: String)
    }
}

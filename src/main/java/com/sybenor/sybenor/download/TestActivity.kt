/*
 * A hand-driven test screen for a download service reached through an AIDL interface. The
 * companion binds the service and keeps the proxy in a shared remoteManager once the connection
 * callback fires. Each button then calls through that proxy with safe calls, so presses before the
 * connection arrives, or after unbind, do nothing. onCreate builds three download tasks whose
 * files go under the app's external files directory, and progress callbacks are shown in the info
 * text view.
 */
package com.sybenor.sybenor.download

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import androidx.databinding.DataBindingUtil
import com.sybenor.sybenor.R
import com.sybenor.sybenor.databinding.ActivityAadownloadBinding
import com.sybenor.sybenor.signin.utils.LoginUtils
import java.io.File

/**
 * 测试 RemoteDownloadService + IDownloadServiceAidl.aidl
 */
class TestActivity : Activity() {

    /**
     * Companion fields are shared by every instance of the activity, so the binding outlives a
     * recreated activity. The same connection object must go to bindService and unbindService.
     */
    companion object {
        private var remoteManager: IDownloadServiceAidl? = null

        private val connection = object : ServiceConnection{
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                // bindService returns before this runs, so remoteManager stays null until the
                // service is connected.
                remoteManager = IDownloadServiceAidl.Stub.asInterface(service)
            }

            override fun onServiceDisconnected(name: ComponentName?) {
            }

        }
        /**
         * BIND_AUTO_CREATE starts the service if it is not running. Callers pass
         * applicationContext, which is the context the unbind button also uses.
         */
        fun startManager(context: Context) {
            context.bindService(
                Intent(context, RemoteDownloadService::class.java), connection, BIND_AUTO_CREATE
            )
        }
    }

    private var dataBinding: ActivityAadownloadBinding? = null

    //  测试各种下载任务
    private lateinit var task1: DownloadTaskInfo
    private lateinit var task2: DownloadTaskInfo
    private lateinit var task3: DownloadTaskInfo

    private fun downloadTask(task: DownloadTaskInfo) {
        // Every addTask call gets a fresh callback stub, so several tasks report independently.
        remoteManager?.addTask(task, object : RemoteDownloadCallback.Stub() {
            @SuppressLint("SetTextI18n")
            override fun downloading(download: Long, total: Long, speed: Long) {
                log("downloading() "
                        + speed + "KB/s " + " " + download + "/" + total+" ")
                // The callback may arrive off the main thread, so the view is only touched inside
                // runOnUiThread.
                runOnUiThread {
                    // For example, download 512, total 2048 and speed 128 show "info: 128KB/s
                    // 512/2048 KB".
                    dataBinding?.info?.text =
                        "info: " + speed + "KB/s " + " " + download + "/" + total + " KB"
                }
            }

            override fun onComplete(success: Boolean, message: String) {
                log("onComplete() " + success + ": " + message)
            }
        })
    }

    private var loadedTaskInfo: DownloadTaskInfo? = null

    private fun loadTaskInfo() {
        // Only task1 is queried. A null result, or no binding, leaves the text and loadedTaskInfo
        // unchanged.
        val localTaskInfo = remoteManager?.loadTaskInfo(task1.id)
        if (localTaskInfo != null) {
            log("loadTaskInfo() " + "\n " + localTaskInfo.toJson())
            // Concatenating with a string turns the Long into text.
            dataBinding?.info?.text = "" + localTaskInfo.downloadLength
            loadedTaskInfo = localTaskInfo
        }
    }

    private fun log(msg: String) {
    }

    private fun startDownloadService() {
        startManager(applicationContext)
    }

    private fun zipDirectory(): String {
        // The path ends with a separator, so callers append a bare file name, for example
        // DownloadTest/download1.mp4.
        return getExternalFilesDir(null)?.absolutePath + File.separator + "DownloadTest" + File.separator
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_aadownload)
        dataBinding?.apply {
            start.setOnClickListener {
                startDownloadService()
            }
            unbind.setOnClickListener {
                try {
                    // unbindService throws IllegalArgumentException when nothing is bound, for
                    // example on a second press. Catching it keeps the click from crashing.
                    applicationContext.unbindService(connection)
                } catch (e: IllegalArgumentException) {
                    log("unbind() " + e.message)
                }
                // The proxy is cleared here because onServiceDisconnected leaves it set.
                remoteManager = null
            }
            download1.setOnClickListener {
                downloadTask(task1)
            }
            stop1.setOnClickListener {
                remoteManager?.stopTask(task1.id)
            }
            download2.setOnClickListener {
                downloadTask(task2)
            }
            stop2.setOnClickListener {
                remoteManager?.stopTask(task2.id)
            }
            // All three callbacks write to the same info view, so the latest update wins.
            downloadAll.setOnClickListener {
                downloadTask(task1)
                downloadTask(task2)
                downloadTask(task3)
            }
            loadTask.setOnClickListener {
                loadTaskInfo()
            }
            checkCache.setOnClickListener {
                // When unbound, the safe call yields null, and toString shows "null".
                info.text = remoteManager?.getDownloadedCacheSize("").toString()
            }
            clearCache.setOnClickListener {
                remoteManager?.deleteDownloadCache("")
            }
            deleteDownloadingTask.setOnClickListener {
                // 2 = task is currently downloading
                if (remoteManager?.getTaskState(task1.id) == 2) {
                    remoteManager?.deleteDownloadingTask(task1.id)
                } else if (remoteManager?.getTaskState(task2.id) == 2) {
                    remoteManager?.deleteDownloadingTask(task2.id)
                }
            }
            writeVideo.setOnClickListener {
                // download2.mp4 is tried only when writing download1.mp4 returns false.
                if (!DownloadUtil.writeVideo(this@TestActivity, File(zipDirectory()+"download1.mp4"))) {
                    DownloadUtil.writeVideo(this@TestActivity, File(zipDirectory()+"download2.mp4"))
                }
            }
        }

        // The token is appended only to each task's first URL. The third argument is the same URL
        // without it.
        val token = "&token=" + LoginUtils.token
        task1 =
            DownloadTaskInfo(
                "https://video.example/playback/mp4/61b86a6424389ae98d540e26/vod-1639542933.mp4?auth_key=AUTH_KEY_1_PLACEHOLDER$token",
                zipDirectory() + "download1.mp4",
                "https://video.example/playback/mp4/61b86a6424389ae98d540e26/vod-1639542933.mp4?auth_key=AUTH_KEY_1_PLACEHOLDER"
            )

        task2 =
            DownloadTaskInfo(
                "https://video.example/playback/mp4/5f102ab73e00e7d082da5e8b/vod-1599903513.mp4?auth_key=AUTH_KEY_2_PLACEHOLDER$token",
                zipDirectory() + "download2.mp4",
                "https://video.example/playback/mp4/5f102ab73e00e7d082da5e8b/vod-1599903513.mp4?auth_key=AUTH_KEY_2_PLACEHOLDER"
            )

        // task3 carries no token, and its first and third URLs are identical.
        task3 = DownloadTaskInfo(
            "https://files.example/projects/80/098f6/archive1.0.1661.zip",
            zipDirectory() + "download0.zip",
            "https://files.example/projects/80/098f6/archive1.0.1661.zip"
        )
    }
}

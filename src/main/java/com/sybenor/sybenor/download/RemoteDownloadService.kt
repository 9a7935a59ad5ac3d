/*
 * Runs downloads in a bound service and exposes them to clients through an AIDL binder whose
 * methods forward to one DownloadManager. The manager is created and initialized in onCreate, all
 * its tasks are stopped when clients unbind, and it is released in onDestroy. Until onCreate sets
 * it, and for most null arguments, the binder answers with fixed fallbacks (-1, 0, false, null or
 * STATE_ERROR) instead of calling through.
 */
package com.sybenor.sybenor.download

import android.annotation.SuppressLint
import android.app.Application
import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.sybelio.utils.ContextProvider

class RemoteDownloadService : Service() {

    /**
     * Null until onCreate, so every binder method checks it before each use.
     */
    @SuppressLint("StaticFieldLeak")
    private var instance: DownloadManager? = null

    /**
     * Calls from other processes arrive here on binder threads, not on the main thread.
     */
    private val binder: IDownloadServiceAidl.Stub = object : IDownloadServiceAidl.Stub() {
        // Returns -1 without touching the manager when the task or the manager is missing;
        // otherwise it returns the manager's result.
        override fun addTask(taskInfo: DownloadTaskInfo?, callback: RemoteDownloadCallback?): Int {
            if (taskInfo == null || instance == null) return -1
            return instance!!.addTask(taskInfo, callback)
        }

        override fun stopTask(taskId: String?) {
            if (taskId == null || instance == null) return
            instance!!.stopTask(taskId)
        }

        override fun stopAllTask() {
            if (instance == null) return
            instance!!.stopAllTask()
        }

        override fun queuedTaskCount(): Int {
            return if (instance == null) 0 else instance!!.queuedTaskCount()
        }

        override fun downloadingTaskCount(): Int {
            return if (instance == null) 0 else instance!!.downloadingTaskCount()
        }

        // taskId is passed on even when null, leaving the manager to decide what that means.
        override fun getDownloadedCacheSize(taskId: String?): Long {
            return if (instance == null) 0L else instance!!.getDownloadedCacheSize(taskId)
        }

        override fun setAllTaskCallback(callback: RemoteDownloadAllCallback?) {
            if (callback == null || instance == null) return
            instance!!.setAllTaskCallback(callback)
        }

        // Also forwards a null taskId; false only when there is no manager.
        override fun deleteDownloadCache(taskId: String?): Boolean {
            return instance?.deleteDownloadCache(taskId) ?: false
        }

        // Stops the running task first, then deletes its cache.
        override fun deleteDownloadingTask(taskId: String?) {
            if (taskId == null) return

            if (null != instance) {
                instance!!.stopTask(taskId)
            }
            if (null != instance) {
                instance!!.deleteDownloadCache(taskId)
            }
        }

        // Dequeues, stops, then deletes the cache, so a task is removed whether it was waiting or
        // running; each step re-checks instance.
        override fun deleteTaskWhatever(taskId: String?) {
            if (taskId == null) return

            if (null != instance) {
                instance!!.removeTaskQueued(taskId)
            }

            if (null != instance) {
                instance!!.stopTask(taskId)
            }

            if (null != instance) {
                instance!!.deleteDownloadCache(taskId)
            }
        }

        override fun loadTaskInfo(taskId: String?): DownloadTaskInfo? {
            if (instance == null) return null
            if (taskId == null) return null
            return instance!!.loadTaskInfo(taskId)
        }

        override fun removeTaskQueued(taskId: String?): Boolean {
            return if (taskId == null || instance == null) false else instance!!.removeTaskQueued(
                taskId
            )
        }

        override fun removeAllTaskQueued() {
            if (instance == null) return
            instance!!.removeAllTaskQueued()
        }

        // STATE_ERROR, not STATE_NOT_FOUND, when there is no id or no manager to ask.
        override fun getTaskState(taskId: String?): Int {
            return if (taskId == null || instance == null) DownloadTaskInfo.STATE_ERROR else instance!!.getTaskState(taskId)
        }
    }

    private fun log(message: String) {}

    override fun onBind(intent: Intent?): IBinder {
        log("onBind()")
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        log("onCreate()")
        // The process-wide context and the static application are set before the manager is built
        // with this service and initialized.
        ContextProvider.init(applicationContext)

        Companion.application = getApplication()
        instance = DownloadManager(2, this)
        instance!!.init()
    }

    override fun onDestroy() {
        super.onDestroy()
        log("onDestroy()")
        // Any error from release is swallowed so destruction continues.
        try {
            if (instance != null) {
                instance!!.release()
            }

        } catch (e: Throwable) {

        }

    }


    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        log("onStartCommand()")
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onUnbind(intent: Intent?): Boolean {
        log("unBind()")

        // Stops every task once clients unbind, so downloads do not keep running without a
        // connection.
        instance?.stopAllTask()

        return super.onUnbind(intent)
    }


    companion object{
        /**
         * Assigned in onCreate; null before this service has been created in the process.
         */
        var application: Application? = null
    }
}

/*
 * Runs file downloads on a fixed-size thread pool and tracks each one by id across allTasks,
 * tasksDownloading, tasksQueued and taskExecutors. addTask either passes a task to executeTask,
 * which wraps it in a DownloadExecutor and submits it, or queues its id. When an executor reports
 * completion, taskComplete saves or clears the resume record, drops the task from every map and
 * calls nextTask to start a queued id. Resume records are JSON strings in one SharedPreferences
 * file, keyed by task id, and they also drive the cache size and delete calls. init must run
 * before tasks are added, because the pool is created there.
 */
package com.sybenor.sybenor.download

import android.annotation.SuppressLint
import android.content.Context
import com.sybelio.utils.ContextProvider
import java.io.File
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.ConcurrentSkipListSet
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Keeps every added task in allTasks by id and runs at most maxTaskNum at once. A task's state is
 * STATE_QUEUE while queued, STATE_DOWNLOADING while downloading and STATE_STOP once cancelled.
 */
@SuppressLint("StaticFieldLeak")
class DownloadManager(var maxTaskNum: Int = 1, var context: Context) {
    /**
     * Core and maximum size are both maxTaskNum and the work queue is unbounded, so at most
     * maxTaskNum downloads run at once. It stays null until init.
     */
    private var executor: ThreadPoolExecutor? = null
    /**存放所有任务：id-task*/
    private val allTasks: ConcurrentHashMap<String, Pair<DownloadTaskInfo, RemoteDownloadCallback?>>
            = ConcurrentHashMap()
    /**从待执行到执行完毕，各个任务的执行器*/
    private val taskExecutors: ConcurrentHashMap<String, DownloadExecutor> = ConcurrentHashMap()
    /**正在执行的任务Id*/
    private val tasksDownloading = ConcurrentSkipListSet<String>()
    /**排队的任务Id, 线程安全队列，入队元素需非空非空null*/
    private val tasksQueued = ConcurrentLinkedQueue<String>()
    /**
     * Name of the SharedPreferences file for resume records: each key is a task id and each value
     * is that task's JSON, or an empty string once cleared.
     */
    private val SP_KEY = "STATIC_DOWNLOAD_TASK_INFO"
    /**
     * Besides the periodic progress push, this also gets onComplete for each task that
     * taskComplete finds in allTasks.
     */
    private var allTaskCallback: RemoteDownloadAllCallback? = null
    private var allTaskTimer: Timer? = null
    /**
     * Holds the same task objects as allTasks. The timer copies it under the lock, so the listener
     * never iterates the live list.
     */
    private val allTaskInfo = ArrayList<DownloadTaskInfo>() // guarded by synchronized(allTaskInfo)


    /**初始化，在使用前必须先执行*/
    fun init() {
        executor = ThreadPoolExecutor(
            maxTaskNum, maxTaskNum, 0, TimeUnit.SECONDS, LinkedBlockingQueue()
        )
        log("path: ${innerPathDirectory()}")
    }

    /**
     * The timer is stopped first so that no snapshots are pushed while tasks are torn down.
     * shutdown lets runnables already submitted finish but accepts no new ones.
     */
    fun release() {
        stopAllTaskCallbackTimer()
        stopAllTask()
        executor?.shutdown()
    }

    /**加入下载任务*/
    fun addTask(task: DownloadTaskInfo, callback: RemoteDownloadCallback? = null): Int {
        log("addTask() id:${task.id}, url:${task.url}, hasCallback:${callback != null}  tasks:${allTasks.size}")
        // A task without url or path gets -1 and is never recorded.
        if (task.url.isNullOrEmpty() || task.path.isNullOrEmpty()) {
            return -1
        }
        val taskId = taskId(task)
        // Duplicates are detected by id only, so a second add with the same id and a different url
        // counts as the same task.
        if (allTasks.containsKey(taskId)) {
            log("addTask() contains this task,return!  id:${task.id}, url:${task.url}")
            // 这个任务已经存在，要么已经加入队列等待下载，要么正在下载中，直接返回
            if (tasksDownloading.contains(taskId)) {
                return 2
            }
            if (tasksQueued.contains(taskId)) {
                return 1
            }
            // The id is known but is in neither set.
            return -1
        }
        // 新加入的任务，首先加入task总表中
        allTasks[taskId] = task to callback
        synchronized(allTaskInfo) { allTaskInfo.add(task) }
        // This lock is also held around nextTask in taskComplete, so an add and the start of a
        // queued task never run together. Example: with maxTaskNum 2 and two ids downloading, a
        // third task is queued.
        synchronized(tasksQueued) {
            if (downloadingTaskCount() < maxTaskNum) { // 正在下载中的数量不足则直接下载
                executeTask(task, callback)
            } else { // 否则就加入排队列表 等待下载
                task.state = DownloadTaskInfo.STATE_QUEUE // 排队中
                tasksQueued.offer(taskId)
                log("over max task, queued")
            }
        }
        // This is STATE_DOWNLOADING, set by executeTask, or STATE_QUEUE.
        return task.state
    }

    /**执行下载任务*/
    private fun executeTask(task: DownloadTaskInfo, callback: RemoteDownloadCallback? = null) {
        log("executeTask() id:${task.id}, url:${task.url}")
        // The id is counted as downloading before the pool runs it, so a following addTask already
        // sees the slot as taken.
        this@DownloadManager.tasksDownloading.add(taskId(task))
        // A saved record under this id supplies downloadLength, so the executor resumes from
        // there. A record that isSameTask rejects is cleared instead.
        val loadedTask = loadDownloadInfo(task) // 找到该任务以前下载的临时文件，需要比对是否是同一个任务
        if (loadedTask != null) {
            if (isSameTask(loadedTask, task)) {
                task.downloadLength = loadedTask.downloadLength // 从上次已下载的长度开始继续任务
            } else {
                clearDownloadInfo(loadedTask)
                log("loadTask difference, id: ${loadedTask.id}, \n url new: ${task.url} \n url old: ${loadedTask.url}")
            }
        }
        val taskId = taskId(task)
        // This completion lambda is the only way into taskComplete, which frees the slot and
        // starts the next queued task.
        val executor = DownloadExecutor(task, callback) { success, msg ->
            log("download complete, success:${success} = ${task.downloadLength} id:${task.id}")
            this@DownloadManager.taskComplete(task, success, msg)
        }
        task.state = DownloadTaskInfo.STATE_DOWNLOADING // 下载中
        try {
            // A submit that throws, for example after release has shut the pool down, is only
            // logged.
            this@DownloadManager.executor?.execute((executor))
        } catch (e: Throwable) {
            log("executeTask() error:${e.message}\n id:${task.id} \n url:${task.url}")
        }
        // stopTask and stopAllTask look up executors here by id.
        this@DownloadManager.taskExecutors[taskId] = executor
    }

    /**
     * Takes queued ids until it finds one still in allTasks whose state is not STATE_STOP. It
     * returns when the queue is empty.
     */
    private fun nextTask(lastTask: DownloadTaskInfo) {
        var nextTaskId: String = ""
        var nextTask: Pair<DownloadTaskInfo, RemoteDownloadCallback?>?
        while (true) {
            // poll returns null on an empty queue, so nothing is started.
            nextTaskId = tasksQueued.poll() ?: return
            if (nextTaskId.isEmpty()) {
                break
            }
            // Ids no longer in allTasks are dropped and the loop polls again.
            nextTask = allTasks[nextTaskId] ?: continue
            if (nextTask.first.state != DownloadTaskInfo.STATE_STOP) {
                break // 找到一个未取消的任务
            }
        }
        // The id is looked up again here because the loop can break before nextTask is assigned.
        nextTask = allTasks[nextTaskId]
        log("nextTask() next:${nextTask?.first?.id}, last:${lastTask.id}")
        nextTask?.let {
            log("queued task start: id:${it.first.id}")
            executeTask(it.first, it.second)
        }
    }

    private fun clearDownloadInfo(task: DownloadTaskInfo) {
        log("clearDownloadInfo() id:${task.id}")
        // The key is kept with an empty string, which loadDownloadInfo treats as no record. commit
        // writes synchronously.
        context.getSharedPreferences(SP_KEY, Context.MODE_PRIVATE)
            .edit().putString(taskId(task), "").commit()
    }

    private fun clearAllDownloadInfo() {
        log("clearAllDownloadInfo")
        context.getSharedPreferences(SP_KEY, Context.MODE_PRIVATE)
            .edit().clear().commit()
    }

    /**
     * Returns null when the key is missing or empty, and also when fromJson returns null.
     */
    private fun loadDownloadInfo(task: DownloadTaskInfo): DownloadTaskInfo? {
        log("loadDownloadInfo() id:${task.id}, url:${task.url}")
        val json = context.getSharedPreferences(SP_KEY, Context.MODE_PRIVATE)
            .getString(taskId(task), "")
        val loaded = !(json.isNullOrEmpty())
        if (loaded) {
            log("loadDownloadInfo() success \n $json")
            return json?.let { DownloadTaskInfo.fromJson(it) }
        }
        log("loadDownloadInfo() false, id:${task.id}")
        return null
    }

    fun loadTaskInfo(taskId: String): DownloadTaskInfo? {
        // Only the id is needed for the lookup, so a bare task carrying just that id is enough.
        return loadDownloadInfo(DownloadTaskInfo(id = taskId))
    }

    private fun taskId(task: DownloadTaskInfo): String {
        // A null id maps to the empty-string key.
        return task.id ?: ""
    }

    /**判断序列化的DownloadTaskInfo和正在运行的DownloadTaskInfo是否是同一个*/
    private fun isSameTask(loadedTask: DownloadTaskInfo, newTask: DownloadTaskInfo): Boolean {
        return loadedTask.id == newTask.id
    }

    // 终止所有任务
    fun stopAllTask() {
        log("stopAllTask() downloading:${tasksDownloading.size}, queue:${tasksQueued.size}")
        tasksQueued.iterator().let {
            while (it.hasNext()) {
                val id = it.next()
                it.remove()
                allTasks.remove(id)?.let { removeTaskInfo(it.first) }
            }
        }
        // ConcurrentHashMap iterators tolerate removal while iterating.
        taskExecutors.iterator().let {
            while (it.hasNext()) {
                val exe = it.next()
                it.remove()
                exe.value.stop()
            }
        }
    }

    /**
     * Does the same as the first half of stopAllTask and leaves running downloads untouched.
     */
    fun removeAllTaskQueued() {
        tasksQueued.iterator().let {
            while (it.hasNext()) {
                val id = it.next()
                it.remove()
                allTasks.remove(id)?.let { removeTaskInfo(it.first) }
            }
        }
    }

    fun removeTaskQueued(taskId: String): Boolean {
        // Only queued ids are affected; a running or unknown id returns false.
        if (tasksQueued.remove(taskId)) {
            log("removeTaskQueued() remove taskId=$taskId")
            allTasks.remove(taskId)?.let { removeTaskInfo(it.first) }
            return true
        }
        return false
    }

    // 终止指定任务
    fun stopTask(taskId: String) {
        log("stopTask() id:${taskId}")
        // Only running tasks are handled; queued ids go through removeTaskQueued.
        if (!tasksDownloading.contains(taskId)) {
            log("stopTask() id:${taskId}, not downloading")
            return
        }
        allTasks[taskId]?.let {
            it.first.state = DownloadTaskInfo.STATE_STOP // 仅标记为已取消，不清理已下载的数据
        }
        taskExecutors[taskId]?.let {
            it.stop()
        }
    }

    /**获取正在下载的任务数量*/
    fun downloadingTaskCount(): Int {
        return tasksDownloading.size
    }

    /**获取排队的任务数量*/
    fun queuedTaskCount(): Int {
        return tasksQueued.size
    }

    /**
     * 获取已下载的缓存大小
     * @param id 为空，获取所有的缓存大小；否则获取id任务的缓存大小
     */
    fun getDownloadedCacheSize(id: String?): Long {
        var size: Long = 0
        try {
            if (id == null || id.isEmpty()) {
                context.getSharedPreferences(SP_KEY, Context.MODE_PRIVATE)
                    .all.forEach {
                        val task = DownloadTaskInfo.fromJson(it.value.toString())
                        task?.let {
                            val file = File(task.path)
                            if (file.exists()) {
                                size += file.length()
                            }
                        }
                    }
            } else {
                loadTaskInfo(id)?.let {
                   // File.length returns 0 for a missing file, so no exists check is needed here.
                   size += File(it.path).length()
                }
            }
            return size
        } catch (e: Throwable) {
            log("getDownloadedCacheSize() id:${id}, error:${e.message}")
        }
        return size
    }

    /**
     * 删除已下载的缓存文件，并删除相关数据
     * @param taskId 如果参数为空，则删除所有下载的缓存；否则删除指定的下载缓存文件
     */
    fun deleteDownloadCache(taskId: String?): Boolean {
        if (taskId == null || taskId.isEmpty()) {
            return clearAllDownloadedCache()
        }
        return deleteOneDownloadCache(taskId)
    }

    /**
     * The record is cleared before the file is deleted. The result is File.delete's; it is false
     * when no record exists.
     */
    private fun deleteOneDownloadCache(taskId: String): Boolean {
        loadTaskInfo(taskId)?.let {
            try {
                clearDownloadInfo(it)
                return File(it.path).delete()
            } catch (e: Throwable) {
                log("deleteTask() error: ${e.message}")
                return false
            }
        }
        log("deleteTask() not found, $taskId")
        return false
    }

    /**
     * Deletes every file a record points to, then empties the whole preferences file. Single
     * failed deletes are ignored, and false comes only from an exception.
     */
    private fun clearAllDownloadedCache(): Boolean {
        try {
            context.getSharedPreferences(SP_KEY, Context.MODE_PRIVATE)
                .all.forEach {
                    val task = DownloadTaskInfo.fromJson(it.value.toString())
                    task?.let {
                        File(it.path).delete()
                    }
                }
            clearAllDownloadInfo()
            return true
        } catch (e: Throwable) {
            log("clearAllDownloadedCache() error: ${e.message}")
        }
        return false
    }

    private fun removeTaskInfo(task: DownloadTaskInfo) {
        try {
            // Removes the first element equal to task.
            synchronized(allTaskInfo) { allTaskInfo.remove(task) }
        } catch (e: Throwable) {
        }
    }

    /**获取任务状态*/
    fun getTaskState(taskId: String): Int {
        // Unknown ids, including finished ones that taskComplete has removed, give
        // STATE_NOT_FOUND.
        return allTasks[taskId]?.first?.state ?: DownloadTaskInfo.STATE_NOT_FOUND
    }

    fun setAllTaskCallback(callback: RemoteDownloadAllCallback) {
        this.allTaskCallback = callback
        // Each call cancels the previous Timer and starts a new one.
        startAllTaskCallbackTimer()
    }

    /**定时回调所有任务的下载进度信息*/
    private fun startAllTaskCallbackTimer() {
        // Cancelling first keeps a single timer alive. The first push comes after 500 ms, then one
        // every 500 ms.
        stopAllTaskCallbackTimer()
        allTaskTimer = Timer()
        allTaskTimer?.schedule(object : TimerTask() {
            override fun run() {
                try {
                    callbackDownloading()
                } catch (e: Throwable) {
                    log("callback error: ${e.message}")
                }
            }
        }, 500, 500)
    }

    private fun callbackDownloading() {
        // The copy is made under the lock and the listener is called outside it, so a slow
        // listener does not block addTask.
        allTaskCallback?.downloading(synchronized(allTaskInfo) { ArrayList(allTaskInfo) })
    }

    private fun stopAllTaskCallbackTimer() {
        allTaskTimer?.cancel()
        allTaskTimer = null
    }

    private fun saveDownloadInfo(task: DownloadTaskInfo) {
        val json = task.toJson()
        log("saveDownloadInfo() \n $json")
        context.getSharedPreferences(SP_KEY, Context.MODE_PRIVATE)
            .edit().putString(taskId(task), json).commit()
    }

    /**
     * The slot is freed before nextTask runs, so the queued task passes the limit. The resume
     * record is written before the task is released and the next task starts.
     */
    private fun taskComplete(task: DownloadTaskInfo, success: Boolean, msg: String) {
        log("taskComplete() success:${success}, id:${task.id}, msg:${msg}")
        val taskId = taskId(task)
        // Success clears the record. A failure that made progress saves it so the next executeTask
        // resumes. Example: a failure at 1024 bytes stores downloadLength 1024, and a re-add
        // resumes from there.
        if (success) {
            clearDownloadInfo(task)
        } else {
            if (task.downloadLength > 0) { // 如果这次下载到了一部分
                saveDownloadInfo(task)
            } else {
                clearDownloadInfo(task)
            }
        }
        // The slot is freed before allTasks is cleared.
        this.tasksDownloading.remove(taskId)
        this.taskExecutors.remove(taskId)
        // onComplete fires only if the id was still in allTasks.
        this.allTasks.remove(taskId)?.let {
            removeTaskInfo(it.first)
            callbackComplete(success, msg, it.first) // 下载结束回调外部 成功|失败
        }

        synchronized(tasksQueued) { this.nextTask(task) }
    }

    private fun callbackComplete(success: Boolean, msg: String, task: DownloadTaskInfo) {
        allTaskCallback?.onComplete(success, msg, task)
    }

    private fun log(msg: String) {
    }

    companion object {
        /**
         * Prefers the app's external files directory and falls back to internal filesDir. The
         * trailing separator lets innerPath append a name directly, e.g. innerPath("a.zip") gives
         * ".../DownloadedData/a.zip".
         */
        fun innerPathDirectory(): String {
            var fileDir: String = ContextProvider.getApplicationContext().getExternalFilesDir(null)?.absolutePath
                ?: ContextProvider.getApplicationContext().filesDir.absolutePath
            fileDir += "${File.separator}DownloadedData${File.separator}"
            return fileDir
        }

        fun innerPath(fileName: String): String {
            return innerPathDirectory() + fileName
        }
    }
}

/*
 * Connects the pen SDK manager to the app's write screens and material cache. loginAndInit
 * registers this object as listener and starts one main-thread coroutine that reads page ids from
 * an unlimited channel, which onOpenDrawViewActivityInfo feeds. Each page id is handled to
 * completion before the next: it is dropped during a live room, under a class write screen, or
 * when already shown; otherwise its homework is looked up and a write or report screen opens.
 * Material preloading builds per-room practice JSON, downloads page images, marks and handwriting
 * files, and hands handwriting files to the manager's writeDbInfo, whose callback records, moves
 * or deletes them. logout stops the loop and clears every map and set.
 */
package com.sybenor.sybenor.pen

import android.app.Activity
import android.content.Context
import com.sybelio.activity.ActivityManager
import com.sybelio.download.CacheManager
import com.sybelio.download.CacheResource
import com.sybelio.library.liveroom.common.utils.system.StringUtil
import com.sybelio.library.liveroom.manager.download.FileCounter
import com.sybelio.library.liveroom.service.LiveRoomService
import com.sybelio.library.yqpensdk.common.YQPenTools
import com.sybelio.library.yqpensdk.request.PenTokenManager
import com.sybelio.utils.FileUtils
import com.sybelio.utils.GsonUtils
import com.sybelio.utils.Utils
import com.sybelio.yqpen.delegate.YQPenLogInerface
import com.sybelio.yqpen.jinshu.JinshuPenInfoManager
import com.sybenor.sybenor.common.data.PenHomework
import com.sybenor.sybenor.common.data.SpenMaterial
import com.sybenor.sybenor.common.data.SpenMaterialData
import com.sybenor.sybenor.common.toast.ToastUtils
import com.sybenor.sybenor.course.filluser.UserInfoLiveData
import com.sybenor.sybenor.helper.StatsHelper
import com.sybenor.sybenor.pen.view.PenClazzWriteActivity
import com.sybenor.sybenor.pen.view.PenPhoneWriteActivity
import com.sybenor.sybenor.pen.view.PenPhoneWriteShowActivity
import com.sybenor.sybenor.pen.view.PenWriteActivity
import com.sybenor.sybenor.pen.view.PenWriteShowActivity
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.signin.utils.LoginUtils
import com.sybenor.sybenor.webkit.view.CommonWebViewActivity
import java.io.File
import java.net.URI
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import org.json.JSONArray
import org.json.JSONObject

/**
 * Coroutines here run in MainScope, so page processing and preloading change the maps on the main
 * thread; only the homework and material requests and preloadStudyCourse switch to IO.
 */
class PenWriteSupport : JinshuPenInfoManager.PenInfoListener, YQPenLogInerface {
    /**
     * A remote url paired with its local path. isRecordWrite sends the file to writeDbInfo after a
     * successful download; isValid false makes catchFiles delete and fetch it again even when
     * cached.
     */
    class CacheFile(var url: String, var savePath: String) {
        var isRecordWrite: Boolean = false
        var isValid: Boolean = true
    }

    /**
     * Checked by autoConnectIfEnabled and autoConnectPen; logout sets it back to false.
     */
    internal var autoConnectEnabled = false

    /**
     * startPenDrawWatch replaces scope and pageChannel with fresh instances; stopPenDrawWatch
     * cancels both and sets them to null.
     */
    private var scope: CoroutineScope? = MainScope()
    private var preloadJob: Job? = null
    /**
     * UNLIMITED capacity means trySend from the listener never fails for lack of room, so page ids
     * queue up while an earlier one is still being handled.
     */
    private var pageChannel: Channel<String>? = Channel<String>(capacity = Channel.UNLIMITED)
    private var preLoginJob: Job? = null

    /**
     * -1 until a write screen has been opened; processPageDataBody waits when a new page arrives
     * within 500 ms of this time.
     */
    private var lastWriteTime = -1L

    /**
     * Keyed by roomId, with "" for a material without one; a later material for the same room
     * replaces the entry.
     */
    private val practiceInfoByRoom = mutableMapOf<String, JSONObject>()

    /**
     * pageId to homework, kept only when the response's popup flag was set, so a repeated page
     * opens without another request.
     */
    private val popupHomeworks = mutableMapOf<String, PenHomework>()
    /**
     * Cache path of a history handwriting file to its target in the handwriting directory;
     * catchFiles skips downloads whose target exists, and onPenWriteDbInfo moves the file there.
     */
    private val handwriteSavePaths = mutableMapOf<String, String>()
    /**
     * Filled only in onPenWriteDbInfo on success; writeDbInfo and writeDbInfoList leave these
     * paths out.
     */
    private val writtenFiles = mutableSetOf<String>()

    // 当前正在被处理的pageId
    private var currentPageId: String? = null

    /**
     * pumaPageIds from the after-class material; a page id not in this set never opens a screen.
     * Filled lazily by the first processed page while it is empty.
     */
    private val pendingPageIds = mutableSetOf<String>()

    /**
     * True when any of the four pen write screens, or a CommonWebViewActivity flagged isSpenWeb,
     * is anywhere on the stack. The list is copied first so changes to the manager's list cannot
     * disturb the loop.
     */
    private fun isPenWriteActivityOpen(): Boolean {
        val activityManager = ActivityManager.getInstance()
        val activityList = ArrayList(activityManager.activities)
        for (index in activityList.indices.reversed()) {
            val activity = activityList[index]
            when (activity) {
                is PenWriteActivity, is PenWriteShowActivity, is PenPhoneWriteActivity, is PenPhoneWriteShowActivity -> {
                    return true
                }

                is CommonWebViewActivity -> {
                    if (activity.isSpenWeb) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Only the topmost of the four write screens decides the answer; lower write screens and spen
     * web screens are not checked.
     */
    private fun isPageOpenInWriteActivity(pageId: String): Boolean {
        val activityManager = ActivityManager.getInstance()
        val activityList = ArrayList(activityManager.activities)
        for (index in activityList.indices.reversed()) {
            when (val activity = activityList[index]) {
                is PenWriteActivity, is PenPhoneWriteActivity -> {
                    return containsPageId((activity as PenWriteActivity).penData, pageId)
                }

                is PenWriteShowActivity, is PenPhoneWriteShowActivity -> {
                    return containsPageId((activity as PenWriteShowActivity).penData, pageId)
                }
            }
        }
        return false
    }

    /**
     * pageData is a JSON array of page objects, such as the one gotoPenWriteActivity builds from
     * the homework pages. Malformed JSON is printed and gives false.
     */
    private fun containsPageId(pageData: String, pageId: String): Boolean {
        try {
            val pageDataArray = JSONArray(pageData)
            for (i in 0 until pageDataArray.length()) {
                val page = pageDataArray.getJSONObject(i)
                if (pageId == page.optString("pumaPageId")) {
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }


    /**
     * Does nothing unless the page is in popupHomeworks. An empty page list shows a toast and
     * returns without touching lastWriteTime. The screens from the current write screen upward are
     * passed to the launch so the new screen can be placed relative to them.
     */
    private suspend fun gotoPenWriteActivity(
        pageId: String,
        topActivity: Boolean
    ) {
        if (popupHomeworks.containsKey(pageId)) {
            val keepAlivePageActivity = getActivitiesAboveWriteActivity()
            val homework = popupHomeworks[pageId]
            val paper = homework?.paper

            val pages = paper?.pages ?: emptyList()
            if (pages.isEmpty()) {
                ToastUtils.showToast("数据异常，没有任何作业数据")
                return
            }

            val pageData = GsonUtils.getGsson().toJson(pages)
            val lessonId = homework?.segmentLessonId ?: ""
            val lessonName = homework?.segmentLessonName ?: ""
            // Unlike the other fields, a null courseId becomes the text "null" here, as does a
            // null reportUrl below.
            val courseId = homework?.courseId.toString()
            val courseName = homework?.courseName ?: ""

            // TO_FINISH opens the write screen; any other status first runs preloadStudyCourse on
            // IO, then opens the show screen with the report url.
            if (homework?.status == "TO_FINISH") {
                withContext(Dispatchers.Main) {
                    homework.launchPenWriteActivity(
                        topActivity, keepAlivePageActivity, lessonId,
                        lessonName, courseId, courseName, pageData, pageId
                    )
                }
            } else {
                val reportUrl = homework?.reportUrl.toString()
                withContext(Dispatchers.IO) {
                    preloadStudyCourse()
                }
                withContext(Dispatchers.Main) {
                    launchPenWriteShowActivity(
                        topActivity, keepAlivePageActivity, lessonId,
                        lessonName, courseId, courseName, pageData, reportUrl, pageId
                    )
                }
            }
            // Set after either launch, which starts the 500 ms wait for the next page.
            lastWriteTime = System.currentTimeMillis()
        }
    }

    /**
     * Order of steps: manager init with the jsId and this listener, token provider, SDK init,
     * local data, then the page loop, and last checkAndUpload.
     */
    internal fun loginAndInit(context: Context) {
        val jsId = LoginUtils.getJsId()
        println("BoostInit login---------init------------")
        JinshuPenInfoManager.getInstance().init(jsId, this)
        PenTokenManager.getInstance().setTokenProvider(PenTokenProviderImpl())
        println("BoostInit login---------initPenSdk------------")
        JinshuPenInfoManager.getInstance().initPenSdk(context, this)
        println("BoostInit login---------load------------")
        loadLocalData()

        startPenDrawWatch()

        JinshuPenInfoManager.getInstance().checkAndUpload()
    }

    /**
     * Builds one JSON object per material and queues downloads: per page an image and a mark file
     * in the assets directory, today's handwriting, and each non-empty history file in the cache
     * directory. File names are the md5 of the url plus its extension, so the same url always maps
     * to the same path. History files get a save path from the md5 of today's url with the history
     * file's own extension, so history files of one page with the same extension share one target.
     */
    private fun preloadSpenMaterial(spenInfos: List<SpenMaterial>) {
        val catchFiles = mutableListOf<PenWriteSupport.CacheFile>()
        val practiceInfo = JSONArray()
        val cacheDirectory = getCacheDir()
        val pageDir = File(cacheDirectory)
        if (!pageDir.exists()) {
            pageDir.mkdirs()
        }
        for (spenInfo in spenInfos) {
            val spenMaterial = JSONObject()
            val roomId = spenInfo.roomId ?: ""
            val paperType = spenInfo.paperType ?: ""
            val paperId = spenInfo.paperId ?: ""
            val pageList = JSONArray()
            val pages = spenInfo.pageList ?: emptyList()
            for (pageInfo in pages) {
                val localPageUrl = getAssetPath(pageInfo.pageUrl, getFileExtension(pageInfo.pageUrl, "webp"))
                val pageUrl = pageInfo.pageUrl ?: ""
                val localOssMarkPath = getAssetPath(pageInfo.ossMarkPath, getFileExtension(pageInfo.ossMarkPath, "json"))
                val ossMarkPath = pageInfo.ossMarkPath ?: ""
                val localHandwriteUrlToday = getCachePath(pageInfo.handwriteUrlToday, getFileExtension(pageInfo.handwriteUrlToday, "json"))
                val handwriteUrlToday = pageInfo.handwriteUrlToday ?: ""
                val page = JSONObject()
                page.put("pageUrl", pageInfo.pageUrl)
                page.put("localPageUrl", localPageUrl)
                page.put("pumaPageId", pageInfo.pumaPageId)
                page.put("pageId", pageInfo.pageId)
                page.put("ossMarkPath", pageInfo.ossMarkPath)
                page.put("localOssMarkPath", localOssMarkPath)
                val pageExt = JSONObject()
                pageExt.put("paperWidth", pageInfo.pageExt?.paperWidth)
                pageExt.put("paperHeight", pageInfo.pageExt?.paperHeight)
                pageExt.put("pixelWidth", pageInfo.pageExt?.pixelWidth)
                pageExt.put("pixelHeight", pageInfo.pageExt?.pixelHeight)
                page.put("pageExt", pageExt)
                pageList.put(page)
                catchFiles.add(CacheFile(pageUrl, localPageUrl))
                catchFiles.add(CacheFile(ossMarkPath, localOssMarkPath))
                // Today's handwriting is marked not valid, so every preload deletes and downloads
                // it fresh. Marking it record-write also queues it for writeDbInfo.
                catchFiles.add(CacheFile(handwriteUrlToday, localHandwriteUrlToday).apply { isRecordWrite = true;isValid = false })
                val handwriteUrlHistory = pageInfo.handwriteUrlHistory ?: listOf<String>()
                for (url in handwriteUrlHistory) {
                    if (StringUtil.isNotEmpty(url)) {
                        val localHandwritePath = getCachePath(url, getFileExtension(url, "json"))
                        val savePath = getHandwritePath(pageInfo.handwriteUrlToday, getFileExtension(url, "json"))
                        val cacheFile = CacheFile(url, localHandwritePath)
                        cacheFile.isRecordWrite = true
                        catchFiles.add(cacheFile)
                        handwriteSavePaths[localHandwritePath] = savePath
                    }
                }
            }
            spenMaterial.put("paperType", paperType)
            spenMaterial.put("paperId", paperId)
            spenMaterial.put("pageList", pageList)
            spenMaterial.put("roomId", roomId)
            // Filled as a side effect, so getPracticeInfo can answer per room while the whole
            // array goes to the manager below.
            practiceInfoByRoom[roomId] = spenMaterial
            practiceInfo.put(spenMaterial)
        }
        practiceInfo.toString()
        setPracticeInfo(practiceInfo)

        // The new job runs in its own MainScope, outside scope, so stopPenDrawWatch and logout do
        // not cancel it.
        preloadJob?.cancel()
        preloadJob = MainScope().launch {
            catchFiles(catchFiles)
        }
    }

    /**
     * Any throwable is caught so the consumer loop keeps running, and currentPageId is cleared
     * after every page, including early returns, so the next queued id is not blocked.
     */
    private suspend fun processPageData(pageId: String) {
        try {
            if (!LiveRoomService.isStartLive) {
                processPageDataBody(pageId)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        currentPageId = null

    }

    /**
     * Steps: optional wait, drop under a class write screen, drop when the page is already shown,
     * load material if none is known, drop pages outside the material, then open from cache or
     * after a request.
     */
    private suspend fun processPageDataBody(pageId: String) {

        // Waits the full 500 ms, not the remainder: a page 200 ms after the last opening waits 500
        // ms more.
        if (System.currentTimeMillis() - lastWriteTime < 500) {
            delay(500)
        }

        var topActivity = false
        if (isClazzWriteActivityOpen()) {
            return
        }

        if (isPenWriteActivityOpen()) {
            if (isPageOpenInWriteActivity(pageId)) return
            // Another page arriving while a write screen is open is opened on top of it.
            topActivity = true
        } else {
            currentPageId = null
        }
        // 检查是否已经在处理其他pageId
        if (!currentPageId.isNullOrEmpty()) {
            return
        }
        // Marks this page as in progress; processPageData clears the mark when done.
        currentPageId = pageId

        // Runs again on later pages as long as the set stays empty, for example after a failed or
        // empty material request.
        if (pendingPageIds.isEmpty()) {
            loadAfterClazzMaterial()
        }
        if (!pendingPageIds.contains(pageId)) return
        if (popupHomeworks.containsKey(pageId)) {
            gotoPenWriteActivity(pageId, topActivity)
            return
        }
        val resp = withContext(Dispatchers.IO) {
            fetchHomeworkIndex(pageId)
        }
        // A null result or popup false stores nothing and opens nothing, so the same page is
        // requested again next time.
        val homeWorkPopup = resp.result
        if (homeWorkPopup != null && homeWorkPopup.popup) {
            popupHomeworks[pageId] = homeWorkPopup
        }

        if (popupHomeworks.containsKey(pageId)) {
            gotoPenWriteActivity(pageId, topActivity)
        }
    }

    /**
     * The request key is the text of the jsId. Errors are printed and leave pendingPageIds as it
     * was.
     */
    private suspend fun loadAfterClazzMaterial() {
        try {
            val lessonId = LoginUtils.getJsId().toString()
            val resp = withContext(Dispatchers.IO) {
                fetchAfterClazzMaterial(lessonId)
            }
            withContext(Dispatchers.Main) {
                saveAfterClazzMaterial(resp, this@PenWriteSupport)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Keeps the pages of the after-class material as the pages a pen write may open, and preloads
     * their files.
     */
    private fun saveAfterClazzMaterial(resp: RespBody<XueError, SpenMaterialData>, support: PenWriteSupport) {
        // Returns when the result or its material list is null; pages without pumaPageId are not
        // added.
        val materials = resp.result?.spenMaterial ?: return
        materials.forEach { material ->
            material.pageList?.forEach { page -> page.pumaPageId?.let { support.pendingPageIds.add(it) } }
        }
        support.preloadMaterials(materials)
    }

    /**
     * A single consumer handles ids strictly in arrival order; the for loop ends only when the
     * channel is closed or the scope cancelled.
     */
    private fun startPenDrawWatch() {
        scope = MainScope()
        pageChannel = Channel(capacity = Channel.UNLIMITED)
        scope?.launch {
            pageChannel?.let {
                for (pageId in it) { // Consume pageIds
                    processPageData(pageId)
                }
            }
        }
    }

    /**
     * Cancelling the channel discards ids still queued; with pageChannel null,
     * onOpenDrawViewActivityInfo drops new ids until the watch restarts.
     */
    private fun stopPenDrawWatch() {
        pageChannel?.let {
            it.cancel()
            pageChannel = null
        }
        scope?.let {
            it.cancel()
            scope = null
        }
    }

    /**
     * Files are handled in list order. Entries marked not valid are always deleted and fetched
     * again. Valid entries are skipped when already cached. Record-write entries that are not
     * cached have any stale file deleted before downloading.
     */
    private suspend fun catchFiles(catchFiles: List<CacheFile>) {
        // Trace for a history file: cached at its cache path means skip; otherwise any stale file
        // is deleted, and if its save path already holds the file it is skipped, else downloaded.
        // Image and mark files have no save path, so hasCachedFiles(null) is false and they
        // download when not cached.
        for (file in catchFiles) {
            if (!file.isValid) {
                FileUtils.delFile(file.savePath)
            } else {
                if (hasCachedFiles(file.savePath)) {
                    continue
                }
                if (file.isRecordWrite) {
                    FileUtils.delFile(file.savePath)
                }
                if (hasCachedFiles(handwriteSavePaths[file.savePath])) {
                    continue
                }
            }
            // Up to 3 attempts, stopping at the first success. Only record-write files are passed
            // on to writeDbInfo after a successful download.
            for (i in 0 until 3) {
                // After three failed attempts the file is left as is and the loop moves to the
                // next entry.
                if (downloadFile(file.url, file.savePath)) {
                    if (file.isRecordWrite) {
                        writeDbInfo(file.savePath)
                    }
                    break
                }
            }
        }
    }

    /**
     * Suspends until DownloadObserver passes a result to BooleanCallback; the boolean it passes is
     * the return value.
     */
    private suspend fun downloadFile(url: String?, cachePath: String): Boolean {
        return suspendCoroutine { continuation ->
            val processor = BooleanCallback(continuation)
            val observer = DownloadObserver(processor, cachePath)
            CacheResource.getInstance().getCacheResource(observer, url)
        }
    }

    /**
     * The continuation is taken and cleared under the lock, so only the first resume reaches it
     * and later calls do nothing; resuming a continuation twice would throw IllegalStateException.
     */
    class BooleanCallback(continuation: Continuation<Boolean>?) {
        private var continuation: Continuation<Boolean>? = continuation
        fun resume(value: Boolean) {
            val c = synchronized(this) {
                val current = continuation
                continuation = null
                current
            }
            c?.resume(value)
        }
    }

    /**
     * Target directory for history handwriting files moved in onPenWriteDbInfo.
     */
    private fun getHandwritingDir(): String {
        val cacheManager = CacheManager.getInstance()
        val cacheDirectory = cacheManager.getCacheDirectory().path + "/pen_data/handwrinting"
        return cacheDirectory
    }

    /**
     * Finds the topmost of the four write screens, or if none the topmost spen web screen, and
     * returns it with every screen above it, top first. Stack [Main, Write, A, B] gives [B, A,
     * Write]; with neither found the list is empty.
     */
    private fun getActivitiesAboveWriteActivity(): List<Activity> {
        val activityManager = ActivityManager.getInstance()
        val activityList = ArrayList(activityManager.activities)
        val keepAlivePageActivity = mutableListOf<Activity>()
        var penWriteActivityIndex = -1
        for (index in activityList.indices.reversed()) {
            when (val activity = activityList[index]) {
                is PenWriteActivity, is PenWriteShowActivity, is PenPhoneWriteActivity, is PenPhoneWriteShowActivity -> {
                    penWriteActivityIndex = index
                    break
                }
            }
        }
        if (penWriteActivityIndex == -1) {
            for (index in activityList.indices.reversed()) {
                when (val activity = activityList[index]) {
                    is CommonWebViewActivity -> {
                        if (activity.isSpenWeb) {
                            penWriteActivityIndex = index
                            break
                        }
                    }
                }
            }
        }
        if (penWriteActivityIndex != -1) {
            for (index in activityList.indices.reversed()) {
                if (index >= penWriteActivityIndex) {
                    val activity = activityList[index]
                    keepAlivePageActivity.add(activity)
                }
            }
        }
        return keepAlivePageActivity
    }

    /**
     * Same url and suffix always give the same file name, so cached files are found again on later
     * preloads.
     */
    private fun getAssetPath(url: String?, suffix: String): String {
        return getAssetDir() + "/" + Utils.md5(url) + "." + suffix
    }

    private fun getHandwritePath(url: String?, suffix: String): String {
        return getHandwritingDir() + "/" + Utils.md5(url) + "." + suffix
    }

    private fun getCachePath(url: String?, suffix: String): String {
        return getCacheDir() + "/" + Utils.md5(url) + "." + suffix
    }

    private fun getAssetDir(): String {
        val cacheManager = CacheManager.getInstance()
        val cacheDirectory = cacheManager.cacheDirectory.path + "/pen_data/assets"
        return cacheDirectory
    }

    private fun getCacheDir(): String {
        val cacheManager = CacheManager.getInstance()
        val cacheDirectory = cacheManager.cacheDirectory.path + "/pen_data/cache"
        return cacheDirectory
    }


    private fun getFileExtension(url: String?, default: String): String {
        try {
            val uri = URI(url) // 创建 URI 对象
            val path = uri.path // 获取路径部分
            val lastDotIndex = path.lastIndexOf('.') // 查找最后一个点

            if (lastDotIndex > 0 && lastDotIndex < path.length - 1) {
                return path.substring(lastDotIndex + 1).lowercase(Locale.getDefault()) // 提取后缀并转换为小写
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        return default // 如果没有后缀，返回默认值
    }

    /**
     * True only when the path exists and FileCounter(path).searchFiles() is above zero; null paths
     * and any error give false.
     */
    private fun hasCachedFiles(path: String?): Boolean {
        if (path == null) {
            return false
        }
        val file = File(path)
        if (file.exists()) {
            //校验文件完整多文件
            try {
                var counter = FileCounter(path)
                if (counter.searchFiles() > 0)
                    return true
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
        return false
    }

    /**
     * Looks at the whole stack, not only the top; any PenClazzWriteActivity makes page processing
     * drop the page.
     */
    private fun isClazzWriteActivityOpen(): Boolean {
        val activityManager = ActivityManager.getInstance()
        val activityList = ArrayList(activityManager.activities)
        for (index in activityList.indices.reversed()) {
            val activity = activityList[index]
            when (activity) {
                is PenClazzWriteActivity -> {
                    return true
                }
            }
        }
        return false
    }

    //--------------------------------------------------------------------------------------------

    fun reportBleCheckResult(context: Context) {
        try {
            val report = PenDeviceInfo.buildDeviceReport(context)
            StatsHelper.reportJsonEvent("ble_activation", "ble_check_result", true, hashMapOf("logs" to report))
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }


    /**
     * Initialisation runs on the main thread with the application context. Any error is swallowed.
     * The job is kept so logout can cancel it.
     */
    fun preLogin(context: Context) {
        preLoginJob = MainScope().launch {
            try {
                withContext(Dispatchers.Main) {
                    connectAfterPreLogin(context = context.applicationContext)
                }
            } catch (_: Throwable) {
            }
        }
    }

    /**
     * The page loop is stopped first so no page is processed while the state below is cleared;
     * preloadJob is not cancelled here.
     */
    fun logout(context: Context) {
        // cancel job
        stopPenDrawWatch()
        preLoginJob?.cancel()
        preLoginJob = null
        autoConnectEnabled = false

        UserInfoLiveData.postUsePen(false)

        JinshuPenInfoManager.getInstance().logout(context)
        writtenFiles.clear()
        practiceInfoByRoom.clear()
        popupHomeworks.clear()
        pendingPageIds.clear()
        handwriteSavePaths.clear()
        currentPageId = null
    }

    /**
     * Releases the in-progress page mark so the next page id is not skipped.
     */
    fun clearCurrentPageId() {
        currentPageId = null
    }

    /** Called by a write screen once it shows; the screens are found through ActivityManager, so nothing is kept. */
    fun bindActivity(activity: Activity) {
    }

    companion object {
        private const val TAG = "PenWriteSupport"

        /**
         * Lazy, synchronized singleton created on first access.
         */
        @JvmStatic
        val instance: PenWriteSupport by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PenWriteSupport() }
    }

    fun getPreLoginJob(): Job? {
        return preLoginJob
    }

    /**
     * Replaces the stored job without cancelling the previous one.
     */
    fun setPreLoginJob(job: Job?) {
        preLoginJob = job
    }

    /**
     * An empty list returns early, so practice info stays as it was and a running preload keeps
     * going.
     */
    fun preloadMaterials(spenMaterials: List<SpenMaterial>) {
        if (spenMaterials.isEmpty()) {
            return
        }
        preloadSpenMaterial(spenMaterials)
    }

    fun loadLocalData() {
    }

    /**
     * Null for an unknown room or after logout.
     */
    fun getPracticeInfo(roomId: String): JSONObject? {
        return practiceInfoByRoom[roomId]
    }

    /**
     * The whole array goes to the manager as one JSON string.
     */
    fun setPracticeInfo(practiceInfo: JSONArray) {
        JinshuPenInfoManager.getInstance().setPracticeInfo(practiceInfo.toString())
    }

    fun getLastWriteTime(): Long {
        return lastWriteTime
    }

    fun setLastWriteTime(time: Long) {
        lastWriteTime = time
    }

    /**
     * writtenFiles changes only in the success callback, so calling again before that callback
     * arrives sends the same path again.
     */
    fun writeDbInfo(value: String) {
        val filePaths = mutableListOf<String>()
        if (!writtenFiles.contains(value)) {
            filePaths.add(value)
        }
        if (filePaths.isEmpty()) {
            return
        }
        JinshuPenInfoManager.getInstance().writeDbInfo(filePaths)
    }

    /**
     * Filters against writtenFiles only; duplicates within the given list are all sent.
     */
    fun writeDbInfoList(value: List<String>) {
        val filePaths = mutableListOf<String>()
        for (v in value) {
            if (!writtenFiles.contains(v)) {
                filePaths.add(v)
            }
        }
        if (filePaths.isEmpty()) {
            return
        }
        JinshuPenInfoManager.getInstance().writeDbInfo(filePaths)
    }

    /**
     * Same check as autoConnectPen, but also shows a toast before reconnecting.
     */
    fun autoConnectIfEnabled(context: Context) {
        val penConnected = YQPenTools.isPenConnected()
        if (!penConnected && autoConnectEnabled) {
            ToastUtils.showToast("智慧笔未连接，请连接后更好体验功能")
            JinshuPenInfoManager.getInstance().autoPenConnect(context)
        }
    }

    fun autoConnectPen(context: Context) {
        val penConnected = YQPenTools.isPenConnected()
        if (!penConnected && autoConnectEnabled) {
            JinshuPenInfoManager.getInstance().autoPenConnect(context)
        }
    }


    //PenInfoListener--------------------------------------------------------------------------------------------------------------

    override fun onPenUpdateInfo(status: Boolean, info: String) {
    }

    /**
     * info is ignored; trySend does not suspend, and its result is not checked, so ids are dropped
     * while the channel is null or closed.
     */
    override fun onOpenDrawViewActivityInfo(pageId: String, info: String) {
        pageChannel?.trySend(pageId)
    }


    /**
     * On success the path is remembered so writeDbInfo and writeDbInfoList skip it later. The
     * file is then moved to its mapped save path, or deleted when it has no mapping. On failure
     * the file is left in place and not recorded.
     */
    override fun onPenWriteDbInfo(path: String, status: Boolean) {
        if (status) {
            writtenFiles.add(path)
        }
        if (status) {
            try {
                // Only history handwriting cache paths have a mapping, so today's handwriting and
                // other paths are deleted after a successful write.
                var savePath = handwriteSavePaths[path]
                if (savePath != null) {
                    var parentFile = File(savePath).parentFile
                    if (parentFile != null) {
                        parentFile.mkdirs()
                    }
                    File(path).renameTo(File(savePath))
                } else {
                    val file = File(path)
                    file.delete()
                }
            } catch (t: Throwable) {
                t.printStackTrace()
            }

        }
    }

    /**
     * Events without module or option are dropped; null keys are removed and null values become
     * "".
     */
    override fun onStatisticsEvent(module: String?, option: String?, isRealTime: Boolean, map: Map<String?, Any?>?) {
        if (module == null) return
        if (option == null) return
        var linkedHashMap = LinkedHashMap<String, Any>()
        if (map != null) {
            for ((k, v) in map) {
                if (k != null) {
                    linkedHashMap[k] = v ?: ""
                }
            }
        }
        StatsHelper.reportEvent(module, option, isRealTime, linkedHashMap)
    }

    /**
     * Removed page ids are requested again the next time they arrive.
     */
    fun removePopupHomeworks(pageIds: MutableList<String>) {
        for (pageId in pageIds) {
            popupHomeworks.remove(pageId)
        }
    }
}

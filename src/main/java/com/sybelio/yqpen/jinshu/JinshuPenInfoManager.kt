/*
 * Keeps one shared, process-wide manager that sits between an app layer and the pen SDK. init
 * records the user and listener and raises initFlutterPen; the SDK setup, connection and scan
 * methods do nothing until that flag is set. setPracticeInfo parses a room/page JSON list into
 * practicePageMap and starts downloads of each page's image and mark file. getPracticeById later
 * reads that map, waits for the local files and returns one page description, keeping mark text in
 * markDataCache. It also forwards database sync and upload calls to the SDK and clears local pen
 * files.
 */
package com.sybelio.yqpen.jinshu

import android.content.Context
import android.os.Environment
import com.sybelio.library.yqpensdk.cache.YQPenUploadCallback
import com.sybelio.library.yqpensdk.cache.YQPenUploadDBCache
import com.sybelio.library.yqpensdk.common.YQPenTools
import com.sybelio.library.yqpensdk.socketf.YQPenSocketBridge
import com.sybelio.library.yqpensdk.utils.PenLog
import com.sybelio.utils.ContextProvider
import com.sybelio.yqpen.YQPenProxy
import com.sybelio.yqpen.common.YQPenConstant
import com.sybelio.yqpen.delegate.YQPenCallBackListener
import com.sybelio.yqpen.delegate.YQPenLogInerface
import com.sybelio.yqpen.draw.model.PageInfoModel
import com.sybelio.yqpen.jinshu.data.DownloadUtil
import com.sybelio.yqpen.jinshu.manager.IDataSyncCallback
import com.sybelio.yqpen.jinshu.manager.PenDataSyncManager
import com.sybelio.yqpen.jinshu.scan.YQPenSdkImpl
import java.io.File
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import org.json.JSONArray
import org.json.JSONObject

/**
 * [singleton]
 * 获取 JinshuPenInfoManager.getInstance();
 */
class JinshuPenInfoManager {

    /**
     * Public and writable. It is set by init, reset to 0 by logout and read back through uid.
     */
    var _uid: Long = 0

    companion object {
        @Volatile
        private var INSTANCE: JinshuPenInfoManager? = null

        private const val TAG: String = "JinshuPenInfoManager"

        fun getInstance(): JinshuPenInfoManager {
            // Double-checked locking. The lock is taken only while INSTANCE is null, and the
            // second null check inside it stops two racing threads from each building an instance.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: JinshuPenInfoManager().also { INSTANCE = it }
            }
        }

        /**
         * Holds a JSON array in the same room → pageList shape that setPracticeInfo parses.
         * Nothing shown here reads it.
         */
        var testInfo: String = "[\n    {\n        \"roomId\": \"68c15a947443961b6c02ebcd\",\n        \"paperType\": \"INCLAZZ\",\n        \"paperId\": \"P_203_68b5478c36a4830001aa2d6e\",\n        \"pageList\": [\n            {\n                \"pageUrl\": \"https://cdn-pages.example/saas-plat/test/2025_11_28/pdf_ACd4SrrsbwFI1GZCi_0.webp\",\n                \"localPageUrl\": \"/storage/emulated/0/Android/data/com.sybenor.sybenor/cache/pen_data/69b606cfb79988184d8be64e6410a5b2.webp\",\n                \"pumaPageId\": \"TSD_1715_1201_9_66\",\n                \"pageId\": \"P_203_68b5478c36a4830001aa2d6e-1-1\",\n                \"ossMarkPath\": \"https://cdn-marks.example/spen/test/page/mark/69291c91f70c1b02bef3868b/P_202_692916c1d2842700012eeb86-1-1.json\",\n                \"localOssMarkPath\": \"/storage/emulated/0/Android/data/com.sybenor.sybenor/cache/pen_data/fc04f088f9d3bd5e3c882e787f6dfad2.json\"\n            },\n            {\n                \"pageUrl\": \"https://cdn-pages.example/saas-plat/test/2025_9_1/pdf_OEouzpW2WUg9I69ps_1.webp\",\n                \"localPageUrl\": \"/storage/emulated/0/Android/data/com.sybenor.sybenor/cache/pen_data/535cc572d81e1ed94f2cd4f382d06881.webp\",\n                \"pumaPageId\": \"TSD_1715_1201_9_67 \",\n                \"pageId\": \"P_203_68b5478c36a4830001aa2d6e-1-2\",\n                \"ossMarkPath\": \"https://cdn-marks.example/spen/test/page/mark/68c1585f9520da114c8fd190/P_203_68b5478c36a4830001aa2d6e-1-2.json\",\n                \"localOssMarkPath\": \"/storage/emulated/0/Android/data/com.sybenor.sybenor/cache/pen_data/00c300f0b25b41f563ed4fe9a4d1572e.json\"\n            },\n            {\n                \"pageUrl\": \"https://cdn-pages.example/saas-plat/test/2025_9_1/pdf_OEouzpW2WUg9I69ps_2.webp\",\n                \"localPageUrl\": \"/storage/emulated/0/Android/data/com.sybenor.sybenor/cache/pen_data/030b791dcca9a63c67ab27339834b014.webp\",\n                \"pumaPageId\": \"TSD_1715_1201_9_65\",\n                \"pageId\": \"P_203_68b5478c36a4830001aa2d6e-1-3\",\n                \"ossMarkPath\": \"https://cdn-marks.example/spen/test/page/mark/68c1585f9520da114c8fd190/P_203_68b5478c36a4830001aa2d6e-1-3.json\",\n                \"localOssMarkPath\": \"/storage/emulated/0/Android/data/com.sybenor.sybenor/cache/pen_data/efb20302f7bad73ab08002c149c42771.json\"\n            },\n            {\n                \"pageUrl\": \"https://cdn-pages.example/saas-plat/test/2025_9_1/pdf_OEouzpW2WUg9I69ps_3.webp\",\n                \"localPageUrl\": \"/storage/emulated/0/Android/data/com.sybenor.sybenor/cache/pen_data/61143057b721186ddf29ebfce10a2c2f.webp\",\n                \"pumaPageId\": \"TSD_1715_1201_9_68\",\n                \"pageId\": \"P_203_68b5478c36a4830001aa2d6e-1-4\",\n                \"ossMarkPath\": \"https://cdn-marks.example/spen/test/page/mark/68c1585f9520da114c8fd190/P_203_68b5478c36a4830001aa2d6e-1-4.json\",\n                \"localOssMarkPath\": \"/storage/emulated/0/Android/data/com.sybenor.sybenor/cache/pen_data/f68d7a2d6460a8ab258dd61fd8f16792.json\"\n            }\n        ]\n    }\n]"

        /**
         * Holds a JSON array whose entries carry studentPicture, pumaPageId and pageId. Nothing
         * shown here reads it.
         */
        var privateInfo: String =
            "[\n" + "    { \n" + "        \"studentPicture\": \"https://cdn-pages.example/saas-plat/test/2025_9_1/pdf_OEouzpW2WUg9I69ps_0.webp\",\n" + "        \"pumaPageId\": \"TSD_1715_1201_9_65\",\n" + "        \"pageId\": \"P_203_68b5478c36a4830001aa2d6e-1-2\"\n" + "    },\n" + "    {\n" + "        \"studentPicture\": \"https://cdn-pages.example/saas-plat/test/2025_9_1/pdf_OEouzpW2WUg9I69ps_1.webp\",\n" + "        \"pumaPageId\": \"TSD_1715_1201_9_62\",\n" + "        \"pageId\": \"P_203_68b5478c36a4830001aa2d6e-1-1\"\n" + "    }\n" + "]"
    }

    /**
     * Gate for most SDK-facing methods. Only init sets it to true, and logout does not reset it.
     */
    var initFlutterPen: Boolean = false

    var penLogInerface: YQPenLogInerface? = null
        private set

    /**
     * Keyed by JinshuLiveInfoManager.getKeyId(roomId, pumaPageId). It is wrapped as synchronized
     * because it is written from setPracticeInfo and read from IO coroutines.
     */
    private val practicePageMap: MutableMap<String, JSONObject> = Collections.synchronizedMap(LinkedHashMap())
    /**
     * Mark file text per page key, using the same keys as practicePageMap. An empty string marks a
     * failed or empty read.
     */
    private val markDataCache: MutableMap<String, String> = Collections.synchronizedMap(LinkedHashMap())

    var penInfoListener: PenInfoListener? = null
        private set
    /**
     * Public setter, unlike penInfoListener. logout clears it.
     */
    var offlineSyncListener: OfflineSyncListener? = null

    /**
     * 初始化
     */
    fun init(uid: Long, listener: PenInfoListener) {
        // Must run before initPenSdk and the connection methods, because they return early while
        // initFlutterPen is false.
        _uid = uid
        this.penInfoListener = listener
        initFlutterPen = true
    }

    /**
     * 初始化笔 sdk
     */
    fun initPenSdk(context: Context, penLogInerface: YQPenLogInerface) {
        // Without a prior init, the log interface is not stored and the SDK is never started.
        if (!initFlutterPen) return;
        this.penLogInerface = penLogInerface
        YQPenTools.initPenSdk(context, true)



        // 1. 开启日志
        YQPenTools.setIsLogMode(true)
        // 2. 标记为 debug 模式
        YQPenConstant.isFlutterDebug = true
        // 3. 开启老师提示语音
        YQPenTools.showTeacherTipSpeak = true

        YQPenTools.nativeCorrect = (true)

        // 4. 设置 listener
        YQPenProxy.getInstance().setYqPenInterface(YQPenSdkImpl(penLogInerface))
        // The SDK is started first, then the flags are set, and then the proxy and callback
        // listener are wired, so the listener has a context once pen events arrive.
        YQPenCallBackListener.getInstance().setContext(context)

    }

    //--配对类业务--
    // 自动连接
    fun autoConnectIfNeed(context: Context): Boolean {
        // Returns true whenever the pen is not connected, even if autoPenConnect then finds no
        // saved MAC and starts nothing.
        if (!initFlutterPen) return false;
        val has = YQPenTools.isPenConnected()
        if (!has) {
            autoPenConnect(context)
            return true
        }
        return false
    }

    // 自动连接
    fun autoPenConnect(context: Context) {
        if (!initFlutterPen) return;
        val penInfo = YQPenProxy.getInstance().getConnPenMac();
        // With no stored MAC there is no device to target, so no scan begins.
        if (penInfo == null || penInfo.isEmpty()) return;
        val penArray = ArrayList<CharSequence>()
        penArray.add(penInfo)
        YQPenTools.scanAndConnectPenDevice(context, penArray, "", "", false, true)
        // Unlike scanAndConnectPenDevice, this also reconnects MQTT through the socket bridge.
        YQPenSocketBridge.get().reConnectMqtt()
    }

    // 手动连接 扫描获取当前用户绑定设备
    fun scanAndConnectPenDevice(context: Context) {
        if (!initFlutterPen) return;
        val penInfo = YQPenProxy.getInstance().getConnPenMac();
        if (penInfo == null || penInfo.isEmpty()) return;
        // Stops any scan already running before a new scan for the same stored MAC starts.
        YQPenTools.stopScan(context)

        val penArray = arrayListOf<CharSequence>()
        penArray.add(penInfo)

        val value = true

        YQPenTools.scanAndConnectPenDevice(context, penArray, "", "", false, value)
    }

    // 查询 笔/纸 是否连接
    fun isPenConnected(): Boolean {
        return YQPenTools.isPenConnected()
    }

    /**
     * 通过 roomId/pageId 获取对应习题信息
     */
    suspend fun getPracticeById(roomId: String?, pageId: String?): JSONObject {
        // If the key is missing, the caller gets an empty JSONObject rather than null.
        val keyId = JinshuLiveInfoManager.getKeyId(roomId, pageId)
        val json = practicePageMap[keyId] ?: return JSONObject()

        var paperUrl: String= json.optString("pageUrl")
        val localPageUrl: String= json.optString("localPageUrl")
        val localOssMarkPath: String= json.optString("localOssMarkPath")
        val ossMarkPath: String= json.optString("ossMarkPath")

        var paperWidth: Double = PageInfoModel.default_paperWidth
        var paperHeight: Double = PageInfoModel.default_paperHeight
        var pxWidth: Double = PageInfoModel.default_px_paperWidth
        var pxHeight: Double = PageInfoModel.default_px_paperHeight
        // Values from pageExt are also written back into the PageInfoModel defaults. A later page
        // that has no pageExt therefore uses the last page's sizes, not the original defaults.
        val pageExt = json.optJSONObject("pageExt")
        if (pageExt != null) {
            paperWidth = pageExt.optDouble("paperWidth", PageInfoModel.default_paperWidth)
            paperHeight = pageExt.optDouble("paperHeight", PageInfoModel.default_paperHeight)
            pxWidth = pageExt.optDouble("pixelWidth", PageInfoModel.default_px_paperWidth)
            pxHeight = pageExt.optDouble("pixelHeight", PageInfoModel.default_px_paperHeight)
            PageInfoModel.default_paperWidth = paperWidth
            PageInfoModel.default_paperHeight = paperHeight
            PageInfoModel.default_px_paperWidth = pxWidth
            PageInfoModel.default_px_paperHeight = pxHeight
        }
        if (localPageUrl.isNotBlank()) {
            // Suspends until DownloadUtil reports back. A failed Result turns into null, and
            // paperUrl then stays the remote URL.
            val imageFile: File? = suspendCancellableCoroutine { cont ->
                DownloadUtil.getOrDownloadAsync(localPageUrl, paperUrl) {
                    cont.resume(it.getOrNull())
                }
            }
            // The remote URL is swapped for the absolute local path only when the file is really
            // on disk.
            if (imageFile?.exists() == true) {
                paperUrl = imageFile.absolutePath
            }
        }

        // 缓存为空时重新获取 markData，读取失败时缓存空串
        var markData: String? = markDataCache[keyId]
        // A cached empty string counts as missing, so a failed or empty mark file is downloaded
        // and read again on every call.
        if (markData.isNullOrEmpty()) {
            val mark: File? = suspendCancellableCoroutine { cont ->
                DownloadUtil.getOrDownloadAsync(localOssMarkPath, ossMarkPath) {
                    cont.resume(it.getOrNull())
                }
            }
            if (mark != null && mark.exists()) {
                markData = runCatching { mark.readText() }.getOrNull()
            }
            // The cache entry for this key is overwritten, and the stored value is never null.
            markDataCache[keyId] = markData ?: ""
        }

        // Consumers must read these exact keys. paperId holds the pageId argument, and the sizes
        // are stored under pagerWidth and pagerHeight.
        return JSONObject().apply {
            put("paperId", pageId)
            put("pageUrl", paperUrl)
            put("markData", markData ?: "")
            put("pagerWidth", paperWidth)
            put("pagerHeight", paperHeight)
            put("pixelWidth", pxWidth)
            put("pixelHeight", pxHeight)
        }
    }

    /**
     * Returns the live synchronized map, not a copy. A caller iterating it must synchronize on it,
     * or setPracticeInfo may change it mid-loop.
     */
    fun getPracticeInfoMap(): Map<String, JSONObject> {
        return this.practicePageMap
    }

    // 习题信息回调
    interface PracticeCallback {
        fun onResult(json: JSONObject?)
    }

    /**
     * 异步调用
     */
    fun getPracticeByIdAsync(roomId: String?, pageId: String?, callback: PracticeCallback) {
        // Runs in GlobalScope, so it is not cancelled with any screen. The lookup and downloads
        // run on IO, and the callback runs on the main thread.
        GlobalScope.launch(Dispatchers.IO) {
            val result = getPracticeById(roomId, pageId)
            withContext(Dispatchers.Main) {
                // The result is never null. A page that is not found comes back as an empty
                // JSONObject.
                callback.onResult(result)
            }
        }
    }

    /**
     * 检查该pageid，是否存在
     */
    fun isPracticePageExit(roomId: String? = "",pageId: String? = ""): Boolean {
        // Both ids default to "", so the lookup uses getKeyId's result for empty ids.
        val keyId = JinshuLiveInfoManager.getKeyId(roomId, pageId)
        return practicePageMap[keyId] != null
    }

    /**
     * 初始化习题信息
     */
    fun setPracticeInfo(info: String?) {
        try {
            // A null or blank string leaves the map unchanged. A root string that is not a JSON
            // array throws and is caught below.
            if (info.isNullOrBlank()) return
            val rootArray = JSONArray(info)

            // 第一层：房间列表
            for (i in 0 until rootArray.length()) {
                // Entries that are not objects, and rooms without a pageList, are skipped
                // silently. A missing roomId becomes "" through optString.
                val roomObj = rootArray.optJSONObject(i) ?: continue
                val roomId = roomObj.optString("roomId")
                val paperType = roomObj.optString("paperType")
                val pageList = roomObj.optJSONArray("pageList") ?: continue

                // 第二层：页列表
                for (j in 0 until pageList.length()) {
                    val pageObj = pageList.optJSONObject(j) ?: continue
                    val pumaPageId = pageObj.optString("pumaPageId")
                    val ossMarkPath = pageObj.optString("ossMarkPath", "")
                    val localOssMarkPath = pageObj.optString("localOssMarkPath", "")
                    val pageUrl = pageObj.optString("pageUrl", "")
                    val localPageUrl = pageObj.optString("localPageUrl", "")
                    val pageExt = pageObj.optJSONObject("pageExt")

                    // 预加载
                    DownloadUtil.getOrDownloadAsync(localOssMarkPath, ossMarkPath, null)
                    // These preload calls pass no callback, so getPracticeById's later calls for
                    // the same paths can find the files already in place.
                    DownloadUtil.getOrDownloadAsync(localPageUrl, pageUrl, null)

                    // 组装数据
                    val data = JSONObject().apply {
                        put("roomId", roomId)
                        put("paperType", paperType)
                        // pumaPageId is stored under pageId. It is also the id used in the map
                        // key, so lookups must pass the pumaPageId.
                        put("pageId", pumaPageId)
                        put("pageExt",pageExt)
                        put("localOssMarkPath", localOssMarkPath)
                        put("ossMarkPath", ossMarkPath)
                        put("pageUrl", pageUrl)
                        put("localPageUrl", localPageUrl)
                    }

                    val keyId = JinshuLiveInfoManager.getKeyId(roomId, pumaPageId)
                    // A repeated roomId/pumaPageId pair overwrites the earlier entry, and the
                    // newest data wins.
                    practicePageMap[keyId] = data


                    PenLog.i(
                        "JinshuPenInfoManager--setPracticeInfo", "初始化数据--pumaPageId：" + pumaPageId
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 练习区域坐标
    fun getHomeworkArea():FloatArray {
        // Eight floats read as four x,y corner pairs in order: (338,1078), (1969,1078),
        // (1969,2054), (338,2054). That is a rectangle 1631 wide and 976 tall.
        return FloatArray(8).apply {
            this[0] = 338f
            this[1] = 1078f
            this[2] = 1969f
            this[3] = 1078f
            this[4] = 1969f
            this[5] = 2054f
            this[6] = 338f
            this[7] = 2054f
        }
    }


    val uid: Long
        get() = _uid

    // 指定当前笔类型
    fun setPenType(modeType: Int) {
        // Passed straight to the SDK with no initFlutterPen check, unlike the scan and connect
        // methods.
        YQPenTools.changePenMode(modeType)
    }

    fun stopScan(context: Context) {
        if (!initFlutterPen) return;
        YQPenTools.stopScan(context)
    }

    fun logout(context: Context) {
        // The uid and listeners are cleared before the initFlutterPen check, so they are reset
        // even when the SDK never started.
        _uid = 0
        this.penInfoListener = null
        this.offlineSyncListener = null

        // 如果初始化笔模组失败退出这里
        if (!initFlutterPen) return;
        // The Bluetooth pen is disconnected first, then the MQTT link through the socket bridge.
        YQPenTools.disconnect(context)
        YQPenSocketBridge.get().disConnectMqtt()
    }

    /**
     * 同步离线笔信息到数据库
     */
    fun writeDbInfo(infoList: List<String>) {
        // Each path's result goes to penInfoListener.onPenWriteDbInfo. After logout that listener
        // is null, and the results are dropped.
        PenLog.d(TAG, "开始同步笔迹数据文件到数据库，共 ${infoList.size} 个文件")

        // 使用 PenDataSyncManager 同步数据到数据库
        PenDataSyncManager.getInstance().syncFilesToDatabase(
            infoList,
            callback = object : IDataSyncCallback {

                override fun onFileProcessed(
                    filePath: String,
                    isSuccess: Boolean,
                    successfulLines: Int,
                    totalLines: Int,
                    errorMessage: String?
                ) {
                    // 回调该文件写入数据库的结果
                    penInfoListener?.onPenWriteDbInfo(filePath, isSuccess)
                }

                // The totals are ignored. Callers see only the per-file results.
                override fun onAllFilesProcessed(totalFiles: Int, successFiles: Int, failedFiles: Int) {
                }
            })
    }


    fun checkAndUpload() {
        // Only Exceptions are caught here, and no result is reported.
        try {
            YQPenUploadDBCache.getInstance().checkAndUpload()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun checkAndUpload(callback: YQPenUploadCallback?) {
        // Catches Throwable, not just Exception. Any failure is reported as
        // onUploadFinished(false), so the caller always gets a result when the call throws.
        try {
            YQPenUploadDBCache.getInstance().checkAndUpload(callback)
        } catch (e: Throwable) {
            e.printStackTrace()
            // 如果上传过程出现异常，回调告知上传失败
            callback?.onUploadFinished(false)
        }
    }

    // 清理离线的笔数据
    fun cleanPenLocalData(context: Context) {
        try {
            // 清除笔迹图
            val picturesDir = File(
                context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Screenshots"
            )
            // Only plain files directly in Screenshots are deleted. Subfolders and their contents
            // are kept.
            if (picturesDir.exists() && picturesDir.isDirectory) {
                val files = picturesDir.listFiles()
                if (files != null) {
                    for (file in files) {
                        if (file.isFile) {
                            file.delete()
                        }
                    }
                }
            }

            // 清除log
            val logDir = File(
                ContextProvider.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS),
                "jinshu_pen_log"
            )
            if (logDir.exists() && logDir.isDirectory) {
                val files = logDir.listFiles()
                if (files != null) {
                    for (file in files) {
                        if (file.isFile) {
                            file.delete()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 笔相关信息的回调接口
     */
    interface PenInfoListener {
        /**
         * status and info are passed through unchanged to the app side.
         */
        fun onPenUpdateInfo(status: Boolean, info: String)
        // 打开该页面的信息
        fun onOpenDrawViewActivityInfo(pageId: String, info: String)
        /**
         * Called once per file from writeDbInfo, with that file's path and whether writing it to
         * the database succeeded.
         */
        fun onPenWriteDbInfo(path: String, status: Boolean)
    }

    /**
     * Set from outside through the public offlineSyncListener setter. Nothing shown here calls
     * these methods.
     */
    interface OfflineSyncListener {
        fun notifySyncComplete()
        fun notifySyncStart()
        fun offlineUploadPercent(percentage: Int)
    }
}

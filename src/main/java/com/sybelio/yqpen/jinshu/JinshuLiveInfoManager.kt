/*
 * Keeps one shared instance that takes JSON string commands in `call`, turns them into pen
 * actions, and sends JSON results to every registered `LivePenInfoCallback`. The pen-result path
 * needs a `manager`, which `getView` creates and `cleanPenData` clears. It exports stroke data and
 * then takes a screenshot, each through a `suspendCoroutine` adapter, and merges both into one
 * result array. `setCurrentPageInfo` loads the page JSON and fills the question, answer and
 * relative coordinate fields. `penResult` later reads these through `buildAreaJson`, so the page
 * must be set first for fill-blank and subarea notes. Status, close and first-entry messages go
 * out from fresh IO coroutines, so callbacks may run off the main thread.
 */
package com.sybelio.yqpen.jinshu

import android.content.Context
import android.view.View
import com.sybelio.library.yqpensdk.common.YQPenTools
import com.sybelio.library.yqpensdk.utils.PenLog
import com.sybelio.utils.ContextProvider
import com.sybelio.utils.GsonUtils
import com.sybelio.yqpen.draw.model.PageInfoModel
import com.sybelio.yqpen.jinshu.data.PageViewConfig
import com.sybelio.yqpen.jinshu.extension.NoteType
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import unnamed.PenDataExporter

/**
 * Callers share one instance through `getInstance`, and the mutable page, coordinate and manager
 * state below lives on that instance.
 */
class JinshuLiveInfoManager {

    companion object {
        private const val TAG: String = "JinshuPenInfoManager"

        /**
         * The key that both incoming commands and outgoing messages use for their kind; the
         * constants after it are the values `call` matches against.
         */
        const val TYPE_PEN_KEY: String = "type"
        const val TYPE_PEN_RESULT: String = "pen_result"
        const val TYPE_PEN_FIRST: String = "pen_first"
        const val TYPE_PEN_CLEAR: String = "pen_clear"
        const val TYPE_PEN_STATUS: String = "pen_status"
        const val TYPE_PEN_CONN_CLOSE: String = "pen_conn_close"

        /**
         * The pad added around the first four corners of a parsed area. For example, corner 0 at
         * (100,50) becomes (92,42), and corner 2 at (200,150) becomes (208,158), so the box grows
         * by 8 on each side.
         */
        const val AREA_INFO_POint: Int = 8

        /**
         * Volatile so the unlocked first read in `getInstance` sees an instance that is fully
         * built.
         */
        @Volatile
        private var INSTANCE: JinshuLiveInfoManager? = null

        /**
         * Double-checked locking: the fast path skips the lock once `INSTANCE` is set, and the
         * second check inside the lock stops two threads from each creating an instance.
         */
        fun getInstance(): JinshuLiveInfoManager {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: JinshuLiveInfoManager().also { INSTANCE = it }
            }
        }

        /**
         * Kotlin's nullable `plus` turns null into the text "null", so ("r1","p2") gives "r1_p2"
         * and (null,"p2") gives "null_p2".
         */
        fun getKeyId(roomId: String?, pageId: String?): String {
            return roomId + "" + "_" + pageId
        }
    }

    /**
     * Every outgoing JSON string reaches `notify`, one callback at a time; the returned strings
     * are gathered by `notifyAllCallbacks`.
     */
    public interface LivePenInfoCallback {
        suspend fun notify(json: String): String?
    }

    /**
     * `pageJsonToEntityAsync` calls this on the main dispatcher and passes null when the page
     * lookup threw.
     */
    public interface PageInfoCallback {
        fun onResult(pIM: PageInfoModel?)
    }

    // 存储回调的并发集合
    private val livePenInfoCallbacks: CopyOnWriteArrayList<LivePenInfoCallback> =
        CopyOnWriteArrayList<LivePenInfoCallback>()

    // 当前房间号
    public var currentRoomId: String = ""

    // 当前页面
    internal var currentPageId: String = ""

    // 当前Note 类型
    internal var currentNoteType: Int = NoteType.NOTE.value

    /**
     * Written only through `setBusinessType`.
     */
    public var businessType: DrawBusinessType = DrawBusinessType.LIVE
        private set

    /**
     * Overwritten with the paper size of the last page converted by `pageDefineJsonToEntity`.
     */
    private var _pageWidth_base: Double = PageInfoModel.default_paperWidth

    private var _pageHeight_base: Double = PageInfoModel.default_paperHeight

    // 当前电量，默认 -1
    public var currentBattery: Int = -1
        private set

    // 红色的答案区域:存储从匹配的 form 中提取的答案坐标
    public var answerCoordinates: MutableList<FloatArray?> = ArrayList<FloatArray?>()

    // 与之答案区域的相关系数
    public var relativeCoordinates: MutableList<JSONObject> = ArrayList<JSONObject>()

    /**
     * Insertion-ordered, and cleared by `getPagesExpansionsCoordinates` before each reload.
     */
    internal val pageConfigs: LinkedHashMap<String, PageViewConfig> = LinkedHashMap()

    // 当前页面是否隐藏中间视图
    public var _currentHiddenPenArea: Boolean = false


    // 题目的坐标
    public var _questionCoordinate: FloatArray? = null

    // 与题目对应的区域
    public var _questionRearCoordinate: FloatArray? = null

    // 原始页面 数据
    private var currentPageJson: JSONObject? = null

    // 是否为同步数据（用于判断Pen的结果多梦交互中使用）
    @Volatile
    public var currentSyncData: Int = 0
        /**
         * Written only in `setCurrentSyncData` and in `sendPenConnectionStatus`, both under this
         * instance's monitor. `sendPenConnectionStatus` treats 1 as a lasting state and 2 as a
         * one-shot state.
         */
        private set

    /**
     * Set by `getView` and set to null by `cleanPenData`. While it is null, `penResult` and
     * `penResultDisPlay` return `buildErrorJson` output instead of results.
     */
    public var manager: PenJinshuManager? = null

    public fun getQuestionCoordinate(): FloatArray? {
        return _questionCoordinate
    }

    public fun getQuestionRearCoordinate(): FloatArray? {
        return _questionRearCoordinate
    }

    public fun getCurrentPageInfo(): JSONObject? {
        return currentPageJson
    }

    public fun getExpansionsCoordinateList(): LinkedHashMap<String, PageViewConfig> {
        return pageConfigs
    }

    /**
     * Only the value 1 counts, so the one-shot value 2 reads as false here.
     */
    public fun isSyncData(): Boolean {
        return this.currentSyncData == 1
    }

    public fun getHiddenPenArea(): Boolean {
        // 组装空间返回
        return _currentHiddenPenArea
    }

    /**
     * `JSONObject.get` throws `JSONException` when "type" is missing, and the exception reaches
     * the caller. A type that matches no branch returns null. Only "pen_result" can return a
     * non-null string; the message kinds that notify callbacks do so without returning anything.
     */
    public suspend fun call(json: String): String? {
        // 根据type字段等做对应处理，返回结果字符串
        val jsonObject = JSONObject(json)
        // `get` returns `Any`, and each `when` branch compares it with `equals`, so a non-string
        // "type" value matches nothing.
        val type = jsonObject.get(TYPE_PEN_KEY)
        when (type) {
            TYPE_PEN_RESULT -> {
                return penResult(json)
            }

            // Sends the incoming JSON to the callbacks unchanged.
            TYPE_PEN_FIRST -> {
                notifyAllCallbacks(json)
                return null
            }

            TYPE_PEN_CLEAR -> {
                cleanPenData()
                return null
            }

            TYPE_PEN_STATUS -> {
                sendPenConnectionStatus()
                return null
            }

            TYPE_PEN_CONN_CLOSE -> {
                penConnectionClose()
            }
        }
        return null
    }

    /**
     * After this, `manager` is null, so a result request gets an error JSON until `getView` builds
     * a new manager.
     */
    public fun cleanPenData() {
        setHiddenPenArea(false)

        if (this.manager != null) {
            this.manager!!.cleanDataView()
            this.manager = null
        }
    }

    /**
     * `CopyOnWriteArrayList` lets callbacks be added or removed while `notifyAllCallbacks`
     * iterates, because iteration uses a snapshot. Adding the same callback twice makes it get
     * every message twice.
     */
    public fun addLivePenInfoCallback(callback: LivePenInfoCallback) {
        livePenInfoCallbacks.add(callback)
    }

    /**
     * Removes only the first matching entry.
     */
    public fun removeLivePenInfoCallback(callback: LivePenInfoCallback) {
        livePenInfoCallbacks.remove(callback)
    }

    public fun clearLivePenInfoCallbacks() {
        livePenInfoCallbacks.clear()
    }

    /**
     * 判断笔当前是否已连接
     * @return 连接状态，true为已连接，false为未连接
     */
    public fun isPenConnected(): Boolean {
        return YQPenTools.isPenConnected()
    }

    // 构建错误JSON
    private fun buildErrorJson(message: String): String {
        val map = mapOf(
            "type" to TYPE_PEN_RESULT,
            "error" to message,
            "success" to false
        )
        return GsonUtils.getGsson().toJson(map)
    }

    // 用于保存操作结果的 data class
    internal data class OperationResult(
        val success: Boolean,
        val filePath: String?,
        val message: String
    )

    // 构建结果消息
    private fun buildResultMessage(
        screenshotResult: OperationResult,
        dataFileResult: OperationResult
    ): String {
        /**
         * Covers all four combinations of the two success flags, and the `else` branch means both
         * failed.
         */
        return when {
            screenshotResult.success && dataFileResult.success -> "截图和数据文件生成成功"
            screenshotResult.success && !dataFileResult.success -> "截图成功，数据文件生成失败"
            !screenshotResult.success && dataFileResult.success -> "截图失败，数据文件生成成功"
            else -> "截图和数据文件生成均失败"
        }
    }

    // 封装截图操作
    internal suspend fun captureScreenshotAsync(): OperationResult = suspendCoroutine { closure ->
        val ml = manager
        if (ml == null) {
            closure.resume(OperationResult(false, null, "PenJinshuManager未初始化"))
            return@suspendCoroutine
        }

        // Plain notes use a full-view capture, and fill-blank and subarea notes use a defined-area
        // capture. Any other type fails at once without capturing.
        when (ml.noteType) {
            NoteType.NOTE, NoteType.FLEXIBLE_NOTE -> {
                ml.localScreenShot(ScreenshotCaptureCallbackOne(closure))
            }

            NoteType.FILL_BLANK, NoteType.SUBAREA_DISPLAY -> {
                ml.localScreenDefineShot(ScreenshotCaptureCallbackTwo(closure))
            }

            else -> {
                closure.resume(OperationResult(false, null, "不支持的笔记类型"))
            }
        }
    }

    // 封装数据文件生成操作
    private suspend fun generateDataFileAsync(): OperationResult = suspendCoroutine { closure ->
        val ml = manager
        val type = ml?.noteType

        val freshDataExporter = PenDataExporter

        // Both supported branches pass the same lines and page id and differ only in which
        // callback class resumes the coroutine.
        when (type) {
            NoteType.NOTE, NoteType.FLEXIBLE_NOTE -> {
                freshDataExporter.saveLineListToFile(
                    ml?.getLineListData(),
                    ml?.getCurrentPageId(),
                    GenerateDataFileCallbackOne(closure)
                )
            }

            NoteType.FILL_BLANK, NoteType.SUBAREA_DISPLAY -> {
                freshDataExporter.saveLineListToFile(
                    ml?.getLineListData(),
                    ml?.getCurrentPageId(),
                    GenerateDataFileCallbackTwo(closure)
                )
            }

            else -> {
                closure.resume(OperationResult(false, null, "不支持的笔记类型"))
            }
        }
    }

    // 发送笔的连接状态
    public fun sendPenConnectionStatus() {
        // Each call starts an IO coroutine that nothing cancels, and the callbacks then run on
        // that IO thread.
        CoroutineScope(Dispatchers.IO).launch {
            val jsonObject = JSONObject()
            jsonObject.put("type", TYPE_PEN_STATUS)
            // Sync state 2 is reported once in this payload and then reset to 0; state 1 stays
            // until set again. The value is read and reset together so a newer state is not lost.
            val syncData = synchronized(this@JinshuLiveInfoManager) {
                val current = this@JinshuLiveInfoManager.currentSyncData
                if (current == 2) {
                    this@JinshuLiveInfoManager.currentSyncData = 0
                }
                current
            }
            jsonObject.put("is_sync", syncData)
            jsonObject.put("battery", this@JinshuLiveInfoManager.currentBattery)
            // Connection flag and device are read live from `YQPenTools`, not cached here.
            jsonObject.put("is_connection", YQPenTools.isPenConnected())
            jsonObject.put("mac", YQPenTools.getConnectedDevice())

            notifyAllCallbacks(jsonObject.toString())
        }
    }

    // 发送笔连接关闭的通知
    public fun sendPenDisConnectionClose() {
        // Sends {"type":"pen_conn_close","is_connection":false} asynchronously and does not itself
        // disconnect the pen.
        CoroutineScope(Dispatchers.IO).launch {
            val jsonObject = JSONObject()
            jsonObject.put("type", TYPE_PEN_CONN_CLOSE)
            jsonObject.put("is_connection", false)
            notifyAllCallbacks(jsonObject.toString())
        }
    }

    /**
     * A null input becomes an empty string before the background load. `getView` returns before
     * this load completes.
     */
    private fun initViewData(json: String?) {
        CoroutineScope(Dispatchers.IO).launch {
            loadInitViewData(json ?: "")
        }
    }

    // 添加异步方法
    public fun pageJsonToEntityAsync(pageId: String?, callback: PageInfoCallback?) {
        // 在IO线程处理IO操作，完成后回调到主线程
        CoroutineScope(Dispatchers.IO).launch {
            val pageInfo: PageInfoModel? = try {
                pageJsonToEntity(pageId)
            } catch (e: Exception) {
                PenLog.e(TAG, "pageJsonToEntityAsync error: ${e.message}", e)
                null
            }

            // 切换到主线程回调
            withContext(Dispatchers.Main) {
                notifyPageInfoCallback(callback, pageInfo)
            }
        }
    }

    /**
     * Blocks the calling thread until the lookup finishes. The `as JSONObject` cast throws if the
     * lookup returns null or another type.
     */
    public fun pageJsonToEntity(pageId: String?): PageInfoModel {
        val jsonPageData = runBlocking {
            JinshuPenInfoManager.Companion.getInstance()
                .getPracticeById(currentRoomId, pageId)
        } as JSONObject
        return pageDefineJsonToEntity(pageId ?: "", jsonPageData)
    }

    /**
     * Order: the manager check comes first, then the display shortcut, then data export, then
     * screenshot, then gap info. The result is returned and also sent to callbacks. Any exception
     * along the way becomes an error JSON with both success flags false, and that JSON is also
     * sent to callbacks.
     */
    public suspend fun penResult(json: String): String? {
        try {
            // 更安全的manager检查
            val ml =
                manager ?: return buildErrorJson("PenJinshuManager 未初始化")

            // NOTE_DISPLAY 数据处理
            if (ml.noteType == NoteType.NOTE_DISPLAY) {
                // Display notes skip export and screenshot entirely, and the manager produces
                // their payload.
                return this@JinshuLiveInfoManager.penResultDisPlay()
            }

            // 1. 数据文件生成
            // 使用 withContext(Dispatchers.IO) 确保在IO线程执行
            val dataFileResult = withContext(Dispatchers.IO) {
                this@JinshuLiveInfoManager.generateDataFileAsync()
            }

            // 2. 截图生成
            val screenshotResult = withContext(Dispatchers.IO) {
                // 截图操作
                this@JinshuLiveInfoManager.captureScreenshotAsync()
            }

            var gapDataInfo = ""
            // Gap info is built only for these two note types and stays "" otherwise. A missing
            // "markData" yields "", and `JSONObject("")` then throws, which sends the flow to the
            // error branch.
            if (ml.noteType == NoteType.FILL_BLANK || ml.noteType == NoteType.SUBAREA_DISPLAY) {
                val markData = getCurrentPageInfo()?.optString("markData") ?: ""
                gapDataInfo = buildAreaJson(JSONObject(markData), getQuestionCoordinate());
            }

            // 构建结果JSON
            val resultData = org.json.JSONObject()
            resultData.put("handwritingCount", ml.getLineListNum())
            resultData.put("type", TYPE_PEN_RESULT)
            // `JSONObject.put` with a null value removes the key, so a failed screenshot or export
            // leaves "snapImagePath" or "drawDataPath" absent rather than null.
            resultData.put("snapImagePath", screenshotResult.filePath)
            resultData.put("pumaPageId", ml.getCurrentPaperId())
            resultData.put("drawDataPath", dataFileResult.filePath)
            if (dataFileResult.success == false) {
                resultData.put("drawDataPath_warning", dataFileResult.message)
            }
            resultData.put("gapDataInfo", gapDataInfo)
            PenLog.i("penResult", "${resultData.toString()}")
            // `ArrayList.toString` joins each `JSONObject.toString`, so the text is a valid
            // one-element JSON array, for example [{"handwritingCount":3,...}].
            var jArray = ArrayList<JSONObject>()
            jArray.add(resultData)
            // 直接通知回调
            notifyAllCallbacks(jArray.toString())

            // 返回结果
            return jArray.toString()
        } catch (e: Exception) {
            // 捕获并处理所有可能的异常
            e.printStackTrace()
            // Unlike the success path, this is a bare object and not an array, and it carries the
            // exception message under "error".
            val errorData = mapOf(
                "type" to TYPE_PEN_RESULT,
                "snapImagePath" to null,
                "drawDataPath" to null,
                "screenshotSuccess" to false,
                "dataFileSuccess" to false,
                "timestamp" to System.currentTimeMillis(),
                "error" to e.message
            )
            val jsonError = GsonUtils.getGsson().toJson(errorData)
            notifyAllCallbacks(jsonError)
            return jsonError;
        }
    }

    /**
     * The manager's text is sent to callbacks and returned as is. Without a manager, an error JSON
     * is returned and nothing is sent.
     */
    public suspend fun penResultDisPlay(): String {
        val ml = manager ?: return buildErrorJson("PenJinshuManager 未初始化")
        val array = withContext(Dispatchers.IO) {
            ml.penResultDisplayResult()
        }
        notifyAllCallbacks(array)
        return array
    }

    /**
     * Reads the flat array in x,y pairs, and a trailing odd value is dropped. For example [1,2,3]
     * gives [{"x":1.0,"y":2.0}].
     */
    private fun FloatArray.toCoordinateArray(): JSONArray {
        val coordinatesArray = JSONArray()
        var i = 0
        while (i < this@toCoordinateArray.size) {
            if (i + 1 < this@toCoordinateArray.size) {  // 确保有成对的x,y
                var jsonObject = JSONObject(
                    mapOf(
                        "x" to this@toCoordinateArray.get(i),
                        "y" to this@toCoordinateArray.get(i + 1)
                    )
                )
                coordinatesArray.put(jsonObject)
            }
            i += 2
        }
        return coordinatesArray
    }

    // 构建填空区域信息 JSON
    public fun buildAreaJson(jsonObject: JSONObject?, coordinate: FloatArray?): String {
        if (jsonObject == null) {
            return ""
        }
        // 解析基本信息
        val dzbid = jsonObject.optString("dzbid", "")
        val imgWidth = jsonObject.optInt("img_width", PageInfoModel.default_px_paperWidth.toInt())
        val imgHeight = jsonObject.optInt("img_height", PageInfoModel.default_px_paperHeight.toInt())
        val mtime = jsonObject.optLong("mtime", System.currentTimeMillis())

        // 处理 coordinate 的问题（一维数组转二维）
        // 确定 questionCoordinate（问题坐标）
        val questionCoordinate = if (coordinate == null) JSONArray() else coordinate.toCoordinateArray()

        // 添加根据 anwser 和 question 确定出的相关系数
        val relCoordinates = JSONArray()
        if (relativeCoordinates.isEmpty() == false) {
            relativeCoordinates.forEach { relativeCoordinate ->
                relCoordinates.put(relativeCoordinate)
            }
        }

        // 构建 JSON 对象
        var jObject = JSONObject()
        jObject.put("dzbid", dzbid)
        jObject.put("coordinate", questionCoordinate)
        jObject.put("img_width", imgWidth)
        jObject.put("img_height", imgHeight)
        jObject.put("mtime", mtime)
        jObject.put("answer_relative", relCoordinates)
        return jObject.toString()
    }

    /**
     * A missing "hiddenPenArea" means false, and invalid JSON throws. The flag is stored even when
     * there is no manager to redraw.
     */
    public fun updateView(json: String) {
        val jsonObject = JSONObject(json)
        this.setHiddenPenArea(jsonObject.optBoolean("hiddenPenArea", false))
        if (this.manager != null) {
            this.manager!!.updateMultiView(this.getHiddenPenArea());
        }
    }

    // 自定义拓展方法将数组坐标数组
    public fun getExpansionsCoordinateFloatArrays(markDataStr: String): List<FloatArray> {
        val jsonObject = JSONObject(markDataStr)
        val floatArrayList = mutableListOf<FloatArray>()

        // 获取 expansions 节点（JSONArray）
        val expansionsArray = jsonObject.optJSONArray("expansions") ?: return floatArrayList

        // 遍历所有 expansions_xxx 对象
        for (i in 0 until expansionsArray.length()) {
            // Expansions that are not objects or have no coordinate array are skipped, so the list
            // can hold fewer entries than "expansions".
            val expansionObj = expansionsArray.optJSONObject(i) ?: continue

            // 解析 coordinate 数组
            val coordinateArray = expansionObj.optJSONArray("coordinate") ?: continue

            val floatArray = FloatArray(coordinateArray.length() * 2) // 每个点有 x,y 两个值

            // 填充坐标数据
            for (j in 0 until coordinateArray.length()) {
                val point = coordinateArray.optJSONObject(j)
                // A point missing x or y uses 0 before the pad is applied, so corner 0 would
                // become (-8,-8).
                var x = point.optDouble("x", 0.0).toFloat()
                var y = point.optDouble("y", 0.0).toFloat()
                if (j == 0) {
                    x -= AREA_INFO_POint
                    y -= AREA_INFO_POint
                } else if (j == 1) {
                    x += AREA_INFO_POint
                    y -= AREA_INFO_POint
                } else if (j == 2) {
                    x += AREA_INFO_POint
                    y += AREA_INFO_POint
                } else if (j == 3) {
                    x -= AREA_INFO_POint
                    y += AREA_INFO_POint
                }

                floatArray[j * 2] = x       // x坐标
                floatArray[j * 2 + 1] = y   // y坐标
            }

            floatArrayList.add(floatArray)
        }

        return floatArrayList
    }

    // 自定义拓展方法将取当前的的坐标更新
    public fun getExpansionsCoordinateFloatArrayAt(markDataStr: String, index: Int): FloatArray? {
        if (markDataStr.length == 0) {
            return null
        }
        val jsonObject = JSONObject(markDataStr)

        // 获取 expansions 节点（JSONArray）
        val expansionsArray = jsonObject.optJSONArray("expansions") ?: return null

        if (index < 0 || index >= expansionsArray.length()) {
            // 索引越界
            return null
        }
        val expansionObj = expansionsArray.optJSONObject(index) ?: return null

        // 解析 coordinate 数组
        val coordinateArray = expansionObj.optJSONArray("coordinate") ?: return null
        val floatArray = FloatArray(coordinateArray.length() * 2) // 每个点有 x,y 两个值

        // 填充坐标数据
        for (j in 0 until coordinateArray.length()) {
            // A non-object point is skipped, and its two slots keep the array's initial 0f.
            val point = coordinateArray.optJSONObject(j) ?: continue
            var x = point.optDouble("x", 0.0).toFloat()
            var y = point.optDouble("y", 0.0).toFloat()
            if (j == 0) {
                x -= AREA_INFO_POint
                y -= AREA_INFO_POint
            } else if (j == 1) {
                x += AREA_INFO_POint
                y -= AREA_INFO_POint
            } else if (j == 2) {
                x += AREA_INFO_POint
                y += AREA_INFO_POint
            } else if (j == 3) {
                x -= AREA_INFO_POint
                y += AREA_INFO_POint
            }

            floatArray[j * 2] = x.toFloat()       // x坐标
            floatArray[j * 2 + 1] = y.toFloat()   // y坐标
        }
        return floatArray
    }

    // 根据题目 qid 初始化题目区域、答案区域及相关系数
    public fun initCoordinatesByQid(markData: String, subjectQid: String, penAreaIndex: Int = -1) {
        if (markData.length == 0) {
            return
        }
        try {
            val markObj = JSONObject(markData)

            // With the default -1, `_questionRearCoordinate` is left unchanged. Any other index
            // replaces it, with null when that index is not usable.
            if (penAreaIndex != -1) {
                // 按索引取扩展区域的坐标
                this._questionRearCoordinate =
                    getExpansionsCoordinateFloatArrayAt(markObj.toString(), penAreaIndex)
            }

            // When there is no "forms" array, the method returns before clearing, so earlier
            // answer data survives.
            val formsArray = markObj.optJSONArray("forms") ?: return

            // 清除之前的坐标数据	// 每次都是清除重新添加的。
            answerCoordinates.clear()
            relativeCoordinates.clear()

            for (i in 0 until formsArray.length()) {
                val formObj = formsArray.optJSONObject(i) ?: continue
                // `optString` yields "" for a missing key, so an empty `subjectQid` matches a form
                // that has no "subject_qid".
                if (formObj.optString("subject_qid") == subjectQid) {
                    // 处理coordinate字段
                    val coordinateArray: JSONArray? = formObj.optJSONArray("coordinate")
                    // The question box is padded by the same rule as the expansion areas. A form
                    // without "coordinate" sets the question coordinate to null, which then skips
                    // the relative offsets below.
                    val coordinate: FloatArray? = coordinateArray?.let {
                        val coordinate = FloatArray(it.length() * 2)
                        for (j in 0 until it.length()) {
                            val point = it.optJSONObject(j)
                            var x = point.optDouble("x", 0.0).toFloat()
                            var y = point.optDouble("y", 0.0).toFloat()

                            if (j == 0) {
                                x -= AREA_INFO_POint
                                y -= AREA_INFO_POint
                            } else if (j == 1) {
                                x += AREA_INFO_POint
                                y -= AREA_INFO_POint
                            } else if (j == 2) {
                                x += AREA_INFO_POint
                                y += AREA_INFO_POint
                            } else if (j == 3) {
                                x -= AREA_INFO_POint
                                y += AREA_INFO_POint
                            }

                            coordinate[j * 2] = x
                            coordinate[j * 2 + 1] = y
                        }
                        coordinate
                    }

                    // 红色的空间信息刷新
                    this._questionCoordinate = coordinate
                    // 解析details数组
                    val detailsArray = formObj.optJSONArray("details")

                    // 提取 type=anwser 的 coordinate并设置相关系数
                    for (j in 0 until detailsArray.length()) {
                        val detailObj = detailsArray.optJSONObject(j) ?: continue

                        // The "anwser" literal must match the data exactly. Answer points are
                        // stored without padding, unlike the question box.
                        if (detailObj.optString("type") == "anwser") {
                            // 将二级数组改为一级数组
                            val answerCoordinateArray: JSONArray? =
                                detailObj.optJSONArray("coordinate")

                            answerCoordinateArray?.let {

                                // 创建一个 FloatArray 来存储扁平化后的数据
                                val floatArray = FloatArray(it.length() * 2)

                                for (k in 0 until it.length()) {

                                    // 获取每个坐标点的 JSONObject
                                    val coordinateObj = it.optJSONObject(k)

                                    // 提取 x 和 y 值，并转换为 Float 类型, 并将其放入扁平化的 FloatArray 中
                                    floatArray[k * 2] =
                                        coordinateObj.optDouble("x", 0.0).toFloat()     // x坐标
                                    floatArray[k * 2 + 1] =
                                        coordinateObj.optDouble("y", 0.0).toFloat()     // y坐标
                                }

                                // 存储扁平化后的数组
                                answerCoordinates.add(floatArray)

                                // Offsets are taken from the padded question box's minimum corner.
                                // Example: question minimum is (92,42) and the answer spans x
                                // 120..220 and y 60..100. That gives x=28, y=18, w=100, h=40, and
                                // `toInt` truncates toward zero.
                                getQuestionCoordinate()?.let { questionData ->
                                    // 提取 X 和 Y 坐标的最小值
                                    val questionX: Float? = questionData
                                        .filterIndexed { index, _ -> index % 2 == 0 }
                                        .minOrNull()

                                    val questionY: Float? = questionData
                                        .filterIndexed { index, _ -> index % 2 == 1 }
                                        .minOrNull()

                                    // 计算出左上角的y,x
                                    val minX: Float? = floatArray
                                        .filterIndexed { index, _ -> index % 2 == 0 }
                                        .minOrNull()

                                    val minY: Float? = floatArray
                                        .filterIndexed { index, _ -> index % 2 == 1 }
                                        .minOrNull()

                                    // An empty answer array has no minimum, so its left-top corner
                                    // counts as (0,0).
                                    val minBlockX = minX ?: 0F
                                    val minBlockY = minY ?: 0F

                                    // 提取答案区域 X 和 Y 坐标的最大值
                                    val maxX: Float? = floatArray
                                        .filterIndexed { index, _ -> index % 2 == 0 }
                                        .maxOrNull()

                                    val maxY: Float? = floatArray
                                        .filterIndexed { index, _ -> index % 2 == 1 }
                                        .maxOrNull()

                                    // 计算答案区域相对题目区域的偏移
                                    val differenceX = minBlockX - (questionX ?: 0F)
                                    val differenceY = minBlockY - (questionY ?: 0F)

                                    // 计算宽(w)和高(h)
                                    val w = (maxX ?: 0F) - (minX ?: 0F)
                                    val h = (maxY ?: 0F) - (minY ?: 0F)

                                    // 创建assistMark JSON对象
                                    val assistMark = JSONObject().apply {
                                        put("x", differenceX.toInt())
                                        put("y", differenceY.toInt())
                                        put("w", w.toInt())
                                        put("h", h.toInt())
                                    }

                                    this.relativeCoordinates.add(assistMark)
                                }
                            }
                        }
                    }
                    // 只处理第一个匹配的 form
                    return
                }
            }
        } catch (e: Exception) {
            // 解析失败时忽略
        }
    }

    /**
     * The map is cleared on the caller's thread before the IO reload starts, so readers can see it
     * empty while the reload runs.
     */
    public suspend fun getPagesExpansionsCoordinates(roomId: String?, pageId: String?) {
        // 清理之前的数据
        this.pageConfigs.clear()

        // 开启异步处理
        withContext(Dispatchers.IO) {
            loadPagesExpansionsCoordinates(roomId)
        }
    }

    /**
     * Replaces `manager` with a new instance and registers the optional callback. It then starts
     * the background data load and returns the drawing view without waiting for that load.
     */
    public fun getView(
        context: Context,
        json: String,
        callback: LivePenInfoCallback?
    ): View? {
        this.manager = PenJinshuManager(context)
        this.manager!!.initView(context)
        if (callback != null) {
            this.addLivePenInfoCallback(callback)
        }
        this.initViewData(json)
        this.setHiddenPenArea(false)

        // 返回中间层的绘制视图
        return this.manager?.middleView?.drawAllLayoutView
    }

    // 整体流程 -> 设置当前页面信息
    public fun setCurrentPageInfo(
        roomId: String?,
        pageId: String?,
        questionId: String? = "",
        noteType: Int = 1,
        penAreaIndex: Int = -1
    ) {
        // A null room or page id is passed on as an empty string.
        this.currentPageJson = runBlocking {
            setCurrentPageInfoPractice(roomId ?: "", pageId ?: "")
        }
        // 根据题目初始化坐标
        initCoordinatesByQid(
            this.currentPageJson?.optString("markData") ?: "",
            questionId ?: "",
            penAreaIndex
        )

        if (noteType == NoteType.NOTE_DISPLAY.value) {
            runBlocking {
                getPagesExpansionsCoordinates(roomId, pageId)
            }
        }

        if (noteType == NoteType.STUDY_END_NOTE.value) {
            runBlocking {
                getPagesExpansionsCoordinates(roomId, pageId)
            }
        }
    }

    /**
     * JinshuPenInfoManager 设置准备ok的 普通页面设置page属性
     */
    public fun pageMorePageJsonToEntity(pageId: String, pageView: PageViewConfig): PageInfoModel {
        val pageInfo = PageInfoModel(pageId)
        pageInfo.setPumaUrl(pageView.pageUrl)
        pageInfo.setPaperWidth(PageInfoModel.default_paperWidth)
        pageInfo.setPaperHeight(PageInfoModel.default_paperHeight)
        val jsonObj = JSONObject(pageView.markData)
        val px_paperWidth: Double =
            jsonObj.optDouble("img_width", PageInfoModel.default_px_paperWidth)
        val px_paperHeight: Double =
            jsonObj.optDouble("img_height", PageInfoModel.default_px_paperHeight)
        pageInfo.setPixelWidth(px_paperWidth)
        pageInfo.setPixelHeight(px_paperHeight)
        return pageInfo
    }

    /**
     * 判断PageViewConfig 是否包含当前的pageId
     */
    public fun isPageExit(pageId: String?): Boolean {
        return JinshuPenInfoManager.Companion.getInstance()
            .isPracticePageExit(this.currentRoomId, pageId)
    }

    /**
     * 将页面 JSON 数据转换为 PageInfoModel
     */
    public fun pageDefineJsonToEntity(
        pageId: String,
        jsonPageData: JSONObject
    ): PageInfoModel {
        // 核心代码, 设置数据
        val pageInfo = PageInfoModel(pageId)
        pageInfo.setPumaUrl(jsonPageData.optString("pageUrl", ""))
        pageInfo.setPaperWidth(
            jsonPageData.optDouble("paperWidth", PageInfoModel.default_paperWidth)
        )
        _pageWidth_base = pageInfo.getPaperWidth()
        pageInfo.setPaperHeight(
            jsonPageData.optDouble(
                "paperHeight",
                PageInfoModel.default_paperHeight
            )
        )
        _pageHeight_base = pageInfo.getPaperHeight()
        pageInfo.setPixelWidth(
            jsonPageData.optDouble(
                "pixelWidth",
                PageInfoModel.default_px_paperWidth
            )
        )
        pageInfo.setPixelHeight(
            jsonPageData.optDouble(
                "pixelHeight",
                PageInfoModel.default_px_paperHeight
            )
        )
        return pageInfo
    }


    private fun penFirstResult() = mapOf(TYPE_PEN_KEY to TYPE_PEN_FIRST)

    /**
     * Sends {"type":"pen_first"} and suspends until every callback has handled it.
     */
    public suspend fun penFirst(json: String) {
        val resultData = penFirstResult()
        val resStr = GsonUtils.getGsson().toJson(resultData)
        // 通知所有回调
        notifyAllCallbacks(resStr)
    }

    /**
     * Disconnects only when the shared pen info manager reports `initFlutterPen`. No close message
     * is sent here.
     */
    public fun penConnectionClose() {
        val freshPenInfoManager = JinshuPenInfoManager.Companion.getInstance()
        if (freshPenInfoManager.initFlutterPen == false) {
            return
        }
        YQPenTools.disconnect(ContextProvider.getApplicationContext())
    }

    // 发送第一次进入的数据
    public fun sentPenFirstJson() {
        val resultData = mapOf("type" to TYPE_PEN_FIRST)
        CoroutineScope(Dispatchers.IO).launch {
            val resStr = GsonUtils.getGsson().toJson(resultData)
            // 通知所有回调
            notifyAllCallbacks(resStr)
        }
    }

    // 设置
    fun setBusinessType(type: DrawBusinessType) {
        businessType = type
    }

    fun setCurrentBattery(battery: Int) {
        currentBattery = battery
    }

    /**
     * Locks the same monitor as the read-and-reset in `sendPenConnectionStatus`.
     */
    fun setCurrentSyncData(syncData: Int) {
        synchronized(this) {
            currentSyncData = syncData
        }
    }

    fun setHiddenPenArea(hidden: Boolean) {
        _currentHiddenPenArea = hidden
    }

    // 通知所有回调的方法（内部使用）
    private suspend fun notifyAllCallbacks(json: String): List<String?> {
        var additionalResults = ArrayList<String?>()
        for (callback in this.livePenInfoCallbacks) {
            try {
                val result = callback.notify(json)
                additionalResults.add(result);
            } catch (e: Exception) {

            }
        }
        return additionalResults;
    }
}

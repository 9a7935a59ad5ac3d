/*
 * Flattens a map of page configs into one list of views, each with a global index, and shows them
 * as pages of a ViewPager2 through MultiViewAdapter and MiddleViewPager2Adapter. Incoming pen
 * messages go to the first view whose mapped area overlaps the stroke. That view is switched to,
 * and the stroke is recorded in the companion maps and drawn. When results are needed,
 * buildPenResultArrayList captures, saves and describes every view in global-index order.
 * onInitConfig must run first, because it builds allViewInfos and adapterImpl, which the message
 * and result paths read.
 */
package com.sybelio.yqpen.jinshu.manager

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import com.sybelio.library.yqpensdk.core.MsgPb
import com.sybelio.library.yqpensdk.utils.PenLog
import com.sybelio.yqpen.jinshu.JinshuLiveInfoManager
import com.sybelio.yqpen.jinshu.JinshuMiddleView
import com.sybelio.yqpen.jinshu.PenJinshuManager
import com.sybelio.yqpen.jinshu.adapter.MiddleViewPager2Adapter
import com.sybelio.yqpen.jinshu.adapter.MultiViewAdapter
import com.sybelio.yqpen.jinshu.data.PageViewConfig
import com.sybelio.yqpen.jinshu.data.ViewInfo
import com.sybelio.yqpen.jinshu.extension.FillBlankAutoScroller
import com.sybelio.yqpen.jinshu.extension.PenCommonUtil
import com.sybelio.yqpen.jinshu.screenshot.IScreenshotCapture
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import unnamed.PenDataExporter

/**
 * One instance owns the page configs and the view list, while penManager.middleView supplies the
 * ViewPager2 that both adapters fill.
 */
class MultiViewManager(private val context: Context, private val penManager: PenJinshuManager) {
    private var adapterImpl: MultiViewAdapter? = null
    private val TAG = "MultiViewManager"
    /**
     * onInitConfig stores the caller's map itself, not a copy, so clear() and release() also empty
     * the map the caller passed in.
     */
    private var pageConfigs = mutableMapOf<String, PageViewConfig>() // 页面配置缓存（pageId -> config）
    /**
     * Stays null until initAllViewInfos runs, and a ViewInfo's position in this list equals its
     * globalIndex; clear() and release() leave it in place.
     */
    private var allViewInfos: List<ViewInfo>? = null // 全局视图列表
    companion object {
        const val TYPE_PEN_KEY = "type"
        const val TYPE_PEN_RESULT = "penResult"
        /**
         * The three companion maps are shared by every instance and are reset only in
         * onInitConfig. This one counts strokes per pageId that landed inside a view area.
         */
        var pageWriterNum: MutableMap<String, Int> = LinkedHashMap()
        var pageMsgMap = LinkedHashMap<String, MutableList<MsgPb.Msg>>()
        /**
         * Keyed by globalIndex rather than pageId, so getPageDbList and buildPenResultArrayList
         * can look entries up by list position.
         */
        var pageMsgPositionMap = LinkedHashMap<Int, MutableList<MsgPb.Msg>>()
    }

    /**
     * Suspends until the serial capture chain reports once at its end; if a capture callback never
     * fires, this never resumes.
     */
    private suspend fun captureAllPagesScreenshotsSuspend(): List<String> =
        suspendCancellableCoroutine { cont ->
            captureAllPagesScreenshots { paths ->
                cont.resume(paths)
            }
        }

    /**
     * 异步版本：通过回调返回所有页面的截图路径
     */
    private fun captureAllPagesScreenshots(callback: (List<String>) -> Unit) {
        // Works on a copy, so reassigning allViewInfos during the chain does not change which
        // views are captured.
        val infos = allViewInfos?.toList()
        if (infos == null) {
            callback(emptyList())
            return
        }

        // 使用索引来存储结果，确保顺序，并支持原地覆盖
        val size = infos.size
        // Pre-filled with nulls so every index can be written directly. A page that has reported
        // is marked in reported, since its path may itself be null.
        val resultList = ArrayList<String?>(size).apply { repeat(size) { add(null) } }
        val reported = BooleanArray(size)

        // 顺序执行：上一页截图回调后再截取下一页，用 index 作为结果位置
        fun captureNext(infoList: List<ViewInfo>, index: Int) {
            // For an empty view list this is reached at once and the callback receives an empty
            // list.
            if (index >= infoList.size) {
                PenLog.d(TAG, "captureAllPagesScreenshots finished: resultList.size=${resultList.size}, infos.size=${infoList.size}")
                // 确保所有位置都已填充，不足的填入空字符串（理论上不应发生）
                callback(resultList.map { it ?: "" })
                return
            }
            val info = infoList[index]
            val coord = info.coordinate
            // The rectangle is still in image coordinates; capturePageScreenshot maps it into the
            // view before capturing.
            val rectF = PenCommonUtil.floatArrayToRectF(coord)

            // 截图采集委托给 capturePageScreenshot
            capturePageScreenshot(index, rectF) { filePath ->
                if (reported[index]) {
                    PenLog.e(TAG, "capturePageScreenshot index=$index 重复回调，已忽略")
                    return@capturePageScreenshot
                }
                PenLog.d(TAG, "capturePageScreenshot index=$index, filePath=$filePath")

                // 按 index 写入结果列表，保证顺序
                reported[index] = true
                resultList[index] = filePath
                // The next capture starts only inside this callback, so screenshots run strictly
                // one after another.
                captureNext(infoList, index + 1)
            }
        }

        captureNext(infos, 0)
    }

    /**
     * Falls back to 0 when there is no JinshuMiddleView or no ViewPager.
     */
    private fun getCurrentPageIndex(): Int {
        val middleView = getMainMiddleView() ?: return 0
        return middleView.viewPager?.currentItem ?: 0
    }

    /**
     * 动态生成 ViewInfo 列表（核心数据）
     * 遍历所有 PageViewConfig，展开为单视图，关联全局索引
     */
    fun initAllViewInfos() {
        // Indexes follow the iteration order of pageConfigs. For example, page A with 2 views and
        // page B with 3 views, where B's view 1 has no coordinate, give A0=0, A1=1, B0=2, B2=3,
        // because skipped views use no index.
        val infos = mutableListOf<ViewInfo>()
        var globalIndex = 0

        // 遍历每个页面的配置
        pageConfigs.forEach { (pageId, config) ->
            // 每个页面的 viewCount 可能不同（兼容不同 viewCount）
            for (viewIndex in 0 until config.viewCount) {
                // 跳过无效视图（如 coordinates 为空）
                val coord = config.getCoordinateAt(viewIndex) ?: continue
                infos.add(
                    ViewInfo(
                        pageId = pageId,
                        coordinateIndex = viewIndex,
                        globalIndex = globalIndex++,
                        coordinate = coord,
                        pageConfig = config
                    )
                )
            }
        }

        allViewInfos = infos
    }

    /**
     * 通过 globalIndex 获取单视图信息
     */
    fun getViewInfoByGlobalIndex(globalIndex: Int): ViewInfo? {
        // Returns null both before initialization and for an out-of-range index.
        return allViewInfos?.getOrNull(globalIndex)
    }

    fun getTotalViewCount(): Int {
        return allViewInfos?.size ?: 0
    }

    private fun getGlobalIndexByPageId(pageId: String?): Int? {
        allViewInfos?.let { infos ->
            val globalIndex = infos.indexOfFirst { it.pageId == pageId }
            if (globalIndex < 0) return null
            return globalIndex

        }
        return null
    }
    /**
     * 一个 pageId 可能对应多个视图，返回其全部全局索引
     */
    private fun getGlobalIndexesByPageId(pageId: String): List<Int> {
        // The indexes come back in ascending order, which fixes the order in which
        // onDataMessageReceived tries the views.
        return allViewInfos?.mapIndexedNotNull { index, viewInfo ->
            index.takeIf { viewInfo.pageId == pageId }
        } ?: emptyList()
    }

    private fun getJinshuMiddleViewByIndex(index: Int): JinshuMiddleView? {
        return adapterImpl?.getJinshuMiddleViewByIndex(index)
    }



    /**
     * 初始化导航控件
     */
    private fun initNavigationControls() {
        // Does nothing unless the middle view is a JinshuMiddleView.
        val middleView = penManager.middleView as? JinshuMiddleView ?: return

        // 1. 初始化翻页交互逻辑
        middleView.initMorePageInit()

        // 2. 设置总页数
        val totalViews = getTotalViewCount()
        middleView.setTotalPages(totalViews)

        // 3. 显示导航控件
        middleView.showNavigationControls()

        // 3.1 如果外部明确隐藏了画笔区域（hiddenPenArea=true），导航区域也同步隐藏
        if (JinshuLiveInfoManager.getInstance().getHiddenPenArea()) {
            middleView.hideNavigationControls()
        }

        // 4. 设置页面切换监听
        middleView.setOnPageChangeListener { page ->
            onPageSelected(page)
        }

        PenLog.d(TAG, "导航控件初始化完成")
    }

    private fun isAreaRectInMappedRect(areaRect: RectF?, mappedRect: RectF?): Boolean {
        if (areaRect != null && mappedRect != null) {
            // Android's RectF.intersects uses strict comparisons, so rectangles that only share an
            // edge do not count.
            return RectF.intersects(areaRect, mappedRect)
        }
        return false
    }


    /**
     * 获取主中间视图
     */
    private fun getMainMiddleView(): JinshuMiddleView? {
        return penManager.middleView as? JinshuMiddleView
    }

    /** 处理页面被选中的逻辑 */
    private fun onPageSelected(page: Int) {
        PenLog.d(TAG, "页面切换到: $page")
    }

    fun onDataChangePage(page: String?) {

    }

    /** 执行具体的跳转动作 */
    private fun switchToPage(globalIndex: Int) {
        val mainView = getMainMiddleView() ?: return
        val viewPager = mainView.viewPager ?: return


        // Jumps without smooth scrolling, so the page holding the stroke is shown immediately.
        viewPager.setCurrentItem(globalIndex, false)
    }


    fun onDataMessageReceived(msg: MsgPb.Msg){
        //拿到第一笔记录发送消息

        val pageId = msg.data.page
        // The first-stroke message is sent whenever no stroke has been counted for this pageId
        // yet, including for messages that later match no view area.
        val num = pageWriterNum[pageId]?:0
        if(num<=0){
            JinshuLiveInfoManager.getInstance().sentPenFirstJson()
        }
        val globalIndexes = getGlobalIndexesByPageId(pageId)
        if (globalIndexes.isEmpty()) {
            PenLog.e(TAG, "onDataMessageReceived: 未找到对应 pageId 的页面，pageId=$pageId")
            return
        }
        // The first view whose area overlaps the stroke wins, and the break stops the search, so
        // each message is recorded under at most one view.
        for (globalIndex in globalIndexes) {
            val middleView = getJinshuMiddleViewByIndex(globalIndex)
            val viewInfo = getViewInfoByGlobalIndex(globalIndex)
            if (middleView != null && viewInfo != null) {
                // The view's area is mapped into that middle view's PhotoView coordinates before
                // it is compared with the measured stroke rectangle.
                val coordinate =PenCommonUtil.mapImageRectToPhotoView(middleView,PenCommonUtil.floatArrayToRectF(viewInfo.coordinate))
                //计算笔迹区域
                val lineRectF =middleView.drawView.measureMsgView(msg)
                val isMeet =  PenCommonUtil.checkAreaOverlap(lineRectF ,coordinate)  //是否包含的区域的判断
                if(isMeet){
                    switchToPage(globalIndex)

                    var num: Int = pageWriterNum.get(pageId) ?: 0
                    num = num + 1
                    pageWriterNum.put(pageId, num)
                    val  pageMsg = pageMsgMap.getOrPut(pageId){mutableListOf()}
                    pageMsg.add(msg)
                    //位置数据收集
                    val positionMsg = pageMsgPositionMap.getOrPut(globalIndex){mutableListOf()}
                    positionMsg.add(msg)
                    // The message is already recorded in all three maps by this point, so a null
                    // result skips only the drawing follow-up and the auto-scroll.
                    middleView.drawView.addPenMessages(msg)?:return  //为空则不滚动，直接结束
                    FillBlankAutoScroller.performAutoScroll(middleView, lineRectF, FillBlankAutoScroller.ScrollMode.NEAR_EDGE)
                    break
                }
            }
        }

    }


    /**
     * The three gathering steps run in sequence: screenshots first, then stroke files, then area
     * JSON. Each step produces one entry per view in global-index order.
     */
    suspend fun buildPenResultArrayList(): ArrayList<JSONObject> {
      val snapPaths = captureAllPagesScreenshotsSuspend()
        val pageDbPairs = getPageDbListSuspend()
        val gapDataList = getPageInfos()
        val penList = ArrayList<JSONObject>()
        // Output is cut to the shortest list; for example, 3 paths, 3 save results and 2 area
        // strings give 2 objects.
        val size = minOf(snapPaths.size, pageDbPairs.size, gapDataList.size)

        for (index in 0 until size) {
            val pageObj = JSONObject()
            pageObj.put("type", TYPE_PEN_RESULT)

            // pageId 从当前 index 对应的 ViewInfo 获取
            val pageId = allViewInfos?.get(index)?.pageId ?: ""

            // The loop index equals the globalIndex, so this is the number of strokes recorded for
            // this one view, not for the whole page.
            pageObj.put("handwritingCount", pageMsgPositionMap[index]?.size ?: 0)
            pageObj.put("pumaPageId", pageId)
            pageObj.put("snapImagePath", snapPaths[index])

            val (saveSuccess, savePathOrError) = pageDbPairs[index]

            // On failure the exporter's second value is treated as an error message. It is written
            // to drawDataPath as well as to the warning and error fields.
            when {
                saveSuccess -> {
                    // 保存成功：drawDataPath 显示保存的路径
                    pageObj.put("drawDataPath", savePathOrError ?: "")
                }
                else -> {
                    // 保存失败：drawDataPath 与 drawDataPath_warning 记录返回的信息
                    pageObj.put("drawDataPath", savePathOrError ?: "")
                    pageObj.put("drawDataPath_warning", savePathOrError)
                }
            }
            pageObj.put("drawDataSaveSuccess", saveSuccess)

            if (!saveSuccess) {
                pageObj.put("drawDataError", savePathOrError ?: "未知错误")
                PenLog.e(TAG, "页面 $index (${allViewInfos?.get(index)?.pageId}) 数据保存失败: $savePathOrError")
            }

            pageObj.put("gapDataInfo", gapDataList[index])
            penList.add(pageObj)
        }

        return penList
    }
    /**
     * 截取指定页面的指定区域截图
     *
     * @param globalIndex 页面全局索引
     * @param area 图片坐标系下的区域坐标，截图前映射到 PhotoView 坐标系
     * @param callback 截图完成回调，返回截图保存的文件路径，失败返回null
     */
    fun capturePageScreenshot(
        globalIndex: Int,
        area: RectF,
        callback: (String?) -> Unit
    ) {
        // With no middle view the callback runs at once with null, and the capture chain moves on.
        val middleView = getJinshuMiddleViewByIndex(globalIndex)
        if (middleView == null) {
            callback(null)
            return
        }
        val  pageRectF = PenCommonUtil.mapImageRectToPhotoView(middleView,area)
        // 委托给 JinshuMiddleView 的自定义区域截图
        middleView.captureCustomArea(pageRectF, object : IScreenshotCapture.CaptureCallback {
            override fun onCaptureSuccess(bitmap: Bitmap, filePath: String?) {
                callback(filePath)
            }
            override fun onCaptureFailure(error: String) {
                callback(null)
            }
        })
    }

    private suspend fun getPageDbListSuspend(): List<Pair<Boolean, String?>> =
        suspendCancellableCoroutine { cont ->
            getPageDbList { result ->
                cont.resume(result)
            }
        }

    /**
     * Saves run one at a time, and each next save starts inside the exporter callback. Views with
     * no recorded strokes pass a null message list to the exporter.
     */
    private fun getPageDbList(callback: (List<Pair<Boolean, String?>>) -> Unit) {
        val infos = allViewInfos ?: run {
            callback(emptyList())
            return
        }

        val size = infos.size
        val resultList = MutableList<Pair<Boolean, String?>?>(size) { null }

        fun saveNext(index: Int) {
            if (index >= infos.size) {
                // Any slot that was never filled becomes a fixed failure pair, so the result
                // matches the view count.
                callback(resultList.map { it ?: (false to "未处理") })
                return
            }
            val pageId = infos[index].pageId
            val msgList = pageMsgPositionMap[index]

            // The pageId is passed with each view's own strokes, so views of the same page are
            // saved separately.
            PenDataExporter.saveLineListToFile(msgList, pageId) { isSuccess, pathOrError ->
                resultList[index] = Pair(isSuccess, pathOrError)
                saveNext(index + 1)
            }
        }

        saveNext(0)
    }

    private fun getPageInfos(): List<String> {
        val infos = allViewInfos ?: return emptyList()

        val list = mutableListOf<String>()
        infos.forEachIndexed { index, viewInfo ->
            val resultJson = JSONObject(viewInfo.pageConfig.markData)
            list.add(JinshuLiveInfoManager.getInstance().buildAreaJson(resultJson, viewInfo.coordinate))
        }

        return list
    }

    /** 清理所有后台缓存（内存释放） */
    fun clear() {
        // allViewInfos and the companion maps are kept, so getTotalViewCount still reports the old
        // count after this.
        adapterImpl?.clearCache()
        adapterImpl = null
        pageConfigs.clear()
        PenLog.d(TAG, "MultiViewManager 资源已清理")
    }

    fun onInitConfig(pageConfigMap: MutableMap<String, PageViewConfig>, multiViewManager: MultiViewManager) {
        // 每次页面加载/刷新都需要清空之前可能残留的笔迹状态
        pageMsgMap.clear()
        pageMsgPositionMap.clear()
        pageWriterNum.clear()
        pageConfigs = pageConfigMap
        // The view list must exist before the adapter and navigation are set up, since both read
        // the total view count.
        initAllViewInfos()
        adapterImpl = MultiViewAdapter(
            penManager = penManager,
            multiViewManager = multiViewManager,
            context = context
        )
        initNavigationControls()
        val adapter = MiddleViewPager2Adapter(adapterImpl!!,context)

        // 将适配器设置给 ViewPager2
        penManager.middleView?.viewPager?.adapter = adapter
        if(getTotalViewCount()>=1) {//有视图才调用
            // ViewPager2 rejects values below 1 other than its default constant, hence the guard.
            // Using the total count keeps every page attached on either side of the current one.
            penManager.middleView?.viewPager?.offscreenPageLimit  =  getTotalViewCount()
        }
        initNavigationControls()
    }

    fun updateNavigationControlsDelay(hidden: Boolean) {
        // 延迟 100ms 执行
        Handler(Looper.getMainLooper()).postDelayed({
            updateNavigationControls(hidden)
        }, 100)
    }

    /**
     * 切换导航控件的可见性，并将当前页面区域滚动到中间。
     * @param hidden true=隐藏导航控件；false=显示导航控件
     */
    fun updateNavigationControls(hidden: Boolean) {
        val middleView = penManager.middleView as? JinshuMiddleView ?: return

        if (hidden) {
            middleView.hideNavigationControls()
        } else {
            middleView.showNavigationControls()
        }

        // The ViewPager's current item is used directly as a globalIndex.
        val pageIndex = getCurrentPageIndex()
        if (pageConfigs.isNotEmpty()) {
            val viewInfo = getViewInfoByGlobalIndex(pageIndex)
            viewInfo?.let {
                // Nothing scrolls if that page's middle view is not available from the adapter.
                val jinshuMiddleView = getJinshuMiddleViewByIndex(pageIndex)?:return
                val  pageRectF = PenCommonUtil.mapImageRectToPhotoView(jinshuMiddleView,PenCommonUtil.floatArrayToRectF(it.coordinate))
                // 使用 performAutoScroll 执行滚动
                FillBlankAutoScroller.performAutoScroll(jinshuMiddleView, pageRectF, FillBlankAutoScroller.ScrollMode.CENTER)
            }
        }
    }

     fun release() {
        // Unlike clear(), this does not call clearCache on the adapter, but it does hide the
        // navigation controls.
        adapterImpl = null
        pageConfigs.clear()

        // 隐藏导航控件
        val middleView = penManager.middleView as? JinshuMiddleView
        middleView?.hideNavigationControls()

        PenLog.d(TAG, "多视图资源已释放")
    }

}

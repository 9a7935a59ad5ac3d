/*
 * Supplies middle views for the positions that MultiViewManager exposes as global indexes,
 * creating each JinshuMiddleView once and keeping it in viewCache keyed by position. A caller gets
 * a view from createView and then calls bindView. bindView starts loading the page background, and
 * only when that load succeeds does setPageViewInfo size the view and attach a
 * FillBlankAreaController, which is kept in controllerCache keyed by the view. releaseView and
 * clearCache reset and drop controllers along with view entries, while clearAllCache empties only
 * viewCache. captureView works only for cached positions and takes the shot through the pen
 * manager.
 */
package com.sybelio.yqpen.jinshu.adapter

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import com.sybelio.library.yqpensdk.utils.PenLog
import com.sybelio.yqpen.jinshu.Callback
import com.sybelio.yqpen.jinshu.FillBlankAreaController
import com.sybelio.yqpen.jinshu.IMiddlePhoneView
import com.sybelio.yqpen.jinshu.IMiddleView
import com.sybelio.yqpen.jinshu.IMiddleViewManager
import com.sybelio.yqpen.jinshu.JinshuLiveInfoManager
import com.sybelio.yqpen.jinshu.JinshuMiddleView
import com.sybelio.yqpen.jinshu.PenJinshuManager
import com.sybelio.yqpen.jinshu.data.ViewInfo
import com.sybelio.yqpen.jinshu.extension.PenCommonUtil
import com.sybelio.yqpen.jinshu.manager.MultiViewManager
import com.sybelio.yqpen.jinshu.screenshot.IScreenshotCapture

/**
 * 多视图适配器
 *
 * 职责：
 * - 管理中间视图列表
 * - 处理视图的创建、绑定、回收
 * - 管理视图缓存
 * - 提供视图截图功能
 * - 管理中间视图与全局索引映射关系
 */
class MultiViewAdapter(
    private val penManager: PenJinshuManager,
    private val multiViewManager: MultiViewManager,
    private val context: Context
) : IMiddleViewAdapter {

    internal val TAG = "MultiViewAdapter"

    /** 当前位置 */
    override var currentPosition: Int = 0
        set(position) {
            // Clamps the value into the valid range: with 5 views, 7 becomes 4 and -2 becomes 0,
            // and with 0 views the range is 0..0, so the position stays 0. The upper bound is read
            // from viewCount on every assignment, so it follows the manager's current total.
            val validPosition = position.coerceIn(0, maxOf(viewCount - 1, 0))
            // Only a real change is stored and logged, so assigning the same value, or one that
            // clamps to it, does nothing.
            if (validPosition != field) {
                field = validPosition
                PenLog.d(TAG, "设置当前位置: $validPosition")
            }
        }

    /** 视图缓存 Map<position, JinshuMiddleView> */
    val viewCache = mutableMapOf<Int, JinshuMiddleView>()

    // 缓存 FillBlankAreaController，避免重复创建
    private val controllerCache = mutableMapOf<JinshuMiddleView, FillBlankAreaController>()

    /**
     * 创建指定位置的视图
     *
     * @param position 位置索引
     * @return 视图实例
     */
    override fun createView(position: Int): JinshuMiddleView? {
        return try {
            PenLog.w(TAG, " 视图信息:${viewCache.size} 的视图信息 -------position:$position")
            // 检查缓存
            val cached = viewCache[position]
            // A cached view is returned as it is, without being rebound; page data reaches a view
            // only through bindView.
            cached ?.let { return it }
            // 获取对应的视图信息
            val viewInfo = multiViewManager.getViewInfoByGlobalIndex(position)
            // A position the manager cannot resolve yields null and caches nothing, so a later
            // call tries again.
            if (viewInfo == null) {
                PenLog.w(TAG, "无法获取位置 $position 的视图信息")
                return null
            }
            // 创建新视图实例
            val newView = createMiddleViewForCoordinate(viewInfo)

            // 缓存并返回
            newView?.let {
                // Only a non-null view is cached, and createMiddleViewForCoordinate returns null
                // on failure, so a failed creation leaves no entry.
                viewCache[position] = it
                PenLog.d(TAG, "创建新视图: position=$position, pageId=${viewInfo.pageId}")
            }
             newView
        } catch (e: Exception) {
            // Any exception during creation is logged and turned into null, so callers must handle
            // a missing view.
            PenLog.e(TAG, "创建视图失败: position=$position, error=${e.message}")
            null
        }
    }

    /**
     * 绑定视图到位置
     *
     * @param view 视图实例
     * @param position 位置索引
     */
    override fun bindView(view: JinshuMiddleView, position: Int) {
        try {
            // 获取对应的视图信息
            val viewInfo = multiViewManager.getViewInfoByGlobalIndex(position)
            if (viewInfo == null) {
                PenLog.w(TAG, "绑定视图失败：无法获取位置 $position 的视图信息")
                return
            }
            // 绑定坐标数据到视图
            bindCoordinateToView(view, viewInfo)
            // bindCoordinateToView returns before the background has loaded, so this log means
            // only that loading was started, not that the page info was applied.
            PenLog.d(TAG, "绑定视图成功: position=$position, pageId=${viewInfo.pageId}")
        } catch (e: Exception) {
            PenLog.e(TAG, "绑定视图失败: position=$position, error=${e.message}")
        }
    }

    /**
     * 获取视图数量
     *
     * @return 视图总数
     */
    override val viewCount: Int
        get() = multiViewManager.getTotalViewCount()

    /**
     * 释放视图资源
     *
     * @param view 要释放的视图
     */
    override fun releaseView(view: JinshuMiddleView) {
        try {
            // 从缓存中移除
            controllerCache.remove(view)?.reset()
            // viewCache is keyed by position, so the view's position is found by a linear scan.
            // The controller was removed above, so it is dropped even when the view is not in
            // viewCache.
            val position = viewCache.entries.find { it.value == view }?.key
            if (position != null) {
                viewCache.remove(position)
                PenLog.d(TAG, "释放视图: position=$position")
            }
        } catch (e: Exception) {
            PenLog.e(TAG, "释放视图失败: ${e.message}")
        }
    }

    /**
     * 获取指定位置的视图信息
     *
     * @param position 位置索引
     * @return ViewInfo 对象，如果位置无效则返回 null
     */
    override fun getViewInfo(position: Int): ViewInfo? {
        return multiViewManager.getViewInfoByGlobalIndex(position)
    }

    /**
     * 截图指定位置的视图
     *
     * @param position 位置索引
     * @param callback 截图回调
     */
    override fun captureView(position: Int, callback: (bitmap: Bitmap?) -> Unit) {
        try {
            // 从缓存获取视图
            val view = viewCache[position] ?: run {
                // Only views created through createView can be captured; any other position
                // reports null at once.
                PenLog.w(TAG, "截图失败：位置 $position 的视图不存在")
                callback(null)
                return
            }
            // 同步调用截图
            val bitmap =  captureMiddleView(view, position)
            callback(bitmap)
            PenLog.d(TAG, "截图完成: position=$position, 成功=${bitmap != null}")
        } catch (e: Exception) {
            PenLog.e(TAG, "截图失败: position=$position, error=${e.message}")
            callback(null)
        }
    }

    /**
     * 为坐标数据创建 IMiddleView
     *
     * @param viewInfo 视图信息
     * @return IMiddleView 实例
     */
    private fun createMiddleViewForCoordinate(viewInfo: ViewInfo): JinshuMiddleView? {
        return try {
            // 创建 JinshuMiddleView 实例
            val middleView = JinshuMiddleView(context)
            // viewInfo is not used here; page data is applied later through bindView and
            // setPageViewInfo.
            middleView
        } catch (e: Exception) {
            PenLog.e(TAG, "创建坐标视图失败: ${e.message}")
            null
        }
    }

    /**
     * 绑定坐标数据到视图
     *
     * @param middleView 视图实例
     * @param viewInfo 页面信息
     */
    private fun bindCoordinateToView(middleView: JinshuMiddleView, viewInfo: ViewInfo) {
        try {
            (middleView as? IMiddleViewManager) ?.setInitDrawMiddleViewListener()
            middleView.scrollView?.visibility = View.INVISIBLE
            // Size, paper and fill-area setup run only from onSuccess, after the background has
            // loaded. On error, only a log is written and the view gets no page info.
            middleView.setBackgroundImage(viewInfo.pageConfig.pageUrl , callback = object:Callback{
                override fun onSuccess() {
                    //设置尺寸、坐标信息
                    setPageViewInfo(middleView, viewInfo)
                }
                override fun onError(error: String) {
                    PenLog.e(TAG, "加载背景图失败: pageId=${viewInfo.pageId}, error=$error")
                }
            })
        } catch (e: Exception) {
            PenLog.e(TAG, "绑定坐标数据失败: ${e.message}")
        }
    }

    /**
     * Applies page geometry to a bound view. The page entity gives the image pixel size and the
     * paper size, the pen manager gives the parent size, and the view's coordinate array becomes
     * the fill-area rectangle.
     */
    fun setPageViewInfo(middleView: JinshuMiddleView, viewInfo: ViewInfo) {        PenLog.d("MultiViewAdapter---Coordinate--0---", "区域globalIndex:${viewInfo.globalIndex}--pageId:${viewInfo.pageId}----原始url:${viewInfo.pageConfig.pageUrl}")
        val pageEntity = JinshuLiveInfoManager.getInstance().pageMorePageJsonToEntity(viewInfo.pageId,viewInfo.pageConfig)
        (middleView as? IMiddlePhoneView) ?.setImgPhoneSize(pageEntity.pixelWidth.toFloat(), pageEntity.pixelHeight.toFloat())
        middleView.drawView?.apply {
            setParentViewSize(penManager.getParentViewWidth(), penManager.getParentViewHeight())
            setPaperSize(pageEntity.paperWidth, pageEntity.paperHeight, viewInfo.pageId)
        }

        // The rectangle is built on every call, but it reaches a controller only when a new one is
        // created below.
        val coordinate = PenCommonUtil.floatArrayToRectF(viewInfo.coordinate)
        // Each view has at most one controller. If the view already has one, that controller keeps
        // the coordinate, pageId and globalIndex it was created with, so binding a reused view to
        // another page leaves it unchanged.
        if (controllerCache[middleView] != null){
            PenLog.d(TAG, "复用 FillBlankAreaController for middleView: $middleView")
        }else{
            val fillander = FillBlankAreaController(middleView, coordinate, true, viewInfo.pageId, viewInfo.globalIndex)
            controllerCache[middleView] = fillander
            PenLog.d(TAG, "创建新的 FillBlankAreaController for middleView: $middleView")
        }
    }

    /**
     * Reads only the cache, so this returns null for a position whose view was never created or
     * has been released.
     */
    fun getJinshuMiddleViewByIndex(index: Int): JinshuMiddleView? {
        return viewCache[index]
    }

    // 截取单个中间视图
    private fun captureMiddleView(view: IMiddleView, position: Int): Bitmap? {
        var resultBitmap: Bitmap? =  null
        try {
            // The result comes from a local variable that the callback sets. Whether it is set
            // before the return below depends on whether localScreenShot calls back synchronously.
            penManager.localScreenShot (object : IScreenshotCapture.CaptureCallback {
                override fun onCaptureSuccess(bitmap: Bitmap, filePath: String?) {
                    resultBitmap = bitmap
                }
                override fun onCaptureFailure(error: String) {
                    PenLog.e(TAG, "截图失败: $error")
                    resultBitmap = null
                }
            })
            
        } catch (e: Exception) {
            PenLog.e(TAG, "截图middleView失败: position=$position, error=${e.message}")
            resultBitmap = null
        }
        return resultBitmap
    }

    /**
     * 清除所有视图缓存
     */
    fun clearAllCache() {
        try {
            // Only views are dropped here: controllerCache keeps its entries and they are not
            // reset, unlike in clearCache.
            viewCache.clear()
            PenLog.d(TAG, "清空所有视图缓存")
        } catch (e: Exception) {
            PenLog.e(TAG, "清空缓存失败: ${e.message}")
        }
    }

    /**
     * 清除所有缓存
     *
     * 清理所有缓存的视图和对应的控制器
     */
    fun clearCache() {
        // 重置所有控制器
        controllerCache.values.forEach { it.reset() }
        // Every controller is reset before both maps are emptied, as releaseView does for a single
        // view.
        controllerCache.clear()
        viewCache.clear()
        PenLog.d(TAG, "清理所有缓存的视图和控制器")
    }

}

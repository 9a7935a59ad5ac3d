/*
 * Wraps a screenshot manager's capture calls in callbacks that optionally show a toast and then
 * pass the result to optional lambdas, so callers need not implement CaptureCallback themselves.
 * The two capture helpers differ only in which manager method they call and in their toast texts.
 * updateDrawArea passes a bounding box to the manager's tracker, but only when that tracker is the
 * concrete DrawAreaTracker, because the bounds method is not part of the interface.
 */
package com.sybelio.yqpen.jinshu.screenshot

import android.graphics.Bitmap

import com.sybelio.view.toast.YQZYToast
import com.sybelio.yqpen.jinshu.IInterface.IScreenshotManager

/**
 * 截图工具类
 * 
 * 提供截图功能的便捷方法和工具函数
 */
object ScreenshotUtils {
    
    /**
     * 快速截图并显示结果（便捷方法）
     * 
     * @param screenshotManager 截图管理器
     * @param showToast 是否显示Toast提示
     * @param onSuccess 成功回调
     * @param onFailure 失败回调
     */
    fun quickCaptureDrawArea(
        screenshotManager: IScreenshotManager,
        showToast: Boolean = true,
        onSuccess: ((Bitmap, String?) -> Unit)? = null,
        onFailure: ((String) -> Unit)? = null
    ) {
        // The toast always comes before the caller's lambda, and a null lambda simply ends the
        // callback after the toast.
        screenshotManager.captureDrawArea(object : IScreenshotCapture.CaptureCallback {
            override fun onCaptureSuccess(bitmap: Bitmap, filePath: String?) {
                if (showToast) {
                    // The saved text is chosen when a path came back, and the done text when the
                    // path is null.
                    val message = if (filePath != null) "截图已保存" else "截图完成"
                    YQZYToast.getCustomToast(message).show()
                }
                onSuccess?.invoke(bitmap, filePath)
            }
            
            override fun onCaptureFailure(error: String) {
                if (showToast) {
                    YQZYToast.getCustomToast("截图失败: $error").show()
                }
                // The failure lambda runs whether or not a toast was shown.
                onFailure?.invoke(error)
            }
        })
    }
    
    /**
     * 快速全屏截图并显示结果（便捷方法）
     * 
     * @param screenshotManager 截图管理器
     * @param showToast 是否显示Toast提示
     * @param onSuccess 成功回调
     * @param onFailure 失败回调
     */
    fun quickCaptureFullView(
        screenshotManager: IScreenshotManager,
        showToast: Boolean = true,
        onSuccess: ((Bitmap, String?) -> Unit)? = null,
        onFailure: ((String) -> Unit)? = null
    ) {
        // Same flow as the draw-area helper, but for the whole view and with full-view toast
        // texts.
        screenshotManager.captureFullView(object : IScreenshotCapture.CaptureCallback {
            override fun onCaptureSuccess(bitmap: Bitmap, filePath: String?) {
                if (showToast) {
                    val message = if (filePath != null) "全屏截图已保存" else "全屏截图完成"
                    YQZYToast.getCustomToast(message).show()
                }
                onSuccess?.invoke(bitmap, filePath)
            }
            
            override fun onCaptureFailure(error: String) {
                if (showToast) {
                    YQZYToast.getCustomToast("全屏截图失败: $error").show()
                }
                onFailure?.invoke(error)
            }
        })
    }
    
    /**
     * 更新绘制区域的便捷方法
     * 
     * @param screenshotManager 截图管理器（应该包含DrawAreaTracker）
     * @param minX 绘制区域最小X坐标
     * @param minY 绘制区域最小Y坐标
     * @param maxX 绘制区域最大X坐标
     * @param maxY 绘制区域最大Y坐标
     */
    fun updateDrawArea(
        screenshotManager: IScreenshotManager,
        minX: Float,
        minY: Float,
        maxX: Float,
        maxY: Float
    ) {
        val tracker = screenshotManager.getDrawAreaTracker()
        // Any other tracker implementation makes this call do nothing. calculateAreaFromBounds
        // also drops boxes without positive width and height, so minX 10 with maxX 10 records
        // nothing.
        if (tracker is DrawAreaTracker) {
            tracker.calculateAreaFromBounds(minX, minY, maxX, maxY)
        }
    }
}

package com.sybelio.yqpen.jinshu.screenshot

import android.graphics.Bitmap
import android.graphics.RectF

/**
 * 截图功能接口
 * 
 * 定义截图的核心功能接口，支持全局截图和自定义区域截图
 */
interface IScreenshotCapture {
    
    /**
     * 截图模式枚举
     */
    enum class CaptureMode {
        /**
         * Only CUSTOM_AREA reads customArea. DRAW_AREA and FULL_VIEW ignore it.
         */
        DRAW_AREA,      // 仅截取绘制内容区域
        FULL_VIEW,      // 截取完整视图
        /**
         * In ScreenshotManager, a null customArea here gives a failure callback, with no fallback
         * to another mode.
         */
        CUSTOM_AREA     // 截取自定义区域
    }
    
    /**
     * 截图结果回调
     */
    interface CaptureCallback {
        /**
         * 截图成功回调
         * 
         * @param bitmap 截取的图片
         * @param filePath 保存的文件路径
         */
        fun onCaptureSuccess(bitmap: Bitmap, filePath: String?)
        
        /**
         * 截图失败回调
         * 
         * @param error 错误信息
         */
        fun onCaptureFailure(error: String)
    }
    
    /**
     * 执行截图操作
     * 
     * @param mode 截图模式
     * @param customArea 自定义截图区域（仅在CUSTOM_AREA模式下使用）
     * @param callback 结果回调
     */
    fun capture(mode: CaptureMode, customArea: RectF? = null, callback: CaptureCallback)
    
    /**
     * 保存图片到本地
     * 
     * @param bitmap 要保存的图片
     * @param filename 文件名（可选，默认自动生成）
     * @param callback 保存结果回调
     */
    fun saveBitmapToLocal(bitmap: Bitmap, filename: String? = null, callback: CaptureCallback)
}

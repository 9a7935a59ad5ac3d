/*
 * Turns a rectangle of the view area into a PNG file. capture picks the rectangle by mode,
 * createCompositeBitmap paints the background image view and then the drawing view into a bitmap
 * of exactly that size, and saveBitmapToLocal writes it under the app's external
 * Pictures/Screenshots directory. Results reach the caller through the CaptureCallback rather than
 * a return value. The DRAW_AREA mode depends on the tracker having received earlier areas; with an
 * empty tracker it reports failure. getCapturePreview uses the same area choice and composition
 * but returns a downscaled bitmap and writes no file.
 */
package com.sybelio.yqpen.jinshu.screenshot

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RectF
import android.os.Environment
import android.view.View

import com.github.chrisbanes.photoview.PhotoView
import com.sybelio.library.yqpensdk.YQPenSDKProxy
import com.sybelio.yqpen.draw.DrawView
import com.sybelio.yqpen.jinshu.screenshot.IScreenshotCapture.CaptureCallback
import com.sybelio.yqpen.jinshu.screenshot.IScreenshotCapture.CaptureMode

import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

import kotlin.math.max

/**
 * 截图管理器实现
 * 
 * 负责执行截图操作和保存到本地存储
 */
class ScreenshotManager(
    private val context: Context,
    private val photoView: PhotoView,
    private val drawView: DrawView,
    private val drawAreaTracker: IDrawAreaTracker
) : IScreenshotCapture {
    
    companion object {
        private const val SCREENSHOT_QUALITY = 100
        /**
         * Margin added on every side of the tracked area in DRAW_AREA mode, so a tracked area of
         * 100 by 40 becomes a 140 by 80 capture.
         */
        private const val DEFAULT_PADDING = 20f // 截图区域扩展像素
    }
    
    /**
     * 执行截图
     */
    override fun capture(mode: CaptureMode, customArea: RectF?, callback: CaptureCallback) {
        // Exceptions from choosing, compositing or saving become onCaptureFailure with the
        // exception message, so the caller hears of every outcome through the callback.
        try {
            val captureArea = when (mode) {
                CaptureMode.DRAW_AREA -> drawAreaTracker.getDrawAreaWithPadding(DEFAULT_PADDING)
                // The rectangle starts at the origin, so all areas are read in the photo view's
                // local coordinates, which the drawing view is painted into as well.
                CaptureMode.FULL_VIEW -> RectF(0f, 0f, photoView.width.toFloat(), photoView.height.toFloat())
                CaptureMode.CUSTOM_AREA -> customArea
            }
            
            // Null comes from DRAW_AREA with nothing tracked yet, or from CUSTOM_AREA called
            // without a rectangle.
            if (captureArea == null) {
                callback.onCaptureFailure("没有可截图的区域")
                return
            }
            
            val bitmap = createCompositeBitmap(captureArea)
            if (bitmap != null) {
                // A null filename makes saveBitmapToLocal generate a timestamped name, so a
                // success from this path always carries a file path.
                saveBitmapToLocal(bitmap, null, callback)
            } else {
                callback.onCaptureFailure("截图创建失败")
            }
            
        } catch (e: Exception) {
            callback.onCaptureFailure("截图异常: ${e.message}")
        }
    }
    
    /**
     * 创建合成图片（PhotoView + DrawView）
     */
    private fun createCompositeBitmap(area: RectF): Bitmap? {
        try {
            // Fractions are truncated and sizes below 1 are raised to 1, because createBitmap
            // throws on zero or negative sizes; a width of 0.6 becomes 1.
            val width = area.width().toInt().coerceAtLeast(1)
            val height = area.height().toInt().coerceAtLeast(1)
            
            // 创建图片
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            
            // 设置白色背景
            canvas.drawColor(Color.WHITE)
            
            // 移动画布到指定区域
            canvas.save()
            // Moves the area's top-left corner to bitmap (0,0), and anything outside the area
            // falls off the bitmap; with left 50 and top 30, view point (60,40) lands at (10,10).
            canvas.translate(-area.left, -area.top)
            
            // 绘制PhotoView（背景图片）
            if (photoView.visibility == View.VISIBLE && photoView.drawable != null) {
                // The background image is painted first so the drawing view's content lands on top
                // of it.
                photoView.draw(canvas)
            }
            
            // 绘制DrawView（绘制内容）
            if (drawView.visibility == View.VISIBLE) {
                drawView.draw(canvas)
            }
            
            // Pairs with the save above and undoes the translation.
            canvas.restore()
            
            return bitmap
            
        } catch (e: Exception) {
            // The error is only printed here; the caller receives null, and capture then reports
            // its own generic failure message.
            e.printStackTrace()
            return null
        }
    }


    /**
     * 保存图片到本地存储
     */
    override fun saveBitmapToLocal(bitmap: Bitmap, filename: String?, callback: CaptureCallback) {
        try {
            val file = filename ?: generateFileName()
                
            val saveDir = createSaveDirectory()
            val saveFile = File(saveDir, file)
                
            // use closes the stream even when compress or flush throws.
            FileOutputStream(saveFile).use { outputStream ->
                bitmap.compress(Bitmap.CompressFormat.PNG, SCREENSHOT_QUALITY, outputStream)
                outputStream.flush()
            }
            callback.onCaptureSuccess(bitmap,saveFile.absolutePath)
        } catch (e: Exception) {
            // A save failure also fires a statistics event holding the exception message before
            // the callback is told.
            YQPenSDKProxy.getInstance().onStatisticsEvent(
                "m_XIw7xod77W","operation_download_image_failed",HashMap<String, String>().apply {
                    put("error_msg",e.message.toString())
                }
            )
            callback.onCaptureFailure("保存失败: ${e.message}")
        }
        
    }
    
    /**
     * 创建保存目录
     */
    private fun createSaveDirectory(): File {
        val dir = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Screenshots")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }
    
    /**
     * 生成文件名
     */
    private fun generateFileName(): String {
        // The minute-precision time plus the millisecond clock keeps names distinct for captures
        // made within the same minute.
        val timestamp = SimpleDateFormat("yyyyMMdd-HHmm", Locale.getDefault()).format(Date())
        return "screenshot_${timestamp}_${System.currentTimeMillis()}.png"
    }
    
    
    fun cleanup() {
    }
    
    /**
     * 获取截图预览（返回合成后的Bitmap，不保存到文件）
     */
    fun getCapturePreview(mode: CaptureMode, customArea: RectF? = null, maxSize: Int = 200): Bitmap? {
        // Same area choice as capture, including the padding for DRAW_AREA.
        val captureArea = when (mode) {
            CaptureMode.DRAW_AREA -> drawAreaTracker.getDrawAreaWithPadding(DEFAULT_PADDING)
            CaptureMode.FULL_VIEW -> RectF(0f, 0f, photoView.width.toFloat(), photoView.height.toFloat())
            CaptureMode.CUSTOM_AREA -> customArea
        }
        
        if (captureArea == null) return null
        
        val composedBitmap = createCompositeBitmap(captureArea) ?: return null
        
        // 计算缩放比例
        val scale = maxSize.toFloat() / max(composedBitmap.width, composedBitmap.height)
        // Only shrinks, never enlarges: 800 by 400 with maxSize 200 gives scale 0.25 and 200 by
        // 100, while 150 by 100 gives a scale above 1 and is returned as is.
        return if (scale < 1f) {
            val scaledWidth = (composedBitmap.width * scale).toInt()
            val scaledHeight = (composedBitmap.height * scale).toInt()
            // Filtering is on, which smooths the downscaled result.
            Bitmap.createScaledBitmap(composedBitmap, scaledWidth, scaledHeight, true)
        } else {
            composedBitmap
        }
    }
}

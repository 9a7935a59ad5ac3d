/*
 * Shrinks a photo into a JPEG in the app cache's photo_upload folder and returns the path to
 * upload. compressImage first reads only the image bounds, then picks a power-of-two sample size
 * from the longer side. It decodes the image, applies the EXIF rotation, encodes the result and
 * frees the bitmaps. Any failure returns the source path instead. clearCache empties the same
 * folder, so the paths it returned stay valid only until that call.
 */
package com.sybenor.sybenor.photoupload.repository

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.sybenor.sybenor.SybeNorApp
import com.sybenor.sybenor.utils.AppLogger
import com.sybenor.sybenor.utils.ImageUtils
import java.io.File
import java.io.FileOutputStream
import kotlin.math.max

/**
 * 图片压缩工具 - 压缩为 JPEG 图片
 */
object ImageCompressor {

    private const val TAG = "ImageCompressor"

    /**
     * 压缩图片，返回压缩后的文件路径
     * @param sourcePath 原始图片路径
     * @param maxSize 最大尺寸（边长）
     * @param quality JPEG 质量 (0-100)
     * @return 压缩后的文件路径，失败时返回原始路径
     */
    fun compressImage(sourcePath: String, maxSize: Int = 1920, quality: Int = 85): String {
        AppLogger.debugTagged(TAG, "Compressing: $sourcePath, maxSize=$maxSize, quality=$quality")

        // 输出到缓存目录
        val cacheDir = File(SybeNorApp.getInstance().cacheDir, "photo_upload")
        cacheDir.mkdirs()
        val destFile = File(cacheDir, "${System.currentTimeMillis()}.jpg")
        val destPath = destFile.absolutePath

        try {
            // 读取图片尺寸
            val options = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }
            // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels
            // are allocated. For an unreadable file they stay negative, so the loop is skipped and
            // the full decode below returns null.
            BitmapFactory.decodeFile(sourcePath, options)

            // 计算采样率
            val width = options.outWidth
            val height = options.outHeight
            val largerSide = max(width, height)
            var sampleSize = 1

            if (largerSide > maxSize) {
                // The value is the smallest power of two that brings the larger side to maxSize or
                // below. With maxSize 1920: 3000 gives 2 (1500 px), 4000 gives 4 (1000 px), and
                // 6000 gives 4 (1500 px).
                // 按 2 的幂次增大采样率
                while ((largerSide + sampleSize - 1) / sampleSize > maxSize) {
                    sampleSize *= 2
                }
            }

            // 解码图片
            val decodeOptions = BitmapFactory.Options().apply {
                inSampleSize = sampleSize
            }
            // A null decode returns the original path before any output file is written.
            val bitmap = BitmapFactory.decodeFile(sourcePath, decodeOptions) ?: return sourcePath

            // 处理 EXIF 方向
            val rotation = ImageUtils.readExifRotation(sourcePath)
            val finalBitmap = if (rotation != 0) {
                ImageUtils.rotateBitmap(rotation, bitmap)
            } else {
                bitmap
            }

            // 压缩并写入
            FileOutputStream(destPath).use { os ->
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, quality, os)
            }

            // 回收 Bitmap
            if (finalBitmap != bitmap) {
                bitmap.recycle()
            }
            finalBitmap.recycle()

            AppLogger.debugTagged(TAG, "Compressed to: $destPath")
            return destPath

        } catch (e: Exception) {
            AppLogger.errorTagged(TAG, "Compress failed: ${e.message}")
            return sourcePath
        }
    }

    /**
     * 清除压缩缓存
     */
    fun clearCache() {
        try {
            val cacheDir = File(SybeNorApp.getInstance().cacheDir, "photo_upload")
            if (cacheDir.exists()) {
                // Delete results are not checked, so a file that cannot be removed stays in place
                // with no log entry.
                cacheDir.listFiles()?.forEach { it.delete() }
            }
        } catch (e: Exception) {
            AppLogger.errorTagged(TAG, "Clear cache failed: ${e.message}")
        }
    }
}

/*
 * Stacks image files vertically into one JPEG. stitch passes data through decodeBitmaps (which
 * subsamples by powers of two), then scaleToWidth, then, only if the total pixel count exceeds the
 * cap, downscaleToPixelLimit. It then draws each frame on a white canvas and hands the result to
 * saveToFile, which writes it under a random file name. stitch returns null on empty input, when
 * no file decodes, or on any exception. cropBitmap and rotateBitmap are standalone helpers that
 * stitch does not call.
 */
package app.panorama

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.RectF
import java.io.File
import java.io.FileOutputStream
import java.util.UUID
import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.math.sqrt

object PanoramaStitcher {

    /** 默认输出宽度；输出高度由各帧按宽度缩放后拼接决定。 */
    const val DEFAULT_TARGET_WIDTH = 1600

    /** 最大输出像素数；超过则整体等比缩小。 */
    private const val MAX_OUTPUT_PIXELS = 83_886_080L

    /** JPEG 压缩质量。 */
    private const val JPEG_QUALITY = 90

    /**
     * 上下拼接：按 [targetWidth] 缩放各帧，忽略重叠直接拼接。
     * 各帧保持原始宽高比；输出为包含所有帧的自适应高度。
     *
     * @param localPaths 待拼接图片绝对路径
     * @param targetWidth 输出宽度
     * @param outputDir 输出目录
     * @return 输出文件绝对路径；失败返回 null
     */
    fun stitch(
        localPaths: List<String>,
        targetWidth: Int = DEFAULT_TARGET_WIDTH,
        outputDir: File
    ): String? {
        if (localPaths.isEmpty()) return null
        // Missing, unreadable or zero-size files are skipped, so there may be fewer frames than
        // paths.
        val decodedOriginals = decodeBitmaps(localPaths, targetWidth)
        if (decodedOriginals.isEmpty()) return null

        try {
            // Every frame is now exactly targetWidth wide, so the first frame's width is the
            // canvas width.
            var widthOk = scaleToWidth(decodedOriginals, targetWidth)

            // 总高度上限保护：若总像素超限，整体等比缩小
            val totalHeight = widthOk.sumOf { it.height }
            val outWidth = widthOk.first().width
            // The product is computed in Long to avoid Int overflow; e.g. 1600 × 60000 =
            // 96,000,000, which is above the cap, so the frames are shrunk.
            if (outWidth.toLong() * totalHeight > MAX_OUTPUT_PIXELS) {
                widthOk = downscaleToPixelLimit(widthOk, outWidth, totalHeight)
            }

            // Re-read because downscaling changes the width; all frames share the same new width.
            val finalWidth = widthOk.first().width
            // Summed from the per-frame heights, each rounded separately, so it can differ
            // slightly from a directly scaled total.
            var finalHeight = 0
            for (bitmap in widthOk) finalHeight += bitmap.height
            val finalOut = Bitmap.createBitmap(finalWidth, finalHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(finalOut)
            // The white fill shows through any transparent pixels in the frames.
            canvas.drawColor(Color.WHITE)
            var y = 0
            // Frames are placed in input order, each starting where the previous one ended, with
            // no overlap.
            for (bitmap in widthOk) {
                canvas.drawBitmap(bitmap, 0f, y.toFloat(), null)
                y += bitmap.height
            }
            return saveToFile(finalOut, outputDir)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        } finally {
            // Runs after saving, on success or failure; frames already at targetWidth are these
            // same objects, so recycling must wait until drawing and compression finish.
            for (bitmap in decodedOriginals) {
                try {
                    bitmap.recycle()
                } catch (_: Exception) {
                    // ignore
                }
            }
        }
    }

    /**
     * 总像素超过 [MAX_OUTPUT_PIXELS] 时，将各帧按同一比例等比缩小。
     */
    private fun downscaleToPixelLimit(bitmaps: List<Bitmap>, width: Int, totalHeight: Int): List<Bitmap> {
        val pixels = width.toLong() * totalHeight
        // Under the cap, the input list is returned unchanged.
        if (pixels <= MAX_OUTPUT_PIXELS) return bitmaps
        // Uses a square root because width and heights both shrink by the same factor, so area
        // shrinks by its square; e.g. sqrt(83,886,080 / 96,000,000) ≈ 0.935, and width 1600
        // becomes 1496.
        val scale = sqrt(MAX_OUTPUT_PIXELS.toDouble() / pixels).toFloat()
        val newWidth = max(1, (width * scale).roundToInt())
        return bitmaps.map { bitmap ->
            val h = max(1, (bitmap.height * scale).roundToInt())
            Bitmap.createScaledBitmap(bitmap, newWidth, h, true)
        }
    }

    /**
     * 解码并读取各帧的像素数据，支持采样解码以减低内存占用。
     */
    private fun decodeBitmaps(paths: List<String>, targetWidth: Int): List<Bitmap> {
        val bitmaps = mutableListOf<Bitmap>()
        for (path in paths) {
            val file = File(path)
            if (!file.exists()) continue

            // 先读取边界，获取原始宽高
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels
            // are allocated.
            BitmapFactory.decodeFile(path, bounds)
            val origWidth = bounds.outWidth
            // Non-positive sizes mean the file is not a readable image, so it is skipped.
            if (origWidth <= 0 || bounds.outHeight <= 0) continue

            // 计算采样率，降低解码内存
            val inSampleSize = calculateSampleSize(origWidth, targetWidth)
            val opts = BitmapFactory.Options().apply { this.inSampleSize = inSampleSize }
            // The sample size depends on width alone; if the full decode fails, the file is also
            // skipped.
            val bitmap = BitmapFactory.decodeFile(path, opts) ?: continue
            bitmaps.add(bitmap)
        }
        return bitmaps
    }

    private fun runSafely(block: () -> Unit) {
        try {
            block()
        } catch (_: Exception) {
            // ignore
        }
    }

    private fun calculateSampleSize(srcWidth: Int, targetWidth: Int): Int {
        // Images no wider than the target decode at full size and are enlarged later by
        // scaleToWidth.
        if (srcWidth <= targetWidth) return 1
        var inSampleSize = 1
        // Power-of-two sampling stops before the width would drop below targetWidth. For example,
        // 4000 to 1600 gives 2, decoding at 2000, which is then scaled down.
        while (srcWidth / (inSampleSize * 2) >= targetWidth) {
            inSampleSize *= 2
        }
        return inSampleSize
    }

    /**
     * 按统一宽度等比缩放各帧到 [targetWidth]，保持原始宽高比。
     */
    private fun scaleToWidth(bitmaps: List<Bitmap>, targetWidth: Int): List<Bitmap> {
        return bitmaps.map { bitmap ->
            if (bitmap.width == targetWidth) {
                bitmap
            } else {
                // e.g. a 2000×1500 frame at target 1600 gives ratio 0.8 and height 1200.
                val ratio = targetWidth.toFloat() / bitmap.width
                val newHeight = max(1, (bitmap.height * ratio).roundToInt())
                Bitmap.createScaledBitmap(bitmap, targetWidth, newHeight, true)
            }
        }
    }

    private fun saveToFile(bitmap: Bitmap, outputDir: File): String? {
        // Creates missing directories; if that fails, opening the stream throws and null is
        // returned.
        if (!outputDir.exists()) outputDir.mkdirs()
        // A random UUID gives each call a distinct output name.
        val outFile = File(outputDir, "acme_panorama_stitch_${UUID.randomUUID()}.jpg")
        return try {
            FileOutputStream(outFile).use { fos ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, fos)
            }
            outFile.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 裁剪 Bitmap，坐标基于原始 Bitmap 像素。
     */
    fun cropBitmap(source: Bitmap, cropRect: RectF): Bitmap {
        // Left and top are clamped to the last valid pixel so the origin stays inside the source;
        // right and bottom may reach the full size because they are exclusive.
        val left = cropRect.left.coerceIn(0f, (source.width - 1).toFloat()).roundToInt()
        val top = cropRect.top.coerceIn(0f, (source.height - 1).toFloat()).roundToInt()
        val right = cropRect.right.coerceIn(0f, source.width.toFloat()).roundToInt()
        val bottom = cropRect.bottom.coerceIn(0f, source.height.toFloat()).roundToInt()
        // Size is forced to at least 1, so an empty or inverted rect yields a 1-pixel slice; e.g.
        // left 50 and right 40 give width 1.
        return Bitmap.createBitmap(
            source,
            left,
            top,
            (right - left).coerceAtLeast(1),
            (bottom - top).coerceAtLeast(1)
        )
    }

    /**
     * 旋转 Bitmap。
     */
    fun rotateBitmap(source: Bitmap, degrees: Int): Bitmap {
        // Multiples of 360, including 0 and -360, return the same object rather than a copy.
        if (degrees % 360 == 0) return source
        val matrix = Matrix().apply { postRotate(degrees.toFloat()) }
        // The output takes the rotated bounds, so 90 degrees swaps width and height; filtering
        // smooths other angles.
        return Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
    }
}

package com.sybenor.sybenor.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.exifinterface.media.ExifInterface
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream

/**
 * Prepares a picked or shot photo for upload: decoded at most MAX_SIDE px on its longer side,
 * turned upright by its EXIF orientation and written as a JPEG into the cache. When the file
 * cannot be read the original path is returned.
 */
object ImageUtils {

    private const val MAX_SIDE = 1920
    private const val QUALITY = 80

    @JvmStatic
    fun readExifRotation(path: String?): Int {
        if (path.isNullOrEmpty()) return 0
        return try {
            when (ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }
        } catch (e: Exception) {
            0
        }
    }

    @JvmStatic
    fun rotateBitmap(degrees: Int, bitmap: Bitmap): Bitmap {
        if (degrees % 360 == 0) return bitmap
        val matrix = Matrix().apply { postRotate(degrees.toFloat()) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /** Off the main thread: see [prepareImage]. */
    suspend fun compressToCache(context: Context?, path: String?): String = withContext(Dispatchers.IO) {
        prepareImage(context, path)
    }

    /** The path of the photo for sharing or upload (see the class comment). */
    @JvmStatic
    fun uploadImgPre(context: Context?, path: String?): String = prepareImage(context, path)

    /** Blocking: call it off the main thread. */
    @JvmStatic
    fun prepareImage(context: Context?, path: String?): String {
        if (context == null || path.isNullOrEmpty()) return path ?: ""
        return try {
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(path, bounds)
            var sample = 1
            while (maxOf(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
                sample *= 2
            }
            val bitmap = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
                ?: return path
            val upright = rotateBitmap(readExifRotation(path), bitmap)
            val dir = File(context.cacheDir, "image_upload").apply { mkdirs() }
            val out = File(dir, "img_${System.currentTimeMillis()}.jpg")
            FileOutputStream(out).use { upright.compress(Bitmap.CompressFormat.JPEG, QUALITY, it) }
            if (upright !== bitmap) bitmap.recycle()
            upright.recycle()
            out.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
            path
        }
    }
}

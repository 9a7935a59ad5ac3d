package com.sybenor.sybenor.takeimage

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Bundle
import android.os.Environment
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.sybelio.activity.BaseFragmentActivity
import com.sybelio.utils.BitmapUtils
import com.sybelio.view.toast.YQZYToast
import com.sybenor.sybenor.R
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 裁剪界面: crops the picture the take-image camera or the album produced.
 *
 * Input: "image_path" (an album picture; its EXIF rotation is applied), or nothing, in which case
 * the camera's last shot is read (CustomCameraView writes every shot to ImgRec/temp.jpg on the
 * external storage) and turned by "orientation" (0, 90 or 270 degrees: how the phone was held,
 * TakePhotosActivity.OrientationTracker).
 *
 * Output: RESULT_OK with "image_path", a JPEG of the cropped part in the cache directory, also as
 * the one ImageItem of "extra_result_items" (the album's pick, AlbumSelectUtil, is read that way);
 * the back button or cancel gives RESULT_CANCELED.
 */
class CropImageActivity : BaseFragmentActivity() {

    companion object {
        const val EXTRA_IMAGE_PATH = "image_path"
        const val EXTRA_ORIENTATION = "orientation"

        /** The longest side a picture is decoded to; larger pictures are sampled down. */
        private const val MAX_SIDE = 2048
        private const val JPEG_QUALITY = 90

        /** Where CustomCameraView keeps the last shot. */
        @JvmStatic
        fun cameraShotPath(): String =
            Environment.getExternalStorageDirectory().absolutePath + "/ImgRec/temp.jpg"
    }

    private lateinit var cropView: CropFrameView
    private var saving = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_crop_image)
        cropView = findViewById(R.id.crop_frame_view)
        findViewById<View>(R.id.crop_cancel).setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
        findViewById<View>(R.id.crop_rotate).setOnClickListener { rotate() }
        findViewById<View>(R.id.crop_confirm).setOnClickListener { confirm() }

        val albumPath = intent.getStringExtra(EXTRA_IMAGE_PATH)
        val path = albumPath ?: cameraShotPath()
        val degree = if (albumPath != null) BitmapUtils.getBitmapDegree(path)
        else intent.getIntExtra(EXTRA_ORIENTATION, 0)
        lifecycleScope.launch {
            val picture = withContext(Dispatchers.IO) { decode(path, degree) }
            if (picture == null) {
                YQZYToast.getCustomToast(getString(R.string.crop_image_load_failed)).show()
                setResult(Activity.RESULT_CANCELED)
                finish()
            } else {
                cropView.setImage(picture)
            }
        }
    }

    /** Decodes [path] sampled down to at most [MAX_SIDE] and turned by [degree]; null on failure. */
    private fun decode(path: String, degree: Int): Bitmap? {
        if (!File(path).isFile) return null
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        FileInputStream(path).use { BitmapFactory.decodeStream(it, null, bounds) }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
        var sample = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) sample *= 2
        val picture = FileInputStream(path).use {
            BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sample })
        } ?: return null
        return if (degree % 360 != 0) turn(picture, degree) else picture
    }

    private fun turn(picture: Bitmap, degree: Int): Bitmap {
        val matrix = Matrix().apply { postRotate(degree.toFloat()) }
        val turned = Bitmap.createBitmap(picture, 0, 0, picture.width, picture.height, matrix, true)
        if (turned !== picture) picture.recycle()
        return turned
    }

    /** Turns the picture a quarter clockwise; the frame starts over. */
    private fun rotate() {
        val picture = cropView.getImage() ?: return
        if (saving) return
        cropView.setImage(turn(picture, 90))
    }

    private fun confirm() {
        val picture = cropView.getImage() ?: return
        val rect = cropView.cropRect() ?: return
        if (saving) return
        saving = true
        lifecycleScope.launch {
            val out = withContext(Dispatchers.IO) {
                runCatching {
                    val part = Bitmap.createBitmap(picture, rect.left, rect.top, rect.width(), rect.height())
                    val dir = File(cacheDir, "crop").apply { mkdirs() }
                    val file = File(dir, "crop_${System.currentTimeMillis()}.jpg")
                    FileOutputStream(file).use { part.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, it) }
                    if (part !== picture) part.recycle()
                    file.absolutePath
                }.getOrNull()
            }
            saving = false
            if (out == null) {
                YQZYToast.getCustomToast(getString(R.string.crop_image_save_failed)).show()
                return@launch
            }
            setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_IMAGE_PATH, out)
                .putExtra(ImagePicker.EXTRA_RESULT_ITEMS, arrayListOf(ImageItem().apply { path = out })))
            finish()
        }
    }
}

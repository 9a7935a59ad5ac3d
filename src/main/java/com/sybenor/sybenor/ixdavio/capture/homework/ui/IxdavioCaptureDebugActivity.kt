/*
 * A debug screen for testing image upload and the async result preview. The user keeps the default
 * image address or types one into the input field. The scan button trims that address and, if it
 * is non-empty, routes to the preview page with the auto pipeline flag set. The upload button
 * first checks or requests storage permissions. The upload routine sends a local file to a
 * date-based directory and reports progress, success and failure in the result text. On success it
 * writes the returned address back into the input so a scan can follow.
 */
package com.sybenor.sybenor.ixdavio.capture.homework.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.sybelio.immersivebar.StatusBarUtil
import com.sybelio.library.router.YQRouter
import com.sybelio.view.toast.YQZYToast
import com.sybenor.sybenor.R
import com.sybenor.sybenor.ixdavio.capture.base.BaseVMActivity
import com.sybenor.sybenor.ixdavio.capture.core.upload.AliOssImageUploadManager
import com.sybenor.sybenor.ixdavio.capture.core.upload.ImageUploadManager
import com.sybenor.sybenor.ixdavio.capture.core.upload.ImageUploadRequest
import com.sybenor.sybenor.ixdavio.capture.core.upload.UploadObserver
import com.sybenor.sybenor.ixdavio.capture.homework.vm.IxdavioCaptureDebugViewModel
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * 拍照服务调试入口。
 *
 * 提供图片上传测试：上传成功后回填图片地址，并可直接进入异步结果预览链路。
 */
class IxdavioCaptureDebugActivity : BaseVMActivity<IxdavioCaptureDebugViewModel>(), View.OnClickListener {

    override fun getLayoutId(): Int = R.layout.kaola_capture_debug_activity

    override fun getTitleText(): String = "拍照上传测试"

    /**
     * The four view fields are lateinit and are assigned only in initView, so onClick, the upload
     * observer and the result observer must not run before initView has run.
     */
    private lateinit var imageUrlInput: EditText
    private lateinit var uploadTestButton: Button
    private lateinit var scanTestButton: Button
    private lateinit var resultView: TextView
    /**
     * One upload manager serves the activity's whole lifetime; onDestroy calls clear on it.
     */
    private val imageUploadManager: ImageUploadManager = AliOssImageUploadManager()
    /**
     * Appears in every upload status line and starts empty.
     */
    private var currentLocalImagePath: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        statusBarUtil = StatusBarUtil.with(this)
        // The non-null assertion holds because the field was assigned on the line above.
        statusBarUtil!!.statusBarDarkFont(true)
            .navigationBarEnable(false)
            .init()
    }

    override fun initData() {
    }

    override fun initView() {
        imageUrlInput = findViewById(R.id.etImageUrl)
        uploadTestButton = findViewById(R.id.btnUploadTest)
        scanTestButton = findViewById(R.id.btnScanTest)
        resultView = findViewById(R.id.tvRequestResult)
        // Prefilled so the scan button works without an upload first.
        imageUrlInput.setText(DEFAULT_TEST_IMAGE_URL)
        uploadTestButton.setOnClickListener(this)
        scanTestButton.setOnClickListener(this)
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // Each value replaces the whole result text, the same view the upload observer writes to,
        // so whichever update comes last is what stays visible.
        viewModel.requestResult.observe(this) { value ->
            resultView.text = value
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onClick(view: View?) {
        // A null view gives a null id, which matches no branch, so the click is ignored.
        when (view?.id) {
            R.id.btnUploadTest -> requestStoragePermission()
            R.id.btnScanTest -> {
                // Null text becomes empty through orEmpty, and trimming means input of only spaces
                // also counts as empty and is stopped by the toast below.
                val imageUrl = imageUrlInput.text?.toString()?.trim().orEmpty()
                if (imageUrl.isEmpty()) {
                    YQZYToast.getCustomToast("请先上传图片或输入图片地址").show()
                    return
                }
                openAsyncResultPreview(imageUrl = imageUrl)
            }
        }
    }

    private fun requestStoragePermission() {
        // If both permissions are already held, the granted path runs at once; otherwise the
        // answer comes back later in onRequestPermissionsResult under the same request code.
        if (hasStoragePermissions()) {
            onStoragePermissionGranted()
            return
        }
        ActivityCompat.requestPermissions(
            this,
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ),
            REQUEST_CODE_STORAGE_PERMISSION
        )
    }

    private fun onStoragePermissionGranted() {
    }

    private fun uploadLocalImage(filePath: String) {
        val sourceFile = File(filePath)
        // A missing file stops here before any upload request is built, and the path is shown so
        // it can be checked.
        if (!sourceFile.exists()) {
            YQZYToast.getCustomToast("图片文件不存在").show()
            resultView.text = "图片文件不存在\npath: $filePath"
            return
        }

        // A file without an extension is uploaded as jpg, so "/sdcard/a/photo" becomes
        // "<millis>_photo.jpg".
        val extension = sourceFile.extension.ifEmpty { "jpg" }
        // The millisecond prefix gives repeated uploads of the same file different object names.
        val fileName = "${System.currentTimeMillis()}_${sourceFile.nameWithoutExtension}.$extension"
        // The directory follows the device's current date as year/month/day beneath the fixed
        // debug prefix.
        val objectDir = "kaola/debug/${SimpleDateFormat("yyyy/MM/dd").format(Date())}"
        imageUploadManager.upload(
            request = ImageUploadRequest(
                localPath = filePath,
                bucket = OSS_BUCKET,
                objectDir = objectDir,
                fileName = fileName
            ),
            observer = object : UploadObserver {
                override fun onProgress(progress: Int) {
                    // The progress value is printed as-is, followed by a percent sign.
                    resultView.text = "阿里云上传中...\nlocalPath: $currentLocalImagePath\nprogress: $progress%"
                }

                override fun onSuccess(url: String) {
                    // The returned address goes into the input, so the next scan uses it; an empty
                    // address would make the scan button show its toast.
                    imageUrlInput.setText(url)
                    resultView.text = "阿里云上传成功\nlocalPath: $currentLocalImagePath\nimageUrl: ${url.ifEmpty { "空" }}"
                }

                override fun onError(code: Int, message: String?) {
                    // A null message falls back to placeholder text, both here and in the toast.
                    resultView.text = "阿里云上传失败\nlocalPath: $currentLocalImagePath\ncode: $code\nmessage: ${message ?: "未知错误"}"
                    YQZYToast.getCustomToast(message ?: "上传失败").show()
                }
            }
        )
    }

    private fun hasStoragePermissions(): Boolean {
        // Both READ and WRITE must be granted; if either is missing, the permission request is
        // made.
        return ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results for other request codes are passed to super only.
        if (requestCode != REQUEST_CODE_STORAGE_PERMISSION) {
            return
        }
        // An empty result array, as when the request is cancelled, counts as denied, and every
        // entry must be granted.
        val granted = grantResults.isNotEmpty() &&
            grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        if (granted) {
            onStoragePermissionGranted()
        } else {
            YQZYToast.getCustomToast("请开启存储权限后重试").show()
        }
    }

    /**
     * 将图片地址传入异步结果预览页面，并开启自动流程。
     */
    private fun openAsyncResultPreview(imageUrl: String) {
        // The extras are keyed by string literals that the receiving page must read under exactly
        // these names.
        YQRouter.getIntance().build("kaolaAsyncResultPreview")
            .withString("kaola_fallback_image_url", imageUrl)
            .withBoolean("kaola_auto_pipeline", true)
            .navigation(this)
    }

    /**
     * The view model is resolved through Koin.
     */
    override fun createViewModel(): IxdavioCaptureDebugViewModel = getViewModel()

    override fun onDestroy() {
        imageUploadManager.clear()
        super.onDestroy()
    }

    companion object {
        private const val OSS_BUCKET = "homework"
        /**
         * Ties requestPermissions to its result callback.
         */
        private const val REQUEST_CODE_STORAGE_PERMISSION = 2
        private const val DEFAULT_TEST_IMAGE_URL =
            "https://cdn-homework.example/kaola/debug/2026/06/06/test/333918268_68_1780728264834_1.jpg"
    }
}

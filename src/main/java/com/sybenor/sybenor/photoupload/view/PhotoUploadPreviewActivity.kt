/*
 * Shows a grid of the photos passed in through the Intent and uploads them automatically through
 * PhotoUploadPreviewViewModel, which is given the config and the list before startAutoUpload runs.
 * LiveData observers push list, progress, uploading and success state back into the adapter, the
 * progress row and the complete button. The screen ends in one of two ways: complete returns
 * RESULT_OK with a PhotoUploadResult, while back or an emptied list returns RESULT_RESELECT with
 * the current photos. While an upload runs, both exits are refused with a toast.
 */
package com.sybenor.sybenor.photoupload.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.sybenor.R
import com.sybenor.sybenor.utils.ScreenUtils.getStatusBarHeight
import com.sybenor.sybenor.base.activity.XueBaseActivity
import com.sybenor.sybenor.common.toast.ToastUtils
import com.sybenor.sybenor.databinding.CommonAlertDialogBinding
import com.sybenor.sybenor.photoupload.adapter.PhotoPreviewAdapter
import com.sybenor.sybenor.photoupload.model.PhotoItem
import com.sybenor.sybenor.photoupload.model.PhotoUploadConfig
import com.sybenor.sybenor.photoupload.model.PhotoUploadResult
import com.sybenor.sybenor.photoupload.viewmodel.PhotoUploadPreviewViewModel
import com.sybenor.sybenor.takeimage.ImageActivity
import com.sybenor.sybenor.widget.BaseBindingDialog

/**
 * 图片上传编辑预览页
 * 支持删除和重试
 *
 * 输入通过 Intent extras：PhotoUploadConfig、List<PhotoItem>
 * 输出：RESULT_OK → PhotoUploadResult
 *       重选  → 当前 list<PhotoItem>
 */
class PhotoUploadPreviewActivity : XueBaseActivity() {

    private lateinit var btnBack: ImageView
    private lateinit var statusBarSpacer: View
    private lateinit var rvPhotos: RecyclerView
    private lateinit var layoutProgress: LinearLayout
    private lateinit var tvProgress: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var btnComplete: TextView
    private var dialog: BaseBindingDialog<CommonAlertDialogBinding>? = null
    private lateinit var adapter: PhotoPreviewAdapter
    private lateinit var config: PhotoUploadConfig

    /**
     * Activity-scoped view model, so its LiveData outlives configuration changes.
     */
    private val viewModel: PhotoUploadPreviewViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_upload_preview)

        // 解析 Intent 参数
        config = intent.getParcelableExtra(EXTRA_PHOTO_UPLOAD_CONFIG) ?: run {
            // A missing config ends the screen without setting a result, and the return skips
            // every later step.
            finish()
            return
        }
        val photoList = intent.getParcelableArrayListExtra<PhotoItem>(EXTRA_PHOTO_LIST) ?: run {
            finish()
            return
        }

        viewModel.initRepository(config)
        viewModel.setPhotos(photoList)

        // Views and the adapter are assigned before observers are registered, because every
        // observer writes to them.
        bindViews()
        setupRecyclerView()
        observeViewModel()

        // 开始自动上传
        viewModel.startAutoUpload()
    }

    private fun bindViews() {
        btnBack = findViewById(R.id.btn_back)
        statusBarSpacer = findViewById(R.id.status_bar_spacer)
        rvPhotos = findViewById(R.id.rv_photos)
        layoutProgress = findViewById(R.id.layout_progress)
        tvProgress = findViewById(R.id.tv_progress)
        progressBar = findViewById(R.id.progress_bar)
        btnComplete = findViewById(R.id.btn_complete)

        // 沉浸式：动态设置状态栏占位高度
        statusBarSpacer.layoutParams = statusBarSpacer.layoutParams.apply {
            // The spacer takes the status bar's height so content starts below it.
            height = getStatusBarHeight()
        }

        // Routed through onBackPressed so the in-upload guard and the reselect result apply here
        // too.
        btnBack.setOnClickListener { onBackPressed() }

        // 完成按钮：回传上传结果
        btnComplete.setOnClickListener { completeUpload() }
    }

    private fun setupRecyclerView() {
        // Each callback passes the adapter position straight to the view model, so positions must
        // match the list last submitted.
        adapter = PhotoPreviewAdapter(
            onDeleteClick = { position -> viewModel.removePhoto(position) },
            onPreviewClick = { position -> openImagePreview(position) },
            onRetryClick = { position ->
                ToastUtils.show(getString(R.string.photo_upload_retry_single))
                viewModel.retryUpload(position)
            }
        )
        // Three photos per row.
        rvPhotos.layoutManager = GridLayoutManager(this, 3)
        rvPhotos.adapter = adapter
    }

    private fun observeViewModel() {
        // 照片列表变化
        viewModel.photos.observe(this) { photos ->
            adapter.submitList(photos)
            // hasSuccessful depends on the list, so the button is recomputed after every list
            // change.
            updateCompleteButton()
            if (photos.isEmpty()) {
                // 删除完所有图片自动关闭并回重选
                ToastUtils.show(getString(R.string.photo_upload_no_photos))
                // An empty list ends the screen with RESULT_RESELECT and an empty photo list.
                returnPhotos()
            }
        }

        // 上传进度
        viewModel.progress.observe(this) { (completed, total) ->
            tvProgress.text = getString(R.string.photo_upload_uploading, completed, total)
            // Integer percentage, for example 2 of 3 gives 200 / 3 = 66; a total of 0 yields 0
            // instead of dividing by zero.
            progressBar.progress = if (total > 0) (completed * 100 / total) else 0
        }

        // 上传中状态：锁定交互
        viewModel.uploading.observe(this) { uploading ->
            adapter.setUploading(uploading)
            // The progress row is shown only while uploading.
            layoutProgress.visibility = if (uploading) View.VISIBLE else View.GONE
            updateCompleteButton()
        }

        // 上传完成状态
        viewModel.allSucceeded.observe(this) { succeeded ->
            updateCompleteButton()
            if (succeeded) {
                ToastUtils.show(getString(R.string.photo_upload_all_success))
            } else {
                // A false value with no failures shows no toast.
                val failCount = viewModel.failedCount
                if (failCount > 0) {
                    ToastUtils.show(getString(R.string.photo_upload_some_failed, failCount))
                }
            }
        }
    }

    private fun updateCompleteButton() {
        // A null uploading value counts as not uploading.
        val isUploading = viewModel.uploading.value == true
        val hasSuccess = viewModel.hasSuccessful()
        // Enabled only when idle and at least one photo has uploaded.
        btnComplete.isEnabled = !isUploading && hasSuccess
        btnComplete.text = if (isUploading) getString(R.string.photo_upload_completing)
        else getString(R.string.photo_upload_complete)
    }

    private fun openImagePreview(position: Int) {
        val photos = viewModel.photos.value ?: return
        // Ignores a position outside the current list.
        if (position < 0 || position >= photos.size) return
        // 适配现有 ImageActivity.ImagePagerItem 结构
        val pagerItems = photos.map { photo ->
            ImageActivity.ImagePagerItem().apply {
                // sourcePath serves as the id, and the local file backs both the large and the
                // small image; deletion is turned off in the viewer.
                mId = photo.sourcePath
                mBigUrl = photo.localPath
                mSmallUrl = photo.localPath
                mCanDel = false
            }
        }
        // 跳转 ImageActivity 查看大图
        val intent = Intent(this, ImageActivity::class.java).apply {
            // The tapped index is sent along with the full list.
            putParcelableArrayListExtra("key_intent_data", ArrayList(pagerItems))
            putExtra("smblog.extra.begin_postion", position)
        }
        startActivity(intent)
    }

    /**
     * 完成上传：构建 PhotoUploadResult 回传并 finish
     * 上传进行中禁止
     */
    private fun completeUpload() {
        // Repeats the button's enabled rule in case a click arrives while uploading.
        if (viewModel.uploading.value == true) {
            ToastUtils.show(getString(R.string.photo_upload_uploading_wait))
            return
        }
        val successUrls = viewModel.successUrls
        val failCount = viewModel.failedCount

        // With no successful uploads the screen stays open.
        if (successUrls.isEmpty()) {
            ToastUtils.show(getString(R.string.photo_upload_no_success))
            return
        }

        // Partial failure only warns; the successful URLs are still returned.
        if (failCount > 0) {
            // 部分失败提示并允许继续
            ToastUtils.show(getString(R.string.photo_upload_partial_result))
        }

        // success is true only with zero failures; for example, 3 photos with 2 uploaded give
        // success false, two URLs and failedCount 1.
        val result = PhotoUploadResult(
            success = failCount == 0,
            imageUrls = successUrls,
            failedCount = failCount
        )

        val intent = Intent().apply {
            // The cast selects the Parcelable overload of putExtra.
            putExtra(EXTRA_PHOTO_UPLOAD_RESULT, result as Parcelable)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun showExitDialog() {
        val dialog = dialog ?: BaseBindingDialog<CommonAlertDialogBinding>(this).apply {
            inflateContent(R.layout.common_alert_dialog)
            canBack = true
            canTouchOutside = true
            binding.apply {
                titleView.text = getString(R.string.photo_upload_exit_title)
                descView.text = getString(R.string.photo_upload_exit_desc)
                leftView.text = getString(R.string.photo_upload_cancel)
                leftView.setOnClickListener { dismiss() }
                rightView.text = getString(R.string.photo_upload_exit_confirm)
                rightView.setOnClickListener {
                    dismiss()
                    super@PhotoUploadPreviewActivity.onBackPressed()
                }
            }
        }.also { this.dialog = it }
        dialog.show()
    }

    /**
     * 回传当前 photos（供重选使用）
     */
    private fun returnPhotos() {
        val intent = Intent().apply {
            // A null list becomes empty, and it is copied into an ArrayList because
            // putParcelableArrayListExtra takes one.
            putParcelableArrayListExtra(EXTRA_PHOTO_LIST, ArrayList(viewModel.photos.value ?: emptyList()))
        }
        // Custom result code telling the caller to reselect with the returned list.
        setResult(RESULT_RESELECT, intent)
        finish()
    }

    override fun onBackPressed() {
        // Back is ignored while uploading, so the caller never sees a result mid-upload.
        if (viewModel.uploading.value == true) {
            ToastUtils.show(getString(R.string.photo_upload_uploading_wait))
            return
        }
        // 返回 = 重选，回传当前选择
        returnPhotos()
    }

    /**
     * The extra keys are shared with callers; RESULT_RESELECT is 10002.
     */
    companion object {
        const val EXTRA_PHOTO_UPLOAD_CONFIG = "photo_upload_config"
        const val EXTRA_PHOTO_LIST = "photo_list"
        const val EXTRA_PHOTO_UPLOAD_RESULT = "photo_upload_result"

        // RESULT 常量
        private val RESULT_RESELECT = 10002
    }
}

/*
 * Shows a loading screen while a homework pipeline processes one local image, then hands the
 * result to a preview screen. The image path and purpose come from the launching intent, and the
 * view model is started only on the first onResume. The view model exposes four observed streams
 * that set the title text, set the description text, report errors and deliver success. An error
 * shows a toast and closes the screen. Success writes the response as JSON to a cache file and
 * passes that file's path, the image URLs and the purpose to the preview activity before
 * finishing.
 */
package com.sybenor.sybenor.ixdavio.capture.homework.ui

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.sybelio.immersivebar.StatusBarUtil
import com.sybelio.utils.GsonUtils
import com.sybelio.view.toast.YQZYToast
import com.sybenor.sybenor.R
import com.sybenor.sybenor.ixdavio.capture.base.BaseVMActivity
import com.sybenor.sybenor.ixdavio.capture.entry.model.HomeworkPurpose
import com.sybenor.sybenor.ixdavio.capture.homework.vm.IxdavioHomeworkPipelineLoadingViewModel
import com.sybenor.sybenor.ixdavio.capture.homework.vm.SinglePipelineResult
import dialog.DialogUtils
import java.io.File
import java.util.UUID
import org.koin.androidx.viewmodel.ext.android.getViewModel

class IxdavioHomeworkPipelineLoadingActivity : BaseVMActivity<IxdavioHomeworkPipelineLoadingViewModel>() {
    override fun getLayoutId(): Int = R.layout.kaola_homework_pipeline_loading_activity

    override fun createTitleBar(): View? = null

    private lateinit var loadingTitleView: TextView

    private lateinit var loadingDescView: TextView

    private var localPath: String = ""

    /**
     * Falls back to WRONG_BOOK when the extra is absent; it is forwarded unchanged to the preview
     * screen.
     */
    private var purpose: HomeworkPurpose = HomeworkPurpose.WRONG_BOOK

    /**
     * Keeps later resumes from starting a second pipeline run.
     */
    private var hasStarted = false

    companion object {
        const val EXTRA_LOCAL_PATH = "kaola_homework_local_path"
        const val EXTRA_HOMEWORK_PURPOSE = "kaola_homework_purpose"
    }


    override fun initStatusBar() {
        statusBarUtil = StatusBarUtil.with(this)
        statusBarUtil!!
            .statusBarDarkFont(true)
            .fitsSystemWindows(false)
            .statusBarColor(android.R.color.transparent)
            .navigationBarEnable(false)
            .init()
    }

    override fun initData() {
        localPath = intent?.getStringExtra(EXTRA_LOCAL_PATH).orEmpty()
        // The safe cast turns a missing extra, or one of another type, into WRONG_BOOK instead of
        // throwing.
        purpose = intent?.getSerializableExtra(EXTRA_HOMEWORK_PURPOSE) as? HomeworkPurpose
            ?: HomeworkPurpose.WRONG_BOOK
        if (localPath.isBlank()) {
            YQZYToast.getCustomToast("图片路径为空").show()
            finish()
        }
    }

    override fun initView() {
        // Back dismisses through DialogUtils and then finishes, the same steps the error path
        // takes.
        findViewById<ImageView>(R.id.btnLoadingBack).setOnClickListener { it: View? ->
            DialogUtils.dismissDialog(context = this)
            finish()
        }
        loadingTitleView = findViewById(R.id.tvSinglePipelineTitle)
        loadingDescView = findViewById(R.id.tvSinglePipelineDesc)
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // The bind methods show null values as empty text.
        viewModel.loadingTitle.observe(this, ::bindTitle)
        viewModel.loadingDesc.observe(this, ::bindDescription)
        viewModel.errorText.observe(this, ::handleError)
        viewModel.pipelineSuccess.observe(this, ::openResultPreview)
    }

    override fun onResume() {
        super.onResume()
        // The pipeline is started only on the first resume
        if (hasStarted) {
            return
        }
        hasStarted = true
        viewModel.start(
            localPath = localPath,
            purpose = purpose,
        )
    }

    override fun createViewModel(): IxdavioHomeworkPipelineLoadingViewModel = getViewModel()


    private fun bindTitle(value: String?) {
        loadingTitleView.text = value.orEmpty()
    }

    private fun bindDescription(value: String?) {
        loadingDescView.text = value.orEmpty()
    }

    /**
     * Null or blank messages are ignored, so an empty error value never closes the screen.
     */
    private fun handleError(message: String?) {
        if (message.isNullOrBlank()) {
            return
        }
        YQZYToast.getCustomToast(message).show()
        DialogUtils.dismissDialog(context = this)
        finish()
    }

    private fun openResultPreview(result: SinglePipelineResult?) {
        if (result == null) {
            return
        }

        // The response is handed to the preview screen through a cache file
        val cacheFile = File(cacheDir, "kaola_homework_result_${UUID.randomUUID()}.json")
        val typeStr = GsonUtils.getGsson().toJson(result.response)

        // writeText encodes in UTF-8 by default.
        cacheFile.writeText(typeStr)

        val intent = Intent(this, IxdavioAsyncResultPreviewActivity::class.java).apply {
            putExtra("kaola_result_file_path", cacheFile.absolutePath)
            putExtra("kaola_fallback_image_url", result.originalImageUrl)
            putExtra("kaola_corrected_image_url", result.correctedImageUrl)
            putExtra("kaola_handwriting_removed_image_url", result.handwritingRemovedImageUrl)
            // This key is the same string as EXTRA_HOMEWORK_PURPOSE.
            putExtra("kaola_homework_purpose", purpose)
        }
        startActivity(intent)
        // Finishing here means going back from the preview does not return to this loading screen.
        finish()

    }
}

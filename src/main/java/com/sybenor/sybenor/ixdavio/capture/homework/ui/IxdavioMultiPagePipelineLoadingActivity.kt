/*
 * Drives a loading screen while a view model processes a batch of captured photos page by page.
 * The screen reads the photo paths and the homework purpose from the Intent. It builds a reporting
 * flow context that it hands to the view model and reuses when the user cancels. It starts the
 * view model once, on the first resume. Its observers either update a progress line, close the
 * screen on error, or, when all pages are done, write the result to a cache file and open the
 * preview screen with that file's path.
 */
package com.sybenor.sybenor.ixdavio.capture.homework.ui

import android.content.Intent
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.sybelio.immersivebar.StatusBarUtil
import com.sybelio.view.toast.YQZYToast
import com.sybenor.sybenor.R
import com.sybenor.sybenor.ixdavio.capture.base.BaseVMActivity
import com.sybenor.sybenor.ixdavio.capture.entry.model.CapturedPhoto
import com.sybenor.sybenor.ixdavio.capture.entry.model.HomeworkPurpose
import com.sybenor.sybenor.ixdavio.capture.homework.vm.IxdavioMultiPagePipelineLoadingViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import app.drasaza.DrasaZaReporter

class IxdavioMultiPagePipelineLoadingActivity : BaseVMActivity<IxdavioMultiPagePipelineLoadingViewModel>() {

    companion object {
        const val EXTRA_HOMEWORK_PURPOSE = "kaola_homework_purpose"
        const val EXTRA_ENTRY_SOURCE = "entry_source"
        const val EXTRA_TRACE_ID = "trace_id"
        const val EXTRA_CAPTURE_MODE = "capture_mode"
    }

    private lateinit var titleView: TextView
    private lateinit var descView: TextView
    private lateinit var backButton: ImageView
    /**
     * Built in createViewModel and shared by reference with the view model; stays null until then,
     * which is why the cancel report uses a safe call.
     */
    private var flowContext: DrasaZaReporter.FlowContext? = null

    private var localPaths: List<String> = emptyList()
    private var purpose: HomeworkPurpose = HomeworkPurpose.WRONG_BOOK
    /**
     * Ensures viewModel.start runs only on the first onResume of this instance; later resumes, for
     * example after the exit dialog closes, do not restart the pipeline.
     */
    private var hasStarted: Boolean = false

    override fun getLayoutId(): Int = R.layout.kaola_multi_page_pipeline_loading_activity

    override fun initStatusBar() {
        statusBarUtil = StatusBarUtil.with(this)
        statusBarUtil!!
            .statusBarDarkFont(true)
            .fitsSystemWindows(false)
            .statusBarColor(android.R.color.transparent)
            .navigationBarEnable(false)
            .init()
    }

    override fun createTitleBar() = null

    override fun createViewModel(): IxdavioMultiPagePipelineLoadingViewModel {
        // A missing or wrongly typed extra falls back to WRONG_BOOK. Only GRADING maps to the
        // "photo_correction" bizType; every other purpose reports "mistake_entry".
        val purpose = intent?.getSerializableExtra(EXTRA_HOMEWORK_PURPOSE) as? HomeworkPurpose
            ?: HomeworkPurpose.WRONG_BOOK
        // If the caller passed no trace id, a random UUID is used so every report from this screen
        // still shares one id.
        val traceId = intent?.getStringExtra(EXTRA_TRACE_ID) ?: java.util.UUID.randomUUID().toString()
        flowContext = DrasaZaReporter.FlowContext(
            traceId = traceId,
            bizType = if (purpose == HomeworkPurpose.GRADING) "photo_correction" else "mistake_entry",
            entrySource = intent?.getStringExtra(EXTRA_ENTRY_SOURCE) ?: "tab_camera",
            captureMode = intent?.getStringExtra(EXTRA_CAPTURE_MODE) ?: "full_page"
        )
        // Koin's parametersOf passes this same flowContext instance into the view model's
        // definition.
        return getViewModel { parametersOf(flowContext) }
    }

    override fun initData() {
        val photos = intent?.getSerializableExtra("kaola_capture_preview_photos") as? ArrayList<CapturedPhoto>
        // Blank paths are dropped, so three photos with one blank path yield two pages; a missing
        // or wrongly typed extra yields an empty list.
        localPaths = photos?.map { it.localPath }?.filter { it.isNotBlank() } ?: emptyList()
        purpose = intent?.getSerializableExtra(EXTRA_HOMEWORK_PURPOSE) as? HomeworkPurpose ?: HomeworkPurpose.WRONG_BOOK

        // With no usable path the pipeline cannot run, so the user is told and the screen closes.
        if (localPaths.isEmpty()) {
            YQZYToast.getCustomToast("图片路径为空").show()
            finish()
        }
    }

    override fun initView() {
        titleView = findViewById(R.id.tvMultiPageTitle)
        descView = findViewById(R.id.tvMultiPageDesc)
        backButton = findViewById(R.id.btnLoadingBack)
        backButton.setOnClickListener { showExitDialog() }
    }

    override fun onBackPressed() {
        showExitDialog()
    }

    /** 返回确认弹窗：取消链路 + 退出整条 pipeline */
    private fun showExitDialog() {
        val dialog = android.app.AlertDialog.Builder(this)
            .setTitle(R.string.kaola_pipeline_exit_title)
            .setMessage(R.string.kaola_pipeline_exit_message)
            .setPositiveButton(R.string.kaola_pipeline_exit_confirm) { dialogInterface, _ ->
                flowContext?.let { DrasaZaReporter.reportFlowEnd(it, "cancel") }
                // The "cancel" flow end is reported before the screen closes; the negative button
                // only dismisses, and the pipeline keeps running.
                dialogInterface.dismiss()
                finish()
            }
            .setNegativeButton(R.string.kaola_panorama_switch_cancel, null)
            .create()
        dialog.show()
        // The buttons exist only after show(), so colouring happens afterwards, and the safe calls
        // tolerate a missing button.
        val blue = Color.parseColor("#1976D2")
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE)?.setTextColor(blue)
        dialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE)?.setTextColor(blue)
    }

    override fun observeViewModel() {
        super.observeViewModel()

        viewModel.progresses.observe(this) { progresses ->
            if (progresses.isEmpty()) return@observe
            updateDescription(progresses)
        }

        viewModel.errorText.observe(this) { error ->
            if (error.isNullOrBlank()) return@observe
            YQZYToast.getCustomToast(error).show()
            finish()
        }

        viewModel.allDone.observe(this) { result ->
            if (result == null) return@observe

            // 将结果写入文件
            val file = java.io.File(cacheDir, "kaola_multipage_result_${java.util.UUID.randomUUID()}.json")
            val json = com.sybelio.utils.GsonUtils.getGsson().toJson(result)
            file.writeText(json)

            // 设置成功结果码
            setResult(android.app.Activity.RESULT_OK)

            // 跳转到多页预览页
            val intent = Intent(this, IxdavioAsyncResultPreviewActivity::class.java).apply {
                putExtra("kaola_multi_page_result_file", file.absolutePath)
                putExtra(EXTRA_HOMEWORK_PURPOSE, purpose)
            }
            startActivity(intent)
            finish()
        }

        viewModel.partialFailureCount.observe(this) { count ->
            if (count != null && count > 0) {
                // This is only a notice for skipped pages; it shows only for a positive count and
                // does not close the screen.
                YQZYToast.getCustomToast("$count 页处理失败，已跳过").show()
            }
        }
    }

    private fun updateDescription(progresses: List<IxdavioMultiPagePipelineLoadingViewModel.PageProgress>) {
        val total = progresses.size
        // A failed page overrides all other progress. If it has no errorMsg, the fallback string
        // uses a 1-based page number, so index 2 shows as page 3.
        val failedPage = progresses.firstOrNull { it.failed }
        if (failedPage != null) {
            descView.text = failedPage.errorMsg ?: getString(R.string.kaola_multi_page_loading_failed, failedPage.index + 1)
            return
        }
        // 找到还在处理中的页
        val activePage = progresses.indexOfFirst {
            // This is a reference comparison, which behaves like != here because each enum
            // constant is a single instance.
            it.stage !== IxdavioMultiPagePipelineLoadingViewModel.PageProgress.Stage.DONE
        }
        if (activePage < 0) {
            // Every page is DONE, so both numbers are the page count, for example "3 of 3".
            descView.text = getString(R.string.kaola_multi_page_loading_desc, total, total)
        } else {
            val progress = progresses[activePage]
            val stageText = when (progress.stage) {
                IxdavioMultiPagePipelineLoadingViewModel.PageProgress.Stage.UPLOAD ->
                    getString(R.string.kaola_multi_page_loading_stage_upload, activePage + 1)
                IxdavioMultiPagePipelineLoadingViewModel.PageProgress.Stage.OCR ->
                    getString(R.string.kaola_multi_page_loading_stage_ocr, activePage + 1)
                IxdavioMultiPagePipelineLoadingViewModel.PageProgress.Stage.HANDWRITING ->
                    "正在生成第 ${activePage + 1} 页干净题干..."
                IxdavioMultiPagePipelineLoadingViewModel.PageProgress.Stage.SCAN ->
                    getString(R.string.kaola_multi_page_loading_stage_scan, activePage + 1)
                // Needed to keep the when exhaustive; the search above never picks a DONE page.
                IxdavioMultiPagePipelineLoadingViewModel.PageProgress.Stage.DONE ->
                    getString(R.string.kaola_multi_page_loading_desc, total, total)
            }
            descView.text = stageText
        }
    }

    override fun onResume() {
        super.onResume()
        if (!hasStarted) {
            hasStarted = true
            viewModel.start(localPaths, purpose)
        }
    }
}

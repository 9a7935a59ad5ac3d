/*
 * Takes one photographed homework page through a staged grading flow. The view model is started
 * with the local image path on the first resume, and the observers turn its LiveData into UI
 * changes. Pipeline states set the status text, the progress bar and the scanning light band.
 * Recognized question boxes are drawn on a display-only overlay sized to the image's aspect ratio,
 * and they can be sent as JSON to IxdavioQuestionBoxEditorActivity and read back from its result.
 * Starting grading swaps in a result overlay that is rebuilt on each progress update, and
 * completion opens a statistics dialog.
 */
package com.sybenor.sybenor.ixdavio.capture.homework.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.ixdavio.preview.IxdavioEditableQuestionBox as EditableQuestionBox
import app.ixdavio.preview.IxdavioGradingQuestionBox as GradingQuestionBox
import app.ixdavio.preview.GradingStatistics
import app.ixdavio.preview.IxdavioQuestionBoxPayload as QuestionBoxPayload
import app.ixdavio.preview.QuestionCorrectItemVO
import app.ixdavio.preview.toSnapshot
import com.google.gson.reflect.TypeToken
import com.sybelio.library.imageloader.ImageLoader
import com.sybelio.utils.GsonUtils
import com.sybelio.view.toast.YQZYToast
import com.sybenor.sybenor.R
import com.sybenor.sybenor.ixdavio.capture.base.BaseVMActivity
import com.sybenor.sybenor.ixdavio.capture.core.view.IxdavioQuestionSelectOverlayView
import com.sybenor.sybenor.ixdavio.capture.homework.model.GradingStatus
import com.sybenor.sybenor.ixdavio.capture.homework.vm.IxdavioGradingPipelineViewModel
import com.sybenor.sybenor.ixdavio.capture.view.CommomToolBar
import dialog.DialogUtils
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * The launching intent must carry a nonblank EXTRA_LOCAL_PATH. Without one, initData shows a toast
 * and calls finish.
 */
class IxdavioGradingPipelineActivity: BaseVMActivity<IxdavioGradingPipelineViewModel>() {

    companion object {
        /**
         * Key for the local image path extra, which initData reads and onResume passes to
         * viewModel.start.
         */
        const val EXTRA_LOCAL_PATH = "kaola_grading_pipeline_local_path"
        /**
         * Request code that onActivityResult matches before it accepts edited boxes from the
         * editor activity.
         */
        private const val REQUEST_CODE_EDIT_BOXES = 1001
    }

    private var localPath: String = ""
    /**
     * Guards onResume so the pipeline starts once per activity instance, and not again after
     * returning from the editor.
     */
    private var hasStarted = false

    private lateinit var configBar: View
    private lateinit var correctionSwitch: CheckBox
    private lateinit var handwritingRemovedSwitch: CheckBox
    private lateinit var previewContainer: FrameLayout
    private lateinit var previewContent: FrameLayout
    private lateinit var previewImageView: ImageView
    private lateinit var imageLoadingIndicator: View
    private lateinit var scanningLightBand: ScanningLightBandView
    private lateinit var scanningMask: View
    private lateinit var questionSelectOverlay: IxdavioQuestionSelectOverlayView
    private lateinit var gradingResultOverlay: IxdavioGradingResultOverlayView
    private lateinit var statusContainer: LinearLayout
    private lateinit var statusTextView: TextView
    private lateinit var progressStatus: ProgressBar

    private val density by lazy { resources.displayMetrics.density }
    /**
     * Taken when the result overlay is first built; every later GradingQuestionBox reuses it as
     * startTime.
     */
    private var gradingStartTime: Long = 0L
    /**
     * Holds the first time each question was seen finished, keyed by the result's appUid or else
     * the box's localId. An entry is never overwritten, so endTime stays stable across progress
     * updates. updateGradingResultOverlay clears it.
     */
    private val questionCompletionTimes = mutableMapOf<String, Long>()

    /**
     * Lazy because it needs the status views bound in initView. Its edit callback goes to
     * openBoxEditor and its start callback goes to startGrading.
     */
    private val recognitionCompleteBar: RecognitionStatusBar by lazy {
        RecognitionStatusBar(
            activity = this,
            statusContainer = statusContainer,
            statusTextView = statusTextView,
            progressStatus = progressStatus,
            onEdit = { openBoxEditor() },
            onStartGrading = { startGrading() }
        )
    }

    override fun getLayoutId() = R.layout.kaola_grading_pipeline_activity

    override fun createViewModel(): IxdavioGradingPipelineViewModel = getViewModel()

    override fun createTitleBar(): View {
        return CommomToolBar(this).apply {
            title = "批改"
            setNavigationIcon(R.drawable.saas_title_arrow_back)
            setNavigationOnClickListener { onBackPressed() }
        }
    }

    override fun initData() {
        // orEmpty turns a missing extra into an empty string, so the blank check below covers both
        // cases.
        localPath = intent?.getStringExtra(EXTRA_LOCAL_PATH).orEmpty()
        if (localPath.isBlank()) {
            YQZYToast.getCustomToast("图片路径为空").show()
            finish()
        }
    }

    override fun initView() {
        configBar = findViewById(R.id.layoutConfigBar)
        correctionSwitch = findViewById(R.id.cbEnableCorrection)
        handwritingRemovedSwitch = findViewById(R.id.cbEnableHandwritingRemoved)
        previewContainer = findViewById(R.id.kaolaPreviewContainer)
        previewContent = findViewById(R.id.kaolaPreviewContent)
        previewImageView = findViewById(R.id.ivPreview)
        imageLoadingIndicator = findViewById(R.id.imageLoadingIndicator)
        scanningLightBand = findViewById(R.id.scanningLightBand)
        scanningMask = findViewById(R.id.scanningMask)
        questionSelectOverlay = findViewById(R.id.questionSelectOverlay)
        gradingResultOverlay = findViewById(R.id.gradingResultOverlay)
        statusContainer = findViewById(R.id.layoutStatusContainer)
        statusTextView = findViewById(R.id.tvPipelineStatus)
        progressStatus = findViewById(R.id.progressStatus)

        // Defaults are correction on and handwriting removal off. They are pushed to the view
        // model before the listener is attached, so setting them does not fire the listener.
        correctionSwitch.isChecked = true
        handwritingRemovedSwitch.isChecked = false
        viewModel.setPipelineConfig(
            correctionSwitch.isChecked,
            handwritingRemovedSwitch.isChecked

        )
        // One shared listener sends both switch values on any change, so the view model always
        // receives the full pair.
        val switchListener = CompoundButton.OnCheckedChangeListener { _, _ ->
            viewModel.setPipelineConfig(
                correctionSwitch.isChecked,
                handwritingRemovedSwitch.isChecked
            )
        }
        correctionSwitch.setOnCheckedChangeListener(switchListener)
        handwritingRemovedSwitch.setOnCheckedChangeListener(switchListener)
    }

    override fun observeViewModel() {
        // Shows the loading indicator and starts the load, then polls through waitForImageLoad,
        // which hides the indicator once the ImageView has a drawable.
        viewModel.currentImageUrl.observe(this) { imageUrl ->
            if (!imageUrl.isNullOrEmpty()) {
                imageLoadingIndicator.visibility = View.VISIBLE
                ImageLoader.with(this)
                    .url(imageUrl)
                    .into(previewImageView)
                // 等待图片加载后再更新布局
                waitForImageLoad()
            }
        }
        viewModel.pipelineState.observe(this) { state ->
            state?.let { applyPipelineState(it) }
        }
        // Null or empty lists are ignored, and renderQuestionBoxes is not called for them.
        viewModel.questionBoxes.observe(this) { boxes ->
            if (boxes.isNullOrEmpty()) return@observe
            renderQuestionBoxes(boxes)
        }
        // Any nonblank error ends the screen: a toast, a dismiss through DialogUtils, then finish.
        viewModel.errorText.observe(this) { errorText ->
            if (errorText.isNullOrBlank()) return@observe
            YQZYToast.getCustomToast(errorText).show()
            DialogUtils.dismissDialog(this)
            finish()
        }
        // 批改相关观察者
        viewModel.gradingPaperId.observe(this) { paperId ->
            if (paperId.isNullOrBlank()) return@observe
            // 切换到批改结果覆盖层
            questionSelectOverlay.visibility = View.INVISIBLE
            // A nonblank paper id means grading was submitted. The result overlay is shown and
            // seeded with every box in the CORRECTING state.
            gradingResultOverlay.visibility = View.VISIBLE
            updateGradingResultOverlay()
        }
        viewModel.gradingProgress.observe(this) { progress ->
            if (progress == null) return@observe
            // Before any question finishes, the text shows only the total. After that it shows
            // completed/total, for example 3/10.
            statusTextView.text = if (progress.completedCount > 0) {
                "AI 正在批改中(${progress.completedCount}/${progress.totalCount})..."
            } else {
                "AI 正在批改中(共 ${progress.totalCount} 题)..."
            }
            // Every progress update rebuilds all result boxes from the full result list.
            updateResultOverlay(progress.results)
        }
        viewModel.gradingComplete.observe(this) { stats ->
            if (stats == null) return@observe
            statusTextView.text = "批改完成"
            progressStatus.visibility = View.GONE
            // Completion hides the progress bar and opens the statistics dialog built from these
            // stats.
            showCompletionDialog(stats)
        }
        viewModel.gradingError.observe(this) { error ->
            if (error.isNullOrBlank()) return@observe
            // Grading errors only show a toast. Unlike errorText, they do not finish the activity.
            YQZYToast.getCustomToast(error).show()
        }
    }

    /**
     * Maps each pipeline stage to the status text, the progress bar and the scanning effect.
     * States not listed in the branches fall through and change nothing.
     */
    private fun applyPipelineState(state: IxdavioGradingPipelineViewModel.PipelineState) {
        when (state) {
            IxdavioGradingPipelineViewModel.PipelineState.UPLOADING -> {
                statusTextView.text = "正在上传图片..."
                progressStatus.visibility = View.VISIBLE
                scanningLightBand.visibility = View.GONE
                scanningMask.visibility = View.GONE
                // Dims and disables both config switches from the upload stage on.
                setConfigSwitchesEnabled(false)
            }
            IxdavioGradingPipelineViewModel.PipelineState.CORRECTING -> {
                statusTextView.text = "正在智能摆正..."
                progressStatus.visibility = View.VISIBLE
                // 第一个步骤(摆正)显示扫描效果
                scanningLightBand.visibility = View.VISIBLE
                scanningMask.visibility = View.VISIBLE
                // The three processing stages show the scanning band with a height from
                // updateScanningLightBand, which retries until the image and container sizes are
                // known.
                updateScanningLightBand()
            }
            IxdavioGradingPipelineViewModel.PipelineState.HANDWRITING_REMOVING -> {
                statusTextView.text = "正在生成干净题目..."
                progressStatus.visibility = View.VISIBLE
                // 前两个步骤都显示扫描效果
                scanningLightBand.visibility = View.VISIBLE
                scanningMask.visibility = View.VISIBLE
                updateScanningLightBand()
            }
            IxdavioGradingPipelineViewModel.PipelineState.RECOGNIZING -> {
                statusTextView.text = "正在识别题目区域..."
                progressStatus.visibility = View.VISIBLE
                // 三个步骤都显示扫描效果
                scanningLightBand.visibility = View.VISIBLE
                scanningMask.visibility = View.VISIBLE
                updateScanningLightBand()
            }
            IxdavioGradingPipelineViewModel.PipelineState.CONFIRM_EDIT -> {
                statusTextView.text = "题目识别完成"
                progressStatus.visibility = View.GONE
                // 隐藏扫描效果
                scanningLightBand.visibility = View.GONE
                scanningMask.visibility = View.GONE
                // 显示识别完成状态栏
                updateRecognizedStatus()
            }
            IxdavioGradingPipelineViewModel.PipelineState.GRADING -> {
                statusTextView.text = "AI 批改中，请稍候..."
                progressStatus.visibility = View.VISIBLE
                scanningLightBand.visibility = View.GONE
                scanningMask.visibility = View.GONE
            }
            IxdavioGradingPipelineViewModel.PipelineState.RESULT -> {
                // RESULT only clears the scanning effect; the gradingComplete observer sets the
                // status text.
                scanningLightBand.visibility = View.GONE
                scanningMask.visibility = View.GONE
            }
            else -> {}
        }
    }

    private fun setConfigSwitchesEnabled(enabled: Boolean) {
        correctionSwitch.isEnabled = enabled
        handwritingRemovedSwitch.isEnabled = enabled
        // An alpha of 0.4 gives a visible disabled look on top of isEnabled.
        correctionSwitch.alpha = if (enabled) 1.0f else 0.4f
        handwritingRemovedSwitch.alpha = if (enabled) 1.0f else 0.4f
    }

    /**
     * Draws the boxes after two waits. On the next frame it sizes previewContent to the image
     * ratio. After 200 ms it shows the overlay, or, if the overlay is still unmeasured, it
     * requests layout and tries again after 300 ms. It returns early when there is no first image
     * with a positive size.
     */
    private fun renderQuestionBoxes(boxes: List<EditableQuestionBox>) {
        if (boxes.isEmpty()) return
        val payload = viewModel.currentPayload.value ?: return
        val firstImage = payload.images?.firstOrNull() ?: return
        if (firstImage.imageWidth <= 0 || firstImage.imageHeight <= 0) return
        // 先确保预览布局正确
        previewContent.post {
            updatePreviewLayout(firstImage.imageWidth, firstImage.imageHeight)
            // 再次延迟渲染覆盖层，确保布局完成
            previewContent.postDelayed({
                if (questionSelectOverlay.width > 0 && questionSelectOverlay.height > 0) {
                    showQuestionOverlay(boxes, firstImage.imageWidth, firstImage.imageHeight)
                } else {
                    // 如果还是0，再延迟一次
                    questionSelectOverlay.requestLayout()
                    previewContent.postDelayed({
                        // This last attempt goes through showQuestionOverlay, which waits one more
                        // 200 ms if the overlay is still unmeasured.
                        showQuestionOverlay(boxes, firstImage.imageWidth, firstImage.imageHeight)
                    }, 300)
                }
            }, 200)
        }
    }

    /**
     * Shows the boxes only on a measured overlay. Otherwise it retries once after 200 ms and then
     * stops without showing anything.
     */
    private fun showQuestionOverlay(boxes: List<EditableQuestionBox>, imageWidth: Int, imageHeight: Int) {
        if (questionSelectOverlay.width > 0 && questionSelectOverlay.height > 0) {
            questionSelectOverlay.apply {
                visibility = View.VISIBLE
                setOverlayData(imageWidth, imageHeight, boxes)
                setSelectedIndexes(emptySet())
                // The overlay is display-only here. The selection is cleared and touch is
                // disabled, because editing happens in IxdavioQuestionBoxEditorActivity.
                isEnabled = false
            }
            return
        }
        // 覆盖层尚未完成布局，稍后再试一次
        previewContent.postDelayed({
            if (questionSelectOverlay.width > 0 && questionSelectOverlay.height > 0) {
                questionSelectOverlay.apply {
                    visibility = View.VISIBLE
                    setOverlayData(imageWidth, imageHeight, boxes)
                    setSelectedIndexes(emptySet())
                    isEnabled = false
                }
            }
        }, 200)
    }

    private fun updateRecognizedStatus() {
        // The count falls back to 0 when no boxes are set; the page count in the text is fixed at
        // one.
        val count = viewModel.questionBoxes.value?.size ?: 0
        recognitionCompleteBar.showCompleteBar("共识别到1页，${count}道题")
    }

    /**
     * Sends the current boxes to the editor. It prefers the handwriting-removed image URL and
     * falls back to the original one. It returns without a message if the boxes, payload or first
     * image are missing.
     */
    private fun openBoxEditor() {
        val boxes = viewModel.questionBoxes.value ?: return
        val payload = viewModel.currentPayload.value ?: return
        val firstImage = payload.images?.firstOrNull() ?: return
        val imageUrl = viewModel.handwritingRemovedImageUrl.value.orEmpty()
            .ifBlank { viewModel.currentImageUrl.value.orEmpty() }
        if (imageUrl.isBlank()) {
            YQZYToast.getCustomToast("图片数据异常").show()
            return
        }
        // The boxes become snapshots serialized with Gson so they fit in a string extra. The
        // result comes back as a JSON list of QuestionBoxPayload.
        val snapshotList = boxes.map { it.toSnapshot() }
        val boxesJson = GsonUtils.getGsson().toJson(snapshotList)
        val intent = Intent(this, IxdavioQuestionBoxEditorActivity::class.java).apply {
            putExtra("kaola_question_editor_image_url", imageUrl)
            putExtra("kaola_question_editor_image_width", firstImage.imageWidth)
            putExtra("kaola_question_editor_image_height", firstImage.imageHeight)
            putExtra("kaola_question_editor_boxes_json", boxesJson)
            // The page index is always 0, because only the first image of the payload is used.
            putExtra("kaola_question_editor_page_index", 0)
        }
        startActivityForResult(intent, REQUEST_CODE_EDIT_BOXES)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or unrelated results are ignored, and so is a blank JSON extra.
        if (requestCode == REQUEST_CODE_EDIT_BOXES && resultCode == Activity.RESULT_OK) {
            val resultJson = data?.getStringExtra("kaola_question_editor_result_boxes_json")
            if (!resultJson.isNullOrBlank()) {
                try {
                    // The TypeToken keeps the generic List element type, which Gson could not
                    // recover from the erased class alone.
                    val type = object : TypeToken<List<QuestionBoxPayload>>() {}.type
                    val payloads = GsonUtils.getGsson().fromJson<List<QuestionBoxPayload>>(resultJson, type)
                    // A failure in parsing or conversion is caught below before
                    // updateQuestionBoxes runs, so the previous boxes stay in the view model.
                    val updatedBoxes = payloads.map { payload -> payload.toBox() }
                    viewModel.updateQuestionBoxes(updatedBoxes)
                    val firstImage = viewModel.currentPayload.value?.images?.firstOrNull()
                    if (firstImage != null) {
                        renderQuestionBoxes(updatedBoxes)
                    }
                    // Keeps the complete bar's title in step with the edited box count.
                    recognitionCompleteBar.updateTitle("共识别到1页，${updatedBoxes.size}道题")
                } catch (e: Exception) {
                    YQZYToast.getCustomToast("解析编辑结果失败").show()
                }
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Running in onResume means the views and observers from the earlier lifecycle steps exist
        // before the pipeline starts. hasStarted stops later resumes, such as returning from the
        // editor, from starting it again.
        if (hasStarted) return
        hasStarted = true
        viewModel.start(localPath)
    }

    // 等待图片加载完成
    private fun waitForImageLoad(retryCount: Int = 0) {
        // Polls every 50 ms for at most 21 checks, about one second. After that it only logs, and
        // the loading indicator stays visible.
        if (retryCount > 20) {
            // 超时后停止检查
            android.util.Log.w("IxdavioGradingPipeline", "Image load check timeout after 20 retries")
            return
        }
        if (previewImageView.drawable != null) {
            // 图片已加载，隐藏加载动画并更新布局
            imageLoadingIndicator.visibility = View.GONE
            android.util.Log.d("IxdavioGradingPipeline", "Image loaded after $retryCount retries")
            updateLayoutAfterImageLoaded()
        } else {
            // 图片还未加载，继续等待
            previewImageView.postDelayed({
                waitForImageLoad(retryCount + 1)
            }, 50)
        }
    }

    // 图片加载完成后更新布局
    private fun updateLayoutAfterImageLoaded() {
        android.util.Log.d("IxdavioGradingPipeline", "updateLayoutAfterImageLoaded called, drawable=${previewImageView.drawable != null}")

        // 从 ViewModel 获取图片信息，而不是从 Drawable
        val payload = viewModel.currentPayload.value
        val firstImage = payload?.images?.firstOrNull()

        // Payload dimensions are used first. The drawable's intrinsic size is a fallback only when
        // the payload has no positive size. If neither is usable, the layout is left unchanged.
        if (firstImage != null && firstImage.imageWidth > 0 && firstImage.imageHeight > 0) {
            android.util.Log.d("IxdavioGradingPipeline", "Using imageInfo: w=${firstImage.imageWidth}, h=${firstImage.imageHeight}")
            updatePreviewLayout(firstImage.imageWidth, firstImage.imageHeight)
        } else {
            // 尝试从 drawable 获取尺寸作为后备
            val drawable = previewImageView.drawable
            if (drawable != null) {
                val intrinsicWidth = drawable.intrinsicWidth
                val intrinsicHeight = drawable.intrinsicHeight
                android.util.Log.d("IxdavioGradingPipeline", "Using drawable: intrinsicW=$intrinsicWidth, intrinsicH=$intrinsicHeight")
                if (intrinsicWidth > 0 && intrinsicHeight > 0) {
                    updatePreviewLayout(intrinsicWidth, intrinsicHeight)
                }
            }
        }

        // 如果已经有题目框数据，重新渲染覆盖层
        val boxes = viewModel.questionBoxes.value
        // Boxes are redrawn only with payload dimensions, 100 ms later so the resize above can lay
        // out. The drawable fallback never triggers this redraw.
        if (!boxes.isNullOrEmpty() && firstImage != null) {
            previewContent.postDelayed({
                showQuestionOverlay(boxes, firstImage.imageWidth, firstImage.imageHeight)
            }, 100)
        }
    }

    // 根据图片比例更新预览区域
    private fun updatePreviewLayout(imageWidth: Int, imageHeight: Int) {
        // Fits the image inside the container, keeping its aspect ratio, with integer division.
        // Container 1080x1600 and image 2000x3000: fitHeight = 1080*3000/2000 = 1620 > 1600, so
        // the size is 1600*2000/3000 = 1066 wide by 1600 high. An image of 3000x2000 gives
        // fitHeight 720, so the size is 1080x720.
        if (imageWidth <= 0 || imageHeight <= 0) return

        val containerWidth = previewContainer.width
        val containerHeight = previewContainer.height

        // Returns while the container is unmeasured; the callers post or delay so that this runs
        // after layout.
        if (containerWidth <= 0 || containerHeight <= 0) return

        // 计算预览内容的显示尺寸（保持宽高比，适应容器）
        var displayWidth = containerWidth
        var displayHeight = containerHeight
        val fitHeight = containerWidth * imageHeight / imageWidth

        if (fitHeight > containerHeight) {
            // 图片更高，以高度为准
            displayWidth = containerHeight * imageWidth / imageHeight
        } else {
            // 图片更宽，以宽度为准
            displayHeight = fitHeight
        }

        android.util.Log.d("IxdavioGradingPipeline",
            "updatePreviewLayout: imageW=$imageWidth, imageH=$imageHeight, contentW=$displayWidth, contentH=$displayHeight")

        // 更新 previewContent 大小，居中显示
        val params = previewContent.layoutParams as FrameLayout.LayoutParams
        params.width = displayWidth
        params.height = displayHeight
        params.gravity = android.view.Gravity.CENTER
        previewContent.layoutParams = params

        // 通知扫光视图实际图片高度
        scanningLightBand.imageDisplayHeight = displayHeight

        // 触发重新布局
        previewContent.requestLayout()
        // The band is redrawn with the same display height given to previewContent.
        scanningLightBand.invalidate()

        android.util.Log.d("IxdavioGradingPipeline", "previewContent height set to $displayHeight")
    }

    // 更新扫光视图高度以匹配预览实际高度
    private fun updateScanningLightBand() {
        // Computes only the displayed height, with the fit rule of updatePreviewLayout. A
        // 1080-wide container and a 2000x3000 image give 1620, capped to a 1600 container. Retries
        // every 100 ms, without a limit, until the image size and the container size are both
        // positive.
        val payload = viewModel.currentPayload.value
        val firstImage = payload?.images?.firstOrNull()
        if (firstImage == null || firstImage.imageWidth <= 0 || firstImage.imageHeight <= 0) {
            // 没有图片信息，延迟再试
            previewImageView.postDelayed({ updateScanningLightBand() }, 100)
            return
        }

        val containerWidth = previewContainer.width
        val containerHeight = previewContainer.height

        if (containerWidth <= 0 || containerHeight <= 0) {
            previewImageView.postDelayed({ updateScanningLightBand() }, 100)
            return
        }

        // 计算实际显示高度，不超过容器高度
        val fitHeight = containerWidth * firstImage.imageHeight / firstImage.imageWidth
        val displayHeight: Int = if (fitHeight <= containerHeight) fitHeight else containerHeight

        scanningLightBand.imageDisplayHeight = displayHeight
        scanningLightBand.invalidate()
    }

    // ---- 批改结果覆盖层更新 ----

    private fun updateGradingResultOverlay() {
        // Runs when the paper id arrives. It resets the timing state, then marks every box
        // CORRECTING with endTime 0.
        gradingStartTime = System.currentTimeMillis()
        questionCompletionTimes.clear()

        val boxes = viewModel.questionBoxes.value ?: emptyList()
        // Until results arrive, questionId is empty and appUid is the box's effectiveId.
        val gradingBoxes = boxes.map { editableBox ->
            GradingQuestionBox(
                questionId = "",
                appUid = editableBox.effectiveId,
                imageRect = editableBox.imageRect,
                questionNumber = editableBox.questionNumber,
                gradingStatus = GradingStatus.CORRECTING,
                startTime = gradingStartTime,
                endTime = 0L
            )
        }
        val payload = viewModel.currentPayload.value
        val firstImage = payload?.images?.firstOrNull()
        // Nothing is drawn if the payload has no first image with a positive size.
        if (firstImage != null && firstImage.imageWidth > 0 && firstImage.imageHeight > 0) {
            gradingResultOverlay.setOverlayData(firstImage.imageWidth, firstImage.imageHeight, gradingBoxes)
        }
    }

    private fun updateResultOverlay(resultItems: List<QuestionCorrectItemVO>) {
        val boxes = viewModel.questionBoxes.value ?: emptyList()
        val currentTime = System.currentTimeMillis()
        val gradingBoxes = boxes.map { editableBox ->
            val effectiveId = editableBox.effectiveId
            // A result matches when its appUid equals or contains the box's effectiveId. find
            // takes the first such result in list order.
            val matchedResult = resultItems.find { resultItem ->
                resultItem.appUid?.contains(effectiveId) == true || resultItem.appUid == effectiveId
            }
            // A box with no matching result passes null fields and so stays CORRECTING.
            val status = parseGradingStatus(matchedResult?.correctStatus, matchedResult?.correctResult)
            // The timing key is the matched result's appUid, or the box's localId when nothing
            // matches.
            val keyForTime = matchedResult?.appUid ?: editableBox.localId
            // 第一次完成时记下完成时间
            if (status != GradingStatus.CORRECTING && !questionCompletionTimes.containsKey(keyForTime)) {
                questionCompletionTimes[keyForTime] = currentTime
            }
            // Boxes not yet finished get an endTime of 0.
            val completionTime = questionCompletionTimes[keyForTime] ?: 0L
            GradingQuestionBox(
                questionId = matchedResult?.questionId ?: "",
                appUid = matchedResult?.appUid,
                imageRect = editableBox.imageRect,
                questionNumber = editableBox.questionNumber,
                gradingStatus = status,
                startTime = gradingStartTime,
                endTime = completionTime
            )
        }
        val payload = viewModel.currentPayload.value
        val firstImage = payload?.images?.firstOrNull()
        if (firstImage != null && firstImage.imageWidth > 0 && firstImage.imageHeight > 0) {
            gradingResultOverlay.setOverlayData(firstImage.imageWidth, firstImage.imageHeight, gradingBoxes)
        }
    }

    /**
     * Only COMPLETED with 对, 错 or 半对 gives a verdict, and FAILED maps to FAILED. Every other
     * status, a null status, or a COMPLETED with an unknown result stays CORRECTING.
     */
    private fun parseGradingStatus(correctStatus: String?, correctResult: String?): GradingStatus {
        return when (correctStatus) {
            "COMPLETED" -> when (correctResult) {
                "对" -> GradingStatus.CORRECT
                "错" -> GradingStatus.WRONG
                "半对" -> GradingStatus.HALF_CORRECT
                else -> GradingStatus.CORRECTING
            }
            "FAILED" -> GradingStatus.FAILED
            "CORRECTING" -> GradingStatus.CORRECTING
            else -> GradingStatus.CORRECTING
        }
    }

    /**
     * Switches the bar back to status text before submitting. From then on, the paper id and
     * progress observers drive the UI.
     */
    private fun startGrading() {
        recognitionCompleteBar.showStatusText()
        viewModel.submitGrading()
    }

    /**
     * pageCount is fixed at 1. The back-home action finishes this activity, and the complete
     * action does nothing here.
     */
    private fun showCompletionDialog(stats: GradingStatistics) {
        GradingResultDialog(
            context = this,
            statistics = stats,
            pageCount = 1,
            onComplete = { },
            onBackHome = { finish() }
        ).show()
    }
}

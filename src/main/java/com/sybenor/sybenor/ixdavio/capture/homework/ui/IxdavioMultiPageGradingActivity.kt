/*
 * Runs a multi-page homework grading flow on one screen, from recognizing question boxes on a list
 * of local photos through editing them to showing grading results. The paths come in through the
 * intent, and the first onResume starts recognition in IxdavioGradingPipelineViewModel. LiveData
 * observers then fill per-page state (image URLs and boxes) and drive the status text and scanning
 * visuals. When recognition completes, the single shared ImageView is replaced by one
 * IxdavioPagePreviewView per page, switched by the page indicator. Boxes can be edited page by
 * page in IxdavioQuestionBoxEditorActivity, and the edited results are what grading submits.
 * Grading progress redraws every page view until a completion dialog appears.
 */
package com.sybenor.sybenor.ixdavio.capture.homework.ui

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.Gravity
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
import app.ixdavio.preview.IxdavioPreviewImage as PreviewImage
import app.ixdavio.preview.IxdavioQuestionBoxPayload as QuestionBoxPayload
import app.ixdavio.preview.QuestionCorrectItemVO
import app.ixdavio.preview.toSnapshot
import app.pageindicator.PageIndicator
import com.bumptech.glide.Glide
import com.google.gson.reflect.TypeToken
import com.sybelio.library.imageloader.ImageLoader
import com.sybelio.utils.GsonUtils
import com.sybelio.view.toast.YQZYToast
import com.sybenor.sybenor.R
import com.sybenor.sybenor.ixdavio.capture.base.BaseVMActivity
import com.sybenor.sybenor.ixdavio.capture.core.view.IxdavioQuestionSelectOverlayView
import com.sybenor.sybenor.ixdavio.capture.homework.model.GradingStatus
import com.sybenor.sybenor.ixdavio.capture.homework.vm.IxdavioGradingPipelineViewModel
import com.sybenor.sybenor.ixdavio.capture.homework.vm.IxdavioGradingPipelineViewModel.PageRecognitionResult
import com.sybenor.sybenor.ixdavio.capture.homework.vm.IxdavioGradingPipelineViewModel.PipelineState
import com.sybenor.sybenor.ixdavio.capture.view.CommomToolBar
import dialog.DialogUtils
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * 多页批改结果页 Activity
 */
class IxdavioMultiPageGradingActivity : BaseVMActivity<IxdavioGradingPipelineViewModel>() {

    /**
     * Each of these views is bound once in initView; being lateinit, any read before initView runs
     * throws UninitializedPropertyAccessException.
     */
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

    private val density: Float by lazy { resources.displayMetrics.density }

    /**
     * Lazy because it wraps lateinit views, so it is only built on first use, after initView. The
     * grading callback reads recognitionResults when it is clicked, not when the bar is built, so
     * box edits made in the meantime are submitted.
     */
    private val recognitionCompleteBar: RecognitionStatusBar by lazy {
        RecognitionStatusBar(
            activity = this,
            statusContainer = statusContainer,
            statusTextView = statusTextView,
            progressStatus = progressStatus,
            onEdit = {
                openQuestionEditor()
            },
            onStartGrading = {
                submitCorrection(recognitionResults)
            }
        )
    }

    /**
     * onResume fires again on every return to this screen, including coming back from the box
     * editor, so this flag keeps recognition to a single run.
     */
    private var hasStarted = false

    /**
     * One entry per page, in capture order; a page index anywhere in this class is a position in
     * this list.
     */
    private var localPaths: List<String> = emptyList()
    private var currentPageIndex = 0
    private val pageResults = mutableListOf<PageResult>()
    /**
     * Holds a result for each page as soon as that page finishes. showQuestionBoxesForPage reads
     * image sizes from it before the full result list exists, and onActivityResult patches it
     * after an edit.
     */
    private val tempRecognitionResults = ArrayList<PageRecognitionResult>()

    /**
     * Mutable per-page record. An empty URL means that stage has not reported yet, so readers fall
     * back from the corrected image to the original and then to the local path.
     */
    private data class PageState(
        val pageIndex: Int,
        val localPath: String,
        var originalImageUrl: String = "",
        var correctedImageUrl: String = "",
        var boxes: List<EditableQuestionBox> = emptyList()
    )
    /**
     * Rebuilt in startRecognition with keys 0 until the page count, then updated in place by the
     * recognition observers and by editor results.
     */
    private val pageStates = mutableMapOf<Int, PageState>()

    /**
     * Final per-page results, set once recognition completes. Positions are paired with pageViews
     * by list index in showPage and in the grading refreshes. An edit replaces the whole list with
     * copies in which only the edited page's boxes change.
     */
    internal var recognitionResults: List<PageRecognitionResult> = emptyList()
    /**
     * Set when grading is submitted and again when a paper id arrives; it becomes the startTime of
     * every grading box.
     */
    private var gradingStartTime = 0L
    /**
     * Maps a question key (appUid, or the box's localId when nothing matched) to the first time it
     * was seen in a state other than CORRECTING. Later progress updates therefore keep that first
     * end time.
     */
    private val questionCompletionTimes = mutableMapOf<String, Long>()
    /**
     * One view per recognized page. Only the page at currentPreviewPageIndex is VISIBLE and the
     * rest are GONE.
     */
    private val pageViews = ArrayList<IxdavioPagePreviewView>()
    /**
     * The page being previewed. Observers, showPage, the editor launch and the editor result
     * handler all read it, so it decides which page an edit applies to.
     */
    private var currentPreviewPageIndex = 0

    private var pageNavView: PageIndicator? = null

    /**
     * Creates the indicator on the first call and reuses it afterwards. A later call (start of
     * recognition, then completion) only resets the page count and the current index. The previous
     * and next callbacks go through showPage and stay within 0 to size-1.
     */
    private fun setupPageNavigationUI() {
        "setupPageNavigationUI 开始, 总页数=${localPaths.size}"
        val nav = pageNavView ?: PageIndicator(
            previewContainer,
            {
                if (currentPreviewPageIndex > 0) showPage(currentPreviewPageIndex - 1)
            },
            {
                if (currentPreviewPageIndex < localPaths.size - 1) showPage(currentPreviewPageIndex + 1)
            }
        ).also { pageNavView = it }
        // With 3 pages and the preview on the second page, this passes (3, 1).
        nav.setPages(localPaths.size, currentPreviewPageIndex)
    }

    /**
     * Does nothing for a single page, because the indicator is only created when there is more
     * than one path.
     */
    private fun updatePageNavIndex(currentIndex: Int) {
        pageNavView?.setPages(localPaths.size, currentIndex)
    }

    override fun getLayoutId() = R.layout.kaola_grading_pipeline_activity

    override fun createTitleBar(): View = CommomToolBar(this).apply {
        title = "批改"
        setNavigationIcon(R.drawable.saas_title_arrow_back)
        setNavigationOnClickListener { onBackPressed() }
    }

    /**
     * A missing extra counts as an empty list, which is reported and ends the screen.
     */
    override fun initData() {
        localPaths = intent?.getStringArrayListExtra(EXTRA_LOCAL_PATHS) ?: emptyList()
        if (localPaths.isEmpty()) {
            YQZYToast.getCustomToast("图片路径为空").show()
            finish()
        }
    }

    /**
     * The defaults (correction on, handwriting removal off) are pushed to the view model
     * immediately, so the configuration is in place before onResume starts recognition.
     */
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

        correctionSwitch.isChecked = true
        handwritingRemovedSwitch.isChecked = false
        viewModel.setPipelineConfig(correctionSwitch.isChecked, handwritingRemovedSwitch.isChecked)

        // A single listener reads both switches, so whichever one is toggled, the view model
        // always receives the full pair of settings.
        val listener = CompoundButton.OnCheckedChangeListener { _, _ ->
            viewModel.setPipelineConfig(correctionSwitch.isChecked, handwritingRemovedSwitch.isChecked)
        }
        correctionSwitch.setOnCheckedChangeListener(listener)
        handwritingRemovedSwitch.setOnCheckedChangeListener(listener)
    }

    /**
     * Disabled switches are also dimmed to 40% opacity, which keeps the pipeline configuration
     * from being changed while a run is in progress.
     */
    private fun setSwitchesEnabled(enabled: Boolean) {
        correctionSwitch.isEnabled = enabled
        handwritingRemovedSwitch.isEnabled = enabled
        correctionSwitch.alpha = if (enabled) 1f else 0.4f
        handwritingRemovedSwitch.alpha = if (enabled) 1f else 0.4f
    }

    override fun onResume() {
        super.onResume()
        if (!hasStarted) {
            hasStarted = true
            startRecognition()
        }
    }

    /**
     * Shows the scanning visuals and locks the switches, then resets page state and shows the
     * first photo locally. It registers the multi-page observers and the page indicator before
     * asking the view model to process every path.
     */
    private fun startRecognition() {
        // Shows 0 out of the page count until the multi-page step progress text replaces it.
        statusTextView.text = "正在处理第 0/${localPaths.size} 页..."
        progressStatus.visibility = View.VISIBLE
        scanningLightBand.visibility = View.VISIBLE
        scanningMask.visibility = View.VISIBLE
        setSwitchesEnabled(false)
        imageLoadingIndicator.visibility = View.VISIBLE

        // Both stores are cleared before a fresh PageState is created for each path, keyed by its
        // position.
        tempRecognitionResults.clear()
        pageStates.clear()
        localPaths.forEachIndexed { index, path ->
            pageStates[index] = PageState(index, path)
        }
        "初始化了 ${pageStates.size} 页的状态"

        // The first page appears from its local file straight away. The post defers the drawable
        // polling until the view has been attached and laid out.
        if (localPaths.size > 0) {
            ImageLoader.with(this).url(localPaths[0]).into(previewImageView)
            previewImageView.post {
                waitForPreviewImage(0)
            }
        }

        // Multi-page observers are registered here rather than in observeViewModel, so they exist
        // only once a run has started.
        observeMultiPageRecognition()

        if (localPaths.size > 1) {
            setupPageNavigationUI()
        }

        viewModel.startMultiPageRecognition(localPaths)
    }

    override fun observeViewModel() {
        // Reloads the shared preview whenever the view model publishes a new image URL.
        // checkPreviewLoaded then re-fits the layout once a drawable is present.
        viewModel.currentImageUrl.observe(this) { url ->
            if (!url.isNullOrEmpty()) {
                imageLoadingIndicator.visibility = View.VISIBLE
                ImageLoader.with(this).url(url).into(previewImageView)
                checkPreviewLoaded(0)
            }
        }

        viewModel.pipelineState.observe(this) { state ->
            state?.let { applyPipelineState(it) }
        }

        // Boxes for the single-image payload path; they are positioned using the first image's
        // size from currentPayload.
        viewModel.questionBoxes.observe(this) { boxes ->
            if (!boxes.isNullOrEmpty()) {
                layoutBoxesWhenReady(boxes)
            }
        }

        // This error is fatal: it dismisses any open dialog and closes the screen, unlike
        // gradingError, which only shows a toast.
        viewModel.errorText.observe(this) { error ->
            if (!error.isNullOrBlank()) {
                YQZYToast.getCustomToast(error).show()
                DialogUtils.dismissDialog(this@IxdavioMultiPageGradingActivity)
                finish()
            }
        }

        // A non-blank paper id switches every page view into grading mode and redraws them from
        // the latest progress results, after resetting the timing maps.
        viewModel.gradingPaperId.observe(this) { paperId ->
            if (!paperId.isNullOrBlank()) {
                if (pageViews.isNotEmpty()) {
                    pageViews.forEach { it.setMode(IxdavioPagePreviewView.Mode.GRADING) }
                    refreshGradingResults()
                }
            }
        }

        // With completedCount 3 and totalCount 10 the text shows (3/10). With 0 completed it shows
        // only the total number of questions. Each update redraws every page's boxes.
        viewModel.gradingProgress.observe(this) { progress ->
            if (progress != null) {
                statusTextView.text = if (progress.completedCount > 0) {
                    "AI 正在批改中(${progress.completedCount}/${progress.totalCount})..."
                } else {
                    "AI 正在批改中(共 ${progress.totalCount} 题)..."
                }
                applyGradingResults(progress.results)
            }
        }

        // Hides the spinner and opens the summary dialog, whose finish callback closes this
        // screen.
        viewModel.gradingComplete.observe(this) { statistics ->
            if (statistics != null) {
                statusTextView.text = "批改完成"
                progressStatus.visibility = View.GONE
                showCompletionDialog(statistics)
            }
        }

        viewModel.gradingError.observe(this) { error ->
            if (!error.isNullOrBlank()) {
                YQZYToast.getCustomToast(error).show()
            }
        }
    }

    private fun observeMultiPageRecognition() {
        // The pair is (page index, corrected image URL). The URL is always stored, but the shared
        // preview reloads only when that page is the one on screen; other pages pick it up later
        // in showPage.
        viewModel.multiPageCorrectionComplete.observe(this) { (index, imageUrl) ->
            "页面${index+1}摆正完成: $imageUrl"
            pageStates[index]?.correctedImageUrl = imageUrl
            "已更新页面${index+1}的摆正图状态"
            if (currentPreviewPageIndex == index && imageUrl.isNotEmpty()) {
                "当前正在预览页面${index+1}，立即更新为摆正图"
                imageLoadingIndicator.visibility = View.VISIBLE
                ImageLoader.with(this).url(imageUrl).into(previewImageView)
                previewImageView.post { waitForPreviewImage(0) }
            }
        }

        // A finished page updates its URLs and boxes in PageState and is added to the
        // arrival-ordered list. Its boxes are drawn right away only if it is the page being
        // previewed and it has any.
        viewModel.multiPagePartialResult.observe(this) { result ->
            if (result != null) {
                "页面${result.pageIndex+1}完全识别完成，题框数: ${result.boxes.size}"
                pageStates[result.pageIndex]?.let { state ->
                    state.originalImageUrl = result.originalImageUrl
                    state.correctedImageUrl = result.correctedImageUrl
                    state.boxes = result.boxes
                }
                "已更新页面${result.pageIndex+1}的题框状态"
                // Kept in arrival order, so lookups go by result.pageIndex rather than list position.
                tempRecognitionResults.add(result)
                if (currentPreviewPageIndex == result.pageIndex && result.boxes.isNotEmpty()) {
                    "当前正在预览页面${result.pageIndex+1}，显示题框"
                    showQuestionBoxesForPage(result.pageIndex)
                }
            }
        }

        viewModel.multiPageStepProgress.observe(this) { stepText ->
            if (!stepText.isNullOrBlank()) {
                statusTextView.text = stepText
                "进度更新: $stepText"
            }
        }

        viewModel.multiPageRecognitionProgress.observe(this) { (current, total) ->
            // 仅读取进度数值，不更新界面
        }

        // An empty or null final list is ignored, so the scanning visuals stay until a non-empty
        // result arrives.
        viewModel.multiPageRecognitionComplete.observe(this) { results ->
            if (!results.isNullOrEmpty()) {
                onRecognitionComplete(results)
            }
        }

        // A recognition failure shows the message and closes the screen.
        viewModel.multiPageRecognitionError.observe(this) { error ->
            if (!error.isNullOrBlank()) {
                YQZYToast.getCustomToast(error).show()
                finish()
            }
        }
    }

    /**
     * Switches from the shared ImageView to one IxdavioPagePreviewView per page, preloads each
     * page's image, adds navigation for multi-page runs and shows the totals bar that offers
     * editing or grading.
     */
    private fun onRecognitionComplete(results: List<PageRecognitionResult>) {
        "识别完成: ${results.size} 页, ${results.sumOf { it.boxes.size }} 题"
        recognitionResults = results
        currentPreviewPageIndex = 0

        scanningLightBand.visibility = View.GONE
        scanningMask.visibility = View.GONE
        imageLoadingIndicator.visibility = View.GONE

        pageViews.clear()
        recognitionResults.forEachIndexed { index, result ->
            val pageView = IxdavioPagePreviewView(this)
            // Picks the best available image: for example, an empty corrected URL and an original
            // URL "u" give "u", and with both empty the local path is used.
            val imageUrl = result.correctedImageUrl.ifEmpty {
                result.originalImageUrl.ifEmpty {
                    result.localPath
                }
            }
            pageView.showPage(imageUrl, result.imageWidth, result.imageHeight, result.boxes)
            // Only the first page starts visible, which matches the reset of
            // currentPreviewPageIndex to 0 above.
            pageView.visibility = if (index == 0) View.VISIBLE else View.GONE
            previewContent.addView(pageView, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            ))
            pageViews.add(pageView)
        }
        "构建了 ${pageViews.size} 个 PagePreviewView"

        // The shared image and its overlays are hidden because each page view now draws its own
        // image and boxes.
        previewImageView.visibility = View.GONE
        questionSelectOverlay.visibility = View.GONE
        gradingResultOverlay.visibility = View.GONE
        // Waits for a measured width, then warms Glide's cache at each page's display size. For
        // example, a 1080 px width and a 3000x4000 image give a height of 1080*4000/3000 = 1440. A
        // zero image width gives a height of 0.
        previewContent.post {
            val containerWidth = previewContent.width
            if (containerWidth > 0) {
                recognitionResults.forEach { result ->
                    val containerHeight = if (result.imageWidth > 0) result.imageHeight * containerWidth / result.imageWidth else 0
                    val url = result.correctedImageUrl.ifEmpty { result.originalImageUrl.ifEmpty { result.localPath } }
                    if (url.isNotEmpty()) {
                        Glide.with(this@IxdavioMultiPageGradingActivity)
                            .load(url)
                            .preload(containerWidth, containerHeight)
                    }
                }
            }
        }

        if (results.size > 1) {
            "设置页面切换UI，共${results.size}页"
            setupPageNavigationUI()
        }

        progressStatus.visibility = View.GONE
        val totalQuestions = results.sumOf { it.boxes.size }
        val totalPages = results.size
        val stats = "共识别到${totalPages}页，${totalQuestions}道题"
        // For example, two pages with 5 and 7 boxes give a totals text saying 2 pages and 12
        // questions.
        recognitionCompleteBar.showCompleteBar(stats)
    }

    /**
     * Needs a positive size for the first payload image, otherwise it does nothing. Box placement
     * waits one layout pass plus 200 ms so the resize from updatePreviewLayout has taken effect
     * before the overlay size is read.
     */
    private fun layoutBoxesWhenReady(boxes: List<EditableQuestionBox>) {
        if (boxes.isEmpty()) return
        val imageInfo = viewModel.currentPayload.value?.images?.firstOrNull()

        if (imageInfo == null || imageInfo.imageWidth <= 0 || imageInfo.imageHeight <= 0) {
            return
        }

        previewContent.post {
            updatePreviewLayout(imageInfo.imageWidth, imageInfo.imageHeight)
            previewContent.postDelayed({
                showBoxesWhenLaidOut(boxes, imageInfo)
            }, 200)
        }
    }

    /**
     * If the overlay still has no size, it requests a layout and tries once more after 300 ms.
     * showQuestionBoxes then allows one further 200 ms wait of its own.
     */
    private fun showBoxesWhenLaidOut(boxes: List<EditableQuestionBox>, imageInfo: PreviewImage) {
        if (questionSelectOverlay.width > 0 && questionSelectOverlay.height > 0) {
            showQuestionBoxes(boxes, imageInfo.imageWidth, imageInfo.imageHeight)
        } else {
            questionSelectOverlay.requestLayout()
            previewContent.postDelayed({
                showQuestionBoxes(boxes, imageInfo.imageWidth, imageInfo.imageHeight)
            }, 300)
        }
    }

    /**
     * Combines the boxes from PageState with the image size from the arrival-ordered results for
     * the same pageIndex. If either is missing, or the size is not positive, nothing is drawn.
     */
    private fun showQuestionBoxesForPage(pageIndex: Int) {
        val pageState = pageStates[pageIndex] ?: return

        if (pageState.boxes.isEmpty()) {
            return
        }

        val pageInfo = tempRecognitionResults.firstOrNull { it.pageIndex == pageIndex }
        if (pageInfo == null) {
            "未找到页面${pageIndex+1}的识别结果"
            return
        }

        val imageWidth = pageInfo.imageWidth
        val imageHeight = pageInfo.imageHeight
        "showQuestionBoxesForPage: pageIndex=$pageIndex, imageW=$imageWidth, imageH=$imageHeight, boxes=${pageState.boxes.size}"
        if (imageWidth > 0 && imageHeight > 0) {
            if (pageState.boxes.isNotEmpty()) {
                val firstBox = pageState.boxes[0]
                "第一个题框坐标: ${firstBox.imageRect}"
            }
            // The layout is resized first; the boxes are drawn 100 ms later so the overlay already
            // has its new size.
            previewContent.post {
                updatePreviewLayout(imageWidth, imageHeight)
                previewContent.postDelayed({
                    showQuestionBoxes(
                        pageState.boxes,
                        imageWidth,
                        imageHeight
                    )
                    questionSelectOverlay.visibility = View.VISIBLE
                }, 100)
            }
        } else {
            "页面${pageIndex+1}图片尺寸无效: ${imageWidth}x${imageHeight}"
        }
    }

    /**
     * Draws the boxes read-only: the selection is cleared and the overlay is disabled. If the
     * overlay has no size yet, it checks once more after 200 ms, and if it is still zero the boxes
     * are not drawn.
     */
    private fun showQuestionBoxes(
        boxes: List<EditableQuestionBox>,
        imageWidth: Int,
        imageHeight: Int
    ) {
        if (questionSelectOverlay.width <= 0 || questionSelectOverlay.height <= 0) {
            previewContent.postDelayed({
                if (questionSelectOverlay.width > 0 && questionSelectOverlay.height > 0) {
                    questionSelectOverlay.visibility = View.VISIBLE
                    questionSelectOverlay.setOverlayData(imageWidth, imageHeight, boxes)
                    questionSelectOverlay.setSelectedIndexes(emptySet())
                    questionSelectOverlay.isEnabled = false
                }
            }, 200)
            return
        }

        questionSelectOverlay.visibility = View.VISIBLE
        questionSelectOverlay.setOverlayData(imageWidth, imageHeight, boxes)
        questionSelectOverlay.setSelectedIndexes(emptySet())
        questionSelectOverlay.isEnabled = false
    }

    /**
     * Fits the preview using the payload's image size when it is known, otherwise the drawable's
     * intrinsic size. Boxes are only redrawn when the payload size exists, because their
     * rectangles are in that image's pixel space.
     */
    private fun updateLayoutAfterImageLoaded() {
        "updateLayoutAfterImageLoaded called, drawable=${previewImageView.drawable != null}"

        val imageInfo = viewModel.currentPayload.value?.images?.firstOrNull()
        if (imageInfo != null && imageInfo.imageWidth > 0 && imageInfo.imageHeight > 0) {
            "Using imageInfo: w=${imageInfo.imageWidth}, h=${imageInfo.imageHeight}"
            updatePreviewLayout(imageInfo.imageWidth, imageInfo.imageHeight)
        } else if (previewImageView.drawable != null) {
            val drawable = previewImageView.drawable
            val intrinsicWidth = drawable.intrinsicWidth
            val intrinsicHeight = drawable.intrinsicHeight
            "Using drawable: intrinsicW=$intrinsicWidth, intrinsicH=$intrinsicHeight"

            if (intrinsicWidth > 0 && intrinsicHeight > 0) {
                updatePreviewLayout(intrinsicWidth, intrinsicHeight)
            }
        }

        val boxes = viewModel.questionBoxes.value
        if (!boxes.isNullOrEmpty()) {
            imageInfo?.let { info ->
                previewContent.postDelayed({
                    showQuestionBoxes(boxes, info.imageWidth, info.imageHeight)
                }, 100)
            }
        }
    }

    /**
     * Fits the image inside the container while keeping its aspect ratio, using integer math. For
     * example, a 1000x1200 container and a 2000x3000 image give 1000*3000/2000 = 1500, which is
     * more than 1200. The height therefore becomes 1200 and the width 1200*2000/3000 = 800.
     */
    private fun updatePreviewLayout(imageWidth: Int, imageHeight: Int) {
        if (imageWidth <= 0 || imageHeight <= 0) return

        val availableWidth = previewContainer.width
        val availableHeight = previewContainer.height

        if (availableWidth <= 0 || availableHeight <= 0) return

        val widthByHeight = availableWidth * imageHeight / imageWidth
        val displayWidth: Int
        val displayHeight: Int
        if (widthByHeight <= availableHeight) {
            displayWidth = availableWidth
            displayHeight = widthByHeight
        } else {
            displayHeight = availableHeight
            displayWidth = availableHeight * imageWidth / imageHeight
        }

        "updatePreviewLayout: imageW=$imageWidth, imageH=$imageHeight, contentW=$displayWidth, contentH=$displayHeight"

        // The cast requires previewContent's parent to give it FrameLayout params; any other type
        // throws ClassCastException.
        val params = previewContent.layoutParams as FrameLayout.LayoutParams
        params.width = displayWidth
        params.height = displayHeight
        params.gravity = Gravity.CENTER
        previewContent.layoutParams = params

        // Tells the scanning band the displayed image height so its sweep stays within the picture
        // rather than the whole container.
        scanningLightBand.imageDisplayHeight = displayHeight

        previewContent.requestLayout()
        scanningLightBand.invalidate()

        "previewContent height set to $displayHeight"
    }

    /**
     * Polls every 50 ms while the retry count goes from 0 to 20, so about a second in total. Once
     * a drawable appears it hides the spinner and re-fits the layout; on timeout it only logs.
     */
    private fun checkPreviewLoaded(retryCount: Int) {
        if (retryCount > 20) {
            Log.w("IxdavioGradingPipeline", "Image load check timeout after 20 retries")
            return
        }

        if (previewImageView.drawable != null) {
            imageLoadingIndicator.visibility = View.GONE
            "Image loaded after $retryCount retries"
            updateLayoutAfterImageLoaded()
        } else {
            previewImageView.postDelayed({
                checkPreviewLoaded(retryCount + 1)
            }, 50)
        }
    }

    /**
     * Maps each pipeline stage to the status text and visuals. The three processing stages show
     * the scanning band and resize it, RESULT only hides the scan, and any other state leaves the
     * screen unchanged.
     */
    private fun applyPipelineState(state: PipelineState) {
        when (state) {
            PipelineState.UPLOADING -> {
                statusTextView.text = "正在上传图片..."
                progressStatus.visibility = View.VISIBLE
                scanningLightBand.visibility = View.GONE
                scanningMask.visibility = View.GONE
                setSwitchesEnabled(false)
            }
            PipelineState.CORRECTING -> {
                statusTextView.text = "正在智能摆正..."
                progressStatus.visibility = View.VISIBLE
                scanningLightBand.visibility = View.VISIBLE
                scanningMask.visibility = View.VISIBLE
                updateScanningBandHeight()
            }
            PipelineState.HANDWRITING_REMOVING -> {
                statusTextView.text = "正在生成干净题目..."
                progressStatus.visibility = View.VISIBLE
                scanningLightBand.visibility = View.VISIBLE
                scanningMask.visibility = View.VISIBLE
                updateScanningBandHeight()
            }
            PipelineState.RECOGNIZING -> {
                statusTextView.text = "正在识别题目区域..."
                progressStatus.visibility = View.VISIBLE
                scanningLightBand.visibility = View.VISIBLE
                scanningMask.visibility = View.VISIBLE
                updateScanningBandHeight()
            }
            PipelineState.CONFIRM_EDIT -> {
                statusTextView.text = "题目识别完成"
                progressStatus.visibility = View.GONE
                scanningLightBand.visibility = View.GONE
                scanningMask.visibility = View.GONE
            }
            PipelineState.GRADING -> {
                statusTextView.text = "AI 批改中，请稍候..."
                progressStatus.visibility = View.VISIBLE
                scanningLightBand.visibility = View.GONE
                scanningMask.visibility = View.GONE
            }
            PipelineState.RESULT -> {
                scanningLightBand.visibility = View.GONE
                scanningMask.visibility = View.GONE
            }
            else -> Unit
        }
    }

    /**
     * Computes the displayed height with the same formula as updatePreviewLayout. Until both the
     * payload size and the container size are positive, it reschedules itself every 100 ms with no
     * retry cap.
     */
    private fun updateScanningBandHeight() {
        val imageInfo = viewModel.currentPayload.value?.images?.firstOrNull()

        if (imageInfo == null || imageInfo.imageWidth <= 0 || imageInfo.imageHeight <= 0) {
            previewImageView.postDelayed({
                updateScanningBandHeight()
            }, 100)
            return
        }

        val availableWidth = previewContainer.width
        val availableHeight = previewContainer.height
        if (availableWidth <= 0 || availableHeight <= 0) {
            previewImageView.postDelayed({
                updateScanningBandHeight()
            }, 100)
            return
        }

        val widthByHeight = availableWidth * imageInfo.imageHeight / imageInfo.imageWidth
        val displayHeight = if (widthByHeight <= availableHeight) widthByHeight else availableHeight

        scanningLightBand.imageDisplayHeight = displayHeight
        scanningLightBand.invalidate()
    }


    /**
     * Returns the preview to the first page and shows navigation for multi-page runs, then records
     * the start time and sends every page's results, including edits, to grading.
     */
    internal fun submitCorrection(results: List<PageRecognitionResult>) {
        recognitionCompleteBar.showStatusText()
        statusTextView.text = "正在提交批改..."
        progressStatus.visibility = View.VISIBLE
        if (pageViews.isNotEmpty()) {
            showPage(0)
        }
        if (results.size > 1) {
            pageNavView?.setVisible(true)
            updatePageNavIndex(0)
        }
        gradingStartTime = System.currentTimeMillis()
        viewModel.submitMultiPageGrading(results)
    }

    /**
     * A new paper id starts the timing from scratch: the start time is reset and first completion
     * times are forgotten. The boxes are then rebuilt from whatever progress the view model
     * already holds.
     */
    private fun refreshGradingResults() {
        gradingStartTime = System.currentTimeMillis()
        questionCompletionTimes.clear()

        val correctItems = viewModel.gradingProgress.value?.results ?: emptyList()
        recognitionResults.forEachIndexed { index, result ->
            if (index < pageViews.size) {
                val items = buildGradingItems(result.boxes, correctItems)
                pageViews[index].updateGradingBoxes(items)
            }
        }
    }

    /**
     * Does nothing on the single-image path, where no page views exist. Otherwise each page's
     * boxes are matched against the full list of results, pairing pages with views by list index.
     */
    private fun applyGradingResults(correctItems: List<QuestionCorrectItemVO>) {
        if (pageViews.isEmpty()) return
        recognitionResults.forEachIndexed { index, result ->
            if (index < pageViews.size) {
                val items = buildGradingItems(result.boxes, correctItems)
                pageViews[index].updateGradingBoxes(items)
            }
        }
    }

    /**
     * Matches each box to the first result whose appUid contains the box's effectiveId; for
     * example, appUid "p1_q7" matches effectiveId "q7". A box with no match is CORRECTING with an
     * empty questionId. Completion times are stamped once per question key, and a box still in
     * progress gets an end time of 0.
     */
    private fun buildGradingItems(
        boxes: List<EditableQuestionBox>,
        correctItems: List<QuestionCorrectItemVO>
    ): List<GradingQuestionBox> {
        val now = System.currentTimeMillis()
        return boxes.map { box ->
            val matched = correctItems.firstOrNull { item ->
                item.appUid?.contains(box.effectiveId) == true
                        || item.appUid == box.effectiveId
            }
            val status = parseGradingStatus(matched?.correctStatus, matched?.correctResult)
            val questionKey = matched?.appUid ?: box.localId
            if (status != GradingStatus.CORRECTING) {
                if (!questionCompletionTimes.containsKey(questionKey)) {
                    questionCompletionTimes[questionKey] = now
                }
            }
            val completionTime = questionCompletionTimes[questionKey] ?: 0L
            GradingQuestionBox(
                questionId = matched?.questionId ?: "",
                appUid = matched?.appUid,
                imageRect = box.imageRect,
                questionNumber = box.questionNumber,
                gradingStatus = status,
                startTime = gradingStartTime,
                endTime = completionTime,
            )
        }
    }

    /**
     * A null status or an unknown value counts as still correcting. COMPLETED maps through the
     * Chinese result labels (对, 错, 半对: right, wrong, half right), and a COMPLETED result with any
     * other label also stays CORRECTING.
     */
    private fun parseGradingStatus(correctStatus: String?, correctResult: String?): GradingStatus {
        if (correctStatus == null) return GradingStatus.CORRECTING
        return when (correctStatus) {
            "COMPLETED" -> when (correctResult) {
                "对" -> GradingStatus.CORRECT
                "错" -> GradingStatus.WRONG
                "半对" -> GradingStatus.HALF_CORRECT
                else -> GradingStatus.CORRECTING
            }
            "CORRECTING" -> GradingStatus.CORRECTING
            "FAILED" -> GradingStatus.FAILED
            else -> GradingStatus.CORRECTING
        }
    }

    /**
     * Passes the page count together with the statistics. Only the second callback does anything:
     * it closes this screen.
     */
    private fun showCompletionDialog(statistics: GradingStatistics) {
        val total = statistics.totalCount
        val excellent = statistics.correctCount
        val good = statistics.wrongCount
        val dialog = GradingResultDialog(
            this,
            statistics,
            localPaths.size,
            { },
            { finish() }
        )
        dialog.show()
    }

    /**
     * Opens the editor for the page on screen with its server image: the corrected URL if present,
     * otherwise the original, and never the local path. Its boxes go along as JSON snapshots.
     * Pages without boxes, or with no usable URL, show a toast instead.
     */
    internal fun openQuestionEditor() {
        val pageInfo = recognitionResults.getOrNull(currentPreviewPageIndex) ?: run {
            "当前页面索引无效: $currentPreviewPageIndex"
            return
        }

        val pageState = pageStates[currentPreviewPageIndex]
        if (pageState == null || pageState.boxes.isEmpty()) {
            YQZYToast.getCustomToast("当前页面没有题框").show()
            return
        }

        "编辑第 ${currentPreviewPageIndex + 1} 页"

        val imageUrl = pageInfo.correctedImageUrl.ifEmpty { pageInfo.originalImageUrl }
        if (imageUrl.isBlank()) {
            YQZYToast.getCustomToast("图片数据异常").show()
            return
        }

        val payload = pageState.boxes.map { it.toSnapshot() }
        val boxesJson = GsonUtils.getGsson().toJson(payload)
        val intent = Intent(this, IxdavioQuestionBoxEditorActivity::class.java).apply {
            putExtra("kaola_question_editor_image_url", imageUrl)
            putExtra("kaola_question_editor_image_width", pageInfo.imageWidth)
            putExtra("kaola_question_editor_image_height", pageInfo.imageHeight)
            putExtra("kaola_question_editor_boxes_json", boxesJson)
            putExtra("kaola_question_editor_page_index", currentPreviewPageIndex)
        }
        // The result comes back through onActivityResult under REQUEST_CODE_EDIT and is applied to
        // whatever currentPreviewPageIndex is at that moment.
        startActivityForResult(intent, REQUEST_CODE_EDIT)
    }

    /**
     * Applies edited boxes to the current page in pageStates, recognitionResults and
     * tempRecognitionResults, so later drawing and submission all see the same boxes. Parsing
     * finishes before anything is written, so malformed JSON only shows a toast and leaves the
     * pages unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_CODE_EDIT || resultCode != Activity.RESULT_OK) return

        val resultBoxesJson = data?.getStringExtra("kaola_question_editor_result_boxes_json")
        if (resultBoxesJson.isNullOrBlank()) return

        try {
            val type = object : TypeToken<List<QuestionBoxPayload>>() {}.type
            val payloadList: List<QuestionBoxPayload> = GsonUtils.getGsson().fromJson(resultBoxesJson, type)
            val updatedBoxes = payloadList.map { it.toBox() }

            pageStates[currentPreviewPageIndex]?.let { pageState ->
                pageState.boxes = updatedBoxes
            }

            recognitionResults = recognitionResults.map { result ->
                if (result.pageIndex == currentPreviewPageIndex) {
                    result.copy(boxes = updatedBoxes)
                } else {
                    result
                }
            }

            val tempIndex = tempRecognitionResults.indexOfFirst { it.pageIndex == currentPreviewPageIndex }
            if (tempIndex >= 0) {
                val tempResult = tempRecognitionResults[tempIndex]
                tempRecognitionResults[tempIndex] = tempResult.copy(boxes = updatedBoxes)
            }

            // Redraws the selection boxes on the page view and recomputes the page and question
            // totals shown in the bar.
            val currentPageView = pageViews.getOrNull(currentPreviewPageIndex)
            currentPageView?.updateSelectBoxes(updatedBoxes)
            updateBottomText()
            "页面${currentPreviewPageIndex + 1}编辑完成，更新了${updatedBoxes.size}个题框"
        } catch (e: Exception) {
            YQZYToast.getCustomToast("解析编辑结果失败").show()
        }
    }

    /**
     * Uses the same totals format as onRecognitionComplete, but recomputes from recognitionResults
     * so it reflects edited box counts.
     */
    private fun updateBottomText() {
        val totalQuestions = recognitionResults.sumOf { it.boxes.size }
        val totalPages = recognitionResults.size
        val statistics = "共识别到${totalPages}页，${totalQuestions}道题"
        recognitionCompleteBar.updateTitle(statistics)
        "更新底部文案: $totalPages 页, $totalQuestions 题"
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Works in two modes. Before recognition completes there are no page views, so it reloads the
     * shared ImageView from PageState and redraws or clears the overlay. Afterwards it only swaps
     * which page view is visible and re-fits the layout to that page's image size.
     */
    private fun showPage(pageIndex: Int) {
        if (pageViews.isEmpty()) {
            if (pageIndex < 0 || pageIndex >= localPaths.size) return
            if (currentPreviewPageIndex == pageIndex) return
            val pageState = pageStates[pageIndex] ?: return
            currentPreviewPageIndex = pageIndex
            val url = when {
                pageState.correctedImageUrl.isNotEmpty() -> pageState.correctedImageUrl
                pageState.originalImageUrl.isNotEmpty() -> pageState.originalImageUrl
                else -> pageState.localPath
            }
            imageLoadingIndicator.visibility = View.VISIBLE
            ImageLoader.with(this).url(url).into(previewImageView)
            previewImageView.post { waitForPreviewImage(0) }
            if (pageState.boxes.isNotEmpty()) {
                showQuestionBoxesForPage(pageIndex)
            } else {
                // A page without boxes clears the overlay data, so the previous page's boxes are
                // not left showing over the new image.
                questionSelectOverlay.setOverlayData(0, 0, emptyList())
                questionSelectOverlay.visibility = View.INVISIBLE
            }
            updatePageNavIndex(pageIndex)
            return
        }

        if (pageIndex < 0 || pageIndex >= pageViews.size) {
            "showPage 索引越界: $pageIndex, total=${pageViews.size}"
            return
        }
        // The visibility check lets a call repeat the current index when its view is hidden, as
        // submitCorrection does with page 0.
        if (currentPreviewPageIndex == pageIndex && pageViews[pageIndex].visibility == View.VISIBLE) return

        "showPage: $currentPreviewPageIndex -> $pageIndex"
        pageViews[currentPreviewPageIndex].visibility = View.GONE
        currentPreviewPageIndex = pageIndex
        pageViews[pageIndex].visibility = View.VISIBLE

        // recognitionResults must hold at least as many entries as pageViews, since this reads it
        // by the same index.
        val result = recognitionResults[pageIndex]
        updatePreviewLayout(result.imageWidth, result.imageHeight)
        updatePageNavIndex(pageIndex)
    }

    /**
     * A lighter poll than checkPreviewLoaded: it only hides the spinner, either when a drawable
     * appears or after 21 attempts 50 ms apart.
     */
    private fun waitForPreviewImage(retryCount: Int) {
        if (retryCount > 20) {
            imageLoadingIndicator.visibility = View.GONE
            Log.w("MultiPageGrading", "图片加载超时")
            return
        }
        if (previewImageView.drawable != null) {
            imageLoadingIndicator.visibility = View.GONE
        } else {
            previewImageView.postDelayed({ waitForPreviewImage(retryCount + 1) }, 50)
        }
    }

    override fun createViewModel() = getViewModel<IxdavioGradingPipelineViewModel>()

    private data class PageResult(
        val pageIndex: Int,
        val statistics: GradingStatistics
    )

    /**
     * Callers put the path list in the intent under EXTRA_LOCAL_PATHS. REQUEST_CODE_EDIT
     * identifies the editor's result in onActivityResult.
     */
    companion object {
        const val EXTRA_LOCAL_PATHS = "kaola_multi_page_grading_local_paths"
        private const val REQUEST_CODE_EDIT = 1002
    }
}

/*
 * Reads the recognition results that a loading screen left in a cache file and turns them into
 * preview pages of question boxes. The user moves between pages and toggles boxes on the overlay.
 * The submit button hands off to the SubmitStep chosen for the purpose. That step reads the
 * SubmitHost properties and calls back submitPages, submitSelection or submitHomework, which
 * forward to the view model. The view-model observers then drive what comes next: a loading
 * dialog, toasts, the step's success handling, and, for grading, polling whose progress swaps the
 * selection overlay for the grading overlay until a result dialog appears. initView reads purpose
 * and pages, so it needs initData to have run first.
 */
package com.sybenor.sybenor.ixdavio.capture.homework.ui

import android.graphics.RectF
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.ixdavio.preview.GradingStatistics
import app.ixdavio.preview.IxdavioBatchSubmitItem
import app.ixdavio.preview.IxdavioEditableQuestionBox as EditableQuestionBox
import app.ixdavio.preview.IxdavioGradingCreatePageInput as GradingCreatePageInput
import app.ixdavio.preview.IxdavioGradingQuestionBox as GradingQuestionBox
import app.ixdavio.preview.IxdavioMultiPagePipelineResult as PipelineResult
import app.ixdavio.preview.IxdavioMultiPagePreviewPage as PreviewPage
import app.ixdavio.preview.IxdavioPreviewPayload as PreviewPayload
import app.ixdavio.preview.IxdavioPreviewQuestion as PreviewQuestion
import app.ixdavio.preview.QuestionCorrectItemVO
import app.pageindicator.PageIndicator
import com.google.gson.Gson
import com.sybelio.library.imageloader.ImageLoader
import com.sybelio.view.toast.YQZYToast
import com.sybenor.sybenor.R
import com.sybenor.sybenor.common.dialog.LoadingDialogHelper
import com.sybenor.sybenor.ixdavio.capture.base.BaseVMActivity
import com.sybenor.sybenor.ixdavio.capture.core.model.IxdavioAsyncTaskResultResponse
import com.sybenor.sybenor.ixdavio.capture.core.view.IxdavioQuestionSelectOverlayView
import com.sybenor.sybenor.ixdavio.capture.entry.model.HomeworkPurpose
import com.sybenor.sybenor.ixdavio.capture.homework.model.GradingStatus
import com.sybenor.sybenor.ixdavio.capture.homework.submit.SubmitHost
import com.sybenor.sybenor.ixdavio.capture.homework.submit.SubmitStep
import com.sybenor.sybenor.ixdavio.capture.homework.submit.SubmitStepFactory
import com.sybenor.sybenor.ixdavio.capture.homework.vm.IxdavioAsyncResultPreviewViewModel
import androidx.fragment.app.FragmentActivity
import java.io.File
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * 识别结果预览：逐页展示识别出的题框，勾选题目后按用途提交（加入错题本或提交批改）。
 * Opened by the single- and multi-page pipeline loading screens, which leave the polled results in a
 * cache file. As the SubmitHost of the submit steps it hands every page with its own selection
 * (grouped mode) to the step chosen for the purpose.
 */
class IxdavioAsyncResultPreviewActivity : BaseVMActivity<IxdavioAsyncResultPreviewViewModel>(), SubmitHost {

    /**
     * previewContainer is the area available. previewContent is resized inside it by
     * applyOverlaySizeOf to the image's aspect ratio.
     */
    private lateinit var previewContainer: FrameLayout
    private lateinit var previewContent: FrameLayout
    private lateinit var imageView: ImageView
    private lateinit var selectOverlay: IxdavioQuestionSelectOverlayView
    private lateinit var gradingOverlay: IxdavioGradingResultOverlayView
    private lateinit var selectionView: TextView
    private lateinit var submitButton: TextView
    /**
     * Stays null when there is only one page.
     */
    private var pageNav: PageIndicator? = null

    /**
     * Replaced in initData from the intent. The submit step below reads it once.
     */
    private var purpose = HomeworkPurpose.WRONG_BOOK
    /**
     * Built on first use (a submit click or a view-model result), after initData has set purpose.
     * The step then stays fixed for the life of the screen.
     */
    private val submitStep: SubmitStep by lazy { get<SubmitStepFactory>().createStep(purpose) }
    /**
     * Each PreviewPage is treated as immutable. A selection change replaces the list with a copy
     * of the changed page.
     */
    private var pages: List<PreviewPage> = emptyList()
    private var currentPageIndex = 0
    /**
     * Stays empty until grading progress arrives. Once it is non-empty, showPage draws grading
     * boxes in place of the selection.
     */
    private var gradingItems: List<QuestionCorrectItemVO> = emptyList()

    override fun getLayoutId() = R.layout.kaola_async_result_preview_activity

    override fun getTitleText(): String = "选择题目"

    override fun createViewModel(): IxdavioAsyncResultPreviewViewModel = getViewModel()

    override fun initData() {
        // A missing extra, or one of another type, falls back to WRONG_BOOK.
        purpose = intent?.getSerializableExtra(EXTRA_HOMEWORK_PURPOSE) as? HomeworkPurpose ?: HomeworkPurpose.WRONG_BOOK
        // Any failure reading or parsing the files counts as no result: the screen shows a toast
        // and closes.
        pages = runCatching { loadPages() }.getOrDefault(emptyList())
        if (pages.isEmpty()) {
            YQZYToast.getCustomToast("识别结果为空").show()
            finish()
        }
    }

    /** Multi-page results come as a list of PipelineResult, a single page as one polled response plus its URLs. */
    private fun loadPages(): List<PreviewPage> {
        val gson = Gson()
        val multiFile = intent?.getStringExtra(EXTRA_MULTI_PAGE_RESULT_FILE)
        if (!multiFile.isNullOrBlank()) {
            // A TypeToken keeps the element type that Gson would otherwise lose to generic
            // erasure. A multi-page file takes precedence, and the single-page extras are then
            // ignored.
            val results: List<PipelineResult> = gson.fromJson(File(multiFile).readText(), PageListTypeToken().type)
            return results.mapIndexed { index, result ->
                buildPage(index, result.originalImageUrl, result.correctedImageUrl, result.handwritingRemovedImageUrl, result.response)
            }
        }
        // Without either file extra there are no pages.
        val singleFile = intent?.getStringExtra(EXTRA_RESULT_FILE_PATH) ?: return emptyList()
        val response = gson.fromJson(File(singleFile).readText(), IxdavioAsyncTaskResultResponse::class.java)
        return listOf(
            buildPage(
                0,
                intent?.getStringExtra(EXTRA_FALLBACK_IMAGE_URL).orEmpty(),
                intent?.getStringExtra(EXTRA_CORRECTED_IMAGE_URL).orEmpty(),
                intent?.getStringExtra(EXTRA_HANDWRITING_REMOVED_IMAGE_URL).orEmpty(),
                response
            )
        )
    }

    private fun buildPage(
        pageIndex: Int,
        originalUrl: String,
        correctedUrl: String,
        handwritingRemovedUrl: String,
        response: IxdavioAsyncTaskResultResponse?
    ): PreviewPage {
        // A blank or unparsable dataMessage leaves the payload null. The page still appears, with
        // no boxes and no image size.
        val payload = response?.dataMessage?.takeIf { it.isNotBlank() }?.let {
            runCatching { Gson().fromJson(it, PreviewPayload::class.java) }.getOrNull()
        }
        // The recognized image stands in for a missing corrected URL.
        val corrected = correctedUrl.ifBlank { payload?.images?.firstOrNull()?.imageUrl.orEmpty() }
        // Questions without a usable position are dropped, but sourceQuestionIndex keeps their
        // original index. For example, with three questions where the second has no positions, the
        // boxes get sourceQuestionIndex 0 and 2, numbers "1" and "3" when none are given, and
        // localIds "recognized_0_0" and "recognized_0_2" on page 0.
        val boxes = payload?.structureList.orEmpty().mapIndexedNotNull { index, question ->
            val rect = boundingRect(question.positions) ?: return@mapIndexedNotNull null
            EditableQuestionBox(
                localId = "recognized_${pageIndex}_$index",
                sourceQuestionIndex = index,
                questionNumber = question.questionNumber?.takeIf { it.isNotEmpty() } ?: (index + 1).toString(),
                imageRect = rect,
                originalUuid = question.uuid,
            )
        }
        // Every page starts with nothing selected.
        return PreviewPage(pageIndex, originalUrl, corrected, handwritingRemovedUrl, payload, boxes, emptySet())
    }

    /**
     * Each point is read as [x, y]. Points with fewer than two values are skipped, and any values
     * beyond the second are ignored.
     */
    private fun boundingRect(points: List<List<Float>>?): RectF? {
        val usable = points.orEmpty().filter { it.size >= 2 }
        if (usable.isEmpty()) return null
        // For example, (10,20), (110,20), (110,80) and (10,80) give RectF(10, 20, 110, 80). If all
        // the x values or all the y values are equal, the area is zero and the result is null.
        val rect = RectF(usable.minOf { it[0] }, usable.minOf { it[1] }, usable.maxOf { it[0] }, usable.maxOf { it[1] })
        return if (rect.width() > 0f && rect.height() > 0f) rect else null
    }

    override fun initView() {
        previewContainer = findViewById(R.id.kaolaPreviewContainer)
        previewContent = findViewById(R.id.kaolaPreviewContent)
        imageView = findViewById(R.id.ivPreview)
        selectOverlay = findViewById(R.id.questionSelectOverlay)
        gradingOverlay = findViewById(R.id.gradingResultOverlay)
        selectionView = findViewById(R.id.tvPreviewSelection)
        submitButton = findViewById(R.id.btnPreviewSubmit)
        // The label follows the purpose: grading or adding to the wrong-question book.
        submitButton.text = if (purpose == HomeworkPurpose.GRADING) "提交批改" else "加入错题本"
        selectOverlay.isEnabled = true
        selectOverlay.setOnQuestionSelectionChangeListener { index -> toggleSelection(index) }
        // The step decides what to send and calls back into this activity's SubmitHost methods.
        submitButton.setOnClickListener { submitStep.submit(this) }
        // The previous and next callbacks do nothing at the first and last page.
        if (pages.size > 1) {
            pageNav = PageIndicator(
                previewContainer,
                { if (currentPageIndex > 0) showPage(currentPageIndex - 1) },
                { if (currentPageIndex < pages.size - 1) showPage(currentPageIndex + 1) }
            )
        }
        // Pages are empty only when initData has already called finish().
        if (pages.isNotEmpty()) showPage(0)
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // The loading text comes from the step, so each purpose shows its own progress message.
        viewModel.submitting.observe(this) { busy ->
            if (busy == true) {
                LoadingDialogHelper.showLoadingWithText(this, getString(submitStep.progressMessageRes))
            } else {
                LoadingDialogHelper.dismissLoading()
            }
        }
        viewModel.submitResult.observe(this) { message ->
            if (!message.isNullOrBlank()) YQZYToast.getCustomToast(message).show()
        }
        // What happens after a successful submit, such as closing or navigating, is left to the
        // step.
        viewModel.submitSuccessCount.observe(this) { count ->
            if (count != null) submitStep.onSubmitSuccess(this, count)
        }
        // Once a grading paper exists, selection is frozen. Polling expects one result for each
        // box selected on any page.
        viewModel.gradingPaperId.observe(this) { paperId ->
            if (!paperId.isNullOrBlank()) {
                submitButton.isEnabled = false
                selectOverlay.isEnabled = false
                selectionView.text = "AI 正在批改中..."
                viewModel.startGradingPolling(paperId, pages.sumOf { it.selectedIndexes.size })
            }
        }
        viewModel.gradingProgress.observe(this) { progress ->
            if (progress != null) {
                selectionView.text = "AI 正在批改中(${progress.completedCount}/${progress.totalCount})..."
                gradingItems = progress.results
                showGrading()
            }
        }
        viewModel.gradingComplete.observe(this) { statistics ->
            if (statistics != null) showGradingResult(statistics)
        }
        viewModel.gradingError.observe(this) { error ->
            if (!error.isNullOrBlank()) YQZYToast.getCustomToast(error).show()
        }
    }

    /**
     * The page is matched by identity, so only the page on screen is replaced. The overlay and the
     * count are updated right away.
     */
    private fun toggleSelection(boxIndex: Int) {
        val page = pages.getOrNull(currentPageIndex) ?: return
        val selected = if (boxIndex in page.selectedIndexes) page.selectedIndexes - boxIndex else page.selectedIndexes + boxIndex
        pages = pages.map { if (it === page) it.copy(selectedIndexes = selected) else it }
        selectOverlay.setSelectedIndexes(selected)
        updateSelectionText()
    }

    private fun updateSelectionText() {
        // Both counts span all pages. For example, pages with 5 and 3 boxes and 2 selected show
        // "已选 2/8 题".
        val total = pages.sumOf { it.editableQuestionBoxes.size }
        selectionView.text = "已选 ${pages.sumOf { it.selectedIndexes.size }}/$total 题"
    }

    private fun showPage(pageIndex: Int) {
        val page = pages.getOrNull(pageIndex) ?: return
        currentPageIndex = pageIndex
        val image = page.payload?.images?.firstOrNull()
        // Uses the corrected image when there is one, and the original otherwise.
        ImageLoader.with(this).url(page.correctedImageUrl.ifBlank { page.originalImageUrl }).into(imageView)
        val width = image?.imageWidth ?: 0
        val height = image?.imageHeight ?: 0
        // A missing payload image gives a size of 0×0, and applyOverlaySizeOf then leaves the
        // layout as it is.
        selectOverlay.setOverlayData(width, height, page.editableQuestionBoxes)
        selectOverlay.setSelectedIndexes(page.selectedIndexes)
        // Posted so the container has been measured before its size is read.
        previewContent.post { applyOverlaySizeOf(width, height) }
        pageNav?.setPages(pages.size, pageIndex)
        // Once grading has started, every page shows grading boxes instead of the selection count.
        if (gradingItems.isEmpty()) updateSelectionText() else showGrading()
    }

    /** Fits the image area into the container at the image's aspect ratio, so boxes line up with the picture. */
    fun applyOverlaySizeOf(imageWidth: Int, imageHeight: Int) {
        // Integer arithmetic, truncated. For example, a 1080×1600 container and a 2000×3000 image
        // give heightByWidth 1620, which is over 1600, so the result is a width of 1600×2000/3000
        // = 1066 and a height of 1600. Returns early until the container is laid out or when the
        // image size is unknown.
        val availableWidth = previewContainer.width
        val availableHeight = previewContainer.height
        if (imageWidth <= 0 || imageHeight <= 0 || availableWidth <= 0 || availableHeight <= 0) return
        val heightByWidth = availableWidth * imageHeight / imageWidth
        val params = previewContent.layoutParams as FrameLayout.LayoutParams
        if (heightByWidth <= availableHeight) {
            params.width = availableWidth
            params.height = heightByWidth
        } else {
            params.width = availableHeight * imageWidth / imageHeight
            params.height = availableHeight
        }
        params.gravity = Gravity.CENTER
        previewContent.layoutParams = params
    }

    fun getCurrentPageIndex(): Int = currentPageIndex

    /** Grading boxes for the page on screen: each selected box takes the result whose appUid carries its id. */
    private fun showGrading() {
        // Without a payload image the page keeps its selection overlay.
        val page = pages.getOrNull(currentPageIndex) ?: return
        val image = page.payload?.images?.firstOrNull() ?: return
        // Only selected boxes are drawn, each matched to a result whose appUid contains the box's
        // effectiveId. A box with no match gets an empty questionId and the CORRECTING status.
        val boxes = page.editableQuestionBoxes.filterIndexed { index, _ -> index in page.selectedIndexes }.map { box ->
            val matched = gradingItems.firstOrNull { it.appUid?.contains(box.effectiveId) == true }
            GradingQuestionBox(
                questionId = matched?.questionId.orEmpty(),
                appUid = matched?.appUid,
                imageRect = box.imageRect,
                questionNumber = box.questionNumber,
                gradingStatus = gradingStatusOf(matched),
            )
        }
        // The selection overlay does not come back for the rest of this screen.
        selectOverlay.visibility = View.GONE
        gradingOverlay.visibility = View.VISIBLE
        gradingOverlay.setOverlayData(image.imageWidth, image.imageHeight, boxes)
    }

    /**
     * A null item, an unknown status, or a COMPLETED item with an unrecognized result all count as
     * still correcting.
     */
    private fun gradingStatusOf(item: QuestionCorrectItemVO?): GradingStatus = when (item?.correctStatus) {
        "COMPLETED" -> when (item.correctResult) {
            "对" -> GradingStatus.CORRECT
            "错" -> GradingStatus.WRONG
            "半对" -> GradingStatus.HALF_CORRECT
            else -> GradingStatus.CORRECTING
        }
        "FAILED" -> GradingStatus.FAILED
        else -> GradingStatus.CORRECTING
    }

    private fun showGradingResult(statistics: GradingStatistics) {
        selectionView.text = "批改完成"
        // The first handler does nothing and the second closes this screen.
        GradingResultDialog(this, statistics, pages.size, { }, { finish() }).show()
    }

    // ─── SubmitHost ──────────────────────────────────────

    override val activity: FragmentActivity
        get() = this
    /**
     * Grouped mode gives the step every page through questionGroups. boxes, selectedIndices, the
     * images and paperInfo describe only the page on screen.
     */
    override val isGroupedMode: Boolean
        get() = true
    override val questionGroups: List<PreviewPage>
        get() = pages
    override val boxes: List<EditableQuestionBox>
        get() = pages.getOrNull(currentPageIndex)?.editableQuestionBoxes.orEmpty()
    override val selectedIndices: Set<Int>
        get() = pages.getOrNull(currentPageIndex)?.selectedIndexes.orEmpty()
    override val originalImage: String
        get() = pages.getOrNull(currentPageIndex)?.originalImageUrl.orEmpty()
    override val correctedImage: String
        get() = pages.getOrNull(currentPageIndex)?.correctedImageUrl.orEmpty()
    /**
     * Always empty here.
     */
    override val subject: String
        get() = ""
    override val paperInfo: PreviewPayload?
        get() = pages.getOrNull(currentPageIndex)?.payload

    /**
     * The parameter named pages hides the field of the same name, so what is forwarded is the
     * step's page inputs.
     */
    override fun submitPages(pages: List<GradingCreatePageInput>) {
        viewModel.submitGradingCreateUserPaper(pages)
    }

    override fun submitSelection(items: List<IxdavioBatchSubmitItem>, subject: String, questionSource: String, grade: Int?) {
        viewModel.submitMultiPageItems(items, subject, questionSource, grade)
    }

    override fun submitHomework(
        selectedQuestions: List<PreviewQuestion>,
        originalImage: String,
        correctedImage: String,
        subject: String,
        questionSource: String,
        grade: Int?,
    ) {
        viewModel.submitSelectedQuestions(selectedQuestions, originalImage, correctedImage, subject, questionSource, grade)
    }

    /** The question's part of the page: its bounding box as an image-crop parameter on the page URL. */
    override fun cropImage(correctedImage: String, position: List<List<Float>>?): String {
        // Without a usable position the page URL is returned unchanged. For example, a rect of
        // (10.7, 20, 110, 80) gives x_10, y_20, w_99, h_60, joined with "&" if the URL already has
        // a query.
        val rect = boundingRect(position) ?: return correctedImage
        val separator = if (correctedImage.contains("?")) "&" else "?"
        return "$correctedImage${separator}x-oss-process=image/crop," +
            "x_${rect.left.toInt()},y_${rect.top.toInt()},w_${rect.width().toInt().coerceAtLeast(1)},h_${rect.height().toInt().coerceAtLeast(1)}"
    }

    /**
     * The intent keys the loading screens use to pass the purpose, the result files and the
     * fallback image URLs.
     */
    companion object {
        const val EXTRA_HOMEWORK_PURPOSE = "kaola_homework_purpose"
        const val EXTRA_MULTI_PAGE_RESULT_FILE = "kaola_multi_page_result_file"
        const val EXTRA_RESULT_FILE_PATH = "kaola_result_file_path"
        const val EXTRA_FALLBACK_IMAGE_URL = "kaola_fallback_image_url"
        const val EXTRA_CORRECTED_IMAGE_URL = "kaola_corrected_image_url"
        const val EXTRA_HANDWRITING_REMOVED_IMAGE_URL = "kaola_handwriting_removed_image_url"
    }
}

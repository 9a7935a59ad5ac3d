/*
 * Lets the user edit the question boxes drawn over one page image and hands the edited list back
 * as JSON in the activity result. Input arrives through intent extras: initData parses the boxes
 * and image size, picks the active box and records a text snapshot, and initView then wires the
 * overlay and sizes the preview once the container has a width. Each edit (overlay selection, drag
 * or resize, add, delete) changes editableQuestionBoxes, keeps the selection as a localId rather
 * than an index, and then re-syncs the overlay and the buttons. Leaving compares the current
 * snapshot with the initial one to decide between returning the result directly and asking before
 * discarding.
 */
package com.sybenor.sybenor.ixdavio.capture.homework.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.RectF
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.ViewCompat

import com.google.gson.reflect.TypeToken
import com.sybelio.immersivebar.StatusBarUtil
import com.sybelio.library.imageloader.ImageLoader
import com.sybelio.utils.GsonUtils
import com.sybelio.view.toast.YQZYToast
import com.sybenor.sybenor.R
import com.sybenor.sybenor.ixdavio.capture.base.BaseVMActivity
import com.sybenor.sybenor.ixdavio.capture.base.BaseViewModel
import com.sybenor.sybenor.ixdavio.capture.core.view.IxdavioQuestionEditorOverlayView
import com.sybenor.sybenor.ixdavio.capture.view.CommomToolBar

import app.ixdavio.preview.IxdavioEditableQuestionBox as EditableQuestionBox
import app.ixdavio.preview.IxdavioQuestionBoxPayload as QuestionBoxPayload
import app.ixdavio.preview.toSnapshot

import java.lang.reflect.Type
import java.util.Locale

import kotlin.math.min

import org.koin.androidx.viewmodel.ext.android.getViewModel

class IxdavioQuestionBoxEditorActivity : BaseVMActivity<BaseViewModel>(), View.OnClickListener {
    private lateinit var previewContainer: FrameLayout
    private lateinit var previewContent: FrameLayout
    private lateinit var previewImageView: ImageView
    private lateinit var overlayView: IxdavioQuestionEditorOverlayView
    private lateinit var deleteBoxButton: TextView
    private lateinit var saveButton: Button

    private var imageUrl: String = ""
    private var pageIndex: Int = 0
    /**
     * imageWidth and imageHeight define the coordinate space of every box rect; default boxes are
     * clamped to them and the preview takes its aspect ratio from them.
     */
    private var imageWidth: Int = 0
    private var imageHeight: Int = 0

    /**
     * List order is the index space shared with the overlay: indexes from its callbacks are
     * resolved against this list, so the overlay must be refreshed after any add or remove.
     */
    private val editableQuestionBoxes = mutableListOf<EditableQuestionBox>()
    /**
     * Kept as an id so the selection survives removals that shift indexes; null means nothing is
     * selected.
     */
    private var activeBoxLocalId: String? = null
    private var initialActiveLocalId: String? = null
    private var initialSnapshot: String = ""
    /**
     * Highest manual counter parsed from existing ids; nextManualBoxId() increments it before use,
     * so new ids stay above every parsed one.
     */
    private var nextManualBoxId: Int = 0

    override fun getLayoutId(): Int = R.layout.kaola_question_box_editor_activity

    override fun createTitleBar(): View? {
        val toolBar = CommomToolBar(this)
        toolBar.title = getTitleText()
        toolBar.setNavigationIcon(R.drawable.saas_title_arrow_back)
        // Toolbar navigation goes through the same exit check as the back key.
        toolBar.setNavigationOnClickListener { confirmExit() }
        return toolBar
    }

    override fun getTitleText(): String {
        return getString(R.string.kaola_question_box_editor_title)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        statusBarUtil = StatusBarUtil.with(this)
        statusBarUtil!!
            .statusBarColor(R.color.teacher_white)
            .statusBarDarkFont(true)
            .navigationBarEnable(false)
            .init()
    }

    override fun initData() {
        imageUrl = intent?.getStringExtra(EXTRA_IMAGE_URL).orEmpty()
        imageWidth = intent?.getIntExtra(EXTRA_IMAGE_WIDTH, 0) ?: 0
        imageHeight = intent?.getIntExtra(EXTRA_IMAGE_HEIGHT, 0) ?: 0
        pageIndex = intent?.getIntExtra(EXTRA_PAGE_INDEX, 0) ?: 0
        initialActiveLocalId = intent?.getStringExtra(EXTRA_ACTIVE_LOCAL_ID)
        val editableBoxesJson = intent?.getStringExtra(EXTRA_BOXES_JSON).orEmpty()

        // Clearing first keeps the list from accumulating if initData runs more than once.
        editableQuestionBoxes.clear()
        editableQuestionBoxes.addAll(parseBoxesJson(editableBoxesJson))

        // A blank URL or non-positive size closes the screen without setting a result; a zero
        // width would also break the division in applyPreviewSize.
        if (imageUrl.isBlank() || imageWidth <= 0 || imageHeight <= 0) {
            YQZYToast.getCustomToast("\u9898\u6846\u7f16\u8f91\u6570\u636e\u5f02\u5e38").show()
            finish()
            return
        }
        // Example: ids "manual_3" and "manual_0_7" give 7, so the next added box becomes
        // manual_<page>_8; with no manual ids the counter starts at 0.
        nextManualBoxId = editableQuestionBoxes.mapNotNull { parseManualBoxId(it.localId) }.maxOrNull() ?: 0
        // The requested id is used only if some box carries it; otherwise the first box is
        // selected, or nothing when the list is empty.
        activeBoxLocalId = initialActiveLocalId?.takeIf { active ->
            editableQuestionBoxes.any { it.localId == active }
        } ?: editableQuestionBoxes.firstOrNull()?.localId
        // Taken after the active box is chosen but, since the snapshot holds no selection, later
        // selection changes alone never count as unsaved edits.
        initialSnapshot = buildSnapshot()
    }

    override fun initView() {
        previewContainer = findViewById(R.id.kaolaEditorPreviewContainer)
        previewContent = findViewById(R.id.kaolaEditorPreviewContent)
        previewImageView = findViewById(R.id.ivEditorPreviewImage)
        overlayView = findViewById(R.id.kaolaQuestionEditorOverlayView)
        deleteBoxButton = findViewById(R.id.tvEditorDeleteBox)
        saveButton = findViewById(R.id.btnEditorSave)

        findViewById<TextView>(R.id.tvEditorAddBox).setOnClickListener(this)
        deleteBoxButton.setOnClickListener(this)
        saveButton.setOnClickListener(this)

        // An index outside the list clears the selection through getOrNull; syncing then pushes
        // the resolved index (or -1) back to the overlay.
        overlayView.setOnQuestionSelectionChangeListener { index ->
            activeBoxLocalId = editableQuestionBoxes.getOrNull(index)?.localId
            syncOverlayActiveIndex()
            updateActionButtons()
        }
        overlayView.setOnQuestionBoxChangeListener { index, newRect ->
            applyBoxRect(index, newRect)
        }

        ImageLoader.with(this)
            .url(imageUrl)
            .into(previewImageView)

        // If the container is not yet measured, a one-shot listener waits for layout and removes
        // itself first, so the relayout triggered by its own height change does not run it again.
        if (ViewCompat.isLaidOut(previewContainer) && !previewContainer.isLayoutRequested) {
            applyPreviewSize()
            refreshOverlayData()
        } else {
            previewContainer.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    previewContainer.removeOnLayoutChangeListener(this)
                    applyPreviewSize()
                    refreshOverlayData()
                }
            })
        }
        updateActionButtons()
    }

    override fun createViewModel(): BaseViewModel {
        return getViewModel()
    }

    override fun observeViewModel() {

    }

    override fun onBackPressed() {
        confirmExit()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvEditorAddBox -> addManualBox()
            R.id.tvEditorDeleteBox -> deleteActiveBox()
            R.id.btnEditorSave -> saveAndFinish()
        }
    }

    // Scales the preview height to the image's aspect ratio at the container's width.
    private fun applyPreviewSize() {
        val containerWidth = previewContainer.width
        if (containerWidth <= 0 || imageWidth <= 0 || imageHeight <= 0) {
            return
        }
        // Integer arithmetic, e.g. a 1080 px container with a 1200x1600 image gives 1080*1600/1200
        // = 1440.
        val targetHeight = containerWidth * imageHeight / imageWidth
        val contentParams = previewContent.layoutParams
        // Params are reassigned only when the height differs, avoiding a relayout when nothing
        // changed.
        if (contentParams.height != targetHeight) {
            contentParams.height = targetHeight
            previewContent.layoutParams = contentParams
        }
        val containerParams = previewContainer.layoutParams
        if (containerParams.height != targetHeight) {
            containerParams.height = targetHeight
            previewContainer.layoutParams = containerParams
        }
    }

    private fun refreshOverlayData() {
        overlayView.setOverlayData(
            imageWidth = imageWidth,
            imageHeight = imageHeight,
            editableBoxes = editableQuestionBoxes
        )
        syncOverlayActiveIndex()
    }

    private fun syncOverlayActiveIndex() {
        // Yields -1 when no id is selected or the id is no longer in the list.
        val activeIndex = editableQuestionBoxes.indexOfFirst { it.localId == activeBoxLocalId }
        overlayView.setActiveBoxIndex(activeIndex)
    }

    private fun addManualBox() {
        // Arguments run in order, so localId increments the counter before createDefaultBoxRect
        // reads it; with three boxes present the new one is numbered "4".
        val newBox = EditableQuestionBox(
            localId = nextManualBoxId(),
            sourceQuestionIndex = null,
            questionNumber = (editableQuestionBoxes.size + 1).toString(),
            imageRect = createDefaultBoxRect()
        )
        editableQuestionBoxes.add(newBox)
        activeBoxLocalId = newBox.localId
        refreshOverlayData()
        updateActionButtons()
    }

    // Centered default box, shifted diagonally by the manual box counter so new boxes don't stack exactly.
    private fun createDefaultBoxRect(): RectF {
        // Example for a 1000x800 image and counter 1: width 320, height 144, offset max(32, 12)*2
        // = 64, so the rect is (404, 392, 724, 536); the offset pattern repeats every three boxes.
        val baseWidth = (imageWidth * 0.32f).coerceAtLeast(160f).coerceAtMost(imageWidth.toFloat())
        val baseHeight = (imageHeight * 0.18f).coerceAtLeast(120f).coerceAtMost(imageHeight.toFloat())
        val offset = (min(imageWidth, imageHeight) * 0.04f).coerceAtLeast(12f) * (nextManualBoxId % 3 + 1)
        // When the image is smaller than the minimum box size, the size is capped to the image and
        // these maxima drop to 0, pinning the box to the top-left.
        val maxLeft = (imageWidth - baseWidth).coerceAtLeast(0f)
        val maxTop = (imageHeight - baseHeight).coerceAtLeast(0f)
        val startLeft = (imageWidth - baseWidth) / 2f + offset
        val startTop = (imageHeight - baseHeight) / 2f + offset
        // Right and bottom are clamped between the box size and the image size so the rect stays
        // inside the image.
        return RectF(
            startLeft.coerceIn(0f, maxLeft),
            startTop.coerceIn(0f, maxTop),
            (startLeft + baseWidth).coerceIn(baseWidth, imageWidth.toFloat()),
            (startTop + baseHeight).coerceIn(baseHeight, imageHeight.toFloat())
        )
    }

    private fun nextManualBoxId(): String {
        nextManualBoxId += 1
        // The page index is part of the id, e.g. "manual_2_5", which parseManualBoxId reads back
        // through its second segment.
        return "manual_${pageIndex}_$nextManualBoxId"
    }

    private fun deleteActiveBox() {
        if (editableQuestionBoxes.isEmpty()) {
            return
        }
        val currentIndex = editableQuestionBoxes.indexOfFirst { it.localId == activeBoxLocalId }
        // A non-empty list with no matching selection shows a toast instead of deleting.
        if (currentIndex < 0) {
            YQZYToast.getCustomToast("\u8bf7\u5148\u70b9\u9009\u4e00\u4e2a\u9898\u6846").show()
            return
        }
        editableQuestionBoxes.removeAt(currentIndex)
        // The next box slides into the removed slot and becomes active; deleting the last of [a,
        // b, c] selects b, and an emptied list selects nothing.
        activeBoxLocalId = editableQuestionBoxes.getOrNull(currentIndex)?.localId
            ?: editableQuestionBoxes.lastOrNull()?.localId
        refreshOverlayData()
        updateActionButtons()
    }

    private fun applyBoxRect(boxIndex: Int, newRect: RectF) {
        // Stale indexes from the overlay are ignored.
        if (boxIndex !in editableQuestionBoxes.indices) {
            return
        }
        // Moving or resizing a box also makes it the active one.
        activeBoxLocalId = editableQuestionBoxes[boxIndex].localId
        // Copying the RectF keeps later changes to the overlay's rect object from reaching the
        // stored box.
        editableQuestionBoxes[boxIndex] = editableQuestionBoxes[boxIndex].copy(
            imageRect = RectF(newRect)
        )
        syncOverlayActiveIndex()
        updateActionButtons()
    }

    private fun updateActionButtons() {
        // The delete button stays enabled only while a box is selected; saving is always allowed.
        deleteBoxButton.isEnabled = activeBoxLocalId != null && editableQuestionBoxes.isNotEmpty()
        deleteBoxButton.alpha = if (deleteBoxButton.isEnabled) 1f else 0.4f
        saveButton.isEnabled = true
    }

    private fun serializeBoxes(boxes: List<EditableQuestionBox>): String {
        // Uses the same BOX_LIST_TYPE as parsing, so the result JSON follows the list format read
        // from the input extra.
        return GsonUtils.getGsson().toJson(
            boxes.map { it.toSnapshot() },
            BOX_LIST_TYPE
        )
    }

    private fun parseBoxesJson(json: String): List<EditableQuestionBox> {
        if (json.isBlank()) {
            return emptyList()
        }
        // Malformed JSON or a JSON null yields an empty list instead of an exception, and the
        // editor then opens with no boxes.
        return try {
            GsonUtils.getGsson().fromJson<List<QuestionBoxPayload>>(json, BOX_LIST_TYPE)
                .orEmpty()
                .map { it.toBox() }
        } catch (e: Exception) {
            emptyList()
        }
    }

    // Text form of all boxes, compared against the initial one to detect unsaved edits.
    private fun buildSnapshot(): String {
        // Rounding to two decimals means a drag smaller than 0.005 does not count as an edit; ids
        // and list order are included, so adding, deleting or renumbering does.
        return editableQuestionBoxes.joinToString("|") { box ->
            val payload = box.toSnapshot()
            listOf(
                payload.localId,
                payload.sourceQuestionIndex?.toString().orEmpty(),
                payload.questionNumber,
                formatFloat(payload.left),
                formatFloat(payload.top),
                formatFloat(payload.right),
                formatFloat(payload.bottom)
            ).joinToString(",")
        }
    }

    // Reads the counter from ids of the form "manual_<n>" or "manual_<page>_<n>".
    private fun parseManualBoxId(localIdValue: String): Int? {
        if (!localIdValue.startsWith("manual_")) {
            return null
        }
        // Any other shape, e.g. "manual_a" or "manual_1_2_3", gives null and is skipped when
        // finding the counter.
        return localIdValue.removePrefix("manual_")
            .split("_")
            .let { parts ->
                when (parts.size) {
                    1 -> parts[0].toIntOrNull()
                    2 -> parts[1].toIntOrNull()
                    else -> null
                }
            }
    }

    private fun formatFloat(value: Float): String {
        // Locale.US fixes the decimal separator to a dot whatever the device locale.
        return String.format(Locale.US, "%.2f", value)
    }

    private fun confirmExit() {
        // An untouched exit still returns RESULT_OK with the boxes serialized again.
        if (!hasUnsavedChanges()) {
            saveAndFinish()
            return
        }
        // Discarding finishes without setting a result, so the caller receives the default
        // RESULT_CANCELED.
        val dialog = AlertDialog.Builder(this)
            .setTitle(R.string.kaola_question_box_editor_unsaved_title)
            .setMessage(R.string.kaola_question_box_editor_unsaved_message)
            .setNegativeButton(R.string.kaola_question_box_editor_continue) { dialog, _ ->
                dialog.dismiss()
            }
            .setPositiveButton(R.string.kaola_question_box_editor_discard) { dialog, _ ->
                dialog.dismiss()
                this@IxdavioQuestionBoxEditorActivity.finish()
            }.show()
        // Buttons are colored after show() because AlertDialog.getButton returns null until the
        // dialog is shown.
        val actionColor = resources.getColor(R.color.pixel_kaola_primary)
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(actionColor)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(actionColor)
    }

    private fun saveAndFinish() {
        setResult(Activity.RESULT_OK, Intent().apply {
            putExtra(EXTRA_RESULT_BOXES_JSON, serializeBoxes(editableQuestionBoxes))
        })
        finish()
    }

    private fun hasUnsavedChanges(): Boolean {
        return buildSnapshot() != initialSnapshot
    }

    companion object {
        const val EXTRA_ACTIVE_LOCAL_ID = "kaola_question_editor_active_local_id"
        const val EXTRA_BOXES_JSON = "kaola_question_editor_boxes_json"
        const val EXTRA_IMAGE_HEIGHT = "kaola_question_editor_image_height"
        const val EXTRA_IMAGE_URL = "kaola_question_editor_image_url"
        const val EXTRA_IMAGE_WIDTH = "kaola_question_editor_image_width"
        const val EXTRA_PAGE_INDEX = "kaola_question_editor_page_index"
        const val EXTRA_RESULT_BOXES_JSON = "kaola_question_editor_result_boxes_json"

        /**
         * The TypeToken keeps the generic element type for Gson and is shared by parsing and
         * serializing.
         */
        private val BOX_LIST_TYPE: Type = object : TypeToken<List<QuestionBoxPayload>>() {}.type
    }
}

/*
 * Shows one page image with two overlays stacked on it: selectable question boxes and grading
 * boxes. The current Mode decides which overlay is visible. showPage sets the image and stores the
 * page's pixel size, which updateSelectBoxes and updateGradingBoxes later reuse as their
 * coordinate basis. Grading boxes are ignored until showPage has supplied a positive size.
 * Selection interaction starts off, and every showPage or select-box refresh clears the selection
 * and disables the overlay again, so callers must re-enable it with
 * setSelectionInteractionEnabled.
 */
package com.sybenor.sybenor.ixdavio.capture.homework.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.isVisible
import com.sybelio.library.imageloader.ImageLoader
import com.sybenor.sybenor.R
import com.sybenor.sybenor.ixdavio.capture.core.view.IxdavioQuestionSelectOverlayView
import app.ixdavio.preview.IxdavioEditableQuestionBox as EditableQuestionBox
import app.ixdavio.preview.IxdavioGradingQuestionBox as GradingQuestionBox

/**
 * 单页渲染单元：整页图片叠加选题框或批阅框。
 *
 * 默认采用 SELECTION 态，选题框交互关闭；
 * 通过 [setSelectionInteractionEnabled] 开放选题框的选中交互；
 * 通过 [setMode] 切换为 GRADING 态，显示批阅框。
 */
class IxdavioPagePreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    enum class Mode {
        SELECTION,
        GRADING
    }

    private val imageView: ImageView
    private val selectOverlay: IxdavioQuestionSelectOverlayView
    private val gradingOverlay: IxdavioGradingResultOverlayView

    /**
     * Defaults to SELECTION, and init applies that default.
     */
    private var mode: Mode = Mode.SELECTION

    // 保留当前页基准尺寸，便于单独刷新选题框/批阅框时复用坐标系。
    private var imageWidth = 0
    private var imageHeight = 0

    init {
        View.inflate(context, R.layout.kaola_page_preview_view, this)
        imageView = findViewById(R.id.pageImageView)
        selectOverlay = findViewById(R.id.pageSelectOverlay)
        gradingOverlay = findViewById(R.id.pageGradingOverlay)
        // 选题框交互默认关闭。
        selectOverlay.isEnabled = false
        selectOverlay.isClickable = false
        // Required because setMode returns early when the mode is unchanged, so calling
        // setMode(SELECTION) would never set the initial visibility.
        applyMode()
    }

    private fun applyMode() {
        when (mode) {
            Mode.SELECTION -> {
                selectOverlay.isVisible = true
                gradingOverlay.isVisible = false
            }
            Mode.GRADING -> {
                selectOverlay.isVisible = false
                gradingOverlay.isVisible = true
            }
        }
    }

    /** 设置整页切图及其题目框数据；同时记录后续刷新所用的基准尺寸。 */
    fun showPage(
        imageUrl: String,
        imageWidth: Int,
        imageHeight: Int,
        boxes: List<EditableQuestionBox>
    ) {
        this.imageWidth = imageWidth
        this.imageHeight = imageHeight
        ImageLoader.with(context).url(imageUrl).into(imageView)
        selectOverlay.setOverlayData(imageWidth, imageHeight, boxes)
        // A new page clears the old selection and empties the grading overlay with a zero size, so
        // boxes from the previous page are not drawn on the new image.
        selectOverlay.setSelectedIndexes(emptySet())
        // Only isEnabled is reset here; isClickable keeps whatever setSelectionInteractionEnabled
        // last set.
        selectOverlay.isEnabled = false
        gradingOverlay.setOverlayData(0, 0, emptyList())
    }

    /** 单独刷新选题框，并清空选中状态。 */
    fun updateSelectBoxes(boxes: List<EditableQuestionBox>) {
        selectOverlay.setOverlayData(imageWidth, imageHeight, boxes)
        selectOverlay.setSelectedIndexes(emptySet())
        selectOverlay.isEnabled = false
    }

    /** 刷新批阅框；基准尺寸未知时忽略。 */
    fun updateGradingBoxes(gradingBoxes: List<GradingQuestionBox>) {
        // Before the first showPage, both sizes are 0, so grading boxes passed here are dropped
        // rather than laid out against an unknown size.
        if (imageWidth <= 0 || imageHeight <= 0) return
        gradingOverlay.setOverlayData(imageWidth, imageHeight, gradingBoxes)
    }

    fun setMode(mode: Mode) {
        if (this.mode == mode) return
        this.mode = mode
        applyMode()
    }

    /** 开关选题框的选中交互。 */
    fun setSelectionInteractionEnabled(enabled: Boolean) {
        selectOverlay.isEnabled = enabled
        selectOverlay.isClickable = enabled
    }
}

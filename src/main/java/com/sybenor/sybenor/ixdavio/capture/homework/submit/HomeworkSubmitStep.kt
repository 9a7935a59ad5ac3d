/*
 * Turns the host's selected question boxes into grading page inputs, checks them, logs one
 * analytics event and passes the pages to the host. submit picks grouped or single-page collection
 * from host.isGroupedMode. Both paths filter boxes by selected index and run them through
 * sortBoxesByReadingOrder, which groups boxes into rows by vertical center, then orders rows top
 * to bottom and boxes left to right. Pages with no selected boxes are dropped, and any page with a
 * blank image URL stops the whole submission with a toast.
 */
package com.sybenor.sybenor.ixdavio.capture.homework.submit

import analytics.EventLogger
import app.ixdavio.preview.IxdavioEditableQuestionBox as EditableQuestionBox
import app.ixdavio.preview.IxdavioGradingCreatePageInput as GradingCreatePageInput
import app.ixdavio.preview.IxdavioMultiPagePreviewPage as PreviewPage
import com.sybelio.view.toast.YQZYToast
import com.sybenor.sybenor.R
import org.json.JSONObject
import kotlin.math.abs

/**
 * 作业提交 Step：收集圈选 → 阅读顺序排序 → 提交评改 → analytics
 */
class HomeworkSubmitStep : SubmitStep {

    override val progressMessageRes: Int
        get() = R.string.kaola_async_preview_submit_grading

    override fun submit(host: SubmitHost) {
        // Only one path runs: the grouped path can yield several pages, the single path at most
        // one.
        val qualified = if (host.isGroupedMode) {
            collectGroupedPages(host)
        } else {
            collectSinglePages(host)
        }
        // The list is empty when nothing is selected in either mode, so a toast is shown instead
        // of submitting.
        if (qualified.isEmpty()) {
            YQZYToast.getCustomToast("请先选择题目").show()
            return
        }
        // Validation is all-or-nothing: one page with a blank original or corrected URL aborts
        // every page. In single mode, a blank subject with no paper image also ends here.
        if (qualified.any { it.originalImageUrl.isBlank() || it.correctedImageUrl.isBlank() }) {
            YQZYToast.getCustomToast("图片数据异常，请重试").show()
            return
        }
        // This runs after the URL check, so this toast only appears when both other URLs are
        // present.
        if (qualified.any { it.handwritingRemovedImageUrl.isBlank() }) {
            YQZYToast.getCustomToast("去手写图片生成失败，请重试").show()
            return
        }

        // The event is logged only after all checks pass and before submitPages. The etc payload
        // holds the total selected box count, so two pages with 3 and 2 boxes give 5.
        EventLogger.logEvent(
            MODULE,
            OP_CONFIRM_SUBMIT_CORRECT_CLICK,
            true,
            mapOf(ETC_KEY to JSONObject().put(S0_KEY, countBoxes(qualified)))
        )
        host.submitPages(qualified)
    }

    override fun onSubmitSuccess(host: SubmitHost, successCount: Int) {
        // 提交成功后无需额外处理
    }

    // ─── 页面 / 排序 ────────────────────────────────────

    private fun collectGroupedPages(host: SubmitHost): List<GradingCreatePageInput> {
        // Ordering by pageIndex makes the submitted pages follow page order, not list order.
        val pages = host.questionGroups.sortedWith(PageOrderComparator())
        // selectedIndexes hold positions in editableQuestionBoxes. mapNotNull drops pages with no
        // selected box.
        return pages.mapNotNull { page ->
            val boxesWithOrder = page.editableQuestionBoxes.mapIndexedNotNull { index, box ->
                if (page.selectedIndexes.contains(index)) box else null
            }
            val selectedBoxes = sortBoxesByReadingOrder(boxesWithOrder)
            if (selectedBoxes.isEmpty()) {
                null
            } else {
                GradingCreatePageInput(
                    originalImageUrl = page.originalImageUrl,
                    correctedImageUrl = page.correctedImageUrl,
                    handwritingRemovedImageUrl = page.handwritingRemovedImageUrl,
                    boxes = selectedBoxes
                )
            }
        }
    }

    private fun collectSinglePages(host: SubmitHost): List<GradingCreatePageInput> {
        // selectedIndices are positions in host.boxes; an index past the end matches nothing.
        val boxesWithOrder = host.boxes.mapIndexedNotNull { index, box ->
            if (host.selectedIndices.contains(index)) box else null
        }
        val selectedBoxes = sortBoxesByReadingOrder(boxesWithOrder)
        if (selectedBoxes.isEmpty()) return emptyList()

        // Falls back to the first paper image URL, then to an empty string, which the blank check
        // in submit rejects.
        val subjectImageUrl = host.subject.ifBlank {
            host.paperInfo?.images?.firstOrNull()?.imageUrl ?: ""
        }
        return listOf(
            GradingCreatePageInput(
                originalImageUrl = host.originalImage,
                correctedImageUrl = subjectImageUrl,
                handwritingRemovedImageUrl = host.correctedImage,
                boxes = selectedBoxes
            )
        )
    }

    private fun countBoxes(pages: List<GradingCreatePageInput>): Int =
        pages.sumOf { it.boxes.size }

    private fun sortBoxesByReadingOrder(
        boxes: List<EditableQuestionBox>
    ): List<EditableQuestionBox> {
        // Zero or one box needs no ordering, and returning early also skips the averaging.
        if (boxes.size <= 1) return boxes
        // Boxes with zero or negative height are left out of the average. If none remain, the
        // average of the empty list is NaN and becomes null.
        val averageHeight = boxes.map { it.imageRect.height() }.filter { it > 0f }
            .average().takeUnless { it.isNaN() }
        // Row tolerance is 35% of the average height but never below 12. Heights 40 and 60 average
        // 50, giving 17.5; all-zero heights give 12.
        val tolerance = averageHeight?.let { (it * LINE_TOLERANCE_RATIO).coerceAtLeast(MIN_LINE_TOLERANCE_PX) }
            ?: MIN_LINE_TOLERANCE_PX
        // 按中心 Y 分行：与某行首个框的中心距离在容差内即归入该行
        val rows = mutableListOf<MutableList<IndexedBox>>()
        boxes.forEachIndexed { index, box ->
            val centerY = box.imageRect.centerY()
            // A box joins the first row whose first box's center is within tolerance, so a row's
            // anchor never moves as the row grows. With tolerance 17.5, centers 100, 108 and 300
            // form two rows.
            val rowIndex = rows.indexOfFirst { row ->
                val anchor = row.first().box.imageRect.centerY()
                abs(anchor - centerY) <= tolerance
            }
            if (rowIndex == -1) {
                rows.add(mutableListOf(IndexedBox(index, box)))
            } else {
                rows[rowIndex].add(IndexedBox(index, box))
            }
        }
        // Rows are ordered by their smallest top edge, and boxes inside a row by left edge.
        return rows.sortedWith(RowTopComparator()).flatMap { row ->
            row.sortedWith(ThenByIndexComparator(LeftEdgeComparator())).map { it.box }
        }
    }

    /**
     * Keeps each box's position in the input list for the tie-break.
     */
    private data class IndexedBox(val originalIndex: Int, val box: EditableQuestionBox)

    private class PageOrderComparator : Comparator<PreviewPage> {
        override fun compare(o1: PreviewPage, o2: PreviewPage): Int {
            return compareValues(o1.pageIndex, o2.pageIndex)
        }
    }

    private class RowTopComparator : Comparator<List<IndexedBox>> {
        override fun compare(o1: List<IndexedBox>, o2: List<IndexedBox>): Int {
            val t1 = o1.minOf { it.box.imageRect.top }
            val t2 = o2.minOf { it.box.imageRect.top }
            return compareValues(t1, t2)
        }
    }

    private class LeftEdgeComparator : Comparator<IndexedBox> {
        override fun compare(o1: IndexedBox, o2: IndexedBox): Int {
            return compareValues(o1.box.imageRect.left, o2.box.imageRect.left)
        }
    }

    /**
     * When the wrapped comparator reports equal left edges, input position decides, so the order
     * is deterministic.
     */
    private class ThenByIndexComparator(
        private val comparator: Comparator<IndexedBox>
    ) : Comparator<IndexedBox> {
        override fun compare(o1: IndexedBox, o2: IndexedBox): Int {
            val base = comparator.compare(o1, o2)
            return if (base == 0) compareValues(o1.originalIndex, o2.originalIndex) else base
        }
    }

    companion object {
        private const val MODULE = "fangkuaikaola_student_study"
        private const val OP_CONFIRM_SUBMIT_CORRECT_CLICK = "confirm_submit_correct_click"
        private const val S0_KEY = "s0"
        private const val ETC_KEY = "etc"
        /**
         * Fraction of the average box height used as row tolerance; the constant below is its
         * floor.
         */
        private const val LINE_TOLERANCE_RATIO = 0.35
        private const val MIN_LINE_TOLERANCE_PX = 12.0
    }
}

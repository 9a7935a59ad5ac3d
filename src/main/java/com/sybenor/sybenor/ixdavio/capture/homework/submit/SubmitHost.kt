/*
 * Defines what a submit step reads from its host and what it calls on it: selection state for
 * grouped and single-page modes, image URLs, paper data and the submission calls.
 * HomeworkSubmitStep reads these fields and ends with submitPages.
 */
package com.sybenor.sybenor.ixdavio.capture.homework.submit

import androidx.fragment.app.FragmentActivity
import app.ixdavio.preview.IxdavioEditableQuestionBox as EditableQuestionBox
import app.ixdavio.preview.IxdavioGradingCreatePageInput as GradingCreatePageInput
import app.ixdavio.preview.IxdavioBatchSubmitItem
import app.ixdavio.preview.IxdavioMultiPagePreviewPage as PreviewPage
import app.ixdavio.preview.IxdavioPreviewPayload as PreviewPayload
import app.ixdavio.preview.IxdavioPreviewQuestion as PreviewQuestion

/**
 * 宿主接口：Step 与 Activity 的边界抽象
 */
interface SubmitHost {
    val activity: FragmentActivity
    /**
     * When true, steps read questionGroups with per-page selections; when false, they read boxes
     * with selectedIndices.
     */
    val isGroupedMode: Boolean
    val questionGroups: List<PreviewPage>
    val boxes: List<EditableQuestionBox>
    val selectedIndices: Set<Int>
    val originalImage: String
    val correctedImage: String
    val subject: String
    val paperInfo: PreviewPayload?

    /** 提交评改 */
    fun submitPages(pages: List<GradingCreatePageInput>)

    fun submitSelection(
        items: List<IxdavioBatchSubmitItem>,
        subject: String,
        questionSource: String,
        grade: Int?,
    )

    fun submitHomework(
        selectedQuestions: List<PreviewQuestion>,
        originalImage: String,
        correctedImage: String,
        subject: String,
        questionSource: String,
        grade: Int?,
    )

    fun cropImage(correctedImage: String, position: List<List<Float>>?): String
}

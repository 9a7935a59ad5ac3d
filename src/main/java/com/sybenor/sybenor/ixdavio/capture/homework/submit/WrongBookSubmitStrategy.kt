/*
 * Submits the questions the user selected in two stages. First it shows a settings dialog that
 * reports the selection count. Then it builds items from either the grouped pages or the flat box
 * list and hands them to the host. On success it shows a full-screen confirmation dialog, and its
 * button reopens IxdavioActivity on the collection tab and finishes the current activity.
 */
package com.sybenor.sybenor.ixdavio.capture.homework.submit

import android.app.Dialog
import android.content.Intent
import android.view.Gravity
import android.widget.Button
import android.widget.TextView
import app.ixdavio.preview.IxdavioBatchSubmitItem
import app.ixdavio.preview.IxdavioPreviewQuestion as SelectedQuestion
import com.sybelio.view.toast.YQZYToast
import com.sybenor.sybenor.R
import com.sybenor.sybenor.ixdavio.IxdavioActivity
import com.sybenor.sybenor.ixdavio.capture.homework.util.SubmitSettingDialog

class WrongBookSubmitStrategy : SubmitStep {
    override val progressMessageRes: Int
        get() = R.string.kaola_async_preview_add_wrong_book

    override fun submit(host: SubmitHost) {
        // The dialog returns a subject, a name and a grade, and the name is passed on as
        // questionSource.
        SubmitSettingDialog(host.activity).show(selectedCount(host)) { subject, homeworkName, grade ->
            submit(host, subject, homeworkName, grade)
        }
    }

    /**
     * Counts selections the same way submit reads them. For example, two pages with 2 and 3
     * selected boxes give 5.
     */
    private fun selectedCount(host: SubmitHost): Int {
        return if (host.isGroupedMode) {
            host.questionGroups.sumOf { it.selectedIndexes.size }
        } else {
            host.selectedIndices.size
        }
    }

    private fun submit(
        host: SubmitHost,
        subject: String,
        questionSource: String,
        grade: Int?
    ) {
        // Grouped mode crops each selected box out of its page's corrected image. Flat mode sends
        // box corners instead.
        if (host.isGroupedMode) {
            val selectedItems = host.questionGroups.flatMap { page ->
                val fullImageUrl = page.correctedImageUrl
                // The index is the box position within its page, the same index space as
                // page.selectedIndexes.
                page.editableQuestionBoxes.mapIndexedNotNull { index, box ->
                    if (index !in page.selectedIndexes) null else IxdavioBatchSubmitItem(
                        originalImage = page.originalImageUrl,
                        correctedImage = fullImageUrl,
                        questionImage = host.cropImage(fullImageUrl, box.corners)
                    )
                }
            }
            // Shows a toast and stops before calling the host when no page has a selected box.
            if (selectedItems.isEmpty()) {
                YQZYToast.getCustomToast("请先选择题目").show()
                return
            }
            host.submitSelection(selectedItems, subject, questionSource, grade)
            return
        }

        // Without paperInfo the flat path returns silently, with no toast.
        val data = host.paperInfo ?: return
        // Uses host.subject when it is not blank, then the first paper image URL, and finally an
        // empty string.
        val imageUrl = host.subject.takeIf { it.isNotBlank() }
            ?: data.images?.firstOrNull()?.imageUrl
            ?: ""
        // When sourceQuestionIndex is null, the box's list position is used, so box 3 is sent as
        // index 3.
        val selected = host.boxes.mapIndexedNotNull { index, box ->
            if (index !in host.selectedIndices) null else SelectedQuestion(
                index = box.sourceQuestionIndex ?: index,
                questionNumber = box.questionNumber,
                positions = box.corners
            )
        }
        // Here subject is the value chosen in the dialog, not host.subject.
        host.submitHomework(selected, host.originalImage, imageUrl, subject, questionSource, grade)
    }

    override fun onSubmitSuccess(host: SubmitHost, successCount: Int) {
        val successDialog =
            Dialog(host.activity, android.R.style.Theme_Translucent_NoTitleBar)
        val successContentView = host.activity.layoutInflater
            .inflate(R.layout.kaola_async_submit_success_dialog, null)
        successDialog.setContentView(successContentView)
        // Back and outside touches are ignored, so only the confirm button closes the dialog and
        // navigates.
        successDialog.setCancelable(false)
        successDialog.setCanceledOnTouchOutside(false)
        successDialog.window?.setLayout(
            android.view.ViewGroup.LayoutParams.MATCH_PARENT,
            android.view.ViewGroup.LayoutParams.MATCH_PARENT
        )
        successDialog.window?.setGravity(Gravity.CENTER)

        val tvSubmitSuccessMessage =
            successContentView.findViewById<TextView>(R.id.tvSubmitSuccessMessage)
        tvSubmitSuccessMessage.text = host.activity.getString(
            R.string.kaola_async_preview_submit_success_message,
            successCount
        )
        successContentView.findViewById<Button>(R.id.btnSubmitSuccessConfirm)
            .setOnClickListener { navigateToCollectionTab(successDialog, host) }
        successDialog.show()
    }

    private fun navigateToCollectionTab(successDialog: Dialog, host: SubmitHost) {
        successDialog.dismiss()
        val path = host.activity
        val intent = Intent(host.activity, IxdavioActivity::class.java)
        // With CLEAR_TOP and SINGLE_TOP, an existing IxdavioActivity in the task is reused and gets
        // this intent via onNewIntent.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        intent.putExtra("extra_switch_to_collection_tab", true)
        path.startActivity(intent)
        // Finishing the current activity keeps it from staying under the reopened IxdavioActivity.
        host.activity.finish()
    }
}

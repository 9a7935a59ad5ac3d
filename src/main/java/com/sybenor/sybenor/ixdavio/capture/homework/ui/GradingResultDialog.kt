/*
 * Shows a bottom-anchored grading summary that back presses and outside taps cannot close. show()
 * builds a Dialog from the layout, fills it from the GradingStatistics and the page count, then
 * displays it. The correct, wrong and partly-correct lines appear only when their count is above
 * zero. The close icon and the back-home button each dismiss the dialog before running their own
 * callback, onComplete or onBackHome.
 */
package com.sybenor.sybenor.ixdavio.capture.homework.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.ixdavio.preview.GradingStatistics
import com.sybenor.sybenor.R

class GradingResultDialog(
    private val context: Context,
    private val statistics: GradingStatistics,
    private val pageCount: Int,
    private val onComplete: () -> Unit,
    private val onBackHome: () -> Unit
) {

    /**
     * Null until show() builds a dialog; bindResultContent and dismiss() do nothing while it is
     * null.
     */
    private var dialog: Dialog? = null

    fun show() {
        val host = context
        // A finishing or destroyed Activity cannot host a new window, so show() returns without
        // building anything; any other context is used as is.
        val canShow = if (host is Activity) !host.isFinishing && !host.isDestroyed else true
        if (!canShow) {
            return
        }
        dialog = Dialog(host).apply {
            setContentView(R.layout.kaola_grading_result_dialog)
            // With both cancel paths off, only the two buttons or dismiss() can close the dialog.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            window?.apply {
                // A transparent window background and a full-width, content-height window pinned
                // to the bottom make the dialog sit as a sheet along the lower edge.
                setBackgroundDrawable(ColorDrawable(0))
                setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                setGravity(Gravity.BOTTOM)
                setWindowAnimations(R.style.BottomDialogAnimation)
            }
        }
        // Binding runs after setContentView, because the findViewById lookups only find views in
        // that content.
        bindResultContent()
        dialog?.show()
    }

    private fun bindResultContent() {
        val dlg = dialog ?: return

        dlg.findViewById<TextView>(R.id.tvGradingResultTitle).text = "批改完成"
        dlg.findViewById<TextView>(R.id.tvGradingResultSubtitle).text =
            "共${pageCount}页，${statistics.totalCount}道题"

        dlg.findViewById<TextView>(R.id.tvGradingCorrectNum).text = statistics.correctCount.toString()
        dlg.findViewById<TextView>(R.id.tvGradingTotalNum).text = "/${statistics.totalCount}"

        val tvCorrect = dlg.findViewById<TextView>(R.id.tvGradingCorrectCount)
        tvCorrect.text = "答对${statistics.correctCount}题"
        // A zero count hides its line; for example, 8 correct, 0 wrong and 2 partly correct show
        // only the correct and partly-correct lines.
        tvCorrect.visibility = if (statistics.correctCount > 0) View.VISIBLE else View.GONE

        val tvWrong = dlg.findViewById<TextView>(R.id.tvGradingWrongCount)
        tvWrong.text = "答错${statistics.wrongCount}题"
        tvWrong.visibility = if (statistics.wrongCount > 0) View.VISIBLE else View.GONE

        val tvHalf = dlg.findViewById<TextView>(R.id.tvGradingHalfCount)
        tvHalf.text = "部分正确${statistics.halfCorrectCount}题"
        tvHalf.visibility = if (statistics.halfCorrectCount > 0) View.VISIBLE else View.GONE

        dlg.findViewById<View>(R.id.ivGradingResultClose).setOnClickListener {
            dlg.dismiss()
            onComplete()
        }

        dlg.findViewById<Button>(R.id.btnGradingResultBackHome).setOnClickListener {
            dlg.dismiss()
            onBackHome()
        }
    }

    /**
     * Closes the current dialog without running either callback.
     */
    fun dismiss() {
        dialog?.dismiss()
    }
}

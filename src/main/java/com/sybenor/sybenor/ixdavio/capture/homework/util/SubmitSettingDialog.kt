/*
 * Shows a full-window dialog anchored to the bottom of the screen, in which a subject is chosen
 * and the submission is confirmed. It also holds private helpers for loading, choosing and
 * displaying grade options. The selected subject lives in a local variable captured by the click
 * listeners and starts as MATH. Both subject views' selected flags are set on every click, so only
 * one is marked. Grade options come from GradeRegistry, filtered to values 6 through 9, and are
 * offered in a single-choice list whose pick goes to a callback.
 */
package com.sybenor.sybenor.ixdavio.capture.homework.util

import analytics.GradeRegistry
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.sybenor.sybenor.R

class SubmitSettingDialog(private val activity: Activity) {

    fun show(
        questionCount: Int,
        onConfirm: (paperSubject: String, gradeType: String, screenCaptureCount: Int?) -> Unit
    ) {
        // The translucent no-title theme lets the window show only the inflated layout.
        val dialog = Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar)
        val view = activity.layoutInflater.inflate(R.layout.kaola_async_submit_setting_dialog, null)
        dialog.setContentView(view)

        // Bottom sheet style: width match_parent, gravity bottom
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        dialog.window?.setGravity(Gravity.BOTTOM)

        // ===== Views =====
        val tvSubjectMath = view.findViewById<TextView>(R.id.tvSubjectMath)
        val tvSubjectEnglish = view.findViewById<TextView>(R.id.tvSubjectEnglish)
        val btnConfirmSubmit = view.findViewById<Button>(R.id.btnConfirmSubmit)
        val ivDialogClose = view.findViewById<View>(R.id.ivDialogClose)

        // ===== State =====
        var selectedSubject = "MATH"

        // ===== Subject selection =====
        tvSubjectMath.isSelected = true
        // Each subject listener sets both views' flags, so the highlight always matches
        // selectedSubject.
        tvSubjectMath.setOnClickListener {
            tvSubjectMath.isSelected = true
            tvSubjectEnglish.isSelected = false
            selectedSubject = "MATH"
        }
        tvSubjectEnglish.setOnClickListener {
            tvSubjectMath.isSelected = false
            tvSubjectEnglish.isSelected = true
            selectedSubject = "ENGLISH"
        }

        // ===== Confirm submit =====
        btnConfirmSubmit.setOnClickListener {
            // The dialog is dismissed before onConfirm runs. The grade type passed is always
            // OTHER, and the capture count is always null.
            dialog.dismiss()
            onConfirm(selectedSubject, "OTHER", null)
        }

        // ===== Close =====
        ivDialogClose.setOnClickListener {
            // Closing never calls onConfirm, so the caller receives no callback when the dialog is
            // closed.
            dialog.dismiss()
        }

        dialog.show()
    }

    private fun showGradeChoiceDialog(
        gradeOptions: List<GradeChoice>,
        selectedValue: Int?,
        onSelect: (GradeChoice) -> Unit
    ) {
        // An empty list shows no dialog, and onSelect is not called.
        if (gradeOptions.isEmpty()) {
            return
        }

        val labels = gradeOptions.map { it.title }.toTypedArray()
        // indexOfFirst returns -1 when selectedValue is null or matches no option, which leaves no
        // item checked. For example, a selectedValue of 8 with option values [6, 7, 8, 9] checks
        // index 2.
        val checkedIndex = gradeOptions.indexOfFirst { it.value == selectedValue }

        AlertDialog.Builder(activity)
            .setTitle(R.string.kaola_async_preview_grade_dialog_title)
            .setSingleChoiceItems(labels, checkedIndex) { dialogInterface, which ->
                val choice = gradeOptions.getOrNull(which)
                if (choice != null) {
                    onSelect(choice)
                }
                dialogInterface.dismiss()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
            .getButton(AlertDialog.BUTTON_NEGATIVE)
            ?.setTextColor(activity.resources.getColor(R.color.pixel_kaola_primary))
    }

    private fun bindGradeChoice(view: TextView, choice: GradeChoice?) {
        // A null choice resets the view to the unselected placeholder text and the secondary
        // color.
        if (choice == null) {
            view.isSelected = false
            view.text = activity.getString(R.string.kaola_async_preview_grade_placeholder)
            view.setTextColor(activity.resources.getColor(R.color.pixel_kaola_text_secondary))
        } else {
            view.isSelected = true
            view.text = choice.title
            view.setTextColor(activity.resources.getColor(R.color.pixel_kaola_primary))
        }
    }

    private fun loadGradeOptions(): List<GradeChoice> {
        return GradeRegistry.getOptionNames()
            .mapNotNull { title ->
                val value = GradeRegistry.parseGradeValue(title)
                // Titles whose value cannot be parsed, or whose value falls outside 6 to 9, are
                // dropped. For example, a title that parses to 10 is excluded, while one that
                // parses to 7 becomes GradeChoice(title, 7). The order follows getOptionNames.
                if (value == null || value !in 6..9) {
                    null
                } else {
                    GradeChoice(title = title, value = value)
                }
            }
    }

    private fun dpToPx(dp: Int): Int {
        val density = activity.resources.displayMetrics.density
        // The result is truncated toward zero. For example, 5 dp at a density of 2.75 gives 13.75,
        // which is returned as 13.
        return (dp * density).toInt()
    }
}

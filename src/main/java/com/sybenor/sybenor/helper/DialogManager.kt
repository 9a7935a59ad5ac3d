/*
 * Builds each dialog in code, with no layout file: a white, rounded vertical column of text rows,
 * then one row of equal-width buttons. The showing map holds the dialog now on screen for each
 * tag. Showing a new dialog dismisses the one under its tag and puts itself in its place. A
 * dismiss listener clears the entry only while it still points at that dialog. onInit runs before
 * show(), so callers can restyle or hide the buttons before the dialog appears.
 */
package com.sybenor.sybenor.helper

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.sybelio.utils.Utils
import com.sybenor.sybenor.R

/**
 * The app's text dialogs (written from LiveHelper's calls): a title, then an optional sub title,
 * extra line, styled description and custom view, over the buttons. A regulation dialog has one
 * button, labelled cancelText, that acknowledges and goes on (onAllow); the others have a cancel
 * button (onCancel) and an allow button (onAllow). A dialog replaces the one showing under its tag.
 */
object DialogManager {
    /**
     * A tag callers can share. Dialogs shown under the same tag replace one another.
     */
    const val TAG_NORMAL = "normal"

    /**
     * Holds at most one dialog per tag: the last one shown under it that has not been dismissed.
     */
    private val showing = HashMap<String, TextDialog>()

    /**
     * The buttons are exposed so onInit can change them. allowButton stays null on a regulation
     * dialog.
     */
    class TextDialog(context: Context) : Dialog(context, R.style.DialogCenterStyle) {
        var cancelButton: TextView? = null
        var allowButton: TextView? = null
    }

    fun showTextDialog(
        context: Context,
        title: String,
        subTitle: String? = null,
        extra: String? = null,
        spannableDescription: CharSequence? = null,
        cancelText: String = "取消",
        isRegulationDialog: Boolean = false,
        dialogWidth: Int = 0,
        onAllow: () -> Unit,
        onCancel: () -> Unit,
        onInit: ((TextDialog) -> Unit)? = null,
        tag: String,
        dialogView: View?
    ) {
        val dialog = TextDialog(context)
        // 20dp is the outer padding. Half of it (10dp) is the corner radius and the gap below each
        // text row and around each button label.
        val pad = Utils.dip2px(20f)
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
            background = GradientDrawable().apply {
                setColor(Color.WHITE)
                cornerRadius = pad / 2f
            }
        }
        // A null or empty value adds no row, so an empty subTitle or extra leaves no blank space.
        fun text(value: CharSequence?, size: Float, color: Int, bold: Boolean = false) {
            if (value.isNullOrEmpty()) return
            root.addView(TextView(context).apply {
                text = value
                textSize = size
                setTextColor(color)
                gravity = Gravity.CENTER
                if (bold) typeface = Typeface.DEFAULT_BOLD
                setPadding(0, 0, 0, pad / 2)
            })
        }
        text(title, 18f, 0xFF212121.toInt(), true)
        text(subTitle, 15f, 0xFF212121.toInt())
        text(extra, 14f, 0xFF757575.toInt())
        text(spannableDescription, 14f, 0xFF757575.toInt())
        // The custom view goes after the texts and above the buttons. It must not already have a
        // parent, because addView throws if it does.
        dialogView?.let { root.addView(it) }

        val buttons = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        // A width of 0 with weight 1 makes the two buttons split the row evenly. Every click
        // dismisses the dialog before running its callback.
        fun button(label: String, color: Int, onClick: () -> Unit) = TextView(context).apply {
            text = label
            textSize = 16f
            gravity = Gravity.CENTER
            setTextColor(color)
            setPadding(0, pad / 2, 0, pad / 2)
            setOnClickListener {
                dialog.dismiss()
                onClick()
            }
            buttons.addView(this, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        // The single button shows cancelText but calls onAllow, so onCancel never runs here.
        if (isRegulationDialog) {
            dialog.cancelButton = button(cancelText, 0xFF263EF9.toInt(), onAllow)
        } else {
            dialog.cancelButton = button(cancelText, 0xFF757575.toInt(), onCancel)
            dialog.allowButton = button("确定", 0xFF263EF9.toInt(), onAllow)
        }
        root.addView(buttons)

        dialog.setContentView(root)
        // The identity check matters when a replaced dialog reports its dismissal late. Without
        // it, that dialog would remove its successor's entry.
        dialog.setOnDismissListener { if (showing[tag] === dialog) showing.remove(tag) }
        onInit?.invoke(dialog)
        // The old dialog is dismissed and removed before the new one is stored, so the map never
        // holds two dialogs for one tag.
        showing.remove(tag)?.dismiss()
        showing[tag] = dialog
        dialog.show()
        // Only a positive width is applied, in pixels. The height always wraps its content.
        if (dialogWidth > 0) {
            dialog.window?.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}

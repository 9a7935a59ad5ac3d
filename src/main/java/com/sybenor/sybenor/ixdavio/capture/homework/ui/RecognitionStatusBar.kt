/*
 * Switches a status container between a plain status text and an inflated completion bar that
 * carries a title, an edit button and a start-grading button. Each show call first removes the
 * previous bar, so at most one bar is held at a time. contentView tracks that bar, so hasContent()
 * and updateTitle() act on it.
 */
package com.sybenor.sybenor.ixdavio.capture.homework.ui

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.sybenor.sybenor.R

class RecognitionStatusBar(
    private val activity: Activity,
    private val statusContainer: LinearLayout,
    private val statusTextView: TextView,
    private val progressStatus: View,
    private val onEdit: () -> Unit,
    private val onStartGrading: () -> Unit
) {

    private var contentView: View? = null

    fun hasContent(): Boolean = contentView != null

    fun showStatusText() {
        removeContentView()
        statusTextView.visibility = View.VISIBLE
    }

    fun showCompleteBar(title: String) {
        removeContentView()
        // Passing false keeps the container's layout params without attaching the view, which is
        // added below after its listeners are set.
        val view = activity.layoutInflater.inflate(
            R.layout.kaola_recognition_complete_bar,
            statusContainer,
            false
        )
        view.findViewById<TextView>(R.id.tvRecognitionTitle).text = title
        view.findViewById<View>(R.id.btnRecognitionEdit).setOnClickListener {
            onEdit()
        }
        view.findViewById<View>(R.id.btnRecognitionStart).setOnClickListener {
            onStartGrading()
        }
        statusContainer.addView(view)
        contentView = view
        // Once the bar is added, it replaces both the progress indicator and the status text.
        progressStatus.visibility = View.GONE
        statusTextView.visibility = View.GONE
    }

    fun updateTitle(title: String) {
        // Does nothing when no bar is shown, since contentView is null then.
        contentView?.findViewById<TextView>(R.id.tvRecognitionTitle)?.text = title
    }

    private fun removeContentView() {
        contentView?.let { statusContainer.removeView(it) }
        contentView = null
    }
}

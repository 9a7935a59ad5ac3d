/*
 * Draws a horizontal row of progress steps in a RecyclerView. Each constructor creates the adapter
 * and inflates the layout that holds the list. setProgress numbers the bodies, marks which are
 * selected and hands the list to the adapter.
 */
package com.sybenor.sybenor.checkfillinfo

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.sybenor.R
import com.sybenor.sybenor.checkfillinfo.progressview.CheckInfoProgressAdapter
import com.sybenor.sybenor.checkfillinfo.progressview.CheckInfoProgressBody

class CheckInfoProgressView : FrameLayout {

    val adapter: CheckInfoProgressAdapter

    constructor(context: Context) : super(context) {
        adapter = CheckInfoProgressAdapter()
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        adapter = CheckInfoProgressAdapter()
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        adapter = CheckInfoProgressAdapter()
        setupViews()
    }

    private fun setupViews() {
        View.inflate(context, R.layout.view_check_info_progress, this)
        val rcy = findViewById<RecyclerView>(R.id.checkInfoProgressRcy)
        rcy.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        rcy.adapter = adapter
    }

    /**
     * Sets each body's progress to its index, then selects those at or before the body whose type
     * matches. With types [1, 2, 3] and currentType 2, progress is 0, 1, 2 and selected is true,
     * true, false. If no type matches, the threshold is 0, so only the first is selected. If
     * several match, the last one wins. The passed bodies are changed in place.
     */
    fun setProgress(list: List<CheckInfoProgressBody>, currentType: Int) {

        var current: CheckInfoProgressBody? = null
        for ((index, body) in list.withIndex()) {
            if (body.type == currentType) {
                current = body
            }
            body.progress = index
        }
        for (checkInfoProgressBody in list) {
            checkInfoProgressBody.selected = checkInfoProgressBody.progress <= (current?.progress
                    ?: 0)
        }
        adapter.updateItems<CheckInfoProgressBody>(list, true)
    }
}

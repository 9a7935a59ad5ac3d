/*
 * Shows a text panel pinned to its parent's top-left corner that displays the "log" field of a
 * JSON string, and sends an async event from its refresh control when tapped.
 */
package com.sybelio.library.liveroom.os.three.feature.previewlog

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout
import org.json.JSONObject

class OpenClassPreviewLogView(context: Context?) : CourseRelativeLayout(context) {
    override fun init(context: Context?) {
        super.init(context)
        // Inflating with a null root drops the layout's root params, so the explicit wrap-content
        // params passed to addView decide the size.
        val contentView = View.inflate(context, R.layout.live_os_three_open_class_preview_log_view, null)
        addView(contentView, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
            addRule(RelativeLayout.ALIGN_PARENT_TOP)
            addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        })
        // The refresh button posts event 70061 with no payload
        contentView.findViewById<View?>(R.id.tv_playerlog_resresh)?.setOnClickListener {
            CourseMessageDispatch.withEventIfNotNull().sendAsyncEmptyMessage(CourseMessageEvent.ASK_PLAYER_REPORT_LOG)
        }
    }

    fun showLog(log: String) {
        // Parsing errors are swallowed here, so malformed JSON leaves the previously shown text
        // unchanged.
        kotlin.runCatching {
            val logJson = JSONObject(log)
            findViewById<TextView?>(R.id.tv_playerlog_content)?.run {
                // optString yields an empty string when "log" is absent, so such a payload clears
                // the text.
                text = logJson.optString("log")
            }
        }
    }
}

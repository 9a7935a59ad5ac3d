/*
 * A small overlay pinned to its parent's top-left corner that shows log text and offers a refresh
 * control. init inflates the layout and makes the refresh view post an asynchronous empty message
 * through the course dispatcher. showLog parses the incoming JSON and copies its "log" field into
 * the content text view.
 */
package com.sybelio.library.liveroom.os.green.feature.previewlog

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
        // The layout is inflated with no root, so its root layout attributes are dropped and lp
        // supplies the size and placement instead.
        val v: View = View.inflate(context, R.layout.live_os_green_preview_log_view, null)
        val lp: LayoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP)
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        addView(v, lp)
        val refreshView: View? = v.findViewById(R.id.tv_playerlog_resresh)
        if (refreshView != null) {
            // A click only posts message 70061 asynchronously, and this view does not change its
            // own text in response.
            refreshView.setOnClickListener { CourseMessageDispatch.withEventIfNotNull().sendAsyncEmptyMessage(CourseMessageEvent.ASK_PLAYER_REPORT_LOG) }
        }
    }

    fun showLog(log: String) {
        // Invalid JSON or a missing text view is silently ignored and the old text stays. A
        // missing "log" key clears the text, because optString returns an empty string.
        try {
            val logJson: JSONObject = JSONObject(log)
            val tvLog: TextView? = findViewById<TextView>(R.id.tv_playerlog_content)
            if (tvLog != null) {
                tvLog.setText(logJson.optString("log"))
            }
        } catch (e: Throwable) {
        }
    }
}

/*
 * Shows a player log in a top-left overlay and lets the user ask for a new one. init inflates the
 * layout and makes its refresh button post event 70061 asynchronously; showLog later receives a
 * JSON string and puts its "log" field into the content text view.
 */
package com.sybelio.library.liveroom.os.small.feature.previewlog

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
        // Inflated with no root, so the layout's own root params are dropped and replaced by the
        // wrap-content params pinned to the top-left corner below.
        val previewLogRoot = View.inflate(context, R.layout.live_os_small_open_class_preview_log_view, null)
        val previewLogRootLayoutParams = RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        previewLogRootLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
        previewLogRootLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        addView(previewLogRoot, previewLogRootLayoutParams)
        previewLogRoot.findViewById<View>(R.id.tv_playerlog_resresh)?.setOnClickListener {
            CourseMessageDispatch.withEventIfNotNull().sendAsyncEmptyMessage(CourseMessageEvent.ASK_PLAYER_REPORT_LOG)
        }

    }

    fun showLog(log: String) {
        try {
            val data = JSONObject(log)
            // optString yields an empty string when "log" is absent; invalid JSON throws and is
            // swallowed, so the previous text stays.
            this.findViewById<TextView>(R.id.tv_playerlog_content)?.text = data.optString("log")
        } catch (e: Throwable) {
            // 日志内容解析失败时忽略
        }
    }
}

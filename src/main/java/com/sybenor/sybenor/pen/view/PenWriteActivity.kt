/*
 * Opens a pen-writing screen that hosts a SimplePenNoteFragment and passes its launch data to
 * PenWriteActivityViewModel. The companion launch puts lesson, course, pen data, url, page id and
 * submit flag into intent extras. It starts either this class or PenPhoneWriteActivity, depending
 * on DisplayUtils.isPadDevice(). onCreate reads the same keys back, turning any missing string
 * into "", then binds the layout, initialises the view model, places the fragment in flPenWriting,
 * registers with PenWriteSupport and reports a stats event. finish clears the PenWriteSupport page
 * id and the fragment's data view, then calls checkAndUpload on JinshuPenInfoManager's shared
 * instance.
 */
package com.sybenor.sybenor.pen.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.sybelio.yqpen.jinshu.JinshuPenInfoManager
import com.sybelio.yqpen.simple.SimplePenNoteFragment
import com.sybenor.sybenor.R
import com.sybenor.sybenor.common.titlebar.DisplayUtils
import com.sybenor.sybenor.databinding.ActivityPenWritingBinding
import com.sybenor.sybenor.helper.StatsHelper
import com.sybenor.sybenor.pen.PenWriteSupport
import com.sybenor.sybenor.pen.mutil.XueBaseWindowModeActivity
import com.sybenor.sybenor.pen.viewmodel.PenWriteActivityViewModel

open class PenWriteActivity : XueBaseWindowModeActivity() {
    /**
     * Assigned in onCreate; because it is lateinit, reading it before then throws.
     */
    lateinit var dataBinding: ActivityPenWritingBinding
    /**
     * Created on first access, which is the setVariable call in onCreate; ViewModelProvider
     * returns the same instance across configuration changes.
     */
    val viewModel by lazy {
        ViewModelProvider(this)[PenWriteActivityViewModel::class.java]
    }
    /**
     * Null until onCreate builds it and settable only inside this class; finish uses a safe call,
     * so a finish before onCreate skips the fragment cleanup.
     */
    var fragment: SimplePenNoteFragment? = null
        private set
    /**
     * Each of these holds the matching intent extra after onCreate, or "" when that extra is
     * absent or null.
     */
    var penData = ""
    var sessionId = ""
    var lessonName = ""
    var courseId = ""
    var courseName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataBinding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_pen_writing
        )
        // 48: 布局中 ViewModel 变量的 BR id
        dataBinding.setVariable(48, viewModel)
        // Lets LiveData bound in the layout follow this activity's lifecycle.
        dataBinding.lifecycleOwner = this
        penData = intent.getStringExtra("pen_data") ?: ""
        sessionId = intent.getStringExtra("session_id") ?: ""
        lessonName = intent.getStringExtra("lessonName") ?: ""
        courseId = intent.getStringExtra("courseId") ?: ""
        courseName = intent.getStringExtra("courseName") ?: ""
        val url = intent.getStringExtra("url") ?: ""
        // Defaults to true, so only an explicit false hides the submit area.
        val showSubmit = intent.getBooleanExtra("show_submit", true)
        if (!showSubmit) {
            dataBinding.clPenWritingSubmit.visibility = View.GONE
        }
        val pageId = intent.getStringExtra("page_id") ?: ""
        viewModel.init(penData, sessionId, lessonName, courseId, courseName, url, this)
        fragment = SimplePenNoteFragment.newInstance(
            penData,
            pageId
        )
        // commit schedules the transaction rather than running it at once, so the fragment is not
        // yet attached when bindActivity runs below.
        supportFragmentManager.beginTransaction()
            .replace(R.id.flPenWriting, fragment!!).commit()
        PenWriteSupport.instance.bindActivity(this)
        StatsHelper.reportJsonEvent(
            "m_DCpdhEWUSw", "o_dMYMnDzqd4", true, hashMapOf(
                "courseId" to courseId,
                "courseName" to courseName,
                "segmentLessonId" to sessionId,
                "segmentLessonName" to lessonName
            )
        )
    }

    override fun finish() {
        super.finish()
        // The cleanup runs after super.finish has already asked the system to close the activity.
        PenWriteSupport.instance.clearCurrentPageId()
        fragment?.cleanDataView()
        JinshuPenInfoManager.getInstance().checkAndUpload()
    }

    companion object Launcher {
        @JvmStatic
        fun launch(
            context: Context?,
            lessonId: String,
            lessonName: String,
            courseId: String,
            courseName: String,
            penData: String? = "",
            url: String? = "",
            showSubmit: Boolean = true,
            pageId: String? = ""
        ) {
            // Any failure to start is logged and not rethrown, and a null context is a silent no-op, so callers
            // get no signal either way.
            try {
                // Pads get this class and every other device gets PenPhoneWriteActivity; both
                // receive the same extras.
                val intent = if (DisplayUtils.isPadDevice()) Intent(
                    context,
                    PenWriteActivity::class.java
                ) else Intent(context, PenPhoneWriteActivity::class.java)
                // Needed so startActivity works when context is not an Activity, such as an
                // application context.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra("session_id", lessonId)
                intent.putExtra("lessonName", lessonName)
                intent.putExtra("courseId", courseId)
                intent.putExtra("courseName", courseName)
                // A null pageId, penData or url is stored as a null extra, which onCreate then
                // reads back as "".
                intent.putExtra("page_id", pageId)
                intent.putExtra("pen_data", penData)
                intent.putExtra("show_submit", showSubmit)
                intent.putExtra("url", url)
                context?.startActivity(intent)
            } catch (e: Throwable) {
                // 启动失败时记录日志
                Log.e("PenWriteActivity", "Failed to start pen writing screen", e)
            }
        }
    }
}

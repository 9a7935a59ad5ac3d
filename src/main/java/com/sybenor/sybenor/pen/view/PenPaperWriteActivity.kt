/*
 * Opens a pen writing screen for one homework. launch picks this activity or its phone subclass by
 * device type and passes the homework id, page id and pen data as extras. onCreate reads those
 * extras back, configures the view model, and hosts a SimplePenNoteFragment built from the pen
 * data and page id. finish clears the current page id, empties the fragment's data view and asks
 * JinshuPenInfoManager to check and upload.
 */
package com.sybenor.sybenor.pen.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.sybelio.yqpen.jinshu.JinshuPenInfoManager
import com.sybelio.yqpen.simple.SimplePenNoteFragment
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.activity.XueBaseActivity
import com.sybenor.sybenor.common.titlebar.DisplayUtils
import com.sybenor.sybenor.databinding.ActivityPenPaperWritingBinding
import com.sybenor.sybenor.helper.StatsHelper
import com.sybenor.sybenor.pen.PenWriteSupport
import com.sybenor.sybenor.pen.viewmodel.PenPaperWriteActivityViewModel

open class PenPaperWriteActivity : XueBaseActivity() {
    lateinit var dataBinding: ActivityPenPaperWritingBinding

    /**
     * Created on first access in onCreate; ViewModelProvider gives this activity the same instance
     * back after a configuration change.
     */
    val viewModel by lazy {
        ViewModelProvider(this)[PenPaperWriteActivityViewModel::class.java]
    }

    var penData: String = ""
    var homeworkId: String = ""
    /**
     * Null until onCreate creates the fragment, so finish reaches it through a safe call in case
     * it runs before that.
     */
    var fragment: SimplePenNoteFragment? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding: ActivityPenPaperWritingBinding =
            DataBindingUtil.setContentView(this, R.layout.activity_pen_paper_writing)
        binding.setVariable(48, viewModel)
        binding.lifecycleOwner = this
        dataBinding = binding

        // A missing extra becomes an empty string; for example, launch with penData = null puts a
        // null extra, which is read back here as "".
        penData = intent.getStringExtra("pen_data") ?: ""
        homeworkId = intent.getStringExtra("homework_id") ?: ""
        val pageId = intent.getStringExtra("page_id") ?: ""

        viewModel.configure(penData, homeworkId, this)

        fragment = SimplePenNoteFragment.newInstance(penData, pageId)
        supportFragmentManager.beginTransaction()
            .replace(R.id.flPenWriting, fragment!!)
            .commit()
        PenWriteSupport.instance.autoConnectIfEnabled(this)

        StatsHelper.reportJsonEvent(
            "m_DCpdhEWUSw",
            "o_dMYMnDzqd4",
            true,
            hashMapOf("homeworkId" to homeworkId)
        )
    }

    override fun finish() {
        super.finish()
        PenWriteSupport.instance.clearCurrentPageId()
        fragment?.cleanDataView()
        JinshuPenInfoManager.getInstance().checkAndUpload()
    }

    companion object {
        @JvmStatic
        fun launch(
            context: Context?,
            homeworkId: String,
            penData: String? = "",
            pageId: String? = ""
        ) {
            try {
                // Pads get this class; other devices get PenPhonePaperWriteActivity, which
                // inherits all of this unchanged.
                val drift = if (DisplayUtils.isPadDevice())
                    Intent(context, PenPaperWriteActivity::class.java)
                else
                    Intent(context, PenPhonePaperWriteActivity::class.java)

                drift.apply {
                    // Required because context may not be an activity, and Android then starts
                    // activities only in a new task.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    putExtra("homework_id", homeworkId)
                    putExtra("page_id", pageId)
                    putExtra("pen_data", penData)
                }

                // A null context starts nothing, and any error while building or starting the
                // intent is logged and swallowed.
                context?.startActivity(drift)
            } catch (e: Throwable) {
                Log.e("PenPaperWriteActivity", "launch failed", e)
            }
        }
    }
}

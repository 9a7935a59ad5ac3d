/*
 * Hosts the visitor home screen. The companion start method launches it from a Context, and
 * onCreate clears the window background, resets the status bar and inflates visitor_activity. Back
 * presses go to ExitAppHelper, and the default back handling is never called.
 */
package com.sybenor.sybenor.visitor.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.activity.XueBaseActivity
import com.sybenor.sybenor.utils.ExitAppHelper

/**
 * Description:  游客首页
 *
 */
class VisitorActivity : XueBaseActivity() {

    override fun onBackPressed() {
        ExitAppHelper.handleBackPress(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.decorView?.background = null
        resetStatusBar()
        setContentView(R.layout.visitor_activity)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        fun start(context: Context?) {
            // A null context does nothing, and runCatching swallows any exception thrown by
            // startActivity.
            runCatching {
                context?.run {
                    startActivity(Intent(context, VisitorActivity::class.java))
                }
            }
        }

    }
}

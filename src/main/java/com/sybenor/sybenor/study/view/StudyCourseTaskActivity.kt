/*
 * Opens the course task screen and sets its layout through data binding; the class is open, so
 * other activities can extend it.
 */
package com.sybenor.sybenor.study.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.activity.XueBaseActivity

open class StudyCourseTaskActivity : XueBaseActivity() {
    
    companion object {
        fun start(context: Context) {
            // Unlike the recent list launcher, this call does not catch exceptions, so any
            // exception from startActivity reaches the caller.
            context.startActivity(Intent(context, StudyCourseTaskActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.background = null
        resetStatusBar()
        DataBindingUtil.setContentView<ViewDataBinding>(this, R.layout.study_course_task_activity)
    }
}

/*
 * Shows the course calendar layout. start launches it with no extras, and onCreate only sets that
 * layout.
 */
package com.sybenor.sybenor.study.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.activity.XueBaseActivity

class StudyCourseCalendarActivity : XueBaseActivity() {
    companion object Launcher {
        fun start(context: Context) {
            // Unlike the change-lesson launcher, this call is not wrapped, so an exception from
            // startActivity reaches the caller.
            context.startActivity(Intent(context, StudyCourseCalendarActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.study_course_calendar_activity)
    }
}

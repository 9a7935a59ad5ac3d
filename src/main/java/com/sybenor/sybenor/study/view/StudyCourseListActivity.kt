/*
 * Hosts the course list. It sets a container layout and places a new StudyCourseListFragment into
 * R.id.container through the base class's switchFragment. start opens it with a plain intent
 * carrying no extras, and the class is open for subclassing.
 */
package com.sybenor.sybenor.study.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.activity.XueBaseActivity

open class StudyCourseListActivity : XueBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.background = null
        resetStatusBar()
        setContentView(R.layout.study_course_list_activity)
        switchFragment(R.id.container, null, StudyCourseListFragment.create())
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, StudyCourseListActivity::class.java)
            context.startActivity(intent)
        }
    }
}

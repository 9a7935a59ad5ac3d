/*
 * Hosts a material list fragment for either a course or a schedule lesson segment. The choice is
 * made by the "type" extra that one of the two companion starters writes. onCreate reads that type
 * and puts the matching fragment into R.id.container.
 */
package com.sybenor.sybenor.study.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.activity.XueBaseActivity

class StudyMaterialListActivity : XueBaseActivity() {

    companion object {
        fun startByCourse(context: Context, courseId: Long, title: String) {
            val intent = Intent(context, StudyMaterialListActivity::class.java)
            intent.putExtra("courseId", courseId)
            intent.putExtra("type", 1)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }

        fun startBySchedule(context: Context, scheduleId: String, title: String, lessonSegmentId: Long) {
            val intent = Intent(context, StudyMaterialListActivity::class.java)
            intent.putExtra("scheduleId", scheduleId)
            intent.putExtra("type", 2)
            intent.putExtra("title", title)
            intent.putExtra("lessonSegmentId", lessonSegmentId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.background = null
        resetStatusBar()
        setContentView(R.layout.study_material_list_activity)

        val type = intent.getIntExtra("type",0)
        val title = intent.getStringExtra("title")?: ""

        // Only type 1 selects the course list. Any other value, including the default 0 when the
        // extra is missing, falls through to the schedule list.
        if (type == 1) {
            // A missing courseId or lessonSegmentId reads as 0, and a missing scheduleId or title
            // as "".
            val courseId = intent.getLongExtra("courseId",0)
            switchFragment(R.id.container,null,StudyMaterialListFragment.Factory.createCourseFragment(courseId,title))
        } else {
            val scheduleId = intent.getStringExtra("scheduleId")?:""
            val lessonSegmentId = intent.getLongExtra("lessonSegmentId",0)
            switchFragment(R.id.container,null,StudyMaterialListFragment.Factory.createScheduleFragment(scheduleId,title,lessonSegmentId))
        }

    }

}

/*
 * Launches the preview-list screen with a registry key, segment and lesson ids and a finish flag
 * as intent extras. It then reads them back and hosts a fragment built from them in
 * R.id.container. Pressing back removes the registry entry stored under the key.
 */
package com.sybenor.sybenor.study.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.sybenor.sybenor.ObjectRegistry
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.activity.XueBaseActivity

/**
 * 预习列表页
 */
class StudyPreStudyListActivity : XueBaseActivity() {

    var key: String = ""

    companion object {
        fun start(
            context: Context,
            key: String,
            courseSegmentId: Long,
            segmentLessonId: Long,
            isRequestFinish: Boolean
        ) {
            // These extra names must match the ones read in onCreate.
            context.startActivity(Intent(context, StudyPreStudyListActivity::class.java).apply {
                putExtra("key", key)
                putExtra("courseSegmentId", courseSegmentId)
                putExtra("segmentLessonId", segmentLessonId)
                putExtra("isRequestFinish", isRequestFinish)
            })
        }
    }

    override fun onBackPressed() {
        // Removes the entry before the default back handling finishes the activity.
        ObjectRegistry.remove(key)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.study_prestudy_list_activity)
        val intent = intent ?: return
        // Missing extras fall back to an empty key, ids of 0 and a false flag.
        key = intent.getStringExtra("key").orEmpty()
        val courseSegmentId = intent.getLongExtra("courseSegmentId", 0)
        val segmentLessonId = intent.getLongExtra("segmentLessonId", 0)
        val requestFinish = intent.getBooleanExtra("isRequestFinish", false)
        switchFragment(
            R.id.container,
            null,
            StudyPreStudyListFragment.Factory.newInstance(
                key,
                courseSegmentId,
                segmentLessonId,
                requestFinish
            )
        )
    }
}

/*
 * Shows a panel with two teams' names and scores above a scrolling list of records. init inflates
 * the layout, caches the text views and attaches a PkRecordAdapter with a vertical
 * LinearLayoutManager to the RecyclerView. reloadData later fills the labels and swaps the
 * adapter's list, so it must run only after init has created these views. The close icon asks the
 * owning feature to remove this view.
 */
package com.sybelio.library.liveroom.os.small.feature.videopk.views

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.manager.feature.base.IFeature
import com.sybelio.library.liveroom.os.entity.course.pk.RecordInfo
import com.sybelio.library.liveroom.os.small.feature.videopk.views.adapter.PkRecordAdapter
import com.sybelio.library.liveroom.os.widget.FakeBoldTextView
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout

/**
 * Built only in code from a context and a feature, so no XML-inflation constructor is provided.
 */
@SuppressLint("ViewConstructor")
class PkRecordsView(context: Context?, feature: IFeature?) : CourseRelativeLayout(context, feature) {
    //左方队名
    private var leftName: FakeBoldTextView? = null
    //左方分数
    private var leftScore: FakeBoldTextView? = null
    //右方队名
    private var rightName: FakeBoldTextView? = null
    //右方分数
    private var rightScore: FakeBoldTextView? = null

    private var mRecycleView: RecyclerView? = null
    private var linearLayoutManager: LinearLayoutManager? = null
    private var mAdapter: PkRecordAdapter? = null
    
    override fun init(context: Context?) {
        super.init(context)
        // The layout is inflated without a parent and then added with MATCH_PARENT params, so it
        // always fills this view whatever the XML root declares.
        val view = inflate(context, R.layout.live_os_small_video_pk_records_view, null)
        addView(view, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        leftName = view.findViewById(R.id.tv_left_team_name)
        leftScore = view.findViewById(R.id.tv_left_team_score)
        rightName = view.findViewById(R.id.tv_right_team_name)
        rightScore = view.findViewById(R.id.tv_right_team_score)

        // This is a non-null cast, so the layout must contain rv_records or init throws.
        mRecycleView = view.findViewById<View>(R.id.rv_records) as RecyclerView
        mAdapter = PkRecordAdapter(activity)
        linearLayoutManager = LinearLayoutManager(activity)
        mRecycleView?.layoutManager = linearLayoutManager
        mRecycleView?.adapter = mAdapter

        // If feature is null, tapping close does nothing.
        view.findViewById<ImageView>(R.id.iv_close)?.setOnClickListener {
            feature?.removeView(this)
        }
    }

    override fun isShowInModel(): Boolean {
        return true
    }

    @SuppressLint("NotifyDataSetChanged")
    fun reloadData(data: RecordInfo?) {
        // Null data returns early and leaves the previous names, scores and list on screen.
        data ?: return

        leftName?.text = data.leftName
        // The %d pattern needs an integer type, so a score of 12 shows as "12".
        leftScore?.text = String.format("%d", data.leftScore)

        rightName?.text = data.rightName
        rightScore?.text = String.format("%d", data.rightScore)

        // Each reload replaces the whole list and redraws every row, with no per-item change
        // tracking.
        mAdapter?.setList(data.records)
        mAdapter?.notifyDataSetChanged()
    }
}

/*
 * Shows the playback knowledge points from LiveCourseGlobalConfig.PAYBACK_INFO in a vertical
 * RecyclerView, or an empty-state text when there are none. onCreateView inflates the shared
 * mark-list layout. onViewCreated then finds the list and empty views before building the list, so
 * showKnowledgeListView depends on those views being bound first. Tapping an item sends async
 * message 60189 with that knowledge point's offset, then calls scheduleSwitchTouch with the
 * activity.
 */
package com.sybelio.library.liveroom.os.small.feature.triplescreen.marklist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.playback.Knowledge
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.support.app.Fragment

/**
 * 知识点列表
 */
class KnowledgePointFragment : Fragment(), View.OnClickListener {

    private var mRecycleView: RecyclerView? = null
    private var mTvEmpty: TextView? = null

    private var mAdapter: KnowledgeListAdapter? = null

    override fun onClick(v: View) {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.live_os_small_open_class_playback_marklist, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRecycleView = view.findViewById(R.id.listview) as RecyclerView?
        mTvEmpty = view.findViewById(R.id.tv_empty) as TextView?
        mTvEmpty!!.text = "暂无知识点信息"
        // Runs only after both views are found, because showKnowledgeListView dereferences
        // mTvEmpty with !!.
        showKnowledgeListView()
    }

    fun showKnowledgeListView() {
        // A new adapter is created on every call, even when the list turns out empty and the
        // adapter is never attached.
        mAdapter = KnowledgeListAdapter(activity)
        val knowledgeInfo = LiveCourseGlobalConfig.PAYBACK_INFO
        val knowledegList = knowledgeInfo.playbackKnowledgeListInfo
        // A null info object, a null show list or an empty show list all show the empty text and
        // return before the RecyclerView gets an adapter.
        if (knowledegList == null || knowledegList.show == null || knowledegList.show.isEmpty()) {
            mTvEmpty!!.visibility = View.VISIBLE
            return
        } else {
            mTvEmpty!!.visibility = View.GONE
            mRecycleView?.setVisibility(View.VISIBLE)
        }
        // The adapter receives the whole knowledge-list info object, not just its show list.
        mAdapter!!.setList(knowledgeInfo.playbackKnowledgeListInfo)
        mAdapter!!.setCheckListener({ positon: Int, item: Any? ->
            val knowledge = item as Knowledge
            CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.PLAHBACK_SETTO_MARKLIST_POSITION, knowledge.offset)
            LiveCourseGlobalConfig.scheduleSwitchTouch(activity)
        }
        )
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        mRecycleView?.layoutManager = layoutManager
        mRecycleView?.adapter = mAdapter
    }
}

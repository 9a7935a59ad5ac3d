/*
 * Lists the knowledge points in the global playback info, or shows an empty-state text when there
 * are none. Tapping an item sends async message 60189 with that point's offset and then calls
 * scheduleSwitchTouch with the host activity. The list is built once, in onViewCreated, from
 * whatever LiveCourseGlobalConfig.PAYBACK_INFO holds at that moment.
 */
package com.sybelio.library.liveroom.os.three.feature.control.marklist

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

class KnowledgePointFragment:Fragment(), View.OnClickListener {

    private var mAdapter: KnowledgeListAdapter? = null

    private var mRecycleView: RecyclerView?= null

    private var mTvEmpty:TextView?= null

    /**
     * Empty handler, so clicks routed here have no effect.
     */
    override fun onClick(v: View) {

    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.live_os_three_open_class_playback_marklist, container, false)
        return view;
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRecycleView = view.findViewById(R.id.listview)
        mTvEmpty = view.findViewById(R.id.tv_empty)
        // The !! assumes the layout contains tv_empty and throws if it does not.
        mTvEmpty!!.text = "暂无知识点信息"
        showKnowledgeListView()

    }

    /**
     * Each call builds a new adapter and reads the shared playback info again, so calling it a
     * second time replaces the earlier list.
     */
    fun showKnowledgeListView() {
        mAdapter = KnowledgeListAdapter(activity)
        val paybackInfo = LiveCourseGlobalConfig.PAYBACK_INFO
        val playbackKnowledgeListInfo = paybackInfo.playbackKnowledgeListInfo

        // The empty state applies when the info is null or its show list is null or empty.
        if( playbackKnowledgeListInfo == null || playbackKnowledgeListInfo?.show.isNullOrEmpty()){
            // In this branch the RecyclerView keeps the visibility set in the layout.
            mTvEmpty!!.visibility = View.VISIBLE

        }else{

            mTvEmpty!!.visibility = View.GONE
            mRecycleView?.visibility = View.VISIBLE
            // The adapter receives the whole knowledge info object, not only the show list checked
            // above.
            mAdapter!!.setList(paybackInfo.playbackKnowledgeListInfo)
            mAdapter!!.setCheckListener { _, obj ->
                val knowledge = obj as Knowledge
                // seek the playback to the chosen knowledge point
                CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.PLAHBACK_SETTO_MARKLIST_POSITION, knowledge.offset)
                LiveCourseGlobalConfig.scheduleSwitchTouch(activity)
            }
            // A vertical linear layout gives one knowledge point per row.
            val manager = LinearLayoutManager(activity)
            manager.orientation = LinearLayoutManager.VERTICAL
            mRecycleView?.setLayoutManager(manager)
            mRecycleView?.adapter = mAdapter
        }

    }

}

/*
 * Hosts a height-limited vertical list of reward answers and feeds it rows for either courseware
 * or vote results. Each setter fills the kept answer list and decides whether question numbers
 * show in the header and rows. It then sets the adapter's colouring type and passes the list to
 * the adapter, which copies it.
 */
package com.sybelio.library.liveroom.os.green.feature.newreward.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.os.green.feature.newreward.RewardAnswerItem
import com.sybelio.library.liveroom.support.widget.MaxHeightRecyclerView

class RewardAnswerListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    private var ll_title: LinearLayout?= null
    private var tv_title_number: TextView? = null
    private var llRecycleview: RelativeLayout? = null
    private var mRecycleView: MaxHeightRecyclerView? = null
    private var mRewardAnswerAdapter: RewardAnswerListAdapter? = null
    /**
     * Rows passed to the adapter; vote results replace it, while courseware results append to it.
     */
    private var mAnswerDataList: ArrayList<RewardAnswerItem>? = null
    init {
        LayoutInflater.from(context).inflate(R.layout.live_os_green_reward_list_content, this,true)
        ll_title = findViewById(R.id.ll_title)
        tv_title_number = findViewById(R.id.tv_title_number)
        mRecycleView = findViewById(R.id.rv_view)
        llRecycleview = findViewById(R.id.ll_recycleview)

        mRewardAnswerAdapter = RewardAnswerListAdapter()
        mAnswerDataList = ArrayList()
        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.VERTICAL
        mRecycleView?.layoutManager = manager
        mRecycleView?.adapter = mRewardAnswerAdapter
    }

    fun setCourseWareAnswerList(answerList: ArrayList<RewardAnswerItem>){
        // Clears first, so the count checked below covers only the given rows.
        mAnswerDataList?.clear()
        mAnswerDataList?.addAll(answerList)
        mAnswerDataList?.apply {
            // More than one row shows the number column, giving three columns per row; a single
            // question hides it in both the header and the rows.
            if (this.size > 1) {
                mRewardAnswerAdapter?.setLineLength(3)
                tv_title_number?.visibility = View.VISIBLE
            } else {
                mRewardAnswerAdapter?.setLineLength(2)
                tv_title_number?.visibility = View.GONE
            }
            mRewardAnswerAdapter?.setType(RewardAnswerListAdapter.COURSE_WARE)
            mRewardAnswerAdapter?.setList(this)
        }
    }

    fun setVoteAnswerList(answerList: ArrayList<RewardAnswerItem>){
        // Vote results never show question numbers, whatever their count.
        tv_title_number?.visibility = View.GONE
        mAnswerDataList?.clear()
        mAnswerDataList?.addAll(answerList)
        mAnswerDataList?.apply {
            mRewardAnswerAdapter?.setLineLength(2)
            mRewardAnswerAdapter?.setType(RewardAnswerListAdapter.VOTE)
            mRewardAnswerAdapter?.setList(this)
        }
    }
}

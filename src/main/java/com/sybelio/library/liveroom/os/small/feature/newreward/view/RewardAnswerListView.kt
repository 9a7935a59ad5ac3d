/*
 * A LinearLayout that inflates its own content and shows answer rows in a height-limited
 * RecyclerView backed by a RewardAnswerListAdapter. Callers use one of two entry points. The vote
 * entry always shows rows without numbers. The courseware entry shows numbers only when more than
 * one answer is stored. Both copy the items into the view's own list and set the adapter's line
 * length and type before setList, so the first bind already uses the right mode.
 */
package com.sybelio.library.liveroom.os.small.feature.newreward.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.os.small.feature.newreward.RewardAnswerItem
import com.sybelio.library.liveroom.support.widget.MaxHeightRecyclerView

class RewardAnswerListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr:Int=0
):LinearLayout(context, attrs, defStyleAttr){

    private var ll_title:LinearLayout?=null

    private var tv_title_number:TextView?=null

    private var mRecycleView: MaxHeightRecyclerView?=null

    private var llRecycleview:RelativeLayout?=null

    private var mRewardAnswerAdapter:RewardAnswerListAdapter?=null

    private var mAnswerDataList:ArrayList<RewardAnswerItem>?=null

    /**
     * Views and adapter are ready once construction finishes, so the setters can be called
     * immediately afterwards.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.live_os_small_reward_list_content, this, true)
        ll_title=findViewById(R.id.ll_title)
        tv_title_number=findViewById(R.id.tv_title_number)
        mRecycleView = findViewById(R.id.rv_view)
        llRecycleview=findViewById(R.id.ll_recycleview)
        mRewardAnswerAdapter = RewardAnswerListAdapter()
        mAnswerDataList = ArrayList()
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.VERTICAL
        mRecycleView?.layoutManager = layoutManager
        mRecycleView?.adapter = mRewardAnswerAdapter
    }

    fun setCourseWareAnswerList(answerList:ArrayList<RewardAnswerItem>){
        // Clears first, so the count checked below covers only the given items.
        mAnswerDataList?.clear()
        mAnswerDataList?.addAll(answerList)
        mAnswerDataList?:return
        // With more than one item, both the header number and the per-row numbers show (line
        // length 3); with one item or none, both are hidden.
        if (mAnswerDataList!!.size>1){
            mRewardAnswerAdapter?.setLineLength(3)
            tv_title_number?.visibility=View.VISIBLE
        }else{
            mRewardAnswerAdapter?.setLineLength(2)
            tv_title_number?.visibility=View.GONE
        }

        mRewardAnswerAdapter?.setType(RewardAnswerListAdapter.COURSE_WARE)
        mRewardAnswerAdapter?.setList(mAnswerDataList!!)
    }

    fun setVoteAnswerList(answerList:ArrayList<RewardAnswerItem>){
        tv_title_number?.visibility=View.GONE
        // Clears first, so each call shows only the given items, always with two columns and no
        // numbers.
        mAnswerDataList?.clear()
        mAnswerDataList?.addAll(answerList)
        mAnswerDataList?:return
        mRewardAnswerAdapter?.setLineLength(2)
        mRewardAnswerAdapter?.setType(RewardAnswerListAdapter.VOTE)
        mRewardAnswerAdapter?.setList(mAnswerDataList!!)
    }

}

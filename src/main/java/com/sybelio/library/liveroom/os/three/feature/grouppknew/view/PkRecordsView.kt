/*
 * Shows a full-size panel with the PK record list. init inflates the layout, keeps the four header
 * text views and wires a vertical RecyclerView to a PkRecordAdapter. reloadData fills the headers
 * and replaces the list. If reloadData runs before init, the null fields turn it into a no-op. The
 * close icon removes this view.
 */
package com.sybelio.library.liveroom.os.three.feature.grouppknew.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.os.entity.course.pk.RecordInfo
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.widget.AbstractLogicRelativeLayout
import com.sybelio.library.liveroom.os.three.feature.grouppknew.NewGroupPkFeature
import com.sybelio.library.liveroom.os.three.feature.grouppknew.NewGroupPkLogicAgent
import com.sybelio.library.liveroom.os.three.feature.grouppknew.view.adapter.PkRecordAdapter
import com.sybelio.library.liveroom.os.widget.FakeBoldTextView

@SuppressLint("ViewConstructor")
class PkRecordsView constructor(feature: NewGroupPkFeature) :
    AbstractLogicRelativeLayout<NewGroupPkLogicAgent>(feature) {

    private var mAdapter: PkRecordAdapter? = null
    private var mRecycleView: RecyclerView? = null
    private var linearLayoutManager: LinearLayoutManager? = null

    private var leftName: FakeBoldTextView? = null
    private var leftScore: FakeBoldTextView? = null
    private var rightName: FakeBoldTextView? = null
    private var rightScore: FakeBoldTextView? = null

    override fun init(context: Context?) {
        super.init(context)
        val view = View.inflate(context, R.layout.live_os_three_group_pk_records_view, null)
        val params = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        addView(view, params)

        // 设置左右两侧的名称和分数
        leftName = view.findViewById(R.id.tv_left_team_name)
        leftScore = view.findViewById(R.id.tv_left_team_score)
        rightName = view.findViewById(R.id.tv_right_team_name)
        rightScore = view.findViewById(R.id.tv_right_team_score)


        //创建列表
        mRecycleView = view.findViewById<View>(R.id.rv_records) as RecyclerView
        // The adapter and the layout manager are both built from getActivity(), not from the
        // context passed in.
        mAdapter = PkRecordAdapter(getActivity())
        linearLayoutManager = LinearLayoutManager(getActivity())
        mRecycleView?.layoutManager = linearLayoutManager
        mRecycleView?.adapter = mAdapter

        // Tapping the close icon detaches this panel through removeView().
        view.findViewById<ImageView>(R.id.iv_close)
            .setOnClickListener { view1: View? -> removeView() }
    }

    /**
     * Always answers true to the base class's isShowInModel query.
     */
    override fun isShowInModel(): Boolean {
        return true
    }

    /**
     * 刷新数据
     */
    @SuppressLint("NotifyDataSetChanged")
    fun reloadData(data: RecordInfo?) {
        // A null record is ignored, so the headers and list keep their previous content.
        if (data == null) {
            return
        }

        leftName?.text = data.leftName
        // Both scores are shown as plain decimal integers through String.format.
        leftScore?.text = String.format("%d", data.leftScore)
        rightName?.text = data.rightName
        rightScore?.text = String.format("%d", data.rightScore)

        // The whole list is replaced and every row is rebound, with no per-item diff.
        mAdapter?.setList(data.records)
        mAdapter?.notifyDataSetChanged()
    }
}

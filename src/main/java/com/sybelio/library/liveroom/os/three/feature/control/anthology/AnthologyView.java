/*
 * Builds a vertical list of marks. init inflates the layout and finds the switch-line container
 * and the RecyclerView. The constructor then fills an adapter with five MarkListItem entries that
 * all share one time, attaches it with a vertical LinearLayoutManager and makes the container
 * visible. The item click callback is registered but has an empty body.
 */
package com.sybelio.library.liveroom.os.three.feature.control.anthology;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.os.three.feature.control.bean.MarkListItem;
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class AnthologyView extends CourseRelativeLayout implements View.OnClickListener {
    private List<MarkListItem> markList = new ArrayList<>();
    /**
     * 显示切换视图
     */
    private RelativeLayout mRlwitchline;
    private RecyclerView mRecycleView;

    private AnthologyAdapter mAdapter;

    public AnthologyView(Context context) {
        super(context);
        // Needs mRecycleView and mRlwitchline already found by init. If they are still null here,
        // the calls in showMarkListView throw.
        showMarkListView();
    }


    @Override
    public void init(Context mContext) {
        View view = View.inflate(mContext, R.layout.live_os_three_anthology_view, this);
        mRlwitchline = view.findViewById(R.id.rl_switchline);
        mRecycleView = view.findViewById(R.id.listview);
    }

    @Override
    public void onClick(View v) {
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    public void showMarkListView() {
        mAdapter = new AnthologyAdapter(getActivity());
        for (int i = 0; i < 5; i++) {
            MarkListItem item = new MarkListItem();
            item.time = "00:12:00";
            item.url = "";
            markList.add(item);
        }
        // The list is handed over before setAdapter, so the first layout pass already sees all
        // five items without a notify call.
        mAdapter.setList(markList);
        mAdapter.setCheckListener(new AnthologyAdapter.ClickListener<MarkListItem>() {
            @Override
            public void onClickItem(int position, MarkListItem item) {

            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecycleView.setLayoutManager(linearLayoutManager);
        mRecycleView.setAdapter(mAdapter);
        mRlwitchline.setVisibility(VISIBLE);
    }

}

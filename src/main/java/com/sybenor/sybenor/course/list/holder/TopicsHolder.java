/*
 * Binds a titled horizontal strip of course topics, set up like the discount strip: a horizontal
 * inner list, a 16 dp spacing decoration, and a slide event logged whenever scrolling stops. bind
 * hands the response's courses list to the adapter as given, with no trailing extra item.
 */
package com.sybenor.sybenor.course.list.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.holder.BaseRecyclerViewHolder;
import com.sybenor.sybenor.common.titlebar.DisplayUtils;
import com.sybenor.sybenor.course.list.adapter.CourseTopicAdapter;
import com.sybenor.sybenor.course.list.body.CourseTopicResponse;
import com.sybenor.sybenor.course.list.widget.DiscountRcyDecoration;
import com.sybenor.sybenor.statistics.StatsUtil;

public class TopicsHolder extends BaseRecyclerViewHolder<CourseTopicResponse> {
    private TextView title;
    private CourseTopicAdapter adapter;
    /**
     * The body this holder last pushed to the adapter, checked by reference together with isOld in
     * bind.
     */
    private CourseTopicResponse boundData;

    public TopicsHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.courseListTitle);
        RecyclerView discountRecyclerView = itemView.findViewById(R.id.topic_recyclerview);
        discountRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new CourseTopicAdapter();
        discountRecyclerView.setAdapter(adapter);
        discountRecyclerView.addItemDecoration(new DiscountRcyDecoration(DisplayUtils.dpToPx(itemView.getContext(), 16.0F)));
        discountRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is RecyclerView.SCROLL_STATE_IDLE, so the event fires once for each
                // scroll that comes to rest.
                if (newState == 0) {
                    //滑动结束时候上报
                    StatsUtil.logRealTimeEvent("SelectCourse_SelectedTopic_Slide");
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //此函数可以计算出 横向滚动的像素距离
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void bind(CourseTopicResponse itemData) {
        if (itemData == null) {
            return;
        }
        // A null courses list returns before the title is set, leaving the previous title and
        // topics on screen.
        if (itemData.courses == null) {
            return;
        }

        title.setText(itemData.title);
        // isOld marks a body already pushed to an adapter. Later binds of the same body in this
        // holder only set the title.
        if (adapter != null && (!itemData.isOld || boundData != itemData)) {

            // A body already marked isOld by another holder is still pushed here, because
            // boundData does not match it.
            adapter.replaceItems(itemData.courses, true);
            adapter.notifyDataSetChanged();
            itemData.isOld = true;
            boundData = itemData;
        }

    }
}

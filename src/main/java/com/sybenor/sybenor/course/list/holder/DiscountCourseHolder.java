/*
 * Binds a titled horizontal strip of discount courses. The constructor sets up the inner list with
 * its adapter and a 16 dp spacing decoration. It also adds a scroll listener that logs a slide
 * event each time scrolling comes to rest. bind copies the response's course page into the adapter
 * and, when more pages exist, ends the strip with a browse-more item.
 */
package com.sybenor.sybenor.course.list.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.holder.BaseRecyclerViewHolder;
import com.sybenor.sybenor.common.titlebar.DisplayUtils;
import com.sybenor.sybenor.course.list.adapter.DiscountCourseAdapter;
import com.sybenor.sybenor.course.list.body.DiscountMoreViewBody;
import com.sybenor.sybenor.course.list.body.DiscountResponseBody;
import com.sybenor.sybenor.course.list.widget.DiscountRcyDecoration;
import com.sybenor.sybenor.statistics.StatsUtil;

import java.util.ArrayList;
import java.util.List;

public class DiscountCourseHolder extends BaseRecyclerViewHolder<DiscountResponseBody> {
    private TextView title;
    private DiscountCourseAdapter adapter;
    /**
     * The body this holder last pushed to the adapter, compared by reference in bind together with
     * isOld.
     */
    private DiscountResponseBody boundData;

    public DiscountCourseHolder(View itemView) {
        super(itemView);
        Context context = itemView.getContext();
        title = itemView.findViewById(R.id.courseListTitle);
        RecyclerView discountRecyclerView = itemView.findViewById(R.id.discount_recyclerview);
        discountRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new DiscountCourseAdapter(false);
        discountRecyclerView.setAdapter(adapter);
        discountRecyclerView.addItemDecoration(new DiscountRcyDecoration(DisplayUtils.dpToPx(context, 16.0F)));
        discountRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is RecyclerView.SCROLL_STATE_IDLE, reached when a drag or fling ends.
                if (newState == 0) {
                    //滑动结束时候上报
                    StatsUtil.logRealTimeEvent("SelectCourse_DiscountCourse_Slide");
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
    public void bind(DiscountResponseBody itemData) {
        if (itemData == null) {
            return;
        }
        // Missing courses or content return before the title is set, so the row keeps its previous
        // title and items.
        if (itemData.courses == null || itemData.courses.content == null) {
            return;
        }

        title.setText(itemData.title);
        // isOld marks a body whose items were already pushed to an adapter. Later binds of the
        // same body to this holder only set the title.
        if (adapter != null && (!itemData.isOld || boundData != itemData)) {

            // A new list is built so the extra item never enters the bean's own content list.
            // Example: 5 courses with last false give 6 adapter items, the sixth a
            // DiscountMoreViewBody.
            List dateList = new ArrayList<>();
            dateList.addAll(itemData.courses.content);

            //未到最后一页时，展示浏览更多课程
            if (!itemData.courses.last) {
                dateList.add(new DiscountMoreViewBody());
            }
            adapter.replaceItems(dateList, true);

            adapter.notifyDataSetChanged();
            itemData.isOld = true;
            boundData = itemData;
        }

    }
}

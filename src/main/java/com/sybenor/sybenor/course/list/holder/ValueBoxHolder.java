/*
 * Renders one outer-list row as a horizontal strip of course cards, feeding a ValueBoxAdapter from
 * a ValueBoxResponse. The constructor wires the inner RecyclerView once per holder. bindData
 * rebuilds the adapter's list only when the item is new to this holder or not yet marked isOld.
 * While courses.last is false, it appends a trailing entry that carries h5Url.
 */
package com.sybenor.sybenor.course.list.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.holder.BaseRecyclerViewHolder;
import com.sybenor.sybenor.common.titlebar.DisplayUtils;
import com.sybenor.sybenor.course.list.adapter.ValueBoxAdapter;
import com.sybenor.sybenor.course.list.body.DiscountMoreViewBody;
import com.sybenor.sybenor.course.list.body.ValueBoxResponse;
import com.sybenor.sybenor.course.list.widget.DiscountRcyDecoration;
import com.sybenor.sybenor.statistics.StatsUtil;

import java.util.ArrayList;
import java.util.List;

public class ValueBoxHolder extends BaseRecyclerViewHolder<ValueBoxResponse> {
    private ValueBoxAdapter adapter;
    /**
     * The response last pushed into the adapter. bindData compares it by reference, so a recycled
     * holder showing a different item rebuilds even when that item is already marked isOld.
     */
    private ValueBoxResponse boundItem;
    public ValueBoxHolder(@NonNull View itemView) {
        super(itemView);

        RecyclerView recyclerView = itemView.findViewById(R.id.topic_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
        adapter = new ValueBoxAdapter(false);
        recyclerView.setAdapter(adapter);
        // Spacing between cards is 16dp converted to pixels for the current display density.
        recyclerView.addItemDecoration(new DiscountRcyDecoration(DisplayUtils.dpToPx(itemView.getContext(), 16.0F)));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Logs one real-time event each time a scroll settles to idle, so one swipe that
                // comes to rest logs one event, not one per scrolled frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    StatsUtil.logRealTimeEvent("SelectCourse_OvervalueCombination_Slide");
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void bindData(ValueBoxResponse itemData) {
        if (itemData == null) return;

        if (this.adapter != null) {
            // The list is rebuilt while isOld is false or when this holder last showed another
            // item. Setting it true afterwards makes later binds of the same item in this holder
            // keep the adapter's current content.
            if (itemData.courses != null && itemData.courses.content != null
                    && (!itemData.isOld || itemData != boundItem)) {
                List<Object> items = new ArrayList<>();
                items.addAll(itemData.courses.content);
                // Example: five courses with last false give six entries, the sixth a
                // DiscountMoreViewBody whose url is h5Url. With last true, only the five courses
                // are listed.
                if (!itemData.courses.last) {
                    DiscountMoreViewBody bodyTmp = new DiscountMoreViewBody();
                    bodyTmp.url = itemData.h5Url;
                    items.add(bodyTmp);
                }

                adapter.replaceItems(items, true);
                adapter.notifyDataSetChanged();
                itemData.isOld = true;
                boundItem = itemData;
            }
        }
    }

}

/*
 * Header row for the course list that ignores its bound data and always shows the same title
 * string resource in the common title view.
 */
package com.sybenor.sybenor.course.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.holder.BaseRecyclerViewHolder;
import com.sybenor.sybenor.model.MainEmpty;

public class RecycleHeaderHolder extends BaseRecyclerViewHolder<MainEmpty> {
    private Context context;
    private TextView titleView;

    public RecycleHeaderHolder(View v) {
        super(v);
        // The context is kept from the item view only to look up the title string on each bind.
        this.context = v.getContext();
        titleView = v.findViewById(R.id.common_holder_title);
    }

    @Override
    public void bindData(MainEmpty data) {
        titleView.setText(context.getResources().getString(R.string.course_wonderful_title));
    }
}

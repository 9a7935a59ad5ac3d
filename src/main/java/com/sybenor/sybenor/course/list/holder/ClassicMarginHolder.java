/*
 * Wraps a spacer row view; the holder adds no views, fields or binding beyond passing the view to
 * the base holder.
 */
package com.sybenor.sybenor.course.list.holder;

import android.view.View;

import com.sybenor.sybenor.base.holder.BaseRecyclerViewHolder;

public class ClassicMarginHolder extends BaseRecyclerViewHolder<ClassicMarginHolder> {


    public ClassicMarginHolder(View itemView) {
        super(itemView);
    }
}

/*
 * Holds a list row for an empty-state body: the constructor only hands the row view to the base
 * holder, and no binding of its own is added here.
 */
package com.sybenor.sybenor.course.list.holder;

import android.view.View;

import com.sybenor.sybenor.base.holder.BaseRecyclerViewHolder;
import com.sybenor.sybenor.course.list.body.ClassicEmptyBody;

public class ClassicEmptyHolder extends BaseRecyclerViewHolder<ClassicEmptyBody> {


    public ClassicEmptyHolder(View itemView) {
        super(itemView);
    }
}

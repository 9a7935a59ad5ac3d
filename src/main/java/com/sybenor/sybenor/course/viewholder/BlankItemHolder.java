/*
 * Row holder for an empty model item; bindData leaves the view untouched, so the row shows only
 * its inflated layout.
 */
package com.sybenor.sybenor.course.viewholder;

import android.view.View;

import com.sybenor.sybenor.base.holder.BaseRecyclerViewHolder;
import com.sybenor.sybenor.model.MainEmpty;

public class BlankItemHolder extends BaseRecyclerViewHolder<MainEmpty> {
    public BlankItemHolder(View view) {
        super(view);
    }

    @Override
    public void bindData(MainEmpty data) {

    }
}

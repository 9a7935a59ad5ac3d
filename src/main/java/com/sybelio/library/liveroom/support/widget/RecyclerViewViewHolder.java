/*
 * A plain RecyclerView.ViewHolder that passes the item view to the base class and adds nothing.
 */
package com.sybelio.library.liveroom.support.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView关联View Holder
 *
 */
public class RecyclerViewViewHolder extends RecyclerView.ViewHolder {

    public RecyclerViewViewHolder(View itemView) {
        super(itemView);
    }
}

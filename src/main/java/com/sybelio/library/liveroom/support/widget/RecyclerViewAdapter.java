package com.sybelio.library.liveroom.support.widget;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 关联Adapter
 *
 *
 */
public abstract class RecyclerViewAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {
}

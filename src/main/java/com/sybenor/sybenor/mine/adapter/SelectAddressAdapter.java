/*
 * Shows region names, one text row each, and reports taps through an OnItemClickListener with the
 * row's layout position. setRegions swaps in a whole new list, and getRegions returns it so the
 * tapped region can be looked up.
 */
package com.sybenor.sybenor.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.model.AddressModel;

import listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class SelectAddressAdapter extends RecyclerView.Adapter<SelectAddressAdapter.RegionViewHolder> {
    private ArrayList<AddressModel.Region> regions = new ArrayList<>();
    private OnItemClickListener listener;
    /**
     * Set from the parent in onCreateViewHolder, so it stays null until the first row is created.
     */
    private Context context;

    /**
     * Clears, then copies the given regions, so the adapter owns its list while the Region objects
     * stay shared with the caller.
     */
    public void setRegions(List<AddressModel.Region> regions) {
        if (this.regions.size() > 0) {
            this.regions.clear();
            notifyDataSetChanged();
        }
        this.regions.addAll(regions);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list; editing it changes the rows without notifying the adapter.
     */
    public ArrayList<AddressModel.Region> getRegions() {
        return regions;
    }

    @Override
    public void onBindViewHolder(RegionViewHolder holder, int position) {
        AddressModel.Region region = regions.get(position);
        holder.nameView.setText(region.name);
    }

    @Override
    public RegionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new RegionViewHolder(LayoutInflater.from(context).inflate(R.layout.item_select_address, parent, false));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return regions.size();
    }

    class RegionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameView;

        public RegionViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.item_select_address_tv);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Does nothing when no listener is set.
            if (listener != null) {
                listener.onItemClick(v, getLayoutPosition());
            }
        }
    }
}

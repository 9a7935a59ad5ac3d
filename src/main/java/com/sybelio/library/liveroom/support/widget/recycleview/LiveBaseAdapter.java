/*
 * Written for the build (no source survived): a ListView adapter over a list that setList replaces;
 * subclasses build each row in viewHolder.
 */
package com.sybelio.library.liveroom.support.widget.recycleview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class LiveBaseAdapter extends BaseAdapter {

    protected List mList = new ArrayList();

    public void setList(List list) {
        mList = list != null ? list : new ArrayList();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return viewHolder(position, convertView, parent);
    }

    protected abstract View viewHolder(int position, View convertView, ViewGroup parent);
}

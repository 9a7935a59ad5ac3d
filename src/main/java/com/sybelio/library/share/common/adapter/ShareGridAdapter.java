/*
 * Feeds a grid of share targets, each shown as a name and an icon, from a list handed in through
 * setData. getView inflates the item layout only when no recycled view is passed in. It stores the
 * two child views in a ViewHolder kept as the view's tag, so later binds reuse them instead of
 * searching the layout again.
 */
package com.sybelio.library.share.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybelio.library.share.common.R;
import com.sybelio.library.share.common.bean.SharePlantItem;

import java.util.ArrayList;

public class ShareGridAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<SharePlantItem> mItems;

    public ShareGridAdapter(Context cxt) {
        mContext = cxt;
    }

    @Override
    public int getCount() {
        // Before setData is called, or after it is given null, the grid reports zero items, so
        // getView and getItem are never asked for a position.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public SharePlantItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.common_share_dialog_grid_item_view, null, false);
            viewHolder = new ViewHolder();
            viewHolder.mTextView = (TextView) convertView
                    .findViewById(R.id.share_grid_item_name);
            viewHolder.mIcon = (ImageView) convertView
                    .findViewById(R.id.share_grid_item_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A null entry leaves a recycled view still showing the name and icon of whatever item it
        // last displayed.
        if (position >= 0) {
            SharePlantItem spi = mItems.get(position);
            if (spi != null) {
                viewHolder.mTextView.setText(spi.mPlantName);
                viewHolder.mIcon.setImageResource(spi.mPlantResId);
            }
        }
        return convertView;
    }

    public void setData(ArrayList<SharePlantItem> items) {
        mItems = items;
    }

    public class ViewHolder {
        public TextView mTextView;
        public ImageView mIcon;
    }

}

/*
 * Feeds a ListView with captured log entries held in a level-filtered list and colours each row by
 * its level. addItem trims the oldest entry, appends the new one and refreshes the view. setLevel
 * switches which level's entries getCount, getItem and getView read.
 */
package com.sybelio.catchlogger;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybelio.framework.R;
import com.sybelio.logger.internal.LogLevel;

public class CatchLoggerAdapter extends BaseAdapter {
    /**
     * The trim check in addItem compares against the size of the currently filtered list. With the
     * verbose filter the list therefore settles at 201 entries: when 201 are held, the next add
     * first removes the oldest and then appends.
     */
    private final static int MAX_ITEM = 200;
    private final static String COLOR_VERBOSE = "#333333";
    private final static String COLOR_DEBUG = "#0000FF";
    private final static String COLOR_INFO = "#008000";
    private final static String COLOR_WARN = "#FF6600";
    private final static String COLOR_ERROR = "#FF0000";
    private final static String COLOR_SPECIAL = "#CC0000";
    private CatchLoggerFilterList mItems = new CatchLoggerFilterList();
    private LayoutInflater mInflater = null;
    private Context mContext = null;

    public CatchLoggerAdapter(Context context) {
        super();
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public synchronized void addItem(final CatchLoggerItem item) {
        if (item != null) {
            if (mItems.size() > MAX_ITEM) {
                // Index 0 is the oldest entry overall, because the filter list keeps arrival
                // order. It is removed from the full list and from its own level list even when
                // the filter shows another level.
                mItems.deleteItem(0);
            }
            mItems.addItem(item);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an entry's id shifts once older entries are trimmed.
        return position;
    }

    public CatchLoggerFilterList getLogFilterList() {
        return mItems;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        CatchLoggerItem item = mItems.get(position);
        String strColor = COLOR_VERBOSE;
        // Row views are recycled: a row is inflated, and its four text views cached in a
        // ViewHolder, only when there is no view to reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.framework_log_item,
                    null);
            holder.commonLevel = (TextView) convertView
                    .findViewById(R.id.framework_log_level);
            holder.commonTime = (TextView) convertView
                    .findViewById(R.id.framework_log_time);
            holder.commonTag = (TextView) convertView
                    .findViewById(R.id.framework_log_tag);
            holder.commonMessage = (TextView) convertView
                    .findViewById(R.id.framework_log_message);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.commonLevel.setText(item.getLevel());
        holder.commonTime.setText(item.getTime());
        holder.commonTag.setText(item.getTag());
        holder.commonMessage.setText(item.getMessage());
        
        // Levels are matched by their tag strings, and verbose or any unmatched tag keeps
        // COLOR_VERBOSE. getLevel never returns null, so calling equals on it is safe.
        if (item.getLevel().equals(LogLevel.debug.getTag())) {
        	strColor = COLOR_DEBUG;
        } else if (item.getLevel().equals(LogLevel.info.getTag())) {
        	strColor = COLOR_INFO;
        } else if (item.getLevel().equals(LogLevel.warn.getTag())) {
        	strColor = COLOR_WARN;
        } else if (item.getLevel().equals(LogLevel.error.getTag())) {
        	strColor = COLOR_ERROR;
        } else if (item.getLevel().equals(LogLevel.special.getTag())) {
        	strColor = COLOR_SPECIAL;
        }
        holder.commonLevel.setTextColor(Color.parseColor(strColor));
        holder.commonTime.setTextColor(Color.parseColor(strColor));
        holder.commonTag.setTextColor(Color.parseColor(strColor));
        holder.commonMessage.setTextColor(Color.parseColor(strColor));
        
        return convertView;
    }

    private final class ViewHolder {
        public TextView commonLevel = null;
        public TextView commonTime = null;
        public TextView commonTag = null;
        public TextView commonMessage = null;
    }

    /**
     * Only changes what the list exposes; stored entries are untouched, so switching back to
     * verbose shows every held entry again.
     */
    public void setLevel(LogLevel level) {
        mItems.setLevel(level);
        notifyDataSetChanged();
    }
}

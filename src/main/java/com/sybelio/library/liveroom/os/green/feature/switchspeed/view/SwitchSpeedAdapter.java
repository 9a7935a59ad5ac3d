/*
 * Renders the playback speed choices as a vertical list, showing one selected row in orange with a
 * selected icon and the rest in light grey. setList supplies the items and setCheckListener the
 * click callback, and both must be set before rows are bound or clicked. A click reports the row
 * index and item to the listener, records that row as the selection, and rebinds every row so only
 * one looks selected.
 */
package com.sybelio.library.liveroom.os.green.feature.switchspeed.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.os.green.feature.switchspeed.SpeedCheckStateItem;
import com.sybelio.library.liveroom.support.image.ImageSupport;

import java.util.ArrayList;

public class SwitchSpeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<SpeedCheckStateItem> dataList;
    private Context mContext;
    private ClickListener checkListener;
    /**
     * Index of the highlighted row. It starts at 2, so the third item is selected before any
     * click, and nothing checks it against the list size.
     */
    private int mSelectPos = 2;

    public SwitchSpeedAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getItemCount() {
        // With no list set yet, the RecyclerView shows zero rows.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (dataList == null || dataList.size() <= 0) {
            return;
        }
        final SpeedCheckStateItem chatInfo = dataList.get(position);

        // The cast holds because onCreateViewHolder always creates a RecyclerViewHolder.
        RecyclerViewHolder holder1 = (RecyclerViewHolder) holder;
        holder1.mRlLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the selection changes. notifyDataSetChanged then
                // rebinds all rows so the old highlight is cleared: clicking row 0 while row 2 is
                // selected turns row 2 grey and row 0 orange.
                checkListener.onClickItem(position, chatInfo);
                mSelectPos = position;
                notifyDataSetChanged();
            }
        });
        if (mSelectPos == position) {
            holder1.mTvView.setTextColor(Color.parseColor("#FF9123"));
            ImageSupport.setBackgroundResource(holder1.mIvSelectState, R.drawable.live_os_green_iv_line_selected);
        } else {
            holder1.mTvView.setTextColor(Color.parseColor("#EBEBEB"));
            ImageSupport.setBackgroundResource(holder1.mIvSelectState, R.drawable.live_os_green_iv_line_unselected);
        }
        // The label is the item's speed string with an x appended, so "1.5" shows as 1.5x.
        holder1.mTvView.setText(chatInfo.speed + "x");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // attachToRoot is false because RecyclerView adds the row to itself when it lays it out.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.live_os_green_rv_switch_speed_item, viewGroup, false);
        return new RecyclerViewHolder(view);
    }

    private class RecyclerViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mRlLine;
        TextView mTvView;
        ImageView mIvSelectState;

        RecyclerViewHolder(View view) {
            super(view);
            mRlLine = (RelativeLayout) view.findViewById(R.id.rl_line);
            mTvView = (TextView) view.findViewById(R.id.tv_line);
            mIvSelectState = (ImageView) view.findViewById(R.id.iv_select_state);

        }
    }

    public void setCheckListener(ClickListener checkListener) {
        this.checkListener = checkListener;
    }

    public void setList(ArrayList<SpeedCheckStateItem> list) {
        dataList = list;
    }


    public void onDestroy() {
        // Drops the held context reference and logs the teardown under the speed tag.
        mContext = null;
        LiveLog.d("speed", getClass().getSimpleName() + " onDestroy~~~~");

    }


    public interface ClickListener<T> {
        void onClickItem(int pos, T data);
    }

}

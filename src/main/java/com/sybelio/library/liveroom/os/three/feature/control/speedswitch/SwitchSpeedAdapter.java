/*
 * Shows the playback speed choices as a vertical list of rows and tracks which row is highlighted
 * by its index, not by the items' own flags. The host supplies the items with setList and a
 * ClickListener with setCheckListener. A tap reports the row and its item to that listener, stores
 * the row as the selection, and rebinds every row so only that row gets the selected color and
 * icon. setList does not refresh the view, so the list should be in place before the adapter is
 * attached, or a refresh must follow.
 */
package com.sybelio.library.liveroom.os.three.feature.control.speedswitch;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.os.three.feature.control.bean.SpeedCheckStateItem;
import com.sybelio.library.liveroom.support.image.ImageSupport;

import java.util.ArrayList;

public class SwitchSpeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private ArrayList<SpeedCheckStateItem> dataList;
    private ClickListener checkListener;
    /**
     * Index into the host's speed list, not a speed value: with the host's order 1.5, 1.2, 1.0,
     * the default 2 highlights the 1.0 row. setList never resets it.
     */
    private int mSelectPos=2;//默认1.0倍速

    public SwitchSpeedAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getItemCount() {
        if (dataList == null) {
            return 0;
        }
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // An empty or unset list binds nothing; getItemCount already returns 0 in that case.
        if (dataList != null && dataList.size() > 0) {
            final SpeedCheckStateItem chatInfo = dataList.get(position);
            RecyclerViewHolder recyclerViewHolder = (RecyclerViewHolder) holder;
            recyclerViewHolder.mRlLine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // The listener runs before the selection moves, so mSelectPos still holds
                        // the previously selected row while it runs.
                        checkListener.onClickItem(position,chatInfo);
                        mSelectPos=position;
                        // A full refresh is needed because the previously highlighted row must
                        // also be rebound to the unselected style.
                        notifyDataSetChanged();
                }
            });
            // The highlight comes only from mSelectPos, so the items' isSelected field has no
            // effect on the display here.
            if (mSelectPos==position) {
                recyclerViewHolder.mTvView.setTextColor(Color.parseColor("#FF9123"));
                ImageSupport.setBackgroundResource(recyclerViewHolder.mIvSelectState, R.drawable.live_os_common_iv_line_selected);
            } else {
                recyclerViewHolder.mTvView.setTextColor(Color.parseColor("#EBEBEB"));

                ImageSupport.setBackgroundResource(recyclerViewHolder.mIvSelectState, R.drawable.live_os_common_iv_line_unselected);
            }
            // For example, a speed of "1.2" is shown as 1.2x.
            recyclerViewHolder.mTvView.setText(chatInfo.speed + "x");
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_os_three_rv_switch_line_item, parent, false);
        return new RecyclerViewHolder(view);
    }

    private class RecyclerViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mRlLine;
        TextView mTvView;

        ImageView mIvSelectState;

        RecyclerViewHolder(View itemView) {
            super(itemView);
            mRlLine = (RelativeLayout) itemView.findViewById(R.id.rl_line);
            mTvView = (TextView) itemView.findViewById(R.id.tv_line);
            mIvSelectState = (ImageView) itemView.findViewById(R.id.iv_select_state);

        }
    }

    /**
     * Clears only the context reference; the list and the listener stay set.
     */
    public void onDestroy() {
        mContext = null;
        LiveLog.d("SESSION", this.getClass().getSimpleName() + " onDestroy~~~~");
    }

    public void setList(ArrayList<SpeedCheckStateItem> list) {
        this.dataList = list;
    }


    public void setCheckListener(ClickListener listener) {
        this.checkListener = listener;
    }

    public interface ClickListener<T> {
        void onClickItem(int position, T t);
    }
}

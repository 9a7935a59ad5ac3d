/*
 * Binds the playback line items to RecyclerView rows, marking the selected row and handling row
 * taps. setList stores the caller's list itself, so the selection flags rewritten here are the
 * same objects the owning view reads and updates. A tap on an unselected row asks
 * AutomaticSwitchLineManager to switch to that index. It then moves the selection flag, redraws
 * every row, calls the click listener and sends event 5001 with a text.
 */
package com.sybelio.library.liveroom.os.three.feature.control.palybackline;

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
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.manager.autoswitchline.AutomaticSwitchLineManager;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.three.feature.control.bean.StreamCheckStateItem;

import java.util.List;

public class PlayBackSwitchLineAdapter extends RecyclerView.Adapter<PlayBackSwitchLineAdapter.RecyclerViewHolder> {

    private Context mContext;
    private ClickListener checkListener;
    /**
     * Null until setList is called. onBindViewHolder and getItemCount both treat null as an empty
     * list.
     */
    private List<StreamCheckStateItem> dataList;

    public PlayBackSwitchLineAdapter(Context context) {
        this.mContext = context;

    }


    @Override
    public PlayBackSwitchLineAdapter.RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.live_os_three_rv_switch_line_item, viewGroup, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PlayBackSwitchLineAdapter.RecyclerViewHolder viewHolder, final int position) {
        if(dataList == null){
            return;
        }
        if(dataList.size() > 0){
            StreamCheckStateItem lineItem = dataList.get(position);
            viewHolder.mRlLine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the line that the manager already reports as current returns at
                    // once, so no switch, redraw, listener call or event happens.
                    if (AutomaticSwitchLineManager.getInstance().getCurrentIndex() == position) {
                        return;
                    }
                    // The position captured at bind time is used as the manager's line index, so
                    // rows have to keep the same order as the manager's line list.
                    AutomaticSwitchLineManager.getInstance().manualSwitchLineIndex(position);
                    resetSelectPos(position);
                    // A full refresh is used because two rows change their look: the row that was
                    // selected before and the newly selected one.
                    notifyDataSetChanged();
                    // The listener receives a null item and only the position. setCheckListener
                    // has to be called before any row can be tapped.
                    checkListener.onClickItem(position,null);
                    CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST,"切换线路成功");
                    return;
                }
            });
            // Every bind sets both the text color and the icon for either state, so a recycled
            // holder never keeps the look of the row it showed before.
            if (lineItem.isSelected) {
                viewHolder.mTvView.setTextColor(Color.parseColor("#FF9123"));
                viewHolder.mIvSelectState.setBackgroundResource(R.drawable.live_os_common_iv_line_selected);
            }else{
                viewHolder.mTvView.setTextColor(Color.parseColor("#EBEBEB"));
                viewHolder.mIvSelectState.setBackgroundResource(R.drawable.live_os_common_iv_line_unselected);
            }
            viewHolder.mTvView.setText(lineItem.streamItem.name);
        }


    }

    /**
     * Leaves exactly one item selected, the one at position. If position is out of range, every
     * item ends up unselected.
     */
    private void resetSelectPos(int position) {
        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                if (i == position) {
                    dataList.get(i).isSelected = true;
                } else {
                    dataList.get(i).isSelected = false;
                }
            }
        }
    }


    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }


    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mRlLine;
        TextView mTvView;
        ImageView mIvSelectState;


        RecyclerViewHolder(View itemView) {
            super(itemView);
            mRlLine = itemView.findViewById(R.id.rl_line);
            mTvView = itemView.findViewById(R.id.tv_line);
            mIvSelectState = itemView.findViewById(R.id.iv_select_state);
        }
    }

    /**
     * Clears only the context reference. The list and the listener are kept.
     */
    public void onDestroy() {
        mContext = null;
        LiveLog.d("SESSION", getClass().getSimpleName() + " onDestroy~~~~");
    }

    public void setCheckListener(ClickListener checkListener) {
        this.checkListener = checkListener;
    }

    public void setList(List<StreamCheckStateItem> data) {
        this.dataList = data;

    }

    public interface ClickListener<T> {
        /**
         * 点击item
         *
         * @param position 索引
         * @param obj      item数据
         */
        void onClickItem(int position, T obj);
    }
}

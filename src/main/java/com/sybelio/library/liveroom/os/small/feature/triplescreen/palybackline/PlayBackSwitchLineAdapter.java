/*
 * RecyclerView adapter that lists playback lines, highlights the selected one and switches lines
 * when a row is tapped. The list comes from setList and is held by reference, so isSelected flags
 * written here are seen by the owner and vice versa. A tap on a row other than the manager's
 * current line asks AutomaticSwitchLineManager to switch to that index, selects only that row,
 * redraws, calls the click listener and dispatches event 5001.
 */
package com.sybelio.library.liveroom.os.small.feature.triplescreen.palybackline;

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
import com.sybelio.library.liveroom.os.small.feature.triplescreen.bean.StreamCheckStateItem;

import java.util.List;

/**
 * 重播页 导航 切换线路视图
 */

public class PlayBackSwitchLineAdapter extends RecyclerView.Adapter<PlayBackSwitchLineAdapter.RecyclerViewHolder> {

    /**
     * Held as given, not copied; the owner's later edits show after a notifyDataSetChanged.
     */
    private List<StreamCheckStateItem> dataList;
    private Context mContext;
    private ClickListener checkListener;



    public PlayBackSwitchLineAdapter(Context context) {
        this.mContext = context;
    }


    /**
     * Selects exactly the row at oldPos and clears every other row; with three rows and oldPos 1
     * the flags become false, true, false, and an index outside the list clears them all. It is
     * called with the tapped position.
     */
    private void resetSelectPos(int oldPos) {
        if (dataList == null || dataList.size() <= 0) {
            return;
        }
        for (int i = 0; i < dataList.size(); i++) {
            if (i == oldPos) {
                dataList.get(i).isSelected = true;
            } else {
                dataList.get(i).isSelected = false;
            }
        }
    }

    @Override
    public int getItemCount() {
        // An unset list yields zero rows, so nothing binds until setList is called.
        return dataList == null ? 0 : dataList.size();
    }

    public void onDestroy() {
        mContext = null;
        LiveLog.d("SESSION", getClass().getSimpleName() + " onDestroy~~~~");
    }

    public void setCheckListener(ClickListener checkListener) {
        this.checkListener = checkListener;
    }

    public void setList(List<StreamCheckStateItem> list) {
        this.dataList = list;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // Binding is a no-op while the list is unset or empty.
        if (dataList!=null && dataList.size() > 0){
            StreamCheckStateItem item = dataList.get(position);
            // A new listener is attached on every bind, so it holds the position this holder was
            // last bound to.
            holder.mRlLine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the current line returns at once: no switch, redraw, callback or
                    // event.
                    if (AutomaticSwitchLineManager.getInstance().getCurrentIndex() == position) {
                        return;
                    }
                    // The manager moves first and the flags follow, so the highlighted row matches
                    // the manager's current index before the redraw.
                    AutomaticSwitchLineManager.getInstance().manualSwitchLineIndex(position);
                    resetSelectPos(position);
                    notifyDataSetChanged();
                    // The listener must already be set through setCheckListener; the item argument
                    // is always null.
                    checkListener.onClickItem(position, null);
                    CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST,"切换线路成功");
                }
            });
            // Selected rows get the accent text color and the selected icon. Other rows get the
            // plain color and the unselected icon, so every rebound row is reset.
            if (item.isSelected) {
                holder.mTvView.setTextColor(Color.parseColor("#FF9123"));
                holder.mIvSelectState.setBackgroundResource(R.drawable.live_os_common_iv_line_selected);
            } else {
                holder.mTvView.setTextColor(Color.parseColor("#EBEBEB"));
                holder.mIvSelectState.setBackgroundResource(R.drawable.live_os_common_iv_line_unselected);
            }
            // The label is the name of the wrapped stream item.
            holder.mTvView.setText(item.streamItem.name);
        }
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, because RecyclerView adds the row view itself.
        return new RecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.live_os_small_rv_switch_line_item, parent, false));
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
     * Generic callback for a row tap, carrying the position and an optional item.
     */
    public interface ClickListener<T> {
        void onClickItem(int pos, T t);
    }


}

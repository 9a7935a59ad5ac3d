/*
 * Lists the available playback lines as numbered rows and lets the user switch between them.
 * Selection is stored in each StreamCheckStateItem's isSelected flag, so the items passed to
 * setList carry the state. A tap first asks TripleScreenUtils whether playback may proceed, then
 * has AutomaticSwitchLineManager switch to that row's index. It then marks only that item
 * selected, refreshes all rows, calls the ClickListener and posts a confirmation message. Row
 * position is used directly as the line index, so the list order must match the manager's line
 * order.
 */
package com.sybelio.library.liveroom.os.three.feature.control.switchline;

import android.content.Context;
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
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.manager.autoswitchline.AutomaticSwitchLineManager;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.three.feature.control.bean.StreamCheckStateItem;
import com.sybelio.library.liveroom.os.three.feature.control.utils.TripleScreenUtils;
import com.sybelio.library.liveroom.support.image.ImageSupport;

import java.util.ArrayList;
import java.util.List;

public class SwitchLineAdapter extends RecyclerView.Adapter<SwitchLineAdapter.RecyclerViewHolder> {
    private Context mContext;
    /**
     * Starts empty and is only cleared and refilled in place by setList, so it is never null in
     * this code.
     */
    private List<StreamCheckStateItem> dataList = new ArrayList<>();
    private ClickListener checkListener;

    public SwitchLineAdapter(Context context) {
        mContext = context;
    }

    /**
     * Sets the flag on exactly one item; a pos outside the list clears every flag, for example pos
     * 5 on three items leaves none selected.
     */
    private void resetSelectPos(int pos) {
        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                if (i == pos) {
                    dataList.get(i).isSelected = true;
                } else {
                    dataList.get(i).isSelected = false;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        if (dataList == null) {
            return 0;
        }
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, final int position) {
        if (dataList != null && dataList.size() > 0) {
            final StreamCheckStateItem chatInfo = dataList.get(position);
            holder.mRlLine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While playback is not ready, taps are ignored entirely, so neither the
                    // manager nor the flags change.
                    if(TripleScreenUtils.isReadyPlay()){
                        // Tapping the line already in use does nothing, so no redundant switch or
                        // message is sent.
                        if(AutomaticSwitchLineManager.getInstance().getCurrentIndex()==position){
                            return;
                        }
                        // The manager switches first, and the flags are then updated to the
                        // requested index.
                        AutomaticSwitchLineManager.getInstance().manualSwitchLineIndex(position);
                        resetSelectPos(position);
                    notifyDataSetChanged();
                    // The item argument is always null here; listeners receive only the position.
                    checkListener.onClickItem(position,null);
                    CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "切换线路成功");

                    }
                }
            });
            // The icon follows the item flags, not the manager's current index, so the two agree
            // only after a tap, or when setList supplies matching flags.
            if (chatInfo.isSelected) {
                ImageSupport.setBackgroundResource(holder.mIvSelectState, R.drawable.live_os_common_iv_line_selected);
            } else {
                ImageSupport.setBackgroundResource(holder.mIvSelectState, R.drawable.live_os_common_iv_line_unselected);
            }
            // Labels are one-based: position 0 shows 线路 1.
            holder.mTvView.setText("线路 " + ((position + 1)));


        }
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_os_three_rv_switch_line_item, parent, false);
        return new RecyclerViewHolder(view);
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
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
     * Clears only the context; the items and the listener remain.
     */
    public void onDestroy() {
        mContext = null;
        LiveLog.d("SESSION", this.getClass().getSimpleName() + " onDestroy~~~~");
    }

    public void setList(List<StreamCheckStateItem> list) {
        // Copies the references into the adapter's own list, so later adds or removals on the
        // caller's list do not change the rows, though the item objects and their flags stay
        // shared.
        if (dataList != null && dataList.size() > 0) {
            dataList.clear();
        }
        this.dataList.addAll(list);
        notifyDataSetChanged();

    }


    public void setCheckListener(ClickListener listener) {
        this.checkListener = listener;
    }

    public interface ClickListener<T> {
        void onClickItem(int position, T t);
    }
}

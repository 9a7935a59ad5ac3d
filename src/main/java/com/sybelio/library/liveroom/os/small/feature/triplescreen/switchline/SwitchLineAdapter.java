/*
 * Lists the available stream lines as numbered rows and lets a tap switch to that line. Selection
 * lives in each StreamCheckStateItem's isSelected flag. The owner sets these flags when it builds
 * the items, and resetSelectPos rewrites them on a tap. A tap acts only when playback is ready and
 * the row is not already the current line. It then tells AutomaticSwitchLineManager to switch
 * manually, moves the checkmark, calls the ClickListener, and posts event 5001 with a
 * switch-success text.
 */
package com.sybelio.library.liveroom.os.small.feature.triplescreen.switchline;

import android.content.Context;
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
import com.sybelio.library.liveroom.os.small.feature.triplescreen.utils.TripleScreenUtils;
import com.sybelio.library.liveroom.support.image.ImageSupport;

import java.util.ArrayList;
import java.util.List;

public class SwitchLineAdapter extends RecyclerView.Adapter<SwitchLineAdapter.RecyclerViewHolder> {

    private Context mContext;
    /**
     * setList copies the given references into this list, so the caller's list can be cleared
     * afterward. The items themselves are shared, so isSelected changes made here also show in the
     * caller's objects.
     */
    private List<StreamCheckStateItem> dataList = new ArrayList<>();
    private ClickListener checkListener;


    public SwitchLineAdapter(Context context) {
        mContext = context;
    }

    /**
     * Sets isSelected to true on the row at selectPos only and to false on all others. An
     * out-of-range selectPos leaves every row unselected.
     */
    private void resetSelectPos(int selectPos) {
        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i ++) {
                if (i == selectPos) {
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
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
        if (dataList != null && dataList.size() > 0) {
            final StreamCheckStateItem chatInfo = dataList.get(position);

            holder.mRlLine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps made while playback is not ready are ignored completely, with no
                    // selection change and no event.
                    if(!TripleScreenUtils.isReadyPlay()){
                        return;
                    }
                    //已经是当前的线路
                    if (AutomaticSwitchLineManager.getInstance().getCurrentIndex() == position) {
                        return;
                    }
                    // The manager is switched before the listener runs. SwitchLineView's listener
                    // then calls checkLine against getCurrentIndex, so it sees the new line.
                    AutomaticSwitchLineManager.getInstance().manualSwitchLineIndex(position);
                    resetSelectPos(position);
                    notifyDataSetChanged();
                    // Passes null as the item; only the position carries information.
                    checkListener.onClickItem(position, null);
                    CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST,"切换线路成功");
                }
            });
            // Both branches set the icon because recycled holders keep the previous row's
            // background.
            if (chatInfo.isSelected) {
                ImageSupport.setBackgroundResource(holder.mIvSelectState, R.drawable.live_os_common_iv_line_selected);
            } else {
                ImageSupport.setBackgroundResource(holder.mIvSelectState, R.drawable.live_os_common_iv_line_unselected);
            }
            // Labels are 1-based: position 0 shows "线路 1" and position 2 shows "线路 3".
            int index = position + 1;
            holder.mTvView.setText("线路 " + index);
        }
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.live_os_small_rv_switch_line_item, parent, false);
        return new RecyclerViewHolder(view);
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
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

    /**
     * Drops only the Context reference and logs; the data and listener remain.
     */
    public void onDestroy() {
        if (mContext != null) {
            mContext = null;
        }
        LiveLog.d("SESSION",this.getClass().getSimpleName()+" onDestroy~~~~");
    }

    public void setCheckListener(ClickListener checkListener) {
        this.checkListener = checkListener;
    }

    /**
     * Clears and refills dataList, then rebinds all rows. An empty argument leaves the list empty.
     */
    public void setList(List<StreamCheckStateItem> streamCheckStateItems) {
        if (dataList != null && dataList.size() > 0) {
            dataList.clear();
        }
        dataList.addAll(streamCheckStateItems);
        notifyDataSetChanged();
    }

    public interface ClickListener<T> {

        void onClickItem(int position, T var);
    }
}

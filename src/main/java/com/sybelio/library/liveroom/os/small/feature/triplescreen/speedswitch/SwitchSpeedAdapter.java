/*
 * Shows the playback speed choices as a vertical list and keeps exactly one row highlighted. The
 * adapter tracks the highlighted row with its own index and does not read the items' isSelected
 * flag. A tap reports the row's position and item to the registered ClickListener, then moves the
 * highlight and rebinds every row. setList must supply the items before anything can show, and
 * setCheckListener must be called before any row is tapped.
 */
package com.sybelio.library.liveroom.os.small.feature.triplescreen.speedswitch;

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
import com.sybelio.library.liveroom.os.small.feature.triplescreen.bean.SpeedCheckStateItem;
import com.sybelio.library.liveroom.support.image.ImageSupport;

import java.util.ArrayList;

public class SwitchSpeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private ArrayList<SpeedCheckStateItem> dataList;
    private ClickListener checkListener;
    /**
     * Index of the highlighted row. It starts at 2, which is the "1.0" entry in the list
     * SwitchSpeedView builds, so normal speed appears chosen before any tap.
     */
    private int mSelectPos = 2;
    public SwitchSpeedAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getItemCount() {
        if(dataList == null){
            return 0;
        }
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // A null or empty list leaves the row untouched; getItemCount already returns 0 for a null
        // list.
        if (dataList != null && dataList.size() > 0) {
            final SpeedCheckStateItem chatInfo = dataList.get(position);
            final RecyclerViewHolder viewHolder = (RecyclerViewHolder) holder;
            viewHolder.mRlLine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called before mSelectPos changes, so at that moment the old
                    // row is still the highlighted one.
                    checkListener.onClickItem(position, chatInfo);
                    mSelectPos = position;
                    // A full rebind is needed because both the newly chosen row and the previously
                    // highlighted row change text color and icon.
                    notifyDataSetChanged();
                }
            });
            // Recycled holders keep the previous row's look, so both branches set the text color
            // and icon on every bind.
            if(mSelectPos == position){
                viewHolder.mTvView.setTextColor(Color.parseColor("#FF9123"));
                ImageSupport.setBackgroundResource(viewHolder.mIvSelectState, R.drawable.live_os_common_iv_line_selected);
            }else{
                viewHolder.mTvView.setTextColor(Color.parseColor("#EBEBEB"));
                ImageSupport.setBackgroundResource(viewHolder.mIvSelectState, R.drawable.live_os_common_iv_line_unselected);
            }
            // The speed string gets an "x" suffix; for example "1.2" shows as "1.2x".
            viewHolder.mTvView.setText(chatInfo.speed + "x");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.live_os_small_rv_switch_line_item, parent, false);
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

    /**
     * Only drops the Context reference and logs; the list and listener stay set.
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
     * Stores the caller's list reference itself without calling notifyDataSetChanged, so changes
     * show only after the next rebind.
     */
    public void setList(ArrayList<SpeedCheckStateItem> dataList) {
        this.dataList = dataList;
    }

    public interface ClickListener<T> {
        void onClickItem(int position, T var);
    }
}

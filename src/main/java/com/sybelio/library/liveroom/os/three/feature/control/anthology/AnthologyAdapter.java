/*
 * Feeds a RecyclerView with rows built from a list of MarkListItem objects. It inflates one row
 * layout per holder and caches the row's container, time, title and image views. The list is
 * handed in by reference through setList and sized by getItemCount. A delete-button flag is
 * switched with showDeleteBtn, which rebinds every visible row, and read back with
 * getDeleteBtnShowState. onDestroy drops the context reference and logs the teardown.
 */
package com.sybelio.library.liveroom.os.three.feature.control.anthology;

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
import com.sybelio.library.liveroom.os.three.feature.control.bean.MarkListItem;

import java.util.List;

public class AnthologyAdapter extends RecyclerView.Adapter<AnthologyAdapter.RecyclerViewHolder> {

    private Context mContext;
    private List<MarkListItem> dataList;
    private ClickListener checkListener;
    private boolean isShowDelete = false;

    public AnthologyAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_os_three_rv_anthology_item, parent, false);
        return new RecyclerViewHolder(itemView);
    }

    public boolean getDeleteBtnShowState() {
        return isShowDelete;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty, so the RecyclerView shows no rows instead of
        // failing.
        return dataList == null ? 0 : dataList.size();
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mRlLine;
        TextView mTvTime;
        TextView mTvTitle;
        ImageView mIvImage;

        RecyclerViewHolder(View itemView) {
            super(itemView);
            mRlLine = itemView.findViewById(R.id.rl_line);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mIvImage = itemView.findViewById(R.id.iv_image);
        }
    }

    public void setCheckListener(ClickListener listener) {
        this.checkListener = listener;
    }

    /**
     * Keeps the caller's list itself and does not notify. Set it before the adapter is attached,
     * or trigger a refresh afterwards, so that the rows match.
     */
    public void setList(List<MarkListItem> dataList) {
        this.dataList = dataList;
    }

    public void showDeleteBtn(boolean s) {
        isShowDelete = s;
        notifyDataSetChanged();
    }

    /**
     * Generic callback for a tapped row. The adapter stores it as a raw type, so only the caller's
     * declaration fixes the item type.
     */
    public interface ClickListener<T> {
        void onClickItem(int position, T item);
    }


    public void onDestroy() {
        mContext = null;
        LiveLog.d("SESSION", getClass().getSimpleName() + " onDestroy~~~~");
    }
}

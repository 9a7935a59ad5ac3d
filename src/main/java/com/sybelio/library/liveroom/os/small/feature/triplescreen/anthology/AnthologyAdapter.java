/*
 * Feeds a RecyclerView with MarkListItem rows, one row per list entry, inflating a fixed item
 * layout and caching its line container, time, title and image views in a holder. The owner hands
 * in the list and click listener through setList and setCheckListener, and the adapter keeps only
 * those references. A delete-button flag is stored here, toggled by showDeleteBtn (which rebinds
 * every row) and read back by getDeleteBtnShowState.
 */
package com.sybelio.library.liveroom.os.small.feature.triplescreen.anthology;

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
import com.sybelio.library.liveroom.os.small.feature.triplescreen.bean.MarkListItem;

import java.util.List;

public class AnthologyAdapter extends RecyclerView.Adapter<AnthologyAdapter.RecyclerViewHolder> {

    /**
     * Held by reference from setList; while it is null the adapter reports zero rows.
     */
    private List<MarkListItem> dataList;
    private Context mContext;
    /**
     * Starts false and changes only through showDeleteBtn.
     */
    private boolean isShowDelete = false;

    private ClickListener checkListener;

    public AnthologyAdapter(Context context) {
        mContext = context;
    }

    public boolean getDeleteBtnShowState(){
        return isShowDelete;
    }

    @NonNull
    @Override
    public AnthologyAdapter.RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView attach the row itself, while the row
        // still takes layout params from the parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_os_small_rv_anthology_item, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AnthologyAdapter.RecyclerViewHolder holder, int position) {



    }

    @Override
    public int getItemCount() {
        // Covers the time between construction and setList, so an adapter with no list shows no
        // rows.
        if (dataList == null) {
            return 0;
        }
        return dataList.size();
    }

    //利用ClickListener作为点击Item条目的统一回调
    public interface ClickListener<T>{
        public void onClickItem(int position, T t);
    }
    //设置点击回调函数
    public void setCheckListener(ClickListener clickListener){
        this.checkListener = clickListener;
    }



    /**
     * Replaces the reference only and does not notify, so the list must be set before the adapter
     * is attached or followed by a refresh.
     */
    public void setList(List<MarkListItem> list) {
        this.dataList = list;
    }

    public void showDeleteBtn(boolean show){
        this.isShowDelete = show;

        // A full refresh is needed because the flag affects every visible row.
        notifyDataSetChanged();
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout  mRlLine;
        TextView mTvTime;
        TextView mTvTitle;
        ImageView mIvImage;

        RecyclerViewHolder(View view) {
            super(view);
            mRlLine = view.findViewById(R.id.rl_line);
            mTvTime = view.findViewById(R.id.tv_time);
            mTvTitle = view.findViewById(R.id.tv_title);
            mIvImage = view.findViewById(R.id.iv_image);
        }
    }
    /**
     * Drops the context reference when the owner is torn down and logs under the SESSION tag.
     */
    public void onDestroy() {
        mContext = null;
        LiveLog.d("SESSION", getClass().getSimpleName() + " onDestroy~~~~");
    }
}

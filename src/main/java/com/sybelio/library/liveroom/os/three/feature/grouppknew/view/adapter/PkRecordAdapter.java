/*
 * Fills a RecyclerView list of PK records. Each row shows a zero-padded index, a type, left and
 * right scores and a result icon, on a background that alternates by row. The caller provides the
 * list through setList and must fire the adapter's notify calls itself, because setList does not.
 * mLastSize is only stored and returned for callers; the adapter never reads it when binding.
 */
package com.sybelio.library.liveroom.os.three.feature.grouppknew.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.os.entity.course.pk.RecordData;
import com.sybelio.library.liveroom.support.image.ImageSupport;

import java.util.List;

public class PkRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * This is null until setList is called. While it is null, getItemCount reports 0, so
     * onBindViewHolder is never asked to index into it.
     */
    private List<RecordData> dataList;
    // 上次刷新的数量
    private int mLastSize = 0;

    public PkRecordAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflation uses the stored mContext rather than the parent's context, so this must not
        // run after onDestroy has cleared it.
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.live_os_three_rv_pkrecord_item, parent, false);
        return new PkRecordAdapter.RecyclerViewHolder(convertView);
    }

    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecyclerViewHolder recyclerViewHolder = (RecyclerViewHolder) holder;
        // Even positions (0, 2, 4…) get the large background and odd ones get the small one. The
        // background is set on every bind, so a recycled holder never keeps the previous row's
        // background.
        if (position % 2 == 0) {
            // 偶数行背景
            ImageSupport.setBackgroundResource(recyclerViewHolder.mTitleView, R.drawable.live_os_three_iv_pk_record_item_bg);
        } else {
            // 奇数行背景
            ImageSupport.setBackgroundResource(recyclerViewHolder.mTitleView, R.drawable.live_os_three_iv_pk_record_item_small_bg);
        }
        RecordData data = dataList.get(position);
        // %02d pads to at least two digits: index 3 shows "03", 12 shows "12", and 123 stays
        // "123".
        recyclerViewHolder.mNumTextView.setText(String.format("%02d", data.index));
        recyclerViewHolder.mTypeTextView.setText(data.type);
        // Concatenating with "" turns the value into a String, so it is shown as text.
        recyclerViewHolder.mLeftTextView.setText("" + data.leftVs);
        recyclerViewHolder.mRightTextView.setText("" + data.rightVs);
        // WIN, LOST and MID each pick an icon. Any other value clears the image, so a recycled row
        // cannot keep a stale result icon.
        switch (data.resultType) {
            case WIN:
                ImageSupport.setImageResource(recyclerViewHolder.mResultView, R.drawable.live_os_three_pk_record_result_win);
                break;
            case LOST:
                ImageSupport.setImageResource(recyclerViewHolder.mResultView, R.drawable.live_os_three_pk_record_result_lost);
                break;
            case MID:
                ImageSupport.setImageResource(recyclerViewHolder.mResultView, R.drawable.live_os_three_pk_record_result_mid);
                break;
            default:
                recyclerViewHolder.mResultView.setImageDrawable(null);
                break;
        }
    }

    // 销毁
    public void onDestroy() {
        // Only the context reference is dropped; the list and holders are untouched.
        this.mContext = null;
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public void setLastSize(int lastSize) {
        this.mLastSize = lastSize;
    }

    public int getLastSize() {
        return this.mLastSize;
    }

    /**
     * The list is stored as given, with no copy and no change notification, so later changes to it
     * show up on the next bind.
     */
    public void setList(List<RecordData> list){
        this.dataList = list;
    }

    /**
     * Caches the row's child views once per holder, so binding avoids repeated findViewById calls.
     */
    private class RecyclerViewHolder extends RecyclerView.ViewHolder{
        ConstraintLayout mTitleView;
        TextView mNumTextView, mTypeTextView, mLeftTextView, mRightTextView;
        ImageView mResultView;

        RecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            mTitleView = itemView.findViewById(R.id.tv_record_title);
            mNumTextView = itemView.findViewById(R.id.tv_record_title_num);
            mTypeTextView = itemView.findViewById(R.id.tv_record_title_type);
            mLeftTextView = itemView.findViewById(R.id.tv_record_title_energy_vs_left);
            mRightTextView = itemView.findViewById(R.id.tv_record_title_energy_vs_right);
            mResultView = itemView.findViewById(R.id.tv_record_title_result_img);
        }
    }
}

/*
 * Shows PK record rows in a RecyclerView. Each RecordData supplies an index, a type, both sides'
 * scores and a win, lose or mid result icon, bound into a row inflated from one layout. The caller
 * hands over the list through setList and must notify the adapter itself. mLastSize is a count the
 * caller stores and reads back, and binding never reads it. onDestroy clears the held context for
 * teardown.
 */
package com.sybelio.library.liveroom.os.small.feature.videopk.views.adapter;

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
    private List<RecordData> dataList;
    /**
     * Only setLastSize changes this value; the adapter's own code never updates it.
     */
    private int mLastSize = 0;

    public PkRecordAdapter(Context context) {
        mContext = context;
    }

    public int getLastSize() {
        return mLastSize;
    }

    public void setLastSize(int size) {
        mLastSize = size;
    }

    /**
     * Keeps the caller's list by reference without notifying, so changes appear only after the
     * caller triggers a refresh.
     */
    public void setList(List<RecordData> datas) {
        dataList = datas;
    }

    @Override
    public int getItemCount() {
        // A null list, the state before setList, shows zero rows.
        return null == dataList ? 0 : dataList.size();
    }

    @Override
    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecyclerViewHolder viewHolder = (RecyclerViewHolder) holder;

        // Alternates backgrounds so that even positions 0, 2 and 4 get the large background and
        // odd positions get the small one.
        if (position % 2 == 0) {
            ImageSupport.setBackgroundResource(viewHolder.mTitleView, R.drawable.live_os_small_iv_pk_record_item_bg);
        } else {
            ImageSupport.setBackgroundResource(viewHolder.mTitleView, R.drawable.live_os_small_iv_pk_record_item_small_bg);
        }
        RecordData data = dataList.get(position);
        // Zero-pads the index to at least two digits, so 3 shows as "03" and 12 stays "12".
        viewHolder.mNumTextView.setText(String.format("%02d", data.index));
        viewHolder.mTypeTextView.setText(data.type);
        // Appending an empty string turns each score value into text.
        viewHolder.mLeftTextView.setText(data.leftVs + "");
        viewHolder.mRightTextView.setText(data.rightVs + "");
        switch (data.resultType) {
            case WIN:
                ImageSupport.setImageResource(viewHolder.mResultView, R.drawable.live_os_small_pk_record_result_win);
                break;
            case LOST:
                ImageSupport.setImageResource(viewHolder.mResultView, R.drawable.live_os_small_pk_record_result_lost);
                break;
            case MID:
                ImageSupport.setImageResource(viewHolder.mResultView, R.drawable.live_os_small_pk_record_result_mid);
                break;
            // Any other result clears the icon, so a recycled row never keeps the previous row's
            // image.
            default:
                viewHolder.mResultView.setImageDrawable(null);
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passes the parent so the row gets layout params, but attachToRoot is false because
        // RecyclerView attaches rows itself.
        return new RecyclerViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.live_os_small_video_pk_records_item, parent, false));
    }

    /**
     * Looks up the row's child views once per holder, so rebinding reuses them instead of
     * searching the view tree again.
     */
    private class RecyclerViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout mTitleView;
        TextView mNumTextView;
        TextView mTypeTextView;
        TextView mLeftTextView;
        TextView mRightTextView;
        ImageView mResultView;

        RecyclerViewHolder(View itemView) {
            super(itemView);
            mTitleView = itemView.findViewById(R.id.tv_record_title);
            mNumTextView = itemView.findViewById(R.id.tv_record_title_num);
            mTypeTextView = itemView.findViewById(R.id.tv_record_title_type);
            mLeftTextView = itemView.findViewById(R.id.tv_record_title_energy_vs_left);
            mRightTextView = itemView.findViewById(R.id.tv_record_title_energy_vs_right);
            mResultView = itemView.findViewById(R.id.tv_record_title_result_img);
        }
    }

    /**
     * onCreateViewHolder inflates through mContext, so call this only when no more rows will be
     * created.
     */
    public void onDestroy() {
        mContext = null;
    }
}

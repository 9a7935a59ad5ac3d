/*
 * Shows the offsets of a PlaybackMarkListInfo as numbered rows, each with the mark time and a
 * thumbnail of the playback at that moment. Rows use a phone or pad layout chosen from
 * LiveCourseGlobalConfig. Binding sets the number and time text, then asks PlaybackImageLoading
 * for the frame at that offset. The bitmap comes back through a listener and is posted to the
 * current activity's UI thread. showDeleteBtn sets a delete-icon flag that every row follows. Taps
 * go to the listener from setCheckListener with the position and its offset entry.
 */
package com.sybelio.library.liveroom.os.small.feature.triplescreen.marklist;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.SystemUtil;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackMarkListInfo;
import com.sybelio.library.liveroom.os.http.PlaybackImageLoading;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;

/**
 * 标记列表展示Adapter
 */
public class MarkListAdapter extends RecyclerView.Adapter<MarkListAdapter.RecyclerViewHolder> {

    /**
     * Only offsets is read; null data or null offsets gives zero rows.
     */
    private PlaybackMarkListInfo dataList;
    private Context mContext;
    private boolean isShowDelete = false;

    private ClickListener checkListener;

    public MarkListAdapter(Context context) {
        mContext = context;
    }

    public boolean getDeleteBtnShowState() {
        return isShowDelete;
    }

    @NonNull
    @Override
    public MarkListAdapter.RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (LiveCourseGlobalConfig.isPhoneLayout()) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.live_os_small_rv_mark_list_item, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.live_os_small_rv_mark_list_item_pad, parent, false);
        }
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MarkListAdapter.RecyclerViewHolder holder, int position) {
        // The delete icon is set before the data check, so it follows the flag even on rows that
        // return early.
        if (isShowDelete) {
            holder.mIvDelete.setVisibility(View.VISIBLE);
        } else {
            holder.mIvDelete.setVisibility(View.INVISIBLE);
        }
        if (dataList == null || dataList.offsets == null || dataList.offsets.size() <= 0) {
            return;
        }

        // The item is looked up from the current list at tap time, using the position captured at
        // bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkListener.onClickItem(position, dataList.offsets.get(position));
                CourseMessageDispatch.withEvent().sendEmptyMessageDelayed(CourseMessageEvent.DISMISS_ALL_TRIPLE_FEATURE, 500);
            }
        });
        holder.mTvNumber.setText(getMarklistNumber(position));
        // The offset is treated as seconds and formatted by timeStr.
        holder.mTvTitle.setText(timeStr(dataList.offsets.get(position).offset));

        // Captured so the callback can compare the returned frame's time against the offset this
        // bind asked for.
        final long showTime = dataList.offsets.get(position).offset;
        holder.boundTime = showTime;
        holder.mIvImage.setImageDrawable(null);
        PlaybackImageLoading.loadingImage(LiveCourseGlobalConfig.PAYBACK_INFO.playbackImageInfo, showTime, new PlaybackImageLoading.OnLoadingListener() {

            @Override
            public void onLoadingFinished(final Bitmap resource, final long time) {
                // If the activity is no longer valid, the bitmap is dropped and no view is
                // touched.
                Activity activcity = LiveCourseGlobalConfig.getActivcity();
                if (SystemUtil.isActivityInviladate(activcity)) {
                    return;
                }
                Activity liveFragmentActivity = activcity;
                // Posting to the activity's UI thread keeps the view update on the main thread,
                // whatever thread the load callback runs on.
                liveFragmentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Sets the bitmap only when the time reported by the loader equals the
                            // offset requested in this bind and the holder is still bound to it.
                            if (showTime == time && holder.boundTime == showTime) {
                                holder.mIvImage.setImageBitmap(resource);
                            }
                        } catch (Throwable e) {
                        }

                    }
                });

            }

        });
    }

    @Override
    public int getItemCount() {
        if (dataList != null && dataList.offsets != null) {
            return dataList.offsets.size();
        }
        return 0;
    }

    /**
     * Gives the same count as getItemCount, for callers outside RecyclerView.
     */
    public int getListSize() {
        if (dataList != null && dataList.offsets != null) {
            return dataList.offsets.size();
        }
        return 0;
    }

    /**
     * Turns a zero-based position into a one-based label, zero-padded below 10: 0 gives 01, 9
     * gives 10.
     */
    public String getMarklistNumber(int number) {
        int index = number + 1;
        if (index > 0 && index <= 9) {
            return "0" + index;
        }

        return index + "";

    }

    //利用ClickListener作为点击Item条目的统一回调
    public interface ClickListener<T> {
        public void onClickItem(int position, T t);
    }

    //设置点击回调函数
    public void setCheckListener(ClickListener clickListener) {
        this.checkListener = clickListener;
    }

    public void setList(PlaybackMarkListInfo list) {
        this.dataList = list;
    }

    /**
     * A full refresh makes every visible row rebind and pick up the new delete-icon state.
     */
    public void showDeleteBtn(boolean show) {
        this.isShowDelete = show;

        notifyDataSetChanged();
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        TextView mTvNumber;
        TextView mTvTitle;
        ImageView mIvImage;
        ImageView mIvDelete;
        long boundTime;

        RecyclerViewHolder(View view) {
            super(view);
            mTvNumber = view.findViewById(R.id.tv_number);
            mTvTitle = view.findViewById(R.id.tv_line);
            mIvImage = view.findViewById(R.id.iv_image);
            mIvDelete = view.findViewById(R.id.iv_delete);
        }
    }

    /**
     * Splits seconds into hours, minutes and seconds and shows hours only when nonzero. For
     * example, 3725 gives 1:02:05 and 125 gives 02:05.
     */
    private String timeStr(long times) {
        long sec = times;
        long hour = sec / 3600;
        long min = sec % 3600 / 60;
        sec = sec % 60;

        if (hour > 0) {
            return String.format("%d:%02d:%02d", hour, min, sec);
        } else {
            return String.format("%02d:%02d", min, sec);
        }
    }

    /**
     * Drops the context reference on teardown and logs under the SESSION tag.
     */
    public void onDestroy() {
        mContext = null;
        LiveLog.d("SESSION", getClass().getSimpleName() + " onDestroy~~~~");
    }
}

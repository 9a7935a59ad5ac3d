/*
 * Lists the playback's marks as numbered rows, each showing its offset as a clock time and a frame
 * image fetched for that offset. Data is the offsets list of a PlaybackMarkListInfo handed in by
 * setList. onCreateViewHolder chooses the phone or pad row layout, and a delete icon on every row
 * follows the flag set through showDeleteBtn. Images load asynchronously through
 * PlaybackImageLoading and are applied on the UI thread of the activity held in
 * LiveCourseGlobalConfig. Tapping a row reports its position and offset entry and queues event
 * 60180 after 500 ms.
 */
package com.sybelio.library.liveroom.os.three.feature.control.marklist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.SystemUtil;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackMarkListInfo;
import com.sybelio.library.liveroom.os.http.PlaybackImageLoading;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;

public class MarkListAdapter extends RecyclerView.Adapter<MarkListAdapter.RecyclerViewHolder> {

    private Context mContext;
    private PlaybackMarkListInfo dataList;
    private ClickListener checkListener;
    private boolean isShowDelete = false;

    public MarkListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        if (LiveCourseGlobalConfig.isPhoneLayout()) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_os_three_rv_mark_list_item, parent, false);
        } else { //其它
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_os_three_rv_mark_list_item_pad, parent, false);
        }
        return new RecyclerViewHolder(itemView);
    }

    public boolean getDeleteBtnShowState() {
        return isShowDelete;
    }

    /**
     * Numbers rows the same way as the knowledge list: index 0 gives "01", index 12 gives "13".
     */
    public String getMarklistNumber(int i) {
        if (i + 1 > 0 && i + 1 <= 9) {
            return "0" + (i + 1);
        } else {
            return i + 1 + "";
        }
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // INVISIBLE rather than GONE keeps the icon's space, so rows have the same layout whether
        // or not delete mode is on.
        if (isShowDelete) {
            holder.mIvDelete.setVisibility(View.VISIBLE);
        } else {
            holder.mIvDelete.setVisibility(View.INVISIBLE);
        }
        if (dataList != null && dataList.offsets != null && dataList.offsets.size() > 0) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Needs checkListener set beforehand. The item is read from the list at tap
                    // time, using the position captured at bind time.
                    checkListener.onClickItem(position, dataList.offsets.get(position));
                    CourseMessageDispatch.withEvent().sendEmptyMessageDelayed(CourseMessageEvent.DISMISS_ALL_TRIPLE_FEATURE, 500);
                }
            });
            holder.mTvNumber.setText(getMarklistNumber(position));
            holder.mTvTitle.setText(timeStr(dataList.offsets.get(position).offset));
            // Offsets are treated as whole seconds, both for the label and for the image lookup.
            long showTime = dataList.offsets.get(position).offset;
            holder.mIvImage.setTag(R.id.iv_image, showTime);
            PlaybackImageLoading.loadingImage(LiveCourseGlobalConfig.PAYBACK_INFO.playbackImageInfo, showTime, new PlaybackImageLoading.OnLoadingListener() {
                @Override
                public void onLoadingFinished(final Bitmap bitmap, final long time) {
                    // The callback may finish after the activity is gone, and then it returns
                    // without touching views. Otherwise it hops to the UI thread, because views
                    // must be changed there.
                    Activity activcity = LiveCourseGlobalConfig.getActivcity();
                    if (SystemUtil.isActivityInviladate(activcity)) {
                        return;
                    }
                    activcity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // only apply the image if it still belongs to this item's time
                                if (showTime == time && Long.valueOf(showTime).equals(holder.mIvImage.getTag(R.id.iv_image))) {
                                    holder.mIvImage.setImageBitmap(bitmap);
                                }
                            } catch (Throwable t) {
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Splits seconds into hours, minutes and seconds, and drops the hour field when it is zero:
     * 3725 gives "1:02:05", 125 gives "02:05".
     */
    private String timeStr(long seconds) {
        long hour = seconds / 3600;
        long min = (seconds % 3600) / 60;
        long sec = (seconds % 3600) % 60;
        if (hour > 0) {
            return String.format("%d:%02d:%02d", hour, min, sec);
        } else {
            return String.format("%02d:%02d", min, sec);
        }
    }

    @Override
    public int getItemCount() {
        if (dataList != null && dataList.offsets != null) {
            return dataList.offsets.size();
        } else {
            return 0;
        }
    }

    /**
     * Returns the same count as getItemCount, and zero when no list or offsets are set.
     */
    public int getListSize() {
        if (dataList != null && dataList.offsets != null) {
            return dataList.offsets.size();
        } else {
            return 0;
        }
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView mTvNumber;
        TextView mTvTitle;
        ImageView mIvImage;
        ImageView mIvDelete;

        RecyclerViewHolder(View itemView) {
            super(itemView);
            mTvNumber = itemView.findViewById(R.id.tv_number);
            mTvTitle = itemView.findViewById(R.id.tv_line);
            mIvImage = itemView.findViewById(R.id.iv_image);
            mIvDelete = itemView.findViewById(R.id.iv_delete);
        }
    }

    public void setCheckListener(ClickListener listener) {
        this.checkListener = listener;
    }

    /**
     * Stores the reference only. Callers must notify the adapter when the list changes after it is
     * attached.
     */
    public void setList(PlaybackMarkListInfo dataList) {
        this.dataList = dataList;
    }

    /**
     * Rebinds every row so each delete icon picks up the new state.
     */
    public void showDeleteBtn(boolean s) {
        isShowDelete = s;
        notifyDataSetChanged();
    }

    public interface ClickListener<T> {
        void onClickItem(int position, T t);
    }

    public void onDestroy() {
        mContext = null;
        LiveLog.d("SESSION", getClass().getSimpleName() + " onDestroy~~~~");
    }
}

/*
 * Shows the knowledge points of a playback as a numbered timeline. Each row gets a two-digit
 * number, the point's text and its image, with dash lines above and below sized to the text. Data
 * comes from the show list of a PlaybackKnowledgeListInfo handed in by setList. onCreateViewHolder
 * picks a phone or pad row layout from LiveCourseGlobalConfig, and onBindViewHolder fills it.
 * Tapping a row reports its position and Knowledge to the listener from setCheckListener and
 * queues event 60180 after 500 ms.
 */
package com.sybelio.library.liveroom.os.three.feature.control.marklist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sybelio.library.imageloader.ImageLoader;
import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.common.utils.TextViewUtil;
import com.sybelio.library.liveroom.os.entity.course.playback.Knowledge;
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackKnowledgeListInfo;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;

public class KnowledgeListAdapter extends RecyclerView.Adapter<KnowledgeListAdapter.RecyclerViewHolder> {

    private TextView sampleTextView;
    private Context mContext;
    private PlaybackKnowledgeListInfo dataList;
    private ClickListener checkListener;
    private boolean isShowDelete = false;

    public KnowledgeListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // Both layouts must contain the ids that RecyclerViewHolder looks up, since the holder
        // does not know which one was inflated.
        if (LiveCourseGlobalConfig.isPhoneLayout()) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_os_three_rv_knownledge_list_item, parent, false);
        } else { //其它
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_os_three_rv_knownledge_list_item_pad, parent, false);
        }
        return new RecyclerViewHolder(itemView);
    }

    /**
     * Creates the TextView once, 140dp wide with 12sp bold text, and returns the same instance
     * afterwards. The context from the first call is the one it keeps.
     */
    private TextView loadTextView(Context mContext) {
        if (sampleTextView == null) {
            sampleTextView = new TextView(mContext);
            int width = ScreenUtils.dp2px(mContext, 140);
            sampleTextView.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            sampleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            sampleTextView.setTypeface(sampleTextView.getTypeface(), Typeface.BOLD);
        }
        return sampleTextView;
    }

    /**
     * Turns a zero-based index into a one-based label and pads a single digit with a zero: 0 gives
     * "01", 8 gives "09", 9 gives "10".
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
        if (dataList != null && dataList.show != null && dataList.show.size() > 0) {
            final Knowledge knownledge = dataList.show.get(position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // checkListener must be set before a row is tapped. The position and item
                    // reported are the ones captured when this row was bound.
                    checkListener.onClickItem(position, knownledge);
                    CourseMessageDispatch.withEvent().sendEmptyMessageDelayed(CourseMessageEvent.DISMISS_ALL_TRIPLE_FEATURE, 500);
                }
            });
            // The first row hides its top dash line so the timeline starts at that row. Other rows
            // show it again, because recycled holders keep the last visibility they were given.
            if (position == 0)
                holder.iv_dash_line_top.setVisibility(View.INVISIBLE);
            else
                holder.iv_dash_line_top.setVisibility(View.VISIBLE);
            holder.mTvNumber.setText(getMarklistNumber(position));
            String title = knownledge.text;
            // A null text clears the title, so a recycled row never shows the previous item's
            // text.
            if (title != null) {
                holder.mTvTitle.setText(title);
            } else {
                holder.mTvTitle.setText("");
            }
            // Measures the title at a 140dp width, the same width loadTextView uses. It then
            // stretches the bottom dash line to that height plus 83dp: for example, a 40 px title
            // on a 2x screen gives 40 + 166 = 206 px.
            int height = TextViewUtil.getTextViewHeight(holder.mTvTitle, ScreenUtils.dp2px(holder.mTvTitle.getContext(), 140));
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) holder.iv_dash_line_bottom.getLayoutParams();
            param.height = height + ScreenUtils.dp2px(holder.mTvTitle.getContext(), 83);
            holder.iv_dash_line_bottom.setLayoutParams(param);
            // Clears the old picture first so a recycled row shows no stale image while the new
            // url loads.
            holder.mIvImage.setImageDrawable(null);
            ImageLoader.with(holder.mIvImage.getContext()).url(knownledge.url).into(holder.mIvImage);
        }
    }

    @Override
    public int getItemCount() {
        if (dataList != null && dataList.show != null) {
            return dataList.show.size();
        } else {
            return 0;
        }
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView mTvNumber;
        TextView mTvTitle;
        ImageView mIvImage;
        View iv_dash_line_bottom;
        View iv_dash_line_top;

        RecyclerViewHolder(View itemView) {
            super(itemView);
            mTvNumber = itemView.findViewById(R.id.tv_number);
            mTvTitle = itemView.findViewById(R.id.tv_text);
            mIvImage = itemView.findViewById(R.id.iv_image);
            iv_dash_line_bottom = itemView.findViewById(R.id.iv_dash_line_bottom);
            iv_dash_line_top = itemView.findViewById(R.id.iv_dash_line_top);
        }
    }

    public void setCheckListener(ClickListener listener) {
        this.checkListener = listener;
    }

    public void setList(PlaybackKnowledgeListInfo dataList) {
        this.dataList = dataList;
    }

    public interface ClickListener<T> {
        void onClickItem(int position, T t);
    }

    public void onDestroy() {
        mContext = null;
        LiveLog.d("SESSION", getClass().getSimpleName() + " onDestroy~~~~");
    }
}

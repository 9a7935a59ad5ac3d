/*
 * Shows the show list of a PlaybackKnowledgeListInfo as numbered rows. Each row has a two-digit
 * index, a title, a remote image and dashed connector lines above and below. onCreateViewHolder
 * picks a phone or pad row layout from LiveCourseGlobalConfig. onBindViewHolder fills the row,
 * sizes the lower dashed line to the title height and loads the image through ImageLoader. Tapping
 * a row calls the listener from setCheckListener with the position and its Knowledge, then posts a
 * delayed event through CourseMessageDispatch. setList replaces the data reference without
 * refreshing.
 */
package com.sybelio.library.liveroom.os.small.feature.triplescreen.marklist;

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

import androidx.annotation.NonNull;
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

/**
 * 讲解列表展示Adapter
 */
public class KnowledgeListAdapter extends RecyclerView.Adapter<KnowledgeListAdapter.RecyclerViewHolder> {
    /**
     * Only its show list is read; a null object or a null show gives zero rows.
     */
    private PlaybackKnowledgeListInfo dataList;
    private Context mContext;
    private boolean isShowDelete = false;
    /**
     * Off-screen TextView built lazily and reused by loadTextView.
     */
    private TextView sampleTextView;

    private ClickListener checkListener;

    public KnowledgeListAdapter(Context context) {
        mContext = context;
    }

    public KnowledgeListAdapter.RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view;
        // Phone and pad use different row layouts, and the choice is read each time a holder is
        // created.
        if (LiveCourseGlobalConfig.isPhoneLayout()) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.live_os_small_rv_knownledge_list_item, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.live_os_small_rv_knownledge_list_item_pad, parent, false);
        }

        return new RecyclerViewHolder(view);
    }

    /**
     * Creates the sample TextView once, 140dp wide with bold 12sp text, the same width binding
     * uses to measure titles, and returns that same instance on every later call.
     */
    private TextView loadTextView(Context context) {
        if (sampleTextView == null) {
            sampleTextView = new TextView(context);
            sampleTextView.setLayoutParams(new ViewGroup.LayoutParams(
                    ScreenUtils.dp2px(context, 140), ViewGroup.LayoutParams.WRAP_CONTENT));
            sampleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            sampleTextView.setTypeface(sampleTextView.getTypeface(), Typeface.BOLD);
        }
        return sampleTextView;
    }

    @Override
    public void onBindViewHolder(@NonNull KnowledgeListAdapter.RecyclerViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Returns early when data is missing, leaving a recycled row with whatever it showed
        // before.
        if (dataList == null || dataList.show == null || dataList.show.size() <= 0) {
            return;
        }
        Knowledge dataKnowledge = dataList.show.get(position);
        // A new listener is set on every bind and captures this bind's position and item, so it is
        // replaced whenever the row is rebound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkListener.onClickItem(position, dataKnowledge);
                // The delayed event is sent after the item callback returns, so the callback's
                // work runs first.
                CourseMessageDispatch.withEvent().sendEmptyMessageDelayed(CourseMessageEvent.DISMISS_ALL_TRIPLE_FEATURE, 500);
            }
        });

        // The first row hides its top dashed line so the connector starts at the first item;
        // INVISIBLE keeps the space, so row layout stays the same.
        if (position == 0) {
            holder.iv_dash_line_top.setVisibility(View.INVISIBLE);
        } else {
            holder.iv_dash_line_top.setVisibility(View.VISIBLE);
        }

        // Position 0 shows 01 and position 9 shows 10.
        holder.mTvNumber.setText(getMarklistNumber(position));

        // A null text clears the title so a recycled row does not keep its old text.
        if (dataKnowledge.text != null) {
            holder.mTvTitle.setText(dataKnowledge.text);
        } else {
            holder.mTvTitle.setText("");
        }
        // Measures the title at the 140dp width, and the lower dashed line becomes that height
        // plus 83dp. For example, a 40px title at density 2 gives 40 + 166 = 206px, so longer
        // titles stretch the connector further.
        int line = TextViewUtil.getTextViewHeight(holder.mTvTitle, ScreenUtils.dp2px(holder.mTvTitle.getContext(), 140));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.iv_dash_line_bottom.getLayoutParams();
        int height = line + ScreenUtils.dp2px(holder.mTvTitle.getContext(), 83);
        layoutParams.height = height;
        holder.iv_dash_line_bottom.setLayoutParams(layoutParams);

        // Clearing first stops a recycled row from showing its previous image while the new url
        // loads.
        holder.mIvImage.setImageDrawable(null);
        ImageLoader.with(holder.mIvImage.getContext()).url(dataKnowledge.url).into(holder.mIvImage);

    }


    /**
     * Turns a zero-based position into a one-based label, zero-padded below 10: 0 gives 01, 8
     * gives 09, 9 gives 10, 99 gives 100.
     */
    public String getMarklistNumber(int number) {
        int index = number + 1;
        if (index > 0 && index <= 9) {
            return "0" + index;
        }

        return index + "";

    }


    /**
     * Must agree with onBindViewHolder, which indexes the same show list.
     */
    public int getItemCount() {
        if (dataList != null && dataList.show != null) {
            return dataList.show.size();
        }
        return 0;
    }

    //利用ClickListener作为点击Item条目的统一回调
    public interface ClickListener<T> {
        public void onClickItem(int position, T t);
    }

    //设置点击回调函数
    public void setCheckListener(ClickListener clickListener) {
        this.checkListener = clickListener;
    }

    /**
     * Does not notify; callers refresh the adapter after replacing data.
     */
    public void setList(PlaybackKnowledgeListInfo list) {
        this.dataList = list;
    }


    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        TextView mTvNumber;
        TextView mTvTitle;
        ImageView mIvImage;
        /**
         * Declared as plain Views because binding changes only their visibility and layout params.
         */
        View iv_dash_line_bottom;
        View iv_dash_line_top;


        RecyclerViewHolder(View view) {
            super(view);
            mTvNumber = view.findViewById(R.id.tv_number);
            mTvTitle = view.findViewById(R.id.tv_text);
            mIvImage = view.findViewById(R.id.iv_image);
            iv_dash_line_bottom = view.findViewById(R.id.iv_dash_line_bottom);
            iv_dash_line_top = view.findViewById(R.id.iv_dash_line_top);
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

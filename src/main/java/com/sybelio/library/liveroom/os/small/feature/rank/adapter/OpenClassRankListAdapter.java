/*
 * Binds LiveRankItemInfo entries to the rows of a leaderboard list in the small-class live room.
 * Each row is inflated once, and its child views are cached in a ViewHolder stored as the view's
 * tag, so recycled rows skip the lookups. A row shows a medal image for ranks 1 to 3 and a number
 * for other ranks, then the avatar and its frame, the nickname, and one of three score panels. The
 * rank type given at construction picks that panel. The owner calls onDestroy when done, which
 * drops the context reference.
 */
package com.sybelio.library.liveroom.os.small.feature.rank.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.entity.interaction.LiveRankItemInfo;
import com.sybelio.library.liveroom.support.image.ImageSupport;
import com.sybelio.library.liveroom.support.widget.common.LiveImageView;
import com.sybelio.library.liveroom.support.widget.recycleview.LiveBaseAdapter;

/**
 * 小班课的榜单适配器
 */

public class OpenClassRankListAdapter extends LiveBaseAdapter {

    /**
     * Used for inflation and for the margin dimension lookup; onDestroy sets it to null.
     */
    private Context mContext;
    /**
     * Picks which score panel rows show: 100 is star, 101 is answer, 102 is energy, matching
     * TYPE_STAR, TYPE_ANSWER and TYPE_ENERGY in OpenClassRankFragment. Any other value leaves all
     * three panels as the layout or a recycled row left them.
     */
    private int mRankType;

    private final int RANK_GOLD = 1;
    private final int RANK_SILVER = 2;
    private final int RANK_COPPER = 3;

    public OpenClassRankListAdapter(Context context, int type) {
        this.mContext = context;
        this.mRankType = type;
    }

    /**
     * Clears the context so the adapter no longer holds it; after this the margin step in
     * viewHolder is skipped.
     */
    public void onDestroy() {
        mContext = null;
    }

    /**
     * Builds or reuses a row and fills it from the item at position. Every branch below sets the
     * visibility of both rank views and of the decorate view, so a recycled row never keeps the
     * previous item's state for them.
     */
    @Override
    protected View viewHolder(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the layout attributes of the XML's top view are not
            // applied at this point.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.live_os_small_open_class_rank_item_layout, null, false);

            holder.root = (RelativeLayout) convertView.findViewById(R.id.live_rank_layout);
            holder.ivRankView = (ImageView) convertView.findViewById(R.id.iv_rank_view);
            holder.tvRankNum = (TextView) convertView.findViewById(R.id.live_rank_num);
            holder.headView = (LiveImageView) convertView.findViewById(R.id.head_view);
            holder.decorateView = (LiveImageView) convertView.findViewById(R.id.decorate_view);
            holder.mNameView = (TextView) convertView.findViewById(R.id.live_rank_name);
            holder.rlStar = (RelativeLayout) convertView.findViewById(R.id.rl_star_num);
            holder.rlEnergy = (RelativeLayout) convertView.findViewById(R.id.rl_energy_num);
            holder.tvStarNum = (TextView) convertView.findViewById(R.id.tv_star_num);
            holder.tvEnergyNum = (TextView) convertView.findViewById(R.id.tv_energy_num);
            holder.rlAnswer = (RelativeLayout) convertView.findViewById(R.id.rl_answer_num);
            holder.tvAnswerNum = (TextView) convertView.findViewById(R.id.tv_answer_num);
            // Caching the holder as the tag is what lets the else branch reuse it without any
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null item leaves the row unbound and returns it as it is.
        LiveRankItemInfo info = (LiveRankItemInfo) getItem(position);
        if (null != info) {

            // Ranks 1 to 3 hide the number and show a medal drawable, which is loaded only when
            // the course is a small class.
            switch (info.mRank) {
                case 1:
                    holder.tvRankNum.setVisibility(View.GONE);
                    holder.ivRankView.setVisibility(View.VISIBLE);
                    if (LiveCourseGlobalConfig.isSmallClass()) {
                        ImageSupport.setImageResource(holder.ivRankView, R.drawable.live_os_small_top_one);
                    }
                    break;
                case 2:
                    holder.tvRankNum.setVisibility(View.GONE);
                    holder.ivRankView.setVisibility(View.VISIBLE);
                    if (LiveCourseGlobalConfig.isSmallClass()) {
                        ImageSupport.setImageResource(holder.ivRankView, R.drawable.live_os_small_top_two);
                    }
                    break;
                case 3:
                    holder.tvRankNum.setVisibility(View.GONE);
                    holder.ivRankView.setVisibility(View.VISIBLE);
                    if (LiveCourseGlobalConfig.isSmallClass()) {
                        ImageSupport.setImageResource(holder.ivRankView, R.drawable.live_os_small_top_three);
                    }
                    break;
                // -99 marks a student who is not on the board: the number view stays visible but
                // its text is empty.
                case -99://未上榜
                    holder.tvRankNum.setVisibility(View.VISIBLE);
                    holder.ivRankView.setVisibility(View.GONE);
                    holder.tvRankNum.setText("");
                    break;
                default:
                    holder.tvRankNum.setVisibility(View.VISIBLE);
                    holder.ivRankView.setVisibility(View.GONE);
                    // Other ranks show the number as text, e.g. rank 7 shows 7.
                    holder.tvRankNum.setText("" + info.mRank);
            }

            // Without an avatar URL the default student icon is set directly; otherwise the same
            // icon is passed along with the URL.
            if (TextUtils.isEmpty(info.mAvatarUrl)) {
                ImageSupport.setImageResource(holder.headView,R.drawable.live_student_def_icon);
            } else {
                holder.headView.setUrl(info.mAvatarUrl, R.drawable.live_student_def_icon);
            }

            // INVISIBLE keeps the frame's space in the layout, unlike GONE.
            if (TextUtils.isEmpty(info.mDecorateUrl)) {
                holder.decorateView.setVisibility(View.INVISIBLE);
            } else {
                holder.decorateView.setVisibility(View.VISIBLE);
                holder.decorateView.setUrl(info.mDecorateUrl);
            }
            holder.mNameView.setText(info.mNickName);
            // Only the panel for the rank type is shown, and mCount fills it, e.g. type 101 with
            // count 12 shows the answer panel reading 12.
            if (mRankType == 100) {
                holder.rlStar.setVisibility(View.VISIBLE);
                holder.rlAnswer.setVisibility(View.GONE);
                holder.rlEnergy.setVisibility(View.GONE);
                holder.tvStarNum.setText("" + info.mCount);
            } else if (mRankType == 101) {
                holder.rlStar.setVisibility(View.GONE);
                holder.rlEnergy.setVisibility(View.GONE);
                holder.rlAnswer.setVisibility(View.VISIBLE);
                holder.tvAnswerNum.setText("" + info.mCount);
            } else if (mRankType == 102) {
                holder.rlStar.setVisibility(View.GONE);
                holder.rlAnswer.setVisibility(View.GONE);
                holder.rlEnergy.setVisibility(View.VISIBLE);
                holder.tvEnergyNum.setText("" + info.mCount);
            }

            // The cast to RelativeLayout.LayoutParams requires the row's root to sit inside a
            // RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.root.getLayoutParams();
            if (mContext != null) {
                int margin = (int) mContext.getResources().getDimension(R.dimen.live_os_small_open_class_live_rank_layout_margin);
                // The last row gets no bottom margin and every other row gets the dimension
                // margin; with 5 items, positions 0 to 3 get the margin and position 4 gets none.
                // Margins are reset on every bind because rows are recycled across positions.
                if (position == getCount() - 1) {
                    params.setMargins(0, 0, 0, 0);
                } else {
                    params.setMargins(0, 0, 0, margin);
                }
                holder.root.setLayoutParams(params);
            }
        }
        return convertView;
    }


    /**
     * Holds a row's child views so they are found only once per inflation.
     */
    private class ViewHolder {
        public RelativeLayout root;
        public LiveImageView headView;
        public LiveImageView decorateView;
        public TextView tvRankNum;
        public TextView mNameView;
        public TextView tvStarNum;
        public TextView tvEnergyNum;
        public TextView tvAnswerNum;
        public ImageView ivRankView;
        public RelativeLayout rlStar;
        public RelativeLayout rlEnergy;
        public RelativeLayout rlAnswer;
    }
}

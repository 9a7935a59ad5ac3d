/*
 * Fills recycled rank-list rows from LiveRankItemInfo items. viewHolder inflates a row and caches
 * its views in a ViewHolder tag the first time. After that, every call rewrites the rank badge,
 * avatar, decoration, name, count and bottom margin from the item at that position. mRankType is
 * fixed at construction and decides which of three count rows is shown.
 */
package com.sybelio.library.liveroom.os.three.feature.rank.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.os.entity.interaction.LiveRankItemInfo;
import com.sybelio.library.liveroom.support.image.ImageSupport;
import com.sybelio.library.liveroom.support.widget.common.LiveImageView;
import com.sybelio.library.liveroom.support.widget.recycleview.LiveBaseAdapter;

public class OpenClassRankListAdapter extends LiveBaseAdapter {

	/**
	 * Compared against info.mRank; ranks 1 to 3 get image badges instead of a number.
	 */
	private final int RANK_GOLD = 0x01; //第一名
	private final int RANK_SILVER = 0x02; //第二名
	private final int RANK_COPPER = 0x03; //第三名

	private Context mContext;
	/**
	 * The values 100, 101 and 102 show the star, answer and energy row respectively; any other
	 * value leaves those rows' visibility as the layout or an earlier binding set it.
	 */
	private int mRankType;

	public OpenClassRankListAdapter(Context context, int rankType) {
		mContext = context;
		mRankType = rankType;
	}

	public void onDestroy() {
		// Once cleared, the per-row bottom-margin update is skipped.
		mContext = null;
	}

	@Override
	protected View viewHolder(int position, View convertView, ViewGroup parent) {
		// Only new rows are inflated; recycled rows reuse the holder stored in their tag.
		if (convertView == null) {
			ViewHolder holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.live_os_three_open_class_rank_item_layout, null, false);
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
			convertView.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();
		LiveRankItemInfo info = (LiveRankItemInfo) getItem(position);
		// A null item returns the view untouched, so a recycled row keeps its earlier contents.
		if (null != info) {
			// Every branch sets both the text and the image visibility, because a recycled row may
			// come from a different rank.
			switch (info.mRank) {
				// Shows the text view with an empty string, so the row has neither a number nor a
				// badge.
				case -99:
					holder.tvRankNum.setVisibility(View.VISIBLE);
					holder.ivRankView.setVisibility(View.GONE);
					holder.tvRankNum.setText("");
					break;
				case RANK_GOLD:
					holder.tvRankNum.setVisibility(View.GONE);
					holder.ivRankView.setVisibility(View.VISIBLE);
					ImageSupport.setImageResource(holder.ivRankView, R.drawable.live_os_common_top_one);
					break;
				case RANK_SILVER:
					holder.tvRankNum.setVisibility(View.GONE);
					holder.ivRankView.setVisibility(View.VISIBLE);
					ImageSupport.setImageResource(holder.ivRankView, R.drawable.live_os_common_top_two);
					break;
				case RANK_COPPER:
					holder.tvRankNum.setVisibility(View.GONE);
					holder.ivRankView.setVisibility(View.VISIBLE);
					ImageSupport.setImageResource(holder.ivRankView, R.drawable.live_os_common_top_three);
					break;
				// For example, rank 7 hides the badge and shows the text "7".
				default:
					holder.tvRankNum.setVisibility(View.VISIBLE);
					holder.ivRankView.setVisibility(View.GONE);
					holder.tvRankNum.setText(info.mRank + "");
					break;
			}

			// A null or empty URL sets the default icon directly; otherwise the URL is loaded with
			// the default icon resource passed alongside it.
			if (TextUtils.isEmpty(info.mAvatarUrl)) {
				ImageSupport.setImageResource(holder.headView, R.drawable.live_student_def_icon);
			} else {
				holder.headView.setUrl(info.mAvatarUrl, R.drawable.live_student_def_icon);
			}

			if (TextUtils.isEmpty(info.mDecorateUrl)) {
				// INVISIBLE rather than GONE keeps the decoration's space, so the row layout does
				// not shift.
				holder.decorateView.setVisibility(View.INVISIBLE);
			} else {
				holder.decorateView.setVisibility(View.VISIBLE);
				holder.decorateView.setUrl(info.mDecorateUrl);
			}

			holder.mNameView.setText(info.mNickName);

			// All three rows display the same mCount field; only the row that shows it changes.
			if (mRankType == 100) {
				holder.rlStar.setVisibility(View.VISIBLE);
				holder.rlAnswer.setVisibility(View.GONE);
				holder.rlEnergy.setVisibility(View.GONE);
				holder.tvStarNum.setText(info.mCount + "");
			} else if (mRankType == 101) {
				holder.rlStar.setVisibility(View.GONE);
				holder.rlEnergy.setVisibility(View.GONE);
				holder.rlAnswer.setVisibility(View.VISIBLE);
				holder.tvAnswerNum.setText(info.mCount + "");
			} else if (mRankType == 102) {
				holder.rlStar.setVisibility(View.GONE);
				holder.rlAnswer.setVisibility(View.GONE);
				holder.rlEnergy.setVisibility(View.VISIBLE);
				holder.tvEnergyNum.setText(info.mCount + "");
			}

			// The cast requires live_rank_layout to sit inside a RelativeLayout.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.root.getLayoutParams();
			if (mContext != null) {
				int marginBottom = (int) mContext.getResources().getDimension(R.dimen.live_os_three_open_class_live_rank_layout_margin);
				// Only the last row drops its bottom margin. For example, with 10 items, position
				// 9 gets 0 and positions 0 to 8 get marginBottom, which is the dimension truncated
				// to int.
				if (position == getCount() - 1) {
					params.setMargins(0, 0, 0, 0);
				} else {
					params.setMargins(0, 0, 0, marginBottom);
				}
				holder.root.setLayoutParams(params);
			}
		}

		return convertView;
	}

	/**
	 * 排行榜单项ViewHolder
	 */
	private class ViewHolder {
		public RelativeLayout root;
		public LiveImageView headView;
		public LiveImageView decorateView;
		public TextView mNameView;
		public ImageView ivRankView;
		public TextView tvRankNum;
		public RelativeLayout rlStar;
		public RelativeLayout rlEnergy;
		public TextView tvStarNum;
		public TextView tvEnergyNum;
		public RelativeLayout rlAnswer;
		public TextView tvAnswerNum;
	}
}

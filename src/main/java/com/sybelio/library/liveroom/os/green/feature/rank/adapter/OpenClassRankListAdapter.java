/*
 * Binds LiveRankItemInfo rows into a ranked list. Each row shows a medal image for ranks 1 to 3 or
 * a numeric rank otherwise, an avatar with an optional decoration, the nickname and a count. The
 * count sits in the star or the answer block, chosen by the rank type given at construction. Rows
 * follow the view-holder pattern: a view is inflated only when no recycled one is supplied, and
 * its child views are cached in the tag. The owner calls onDestroy on teardown, which clears the
 * context.
 */
package com.sybelio.library.liveroom.os.green.feature.rank.adapter;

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
import com.sybelio.library.liveroom.os.green.feature.rank.fragment.OpenClassRankFragment;
import com.sybelio.library.liveroom.support.image.ImageSupport;
import com.sybelio.library.liveroom.support.widget.common.LiveImageView;
import com.sybelio.library.liveroom.support.widget.recycleview.LiveBaseAdapter;

public class OpenClassRankListAdapter extends LiveBaseAdapter {

	/**
	 * Used to inflate rows and to read the bottom-margin dimension; set to null by onDestroy,
	 * after which the margin step is skipped.
	 */
	private Context mContext;
	private final int RANK_GOLD = 1;
	private final int RANK_SILVER = 2;
	private final int RANK_COPPER = 3;
	/**
	 * Compared with OpenClassRankFragment.TYPE_STAR and TYPE_ANSWER; any other value leaves both
	 * count blocks as the layout or the recycled row left them.
	 */
	private int mRankType;

	public OpenClassRankListAdapter(Context context, int rankType) {
		mContext = context;
		mRankType = rankType;
	}

	/**
	 * Drops the context reference so the adapter no longer holds it once the owning fragment is
	 * destroyed.
	 */
	public void onDestroy() {
		mContext = null;
	}

	@Override
	protected View viewHolder(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A recycled view already carries its holder from setTag, so only the first bind of a view
		// pays for inflation and lookups.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.live_os_green_rank_item_layout, null, false);
			viewHolder.root = (RelativeLayout) convertView
					.findViewById(R.id.live_rank_layout);
			viewHolder.ivRankView = (ImageView) convertView
					.findViewById(R.id.iv_rank_view);
			viewHolder.tvRankNum = (TextView) convertView
					.findViewById(R.id.live_rank_num);
			viewHolder.headView = (LiveImageView) convertView
					.findViewById(R.id.head_view);
			viewHolder.decorateView = (LiveImageView) convertView
					.findViewById(R.id.decorate_view);
			viewHolder.mNameView = (TextView) convertView
					.findViewById(R.id.live_rank_name);
			// 星星数目
			viewHolder.rlStar = (RelativeLayout) convertView.findViewById(R.id.rl_star_num);
			viewHolder.tvStarNum = (TextView) convertView.findViewById(R.id.tv_star_num);
			// 答题数目
			viewHolder.rlAnswer = (RelativeLayout) convertView.findViewById(R.id.rl_answer_num);
			viewHolder.tvAnswerNum = (TextView) convertView.findViewById(R.id.tv_answer_num);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Every visible state below is set explicitly because a recycled row keeps the state of
		// the position it showed before; a null item returns the view unchanged.
		LiveRankItemInfo LiveRankItemInfo = (LiveRankItemInfo) getItem(position);
		if (null != LiveRankItemInfo) {
			switch (LiveRankItemInfo.mRank) {
			case RANK_GOLD:
				viewHolder.tvRankNum.setVisibility(View.GONE);
				viewHolder.ivRankView.setVisibility(View.VISIBLE);
				ImageSupport.setImageResource(viewHolder.ivRankView,R.drawable.live_os_common_top_one);
				break;
			case RANK_SILVER:
				viewHolder.tvRankNum.setVisibility(View.GONE);
				viewHolder.ivRankView.setVisibility(View.VISIBLE);
				ImageSupport.setImageResource(viewHolder.ivRankView,R.drawable.live_os_common_top_two);
				break;
			case RANK_COPPER:
				viewHolder.tvRankNum.setVisibility(View.GONE);
				viewHolder.ivRankView.setVisibility(View.VISIBLE);
				ImageSupport.setImageResource(viewHolder.ivRankView,R.drawable.live_os_common_top_three);
				break;
			// A rank of -99 keeps the number slot visible but blank, so the row keeps its
			// alignment without a medal.
			case -99:
				viewHolder.tvRankNum.setVisibility(View.VISIBLE);
				viewHolder.ivRankView.setVisibility(View.GONE);
				viewHolder.tvRankNum.setText("");
				break;
			// Any other rank is printed as is, for example mRank 7 shows "7"; 0 and negative
			// values other than -99 also land here.
			default:
				viewHolder.tvRankNum.setVisibility(View.VISIBLE);
				viewHolder.ivRankView.setVisibility(View.GONE);
				viewHolder.tvRankNum.setText(LiveRankItemInfo.mRank + "");
				break;
			}
			// A null or empty avatar URL shows the default student icon; otherwise the same icon
			// is passed to setUrl as its fallback.
			if (TextUtils.isEmpty(LiveRankItemInfo.mAvatarUrl)) {
				ImageSupport.setImageResource(viewHolder.headView,R.drawable.live_student_def_icon);
			} else {
				viewHolder.headView.setUrl(LiveRankItemInfo.mAvatarUrl,R.drawable.live_student_def_icon);
			}
			if(TextUtils.isEmpty(LiveRankItemInfo.mDecorateUrl)){
				// INVISIBLE rather than GONE keeps the decoration's space, so the avatar does not
				// shift between rows.
				viewHolder.decorateView.setVisibility(View.INVISIBLE);
			}else {
				viewHolder.decorateView.setVisibility(View.VISIBLE);
				viewHolder.decorateView.setUrl(LiveRankItemInfo.mDecorateUrl);
			}
			viewHolder.mNameView.setText(LiveRankItemInfo.mNickName);
			if (mRankType == OpenClassRankFragment.TYPE_STAR) {
				viewHolder.rlStar.setVisibility(View.VISIBLE);
				viewHolder.rlAnswer.setVisibility(View.GONE);
				viewHolder.tvStarNum.setText(""+LiveRankItemInfo.mCount);
			} else if (mRankType == OpenClassRankFragment.TYPE_ANSWER){
				viewHolder.rlStar.setVisibility(View.GONE);
				viewHolder.rlAnswer.setVisibility(View.VISIBLE);
				viewHolder.tvAnswerNum.setText(""+LiveRankItemInfo.mCount);
			}
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.root
					.getLayoutParams();
			// The margin is recomputed on every bind because a recycled view may come from another
			// position. With 5 items, positions 0 to 3 get marginBottom and position 4 gets 0.
			if (null != mContext) {
				int marginBottom = (int) mContext.getResources().getDimension(
						R.dimen.live_os_green_rank_layout_margin);
				if (position == getCount() - 1) {
					params.setMargins(0, 0, 0, 0);
				} else {
					params.setMargins(0, 0, 0, marginBottom);
				}
				viewHolder.root.setLayoutParams(params);
			}
		}
		return convertView;
	}

	/**
	 * Caches the row's child views so binding avoids repeated findViewById calls; one instance is
	 * stored in each inflated view's tag.
	 */
	private class ViewHolder {
		public TextView tvRankNum;
		public ImageView ivRankView;
		public LiveImageView headView;
		public TextView mNameView;
		public LiveImageView decorateView;
		public RelativeLayout rlStar;
		public RelativeLayout rlAnswer;
		public TextView tvStarNum;
		public TextView tvAnswerNum;
		public RelativeLayout root;

	}

}

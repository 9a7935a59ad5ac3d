/*
 * Shows one ranking tab, star or answer, chosen by the LIVE_RANK_TYPE argument. onCreate reads the
 * type and builds the presenter. onViewCreated attaches the list adapter, registers the
 * presenter's listener and requests the list. Results arrive through updateListView for the list
 * and showMineRankView for the user's own row. The list is requested again each time the fragment
 * is un-hidden or onRefresh is called. onDestroy releases the presenter and then the adapter.
 */
package com.sybelio.library.liveroom.os.green.feature.rank.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.system.StringUtil;
import com.sybelio.library.liveroom.entity.LoginCourseData;
import com.sybelio.library.liveroom.manager.feature.CourseFeatureManager;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.entity.interaction.LiveRankItemInfo;
import com.sybelio.library.liveroom.os.green.feature.rank.RankFeature;
import com.sybelio.library.liveroom.os.green.feature.rank.adapter.OpenClassRankListAdapter;
import com.sybelio.library.liveroom.os.green.feature.rank.presenter.OpenClassRankPresenter;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager;
import com.sybelio.library.liveroom.support.fragment.AbstractFragment;
import com.sybelio.library.liveroom.support.image.ImageSupport;
import com.sybelio.library.liveroom.support.widget.ILiveListView;
import com.sybelio.library.liveroom.support.widget.common.LiveImageView;

import java.util.List;

public class OpenClassRankFragment extends AbstractFragment implements ILiveListView{
	private static final int RANK_GOLD = 1;
	private static final int RANK_SILVER = 2;
	private static final int RANK_COPPER = 3;
	/**
	 * Bundle key read in onCreate; its value should be TYPE_STAR or TYPE_ANSWER, which the adapter
	 * also compares against.
	 */
	public static final String LIVE_RANK_TYPE = "live_rank_type";
	public static final int TYPE_STAR = 100;
	public static final int TYPE_ANSWER = 101;
	/**
	 * Stays 0 when no arguments are given; then no count block is switched and the empty-state
	 * logic does nothing.
	 */
	private int mRankType = 0;
	/**
	 * Written only in onHiddenChanged, so it stays false until the first hidden-state change;
	 * updateIndividualStar depends on it.
	 */
	private boolean mIsShow = false;

	private TextView tvRankNoData;
	private RelativeLayout rlRankNoData;
	private LiveImageView decorateView;

	/**
	 * Loads the GREEN_RANK feature from the activity's feature manager; a missing feature counts
	 * as not showing the user rank view.
	 */
	public boolean isRankViewShow(){
		RankFeature rankFeature = (RankFeature)CourseFeatureManager.with(getActivity()).loadFeature(FeatureEnum.GREEN_RANK.name());
		return rankFeature!=null && rankFeature.isShowUserRankView();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(null!=getArguments()){
			mRankType = getArguments().getInt(LIVE_RANK_TYPE);
		}
		// Created before any view exists, because onViewCreated, onHiddenChanged and onRefresh all
		// call into it.
		mPresenter = new OpenClassRankPresenter(this, mRankType);
	}

	private OpenClassRankPresenter mPresenter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.live_os_green_rank_frgment,
				container, false);
	}

	@Override
	public void onDestroy() {
		// The presenter is destroyed and its listener removed, then the field is nulled so later
		// onRefresh or onHiddenChanged calls skip the request.
		if(null!=mPresenter){
			mPresenter.onDestroy();
			mPresenter.delEventListener();
			mPresenter = null;
		}
		if(null!=mAdapter){
			mAdapter.onDestroy();
			mAdapter = null;
		}
		super.onDestroy();
	}

	@Override
	public void setPullToRefreshEnable(boolean canPullToRefresh) {

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Refreshes only on becoming visible; hiding the fragment sends no request.
		if (!hidden && mPresenter !=null) {
			mPresenter.requestRankList();

		}
		mIsShow = !hidden;
	}

	public void onRefresh() {
		if(null!=mPresenter){
			mPresenter.requestRankList();
		}
	}

	private RelativeLayout root;
	private View rankSelfView;
	private ListView mListView;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		root = (RelativeLayout) view.findViewById(R.id.root);
		rankSelfView = view.findViewById(R.id.rank_self_view);
		rlRankNoData = (RelativeLayout) view.findViewById(R.id.rl_rank_no_data);
		tvRankNoData = (TextView) view.findViewById(R.id.tv_no_rank);

		mListView = (ListView) view
				.findViewById(R.id.live_rank_list_view);
		// The adapter gets the same rank type as the presenter, so both agree on whether counts
		// mean stars or answers.
		mAdapter = new OpenClassRankListAdapter(getActivity(), mRankType);
		mListView
				.setAdapter(mAdapter);
		// The listener is registered only after the adapter exists, so list results arriving from
		// the first request have an adapter to fill.
		mPresenter.addEventListener();
		mPresenter.requestRankList();

	}

	private OpenClassRankListAdapter mAdapter;

	/**
	 * 显示自己排名的布局
	 *
	 * @param LiveRankItemInfo
	 * @param type
	 */
	public void showMineRankView(final LiveRankItemInfo LiveRankItemInfo, int type) {
		// A null item returns early, leaving the self row hidden or showing earlier data.
		if(null == LiveRankItemInfo){
			return;
		}
		// Fills a missing nickname or avatar in the shared COURSE_DATA from this item; existing
		// non-empty values are never overwritten.
		LoginCourseData loginCourseData = LiveCourseGlobalConfig.COURSE_DATA;
		if(StringUtil.isEmpty(loginCourseData.nickname)){
			loginCourseData.nickname = LiveRankItemInfo.mNickName;
		}
		if(StringUtil.isEmpty(loginCourseData.avatarUrl)){
			loginCourseData.avatarUrl = LiveRankItemInfo.mAvatarUrl;
		}

		// The views are looked up on every call; only decorateView is kept in a field.
		ImageView ivRankView = (ImageView) rankSelfView.findViewById(R.id.iv_rank_view);
		TextView tvRankNum = (TextView) rankSelfView.findViewById(R.id.live_rank_num);
		LiveImageView headView = (LiveImageView) rankSelfView.findViewById(R.id.head_view);
		decorateView = (LiveImageView) rankSelfView.findViewById(R.id.decorate_view);
		TextView tvNameView = (TextView) rankSelfView.findViewById(R.id.live_rank_name);
		// 星星数目
		RelativeLayout rlStar = (RelativeLayout) rankSelfView.findViewById(R.id.rl_star_num);
		TextView tvStarNum = (TextView) rankSelfView.findViewById(R.id.tv_star_num);
		// 答题数目
		RelativeLayout rlAnswer = (RelativeLayout) rankSelfView.findViewById(R.id.rl_answer_num);
		TextView tvAnswerNum = (TextView) rankSelfView.findViewById(R.id.tv_answer_num);

		switch (LiveRankItemInfo.mRank) {
		case RANK_GOLD:
			tvRankNum.setVisibility(View.GONE);
			ivRankView.setVisibility(View.VISIBLE);
			ImageSupport.setImageResource(ivRankView,R.drawable.live_os_common_top_one);
			break;
		case RANK_SILVER:
			tvRankNum.setVisibility(View.GONE);
			ivRankView.setVisibility(View.VISIBLE);
			ImageSupport.setImageResource(ivRankView,R.drawable.live_os_common_top_two);
			break;
		case RANK_COPPER:
			tvRankNum.setVisibility(View.GONE);
			ivRankView.setVisibility(View.VISIBLE);
			ImageSupport.setImageResource(ivRankView,R.drawable.live_os_common_top_three);
			break;
		// Ranks -99 and 0 both show "-" instead of a number.
		case -99:
		case 0:
			tvRankNum.setVisibility(View.VISIBLE);
			ivRankView.setVisibility(View.GONE);
			tvRankNum.setTextColor(Color.parseColor("#FFFFFF"));
			tvRankNum.setText("-");
			break;
		default:
			tvRankNum.setVisibility(View.VISIBLE);
			ivRankView.setVisibility(View.GONE);
			tvRankNum.setTextColor(Color.parseColor("#FFFFFF"));
			// The 12 text size is set only in this branch, so it stays in force if a later call
			// takes the "-" branch.
			tvRankNum.setTextSize(12);
			tvRankNum.setText(LiveRankItemInfo.mRank + "");
			break;
		}
		if (TextUtils.isEmpty(LiveRankItemInfo.mAvatarUrl)) {
			ImageSupport.setImageResource(headView,R.drawable.live_student_def_icon);
		} else {
			headView.setUrl(LiveRankItemInfo.mAvatarUrl,R.drawable.live_student_def_icon);
		}
		if(TextUtils.isEmpty(LiveRankItemInfo.mDecorateUrl)){
			decorateView.setVisibility(View.INVISIBLE);
		}else {
			decorateView.setVisibility(View.VISIBLE);
			decorateView.setUrl(LiveRankItemInfo.mDecorateUrl);
		}
		tvNameView.setText(LiveRankItemInfo.mNickName);

		// The count block follows the type argument rather than mRankType.
		if (type == TYPE_STAR) {
			rlStar.setVisibility(View.VISIBLE);
			rlAnswer.setVisibility(View.GONE);
			tvStarNum.setText(""+LiveRankItemInfo.mCount);
		} else if (type == TYPE_ANSWER){
			rlStar.setVisibility(View.GONE);
			rlAnswer.setVisibility(View.VISIBLE);
			tvAnswerNum.setText(""+LiveRankItemInfo.mCount);
		}

		// The row is made visible only after every field is filled.
		rankSelfView.setVisibility(View.VISIBLE);
	}

	@Override
	public void updateListView(List list) {
		// isAdded prevents touching views after the fragment is detached.
		if (mAdapter != null && isAdded()) {
			// A non-empty list replaces the adapter's rows. An empty list leaves the previous rows
			// in place, and the no-data view is then decided by whether the presenter model's own
			// list is null or empty.
			if (list.size() > 0) {
				mAdapter.setList(list);
				mAdapter.notifyDataSetChanged();
				rlRankNoData.setVisibility(View.GONE);
			} else {
				// Only star and answer types manage the no-data view; any other type leaves it
				// unchanged.
				if(mRankType == TYPE_ANSWER) {
					if (mPresenter.mModel.getRankList() == null || mPresenter.mModel.getRankList().size() == 0) {
						rlRankNoData.setVisibility(View.VISIBLE);
						tvRankNoData.setText("\u6682\u65e0\u6392\u540d");
					} else {
						rlRankNoData.setVisibility(View.GONE);
					}
				} else if(mRankType == TYPE_STAR){
					if (mPresenter.mModel.getRankList() == null || mPresenter.mModel.getRankList().size() == 0) {
						rlRankNoData.setVisibility(View.VISIBLE);
						tvRankNoData.setText("\u6682\u65e0\u6392\u540d");
					} else {
						rlRankNoData.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	/**
	 * Sends the reward query only when the tab is visible, is not the answer type and the feature
	 * shows the user rank view; the argument 1 is passed through unchanged.
	 */
	public void updateIndividualStar() {
		if (mIsShow && TYPE_ANSWER != mRankType && isRankViewShow()) {
			LiveSocketManager.INSTANCE.rewardQuery(1);
		}
	}
}

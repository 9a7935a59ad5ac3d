/*
 * Shows a rank board for one of three rank types (star, answer or energy), chosen by the
 * LIVE_RANK_TYPE argument. onCreate builds an OpenClassRankPresenter for that type. onViewCreated
 * wires the list adapter, registers the presenter's event listener and requests the list. Results
 * come back through updateListView for the board and showMineRankView for the user's own pinned
 * row. Becoming visible again or calling onRefresh asks the presenter for a fresh list. onDestroy
 * releases the presenter and adapter, and updateListView checks mAdapter for null, so it ignores
 * any update that arrives after that.
 */
package com.sybelio.library.liveroom.os.three.feature.rank.fragment;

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
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager;
import com.sybelio.library.liveroom.os.three.feature.control.TripeScreenNavFeature;
import com.sybelio.library.liveroom.os.three.feature.rank.adapter.OpenClassRankListAdapter;
import com.sybelio.library.liveroom.os.three.feature.rank.presenter.OpenClassRankPresenter;
import com.sybelio.library.liveroom.support.fragment.AbstractFragment;
import com.sybelio.library.liveroom.support.image.ImageSupport;
import com.sybelio.library.liveroom.support.widget.ILiveListView;
import com.sybelio.library.liveroom.support.widget.common.LiveImageView;

import java.util.List;

/**
 * 排行榜 view
 */
public class OpenClassRankFragment extends AbstractFragment implements ILiveListView {

    /**
     * Bundle key read in onCreate. Its int value should be one of the TYPE_ constants below; any
     * other value matches no request branch in the model and no counter row in showMineRankView.
     */
    public static final String LIVE_RANK_TYPE = "live_rank_type";

    /**
     * Rank type codes shared with the model and adapter. The model picks its request by them, and
     * showMineRankView picks which counter row to show.
     */
    public static final int TYPE_STAR = 100;
    public static final int TYPE_ANSWER = 101;
    public static final int TYPE_ENERGY = 102;

    /**
     * Ranks 1 to 3 get a medal image in showMineRankView instead of a number.
     */
    private static final int RANK_GOLD   = 1;
    private static final int RANK_SILVER = 2;
    private static final int RANK_COPPER = 3;

    private OpenClassRankPresenter mPresenter;
    private OpenClassRankListAdapter mAdapter;

    // 自己的排名布局
    private View rankSelfView;

    private RelativeLayout rlRankNoData;
    private TextView tvRankNoData;

    /**
     * Stays 0 when no arguments are given. The model's requestRankList sends nothing for 0, and no
     * counter row is shown for it.
     */
    private int mRankType = 0;

    private ListView mListView;
    private RelativeLayout root;

    private LiveImageView decorateView;

    /**
     * Set only in onHiddenChanged, so it stays false until the fragment has been hidden or shown
     * at least once. updateIndividualStar does nothing while it is false.
     */
    private boolean mIsShow = false;

    /**
     * True only when the STAR_ANSWER_LINE_BOARD feature is loaded and reports that the user rank
     * view is shown. A feature that is not loaded counts as hidden.
     */
    public boolean isRankViewShow() {
        TripeScreenNavFeature feature = (TripeScreenNavFeature) CourseFeatureManager.with(getActivity()).loadFeature(FeatureEnum.STAR_ANSWER_LINE_BOARD.name());
        return feature != null && feature.isShowUserRankView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mRankType = getArguments().getInt(LIVE_RANK_TYPE);
        }
        // The presenter is made here, before any view exists. onViewCreated calls it without a
        // null check, so it relies on this having run.
        mPresenter = new OpenClassRankPresenter(OpenClassRankFragment.this, mRankType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_os_three_open_class_rank_frgment, container, false);
        return view;
    }

    @Override
    public void onDestroy() {
        // Unregisters the presenter's event listener and drops both references. After this,
        // updateListView skips every update because mAdapter is null.
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter.delEventListener();
            mPresenter = null;
        }
        if (mAdapter != null) {
            mAdapter.onDestroy();
            mAdapter = null;
        }
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The list is re-requested every time the fragment is shown again, so the board is
        // refreshed on each show.
        if (!hidden) {
            if (mPresenter != null) {
                mPresenter.requestRankList();
            }
        }
        mIsShow = !hidden;
    }

    public void onRefresh() {
        if (mPresenter != null) {
            mPresenter.requestRankList();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        root = (RelativeLayout) view.findViewById(R.id.root);
        // 自己的排名
        rankSelfView = view.findViewById(R.id.rank_self_view);
        rlRankNoData = (RelativeLayout) view.findViewById(R.id.rl_rank_no_data);
        tvRankNoData = (TextView) view.findViewById(R.id.tv_no_rank);

        mListView = (ListView) view.findViewById(R.id.live_rank_list_view);
        mAdapter = new OpenClassRankListAdapter(getActivity(), mRankType);
        mListView.setAdapter(mAdapter);

        // The listener is registered only after the list view and adapter exist, because results
        // are delivered into them through updateListView and showMineRankView.
        mPresenter.addEventListener();
        // 请求榜单数据
        mPresenter.requestRankList();
    }

    @Override
    public void setPullToRefreshEnable(boolean enable) {

    }

    /**
     * Fills the pinned own-rank row from rankItemInfo and makes it visible. A null item returns
     * early and leaves the row unchanged.
     */
    public void showMineRankView(LiveRankItemInfo rankItemInfo, int rankType) {
        if (rankItemInfo == null) {
            return;
        }
        // 本地昵称或头像为空时，用榜单中的数据补全
        LoginCourseData courseData = LiveCourseGlobalConfig.COURSE_DATA;
        if (StringUtil.isEmpty(courseData.nickname)) {
            courseData.nickname = rankItemInfo.mNickName;
        }
        if (StringUtil.isEmpty(courseData.avatarUrl)) {
            courseData.avatarUrl = rankItemInfo.mAvatarUrl;
        }
        ImageView rankImage = (ImageView) rankSelfView.findViewById(R.id.iv_rank_view);
        TextView rankNum = (TextView) rankSelfView.findViewById(R.id.live_rank_num);
        LiveImageView headView = (LiveImageView) rankSelfView.findViewById(R.id.head_view);
        decorateView = (LiveImageView) rankSelfView.findViewById(R.id.decorate_view);
        TextView nameView = (TextView) rankSelfView.findViewById(R.id.live_rank_name);

        View rlStarNum = (RelativeLayout) rankSelfView.findViewById(R.id.rl_star_num);
        TextView tvStarNum = (TextView) rankSelfView.findViewById(R.id.tv_star_num);
        View rlAnswerNum = (RelativeLayout) rankSelfView.findViewById(R.id.rl_answer_num);
        TextView tvAnswerNum = (TextView) rankSelfView.findViewById(R.id.tv_answer_num);
        View rlEnergyNum = (RelativeLayout) rankSelfView.findViewById(R.id.rl_energy_num);
        TextView tvEnergyNum = (TextView) rankSelfView.findViewById(R.id.tv_energy_num);

        // A zero count forces rank -99, and this also changes the passed item. Rank -99 shows "-"
        // like rank 0, but unlike rank 0 it still shows the nickname instead of 暂未上榜. For example,
        // mRank 5 with mCount 0 becomes -99 and renders "-" next to the user's name.
        if (rankItemInfo.mCount == 0) {
            rankItemInfo.mRank = -99;
        }
        switch (rankItemInfo.mRank) {
            case -99:
            case 0:
                rankNum.setVisibility(View.VISIBLE);
                rankImage.setVisibility(View.GONE);
                rankNum.setTextColor(Color.parseColor("#FFFFFF"));
                rankNum.setText("-");
                break;
            case RANK_GOLD:
                rankNum.setVisibility(View.GONE);
                rankImage.setVisibility(View.VISIBLE);
                ImageSupport.setImageResource(rankImage, R.drawable.live_os_common_top_one);
                break;
            case RANK_SILVER:
                rankNum.setVisibility(View.GONE);
                rankImage.setVisibility(View.VISIBLE);
                ImageSupport.setImageResource(rankImage, R.drawable.live_os_common_top_two);
                break;
            case RANK_COPPER:
                rankNum.setVisibility(View.GONE);
                rankImage.setVisibility(View.VISIBLE);
                ImageSupport.setImageResource(rankImage, R.drawable.live_os_common_top_three);
                break;
            // Ranks above 3, and any negative rank other than -99, show the number at 12sp. For
            // example, rank 7 shows "7".
            default:
                rankNum.setVisibility(View.VISIBLE);
                rankImage.setVisibility(View.GONE);
                rankNum.setTextColor(Color.parseColor("#FFFFFF"));
                rankNum.setTextSize(12);
                rankNum.setText(rankItemInfo.mRank + "");
                break;
        }
        if (TextUtils.isEmpty(rankItemInfo.mAvatarUrl)) {
            ImageSupport.setImageResource(headView, R.drawable.live_student_def_icon);
        } else {
            headView.setUrl(rankItemInfo.mAvatarUrl, R.drawable.live_student_def_icon);
        }
        // 装饰
        if (TextUtils.isEmpty(rankItemInfo.mDecorateUrl)) {
            decorateView.setVisibility(View.INVISIBLE);
        } else {
            decorateView.setVisibility(View.VISIBLE);
            decorateView.setUrl(rankItemInfo.mDecorateUrl);
        }
        // Only rank 0 shows the not-ranked label; the model sets rank 0 when the user's id is not
        // in the list.
        if (rankItemInfo.mRank == 0) {
            nameView.setText("暂未上榜");
        } else {
            nameView.setText(rankItemInfo.mNickName);
        }

        // Only the counter row matching rankType is shown and filled with mCount. An unknown type
        // leaves all three rows as they were.
        if (rankType == TYPE_STAR) {
            rlStarNum.setVisibility(View.VISIBLE);
            rlAnswerNum.setVisibility(View.GONE);
            rlEnergyNum.setVisibility(View.GONE);
            tvStarNum.setText(rankItemInfo.mCount + "");
        } else if (rankType == TYPE_ANSWER) {
            rlStarNum.setVisibility(View.GONE);
            rlAnswerNum.setVisibility(View.VISIBLE);
            rlEnergyNum.setVisibility(View.GONE);
            tvAnswerNum.setText(rankItemInfo.mCount + "");
        } else if (rankType == TYPE_ENERGY) {
            rlStarNum.setVisibility(View.GONE);
            rlAnswerNum.setVisibility(View.GONE);
            rlEnergyNum.setVisibility(View.VISIBLE);
            tvEnergyNum.setText(rankItemInfo.mCount + "");
        }

        rankSelfView.setVisibility(View.VISIBLE);
    }

    /**
     * Sends a socket star reward query with class type 1. This happens only while the fragment is
     * shown, the type is neither answer nor energy, and the nav feature shows the rank view.
     */
    public void updateIndividualStar() {
        if (mIsShow) {
            if (TYPE_ANSWER != mRankType && TYPE_ENERGY != mRankType && isRankViewShow()) {
                LiveSocketManager.INSTANCE.rewardQuery(1);
            }
        }
    }

    /**
     * An empty incoming list does not clear the adapter. It shows 暂无排名 only when the model's
     * stored list is also empty; otherwise it hides the no-data view and keeps the old rows.
     * Updates are dropped after onDestroy or while the fragment is not added.
     */
    @Override
    public void updateListView(List list) {
        if (mAdapter != null && isAdded()) {
            if (list.size() > 0) {
                mAdapter.setList(list);
                mAdapter.notifyDataSetChanged();
                rlRankNoData.setVisibility(View.GONE);
            } else {
                // All three types use the same check. Any other type leaves the no-data view
                // untouched.
                if (mRankType == TYPE_ANSWER) {
                    if (mPresenter.mModel.getRankList() == null || mPresenter.mModel.getRankList().size() == 0) {
                        rlRankNoData.setVisibility(View.VISIBLE);
                        tvRankNoData.setText("暂无排名");
                    } else {
                        rlRankNoData.setVisibility(View.GONE);
                    }
                } else if (mRankType == TYPE_STAR) {
                    if (mPresenter.mModel.getRankList() == null || mPresenter.mModel.getRankList().size() == 0) {
                        rlRankNoData.setVisibility(View.VISIBLE);
                        tvRankNoData.setText("暂无排名");
                    } else {
                        rlRankNoData.setVisibility(View.GONE);
                    }
                } else if (mRankType == TYPE_ENERGY) {
                    if (mPresenter.mModel.getRankList() == null || mPresenter.mModel.getRankList().size() == 0) {
                        rlRankNoData.setVisibility(View.VISIBLE);
                        tvRankNoData.setText("暂无排名");
                    } else {
                        rlRankNoData.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

}

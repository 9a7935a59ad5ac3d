/*
 * Hosts one leaderboard tab of the small-class live room; the tab's type (star, answer or energy)
 * comes from the LIVE_RANK_TYPE argument. onCreate builds an OpenClassRankPresenter for that type.
 * onViewCreated wires the list to an OpenClassRankListAdapter, registers the presenter's listeners
 * and requests the list. Each later reshow or onRefresh requests the list again. updateListView,
 * from ILiveListView, receives the rows, and showMineRankView binds the user's own entry into a
 * separate self row. onDestroy unregisters and releases the presenter and the adapter.
 */
package com.sybelio.library.liveroom.os.small.feature.rank.fragment;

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
import com.sybelio.library.liveroom.os.small.feature.rank.adapter.OpenClassRankListAdapter;
import com.sybelio.library.liveroom.os.small.feature.rank.presenter.OpenClassRankPresenter;
import com.sybelio.library.liveroom.os.small.feature.triplescreen.TripeScreenNavFeature;
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager;
import com.sybelio.library.liveroom.support.fragment.AbstractFragment;
import com.sybelio.library.liveroom.support.image.ImageSupport;
import com.sybelio.library.liveroom.support.widget.ILiveListView;
import com.sybelio.library.liveroom.support.widget.common.LiveImageView;

import java.util.List;

public class OpenClassRankFragment extends AbstractFragment implements ILiveListView {

    private ListView mListView;
    private OpenClassRankListAdapter mAdapter;
    private OpenClassRankPresenter mPresenter;

    public final static int TYPE_STAR = 100;
    public final static int TYPE_ANSWER = 101;
    public final static int TYPE_ENERGY = 102;

    public final static String LIVE_RANK_TYPE = "live_rank_type";

    /**
     * Stays 0 when no arguments are given; for that value updateListView's empty-list handling
     * matches none of the types.
     */
    private int mRankType = 0;

    private final static int RANK_GOLD = 1;
    private final static int RANK_SILVER = 2;
    private final static int RANK_COPPER = 3;

    /**
     * Reassigned to the self row's avatar frame on each showMineRankView call.
     */
    private LiveImageView decorateView;

    private RelativeLayout root;
    private RelativeLayout rlRankNoData;
    /**
     * The user's own row, which uses the same child ids as a list row; showMineRankView makes it
     * visible after binding it.
     */
    private View rankSelfView;

    private TextView tvRankNoData;

    /**
     * Becomes true only through onHiddenChanged(false), so updateIndividualStar does nothing until
     * that callback has reported the tab as shown.
     */
    private boolean mIsShow = false;

    /**
     * 是否显示用户排行榜
     */
    public boolean isRankViewShow() {
        // Looks up the feature by its enum name; if the feature isn't loaded or doesn't allow the
        // user rank view, the result is false.
        TripeScreenNavFeature feature = (TripeScreenNavFeature) CourseFeatureManager.with(getActivity())
                .loadFeature(FeatureEnum.STAR_ANSWER_LINE_BOARD.name());
        if (feature != null && feature.isShowUserRankView()) {
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read before the presenter is built, because the presenter takes the type
        // at construction.
        if (getArguments() != null) {
            mRankType = getArguments().getInt(LIVE_RANK_TYPE);
        }
        mPresenter = new OpenClassRankPresenter(this, mRankType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.live_os_small_open_class_rank_frgment, container, false);
    }

    @Override
    public void onDestroy() {
        // Nulling both presenter and adapter makes the null checks in onRefresh, onHiddenChanged
        // and updateListView skip work after destruction.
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
        // Each time the tab becomes visible the list is fetched again; mIsShow is updated
        // afterward in either case.
        if (!hidden) {
            if (mPresenter != null) {
                mPresenter.requestRankList();
            }
        }
        mIsShow = !hidden; //非隐藏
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
        rankSelfView = view.findViewById(R.id.rank_self_view);
        rlRankNoData = (RelativeLayout) view.findViewById(R.id.rl_rank_no_data);
        tvRankNoData = (TextView) view.findViewById(R.id.tv_no_rank);
        mListView = (ListView) view.findViewById(R.id.live_rank_list_view);
        //排行榜列表样式
        mAdapter = new OpenClassRankListAdapter(getActivity(), mRankType);
        mListView.setAdapter(mAdapter);
        // Listeners are registered here, after the adapter exists, and are removed in onDestroy;
        // this relies on onCreate having built the presenter.
        mPresenter.addEventListener();
        //默认loding数据
        mPresenter.requestRankList();
    }

    @Override
    public void setPullToRefreshEnable(boolean enable) {
    }

    /**
     * @param rankInfo 用户的排行信息
     * @param RankType 排行榜的类型，表示星星/能量值等
     */
    public void showMineRankView(LiveRankItemInfo rankInfo, int RankType) {
        // A null entry leaves the self row as it was.
        if (rankInfo == null) {
            return;
        }
        // Fills the shared course data's nickname and avatar from this entry only where they are
        // empty, so values that are already set are kept.
        LoginCourseData loginCourseData = LiveCourseGlobalConfig.COURSE_DATA;
        if (StringUtil.isEmpty(loginCourseData.nickname)) {
            loginCourseData.nickname = rankInfo.mNickName;
        }
        if (StringUtil.isEmpty(loginCourseData.avatarUrl)) {
            loginCourseData.avatarUrl = rankInfo.mAvatarUrl;
        }
        // Views are looked up again on every call; the ids match those the adapter uses for list
        // rows.
        ImageView rankIconView = (ImageView) rankSelfView.findViewById(R.id.iv_rank_view);
        TextView rankNumView = (TextView) rankSelfView.findViewById(R.id.live_rank_num);
        LiveImageView headView = (LiveImageView) rankSelfView.findViewById(R.id.head_view);
        decorateView = (LiveImageView) rankSelfView.findViewById(R.id.decorate_view);
        TextView nameView = (TextView) rankSelfView.findViewById(R.id.live_rank_name);
        RelativeLayout rlStar = (RelativeLayout) rankSelfView.findViewById(R.id.rl_star_num);
        TextView tvStarNum = (TextView) rankSelfView.findViewById(R.id.tv_star_num);
        RelativeLayout rlAnsnwer = (RelativeLayout) rankSelfView.findViewById(R.id.rl_answer_num);
        TextView tvAnswerNum = (TextView) rankSelfView.findViewById(R.id.tv_answer_num);
        RelativeLayout rlEnergy = (RelativeLayout) rankSelfView.findViewById(R.id.rl_energy_num);
        TextView tvEnergyNum = (TextView) rankSelfView.findViewById(R.id.tv_energy_num);

        // A zero count overrides the rank with -99, so a student with no score shows - whatever
        // rank was sent. The caller's object is changed as well, and case 0 below is reached only
        // when the count is nonzero.
        if (rankInfo.mCount == 0) {
            rankInfo.mRank = -99;//用来标记未上榜
        }
        switch (rankInfo.mRank) {
            // Rank 0 shows - and, further down, also replaces the name with the not-on-board text.
            case 0:
                rankNumView.setVisibility(View.VISIBLE);
                rankIconView.setVisibility(View.GONE);
                rankNumView.setTextColor(Color.parseColor("#FFFFFF"));
                rankNumView.setText("-");//榜上无名显示为-
                break;
            case 1:
                rankNumView.setVisibility(View.GONE);
                rankIconView.setVisibility(View.VISIBLE);
                if (LiveCourseGlobalConfig.isSmallClass()) {
                    ImageSupport.setImageResource(rankIconView, R.drawable.live_os_small_top_one);
                }
                break;
            case 2:
                rankNumView.setVisibility(View.GONE);
                rankIconView.setVisibility(View.VISIBLE);
                if (LiveCourseGlobalConfig.isSmallClass()) {
                    ImageSupport.setImageResource(rankIconView, R.drawable.live_os_small_top_two);
                }
                break;
            case 3:
                rankNumView.setVisibility(View.GONE);
                rankIconView.setVisibility(View.VISIBLE);
                if (LiveCourseGlobalConfig.isSmallClass()) {
                    ImageSupport.setImageResource(rankIconView, R.drawable.live_os_small_top_three);
                }

                break;
            case -99://未上榜
                rankNumView.setVisibility(View.VISIBLE);
                rankIconView.setVisibility(View.GONE);
                rankNumView.setTextColor(Color.parseColor("#FFFFFF"));
                rankNumView.setText("-");
                break;
            // Other ranks show the number in white at 12sp, e.g. rank 15 shows 15.
            default:
                rankNumView.setVisibility(View.VISIBLE);
                rankIconView.setVisibility(View.GONE);
                rankNumView.setTextColor(Color.parseColor("#FFFFFF"));
                rankNumView.setTextSize(12);
                rankNumView.setText("" + rankInfo.mRank);
        }
        //是否添加头像
        if (TextUtils.isEmpty(rankInfo.mAvatarUrl)) {
            ImageSupport.setImageResource(headView, R.drawable.live_student_def_icon);
        } else {
            headView.setUrl(rankInfo.mAvatarUrl, R.drawable.live_student_def_icon);
        }
        //头像框
        if (TextUtils.isEmpty(rankInfo.mDecorateUrl)) {
            decorateView.setVisibility(View.INVISIBLE);
        } else {
            decorateView.setVisibility(View.VISIBLE);
            decorateView.setUrl(rankInfo.mDecorateUrl);
        }
        // Only rank 0 swaps the nickname for the not-on-board text; -99 keeps the nickname.
        nameView.setText((rankInfo.mRank == 0) ? "暂未上榜" : rankInfo.mNickName);
        // RankType here is the parameter, not mRankType. It picks the one panel to show with
        // mCount, e.g. 100 with count 8 shows the star panel reading 8; other values leave the
        // panels untouched.
        if (RankType == 100) {
            rlStar.setVisibility(View.VISIBLE);
            rlAnsnwer.setVisibility(View.GONE);
            rlEnergy.setVisibility(View.GONE);
            tvStarNum.setText(rankInfo.mCount + "");
        } else if (RankType == 101) {
            rlStar.setVisibility(View.GONE);
            rlAnsnwer.setVisibility(View.VISIBLE);
            rlEnergy.setVisibility(View.GONE);
            tvAnswerNum.setText(rankInfo.mCount + "");
        } else if (RankType == 102) {
            rlStar.setVisibility(View.GONE);
            rlAnsnwer.setVisibility(View.GONE);
            rlEnergy.setVisibility(View.VISIBLE);
            tvEnergyNum.setText(rankInfo.mCount + "");
        }
        // The row is made visible only after every field above has been bound.
        rankSelfView.setVisibility(View.VISIBLE);
    }

    /**
     * 刷新自己的星星数量；
     */
    public void updateIndividualStar() {
        //非隐藏才去请求
        if (mIsShow) {
            //只有答题和能量值榜没有
            if (TYPE_ANSWER != mRankType && TYPE_ENERGY != mRankType) {
                //判断权限，当星星/答题通道显示星星榜
                if (isRankViewShow()) {
                    // Sends a reward query over the socket only when the tab is shown, the type is
                    // neither answer nor energy, and the feature allows the user rank view;
                    // nothing here handles the reply.
                    LiveSocketManager.INSTANCE.rewardQuery(1);
                }
            }
        }
    }

    //刷新数据
    @Override
    public void updateListView(List list) {
        // Ignores updates once the adapter has been released or the fragment is detached.
        if (mAdapter != null && isAdded()) {
            // A non-empty list replaces the adapter data and hides the no-data panel.
            if (list.size() > 0) {
                mAdapter.setList(list);
                mAdapter.notifyDataSetChanged();
                rlRankNoData.setVisibility(View.GONE);
            } else {
                // For an empty update, the no-data panel shows only if the presenter's model also
                // holds no rows. If the model still has rows, the previous list stays on screen
                // and the panel is hidden. All three types share this rule, and any other type
                // changes nothing.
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

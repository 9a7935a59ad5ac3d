/*
 * Shows the group chat list inside a course layout. init inflates the view and connects a
 * pull-refresh recycler view to an OpenClassChatAdapter through OpenChatRecyclerViewHelper. It
 * also registers this widget as the view of the shared multi-chat presenter from
 * ChatSessionManager. The presenter supplies data through updateListView and
 * setPullToRefreshEnable: a pull asks for older history, while onStartChat refreshes the shown
 * data and may request the current list. Each presenter access fetches it again from
 * ChatSessionManager and is skipped when it is null, so the widget still works without an active
 * chat session.
 */
package com.sybelio.library.liveroom.os.three.feature.chat.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;
import com.sybelio.library.liveroom.entity.meta.CourseVideoType;
import com.sybelio.library.liveroom.entity.meta.FlipEvent;
import com.sybelio.library.liveroom.entity.meta.FlipEventSource;
import com.sybelio.library.liveroom.kvo.session.CourseRefreshLayoutObserver;
import com.sybelio.library.liveroom.os.chat.ChatSessionManager;
import com.sybelio.library.liveroom.os.chat.callback.IChatRefreshList;
import com.sybelio.library.liveroom.os.chat.presenter.OpenClassChatPresenter;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.three.feature.chat.OpenChatRecyclerViewHelper;
import com.sybelio.library.liveroom.os.three.feature.chat.adapter.BaseOpenClassChatAdapter;
import com.sybelio.library.liveroom.os.three.feature.chat.adapter.OpenClassChatAdapter;
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;
import com.sybelio.library.liveroom.support.widget.recycleview.PullRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MultiChatFragment extends CourseRelativeLayout implements IChatRefreshList, CourseRefreshLayoutObserver {

    private RelativeLayout root;

    private PullRefreshRecyclerView mRecycleView;

    private RelativeLayout rlRv;

    private BaseOpenClassChatAdapter mAdapter;

    /**
     * Set by setPullToRefreshEnable to the inverse of its argument and read only on the next pull,
     * where true marks the list as having no more history.
     */
    private boolean mNotAnyMore = false;

    private LinearLayoutManager linearLayoutManager;

    private OpenChatRecyclerViewHelper chatRecyclerViewHelper;

    /**
     * Starts chat with a list request right after construction. onStartChat dereferences
     * mRecycleView in its green-screen and playback branches, so init must already have bound the
     * view by then.
     */
    public MultiChatFragment(Context context) {
        super(context);
        onStartChat(true);
    }

    /**
     * Asks the multi-chat presenter to run its forbid check; does nothing when there is no
     * presenter.
     */
    public void checkForBidden() {
        OpenClassChatPresenter xiaoNengPresenter = ChatSessionManager.getDefault()
                .getMultiChatPresenter();
        if (xiaoNengPresenter != null) {
            xiaoNengPresenter.checkForBidden();
        }
    }

    @Override
    public void init(Context context) {
        super.init(context);
        View view = LayoutInflater.from(context).inflate(R.layout.live_os_three_group_chat_fm,
                this, true);

        // Three-screen layouts get a fixed light background on the inflated view.
        if (LiveCourseGlobalConfig.isThreeScreen()) {
            view.setBackgroundColor(Color.parseColor("#FAFAFA"));
        }

        OpenClassChatPresenter xiaoNengPresenter = ChatSessionManager.getDefault()
                .getMultiChatPresenter();
        // Registers this widget as the presenter's chat view, so the presenter's updateListView
        // and setPullToRefreshEnable calls land here.
        if (xiaoNengPresenter != null) {
            xiaoNengPresenter.setChatView(this);
        }

        root = (RelativeLayout) view.findViewById(R.id.root);
        mRecycleView = (PullRefreshRecyclerView) view.findViewById(R.id.live_pull_to_refresh_listview);
        rlRv = (RelativeLayout) view.findViewById(R.id.rl_rv);
        mAdapter = new OpenClassChatAdapter(getActivity());
        chatRecyclerViewHelper = new OpenChatRecyclerViewHelper(mRecycleView, mAdapter);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecycleView.setLayoutManager(linearLayoutManager);
        mRecycleView.setAdapter(mAdapter);
        mRecycleView.setIfHasData(true);
        // Pull-refresh is turned off in green-screen, small-class and playback modes.
        if (LiveCourseGlobalConfig.isGreenScreen() || LiveCourseGlobalConfig.isSmallClass()
                || LiveCourseGlobalConfig.isPlayback()) {
            mRecycleView.setEnablePullRefresh(false);

        }
        // New playback keeps click handling on the list; onStartChat likewise skips disabling the
        // list in that mode.
        if (LiveCourseGlobalConfig.isNewPlayback()) {
            mRecycleView.forceEnableClick(true);
        }

        mRecycleView.setOnRefreshListener(new PullRefreshRecyclerView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Once the presenter has reported no more pages, a pull marks the list as having
                // no further data and then still sends a request.
                if (mNotAnyMore) {
                    mRecycleView.setIfHasData(false);
                }
                OpenClassChatPresenter xiaoNengPresenter = ChatSessionManager.getDefault()
                        .getMultiChatPresenter();
                if (xiaoNengPresenter != null) {
                    // The helper enters its refreshing state before the request; updateListView
                    // ends that state when the presenter delivers the list.
                    chatRecyclerViewHelper.startRefresh();
                    xiaoNengPresenter.requestChatList(true);
                }
                // The spinner stops after one second whether or not a reply has arrived, so it can
                // never spin indefinitely.
                mRecycleView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (mRecycleView != null) {
                            mRecycleView.stopRefresh();
                        }

                    }
                }, 1000);

            }

            @Override
            public void onClick() {
                LiveLog.d("CHAT", "multiChat onTouchEvent");
                // A tap on the list schedules the layout's touch switch for the current activity.
                LiveCourseGlobalConfig.scheduleSwitchTouch(getActivity());
            }

            @Override
            public void onFlipLeft() {
                // Small-class mode ignores horizontal flips in both directions.
                if (LiveCourseGlobalConfig.isSmallClass()) {
                    return;
                }
                LiveCourseGlobalConfig.scheduleSwitchFlip(FlipEventSource.MULTICHAT,
                        FlipEvent.LEFT);
                // Only a left flip sets greenChatShowLock; a right flip leaves it unchanged.
                LiveCourseGlobalConfig.LIVE_INFO.greenChatShowLock = true;
            }

            @Override
            public void onFlipRight() {
                if (LiveCourseGlobalConfig.isSmallClass()) {
                    return;
                }
                LiveCourseGlobalConfig.scheduleSwitchFlip(FlipEventSource.MULTICHAT,
                        FlipEvent.RIGHT);
            }

        });

        // Binds a common session observer for this widget so that session-driven callbacks reach
        // it.
        bingingObserverHandler(new CourseCommonSessionObserver(this));
    }

    /**
     * The adapter and helper are released and set to null. onRefreshLayout and updateListView
     * check for null, so callbacks that arrive after destroy are ignored.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        OpenClassChatPresenter xiaoNengPresenter = ChatSessionManager.getDefault()
                .getMultiChatPresenter();
        if (xiaoNengPresenter != null) {
            xiaoNengPresenter.setChatView(null);
        }
        if (mAdapter != null) {
            mAdapter.onDestroy();
            mAdapter = null;
        }
        if (chatRecyclerViewHelper != null) {
            chatRecyclerViewHelper.release();
            chatRecyclerViewHelper = null;
        }
    }

    /**
     * When the layout is shown again, the current adapter rows are re-applied through the helper
     * as a full reset (isAddData false). The rows are first copied into a new list, so resetData
     * receives a list separate from the adapter's own. A missing or empty list returns without
     * touching the helper.
     */
    @Override
    public void onRefreshLayout(CourseActivityLayoutData layoutData, boolean show) {
        if (mAdapter != null && show) {
            List<Long> dataList = new ArrayList<>();
            if (mAdapter != null && mAdapter.getDataList() != null) {
                dataList.addAll(mAdapter.getDataList());
            }
            if (dataList.size() == 0) {
                return;
            }
            if (chatRecyclerViewHelper != null) {
                chatRecyclerViewHelper.resetData(dataList, false);
            }
        }
    }

    /**
     * Outside open-class playback, the presenter first refreshes the shown data;
     * requestChatList(false) follows only when needRequest is true and checkSocketCollection
     * allows it. In open-class playback nothing is loaded, and the list is disabled unless this is
     * new playback.
     */
    public void onStartChat(boolean needRequest) {
        if (LiveCourseGlobalConfig.isGreenScreen() || LiveCourseGlobalConfig.isPlayback()) {
            mRecycleView.setEnablePullRefresh(false);
        }
        if (!CourseVideoType.OPEN_CLASS_PLAYBACK
                .equals(LiveCourseGlobalConfig.getCourseVideoType())) {
            OpenClassChatPresenter xiaoNengPresenter = ChatSessionManager.getDefault()
                    .getMultiChatPresenter();
            if (xiaoNengPresenter != null) {
                xiaoNengPresenter.refreshListData();
                // 5: group chat socket message type
                if (needRequest && LiveCourseGlobalConfig.LIVE_INFO
                        .checkSocketCollection(5)) {
                    xiaoNengPresenter.requestChatList(false);
                }
            }
        } else {
            if (!LiveCourseGlobalConfig.isNewPlayback()) {
                mRecycleView.setEnabled(false);
            }
        }

    }

    /**
     * disState true filters out other students' chat and false shows it again. In both cases the
     * presenter shows a notice whose text matches the new state.
     */
    public void setFilterOtherStudentTipChat(boolean disState) {
        OpenClassChatPresenter xiaoNengPresenter = ChatSessionManager.getDefault()
                .getMultiChatPresenter();
        if (xiaoNengPresenter != null) {
            xiaoNengPresenter.setFilterOtherStudentChat(disState);

            xiaoNengPresenter.updateForbidState(false,
                    disState ? "已屏蔽其他同学的聊天" : "已显示其他同学的聊天");
        }
    }

    @Override
    public void updateListView(List mGroupChatList, boolean isAddData) {
        // A delivered list ends the refreshing state started by a pull, then replaces or extends
        // the rows according to isAddData.
        if (chatRecyclerViewHelper != null) {
            chatRecyclerViewHelper.endRefresh();
            chatRecyclerViewHelper.resetData(mGroupChatList, isAddData);
        }
    }

    /**
     * Called by the presenter; false means no more history, which is recorded for the next pull.
     */
    @Override
    public void setPullToRefreshEnable(boolean isEnable) {
        mNotAnyMore = !isEnable;
    }
}

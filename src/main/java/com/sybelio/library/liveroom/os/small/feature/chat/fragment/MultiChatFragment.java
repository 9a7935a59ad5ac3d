/*
 * Shows the multi-student live chat in a pull-to-refresh RecyclerView and passes the user's chat
 * settings to the shared multi-chat presenter taken from ChatSessionManager. init inflates the
 * view, registers it as the presenter's chat view and wires the refresh and gesture callbacks.
 * onStartChat asks for data when nothing is shown yet. updateListView takes each new list, trims
 * or copies it depending on the screen mode, hands it to the adapter and schedules a debounced
 * scroll. That scroll runs later in CustomizeHandler and reads the isFromStart and lastPostion
 * values set earlier. onDestroy releases the adapter and cancels any pending scroll.
 */
package com.sybelio.library.liveroom.os.small.feature.chat.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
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
import com.sybelio.library.liveroom.os.small.feature.chat.adapter.BaseOpenClassChatAdapter;
import com.sybelio.library.liveroom.os.small.feature.chat.adapter.SmallClassOpenClassChatAdapter;
import com.sybelio.library.liveroom.support.handler.AbstractWeakReferenceHandler;
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;
import com.sybelio.library.liveroom.support.widget.recycleview.PullRefreshRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MultiChatFragment extends CourseRelativeLayout implements IChatRefreshList, CourseRefreshLayoutObserver {
    public static final String FROM_GREEN = "fm_green";
    public static final String FROM_OPEN = "fm_open";

    /**
     * Set to true by a pull refresh or by the first load. CustomizeHandler reads it once to choose
     * where to scroll and then sets it back to false.
     */
    private boolean isFromStart = false; //是否是第一次进来加载数据

    /**
     * Holds the inverse of the last setPullToRefreshEnable value. While it is true, the next pull
     * refresh tells the list that there is no more data.
     */
    private boolean mNotAnyMore = false;

    private BaseOpenClassChatAdapter mAdapter;

    private RelativeLayout root;
    private PullRefreshRecyclerView mRecycleView;
    private RelativeLayout rlRv;
    private LinearLayoutManager linearLayoutManager;

    /**
     * How many items the latest list has beyond what the adapter was showing before it. The value
     * is zero or negative when nothing was added.
     */
    private int lastPostion = 0;

    /**
     * Holds the list from the latest updateListView call. updateListView replaces it with the
     * caller's own list reference, so the synchronized wrapper only covers the time before the
     * first update.
     */
    private List mChatList = Collections.synchronizedList(new ArrayList());
    /**
     * In green-screen and small-class modes the adapter shows this copy instead of mChatList.
     */
    private List mGreenChatList = Collections.synchronizedList(new ArrayList());

    private static final int MSG_SET_LIST_POS = 1125;
    public CustomizeHandler handler = new CustomizeHandler(this);

    public MultiChatFragment(Context context) {
        super(context);
        onStartChat(true);
    }

    public void checkForBidden() {
        OpenClassChatPresenter chatPresenter = ChatSessionManager.getDefault().getMultiChatPresenter();
        if (chatPresenter != null) {
            chatPresenter.checkForBidden();
        }
    }

    @Override
    public void init(final Context context) {
        super.init(context);
        View container = LayoutInflater.from(context).inflate(R.layout.live_os_small_group_chat_fm, this, true);
        if (LiveCourseGlobalConfig.isThreeScreen()) {
            container.setBackgroundColor(Color.parseColor("#FAFAFA"));
        }
        // Registers this view with the presenter through the IChatRefreshList callbacks
        // (updateListView, setPullToRefreshEnable). Without a presenter the list is never filled.
        OpenClassChatPresenter mChatPresenter = ChatSessionManager.getDefault().getMultiChatPresenter();
        if (mChatPresenter != null) {
            mChatPresenter.setChatView(this);
        }

        root = (RelativeLayout) container.findViewById(R.id.root);
        mRecycleView = (PullRefreshRecyclerView) container.findViewById(R.id.live_pull_to_refresh_listview);
        rlRv = (RelativeLayout) container.findViewById(R.id.rl_rv);

        mAdapter = new SmallClassOpenClassChatAdapter(getActivity());
        linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecycleView.setLayoutManager(linearLayoutManager);
        mRecycleView.setAdapter(mAdapter);
        mRecycleView.setIfHasData(true);
        if (LiveCourseGlobalConfig.isGreenScreen() || LiveCourseGlobalConfig.isSmallClass()) { // 小班 绿屏 没有刷新
            mRecycleView.setEnablePullRefresh(false);
        }

        mRecycleView.setOnRefreshListener(new PullRefreshRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mNotAnyMore) {
                    mRecycleView.setIfHasData(false);
                }
                // Makes the scroll that follows the refreshed list go to lastPostion instead of
                // the end of the list.
                isFromStart = true;
                OpenClassChatPresenter mChatPresenter = ChatSessionManager.getDefault().getMultiChatPresenter();
                if (mChatPresenter != null) {
                    mChatPresenter.requestChatList(true);
                }
                mAdapter.notifyDataSetChanged();

                // The spinner stops after a fixed 1 s whether or not the presenter has answered.
                // The null check covers the view being gone by then.
                mRecycleView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (mRecycleView != null) {
                            mRecycleView.stopRefresh();
                        }
                    }
                }, 1000L);
            }

            @Override
            public void onClick() {
                LiveLog.d("CHAT","multiChat onTouchEvent");
                LiveCourseGlobalConfig.scheduleSwitchTouch(getActivity());
            }

            /**
             * 滑动手势  向左
             */
            @Override
            public void onFlipLeft() {
                // Small class ignores horizontal flips completely.
                if (LiveCourseGlobalConfig.isSmallClass()) {
                    return;
                }
                LiveCourseGlobalConfig.scheduleSwitchFlip(FlipEventSource.MULTICHAT, FlipEvent.LEFT);
                // Only a left flip sets greenChatShowLock; a right flip leaves it unchanged.
                LiveCourseGlobalConfig.LIVE_INFO.greenChatShowLock = true;
            }

            /**
             * 滑动手势  向右
             */
            @Override
            public void onFlipRight() {
                if (LiveCourseGlobalConfig.isSmallClass()) {
                    return;
                }
                LiveCourseGlobalConfig.scheduleSwitchFlip(FlipEventSource.MULTICHAT, FlipEvent.RIGHT);
            }
        });


        bingingObserverHandler(new CourseCommonSessionObserver(this));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mAdapter != null) {
            mAdapter.onDestroy();
            mAdapter = null;
        }

        // Clearing every queued message and callback keeps mRunnable and MSG_SET_LIST_POS from
        // touching the list after it is destroyed.
        if (handler != null) {
            if (handler.hasMessages(1125)) {
                handler.removeMessages(1125);
            }
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onRefreshLayout(CourseActivityLayoutData courseActivityLayoutData , boolean isRefresh ) {
        if (mAdapter != null && isRefresh ) {

            // The adapter data is copied before the adapter is attached again. If the copy is
            // empty, the method returns and the current layout stays as it is.
            List list = new ArrayList<>();
            if (mAdapter != null && mAdapter.getDataList() != null) {
                list.addAll(mAdapter.getDataList());
            }

            if (list.size() == 0) {
                return;
            }


            // A new LinearLayoutManager and a second setAdapter make the list lay out its items
            // again for the new layout data. The list then scrolls to its end.
            mRecycleView.removeAllViews();
            linearLayoutManager = new LinearLayoutManager(getActivity());
            mRecycleView.setLayoutManager(linearLayoutManager);
            mRecycleView.setAdapter(mAdapter);
            mRecycleView.setIfHasData(true);

            mAdapter.setList(list);
            mAdapter.notifyDataSetChanged();
            mRecycleView.smoothScrollToPosition(mAdapter.getItemCount());
        }

    }

    public void onStartChat(boolean needReset) {
        if (LiveCourseGlobalConfig.isGreenScreen()) {
            mRecycleView.setEnablePullRefresh(false);
        }
        if (!CourseVideoType.OPEN_CLASS_PLAYBACK.equals(LiveCourseGlobalConfig.getCourseVideoType())) {
            OpenClassChatPresenter mChatPresenter = ChatSessionManager.getDefault().getMultiChatPresenter();
            // Data is only loaded while mChatList is empty, so calling this again after messages
            // have arrived fetches nothing.
            if (mChatPresenter != null && mChatList.size() == 0) {
                mChatPresenter.refreshListData();
                // requestChatList(false) runs only when needReset is true and
                // checkSocketCollection(5) passes. isFromStart is set to true even when no request
                // is made.
                if (needReset && LiveCourseGlobalConfig.LIVE_INFO.checkSocketCollection(5)) {
                    mChatPresenter.requestChatList(false);
                }
                isFromStart = true;
            }
        } else {
            // 回放不需要刷新按钮
            mRecycleView.setEnabled(false);
        }
    }

    /**
     * 设置是否屏蔽其他同学的聊天
     *
     * @param filterOtherStudentTipChat 是否屏蔽
     */
    public void setFilterOtherStudentTipChat(boolean filterOtherStudentTipChat) {
        OpenClassChatPresenter mChatPresenter = ChatSessionManager.getDefault().getMultiChatPresenter();
        if (mChatPresenter != null) {
            mChatPresenter.setFilterOtherStudentChat(filterOtherStudentTipChat);
            mChatPresenter.updateForbidState(false, filterOtherStudentTipChat ? "已屏蔽其他同学的聊天" : "已显示其他同学的聊天");
        }
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on the handler and turns the delayed run into MSG_SET_LIST_POS, so the scroll
            // happens in handleMessage.
            Message msg = handler.obtainMessage(MSG_SET_LIST_POS);
            handler.sendMessage(msg);
        }
    };

    public void setListSelectionPos() {

        // Removing the pending run first collapses a burst of updates into one scroll. For
        // example, three updates 100 ms apart give a single scroll 400 ms after the last one.
        handler.removeCallbacks(mRunnable);
        handler.postDelayed(mRunnable, 400L);

    }

    @Override
    public void setPullToRefreshEnable(boolean enable) {
        mNotAnyMore = enable ? false : true;
    }


    @Override
    public void updateListView(List list, boolean isRefresh) {
        if (mAdapter == null || mChatList == null) {
            return;
        }
        mChatList.clear();
        mChatList = list;

        // For example, if the adapter showed 20 items and the new list has 25, lastPostion is 5.
        // On the first load the adapter is empty, so lastPostion equals the full size of the list.
        lastPostion = mChatList.size() - mAdapter.getItemCount();
        if (LiveCourseGlobalConfig.isGreenScreen() || LiveCourseGlobalConfig.isSmallClass()) {
            if (LiveCourseGlobalConfig.isGreenScreen()) {
                mGreenChatList.clear();
                // Green screen keeps only the newest 10 messages. With 25 messages it copies
                // subList(15, 25); with 10 or fewer it copies the whole list.
                if (mChatList.size() <= 10) {
                    mGreenChatList = Collections.synchronizedList(new ArrayList(mChatList.subList(0, mChatList.size())));
                } else {
                    mGreenChatList = Collections.synchronizedList(new ArrayList(mChatList.subList(mChatList.size() - 10, mChatList.size())));
                }
            } else {
                // Small class shows a full copy, so later changes to mChatList do not reach the
                // adapter.
                mGreenChatList = Collections.synchronizedList(new ArrayList(mChatList.subList(0, mChatList.size())));
            }
            mAdapter.setList(mGreenChatList);
        } else {
            mAdapter.setList(mChatList);
        }
        mAdapter.notifyDataSetChanged();

        setListSelectionPos();
        mRecycleView.notifyDataSetChanged();
    }

    public class CustomizeHandler extends AbstractWeakReferenceHandler<MultiChatFragment> {

        public CustomizeHandler(MultiChatFragment client) {
            super(client);
        }

        @Override
        public void handleMessage(Message message, MultiChatFragment client) {
            switch (message.what) {
                case MSG_SET_LIST_POS:
                    // After a refresh or the first load with new items, the list scrolls to index
                    // lastPostion; in the 20-to-25 example that is index 5. Otherwise it scrolls
                    // to the end, but only when the list has more than one item and the item count
                    // changed.
                    if (isFromStart && lastPostion > 0) {
                        mRecycleView.smoothScrollToPosition(lastPostion);
                    } else if (mAdapter.getItemCount() > 1 && lastPostion != 0) {
                        mRecycleView.smoothScrollToPosition(mAdapter.getItemCount());
                    }
                    isFromStart = false;
                    break;
                default:
                    break;
            }
        }
    }
}

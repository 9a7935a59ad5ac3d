/*
 * Shows the group chat of a live course in a pull-refresh recycler view and keeps the scroll
 * position in step as message lists arrive. init inflates the layout, registers this view with the
 * multi-chat presenter from ChatSessionManager, and wires the touch, flip and refresh gestures.
 * The presenter then pushes whole lists into updateListView. That method trims the list for green
 * screen, gives a copy to the adapter and schedules a scroll. setListSelectionPos delays the
 * scroll by posting a 400 ms runnable that sends MSG_SET_LIST_POS to CustomizeHandler. The handler
 * decides where to scroll from lastPostion and isFromStart, which updateListView, onRefresh and
 * onStartChat set.
 */
package com.sybelio.library.liveroom.os.green.feature.chat.fragment;

import android.content.Context;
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
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.chat.ChatSessionManager;
import com.sybelio.library.liveroom.os.chat.callback.IChatRefreshList;
import com.sybelio.library.liveroom.os.chat.presenter.OpenClassChatPresenter;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.green.feature.chat.adapter.BaseOpenClassChatAdapter;
import com.sybelio.library.liveroom.os.green.feature.chat.adapter.OpenClassChatAdapter;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.support.handler.AbstractWeakReferenceHandler;
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;
import com.sybelio.library.liveroom.support.widget.recycleview.PullRefreshRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MultiChatFragment extends CourseRelativeLayout implements IChatRefreshList, CourseRefreshLayoutObserver {

    public final static String FROM_OPEN = "fm_open";
    public final static String FROM_GREEN = "fm_green";

    private static final int MSG_SET_LIST_POS = 1125;

    private PullRefreshRecyclerView mRecycleView;
    private LinearLayoutManager linearLayoutManager;
    private BaseOpenClassChatAdapter mAdapter;

    private RelativeLayout rlRv;
    private RelativeLayout root;

    /**
     * Set on entering the chat or pulling down, so the next deferred scroll goes to lastPostion
     * instead of the end. The handler clears it after one scroll.
     */
    private boolean isFromStart = false;

    /**
     * True once the presenter calls setPullToRefreshEnable(false). onRefresh then marks the view
     * as having no more data.
     */
    private boolean mNotAnyMore = false;

    /**
     * Rows gained by the last updateListView: the new size minus the adapter count before setList.
     * Zero means nothing new, and then no scroll happens.
     */
    private int lastPostion = 0;

    /**
     * Full list last received from the presenter, replaced by reference on each update.
     * onStartChat checks that it is empty before loading, so the initial load is not repeated.
     */
    private List mChatList = Collections.synchronizedList(new ArrayList());

    // 聊天区实际显示的列表
    private List mGreenChatList = Collections.synchronizedList(new ArrayList());

    public CustomizeHandler handler = new CustomizeHandler(this);
    // 让更新的操作在主线程中进行
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            Message message = handler.obtainMessage(MSG_SET_LIST_POS);
            handler.sendMessage(message);
        }
    };

    public MultiChatFragment(Context context) {
        super(context);
        // Runs after the field initializers, so mChatList and handler already exist here. Passing
        // true lets onStartChat also request the chat list when the socket check passes.
        onStartChat(true);
    }

    public void checkForBidden() {
        OpenClassChatPresenter chatPresenter = ChatSessionManager.getDefault().getMultiChatPresenter();
        if (chatPresenter != null) {
            chatPresenter.checkForBidden();
        }
    }

    @Override
    public void init(Context context) {
        super.init(context);
        View view = LayoutInflater.from(context).inflate(R.layout.live_os_green_group_chat_fm, this, true);
        OpenClassChatPresenter chatPresenter = ChatSessionManager.getDefault().getMultiChatPresenter();
        if (chatPresenter != null) {
            // Registers this view so the presenter can deliver lists through updateListView and
            // setPullToRefreshEnable.
            chatPresenter.setChatView(this);
        }
        root = (RelativeLayout) view.findViewById(R.id.root);

        mRecycleView = (PullRefreshRecyclerView) view.findViewById(R.id.live_pull_to_refresh_listview);
        rlRv = (RelativeLayout) view.findViewById(R.id.rl_rv);
        mAdapter = new OpenClassChatAdapter(getActivity());
        linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecycleView.setLayoutManager(linearLayoutManager);
        mRecycleView.setAdapter(mAdapter);
        // setIfHasData(true) marks that more history may exist until onRefresh learns otherwise.
        // Pull refresh starts disabled.
        mRecycleView.setIfHasData(true);
        mRecycleView.setEnablePullRefresh(false);
        mRecycleView.setOnRefreshListener(new PullRefreshRecyclerView.OnRefreshListener() {

            @Override
            public void onClick() {
                LiveLog.d("CHAT", "multiChat onTouchEvent");
                LiveCourseGlobalConfig.scheduleSwitchTouch(getActivity());
            }

            @Override
            public void onFlipLeft() {
                LiveCourseGlobalConfig.scheduleSwitchFlip(FlipEventSource.MULTICHAT, FlipEvent.LEFT);
                // Only a left flip sets greenChatShowLock; a right flip just forwards the event.
                LiveCourseGlobalConfig.LIVE_INFO.greenChatShowLock = true;
            }

            @Override
            public void onFlipRight() {
                LiveCourseGlobalConfig.scheduleSwitchFlip(FlipEventSource.MULTICHAT, FlipEvent.RIGHT);
            }

            @Override
            public void onRefresh() {
                // The has-data flag is turned off before another history request is sent.
                if (mNotAnyMore) {
                    mRecycleView.setIfHasData(false);
                }
                // 下拉刷新时的操作，让更新的时候listview保持在原来的位置
                isFromStart = true;
                OpenClassChatPresenter chatPresenter = ChatSessionManager.getDefault().getMultiChatPresenter();
                if (chatPresenter != null) {
                    chatPresenter.requestChatList(true);
                }
                mAdapter.notifyDataSetChanged();
                // Stops the spinner after a fixed 1000 ms whether or not the list has arrived. The
                // data itself comes back later through updateListView.
                mRecycleView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (mRecycleView != null) {
                            mRecycleView.stopRefresh();
                        }
                    }
                }, 1000);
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
        // Drops any pending scroll message and posted mRunnable before releasing the handler
        // reference.
        if (handler != null) {
            if (handler.hasMessages(MSG_SET_LIST_POS)) {
                handler.removeMessages(MSG_SET_LIST_POS);
            }
            handler.removeCallbacksAndMessages(null);
            handler  = null;
        }
    }

    @Override
    public void onRefreshLayout(CourseActivityLayoutData data, boolean isPad) {
        // Only a pad layout refresh rebuilds the list. The adapter's items are copied first, so
        // setList receives a separate list.
        if (mAdapter != null && isPad) {
            List<Long> list = new ArrayList<>();
            if (mAdapter != null && mAdapter.getDataList() != null) {
                list.addAll(mAdapter.getDataList());
            }
            // With no rows shown there is nothing to restore, so the view is left as is.
            if (list.size() == 0) {
                return;
            }
            // Clears the child views, then installs a fresh LinearLayoutManager and re-sets the
            // adapter so the rows are laid out from scratch, and finally scrolls to the last item.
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

    public class CustomizeHandler extends AbstractWeakReferenceHandler<MultiChatFragment> {
        public CustomizeHandler(MultiChatFragment t) {
            super(t);
        }

        @Override
        public void handleMessage(Message msg, MultiChatFragment t) {
            switch (msg.what) {
                case MSG_SET_LIST_POS:
                    // After a start or pull-down with new rows, scrolls to index lastPostion: for
                    // example, 10 shown and 25 received gives 15 and a scroll to position 15.
                    // Otherwise it jumps to the end only when there is more than one row and the
                    // count changed.
                    if (isFromStart && lastPostion > 0) {
                        mRecycleView.smoothScrollToPosition(lastPostion);
                    } else {
                        if (mAdapter.getItemCount() > 1 && lastPostion != 0) {
                            mRecycleView.smoothScrollToPosition(mAdapter.getItemCount());
                        }
                    }
                    // Reset so only one scroll per start or refresh uses lastPostion.
                    isFromStart = false;
                    break;
                default:
                    break;
            }
        }
    }

    public void onStartChat(boolean checkSocket) {
        // 聊天区刷新一下数据
        if (LiveCourseGlobalConfig.isGreenScreen()) {
            mRecycleView.setEnablePullRefresh(false);
        }
        if (!CourseVideoType.OPEN_CLASS_PLAYBACK.equals(LiveCourseGlobalConfig.getCourseVideoType())) {
            OpenClassChatPresenter chatPresenter = ChatSessionManager.getDefault().getMultiChatPresenter();
            // The initial load runs only while no list has been received yet, so repeated calls
            // after messages arrive do nothing.
            if (chatPresenter != null && mChatList.size() == 0) {
                // 加载最近的几条
                chatPresenter.refreshListData();
                // socket 已连接时请求聊天数据
                if (checkSocket && LiveCourseGlobalConfig.LIVE_INFO.checkSocketCollection(5)) {
                    // Sent only when the caller asks for it and the socket check passes;
                    // refreshListData runs in either case.
                    chatPresenter.requestChatList(false);
                }
                // 进入聊天区的时候直接显示最后一条
                isFromStart = true;
            }
        } else {
            // 公开课回放
            mRecycleView.setEnabled(false);
        }
    }

    /**
     * 开启或者关闭过滤其他同学的聊天
     */
    public void setFilterOtherStudentTipChat(boolean filterOtherStudentTipChat) {
        OpenClassChatPresenter chatPresenter = ChatSessionManager.getDefault().getMultiChatPresenter();
        if (chatPresenter != null) {
            chatPresenter.setFilterOtherStudentChat(filterOtherStudentTipChat);

            // The tip follows the new filter state ("blocked" when filtering is on, "shown"
            // otherwise) and goes to updateForbidState together with false.
            String tip = "已显示其他同学的聊天";
            if (filterOtherStudentTipChat) {
                tip = "已屏蔽其他同学的聊天";
            }
            chatPresenter.updateForbidState(false, tip);
        }
    }

    /**
     * 设置listview的位置
     */
    public void setListSelectionPos() {
        // Removing before posting debounces the scroll: several updates within 400 ms give one
        // scroll, 400 ms after the last update.
        handler.removeCallbacks(mRunnable);
        handler.postDelayed(mRunnable, 400);
    }

    @Override
    public void setPullToRefreshEnable(boolean enable) {
        // Stored inverted; onRefresh reads it.
        this.mNotAnyMore = !enable;
    }

    @Override
    public void updateListView(List chatList, boolean isMulti) {
        // Returns before touching anything once onDestroy has nulled the adapter.
        if (mAdapter == null || mChatList == null) {
            return;
        }
        // Empties the previously held list, then adopts the caller's list by reference.
        mChatList.clear();
        mChatList = chatList;
        int size = mChatList.size();
        if (size > 0) {
            // The event is sent only when the new list is non-empty.
            CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.GREEN_CHAT_SHOW);
        }
        // Computed before setList, so it compares the new size with the rows the adapter still
        // shows.
        lastPostion = size - mAdapter.getItemCount();
        if (LiveCourseGlobalConfig.isGreenScreen()) {
            mGreenChatList.clear();
            // On green screen only the newest 10 messages are shown: 25 messages give subList(15,
            // 25), and 10 or fewer are copied whole.
            if (mChatList.size() <= 10) {
                mGreenChatList = Collections.synchronizedList(new ArrayList(mChatList.subList(0, mChatList.size())));
            } else {
                mGreenChatList = Collections.synchronizedList(new ArrayList(mChatList.subList(mChatList.size() - 10, mChatList.size())));
            }
        } else {
            // In every branch the adapter gets its own copy rather than the mChatList object.
            mGreenChatList = Collections.synchronizedList(new ArrayList(mChatList.subList(0, mChatList.size())));
        }
        mAdapter.setList(mGreenChatList);
        mAdapter.notifyDataSetChanged();
        setListSelectionPos();
        mRecycleView.notifyDataSetChanged();
    }
}

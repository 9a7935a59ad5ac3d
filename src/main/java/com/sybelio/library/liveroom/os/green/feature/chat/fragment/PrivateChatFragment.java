/*
 * Shows the one-to-one chat with the tutor in a pull-refresh recycler view, under a header that
 * holds the teacher name and a back button. The constructor resets the presenter's private number
 * and calls onStartChat. onStartChat fills in the header name, builds the adapter, wires the
 * gestures and requests the newest messages, but it returns after setting the name if mRecycleView
 * has not been found. The presenter then pushes full lists into updateListView, which records how
 * many rows were added and schedules a 400 ms scroll through CustomizeHandler. MSG_UPDATE_LIST_POS
 * decides the target from lastPostion and isFromStart, while MSG_EVENT_LIST_POS always goes to the
 * end.
 */
package com.sybelio.library.liveroom.os.green.feature.chat.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.StringUtil;
import com.sybelio.library.liveroom.entity.meta.CourseVideoType;
import com.sybelio.library.liveroom.entity.meta.FlipEvent;
import com.sybelio.library.liveroom.entity.meta.FlipEventSource;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.chat.ChatSessionManager;
import com.sybelio.library.liveroom.os.chat.callback.IChatRefreshList;
import com.sybelio.library.liveroom.os.chat.presenter.PrivateChatPresenter;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.entity.course.LiveCourseInfo;
import com.sybelio.library.liveroom.os.green.feature.chat.adapter.BasePrivateChatAdapter;
import com.sybelio.library.liveroom.os.green.feature.chat.adapter.PrivateChatAdapter;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.support.handler.AbstractWeakReferenceHandler;
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;
import com.sybelio.library.liveroom.support.widget.recycleview.PullRefreshRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PrivateChatFragment extends CourseRelativeLayout implements IChatRefreshList, View.OnClickListener {
    public final static String FROM_OPEN = "fm_open";
    public final static String FROM_GREEN = "fm_green";

    /**
     * MSG_UPDATE_LIST_POS weighs lastPostion and isFromStart; MSG_EVENT_LIST_POS always scrolls to
     * the last item.
     */
    private static final int MSG_UPDATE_LIST_POS = 1130;
    private static final int MSG_EVENT_LIST_POS = 1131;

    private PullRefreshRecyclerView mRecycleView;
    private BasePrivateChatAdapter mAdapter;
    private RelativeLayout root;
    private TextView chatTeacherName;
    private View noticeViewTeacher;
    private View liveroom_notice_header_split;

    /**
     * Set on pull-down so the next MSG_UPDATE_LIST_POS scrolls to lastPostion. Cleared after that
     * scroll.
     */
    private boolean isFromStart = false;

    private boolean mNotAnyMore = false;

    /**
     * New list size minus the size the adapter recorded on the prior update. It is negative if the
     * list shrank.
     */
    private int lastPostion = 0;

    /**
     * Latest list from the presenter, adopted by reference in updateListView.
     */
    private List mChatList = Collections.synchronizedList(new ArrayList());
    private ImageView ivBack;

    public CustomizeHandler handler = new CustomizeHandler(this);
    // 让更新的操作在主线程中进行
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            Message message = handler.obtainMessage(MSG_UPDATE_LIST_POS);
            handler.sendMessage(message);
        }
    };
    // 让listview滚动至最底部
    private Runnable mEventRunnable = new Runnable() {
        @Override
        public void run() {
            Message message = handler.obtainMessage(MSG_EVENT_LIST_POS);
            handler.sendMessage(message);
        }
    };

    public PrivateChatFragment(Context context) {
        super(context);
        // Resets the presenter's private number before the first load is requested.
        PrivateChatPresenter chatPresenter = ChatSessionManager.getDefault().getPrivateChatPresenter();
        if (chatPresenter != null) {
            chatPresenter.resetPrivateNumber();
        }
        onStartChat();
    }

    @Override
    public void init(Context context) {
        super.init(context);
        View view;
        // Pad and phone use different layouts with different ids for the teacher header, so
        // noticeViewTeacher is looked up in each branch.
        if (LiveCourseGlobalConfig.isPadLayout()) {
            view = LayoutInflater.from(context).inflate(R.layout.live_os_green_private_chat_fm_pad, this, true);
            noticeViewTeacher = view.findViewById(R.id.live_rl_notice_teacher);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.live_os_green_private_chat_fm, this, true);
            noticeViewTeacher = view.findViewById(R.id.view_notice_teacher);
        }
        liveroom_notice_header_split = view.findViewById(R.id.liveroom_notice_header_split);

        chatTeacherName = (TextView) view.findViewById(R.id.live_tv_notice_teacher);
        ivBack = (ImageView) view.findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        PrivateChatPresenter chatPresenter = ChatSessionManager.getDefault().getPrivateChatPresenter();
        if (chatPresenter != null) {
            chatPresenter.setChatView(this);
        }
        root = (RelativeLayout) view.findViewById(R.id.root);
        // Applies the green styling in code: chat and header backgrounds, white name text, white
        // back icon, and a hidden split line.
        root.setBackgroundResource(R.drawable.live_os_green_private_chat_bg);
        noticeViewTeacher.setBackgroundResource(R.drawable.live_os_green_private_chat_title_bg);
        chatTeacherName.setTextColor(Color.WHITE);
        ivBack.setImageResource(R.drawable.live_os_common_chat_white_back);
        liveroom_notice_header_split.setVisibility(GONE);
        // onStartChat checks this for null before building the adapter, so the list is not set up
        // until it has been found.
        mRecycleView = (PullRefreshRecyclerView) view.findViewById(R.id.live_pull_to_refresh_listview);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is handled; it logs a statistics event and dispatches an event
        // through CourseMessageDispatch.
        if (v == ivBack) {
            LiveRoomSdkStatisticsManager.onEventInfo("chat_studentprivatereturn_click");
            CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.SWITCH_GROUP_CHAT);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdapter != null) {
            mAdapter.onDestroy();
            mAdapter = null;
        }
        // Drops both kinds of pending scroll message and the posted runnables before releasing the
        // handler reference.
        if (handler != null) {
            if (handler.hasMessages(MSG_UPDATE_LIST_POS)) {
                handler.removeMessages(MSG_UPDATE_LIST_POS);
            }
            if (handler.hasMessages(MSG_EVENT_LIST_POS)) {
                handler.removeMessages(MSG_EVENT_LIST_POS);
            }
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public class CustomizeHandler extends AbstractWeakReferenceHandler<PrivateChatFragment> {
        public CustomizeHandler(PrivateChatFragment t) {
            super(t);
        }

        @Override
        public void handleMessage(Message msg, PrivateChatFragment t) {
            switch (msg.what) {
                case MSG_UPDATE_LIST_POS:
                    // After a pull-down that changed the count, scrolls to index lastPostion: for
                    // example, 20 rows before and 30 now gives 10 and a scroll to position 10.
                    // Unlike the group chat, any non-zero value qualifies here.
                    if (isFromStart && lastPostion != 0) {
                        mRecycleView.smoothScrollToPosition(lastPostion);
                    } else {
                        // Otherwise jumps to the end only when there is more than one row and the
                        // size changed.
                        if (mAdapter.getItemCount() > 1 && lastPostion != 0) {
                            mRecycleView.smoothScrollToPosition(mAdapter.getItemCount());
                        }
                    }
                    isFromStart = false;
                    break;
                case MSG_EVENT_LIST_POS:
                    // Unconditional jump to the last item, chosen through
                    // setListSelectionPos(true).
                    mRecycleView.smoothScrollToPosition(mAdapter.getItemCount());
                    break;
                default:
                    break;
            }
        }
    }

    public void onStartChat() {
        PrivateChatPresenter chatPresenter = ChatSessionManager.getDefault().getPrivateChatPresenter();
        if (chatPresenter != null) {
            // The name is set before the recycler check, so the header updates even when the list
            // cannot be built yet.
            setChatTeacherName(chatPresenter.getPrivateChatTeacherName());
        }

        if (mRecycleView == null) {
            return;
        }
        // Each call builds a new adapter and refresh listener, replacing earlier ones.
        // updateListView ignores lists until this has run.
        mAdapter = new PrivateChatAdapter(getActivity());
        mRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecycleView.setAdapter(mAdapter);
        mRecycleView.setIfHasData(true);
        mRecycleView.setOnRefreshListener(new PullRefreshRecyclerView.OnRefreshListener() {

            @Override
            public void onClick() {
                LiveLog.d("CHAT", "privateChat onTouchEvent");
                LiveCourseGlobalConfig.scheduleSwitchTouch(getActivity());
            }

            @Override
            public void onFlipLeft() {
                // 小班不支持左右滑动
                if (LiveCourseGlobalConfig.isSmallClass()) {
                    return;
                }
                LiveCourseGlobalConfig.scheduleSwitchFlip(FlipEventSource.PRIVATECHAT, FlipEvent.LEFT);
            }

            @Override
            public void onFlipRight() {
                // 小班不支持左右滑动
                if (LiveCourseGlobalConfig.isSmallClass()) {
                    return;
                }
                LiveCourseGlobalConfig.scheduleSwitchFlip(FlipEventSource.PRIVATECHAT, FlipEvent.RIGHT);
            }

            @Override
            public void onRefresh() {
                PrivateChatPresenter chatPresenter = ChatSessionManager.getDefault().getPrivateChatPresenter();
                if (chatPresenter != null) {
                    // When the adapter already shows as many rows as the presenter's total, the
                    // view is told there is no more history. The history request is still sent.
                    if (mAdapter.getItemCount() == chatPresenter.getTotalCount()) {
                        mRecycleView.setIfHasData(false);
                    }
                    // 加载历史消息
                    chatPresenter.requestPrivateChatList(false);
                }

                // Set even without a presenter, so the next update scrolls to the lastPostion
                // boundary instead of the end.
                isFromStart = true;
                mAdapter.notifyDataSetChanged();
                // Stops the spinner after a fixed 1000 ms, independent of when the history
                // arrives.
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

        // Outside open-class playback the newest messages are requested with true; playback only
        // disables the list.
        if (!CourseVideoType.OPEN_CLASS_PLAYBACK.equals(LiveCourseGlobalConfig.getCourseVideoType())) {
            // 加载最近的几条
            if (chatPresenter != null) {
                chatPresenter.requestPrivateChatList(true);
            }
        } else {
            // 公开课回放
            mRecycleView.setEnabled(false);
        }
    }

    /**
     * 刷新私聊数据
     */
    public void refreshChat() {
        // 加载最近的私聊历史消息
        PrivateChatPresenter chatPresenter = ChatSessionManager.getDefault().getPrivateChatPresenter();
        if (chatPresenter != null) {
            // Asks for the newest messages (true), the same request onStartChat makes, unlike the
            // pull-down, which asks with false for older history.
            chatPresenter.requestPrivateChatList(true);
        }
    }

    /**
     * 设置老师的姓名
     */
    public void setChatTeacherName(String name) {
        LiveCourseInfo detailInfo = LiveCourseGlobalConfig.LIVE_INFO;
        // Name priority: the assistant's nickname when present and non-empty, then the given name,
        // then the fixed tutor-teacher label.
        if (detailInfo.assistantInfo != null && !StringUtil.isEmpty(detailInfo.assistantInfo.assistant_nickname)) {
            chatTeacherName.setText(detailInfo.assistantInfo.assistant_nickname);
        } else if (StringUtil.isEmpty(name)) {
            chatTeacherName.setText("辅导老师");
        } else {
            chatTeacherName.setText(name);
        }

        // 重新加载聊天信息
        PrivateChatPresenter chatPresenter = ChatSessionManager.getDefault().getPrivateChatPresenter();
        if (chatPresenter != null) {
            // Every name update also reloads the presenter info, including the one onStartChat
            // triggers during construction.
            chatPresenter.reloadInfo();
        }
    }

    /**
     * 设置listview的位置
     */
    public void setListSelectionPos(boolean immediate) {
        // Both branches cancel their own pending runnable and wait 400 ms. immediate only selects
        // the scroll that always goes to the end.
        if (!immediate) {
            handler.removeCallbacks(mRunnable);
            handler.postDelayed(mRunnable, 400);
        } else {
            handler.removeCallbacks(mEventRunnable);
            handler.postDelayed(mEventRunnable, 400);
        }
    }

    @Override
    public void setPullToRefreshEnable(boolean enable) {
        mNotAnyMore = !enable;
    }

    @Override
    public void updateListView(List chatList, boolean isMulti) {
        // Returns while no adapter exists, that is, before onStartChat builds one or after
        // onDestroy.
        if (mAdapter == null) {
            return;
        }

        // Empties the previously held list, then adopts the caller's list by reference.
        mChatList.clear();
        mChatList = chatList;
        int size = mChatList.size();
        // Uses the size the adapter stored on the prior call rather than getItemCount. The new
        // size is stored right after, so the next difference is measured against this list.
        lastPostion = size - mAdapter.getLastSize();
        mAdapter.setList(mChatList);
        mAdapter.setLastSize(size);
        mAdapter.notifyDataSetChanged();
        setListSelectionPos(false);
        mRecycleView.notifyDataSetChanged();
    }
}

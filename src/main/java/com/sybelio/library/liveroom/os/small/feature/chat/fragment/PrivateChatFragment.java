/*
 * A private-chat panel for the live classroom: it inflates a pad or phone layout, registers itself
 * as the chat view of the shared private chat presenter, and shows that presenter's messages in a
 * pull-to-refresh list. The presenter pushes data back through updateListView, which swaps in the
 * new list, records how many items arrived since the previous update, and schedules a debounced
 * scroll. The handler then scrolls either to that offset, after a pull-to-refresh, or to the end.
 * The constructor clears the presenter's private unread count before onStartChat, which only wires
 * the list once init has found the recycler view.
 */
package com.sybelio.library.liveroom.os.small.feature.chat.fragment;

import android.content.Context;
import android.os.Handler;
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
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.small.feature.chat.adapter.BasePrivateChatAdapter;
import com.sybelio.library.liveroom.os.small.feature.chat.adapter.SmallClassPrivateChatAdapter;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.library.liveroom.support.handler.AbstractWeakReferenceHandler;
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;
import com.sybelio.library.liveroom.support.widget.recycleview.PullRefreshRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PrivateChatFragment extends CourseRelativeLayout implements IChatRefreshList, View.OnClickListener {


    public static final String FROM_OPEN = "fm_open";
    public static final String FROM_GREEN = "fm_green";

    private BasePrivateChatAdapter mAdapter;
    private PullRefreshRecyclerView mRecycleView;
    /**
     * Set by a pull-to-refresh and cleared by the next MSG_UPDATE_LIST_POS, so only the first
     * update after a pull scrolls to lastPostion instead of the end.
     */
    private boolean isFromStart = false;
    private TextView chatTeacherName;
    private RelativeLayout root;
    private ImageView ivBack;
    private View noticeViewTeacher;

    private View liveroom_notice_header_split;

    /**
     * Holds the inverse of the last setPullToRefreshEnable value.
     */
    private boolean mNotAnyMore = false;
    /**
     * Items gained by the latest updateListView over the adapter's previous size, e.g. 30 after 20
     * gives 10. Zero suppresses the update scroll.
     */
    private int lastPostion = 0;

    /**
     * Replaced outright by the presenter's list in updateListView, so this synchronized wrapper
     * only holds until the first update.
     */
    private List mChatList = Collections.synchronizedList(new ArrayList());
    private static final int MSG_UPDATE_LIST_POS = 1130;
    private static final int MSG_EVENT_LIST_POS = 1131;

    /**
     * Cleared to null in onDestroy, after all of its pending messages and callbacks are removed.
     */
    public CustomizeHandler handler = new CustomizeHandler(this);

    public PrivateChatFragment(Context context) {
        super(context);
        PrivateChatPresenter privateChatPresenter = ChatSessionManager.getDefault().getPrivateChatPresenter();
        if (null != privateChatPresenter) {
            privateChatPresenter.resetPrivateNumber();
        }
        onStartChat();
    }


    @Override
    public void init(Context context) {
        super.init(context);
        View view = null;
        // The pad and phone layouts use different ids for the teacher header view.
        if (LiveCourseGlobalConfig.isPadLayout()) {
            view = LayoutInflater.from(context).inflate(R.layout.live_os_small_private_chat_fm_pad, this, true);
            noticeViewTeacher = view.findViewById(R.id.live_rl_notice_teacher);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.live_os_small_private_chat_fm, this, true);
            noticeViewTeacher = view.findViewById(R.id.view_notice_teacher);
        }

        liveroom_notice_header_split = view.findViewById(R.id.liveroom_notice_header_split);
        chatTeacherName = (TextView) view.findViewById(R.id.live_tv_notice_teacher);
        ivBack = (ImageView) view.findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);

        // Registering here lets the presenter call back into updateListView and
        // setPullToRefreshEnable.
        PrivateChatPresenter privateChatPresenter = ChatSessionManager.getDefault().getPrivateChatPresenter();
        if (null != privateChatPresenter) {
            privateChatPresenter.setChatView(this);
        }

        root = view.findViewById(R.id.root);
        // Small class restyles the header: green backgrounds, opaque white title text and back
        // icon, and a hidden header split.
        if (LiveCourseGlobalConfig.isSmallClass()) {
            root.setBackgroundResource(R.drawable.live_os_small_green_small_class_private_chat_bg);
            noticeViewTeacher.setBackgroundResource(R.drawable.live_os_small_green_small_class_private_chat_title_bg);
            chatTeacherName.setTextColor(0xffffffff);
            ivBack.setImageResource(R.drawable.live_os_common_chat_white_back);
            liveroom_notice_header_split.setVisibility(GONE);
        }


        mRecycleView = view.findViewById(R.id.live_pull_to_refresh_listview);
    }

    @Override
    public void onClick(View v) {
        if (v == ivBack) {
            LiveRoomSdkStatisticsManager.onEventInfo("chat_studentprivatereturn_click");
            // Broadcasts event 60166 with no payload through the event dispatcher.
            CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.SWITCH_GROUP_CHAT);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is released before the handler so that no later scroll message can reach it.
        if (mAdapter != null) {
            mAdapter.onDestroy();
            mAdapter = null;
        }
        if (null != handler) {
            if (handler.hasMessages(MSG_UPDATE_LIST_POS)) {
                handler.removeMessages(MSG_UPDATE_LIST_POS);
            }
            if (handler.hasMessages(MSG_EVENT_LIST_POS)) {
                handler.removeMessages(MSG_EVENT_LIST_POS);
            }
            // Also drops the runnables posted by setListSelectionPos, which the two removeMessages
            // calls above do not cover.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }


    public void onStartChat() {
        PrivateChatPresenter privateChatPresenter = ChatSessionManager.getDefault().getPrivateChatPresenter();
        if (null != privateChatPresenter) {
            setChatTeacherName(privateChatPresenter.getPrivateChatTeacherName());
        }
        if (null == mRecycleView) {
            return;
        }
        // Everything below needs the recycler view, so nothing is wired when init has not yet
        // found it.
        mAdapter = new SmallClassPrivateChatAdapter(getActivity());
        mRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecycleView.setAdapter(mAdapter);
        mRecycleView.setIfHasData(true);
        mRecycleView.setOnRefreshListener(new PullRefreshRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                PrivateChatPresenter privateChatPresenter = ChatSessionManager.getDefault().getPrivateChatPresenter();
                if (null != privateChatPresenter) {
                    // When the adapter already shows the presenter's total count, the list is told
                    // there is no more data. A request with false is still sent, unlike the true
                    // request made at start.
                    if (mAdapter.getItemCount() == privateChatPresenter.getTotalCount()) {
                        mRecycleView.setIfHasData(false);
                    }
                    privateChatPresenter.requestPrivateChatList(false);
                }

                // Marks the refresh so the next list update scrolls to the offset of the newly
                // loaded items.
                isFromStart = true;
                mAdapter.notifyDataSetChanged();
                // The spinner is stopped after one second whether or not a response has arrived.
                mRecycleView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mRecycleView) {
                            mRecycleView.stopRefresh();
                        }
                    }
                }, 1000);
            }

            @Override
            public void onClick() {
                LiveLog.d("CHAT", "privateChat onTouchEvent");
                LiveCourseGlobalConfig.scheduleSwitchTouch(getActivity());
            }

            @Override
            public void onFlipLeft() {
                // Horizontal flips are ignored in small class; otherwise they are forwarded tagged
                // as private chat.
                if (LiveCourseGlobalConfig.isSmallClass()) {
                    return;
                }
                LiveCourseGlobalConfig.scheduleSwitchFlip(FlipEventSource.PRIVATECHAT, FlipEvent.LEFT);
            }

            @Override
            public void onFlipRight() {
                if (LiveCourseGlobalConfig.isSmallClass()) {
                    return;
                }
                LiveCourseGlobalConfig.scheduleSwitchFlip(FlipEventSource.PRIVATECHAT, FlipEvent.RIGHT);
            }
        });

        // Open-class playback disables the list instead of requesting history.
        if (!CourseVideoType.OPEN_CLASS_PLAYBACK.equals(LiveCourseGlobalConfig.getCourseVideoType())) {
            if (null != privateChatPresenter) {
                privateChatPresenter.requestPrivateChatList(true);
            }
        } else {
            mRecycleView.setEnabled(false);
        }

    }

    public void refreshChat() {
        PrivateChatPresenter privateChatPresenter = ChatSessionManager.getDefault().getPrivateChatPresenter();
        if (null != privateChatPresenter) {
            privateChatPresenter.requestPrivateChatList(true);
        }
    }

    /**
     * The title prefers the assistant nickname, then the given teacher name, then the fixed label
     * "辅导老师".
     */
    public void setChatTeacherName(String teacherName) {
        // 有助教昵称时优先显示助教昵称
        LiveCourseInfo liveCourseInfo = LiveCourseGlobalConfig.LIVE_INFO;
        ResponseMessage.JoinRoom.AssistantInfo assistantInfo = liveCourseInfo.assistantInfo;
        if (null != assistantInfo && !StringUtil.isEmpty(assistantInfo.assistant_nickname)) {
            chatTeacherName.setText(liveCourseInfo.assistantInfo.assistant_nickname);
        } else if (StringUtil.isEmpty(teacherName)) {
            chatTeacherName.setText("辅导老师");
        } else {
            chatTeacherName.setText(teacherName);
        }

        PrivateChatPresenter privateChatPresenter = ChatSessionManager.getDefault().getPrivateChatPresenter();
        if (null != privateChatPresenter) {
            privateChatPresenter.reloadInfo();
        }
    }

    /**
     * Posting a runnable rather than the message directly lets removeCallbacks cancel a pending
     * scroll.
     */
    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            Message msg = handler.obtainMessage(MSG_UPDATE_LIST_POS);
            handler.sendMessage(msg);
        }
    };

    private Runnable mEventRunnable = new Runnable() {

        @Override
        public void run() {
            Message msg = handler.obtainMessage(MSG_EVENT_LIST_POS);
            handler.sendMessage(msg);
        }
    };

    /**
     * Each call cancels the pending runnable of the same kind and reposts it 400 ms later, so a
     * burst collapses into one scroll. Updates at 0 and 300 ms give a single scroll at 700 ms.
     */
    public void setListSelectionPos(boolean isEvent) {
        if (!isEvent) {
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
    public void updateListView(List pList, boolean refresh) {
        if (null != mAdapter) {
            mChatList.clear();
            mChatList = pList;
            int listSize = mChatList.size();
            // An update with the same size as the last one gives 0, which suppresses the scroll in
            // the handler.
            lastPostion = listSize - mAdapter.getLastSize();

            mAdapter.setList(mChatList);
            // Stored so that the next call can take its difference against this size.
            mAdapter.setLastSize(listSize);
            mAdapter.notifyDataSetChanged();

            setListSelectionPos(false);
            mRecycleView.notifyDataSetChanged();
        }
    }


    /**
     * Reads the outer fields directly rather than through obj.
     */
    public class CustomizeHandler extends AbstractWeakReferenceHandler<PrivateChatFragment> {

        public CustomizeHandler(PrivateChatFragment obj) {
            super(obj);
        }

        @Override
        public void handleMessage(Message msg, PrivateChatFragment obj) {
            switch (msg.what) {
                case MSG_EVENT_LIST_POS:
                    // Scrolls to index getItemCount, which is the end of the list.
                    mRecycleView.smoothScrollToPosition(mAdapter.getItemCount());
                    break;
                case MSG_UPDATE_LIST_POS:
                    // After a pull, the target is the index equal to the number of items added.
                    // Otherwise the list scrolls to the end, but only when it holds more than one
                    // item and its size changed.
                    if (isFromStart && lastPostion != 0) {
                        mRecycleView.smoothScrollToPosition(lastPostion);
                    } else if (mAdapter.getItemCount() > 1 && lastPostion != 0) {
                        mRecycleView.smoothScrollToPosition(mAdapter.getItemCount());
                    }
                    isFromStart = false;
                    break;
            }
        }
    }

}

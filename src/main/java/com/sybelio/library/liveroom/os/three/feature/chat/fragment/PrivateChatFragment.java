/*
 * Shows the private chat with the tutor. init inflates the pad or phone layout and registers this
 * widget as the view of the shared private-chat presenter. onStartChat then builds a
 * PrivateChatAdapter, sets up pull-refresh and requests the list. The presenter pushes each new
 * list through updateListView, which records how many rows were added and schedules a debounced
 * scroll through a weak-reference handler. A pull sets isFromStart, so the next scroll lands at
 * the boundary of the added rows rather than at the end.
 */
package com.sybelio.library.liveroom.os.three.feature.chat.fragment;

import android.content.Context;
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
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.library.liveroom.os.three.feature.chat.adapter.BasePrivateChatAdapter;
import com.sybelio.library.liveroom.os.three.feature.chat.adapter.PrivateChatAdapter;
import com.sybelio.library.liveroom.support.handler.AbstractWeakReferenceHandler;
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;
import com.sybelio.library.liveroom.support.widget.recycleview.PullRefreshRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PrivateChatFragment extends CourseRelativeLayout implements IChatRefreshList,
        View.OnClickListener {

    private RelativeLayout root;

    private PullRefreshRecyclerView mRecycleView;

    private BasePrivateChatAdapter mAdapter;

    private TextView chatTeacherName;

    private View noticeViewTeacher;

    private View liveroom_notice_header_split;

    private ImageView ivBack;

    /**
     * True from a pull until the next MSG_UPDATE_LIST_POS is handled, which resets it.
     */
    private boolean isFromStart = false;

    private boolean mNotAnyMore = false;

    /**
     * Rows added by the latest updateListView: the new size minus the adapter's previous size, so
     * going from 20 to 30 gives 10. Zero means the list did not grow and suppresses scrolling.
     */
    private int lastPostion = 0;

    /**
     * Starts as a synchronized list, but updateListView replaces it with the caller's list, which
     * is then held as given rather than wrapped.
     */
    private List mChatList = Collections.synchronizedList(new ArrayList());

    public static final String FROM_GREEN = "fm_green";

    public static final String FROM_OPEN = "fm_open";

    /**
     * Resets the presenter's private-message counter before starting chat.
     */
    public PrivateChatFragment(Context context) {
        super(context);
        ChatSessionManager chatSessionManager = ChatSessionManager.getDefault();
        PrivateChatPresenter xiaoNengPresenter = chatSessionManager.getPrivateChatPresenter();
        if (xiaoNengPresenter != null) {
            xiaoNengPresenter.resetPrivateNumber();
        }
        onStartChat();
    }

    @Override
    public void init(Context context) {
        super.init(context);
        View view = null;
        // The pad and phone layouts use different ids for the teacher notice view.
        if (LiveCourseGlobalConfig.isPadLayout()) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.live_os_three_private_chat_fm_pad, this, true);
            noticeViewTeacher = view.findViewById(R.id.live_rl_notice_teacher);
        } else {
            view = LayoutInflater.from(context).inflate(
                    R.layout.live_os_three_private_chat_fm, this, true);
            noticeViewTeacher = view.findViewById(R.id.view_notice_teacher);
        }

        liveroom_notice_header_split = view.findViewById(R.id.liveroom_notice_header_split);
        chatTeacherName = (TextView) view.findViewById(R.id.live_tv_notice_teacher);
        ivBack = (ImageView) view.findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);

        ChatSessionManager chatSessionManager = ChatSessionManager.getDefault();
        PrivateChatPresenter xiaoNengPresenter = chatSessionManager.getPrivateChatPresenter();
        if (xiaoNengPresenter != null) {
            xiaoNengPresenter.setChatView(this);
        }

        root = (RelativeLayout) view.findViewById(R.id.root);
        mRecycleView = (PullRefreshRecyclerView) view.findViewById(R.id.live_pull_to_refresh_listview);

    }

    @Override
    public void onClick(View v) {
        // The back icon records a statistics event before sending its empty dispatch message;
        // clicks from other views are ignored.
        if (v == ivBack) {
            LiveRoomSdkStatisticsManager.onEventInfo("chat_studentprivatereturn_click");
            CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.SWITCH_GROUP_CHAT);
        }
    }

    /**
     * Posted by setListSelectionPos; it turns the delayed post into a handler message, so the
     * scroll runs in handleMessage.
     */
    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            Message msg = handler.obtainMessage(MSG_UPDATE_LIST_POS);
            handler.sendMessage(msg);
        }
    };

    /**
     * Same as mRunnable, but for event-driven updates.
     */
    private Runnable mEventRunnable = new Runnable() {

        @Override
        public void run() {
            Message msg = handler.obtainMessage(MSG_EVENT_LIST_POS);
            handler.sendMessage(msg);
        }
    };

    public CustomizeHandler handler = new CustomizeHandler(this);

    private static final int MSG_UPDATE_LIST_POS = 1130;

    private static final int MSG_EVENT_LIST_POS = 1131;

    /**
     * Holds the fragment through AbstractWeakReferenceHandler, while handleMessage reads the outer
     * fields directly.
     */
    public class CustomizeHandler extends AbstractWeakReferenceHandler<PrivateChatFragment> {

        public CustomizeHandler(PrivateChatFragment fragment) {
            super(fragment);
        }

        @Override
        public void handleMessage(Message msg, PrivateChatFragment fragment) {
            switch (msg.what) {
                // Event updates always scroll toward the end, using the item count as the target.
                case MSG_EVENT_LIST_POS:
                    mRecycleView.smoothScrollToPosition(mAdapter.getItemCount());
                    break;
                case MSG_UPDATE_LIST_POS:
                    // Without a pull, or when nothing was added, the list scrolls to the end only
                    // if rows were added and there is more than one item. After a pull that added
                    // rows, it scrolls to position lastPostion instead; for example, 10 added rows
                    // scroll to position 10.
                    if (!isFromStart || lastPostion == 0) {
                        if (mAdapter.getItemCount() > 1 && lastPostion != 0) {
                            mRecycleView.smoothScrollToPosition(mAdapter.getItemCount());
                        }
                    } else {
                        mRecycleView.smoothScrollToPosition(lastPostion);
                    }
                    // Reset so that only the first update after a pull uses the pull position.
                    isFromStart = false;
                    break;
            }
        }

    }

    /**
     * removeCallbacksAndMessages(null) also drops any posted mRunnable or mEventRunnable. Once
     * handler is null, setListSelectionPos must not be called.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        PrivateChatPresenter xiaoNengPresenter = ChatSessionManager.getDefault().getPrivateChatPresenter();
        if (xiaoNengPresenter != null) {
            xiaoNengPresenter.setChatView(null);
        }
        if (mAdapter != null) {
            mAdapter.onDestroy();
            mAdapter = null;
        }
        if (handler != null) {
            if (handler.hasMessages(MSG_UPDATE_LIST_POS))
                handler.removeMessages(MSG_UPDATE_LIST_POS);
            if (handler.hasMessages(MSG_EVENT_LIST_POS))
                handler.removeMessages(MSG_EVENT_LIST_POS);
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * The teacher name is set even when the list view is absent. Without mRecycleView the method
     * stops before creating an adapter, so mAdapter stays null and updateListView ignores incoming
     * data.
     */
    public void onStartChat() {
        PrivateChatPresenter xiaoNengPresenter = ChatSessionManager.getDefault()
                .getPrivateChatPresenter();
        if (xiaoNengPresenter != null) {
            setChatTeacherName(xiaoNengPresenter.getPrivateChatTeacherName());
        }

        if (mRecycleView == null) {
            return;
        }
        mAdapter = new PrivateChatAdapter(getActivity());
        mRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecycleView.setAdapter(mAdapter);
        mRecycleView.setIfHasData(true);
        mRecycleView.setOnRefreshListener(new PullRefreshRecyclerView.OnRefreshListener() {

            @Override
            public void onRefresh() {

                PrivateChatPresenter xiaoNengPresenter = ChatSessionManager.getDefault()
                        .getPrivateChatPresenter();
                if (xiaoNengPresenter != null) {
                    // When the adapter already shows the presenter's total count, the list is
                    // marked as having no more data; a request is still sent.
                    if (mAdapter.getItemCount() == xiaoNengPresenter.getTotalCount()) {
                        mRecycleView.setIfHasData(false);
                    }
                    xiaoNengPresenter.requestPrivateChatList(false);
                }

                // Marks the next list update as coming from a pull, so the handler scrolls to
                // lastPostion.
                isFromStart = true;
                mAdapter.notifyDataSetChanged();
                // The spinner stops after one second whether or not the reply has arrived.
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
                LiveLog.d("CHAT", "privateChat onTouchEvent");
                LiveCourseGlobalConfig.scheduleSwitchTouch(getActivity());
            }

            @Override
            public void onFlipLeft() {
                // Small-class mode ignores horizontal flips in both directions.
                if (LiveCourseGlobalConfig.isSmallClass()) {
                    return;
                }
                LiveCourseGlobalConfig.scheduleSwitchFlip(FlipEventSource.PRIVATECHAT,
                        FlipEvent.LEFT);
            }

            @Override
            public void onFlipRight() {
                if (LiveCourseGlobalConfig.isSmallClass()) {
                    return;
                }
                LiveCourseGlobalConfig.scheduleSwitchFlip(FlipEventSource.PRIVATECHAT,
                        FlipEvent.RIGHT);
            }
        });
        // Outside open-class playback, the first list request is sent with true. In open-class
        // playback the list is disabled and nothing is requested.
        if (!CourseVideoType.OPEN_CLASS_PLAYBACK
                .equals(LiveCourseGlobalConfig.getCourseVideoType())) {

            if (xiaoNengPresenter != null) {
                xiaoNengPresenter.requestPrivateChatList(true);
            }
        } else {
            mRecycleView.setEnabled(false);
        }

    }

    /**
     * Re-requests the list with the same flag as the initial load; does nothing without a
     * presenter.
     */
    public void refreshChat() {
        PrivateChatPresenter xiaoNengPresenter = ChatSessionManager.getDefault()
                .getPrivateChatPresenter();
        if (xiaoNengPresenter != null) {
            xiaoNengPresenter.requestPrivateChatList(true);
        }
    }

    /**
     * Name precedence is the assistant nickname from the join-room info, then teacherName, then a
     * fixed default label. The presenter is then asked to reload its info.
     */
    public void setChatTeacherName(String teacherName) {
        ResponseMessage.JoinRoom.AssistantInfo assistantInfo = LiveCourseGlobalConfig.LIVE_INFO.assistantInfo;
        if (assistantInfo != null && !StringUtil.isEmpty(assistantInfo.assistant_nickname)) {
            chatTeacherName.setText(assistantInfo.assistant_nickname);
        } else {
            if (StringUtil.isEmpty(teacherName)) {
                chatTeacherName.setText("辅导老师");
            } else {
                chatTeacherName.setText(teacherName);
            }
        }
        PrivateChatPresenter xiaoNengPresenter = ChatSessionManager.getDefault()
                .getPrivateChatPresenter();
        if (xiaoNengPresenter != null) {
            xiaoNengPresenter.reloadInfo();
        }
    }

    /**
     * Debounces scrolls: any pending runnable of the same kind is removed before a new one is
     * posted 400 ms later, so a burst of updates produces a single scroll. isEvent chooses
     * scroll-to-end instead of the position logic.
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
    public void setPullToRefreshEnable(boolean isEnable) {
        mNotAnyMore = !isEnable;
    }

    /**
     * Ignored until onStartChat has created the adapter. The growth is computed before setLastSize
     * stores the new size, so the next call measures against this one. The list reaches the
     * adapter by reference, and a non-event scroll is then scheduled.
     */
    @Override
    public void updateListView(List mChatList, boolean b) {
        if (mAdapter != null) {
            this.mChatList.clear();
            this.mChatList = mChatList;
            int size = this.mChatList.size();

            lastPostion = size - mAdapter.getLastSize();
            mAdapter.setList(this.mChatList);
            mAdapter.setLastSize(size);
            mAdapter.notifyDataSetChanged();
            setListSelectionPos(false);
            mRecycleView.notifyDataSetChanged();

        }

    }

}

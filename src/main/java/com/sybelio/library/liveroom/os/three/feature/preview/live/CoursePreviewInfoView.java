/*
 * Shows the preview control strip of the live room: a clock driven by CourseTimeExecutor, plus
 * rank, line-switch and danmu buttons whose taps become events on CourseMessageDispatch. All live
 * state is read from the shared LiveCourseGlobalConfig.LIVE_INFO rather than kept in fields. init
 * inflates the layout, binds two observers, starts the clock and then syncs strip visibility,
 * line-switch state and the danmu icon. CoursePreviewInfoObserver later calls
 * refreshSwitchLineUIState and realodDanmu again as class or danmu state changes. onDestroy stops
 * the clock and drops it.
 */
package com.sybelio.library.liveroom.os.three.feature.preview.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;
import com.sybelio.library.liveroom.kvo.session.CourseLoadingSuccessObserver;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.chat.ChatSessionManager;
import com.sybelio.library.liveroom.os.chat.presenter.OpenClassChatPresenter;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.common.utils.system.CourseTimeExecutor;
import com.sybelio.library.liveroom.os.entity.course.LiveCourseInfo;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.three.feature.preview.observer.CoursePreviewInfoObserver;
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;

public class CoursePreviewInfoView extends CourseRelativeLayout implements View.OnClickListener, CourseLoadingSuccessObserver {

    /**
     * Updates timeView; it is created and started in init, released in onDestroy, and null
     * afterwards.
     */
    private CourseTimeExecutor timeExecutor;
    private TextView timeView;
    private ImageView userRank;
    private ImageView rlVideoLine;
    private ImageView ivDanmu;
    /**
     * Container of the whole strip; it stays INVISIBLE until onCourseLoadingSuccess shows it.
     */
    private RelativeLayout iv_root;

    public CoursePreviewInfoView(Context context) {
        super(context);
    }

    public CoursePreviewInfoView(Context context, AttributeSet attrs) {
        // Passes 0 as defStyleAttr, so this overload applies no default style attribute.
        super(context, attrs, 0);
    }

    public CoursePreviewInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context) {
        View rootView = View.inflate(context, R.layout.live_os_three_open_class_live_control_info_view, this);
        iv_root =  rootView.findViewById(R.id.iv_root);
        // Hidden at first so the strip does not appear before course loading reports success; the
        // onCourseLoadingSuccess call further down makes it visible.
        iv_root.setVisibility(INVISIBLE);
        iv_root.setOnClickListener(this);
        timeView = rootView.findViewById(R.id.tv_time);
        userRank = rootView.findViewById(R.id.iv_user_rank);
        rlVideoLine = rootView.findViewById(R.id.iv_video_line);
        ivDanmu = rootView.findViewById(R.id.iv_danmu);
        userRank.setOnClickListener(this);
        rlVideoLine.setOnClickListener(this);
        ivDanmu.setOnClickListener(this);
        // The executor receives the time TextView it updates, so it has to be built before onStart
        // is called below.
        timeExecutor = new CourseTimeExecutor(timeView);

        //common session observer
        bingingObserverHandler(new CourseCommonSessionObserver(this));
        //preview message observer
        bingingObserverHandler(new CoursePreviewInfoObserver(this));

        timeExecutor.onStart();
        // Reuses the loading callback directly; that method only makes iv_root visible and never
        // reads its argument, so a null layout value changes nothing here.
        onCourseLoadingSuccess(LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA);
        // This can detach the click listener set on rlVideoLine above when the class is not in
        // progress. If liveStatus is still null, the listener stays and the button keeps full
        // opacity.
        refreshSwitchLineUIState(LiveCourseGlobalConfig.LIVE_INFO.isInClass());

        // In small-stove video source mode the rank button is hidden but keeps its click listener.
        // INVISIBLE still reserves its layout space.
        if (LiveCourseGlobalConfig.isSmallStoveVideoSource()) {
            userRank.setVisibility(INVISIBLE);
        }

        //刷新弹幕状态
        realodDanmu();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Ids with no branch here, including iv_root, are ignored.
        if (v.getId() == R.id.iv_user_rank) {
            // Clears any queued 60179 before posting a fresh one, so rapid taps do not stack
            // copies of the event.
            CourseMessageDispatch.withEvent().removeMessages(CourseMessageEvent.COURSE_NAV_USERRANK);
            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.COURSE_NAV_USERRANK);
        } else if (v.getId() == R.id.iv_video_line) {
            LiveCourseInfo liveCourseInfo = LiveCourseGlobalConfig.LIVE_INFO;
            // Line switching needs playback ready and no mic connection. If either check fails,
            // event 5001 carries a text explaining why the feature is unavailable, and 60178 is
            // not sent.
            if (liveCourseInfo.isReadyPlay()) {
                if (!liveCourseInfo.isConnectMicing()) {
                    CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.COURSE_NAV_SWITCHLINE);
                } else {
                    CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "连麦中，功能暂不可用哦");
                }
            } else {
                //老师未上课，切换线路功能不可用
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "老师没有上课，功能暂不可用哦");
            }
        } else if (v.getId() == R.id.iv_danmu) {
            LiveCourseInfo liveInfo = LiveCourseGlobalConfig.LIVE_INFO;

            //切换一下弹幕的开启状态
            liveInfo.switchLocalDanmu();

            //并且禁言状态要随着开启状态修改
            OpenClassChatPresenter openClassChatPresenter = ChatSessionManager.getDefault().getMultiChatPresenter();

            // The chat presenter may be absent; then only the local flag and the hint below
            // change.
            if (openClassChatPresenter != null) {
                // The hint text is picked from the danmu state read after the toggle, so it
                // describes the new state.
                openClassChatPresenter.updateForbidState(false, liveInfo.isLocalDanmu() ? "已开启弹幕功能" : "已关闭弹幕功能");
            }

            // Only switching danmu on sends a 5001 hint; switching it off relies solely on the
            // presenter's text.
            if (liveInfo.isLocalDanmu()){
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "弹幕已开启");
            }
        }
    }

    @Override
    public void onCourseLoadingSuccess(CourseActivityLayoutData dataSession) {
        // The null check covers a call that arrives before init has inflated the layout.
        if (iv_root != null){
            iv_root.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timeExecutor != null) {
            timeExecutor.onDestroy();
            // Setting the field to null makes a second onDestroy skip the executor.
            timeExecutor = null;
        }
    }

    /**
     * The icon follows the local switch, while visibility follows the server switch. For example,
     * local on with server off sets the open icon but hides the button with GONE, which also frees
     * its layout space.
     */
    public void realodDanmu() {
        LiveCourseInfo liveInfo = LiveCourseGlobalConfig.LIVE_INFO;
        if (liveInfo.isLocalDanmu()) {
            ivDanmu.setImageResource(R.drawable.live_os_three_danmu_open);
        } else {
            ivDanmu.setImageResource(R.drawable.live_os_three_danmu_close);
        }
        if (liveInfo.isServerDanmu()) {
            ivDanmu.setVisibility(View.VISIBLE);
        } else {
            ivDanmu.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新助教的切换线路状态
     *
     * @param isLive true 正在上课状态
     */
    public void refreshSwitchLineUIState(boolean isLive) {
        // Nothing changes until a live status exists, so early calls leave the button as it is.
        if (LiveCourseGlobalConfig.LIVE_INFO.liveStatus == null) {
            return;
        }

        LiveLog.d("switchLine", "preview-refreshSwitchLineUIState() " + isLive);
        // The enabled state is shown in two ways at once: this listener is attached or removed,
        // and alpha is 1 when enabled or 0.7 when dimmed and unclickable.
        if (isLive) {
            rlVideoLine.setOnClickListener(this);
            rlVideoLine.setAlpha(1f);
        } else {
            rlVideoLine.setOnClickListener(null);
            rlVideoLine.setAlpha(0.7f);
        }
    }
}

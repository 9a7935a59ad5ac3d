/*
 * Turns the hosting activity's lifecycle into course messages and shared session state for a live
 * room. onStop marks the session as backgrounded in LiveCourseGlobalConfig.SESSION_CONFIG, sends
 * message ACTIVITY_ENTER_BACKGROUND and may report that the student left. The next onStart clears
 * that flag, confirms it and sends ACTIVITY_ENTER_FRONTAND. Both sides skip this switch for a
 * small-class student whose capture flag is set, and outside small class while
 * LIVE_INFO.imageSelecter is true. onStart also closes the activity on bad course data, and resume
 * and pause both send ASK_KEY_BOARD_HIDE.
 */
package com.sybelio.library.liveroom.os.support.lifecycle.androidx;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.sybelio.library.liveroom.common.config.LiveRoomSessionConfig;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.ContextUtil;
import com.sybelio.library.liveroom.common.utils.system.StringUtil;
import com.sybelio.library.liveroom.entity.meta.LiveTeacherState;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.entity.course.ChannelUserInfo;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.kodec.LiveStatus;
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager;
import com.sybelio.library.liveroom.os.support.activity.BaseLiveFragmentActivity;
import com.sybelio.library.liveroom.service.LiveRoomService;
import com.sybelio.view.toast.YQZYToast;

import annotations.NotNull;

/**
 * 直播监听生命周期
 */
public class CourseFrontandBackgroundObserver implements androidx.lifecycle.LifecycleObserver {

    /**
     * True only outside playback, when the current user's student entry exists in LIVE_INFO and
     * has catpure set; a missing entry counts as false.
     */
    private boolean isCatpure() {
        ChannelUserInfo user = LiveCourseGlobalConfig.LIVE_INFO.filterStudent(LiveCourseGlobalConfig.COURSE_DATA.userId);
        return !LiveCourseGlobalConfig.isPlayback() && user != null && user.catpure;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume(@NotNull LifecycleOwner owner) {
        LiveLog.d("===Activity===", "===onResume===");
        CourseMessageDispatch.withEventIfNotNull().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause(@NotNull LifecycleOwner owner) {
        LiveLog.d("===Activity===", "===onPause===");
        // The owner must be an Activity or the cast throws; the message is sent only while
        // ContextUtil does not report the activity as invalid.
        if (!ContextUtil.isActivityInviladate((Activity) owner))
            CourseMessageDispatch.withEventIfNotNull().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart(@NotNull LifecycleOwner owner) {
        LiveLog.d("===Activity===", "===onStart===");
        boolean invalidate = false;

        if (owner instanceof BaseLiveFragmentActivity) {
            BaseLiveFragmentActivity activity = (BaseLiveFragmentActivity) owner;
            // A non-null result from either validate method means bad data; living activities
            // check live data, others check playback data.
            invalidate = (activity.isLiving() ? LiveCourseGlobalConfig.COURSE_DATA.validateLiveData() : LiveCourseGlobalConfig.COURSE_DATA.validatePlaybackData()) != null;
            if (invalidate) {
                YQZYToast.getCustomToast("数据异常，退出房间～").show();
                activity.finish();
                return;
            } else if (StringUtil.isEmpty(LiveCourseGlobalConfig.COURSE_DATA.productLine)) {
                YQZYToast.getCustomToast("数据异常，退出房间～").show();
                activity.finish();
                return;
            }
        }

        LiveRoomSessionConfig config = LiveCourseGlobalConfig.SESSION_CONFIG;
        // Only onStop sets this flag, so this block runs when the activity comes back from the
        // background.
        if (config.isActivityBackground()) {
            if (LiveCourseGlobalConfig.isSmallClass()) {
                boolean capture = isCatpure();
                if (!capture) {
                    config.setActivityBackground(false);
                    config.confirmActiveBackground();
                    CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.ACTIVITY_ENTER_FRONTAND);
                }
                // Small class always returns here while the flag is set, so checkNetwork is
                // skipped; a capturing student keeps the flag and nothing is sent.
                return;
            } else {
                if (!LiveCourseGlobalConfig.LIVE_INFO.imageSelecter) {
                    config.setActivityBackground(false);
                    config.confirmActiveBackground();
                    CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.ACTIVITY_ENTER_FRONTAND);
                }
            }
        }
        LiveRoomService.checkNetwork();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop(@NotNull LifecycleOwner owner) {
        LiveLog.d("===Activity===", "===onStop===");
        // The owner must be an Activity; a stop caused by finishing is not treated as going to the
        // background.
        if (!((Activity) owner).isFinishing()) {
            if (LiveCourseGlobalConfig.isSmallClass()) {
                boolean capture = isCatpure();
                if (!capture) {
                    LiveCourseGlobalConfig.SESSION_CONFIG.setActivityBackground(true);
                    CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ACTIVITY_ENTER_BACKGROUND);
                    // The leave report goes out only while the live status is started and the
                    // teacher is online; equals is called on the constants, so a null status just
                    // skips it.
                    if (LiveStatus.LIVE_STATUS_START.equals(LiveCourseGlobalConfig.LIVE_INFO.getLiveStatus()) && LiveTeacherState.ONLINE.equals(LiveCourseGlobalConfig.LIVE_INFO.teacherState)) {
                        LiveSocketManager.INSTANCE.studentReportLeaveLiveReq();
                    }
                }
            } else {
                if (!LiveCourseGlobalConfig.LIVE_INFO.imageSelecter) {
                    LiveCourseGlobalConfig.SESSION_CONFIG.setActivityBackground(true);
                    CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ACTIVITY_ENTER_BACKGROUND);
                    if (LiveStatus.LIVE_STATUS_START.equals(LiveCourseGlobalConfig.LIVE_INFO.getLiveStatus()) && LiveTeacherState.ONLINE.equals(LiveCourseGlobalConfig.LIVE_INFO.teacherState)) {
                        LiveSocketManager.INSTANCE.studentReportLeaveLiveReq();
                    }
                }
            }
        }
    }

}

/*
 * Picks the background of the main (master) video area in a live class from the LiveStatus and
 * from the teacher and assistant-teacher state in LiveCourseGlobalConfig.LIVE_INFO, and sets the
 * message of the secondary (slaver) area. When isThreeScreenDunDun() is true, images go to
 * setSmallClassMasterBg with DunDun drawables; otherwise they go to setOpenClassMasterBg with
 * common drawables. Both branches map the states the same way, except that the non-DunDun stop
 * case checks isDelayedExitRoom first.
 */
package com.sybelio.library.liveroom.os.three.feature.preview.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.entity.meta.LiveTeacherState;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.socket.kodec.LiveStatus;

/**
 * <p>
 * Description:直播课视图组件
 * <p>
 */
public class CourseLiveVideoView extends CourseVideoView {

    public CourseLiveVideoView(Context context) {
        super(context);
    }

    public CourseLiveVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CourseLiveVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void showMasterStatus(LiveStatus status) {
        // status.name() runs before any check, so a null status throws here and callers must pass
        // a non-null value.
        LiveLog.d("livevideoview", "showMasterStatus: " + status.name());

        if (LiveCourseGlobalConfig.isThreeScreenDunDun()) {
            // When the class stops, an online assistant teacher gets the teacher-coming image
            // instead of the class-ended image. This branch never consults isDelayedExitRoom.
            if (status == LiveStatus.LIVE_STATUS_STOP) {
                // 上课结束时
                if(LiveTeacherState.ONLINE.equals(LiveCourseGlobalConfig.LIVE_INFO.asistantTeacherState)){
                    // 大班课老师已经进教室
                    setSmallClassMasterBg(R.drawable.live_os_dundun_liveroom_open_class_teacher_comming_bg);
                }else {
                    // 下课
                    setSmallClassMasterBg(R.drawable.live_os_dundun_liveroom_open_class_end_bg);
                }
            } else if (status == LiveStatus.LIVE_STATUS_NOT_START) {
                // 即将上课
                setSmallClassMasterBg(R.drawable.live_os_dundun_liveroom_open_class_no_start_bg);
            } else if (status == LiveStatus.LIVE_STATUS_PAUSED) {
                // 老师离开教室
                setSmallClassMasterBg(R.drawable.live_os_dundun_liveroom_open_class_teacher_leaving_bg);
            } else {
                // Any other status, such as LIVE_STATUS_START, falls back to the teacher's own
                // state: OFFLINE shows teacher-leaving and ONLINE shows loading. Any other
                // teacherState leaves the current background unchanged.
                if (LiveTeacherState.OFFLINE.equals(LiveCourseGlobalConfig.LIVE_INFO.teacherState)) {
                    // 老师离开教室
                    setSmallClassMasterBg(R.drawable.live_os_dundun_liveroom_open_class_teacher_leaving_bg);
                } else if (LiveTeacherState.ONLINE.equals(LiveCourseGlobalConfig.LIVE_INFO.teacherState)) {
                    // 视频加载中
                    setSmallClassMasterBg(R.drawable.live_os_dundun_liveroom_open_class_loading_bg);
                }
            }
        } else {
            if (status == LiveStatus.LIVE_STATUS_STOP) {
                // 上课结束时
                if(LiveCourseGlobalConfig.LIVE_INFO.isDelayedExitRoom) {
                    // 下课 是否学生具备在大班课结束后延迟离开教室
                    // 延迟离开教室中，兜底页面提示
                    setOpenClassMasterBg(R.drawable.live_os_common_class_wait_exit);
                }else {
                    // 立即离开
                    if(LiveTeacherState.ONLINE.equals(LiveCourseGlobalConfig.LIVE_INFO.asistantTeacherState)){
                        // 大班课老师已经进教室
                        setOpenClassMasterBg(R.drawable.live_os_common_class_wait);
                    }else {
                        // 下课
                        setOpenClassMasterBg(R.drawable.live_os_common_class_finish);
                    }
                }
            } else if (status == LiveStatus.LIVE_STATUS_NOT_START) {
                // 即将上课
                setOpenClassMasterBg(R.drawable.live_os_common_class_wait);
            } else if (status == LiveStatus.LIVE_STATUS_PAUSED) {
                // 老师离开教室
                setOpenClassMasterBg(R.drawable.live_os_common_class_teacher_leave);
            } else {
                // Same fallback as the DunDun branch: OFFLINE shows teacher-leave, ONLINE shows
                // loading, and any other teacherState changes nothing.
                if (LiveTeacherState.OFFLINE.equals(LiveCourseGlobalConfig.LIVE_INFO.teacherState)) {
                    // 老师离开教室
                    setOpenClassMasterBg(R.drawable.live_os_common_class_teacher_leave);
                } else if (LiveTeacherState.ONLINE.equals(LiveCourseGlobalConfig.LIVE_INFO.teacherState)) {
                    // 视频加载中
                    setOpenClassMasterBg(R.drawable.live_os_common_class_loading);
                }
            }
        }
    }

    @Override
    public void showSlaverStatus(LiveStatus status) {
        // Same two messages as CourseLiveTeacherHolderView: stop gives course-ended, and
        // everything else gives teacher-on-the-way.
        if (status == LiveStatus.LIVE_STATUS_STOP) {
            txPlaceholderMsg.setText("课程已经结束了〜");
        } else {
            txPlaceholderMsg.setText("老师正在赶往直播间…");
        }
    }
}

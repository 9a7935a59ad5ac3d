/*
 * Tracks whether the assistant teacher is on stage. It keeps its own copy in two fields, mirrors
 * the state and layout type into the shared LiveCourseGlobalConfig.LIVE_INFO, and posts async
 * messages so listeners refresh. A query response goes through parseAsistantTeacherStageInfo, a
 * stage-up push through setAsistantTeacherStageInfo, and stage-down through asistantStageDown.
 * onDestroy resets only the local fields, never the global state.
 */
package com.sybelio.library.liveroom.os.entity.interaction;

import com.sybelio.library.liveroom.entity.meta.LiveTeacherState;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;

/**
 * 助教发言状态信息
 *
 */
public class AsistantTeacherStageInfo {
    public boolean is_stage_up;// 是否上了发言台
    public String  asistant_user_id;//助教Id

    /**
     * 保存助教是否上台信息
     *
     * @param info
     */
    public void parseAsistantTeacherStageInfo(ResponseMessage.QueryAsistantStageStatusRes info) {
        // A null response leaves both local and global state untouched and sends no messages.
        if (info == null) {
            return;
        }
        is_stage_up = info.is_stage_up;
        asistant_user_id = info.asistant_user_id;
        if (is_stage_up) {
            LiveCourseGlobalConfig.LIVE_INFO.asistantTeacherState = LiveTeacherState.ONLINE;
        } else {
            LiveCourseGlobalConfig.LIVE_INFO.asistantTeacherState = LiveTeacherState.OFFLINE;
        }
        LiveCourseGlobalConfig.LIVE_INFO.asistantLayoutType = info.layout_type;

        // 更新助教上麦占位图控制
        CourseMessageDispatch.withEventIfNotNull().sendAsyncEmptyMessage(CourseMessageEvent.COURSE_ASSISTAND_TEACHER_STATUS_CHANGE);
        // 更新视频流聚焦
        CourseMessageDispatch.withEventIfNotNull().sendAsyncEmptyMessage(CourseMessageEvent.LOCAL_LIVE_STATUS_CHANGE_BROADCAST);
    }
	/**
	 * Keeps asistant_user_id and the layout type as they were; only the on-stage flag and the
	 * global state go offline, and only message COURSE_ASSISTAND_TEACHER_STATUS_CHANGE is sent.
	 */
	public void asistantStageDown() {
        LiveCourseGlobalConfig.LIVE_INFO.asistantTeacherState  = LiveTeacherState.OFFLINE;
        is_stage_up = false;
        // 更新助教上麦占位图控制
        CourseMessageDispatch.withEventIfNotNull().sendAsyncEmptyMessage(CourseMessageEvent.COURSE_ASSISTAND_TEACHER_STATUS_CHANGE);
    }
    /**
     * 保存助教是否上台信息
     *
     * @param info
     */
    public void setAsistantTeacherStageInfo(ResponseMessage.AsistantStage info) {
        // Reads info's fields directly, so info must not be null; the assistant is always marked
        // on stage here.
        is_stage_up = true;
        asistant_user_id = info.asistant_user_id;
        LiveCourseGlobalConfig.LIVE_INFO.asistantTeacherState  = LiveTeacherState.ONLINE;
        LiveCourseGlobalConfig.LIVE_INFO.asistantLayoutType = info.layout_type;
        // 更新助教上麦占位图控制
        CourseMessageDispatch.withEventIfNotNull().sendAsyncEmptyMessage(CourseMessageEvent.COURSE_ASSISTAND_TEACHER_STATUS_CHANGE);
    }

    /**
     * 清除信息
     */
    public void onDestroy() {
        is_stage_up = false;
        asistant_user_id = null;
    }
}

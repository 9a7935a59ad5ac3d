/*
 * Groups string constants that name flags for the course PK and video PK rule alerts and for the
 * team leader SVGA.
 */
package com.sybelio.library.liveroom.os.utils

object SettingContext {

    /**
     * 课程PK规则提示框
     */
    const val HAS_SHOW_COURSE_PK_RULER_ALERT = "has_show_course_pk_ruler_alert"

    /**
     * 视频PK规则提示框
     */
    const val HAS_SHOW_VIDEO_PK_RULER_ALERT = "has_show_video_pk_ruler_alert"

    /**
     * 是否显示团长SVGA
     */
    const val HAS_SHOW_TEAM_LEADER_SVGA = "has_show_team_leader_svga"


}

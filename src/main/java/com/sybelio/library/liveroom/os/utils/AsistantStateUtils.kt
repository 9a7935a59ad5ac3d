/*
 * Decides whether and how the assistant teacher's avatar shows in the live room, reading the
 * global course config and LIVE_INFO and writing visibility, the avatar image and a decorative
 * frame into views the caller passes in. reset picks one frame per school stage at random and
 * stores it in the shared fields, and both check methods reuse those picks. If reset has not run
 * yet, the frame id handed to setBackgroundBitmapResource is still -1. checkAsistantState applies
 * the full visibility rules, while checkAsistantAlertState only loads the avatar and frame and
 * leaves the container's visibility alone.
 */
package com.sybelio.library.liveroom.os.utils

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.entity.meta.ChatType
import com.sybelio.library.liveroom.entity.meta.LiveTeacherState
import com.sybelio.library.liveroom.entity.meta.TeacherType
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.LiveCourseInfo
import com.sybelio.library.liveroom.os.entity.meta.SchoolStage
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage
import com.sybelio.library.liveroom.support.image.ImageSupport

/**
 * 描述 : 转换课中助教信息
 */
object AsistantStateUtils {
    /**
     * Frame drawables for the SMALL school stage; reset picks one of them into small_head_box_val.
     */
    private val small_head_box = arrayOf(
            R.drawable.live_os_common_asistant_head_box_small_cat,
            R.drawable.live_os_common_asistant_head_box_small_dog
    )

    /**
     * Frame drawables for every stage other than SMALL; reset picks one of them into
     * mid_head_box_val.
     */
    private val mid_head_box = arrayOf(
            R.drawable.live_os_common_asistant_head_box_mid_cowboy,
            R.drawable.live_os_common_asistant_head_box_mid_music
    )

    /**
     * Chosen small-stage frame resource, shared by both check methods; it stays -1 until reset
     * runs.
     */
    private var small_head_box_val = -1

    private var mid_head_box_val = -1

    /**
     * 课中助教的状态检测
     */
    fun checkAsistantState(liveroomOsAsistantHead: RelativeLayout?, liveroomOsAsistantHeadIcon: ImageView?, liveroomOsAsistantHeadBox: ImageView?) {
        // In accompany, green-screen or small-stove modes the avatar is always hidden; both
        // chat-type branches below do nothing.
        if (LiveCourseGlobalConfig.isAccompanyLive || LiveCourseGlobalConfig.isGreenScreen || LiveCourseGlobalConfig.isSmallStoveVideoSource) {
            liveroomOsAsistantHead?.visibility = View.GONE
            when (LiveCourseGlobalConfig.chatType) {
                ChatType.PRIVATE_CHAT -> {
                }
                else -> {
                }
            }
        } else {
            val liveinfo = LiveCourseGlobalConfig.LIVE_INFO
            if (liveinfo.isSupportAssistant()) {
                // In a private chat outside a small class the avatar is hidden, even when
                // assistants are supported.
                if (LiveCourseGlobalConfig.isPrivateChatType() && !LiveCourseGlobalConfig.isSmallClass) {
                    liveroomOsAsistantHead?.visibility = View.GONE
                } else if (TeacherType.ASISTANT_TEACHER == liveinfo.teacherType && liveinfo.asistantTeacherState == LiveTeacherState.ONLINE) {
                    liveroomOsAsistantHead?.visibility = View.GONE
                    when (LiveCourseGlobalConfig.chatType) {
                        ChatType.PRIVATE_CHAT -> {//一对一助教
                            CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.SWITCH_GROUP_CHAT)
                        }
                        else -> {
                        }
                    }

                } else {
                    // Otherwise the avatar is shown and loaded from the assistant's URL, with the
                    // default icon as the placeholder when the info or URL is null.
                    liveroomOsAsistantHead?.visibility = View.VISIBLE
                    liveroomOsAsistantHeadIcon?.let { it ->
                        ImageSupport.loadURL(it, liveinfo.assistantInfo?.assistant_avatar_url, R.drawable.live_os_common_asistant_head_default_icon, true)
                    }

                    // The frame is set only when a frame view is given: long-term courses make it
                    // INVISIBLE so it keeps its layout space, the SMALL stage gets the small
                    // frame, and any other stage, null included, gets the mid frame.
                    if (liveroomOsAsistantHeadBox != null) {
                        if (liveinfo.isLongTermCourse) {
                            liveroomOsAsistantHeadBox?.visibility = View.INVISIBLE
                        } else {
                            if (SchoolStage.SMALL == liveinfo.schoolStage) {
                                liveroomOsAsistantHeadBox?.visibility = View.VISIBLE
                                ImageSupport.setBackgroundBitmapResource(liveroomOsAsistantHeadBox, small_head_box_val)
                            } else {
                                liveroomOsAsistantHeadBox?.visibility = View.VISIBLE
                                ImageSupport.setBackgroundBitmapResource(liveroomOsAsistantHeadBox, mid_head_box_val)
                            }


                        }
                    }
                }
            } else {
                liveroomOsAsistantHead?.visibility = View.GONE
                when (LiveCourseGlobalConfig.chatType) {
                    ChatType.PRIVATE_CHAT -> {
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Repeats the avatar and frame steps of the visible branch above, but with no mode, support or
     * online checks, and it never changes the container's visibility.
     */
    fun checkAsistantAlertState(liveroomOsAsistantHead: RelativeLayout?, liveroomOsAsistantHeadIcon: ImageView?, liveroomOsAsistantHeadBox: ImageView?) {
        val liveinfo = LiveCourseGlobalConfig.LIVE_INFO
        ImageSupport.loadURL(liveroomOsAsistantHeadIcon, liveinfo.assistantInfo?.assistant_avatar_url, R.drawable.live_os_common_asistant_head_default_icon, true)
        if (liveroomOsAsistantHeadBox != null) {
            if (liveinfo.isLongTermCourse) {
                liveroomOsAsistantHeadBox?.visibility = View.INVISIBLE
            } else {
                if (SchoolStage.SMALL == liveinfo.schoolStage) {
                    liveroomOsAsistantHeadBox?.visibility = View.VISIBLE
                    ImageSupport.setBackgroundBitmapResource(liveroomOsAsistantHeadBox, small_head_box_val)
                } else {
                    liveroomOsAsistantHeadBox?.visibility = View.VISIBLE
                    ImageSupport.setBackgroundBitmapResource(liveroomOsAsistantHeadBox, mid_head_box_val)
                }

            }
        }
    }

    /**
     * 随机选择标签
     */
    fun reset() {
        // Math.random() lies in [0, 1), so the product with size 2 lies in [0, 2) and toInt gives
        // 0 or 1, always a valid index; for example 0.73 × 2 = 1.46 picks index 1.
        small_head_box_val = small_head_box[(Math.random() * small_head_box.size).toInt()]
        mid_head_box_val = mid_head_box[(Math.random() * mid_head_box.size).toInt()]
    }
}

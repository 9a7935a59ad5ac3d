/*
 * Holds constant string keys for hiding the teacher camera and for eye-protection mode.
 */
package com.sybelio.library.liveroom.common.utils.context

object StringContext {
    /**
     * 是否隐藏掉老师摄像头
     * */
    public const val HIDE_VIDEO_CHAT:String = "hide_video_chat"

    /**
     * 护眼模式
     * */
    public const val PROTECT_EYE:String = "protect_eye"
}

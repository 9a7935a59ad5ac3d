/*
 * Defines a JsCustomEventMessage subclass whose only input is a nullable type string, plus a
 * companion object of string constants that name the event types. Each constant is a compile-time
 * const, so it can be used in when branches and in annotations. Casing and separators in the
 * values change from entry to entry, so the value, not the constant name, is the text to match.
 */
package com.sybenor.sybenor.webkit

import com.sybelio.library.framgent.trigger.JsCustomEventMessage
import org.json.JSONArray

/**
 * The type is passed unchanged to JsCustomEventMessage and may be null.
 */
class WebJsEvents(type: String?) : JsCustomEventMessage(type) {

    companion object {
        const val BUFFER_AUDIO_PROGRESS_STREAM = "bufferAudioProgressStream"
        const val VIDEO_HEADER_BTN_CALL_BACK = "videoHeaderBtnCallBack"
        const val UPLOAD_IMAGE_CALL_BACK = "uploadImageCallBack"
        const val LOGIN_SUCCESS_CALLBACK = "loginSuccessCallback"
        const val TAKE_VIDEO_CALL_BACK = "takeVideoCallBack"
        const val ADD_CHILD_SUCCESS_CALLBACK = "addChildSuccessCallback"
        const val GET_WECHAT_INFO_CALLBACK = "getWeChatInfoCallback"
        const val REFRESH_DATA = "refreshData"
        const val GET_AUDIO_PLAY_TIME_CALL_BACK = "getAudioPlayTimeCallBack"
        /**
         * All lower case, unlike the camel-case values around it.
         */
        const val DISMISS_VIEW = "dismissview"
        const val COMMENT_CALLBACK = "commentCallback"
        /**
         * Every value here is distinct even where the names look alike: PLAY_AUDIO_PROGRESS is
         * playAudioProgress, AUDIO_PLAY_PROGRESS is audio_playProgress, and
         * PLAY_AUDIO_PROGRESS_STREAM adds Stream.
         */
        const val AUDIO_LOAD_PROGRESS = "audio_loadProgress"
        const val AUDIO_PLAY_PROGRESS = "audio_playProgress"
        const val AUDIO_BUFFER_PROGRESS = "audio_bufferProgress"
        /**
         * These two values are snake case with a type_ prefix.
         */
        const val TYPE_SIMPLE_RECORD_CALLBACK = "type_simple_record_callback"
        const val TYPE_SIMPLE_PLAY_CALLBACK = "type_simple_play_callback"
        const val PAUSE_VIDEO = "pauseVideo"
        const val DUBBING_VIDEO_PROGRESS = "dubbingVideoProgress"
        const val ON_SCORE_RECORD_PROGRESS = "onScoreRecordProgress"
        const val TUOBI_VIDEO_CLOSE = "tuobiVideoClose"
        const val TUOBI_ICONS_CLICK_CALL_BACK = "tuobiIconsClickCallBack"
        const val TUOBI_ASK_BUTTON_CLICK_CALL_BACK = "tuobiAskButtonClickCallBack"
        const val SHOW_FACE_RECOGNITION_CALL_BACK = "showFaceRecognitionCallBack"
        const val GET_ALARM_REMIND_CALLBACK = "getAlarmRemindCallback"
        const val DOWN_IMAGE_METHOD_CALL_BACK = "downImageMethodCallBack"
        const val UPLOAD_IMAGE_CLOUD_CALL_BACK = "uploadImageCloudCallBack"
        const val UPLOAD_FILE_CLOUD_CALL_BACK = "uploadFileCloudCallBack"
        const val PAUSE_HTML = "pauseHTML"
        const val PAGE_RESUME_SHOW = "pageResumeShow"
        const val PAGE_UNLOAD = "pageUnload"
        const val ADD_SCHEDULE_CALL_BACK = "addScheduleCallBack"
        const val LOAD_AUDIO_PROGRESS = "loadAudioProgress"
        const val EDIT_SCHEDULE_CALL_BACK = "editScheduleCallBack"
        const val PLAY_AUDIO_PROGRESS = "playAudioProgress"
        const val GET_CLIPBOARD_CONTENT = "getClipboardContent"
        const val ON_SCORE_COMPLETE = "onScoreComplete"
        const val ON_PLAYBACK_COMPLETE = "onPlaybackComplete"
        /**
         * The constant says CALLBACK, but the value ends in CallBack with a capital B, while
         * GET_ALARM_REMIND_CALLBACK above uses Callback.
         */
        const val SET_TOP_BAR_INFO_CALLBACK = "setTopBarInfoCallBack"
        const val VIDEO_LIST_CALLBACK = "videoListCallBack"
        const val SET_LOCATION = "setLocation"
        const val SET_LOCATION_IN_MAP = "setLocationInMap"
        const val SET_IMAGE_TO_HTML = "setImageToHtml"
        const val UPLOAD_VOICE_CALLBACK = "uploadVoiceCallback"
        const val UPLOAD_PHOTO_CALLBACK = "uploadPhotoCallback"
        const val HAND_WRITING_PANEL_CALLBACK = "handWritingPanelCallBack"
        const val PLAY_VIDEO_PROGRESS = "playVideoProgress"
        const val SELECT_SCHOOL_CALLBACK = "selectSchoolCallback"
        /**
         * The value is selectDataWidgeCallback, which does not match the constant's spelling; any
         * text built by hand must use the value.
         */
        const val SELECT_DATA_WIDGET_CALLBACK = "selectDataWidgeCallback"
        const val DATETIME_CALLBACK = "datetimeCallback"
        const val SHARE_METHOD_CALL_BACK = "shareMethodCallBack"
        const val COMMENT_METHOD_CALLBACK = "commentMethodCallback"
        const val SELECT_REGION_CALLBACK = "selectRegionCallback"
        const val REFRESH_PAGE = "refreshPage"
        const val SHARE_METHOD_CLICK_CALL_BACK = "shareMethodClickCallBack"
        const val URL_CONNECT_METHOD_CALL_BACK = "urlConnectMethodCallBack"
        const val PLAY_AUDIO_PROGRESS_STREAM = "playAudioProgressStream"
    }

    constructor(type: String?, jsonArray: JSONArray?) : this(type)
}

/*
 * Shared constants for the live room: preference keys and a file name, event and callback names
 * exchanged with web courseware, whiteboard tool codes, request codes, user-type codes and
 * chat-control values. All are fixed when the class loads, and only LIVE_SCREENSHOT_SAVE_PATH
 * depends on the device. Callers compare incoming names and codes against these, so a sender and
 * receiver must use the same value.
 */
package com.sybelio.library.liveroom.os.constant;

import android.os.Environment;

public class LiveConstatnt {

    /** 是否是第一次进入课程 */
    public static final String SHARED_PREFERENCES_KEY_IS_FIRST_LAUNCH = "is_first_launch";
    /** 用于显示是否第一次显示突破局发言解锁提示 */
    public static final String SHARED_PREFERENCES_KEY_IS_FIRST_LAUNCH_VOICE = "is_first_launch_voice";

    /** 课程中用户数据存放文件 */
    public static final String SHARED_PREFERENCES_File = "17live";

    /**
     * Event names for starting and ending the native voice game.
     */
    public static final String NATIVE_VOICE_GAME_START = "voiceGameStart";
    public static final String NATIVE_VOICE_GAME_END = "voiceGameEnd";

    /**
     * Names for the voice game's reading result and dictionary check.
     */
    public static final String NATIVE_VOICE_GAME_READ_RESULT = "voiceGameReadResult";
    public static final String NATIVE_VOICE_GAME_VALIDATE_DICT = "voiceGameValidateWords";
    /**
     * Event names for the slide player's loading, playback and slide or step changes.
     */
    public static final String PPT_LOADING_START = "pptLoadingStart";
    public static final String PPT_LOADING_END = "pptLoadingEnd";
    public static final String PPT_PLAYING_START = "pptPlayingStart";
    public static final String PPT_PLAYING_END = "pptPlayingEnd";
    public static final String PPT_SLIDE_CHANGE = "pptSlideChange";
    public static final String PPT_STEP_CHANGE = "pptStepChange";
    public static final String PPT_SLIDE_END = "pptSlideEnd";

    /**
     * Signals that the slide player has finished initializing.
     */
    public static final String PPT_INITAL_FINISH = "pptInitalFinish";

    /**
     * Examination and survey event names; the prefixes shown do not always match the string
     * values.
     */
    public static final String REFRESH_EXANINATION = "examinationRefresh";
    public static final String COMPLETE_EXANINATION = "examinationComplete";
    public static final String SURVEY_COMMIT = "surveyCommit";
    public static final String READY_EXANINATION = "examinationReady";
    public static final String EXAMINATIO_INIT = "examinationInit";
    public static final String RECORD_RESET_VOICE_BUTTON = "recordButtonReset";
    public static final String REPORT_EXAMINATION = "examinationReportResult";

    /**
     * Callback names for replies to examination refresh, completion and report, and for closing
     * the web view.
     */
    public static final String EXANINATION_REFRESH_CALLBACK = "examinationRefreshCallback";
    public static final String EXANINATION_COMPLETE_CALLBACK = "examinationCompleteCallback";
    public static final String EXANINATION_REPORT_CALLBACK = "examinationReportCallback";
    public static final String EXANINATION_CLOSE_WEBVIEW = "examinationCloseWebview";

    /**
     * Callback names for multiple-choice and climb-choice recording feedback.
     */
    public static final String RECORD_MULTIPLE_CHOICE_CALLBACK = "recordFeedbackMultipleChoice";

    public static final String RECORD_CLIMB_CHOICE_CALLBACK = "recordFeedbackClimbChoice";

    /**
     * Names for submitting courseware answers and for reactive initialization finishing.
     */
    public static final String REPORT_COURSEWARE_ANSWER = "reactive_submit_answer";

    public static final String REACTIVE_INIT_FINISHED = "reactive_init_finished";

    public static final String COURSEWARE_REPORT_CALLBACK = "innerSubmitComplete";

    /**
     * Function names used when calling into the voice game's script side.
     */
    public static final String JS_VOICE_GAME_RESUME_GAME = "initSceneData";

    public static final String JS_VOICE_GAME_INIT_USER_INFO = "initUserInfo";

    public static final String JS_VOICE_GAME_HIT_WORD = "hitOption";

    public static final String JS_VOICE_GAME_HIT_WORD_OTHERS = "hitOthersOption";

    /**
     * Start and stop names for multiple-choice and climb-choice recording.
     */
    public static final String REACTIVE_START_RECORD_MULTIPLE = "start_record_multiple_choice";
    public static final String REACTIVE_STOP_RECORD_MULTIPLE = "stop_record_multiple_choice";
    public static final String REACTIVE_START_RECORD_CLIMB = "start_record_climb_choice";
    public static final String REACTIVE_STOP_RECORD_CLIMB = "stop_record_climb_choice";

    /**
     * Whiteboard tool codes; they are not in numeric order, and 5 is not assigned here.
     */
    public static final int PENCIL_LASERPEN = 1;
    public static final int PENCIL_ERASER = 2;
    public static final int PENCIL_PEN = 3;
    public static final int PENCIL_LINE = 4;
    public static final int PENCIL_ELLIPSE = 7;
    public static final int PENCIL_RECTANGLE = 6;
    public static final int PENCIL_ARROW = 8;
    public static final int PENCIL_TEXT = 9;
    public static final int PENCIL_CLEAR = 10;
    public static final int PENCIL_DOTTED = 11;

    public static final float PPT_RATE = 0.75f;

    /**
     * Built once when the class loads, from the external storage root plus "/DCIM/", so a file
     * name can be appended directly.
     */
    public static final String LIVE_SCREENSHOT_SAVE_PATH = Environment
            .getExternalStorageDirectory().getPath() + "/DCIM/";

    /**
     * Two distinct request codes, so results from the photo wall and the file chooser can be told
     * apart.
     */
    public static final int LIVE_PHOTOWALL_REQUSTCODE = 1005;
    public static final int LIVE_FILE_CHOOSE_IMAGE_VIDEO_REQUSTCODE = 2005;

    /**
     * Permission request codes offset from the base: audio is 2, camera is 3 and storage write is
     * 4.
     */
    public static final int BASE_VALUE_PERMISSION = 0x01;
    public static final int PERMISSION_REQ_ID_RECORD_AUDIO = BASE_VALUE_PERMISSION + 1;
    public static final int PERMISSION_REQ_ID_CAMERA = BASE_VALUE_PERMISSION + 2;
    public static final int PERMISSION_REQ_ID_WRITE_EXTERNAL_STORAGE = BASE_VALUE_PERMISSION + 3;

    /**
     * User role codes: 1 student, 2 assistant, 3 teacher.
     */
    public static final int USER_TYPE_STUDENT = 1;
    public static final int USER_TYPE_ASSISTANT = 2;
    public static final int USER_TYPE_TEACHER = 3;

    /**
     * Several chat-control names share the value 1 or 0, so the value alone cannot say which
     * action was meant.
     */
    public static final int CHAT_RESET = 0;
    public static final int CHAT_FORBID = 1;
    public static final int CHAT_BLOCK = 1;
    public static final int CHAT_ALL_FORBID = 1;
    public static final int CHAT_CANCEL_ALL_FORBID = 0;
    public static final int CHAT_CANCEL_FORBID = 0;

}

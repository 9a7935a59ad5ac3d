/*
 * Integer message codes for audio dialog and upload events; 202008034 lies far outside the 50xx
 * range of the others.
 */
package com.sybelio.mediaaudio;

public class MediaAudioEventMessageData {

    public static final int EVENT_MESSAGE_DISMISS_DIALOG = 5006;
    public static final int EVENT_MESSAGE_UPLOAD_SUCCESS = 5007;
    public static final int EVENT_MESSAGE_UPLOAD_AUDIO_SUCCESS = 202008034;// 语音上传功能
    public static final int EVENT_MESSAGE_UPLOAD_ON_STOP = 5048;
}

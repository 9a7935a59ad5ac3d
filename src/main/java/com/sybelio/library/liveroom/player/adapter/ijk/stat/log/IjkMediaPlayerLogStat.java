/*
 * Handles player messages for logging. Every message becomes one readable line in the log file.
 * Bitrate and debug text go to their own listener calls. Known error and info codes are mapped to
 * named events for statLog, and some of them also push a statResult verdict. The return value
 * tells the caller whether the message matched one of those event codes.
 */
package com.sybelio.library.liveroom.player.adapter.ijk.stat.log;

import android.os.Message;

import com.sybelio.library.liveroom.player.media.IMediaPlayer;
import com.sybelio.library.liveroom.player.stat.log.AbstractMediaPlayerLogStat;
import com.sybelio.library.liveroom.player.stat.log.MessageStatLogListener;

/**
 * 适配IJKPlayer
 * 处理播放日志信息和测流结果
 */
public class IjkMediaPlayerLogStat extends AbstractMediaPlayerLogStat {

    public IjkMediaPlayerLogStat() {
    }

    @Override
    public boolean handleMessage(IMediaPlayer mp, Message msg) {
        if (mp == null || msg == null) {
            return false;
        }
        // Bitrate messages match on arg1 alone, whatever what is, and leave before the file log.
        // With no listener they reach the switch, which has no case for them and also returns
        // false.
        if (listener != null) {
            // 码率信息
            if (msg.arg1 == 172006) {
                listener.statStreamRate((String) msg.obj);
                return false;
            }
            String content = msg.obj == null ? "" : String.valueOf(msg.obj);
            // Example: what 200 with obj "abc" is written as "200 ==> abc", and a null obj gives
            // "200 ==> ".
            String theLog = "" + msg.what + " ==> " + content;
            listener.statLogToFile(theLog);
        }
        String event = "";
        switch (msg.what) {
            // MEDIA_ERROR / MEDIA_INFO
            case 100:
            case 200:
                // Every case below sets a non-empty event name, so after the switch statLog
                // depends only on obj being a String. Unknown codes return false before anything
                // is reported.
                switch (msg.arg1) {
                    case 170000:
                        event = "yqplayer_code_log";
                        break;
                    case -171012:
                        event = "event_display_stuck";
                        break;
                    case -171010:
                        event = "event_delay";
                        break;
                    case -171009:
                        if (listener != null) {
                            listener.statResult(false);
                        }
                        event = "event_stuck";
                        break;
                    case -171008:
                        if (listener != null) {
                            listener.statResult(true);
                        }
                        event = "event_break_off";
                        break;
                    case -171011:
                    case -171005:
                    case -171004:
                    case -171003:
                    case -171002:
                        if (listener != null) {
                            listener.statResult(true);
                        }
                        event = "event_play_failed";
                        break;
                    case 172001:
                        event = "event_first_key_frame";
                        break;
                    case 172002:
                        event = "live_catch_up";
                        break;
                    case 172004:
                        event = "status_play";
                        break;
                    case 172005:
                        if (listener != null) {
                            // The same debug text also reaches statLog below under
                            // yqplayer_media_log when it is a String.
                            listener.statDebugLog((String) msg.obj);
                        }
                        event = "yqplayer_media_log";
                        break;
                    default:
                        return false;
                }
                break;
            default:
                return false;
        }
        // Example: what 200, arg1 172001, obj "k" ends with statLog("event_first_key_frame", "k")
        // and returns true. With a null obj it still returns true but skips statLog.
        if (msg.obj != null && msg.obj instanceof String && event.length() > 0) {
            if (listener != null) {
                listener.statLog(event, (String) msg.obj);
            }
        }
        return true;
    }
}

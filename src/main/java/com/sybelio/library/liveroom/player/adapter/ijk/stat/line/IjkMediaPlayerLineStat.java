/*
 * Reads player messages and turns them into one pass/fail verdict for the line test, sent through
 * the inherited listener's statResult. Two error codes report failure. A JSON status message
 * reports success only when all three of its status fields are healthy.
 */
package com.sybelio.library.liveroom.player.adapter.ijk.stat.line;

import android.os.Message;

import com.sybelio.library.liveroom.player.media.IMediaPlayer;
import com.sybelio.library.liveroom.player.stat.line.AbstractMediaPlayerLineTest;
import com.sybelio.library.liveroom.player.stat.line.MessageLineLogListener;

import org.json.JSONObject;

/**
 * 适配IJKPlayer
 */
public class IjkMediaPlayerLineStat extends AbstractMediaPlayerLineTest {



    public IjkMediaPlayerLineStat() {
    }


    /**
     * Returns true only for the JSON status message (what 200, arg1 172003). The two error codes
     * still reach the listener but return false, as does every other message.
     */
    @Override
    public boolean handleMessage(IMediaPlayer mp, Message msg) {
        if (mp == null || msg == null) {
            return false;
        }
        boolean predicate = false;
        switch (msg.what) {
            // MEDIA_ERROR
            case 100:
                switch (msg.arg1) {
                    case -171003:
                        if (listener != null) {
                            listener.statResult(false);
                        }
                        break;
                    case -171002:
                        if (listener != null) {
                            listener.statResult(false);
                        }
                        break;
                    default:
                        break;
                }
                break;
            // MEDIA_INFO
            case 200:
                switch (msg.arg1) {
                    // 播放器状态信息（JSON）
                    case 172003:
                        String strResult = (String) msg.obj;
                        try {
                            // Any exception thrown while parsing is caught below as a Throwable
                            // and reported as a failure.
                            JSONObject result = new JSONObject((String) msg.obj);
                            // Missing keys default to the unhealthy side: play_status 0, and
                            // stuck_status or delay_status 1, all fail. Example:
                            // {"play_status":1,"stuck_status":0,"delay_status":0} gives true, but
                            // the same object without delay_status gives false.
                            int playStatus = result.optInt("play_status",0);
                            int stuckStatus = result.optInt("stuck_status",1);
                            int delayStatus = result.optInt("delay_status",1);
                            if( playStatus==0 || stuckStatus==1 || delayStatus==1){
                                if (listener != null) {
                                    listener.statResult(false);
                                }
                            } else {
                                if (listener != null) {
                                    listener.statResult(true);
                                }
                            }
                        } catch (Throwable e) {
                            if (listener != null) {
                                listener.statResult(false);
                            }
                        }
                        predicate = true;
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        return predicate;
    }
}

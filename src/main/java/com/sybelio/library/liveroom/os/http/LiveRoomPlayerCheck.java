/*
 * Asks the server whether the zy player should be used for the current live course, stores the
 * answer as the global course player type, and then calls Callback.onFinished once. The request
 * goes through RequestTools with course and device parameters. Every outcome, including a 1000 ms
 * timeout posted on the handler, ends as a handler message that leads to finished(). finished()
 * notifies the callback and tears down the handler, so whichever message is handled first wins.
 * Responses that arrive later find handler null and change nothing. stop() sets cancelled, so late
 * responses and messages only drop the callback.
 */
package com.sybelio.library.liveroom.os.http;

import android.os.Build;
import android.os.Message;

import com.sybelio.library.liveroom.common.config.LiveRoomEnvConfig;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.entity.LoginCourseData;
import com.sybelio.library.liveroom.entity.meta.CoursePlayerType;
import com.sybelio.library.liveroom.http.HttpCallback;
import com.sybelio.library.liveroom.http.RequestTools;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.entity.course.LiveCourseInfo;
import com.sybelio.library.liveroom.support.handler.AbstractWeakReferenceHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LiveRoomPlayerCheck {
    /**
     * Posted once the server answer or a fallback is ready. Both message kinds lead to finished().
     */
    private static final int MSG_WHAT = 1;
    private static final int MSG_WHAT_TIMOUT = 2;
    /**
     * onDestroy sets this to null, and the response callbacks test it to tell whether the check
     * has already finished.
     */
    private LiveRoomPlayerChackHandler handler;

    /**
     * Only stop() sets this and nothing resets it; once true, every later step just drops the
     * callback.
     */
    private boolean cancelled = false;

    public LiveRoomPlayerCheck() {
        handler = new LiveRoomPlayerChackHandler(this);
    }

    //请求是否使用zyplayer播放器接口
    public void checkPlayerConfig(Callback callback) {
        // The callback is stored before the request so finished() can reach it. Each instance
        // serves one check, because after finished() or stop() the handler is null and cannot post
        // again.
        this.callback = callback;
        LiveLog.d("PlayerConfig ", "ini zyplayer ~! ");

        Map<String, String> parameters = new HashMap<String, String>();
        LiveRoomEnvConfig preference = LiveCourseGlobalConfig.ENV;
        parameters.put("sdk_version", preference.SDK_VERSION);
        parameters.put("device_type", preference.getDeviceType() + "");
        parameters.put("os_name", Build.MODEL);
        parameters.put("os_version", Build.VERSION.RELEASE);
        LoginCourseData loginCourseData = LiveCourseGlobalConfig.COURSE_DATA;
        parameters.put("user_id", loginCourseData.userId + "");
        parameters.put("live_id", loginCourseData.liveId + "");
        parameters.put("user_type", "1");

        Map<String, String> headers = new HashMap<String, String>();
        LiveCourseInfo liveCourseInfo = LiveCourseGlobalConfig.LIVE_INFO;
        headers.put("message-token", liveCourseInfo.joinroom_token + "");

        // Without a live config there is no base URL to call. The check finishes at once through
        // the handler, leaves the player type unchanged, and posts no timeout.
        if (liveCourseInfo.liveConfig == null) {
            handler.sendEmptyMessage(MSG_WHAT);
            return;
        }

        // YQ_VIDEO is set first as the default, so a timeout before the answer leaves the zy
        // player selected.
        LiveCourseGlobalConfig.setCoursePlayerType(CoursePlayerType.YQ_VIDEO);
        RequestTools.get(liveCourseInfo.liveConfig.logical_short_base_url + "/i/logical/zyplayer/config/query", parameters, headers, new HttpCallback<String>() {
            @Override
            public void onFailure(Exception paramVolleyError) {
                // A cancelled check only drops the callback, because stop() has already removed
                // the handler.
                if (cancelled) {
                    LiveLog.d("PlayerConfig ", "get zyplayer cancelled~! ");
                    clear();
                    return;
                }
                paramVolleyError.printStackTrace();
                LiveLog.d("PlayerConfig ", "get zyplayer failed~! ");
                if (handler != null) {
                    // A network failure keeps YQ_VIDEO and finishes through the handler, unless
                    // the check has already ended.
                    LiveCourseGlobalConfig.setCoursePlayerType(CoursePlayerType.YQ_VIDEO);
                    handler.sendEmptyMessage(MSG_WHAT);
                }
            }

            @Override
            public void onSuccess(String content) {
                if (cancelled) {
                    LiveLog.d("PlayerConfig ", "get zyplayer cancelled~! ");
                    clear();
                    return;
                }
                LiveLog.d("PlayerConfig ", "get zyplayer successed:" + content);
                // A null body is treated like a failure and keeps YQ_VIDEO.
                if (content == null) {
                    if (cancelled) {
                        LiveLog.d("PlayerConfig ", "get zyplayer cancelled~! ");
                        clear();
                        return;
                    }

                    if (handler != null) {
                        LiveCourseGlobalConfig.setCoursePlayerType(CoursePlayerType.YQ_VIDEO);
                        handler.sendEmptyMessage(MSG_WHAT);
                    }
                    return;
                }
                try {
                    JSONObject contentObj = new JSONObject(content);
                    // optBoolean returns false when the key is missing, so such an answer selects
                    // EXO_VIDEO. A missing "data" object makes optJSONObject return null, and the
                    // call then throws into the catch below.
                    boolean enabled = contentObj.optJSONObject("data").optBoolean("is_enabled_zy_player");
                    if (cancelled) {
                        LiveLog.d("PlayerConfig ", "get zyplayer cancelled~! ");
                        clear();
                        return;
                    }
                    if (handler != null) {
                        if (enabled) {
                            LiveCourseGlobalConfig.setCoursePlayerType(CoursePlayerType.YQ_VIDEO);
                        } else {
                            LiveCourseGlobalConfig.setCoursePlayerType(CoursePlayerType.EXO_VIDEO);
                        }
                        handler.sendEmptyMessage(MSG_WHAT);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    if (cancelled) {
                        LiveLog.d("PlayerConfig ", "get zyplayer cancelled~! ");
                        clear();
                        return;
                    }
                    if (handler != null) {
                        // This is the fallback for bodies that are not valid JSON or lack "data":
                        // a plain substring search that matches only that exact spelling with no
                        // space after the colon. {"is_enabled_zy_player":true} gives YQ_VIDEO, and
                        // anything else gives EXO_VIDEO.
                        if (content.contains("is_enabled_zy_player\":true")) {
                            LiveCourseGlobalConfig.setCoursePlayerType(CoursePlayerType.YQ_VIDEO);
                        } else {
                            LiveCourseGlobalConfig.setCoursePlayerType(CoursePlayerType.EXO_VIDEO);
                        }
                        if (handler != null) {
                            handler.sendEmptyMessage(MSG_WHAT);
                        }
                    }
                }
            }
        });
        // 最后，设置一个超时定时器。
        handler.sendEmptyMessageDelayed(MSG_WHAT_TIMOUT, 1000);
    }

    private void clear() {
        callback = null;
    }

    public interface Callback {
        void onFinished();
    }

    private Callback callback;

    /**
     * Reached from either handler message. onFinished runs at most once because the callback is
     * cleared right after. onDestroy then removes any message still pending, such as the timeout
     * after a fast answer.
     */
    private void finished() {
        if (cancelled) {
            LiveLog.d("PlayerConfig ", "get zyplayer cancelled~! ");
            this.callback = null;
            return;
        }
        LiveLog.d("PlayerConfig ", "finished");
        if (this.callback != null) {
            this.callback.onFinished();
            callback = null;
        }
        onDestroy();
    }

    static class LiveRoomPlayerChackHandler extends AbstractWeakReferenceHandler<LiveRoomPlayerCheck> {
        public LiveRoomPlayerChackHandler(LiveRoomPlayerCheck target) {
            super(target);
        }

        @Override
        public void handleMessage(Message msg, LiveRoomPlayerCheck liveRoomPlayerCheck) {
            if (msg.what == MSG_WHAT_TIMOUT) {
                LiveLog.d("PlayerConfig ", "timeout~~~~");
            }
            // MSG_WHAT and the timeout end the check the same way; only the log line differs.
            liveRoomPlayerCheck.finished();
        }
    }

    public void onDestroy() {
        if (handler != null) {
            // Passing null clears every pending message, including the 1000 ms timeout, before the
            // handler reference is dropped.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Cancels without calling onFinished. The flag is set before the handler is torn down, so
     * callbacks that run afterwards see it.
     */
    public void stop() {
        this.cancelled = true;
        onDestroy();
    }
}

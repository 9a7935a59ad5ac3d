/*
 * Handles player timer and error messages for a CoursePreiewPlayer held through
 * AbstractThreadWeakReferenceHandler, switching on msg.what codes from CourseVideoPlayerMsg. The
 * two timeout codes first count the timeout in SwitchLineManager and then notify the auto-switch
 * watcher. Error and start codes delegate to the player, and MSG_RUN_LOOP_LOAD_TIME reposts itself
 * while the player is playing. Every branch runs inside one try, so an Exception from any callee
 * goes to ExceptionExecute.process instead of escaping the handler.
 */
package com.sybelio.library.liveroom.os.player.video;

import android.os.Message;

import com.sybelio.library.liveroom.common.utils.ExceptionExecute;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.kvo.notify.LiveRoomResumePlayerNotify;
import com.sybelio.library.liveroom.os.manager.autoswitchline.ConcreteAutomaticSwitchLineWatched;
import com.sybelio.library.liveroom.os.manager.autoswitchline.SwitchLineManager;
import com.sybelio.library.liveroom.os.manager.autoswitchline.SwitchLineReason;
import com.sybelio.library.liveroom.os.player.CoursePreiewPlayer;
import com.sybelio.library.liveroom.player.CourseVideoPlayData;
import com.sybelio.library.liveroom.support.handler.AbstractThreadWeakReferenceHandler;

public class CourseVideoPlayerHandler extends AbstractThreadWeakReferenceHandler<CoursePreiewPlayer> {

    public CourseVideoPlayerHandler(CoursePreiewPlayer baseRefrence, boolean isWeakReference) {
        super(baseRefrence, isWeakReference);
    }

    @Override
    public void handleMessage(Message msg, CoursePreiewPlayer coursePreviewPlayer) {
        try {
            switch (msg.what) {
                case CourseVideoPlayerMsg.MSG_FIRST_SCREEN_TIMEOUT:
                    if(LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog()) {
                        // The text says 10 sec to match MSG_TIMEOUT_DELAYED, but it is a fixed
                        // string and does not follow changes to that delay.
                        LiveLog.e("PlayTrack", "首屏加载超时 10 sec !!!");
                    }
                    // Both timeout branches run the same two steps and differ only in the
                    // SwitchLineReason they pass.
                    SwitchLineManager.Companion.getInstance().happenTimeOut(this);
                    // 首屏加载超时 通知观察者
                    ConcreteAutomaticSwitchLineWatched.getInstance().notificationWatcher(SwitchLineReason.FIRST_SCREEN);
                    break;
                case CourseVideoPlayerMsg.MSG_BUFFER_LOADING_TIMEOUT:
                    if(LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog()) {
                        LiveLog.e("PlayTrack", "加载缓冲区超时 10 sec !!!");
                    }
                    // This matches the first-screen branch, reported as BUFFER_LOADING.
                    SwitchLineManager.Companion.getInstance().happenTimeOut(this);
                    // 缓冲加载超时 通知观察者
                    ConcreteAutomaticSwitchLineWatched.getInstance().notificationWatcher(SwitchLineReason.BUFFER_LOADING);
                    break;
                case CourseVideoPlayerMsg.MSG_PLAY_ERROR: {
                    if(LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog()) {
                        LiveLog.e("PlayTrack", "MSG_PLAY_ERROR !!!");
                    }
                    coursePreviewPlayer.playError();
                    break;
                }
                case CourseVideoPlayerMsg.MSG_PLAY_ERROR_IMMEDIATE: {
                    if(LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog()) {
                        LiveLog.e("PlayTrack", "MSG_PLAY_ERROR_IMMEDIATE !!!");
                    }
                    coursePreviewPlayer.playErrorImmediate();
                    break;
                }
                case CourseVideoPlayerMsg.MSG_START_PLAYER: {
                    // msg.obj must be a CourseVideoPlayData; any other type throws
                    // ClassCastException, which the outer catch absorbs.
                    CourseVideoPlayData playData = (CourseVideoPlayData) msg.obj;
                    coursePreviewPlayer.restorePlayer(playData);
                    break;
                }

                case CourseVideoPlayerMsg.MSG_LIVE_PAUSE_LOADING_TIMEOUT: {
                    // This sends an empty LiveRoomResumePlayerNotify instead of touching
                    // coursePreviewPlayer, so resuming is left to whatever handles that notify.
                    CourseMessageDispatch
                            .withNotifyIfNotNull()
                            .sendEmptyMessage(LiveRoomResumePlayerNotify.class);
                    break;
                }

                case CourseVideoPlayerMsg.MSG_TIME_OUT_TO_SWITCH_DEFINITION_TIMER: {
                    // This resets the switch-line timeout count; its paired delay constant is
                    // 60,000 ms.
                    SwitchLineManager.Companion.getInstance().resetTimeOutCount();
                    break;
                }
                case CourseVideoPlayerMsg.MSG_RUN_LOOP_LOAD_TIME: {
                    // The loop stops itself: once isPlaying is false nothing is reposted, so
                    // restarting it needs a fresh MSG_RUN_LOOP_LOAD_TIME. Each message reposts one
                    // more, so sending it twice runs two loops at double the rate.
                    if (coursePreviewPlayer.isPlaying()) {
                        coursePreviewPlayer.runloopNotifyVideoTime();
                        sendEmptyMessageDelayed(CourseVideoPlayerMsg.MSG_RUN_LOOP_LOAD_TIME, 400);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            // Only Exception is caught; an Error still propagates.
            ExceptionExecute.process(e);
        }
    }
}

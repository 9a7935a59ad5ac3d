/*
 * Wraps a texture-view media player for live and replay course video and drives it through a small
 * state machine kept in state, stateData and preStateData. Callers send CourseVideoPlayData
 * commands through requestPlayer, which queues them on a CourseVideoPlayerHandler. restorePlayer
 * reads each command's prePlayerExitState and then pauses, resumes, seeks or changes speed in
 * place, or tears the player down with stopPlayer and rebuilds it with preparePlayer.
 * preparePlayer wires the player's error, prepared, seek, completion, info and log callbacks;
 * these update the state and forward to the listeners set from outside. Timeouts are delayed
 * handler messages that are started and cancelled here, and replay positions live in preSeekToTime
 * and currentSeekToTime so a rebuilt replay player can resume where the old one stopped.
 */
package com.sybelio.library.liveroom.os.player;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.sybelio.library.liveroom.common.utils.ExceptionExecute;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.ContextUtil;
import com.sybelio.library.liveroom.common.utils.system.StringUtil;
import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig;
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;
import com.sybelio.library.liveroom.entity.meta.CoursePlayerType;
import com.sybelio.library.liveroom.entity.meta.TeacherType;
import com.sybelio.library.liveroom.http.CourseNetworkManager;
import com.sybelio.library.liveroom.kvo.session.CourseActivityEnterFrontandObserver;
import com.sybelio.library.liveroom.kvo.session.CourseActivityEnterbackgroundObserver;
import com.sybelio.library.liveroom.manager.LiveRoomStatisticsManager;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.common.utils.CpuMemoryChecker;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.manager.autoswitchline.ConcreteAutomaticSwitchLineWatched;
import com.sybelio.library.liveroom.os.manager.autoswitchline.SwitchLineManager;
import com.sybelio.library.liveroom.os.manager.autoswitchline.SwitchLineReason;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.player.video.CourseVideoPlayerHandler;
import com.sybelio.library.liveroom.player.CoursePlayerActionState;
import com.sybelio.library.liveroom.player.CourseVideoPlayData;
import com.sybelio.library.liveroom.player.CourseVideoPlayerFactory;
import com.sybelio.library.liveroom.player.YQMediaLineTest;
import com.sybelio.library.liveroom.player.YQTextureRenderType;
import com.sybelio.library.liveroom.player.YQTextureView;
import com.sybelio.library.liveroom.player.adapter.exo.context.ExoMediaPlayerContext;
import com.sybelio.library.liveroom.player.core.YQBaseMediaPlayer;
import com.sybelio.library.liveroom.player.listener.YQPlayerActionListener;
import com.sybelio.library.liveroom.player.listener.YQPlayerCompletionListener;
import com.sybelio.library.liveroom.player.listener.YQPlayerErrorListener;
import com.sybelio.library.liveroom.player.listener.YQPlayerInfoListener;
import com.sybelio.library.liveroom.player.listener.YQPlayerLogListener;
import com.sybelio.library.liveroom.player.listener.YQPlayerPrepareStartListener;
import com.sybelio.library.liveroom.player.listener.YQPlayerPreparedListener;
import com.sybelio.library.liveroom.player.listener.YQPlayerPreparedReviewListener;
import com.sybelio.library.liveroom.player.listener.YQPlayerSeekCompleteListener;
import com.sybelio.library.liveroom.player.listener.YQPlayerSessionListener;
import com.sybelio.library.liveroom.player.listener.YQPlayerTimeListener;
import com.sybelio.library.liveroom.player.media.MediaType;
import com.sybelio.library.liveroom.player.media.Settings;
import com.sybelio.utils.ContextProvider;

import java.util.List;

import kotlin.Pair;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the timeout-timer interface by posting and removing delayed handler messages. The
 * activity observer callbacks only flip the background flag. Both constructors bind
 * courseCommonSessionObserver to this instance, and onDestory unbinds it.
 */
public class CoursePreiewPlayer implements CoursePlayerTimeoutTimer, CourseActivityEnterFrontandObserver, CourseActivityEnterbackgroundObserver {

    /**
     * The current player. It is null before the first successful preparePlayer and again after
     * stopPlayer or onDestory, which is why most accessors return 0, -1 or null when it is
     * missing.
     */
    private YQTextureView courseVideoPlayer;

    /**
     * Whenever a player is prepared, stopped or destroyed, this is stopped and set to null.
     */
    private YQMediaLineTest courseVideoLineTest;
    private CourseCommonSessionObserver courseCommonSessionObserver = new CourseCommonSessionObserver();

    private YQPlayerCompletionListener onCompletionListener;
    private YQPlayerPreparedListener onPreparedListener;
    private YQPlayerPrepareStartListener onPrepareStartListener;
    private YQPlayerInfoListener onInfoListener;
    private YQPlayerSessionListener onPlayerListener;
    private YQPlayerSeekCompleteListener onSeekCompleteListener;
    private YQPlayerTimeListener onPlayerTimeListener;
    private YQPlayerActionListener onPlayerActionListener;
    private YQPlayerErrorListener onPlayerErrorListener;

    private boolean background = false;
    /**
     * The current action. notifyStateOnlySave changes it alone, and notifyState(action, false)
     * records a StateData without changing it, so the two can differ. For example, seekPlayer
     * leaves stateData at ACTION_SEEK while state becomes ACTION_PLAYING.
     */
    private StateAction state = StateAction.ACTION_NONE;
    private StateData stateData = null;
    private StateData preStateData = null;
    private long stateTime = -1;
    private StateAction preState = StateAction.ACTION_NONE;
    private long preStateTime = -1;

    /**
     * The command the current player was prepared with. preparePlayer assigns it and the end of
     * stopPlayer clears it to null. The callbacks, getPlayUrl and getPlayerActionState read it.
     */
    private CourseVideoPlayData videoPlayData = null;
    /**
     * Seek targets in milliseconds, where -1 (SEEK_TIME_NONE) means none. A non-negative
     * currentSeekToTime makes onPrepared seek there before it starts playback. preSeekToTime keeps
     * the previous value.
     */
    protected long preSeekToTime = -1;
    protected long currentSeekToTime = -1;
    /**
     * Set only in the constructors. It selects the replay branches in restorePlayer and in the
     * callbacks; false means the live path.
     */
    private boolean isReview = false;
    /**
     * Applied to both channels in preparePlayer. restorePlayer resets it to 2.0f before each
     * rebuild, so a level set with setVolume does not carry over into a rebuilt player.
     */
    private float volume = 2.0f;
    /**
     * The whatValue of the last error callback. It is reset to 0 each time a player is prepared.
     */
    private int errorWhat = 0;

    protected static final long SEEK_TIME_NONE = -1;
    /**
     * The state of the most recent command passed to requestPlayer. It is recorded when the
     * command is queued, not when it is handled.
     */
    private CoursePlayerActionState playerActionState = CoursePlayerActionState.STATE_NONE;
    private CourseVideoPlayerHandler handler = new CourseVideoPlayerHandler(this , true);
    /**
     * Set when a live command pauses the stream. While it is true, restorePlayer drops every live
     * command except resume, and the buffer and first-screen timeouts are not started.
     */
    private boolean liveCourseWarePause = false;
    /**
     * Makes a live resume take effect once. Repeated resume commands are ignored until a live
     * pause resets this to false.
     */
    private boolean isResumeCoursePlayer = false;

    /**
     * Tracks line changes between prepares. lineSwitchBetweenTime is the time in milliseconds
     * between the last two line changes, and the log listener reports it as line_interval.
     */
    private String lineId = "";
    private long lineSwitchStartTime = -1;
    private long lineSwitchBetweenTime = -1;

    /**
     * Cleared at every prepare and set by the onFirstScreen callback.
     */
    private boolean isFirstScreenFinished = false;

    /**
     * Builds a live (non-replay) player.
     */
    public CoursePreiewPlayer() {
        super();
        isReview = false;
        courseCommonSessionObserver.binding(this);
    }

    /**
     * 创建直播播放器
     *
     * @param isReview 是否是回放
     */
    public CoursePreiewPlayer(boolean isReview) {
        super();
        this.isReview = isReview;
        courseCommonSessionObserver.binding(this);
    }

    /**
     * 按4 ：3 截取中心画面
     *
     * @param bitmap
     * @return
     */
    public static Bitmap centerCrop4To3(Bitmap bitmap) {
        // Computes a 4:3 target from the shorter side and hands it to leftCrop, which keeps the
        // top-left region. For 1920x1080, w = 1080*4/3 = 1440, giving a target of 1440x1080. For
        // 1080x1920, h = 1080*4/3 = 1440, giving 1080x1440, which is portrait 3:4.
        int w = bitmap.getWidth(); // 得到图片的宽，高
        int h = bitmap.getHeight();

        if (w > h) {
            w = h * 4 / 3;
        } else {
            h = w * 4 / 3;
        }
        // When leftCrop crops, it recycles the bitmap passed in, so callers must use only the
        // returned bitmap.
        return leftCrop(bitmap, w, h);
    }

    /**
     * 从左侧截取Bitmap内容
     *
     * @param bitmap
     * @param width
     * @param height
     * @return
     */
    public static Bitmap leftCrop(Bitmap bitmap, int width, int height) {
        // Keeps the original's full height or full width and trims the other side so the result
        // matches the width/height ratio, with the crop anchored at (0, 0).
        int originWidth = bitmap.getWidth();
        int originHeight = bitmap.getHeight();

        int newWidth = originWidth;
        int newHeight = originHeight;

        float originRadio = originWidth / (float) originHeight;
        // A float comparison decides the branch. Exactly equal ratios return the same bitmap
        // untouched, and no recycle happens.
        float targetRadio = width / (float) height;

        //当原图和目标比例一致时，不做处理直接返回
        if (originRadio == targetRadio) {
            return bitmap;
        }
        //原图比目标图宽，则按目标比例裁切宽度，否则裁切高度
        if (originRadio > targetRadio) {
            newWidth = (int) (originHeight * targetRadio);
        } else {
            newHeight = (int) (originWidth / targetRadio);
        }

        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, newWidth, newHeight);
        //当有截取的时候，回收原图
        if (bitmap != result) {
            bitmap.recycle();
        }
        return result;
    }

    public YQBaseMediaPlayer getMediaPlayer() {
        return courseVideoPlayer;
    }

    /**
     * 更改倍速
     *
     * @param videoPlayData
     */
    private void changeSpeed(CourseVideoPlayData videoPlayData) {
        // Without a player this does nothing, and the action listener is not told.
        if (courseVideoPlayer != null) {
            courseVideoPlayer.setSpeed(videoPlayData.speed);
            if (onPlayerActionListener != null) {
                onPlayerActionListener.onChangeSpeed(videoPlayData);
            }
        }
    }

    /**
     * 清理所有TextureView
     */
    public void clearTextureView() {
        // Removes every player view from its parent and empties the list, so hasTextureViews
        // reports false while that list stays empty.
        YQBaseMediaPlayer mediaPlayer = getMediaPlayer();
        if (mediaPlayer == null) {
            return;
        }
        List<View> textureViews = mediaPlayer.getViews();

        if (textureViews != null) {
            for (View textureView : textureViews) {
                if (textureView.getParent() != null) {
                    ((ViewGroup) textureView.getParent()).removeView(textureView);
                }
            }
            textureViews.clear();
        }
    }

    /**
     * 获取当前播放时间
     */
    public long getCurrentPosition() {
        if (courseVideoPlayer == null) {
            return 0;
        }
        return courseVideoPlayer.getCurrentPosition();
    }

    public long getCurrentSeekToTime() {
        return currentSeekToTime;
    }

    /**
     * 获取播放时长
     */
    public long getDuration() {
        if (courseVideoPlayer == null) {
            return 0;
        }
        return courseVideoPlayer.getDuration();
    }

    public int getErrorWhat() {
        return errorWhat;
    }

    public String getPlayUrl() {
        if (videoPlayData == null) {
            return "";
        }
        return videoPlayData.playUrl;
    }

    public CoursePlayerActionState getPlayerActionState() {
        // While a player is prepared, this reports the state of the command it was prepared with.
        // Otherwise it reports the last state queued through requestPlayer.
        return videoPlayData != null ? videoPlayData.prePlayerExitState : playerActionState;
    }

    public StateData getPreStateData() {
        return preStateData;
    }

    /**
     * 获取播放页面截图
     *
     * @return
     */
    public Bitmap getScreenShot() {
        if (courseVideoPlayer != null) {
            // The screenshot is taken from the first texture view only.
            return courseVideoPlayer.getScreenShot(courseVideoPlayer.getFirstTextureView());
        }
        return null;
    }

    public long getSeiNtp() {
        if (courseVideoPlayer == null) {
            return -1;
        }
        return courseVideoPlayer.getSeiNtp();
    }

    public StateData getStateData() {
        return stateData;
    }

    /**
     * 屏幕高度
     */
    public int getVideoHeight() {
        if (courseVideoPlayer == null) {
            return 0;
        }
        return courseVideoPlayer.getVideoHeight();
    }

    /**
     * 屏幕宽度
     */
    public int getVideoWidth() {
        if (courseVideoPlayer == null) {
            return 0;
        }
        return courseVideoPlayer.getVideoWidth();
    }

    public boolean hasTextureViews() {
        return courseVideoPlayer != null
                && courseVideoPlayer.getViews() != null
                && courseVideoPlayer.getViews().size() > 0;
    }

    /**
     * 是否在后台播放
     *
     * @return
     */
    public boolean isBackground() {
        // The background flag alone is not enough. The state must also be ACTION_BACKGROUND, which
        // only pausePlayer or stopPlayer set, for a STATE_ENTER_BACKGROUND command.
        // ACTION_BACKGROUND_PAUSE does not count.
        return StateAction.ACTION_BACKGROUND.equals(state) && background;
    }

    public boolean isFinished() {
        return StateAction.ACTION_PLAY_FINISHED.equals(state);
    }

    public boolean isFirstScreenFinished() {
        return isFirstScreenFinished;
    }

    protected boolean isInvalidateSeekTime() {
        // True means no seek is pending, so onPrepared starts playback from wherever the player
        // begins.
        return currentSeekToTime == -1;
    }

    /**
     * 是否正在播放或者加载中
     *
     * @return
     */
    public boolean isLoadingOrPlaying() {
        return StateAction.ACTION_START_LOADING.equals(state) || StateAction.ACTION_PLAYING.equals(state);
    }

    public boolean isPlaying() {
        return StateAction.ACTION_PLAYING.equals(state);
    }

    public boolean isUserPause() {
        return StateAction.ACTION_USER_PAUSE.equals(state);
    }

    @Override
    public void onActivityEnterBackground(CourseActivityLayoutData o) {
        background = true;
    }

    @Override
    public void onActivityEnterFrontand(CourseActivityLayoutData o) {
        background = false;
    }

    /**
     * 释放播放器
     */
    public final void onDestory() {
        // The player is stopped and nulled before stopPlayer runs, so stopPlayer skips saving a
        // seek point and still reports onStopPlayer before the listeners are cleared. The handler
        // is destroyed last because stopPlayer's timer calls need it. The instance must not be
        // used afterwards, since the timer methods would find no handler.
        clearTextureView();
        if (courseVideoLineTest != null) {
            courseVideoLineTest.stopTest();
            courseVideoLineTest = null;
        }
        if (courseVideoPlayer != null) {
            courseVideoPlayer.stopPlayback();
            courseVideoPlayer = null;
        }
        stopPlayErrorTimer();
        stopPlayer(CourseVideoPlayData.withLiveStop(CoursePlayerActionState.STATE_NONE));

        this.onCompletionListener = null;
        this.onPreparedListener = null;
        this.onPrepareStartListener = null;
        this.onInfoListener = null;
        this.onPlayerListener = null;
        this.onSeekCompleteListener = null;
        this.onPlayerTimeListener = null;
        this.onPlayerActionListener = null;
        this.onPlayerErrorListener = null;

        if (courseCommonSessionObserver != null) {
            courseCommonSessionObserver.unbinding();
            courseCommonSessionObserver = null;
        }
        if (handler != null) {
            handler.onDestroy();
            handler = null;
        }
    }

    /**
     * 暂停直播流
     */
    public final void pauseLivePlayer() {
        LiveLog.d("PLAYER", "pauseLivePlayer");
        // Queues a live command whose state, STATE_USER_PLAY_PAUSE, is the one restorePlayer's
        // live branch treats as a pause.
        requestPlayer(CourseVideoPlayData.withLiveStart(CoursePlayerActionState.STATE_USER_PLAY_PAUSE));
    }

    /**
     * 触发播放错误
     */
    public void playError() {
        // There are three recovery paths. On a three-screen course that is on stage, the error
        // timer is restarted. With network, the switch-line manager is given the handler and the
        // watcher is told PLAYER_ERROR. Without network, the same line is requested again with
        // STATE_PLAY_ERROR. Any throwable from the first two paths also ends in that re-request.
        try {
            if (LiveCourseGlobalConfig.isThreeScreen() && LiveCourseGlobalConfig.isOnStage()) {
                stopPlayErrorTimer();
                startPlayErrorTimer();
            } else if (CourseNetworkManager.isNetworkConnected()) {//有网络链接才能尝试切线
                if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog()) {
                    LiveLog.e("PlayTrack", "notificationWatcher !!!");
                }
                SwitchLineManager.Companion.getInstance().happenTimeOut(handler);
                ConcreteAutomaticSwitchLineWatched.getInstance().notificationWatcher(SwitchLineReason.PLAYER_ERROR);
            } else {
                if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog()) {
                    LiveLog.e("PlayTrack", "requestPlayer !!!");
                }
                //网络链接断开的情况下，不切线
                requestPlayer(CourseVideoPlayData.withLiveStart(videoPlayData.playUrl , videoPlayData.orginUrl, videoPlayData.playIp, videoPlayData.lineId, CoursePlayerActionState.STATE_PLAY_ERROR));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            requestPlayer(CourseVideoPlayData.withLiveStart(videoPlayData.playUrl , videoPlayData.orginUrl, videoPlayData.playIp, videoPlayData.lineId, CoursePlayerActionState.STATE_PLAY_ERROR));
        }
    }

    /**
     * 立即触发错误
     */
    public void playErrorImmediate() {
        // Calls only the listener set from outside, with codes (0, 0). The player's own error
        // callback is not involved, so no state, seek point or timer changes here.
        if (onPlayerErrorListener != null) {
            onPlayerErrorListener.onError(0, 0);
        }
    }

    public void reportLog() {
        if (courseVideoPlayer == null) {
            return;
        }
        courseVideoPlayer.reportLog();
    }

    /**
     * 播放请求控制指令
     */
    public final void requestPlayer(CourseVideoPlayData data) {
        // Recorded synchronously, so getPlayerActionState reflects the command before the handler
        // processes it, provided no player is currently prepared.
        this.playerActionState = data.prePlayerExitState;

        if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog()) {
            LiveLog.d("YQPlayer ", data.toString());
        }

        // Queued as message 104 carrying the command, so commands run one at a time and in order
        // on the handler's looper.
        Message message = handler.obtainMessage();
        message.what = 104;
        message.obj = data;
        handler.sendMessage(message);
    }

    protected void resetAllPlaySeekTime() {
        // Clears seek points only while connected. Offline, the saved position survives so a later
        // rebuild can resume from it.
        if (CourseNetworkManager.isNetworkConnected()) {
            preSeekToTime = SEEK_TIME_NONE;
            currentSeekToTime = SEEK_TIME_NONE;
        }
    }

    protected void resetPlaySeekTime() {
        // Moves the pending target into preSeekToTime and marks none pending.
        preSeekToTime = currentSeekToTime;
        currentSeekToTime = SEEK_TIME_NONE;
    }

    /**
     * 恢复播放
     */
    public void restorePlayer(CourseVideoPlayData videoPlayData) {
        // Central command dispatcher. Live pause and resume, and replay speed, pause, resume and
        // seek, are handled in place where possible. Everything else, including replay resume or
        // seek that fails for lack of a player, falls through to stopping and rebuilding the
        // player.
        if (videoPlayData == null) {
            return;
        }
        if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog()) {
            LiveLog.d("PlayTrack", "执行操作 " + videoPlayData.toString());
        }

        // Cancels any pending error retry so it cannot fire on top of the new command.
        stopPlayErrorTimer();

        if (!isReview) {//直播流操作
            // Stops the live player with STATE_EXIT_ROOM and starts the 30-second live-pause
            // timeout. The pause flag then makes later live commands return early.
            if (CoursePlayerActionState.STATE_USER_PLAY_PAUSE.equals(videoPlayData.prePlayerExitState)) {//直播调用云端暂停
                if (courseVideoPlayer != null) {
                    stopPlayer(CourseVideoPlayData.withLiveStop(CoursePlayerActionState.STATE_EXIT_ROOM));
                }
                startLivePauseTimeoutTimer();
                liveCourseWarePause = true;
                isResumeCoursePlayer = false;
                return;
            } else if (CoursePlayerActionState.STATE_USER_PLAY_RESUME.equals(videoPlayData.prePlayerExitState)) {//直播调用云端恢复
                if (isResumeCoursePlayer) {
                    return;
                } else {
                    isResumeCoursePlayer = true;
                }
                if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog()) {
                    LiveLog.d("PlayTrack" , "liveCourseWarePause " + liveCourseWarePause);
                }
                stopLivePauseTimeoutTimer();

                // Resumes by queuing a rebuild with STATE_PLAY_ERROR, which none of the live
                // branches match. The pause flag is cleared synchronously below, before the queued
                // command is handled, so the guard for paused live streams does not drop it.
                requestPlayer(CourseVideoPlayData.withLiveStart(videoPlayData.playUrl , videoPlayData.orginUrl, videoPlayData.playIp, videoPlayData.lineId, CoursePlayerActionState.STATE_PLAY_ERROR));

                liveCourseWarePause = false;
                return;
            } else if (liveCourseWarePause) { //直播暂停中，不执行后续流程
                return;
            }
        }
        if (isReview) {
            // Prefers the URL of the player currently prepared, so replay commands keep targeting
            // the stream already loaded.
            String playUrl = videoPlayData.playUrl;
            if (this.videoPlayData != null) {
                playUrl = this.videoPlayData.playUrl;
            }
            if (CoursePlayerActionState.STATE_CHANGE_SPEED.equals(videoPlayData.prePlayerExitState)) {//改变倍速
                changeSpeed(CourseVideoPlayData.withReview(playUrl, videoPlayData.prePlayerExitState, videoPlayData.seekTo, videoPlayData.speed));
                return;
            } else if (CoursePlayerActionState.STATE_USER_SEEK_PAUSE.equals(videoPlayData.prePlayerExitState) || CoursePlayerActionState.STATE_USER_TOUCH_PAUSE.equals(videoPlayData.prePlayerExitState) || CoursePlayerActionState.STATE_ENTER_BACKGROUND.equals(videoPlayData.prePlayerExitState)) {//停止播放
                if (this.videoPlayData != null) {
                    pausePlayer(CourseVideoPlayData.withLiveStop(this.videoPlayData.playUrl , this.videoPlayData.orginUrl, this.videoPlayData.playIp, videoPlayData.prePlayerExitState));
                } else {
                    pausePlayer(videoPlayData);
                }
                return;
            } else if (CoursePlayerActionState.STATE_USER_TOUCH_RESUME.equals(videoPlayData.prePlayerExitState)) {
                // If resumePlayer returns false, because playback has finished or there is no
                // player, control falls through to a full rebuild with the rewritten command.
                videoPlayData = CourseVideoPlayData.withReview(playUrl, videoPlayData.prePlayerExitState, videoPlayData.seekTo, videoPlayData.speed);
                if (resumePlayer(videoPlayData)) {
                    return;
                }
            } else if (CoursePlayerActionState.STATE_ENTER_FRONTAND.equals(videoPlayData.prePlayerExitState)) {
                // A finished replay is not restarted when the activity returns to the foreground.
                if (StateAction.ACTION_PLAY_FINISHED.equals(this.state)) {//播放结束了
                    return;
                }
                videoPlayData = CourseVideoPlayData.withReview(playUrl, videoPlayData.prePlayerExitState, videoPlayData.seekTo, videoPlayData.speed);
                if (resumePlayer(videoPlayData)) {
                    return;
                }
            } else if (CoursePlayerActionState.STATE_USER_SEEK_RESUME.equals(videoPlayData.prePlayerExitState)) { //重新播放
                videoPlayData = CourseVideoPlayData.withReview(playUrl, videoPlayData.prePlayerExitState, videoPlayData.seekTo, videoPlayData.speed);
                if (seekPlayer(videoPlayData)) {
                    return;
                }
            }
        }

        // General path. The current player's URLs are combined with the new command's state, so
        // onStopPlayer reports what was playing and the reason. With no current player, the
        // incoming command itself is passed.
        liveCourseWarePause = false;
        if (this.videoPlayData != null) {
            stopPlayer(CourseVideoPlayData.withLiveStop(this.videoPlayData.playUrl, this.videoPlayData.orginUrl, this.videoPlayData.playIp, videoPlayData.prePlayerExitState));
        } else {
            stopPlayer(videoPlayData);
        }
        // Stop commands end here, after the teardown.
        if (videoPlayData.isStop == true) {
            return;
        }
        if (videoPlayData.orginUrl == null || videoPlayData.playUrl == null) {
            return;
        }
        //如果进入后台则不播放

        if (isBackground()) {
            return;
        }
        //退出app不执行
        if (LiveCourseGlobalConfig.SESSION_CONFIG.isActivityBackground()) {
            return;
        }

        // A new player is prepared only when both LIVE_INFO checks hold. Otherwise the player
        // stays stopped.
        if (LiveCourseGlobalConfig.LIVE_INFO.isStageDown() && LiveCourseGlobalConfig.LIVE_INFO.isSmallStoveInvalid()) {
            /**
             * 播放错误和重播时，恢复默认音量
             */
            volume = 2.0f;
            preparePlayer(videoPlayData);
        }
    }

    public void runloopNotifyVideoTime() {
        try {
            if (courseVideoPlayer != null) {
                long allTime = courseVideoPlayer.getDuration();
                long currentTime = courseVideoPlayer.getCurrentPosition();

                // Compares whole seconds. For example, a duration of 125400 and a position of
                // 125000 both give 125, so playback counts as finished. A duration of 0 or less
                // never finishes here.
                if ((currentTime / 1000 >= allTime / 1000) && allTime > 0) {
                    //课程播放完毕,播放完毕后的进度参数
                    if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog()) {
                        LiveLog.e("PlayTrackRunLoop", "播放完毕了！！！！！: " + currentTime + " => " + allTime);
                    }
                    notifyState(StateAction.ACTION_PLAY_FINISHED);
                    if (onCompletionListener != null) {
                        // Seek points are cleared only when a completion listener exists. The
                        // queued STATE_PLAY_FINISH stop is sent either way.
                        resetAllPlaySeekTime();
                        onCompletionListener.onCompletion();
                    }
                    requestPlayer(CourseVideoPlayData.withLiveStop(CoursePlayerActionState.STATE_PLAY_FINISH));
                } else {
                    if (onPlayerTimeListener != null) {
                        onPlayerTimeListener.onPlayerTime(allTime, currentTime);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets both fields, so the next prepare seeks to this position.
     */
    public void saveAllTimeToSeek(long seekToTime) {
        preSeekToTime = seekToTime;
        currentSeekToTime = seekToTime;
    }

    /**
     * Replay only. It records the current position only when no seek is pending, so a target the
     * player has not reached yet is not overwritten. The caller must make sure a player exists.
     */
    protected void savePlayTimePointToSeek() {
        if (!isReview) {
            return;
        }
        if (currentSeekToTime == SEEK_TIME_NONE) {
            saveTimeToSeek(courseVideoPlayer.getCurrentPosition());
        }
    }

    public void saveTimeToSeek(long seekToTime) {
        preSeekToTime = currentSeekToTime;
        currentSeekToTime = seekToTime;
    }

    /**
     * 保存当前播放页面的截图
     */
    public void saveVideoScreenShot() throws Throwable {
        // Returns quietly without a player or views. On a three-screen course the shot is cropped
        // to 4:3 first, and it is saved as <currentTimeMillis>.png. A failed save rethrows the
        // error stored in the response.
        if (courseVideoPlayer == null || !hasTextureViews()) {
            return;
        }
        Bitmap bitmap = null;
        try {
            try {
                bitmap = getScreenShot();
                if (LiveCourseGlobalConfig.isThreeScreen()) {
                    bitmap = centerCrop4To3(bitmap);
                }
                String name = System.currentTimeMillis() + ".png";
                ImageUtils.ImageSaveResponse response = ImageUtils.saveBitmap(ContextProvider.getApplicationContext(), bitmap, name);
                if (!response.result) {
                    throw response.throwable;
                }
            } finally {
                // Recycles whichever bitmap is current, the cropped one or the original, even when
                // the save throws.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                    bitmap = null;
                }
            }
        } catch (Throwable e) {
            throw e;
        }
    }

    public void setOnCompletionListener(YQPlayerCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnInfoListener(YQPlayerInfoListener onInfoListener) {
        this.onInfoListener = onInfoListener;
    }

    public void setOnPlayerActionListener(YQPlayerActionListener onPlayerActionListener) {
        this.onPlayerActionListener = onPlayerActionListener;
    }

    public void setOnPlayerErrorListener(YQPlayerErrorListener onPlayerErrorListener) {
        this.onPlayerErrorListener = onPlayerErrorListener;
    }

    public void setOnPlayerListener(YQPlayerSessionListener onPlayerListener) {
        this.onPlayerListener = onPlayerListener;
    }

    public void setOnPlayerTimeListener(YQPlayerTimeListener onPlayerTimeListener) {
        this.onPlayerTimeListener = onPlayerTimeListener;
    }

    public void setOnPrepareStartListener(YQPlayerPrepareStartListener listener) {
        onPrepareStartListener = listener;
    }

    /**
     * 设置播放准备事件监听事件
     */
    public void setOnPreparedListener(YQPlayerPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnSeekCompleteListener(YQPlayerSeekCompleteListener seekCompleteListener) {
        this.onSeekCompleteListener = seekCompleteListener;
    }

    public void setVideoScalingMode(View view, int mode) {
        // Has no null check, so it may only be called while a player exists.
        courseVideoPlayer.setVideoScalingMode(view, mode);
    }

    /**
     * 设置播放器音量
     */
    public void setVolume(float left, float right) {
        if (courseVideoPlayer == null) {
            return;
        }
        // Remembered only when a player exists. restorePlayer still resets it to 2.0f before any
        // rebuild.
        volume = left;
        courseVideoPlayer.setVolume(left, right);
    }

    @Override
    public void startBufferTimeoutTimer() {
        // Cancelling first keeps at most one message 102 pending. After 10 000 ms it reaches the
        // handler unless buffering ends and the timer is stopped first.
        stopBufferTimeoutTimer();
        if (liveCourseWarePause) {
            return;
        }
        if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog()) {
            LiveLog.d("PLAYER", "START MSG_BUFFER_LOADING_TIMEOUT DELAYED 10 Sec");
        }
        Message message = handler.obtainMessage();
        message.what = 102;
        handler.sendMessageDelayed(message, 10000);
    }

    @Override
    public void startFirstScreenTimeoutTimer() {
        // Message 101 is posted after 10 000 ms. onFirstScreen and stopPlayer cancel it.
        stopFirstScreenTimeoutTimer();
        if (liveCourseWarePause) {
            return;
        }
        if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog()) {
            LiveLog.d("PLAYER", "START MSG_FIRST_SCREEN_TIMEOUT DELAYED 10 Sec");
        }
        Message message = handler.obtainMessage();
        message.what = 101;
        if (!LiveCourseGlobalConfig.isGreenScreen()) {
            handler.sendMessageDelayed(message, 10000);
        } else {
            handler.sendMessageDelayed(message, 10000);
        }
    }

    public void startLivePauseTimeoutTimer() {
        // Message 106 is posted after 30 000 ms. It is cancelled when a live resume command
        // arrives.
        stopLivePauseTimeoutTimer();
        if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog()) {
            LiveLog.d("PLAYER", "START MSG_LIVE_PAUSE_LOADING_TIMEOUT DELAYED 30 Sec");
        }
        Message message = handler.obtainMessage();
        message.what = 106;
        handler.sendMessageDelayed(message, 30000);
    }

    public void startPlayErrorTimer() {
        // Posts message 105 at once and message 103 after 3000 ms. Only 103 is cancelled by
        // stopPlayErrorTimer.
        stopPlayErrorTimer();
        handler.sendEmptyMessage(105);
        if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog()) {
            LiveLog.d("PLAYER", "START MSG_PLAY_ERROR DELAYED 10 Sec");
        }
        Message message = handler.obtainMessage();
        message.what = 103;
        handler.sendMessageDelayed(message, 3 * 1000);
    }

    @Override
    public void stopBufferTimeoutTimer() {
        // The hasMessages check only keeps the removal log from being written when nothing is
        // pending.
        if (handler.hasMessages(102)) {
            if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog()) {
                LiveLog.d("PLAYER", "REMOVE MSG_BUFFER_LOADING_TIMEOUT");
            }
            handler.removeMessages(102);
        }
    }

    @Override
    public void stopFirstScreenTimeoutTimer() {
        if (handler.hasMessages(101)) {
            if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog()) {
                LiveLog.d("PLAYER", "REMOVE MSG_FIRST_SCREEN_TIMEOUT");
            }
            handler.removeMessages(101);
        }
    }

    public void stopLivePauseTimeoutTimer() {
        if (handler.hasMessages(106)) {
            if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog()) {
                LiveLog.d("PLAYER", "REMOVE MSG_LIVE_PAUSE_LOADING_TIMEOUT");
            }
            handler.removeMessages(106);
        }
    }

    public void stopPlayErrorTimer() {
        if (handler.hasMessages(103)) {
            if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog()) {
                LiveLog.d("PLAYER", "REMOVE MSG_PLAY_ERROR");
            }
            handler.removeMessages(103);
        }
    }

    /**
     * Has no null check, unlike the no-argument overload.
     */
    public Bitmap getScreenShot(View view) {
        return courseVideoPlayer.getScreenShot(view);
    }

    private void notifyState(StateAction action) {
        notifyState(action, true);
    }

    /**
     * 处理播放状态改变
     *
     * @param action
     * @param updateState 是否同时更新当前状态
     */
    private void notifyState(StateAction action, boolean updateState) {
        // The previous snapshot always shifts into preStateData, even when updateState is false.
        if (updateState) {
            state = action;
        }

        preStateData = stateData;
        stateData = new StateData(action, System.currentTimeMillis());
        if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog()) {
            if (preStateData != null) {
                LiveLog.d("PLAYER", "notifyState:" + stateData.toString() + " preState:" + preStateData.toString());
            } else {
                LiveLog.d("PLAYER", "notifyState:" + stateData.toString());
            }
        }
    }

    /**
     * Changes only state, with no new StateData and no log.
     */
    private void notifyStateOnlySave(StateAction action) {
        state = action;
    }

    /**
     * 暂停回放流程
     *
     * @param videoPlayData
     */
    private void pausePlayer(CourseVideoPlayData videoPlayData) {
        // For replay, the position is saved so a later rebuild resumes there, and message 122 is
        // cancelled.
        stopBufferTimeoutTimer();
        stopFirstScreenTimeoutTimer();

        if (courseVideoPlayer != null) {
            if (isReview) {
                savePlayTimePointToSeek();
                handler.removeMessages(122);
            }
            // On backgrounding, a finished replay is left untouched and the listener is not
            // called. An existing user pause becomes ACTION_BACKGROUND_PAUSE, so resumePlayer
            // later restores the pause instead of playing.
            if (CoursePlayerActionState.STATE_ENTER_BACKGROUND.equals(videoPlayData.prePlayerExitState)) {//如果是进入后台调用的
                if (StateAction.ACTION_PLAY_FINISHED.equals(this.state)) {//回放流程正式结束
                    return;
                }
                if (StateAction.ACTION_USER_PAUSE.equals(this.state)) {
                    notifyState(StateAction.ACTION_BACKGROUND_PAUSE);
                } else {
                    notifyState(StateAction.ACTION_BACKGROUND);
                }
            } else {
                notifyState(StateAction.ACTION_USER_PAUSE);
            }
            courseVideoPlayer.pause();
        }
        // The listener is notified even when there is no player to pause.
        if (onPlayerActionListener != null) {
            onPlayerActionListener.onPausePlayer(videoPlayData);
        }

    }

    private void preparePlayer(CourseVideoPlayData videoPlayData) {
        if (courseVideoLineTest != null) {
            courseVideoLineTest.stopTest();
            courseVideoLineTest = null;
        }
         // Line timing example: the first prepare with line "A" stores its start time. A later
         // prepare with "B" 8000 ms afterwards sets lineSwitchBetweenTime to 8000 and restarts the
         // clock. Preparing the same line again changes nothing.
         if (StringUtil.isEmpty(lineId)) {
             lineId = videoPlayData.lineId;
             lineSwitchStartTime = System.currentTimeMillis();
         } else {
             if (!lineId.equals(videoPlayData.lineId)) {
                 lineId = videoPlayData.lineId;
                 lineSwitchBetweenTime = System.currentTimeMillis() - lineSwitchStartTime;
                 lineSwitchStartTime = System.currentTimeMillis();
             }
         }

        // A new player is built only when a session listener is set. Without one, the method falls
        // to the check below and returns if no player exists.
        if (onPlayerListener != null) {
            Activity context = LiveCourseGlobalConfig.getActivcity();
            if (context != null) {
                Settings playerSettings = Settings.defaultSettings();
                // In the Exo configuration, live streams use RTMP and replays use HLS or AUTO
                // depending on isUseM3u8. If construction throws, the error is swallowed and the
                // factory player is built instead.
                if (CoursePlayerType.EXO_VIDEO.equals(LiveRoomLibraryConfig.coursePlayerType)) {
                    if (LiveCourseGlobalConfig.isLiving()) {
                        /**
                         * 放在直播流程中
                         */
                        playerSettings.setMediaType(MediaType.RTMP);
                    } else {
                        if (!LiveCourseGlobalConfig.isUseM3u8()){
                            playerSettings.setMediaType(MediaType.AUTO);
                        }else {
                            playerSettings.setMediaType(MediaType.HLS);
                        }

                    }
                    /**
                     * 如果 exo 下初始化错误 这里自动降级系统
                     */
                    try {
                        courseVideoPlayer = new YQTextureView(context, new ExoMediaPlayerContext(), playerSettings);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                if (courseVideoPlayer == null) {
                    courseVideoPlayer = CourseVideoPlayerFactory.createCoursePlayer(context, playerSettings);
                }
            }
            if (courseVideoPlayer == null) {
                return;
            }
            try {
                // If INNER rendering fails, message MSG_PLAYER_INIT_FAIL is sent and the method
                // returns before the listener hears of the start, before callbacks are wired and
                // before videoPlayData is assigned.
                courseVideoPlayer.supportRenderType(YQTextureRenderType.INNER);
            } catch (Exception e) {
                e.printStackTrace();
                //通知主页面播放器出现异常
                CourseMessageDispatch.withEventIfNotNull().sendAsyncEmptyMessage(CourseMessageEvent.MSG_PLAYER_INIT_FAIL);
                return;
            } catch (Error e) {
                e.printStackTrace();
                //通知主页面播放器出现异常
                CourseMessageDispatch.withEventIfNotNull().sendAsyncEmptyMessage(CourseMessageEvent.MSG_PLAYER_INIT_FAIL);
                return;
            }

            // Hands the player's views to the session listener, which is expected to place them on
            // screen.
            onPlayerListener.onStartPlayer(videoPlayData, courseVideoPlayer.getViews());
        }

        if (courseVideoPlayer == null) {
            return;
        }
        //对播放器对象进行赋值
        this.videoPlayData = videoPlayData;
        //开始播放视频
        courseVideoPlayer.setLogListener(new YQPlayerLogListener() {
            @Override
            public void onDebugLog(String message) {
                CourseMessageDispatch.withEventIfNotNull().sendAsyncMessage(CourseMessageEvent.PLAYER_REPORT_LOG, message);
            }

            @Override
            public void onReport(String logType, JSONObject jsonObject) {
                MediaPlayerLogSupport.stat(jsonObject);
                try {
                    String appId = LiveCourseGlobalConfig.ENV.SDK_VERSION;
                    jsonObject.put("line_url", CoursePreiewPlayer.this.videoPlayData.orginUrl);//源地址
                    jsonObject.put("play_url_str", CoursePreiewPlayer.this.videoPlayData.playUrl);//原始播放地址
                    jsonObject.put("line_ip", CoursePreiewPlayer.this.videoPlayData.playIp);//播放IP
                    jsonObject.put("line_id", CoursePreiewPlayer.this.videoPlayData.lineId);//跟后台配置一致的线路ID
                    jsonObject.put("player_version", "1.8.35");
                    if (CoursePlayerType.YQ_VIDEO.equals(LiveCourseGlobalConfig.getCoursePlayerType())) {
                        if (ContextUtil.isNetworkAvailable(LiveCourseGlobalConfig.getActivcity())) {
                            jsonObject.put("net_break_off", 0);//告知上报服务器，当前网络可用
                        } else {
                            jsonObject.put("net_break_off", 1);//告知上报服务器，当前网络不可用
                        }
                        // Reports 0 until a line change has been timed.
                        if (lineSwitchBetweenTime != -1) {
                            jsonObject.put("line_interval", lineSwitchBetweenTime);//切线时长
                        } else {
                            jsonObject.put("line_interval", 0);
                        }
                    }

                    //优化数据上报
                    if (LiveCourseGlobalConfig.grayConfig.getUploadCpuMem()) {
                        //卡顿事件中加入日志的时候需要加入cpu信息
                        if ("event_stuck".equals(logType) ||
                                "event_display_stuck".equals(logType)) {
                            Pair<String, Integer> pair = CpuMemoryChecker.getDefault().tenTimesCpu();
                            jsonObject.put("recent_cpu_str", pair.getFirst());
                            jsonObject.put("recent_max_cpu_num", pair.getSecond());
                        }
                    }
                    //写入课程类型
                    if (LiveCourseGlobalConfig.LIVE_INFO.teacherType == TeacherType.ASISTANT_TEACHER) {
                        jsonObject.put("class_type", "tutor");
                    } else if (LiveCourseGlobalConfig.isThreeScreen()) {
                        jsonObject.put("class_type", "zylecture");
                    } else if (LiveCourseGlobalConfig.isGreenScreen()) {
                        jsonObject.put("class_type", "green");
                    } else if (LiveCourseGlobalConfig.isSmallStoveVideoSource()) {
                        jsonObject.put("class_type", "zystove");
                    } else if (LiveCourseGlobalConfig.isSmallClassVideoSource()) {
                        jsonObject.put("class_type", "zyteacher");
                    } else {
                        jsonObject.put("class_type", "other");
                    }
                    jsonObject.put("speed_str", MediaPlayerLogSupport.INSTANCE.getSpeed() + "");

                    JSONObject logTraceRequest = new JSONObject();
                    logTraceRequest.put("category", logType);
                    logTraceRequest.put("content", jsonObject);
                    logTraceRequest.put("log_time", System.currentTimeMillis());
                    String liveId = LiveCourseGlobalConfig.COURSE_DATA.liveId;
                    String userId = LiveCourseGlobalConfig.COURSE_DATA.userId;
                    String loggerAddress = LiveCourseGlobalConfig.DNS_CONFIG.USER_IP;
                    logTraceRequest.put("live_id", liveId);
                    logTraceRequest.put("user_id", userId);
                    LiveRoomStatisticsManager.writeLog("yqplayerlog", loggerAddress, appId, userId, logTraceRequest);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        courseVideoPlayer.setErrorListener(new YQPlayerErrorListener() {
            @Override
            public void onError(int whatValue, int exValue) {
                // The live status check runs even when the error is then ignored because of
                // backgrounding or a user pause.
                LiveCourseGlobalConfig.LIVE_INFO.checkLiveStatus(true);
                //如果进入后台则不要继续播放
                if (isBackground()) {
                    return;
                }
                if (isUserPause()) {
                    return;
                }
                try {
                    errorWhat = whatValue;
                    if (isReview) {
                        // The replay position is saved before the retry, so the rebuilt player
                        // resumes from it.
                        savePlayTimePointToSeek();

                        // Errors with exValue -1234 are counted, and once the count reaches 10,
                        // GLES rendering and video split are turned off for the session.
                        if (exValue == -1234) {
                            //出现自研渲染异常
                            LiveCourseGlobalConfig.PAYBACK_INFO.glesErrorCount++;
                            LiveLog.e("PlayTrack", "自研渲染异常：" + LiveCourseGlobalConfig.PAYBACK_INFO.glesErrorCount);
                            if (LiveCourseGlobalConfig.PAYBACK_INFO.glesErrorCount >= 10) {
                                LiveLog.e("PlayTrack", "关闭自研渲染");
                                LiveCourseGlobalConfig.SUPPORT_CONFIG.disableGlesAndVideoSplit();
                            }

                        }

                        // Error codes -1004 and 1 share a counter that also disables GLES
                        // rendering at 10. The probe log fires at counts 3, 6, 12 and 18, but not
                        // at 9, because 9 % 6 is 3 and 9 is not 3.
                        if ((whatValue == -1004 || whatValue == 1)) {
                            LiveCourseGlobalConfig.PAYBACK_INFO.playerErrorCount++;
                            LiveLog.e("PlayTrack", "IO异常：" + LiveCourseGlobalConfig.PAYBACK_INFO.playerErrorCount);
                            if (LiveCourseGlobalConfig.PAYBACK_INFO.playerErrorCount >= 10) {
                                LiveLog.e("PlayTrack", "关闭自研渲染");
                                LiveCourseGlobalConfig.SUPPORT_CONFIG.disableGlesAndVideoSplit();
                            }
                            if (LiveCourseGlobalConfig.PAYBACK_INFO.playerErrorCount > 0 && (LiveCourseGlobalConfig.PAYBACK_INFO.playerErrorCount % 6 == 0 || LiveCourseGlobalConfig.PAYBACK_INFO.playerErrorCount == 3)) {
                                LiveLog.e("PlayTrack", "探测一遍所有线路");
                            }
                        }
                    }

                    notifyState(StateAction.ACTION_PLAY_ERROR);
                    if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog()) {
                        LiveLog.e("PlayTrack", "异常重新播放");
                    }
                    // A retry is scheduled only while a prepared command exists, so errors
                    // arriving after stopPlayer do not restart anything.
                    if (CoursePreiewPlayer.this.videoPlayData != null) {
                        startPlayErrorTimer();
                    }
                } catch (Exception e) {
                    ExceptionExecute.process(e);
                }
            }
        });
        courseVideoPlayer.setPreparedListener(new YQPlayerPreparedListener() {
            @Override
            public void onPrepared() {
                LiveLog.d("PLAYER", "playback stuck end: 2");
                // For replay, message 122 is restarted once playback is ready.
                if (!isUserPause()) {
                    notifyState(StateAction.ACTION_PLAYING);
                }
                if (isReview && handler != null) {
                    handler.removeMessages(122);
                    handler.sendEmptyMessage(122);
                }

                // With no pending seek, the prepared listener runs and then playback starts, and
                // for replay the consumed seek target moves to preSeekToTime.
                if (isInvalidateSeekTime()) {
                    if (onPreparedListener != null) {
                        onPreparedListener.onPrepared();
                    }
                    if (!isUserPause()) {
                        if (isReview) {
                            resetPlaySeekTime();
                        }
                        courseVideoPlayer.start();
                    }
                } else {
                    // With a pending seek, only a review-type listener is told, with the target.
                    // The seek target stays pending until onSeekComplete clears it.
                    if (onPreparedListener != null && onPreparedListener instanceof YQPlayerPreparedReviewListener) {
                        ((YQPlayerPreparedReviewListener) onPreparedListener).onPreparedAfterSeek(currentSeekToTime);
                    }
                    if (courseVideoPlayer != null) {
                        notifyState(StateAction.ACTION_SEEK, false);
                        courseVideoPlayer.seekTo(currentSeekToTime);
                        if (!isUserPause()) {
                            courseVideoPlayer.start();
                            notifyStateOnlySave(StateAction.ACTION_PLAYING);
                        }
                    }
                }
            }

        });
        //播放拖动完成监听
        if (isReview) {
            // Replay only. The callback is ignored during a user pause. It clears the pending seek
            // so later errors save the fresh position, restarts message 122 and starts playback.
            courseVideoPlayer.setSeekCompleteListener(new YQPlayerSeekCompleteListener() {
                @Override
                public void onSeekComplete() {
                    if (isUserPause()) {
                        return;
                    }
                    notifyState(StateAction.ACTION_PLAYING, false);

                    if (onSeekCompleteListener != null) {
                        onSeekCompleteListener.onSeekComplete();
                    }
                    resetPlaySeekTime();
                    if (handler != null) {
                        handler.removeMessages(122);
                        handler.sendEmptyMessage(122);
                    }
                    courseVideoPlayer.start();
                }
            });
        }
        //播放完毕监听
        courseVideoPlayer.setCompletionListener(new YQPlayerCompletionListener() {
            @Override
            public void onCompletion() {
                // Replay only, and ignored while an error retry is under way.
                if (isReview) {
                    if (state == StateAction.ACTION_PLAY_ERROR) {
                        return;
                    }
                    if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog()) {
                        LiveLog.e("PlayTrack", "播放完毕了！！！！！onCompletion");
                    }
                    CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.COMPLETION_PLAYER);
                    notifyState(StateAction.ACTION_PLAY_FINISHED);
                    //告诉播放器播放完毕
                    if (onCompletionListener != null) {
                        // An end reached more than 60 000 ms before the duration counts as an
                        // error. With a duration of 3 600 000, a position of 3 000 000 is saved as
                        // the seek point and retried, while 3 580 000 finishes normally. This
                        // check runs only when a completion listener is set.
                        if ((courseVideoPlayer.getDuration() - 1 * 60 * 1000) > courseVideoPlayer.getCurrentPosition()) {//误差范围1分钟
                            saveAllTimeToSeek(courseVideoPlayer.getCurrentPosition());
                            notifyState(StateAction.ACTION_PLAY_ERROR);
                            if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog()) {
                                LiveLog.e("PlayTrack", "异常重新播放");
                            }
                            if (CoursePreiewPlayer.this.videoPlayData != null) {
                                startPlayErrorTimer();
                            }
                        } else {
                            resetAllPlaySeekTime();
                            onCompletionListener.onCompletion();
                        }
                    }
                }
            }
        });

        // Reset per prepare, so it reflects only the player being loaded now.
        isFirstScreenFinished = false;
        courseVideoPlayer.setInfoListener(new YQPlayerInfoListener() {
            @Override
            public void onBufferingEnd() {
                if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog()) {
                    LiveLog.e("PlayTrack", "onBufferingEnd !!!");
                }
                if (onInfoListener != null) {
                    onInfoListener.onBufferingEnd();
                }
            }

            @Override
            public void onBufferingStart() {
                if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog()) {
                    LiveLog.e("PlayTrack", "onBufferingStart !!!");
                }
                // For replay, buffering at the end is treated as completion, with the same
                // whole-second test as runloopNotifyVideoTime. Otherwise the position is saved so
                // a timeout rebuild resumes there.
                if (isReview) {
                    try {
                        if (courseVideoPlayer != null) {
                            long allTime = courseVideoPlayer.getDuration();
                            long currentTime = courseVideoPlayer.getCurrentPosition();
                            if (((currentTime / 1000) >= (allTime / 1000)) && allTime > 0) {
                                //课程播放完毕,播放完毕后的进度参数
                                if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog()) {
                                    LiveLog.e("PlayTrackRunLoop", "播放完毕了！！！！！: " + currentTime + " => " + allTime);
                                }
                                notifyState(StateAction.ACTION_PLAY_FINISHED);
                                if (onCompletionListener != null) {
                                    resetAllPlaySeekTime();
                                    onCompletionListener.onCompletion();
                                }
                                requestPlayer(CourseVideoPlayData.withLiveStop(CoursePlayerActionState.STATE_PLAY_FINISH));
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    savePlayTimePointToSeek();
                }
                LiveCourseGlobalConfig.LIVE_INFO.checkLiveStatus(true);
                if (onInfoListener != null) {
                    onInfoListener.onBufferingStart();
                }
            }

            @Override
            public void onFirstScreen(View view) {
                isFirstScreenFinished = true;
                if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog()) {
                    LiveLog.e("PlayTrack", "onFirstScreen !!!");
                }
                // The first frame stops the first-screen timeout and the loading measurement.
                stopFirstScreenTimeoutTimer();
                CoursePlayerLoadingLog.INSTANCE.stopLoading();
                if (onInfoListener != null) {
                    onInfoListener.onFirstScreen(view);
                }
            }
        });
        if (isReview) {
            // Only replay applies the command's speed.
            courseVideoPlayer.setSpeed(this.videoPlayData.speed);
        }

        // ACTION_START_LOADING makes isLoadingOrPlaying true until the prepared callback sets
        // ACTION_PLAYING.
        notifyState(StateAction.ACTION_START_LOADING);

        try {
            if (onPrepareStartListener != null) {
                onPrepareStartListener.onPrepareStart();
            }
            // The first-screen timeout is armed before the path is set. If anything below throws,
            // the exception is swallowed and that timeout stays pending.
            startFirstScreenTimeoutTimer();
            errorWhat = 0;
            CoursePlayerLoadingLog.INSTANCE.startLoading();
            courseVideoPlayer.setVideoPath(this.videoPlayData.playUrl);
            courseVideoPlayer.setVolume(volume, volume);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 恢复播放
     *
     * @param videoPlayData
     */
    private boolean resumePlayer(CourseVideoPlayData videoPlayData) {
        // A finished replay returns false with seekTo zeroed and no seek pending, so
        // restorePlayer's rebuild starts from the beginning.
        if (isFinished()) {
            //播放完毕，不需要继续了
            videoPlayData.seekTo = 0;
            resetPlaySeekTime();
            return false;
        }
        // A pause that was carried into the background becomes a plain user pause again, without
        // starting playback.
        if (StateAction.ACTION_BACKGROUND_PAUSE.equals(this.state)) {
            notifyState(StateAction.ACTION_USER_PAUSE);
            return true;
        }
        // Without a player this returns false, and restorePlayer rebuilds instead.
        if (courseVideoPlayer != null) {
            if (onPlayerActionListener != null) {
                onPlayerActionListener.onResumePlayer(videoPlayData);
            }
            resetPlaySeekTime();
            notifyState(StateAction.ACTION_PLAYING);

            handler.removeMessages(122);
            handler.sendEmptyMessage(122);

            courseVideoPlayer.start();
            return true;
        }
        return false;
    }

    /**
     * 跳过
     *
     * @param videoPlayData
     * @return
     */
    private boolean seekPlayer(CourseVideoPlayData videoPlayData) {
        // Same handling of finished playback as resumePlayer. Otherwise the target becomes the
        // pending seek until onSeekComplete clears it, and the state returns to ACTION_PLAYING
        // right after the seek request.
        if (isFinished()) {
            //播放完毕，不需要继续了
            videoPlayData.seekTo = 0;
            resetPlaySeekTime();
            return false;
        }

        if (courseVideoPlayer != null) {
            if (onPlayerActionListener != null) {
                onPlayerActionListener.onWillSeekPlayer(videoPlayData);
            }
            saveTimeToSeek(videoPlayData.seekTo);
            notifyState(StateAction.ACTION_SEEK, false);
            courseVideoPlayer.seekTo(videoPlayData.seekTo);
            notifyStateOnlySave(StateAction.ACTION_PLAYING);
            return true;
        }
        return false;
    }


    /**
     * Every stop that is not a backgrounding records ACTION_PLAY_FINISHED, including rebuilds for
     * errors or seeks, so isFinished is true until the next prepare.
     */
    private void stopPlayer(CourseVideoPlayData videoPlayData) {
        stopBufferTimeoutTimer();
        stopFirstScreenTimeoutTimer();
        stopPlayErrorTimer();

        //先存储当前的播放状态
        if (courseVideoPlayer != null && isReview) {
            long duration = getDuration();
            long currentPosition = getCurrentPosition();
            // If the replay ended, the seek points are cleared. A duration of 0, before the player
            // has prepared, never counts as ended. Otherwise the current position is kept for the
            // next rebuild.
            boolean isEnd = duration > 0 && currentPosition >= duration;
            if (!StateAction.ACTION_PLAY_FINISHED.equals(this.state) && !isEnd) {
                savePlayTimePointToSeek();
            } else {
                resetAllPlaySeekTime();
            }
        }

        if (CoursePlayerActionState.STATE_ENTER_BACKGROUND.equals(videoPlayData.prePlayerExitState)) {
            notifyState(StateAction.ACTION_BACKGROUND);
        } else {
            notifyState(StateAction.ACTION_PLAY_FINISHED);
        }

        if (courseVideoLineTest != null) {
            courseVideoLineTest.stopTest();
            courseVideoLineTest = null;
        }

        if (courseVideoPlayer != null) {
            if (isReview) {
                handler.removeMessages(122);
            }
            // The session listener is told before playback stops, and it is told even when no
            // player exists.
            if (onPlayerListener != null) {
                onPlayerListener.onStopPlayer(videoPlayData);
            }
            courseVideoPlayer.stopPlayback();
            courseVideoPlayer = null;
        } else {
            if (onPlayerListener != null) {
                onPlayerListener.onStopPlayer(videoPlayData);
            }
        }
        this.videoPlayData = null;
    }

    /**
     * A timestamped snapshot of one state change, built by notifyState.
     */
    public class StateData {
        private StateAction action;
        private long time;

        public StateData(StateAction action, long time) {
            this.action = action;
            this.time = time;
        }

        /**
         * Equal when both action and time match. This overloads rather than overrides
         * Object.equals, so calls typed as Object still compare identity.
         */
        public boolean equals(StateData obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (this.action == null) {
                return false;
            }
            return this.time == obj.time && this.action.equals(obj.action);
        }

        public StateAction getAction() {
            return action;
        }

        public long getTime() {
            return time;
        }

        public boolean isPlaying() {
            return StateAction.ACTION_PLAYING.equals(this.action);
        }

        public String toString() {
            return "action=" + this.action + "(" + this.action.value + ")" + ", time=" + this.time;
        }
    }

    /**
     * Player states, each with a readable label. toString gives name:label for the logs.
     */
    enum StateAction {
        ACTION_NONE("无"),
        ACTION_START_LOADING("初始化加载"),
        ACTION_PLAYING("播放"),
        ACTION_BACKGROUND_PAUSE("后台并且暂停"),
        ACTION_BACKGROUND("后台"),
        ACTION_USER_PAUSE("用户暂停"),
        ACTION_SEEK("跳转"),
        ACTION_PLAY_ERROR("异常"),
        ACTION_PLAY_FINISHED("结束");

        private String value;

        StateAction(String value) {
            this.value = value;
        }

        public String toString() {
            return this.name() + ":" + this.value;
        }
    }
}

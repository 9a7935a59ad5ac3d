/*
 * Shows a course replay video and keeps its player, its on-screen containers and its outside
 * listener in step. init inflates the layout, binds the session observers and then builds a
 * CoursePreiewPlayer whose callbacks update the master and teacher containers, the play button,
 * the tracking calls inherited from OpenClassPlaybackTrackView and the PlayVideoListener. Every
 * player change goes through requestPlayer with a CourseVideoPlayData tagged by a
 * CoursePlayerActionState; onReleaseVideoView later reads that tag back to pick a stop reason. A
 * normal start runs onCourseLoadingSuccess, then startPlayback, changeLiveStatus and
 * onStartPlayer, which builds the m3u8 address. Shared state lives in LiveCourseGlobalConfig: live
 * status, course login data, replay info and layout data.
 */
package com.sybelio.library.liveroom.os.green.feature.preview.playback;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.ExceptionExecute;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.CourseThreadPool;
import com.sybelio.library.liveroom.common.utils.system.StringUtil;
import com.sybelio.library.liveroom.database.datahelper.CourseInfoDataHelper;
import com.sybelio.library.liveroom.database.datahelper.CourseInfoDataManager;
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;
import com.sybelio.library.liveroom.entity.LoginCourseData;
import com.sybelio.library.liveroom.entity.meta.FlipEvent;
import com.sybelio.library.liveroom.entity.meta.FlipEventSource;
import com.sybelio.library.liveroom.entity.meta.PlaybackStopReason;
import com.sybelio.library.liveroom.http.RequestManager;
import com.sybelio.library.liveroom.kvo.session.CourseActivityEnterFrontandObserver;
import com.sybelio.library.liveroom.kvo.session.CourseActivityEnterbackgroundObserver;
import com.sybelio.library.liveroom.kvo.session.CourseLoadingStartObserver;
import com.sybelio.library.liveroom.kvo.session.CourseLoadingSuccessObserver;
import com.sybelio.library.liveroom.kvo.session.CourseLocalStatusChangeObserver;
import com.sybelio.library.liveroom.kvo.session.CourseRefreshLayoutObserver;
import com.sybelio.library.liveroom.kvo.session.CourseUserExitRoomObserver;
import com.sybelio.library.liveroom.log.LoggerWriter;
import com.sybelio.library.liveroom.manager.feature.CourseFeatureManager;
import com.sybelio.library.liveroom.manager.feature.base.IFeature;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.entity.course.PaybackCourseInfo;
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackDataHelper;
import com.sybelio.library.liveroom.os.green.feature.preview.observer.OpenClassPlayBackObserver;
import com.sybelio.library.liveroom.os.green.feature.preview.track.OpenClassPlaybackTrackView;
import com.sybelio.library.liveroom.os.green.feature.preview.widget.CoursePlaybackTeacherHolderView;
import com.sybelio.library.liveroom.os.green.feature.preview.widget.CoursePlaybackVideoView;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.kvo.session.CourseNoticeChangeLineObserver;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.autoswitchline.SwitchLineReason;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.manager.playbacktime.PlaybackVideoTimeSupport;
import com.sybelio.library.liveroom.os.player.CoursePreiewPlayer;
import com.sybelio.library.liveroom.os.player.MediaPlayerLogSupport;
import com.sybelio.library.liveroom.os.socket.kodec.LiveStatus;
import com.sybelio.library.liveroom.player.CoursePlayerActionState;
import com.sybelio.library.liveroom.player.CourseVideoPlayData;
import com.sybelio.library.liveroom.player.listener.YQPlayerActionListener;
import com.sybelio.library.liveroom.player.listener.YQPlayerCompletionListener;
import com.sybelio.library.liveroom.player.listener.YQPlayerErrorListener;
import com.sybelio.library.liveroom.player.listener.YQPlayerInfoListener;
import com.sybelio.library.liveroom.player.listener.YQPlayerPrepareStartListener;
import com.sybelio.library.liveroom.player.listener.YQPlayerPreparedListener;
import com.sybelio.library.liveroom.player.listener.YQPlayerSeekCompleteListener;
import com.sybelio.library.liveroom.player.listener.YQPlayerSessionListener;
import com.sybelio.library.liveroom.player.listener.YQPlayerTimeListener;
import com.sybelio.library.liveroom.support.widget.CourseFlipRelativeLayout;
import com.sybelio.library.liveroom.support.widget.TextureViewRadiusProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpenClassPlaybackPreviewView extends OpenClassPlaybackTrackView implements View.OnClickListener, PlayVideoControlListener, CourseLoadingSuccessObserver, CourseLoadingStartObserver, CourseUserExitRoomObserver, CourseActivityEnterbackgroundObserver,
        CourseActivityEnterFrontandObserver, CourseNoticeChangeLineObserver, CourseLocalStatusChangeObserver, CourseRefreshLayoutObserver {

    protected static final String TAG = "PlaybackPreview";

    /**
     * Master video container: receives the player's first video view, shows loading, placeholder
     * and capture states, and is laid out in updatePreivewLayout.
     */
    private CoursePlaybackVideoView rlMasterTexture;
    /**
     * Teacher container: shown only in three-screen mode, where it is sized from the layout data.
     */
    private CoursePlaybackTeacherHolderView rlTeacherTexture;
    /**
     * Created in initialPlayer, which runs at the end of init; most public methods dereference it
     * without a null check, so they need init to have run.
     */
    private CoursePreiewPlayer courseVideoPlayer;
    /**
     * Overlay that holds the resume button; pause and completion make it visible, and start,
     * resume, seek and buffering hide it.
     */
    protected RelativeLayout rlPlayBtnLayout;
    /**
     * Cover view placed over the second column when the master video is full screen.
     */
    private View previewLayoutCovert;


    /**
     * Playback rate passed with every start request in onStartPlayer, so a restart after a line
     * switch, a long background stay or a status change keeps the speed set last in
     * onControlVideoSpeed.
     */
    public float speed = 1.0f;

    /**
     * Outside listener for play, pause, stop and time events. Every use checks it for null, and
     * onDestroy clears it so late player callbacks reach no one.
     */
    private PlayVideoListener videoListener;

    public OpenClassPlaybackPreviewView(Context context) {
        super(context);
    }

    public OpenClassPlaybackPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OpenClassPlaybackPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public OpenClassPlaybackPreviewView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * 当前视频的进度
     *
     * @return
     */
    public long getCurrentPosition() {
        // With no player yet, progress reads as 0, so tracking calls made before initialPlayer get
        // a zero position.
        if (null == courseVideoPlayer) {
            return 0;
        }
        return courseVideoPlayer.getCurrentPosition();
    }

    /**
     * 当前视频的总时长
     *
     * @return
     */
    public long getDuration() {
        // Returns 0 before the player exists, the same way as getCurrentPosition.
        if (null == courseVideoPlayer) {
            return 0;
        }
        return courseVideoPlayer.getDuration();
    }

    /**
     * 检查是否允许播放,如果处于播放中或暂停，可以允许
     *
     * @return
     */
    public boolean isPlayable() {
        // Counts a user pause as playable so toggling can resume it; a finished, stopped or
        // errored player is not playable, and onUserToggleVideoPLay handles those cases.
        return null != courseVideoPlayer && (courseVideoPlayer.isPlaying() || courseVideoPlayer.isUserPause());
    }

    @Override
    public int getErrorWhat() {
        return courseVideoPlayer.getErrorWhat();
    }

    @Override
    public boolean onUserToggleVideoPLay(){
        // Not playable: only a finished replay restarts from the start. Any other state, such as
        // stopped, errored or not yet started, returns false so the caller knows the tap did
        // nothing.
        if (!isPlayable()) {
            if (courseVideoPlayer.isFinished()) {
                onStartPlayer(CoursePlayerActionState.STATE_USER_TOUCH_RESUME,false);

                // After a restart the listener is told to reset, then gets a time of -1 and 0,
                // which lets it clear its progress display before real times arrive.
                PlayVideoListener parent = videoListener;
                if (null != parent) {
                    parent.onVideoResetPlay();
                }
                if (null != videoListener) {
                    videoListener.onVideoPlayTime(-1L, 0);
                }
                return true;
            }
            return false;

        }
        // Playing or loading becomes a user pause; a finished replay is fetched again through
        // onStartPlayer; anything else, in practice a user pause, is resumed in place.
        if (courseVideoPlayer.isLoadingOrPlaying()) {
            courseVideoPlayer.requestPlayer(CourseVideoPlayData.withReviewPause(CoursePlayerActionState.STATE_USER_TOUCH_PAUSE));

        } else if (courseVideoPlayer.isFinished()) {
            onStartPlayer(CoursePlayerActionState.STATE_USER_TOUCH_RESUME,false);
        } else {
            courseVideoPlayer.requestPlayer(CourseVideoPlayData.withReviewResume(CoursePlayerActionState.STATE_USER_TOUCH_RESUME));
        }

        return true;
    }

    @Override
    public void init(Context context) {
        // The super call runs first, then the layout is inflated into this view; every
        // findViewById below depends on that inflate.
        super.init(context);
        LayoutInflater.from(context).inflate(
                R.layout.live_os_green_playback_preview_view,
                this, true);
        rlMasterTexture = (CoursePlaybackVideoView) findViewById(R.id.rl_kstexture);
        rlTeacherTexture = (CoursePlaybackTeacherHolderView) findViewById(R.id.rl_kstexture_teacher);

        previewLayoutCovert = findViewById(R.id.preview_layout_covert);
        // Marks this container as the master one, so it is the container that receives the
        // player's video view in onStartPlayer.
        rlMasterTexture.setMaster(true);

        rlPlayBtnLayout = (RelativeLayout) findViewById(R.id.rl_play_btn_layout);
        // A tap on the view body is handled in order: optional feature dump, then a check that
        // swallows the tap while an answer is in progress, then a flip hit-test, and only if none
        // of these applies a switch of the immersive state.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportInjectLog()) {
                    CourseFeatureManager.with(OpenClassPlaybackPreviewView.this).printFeatureInfos();
                }
                if (PlaybackDataHelper.checkAnswering(OpenClassPlaybackPreviewView.this)) {
                    return;
                }
  
                //先处理点击翻转
                if (hiteTestFlip()) {
                    return;
                }

                // 其他的恢复沉浸式
                LiveCourseGlobalConfig.scheduleSwitchTouch(getActivity());
            }
        });
         findViewById(R.id.live_tx_play_btn).setOnClickListener(this);
        // A stopped or not-started course shows its status view right away; a started course shows
        // it once the player calls back onStartPlayer.
        LiveStatus liveStatus =  LiveCourseGlobalConfig.LIVE_INFO.liveStatus;
        if (liveStatus == LiveStatus.LIVE_STATUS_STOP
                || liveStatus == LiveStatus.LIVE_STATUS_NOT_START) {
            showLiveStateView(liveStatus);
        }
        // Observers are bound before the player is created.
        bingingObserverHandler(new CourseCommonSessionObserver(this));
        bingingObserverHandler(new OpenClassPlayBackObserver(this));


        // initialPlayer runs last because its callbacks use the containers and the play button
        // found above.
        initialPlayer();


    }

    /**
     * Returns 0 when no data helper is available, which updatePreivewLayout treats as "no chat"
     * and answers with a full-width two-screen layout.
     */
    private static long chatCount() {
        CourseInfoDataHelper helper = CourseInfoDataManager.getDataHelper();
        if (helper != null) {
            return helper.countChat();
        }
        return 0;
    }


    /**
     * Flip gestures count only when no answer is in progress and the status board's first view
     * exists and has no children, meaning nothing is shown on the board.
     */
    private boolean checkFlip() {
        if (PlaybackDataHelper.checkAnswering(this)) {
            return false;
        }
        IFeature statusBoard = CourseFeatureManager.with(this).loadFeature(FeatureEnum.STATUS_BOARD.name()) ;
        return statusBoard.findFirstView() != null && statusBoard.findFirstView().getChildCount() == 0;

    }

    /**
     * 从头开始创建播放器
     */
    private void initialPlayer() {
         // A fresh player is also registered with the MediaPlayerLogSupport singleton, so player
         // logging follows this instance.
         courseVideoPlayer = new CoursePreiewPlayer(true);
        MediaPlayerLogSupport.INSTANCE.setPlayer(courseVideoPlayer);

        courseVideoPlayer.setOnPlayerListener(new YQPlayerSessionListener() {
            @Override
            public void onStartPlayer(CourseVideoPlayData data, List<? extends View> videos) {
                // Only the first view in the list goes into the master container, and the play
                // button is hidden only when a video view really arrived.
                if (videos != null && videos.size() > 0) {
                    final View video1 = videos.get(0);
                    if (rlMasterTexture != null) {
                        rlMasterTexture.addVideoView(video1);
                    }
                     rlPlayBtnLayout.setVisibility(View.INVISIBLE);
                }
                if (rlMasterTexture != null) {
                    rlMasterTexture.showPlaceholder();
                }
                if (rlTeacherTexture != null) {
                    rlTeacherTexture.showPlaceholder();
                }
                // Placeholders cover both containers until onFirstScreen or onBufferingEnd hides
                // them, and the status view switches to the started state.
                showLiveStateView(LiveStatus.LIVE_STATUS_START);
            }

            @Override
            public boolean onStopPlayer(CourseVideoPlayData data) {
                // Every stop runs through onReleaseVideoView, which records the stop reason and
                // detaches the texture views.
                return onReleaseVideoView(data);
            }
        });
        courseVideoPlayer.setOnPrepareStartListener(new YQPlayerPrepareStartListener() {
            @Override
            public void onPrepareStart() {
                if (videoListener != null) {
                    videoListener.onVideoLoadingStart();
                }
                // Each prepare opens a new tracking session: old track state is reset before
                // startPlayTrack records the URL being loaded.
                resetTracks();
                startPlayTrack(courseVideoPlayer.getPlayUrl());

                if (rlMasterTexture != null) {
                    rlMasterTexture.showPrepareLoading();
                }

            }
        });
        courseVideoPlayer.setOnPreparedListener(new YQPlayerPreparedListener() {
            @Override
            public void onPrepared() {
                // Prepared is only logged; the loading tips are cleared later, on the first frame
                // or at the end of buffering.
                LiveLog.d("playback","stuck end: 2");
                
            }
        });
        courseVideoPlayer.setOnSeekCompleteListener(new YQPlayerSeekCompleteListener() {
            @Override
            public void onSeekComplete() {
                // Closes the seek started in onWillSeekPlayer using the position the player now
                // reports.
                seekEndTrack(courseVideoPlayer.getCurrentPosition());
                if (null != videoListener) {
                    videoListener.onVideoPlay();
                }
            }
        });
        courseVideoPlayer.setOnPlayerTimeListener(new YQPlayerTimeListener() {
            @Override
            public void onPlayerTime(long duration, long time) {
                // A zero duration means the stream length is not known yet, so these ticks neither
                // report nor reach the listener.
                if (duration == 0) {
                    return;
                }

                // Progress is reported only while really playing, so ticks that arrive during a
                // pause or while loading are not counted as watched time.
                if (courseVideoPlayer.isPlaying()) {
                    LiveCourseGlobalConfig.PAYBACK_INFO.reportPlayTime(time, false);
                }
                if (null != videoListener) {
                    videoListener.onVideoPlayTime(duration, time);
                }
            }
        });
        courseVideoPlayer.setOnPlayerErrorListener(new YQPlayerErrorListener() {
            @Override
            public void onError(int playerWhat, int extra) {

                // Tracking is closed with the CLICK_BACK reason and the current position.
                stopPlayTrack(PlaybackStopReason.CLICK_BACK, getCurrentPosition());

                // After an error the master shows both placeholder and loading.
                if (rlMasterTexture != null) {
                    rlMasterTexture.showPlaceholder();
                    rlMasterTexture.showLoading();
                }
                if (rlTeacherTexture != null) {
                    rlTeacherTexture.showPlaceholder();
                }
            }
        });
        courseVideoPlayer.setOnPlayerActionListener(new YQPlayerActionListener() {
            @Override
            public void onWillSeekPlayer(CourseVideoPlayData data) {
                // Opens the seek tracking that onSeekComplete closes; loading is shown and the
                // button hidden until the seek settles.
                seekStartTrack();

                if (null != rlMasterTexture) {
                    rlMasterTexture.showLoading();
                }
                 rlPlayBtnLayout.setVisibility(View.INVISIBLE);
                if (null != videoListener) {
                    videoListener.onVideoPlay();
                }

            }

            @Override
            public void onResumePlayer(CourseVideoPlayData data) {
                resumePlayTrack(getCurrentPosition());
                 rlPlayBtnLayout.setVisibility(View.INVISIBLE);
                if (null != videoListener) {
                    videoListener.onVideoReplay();
                }
            }

            @Override
            public void onPausePlayer(CourseVideoPlayData data) {
                // The first tracking argument is true only when the pause came from a seek drag
                // (STATE_USER_SEEK_PAUSE), so seek pauses can be told apart from user pauses.
                pausePlayTrack(CoursePlayerActionState.STATE_USER_SEEK_PAUSE.equals(data.prePlayerExitState), getCurrentPosition());

                rlPlayBtnLayout.setVisibility(View.VISIBLE);

                if (rlMasterTexture != null) {
                    rlMasterTexture.hideLoading();
                }

                if (null != videoListener) {
                    // The listener gets false only when the pause state is STATE_ENTER_BACKGROUND,
                    // and true for every other pause.
                    videoListener.onVideoPause(!CoursePlayerActionState.STATE_ENTER_BACKGROUND.equals(data.prePlayerExitState));
                }
            }

            @Override
            public void onChangeSpeed(CourseVideoPlayData data) {
                // A speed change is tracked at the current position.
                switchSpeed(getCurrentPosition());
            }
        });


        courseVideoPlayer.setOnCompletionListener(new YQPlayerCompletionListener() {
            @Override
            public void onCompletion() {
                // Duration is raised to at least the position, so a file that ends a little past
                // its stated length reports the true end. For example, duration 59800 and position
                // 60000 report 60000.
                long duration = getDuration();
                long time = getCurrentPosition();
                if (duration < time) {
                    duration = time;
                }
                // A zero length reports nothing, but the stop is still tracked and the UI still
                // switches to the finished state.
                if (duration > 0) {
                    //播放完成，上报
                    LiveCourseGlobalConfig.PAYBACK_INFO.reportPlayTime(duration, true);
                }
                stopPlayTrack(PlaybackStopReason.COMPLETION, duration);
                 rlPlayBtnLayout.setVisibility(View.VISIBLE);
                if (null != videoListener) {
                    videoListener.onVideoStop(false);
                }
                if (rlMasterTexture != null) {
                    rlMasterTexture.hideAllTips();
                    // The last frame is kept as a capture under the visible play button, so the
                    // view does not go blank when the replay ends.
                    rlMasterTexture.showCapture(courseVideoPlayer);
                }
                if (rlTeacherTexture != null) {
                    rlTeacherTexture.hidePlaceholder();
                }
            }
        });
        courseVideoPlayer.setOnInfoListener(new YQPlayerInfoListener() {
            @Override
            public void onBufferingStart() {
                if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog()) {

                }

                // The UI reacts only when the tracking layer accepts the start of buffering; if
                // startLoadingBufferTrack returns false, nothing below runs.
                if (startLoadingBufferTrack(getCurrentPosition())) {
                    if (null != videoListener) {
                        videoListener.onVideoLoadingStart();
                    }
                    if (rlMasterTexture != null) {
                        rlMasterTexture.showLoading();
                        // The current frame is captured so the loading spinner sits over the last
                        // picture instead of a blank view.
                        rlMasterTexture.showCapture(courseVideoPlayer);
                    }
                    rlPlayBtnLayout.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void onBufferingEnd() {
                if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog()) {
                }

                // Ends the buffer tracking and clears every tip, including the prepare loading
                // shown in onPrepareStart.
                finishLoadingBufferTrack(getCurrentPosition());
                if (null != videoListener) {
                    videoListener.onVideoLoadingEnd();
                }
                if (rlMasterTexture != null) {
                    rlMasterTexture.hideAllTips();
                    rlMasterTexture.hidePrepareLoading();
                }
                if (rlTeacherTexture != null) {
                    rlTeacherTexture.hidePlaceholder();
                }

            }

            @Override
            public void onFirstScreen(View view) {
                // The first rendered frame ends first-screen tracking and clears the prepare
                // loading and placeholders.
                firstScreenTrack();

                if (rlMasterTexture != null) {
                    rlMasterTexture.hideAllTips();
                    rlMasterTexture.hidePrepareLoading();
                }
                if (rlTeacherTexture != null) {
                    rlTeacherTexture.hidePlaceholder();
                }
            }
        });
    }


    /**
     * 拼接回放播放地址并启动播放器
     *
     * @param data
     * @param click
     */
    public void onStartPlayer(CoursePlayerActionState data, boolean click) {
        // Every start builds a new signed address from the global course data, so a restart uses
        // whatever CDN and token are current.
        LoginCourseData info = LiveCourseGlobalConfig.COURSE_DATA;
        Map<String, Object> params = new HashMap<>();
        params.put("live_id", info.liveId);
        params.put("uid", info.userId);
        params.put("token", info.token);


        PaybackCourseInfo paybackCourseInfo = LiveCourseGlobalConfig.PAYBACK_INFO;
        // The cdn parameter is sent only when a CDN name is set; otherwise the server chooses.
        if (StringUtil.isNotEmpty(paybackCourseInfo.CDN)) {
            params.put("cdn", paybackCourseInfo.CDN);//指定某个cdn 拉流
        }
        // Expiry is six hours ahead, sent in whole seconds. For example, now = 1,000,000,000,000
        // ms gives 1,000,021,600,000 ms, sent as 1,000,021,600.
        long time = System.currentTimeMillis() + 6 * 3600 * 1000;
        params.put("expire_time", time / 1000);
//        获取回放m3u8 播放地址
        String url = LiveCourseGlobalConfig.HTTP_CONFIG.sGetM3u8Url + "?" + RequestManager.getUrlParamsByMap(params);
        // data is stored as the start's action state and click is passed through; speed comes from
        // the field, so restarts keep the chosen rate.
        courseVideoPlayer.requestPlayer(CourseVideoPlayData.withReviewStart(url, data, speed, click));

    }

    /**
     * 退出课件，必须刷新进度
     */
    @Override
    public void onUserExitRoom() {
        // Progress is saved before the stop request, while the player still holds its current
        // position.
        storeCurrentVideoProgress();
        courseVideoPlayer.requestPlayer(CourseVideoPlayData.withReviewStop(CoursePlayerActionState.STATE_EXIT_ROOM));

    }

    /**
     * 根据直播状态切换播放器和状态视图
     *
     * @param status
     */
    public void changeLiveStatus(LiveStatus status) {
        // A null status is ignored; any value not listed below falls to default and does nothing.
        if (status == null) {
            return;
        }
        switch (status) {
            case LIVE_STATUS_NOT_START:
                showLiveStateView(status);
                break;
            case LIVE_STATUS_START:
                // Start fetches a new address with STATE_TEACHER_ON_LINE before the status view
                // switches.
                onStartPlayer(CoursePlayerActionState.STATE_TEACHER_ON_LINE, false);
                showLiveStateView(status);
                break;
            case LIVE_STATUS_STOP:
                // Stop uses STATE_EXIT_ROOM, which onReleaseVideoView records as CLICK_BACK.
                courseVideoPlayer.requestPlayer(CourseVideoPlayData.withReviewStop(CoursePlayerActionState.STATE_EXIT_ROOM));
                showLiveStateView(status);
                break;
            default:

                break;

        }
    }

    @Override
    public void onDestroy() {
        if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog()) {
            LiveLog.d(TAG, "销毁");
        }
        // The super call runs first, then the player is destroyed; the listener and click handler
        // are cleared so no later event reaches outside code.
        super.onDestroy();
        courseVideoPlayer.onDestory();
        videoListener = null;
        setOnClickListener(null);
        if (rlTeacherTexture != null) {
            rlTeacherTexture.onDestroy();
        }
        if (rlMasterTexture != null) {
            rlMasterTexture.onDestroy();
        }
    }

    /**
     * 当前状态要显示老师状态
     *
     * @param status
     */
    private void showLiveStateView(LiveStatus status) {
        // Pushes the same status to both containers; a null status changes nothing.
        if (status == null) {
            return;
        }
        if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog()) {
        }
        if (rlTeacherTexture != null) {
            rlTeacherTexture.showStatus(status);
        }
        if (rlMasterTexture != null) {
            rlMasterTexture.showStatus(status);
        }
    }

    @Override
    public void onCourseLoadingStart(CourseActivityLayoutData data) {
        // The view stays hidden while the course layout loads and becomes visible again in
        // onCourseLoadingSuccess.
        setVisibility(View.INVISIBLE);

    }

    @Override
    public void onCourseLoadingSuccess(CourseActivityLayoutData data) {
        // The stored offset is handed to the player before startPlayback issues the start request,
        // so it is already in place when playback begins.
        courseVideoPlayer.saveAllTimeToSeek(LiveCourseGlobalConfig.PAYBACK_INFO.getLastOffsetTime());
        startPlayback();


        setVisibility(View.VISIBLE);
        // Layout runs after the view is made visible, using the layout data of the loaded course.
        updatePreivewLayout();
    }

    @Override
    public void onRefreshLayout(CourseActivityLayoutData data, boolean supportServiceRequest) {
        // A refresh only re-lays out the view; the player is left as it is.
        updatePreivewLayout();
        return;

    }
    private void updatePreivewLayout() {
        //以下是公用逻辑
        CourseActivityLayoutData layoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;
        RelativeLayout.LayoutParams masterparam = (RelativeLayout.LayoutParams) rlMasterTexture.getLayoutParams();
//             高度铺满
        masterparam.height = LayoutParams.MATCH_PARENT;
        if (LiveCourseGlobalConfig.isThreeScreen()) {
            if (LiveCourseGlobalConfig.isMasterFullScreen()) {
                // Full-screen master in three-screen mode is shifted right by half the second
                // column and given the whole screen width. For example, with a second width of 200
                // the left margin is 100 and the right margin is -100.
                masterparam.leftMargin = layoutData.getLandscapeSecondWidth() / 2;
                masterparam.rightMargin = -layoutData.getLandscapeSecondWidth() / 2;
                masterparam.topMargin = 0;
                masterparam.bottomMargin = 0;
                masterparam.width = layoutData.getLandscapeScreenWidth();

                float cutHeight = layoutData.getLandscapeFirstHeight();
                rlMasterTexture.setClipToOutline(true);
                // The outline is clipped using the first-column height and that height divided by
                // 0.75. For example, a height of 300 gives 400 and 300.
                rlMasterTexture.setOutlineProvider(new TextureViewRadiusProvider(0, (int)(cutHeight / 0.75f), (int)cutHeight));
            } else {
                masterparam.setMargins(0, 0, 0, 0);
                masterparam.width = LayoutParams.MATCH_PARENT;
                rlMasterTexture.setClipToOutline(false);
                rlMasterTexture.setOutlineProvider(null);
            }

            rlMasterTexture.refreshPlaceholder(layoutData, false);
            if(LiveCourseGlobalConfig.isMasterFullScreen()){
                // The cover view takes the second column's width and the same half-width overhang
                // as the master, and is shown only while the master is full screen.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)previewLayoutCovert.getLayoutParams();
                params.width = layoutData.getLandscapeSecondWidth();
                params.rightMargin = -layoutData.getLandscapeSecondWidth() / 2;
                previewLayoutCovert.setLayoutParams(params);
                previewLayoutCovert.setVisibility(View.VISIBLE);
            }else{
                previewLayoutCovert.setVisibility(View.INVISIBLE);
            }
        } else if (LiveCourseGlobalConfig.isGreenScreen()) {
            masterparam.setMargins(0, 0, 0, 0);
            masterparam.width = LayoutParams.MATCH_PARENT;
            rlMasterTexture.refreshPlaceholder(layoutData, true);
            rlMasterTexture.setClipToOutline(false);
            rlMasterTexture.setOutlineProvider(null);

        } else {
//             两屏的情况
            if (chatCount() == 0) {
                masterparam.setMargins(0, 0, 0, 0);
                masterparam.width = LayoutParams.MATCH_PARENT;
            } else {
               if (LiveCourseGlobalConfig.isMasterFullScreen()) {
                   RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)previewLayoutCovert.getLayoutParams();
                   params.width = layoutData.getLandscapeSecondWidth();
                   params.rightMargin = -layoutData.getLandscapeSecondWidth() / 2;
                   previewLayoutCovert.setLayoutParams(params);
                   previewLayoutCovert.setVisibility(View.VISIBLE);
               } else {
                   previewLayoutCovert.setVisibility(View.INVISIBLE);
               } 
                masterparam.setMargins(0, 0, layoutData.getLandscapeSecondWidth(), 0);
                masterparam.width = layoutData.getLandscapeFirstWidth();
            }
            rlMasterTexture.refreshPlaceholder(layoutData, true);
        }
        rlMasterTexture.setLayoutParams(masterparam);

        // The play button defaults to the first column. Green-screen mode and two-screen mode
        // without chat widen it to full width, and three-screen mode keeps the default.
        RelativeLayout.LayoutParams resumebtnparam = (RelativeLayout.LayoutParams) rlPlayBtnLayout.getLayoutParams();
        resumebtnparam.setMargins(0, 0, layoutData.getLandscapeSecondWidth(), 0);
        resumebtnparam.width = layoutData.getLandscapeFirstWidth();
        if (!LiveCourseGlobalConfig.isThreeScreen()) {
            if (LiveCourseGlobalConfig.isGreenScreen()) {
                resumebtnparam.setMargins(0, 0, 0, 0);
                resumebtnparam.width = LayoutParams.MATCH_PARENT;
            } else {
                if (chatCount() == 0) {
                    resumebtnparam.setMargins(0, 0, 0, 0);
                    resumebtnparam.width = LayoutParams.MATCH_PARENT;
                }
            }
        }
        rlPlayBtnLayout.setLayoutParams(resumebtnparam);


        // The teacher container is sized to the teacher height and second-column width only in
        // three-screen mode; in every other mode it is hidden but still takes layout space.
        if (LiveCourseGlobalConfig.isThreeScreen()) {
            rlTeacherTexture.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams teacherParams = (RelativeLayout.LayoutParams) rlTeacherTexture.getLayoutParams();
            teacherParams.height = layoutData.getLandscapeTeacherHeight();
            teacherParams.width = layoutData.getLandscapeSecondWidth();
            rlTeacherTexture.setLayoutParams(teacherParams);

        } else {
            rlTeacherTexture.setVisibility(View.INVISIBLE);
        }


    }


    /**
     * 播放器停止时记录停止原因并清理视频视图
     *
     * @param data
     * @return
     */
    private boolean onReleaseVideoView(CourseVideoPlayData data) {
        // Both timeout timers are cancelled first, so a stopped player can no longer trigger a
        // line switch.
        stopFirstScreenTimeoutTimer();
        stopBufferTimeoutTimer();
      
        if (null != videoListener) {
            videoListener.onVideoStop(true);
        }

        // Without texture views there is nothing to detach or track, but the listener has already
        // been told about the stop.
        if (courseVideoPlayer == null || !courseVideoPlayer.hasTextureViews()) {
            return true;
        }

        PlaybackStopReason reason = PlaybackStopReason.NONE;

        // Maps the state that caused the stop to a tracking reason. Note that
        // STATE_USER_TOUCH_RESUME maps to PAUSE and both seek states map to SEEK_PROGRESS; states
        // not listed keep NONE and are not tracked.
        switch (data.prePlayerExitState) {

            case STATE_PLAY_ERROR:
            case STATE_TEACHER_ON_LINE:
            case STATE_TEACHER_OFF_LINE:
            case STATE_EXIT_ROOM:
                reason = PlaybackStopReason.CLICK_BACK;
                break;
            case STATE_ENTER_BACKGROUND:
                reason = PlaybackStopReason.BACKGROUND;
                break;
            case STATE_SCREEN_TIMEOUT:
                reason = PlaybackStopReason.FIRST_SCREEN_CATON;
                break;
            case STATE_AUTO_CHANGE_LINE:
            case STATE_BUFFER_LOADING_TIMEOUT:
                reason = PlaybackStopReason.PLAING_CATON;
                break;
            case STATE_MANUAL_CHANGE_LINE:
                reason = PlaybackStopReason.SWITCH_LINE;
                break;
            case STATE_PLAY_FINISH:
                reason = PlaybackStopReason.COMPLETION;
                break;
            case STATE_USER_TOUCH_RESUME:
                reason = PlaybackStopReason.PAUSE;
                break;
            case STATE_USER_SEEK_PAUSE:
                reason = PlaybackStopReason.SEEK_PROGRESS;
                break;
            case STATE_CHANGE_SPEED:
                reason = PlaybackStopReason.SWITCH_SPEED;
                break;
            case STATE_USER_SEEK_RESUME:
                reason = PlaybackStopReason.SEEK_PROGRESS;
                break;
            default:
                break;
        }
        if (!PlaybackStopReason.NONE.equals(reason)) {
            stopPlayTrack(reason, getCurrentPosition());
        }

        // The textures are cleared whether or not a reason was tracked, and the method always
        // returns true.
        courseVideoPlayer.clearTextureView();
        return true;
    }

    public void reportLog() {
        courseVideoPlayer.reportLog();
    }
 

    public void setVideoListener(PlayVideoListener videoListener) {
        this.videoListener = videoListener;
    }


    public void storeCurrentVideoProgress() {

        // Duration is raised to at least the position, but only the position is reported, and only
        // when the result is above zero. For example, a player that never loaded has 0 and 0 and
        // reports nothing.
        long time = courseVideoPlayer.getCurrentPosition();
        long duration = courseVideoPlayer.getDuration();
        if (duration < time) {
            duration = time;
        }
        if (duration > 0) {
            LiveCourseGlobalConfig.PAYBACK_INFO.repoortPlayOffset(time, false, true);
        }
    }

    @Override
    public void onClick(View v) {
        //恢复播放
        if (v.getId() == R.id.live_tx_play_btn) {
            // The button hides at once; a finished replay fetches the address again and resets the
            // listener, while any other state asks for a resume.
            rlPlayBtnLayout.setVisibility(View.INVISIBLE);
            if (courseVideoPlayer.isFinished()) {
                onStartPlayer(CoursePlayerActionState.STATE_USER_TOUCH_RESUME, false);
                PlayVideoListener parent = videoListener;
                if (null != parent) {
                    parent.onVideoResetPlay();
                }
                if (null != videoListener) {
                    videoListener.onVideoPlayTime(-1L, 0);
                }

            } else {
                courseVideoPlayer.requestPlayer(CourseVideoPlayData.withReviewResume(CoursePlayerActionState.STATE_USER_TOUCH_RESUME));
            }

        }
    }

    @Override
    public void onCourseLocalStatusChange() {
        // Re-reads the global status, so the caller has to update it before this observer fires.
        changeLiveStatus(LiveCourseGlobalConfig.LIVE_INFO.liveStatus);
    }

    @Override
    public void onCourseNoticeLineChange(boolean isAuto, SwitchLineReason reason) {
        // A manual switch restarts with STATE_MANUAL_CHANGE_LINE. In every call here isAuto is
        // passed as the click argument, so it is false for a manual switch and true for an
        // automatic one.
        if (!isAuto) {
            onStartPlayer(CoursePlayerActionState.STATE_MANUAL_CHANGE_LINE, isAuto);
        } else {
            if (reason != null) {
                // Automatic switches are mapped by reason; a null reason or one not listed starts
                // nothing.
                switch (reason) {
                    case FIRST_SCREEN:
                        onStartPlayer(CoursePlayerActionState.STATE_SCREEN_TIMEOUT, isAuto);
                        break;
                    case BUFFER_LOADING:
                        onStartPlayer(CoursePlayerActionState.STATE_AUTO_CHANGE_LINE, isAuto);
                        break;
                    case PLAYER_ERROR:
                        onStartPlayer(CoursePlayerActionState.STATE_PLAY_ERROR, isAuto);
                        break;
                }
            }

        }

    }


    public void startPlayback() {
        // Writes START into the global status first, so other readers of LIVE_INFO see it before
        // the player starts.
        LiveStatus status = LiveStatus.LIVE_STATUS_START;
        LiveCourseGlobalConfig.LIVE_INFO.liveStatus = status;

        changeLiveStatus(status);

    }

    @Override
    public void startFirstScreenTimeoutTimer() {
        // The four timer methods pass the call to the player and do nothing while it does not
        // exist.
        if (null != courseVideoPlayer) {
            courseVideoPlayer.startFirstScreenTimeoutTimer();
        }
    }

    @Override
    public void stopFirstScreenTimeoutTimer() {
        if (null != courseVideoPlayer) {
            courseVideoPlayer.stopFirstScreenTimeoutTimer();
        }
    }

    @Override
    public void startBufferTimeoutTimer() {
        if (null != courseVideoPlayer) {
            courseVideoPlayer.startBufferTimeoutTimer();
        }
    }

    @Override
    public void stopBufferTimeoutTimer() {
        if (null != courseVideoPlayer) {
            courseVideoPlayer.stopBufferTimeoutTimer();
        }
    }


    public void startVideoScreenShot() {
        // The screenshot is taken on the course thread pool, so saving the image does not block
        // the UI thread.
        final CourseThreadPool executors = CourseThreadPool.getInstance();
        executors.execute(new Runnable() {
            @Override
            public void run() {
                // With no textures there is nothing to capture; the message is posted through the
                // activity's UI thread.
                if (null == courseVideoPlayer || !courseVideoPlayer.hasTextureViews()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "老师没有上课，功能暂不可用哦");
                        }
                    });
                } else {
                    try {
                        courseVideoPlayer.saveVideoScreenShot();
                        // Success and failure messages are sent with sendAsyncMessage from the
                        // worker thread; the failure message carries the exception's message text.
                        CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.SHOW_TOAST, "截图成功\n(保存至相册)");
                    } catch (Throwable t) {
                        // The inner catch swallows failures of the error reporting itself, so
                        // nothing thrown here escapes the pool task.
                        try {
                            t.printStackTrace();
                            LoggerWriter.writeError("Player", ExceptionExecute.getStackTrace(t));
                            LiveRoomSdkStatisticsManager.onEventAnyInfo("video_play_image_capture_error", ExceptionExecute.getStackTrace(t));
                            CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.SHOW_TOAST, "截图失败\n(" + t.getMessage() + ")");
                        } catch (Throwable throwable) {
                            throwable.toString();
                            throwable.printStackTrace();
                        }
                    }

                }

            }
        });

    }

 
    @Override
    public void onActivityEnterBackground(CourseActivityLayoutData data) {
        // Going to the background fully stops the player rather than pausing it;
        // onReleaseVideoView records this as BACKGROUND.
        courseVideoPlayer.requestPlayer(CourseVideoPlayData.withReviewStop(CoursePlayerActionState.STATE_ENTER_BACKGROUND));

        // The background time is read back on return to choose between a restart and a resume.
        enterBackgroundTime = System.currentTimeMillis();
    }

    /**
     * Starts at 0, so a foreground event with no earlier background event always takes the restart
     * path.
     */
    private long enterBackgroundTime = 0;

    @Override
    public void onActivityEnterFrontand(CourseActivityLayoutData data) {
        // After more than 10 seconds away the replay is stopped and fetched again with a new
        // address; a shorter stay resumes in place. For example, 12000 ms away restarts, 4000 ms
        // resumes.
        if (System.currentTimeMillis() - enterBackgroundTime > 10 * 1000) {
            courseVideoPlayer.requestPlayer(CourseVideoPlayData.withReviewStop(CoursePlayerActionState.STATE_TEACHER_OFF_LINE));
            onStartPlayer(CoursePlayerActionState.STATE_TEACHER_ON_LINE, false);
        } else {
            courseVideoPlayer.requestPlayer(CourseVideoPlayData.withReviewResume(CoursePlayerActionState.STATE_ENTER_FRONTAND));
        }
    }


    @Override
    public boolean onSeekPauseVideo() {

        // Returns false without pausing when nothing is playing, so the caller can skip the seek
        // that follows.
        if (!isPlayable()) {
            return false;
        }
        courseVideoPlayer.requestPlayer(CourseVideoPlayData.withReviewPause(CoursePlayerActionState.STATE_USER_SEEK_PAUSE));
        return true;
    }

    @Override
    public void onControlVideoTime(long left, long service, boolean seek) {
        // Seeks to the service position with STATE_USER_SEEK_RESUME and resets the shared playback
        // time to match, so the displayed time follows the seek target.
        courseVideoPlayer.requestPlayer(CourseVideoPlayData.withReviewResumeSeekTo(CoursePlayerActionState.STATE_USER_SEEK_RESUME, service));
        PlaybackVideoTimeSupport.with(this).resetTime(service);
        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.RESET_CHAT);
        LiveCourseGlobalConfig.scheduleDelayedTouch();
    }

    @Override
    public boolean onControlVideoSpeed(float speed, String speedStr) {
        // Both values are stored before the request; the new speed then applies to this player and
        // to any later start.
        this.speedStr = speedStr;
        this.speed = speed;
        courseVideoPlayer.requestPlayer(CourseVideoPlayData.withReviewSpeed(CoursePlayerActionState.STATE_CHANGE_SPEED, speed));
        // A message is shown only when a speed label was given; the method always returns true.
        if(StringUtil.isNotEmpty(speedStr)){
           CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "已切换至" + speedStr + "倍");
        }
        LiveCourseGlobalConfig.scheduleDelayedTouch();
        return true;
    }

    @Override
    public void onFlipDraging(CourseFlipRelativeLayout.FlipState state, float x, float y) {

        // Drag updates are passed on only in landscape, with x and both flags false; vertical
        // drags are only logged.
        if(!checkFlip()){
            return ;
        }
        if (CourseFlipRelativeLayout.FlipState.LANDSCAPE.equals(state)) {
            if (videoListener != null) {
                videoListener.onFlip(x, false, false);
            }
            if (x > 0) {
                LiveLog.e("OpenClassPlaybackPreviewView", "向右滑..." + x);
            } else if (x < 0) {
                LiveLog.e("OpenClassPlaybackPreviewView", "向左滑..." + x);
            }
        } else {
            if (x > 0) {
                LiveLog.e("OpenClassPlaybackPreviewView", "向下滑..." + x);
            } else if (x < 0) {
                LiveLog.e("OpenClassPlaybackPreviewView", "向上滑..." + x);
            }
        }
    }

    @Override
    public void onFlipDragStart(CourseFlipRelativeLayout.FlipState state, float x, float y) {
        if(!checkFlip()){
            return ;
        }
        // In landscape a drag start leaves immersive mode first, then tells the listener a drag
        // began.
        if (CourseFlipRelativeLayout.FlipState.LANDSCAPE.equals(state)) {
              LiveCourseGlobalConfig.scheduleUnImmersiveTouch(getActivity());
            if (videoListener != null) {
                videoListener.onFlip(x, true, false);
            }
        }
    }

    @Override
    public void onFlip(FlipEvent event) {
        // The checkFlip test runs only when a listener exists; with no listener the green-screen
        // flip below still runs.
        if (videoListener != null) {
            if(!checkFlip()){
                return;
            }
            videoListener.onFlip(0, false, true);
        }

        LiveLog.e("OpenClassPlaybackPreviewView", "结束滑动，需要触发倒计时和播放器恢复...");

        // The flip event is passed on only in green-screen mode, marked as coming from playback.
        if (LiveCourseGlobalConfig.isGreenScreen()) {
            LiveCourseGlobalConfig.scheduleSwitchFlip(FlipEventSource.PLAYBACK,event);

        }
    }


}

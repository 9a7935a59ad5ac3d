/*
 * Plays back an open class inside this view and keeps the surrounding UI in step with the player.
 * The view inflates a layout holding a main video area, a teacher placeholder, a play button
 * overlay and a star counter. It then creates one CoursePreiewPlayer and routes every player
 * callback into UI changes, into tracking calls inherited from OpenClassPlaybackTrackView, and
 * into the optional PlayVideoListener. Session observers and the control interface turn into
 * requestPlayer calls, each built by a CourseVideoPlayData factory and tagged with a
 * CoursePlayerActionState; when the player later stops, that state is mapped back to a
 * PlaybackStopReason for tracking. Every start first fetches a URL through PlaybackPlayerLoader.
 * The star count lives in the shared LIVE_INFO.classmateStar and is refreshed from notify and
 * socket messages.
 */
package com.sybelio.library.liveroom.os.small.feature.preview.playback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.ExceptionExecute;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.CourseThreadPool;
import com.sybelio.library.liveroom.common.utils.system.StringUtil;
import com.sybelio.library.liveroom.database.datahelper.CourseInfoDataHelper;
import com.sybelio.library.liveroom.database.datahelper.CourseInfoDataManager;
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;
import com.sybelio.library.liveroom.entity.meta.FlipEvent;
import com.sybelio.library.liveroom.entity.meta.FlipEventSource;
import com.sybelio.library.liveroom.entity.meta.PlaybackStopReason;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.message.MessageNotify;
import com.sybelio.library.liveroom.kvo.observer.CourseMsgObserver;
import com.sybelio.library.liveroom.kvo.observer.CourseNotifyObserver;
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
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackDataHelper;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.kvo.session.CourseNoticeChangeLineObserver;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.autoswitchline.SwitchLineReason;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.manager.playbacktime.PlaybackVideoTimeSupport;
import com.sybelio.library.liveroom.os.notify.SmallClassRefreshStarNotify;
import com.sybelio.library.liveroom.os.player.CoursePlayerLoadingLog;
import com.sybelio.library.liveroom.os.player.CoursePreiewPlayer;
import com.sybelio.library.liveroom.os.player.MediaPlayerLogSupport;
import com.sybelio.library.liveroom.os.player.PlaybackPlayerLoader;
import com.sybelio.library.liveroom.os.small.feature.preview.observer.OpenClassPlayBackObserver;
import com.sybelio.library.liveroom.os.small.feature.preview.track.OpenClassPlaybackTrackView;
import com.sybelio.library.liveroom.os.small.feature.preview.widget.CoursePlaybackTeacherHolderView;
import com.sybelio.library.liveroom.os.small.feature.preview.widget.CoursePlaybackVideoView;
import com.sybelio.library.liveroom.os.small.feature.smallpreview.notify.PlaybackStarFlyNotify;
import com.sybelio.library.liveroom.os.small.feature.smallpreview.notify.StarFlyAnimData;
import com.sybelio.library.liveroom.os.socket.kodec.LiveStatus;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the control target (PlayVideoControlListener), the play button's click listener and an
 * observer of course session events. Through the two handleMessage overloads it also receives the
 * notify and socket messages it subscribes to in init.
 */
public class OpenClassPlaybackPreviewView extends OpenClassPlaybackTrackView implements PlayVideoControlListener,
        View.OnClickListener, CourseLoadingSuccessObserver, CourseLoadingStartObserver, CourseUserExitRoomObserver, CourseActivityEnterbackgroundObserver, CourseActivityEnterFrontandObserver, CourseNoticeChangeLineObserver, CourseLocalStatusChangeObserver, CourseRefreshLayoutObserver, CourseNotifyObserver, CourseMsgObserver<MsgType> {

    /**
     * Log tag constant; onDestroy passes the same literal text directly.
     */
    protected static final String TAG = "PlaybackPreview";

    /**
     * Play button overlay. It is shown on pause and on completion, and hidden on start, resume,
     * seek, buffering and when it is clicked.
     */
    protected RelativeLayout rlPlayBtnLayout;

    /**
     * Main video container. It receives the first view the player hands over on start and shows
     * the placeholder, loading, prepare-loading and last-frame capture states.
     */
    private CoursePlaybackVideoView rlMasterTexture;

    /**
     * Second container. Here only its placeholder and status are driven, and updatePreivewLayout
     * keeps it INVISIBLE.
     */
    private CoursePlaybackTeacherHolderView rlTeacherTexture;

    /**
     * Created in initialPlayer during init. Some accessors null-check it, but most methods assume
     * init has already run.
     */
    private CoursePreiewPlayer courseVideoPlayer;

    private View previewLayoutCovert;

    private LinearLayout mHaixingLay;
    private TextView mHaixingCountTv;
    /**
     * Star icon, public and also returned by getStarView. Its on-screen position is the landing
     * point of the fly-in animation.
     */
    public ImageView imgHaixing;

    /**
     * Number of star images launched per fly animation. The star whose index equals this value
     * triggers removal of all of them.
     */
    private int MAX_STAR = 5;

    public OpenClassPlaybackPreviewView(Context context) {
        super(context);
    }

    public OpenClassPlaybackPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OpenClassPlaybackPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public OpenClassPlaybackPreviewView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Optional listener; every call to it is null-guarded, so a missing listener only skips the
     * notifications. onDestroy clears it.
     */
    private PlayVideoListener videoListener;

    /**
     * Current playback rate, sent with every start request. Restarts after a line switch, a long
     * background stay or a replay therefore keep the speed chosen in onControlVideoSpeed.
     */
    public float speed = 1.0f;

    /**
     * Inflation must come before the findViewById calls. The player is created near the end, after
     * the observers and subscriptions are registered, and the star count is shown last.
     */
    @Override
    public void init(Context context) {
        super.init(context);
        LayoutInflater.from(context).inflate(R.layout.live_os_small_open_class_playback_preview_view, this,
                true);
        rlMasterTexture = (CoursePlaybackVideoView) findViewById(R.id.rl_kstexture);
        rlTeacherTexture = (CoursePlaybackTeacherHolderView) findViewById(R.id.rl_kstexture_teacher);
        previewLayoutCovert = findViewById(R.id.preview_layout_covert);
        rlMasterTexture.setMaster(true);
        rlPlayBtnLayout = (RelativeLayout) findViewById(R.id.rl_play_btn_layout);

        mHaixingLay = findViewById(R.id.lay_haixing);
        mHaixingCountTv = findViewById(R.id.tv_haixing_count);
        imgHaixing = findViewById(R.id.img_haixing);


        // A tap anywhere on the view does nothing while an answer is in progress or when the flip
        // hit test claims the tap. Only otherwise does it schedule the switch touch on the
        // activity.
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View clickedView) {
                // Dumps feature information only when inject logging is enabled in the global
                // support config.
                if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportInjectLog()) {
                    CourseFeatureManager.with(OpenClassPlaybackPreviewView.this).printFeatureInfos();
                }
                boolean checkPopingWebview = PlaybackDataHelper.checkAnswering(OpenClassPlaybackPreviewView.this);
                if (checkPopingWebview) {
                    return;
                }

                boolean flip = hiteTestFlip();
                if (flip) {
                    return;
                } else {
                    LiveCourseGlobalConfig.scheduleSwitchTouch(getActivity());
                }
            }
        });
        findViewById(R.id.live_tx_play_btn).setOnClickListener(this);
        // Only the not-started and stopped states are drawn at once. The started state is drawn
        // later, when loading succeeds and startPlayback runs.
        LiveStatus liveStatus = LiveCourseGlobalConfig.LIVE_INFO.liveStatus;
        if (liveStatus == LiveStatus.LIVE_STATUS_STOP || liveStatus == LiveStatus.LIVE_STATUS_NOT_START) {
            showLiveStateView(liveStatus);
        }
        bingingObserverHandler(new CourseCommonSessionObserver(this));
        bingingObserverHandler(new OpenClassPlayBackObserver(this));
        // These two notify classes reach the first handleMessage overload, and REWARD_QUERY_RES
        // reaches the second.
        CourseMessageDispatch.withNotify().subscribe(this, SmallClassRefreshStarNotify.class, PlaybackStarFlyNotify.class);
        CourseMessageDispatch.withMsg().subscribe(this, MsgType.REWARD_QUERY_RES);
        initialPlayer();

        // Has a visible effect only under the new playback API; otherwise the counter layout keeps
        // its inflated visibility.
        refreshHaixingCount();
    }

    /**
     * Builds the single player, registers it for media logging and attaches all listeners. Each
     * listener converts player events into three things: container states, paired tracking calls
     * (start/stop, pause/resume, seek start/end, buffer start/finish) and listener notifications.
     */
    private void initialPlayer() {
        courseVideoPlayer = new CoursePreiewPlayer(true);
        MediaPlayerLogSupport.INSTANCE.setPlayer(courseVideoPlayer);
        // The seek-to time is divided by 1000 before the lookup, so 125000 becomes 125.
        PlaybackDataHelper.findInterInfoByMaxTime(courseVideoPlayer.getCurrentSeekToTime() / 1000, true);
        // On start only the first supplied view is attached, and the play button is hidden only
        // when such a view exists. Placeholders stay up until first screen or buffering end hides
        // them. A stop is handled entirely by onReleaseVideoView.
        courseVideoPlayer.setOnPlayerListener(new YQPlayerSessionListener() {
            @Override
            public void onStartPlayer(CourseVideoPlayData playData, List<? extends View> videoViews) {
                if (videoViews != null && videoViews.size() > 0) {
                    View videoView = videoViews.get(0);
                    if (rlMasterTexture != null) {
                        rlMasterTexture.addVideoView(videoView);
                    }
                    rlPlayBtnLayout.setVisibility(View.INVISIBLE);
                }
                if (rlMasterTexture != null) {
                    rlMasterTexture.showPlaceholder();
                }
                if (rlTeacherTexture != null) {
                    rlTeacherTexture.showPlaceholder();
                }
                showLiveStateView(LiveStatus.LIVE_STATUS_START);
            }

            @Override
            public boolean onStopPlayer(CourseVideoPlayData playData) {
                return onReleaseVideoView(playData);
            }
        });
        // Tracks are reset before the play track starts with the new URL, so each prepare opens a
        // fresh tracking session instead of extending the previous one.
        courseVideoPlayer.setOnPrepareStartListener(new YQPlayerPrepareStartListener() {
            @Override
            public void onPrepareStart() {
                if (videoListener != null) {
                    videoListener.onVideoLoadingStart();
                }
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
            }
        });
        // Closes the seek opened by seekStartTrack in onWillSeekPlayer, using the position reached
        // after the seek.
        courseVideoPlayer.setOnSeekCompleteListener(new YQPlayerSeekCompleteListener() {
            @Override
            public void onSeekComplete() {
                seekEndTrack(courseVideoPlayer.getCurrentPosition());
                if (videoListener != null) {
                    videoListener.onVideoPlay();
                }
            }
        });
        // Ticks with a zero duration are dropped entirely. Play time is reported only while
        // actually playing, so ticks during pause or loading are not counted, but the listener
        // still receives every nonzero tick.
        courseVideoPlayer.setOnPlayerTimeListener(new YQPlayerTimeListener() {
            @Override
            public void onPlayerTime(long duration, long position) {
                if (duration == 0) {
                    return;
                }
                if (courseVideoPlayer.isPlaying()) {
                    LiveCourseGlobalConfig.PAYBACK_INFO.reportPlayTime(position, false);
                }
                if (videoListener != null) {
                    videoListener.onVideoPlayTime(duration, position);
                }
            }
        });
        // Any player error is tracked as a CLICK_BACK stop at the current position. The main area
        // then shows placeholder plus loading until a restart succeeds.
        courseVideoPlayer.setOnPlayerErrorListener(new YQPlayerErrorListener() {
            @Override
            public void onError(int what, int extra) {
                stopPlayTrack(PlaybackStopReason.CLICK_BACK, OpenClassPlaybackPreviewView.this.getCurrentPosition());
                if (rlMasterTexture != null) {
                    rlMasterTexture.showPlaceholder();
                    rlMasterTexture.showLoading();
                }
                if (rlTeacherTexture != null) {
                    rlTeacherTexture.showPlaceholder();
                }
            }
        });
        // Action callbacks fire after the player has handled a request. Each one reads the
        // pre-exit state carried in playData to decide how to track the change and what to tell
        // the listener.
        courseVideoPlayer.setOnPlayerActionListener(new YQPlayerActionListener() {
            @Override
            public void onChangeSpeed(CourseVideoPlayData playData) {
                switchSpeed(OpenClassPlaybackPreviewView.this.getCurrentPosition());
            }

            @Override
            public void onPausePlayer(CourseVideoPlayData playData) {
                // The first argument is true only when the pause came from a seek drag
                // (STATE_USER_SEEK_PAUSE); touch and background pauses pass false.
                pausePlayTrack(CoursePlayerActionState.STATE_USER_SEEK_PAUSE.equals(playData.prePlayerExitState),
                        OpenClassPlaybackPreviewView.this.getCurrentPosition());
                rlPlayBtnLayout.setVisibility(View.VISIBLE);
                if (rlMasterTexture != null) {
                    rlMasterTexture.hideLoading();
                }
                if (videoListener != null) {
                    // 进入后台导致的暂停不算用户暂停
                    videoListener.onVideoPause(!CoursePlayerActionState.STATE_ENTER_BACKGROUND.equals(playData.prePlayerExitState));
                }
            }

            @Override
            public void onResumePlayer(CourseVideoPlayData playData) {
                resumePlayTrack(OpenClassPlaybackPreviewView.this.getCurrentPosition());
                rlPlayBtnLayout.setVisibility(View.INVISIBLE);
                if (videoListener != null) {
                    videoListener.onVideoReplay();
                }
            }

            // Opens the seek tracking pair and shows loading. The listener hears onVideoPlay both
            // here and again in onSeekComplete.
            @Override
            public void onWillSeekPlayer(CourseVideoPlayData playData) {
                seekStartTrack();
                if (rlMasterTexture != null) {
                    rlMasterTexture.showLoading();
                }
                rlPlayBtnLayout.setVisibility(View.INVISIBLE);
                if (videoListener != null) {
                    videoListener.onVideoPlay();
                }
            }
        });
        // The tracked end time is the larger of duration and position. For example, duration 59800
        // with position 60000 reports 60000. Play time is reported only when that value is above
        // 0, but the stop is tracked either way. The listener gets onVideoStop(false), unlike the
        // true sent from onReleaseVideoView.
        courseVideoPlayer.setOnCompletionListener(new YQPlayerCompletionListener() {
            @Override
            public void onCompletion() {
                long duration = OpenClassPlaybackPreviewView.this.getDuration();
                long currentPosition = OpenClassPlaybackPreviewView.this.getCurrentPosition();
                if (duration < currentPosition) {
                    duration = currentPosition;
                }
                if (duration > 0) {
                    LiveCourseGlobalConfig.PAYBACK_INFO.reportPlayTime(duration, true);
                }
                stopPlayTrack(PlaybackStopReason.COMPLETION, duration);
                rlPlayBtnLayout.setVisibility(View.VISIBLE);
                if (videoListener != null) {
                    videoListener.onVideoStop(false);
                }
                if (rlMasterTexture != null) {
                    rlMasterTexture.hideAllTips();
                    rlMasterTexture.showCapture(courseVideoPlayer);
                }
                if (rlTeacherTexture != null) {
                    rlTeacherTexture.hidePlaceholder();
                }
            }
        });
        // Buffering end and first screen clear the same tips and placeholders, so whichever
        // arrives first reveals the video.
        courseVideoPlayer.setOnInfoListener(new YQPlayerInfoListener() {
            @Override
            public void onBufferingEnd() {
                finishLoadingBufferTrack(OpenClassPlaybackPreviewView.this.getCurrentPosition());
                if (videoListener != null) {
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
            public void onBufferingStart() {
                // All buffering-start reactions are gated on startLoadingBufferTrack returning
                // true. When it returns false, the event changes neither UI nor listener.
                if (startLoadingBufferTrack(OpenClassPlaybackPreviewView.this.getCurrentPosition())) {
                    if (videoListener != null) {
                        videoListener.onVideoLoadingStart();
                    }
                    if (rlMasterTexture != null) {
                        rlMasterTexture.showLoading();
                        rlMasterTexture.showCapture(courseVideoPlayer);
                    }
                    rlPlayBtnLayout.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onFirstScreen(View firstScreenView) {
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
     * Always returns true. The timeout timers are stopped first so they cannot fire after the
     * stop. The stop reason is tracked only while texture views are still attached, and they are
     * cleared right after, so a second release for the same session tracks nothing.
     */
    private boolean onReleaseVideoView(CourseVideoPlayData playData) {
        stopFirstScreenTimeoutTimer();
        stopBufferTimeoutTimer();
        if (videoListener != null) {
            videoListener.onVideoStop(true);
        }
        if (courseVideoPlayer != null && courseVideoPlayer.hasTextureViews()) {
            PlaybackStopReason noneReason = PlaybackStopReason.NONE;
            PlaybackStopReason stopReason;
            // 根据播放器退出前的状态映射停止原因
            switch (playData.prePlayerExitState) {
                // Each exit state maps to one stop reason. For example, a stop sent with
                // STATE_TEACHER_OFF_LINE, as in the long-background restart, is tracked as
                // CLICK_BACK.
                case STATE_ENTER_BACKGROUND:
                    stopReason = PlaybackStopReason.BACKGROUND;
                    break;
                case STATE_SCREEN_TIMEOUT:
                    stopReason = PlaybackStopReason.FIRST_SCREEN_CATON;
                    break;
                case STATE_AUTO_CHANGE_LINE:
                case STATE_BUFFER_LOADING_TIMEOUT:
                    stopReason = PlaybackStopReason.PLAING_CATON;
                    break;
                case STATE_MANUAL_CHANGE_LINE:
                    stopReason = PlaybackStopReason.SWITCH_LINE;
                    break;
                case STATE_PLAY_ERROR:
                case STATE_EXIT_ROOM:
                case STATE_TEACHER_ON_LINE:
                case STATE_TEACHER_OFF_LINE:
                    stopReason = PlaybackStopReason.CLICK_BACK;
                    break;
                case STATE_CHANGE_SPEED:
                    stopReason = PlaybackStopReason.SWITCH_SPEED;
                    break;
                case STATE_PLAY_FINISH:
                    stopReason = PlaybackStopReason.COMPLETION;
                    break;
                case STATE_USER_TOUCH_RESUME:
                    stopReason = PlaybackStopReason.PAUSE;
                    break;
                case STATE_USER_SEEK_PAUSE:
                case STATE_USER_SEEK_RESUME:
                    stopReason = PlaybackStopReason.SEEK_PROGRESS;
                    break;
                // States not listed here, such as STATE_USER_TOUCH_PAUSE or STATE_ENTER_FRONTAND,
                // fall to NONE.
                default:
                    stopReason = noneReason;
                    break;
            }
            // A NONE reason skips the stop tracking call, but the texture views are still cleared.
            if (!noneReason.equals(stopReason)) {
                stopPlayTrack(stopReason, getCurrentPosition());
            }
            courseVideoPlayer.clearTextureView();
        }
        return true;
    }

    /**
     * Shows the shared count without changing it. Values above 999 display as "999+", so 1000
     * shows "999+" and 999 shows "999".
     */
    public void refreshHaixingCount() {
        if (!LiveCourseGlobalConfig.isPlaybackNewApi()) {
            return;
        }

        int count = LiveCourseGlobalConfig.LIVE_INFO.classmateStar;
        String countStr = count > 999 ? "999+" : String.valueOf(count);

        mHaixingCountTv.setText(countStr);

        mHaixingLay.setVisibility(VISIBLE);
    }

    /**
     * Writes the sum back into the shared LIVE_INFO, so successive notifies accumulate. For
     * example, 998 plus 5 stores 1003 and displays "999+". Negative diffs lower the total, and no
     * lower bound is applied.
     */
    public void refreshHaixingCount(int diff) {
        if (!LiveCourseGlobalConfig.isPlaybackNewApi()) {
            return;
        }

        int total = LiveCourseGlobalConfig.LIVE_INFO.classmateStar + diff;
        LiveCourseGlobalConfig.LIVE_INFO.classmateStar = total;

        String countStr = total > 999 ? "999+" : String.valueOf(total);

        mHaixingCountTv.setText(countStr);

        mHaixingLay.setVisibility(VISIBLE);
    }

    /**
     * Returns 0 when no course data helper is available.
     */
    private static long chatCount() {
        CourseInfoDataHelper dataHelper = CourseInfoDataManager.getDataHelper();
        if (dataHelper != null) {
            return dataHelper.countChat();
        }
        return 0;
    }

    /**
     * The main area always fills the parent with no margins. The play button layout ends up
     * MATCH_PARENT with zero margins, because the later assignments replace the landscape-based
     * ones. The teacher area is set INVISIBLE, so it still keeps its layout space.
     */
    private void updatePreivewLayout() {
        CourseActivityLayoutData layoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;
        RelativeLayout.LayoutParams rlMasterTextureParams = (RelativeLayout.LayoutParams) rlMasterTexture
                .getLayoutParams();
        rlMasterTextureParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        rlMasterTextureParams.setMargins(0, 0, 0, 0);
        rlMasterTextureParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        rlMasterTexture.refreshPlaceholder(layoutData, true);
        rlMasterTexture.setLayoutParams(rlMasterTextureParams);

        RelativeLayout.LayoutParams rlTeacherTextureParams = (RelativeLayout.LayoutParams) rlPlayBtnLayout
                .getLayoutParams();
        rlTeacherTextureParams.setMargins(0, 0, layoutData.getLandscapeSecondWidth(), 0);
        rlTeacherTextureParams.width = layoutData.getLandscapeFirstWidth();
        rlTeacherTextureParams.setMargins(0, 0, 0, 0);
        rlTeacherTextureParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        rlPlayBtnLayout.setLayoutParams(rlTeacherTextureParams);

        rlTeacherTexture.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onCourseLoadingStart(CourseActivityLayoutData data) {
        // 隐藏视频
        setVisibility(View.INVISIBLE);
    }

    /**
     * The last offset is saved into the player before startPlayback issues the start request. The
     * view becomes visible only after the start is requested, and then the layout is applied.
     */
    @Override
    public void onCourseLoadingSuccess(CourseActivityLayoutData data) {
        courseVideoPlayer.saveAllTimeToSeek(LiveCourseGlobalConfig.PAYBACK_INFO.getLastOffsetTime());
        startPlayback();
        setVisibility(View.VISIBLE);
        updatePreivewLayout();
    }

    @Override
    public void onRefreshLayout(CourseActivityLayoutData data, boolean changed) {
        updatePreivewLayout();
    }

    /**
     * Progress is read from the player before the stop request is sent. The stop uses
     * STATE_EXIT_ROOM, which onReleaseVideoView tracks as CLICK_BACK.
     */
    @Override
    public void onUserExitRoom() {
        // 存储上课进度
        storeCurrentVideoProgress();
        courseVideoPlayer.requestPlayer(CourseVideoPlayData.withReviewStop(CoursePlayerActionState.STATE_EXIT_ROOM));

    }

    @Override
    public void onActivityEnterBackground(CourseActivityLayoutData data) {
        // Time tracking is paused at the current position before the stop request. The stop tagged
        // STATE_ENTER_BACKGROUND is tracked as BACKGROUND, and a pause carrying it is reported to
        // the listener as not user-initiated.
        PlaybackVideoTimeSupport.with(this).pauseTime(courseVideoPlayer.getCurrentPosition());
        courseVideoPlayer.requestPlayer(CourseVideoPlayData.withReviewStop(CoursePlayerActionState.STATE_ENTER_BACKGROUND));
        enterBackgroundTime = System.currentTimeMillis();
        CoursePlayerLoadingLog.INSTANCE.stopLoading();
    }

    /**
     * Starts at 0, so a foreground event with no prior background always counts as too long and
     * triggers a full restart.
     */
    private long enterBackgroundTime = 0;

    /**
     * More than 10000 ms in the background triggers a full restart: a stop, a fresh URL load and a
     * start. A shorter stay only resumes. For example, 8 s in the background resumes, while 12 s
     * restarts.
     */
    @Override
    public void onActivityEnterFrontand(CourseActivityLayoutData data) {
        boolean backgroudTooLong = System.currentTimeMillis() - enterBackgroundTime > 10 * 1000;
        if (backgroudTooLong) {
            courseVideoPlayer.requestPlayer(CourseVideoPlayData.withReviewStop(CoursePlayerActionState.STATE_TEACHER_OFF_LINE));
            onStartPlayer(CoursePlayerActionState.STATE_TEACHER_ON_LINE, false);
        } else {
            courseVideoPlayer.requestPlayer(CourseVideoPlayData.withReviewResume(CoursePlayerActionState.STATE_ENTER_FRONTAND));
        }
    }

    /**
     * Asynchronous. The start request is sent only when the loader calls back, and it uses the
     * speed field as it is at that moment. The changeLine flag is passed through unchanged.
     */
    public void onStartPlayer(CoursePlayerActionState actionState, boolean changeLine) {
        PlaybackPlayerLoader.load(new PlaybackPlayerLoader.Callback() {
            @Override
            public void onFinished(@NonNull String videoUrl) {
                courseVideoPlayer.requestPlayer(CourseVideoPlayData.withReviewStart(videoUrl, actionState, speed, changeLine));
            }
        });
    }


    @Override
    public void onCourseNoticeLineChange(boolean changeLine, SwitchLineReason reason) {
        // A false flag always restarts as a manual change. With a true flag, a null reason or a
        // reason not listed here starts nothing.
        if (!changeLine) {
            // 手动切线
            onStartPlayer(CoursePlayerActionState.STATE_MANUAL_CHANGE_LINE, changeLine);
        } else {
            // 自动切线
            if (reason != null) {
                switch (reason) {
                    case FIRST_SCREEN:
                        onStartPlayer(CoursePlayerActionState.STATE_SCREEN_TIMEOUT, changeLine);
                        break;
                    case BUFFER_LOADING:
                        onStartPlayer(CoursePlayerActionState.STATE_AUTO_CHANGE_LINE, changeLine);
                        break;
                    case PLAYER_ERROR:
                        onStartPlayer(CoursePlayerActionState.STATE_PLAY_ERROR, changeLine);
                        break;
                }
            }
        }
    }

    /**
     * The superclass is torn down first, then the player, listener, click listener and both
     * containers. The player field is not cleared, so later calls still reach the destroyed
     * player.
     */
    @Override
    public void onDestroy() {
        if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog()) {
            LiveLog.d("PlaybackPreview", "销毁");
        }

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

    @Override
    public void onCourseLocalStatusChange() {
        // 刷新直播状态
        changeLiveStatus(LiveCourseGlobalConfig.LIVE_INFO.liveStatus);
    }

    /**
     * Returns false only when nothing could be done, meaning the player is neither playing nor
     * user-paused and has not finished. A finished player is restarted from a fresh URL, and the
     * listener is told to reset and then receives (-1, 0) before the new session reports real
     * times.
     */
    @Override
    public boolean onUserToggleVideoPLay() {
        if (!isPlayable()) {
            if (courseVideoPlayer.isFinished()) {
                // 播放结束
                onStartPlayer(CoursePlayerActionState.STATE_USER_TOUCH_RESUME, false);
                if (videoListener != null) {
                    // 回放恢复时，重置画笔
                    videoListener.onVideoResetPlay();
                }
                if (videoListener != null) {
                    videoListener.onVideoPlayTime(-1, 0);
                }
                return true;
            } else {
                return false;
            }

        }
        // Loading counts as playing here, so a tap during loading pauses.
        if (courseVideoPlayer.isLoadingOrPlaying()) {
            // 播放中-》暂停
            PlaybackVideoTimeSupport.with(this).pauseTime(courseVideoPlayer.getCurrentPosition());
            courseVideoPlayer.requestPlayer(CourseVideoPlayData.withReviewPause(CoursePlayerActionState.STATE_USER_TOUCH_PAUSE));
        } else if (courseVideoPlayer.isFinished()) {
            // 播放结束
            onStartPlayer(CoursePlayerActionState.STATE_USER_TOUCH_RESUME, false);
        } else {
            // 暂停-》播放中
            courseVideoPlayer.requestPlayer(CourseVideoPlayData.withReviewResume(CoursePlayerActionState.STATE_USER_TOUCH_RESUME));
        }
        return true;
    }

    /**
     * Refuses the seek pause unless the player is playing or user-paused, so the caller can tell
     * that no pause was requested.
     */
    @Override
    public boolean onSeekPauseVideo() {
        if (!isPlayable()) {
            return false;
        }
        courseVideoPlayer.requestPlayer(CourseVideoPlayData.withReviewPause(CoursePlayerActionState.STATE_USER_SEEK_PAUSE));
        return true;
    }

    /**
     * seekPercent is passed to the player as the seek target, reset into time support, and divided
     * by 1000 for the lookup; for example, 90000 becomes 90. The max and playing arguments are not
     * read.
     */
    @Override
    public void onControlVideoTime(long max, long seekPercent, boolean playing) {
        courseVideoPlayer.requestPlayer(CourseVideoPlayData.withReviewResumeSeekTo(CoursePlayerActionState.STATE_USER_SEEK_RESUME, seekPercent));
        PlaybackVideoTimeSupport.with(this).resetTime(seekPercent);
        PlaybackDataHelper.findInterInfoByMaxTime(seekPercent / 1000, false);
        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.RESET_CHAT);
        LiveCourseGlobalConfig.scheduleDelayedTouch();
    }

    /**
     * The speed is stored before the request, so later restarts reuse it. speedStr is a field
     * outside this class body. Event 5001 carries the switched-speed text only when speedString is
     * non-empty.
     */
    @Override
    public boolean onControlVideoSpeed(float speed, String speedString) {
        speedStr = speedString;
        this.speed = speed;

        courseVideoPlayer.requestPlayer(CourseVideoPlayData.withReviewSpeed(CoursePlayerActionState.STATE_CHANGE_SPEED, speed));

        if (StringUtil.isNotEmpty(speedString)) {
            CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "已切换至" + speedString + "倍");
        }

        LiveCourseGlobalConfig.scheduleDelayedTouch();
        return true;
    }

    /**
     * Returns true only when no answer is in progress, the status board feature loads, it has a
     * first view, and that view has no children. Any missing piece returns false and blocks the
     * flip handlers.
     */
    private boolean checkFlip() {
        boolean checkPopingWebview = PlaybackDataHelper.checkAnswering(OpenClassPlaybackPreviewView.this);
        if (checkPopingWebview) {
            return false;
        }

        IFeature statusBoard = CourseFeatureManager.with(OpenClassPlaybackPreviewView.this).loadFeature(FeatureEnum.STATUS_BOARD.name());
        if (statusBoard == null) {
            return false;
        }
        ViewGroup viewGroup = statusBoard.findFirstView();
        if (viewGroup == null) {
            return false;
        }

        return viewGroup.getChildCount() == 0;
    }

    /**
     * With a listener present, checkFlip gates everything, and a true result sends onFlip(0,
     * false, true). Without a listener, no check runs and the green-screen flip is still
     * scheduled.
     */
    @Override
    public void onFlip(FlipEvent flipEvent) {
        if (videoListener != null) {
            if (!checkFlip()) {
                return;
            }
            videoListener.onFlip(0, false, true);
        }
        LiveLog.e("OpenClassPlaybackPreviewView", "结束滑动，需要触发倒计时和播放器恢复...");
        if (LiveCourseGlobalConfig.isGreenScreen()) {
            LiveCourseGlobalConfig.scheduleSwitchFlip(FlipEventSource.PLAYBACK, flipEvent);
        }
    }

    /**
     * Only the landscape state forwards the drag velocity to the listener. In other states the X
     * velocity is only logged.
     */
    @Override
    public void onFlipDraging(CourseFlipRelativeLayout.FlipState flipState, float dragVelocityX, float dragVelocityY) {
        if (!checkFlip()) {
            return;
        }
        if (CourseFlipRelativeLayout.FlipState.LANDSCAPE.equals(flipState)) {
            if (videoListener != null) {
                videoListener.onFlip(dragVelocityX, false, false);
            }
            if (dragVelocityX > 0) {
                LiveLog.e("OpenClassPlaybackPreviewView", "向右滑..." + dragVelocityX);
            } else if (dragVelocityX < 0) {
                LiveLog.e("OpenClassPlaybackPreviewView", "向左滑..." + dragVelocityX);
            }
        } else {
            if (dragVelocityX > 0) {
                LiveLog.e("OpenClassPlaybackPreviewView", "向下滑..." + dragVelocityX);
            } else if (dragVelocityX < 0) {
                LiveLog.e("OpenClassPlaybackPreviewView", "向上滑..." + dragVelocityX);
            }
        }
    }

    /**
     * In landscape, the immersive mode is left before the listener gets the drag-start flip
     * carrying the X velocity.
     */
    @Override
    public void onFlipDragStart(CourseFlipRelativeLayout.FlipState flipState, float dragVelocityX, float dragVelocityY) {

        if (!checkFlip()) {
            return;
        }

        if (CourseFlipRelativeLayout.FlipState.LANDSCAPE.equals(flipState)) {
            LiveCourseGlobalConfig.scheduleUnImmersiveTouch(getActivity());
            if (videoListener != null) {
                videoListener.onFlip(dragVelocityX, true, false);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The button hides at once. A finished player restarts with a reset, the listener gets
        // (-1, 0), and the interaction info is looked up from time 0. Otherwise the player
        // resumes.
        if (view.getId() == R.id.live_tx_play_btn) {
            rlPlayBtnLayout.setVisibility(View.INVISIBLE);
            if (courseVideoPlayer.isFinished()) {
                // 播放结束
                onStartPlayer(CoursePlayerActionState.STATE_USER_TOUCH_RESUME, false);
                if (videoListener != null) {
                    // 回放恢复时，重置画笔
                    videoListener.onVideoResetPlay();
                }
                if (videoListener != null) {
                    videoListener.onVideoPlayTime(-1, 0);
                }
                PlaybackDataHelper.findInterInfoByMaxTime(0, false);
            } else {
                courseVideoPlayer.requestPlayer(CourseVideoPlayData.withReviewResume(CoursePlayerActionState.STATE_USER_TOUCH_RESUME));
            }
        }
    }

    /**
     * Writes the started state into the shared LIVE_INFO and then applies it, which issues a start
     * with STATE_TEACHER_ON_LINE.
     */
    public void startPlayback() {
        changeLiveStatus(LiveCourseGlobalConfig.LIVE_INFO.liveStatus = LiveStatus.LIVE_STATUS_START);
    }

    /**
     * False when the player is missing or in any state other than playing or user-paused,
     * including loading and finished.
     */
    public boolean isPlayable() {
        return courseVideoPlayer != null && (courseVideoPlayer.isPlaying() || courseVideoPlayer.isUserPause());
    }

    /**
     * A null status or any status outside these three is ignored. Started requests a start,
     * stopped requests a stop tracked as CLICK_BACK, and both also redraw the status.
     */
    public void changeLiveStatus(LiveStatus liveStatus) {
        if (liveStatus == null) {
            return;
        }
        switch (liveStatus) {
            case LIVE_STATUS_NOT_START:
                // 预留逻辑
                showLiveStateView(liveStatus);
                break;
            case LIVE_STATUS_START:
                onStartPlayer(CoursePlayerActionState.STATE_TEACHER_ON_LINE, false);
                showLiveStateView(liveStatus);
                break;
            case LIVE_STATUS_STOP:
                courseVideoPlayer.requestPlayer(CourseVideoPlayData.withReviewStop(CoursePlayerActionState.STATE_EXIT_ROOM));
                showLiveStateView(liveStatus);
                break;
        }
    }

    /**
     * Pushes the status to both containers, skipping either one when it is null.
     */
    private void showLiveStateView(LiveStatus status) {
        if (status == null) {
            return;
        }
        if (rlTeacherTexture != null) {
            rlTeacherTexture.showStatus(status);
        }
        if (rlMasterTexture != null) {
            rlMasterTexture.showStatus(status);
        }
    }

    /**
     * Returns 0 before the player exists.
     */
    public long getDuration() {
        if (courseVideoPlayer == null) {
            return 0;
        }
        return courseVideoPlayer.getDuration();
    }

    /**
     * Unlike the duration and position accessors, this does not null-check the player.
     */
    @Override
    public int getErrorWhat() {
        return courseVideoPlayer.getErrorWhat();
    }

    public ImageView getStarView() {
        return imgHaixing;
    }

    public void reportLog() {
        courseVideoPlayer.reportLog();
    }

    public void setVideoListener(PlayVideoListener videoListener) {
        this.videoListener = videoListener;
    }

    /**
     * Returns 0 before the player exists. The tracking calls throughout this class use this value
     * as the position.
     */
    public long getCurrentPosition() {
        if (courseVideoPlayer == null) {
            return 0;
        }
        return courseVideoPlayer.getCurrentPosition();
    }

    @Override
    public void startFirstScreenTimeoutTimer() {
        if (courseVideoPlayer != null) {
            courseVideoPlayer.startFirstScreenTimeoutTimer();
        }
    }

    @Override
    public void startBufferTimeoutTimer() {
        if (courseVideoPlayer != null) {
            courseVideoPlayer.startBufferTimeoutTimer();
        }

    }

    @Override
    public void stopFirstScreenTimeoutTimer() {
        if (courseVideoPlayer != null) {
            courseVideoPlayer.stopFirstScreenTimeoutTimer();
        }
    }

    @Override
    public void stopBufferTimeoutTimer() {
        if (courseVideoPlayer != null) {
            courseVideoPlayer.stopBufferTimeoutTimer();
        }

    }

    /**
     * lastOffset is the larger of duration and position, and it only gates the report; the
     * reported value is always the current position. For example, duration 600000 and position
     * 30000 reports 30000, while 0 and 0 reports nothing.
     */
    public void storeCurrentVideoProgress() {
        long currentPosition = courseVideoPlayer.getCurrentPosition();
        long duration = courseVideoPlayer.getDuration();
        long lastOffset = duration;
        if (duration < currentPosition){
            lastOffset = currentPosition;
        }
        if (lastOffset > 0) {
            LiveCourseGlobalConfig.PAYBACK_INFO.repoortPlayOffset(currentPosition, false, true);
        }
    }

    /**
     * Both timestamps start at construction time, so a screenshot requested within 2000 ms of
     * construction is ignored. They are written from the UI thread and from the pool thread.
     */
    long clickTime = System.currentTimeMillis();
    long saveTime = System.currentTimeMillis();

    /**
     * Debounced twice: calls within 2000 ms of the last accepted one return at once, and the
     * worker repeats the check against saveTime. For example, calls at 0, 1500 and 2500 ms run the
     * first and the third. Without texture views the worker posts the message back on the UI
     * thread; success and failure messages are sent asynchronously from the worker. A failure is
     * also written to the error log and a statistics event.
     */
    public void startVideoScreenShot(){
        if (System.currentTimeMillis() - clickTime < 2000L){
            return;
        }
        clickTime = System.currentTimeMillis();
        CourseThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (OpenClassPlaybackPreviewView.this.courseVideoPlayer == null || !OpenClassPlaybackPreviewView.this.courseVideoPlayer.hasTextureViews()) {
                    Activity activity = getActivity();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "老师没有上课，功能暂不可用哦");
                        }
                    });
                } else {
                    try {
                        boolean checkPopingWebview = PlaybackDataHelper.checkAnswering(OpenClassPlaybackPreviewView.this);
                        if (checkPopingWebview) {
                            return;
                        }
                        long nowTime = System.currentTimeMillis();
                        if (nowTime - saveTime < 2000L) {
                            return;
                        } else {
                            saveTime = System.currentTimeMillis();
                            clickTime = System.currentTimeMillis();
                            try {
                                OpenClassPlaybackPreviewView.this.courseVideoPlayer.saveVideoScreenShot();
                                CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.SHOW_TOAST, "截图成功\n(保存至相册)");

                            } catch (Throwable e) {
                                e.printStackTrace();
                                LoggerWriter.writeError("Player", ExceptionExecute.getStackTrace(e));
                                LiveRoomSdkStatisticsManager.onEventAnyInfo("video_play_image_capture_error", ExceptionExecute.getStackTrace(e));
                                CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.SHOW_TOAST, "截图失败\n(" + e.getMessage() + ")");
                            }
                        }
                    } catch (Throwable e) {
                        e.toString();
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * A SmallClassRefreshStarNotify payload is an int diff; a null payload becomes 0, which still
     * redraws the count. A PlaybackStarFlyNotify payload starts the animation only when non-null.
     */
    @Override
    public void handleMessage(Class<? extends MessageNotify> key, Object message,
                              MessageData<Class<? extends MessageNotify>> messageData) {
        if (SmallClassRefreshStarNotify.class.equals(key)) {
            int count = 0;
            if (message != null) {
                count = (int) message;
            }
            refreshHaixingCount(count);
        } else if (PlaybackStarFlyNotify.class.equals(key)) {
            if (message != null) {
                StarFlyAnimData animData = (StarFlyAnimData) message;
                flyStarAnim(animData);
            }
        }
    }

    /**
     * Converts both ends into this view's local coordinates by subtracting its own screen
     * position. For example, with this view at (0,100), a source at (300,400) becomes (300,300),
     * and an icon at (500,120) sized 40x40 becomes target (480,0). Five stars are added with
     * durations of 300 to 700 ms. Because the last star has the longest duration, it finishes last
     * and its callback removes all five.
     */
    private void flyStarAnim(StarFlyAnimData animData) {
        int[] tagLocation = new int[2];
        getLocationOnScreen(tagLocation);

        int[] originalPos = new int[2];
        originalPos[0] = animData.getPositionX() - tagLocation[0];
        originalPos[1] = animData.getPositionY() - tagLocation[1];

        int[] targetPos = new int[2];
        imgHaixing.getLocationOnScreen(targetPos);
        targetPos[0] = targetPos[0] - tagLocation[0] - imgHaixing.getWidth() / 2;
        targetPos[1] = targetPos[1] - tagLocation[1] - imgHaixing.getHeight() / 2;

        List<ImageView> imageViewList = new ArrayList<>();
        int delay = 300;
        for (int i = 1; i <= MAX_STAR; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(R.drawable.live_os_common_ic_reward_pop_star);
            addView(imageView);

            imageViewList.add(imageView);
            flyStar(imageView, i, originalPos,
                    targetPos, delay, new OnAnimEnd() {
                        @Override
                        public void onAnimEnd() {
                            for (ImageView iv : imageViewList) {
                                removeView(iv);
                            }
                        }
                    });
            // The value is used as each star's animation duration, so later stars travel more
            // slowly.
            delay = delay + 100;
        }
    }

    /**
     * Moves the star from origin to target while shrinking it from 1 to 0.6 scale, all over the
     * same duration. On end every star is hidden, and only the star whose index equals MAX_STAR
     * invokes the shared cleanup.
     */
    private void flyStar(ImageView starView, final int index, int[] originalPos, int[] targetPos, int delay, final OnAnimEnd onAnimEnd) {
        ObjectAnimator translationAnimX = ObjectAnimator.ofFloat(starView, "translationX", originalPos[0], targetPos[0]);
        ObjectAnimator translationAnimY = ObjectAnimator.ofFloat(starView, "translationY", originalPos[1], targetPos[1]);

        ObjectAnimator scaleXAnimatior = ObjectAnimator.ofFloat(starView, "scaleX", 1f, 0.6f);
        ObjectAnimator scaleYAnimatior = ObjectAnimator.ofFloat(starView, "scaleY", 1f, 0.6f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationAnimX, translationAnimY, scaleXAnimatior, scaleYAnimatior);
        animatorSet.setDuration(delay);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (index == MAX_STAR) {
                    onAnimEnd.onAnimEnd();
                }
                starView.setVisibility(GONE);
            }
        });
        animatorSet.start();
    }

    /**
     * A reward query response only redraws the shared count; it does not change it.
     */
    @Override
    public void handleMessage(MsgType key, Message<?, ?> message, MessageData<MsgType> messageData) {
        if (key == MsgType.REWARD_QUERY_RES) {
            refreshHaixingCount();
        }
    }


    /**
     * Callback handed to flyStar. It runs once per animation, from the last star.
     */
    public interface OnAnimEnd {
        void onAnimEnd();
    }
}

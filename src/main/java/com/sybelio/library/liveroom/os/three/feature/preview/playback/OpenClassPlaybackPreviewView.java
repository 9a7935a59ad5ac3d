/*
 * Hosts the playback preview for an open class: it owns one CoursePreiewPlayer, drives it only
 * through requestPlayer calls carrying CourseVideoPlayData actions, and turns the player's
 * callbacks into view changes, playback tracking (methods inherited from
 * OpenClassPlaybackTrackView) and PlayVideoListener events. Session observers bound in init
 * deliver lifecycle events such as loading, background and foreground, line changes, exit and
 * layout refresh. The usual order is init, which inflates views and builds the player, then
 * onCourseLoadingSuccess, which saves the resume offset and calls startPlayback; that path goes
 * through changeLiveStatus and onStartPlayer, where the play URL is loaded and a start request is
 * sent. The state shared across callbacks is the player, the chosen speed and the time the
 * activity went to the background.
 */
package com.sybelio.library.liveroom.os.three.feature.preview.playback;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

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
import com.sybelio.library.liveroom.os.player.CoursePlayerLoadingLog;
import com.sybelio.library.liveroom.os.player.CoursePreiewPlayer;
import com.sybelio.library.liveroom.os.player.MediaPlayerLogSupport;
import com.sybelio.library.liveroom.os.player.PlaybackPlayerLoader;
import com.sybelio.library.liveroom.os.socket.SocketSessionSupport;
import com.sybelio.library.liveroom.os.socket.kodec.ClosePanelBroadcast;
import com.sybelio.library.liveroom.os.socket.kodec.LiveStatus;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.three.feature.preview.observer.OpenClassPlayBackObserver;
import com.sybelio.library.liveroom.os.three.feature.preview.track.OpenClassPlaybackTrackView;
import com.sybelio.library.liveroom.os.three.feature.preview.widget.CoursePlaybackTeacherHolderView;
import com.sybelio.library.liveroom.os.three.feature.preview.widget.CoursePlaybackVideoView;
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
import com.sybelio.library.liveroom.os.small.feature.preview.playback.PlayVideoControlListener;
import com.sybelio.library.liveroom.os.small.feature.preview.playback.PlayVideoListener;

import java.util.List;

/**
 * View that plays the recorded class and reacts both to player events and to session observer
 * events; the player control callbacks come in through PlayVideoControlListener and the layout
 * changes through CourseRefreshLayoutObserver.
 */
public class OpenClassPlaybackPreviewView extends OpenClassPlaybackTrackView implements PlayVideoControlListener, View.OnClickListener,
		CourseLoadingSuccessObserver, CourseLoadingStartObserver, CourseUserExitRoomObserver, CourseActivityEnterbackgroundObserver, CourseActivityEnterFrontandObserver, CourseNoticeChangeLineObserver,
		CourseLocalStatusChangeObserver, CourseRefreshLayoutObserver {
	protected static final String TAG ="PlaybackPreview";
	/**
	 * Main video container; the player's first video view is attached here, and it shows the
	 * placeholder, loading, status and last-frame capture states.
	 */
	private CoursePlaybackVideoView rlMasterTexture;
	/**
	 * Secondary container that only shows placeholder and status; updatePreivewLayout makes it
	 * visible only in three-screen mode when the master is not full screen.
	 */
	private CoursePlaybackTeacherHolderView rlTeacherTexture;
	/**
	 * Current playback rate, set by onControlVideoSpeed and read inside the onStartPlayer
	 * callback, so a restart (line switch, replay, foreground) keeps the chosen speed.
	 */
	public float speed = 1.0F;
	/**
	 * Play button area: made visible on pause and completion, hidden on start, resume, seek,
	 * buffering and button click.
	 */
	protected RelativeLayout rlPlayBtnLayout;
	/**
	 * Created once in initialPlayer and released in onDestroy; every play, pause, seek, stop and
	 * speed change goes through its requestPlayer.
	 */
	private CoursePreiewPlayer courseVideoPlayer;
	/**
	 * Optional receiver of video events; every use checks for null because it is unset until
	 * setVideoListener and cleared in onDestroy.
	 */
	private PlayVideoListener videoListener;
	/**
	 * Cover view shown only when the master is full screen, sized and offset from the second-area
	 * width in updatePreivewLayout.
	 */
	private View previewLayoutCovert;

	/**
	 * Wall-clock millis recorded in onActivityEnterBackground; onActivityEnterFrontand compares
	 * against it to choose between resume and full restart.
	 */
	private long enterBackgroundTime = 0;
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
	 * Inflation must come before the findViewById calls, and the player is built last so the views
	 * its listeners touch already exist.
	 */
	@Override
	public void init(Context context) {
		super.init(context);
		LayoutInflater.from(context).inflate(R.layout.live_os_three_open_class_playback_preview_view, this, true);
		rlMasterTexture = findViewById(R.id.rl_kstexture);
		rlTeacherTexture = findViewById(R.id.rl_kstexture_teacher);
		previewLayoutCovert = findViewById(R.id.preview_layout_covert);
		rlMasterTexture.setMaster(true);
		rlPlayBtnLayout = findViewById(R.id.rl_play_btn_layout);
		// Taps on the whole view are ignored while an answer is in progress or when a flip hit
		// test succeeds; otherwise the touch-switch schedule is started.
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportInjectLog()) {
					CourseFeatureManager.with(OpenClassPlaybackPreviewView.this).printFeatureInfos();
				}

				if (PlaybackDataHelper.checkAnswering(OpenClassPlaybackPreviewView.this)) {
					return;
				}
				if (hiteTestFlip()) {
					return;
				}
				LiveCourseGlobalConfig.scheduleSwitchTouch(getActivity());
			}
		});

		// The play button is routed to onClick(View) below, which restarts a finished video or
		// resumes a paused one.
		findViewById(R.id.live_tx_play_btn).setOnClickListener(this);

		// Only the stopped and not-started states are shown here; the started state is shown when
		// the player actually starts, in onStartPlayer of the session listener.
		LiveStatus liveStatus = LiveCourseGlobalConfig.LIVE_INFO.liveStatus;
		if (liveStatus == LiveStatus.LIVE_STATUS_STOP || liveStatus == LiveStatus.LIVE_STATUS_NOT_START) {
			showLiveStateView(liveStatus);
		}
		// Binds the session observers so this view receives the CourseLoading, exit, background,
		// line-change, status and layout callbacks it implements.
		bingingObserverHandler(new CourseCommonSessionObserver(this));
		bingingObserverHandler(new OpenClassPlayBackObserver(this));

		initialPlayer();
	}

	/**
	 * Returns the chat count from the course data helper, or 0 when no helper is available.
	 */
	private static long chatCount() {
		CourseInfoDataHelper dataHelper = CourseInfoDataManager.getDataHelper();
		return dataHelper != null ? dataHelper.countChat() : 0;
	}

	/**
	 * Returns true only when immersive mode is off and the status-board feature has a first view
	 * with no children; a missing first view gives false, so flips are blocked while the board
	 * shows content.
	 */
	private boolean checkFlip() {
		PlaybackDataHelper.checkAnswering(this);
		if (LiveCourseGlobalConfig.PAYBACK_INFO.isImmersiveMode) {
			return false;
		}

		IFeature with = CourseFeatureManager.with(this)
				.loadFeature(FeatureEnum.STATUS_BOARD.name());
		if (with.findFirstView() != null) {
			return with.findFirstView().getChildCount() == 0;
		}
		return false;
	}

	/**
	 * Builds the player and registers every listener; the listeners share the player instance and
	 * the two texture containers.
	 */
	private void initialPlayer() {

		courseVideoPlayer = new CoursePreiewPlayer(true);
		MediaPlayerLogSupport.INSTANCE.setPlayer(courseVideoPlayer);
		// Positions are in milliseconds and are divided by 1000 before lookup, so a saved seek-to
		// time of 90500 ms looks up second 90.
		PlaybackDataHelper.findInterInfoByMaxTime(courseVideoPlayer.getCurrentSeekToTime() / 1000, true);
		//设置播放核心监听器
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
		courseVideoPlayer.setOnPrepareStartListener(new YQPlayerPrepareStartListener() {
			@Override
			public void onPrepareStart() {
				if (videoListener != null) videoListener.onVideoLoadingStart();
				resetTracks();
				startPlayTrack(courseVideoPlayer.getPlayUrl());
				if (rlMasterTexture != null) rlMasterTexture.showPrepareLoading();
			}
		});
		courseVideoPlayer.setOnPreparedListener(new YQPlayerPreparedListener() {
			@Override
			public void onPrepared() {
				LiveLog.d("PlayTrack", "playback stuck end: 2");
			}
		});
		courseVideoPlayer.setOnSeekCompleteListener(new YQPlayerSeekCompleteListener() {
			@Override
			public void onSeekComplete() {
				// Ends the seek track at the position where the seek landed and tells the listener
				// playback continues.
				seekEndTrack(courseVideoPlayer.getCurrentPosition());
				if (videoListener != null) {
					videoListener.onVideoPlay();
				}
			}
		});

		courseVideoPlayer.setOnPlayerTimeListener(new YQPlayerTimeListener() {
			@Override
			public void onPlayerTime(long currentPosition, long videoDuration) {
				if (currentPosition == 0) {
					return;
				}
				if (courseVideoPlayer.isPlaying()) {
					LiveCourseGlobalConfig.PAYBACK_INFO.reportPlayTime(videoDuration, false);
				}
				if (videoListener != null) {
					videoListener.onVideoPlayTime(currentPosition, videoDuration);
				}
			}
		});
		courseVideoPlayer.setOnPlayerErrorListener(new YQPlayerErrorListener() {
			@Override
			public void onError(int what, int position) {
				stopPlayTrack(PlaybackStopReason.CLICK_BACK, getCurrentPosition());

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
			public void onPausePlayer(CourseVideoPlayData playData) {
				pausePlayTrack(CoursePlayerActionState.STATE_USER_SEEK_PAUSE.equals(playData.prePlayerExitState),
						getCurrentPosition());
				rlPlayBtnLayout.setVisibility(View.VISIBLE);
				if (rlMasterTexture != null) {
					rlMasterTexture.hideLoading();
				}
				if (videoListener != null) {
					videoListener.onVideoPause(!CoursePlayerActionState.STATE_ENTER_BACKGROUND.equals(playData.prePlayerExitState));
				}

			}

			@Override
			public void onResumePlayer(CourseVideoPlayData playData) {
				resumePlayTrack(getCurrentPosition());
				rlPlayBtnLayout.setVisibility(View.INVISIBLE);
				if (videoListener != null) {
					videoListener.onVideoReplay();
				}
			}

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

			@Override
			public void onChangeSpeed(CourseVideoPlayData playData) {
				switchSpeed(getCurrentPosition());
			}
		});

		courseVideoPlayer.setOnCompletionListener(new YQPlayerCompletionListener() {
			@Override
			public void onCompletion() {
				long videoDuration = getDuration();
				long currentPosition = getCurrentPosition();
				if (videoDuration < currentPosition) {
					videoDuration = currentPosition;
				}
				if (videoDuration > 0) {
					LiveCourseGlobalConfig.PAYBACK_INFO.reportPlayTime(videoDuration, true);
				}
				stopPlayTrack(PlaybackStopReason.COMPLETION, videoDuration);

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

		courseVideoPlayer.setOnInfoListener(new YQPlayerInfoListener() {
			@Override
			public void onFirstScreen(View firstScreenView) {
				firstScreenTrack();
				PlaybackDataHelper.findInterInfoByMaxTime(courseVideoPlayer.getCurrentPosition() / 1000, true);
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

				LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog();
				boolean result = startLoadingBufferTrack(getCurrentPosition());
				if (!result) {
					return;
				}


				if (videoListener != null) videoListener.onVideoLoadingStart();


				if (rlMasterTexture != null) {
					rlMasterTexture.showLoading();
					rlMasterTexture.showCapture(courseVideoPlayer);
				}
				rlPlayBtnLayout.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onBufferingEnd() {
				LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog();

				finishLoadingBufferTrack(getCurrentPosition());
				PlaybackDataHelper.findInterInfoByMaxTime(courseVideoPlayer.getCurrentPosition() / 1000, true);
				if (videoListener != null) videoListener.onVideoLoadingEnd();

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

	@Override
	public boolean onControlVideoSpeed(float scaleSpeed, String showSpeed) {
		speedStr = showSpeed;
		speed = scaleSpeed;
		courseVideoPlayer.requestPlayer(CourseVideoPlayData.withReviewSpeed(CoursePlayerActionState.STATE_CHANGE_SPEED, scaleSpeed));
		if (StringUtil.isNotEmpty(showSpeed)) {
			CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "已切换至" + showSpeed + "倍");
		}
		LiveCourseGlobalConfig.scheduleDelayedTouch();
		return true;
	}

	@Override
	public boolean onSeekPauseVideo() {
		if (!isPlayable()) {
			return false;
		}
		courseVideoPlayer.requestPlayer(CourseVideoPlayData.withReviewPause(CoursePlayerActionState.STATE_USER_SEEK_PAUSE));
		return true;
	}

	@Override
	public void onControlVideoTime(long videoDuration, long currentPosition, boolean seekOnPause) {
		courseVideoPlayer.requestPlayer(CourseVideoPlayData.withReviewResumeSeekTo(CoursePlayerActionState.STATE_USER_SEEK_RESUME, currentPosition));
		PlaybackVideoTimeSupport.with(this).resetTime(currentPosition);
		new StringBuilder().append("currentPosition:").append(currentPosition).append(" seekTo:").append(seekOnPause);
		PlaybackDataHelper.findInterInfoByMaxTime(currentPosition / 1000, false);

		CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.RESET_CHAT);
		SocketSessionSupport.getDefault().mockResponse(MsgType.CLOSE_PANEL_BROADCAST, new ClosePanelBroadcast.Builder().build());


		LiveCourseGlobalConfig.scheduleDelayedTouch();
	}

	@Override
	public void onUserExitRoom() {
		storeCurrentVideoProgress();
		courseVideoPlayer.requestPlayer(CourseVideoPlayData.withReviewStop(CoursePlayerActionState.STATE_EXIT_ROOM));
	}

	@Override
	public void onActivityEnterBackground(CourseActivityLayoutData data) {
		PlaybackVideoTimeSupport.with(this).pauseTime(courseVideoPlayer.getCurrentPosition());
		courseVideoPlayer.requestPlayer(CourseVideoPlayData.withReviewStop(CoursePlayerActionState.STATE_ENTER_BACKGROUND));
		enterBackgroundTime = System.currentTimeMillis();
		CoursePlayerLoadingLog.INSTANCE.stopLoading();
	}

	@Override
	public void onActivityEnterFrontand(CourseActivityLayoutData data) {
		if (System.currentTimeMillis() - enterBackgroundTime > 10000) {
			courseVideoPlayer.requestPlayer(CourseVideoPlayData.withReviewStop(CoursePlayerActionState.STATE_TEACHER_OFF_LINE));
			onStartPlayer(CoursePlayerActionState.STATE_TEACHER_ON_LINE, false);
		} else {
			courseVideoPlayer.requestPlayer(CourseVideoPlayData.withReviewResume(CoursePlayerActionState.STATE_ENTER_FRONTAND));
		}

	}

	@Override
	public void onCourseLoadingSuccess(CourseActivityLayoutData data) {
		courseVideoPlayer.saveAllTimeToSeek(LiveCourseGlobalConfig.PAYBACK_INFO.getLastOffsetTime());
		startPlayback();
		setVisibility(VISIBLE);
		updatePreivewLayout();
	}

	@Override
	public void onCourseNoticeLineChange(boolean auto, SwitchLineReason switchLineReason) {
		if (!auto) {//用户切换线路
			onStartPlayer(CoursePlayerActionState.STATE_MANUAL_CHANGE_LINE, auto);
		} else if (switchLineReason != null) {
			switch (switchLineReason) {
				case FIRST_SCREEN:
					onStartPlayer(CoursePlayerActionState.STATE_SCREEN_TIMEOUT, auto);
					break;
				case BUFFER_LOADING:
					onStartPlayer(CoursePlayerActionState.STATE_AUTO_CHANGE_LINE, auto);
					break;
				case PLAYER_ERROR:
					onStartPlayer(CoursePlayerActionState.STATE_PLAY_ERROR, auto);
					break;
			}
		}
	}

	@Override
	public void onCourseLocalStatusChange() {
		changeLiveStatus(LiveCourseGlobalConfig.LIVE_INFO.liveStatus);
	}

	@Override
	public boolean onUserToggleVideoPLay() {
		if (!isPlayable()) {
			if (courseVideoPlayer.isFinished()) {
				onStartPlayer(CoursePlayerActionState.STATE_USER_TOUCH_RESUME, false);
				if (videoListener != null) {
					videoListener.onVideoResetPlay();
				}
				if (videoListener != null) {
					videoListener.onVideoPlayTime(-1l, 0l);
				}
				return true;
			}
			return false;
		}
		if (courseVideoPlayer.isLoadingOrPlaying()) {
			PlaybackVideoTimeSupport.with(this).pauseTime(courseVideoPlayer.getCurrentPosition());
			courseVideoPlayer.requestPlayer(CourseVideoPlayData.withReviewPause(CoursePlayerActionState.STATE_USER_TOUCH_PAUSE));
		} else if (courseVideoPlayer.isFinished()) {
			onStartPlayer(CoursePlayerActionState.STATE_USER_TOUCH_RESUME, false);
		} else {
			courseVideoPlayer.requestPlayer(CourseVideoPlayData.withReviewResume(CoursePlayerActionState.STATE_USER_TOUCH_RESUME));
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.live_tx_play_btn) {
			rlPlayBtnLayout.setVisibility(View.INVISIBLE);
			if (courseVideoPlayer.isFinished()) {
				onStartPlayer(CoursePlayerActionState.STATE_USER_TOUCH_RESUME, false);
				if (videoListener != null) {
					videoListener.onVideoResetPlay();
				}
				if (videoListener != null) {
					videoListener.onVideoPlayTime(-1l, 0l);
				}
				PlaybackDataHelper.findInterInfoByMaxTime(0, false);
			} else {
				courseVideoPlayer.requestPlayer(CourseVideoPlayData.withReviewResume(CoursePlayerActionState.STATE_USER_TOUCH_RESUME));
			}
		}

	}

	/**
	 * The URL comes from PlaybackPlayerLoader through a callback; the start request is sent only
	 * when it finishes, and the speed field is read at that moment rather than when this method
	 * was called.
	 */
	public void onStartPlayer(CoursePlayerActionState actionState, final boolean auto) {

		PlaybackPlayerLoader.load(new PlaybackPlayerLoader.Callback() {
			@Override
			public void onFinished(@NonNull String playUrl) {
				courseVideoPlayer.requestPlayer(CourseVideoPlayData.
						withReviewStart(playUrl, actionState, speed, auto));
			}
		});
	}

	@Override
	public void onCourseLoadingStart(CourseActivityLayoutData data) {
		setVisibility(INVISIBLE);
	}

	@Override
	public void onDestroy() {
		if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog()) {
			LiveLog.d(TAG, "销毁");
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


	/**
	 * Duration is raised to at least the position, and the offset is reported only when that value
	 * is above 0, so a player with position and duration both 0 reports nothing.
	 */
	public void storeCurrentVideoProgress() {
		long currentPosition = courseVideoPlayer.getCurrentPosition();
		long videoDuration = courseVideoPlayer.getDuration();
		if (videoDuration < currentPosition) {
			videoDuration = currentPosition;
		}
		if (videoDuration > 0) {
			LiveCourseGlobalConfig.PAYBACK_INFO.repoortPlayOffset(currentPosition, false, true);
		}
	}


	/**
	 * Stops both timeout timers and tells the listener playback stopped; when the player still has
	 * texture views, the exit state is mapped to a stop reason, a track stop is recorded unless
	 * the reason stayed NONE, and the views are cleared. Always returns true.
	 */
	private boolean onReleaseVideoView(CourseVideoPlayData playData) {
		stopFirstScreenTimeoutTimer();
		stopBufferTimeoutTimer();
		if (videoListener != null) videoListener.onVideoStop(true);

		if (courseVideoPlayer != null && courseVideoPlayer.hasTextureViews()) {
			// NONE is the baseline the chosen reason is compared to; user touch pause and unlisted
			// states keep it.
			PlaybackStopReason preTrackStopReason = PlaybackStopReason.NONE;
			PlaybackStopReason lastReason = preTrackStopReason;

			switch (playData.prePlayerExitState) {
				case STATE_TEACHER_ON_LINE:
				case STATE_EXIT_ROOM:
				case STATE_PLAY_ERROR:
				case STATE_TEACHER_OFF_LINE:
					lastReason = PlaybackStopReason.CLICK_BACK;
					break;
				case STATE_USER_SEEK_PAUSE:
				case STATE_USER_SEEK_RESUME:
					lastReason = PlaybackStopReason.SEEK_PROGRESS;
					break;
				case STATE_USER_TOUCH_PAUSE:
					break;
				case STATE_USER_TOUCH_RESUME:
					lastReason = PlaybackStopReason.PAUSE;
					break;
				case STATE_MANUAL_CHANGE_LINE:
					lastReason = PlaybackStopReason.SWITCH_LINE;
					break;
				case STATE_AUTO_CHANGE_LINE:
				case STATE_BUFFER_LOADING_TIMEOUT:
					lastReason = PlaybackStopReason.PLAING_CATON;
					break;
				case STATE_SCREEN_TIMEOUT:
					lastReason = PlaybackStopReason.FIRST_SCREEN_CATON;
					break;
				case STATE_ENTER_BACKGROUND:
					lastReason = PlaybackStopReason.BACKGROUND;
					break;
				case STATE_PLAY_FINISH:
					lastReason = PlaybackStopReason.COMPLETION;
					break;
				case STATE_CHANGE_SPEED:
					lastReason = PlaybackStopReason.SWITCH_SPEED;
					break;

				default:
					break;
			}

			//停止原因为NONE时不上报停止事件
			if (!preTrackStopReason.equals(lastReason)) {
				stopPlayTrack(lastReason, this.getCurrentPosition());
			}

			//释放视频view
			courseVideoPlayer.clearTextureView();
		}
		return true;
	}


	/**
	 * Forwards to the player's own log report.
	 */
	public void reportLog() {
		courseVideoPlayer.reportLog();
	}


	@Override
	public void onFlipDragStart(CourseFlipRelativeLayout.FlipState flipState, float H, float V) {
		if (checkFlip()) {
			if (CourseFlipRelativeLayout.FlipState.LANDSCAPE.equals(flipState)) {
				LiveCourseGlobalConfig.scheduleUnImmersiveTouch(getActivity());
				if (videoListener != null) videoListener.onFlip(H, true, false);
			}
		}
	}


	@Override
	public void onFlipDraging(CourseFlipRelativeLayout.FlipState flipState, float H, float V) {
		if (checkFlip()) {
			if (CourseFlipRelativeLayout.FlipState.LANDSCAPE.equals(flipState)) {
				if (videoListener != null) videoListener.onFlip(H, false, false);
				if (H > 0) {
					LiveLog.e("OpenClassPlaybackPreviewView", "向右滑..." + H);
				} else if (H < 0) {
					LiveLog.e("OpenClassPlaybackPreviewView", "向左滑..." + H);
				}
			} else {
				if (H > 0) {
					LiveLog.e("OpenClassPlaybackPreviewView", "向下滑..." + H);
				} else if (H < 0) {
					LiveLog.e("OpenClassPlaybackPreviewView", "向上滑..." + H);
				}
			}
		}
	}


	@Override
	public void onFlip(FlipEvent flipEvent) {
		if (videoListener != null) {
			if (!checkFlip()) {
				return;
			}
			videoListener.onFlip(0.0f, false, true);
		}
		LiveLog.e("OpenClassPlaybackPreviewView", "结束滑动，需要触发倒计时和播放器恢复...");
		if (LiveCourseGlobalConfig.isGreenScreen()) {
			LiveCourseGlobalConfig.scheduleSwitchFlip(FlipEventSource.PLAYBACK, flipEvent);
		}
	}

	/**
	 * Returns 0 when the player does not exist yet.
	 */
	public long getDuration() {
		if (courseVideoPlayer == null) {
			return 0;
		}
		return courseVideoPlayer.getDuration();
	}

	/**
	 * Returns 0 when the player does not exist yet.
	 */
	public long getCurrentPosition() {
		if (courseVideoPlayer == null) {
			return 0;
		}
		return courseVideoPlayer.getCurrentPosition();
	}

	/**
	 * Playable means playing or paused by the user; a missing, finished or stopped player is not
	 * playable.
	 */
	public boolean isPlayable() {
		return courseVideoPlayer != null && (this.courseVideoPlayer.isPlaying() || this.courseVideoPlayer.isUserPause());
	}

	@Override
	public int getErrorWhat() {
		return courseVideoPlayer.getErrorWhat();
	}

	@Override
	public void onRefreshLayout(CourseActivityLayoutData data, boolean force) {
		updatePreivewLayout();
	}

	/**
	 * Recomputes container sizes from the global layout data. In three-screen master-fullscreen
	 * mode the master is shifted right by half the second width with an equal negative right
	 * margin, e.g. second width 400 gives left 200 and right -200; its outline gets arguments 0,
	 * base/0.75 and base from the first-area height, e.g. 300 gives 0, 400, 300.
	 */
	private void updatePreivewLayout() {
		CourseActivityLayoutData data = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;
		RelativeLayout.LayoutParams masterLayoutParams = (RelativeLayout.LayoutParams) rlMasterTexture.getLayoutParams();
		masterLayoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		if (LiveCourseGlobalConfig.isThreeScreen()) {
			if (LiveCourseGlobalConfig.isMasterFullScreen()) {
				masterLayoutParams.leftMargin = data.getLandscapeSecondWidth() / 2;
				masterLayoutParams.rightMargin = -data.getLandscapeSecondWidth() / 2;
				masterLayoutParams.topMargin = 0;
				masterLayoutParams.bottomMargin = 0;
				masterLayoutParams.width = data.getLandscapeScreenWidth();
				int radius = data.getLandscapeFirstHeight();

				rlMasterTexture.setClipToOutline(true);
				rlMasterTexture.setOutlineProvider(new TextureViewRadiusProvider(0, (int) (radius / 0.75f), (int) radius));
			} else {
				masterLayoutParams.setMargins(0, 0, 0, 0);
				masterLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
				rlMasterTexture.setClipToOutline(false);
				rlMasterTexture.setOutlineProvider(null);
			}

			rlMasterTexture.refreshPlaceholder(data, false);

			if (LiveCourseGlobalConfig.isMasterFullScreen()) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) previewLayoutCovert.getLayoutParams();
				layoutParams.width = data.getLandscapeSecondWidth();
				layoutParams.rightMargin = -data.getLandscapeSecondWidth() / 2;
				previewLayoutCovert.setLayoutParams(layoutParams);
				previewLayoutCovert.setVisibility(VISIBLE);
			} else {
				previewLayoutCovert.setVisibility(INVISIBLE);
			}
		} else {
			// Outside three-screen mode the master spans the parent; full screen centres it,
			// otherwise it leaves a right margin equal to the second width.
			masterLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			if (LiveCourseGlobalConfig.isMasterFullScreen()) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) previewLayoutCovert.getLayoutParams();
				layoutParams.width = data.getLandscapeSecondWidth();
				layoutParams.rightMargin = -data.getLandscapeSecondWidth() / 2;
				previewLayoutCovert.setLayoutParams(layoutParams);
				previewLayoutCovert.setVisibility(VISIBLE);
				masterLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				masterLayoutParams.setMargins(0, 0, 0, 0);
			} else {
				masterLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
				previewLayoutCovert.setVisibility(INVISIBLE);
				masterLayoutParams.setMargins(0, 0, data.getLandscapeSecondWidth(), 0);
			}

			rlMasterTexture.refreshPlaceholder(data, true);
		}
		// All branches change the same params object, so it is applied once here.
		rlMasterTexture.setLayoutParams(masterLayoutParams);

		// In full screen the button area has half the second width on each side; otherwise the
		// whole second width on the right. Its width is always the first-area width.
		if (LiveCourseGlobalConfig.isMasterFullScreen()) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlPlayBtnLayout.getLayoutParams();
			layoutParams.setMargins(data.getLandscapeSecondWidth() / 2, 0, data.getLandscapeSecondWidth() / 2, 0);
			layoutParams.width = data.getLandscapeFirstWidth();
			rlPlayBtnLayout.setLayoutParams(layoutParams);
		} else {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlPlayBtnLayout.getLayoutParams();
			layoutParams.setMargins(0, 0, data.getLandscapeSecondWidth(), 0);
			layoutParams.width = data.getLandscapeFirstWidth();
			rlPlayBtnLayout.setLayoutParams(layoutParams);
		}

		// The teacher container is shown only in three-screen mode without master full screen,
		// sized to teacher height by second width.
		if (LiveCourseGlobalConfig.isThreeScreen() && !LiveCourseGlobalConfig.isMasterFullScreen()) {
			rlTeacherTexture.setVisibility(VISIBLE);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlTeacherTexture.getLayoutParams();
			layoutParams.height = data.getLandscapeTeacherHeight();
			layoutParams.width = data.getLandscapeSecondWidth();
			rlTeacherTexture.setLayoutParams(layoutParams);
		} else {
			rlTeacherTexture.setVisibility(INVISIBLE);
		}
	}


	/**
	 * A null status is ignored; otherwise both containers show the same status.
	 */
	private void showLiveStateView(LiveStatus liveStatus) {
		if (liveStatus == null) {
			return;
		}
		if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog()) {
			new StringBuilder().append("status :").append(liveStatus.name());
		}

		if (rlTeacherTexture != null) {
			rlTeacherTexture.showStatus(liveStatus);
		}
		if (rlMasterTexture != null) {
			rlMasterTexture.showStatus(liveStatus);
		}
	}


	/**
	 * START loads and starts playback, STOP stops with the exit-room state, and every handled
	 * status is then shown on both containers; null is ignored.
	 */
	public void changeLiveStatus(LiveStatus liveStatus) {
		if (liveStatus == null) {
			return;
		}
		switch (liveStatus) {
			case LIVE_STATUS_START:
				onStartPlayer(CoursePlayerActionState.STATE_TEACHER_ON_LINE, false);
				showLiveStateView(liveStatus);
				break;
			case LIVE_STATUS_NOT_START:
				showLiveStateView(liveStatus);
				break;
			case LIVE_STATUS_STOP:
				courseVideoPlayer.requestPlayer(CourseVideoPlayData.
						withReviewStop(CoursePlayerActionState.STATE_EXIT_ROOM));
				showLiveStateView(liveStatus);
				break;
		}
	}

	public void setVideoListener(PlayVideoListener videoListener) {
		this.videoListener = videoListener;
	}

	/**
	 * Set when the object is built, so a screenshot request within 2 seconds of creation is
	 * ignored, e.g. one made 1500 ms later returns at once.
	 */
	long clickTime = System.currentTimeMillis();

	/**
	 * Second throttle time, checked and updated on the worker thread just before saving.
	 */
	long saveTime = System.currentTimeMillis();

	/**
	 * Requests closer than 2000 ms apart are dropped on the calling thread; the capture runs on
	 * the course thread pool, posts a message on the UI thread when no texture view exists, skips
	 * while answering, and reports success or the exception message through message 5001, logging
	 * and recording failures.
	 */
	public void startVideoScreenShot() {
		if (System.currentTimeMillis() - clickTime < 2000) {
			return;
		}
		clickTime = System.currentTimeMillis();
		CourseThreadPool.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				if (courseVideoPlayer == null || !courseVideoPlayer.hasTextureViews()) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "老师没有上课，功能暂不可用哦");
						}
					});
					return;
				}
				try {
					if (PlaybackDataHelper.checkAnswering(OpenClassPlaybackPreviewView.this)) {
						return;
					}
					long currentTimeMillis = System.currentTimeMillis();
					if (currentTimeMillis - saveTime < 2000) {
						return;
					}
					saveTime = System.currentTimeMillis();
					clickTime = System.currentTimeMillis();
					try {
						courseVideoPlayer.saveVideoScreenShot();
						CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.SHOW_TOAST,
								"截图成功\n(保存至相册)");
					} catch (Throwable e) {
						e.printStackTrace();
						LoggerWriter.writeError("Player", ExceptionExecute.getStackTrace(e));
						LiveRoomSdkStatisticsManager.onEventAnyInfo("video_play_image_capture_error", ExceptionExecute.getStackTrace(e));
						CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.SHOW_TOAST, "截图失败\n(" + e.getMessage() + ")");
					}

				} catch (Throwable e) {
					e.toString();
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * The four timer methods forward to the player and do nothing when it is null.
	 */
	@Override
	public void startBufferTimeoutTimer() {
		if (courseVideoPlayer != null) {
			courseVideoPlayer.startBufferTimeoutTimer();
		}
	}

	@Override
	public void startFirstScreenTimeoutTimer() {
		if (courseVideoPlayer != null) {
			courseVideoPlayer.startFirstScreenTimeoutTimer();
		}
	}

	@Override
	public void stopBufferTimeoutTimer() {
		if (courseVideoPlayer != null) {
			courseVideoPlayer.stopBufferTimeoutTimer();
		}
	}

	@Override
	public void stopFirstScreenTimeoutTimer() {
		if (courseVideoPlayer != null) {
			courseVideoPlayer.stopFirstScreenTimeoutTimer();
		}
	}

	/**
	 * The started status is written into the global live info before changeLiveStatus, so other
	 * readers of that status see it once playback begins.
	 */
	public void startPlayback() {
		LiveStatus liveStatus = LiveStatus.LIVE_STATUS_START;
		LiveCourseGlobalConfig.LIVE_INFO.liveStatus = liveStatus;
		changeLiveStatus(liveStatus);
	}

}

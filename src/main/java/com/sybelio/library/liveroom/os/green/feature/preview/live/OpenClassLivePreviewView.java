/*
 * Shows the live video of an open class and keeps it in step with the course state held in
 * LiveCourseGlobalConfig.LIVE_INFO, which it reads and also writes (liveStatus, teacher type,
 * assistant stage info). init inflates the views and creates a CoursePreiewPlayer through
 * initialPlayer, whose listeners drive the loading, placeholder and capture overlays and the
 * play-tracking calls of the superclass. Status changes, background, exit-room and line-change
 * events end in requestPlayer calls: a stop first, then a start whose URL comes from the stream
 * item at AutomaticSwitchLineManager's current index, or from a fixed prefix when no items exist.
 * updatePreivewLayout sizes the preview, master, teacher and transfer views from the global layout
 * data and mode flags. init must run before any method that uses the player.
 */
package com.sybelio.library.liveroom.os.green.feature.preview.live;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.config.LiveRoomSupportConfig;
import com.sybelio.library.liveroom.common.utils.ExceptionExecute;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.CourseThreadPool;
import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport;
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;
import com.sybelio.library.liveroom.entity.meta.FlipEvent;
import com.sybelio.library.liveroom.entity.meta.FlipEventSource;
import com.sybelio.library.liveroom.entity.meta.LiveLogReportType;
import com.sybelio.library.liveroom.entity.meta.LiveReportReason;
import com.sybelio.library.liveroom.entity.meta.LiveTeacherState;
import com.sybelio.library.liveroom.entity.meta.TeacherType;
import com.sybelio.library.liveroom.http.httpdns.HttpDNSManager;
import com.sybelio.library.liveroom.http.httpdns.HttpVideoDnsPathCallback;
import com.sybelio.library.liveroom.kvo.session.CourseActivityEnterbackgroundObserver;
import com.sybelio.library.liveroom.kvo.session.CourseFullscreenObserver;
import com.sybelio.library.liveroom.kvo.session.CourseLoadingSuccessObserver;
import com.sybelio.library.liveroom.kvo.session.CourseRefreshLayoutObserver;
import com.sybelio.library.liveroom.kvo.session.CourseUserExitRoomObserver;
import com.sybelio.library.liveroom.log.LoggerWriter;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.common.config.UserLiveDuration;
import com.sybelio.library.liveroom.os.entity.course.LiveCourseInfo;
import com.sybelio.library.liveroom.os.green.feature.preview.observer.OpenClassLivePreviewMsgObserver;
import com.sybelio.library.liveroom.os.green.feature.preview.track.OpenClassLiveTrackView;
import com.sybelio.library.liveroom.os.green.feature.preview.widget.CourseLiveTeacherHolderView;
import com.sybelio.library.liveroom.os.green.feature.preview.widget.CourseLiveVideoView;
import com.sybelio.library.liveroom.os.http.LiveLogReportManager;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.kvo.session.CourseNoticeChangeLineObserver;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.autoswitchline.AutomaticSwitchLineManager;
import com.sybelio.library.liveroom.os.manager.autoswitchline.SwitchLineManager;
import com.sybelio.library.liveroom.os.manager.autoswitchline.SwitchLineReason;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.player.CoursePreiewPlayer;
import com.sybelio.library.liveroom.os.player.MediaPlayerLogSupport;
import com.sybelio.library.liveroom.os.socket.kodec.LiveStatus;
import com.sybelio.library.liveroom.os.socket.kodec.StreamItem;
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager;
import com.sybelio.library.liveroom.player.CoursePlayerActionState;
import com.sybelio.library.liveroom.player.CourseVideoPlayData;
import com.sybelio.library.liveroom.player.listener.YQPlayerErrorListener;
import com.sybelio.library.liveroom.player.listener.YQPlayerInfoListener;
import com.sybelio.library.liveroom.player.listener.YQPlayerPrepareStartListener;
import com.sybelio.library.liveroom.player.listener.YQPlayerPreparedListener;
import com.sybelio.library.liveroom.player.listener.YQPlayerSessionListener;
import com.sybelio.library.liveroom.support.widget.TextureViewRadiusProvider;

import java.util.List;

import annotations.Nullable2;

public class OpenClassLivePreviewView extends OpenClassLiveTrackView implements CourseRefreshLayoutObserver, CourseFullscreenObserver, CourseLoadingSuccessObserver, CourseActivityEnterbackgroundObserver, CourseUserExitRoomObserver, CourseNoticeChangeLineObserver {

    /**
     * Tag for the debug messages that are written only when player logging is enabled.
     */
    protected static final String TAG = "LivePreview";
    /**
     * Outermost container; its background is set to fully transparent only in the windowed
     * small-class layout.
     */
    private RelativeLayout root;
    private RelativeLayout previewLayout;
    /**
     * Side panel that is shown only in master-fullscreen mode outside small class, where it is
     * sized to the strip beside the 4:3 video.
     */
    private View previewLayoutCovert;
    /**
     * Created by initialPlayer and set to null by onDestroy. Listener callbacks and the timer
     * methods check it for null. Many other methods dereference it directly, so they need init to
     * have run and onDestroy not to have run yet.
     */
    private CoursePreiewPlayer courseVideoPlayer;
    /**
     * Overlay that shows the teacher-coming or class-finished drawable over the video area.
     */
    private TransferPageView transferView;
    /**
     * Container for the master video view plus its loading, capture, placeholder and status
     * overlays.
     */
    private CourseLiveVideoView rlMasterTexture;
    /**
     * Holder that is made visible only in the three-screen layout; it mirrors status and
     * placeholder changes.
     */
    private CourseLiveTeacherHolderView rlTeacherTexture;
    /**
     * Last status seen by changeLiveStatus. It is tracked only when assistant up-state support is
     * on, and init resets it to null.
     */
    private LiveStatus localLiveStatus;
    /**
     * Stays true until changeLiveStatus sees a status that differs from a previous non-null one.
     * While it is true, the STOP case does not show the transfer overlay.
     */
    private boolean isFristEntry = true;

    /**
     * No fields are set in the constructors; views and the player are created in init.
     */
    public OpenClassLivePreviewView(Context context) {
        super(context);
    }

    public OpenClassLivePreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OpenClassLivePreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * super.init runs first. The layout is inflated with attachToRoot true, so the found views are
     * children of this view. initialPlayer must come before changeLiveStatus, because that call
     * may stop or start the player at once.
     */
    @Override
    public void init(Context context) {
        super.init(context);
        View view = LayoutInflater.from(context).inflate(R.layout.live_os_green_preview_view, this, true);
        this.root = view.findViewById(R.id.preview_root);
        this.previewLayout = view.findViewById(R.id.preview_layout);
        this.previewLayoutCovert = view.findViewById(R.id.preview_layout_covert);
        this.rlMasterTexture = view.findViewById(R.id.rl_kstexture);
        this.rlTeacherTexture = view.findViewById(R.id.rl_kstexture_teacher);
        this.rlMasterTexture.setMaster(true);

        this.transferView = findViewById(R.id.transfer_view_container);
        // Both branches schedule the same switch touch. Off green screen every tap schedules it;
        // on green screen a tap schedules it only when hiteTestFlip() returns false.
        this.previewLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (disableFlipEvent()) {
                    LiveLog.d("preview", "onTouchEvent");
                    LiveCourseGlobalConfig.scheduleSwitchTouch(getActivity());
                } else if (!hiteTestFlip()) {
                    LiveLog.d("preview", "onTouchEvent");
                    LiveCourseGlobalConfig.scheduleSwitchTouch(getActivity());
                }
            }
        });
        this.rlMasterTexture.setBackgroundColor(this.getResources().getColor(R.color.live_os_green_video_default_color));
        // A null prior status means the first changeLiveStatus call cannot clear isFristEntry.
        this.localLiveStatus = null;
        // The bound observers route messages and session events back to this view's public
        // methods.
        bingingObserverHandler(new OpenClassLivePreviewMsgObserver(this));
        bingingObserverHandler(new CourseCommonSessionObserver(this));
        initialPlayer();
        // Applies the current course status right away, so the player and overlays match the
        // course on creation.
        LiveCourseInfo courseInfo = LiveCourseGlobalConfig.LIVE_INFO;
        changeLiveStatus(courseInfo.liveStatus);
    }

    /**
     * Flip events are enabled only in the green-screen layout.
     */
    @Override
    public boolean disableFlipEvent() {
        return !LiveCourseGlobalConfig.isGreenScreen();
    }

    /**
     * The passed layout data is not used; updatePreivewLayout always reads the global
     * COURSE_LAYOUT_DATA.
     */
    @Override
    public void onSwitchFullScreen(CourseActivityLayoutData layoutData) {
        onRefreshLayout(layoutData, false);
    }

    @Override
    public void onFlip(FlipEvent event) {
        // Forwards the flip to the global scheduler, tagged with the LIVE source.
        LiveCourseGlobalConfig.scheduleSwitchFlip(FlipEventSource.LIVE, event);
    }

    @Override
    public void onCourseLoadingSuccess(CourseActivityLayoutData courseActivityLayoutData) {
        // Requests the live config through the socket before laying out. Playback is not started
        // here.
        onStartPreview();
        updatePreivewLayout();

    }

    @Override
    public void onRefreshLayout(CourseActivityLayoutData layoutData, boolean trigger) {
        // Both arguments are ignored; the layout is rebuilt entirely from global state.
        updatePreivewLayout();
    }


    /**
     * The four log calls only record the mode. On green screen previewLayout keeps its current
     * params, while the master, teacher and transfer views are sized in every mode. Each branch
     * assigns all four margins and both sizes, so no values carry over from a previous mode.
     */
    private void updatePreivewLayout() {
        CourseActivityLayoutData layoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;
        if (LiveCourseGlobalConfig.isGreenScreen()) {
            LiveLog.d("updatePreivewLayout", "课程布局类型：绿幕");
        } else if (LiveCourseGlobalConfig.isSmallClass()) {
            LiveLog.d("updatePreivewLayout", "课程布局类型：小班课");
        } else if (LiveCourseGlobalConfig.isThreeScreen()) {
            LiveLog.d("updatePreivewLayout", "课程布局类型：三分屏");
        } else {
            LiveLog.d("updatePreivewLayout", "课程布局类型：普通");
        }

        if (LiveCourseGlobalConfig.isMasterFullScreen()) {
            LiveLog.d("updatePreivewLayout", "视频布局类型：主视频全屏");
        } else {
            LiveLog.d("updatePreivewLayout", "视频布局类型：主视频不全屏");
        }

        // Everything in this block resizes previewLayout and its side cover, and is skipped on
        // green screen.
        if (!LiveCourseGlobalConfig.isGreenScreen()) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) previewLayout.getLayoutParams();
            if (LiveCourseGlobalConfig.isMasterFullScreen()) {
                // Master fullscreen in small class: fill the parent with no margins and drop any
                // outline.
                if (LiveCourseGlobalConfig.isSmallClass()) {
                    layoutParams.leftMargin = 0;
                    layoutParams.rightMargin = 0;
                    layoutParams.topMargin = 0;
                    layoutParams.bottomMargin = 0;
                    layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    previewLayout.setOutlineProvider(null);

                } else {
                    // The equal and opposite margins shift a screen-wide preview to the right by
                    // half the second column. For example, a second width of 400 gives left 200
                    // and right -200, with the width unchanged.
                    layoutParams.leftMargin = layoutData.getLandscapeSecondWidth() / 2;
                    layoutParams.rightMargin = -layoutData.getLandscapeSecondWidth() / 2;
                    layoutParams.topMargin = 0;
                    layoutParams.bottomMargin = 0;
                    layoutParams.width = layoutData.getLandscapeScreenWidth();
                    layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    // The first-column height divided by 0.75 gives a 4:3 width, so a height of
                    // 600 produces an outline 800 wide.
                    int defWidth = layoutData.getLandscapeFirstHeight();
                    previewLayout.setClipToOutline(true);
                    previewLayout.setOutlineProvider(new TextureViewRadiusProvider(0, (int) (defWidth / 0.75f), defWidth));

                }
            } else {
                // Windowed small class: margins come from getCourseVideoMarin, and the size is
                // fixed to the first column's width and height, with a clipping outline.
                if (LiveCourseGlobalConfig.isSmallClass()) {
                    root.setBackgroundColor(Color.parseColor("#00000000"));
                    Rect marin = layoutData.getCourseVideoMarin();
                    layoutParams.leftMargin = marin.left;
                    layoutParams.rightMargin = marin.right;
                    layoutParams.topMargin = marin.top;
                    layoutParams.bottomMargin = marin.bottom;
                    int defWidth = layoutData.getLandscapeFirstWidth();
                    int defHeight = layoutData.getLandscapeFirstHeight();
                    previewLayout.setClipToOutline(true);
                    if (LiveCourseGlobalConfig.isPadLayout()) {
                        previewLayout.setOutlineProvider(new TextureViewRadiusProvider(28, defWidth, defHeight));
                    } else {
                        previewLayout.setOutlineProvider(new TextureViewRadiusProvider(28, defWidth, defHeight));
                    }
                    layoutParams.width = defWidth;
                    layoutParams.height = defHeight;
                } else {
                    // Windowed non-small-class: full height at the landscape screen width, with no
                    // outline.
                    layoutParams.leftMargin = 0;
                    layoutParams.rightMargin = 0;
                    layoutParams.topMargin = 0;
                    layoutParams.bottomMargin = 0;
                    layoutParams.width = layoutData.getLandscapeScreenWidth();
                    layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    previewLayout.setOutlineProvider(null);
                }

            }

            // addRule with 0 removes CENTER_VERTICAL. Pad small class ends up without vertical
            // centering; every other case removes the rule and then adds it again, so it is set
            // exactly once.
            if (LiveCourseGlobalConfig.isSmallClass() && LiveCourseGlobalConfig.isPadLayout()) {
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            } else {
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            }

            // The params object was changed in place; setting it again applies the new values.
            previewLayout.setLayoutParams(layoutParams);
            // Small class uses a transparent background so content behind the video shows through;
            // other layouts use the base background colour.
            if (LiveCourseGlobalConfig.isSmallClass()) {
                previewLayout.setBackgroundResource(R.color.live_background_transparent);
            } else {
                previewLayout.setBackgroundResource(R.color.open_class_base_bg);
            }

            if (LiveCourseGlobalConfig.isMasterFullScreen() && !LiveCourseGlobalConfig.isSmallClass()) {
                RelativeLayout.LayoutParams previewAutoLayoutParams = (RelativeLayout.LayoutParams) previewLayoutCovert.getLayoutParams();
                // Example: screen width 2000 and first height 900 give a 4:3 width of 1200, so the
                // cover is (2000 - 1200) / 2 = 400 wide.
                int width = (int) (layoutData.getLandscapeFirstHeight() / 0.75f);
                previewAutoLayoutParams.width = (layoutData.getLandscapeScreenWidth() - width) / 2;
                previewLayoutCovert.setLayoutParams(previewAutoLayoutParams);
                previewLayoutCovert.setAlpha(1f);
                previewLayoutCovert.setBackgroundResource(R.color.open_class_base_bg);
                previewLayoutCovert.setVisibility(View.VISIBLE);
            } else {
                previewLayoutCovert.setVisibility(View.INVISIBLE);
            }
        }


        // In three-screen, full-screen or small-class mode the master view fills the preview.
        // Otherwise it is first-column wide and keeps a right margin equal to the second column,
        // for example 1500 wide with a 500 margin.
        RelativeLayout.LayoutParams masterLayoutParams = (RelativeLayout.LayoutParams) rlMasterTexture.getLayoutParams();
        masterLayoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        if (LiveCourseGlobalConfig.isThreeScreen() || LiveCourseGlobalConfig.isFullScreen() || LiveCourseGlobalConfig.isSmallClass()) {
            masterLayoutParams.setMargins(0, 0, 0, 0);
            masterLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        } else {
            masterLayoutParams.setMargins(0, 0, layoutData.getLandscapeSecondWidth(), 0);
            masterLayoutParams.width = layoutData.getLandscapeFirstWidth();
        }

        rlMasterTexture.setLayoutParams(masterLayoutParams);

        // The placeholder refresh gets false only in the three-screen layout.
        if (LiveCourseGlobalConfig.isThreeScreen()) {
            rlMasterTexture.refreshPlaceholder(layoutData, false);
        } else {
            rlMasterTexture.refreshPlaceholder(layoutData, true);
        }

        // The teacher holder takes the second column's width and the teacher height from the
        // layout data; in other modes it is hidden but keeps its space.
        if (LiveCourseGlobalConfig.isThreeScreen()) {
            rlTeacherTexture.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams teacherLayoutParams = (RelativeLayout.LayoutParams) rlTeacherTexture.getLayoutParams();
            teacherLayoutParams.height = layoutData.getLandscapeTeacherHeight();
            teacherLayoutParams.width = layoutData.getLandscapeSecondWidth();

            rlTeacherTexture.setLayoutParams(teacherLayoutParams);
        } else {
            rlTeacherTexture.setVisibility(View.INVISIBLE);
        }

        // In three-screen mode the transfer overlay covers only the master column, leaving the
        // teacher column visible; otherwise it fills the view.
        RelativeLayout.LayoutParams transferLayoutParams = (RelativeLayout.LayoutParams) transferView.getLayoutParams();
        if (LiveCourseGlobalConfig.isThreeScreen()) {
            transferLayoutParams.leftMargin = 0;
            transferLayoutParams.rightMargin = layoutData.getLandscapeSecondWidth();
            transferLayoutParams.topMargin = 0;
            transferLayoutParams.bottomMargin = 0;
            transferLayoutParams.width = layoutData.getLandscapeFirstWidth();
            transferLayoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        } else {
            transferLayoutParams.leftMargin = 0;
            transferLayoutParams.rightMargin = 0;
            transferLayoutParams.topMargin = 0;
            transferLayoutParams.bottomMargin = 0;
            transferLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            transferLayoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        }

        transferView.setLayoutParams(transferLayoutParams);
    }

    @Override
    public void onActivityEnterBackground(CourseActivityLayoutData layoutData) {
        // The ENTER_BACKGROUND stop state is reported by onReleasePlayer as the BACKGROUND reason.
        courseVideoPlayer.requestPlayer(CourseVideoPlayData.withLiveStop(CoursePlayerActionState.STATE_ENTER_BACKGROUND));
        if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog()) {
            LiveLog.d(TAG, "退出或暂停");
        }
        LiveCourseInfo courseInfo = LiveCourseGlobalConfig.LIVE_INFO;
        // The overlay shows the status from before pausing; only then is the global status
        // overwritten with PAUSED.
        showLiveStateView(courseInfo.liveStatus);
        courseInfo.liveStatus = LiveStatus.LIVE_STATUS_PAUSED;
    }

    /**
     * Runs as the player's stop callback. It does nothing unless texture views are attached. It
     * maps the exit state to a report reason, then hides the overlays and detaches the views. It
     * always returns false. For example, STATE_MANUAL_CHANGE_LINE ends tracking with SWITCH_LINE,
     * while a state not listed leaves NONE and no stop is tracked.
     */
    public boolean onReleasePlayer(CourseVideoPlayData videoPlayData) {
        if (courseVideoPlayer != null && courseVideoPlayer.hasTextureViews()) {
            LiveReportReason endReason = LiveReportReason.NONE;
            switch (videoPlayData.prePlayerExitState) {
                case STATE_AUTO_CHANGE_LINE:
                case STATE_BUFFER_LOADING_TIMEOUT:
                    endReason = LiveReportReason.PLAING_CATON;
                    break;
                case STATE_TEACHER_OFF_LINE:
                case STATE_ASISTANT_TEACHER_OFF_LINE:
                    endReason = LiveReportReason.TEACHER_OFFLINE;
                    break;
                case STATE_ENTER_BACKGROUND:
                    endReason = LiveReportReason.BACKGROUND;
                    break;
                case STATE_MANUAL_CHANGE_LINE:
                    endReason = LiveReportReason.SWITCH_LINE;
                    break;
                case STATE_SCREEN_TIMEOUT:
                    endReason = LiveReportReason.FIRST_SCREEN_CATON;
                    break;
                case STATE_PLAY_FINISH:
                case STATE_PLAY_ERROR:
                case STATE_START_RTC:
                case STATE_STOP_RTC:
                case STATE_EXIT_ROOM:
                case STATE_TEACHER_ON_LINE:
                case STATE_ASISTANT_TEACHER_ON_LINE:
                    endReason = LiveReportReason.USER_QUIT;
                    break;
            }
            // stopPlayTrack runs only when a reason was chosen.
            if (!LiveReportReason.NONE.equals(endReason)) {
                stopPlayTrack(endReason);
            }
            if (rlMasterTexture != null) {
                rlMasterTexture.hideCapture();
                rlMasterTexture.hideLoading();
            }

            if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog()) {
                LiveLog.d("PlayTrackLive", "播放器销毁【地址：" + videoPlayData.playUrl + "】 ");
            }
            // Detaching the views is the last step, so hasTextureViews() is false afterwards and
            // the buffering and first-screen callbacks ignore events until new views are drawn.
            courseVideoPlayer.clearTextureView();

        }

        return false;
    }

    @Override
    public void onDestroy() {
        // Child views are torn down first. The player is then destroyed and set to null, so the
        // null-checked callbacks and timer methods do nothing afterwards.
        super.onDestroy();
        if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog()) {
            LiveLog.d(TAG, "销毁");
        }
        if (rlMasterTexture != null) {
            rlMasterTexture.onDestroy();
        }
        if (rlTeacherTexture != null) {
            rlTeacherTexture.onDestroy();
        }
        if (courseVideoPlayer != null) {
            courseVideoPlayer.onDestory();
            courseVideoPlayer = null;
        }

        setOnClickListener(null);
    }

    /**
     * A null status is ignored. Otherwise the status goes to both the master and teacher holders,
     * whichever exist.
     */
    private void showLiveStateView(LiveStatus liveStatus) {
        if (liveStatus == null) {
            return;
        }

        if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog()) {
            LiveLog.d(TAG, "status :" + liveStatus.name());
        }
        if (rlMasterTexture != null) {
            rlMasterTexture.showStatus(liveStatus);
        }

        if (rlTeacherTexture != null) {
            rlTeacherTexture.showStatus(liveStatus);
        }
    }

    public void onStartPreview() {
        LiveCourseInfo courseInfo = LiveCourseGlobalConfig.LIVE_INFO;
        // The teacher type is reset to TEACHERS before the socket config request, so later starts
        // use the teacher URL unless a status change switches it to the assistant.
        courseInfo.switchTeacherType(TeacherType.TEACHERS);
        LiveSocketManager.INSTANCE.getLiveConfig();
    }



    /**
     * Returns without doing anything while the player reports background. When stream items exist,
     * the item at the current switch-line index is played as a non-automatic change. Otherwise the
     * URL is the prefix plus liveId, with "_" and the assistant id added for the assistant; for
     * example liveId 123 and assistant 45 give prefix + "123_45".
     */
    public void onStartVideo(CoursePlayerActionState playerState) {

        if (courseVideoPlayer.isBackground()) {
            return;
        }

        LiveCourseInfo courseInfo = LiveCourseGlobalConfig.LIVE_INFO;
        // The layout is refreshed before a URL is chosen, so the teacher type and stage state in
        // use are the current ones.
        courseInfo.refreshLayout();
        if (courseInfo.liveConfig != null && courseInfo.liveConfig.stream_items != null && courseInfo.liveConfig.stream_items.size() > 0) {
            int index = AutomaticSwitchLineManager.getInstance().getCurrentIndex();
            StreamItem streamItem = courseInfo.liveConfig.stream_items.get(index);
            changeVideoLine(streamItem, playerState, false);
        } else {
            if (courseInfo.teacherType == TeacherType.ASISTANT_TEACHER) {
                String playUrl = LiveCourseGlobalConfig.HTTP_CONFIG.ALI_URL_PRIFIX + LiveCourseGlobalConfig.COURSE_DATA.liveId + "_" + courseInfo.ASISTANT_TEACHER_STAGE_INFO.asistant_user_id;
                if (courseVideoPlayer != null) {
                    courseVideoPlayer.requestPlayer(CourseVideoPlayData.withLiveStart(playUrl, playUrl, "", "", playerState));
                }
            } else {
                String playUrl = LiveCourseGlobalConfig.HTTP_CONFIG.ALI_URL_PRIFIX + LiveCourseGlobalConfig.COURSE_DATA.liveId;
                if (courseVideoPlayer != null) {
                    courseVideoPlayer.requestPlayer(CourseVideoPlayData.withLiveStart(playUrl, playUrl, "", "", playerState));
                }
            }
        }
    }

    public void changeVideoLine(StreamItem streamItem, CoursePlayerActionState playerActionState, boolean auto) {
        // The current stream is always stopped first with the caller's state, so onReleasePlayer
        // reports the reason before any new start.
        courseVideoPlayer.requestPlayer(CourseVideoPlayData.withLiveStop(playerActionState));

        LiveCourseInfo courseInfo = LiveCourseGlobalConfig.LIVE_INFO;
        showLiveStateView(courseInfo.liveStatus);
        if (rlMasterTexture != null) {
            rlMasterTexture.hideLoading();
        }
        // A teacher stream is only stopped here, never restarted, unless the course is live;
        // assistant streams restart in any status.
        if (courseInfo.teacherType == TeacherType.TEACHERS && !LiveStatus.LIVE_STATUS_START.equals(courseInfo.liveStatus)) {
            if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog()) {
                LiveLog.d(TAG, "changeVideoLine igron !!!!");
            }
            return;
        }
        // With HTTP DNS the address is resolved asynchronously, and the start happens in the
        // callback with the resolved URL, the original URL and the IP. If the player is gone by
        // then, the start is skipped.
        if (CourseToolSupport.changeBooleanToBool(streamItem.is_http_dns_enabled)) {
            String httpDnsPlayUrl = "";
            if (courseInfo.teacherType == TeacherType.ASISTANT_TEACHER) {
                httpDnsPlayUrl = streamItem.rtmp_play_url + "_" + courseInfo.ASISTANT_TEACHER_STAGE_INFO.asistant_user_id;
            } else {
                httpDnsPlayUrl = SwitchLineManager.Companion.getInstance().getPlayUrl(streamItem.rtmp_play_url);
            }
            HttpDNSManager.getVideoDns(httpDnsPlayUrl, streamItem.line_type, new HttpVideoDnsPathCallback() {
                @Override
                public void videoPath(String videoUrl, String ip, String newVideoUrl) {
                    LiveLog.d("switchLine", "is_http_dns_enabled -> getVideoDns: origin:" + videoUrl + ", new:" + newVideoUrl);
                    if (courseVideoPlayer != null) {
                        courseVideoPlayer.requestPlayer(CourseVideoPlayData.withLiveStart(newVideoUrl, videoUrl, ip, streamItem.line_id, playerActionState, auto));
                    }
                }
            });
        } else {
            // Without HTTP DNS the assistant URL is the line's RTMP URL plus "_" and the assistant
            // id. The teacher URL goes through SwitchLineManager.getPlayUrl. Both pass the line id
            // and the auto flag.
            if (courseInfo.teacherType == TeacherType.ASISTANT_TEACHER) {
                String playUrl = streamItem.rtmp_play_url + "_" + courseInfo.ASISTANT_TEACHER_STAGE_INFO.asistant_user_id;
                if (courseVideoPlayer != null) {
                    courseVideoPlayer.requestPlayer(CourseVideoPlayData.withLiveStart(playUrl, playUrl, "", streamItem.line_id, playerActionState, auto));
                }
            } else {
                if (courseVideoPlayer != null) {
                    String playUrl = SwitchLineManager.Companion.getInstance().getPlayUrl(streamItem.rtmp_play_url);
                    courseVideoPlayer.requestPlayer(CourseVideoPlayData.withLiveStart(playUrl, playUrl, "", streamItem.line_id, playerActionState, auto));
                }
            }
        }


    }

    public void pausePlayer() {
        // Null-safe: after onDestroy this does nothing.
        if (courseVideoPlayer != null) {
            courseVideoPlayer.pauseLivePlayer();
        }
    }

    /**
     * Returns without playing in two cases: the course is live but the teacher is offline, or it
     * has not started or has stopped and the assistant is offline. Otherwise it recreates the
     * player if needed and restarts the current line with STATE_USER_PLAY_RESUME.
     */
    public void resumePlayer() {
        LiveCourseInfo courseInfo = LiveCourseGlobalConfig.LIVE_INFO;

        if (LiveStatus.LIVE_STATUS_START.equals(courseInfo.liveStatus) && LiveTeacherState.OFFLINE.equals(courseInfo.teacherState)) {
            return;
        }

        if ((LiveStatus.LIVE_STATUS_NOT_START.equals(courseInfo.liveStatus) || LiveStatus.LIVE_STATUS_STOP.equals(courseInfo.liveStatus)) && LiveTeacherState.OFFLINE.equals(courseInfo.asistantTeacherState)) {
            return;
        }

        if (courseInfo.liveConfig != null && courseInfo.liveConfig.stream_items != null && !courseInfo.liveConfig.stream_items.isEmpty()) {
            if (courseVideoPlayer == null) {
                initialPlayer();
            }
            int index = AutomaticSwitchLineManager.getInstance().getCurrentIndex();
            StreamItem streamItem = courseInfo.liveConfig.stream_items.get(index);
            String playUrl = "";
            // The teacher URL passes through SwitchLineManager; the assistant URL is the line's
            // RTMP URL plus "_" and the assistant user id.
            if (courseInfo.teacherType != TeacherType.ASISTANT_TEACHER) {
                playUrl = SwitchLineManager.Companion.getInstance().getPlayUrl(streamItem.rtmp_play_url);
            } else {
                playUrl = streamItem.rtmp_play_url + "_" + courseInfo.ASISTANT_TEACHER_STAGE_INFO.asistant_user_id;
            }
            courseVideoPlayer.requestPlayer(CourseVideoPlayData.withLiveStart(playUrl, playUrl, "", streamItem.line_id, CoursePlayerActionState.STATE_USER_PLAY_RESUME));
        }
    }

    /**
     * Each call creates a fresh player and registers it with MediaPlayerLogSupport. The listeners
     * then drive the overlays in order: prepare start shows loading, player start attaches views,
     * and prepared, buffering and first-screen events hide tips and placeholders.
     */
    public void initialPlayer() {
        courseVideoPlayer = new CoursePreiewPlayer();
        MediaPlayerLogSupport.INSTANCE.setPlayer(courseVideoPlayer);
        courseVideoPlayer.setOnPlayerErrorListener(new YQPlayerErrorListener() {
            @Override
            public void onError(int what, int extra) {
                // Every player error ends tracking with the USER_QUIT reason, whatever the error
                // codes are.
                stopPlayTrack(LiveReportReason.USER_QUIT);
            }
        });
        courseVideoPlayer.setOnPlayerListener(new YQPlayerSessionListener() {
            @Override
            public void onStartPlayer(@Nullable2 CourseVideoPlayData videoPlayData, @Nullable2 List<? extends View> views) {
                // Views are attached only when the global state allows playback and the list is
                // non-empty, which is what drawTextureView's get(0) needs.
                if (isCanPlay() && views != null && views.size() > 0) {
                    if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog()) {
                        LiveLog.e("PlayTrackLive", "onStartPlayer");
                    }
                    drawTextureView(views);
                    if (rlMasterTexture != null) {
                        rlMasterTexture.hideCapture();
                        rlMasterTexture.hideLoading();
                        rlMasterTexture.showPlaceholder();
                    }

                    if (rlTeacherTexture != null) {
                        rlTeacherTexture.showPlaceholder();
                    }
                }
            }

            @Override
            public boolean onStopPlayer(CourseVideoPlayData videoPlayData) {
                // Stopping always goes through onReleasePlayer, which returns false.
                return onReleasePlayer(videoPlayData);
            }
        });

        courseVideoPlayer.setOnPrepareStartListener(new YQPlayerPrepareStartListener() {
            @Override
            public void onPrepareStart() {
                if (rlMasterTexture != null) {
                    rlMasterTexture.showMasterPlay();
                    rlMasterTexture.showPrepareLoading();
                }
                // The track state is reset before each new play attempt starts tracking.
                resetTracks();
                startPlayTrack();
            }
        });

        courseVideoPlayer.setOnPreparedListener(new YQPlayerPreparedListener() {
            @Override
            public void onPrepared() {
                // Placeholders are hidden on prepared only if the first frame has already arrived;
                // otherwise onFirstScreen hides them later.
                if (courseVideoPlayer.isFirstScreenFinished()) {
                    if (rlMasterTexture != null) {
                        rlMasterTexture.hidePlaceholder();
                    }
                    if (rlTeacherTexture != null) {
                        rlTeacherTexture.hidePlaceholder();
                    }
                }
            }
        });

        courseVideoPlayer.setOnInfoListener(new YQPlayerInfoListener() {
            @Override
            public void onBufferingStart() {
                if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog()) {
                    LiveLog.d(TAG, "开始缓冲数据, 卡顿开始");
                }
                // Buffering events arriving with no attached views, for example after
                // clearTextureView, are ignored.
                if (courseVideoPlayer == null || !courseVideoPlayer.hasTextureViews()) {
                    return;
                }
                // The loading overlay and the capture from the player are shown only when
                // startLoadingTrack returns true.
                if (startLoadingTrack()) {
                    if (rlMasterTexture != null) {
                        rlMasterTexture.showLoading();
                        rlMasterTexture.showCapture(courseVideoPlayer);
                    }
                }
            }

            @Override
            public void onBufferingEnd() {
                if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog()) {
                    LiveLog.d(TAG, "数据缓冲完毕，卡顿结束");
                }

                if (courseVideoPlayer == null || !courseVideoPlayer.hasTextureViews()) {
                    return;
                }

                // Tips are cleared at buffering end only when finishLoadingTrack returns true and
                // the first screen has already been shown.
                if (finishLoadingTrack() && courseVideoPlayer.isFirstScreenFinished()) {
                    if (rlMasterTexture != null) {
                        rlMasterTexture.hideAllTips();
                    }
                    if (rlTeacherTexture != null) {
                        rlTeacherTexture.hidePlaceholder();
                        rlMasterTexture.hidePrepareLoading();
                    }
                }

            }

            @Override
            public void onFirstScreen(View v) {
                if (courseVideoPlayer == null || !courseVideoPlayer.hasTextureViews()) {
                    return;
                }

                if (rlMasterTexture != null) {
                    rlMasterTexture.hideAllTips();
                }
                if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog()) {
                    LiveLog.d(TAG, "视频尺寸：width" + courseVideoPlayer.getVideoWidth() + " height" + courseVideoPlayer.getVideoHeight());
                }

                if (rlTeacherTexture != null) {
                    rlTeacherTexture.hidePlaceholder();
                    rlMasterTexture.hidePrepareLoading();
                }

                firstScreenTrack();
            }
        });
    }

    /**
     * Only the first view goes into the master container; any further views in the list are not
     * used.
     */
    public void drawTextureView(List<? extends View> views) {
        if (views == null) {
            return;
        }

        View masterView = views.get(0);
        if (rlMasterTexture != null) {
            rlMasterTexture.addVideoView(masterView);
        }
    }

    /**
     * Returns true when the assistant is online and the course has stopped or not started, or when
     * the teacher is online and the course is live; anything else returns false. For example, a
     * live course with the teacher offline and the assistant online returns false.
     */
    public boolean isCanPlay() {

        LiveCourseInfo courseInfo = LiveCourseGlobalConfig.LIVE_INFO;
        if (LiveTeacherState.ONLINE.equals(courseInfo.asistantTeacherState)) {
            if (LiveStatus.LIVE_STATUS_STOP.equals(courseInfo.liveStatus) || LiveStatus.LIVE_STATUS_NOT_START.equals(courseInfo.liveStatus)) {
                return true;
            }
        }

        if (LiveTeacherState.ONLINE.equals(courseInfo.teacherState) && LiveStatus.LIVE_STATUS_START.equals(courseInfo.liveStatus)) {
            return true;
        }

        return false;
    }

    /**
     * A null status is ignored. Example: a first call with NOT_START stores it and leaves
     * isFristEntry true; a later call with STOP differs from it and sets isFristEntry false, while
     * repeating the same status changes nothing.
     */
    public void changeLiveStatus(LiveStatus liveStatus) {
        if (liveStatus == null) {
            return;
        }

        LiveRoomSupportConfig supportConfig = LiveCourseGlobalConfig.SUPPORT_CONFIG;

        if (supportConfig.isSupportAssistandUpState()) {
            if (!liveStatus.equals(localLiveStatus) && this.localLiveStatus != null) {
                isFristEntry = false;
            }
            localLiveStatus = liveStatus;
        }

        // The master background is set to white on every status change, replacing the default
        // colour set in init.
        rlMasterTexture.setBackgroundColor(getResources().getColor(R.color.live_white));
        switch (liveStatus) {
            // A live course with the teacher offline stops the stream and shows the status. With
            // the teacher online, it hides the transfer overlay, switches to the teacher, starts
            // the duration count and starts video. Any other teacher state does nothing.
            case LIVE_STATUS_START:
                LiveCourseInfo courseInfo = LiveCourseGlobalConfig.LIVE_INFO;
                if (LiveTeacherState.OFFLINE.equals(courseInfo.teacherState)) {
                    offLineOfTeacher();
                    showLiveStateView(liveStatus);
                } else if (LiveTeacherState.ONLINE.equals(courseInfo.teacherState)) {
                    hideTransferView();
                    courseInfo.switchTeacherType(TeacherType.TEACHERS);
                    UserLiveDuration.INSTANCE.startCountLiveDuration();
                    onStartVideo(CoursePlayerActionState.STATE_TEACHER_ON_LINE);
                }
                break;
            // The global status is set to STOP before onStartVideo runs, so that its layout
            // refresh sees STOP. An assistant who is on stage and online takes over the stream,
            // and the break skips the offline and overlay steps.
            case LIVE_STATUS_STOP:
                if (supportConfig.isSupportAssistandUpState()) {
                    LiveCourseInfo courseInfo3 = LiveCourseGlobalConfig.LIVE_INFO;
                    courseInfo3.liveStatus = LiveStatus.LIVE_STATUS_STOP;
                    if (courseInfo3.ASISTANT_TEACHER_STAGE_INFO.is_stage_up && (LiveTeacherState.ONLINE.equals(courseInfo3.asistantTeacherState))) {
                        courseInfo3.switchTeacherType(TeacherType.ASISTANT_TEACHER);
                        hideTransferView();
                        onStartVideo(CoursePlayerActionState.STATE_TEACHER_OFF_LINE);
                        break;
                    }
                }
                // Otherwise the teacher stream stops. The transfer overlay appears only after the
                // status has changed at least once with up-state support on.
                offLineOfTeacher();
                if (!isFristEntry && supportConfig.isSupportAssistandUpState()) {
                    showTransferView(false, true);
                }
                showLiveStateView(liveStatus);
                break;
            // A pause only updates the overlay; the player is left as it is.
            case LIVE_STATUS_PAUSED:
                showLiveStateView(liveStatus);
                break;
            // Before class, an assistant marked on stage is played, with no online check as the
            // STOP case makes; otherwise only the status overlay is shown.
            case LIVE_STATUS_NOT_START:
                if (rlMasterTexture != null) {
                    rlMasterTexture.hideLoading();
                }
                if (supportConfig.isSupportAssistandUpState()) {
                    LiveCourseInfo courseInfo2 = LiveCourseGlobalConfig.LIVE_INFO;
                    if (courseInfo2.ASISTANT_TEACHER_STAGE_INFO.is_stage_up) {
                        courseInfo2.switchTeacherType(TeacherType.ASISTANT_TEACHER);
                        hideTransferView();
                        onStartVideo(CoursePlayerActionState.STATE_ASISTANT_TEACHER_ON_LINE);
                        break;
                    }
                }
                showLiveStateView(liveStatus);
                break;
        }
    }


    /**
     * The START_RTC stop is reported by onReleasePlayer as USER_QUIT.
     */
    public void localRtcRequestPlayer() {

        if (rlMasterTexture != null) {
            rlMasterTexture.hidePlaceholder();
        }
        courseVideoPlayer.requestPlayer(CourseVideoPlayData.withLiveStop(CoursePlayerActionState.STATE_START_RTC));
    }


    /**
     * The assistant is marked online first, so the status handler below can choose the assistant
     * stream.
     */
    public void pullAsistantTeacherVideoStream() {
        LiveCourseInfo courseInfo = LiveCourseGlobalConfig.LIVE_INFO;
        courseInfo.asistantTeacherState = LiveTeacherState.ONLINE;
        asistantTeacherChangeLiveStatus(courseInfo.liveStatus);
    }


    /**
     * Marks the assistant off stage and, for a small-class video source, refreshes the layout.
     * While the course is live nothing else happens. Otherwise the stream stops, and the transfer
     * overlay shows teacher coming before class or class finished after it; a paused course only
     * stops.
     */
    public void asistantTeacherDownStage() {
        LiveCourseInfo courseInfo = LiveCourseGlobalConfig.LIVE_INFO;
        courseInfo.ASISTANT_TEACHER_STAGE_INFO.asistantStageDown();
        if (LiveCourseGlobalConfig.isSmallClassVideoSource()) {
            courseInfo.refreshLayout();
        }

        if (courseInfo.liveStatus == LiveStatus.LIVE_STATUS_START) {
            return;
        }
        courseVideoPlayer.requestPlayer(CourseVideoPlayData.withLiveStop(CoursePlayerActionState.STATE_TEACHER_OFF_LINE));
        if (courseInfo.liveStatus == LiveStatus.LIVE_STATUS_NOT_START) {
            transferView.setSmTransferBackground(R.drawable.live_os_common_teacher_coming);
            transferView.setVisibility(View.VISIBLE);
        } else if (courseInfo.liveStatus == LiveStatus.LIVE_STATUS_STOP) {
            transferView.setSmTransferBackground(R.drawable.live_os_common_class_finish);
            transferView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Playback restarts through onStartVideo with the STOP_RTC state, which onReleasePlayer
     * reports as USER_QUIT.
     */
    public void stopRtc() {
        LiveLog.e("PlayTrackLive", "RTC stopStageUp !!! ");
        onStartVideo(CoursePlayerActionState.STATE_STOP_RTC);
    }

    public void teacherStartCourseCountDown() {
        LiveCourseInfo courseInfo = LiveCourseGlobalConfig.LIVE_INFO;
        // Only the stage flag decides; neither teacher nor assistant online state is checked here.
        if (courseInfo.ASISTANT_TEACHER_STAGE_INFO.is_stage_up) {
            // 助教在台上，使用助教流，不播放老师流，不显示开课动画
        } else {
            // 老师播放动画
            showTransferView(true, false);
        }
    }

    public void offLineOfTeacher() {
        // The stop state maps to the TEACHER_OFFLINE report reason.
        courseVideoPlayer.requestPlayer(CourseVideoPlayData.withLiveStop(CoursePlayerActionState.STATE_TEACHER_OFF_LINE));
    }

    public void stopPlayerByRtc() {
        if (rlMasterTexture != null) {
            rlMasterTexture.hidePlaceholder();
            rlMasterTexture.hideLoading();
        }
        // Unlike localRtcRequestPlayer, the player is muted before the START_RTC stop.
        courseVideoPlayer.setVolume(0f, 0f);
        courseVideoPlayer.requestPlayer(CourseVideoPlayData.withLiveStop(CoursePlayerActionState.STATE_START_RTC));
    }

    /**
     * Only NOT_START and STOP are handled; for other statuses only the background changes. The
     * assistant stream starts only when the assistant is both on stage and online; otherwise the
     * assistant stream is stopped.
     */
    public void asistantTeacherChangeLiveStatus(LiveStatus liveStatus) {
        if (liveStatus == null) {
            return;
        }

        rlMasterTexture.setBackgroundColor(getResources().getColor(R.color.live_white));
        switch (liveStatus) {
            case LIVE_STATUS_NOT_START:
            case LIVE_STATUS_STOP:
                if (rlMasterTexture != null) {
                    rlMasterTexture.hideLoading();
                }
                showLiveStateView(liveStatus);
                LiveCourseInfo courseInfo = LiveCourseGlobalConfig.LIVE_INFO;
                if (courseInfo.ASISTANT_TEACHER_STAGE_INFO.is_stage_up && LiveTeacherState.ONLINE.equals(courseInfo.asistantTeacherState)) {
                    courseInfo.switchTeacherType(TeacherType.ASISTANT_TEACHER);
                    hideTransferView();
                    onStartVideo(CoursePlayerActionState.STATE_TEACHER_OFF_LINE);
                } else {
                    offLineOfAsistantTeacher();
                }
                break;
        }
    }

    /**
     * The stop state maps to the TEACHER_OFFLINE report reason.
     */
    public void offLineOfAsistantTeacher() {
        courseVideoPlayer.requestPlayer(CourseVideoPlayData.withLiveStop(CoursePlayerActionState.STATE_ASISTANT_TEACHER_OFF_LINE));
    }

    /**
     * Neither argument is read; the overlay always shows the teacher-coming drawable.
     */
    public void showTransferView(boolean showLoading, boolean replayingVideo) {
        // 直播开课中
        transferView.setVisibility(View.VISIBLE);
        transferView.setSmTransferBackground(R.drawable.live_os_common_teacher_coming);
    }

    public void hideTransferView() {
        // GONE, unlike the INVISIBLE used elsewhere, also gives up the overlay's layout space.
        transferView.setVisibility(View.GONE);
    }


    /**
     * The check for attached views runs on a pool thread; the message and the screenshot itself
     * are posted to the UI thread. Failures there are logged, reported as a statistics event and
     * shown to the user with the exception message.
     */
    public void startVideoScreenShot() {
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

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                courseVideoPlayer.saveVideoScreenShot();
                                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "截图成功\n(保存至相册)");
                            } catch (Throwable e) {
                                e.printStackTrace();
                                LoggerWriter.writeError("Player", ExceptionExecute.getStackTrace(e));
                                LiveRoomSdkStatisticsManager.onEventAnyInfo("video_play_image_capture_error", ExceptionExecute.getStackTrace(e));
                                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "截图失败\n(" + e.getMessage() + ")");
                            }
                        }
                    });

                } catch (Throwable e) {
                    e.toString();
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onUserExitRoom() {
        // The exit state is reported by onReleasePlayer as USER_QUIT.
        courseVideoPlayer.requestPlayer(CourseVideoPlayData.withLiveStop(CoursePlayerActionState.STATE_EXIT_ROOM));
    }

    /**
     * The four timer methods pass through to the player and do nothing once it has been released.
     */
    @Override
    public void startBufferTimeoutTimer() {
        if (courseVideoPlayer != null) {
            courseVideoPlayer.startBufferTimeoutTimer();
        }
    }

    @Override
    public void stopBufferTimeoutTimer() {
        if (courseVideoPlayer != null) {
            courseVideoPlayer.stopBufferTimeoutTimer();
        }
    }

    @Override
    public void startFirstScreenTimeoutTimer() {
        if (courseVideoPlayer != null) {
            courseVideoPlayer.startFirstScreenTimeoutTimer();
        }
    }

    @Override
    public void stopFirstScreenTimeoutTimer() {
        if (courseVideoPlayer != null) {
            courseVideoPlayer.stopFirstScreenTimeoutTimer();
        }
    }

    @Override
    public void onCourseNoticeLineChange(boolean isAuto, SwitchLineReason reason) {

        // The switch manager has already moved its index, so this plays the new line. The report
        // uses a 1-based number: index 2 is reported as "3".
        int nextIndex = AutomaticSwitchLineManager.getInstance().getCurrentIndex();

        // Automatic switches map the reason to a stop state: player error to STATE_PLAY_ERROR,
        // first screen to STATE_SCREEN_TIMEOUT, buffering to STATE_AUTO_CHANGE_LINE. A null
        // reason, or any other reason, does nothing.
        if (isAuto) {
            if (reason != null) {
                switch (reason) {
                    case PLAYER_ERROR:
                        LiveLogReportManager.reportReportLog(LiveLogReportType.ROUTE_SWITCH, "" + (nextIndex + 1));
                        changeVideoLine(LiveCourseGlobalConfig.LIVE_INFO.liveConfig.stream_items.get(nextIndex), CoursePlayerActionState.STATE_PLAY_ERROR, isAuto);
                        break;
                    case FIRST_SCREEN:
                        LiveLogReportManager.reportReportLog(LiveLogReportType.ROUTE_SWITCH, "" + (nextIndex + 1));
                        changeVideoLine(LiveCourseGlobalConfig.LIVE_INFO.liveConfig.stream_items.get(nextIndex), CoursePlayerActionState.STATE_SCREEN_TIMEOUT, isAuto);
                        break;
                    case BUFFER_LOADING:
                        LiveLogReportManager.reportReportLog(LiveLogReportType.ROUTE_SWITCH, "" + (nextIndex + 1));
                        changeVideoLine(LiveCourseGlobalConfig.LIVE_INFO.liveConfig.stream_items.get(nextIndex), CoursePlayerActionState.STATE_AUTO_CHANGE_LINE, isAuto);
                        break;
                }
            }
        } else {
            // A manual switch always reports and plays the new line with STATE_MANUAL_CHANGE_LINE,
            // which onReleasePlayer reports as SWITCH_LINE.
            LiveLogReportManager.reportReportLog(LiveLogReportType.ROUTE_SWITCH, "" + (nextIndex + 1));
            changeVideoLine(LiveCourseGlobalConfig.LIVE_INFO.liveConfig.stream_items.get(nextIndex), CoursePlayerActionState.STATE_MANUAL_CHANGE_LINE, isAuto);
        }

    }

    public void reportLog() {
        // Needs a live player; it is not null-checked.
        courseVideoPlayer.reportLog();
    }
}

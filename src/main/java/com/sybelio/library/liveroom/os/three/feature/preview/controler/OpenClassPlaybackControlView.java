/*
 * Drives the playback control bar for recorded open classes: the play button, the time text, the
 * slider, and the speed, line, danmu, rank and immersive-mode controls. Player callbacks
 * (PlayVideoListener) update the button state, the slider and the time text. User actions from the
 * slider and buttons go out through the PlayVideoControlListener set with setVideoControlListener,
 * or are posted as event ids on CourseMessageDispatch. Much of the state is global and shared
 * through LiveCourseGlobalConfig, such as the immersive flag, the line list and the danmu flags.
 * init must run before the other methods, because it binds every view field they use.
 */
package com.sybelio.library.liveroom.os.three.feature.preview.controler;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.SystemUtil;
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;
import com.sybelio.library.liveroom.entity.meta.CourseVideoType;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.message.MessageNotify;
import com.sybelio.library.liveroom.kvo.observer.CourseNotifyObserver;
import com.sybelio.library.liveroom.kvo.session.CourseImmersiveObserver;
import com.sybelio.library.liveroom.kvo.session.CourseLoadingSuccessObserver;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.chat.ChatSessionManager;
import com.sybelio.library.liveroom.os.chat.presenter.OpenClassChatPresenter;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.entity.course.LiveCourseInfo;
import com.sybelio.library.liveroom.os.http.PlaybackImageLoading;
import com.sybelio.library.liveroom.os.kvo.notify.PlaybackLyckyBagLoadingFinishedNotify;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.manager.playbacktime.PlaybackVideoTimeSupport;
import com.sybelio.library.liveroom.os.notify.TransformNextLessionNotify;
import com.sybelio.library.liveroom.os.player.CourseNextLessionHelper;
import com.sybelio.library.liveroom.os.player.MediaPlayerLogSupport;
import com.sybelio.library.liveroom.os.player.PlayerSliderHelper;
import com.sybelio.library.liveroom.os.socket.SocketSessionSupport;
import com.sybelio.library.liveroom.os.socket.kodec.ClosePanelBroadcast;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.small.feature.preview.playback.PlayVideoControlListener;
import com.sybelio.library.liveroom.os.small.feature.preview.playback.PlayVideoListener;
import com.sybelio.library.liveroom.os.three.feature.preview.widget.LivePopupCheckWindow;
import com.sybelio.library.liveroom.os.utils.FontUtils;
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;
import com.sybelio.library.liveroom.support.widget.IWidgetView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class OpenClassPlaybackControlView extends CourseRelativeLayout implements IWidgetView, View.OnClickListener, PlayVideoListener, PlayVideoControlListener, OpenClassPlaybackListener , CourseLoadingSuccessObserver, CourseImmersiveObserver, CourseNotifyObserver {

    private TextView tv_time;
    private ImageView tv_btn;
    private ImageView rl_next_lession_btn;
    private RelativeLayout info_control;
    private OpenClassPlaybackSliderView tv_control;
    private LinearLayout ll_ctrl;
    private TextView tv_speed;
    private View rl_speed;
    private ImageView tv_line, tv_danmu;
    private PlayVideoControlListener videoControlListener;
    private RelativeLayout playback_progress_image_layout;
    private ImageView playback_progress_image;
    private TextView tv_progress_time_total;
    private TextView tv_progress_time_current;
    /**
     * Holds the preview frame now on screen so it can be recycled when replaced or on destroy; it
     * starts as an empty reference, so the first release does nothing.
     */
    private WeakReference<Bitmap> bitmapWeakReference = new WeakReference<>(null);
    private long previewRequestId;
    /**
     * Read only when the video stops; a clean stop sends the next-lesson notify only while this is
     * true.
     */
    private boolean hasNextLession = false;
    private TextView switchImmersiveMode;// 切换模式
    private RelativeLayout rl_switch_immersive;
    private ImageView rlUserRank;

    public OpenClassPlaybackControlView(Context context) {
        super(context);
    }

    public OpenClassPlaybackControlView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public OpenClassPlaybackControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Recycles the previous frame first, then shows the new one or the placeholder when loading
     * gave no bitmap. It also dims the whole control with a half-transparent black background,
     * which onHidePreview clears again.
     */
    private void refreshVideoPreviewBitmap(Bitmap bitmap) {
        releaseBitmap();
        if (bitmap == null) {
            playback_progress_image.setImageResource(R.drawable.live_os_common_playback_video_placholder);
        } else {
            bitmapWeakReference = new WeakReference<>(bitmap);
            playback_progress_image.setImageBitmap(bitmap);
        }
        playback_progress_image_layout.setVisibility(VISIBLE);
        setBackgroundColor(Color.parseColor("#80000000"));
    }

    /**
     * The bitmap is recycled only if the weak reference still reaches it and it has not already
     * been recycled; any exception from recycle is printed and swallowed.
     */
    private void releaseBitmap() {
        if (bitmapWeakReference != null) {
            Bitmap bitmap = this.bitmapWeakReference.get();
            if (bitmap != null && !bitmap.isRecycled()) {
                try {
                    bitmap.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Converts whole seconds to text, adding the hour field only when it is non-zero: 3725 gives
     * h=1, t=125, m=2, s=5 and "1:02:05", while 125 gives "02:05".
     */
    private String timeStr(long time) {

        long h = time / 3600;
        long t = time % 3600;
        long m = t / 60;
        long s = t % 60;
        if (h > 0) {
            return String.format("%d:%02d:%02d", h, m, s);
        } else {
            return String.format("%02d:%02d", m, s);
        }
    }


    /**
     * Dismissed and cleared whenever this view is hidden (see setVisibility).
     */
    private LivePopupCheckWindow linePopupWindow;

    /**
     * Both inputs are milliseconds and are cut down to whole seconds. For "02:05 / 10:00", the
     * span starts at 5+2=7 and ends at 11+2=13, the full length, so the space and duration after
     * the slash are drawn in translucent white.
     */
    private void updateTimeText(long duration, long currentPositioin) {
        long positionSeconds = currentPositioin / 1000;
        long durationSeconds = duration / 1000;
        SpannableStringBuilder builder = new SpannableStringBuilder(timeStr(positionSeconds) + " / " + timeStr(durationSeconds));
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#80FFFFFF")), timeStr(positionSeconds).length() + 2, (timeStr(positionSeconds) + "/" + timeStr(durationSeconds)).length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_time.setText(builder);
        tv_progress_time_total.setText(timeStr(durationSeconds));
        tv_progress_time_current.setText(timeStr(positionSeconds));
    }

    public void dissLinePopupWindow() {
        if (linePopupWindow != null) {
            linePopupWindow.dismiss();
            linePopupWindow = null;
        }
    }


    @Override
    public void handleMessage(Class<? extends MessageNotify> notifyClass, Object data, MessageData<Class<? extends MessageNotify>> messageData) {
        // Reloads the slider's data once the lucky-bag loading notify arrives, since this view
        // subscribes to it in init.
        if (notifyClass == PlaybackLyckyBagLoadingFinishedNotify.class) { // 更新控制条
            refreshData();
        }
    }

    @Override
    public void init(Context context) {
        View view;
        // The pad and phone layouts must share the same view ids, because every findViewById below
        // runs on either one.
        if (LiveCourseGlobalConfig.isPadLayout()) {
            view = inflate(context, R.layout.live_os_three_open_class_playback_state_info_view_pad, this);
        } else {
            view = inflate(context, R.layout.live_os_three_open_class_playback_state_info_view, this);
        }
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        tv_btn = (ImageView) view.findViewById(R.id.tv_btn);
        rl_next_lession_btn = (ImageView) view.findViewById(R.id.imgNextPlay);
        ll_ctrl = (LinearLayout) view.findViewById(R.id.ll_ctrl);
        tv_speed = view.findViewById(R.id.tv_speed);
        rl_speed = view.findViewById(R.id.rl_speed);
        FontUtils.setMediumFont(tv_speed);
        tv_line = view.findViewById(R.id.iv_video_line);
        tv_danmu = view.findViewById(R.id.iv_danmu);
        info_control = (RelativeLayout) view.findViewById(R.id.info_control);
        rl_switch_immersive = (RelativeLayout) view.findViewById(R.id.rl_switch_immersive);
        switchImmersiveMode = (TextView) view.findViewById(R.id.switchImmersiveMode);
        rlUserRank = view.findViewById(R.id.iv_user_rank);

        playback_progress_image_layout = (RelativeLayout) view.findViewById(R.id.playback_progress_image_layout);
        playback_progress_image = (ImageView) view.findViewById(R.id.playback_progress_image);
        // On pads the preview thumbnail is enlarged to 200x150 dp.
        if (LiveCourseGlobalConfig.isPadLayout()) {
            playback_progress_image.getLayoutParams().width = ScreenUtils.dp2px(getContext(), 200f);
            playback_progress_image.getLayoutParams().height = ScreenUtils.dp2px(getContext(), 150f);
        }
        tv_control = (OpenClassPlaybackSliderView) view.findViewById(R.id.tv_control);
        tv_control.setVideoControlListener(this);
        tv_control.setPlaybackListener(this);
        tv_btn.setOnClickListener(this);
        tv_danmu.setOnClickListener(this);
        tv_speed.setOnClickListener(this);
        ll_ctrl.setOnClickListener(this);
        tv_progress_time_total = (TextView) view.findViewById(R.id.tv_progress_time_total);

        tv_progress_time_current = (TextView) view.findViewById(R.id.tv_progress_time_current);
        tv_speed.setOnClickListener(this);
        tv_line.setOnClickListener(this);
        tv_btn.setSelected(false);
        // Both observers get this view, which lets session and playback events call back into it.
        bingingObserverHandler(new CourseCommonSessionObserver(this));
        bingingObserverHandler(new PlaybackControlObserver(this));
        tv_speed.setText("1.0x");
        switchImmersiveMode(LiveCourseGlobalConfig.PAYBACK_INFO.isImmersiveMode);
        // Flips the global immersive flag in place and applies the new value, so the choice stays
        // in the shared config rather than in this view.
        switchImmersiveMode.setOnClickListener(v -> switchImmersiveMode(LiveCourseGlobalConfig.PAYBACK_INFO.isImmersiveMode = !LiveCourseGlobalConfig.PAYBACK_INFO.isImmersiveMode));
        rlUserRank.setOnClickListener(v -> {
            // Removing any pending 60179 before posting it again leaves at most one queued rank
            // event, however fast the user taps.
            CourseMessageDispatch.withEvent().removeMessages(CourseMessageEvent.COURSE_NAV_USERRANK);
            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.COURSE_NAV_USERRANK);
        });
        if (LiveCourseGlobalConfig.isSmallStoveVideoSource()) {
            rlUserRank.setVisibility(INVISIBLE);
        }
        // Runs the loading-success path at once with the current layout data, so the slider and
        // info area are set up even if the session already loaded before this view.
        onCourseLoadingSuccess(LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA);
        CourseNextLessionHelper.getDefault().register(rl_next_lession_btn);
        CourseMessageDispatch.withNotify().subscribe(this, PlaybackLyckyBagLoadingFinishedNotify.class);
        // Syncs the danmu icon and its visibility with the current course flags.
        realodDanmu();
    }

    @Override
    public void onClick(View v) {
        // Each id is checked on its own, and only the video-line branch can return early.
        if (v.getId() == R.id.head_back) {
            CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_EXIT_ROOM);
        }
        if (v.getId() == R.id.tv_btn) {
            onUserToggleVideoPLay();
        }

        if (v.getId() == R.id.tv_speed || v.getId() == R.id.rl_speed) {
            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.PLAHBACK_SWITCH_SPEED);
        }
        if (v.getId() == R.id.iv_video_line) {
            // The line event 60188 is posted only when alternative lines exist and the hosting
            // activity is still valid.
            if (LiveCourseGlobalConfig.PAYBACK_INFO.playbackLineInfoList.size() == 0) {
                return;
            }
            Activity activity = getActivity();
            if(SystemUtil.isActivityInviladate(activity)) {return;}
            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.PLAHBACK_SWITCH_LINE);
        }
        if (v.getId() == R.id.iv_danmu) {
            LiveCourseInfo courseInfo = LiveCourseGlobalConfig.LIVE_INFO;
            // Toggles the local danmu flag first, so the presenter message and the 5001 hint both
            // reflect the new state; the hint is sent only when danmu is switched on.
            courseInfo.switchLocalDanmu();
            OpenClassChatPresenter presenter = ChatSessionManager.getDefault().getMultiChatPresenter();
            if (presenter != null) {
                presenter.updateForbidState(false, courseInfo.isLocalDanmu() ? "已开启弹幕功能" : "已关闭弹幕功能");
            }
            if (courseInfo.isLocalDanmu()) {
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "弹幕已开启");
            }
        }
    }

    @Override
    public boolean onControlVideoSpeed(float speed, String speedStr) {
        if (videoControlListener != null) {
            return videoControlListener.onControlVideoSpeed(speed, speedStr);
        }
        return false;
    }

    /**
     * 控制视频时间
     *
     * @param max          最大值
     * @param progress     进度
     * @param byUserToggle 是否是用户手动触发的拖动
     */
    @Override
    public void onControlVideoTime(long max, long progress, boolean byUserToggle) {
        // Only user drags reach the external listener, so updates that the code itself makes never
        // seek the player; the time text is refreshed in both cases.
        if (byUserToggle) {
            if (videoControlListener != null) {
                videoControlListener.onControlVideoTime(max, progress, true);
            }
        }
        updateTimeText(max, progress);
    }

    @Override
    public void onCourseLoadingSuccess(CourseActivityLayoutData layoutData) {
        // Resets the slider data and line list, then makes the info area visible.
        onStartInfo();
        showInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycles the preview frame and detaches the listeners, so no callbacks reach this view
        // after destruction; the danmu and rank listeners are left attached.
        releaseBitmap();
        if (tv_control != null) {
            tv_control.setVideoControlListener(null);
            tv_control.setPlaybackListener(null);
        }
        if (tv_btn != null) {
            tv_btn.setOnClickListener(null);
        }
        if (tv_speed != null) {
            tv_speed.setOnClickListener(null);
        }
        if (tv_line != null) {
            tv_line.setOnClickListener(null);
        }
        videoControlListener = null;
        LiveLog.d("OpenClassPlaybackControlView", "onDestroy~~~~ ");

    }

    @Override
    public void onFlip(float speed, boolean isPause, boolean byUserToggle) {
        // Hands the flip straight to the slider.
        tv_control.onFlip(speed, isPause, byUserToggle);
    }

    @Override
    public void onHidePreview() {
        previewRequestId++;
        // Undoes refreshVideoPreviewBitmap: removes the dim background and hides the preview.
        setBackgroundColor(0);
        playback_progress_image_layout.setVisibility(GONE);
        playback_progress_image.setBackground(null);
    }

    @Override
    public boolean onSeekPauseVideo() {
        if (videoControlListener != null) {
            return videoControlListener.onSeekPauseVideo();
        }
        return false;
    }

    @Override
    public void onShowPreview(long max, long progress) {
        int[] location = new int[2];
        tv_control.getLocationInWindow(location);
        long currentTime = progress / 1000;
        final long requestId = ++previewRequestId;
        PlaybackImageLoading.loadingImage(LiveCourseGlobalConfig.PAYBACK_INFO.playbackImageInfo, currentTime, new PlaybackImageLoading.OnLoadingListener() {
            @Override
            public void onLoadingFinished(final Bitmap bitmap, long imageFamp) {
                // The loader reports which second it decoded; a result for any other second is
                // dropped. A frame is shown only for the exact second that this call asked for,
                // only while this is the latest request and the preview was not hidden since, and
                // only while the activity is valid.
                if (currentTime == imageFamp) {
                    final Activity activity = getActivity();
                    if(SystemUtil.isActivityInviladate(activity)) {return;}
                    // Loading may finish off the main thread, so the view update is posted to the
                    // UI thread.
                    activity.runOnUiThread(() -> {
                        if (requestId == previewRequestId) {
                            refreshVideoPreviewBitmap(bitmap);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onStart() {

    }

    /**
     * Reloads the slider data, then has the global playback info check its line list.
     */
    public void onStartInfo() {
        if (tv_control != null) {
            tv_control.onStartData();
        }
        LiveCourseGlobalConfig.PAYBACK_INFO.onCheckPlaybackLineInfoList();
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onSwitchImmersive(CourseActivityLayoutData layoutData) {
        // Live open classes change visibility directly; other course types post the same change to
        // the activity's UI thread.
        if (CourseVideoType.OPEN_CLASS_LIVE.equals(LiveCourseGlobalConfig.getCourseVideoType())) {
            if (layoutData.isImmersive()) {
                setVisibility(INVISIBLE);
            } else {
                setVisibility(VISIBLE);
            }
        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (layoutData.isImmersive()) {
                        setVisibility(INVISIBLE);
                    } else {
                        setVisibility(VISIBLE);
                    }
                }
            });
        }
    }

    @Override
    public boolean onUserToggleVideoPLay() {
        if (videoControlListener != null) {
            return videoControlListener.onUserToggleVideoPLay();
        }
        return false;
    }

    @Override
    public void onVideoLoadingEnd() {

    }

    @Override
    public void onVideoLoadingStart() {
        // Loading counts as playing for the button, which is marked selected.
        tv_btn.setSelected(true);
    }

    @Override
    public void onVideoPause(boolean byUserToggle) {
        // Only a pause the user started clears the button; other pauses leave it selected.
        if (byUserToggle) {
            tv_btn.setSelected(false);
        }
    }

    @Override
    public void onVideoPlay() {
        tv_btn.setSelected(true);
        // Playing also schedules the shared delayed-touch handling in the global config.
        LiveCourseGlobalConfig.scheduleDelayedTouch();
    }

    @Override
    public void onVideoPlayTime(long duration, long time) {
        // With an unknown or zero duration the text shows 00:00 / 00:00 and the slider gets a
        // maximum of 1 instead of 0. The time-support helper is still fed the reset time.
        if (duration <= 0) {
            duration = 0;
            time = 0;
            tv_control.setDuration(1);
        } else {
            tv_control.setDuration(duration);
        }
        updateTimeText(duration, time);
        tv_control.setCurrentPosition(time);
        PlaybackVideoTimeSupport.with(this).loadData(time);
    }

    @Override
    public void onVideoReplay() {
        tv_btn.setSelected(true);
        // Resyncs the time helper to the player's real position, then posts 60143.
        long currentPosition = MediaPlayerLogSupport.INSTANCE.getCurrentPosition();
        PlaybackVideoTimeSupport.with(this).resetTime(currentPosition);
        CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.RESET_CHAT);
    }

    @Override
    public void onVideoResetPlay() {
        // Resets the button, the text and the slider to position 0 while keeping the known
        // duration; the null checks allow a call before init.
        if (tv_btn != null) {
            tv_btn.setSelected(true);
        }
        if (tv_control != null) {
            updateTimeText(tv_control.getDuration(), 0);
            tv_control.setCurrentPosition(0);
        }
        PlaybackVideoTimeSupport.with(this).resetTime(0);
        CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.RESET_CHAT);
    }

    @Override
    public void onVideoStop(boolean hasError) {
        if (tv_btn != null) {
            tv_btn.setSelected(false);
        }
        PlaybackVideoTimeSupport.with(this).clearRefreshTag();
        // Moving to the next lesson happens only after a stop without error; refresh tagging is
        // cleared in both cases.
        if (!hasError) {
            if (hasNextLession) {
                CourseMessageDispatch.withNotify().sendEmptyMessage(TransformNextLessionNotify.class);
            }
        }
    }

    /**
     * The icon follows the local danmu switch, while the server flag decides whether the button is
     * shown at all.
     */
    public void realodDanmu() {
        LiveCourseInfo courseInfo = LiveCourseGlobalConfig.LIVE_INFO;
        if (courseInfo.isLocalDanmu()) {
            tv_danmu.setImageResource(R.drawable.live_os_three_danmu_open);
        } else {
            tv_danmu.setImageResource(R.drawable.live_os_three_danmu_close);
        }
        if (courseInfo.isServerDanmu()) {
            tv_danmu.setVisibility(VISIBLE);
        } else {
            tv_danmu.setVisibility(GONE);
        }
    }

    /**
     * Reloads only the slider data, without the line check that onStartInfo also does.
     */
    public void refreshData() {
        if (tv_control != null) {
            tv_control.onStartData();
        }
    }

    /**
     * Target for every forwarded control action; passing null makes those actions return false.
     */
    public void setVideoControlListener(PlayVideoControlListener controlListener) {
        this.videoControlListener = controlListener;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == INVISIBLE || visibility == GONE) {
            dissLinePopupWindow();
        }
    }

    public void showInfo() {
        info_control.setVisibility(VISIBLE);
    }

    public void switchImmersiveMode(boolean immersiveMode) {
        // Immersive mode hides the slider but keeps its space (INVISIBLE) and removes the speed
        // area from layout (GONE); playback mode shows both again.
        if (immersiveMode) {
            switchImmersiveMode.setText("沉浸模式");
            tv_control.setVisibility(View.INVISIBLE);
            rl_speed.setVisibility(View.GONE);
        } else {
            switchImmersiveMode.setText("回放模式");
            tv_control.setVisibility(View.VISIBLE);
            rl_speed.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes a position in seconds, such as 90, which becomes 90000 ms for the slider. It posts
     * 60143 and a locally mocked close-panel broadcast, then goes through onControlVideoTime as a
     * user action. That last step makes the player seek and refreshes the time text.
     */
    public void updatePlayBackPostion(int time) {
        PlayerSliderHelper.INSTANCE.switchSlider(time);
        tv_control.setCurrentPosition((long) (time * 1000));
        CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.RESET_CHAT);
        SocketSessionSupport.getDefault().mockResponse(MsgType.CLOSE_PANEL_BROADCAST, new ClosePanelBroadcast.Builder().build());
        onControlVideoTime(tv_control.getDuration(), time * 1000, true);
    }
    /**
     * Index order matters to updateSpeed: 0 gives 1.5, 1 gives 1.2 and 2 gives 1.0.
     */
    private List<String> speeds = new ArrayList<String>() {
        {
            add("1.5");
            add("1.2");
            add("1.0");
        }
    };

    /**
     * The index must be 0 to 2, or List.get throws. Each match sends the speed and sets the label,
     * and the last branch catches "1.0".
     */
    public void updateSpeed(int which) {
        String speed = speeds.get(which);
        if ("1.5".equals(speed)) {
            onControlVideoSpeed(1.5f, "1.5");
            tv_speed.setText("1.5x");
        } else if ("1.2".equals(speed)) {
            onControlVideoSpeed(1.2f, "1.2");
            tv_speed.setText("1.2x");
        } else {
            onControlVideoSpeed(1f, "1.0");
            tv_speed.setText("1.0x");
        }
    }

}

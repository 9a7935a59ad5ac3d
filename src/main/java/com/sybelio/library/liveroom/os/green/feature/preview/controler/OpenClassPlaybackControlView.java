/*
 * Builds the playback control bar for recorded lessons and keeps it in step with the player.
 * Player callbacks (play, pause, stop, time ticks) update the play button's selected state, the
 * time labels and the slider. Slider drags and button taps are forwarded to the externally set
 * PlayVideoControlListener or sent as async event messages. The slider also reports preview
 * requests, which load a frame image for the dragged position and show it over a dimmed background
 * until hidden. init must run before any other callback because it inflates the layout and binds
 * every view field, and onDestroy releases the preview bitmap and detaches listeners.
 */
package com.sybelio.library.liveroom.os.green.feature.preview.controler;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.SystemUtil;
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;
import com.sybelio.library.liveroom.entity.meta.CourseVideoType;
import com.sybelio.library.liveroom.kvo.session.CourseImmersiveObserver;
import com.sybelio.library.liveroom.kvo.session.CourseLoadingSuccessObserver;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.green.feature.preview.playback.PlayVideoControlListener;
import com.sybelio.library.liveroom.os.green.feature.preview.playback.PlayVideoListener;
import com.sybelio.library.liveroom.os.http.PlaybackImageLoading;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.manager.playbacktime.PlaybackVideoTimeSupport;
import com.sybelio.library.liveroom.os.player.CourseNextLessionHelper;
import com.sybelio.library.liveroom.os.player.MediaPlayerLogSupport;
import com.sybelio.library.liveroom.os.player.PlayerSliderHelper;
import com.sybelio.library.liveroom.os.utils.FontUtils;
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;
import com.sybelio.library.liveroom.support.widget.IWidgetView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * description： 回放 状态视图
 */

public class OpenClassPlaybackControlView extends CourseRelativeLayout implements IWidgetView, View.OnClickListener, PlayVideoListener, PlayVideoControlListener
        , OpenClassPlaybackListener, CourseLoadingSuccessObserver, CourseImmersiveObserver {
    private TextView tv_time;
    private ImageView tv_btn;
    private ImageView imgNextPlay;
    private TextView tv_speed;
    private TextView tv_line;
    private RelativeLayout rl_speed;
    private RelativeLayout rl_line;
    private OpenClassPlaybackSliderView tv_control;
    private RelativeLayout rl_antholoogy;
    private RelativeLayout info_control;
    private RelativeLayout rl_switch_screen;
    /**
     * Receives speed, seek, pause and play-toggle requests. Every forwarding method returns false
     * while it is null. It is set through setVideoControlListener and cleared in onDestroy.
     */
    private PlayVideoControlListener videoControlListener;
    private RelativeLayout playback_progress_image_layout;
    private ImageView playback_progress_image;

    /**
     * Holds only the last preview bitmap shown, so releaseBitmap can recycle it before the next
     * one is displayed. If the bitmap has already been collected, get returns null and nothing is
     * recycled.
     */
    private WeakReference<Bitmap> bitmapWeakReference = new WeakReference(null);

    private long previewRequestId;

    private TextView tv_progress_time_total;
    private TextView tv_progress_time_current;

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
     * Recycles the previous bitmap first and falls back to the placeholder drawable when loading
     * produced nothing. It then shows the preview box over a half-transparent black background,
     * which onHidePreview clears again.
     */
    private void refreshVideoPreviewBitmap(Bitmap bitmap) {
        releaseBitmap();
        if (bitmap == null) {
            playback_progress_image.setImageResource(R.drawable.live_os_common_playback_video_placholder);
        } else {
            bitmapWeakReference = new WeakReference(bitmap);
            playback_progress_image.setImageBitmap(bitmap);
        }
        playback_progress_image_layout.setVisibility(VISIBLE);
        setBackgroundColor(Color.parseColor("#80000000"));
    }

    private void releaseBitmap() {
        if (bitmapWeakReference != null) {
            Bitmap bitmap = bitmapWeakReference.get();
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
     * Formats a count of seconds as mm:ss, switching to h:mm:ss once an hour is reached. For
     * example, 65 gives 01:05, and 3725 gives hour 1, minutes 125/60 = 2 and seconds 5, so
     * 1:02:05.
     */
    private String timeStr(long time) {
        long hour = time / (60 * 60);
        long mins = (time % (60 * 60)) / 60;
        long secs = time % 60;
        String str = String.format("%02d:%02d", mins, secs);
        if (hour > 0) {
            str = String.format("%d:%02d:%02d", hour, mins, secs);
        }
        return str;
    }

    /**
     * Both arguments are milliseconds and are cut to whole seconds. The combined label reads
     * "current / total", and everything from the space after the slash to the end is tinted
     * half-transparent white. For 01:05 and 1:02:05 the text has length 15, the span starts at 5 +
     * 2 = 7 and ends at 5 + 1 + 7 + 2 = 15.
     */
    private void updateTimeText(long totalTime, long curTime) {
        curTime /= 1000;
        totalTime /= 1000;
        SpannableStringBuilder builder = new SpannableStringBuilder(timeStr(curTime) + " / " + timeStr(totalTime));
        builder.setSpan(
                new ForegroundColorSpan(Color.parseColor("#80FFFFFF")),
                timeStr(curTime).length() + 2,
                (timeStr(curTime) + "/" + timeStr(totalTime)).length() + 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        tv_time.setText(builder);
        tv_progress_time_total.setText(timeStr(totalTime));
        tv_progress_time_current.setText(timeStr(curTime));
    }

    @Override
    public void init(final Context context) {
        View view = null;
        // The pad and phone layouts must both contain every id looked up below, since each result
        // is cast and used without a null check.
        if (LiveCourseGlobalConfig.isPadLayout()) {
            view = View.inflate(context, R.layout.live_os_green_playback_state_info_view_pad, this);
        } else {
            view = View.inflate(context, R.layout.live_os_green_playback_state_info_view, this);
        }
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        tv_btn = (ImageView) view.findViewById(R.id.tv_btn);
        imgNextPlay = (ImageView) view.findViewById(R.id.imgNextPlay);
        tv_speed = (TextView) view.findViewById(R.id.tv_speed);
        FontUtils.setMediumFont(tv_speed);
        tv_line = (TextView) view.findViewById(R.id.tv_line);
        FontUtils.setMediumFont(tv_line);
        info_control = (RelativeLayout) view.findViewById(R.id.info_control);
        playback_progress_image_layout = (RelativeLayout) view.findViewById(R.id.playback_progress_image_layout);
        playback_progress_image = (ImageView) view.findViewById(R.id.playback_progress_image);
        // On pads the preview image is given a fixed size of 200 by 150 dp.
        if (LiveCourseGlobalConfig.isPadLayout()) {
            playback_progress_image.getLayoutParams().width = ScreenUtils.dp2px(getContext(), 200);
            playback_progress_image.getLayoutParams().height = ScreenUtils.dp2px(getContext(), 150);
        }
        tv_control = (OpenClassPlaybackSliderView) view.findViewById(R.id.tv_control);
        tv_control.setVideoControlListener(this);
        tv_control.setPlaybackListener(this);
        tv_btn.setOnClickListener(this);
        tv_speed.setOnClickListener(this);
        rl_speed = (RelativeLayout) view.findViewById(R.id.rl_speed);
        rl_antholoogy = (RelativeLayout) view.findViewById(R.id.rl_antholoogy);
        rl_line = (RelativeLayout) view.findViewById(R.id.rl_line);
        rl_switch_screen = (RelativeLayout) view.findViewById(R.id.rl_switch_screen);
        tv_progress_time_total = (TextView) view.findViewById(R.id.tv_progress_time_total);
        tv_progress_time_current = (TextView) view.findViewById(R.id.tv_progress_time_current);

        rl_speed.setOnClickListener(this);
        rl_antholoogy.setOnClickListener(this);
        rl_line.setOnClickListener(this);
        rl_switch_screen.setOnClickListener(this);
        tv_line.setOnClickListener(this);

        // Unselected is the paused look; the player callbacks below switch it to selected while
        // playing.
        tv_btn.setSelected(false);
        bingingObserverHandler(new CourseCommonSessionObserver(this));
        bingingObserverHandler(new PlaybackControlObserver(this));
        tv_speed.setText("1.0x");
        // Runs the loading-success path at once with the current global layout data. This starts
        // the slider data, checks line info and shows the control row without waiting for a later
        // notification.
        onCourseLoadingSuccess(LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA);

        CourseNextLessionHelper.getDefault().register(imgNextPlay);
    }

    @Override
    public boolean onControlVideoSpeed(float speed, String speedText) {
        if (videoControlListener != null) {
            return videoControlListener.onControlVideoSpeed(speed, speedText);
        }
        return false;
    }



    /**
     * time is the total duration and progress the current position, both in milliseconds, matching
     * updateTimeText's argument order. Only changes flagged by the caller reach the listener,
     * always passed on with true, while the labels update in every case.
     */
    @Override
    public void onControlVideoTime(long time, long progress, boolean change) {
        if(change && videoControlListener != null){
            videoControlListener.onControlVideoTime(time,progress,true);
        }
        updateTimeText(time, progress);
    }




    @Override
    public void onCourseLoadingSuccess(CourseActivityLayoutData data) {
        onStartInfo();
        showInfo();
    }



    /**
     * Detaches the slider callbacks and the button click listeners set in init so late events stop
     * reaching this view, then drops the control listener.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseBitmap();
        if(tv_control != null){
            tv_control.setVideoControlListener(null);
            tv_control.setPlaybackListener(null);

        }
        if(tv_btn != null){
            tv_btn.setOnClickListener(null);
        }
        if(tv_speed != null){
            tv_speed.setOnClickListener(null);
        }
        if(tv_line != null){
            tv_line.setOnClickListener(null);
        }
        videoControlListener = null;
        LiveLog.d("OpenClassPlaybackControlView","onDestroy~~~~ ");
    }




    @Override
    public void onFlip(float startFlip, boolean up, boolean stop) {
        tv_control.onFlip(startFlip, up, stop);
    }

    @Override
    public void onHidePreview() {
        previewRequestId++;
        setBackgroundColor(0);
        playback_progress_image_layout.setVisibility(View.GONE);
        playback_progress_image.setBackground(null);
    }



    @Override
    public boolean onSeekPauseVideo() {
        if (videoControlListener != null) {
            return videoControlListener.onSeekPauseVideo();
        }
        return false;
    }



    /**
     * progress is converted to whole seconds and used both as the load request and as the key for
     * accepting the result. A loaded image whose timestamp differs from the requested second, or
     * whose request is no longer the latest or was followed by onHidePreview, is dropped, so slow
     * loads for positions passed while dragging do not overwrite the current preview. Accepted
     * results are posted to the UI thread and skipped once the activity is no longer valid.
     */
    @Override
    public void onShowPreview(long duration, final long progress) {
        int[] location = new int[2];
        tv_control.getLocationInWindow(location);
        final long currentTime = progress / 1000;
        final long requestId = ++previewRequestId;
        PlaybackImageLoading.loadingImage(LiveCourseGlobalConfig.PAYBACK_INFO.playbackImageInfo, currentTime, new PlaybackImageLoading.OnLoadingListener() {
            @Override
            public void onLoadingFinished(final Bitmap bitmap, long upLoadingTimeStamp) {
                if (currentTime == upLoadingTimeStamp) {
                    Activity activity = OpenClassPlaybackControlView.this.getActivity();
                    if (SystemUtil.isActivityInviladate(activity)) {
                        return;
                    }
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
    public void onClick(View view) {
        // The play button goes through the control listener. The other controls only post async
        // empty messages identified by their numbers.
        if (view.getId() == R.id.tv_btn) {
            onUserToggleVideoPLay();
        } else if (view.getId() == R.id.tv_speed || view.getId() == R.id.rl_speed) {
            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.PLAHBACK_SWITCH_SPEED);
        } else if (view.getId() == R.id.tv_line || view.getId() == R.id.rl_line) {
            /**
             * 未获取到线路信息不打开线路选择窗口
             */
            if (LiveCourseGlobalConfig.PAYBACK_INFO.playbackLineInfoList.size() == 0) {
                return;
            }
            // The line picker message is sent only when line info exists and the activity is still
            // valid.
            if (SystemUtil.isActivityInviladate(getActivity())) {
                return;
            }
            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.COURSE_NAV_SWITCHLINE);
        } else if (view.getId() == R.id.rl_antholoogy) {
            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.PLAYBACK_ANOTHOLOGY);
        } else if (view.getId() == R.id.rl_switch_screen) {
            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.PLAYBACK_SWITCH_SCREEN);
        }
    }

    @Override
    public void onStart() {
    }


    @Override
    public void onStop() {
    }


    @Override
    public void onSwitchImmersive(final CourseActivityLayoutData data) {
        // For open class live courses visibility changes on the calling thread, while other course
        // types post the change to the activity's UI thread. In both cases immersive mode hides
        // the bar with INVISIBLE, which keeps its layout space.
        if (CourseVideoType.OPEN_CLASS_LIVE.equals(LiveCourseGlobalConfig.getCourseVideoType())) {
            if (data.isImmersive()) {
                setVisibility(View.INVISIBLE);
            } else {
                setVisibility(View.VISIBLE);
            }
        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (data.isImmersive()) {
                        setVisibility(View.INVISIBLE);
                    } else {
                        setVisibility(View.VISIBLE);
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
        tv_btn.setSelected(true);
    }



    /**
     * Only a user pause switches the button to the paused look; other pauses leave it showing as
     * playing.
     */
    @Override
    public void onVideoPause(boolean isUser) {
        if (isUser) {
            tv_btn.setSelected(false);
        }
    }

    @Override
    public void onVideoPlay() {
        tv_btn.setSelected(true);
        LiveCourseGlobalConfig.scheduleDelayedTouch();
    }

    /**
     * A non-positive total means the duration is unknown. The slider then gets 1 instead of 0 and
     * both times show as zero, giving 00:00 / 00:00. The current position is also passed to
     * PlaybackVideoTimeSupport on every tick.
     */
    @Override
    public void onVideoPlayTime(long totalTime, long currentTime) {
        if(totalTime <= 0){
            tv_control.setDuration(1);
            totalTime = 0;
            currentTime = 0;
        }else {
            tv_control.setDuration(totalTime);
        }
        updateTimeText(totalTime, currentTime);
        tv_control.setCurrentPosition(currentTime);
        PlaybackVideoTimeSupport.with(this).loadData(currentTime);

    }

    /**
     * Restarts time tracking from the player's current position, whereas onVideoResetPlay restarts
     * it from zero.
     */
    @Override
    public void onVideoReplay() {
        tv_btn.setSelected(true);
        long currentPosition = MediaPlayerLogSupport.INSTANCE.getCurrentPosition();
        PlaybackVideoTimeSupport.with(this).resetTime(currentPosition);
        CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.RESET_CHAT);
    }

    /**
     * Moves the display back to the start while keeping the slider's known duration, then resets
     * time tracking to 0 and posts the same message as replay and seek.
     */
    @Override
    public void onVideoResetPlay() {
        if(tv_btn != null){
            tv_btn.setSelected(true);
        }
        if(tv_control != null){
            updateTimeText(tv_control.getDuration(), 0);
            tv_control.setCurrentPosition(0);
        }
        PlaybackVideoTimeSupport.with(this).resetTime(0);
        CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.RESET_CHAT);
    }

    /**
     * Null checks let this run even before init has bound the button. The time support's refresh
     * tag is cleared on every stop.
     */
    @Override
    public void onVideoStop(boolean isUser) {
        if(tv_btn != null){
            tv_btn.setSelected(false);
        }
        PlaybackVideoTimeSupport.with(this).clearRefreshTag();
    }

    public void setVideoControlListener(PlayVideoControlListener videoControlListener) {
        this.videoControlListener = videoControlListener;
    }



    public void showInfo() {
        info_control.setVisibility(View.VISIBLE);
    }


    /**
     * position is in seconds, but the slider and listener take milliseconds, so 90 becomes 90000.
     * The seek is forwarded through onControlVideoTime with change set to true, which also
     * refreshes the labels.
     */
    public void updatePlayBackPostion(int position) {
        PlayerSliderHelper.INSTANCE.switchSlider(position);
        tv_control.setCurrentPosition(position * 1000);
        CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.RESET_CHAT);
        onControlVideoTime(tv_control.getDuration(),position * 1000,true);
    }

    /**
     * Indexes match the choices passed to updateSpeed: 0 is 1.5, 1 is 1.2 and 2 is 1.0.
     */
    private List<String> speeds = new ArrayList<String>(){
        {
            add("1.5");
            add("1.2");
            add("1.0");
        }
    };
    /**
     * An index outside 0 to 2 makes ArrayList.get throw IndexOutOfBoundsException. The label is
     * updated after the listener call whatever that call returned, including when no listener is
     * set.
     */
    public void updateSpeed(int which){
        String str = speeds.get(which);
        if("1.5".equals(str)){
            onControlVideoSpeed(1.5f,"1.5");
            tv_speed.setText("1.5x");
        }else if("1.2".equals(str)){
            onControlVideoSpeed(1.2f,"1.2");
            tv_speed.setText("1.2x");
        }else {
            onControlVideoSpeed(1f,"1.0");
            tv_speed.setText("1.0x");
        }
    }



    /**
     * Restarts the slider's data and asks the global playback info to check its line list, which
     * the line button needs to be non-empty.
     */
    public void onStartInfo() {
        if (tv_control != null) {
            tv_control.onStartData();
        }
        LiveCourseGlobalConfig.PAYBACK_INFO.onCheckPlaybackLineInfoList();
    }




}

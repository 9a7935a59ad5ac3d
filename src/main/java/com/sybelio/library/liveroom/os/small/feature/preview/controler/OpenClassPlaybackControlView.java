/*
 * Playback control bar for open-class recordings, with a play toggle, a seek slider with frame
 * preview, speed, line and chat buttons, and elapsed/total time text. Player events arrive through
 * the PlayVideoListener methods and update the button state, slider and time text. User actions
 * from the slider and buttons are forwarded to the PlayVideoControlListener given to
 * setVideoControlListener, or posted as async event messages. The callbacks rely on the views
 * looked up in init. onDestroy detaches the slider and drops the control listener, after which the
 * forwarding methods return false.
 */
package com.sybelio.library.liveroom.os.small.feature.preview.controler;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.SystemUtil;
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;
import com.sybelio.library.liveroom.kvo.session.CourseImmersiveObserver;
import com.sybelio.library.liveroom.kvo.session.CourseLoadingSuccessObserver;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.http.PlaybackImageLoading;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.manager.playbacktime.PlaybackVideoTimeSupport;
import com.sybelio.library.liveroom.os.player.CourseNextLessionHelper;
import com.sybelio.library.liveroom.os.player.MediaPlayerLogSupport;
import com.sybelio.library.liveroom.os.player.PlayerSliderHelper;
import com.sybelio.library.liveroom.os.small.feature.preview.playback.PlayVideoControlListener;
import com.sybelio.library.liveroom.os.small.feature.preview.playback.PlayVideoListener;
import com.sybelio.library.liveroom.os.utils.FontUtils;
import com.sybelio.library.liveroom.support.image.ImageSupport;
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;
import com.sybelio.library.liveroom.support.widget.IWidgetView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class OpenClassPlaybackControlView extends CourseRelativeLayout implements
        IWidgetView,
        PlayVideoListener,
        PlayVideoControlListener,
        OpenClassPlaybackListener,
        CourseLoadingSuccessObserver,
        CourseImmersiveObserver {


    private ImageView imgPreview;

    private TextView txtPreviewTime;

    private ImageView imgChat;

    private TextView txtChat;

    private OpenClassPlaybackSliderView playbackSliderView;

    private ImageView imgControlPlay;
    private ImageView nextLession;

    private TextView txtSpeed;

    private TextView txtTime;

    /**
     * Holds the shown preview bitmap only weakly; releaseBitmap recycles it if it is still
     * reachable. It starts empty.
     */
    private WeakReference<Bitmap> bitmapWeakReference = new WeakReference<>(null);

    private long previewRequestId;

    /**
     * Receives forwarded user commands; in PreviewFeature this is the playback preview view. It is
     * null before it is set and after onDestroy.
     */
    private PlayVideoControlListener videoControlListener;

    private LinearLayout lLayoutPreview;


    /**
     * Speed labels indexed by updateSpeed: index 0 is 1.5, 1 is 1.2 and 2 is 1.0.
     */
    private List<String> speeds = new ArrayList<String>() {
        {
            add("1.5");
            add("1.2");
            add("1.0");
        }
    };

    /**
     * Chat toggle state; true means chat is shown and the button offers to close it.
     */
    private boolean isShowChat = true;

    /**
     * 刷新预览图，无图时显示占位图
     */
    private void refreshVideoPreviewBitmap(Bitmap bitmap) {
        // The previous frame is recycled before the new one is shown, so only one preview bitmap
        // is kept. A null bitmap shows the placeholder. Either way the preview layout becomes
        // visible.
        releaseBitmap();
        if (bitmap == null) {
            imgPreview.setImageResource(R.drawable.live_os_common_playback_video_placholder);
        } else {
            bitmapWeakReference = new WeakReference<>(bitmap);
            imgPreview.setImageBitmap(bitmap);
        }
        lLayoutPreview.setVisibility(VISIBLE);
    }

    /**
     * 回收内存
     */
    private void releaseBitmap() {
        // Nothing is recycled when the weak reference has been cleared or the bitmap is already
        // recycled; recycle failures are only printed.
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
     * Formats seconds as h:mm:ss when there is at least one hour, otherwise as mm:ss. Example:
     * 3725 gives 1 h, 2 min and 5 s, so "1:02:05", while 125 gives "02:05".
     */
    private String timeStr(long time) {
        long hour = time / 3600;
        long min = (time % 3600) / 60;
        long sec = time % 60;
        if (hour > 0) {
            return String.format("%d:%02d:%02d", hour, min, sec);
        } else {
            return String.format("%02d:%02d", min, sec);
        }
    }

    /**
     * Stores the state, swaps the icon and label, and posts a different async event for each
     * state; the label names the action the next tap will take.
     */
    private void updateChatStatus(boolean isShowChat){
        this.isShowChat = isShowChat;
        if (this.isShowChat){
            ImageSupport.setImageResource(imgChat, R.drawable.live_os_common_triple_iv_forbidden_chat);
            txtChat.setText("关闭聊天");
            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.GREEN_CHAT_SHOW);
        }else {
            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.GREEN_CHAT_HIDE);
            ImageSupport.setImageResource(imgChat, R.drawable.live_os_common_triple_iv_seeall_chat);
            txtChat.setText("开启聊天");
        }
    }


    private void updateTimeText(long duration, long time) {

        // Both inputs are milliseconds and are cut to whole seconds before formatting.
        String elapsedText = timeStr(time / 1000);
        String durationText = timeStr(duration / 1000);
        SpannableStringBuilder previewSpan = new SpannableStringBuilder(elapsedText + " / " + durationText);
        // In the preview text only the elapsed part is colored. In the bar text the colored span
        // also covers the following " /", which is two characters more.
        previewSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF9123")), 0, elapsedText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        txtPreviewTime.setText(previewSpan);

        SpannableStringBuilder previewSpanTotal = new SpannableStringBuilder(elapsedText + " / " + durationText);
        previewSpanTotal.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFFFF")), 0, elapsedText.length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        txtTime.setText(previewSpanTotal);
    }


    @Override
    public void init(Context context) {
        // Inflates the layout into this view before looking up the children that every later
        // method uses.
        View.inflate(context, R.layout.live_os_small_open_class_smallclass_playback_control_view, this);

        lLayoutPreview = findViewById(R.id.lLayoutPreview);
        imgPreview = findViewById(R.id.imgPreview);
        txtPreviewTime = findViewById(R.id.txtPreviewTime);

        imgChat = findViewById(R.id.imgChat);
        txtChat = findViewById(R.id.txtChat);
        playbackSliderView = findViewById(R.id.playbackSliderView);
        // The slider reports seeks and preview requests back to this view.
        playbackSliderView.setVideoControlListener(this);
        playbackSliderView.setPlaybackListener(this);
        imgControlPlay = findViewById(R.id.imgControlPlay);
        nextLession = findViewById(R.id.imgNextPlay);
        txtTime = findViewById(R.id.txtTime);

        txtSpeed = findViewById(R.id.txtSpeed);
        FontUtils.setMediumFont(txtSpeed);

        TextView txtLine = findViewById(R.id.txtLine);
        FontUtils.setMediumFont(txtLine);


        imgControlPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenClassPlaybackControlView.this.onUserToggleVideoPLay();
            }
        });
        findViewById(R.id.lLayoutLine).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the line button does nothing while the playback line list is empty.
                if(LiveCourseGlobalConfig.PAYBACK_INFO.playbackLineInfoList.size() == 0){
                    return;
                }
                CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.PLAHBACK_SWITCH_LINE);
            }
        });
        findViewById(R.id.lLayoutSpeed).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.PLAHBACK_SWITCH_SPEED);
            }
        });
        findViewById(R.id.lLayoutChat).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                updateChatStatus(!isShowChat);
            }
        });
        bingingObserverHandler(new CourseCommonSessionObserver(this));
        bingingObserverHandler(new PlaybackControlObserver(this));
        // Applies the loading-success step at once with the current global layout data instead of
        // waiting for an observer call. Chat then starts in the shown state, which also posts its
        // event.
        onCourseLoadingSuccess(LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA);
        updateChatStatus(true);
        CourseNextLessionHelper.getDefault().register(nextLession);

    }


    @Override
    public boolean onControlVideoSpeed(float speed, String speedText) {
        if (videoControlListener != null) {
            return videoControlListener.onControlVideoSpeed(speed, speedText);
        }
        return false;
    }

    @Override
    public void onControlVideoTime(long duration, long time, boolean force) {
        if (force) {
            if (videoControlListener != null) {
                videoControlListener.onControlVideoTime(duration, time, true);
            }
        }
        updateTimeText(duration, time);
    }

    @Override
    public void onCourseLoadingSuccess(CourseActivityLayoutData layoutData) {
        playbackSliderView.onStartData();
        LiveCourseGlobalConfig.PAYBACK_INFO.onCheckPlaybackLineInfoList();
        this.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        // Clears the links in both directions, so the slider and this view no longer call each
        // other after destruction.
        super.onDestroy();
        releaseBitmap();
        playbackSliderView.setVideoControlListener(null);
        playbackSliderView.setPlaybackListener(null);
        videoControlListener = null;
        LiveLog.d("SESSION", "OpenClassPlaybackControlView onDestroy~~~~ ");
    }

    @Override
    public void onFlip(float ret, boolean xLeft, boolean yTop) {
        playbackSliderView.onFlip(ret, xLeft, yTop);
    }

    @Override
    public void onHidePreview() {
        previewRequestId++;
        // Hiding the preview also sets this view's background to transparent.
        this.setBackgroundColor(Color.TRANSPARENT);
        lLayoutPreview.setVisibility(GONE);
        imgPreview.setBackground(null);
    }

    @Override
    public boolean onSeekPauseVideo() {
        if (videoControlListener != null) {
            return videoControlListener.onSeekPauseVideo();
        }
        return false;
    }

    @Override
    public void onShowPreview(final long progress, long time) {
        // The frame is requested for the given time converted to whole seconds.
        final long currentTime = time / 1000;
        final long requestId = ++previewRequestId;
        PlaybackImageLoading.loadingImage(LiveCourseGlobalConfig.PAYBACK_INFO.playbackImageInfo, currentTime,
                new PlaybackImageLoading.OnLoadingListener() {
                    @Override
                    public void onLoadingFinished(final Bitmap bitmap, long time) {
                        // Results for any other second, or from a request that is no longer the
                        // latest or was followed by onHidePreview, are dropped, so a slow load for
                        // an earlier position cannot replace a newer frame. Example: a request at
                        // 65 s answered with time 64 is ignored.
                        if (currentTime != time) {
                            return;
                        }
                        Activity activity = getActivity();
                        // When the activity is no longer valid the frame is dropped; otherwise the
                        // view update is posted to the UI thread.
                        if (SystemUtil.isActivityInviladate(activity)) {
                            return;
                        }
                        activity.runOnUiThread(() -> {
                            if (requestId == previewRequestId) {
                                refreshVideoPreviewBitmap(bitmap);
                            }
                        });
                    }
                });
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onSwitchImmersive(CourseActivityLayoutData layoutData) {
        // Immersive mode hides the bar with INVISIBLE, which keeps its layout space.
        if (layoutData.isImmersive()) {
            setVisibility(View.INVISIBLE);
        } else {
            setVisibility(View.VISIBLE);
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
        // The selected state marks the play button as playing, and the start of loading already
        // shows it that way.
        imgControlPlay.setSelected(true);
    }

    @Override
    public void onVideoPause(boolean force) {

        //force为true强制暂停
        if (force) {
            // An unforced pause leaves the button in the playing state.
            imgControlPlay.setSelected(false);
        }
    }

    @Override
    public void onVideoPlay() {
        imgControlPlay.setSelected(true);
        LiveCourseGlobalConfig.scheduleDelayedTouch();
    }

    @Override
    public void onVideoPlayTime(long duration, long time) {
        // A zero or negative duration sets the slider length to 1 and zeros both times, so the
        // text reads "00:00 / 00:00".
        if (duration <= 0) {
            playbackSliderView.setDuration(1);
            duration = 0;
            time = 0;
        } else {
            playbackSliderView.setDuration(duration);
        }
        updateTimeText(duration, time);
        playbackSliderView.setCurrentPosition(time);
        // The current position is also handed to PlaybackVideoTimeSupport for this view.
        PlaybackVideoTimeSupport.with(this).loadData(time);
    }

    @Override
    public void onVideoReplay() {
        imgControlPlay.setSelected(true);
        //重播
        long position = MediaPlayerLogSupport.INSTANCE.getCurrentPosition();
        // Unlike onVideoResetPlay, replay restarts time tracking from the player's current
        // position rather than from zero.
        PlaybackVideoTimeSupport.with(this).resetTime(position);
        CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.RESET_CHAT);
    }

    @Override
    public void onVideoResetPlay() {
        imgControlPlay.setSelected(true); //重置

        // Reset keeps the slider duration and moves the text, the slider and time tracking back to
        // zero.
        updateTimeText(playbackSliderView.getDuration(), 0);
        playbackSliderView.setCurrentPosition(0);
        PlaybackVideoTimeSupport.with(this).resetTime(0);
        CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.RESET_CHAT);
    }

    @Override
    public void onVideoStop(boolean force) {
        imgControlPlay.setSelected(false);
        // Stopping clears the refresh tag of the time-tracking helper.
        PlaybackVideoTimeSupport.with(this).clearRefreshTag();
    }

    public OpenClassPlaybackControlView(Context context) {
        super(context);
    }

    public OpenClassPlaybackControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OpenClassPlaybackControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoControlListener(PlayVideoControlListener videoControlListener) {
        this.videoControlListener = videoControlListener;
    }

    /**
     * 调整回放进度
     *
     * @param time 秒
     */
    public void updatePlayBackPostion(int time) {
        // The slider helper gets seconds, while the slider and the forced time call get
        // milliseconds. Example: 90 becomes 90000 ms, and the forced call makes the control
        // listener seek there.
        PlayerSliderHelper.INSTANCE.switchSlider(time);
        playbackSliderView.setCurrentPosition(time * 1000);
        CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.RESET_CHAT);
        onControlVideoTime(playbackSliderView.getDuration(), time * 1000, true);
    }

    /**
     * 设置播放倍速
     * @param i 倍速下标
     */
    public void updateSpeed(int i) {
        // An index outside 0 to 2 makes speeds.get throw, and any label that is not matched falls
        // back to 1.0.
        String text = speeds.get(i);
        if("1.5".equals(text)){
            onControlVideoSpeed(1.5f, "1.5");
            txtSpeed.setText("1.5");
        }else if("1.2".equals(text)){
            onControlVideoSpeed(1.2f, "1.2");
            txtSpeed.setText("1.2");
        }else {
            onControlVideoSpeed(1.0f, "1.0");
            txtSpeed.setText("1.0");
        }
    }
}

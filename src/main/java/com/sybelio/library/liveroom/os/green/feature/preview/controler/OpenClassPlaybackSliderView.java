/*
 * Draws a playback progress bar with a played portion, a draggable thumb and markers for
 * interaction tags, and turns touch or flip gestures into seek positions. Outside code pushes
 * duration and position through setDuration and setCurrentPosition, which redraw the bar except
 * while userSlider is set. onStartData loads tag infos, which updateVoteDatas turns into markers.
 * A drag runs startSlider, then updateSlider, then endSlider: each clamps x, resizes the bar, maps
 * x to a time with duration * x / totalWidth and notifies both listeners. Only the end step clears
 * userSlider, stores currentPosition and sends the seek with its final flag set to true.
 */
package com.sybelio.library.liveroom.os.green.feature.preview.controler;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport;
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackDataHelper;
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackInteractionInfoFactory;
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.AbstractPlaybackInfo;
import com.sybelio.library.liveroom.os.green.feature.preview.playback.PlayVideoControlListener;
import com.sybelio.library.liveroom.os.player.PlayerSliderHelper;
import com.sybelio.library.liveroom.support.image.ImageSupport;

import java.util.ArrayList;
import java.util.List;

public class OpenClassPlaybackSliderView extends RelativeLayout implements View.OnTouchListener {

    /**
     * 播放界面，总进度条。对应的父view
     */
    private View total_playback_progress;
    /**
     * 播放界面，当前播放进度。
     */
    private View playback_progress;

    /**
     * 播放界面，当前播放进度的点
     */
    private ImageView playback_progress_point;

    /**
     * 互动
     */
    private RelativeLayout playback_progress_vote;

    /**
     * 监听回调
     */
    private OpenClassPlaybackListener playbackListener;
    /**
     * Asked by onSeekPauseVideo whether a touch drag may begin, and sent every seek time through
     * onControlVideoTime.
     */
    private PlayVideoControlListener videoControlListener;

    /**
     * Set once in init; subtracted from raw touch x so the thumb's centre, not its left edge, sits
     * under the finger.
     */
    private int halfPointWidth = 0;

    /**
     * True only between an accepted startSlider and endSlider; while set, playback updates are
     * ignored so they cannot pull the thumb away from the finger.
     */
    private boolean userSlider = false;

    private long currentPosition;
    /**
     * Compared with tag offsets multiplied by 1000 in updateVoteDatas; zero blocks all layout and
     * marker work.
     */
    private long duration;

    /**
     * Filled by onStartData and read by updateVoteDatas; never null.
     */
    private List<AbstractPlaybackInfo> playbackVoteInfoList = new ArrayList<>();

    public OpenClassPlaybackSliderView(Context context) {
        super(context);
        init();
    }

    public OpenClassPlaybackSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OpenClassPlaybackSliderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public OpenClassPlaybackSliderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * @return
     * @desc 返回总时长
     */
    public long getDuration() {
        return duration;
    }

    /**
     * @param d
     * @descs 设置总时长
     */
    public void setDuration(long d) {
        if (userSlider) {
            return;
        }

        // A changed duration rebuilds the markers, because their positions are fractions of it.
        if (duration != d) {
            duration = d;
            updateVoteDatas();
        }
    }

    /**
     * 设置当前播放精度
     */
    public void setCurrentPosition(long pao) {
        if (userSlider) {
            return;
        }

        if (currentPosition != pao) {
            currentPosition = pao;
            updateLayout();
        }
    }


    public void setPlaybackListener(OpenClassPlaybackListener listener) {
        this.playbackListener = listener;
    }

    public void setVideoControlListener(PlayVideoControlListener listener) {
        this.videoControlListener = listener;
    }

    private void init() {
        // Inflating into this view lets the findViewById calls below find the bar's children.
        View.inflate(getContext(), R.layout.live_os_green_playback_slider, this);
        total_playback_progress = findViewById(R.id.total_playback_progress);
        playback_progress = findViewById(R.id.playback_progress);
        playback_progress_point = findViewById(R.id.playback_progress_point);
        playback_progress_vote = findViewById(R.id.playback_progress_vote);
        setOnTouchListener(this);
        // The cast runs before the division, so a 21.6px dimension gives 21 / 2 = 10.
        halfPointWidth = (int) getResources().getDimension(R.dimen.live_os_green_playback_progress_point_width) / 2;
    }

    /**
     * Only fills the list; markers appear on the next updateVoteDatas call, which setDuration
     * makes when the duration changes.
     */
    public void onStartData() {
        playbackVoteInfoList.clear();
        List<AbstractPlaybackInfo> playbackInfoList = PlaybackInteractionInfoFactory.getDefault().findAllTagInfo();
        for (AbstractPlaybackInfo info : playbackInfoList) {
            playbackVoteInfoList.add(info);
        }
    }

    /**
     * @param x
     * @param isPointCenter
     * @return 处理点坐标
     */
    private int fixPointX(int x, boolean isPointCenter) {

        // A touch x is shifted left by half the thumb so the thumb's left margin centres it on the
        // finger; flip positions skip this.
        if (!isPointCenter) {
            //这个是中心点的偏移值
            x -= halfPointWidth;
        }

        // Clamps to [0, totalWidth]: with halfPointWidth 10 and width 300, touch 5 gives 0 and
        // touch 320 gives 300.
        if (x < 0) {
            return 0;
        }

        int totalWidth = total_playback_progress.getWidth();
        if (x > totalWidth) {
            return totalWidth;
        }

        return x;

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        int x = 0;
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                x = (int) event.getX();
                startSlider(x, false);
                break;

            case MotionEvent.ACTION_MOVE:
                x = (int) event.getX();
                updateSlider(x, false);
                break;

            // A cancelled gesture is treated like a release and commits a seek at its last x.
            case MotionEvent.ACTION_CANCEL:
                x = (int) event.getX();
                endSlider(x, false);

                break;

            case MotionEvent.ACTION_UP:
                x = (int) event.getX();
                endSlider(x, false);
                break;
            default:
                break;
        }

        // Always consuming the event keeps the MOVE and UP events of the gesture coming here.
        return true;

    }

    /**
     * x is an offset from the current end of the played bar; adding progressWidth makes it a bar
     * coordinate, e.g. width 120 and x -30 give 90. A zero total width means the bar is not laid
     * out yet.
     */
    public void onFlip(float x, boolean isStart, boolean isEnd) {

        int totalWidth = total_playback_progress.getWidth();
        if (totalWidth == 0) {
            return;
        }
        int progressWidth = playback_progress.getWidth();

        if (isStart) {
            x = (x + progressWidth);
            startSlider((int) x, true);

        } else if (isEnd) {
            x = (x + progressWidth);
            endSlider((int) x, true);
        } else if (x != 0) {
            x = (x + progressWidth);
            updateSlider((int) x, true);
        }

    }

    /**
     * 更新进度条的布局
     */
    public void updateLayout() {

        int totalWidth = total_playback_progress.getWidth();

        if (duration == 0){
            return;
        }
        // e.g. position 30000, duration 120000 and width 400 give p 0.25 and x 100; the duration
        // check above prevents division by zero.
        float p = currentPosition * 1.0f / duration * 1.0f;

        int x = (int) (totalWidth * p);

        updateLayoutFromUser(x);

    }

    /**
     * @param x
     * @desc 用户左右拖动时，更新进度条的布局
     */
    public void updateLayoutFromUser(int x) {

        // The played bar's width and the thumb's left margin both equal x, so the thumb moves with
        // the bar's end.
        LayoutParams params = (LayoutParams) playback_progress.getLayoutParams();
        params.width = x;
        playback_progress.setLayoutParams(params);

        LayoutParams pointParams = (LayoutParams) playback_progress_point.getLayoutParams();
        int pointWidth = pointParams.width;
        pointParams.setMargins(x, 0, 0, 0);
        pointParams.width = pointWidth;
        playback_progress_point.setLayoutParams(pointParams);
    }

    public void updateVoteDatas() {

        int totalWidth = total_playback_progress.getWidth();

        if (duration == 0){
            return;
        }

        // Markers are rebuilt from scratch each time, so repeated calls do not stack duplicates.
        playback_progress_vote.removeAllViews();
        if (playbackVoteInfoList == null || duration <= 1) {
            return;
        }

        for (AbstractPlaybackInfo info : playbackVoteInfoList) {
            // Offset times are multiplied by 1000 to match the duration's units; offset 30 with
            // duration 120000 and width 400 gives 30000, p 0.25 and x 100.
            long tTime = (long) CourseToolSupport.changeLongTolong(info.getOffsetTime()) * 1000l;
            float p = tTime * 1.0f / duration * 1.0f;
            int x = (int) (totalWidth * p);
            View voteView = new View(getContext());
            ImageSupport.setBackgroundResource(voteView, R.drawable.live_os_green_playback_viote_gb);
            int itemSize = (int) getResources().getDimension(R.dimen.live_os_green_playback_progress_vote_size);
            LayoutParams voteParams = new LayoutParams(itemSize, itemSize);

            // Shifting left by half the marker size centres it on x.
            voteParams.setMargins(x - itemSize / 2, 0, 0, 0);
            voteParams.width = itemSize;
            voteParams.height = itemSize;
            voteParams.addRule(RelativeLayout.CENTER_VERTICAL);

            voteView.setLayoutParams(voteParams);

            playback_progress_vote.addView(voteView);
        }

    }

    /**
     * The flag is set first; for touch drags a false from onSeekPauseVideo, or an active question
     * for either kind, clears it and drops the drag.
     */
    private void startSlider(int x, boolean isPointCenter) {
        userSlider = true;
        if (videoControlListener != null && !videoControlListener.onSeekPauseVideo() && !isPointCenter) {
            userSlider = false;
            return;
        }
        // 检查当前是否有弹题
        if (PlaybackDataHelper.checkAnswering(this)) {
            userSlider = false;
            return;
        }

        x = fixPointX(x, isPointCenter);
        updateLayoutFromUser(x);
        int totalWidth = total_playback_progress.getWidth();

        if (totalWidth == 0){
            return;
        }

        // Multiplying in long before dividing keeps precision: duration 120000, x 100 and width
        // 400 give 30000.
        long p = duration * x / totalWidth;
        // Paired with switchSlider in endSlider, which receives the final position.
        PlayerSliderHelper.INSTANCE.startSlider(p);
        if (playbackListener != null) {
            playbackListener.onShowPreview(x, p);
        }

        // 控制播放位置
        if (videoControlListener != null) {
            // false marks this as an intermediate seek; only endSlider sends true.
            videoControlListener.onControlVideoTime(duration, p, false);
        }
    }

    /**
     * 处理滑动时的情况
     *
     * @param x
     */
    private void updateSlider(int x, boolean isPointCenter) {
        int totalWidth = total_playback_progress.getWidth();

        if (totalWidth == 0){
            return;
        }

        // 检查当前是否有弹题
        if (PlaybackDataHelper.checkAnswering(this)) {
            endSlider(x, isPointCenter);
            return;
        }

        // Moves without an accepted start are ignored.
        if (!userSlider) {
            return;
        }

        int fixPointX = fixPointX(x, isPointCenter);
        x = fixPointX;

        updateLayoutFromUser(x);

        long p = duration * x / totalWidth;

        if (playbackListener != null) {
            playbackListener.onShowPreview(x, p);
        }

        // 控制播放位置
        if (videoControlListener != null) {
            videoControlListener.onControlVideoTime(duration, p, false);
        }
    }

    private void endSlider(int x, boolean isPointCenter) {

        int totalWidth = total_playback_progress.getWidth();

        if (totalWidth == 0){
            return;
        }

        if (totalWidth == 0) {
            return;
        }
        if (!userSlider) {
            return;
        }

        // Cleared before committing so playback updates resume right after the release.
        userSlider = false;

        x = fixPointX(x, isPointCenter);
        updateLayoutFromUser(x);

        // Storing the seek target here means a later setCurrentPosition with the same value does
        // not redraw.
        currentPosition = duration * x / totalWidth;
        PlayerSliderHelper.INSTANCE.switchSlider(currentPosition);
        // 控制播放位置
        if (videoControlListener != null) {
            videoControlListener.onControlVideoTime(duration, currentPosition, true);
        }

        if (playbackListener != null) {
            // Removes the preview shown through onShowPreview during the drag.
            playbackListener.onHidePreview();
        }

    }

}

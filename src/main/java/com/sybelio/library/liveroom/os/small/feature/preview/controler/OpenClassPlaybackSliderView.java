/*
 * A horizontal playback slider: a full-width track, a filled bar whose width is the progress, a
 * thumb placed by its left margin, and vote markers spread along a container by time. Touch events
 * and outside fling offsets both go through startSlider, updateSlider and endSlider, which clamp
 * x, redraw, turn x into a time as duration * x / trackWidth, and report it to the two listeners.
 * The userSlider flag is the shared state. It is set when a drag is accepted and cleared when it
 * ends or is blocked. While it is set, setCurrentPosition and setDuration from the player are
 * ignored, so the thumb is not pulled back under the finger. A duration must be set before
 * positions can draw anything.
 */
package com.sybelio.library.liveroom.os.small.feature.preview.controler;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackDataHelper;
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackInteractionInfoFactory;
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.AbstractPlaybackInfo;
import com.sybelio.library.liveroom.os.player.PlayerSliderHelper;
import com.sybelio.library.liveroom.os.small.feature.preview.playback.PlayVideoControlListener;
import com.sybelio.library.liveroom.support.image.ImageSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * description ： 进度条处理
 */
public class OpenClassPlaybackSliderView extends RelativeLayout implements View.OnTouchListener {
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

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public OpenClassPlaybackSliderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private View total_playback_progress;
    private View playback_progress;
    private ImageView playback_progress_point;
    private ConstraintLayout playback_progress_vote;
    private PlayVideoControlListener videoControlListener;
    private OpenClassPlaybackListener playbackListener;
    /**
     * Half the thumb width. Touch x has it subtracted so the finger sits on the thumb's centre
     * rather than its left edge.
     */
    private int halfPointWidth = 0;
    private boolean userSlider = false;
    /**
     * Cached copy of the factory's tag infos. Its size is compared with countTag() to decide
     * whether the markers need rebuilding.
     */
    private List<AbstractPlaybackInfo> playbackVoteInfoList=new ArrayList<>();

    private void init() {
        View.inflate(getContext(), R.layout.live_os_small_open_class_playback_slider, this);
        total_playback_progress = findViewById(R.id.total_playback_progress);
        playback_progress = findViewById(R.id.playback_progress);
        playback_progress_point = (ImageView) findViewById(R.id.playback_progress_point);
        playback_progress_vote = (ConstraintLayout) findViewById(R.id.playback_progress_vote);
        setOnTouchListener(this);
        // The cast binds before the division, so this is integer division of the truncated pixel
        // size, e.g. 25.6px -> 25 -> 12.
        halfPointWidth = (int) getResources().getDimension(R.dimen.live_os_small_open_class_playback_progress_point_width) / 2;
    }

    /**
     * Emptying the cache makes the next setDuration see a size mismatch (when the factory has
     * tags), so the markers are rebuilt for the new data.
     */
    public void onStartData(){
        playbackVoteInfoList.clear();
        playback_progress_vote.removeAllViews();
    }

    /**
     * Clamps a thumb-left x into [0, trackWidth]. Touch input is first shifted by halfPointWidth.
     * Flip input is not, because it is already based on the filled width. Example: touch x 10 with
     * half 12 gives -2, which becomes 0; x 500 on a 400 track gives 400.
     */
    private int fixPointX(int x, boolean flip) {
        if (!flip) {
            x -= halfPointWidth;
        }
        if (x < 0) {
            x = 0;
        } else {
            int totalWidth = total_playback_progress.getWidth();
            if (x > totalWidth) {
                x = totalWidth;
            }
        }
        return x;
    }

    /**
     * The fling offset is added to the current filled width, so it moves relative to where the bar
     * is now. A zero offset with neither down nor up does nothing, and nothing happens before the
     * track has been laid out.
     */
    public void onFlip(float flingX, boolean down, boolean up) {
        int totalWidth = total_playback_progress.getWidth();
        if (totalWidth == 0) {
            return;
        }

        int progressWidth = playback_progress.getWidth();
        String msg = "onFlip: progressWidth" + progressWidth + " totalWidth:" + totalWidth + " x:" + flingX;
        if (down) {
            startSlider((int) (progressWidth + flingX), true);
        } else if (up) {
            endSlider((int) (progressWidth + flingX), true);
        } else if (flingX != 0) {
            updateSlider((int) (progressWidth + flingX), true);
        }

    }

    private void startSlider(int x, boolean flip) {
        userSlider = true;
        // For touch, a false return from onSeekPauseVideo vetoes the drag. Flips skip that veto,
        // but the answering check below cancels both.
        if (videoControlListener != null && !videoControlListener.onSeekPauseVideo() && !flip) {
            userSlider = false;
            return;
        }
        if (PlaybackDataHelper.checkAnswering(this)) {
            userSlider = false;
            return;
        }
        x = fixPointX(x, flip);
        updateLayoutFromUser(x);

        int totalWidth = total_playback_progress.getWidth();
        if (totalWidth == 0) {
            return;
        }
        // Multiplying before dividing, in long, keeps precision. For example, duration 600000, x
        // 200 and width 400 give 300000.
        long targetSeek = duration * (x) / totalWidth;
        PlayerSliderHelper.INSTANCE.startSlider(targetSeek);
        if (playbackListener != null) {
            playbackListener.onShowPreview(x, targetSeek);
        }
        if (videoControlListener != null) {
            videoControlListener.onControlVideoTime(duration, targetSeek, false);
        }
    }

    /**
     * Returns unless a drag was accepted, so a vetoed or already ended drag never seeks. The
     * flag is cleared before the commit so player updates take effect again.
     */
    private void endSlider(int x, boolean flip) {
        int totalWidth = total_playback_progress.getWidth();
        if (totalWidth == 0) {
            return;
        }
        if (totalWidth == 0) {
            return;
        }
        if (!userSlider) {
            return;
        }
        userSlider = false;
        x = fixPointX(x, flip);
        updateLayoutFromUser(x);

        // Stored as the committed position, so a later setCurrentPosition with the same value
        // skips the relayout.
        currentPosition = duration * x / totalWidth;
        PlayerSliderHelper.INSTANCE.switchSlider(currentPosition);
        if (videoControlListener != null) {
            videoControlListener.onControlVideoTime(duration, currentPosition, true);
        }
        if (playbackListener != null) {
            playbackListener.onHidePreview();
        }
    }

    private void updateSlider(int x, boolean flip) {
        int totalWidth = total_playback_progress.getWidth();
        if (totalWidth == 0) {
            return;
        }
        // If answering starts mid-drag, the drag is ended here at x, and the later move and end
        // events are then ignored.
        if (PlaybackDataHelper.checkAnswering(this)) {
            endSlider(x, flip);
            return;
        }
        if (!userSlider) {
            return;
        }
        x = fixPointX(x, flip);
        LiveLog.d("slider", "onFlip: x:" + x + " fixPointX:" + x);
        updateLayoutFromUser(x);

        long targetSeek = duration * (x) / totalWidth;
        if (playbackListener != null) {
            playbackListener.onShowPreview(x, targetSeek);
        }
        if (videoControlListener != null) {
            videoControlListener.onControlVideoTime(duration, targetSeek, false);
        }
    }

    private long currentPosition;
    private long duration;

    /**
     * Returns true for every action so the view keeps getting the move and up events of the
     * gesture. CANCEL is handled like UP and commits at its last x.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {//按下
                LiveCourseGlobalConfig.unschedulerDelayedTouch();
                startSlider((int) event.getX(), false);
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                updateSlider((int) event.getX(), false);
            }
            break;
            case MotionEvent.ACTION_UP:// 抬起
            case MotionEvent.ACTION_CANCEL: {
                LiveCourseGlobalConfig.scheduleDelayedTouch();
                endSlider((int) event.getX(), false);
            }
            break;
            default:
                break;
        }
        return true;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Ignored during a drag, and repeated values are skipped to avoid needless layout passes.
     */
    public void setCurrentPosition(long currentPosition) {
        if (userSlider) {
            return;
        }
        if (this.currentPosition == currentPosition) {
            return;
        }
        this.currentPosition = currentPosition;
        updateLayout();
    }

    public void setDuration(long duration) {
        if (userSlider) {
            return;
        }
        if (this.duration != duration) {
            this.duration = duration;
        }
            // Runs on every call, even if the duration is unchanged, whenever the factory's tag
            // count differs from the cached size. If the markers cannot be built (duration 0 or
            // 1), the cache is emptied so a later call tries again.
            if(playbackVoteInfoList!=null&&PlaybackInteractionInfoFactory.getDefault().countTag()!=playbackVoteInfoList.size()){
                playbackVoteInfoList.clear();
                List<AbstractPlaybackInfo> playbackInfoList= PlaybackInteractionInfoFactory.getDefault().findAllTagInfo();
                playbackVoteInfoList.addAll(playbackInfoList);
                if(!updateVoteDatas()){
                    playbackVoteInfoList.clear();
                }
            }
    }

    public void setPlaybackListener(OpenClassPlaybackListener playbackListener) {
        this.playbackListener = playbackListener;
    }

    public void setVideoControlListener(PlayVideoControlListener videoControlListener) {
        this.videoControlListener = videoControlListener;
    }

    /**
     * Maps a time to a width with a float ratio, e.g. 150000 of 600000 on a 400px track gives 100.
     * With duration 0 it leaves the layout unchanged; with an unmeasured track it draws 0.
     */
    public void updateLayout() {
        int totalWidth = total_playback_progress.getWidth();
        if (duration == 0) {
            return;
        }
        int progressWidth = (int) ((currentPosition * 1F) / (duration * 1F) * totalWidth * 1F);
        updateLayoutFromUser(progressWidth);
    }

    /**
     * Bar width and thumb left margin get the same value, so the thumb's left edge tracks the end
     * of the filled bar.
     */
    public void updateLayoutFromUser(int progressWidth) {
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) playback_progress.getLayoutParams();
        layoutParams.width = progressWidth;
        playback_progress.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) playback_progress_point.getLayoutParams();
        imageParams.setMargins(progressWidth, 0, 0, 0);
        playback_progress_point.setLayoutParams(imageParams);
    }

    /**
     * Rebuilds every marker from the cache and returns whether it did. Duration 0 returns false
     * with the old markers left in place. Duration 1 removes them and still returns false.
     */
    public boolean updateVoteDatas(){
        if(duration==0L){
            return false;
        }
        playback_progress_vote.removeAllViews();
        if(playbackVoteInfoList!=null&& duration>1L) {
            for (AbstractPlaybackInfo playbackInfo : playbackVoteInfoList) {
                long voteTime = CourseToolSupport.changeLongTolong(playbackInfo.getOffsetTime());
                // The offset is multiplied by 1000 before being divided by duration below. For
                // example, offset 150 with duration 600000 gives a bias of 0.25.
                long voteWidth = voteTime * 1000L;
                View view = new View(getContext());
                int voteSize = (int) getResources().getDimension(R.dimen.live_os_small_open_class_playback_progress_vote_size);
                ImageSupport.setBackgroundResource(view,R.drawable.live_os_small_open_class_playback_viote_gb);

                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(voteSize, voteSize);
                layoutParams.width = voteSize;
                layoutParams.height = voteSize;
                // With all four sides constrained to the container, horizontalBias places the
                // marker at that fraction of the container's width minus the marker size.
                layoutParams.leftToLeft = playback_progress_vote.getId();
                layoutParams.topToTop = playback_progress_vote.getId();
                layoutParams.rightToRight = playback_progress_vote.getId();
                layoutParams.bottomToBottom = playback_progress_vote.getId();
                layoutParams.horizontalBias = (voteWidth * 1F) / duration;
                view.setLayoutParams(layoutParams);
                playback_progress_vote.addView(view);
            }
            return true;
        }else{
            return false;
        }
    }
}

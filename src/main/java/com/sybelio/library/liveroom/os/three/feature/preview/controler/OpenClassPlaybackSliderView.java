/*
 * Draws a playback progress bar with a draggable point and interaction markers, and turns drags
 * into seek positions. Touches on the view itself and onFlip calls both go through startSlider,
 * updateSlider and endSlider. Each of these clamps x, resizes the played bar and maps pixels to a
 * time as duration * x / track width. While userSlider is set, setCurrentPosition and setDuration
 * are ignored, so player updates do not move the point away from a drag. setDuration also rebuilds
 * the marker views whenever the factory's tag count differs from the cached list.
 */
package com.sybelio.library.liveroom.os.three.feature.preview.controler;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport;
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackDataHelper;
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackInteractionInfoFactory;
import com.sybelio.library.liveroom.os.entity.course.playback.info.base.AbstractPlaybackInfo;
import com.sybelio.library.liveroom.os.player.PlayerSliderHelper;
import com.sybelio.library.liveroom.os.small.feature.preview.playback.PlayVideoControlListener;
import com.sybelio.library.liveroom.support.image.ImageSupport;

import java.util.ArrayList;
import java.util.List;

public class OpenClassPlaybackSliderView extends RelativeLayout implements View.OnTouchListener {

    /**
     * Full-width track; its measured width is the pixel range every position is scaled against,
     * and a zero width stops the slider steps early.
     */
    private View total_playback_progress;
    private View playback_progress;
    private View playback_progress_point;
    private ConstraintLayout playback_progress_vote;

    /**
     * Last known or last sought position, in the same unit as duration; endSlider overwrites it
     * with the seek target.
     */
    private long currentPosition;
    private long duration;
    private OpenClassPlaybackListener playbackListener;
    private PlayVideoControlListener videoControlListener;

    /**
     * Half the point's width, subtracted from a finger x so the point is centred under the finger.
     */
    private int halfPointWidth = 0;
    /**
     * True between an accepted startSlider and endSlider; while true, player-driven position and
     * duration updates are ignored.
     */
    private boolean userSlider = false;
    /**
     * Cached interaction infos; their count is compared with the factory's tag count to decide
     * whether the markers need rebuilding.
     */
    private List<AbstractPlaybackInfo> playbackVoteInfoList = new ArrayList();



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

    /**
     * Finishes a drag and does nothing unless one is active. It commits the clamped x as
     * currentPosition, passes it to PlayerSliderHelper, reports the time with true as the final
     * flag and hides the preview. Example: x 150 on a 300-pixel track with duration 60000 gives
     * 30000.
     */
    private void endSlider(int x, boolean touch) {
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

        int fixPointX = fixPointX(x, touch);

        updateLayoutFromUser(fixPointX);

        // 获取seek的位置
        currentPosition = fixPointX * duration / totalWidth;

        PlayerSliderHelper.INSTANCE.switchSlider(currentPosition);

        if (videoControlListener != null) {
            videoControlListener.onControlVideoTime(duration, currentPosition, true);
        }

        if (playbackListener != null) {
            playbackListener.onHidePreview();
        }
    }

    /**
     * Turns a raw x into a played-bar width. A finger x is shifted left by halfPointWidth, while
     * an onFlip x is already a bar width and is not shifted. The result is clamped to 0..track
     * width; for example, finger x 5 with halfPointWidth 8 gives 0.
     */
    private int fixPointX(int x, boolean webTouch) {
        if (!webTouch) {
            x -= halfPointWidth;
        }
        if (x < 0) {
            x = 0;
        }

        int totalWidth = total_playback_progress.getWidth();
        if (x > totalWidth) {
            x = totalWidth;
        }

        return x;
    }

    /**
     * Inflates the layout into this view and caches its children; every slider method reads these
     * views, so this must run first.
     */
    private void init() {
        View.inflate(getContext(), R.layout.live_os_three_open_class_playback_slider, this);

        total_playback_progress = findViewById(R.id.total_playback_progress);
        playback_progress = findViewById(R.id.playback_progress);
        playback_progress_point = findViewById(R.id.playback_progress_point);
        playback_progress_vote = findViewById(R.id.playback_progress_vote);


        // onTouch always returns true, so this view keeps receiving the rest of the gesture after
        // ACTION_DOWN.
        setOnTouchListener(this);

        // The cast applies before the division, so the dimension is truncated to whole pixels and
        // then halved with integer division.
        halfPointWidth = (int) getResources().getDimension(R.dimen.live_os_three_open_class_playback_progress_point_width) / 2;
    }

    /**
     * Begins a drag. userSlider is set first and is cleared again, refusing the drag, when the
     * control listener declines to pause for a finger drag or when PlaybackDataHelper reports
     * answering. Otherwise the bar jumps to x, PlayerSliderHelper starts sliding and both
     * listeners get the preview time, with false marking it as not final.
     */
    private void startSlider(int x, boolean webTouch) {
        // 暂停播放
        userSlider = true;

        if (videoControlListener != null) {
            // Drags from onFlip go on even when pausing is refused.
            if (!videoControlListener.onSeekPauseVideo() && !webTouch) {
                userSlider = false;
                return;
            }
        }

        if (PlaybackDataHelper.checkAnswering(this)) {
            userSlider = false;
            return;
        }


        int fixPointX = fixPointX(x, webTouch);

        updateLayoutFromUser(fixPointX);

        int totalWidth = total_playback_progress.getWidth();
        if (totalWidth == 0) {
            return;
        }
        // 获取seek的位置
        long seekPosition = duration * fixPointX / totalWidth;

        PlayerSliderHelper.INSTANCE.startSlider(seekPosition);

        if (playbackListener != null) {
            playbackListener.onShowPreview(fixPointX, seekPosition);
        }

        // 控制视频的时间
        if (videoControlListener != null) {
            videoControlListener.onControlVideoTime(duration, seekPosition, false);
        }
    }

    /**
     * Moves an active drag. If answering has begun, the drag is ended at x through endSlider, so
     * the later endSlider returns early. Otherwise, unlike startSlider, it does not notify
     * PlayerSliderHelper.
     */
    private void updateSlider(int x, boolean webTouch) {

        int totalWidth = total_playback_progress.getWidth();
        if (totalWidth == 0) {
            return;
        }

        if (PlaybackDataHelper.checkAnswering(this)) {
            endSlider(x, webTouch);
            return;
        }

        if (!userSlider) {
            return;
        }

        int fixPointX = fixPointX(x, webTouch);

        updateLayoutFromUser(fixPointX);

        // 获取seek的位置
        long seekPosition = duration * fixPointX / totalWidth;

        if (playbackListener != null) {
            playbackListener.onShowPreview(fixPointX, seekPosition);
        }


        // 控制视频的时间
        if (videoControlListener != null) {
            videoControlListener.onControlVideoTime(duration, seekPosition, false);
        }
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Drives the slider from a relative offset: x is added to the current played width to give an
     * absolute bar position. drop starts a drag, finish ends it, and otherwise a non-zero x moves
     * it; x of 0 with no flag is ignored. Example: played width 100 and x -30 give 70.
     */
    public void onFlip(float x, boolean drop, boolean finish) {
        int totalWidth = total_playback_progress.getWidth();
        if (totalWidth == 0) {
            return;
        }

        int progressWidth = playback_progress.getWidth();

        if (drop) {
            startSlider((int) (progressWidth + x), true);
        } else if (finish) {
            endSlider((int) (progressWidth + x), true);
        } else if (x != 0) {
            updateSlider((int) (progressWidth + x), true);
        }
    }

    /**
     * Empties the marker cache and removes the shown markers, so the next setDuration rebuilds the
     * markers whenever the factory has any tags.
     */
    public void onStartData() {
        playbackVoteInfoList.clear();
        playback_progress_vote.removeAllViews();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // ACTION_CANCEL is handled like ACTION_UP, so an interrupted gesture still commits its
        // last x.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startSlider((int) event.getX(), false);
                break;
            case MotionEvent.ACTION_MOVE:
                updateSlider((int) event.getX(), false);
                break;
            case MotionEvent.ACTION_UP:
                endSlider((int) event.getX(), false);
                break;
            case MotionEvent.ACTION_CANCEL:
                endSlider((int) event.getX(), false);
                break;
        }
        return true;
    }

    /**
     * Ignored during a drag so the point stays under the finger; the layout is redrawn only when
     * the value changes.
     */
    public void setCurrentPosition(long currentPosition) {
        if (userSlider) {
            return;
        }
        if (this.currentPosition != currentPosition) {
            this.currentPosition = currentPosition;
            updateLayout();
        }
    }

    /**
     * Ignored during a drag. The marker check runs on every call, not only when duration changes,
     * so markers are rebuilt whenever the factory's tag count and the cached list size differ.
     */
    public void setDuration(long duration) {
        if (userSlider) {
            return;
        }
        if (this.duration != duration) {
            this.duration = duration;
        }

        // 添加投票点
        if (playbackVoteInfoList != null && PlaybackInteractionInfoFactory.getDefault().countTag() != playbackVoteInfoList.size()) {
            playbackVoteInfoList.clear();
            List<AbstractPlaybackInfo> playbackInfoList = PlaybackInteractionInfoFactory.getDefault().findAllTagInfo();
            playbackVoteInfoList.addAll(playbackInfoList);

            LiveLog.d("PlayBackSlider", "互动点显示:" + playbackInfoList.size());

            boolean result = updateVoteDatas();
            // updateVoteDatas returns false when duration is 1 or less; clearing the cache makes
            // the next call try the rebuild again.
            if (!result) {
                playbackVoteInfoList.clear();
            }
        } else {
            LiveLog.d("PlayBackSlider", "互动点 size:"+PlaybackInteractionInfoFactory.getDefault().countTag()+" 显示："+playbackVoteInfoList.size());
        }
    }

    public void setPlaybackListener(OpenClassPlaybackListener playbackListener) {
        this.playbackListener = playbackListener;
    }

    public void setVideoControlListener(PlayVideoControlListener videoControlListener) {
        this.videoControlListener = videoControlListener;
    }

    /**
     * Scales currentPosition/duration to the track width. It returns when duration is 0, which
     * would otherwise give an infinite or NaN ratio. Example: 15000 of 60000 on 400 pixels gives
     * 100.
     */
    public void updateLayout() {
        int totalWidth = total_playback_progress.getWidth();
        if (duration == 0) {
            return;
        }
        float progress = 1f * currentPosition / duration * 1f;

        int progressWidth = (int) (totalWidth * progress);

        updateLayoutFromUser(progressWidth);
    }

    /**
     * The played bar's width and the point's left margin get the same value, so the point's left
     * edge sits at the end of the played bar.
     */
    public void updateLayoutFromUser(int playBackWidth) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playback_progress.getLayoutParams();

        layoutParams.width = playBackWidth;

        playback_progress.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams pointLayoutParams = (RelativeLayout.LayoutParams) playback_progress_point.getLayoutParams();

        pointLayoutParams.setMargins(playBackWidth, 0, 0, 0);

        playback_progress_point.setLayoutParams(pointLayoutParams);
    }

    /**
     * Replaces all marker views. For each info, the offset time times 1000 is divided by duration
     * to give a horizontal bias inside playback_progress_vote; for example, offset 30 with
     * duration 60000 gives 0.5. Subject items get the larger drawable and size.
     */
    public boolean updateVoteDatas() {
        boolean result = true;
        int totalWidth = total_playback_progress.getWidth();

        LiveLog.d("PlayBackSlider", "互动点 totalWidth:" + totalWidth);

        if (duration == 0) {
            return false;
        }

        playback_progress_vote.removeAllViews();

        if (playbackVoteInfoList == null || duration <= 1) {
            return false;
        }

        for (AbstractPlaybackInfo voteInfo : playbackVoteInfoList) {
            float tagTime = (CourseToolSupport.changeLongTolong(voteInfo.getOffsetTime()) * 1000L) * 1f;

            int progressWidth = (int) (totalWidth * (tagTime / duration * 1f));

            LiveLog.d("PlayBackSlider", "互动点 progressWidth:" + progressWidth);

            View vote = new View(getContext());

            int voteWidth = (int) getResources().getDimension(R.dimen.live_os_three_open_class_playback_progress_vote_size);

            if (voteInfo.isSubjectItem()) {
                ImageSupport.setBackgroundResource(vote, R.drawable.live_os_three_open_class_playback_viote_big_gb);

                voteWidth = (int) getResources().getDimension(R.dimen.live_os_three_open_class_playback_progress_vote_big_size);
            } else {
                ImageSupport.setBackgroundResource(vote, R.drawable.live_os_three_open_class_playback_viote_gb);
            }

            LiveLog.d("PlayBackSlider", "互动点 horizontalBias:" + (tagTime / duration));

            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(voteWidth, voteWidth);
            layoutParams.width = voteWidth;
            layoutParams.height = voteWidth;
            // Constraining all four sides to the container centres the marker, and horizontalBias
            // then places it along the free horizontal space, so biases 0 and 1 keep the marker
            // inside the container.
            layoutParams.leftToLeft = playback_progress_vote.getId();
            layoutParams.topToTop = playback_progress_vote.getId();
            layoutParams.rightToRight = playback_progress_vote.getId();
            layoutParams.bottomToBottom = playback_progress_vote.getId();
            layoutParams.horizontalBias = tagTime / duration;

            vote.setLayoutParams(layoutParams);

            playback_progress_vote.addView(vote);

        }

        return result;
    }
}

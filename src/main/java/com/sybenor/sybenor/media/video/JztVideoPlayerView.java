package com.sybenor.sybenor.media.video;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The player of CommonPlayerActivity (xue_player_activity_layout): the web video player's controls, playing in its
 * full-screen activity.
 */
public class JztVideoPlayerView extends JztWebVideoPlayerView {

    public JztVideoPlayerView(Context context) {
        super(context);
    }

    public JztVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts the video that setUp gave, in this view. */
    public void prepareFullscreenPlayback() {
        prepareMediaPlayer();
    }

    /** Keeps or clears the position as setSaveProgress says, then stops the video. */
    public void saveAndReset() {
        stopAndSaveProgress();
        releaseAllVideos();
    }
}

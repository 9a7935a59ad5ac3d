/*
 * Extends the base exoplayer player view with its own layout, a status overlay for loading and
 * error, a five-second auto-hide of the controls, and a LIVE style that hides the time, progress
 * and start controls. State changes arrive in setUiWitStateAndScreen, which hides the overlay,
 * picks one changeUiTo* layout for the current state, then calls updateStartImage to set the start
 * icon, re-show the overlay for preparing or error, and apply the LIVE hiding. Taps on the surface
 * go from onTouch to onClickUiToggle, which uses the bottom bar's visibility to choose between
 * showing and hiding controls. The static screenOrientation is shared by every instance and is
 * read by pausePlayback to decide how to update the fullscreen copy.
 */
package com.sybenor.sybenor.media.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sybelio.exoplayer.JCMediaManager;
import com.sybelio.exoplayer.JCVideoPlayer;
import com.sybelio.exoplayer.JCVideoPlayerManager;
import com.sybelio.utils.DeviceInfo;
import com.sybelio.utils.Utils;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.common.titlebar.DisplayUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Video player view with custom controls, a status overlay for loading and
 * error states, and a "LIVE" style that hides the progress controls.
 * <p>
 * Screens: 0 and 1 are windowed, 2 is fullscreen, 3 is tiny fullscreen.
 * States: 0 normal, 1 preparing, 2 playing, 3 buffering, 5 paused,
 * 6 completed, 7 error.
 */
public class JztWebVideoPlayerView extends JCVideoPlayer {

    public static int defaultOrientation = -1;

    // Configuration orientation of the last configuration change (2 = landscape)
    public static int screenOrientation = -1;

    private ImageView closeButton;

    /**
     * Overlay shown only while preparing (state 1) or after an error (state 7);
     * setUiWitStateAndScreen hides it on every state change before updateStartImage decides
     * whether to show it again.
     */
    private LinearLayout statusView;

    private ImageView statusImage;

    private TextView statusInfo;

    /**
     * A fresh Timer and task are made on each start, because a cancelled java.util.Timer cannot
     * schedule again.
     */
    private Timer dismissTimer;
    private DismissControlTask dismissTask;

    public JztWebVideoPlayerView(Context context) {
        super(context);
    }

    public JztWebVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.xue_video_view_layout;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        closeButton = (ImageView) findViewById(R.id.parent_video_close);
        statusView = (LinearLayout) findViewById(R.id.parent_video_status_view);
        statusImage = (ImageView) findViewById(R.id.parent_video_status_image);
        statusInfo = (TextView) findViewById(R.id.parent_video_status_info);
        // Close clicks are routed to this class's onClick, which handles parent_video_close
        // itself.
        closeButton.setOnClickListener(this);
    }

    private void hideControlsForLive() {
        // Only a style equal to LIVE hides these; they are set INVISIBLE, not GONE, so the layout
        // keeps their space.
        if (Utils.isStringEquals(style, "LIVE")) {
            totalTimeTextView.setVisibility(INVISIBLE);
            progressBar.setVisibility(INVISIBLE);
            currentTimeTextView.setVisibility(INVISIBLE);
            startButton.setVisibility(INVISIBLE);
        }
    }

    private void hideControls() {
        bottomContainer.setVisibility(INVISIBLE);
        topContainer.setVisibility(INVISIBLE);
        startButton.setVisibility(INVISIBLE);
    }

    /**
     * State 2 shows the pause icon, state 1 shows the loading overlay and hides the start button,
     * state 7 shows the error overlay, and every other state shows the start icon; nothing here
     * hides the overlay, so callers that need it hidden must do so first.
     */
    private void updateStartImage() {
        if (currentState == 2) {
            startButton.setImageResource(R.drawable.exoplayer_parent_bottom_video_pause);
        } else if (currentState == 7) {
            statusView.setVisibility(VISIBLE);
            statusImage.setImageResource(R.drawable.exoplayer_parent_player_error);
            statusInfo.setText(getResources().getText(R.string.parent_player_status_error_info));
        } else if (currentState == 1) {
            statusView.setVisibility(VISIBLE);
            statusImage.setImageResource(R.mipmap.xue_round_icon);
            statusInfo.setText(getResources().getText(R.string.parent_player_status_loading_info));
            startButton.setVisibility(INVISIBLE);
        } else {
            startButton.setImageResource(R.drawable.exoplayer_parent_bottom_video_start);
        }
        // Runs last so the LIVE hiding wins over any start-button visibility set above or by the
        // caller.
        hideControlsForLive();
    }

    /**
     * When true, stopAndSaveProgress stores the position for url; when false it clears what was
     * saved for url.
     */
    private boolean saveProgress;

    public void setSaveProgress(boolean saveProgress) {
        this.saveProgress = saveProgress;
    }

    public boolean getSaveProgress() {
        return saveProgress;
    }

    public void clearProgress() {
        // Ignores the saveProgress flag and leaves running the timers that stopAndSaveProgress
        // cancels.
        endProgressAndTime();
        clearSavedProgress(getContext(), "");
    }

    public void stopAndSaveProgress() {
        if (saveProgress) {
            saveProgress(url);
        } else {
            clearSavedProgress(getContext(), url);
        }
        endProgressAndTime();
        // Stops the progress and auto-hide timers so neither fires after the player is stopped,
        // and passes null to drop the user-action listener.
        cancelProgressTimer();
        cancelDismissControlViewTimer();
        setJcUserAction(null);
    }

    public void hideAllControls() {
        // Screens 0 to 2 hide the top bar, bottom bar and start button; screen 3 falls to default
        // and keeps its controls as they were.
        switch (currentScreen) {
            case 0:
            case 1:
                setAllControlsVisible(INVISIBLE, INVISIBLE, INVISIBLE,
                        VISIBLE, VISIBLE, VISIBLE, INVISIBLE);
                break;
            case 2:
                setAllControlsVisible(INVISIBLE, INVISIBLE, INVISIBLE,
                        VISIBLE, VISIBLE, VISIBLE, INVISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Posts pausePlayback to the UI thread so callers on other threads can pause; nothing happens
     * when the context is null.
     */
    public void pausePlaybackOnUiThread() {
        if (getContext() != null) {
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pausePlayback();
                }
            });
        }
    }

    public void pausePlayback() {
        try {
            // Acts only on an existing player that is set to play and not already in state 5, so
            // repeated calls change nothing.
            if (JCMediaManager.getInstance().simpleExoPlayer != null && JCMediaManager.getInstance().simpleExoPlayer.getPlayWhenReady() && currentState != 5) {
                JCMediaManager.getInstance().simpleExoPlayer.setPlayWhenReady(false);
                currentState = 5;
                // getSecondFloor holds the fullscreen copy of the player; in landscape a LIVE
                // stream leaves fullscreen through backPress, otherwise the copy is switched to
                // its paused layout.
                if (JCVideoPlayerManager.getSecondFloor() != null && screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if(Utils.isStringEquals(style, "LIVE")){
                        backPress();
                    } else {
                        JCVideoPlayerManager.getSecondFloor().setUiWitStateAndScreen(5);
                    }
                }
                onEvent(3);
                hideControls();
                changeUiToPauseShow();
                cancelDismissControlViewTimer();
            }
        } catch (Exception e) {
            // Any exception from the player or views is printed, and the remaining steps of the
            // pause are skipped.
            e.printStackTrace();
        }
    }

    /**
     * Runs on the Timer's own thread, so the hide is posted to the UI thread; in states 0, 6 and 7
     * the controls stay visible, and a context that is not an Activity skips the hide.
     */
    public class DismissControlTask extends TimerTask {
        @Override
        public void run() {
            if (currentState != 0
                    && currentState != 7
                    && currentState != 6) {
                if (getContext() != null && getContext() instanceof Activity) {
                    ((Activity) getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideControls();
                        }
                    });
                }
            }
        }
    }

    public void cancelDismissControlViewTimer() {
        // Can be called when no timer was ever started; the null checks cover that case.
        try {
            if (dismissTimer != null) {
                dismissTimer.cancel();
            }
            if (dismissTask != null) {
                dismissTask.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call replaces any pending timer, so the controls hide 5000 ms after the last call, not
     * the first.
     */
    public void startDismissControlViewTimer() {
        cancelDismissControlViewTimer();
        dismissTimer = new Timer();
        dismissTask = new DismissControlTask();
        dismissTimer.schedule(dismissTask, 5000);
    }

    public void noOpHook() {
    }

    /**
     * Each changeUiTo* method sets the top bar, bottom bar and start button from its first three
     * arguments; screens 0 and 1 share a branch, screen 2 has an identical one, and screen 3 is
     * left unchanged.
     */
    public void changeUiToNormal() {
        switch (currentScreen) {
            case 0:
            case 1:
                setAllControlsVisible(VISIBLE, INVISIBLE, VISIBLE,
                        INVISIBLE, VISIBLE, VISIBLE, INVISIBLE);
                updateStartImage();
                break;
            case 2:
                setAllControlsVisible(VISIBLE, INVISIBLE, VISIBLE,
                        INVISIBLE, VISIBLE, VISIBLE, INVISIBLE);
                updateStartImage();
                break;
            default:
                break;
        }
    }

    /**
     * Top bar shown, bottom bar and start button hidden while preparing; no icon refresh, since
     * updateStartImage would only repeat the hidden start button.
     */
    public void changeUiToPreparingShow() {
        switch (currentScreen) {
            case 0:
            case 1:
                setAllControlsVisible(VISIBLE, INVISIBLE, INVISIBLE,
                        VISIBLE, VISIBLE, VISIBLE, INVISIBLE);
                break;
            case 2:
                setAllControlsVisible(VISIBLE, INVISIBLE, INVISIBLE,
                        VISIBLE, VISIBLE, VISIBLE, INVISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Playing and paused share this same layout; updateStartImage tells them apart by swapping the
     * pause and start icons.
     */
    public void changeUiToPlayingShow() {
        switch (currentScreen) {
            case 0:
            case 1:
                setAllControlsVisible(VISIBLE, VISIBLE, VISIBLE,
                        INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
                updateStartImage();
                break;
            case 2:
                setAllControlsVisible(VISIBLE, VISIBLE, VISIBLE,
                        INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
                updateStartImage();
                break;
            default:
                break;
        }
    }

    public void changeUiToPauseShow() {
        switch (currentScreen) {
            case 0:
            case 1:
                setAllControlsVisible(VISIBLE, VISIBLE, VISIBLE,
                        INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
                updateStartImage();
                break;
            case 2:
                setAllControlsVisible(VISIBLE, VISIBLE, VISIBLE,
                        INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
                updateStartImage();
                break;
            default:
                break;
        }
    }

    /**
     * All three controls are shown, then updateStartImage puts the error overlay on top.
     */
    public void changeUiToError() {
        switch (currentScreen) {
            case 0:
            case 1:
                setAllControlsVisible(VISIBLE, VISIBLE, VISIBLE,
                        INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE);
                updateStartImage();
                break;
            case 2:
                setAllControlsVisible(VISIBLE, VISIBLE, VISIBLE,
                        INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE);
                updateStartImage();
                break;
            default:
                break;
        }
    }

    public void changeUiToCompleteShow() {
        switch (currentScreen) {
            case 0:
            case 1:
                setAllControlsVisible(VISIBLE, VISIBLE, VISIBLE,
                        INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
                updateStartImage();
                break;
            case 2:
                setAllControlsVisible(VISIBLE, VISIBLE, VISIBLE,
                        INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
                updateStartImage();
                break;
            default:
                break;
        }
    }

    /**
     * Hides the top and bottom bars but keeps the start button visible.
     */
    public void changeUiToCompleteClear() {
        switch (currentScreen) {
            case 0:
            case 1:
                setAllControlsVisible(INVISIBLE, INVISIBLE, VISIBLE,
                        INVISIBLE, VISIBLE, INVISIBLE, VISIBLE);
                updateStartImage();
                break;
            case 2:
                setAllControlsVisible(INVISIBLE, INVISIBLE, VISIBLE,
                        INVISIBLE, VISIBLE, INVISIBLE, VISIBLE);
                updateStartImage();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the top and bottom bars and hides the start button while buffering.
     */
    public void changeUiToPlayingBufferingShow() {
        switch (currentScreen) {
            case 0:
            case 1:
                setAllControlsVisible(VISIBLE, VISIBLE, INVISIBLE,
                        VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
                break;
            case 2:
                setAllControlsVisible(VISIBLE, VISIBLE, INVISIBLE,
                        VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Hides all three controls; updateStartImage then only changes the icon of the hidden start
     * button.
     */
    public void changeUiToPlayingBufferingClear() {
        switch (currentScreen) {
            case 0:
            case 1:
                setAllControlsVisible(INVISIBLE, INVISIBLE, INVISIBLE,
                        VISIBLE, INVISIBLE, INVISIBLE, VISIBLE);
                updateStartImage();
                break;
            case 2:
                setAllControlsVisible(INVISIBLE, INVISIBLE, INVISIBLE,
                        VISIBLE, INVISIBLE, INVISIBLE, VISIBLE);
                updateStartImage();
                break;
            default:
                break;
        }
    }

    /**
     * Applies visibility to the top bar, bottom bar and start button, in that order.
     */
    public void setAllControlsVisible(int topCon, int bottomCon, int startBtn,
                                      int loadingPro, int thumbImg, int coverImg,
                                      int bottomPro) {
        topContainer.setVisibility(topCon);
        bottomContainer.setVisibility(bottomCon);
        startButton.setVisibility(startBtn);
    }

    /**
     * Treats a visible bottom bar as controls shown and flips it; states 0 and 7 match no branch,
     * so taps change nothing there. For example, a tap while playing with the bar visible calls
     * hideAllControls, and the next tap calls changeUiToPlayingShow.
     */
    public void onClickUiToggle() {
        if (currentState == 1) {
            if (bottomContainer.getVisibility() == View.VISIBLE) {
                hideAllControls();
            } else {
                changeUiToPreparingShow();
            }
        } else if (currentState == 2) {
            if (bottomContainer.getVisibility() == View.VISIBLE) {
                hideAllControls();
            } else {
                changeUiToPlayingShow();
            }
        } else if (currentState == 5) {
            if (bottomContainer.getVisibility() == View.VISIBLE) {
                hideAllControls();
            } else {
                changeUiToPauseShow();
            }
        } else if (currentState == 6) {
            if (bottomContainer.getVisibility() == VISIBLE) {
                changeUiToCompleteClear();
            } else {
                changeUiToCompleteShow();
            }
        } else if (currentState == 3) {
            if (bottomContainer.getVisibility() == VISIBLE) {
                changeUiToPlayingBufferingClear();
            } else {
                changeUiToPlayingBufferingShow();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.exoplayer_fullscreen) {
            if (currentScreen == 2) {
                backPress();
            } else {
                onEvent(7);
                startWindowFullscreen();
                // The fullscreen player returned by getSecondFloor gets this view's style and a
                // refreshed icon, so the LIVE hiding also applies there.
                if (JCVideoPlayerManager.getSecondFloor() != null
                        && JCVideoPlayerManager.getSecondFloor() instanceof JztWebVideoPlayerView) {
                    ((JztWebVideoPlayerView) JCVideoPlayerManager.getSecondFloor()).setStyle(style);
                    ((JztWebVideoPlayerView) JCVideoPlayerManager.getSecondFloor()).updateStartImage();
                }
            }
        } else if (i == R.id.parent_video_close) {
            // In fullscreen the close button reports event 3101 and leaves fullscreen; in a window
            // it only reports 103.
            if (currentScreen == 2) {
                onEventAction(3101);
                backPress();
            } else {
                onEventAction(103);
            }
        } else {
            super.onClick(v);
        }
    }

    /**
     * Height in dp for pad layouts; 0 means unset and selects the screen-size formula in setUp and
     * onMeasure.
     */
    private int maxHeight;
    public void setMaxHeight(int maxHeight){
        this.maxHeight = maxHeight;
    }

    /**
     * Compared against LIVE by hideControlsForLive and pausePlayback, and copied to the fullscreen
     * player in onClick.
     */
    public String style = "";
    public void setStyle(String style) {
        this.style = style;
    }

    @Override
    public void setUp(String url, int screen, Object... objects) {
        super.setUp(url, screen, objects);
        // Pad sizing applies only when innerPlayer is also set; a non-zero maxHeight fixes both
        // the player and texture container heights.
        if(DisplayUtils.isPadDevice() && innerPlayer){
            ViewGroup.LayoutParams playerParams = getLayoutParams();
            ViewGroup.LayoutParams containParams = textureViewContainer.getLayoutParams();
            if(maxHeight != 0){
                playerParams.height = Utils.dip2px(maxHeight);
                containParams.height = Utils.dip2px(maxHeight);
            }else {
                // Without maxHeight the width takes the screen height and the height scales 211 by
                // height over width; for example width 1080 and height 1920 give 211 / 1080 * 1920
                // = 375 px, while the texture container keeps its size.
                playerParams.width = DeviceInfo.getScreenHeight();
                playerParams.height = (int) (211f / DeviceInfo.getScreenWidth() * DeviceInfo.getScreenHeight());
            }
            setLayoutParams(playerParams);
            textureViewContainer.setLayoutParams(containParams);
        }
        // The fullscreen button shows shrink in fullscreen and enlarge otherwise, matching what
        // onClick does with it.
        if (currentScreen == 2) {
            fullscreenButton.setImageResource(R.drawable.exoplayer_shrink);
        } else {
            fullscreenButton.setImageResource(R.drawable.exoplayer_enlarge);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // User drags are ignored while in state 0, so the seek bar does nothing before playback
        // starts; programmatic updates still reach super.
        if(fromUser && currentState == 0){
            return;
        }
        super.onProgressChanged(seekBar, progress, fromUser);
    }


    /**
     * Enables the pad sizing in setUp and onMeasure; it has an effect only on pad devices.
     */
    public void setInnerPlayer(boolean buy){
        innerPlayer = buy;
    }

    public boolean innerPlayer = false;
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fullscreen and tiny screens keep the parent's sizing.
        if (currentScreen == 2 || currentScreen == 3) {
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }else {
            // widthRatio and heightRatio come from the superclass; if either is 0 the superclass
            // measure is used instead.
            if(widthRatio != 0 && heightRatio != 0) {
                int specWidth = MeasureSpec.getSize(widthMeasureSpec);
                // Height follows width by the ratio, truncated: 1080 wide at 16:9 gives 1080 * 9 /
                // 16 = 607 px.
                int specHeight = (int) ((specWidth * (float) heightRatio) / widthRatio);
                // On pads with innerPlayer the ratio height is replaced by the same height setUp
                // uses.
                if(DisplayUtils.isPadDevice() && innerPlayer){
                    if(maxHeight != 0){
                        specHeight = Utils.dip2px(maxHeight);
                    }else{
                        specHeight = (int) (211f / DeviceInfo.getScreenWidth() * DeviceInfo.getScreenHeight());
                    }
                }
                setMeasuredDimension(specWidth, specHeight);

                int widthSpecMode = MeasureSpec.EXACTLY;
                int heightSpecMode = MeasureSpec.EXACTLY;

                int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(specWidth, widthSpecMode);
                int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(specHeight, heightSpecMode);
                // Only the first child is measured, at exactly the computed size.
                getChildAt(0).measure(childWidthMeasureSpec, childHeightMeasureSpec);
            } else {
                setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    /**
     * Hides the support action bar when in fullscreen, then prepares the media player.
     */
    public void prepareFullscreenPlayer() {
        if (2 == currentScreen) {
            hideSupportActionBar(getContext());
        }
        prepareMediaPlayer();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int i = v.getId();
        if (i == R.id.exoplayer_surface_container) {
            switch (event.getAction()) {
                // Only finger-up on the surface is handled: it restarts the 5 s hide timer, then
                // toggles the controls unless the gesture changed position or volume.
                case MotionEvent.ACTION_UP:
                    startDismissControlViewTimer();
                    if (!mChangePosition && !mChangeVolume) {
                        onEvent(102);
                        onClickUiToggle();
                    }
                    break;
            }
        }
        // Returns false so the event is not reported as consumed.
        return false;
    }

    @Override
    public void setUiWitStateAndScreen(int state) {
        super.setUiWitStateAndScreen(state);
        // The overlay is hidden first because updateStartImage at the end re-shows it only for
        // states 1 and 7.
        statusView.setVisibility(GONE);
        switch (currentState) {
            case 0:
                changeUiToNormal();
                break;
            case 1:
                changeUiToPreparingShow();
                // Preparing and playing start the 5 s auto-hide; paused and completed cancel it so
                // their controls stay up.
                startDismissControlViewTimer();
                break;
            case 2:
                changeUiToPlayingShow();
                startDismissControlViewTimer();
                break;
            case 5:
                changeUiToPauseShow();
                cancelDismissControlViewTimer();
                break;
            case 3:
                changeUiToPlayingBufferingShow();
                break;
            case 7:
                changeUiToError();
                break;
            case 6:
                changeUiToCompleteShow();
                cancelDismissControlViewTimer();
                break;
        }
        // Sets the start button for states 0 to 2 only; other states keep what their layout chose.
        switch (currentState) {
            case 0:
                startButton.setVisibility(View.VISIBLE);
                break;
            case 1:
                startButton.setVisibility(View.INVISIBLE);
                break;
            case 2:
                startButton.setVisibility(View.VISIBLE);
                break;
        }
        // Last, so the icon, overlay and LIVE hiding override what both switches set.
        updateStartImage();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Static, so the last change seen by any instance is what pausePlayback reads; portrait
        // and undefined orientations are both stored as 0.
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenOrientation = Configuration.ORIENTATION_LANDSCAPE;
        } else{
            screenOrientation = 0;
        }
    }
}

/*
 * A player starts in the normal state once setUp has stored its url, screen and extra values. The
 * start button then runs the state machine, and prepareMediaPlayer makes this view current, moves
 * the shared TextureView into it and asks JCMediaManager to prepare. JCMediaManager answers
 * through onPrepared, onPlayerReady, onBuffering, onAutoCompletion and onError, which all go
 * through setUiWitStateAndScreen; that method also starts or stops a 300 ms progress loop.
 * JCVideoPlayerManager holds the page player (first floor) and its fullscreen copy (second floor).
 * startWindowFullscreen and backPress move the TextureView and the state between the two. In
 * fullscreen, drags on the video seek or change brightness or volume.
 */
package com.sybelio.exoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sybelio.framework.R;

import java.util.Locale;

/**
 * A video player view on ExoPlayer (through JCMediaManager). Subclasses give the layout
 * (getLayoutId) and its look; this class finds the standard views in it (exoplayer_start,
 * exoplayer_fullscreen, exoplayer_bottom_seek_progress, exoplayer_current, exoplayer_total,
 * exoplayer_layout_top, exoplayer_layout_bottom, exoplayer_surface_container), runs the state
 * (0 normal, 1 preparing, 2 playing, 3 buffering, 5 paused, 6 completed, 7 error) and the screen
 * (0/1 in the page, 2 fullscreen), and reports events to the JCUserActionStandard. Positions
 * can be saved per url and are resumed when that url plays again.
 */
public abstract class JCVideoPlayer extends FrameLayout implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, View.OnTouchListener {

    /**
     * The name of the SharedPreferences file. Each key is a url and each value is its saved
     * position in ms.
     */
    private static final String PREFS = "JCVD_PROGRESS";
    /**
     * Finger travel in pixels, in either direction, before a drag is taken as a gesture.
     */
    private static final int THRESHOLD = 80;
    /**
     * The view id given to the fullscreen copy, so a leftover copy can be found in the content
     * root and removed.
     */
    private static final int FULLSCREEN_ID = 33797;
    private static final long PROGRESS_PERIOD = 300;

    /**
     * Static, so one listener hears every player.
     */
    private static JCUserActionStandard sJcUserAction;

    /**
     * Both start at -1 until setUp. Because setUp's early return needs currentState != -1, the
     * first setUp always runs.
     */
    public int currentState = -1;
    public int currentScreen = -1;
    public String url = "";
    public Object[] objects = null;
    /**
     * A position in ms that the next onPrepared seeks to instead of the saved one. It is cleared
     * after one use.
     */
    public long seekToInAdvance = 0;
    public int widthRatio = 0;
    public int heightRatio = 0;

    public ImageView startButton;
    public ImageView fullscreenButton;
    public SeekBar progressBar;
    public TextView currentTimeTextView;
    public TextView totalTimeTextView;
    public ViewGroup topContainer;
    public ViewGroup bottomContainer;
    public ViewGroup textureViewContainer;

    /**
     * These flags say which gesture the current touch drives. At most one is set per touch, and
     * ACTION_DOWN clears all three.
     */
    protected boolean mChangePosition;
    protected boolean mChangeVolume;
    protected boolean mChangeBrightness;
    /**
     * While this is true, the progress loop does not move the bar under the user's finger.
     */
    private boolean mTouchingProgressBar;
    private float mDownX;
    private float mDownY;
    /**
     * The gesture's starting values, taken at the moment the gesture is chosen, which the move
     * deltas are added to.
     */
    private long mGestureDownPosition;
    private int mGestureDownVolume;
    private float mGestureDownBrightness;
    private long mSeekTimePosition;

    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            // The task reposts itself only in playing, paused or buffering, so the loop ends by
            // itself once the state leaves those.
            if (currentState == 2 || currentState == 5 || currentState == 3) {
                setProgressAndText();
                postDelayed(this, PROGRESS_PERIOD);
            }
        }
    };

    public JCVideoPlayer(Context context) {
        super(context);
        // init calls getLayoutId from the constructor. A subclass's own fields are not yet
        // initialised at that point, so its getLayoutId must not rely on them.
        init(context);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    public void init(Context context) {
        // The layout is inflated into this view. Any standard view may be missing from it, which
        // is why each one is null-checked here and everywhere else.
        View.inflate(context, getLayoutId(), this);
        startButton = (ImageView) findViewById(R.id.exoplayer_start);
        fullscreenButton = (ImageView) findViewById(R.id.exoplayer_fullscreen);
        progressBar = (SeekBar) findViewById(R.id.exoplayer_bottom_seek_progress);
        currentTimeTextView = (TextView) findViewById(R.id.exoplayer_current);
        totalTimeTextView = (TextView) findViewById(R.id.exoplayer_total);
        topContainer = (ViewGroup) findViewById(R.id.exoplayer_layout_top);
        bottomContainer = (ViewGroup) findViewById(R.id.exoplayer_layout_bottom);
        textureViewContainer = (ViewGroup) findViewById(R.id.exoplayer_surface_container);
        if (startButton != null) {
            startButton.setOnClickListener(this);
        }
        if (fullscreenButton != null) {
            fullscreenButton.setOnClickListener(this);
        }
        if (progressBar != null) {
            progressBar.setOnSeekBarChangeListener(this);
        }
        if (textureViewContainer != null) {
            textureViewContainer.setOnClickListener(this);
            // The container gets both click and touch listeners. onTouch returns false, so taps
            // still reach onClick.
            textureViewContainer.setOnTouchListener(this);
        }
    }

    public void setUp(String url, int screen, Object... objects) {
        // The same url on the same screen after a setUp has already run is ignored, and the
        // current state is kept. objects is not updated in that case.
        if (this.url != null && this.url.equals(url) && currentScreen == screen && currentState != -1) {
            return;
        }
        this.url = url;
        this.currentScreen = screen;
        this.objects = objects;
        // A new url or screen resets the player to normal (0), which also stops the progress loop.
        setUiWitStateAndScreen(0);
    }

    public static void setJcUserAction(JCUserActionStandard action) {
        sJcUserAction = action;
    }

    /** Tells the listener about an event of this player (with its extra values). */
    public void onEvent(int type) {
        // No event is sent without a listener or with an empty url. A null objects is sent as an
        // empty array.
        if (sJcUserAction != null && url != null && !url.isEmpty()) {
            sJcUserAction.onEvent(type, url, currentScreen, objects == null ? new Object[0] : objects);
        }
    }

    /** Tells the listener about something the user did on the player's own controls. */
    public void onEventAction(int type) {
        if (sJcUserAction != null) {
            // Unlike onEvent, this checks no url and sends no extra values.
            sJcUserAction.onEvent(type, url, currentScreen);
        }
    }

    public void setUiWitStateAndScreen(int state) {
        currentState = state;
        // States 0, 6 and 7 stop the progress loop, and 2, 5 and 3 start it. Preparing (1) leaves
        // it as it was.
        if (state == 0 || state == 6 || state == 7) {
            cancelProgressTimer();
        } else if (state == 2 || state == 5 || state == 3) {
            startProgressTimer();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.exoplayer_start) {
            // With no url, the start button does nothing.
            if (url == null || url.isEmpty()) {
                return;
            }
            if (currentState == 0 || currentState == 7) {
                // A first start from normal reports event 0, and a start after an error reports 1.
                // Both prepare from scratch.
                onEvent(currentState == 0 ? 0 : 1);
                prepareMediaPlayer();
            } else if (currentState == 2) {
                onEvent(3);
                // Pausing only clears playWhenReady. The player is kept, so a resume continues
                // from the same spot.
                if (JCMediaManager.getInstance().simpleExoPlayer != null) {
                    JCMediaManager.getInstance().simpleExoPlayer.setPlayWhenReady(false);
                }
                setUiWitStateAndScreen(5);
            } else if (currentState == 5) {
                onEvent(4);
                if (JCMediaManager.getInstance().simpleExoPlayer != null) {
                    JCMediaManager.getInstance().simpleExoPlayer.setPlayWhenReady(true);
                }
                setUiWitStateAndScreen(2);
            } else if (currentState == 6) {
                // A replay after completion prepares again. onAutoCompletion has cleared the saved
                // position, so playback starts at 0 unless seekToInAdvance is set.
                onEvent(2);
                prepareMediaPlayer();
            }
        } else if (id == R.id.exoplayer_fullscreen) {
            // The fullscreen button is ignored once the video has completed.
            if (currentState == 6) {
                return;
            }
            if (currentScreen == 2) {
                backPress();
            } else {
                onEvent(7);
                startWindowFullscreen();
            }
        }
    }

    /** Starts playing url here: any other player stops, and the video draws in this view. */
    public void prepareMediaPlayer() {
        JCVideoPlayer current = JCVideoPlayerManager.getCurrentJcvd();
        if (current != null && current != this) {
            // When another player holds the video, completeAll runs before this one takes over.
            JCVideoPlayerManager.completeAll();
        }
        // the page's player (a full-screen one too, when it is a page of its own) gets the video's events; the
        // full-screen copy of a page's player (the second floor) leaves them to it
        if (JCVideoPlayerManager.getSecondFloor() != this) {
            JCVideoPlayerManager.setFirstFloor(this);
        }
        // The view is added before prepare. doPrepare or onSurfaceTextureAvailable, whichever runs
        // later, connects the surface.
        addTextureView();
        Activity activity = scanForActivity(getContext());
        if (activity != null) {
            // The screen is kept on while this video plays. clearWindowKeepScreenOn clears the
            // flag on completion.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        JCMediaManager.getInstance().prepare(url);
        // The state goes to preparing at once, because JCMediaManager's prepare runs later on the
        // main thread through its handlers.
        setUiWitStateAndScreen(1);
    }

    private void addTextureView() {
        if (textureViewContainer == null) {
            return;
        }
        // The one TextureView is first taken out of its former parent, since addView throws when
        // the view already has a parent.
        if (JCMediaManager.textureView != null && JCMediaManager.textureView.getParent() != null) {
            ((ViewGroup) JCMediaManager.textureView.getParent()).removeView(JCMediaManager.textureView);
        }
        // A fresh TextureView, with no saved texture, is made when none exists or when this is the
        // page player. The fullscreen copy reuses the existing view, so its texture keeps drawing.
        if (JCMediaManager.textureView == null || JCVideoPlayerManager.getFirstFloor() == this) {
            JCMediaManager.savedSurfaceTexture = null;
            JCMediaManager.textureView = new TextureView(getContext());
            JCMediaManager.textureView.setSurfaceTextureListener(JCMediaManager.getInstance());
        }
        // Index 0 puts the video beneath the container's other children.
        textureViewContainer.addView(JCMediaManager.textureView, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    void onPrepared() {
        // An explicit seekToInAdvance wins over the saved position. With seekToInAdvance 0 and
        // 45000 saved for the url, playback jumps to 45 s.
        long position = seekToInAdvance > 0 ? seekToInAdvance : getSavedProgress(getContext(), url);
        if (position > 0 && JCMediaManager.getInstance().simpleExoPlayer != null) {
            JCMediaManager.getInstance().simpleExoPlayer.seekTo(position);
        }
        seekToInAdvance = 0;
        setUiWitStateAndScreen(2);
    }

    void onPlayerReady(boolean playWhenReady) {
        // Only buffering or preparing move to playing (when playWhenReady is true) or paused. A
        // READY in any other state is ignored.
        if (currentState == 3 || currentState == 1) {
            setUiWitStateAndScreen(playWhenReady ? 2 : 5);
        }
    }

    void onBuffering() {
        // Buffering is shown only while playing. Buffering during preparing leaves the state at 1.
        if (currentState == 2) {
            setUiWitStateAndScreen(3);
        }
    }

    void onAutoCompletion() {
        onEvent(6);
        // The finished video's saved position is dropped, so the next start begins at 0.
        clearSavedProgress(getContext(), url);
        setUiWitStateAndScreen(6);
        // A video that ends in fullscreen leaves fullscreen.
        if (currentScreen == 2) {
            backPress();
        }
        clearWindowKeepScreenOn();
    }

    private void clearWindowKeepScreenOn() {
        Activity activity = scanForActivity(getContext());
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    void onError(String message) {
        if (sJcUserAction != null) {
            // The error goes straight to the listener as event 105, with the message as the only
            // extra value and without onEvent's url check.
            sJcUserAction.onEvent(105, url, currentScreen, message);
        }
        setUiWitStateAndScreen(7);
    }

    /** Back to idle, without the video surface. */
    void onCompletion() {
        cancelProgressTimer();
        clearWindowKeepScreenOn();
        setUiWitStateAndScreen(0);
        // The TextureView is removed only if it still sits in this container, because it may
        // already have moved to another player.
        if (textureViewContainer != null && JCMediaManager.textureView != null
                && JCMediaManager.textureView.getParent() == textureViewContainer) {
            textureViewContainer.removeView(JCMediaManager.textureView);
        }
    }

    /** The playing position in ms, or 0 when this player isn't playing. */
    public int getCurrentPosition() {
        // Outside playing, paused and buffering this returns 0, even when the shared ExoPlayer
        // exists.
        if (JCMediaManager.getInstance().simpleExoPlayer != null && (currentState == 2 || currentState == 5 || currentState == 3)) {
            return (int) JCMediaManager.getInstance().simpleExoPlayer.getCurrentPosition();
        }
        return 0;
    }

    /** The video's length in ms, or 0 when unknown. */
    public int getDuration() {
        if (JCMediaManager.getInstance().simpleExoPlayer != null) {
            long d = JCMediaManager.getInstance().simpleExoPlayer.getDuration();
            // ExoPlayer reports a negative duration (C.TIME_UNSET) until the length is known, and
            // that becomes 0.
            return d < 0 ? 0 : (int) d;
        }
        return 0;
    }

    public void startProgressTimer() {
        // Removing the task first means repeated starts never run two loops.
        removeCallbacks(mProgressTask);
        post(mProgressTask);
    }

    public void cancelProgressTimer() {
        removeCallbacks(mProgressTask);
    }

    private void setProgressAndText() {
        int position = getCurrentPosition();
        int duration = getDuration();
        if (!mTouchingProgressBar && progressBar != null) {
            // The product is computed in long, and the percent runs from 0 to 100. For example,
            // 30000 ms of 120000 gives 25. A duration of 0 shows 0 instead of dividing by zero.
            progressBar.setProgress(duration <= 0 ? 0 : (int) (position * 100L / duration));
        }
        if (currentTimeTextView != null) {
            currentTimeTextView.setText(stringForTime(position));
        }
        if (totalTimeTextView != null) {
            totalTimeTextView.setText(stringForTime(duration));
        }
    }

    /** Puts the progress bar and times back to zero. */
    public void endProgressAndTime() {
        if (progressBar != null) {
            progressBar.setProgress(0);
            progressBar.setSecondaryProgress(0);
        }
        if (currentTimeTextView != null) {
            currentTimeTextView.setText(stringForTime(0));
        }
        if (totalTimeTextView != null) {
            totalTimeTextView.setText(stringForTime(0));
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && currentTimeTextView != null) {
            // While the user drags, the label previews the target time. For example, 25 of a
            // 120000 ms video is 30000 ms, shown as "00:30".
            currentTimeTextView.setText(stringForTime((int) ((long) progress * getDuration() / 100)));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mTouchingProgressBar = true;
        // The loop is stopped during the drag and restarted in onStopTrackingTouch.
        cancelProgressTimer();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mTouchingProgressBar = false;
        onEvent(5);
        // The seek happens only when playing or paused. For example, 40 of a 90000 ms video seeks
        // to 36000. In other states the loop just restarts.
        if (currentState == 2 || currentState == 5) {
            long time = (long) seekBar.getProgress() * getDuration() / 100;
            if (JCMediaManager.getInstance().simpleExoPlayer != null) {
                JCMediaManager.getInstance().simpleExoPlayer.seekTo(time);
            }
        }
        startProgressTimer();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the video container's touches drive the gestures.
        if (v.getId() != R.id.exoplayer_surface_container) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mChangePosition = false;
                mChangeVolume = false;
                mChangeBrightness = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = x - mDownX;
                float dy = y - mDownY;
                // Gestures exist only in fullscreen (screen 2). Each one is chosen once per touch,
                // after the finger passes 80 px in either direction.
                if (currentScreen == 2 && !mChangePosition && !mChangeVolume && !mChangeBrightness
                        && (Math.abs(dx) > THRESHOLD || Math.abs(dy) > THRESHOLD)) {
                    cancelProgressTimer();
                    // Horizontal travel is checked first. dx 90 with dy 100 therefore seeks, and
                    // in the error state a horizontal drag chooses nothing. Otherwise the left
                    // half drives brightness and the right half drives volume.
                    if (Math.abs(dx) >= THRESHOLD) {
                        if (currentState != 7) {
                            mChangePosition = true;
                            mGestureDownPosition = getCurrentPosition();
                        }
                    } else if (mDownX < getWidth() * 0.5f) {
                        mChangeBrightness = true;
                        Activity a = scanForActivity(getContext());
                        WindowManager.LayoutParams lp = a == null ? null : a.getWindow().getAttributes();
                        // A negative window brightness means the system default, so the gesture
                        // starts from 0.5.
                        mGestureDownBrightness = lp == null || lp.screenBrightness < 0 ? 0.5f : lp.screenBrightness;
                    } else {
                        mChangeVolume = true;
                        mGestureDownVolume = audioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
                    }
                }
                if (mChangePosition) {
                    int total = getDuration();
                    // A swipe across the full width spans the whole video, clamped to between 0
                    // and the total. With a width of 1000 and a total of 600000, dx +250 adds
                    // 150000 ms.
                    mSeekTimePosition = Math.max(0, Math.min(total,
                            (long) (mGestureDownPosition + dx * total / Math.max(1, getWidth()))));
                    showProgressDialog(dx, stringForTime((int) mSeekTimePosition), (int) mSeekTimePosition,
                            stringForTime(total), total);
                }
                if (mChangeVolume) {
                    AudioManager am = audioManager();
                    int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    // A drag over a third of the view's height spans the full volume range, and
                    // dragging up raises it. With a height of 900 and a max of 15, dy -300 gives
                    // +15.
                    int delta = (int) (-dy * max * 3 / Math.max(1, getHeight()));
                    am.setStreamVolume(AudioManager.STREAM_MUSIC, mGestureDownVolume + delta, 0);
                    // The dialog's percent is worked out separately and clamped to 0–100.
                    int percent = (int) (mGestureDownVolume * 100 / Math.max(1, max) - dy * 300 / Math.max(1, getHeight()));
                    showVolumeDialog(-dy, Math.max(0, Math.min(100, percent)));
                }
                if (mChangeBrightness) {
                    Activity a = scanForActivity(getContext());
                    // A drag over a third of the height spans the full brightness. The floor of
                    // 0.01 keeps the window from going fully dark.
                    float b = Math.max(0.01f, Math.min(1f, mGestureDownBrightness - dy * 3 / Math.max(1, getHeight())));
                    if (a != null) {
                        WindowManager.LayoutParams lp = a.getWindow().getAttributes();
                        lp.screenBrightness = b;
                        a.getWindow().setAttributes(lp);
                    }
                    showBrightnessDialog((int) (b * 100));
                }
                break;
            case MotionEvent.ACTION_UP:
                // All three dialogs are dismissed on release, whichever gesture ran.
                dismissProgressDialog();
                dismissVolumeDialog();
                dismissBrightnessDialog();
                if (mChangePosition) {
                    onEvent(12);
                    if (JCMediaManager.getInstance().simpleExoPlayer != null) {
                        // The seek is applied only on release. During the move, only the dialog
                        // shows the target.
                        JCMediaManager.getInstance().simpleExoPlayer.seekTo(mSeekTimePosition);
                    }
                }
                if (mChangeVolume) {
                    onEvent(11);
                }
                // The loop is restarted here, because it was stopped when a gesture was chosen.
                startProgressTimer();
                break;
            default:
                break;
        }
        // Returning false lets the touch go on to click handling.
        return false;
    }

    private AudioManager audioManager() {
        return (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    // Gesture feedback; subclasses show their dialogs.
    public void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration) {
    }

    public void dismissProgressDialog() {
    }

    public void showVolumeDialog(float deltaY, int volumePercent) {
    }

    public void dismissVolumeDialog() {
    }

    public void showBrightnessDialog(int brightnessPercent) {
    }

    public void dismissBrightnessDialog() {
    }

    /**
     * Shows the video over the whole screen in a new player of the same kind (the second floor),
     * in landscape.
     */
    public void startWindowFullscreen() {
        Activity activity = scanForActivity(getContext());
        if (activity == null) {
            return;
        }
        hideSupportActionBar(activity);
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        // A leftover fullscreen view is removed first, so the root holds a single copy.
        View old = root.findViewById(FULLSCREEN_ID);
        if (old != null) {
            root.removeView(old);
        }
        try {
            // The copy is made by reflection. If the subclass has no public constructor taking
            // only a Context, the exception is caught and fullscreen does not open.
            JCVideoPlayer full = getClass().getConstructor(Context.class).newInstance(activity);
            full.setId(FULLSCREEN_ID);
            root.addView(full, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // The copy is a new view, so its currentState is -1 and setUp always runs on it with
            // screen 2.
            full.setUp(url, 2, objects);
            // Once registered as the second floor, prepareMediaPlayer leaves first floor unchanged
            // when called on the copy, and backPress later finds the copy.
            JCVideoPlayerManager.setSecondFloor(full);
            // The TextureView moves only if it is in this player, and its saved SurfaceTexture
            // survives the move, so playback continues without a new prepare.
            if (textureViewContainer != null && JCMediaManager.textureView != null
                    && JCMediaManager.textureView.getParent() == textureViewContainer) {
                textureViewContainer.removeView(JCMediaManager.textureView);
                full.textureViewContainer.addView(JCMediaManager.textureView, 0);
            }
            // The copy takes over the current state, which also starts its progress loop when it
            // is playing, paused or buffering.
            full.setUiWitStateAndScreen(currentState);
            // Sensor landscape allows either landscape direction.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves fullscreen: the video goes back to the page's player. Returns false when nothing
     * was fullscreen.
     */
    public static boolean backPress() {
        JCVideoPlayer full = JCVideoPlayerManager.getSecondFloor();
        if (full == null) {
            return false;
        }
        // The exit event is reported by the copy, with its url and screen 2.
        full.onEvent(8);
        JCVideoPlayer first = JCVideoPlayerManager.getFirstFloor();
        JCVideoPlayerManager.setSecondFloor(null);
        if (full.textureViewContainer != null && JCMediaManager.textureView != null
                && JCMediaManager.textureView.getParent() == full.textureViewContainer) {
            full.textureViewContainer.removeView(JCMediaManager.textureView);
            if (first != null && first.textureViewContainer != null) {
                first.textureViewContainer.addView(JCMediaManager.textureView, 0);
            }
        }
        if (first != null) {
            // The page player takes the copy's state, so a paused copy returns paused.
            first.setUiWitStateAndScreen(full.currentState);
        }
        // The copy's loop is stopped before the view is dropped.
        full.cancelProgressTimer();
        Activity activity = scanForActivity(full.getContext());
        if (full.getParent() instanceof ViewGroup) {
            ((ViewGroup) full.getParent()).removeView(full);
        }
        if (activity != null) {
            showSupportActionBar(activity);
            // The page always returns to portrait on leaving fullscreen.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        return true;
    }

    /** Stops the video and puts every player back to idle. */
    public static void releaseAllVideos() {
        JCVideoPlayer full = JCVideoPlayerManager.getSecondFloor();
        if (full != null && full.getParent() instanceof ViewGroup) {
            ((ViewGroup) full.getParent()).removeView(full);
        }
        JCVideoPlayerManager.completeAll();
        // The release goes through the media handler like prepare, so it runs after any prepare
        // sent before it.
        JCMediaManager.getInstance().releaseMediaPlayer();
    }

    public static void hideSupportActionBar(Context context) {
        Activity activity = scanForActivity(context);
        if (activity != null) {
            if (activity.getActionBar() != null) {
                activity.getActionBar().hide();
            }
            // FLAG_FULLSCREEN also hides the status bar. showSupportActionBar clears it again.
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private static void showSupportActionBar(Activity activity) {
        if (activity.getActionBar() != null) {
            activity.getActionBar().show();
        }
        Window w = activity.getWindow();
        w.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private static Activity scanForActivity(Context context) {
        Context c = context;
        // The loop unwraps ContextWrappers until it finds an Activity. A chain that holds none
        // yields null, and callers then skip their window changes.
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Remembers where url is playing now, to go on from there next time. */
    public void saveProgress(String url) {
        int position = getCurrentPosition();
        if (url != null && position > 0) {
            // A position is saved only when it is above 0, which getCurrentPosition gives only
            // while playing, paused or buffering.
            prefs(getContext()).edit().putLong(url, position).apply();
        }
    }

    private static long getSavedProgress(Context context, String url) {
        // The result is 0 when nothing is saved for the url or the url is null.
        return url == null ? 0 : prefs(context).getLong(url, 0);
    }

    /** Forgets the saved position of url, or of every url when url is empty. */
    public static void clearSavedProgress(Context context, String url) {
        if (url == null || url.isEmpty()) {
            prefs(context).edit().clear().apply();
        } else {
            prefs(context).edit().remove(url).apply();
        }
    }

    private static String stringForTime(int ms) {
        if (ms <= 0) {
            return "00:00";
        }
        // For example, 3725000 ms is 3725 s, which gives h 1, m 2, s 5 and "1:02:05". 65000 ms has
        // no hours and gives "01:05". Hours are never zero-padded.
        int total = ms / 1000;
        int s = total % 60;
        int m = (total / 60) % 60;
        int h = total / 3600;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }
}

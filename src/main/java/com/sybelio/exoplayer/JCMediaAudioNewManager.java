/*
 * Wraps the SimpleExoPlayer held by JCMediaManager for audio use and starts its own media handler
 * thread. It offers play, pause, seek, stop, volume and position calls that do nothing or return 0
 * when no player exists or a call throws. Player state changes and errors are forwarded to one
 * OnAudioListener. These callbacks are reposted to a Handler on the thread that built the object,
 * so PxpPlayerStatus and the listener are touched only on that thread.
 */
package com.sybelio.exoplayer;

import android.os.Handler;
import android.os.HandlerThread;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

public class JCMediaAudioNewManager extends JCMediaManager {


    /**
     * Stays -1 until the first state change is handled; after that it holds the last ExoPlayer
     * playback state.
     */
    public int PxpPlayerStatus = -1;

    private OnAudioListener mOnAudioListener;

    public JCMediaAudioNewManager() {
        mMediaHandlerThread = new HandlerThread(TAG);
        mMediaHandlerThread.start();
        mMediaHandler = new MediaHandler(mMediaHandlerThread.getLooper());
        // new Handler() binds to the Looper of the constructing thread and throws if that thread
        // has none, so this object must be created on a thread with a Looper, normally the main
        // thread.
        mainThreadHandler = new Handler();
    }

    public int getBufferedDuration() {
        if (simpleExoPlayer != null) {
            try {
                // ExoPlayer reports milliseconds as a long, and the cast to int keeps only the low
                // 32 bits, so values above Integer.MAX_VALUE (about 24.8 days) wrap; the same
                // holds for the position and duration getters.
                return (int) simpleExoPlayer.getBufferedPosition();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public int getCurrentPosition() {
        if (simpleExoPlayer != null) {
            try {
                return (int) simpleExoPlayer.getCurrentPosition();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public int getDuration() {
        if (simpleExoPlayer != null) {
            try {
                return (int) simpleExoPlayer.getDuration();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;

    }

    public int getVideoHeight() {
        try {
            if (simpleExoPlayer != null) {
                return currentVideoHeight;
            }
            return 0;
        } catch (Exception e) {
            return 0;
        }
    }

    public int getVideoWidth() {
        try {
            if (simpleExoPlayer != null) {
                return currentVideoWidth;
            }
            return 0;
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnAudioListener != null) {
                    // An error is reported as error true, playWhenReady false and state 0, so
                    // listeners must check the first flag before reading the state.
                    mOnAudioListener.exoPlayStatus(true, false, 0);
                }
            }
        });
    }

    @Override
    public void onPlayerStateChanged(final boolean playWhenReady, final int playbackState) {
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // isPreparing is cleared the first time READY arrives while preparing. Whichever
                // branch runs, PxpPlayerStatus ends up as the raw playbackState.
                if (isPreparing && playbackState == Player.STATE_READY) {
                    PxpPlayerStatus = SimpleExoPlayer.STATE_READY;
                    isPreparing = false;
                } else if (playbackState == Player.STATE_ENDED) {
                    PxpPlayerStatus = SimpleExoPlayer.STATE_ENDED;
                } else if (playbackState == Player.STATE_BUFFERING) {
                    PxpPlayerStatus = SimpleExoPlayer.STATE_BUFFERING;
                }

                PxpPlayerStatus = playbackState;
                if (mOnAudioListener != null) {
                    mOnAudioListener.exoPlayStatus(false, playWhenReady, playbackState);
                }
            }
        });
    }

    public void pausePlayer() {
        if (simpleExoPlayer != null) {
            try {
                simpleExoPlayer.setPlayWhenReady(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void play() {
        if (simpleExoPlayer != null) {
            try {
                simpleExoPlayer.setPlayWhenReady(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void release() {
        if (simpleExoPlayer != null) {
            try {
                simpleExoPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only when a player exists and seekTo did not throw; the int time is widened to
     * the long milliseconds that ExoPlayer takes.
     */
    public boolean seekTo(int time) {
        try {
            if (simpleExoPlayer != null) {
                simpleExoPlayer.seekTo(time);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return false;
    }


    public void setOnAudioListener(OnAudioListener l) {
        mOnAudioListener = l;
    }

    public void setVolume(float volume) {
        try {
            if (simpleExoPlayer != null) {
                simpleExoPlayer.setVolume(volume);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pauses and rewinds to 0 rather than stopping the player, so it stays prepared and can be
     * started again with play.
     */
    public void stop() {
        if (simpleExoPlayer != null) {
            try {
                simpleExoPlayer.setPlayWhenReady(false);
                simpleExoPlayer.seekTo(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public interface OnAudioListener {

        void exoPlayStatus(boolean error, boolean playWhenReady, int playbackState);
    }


}

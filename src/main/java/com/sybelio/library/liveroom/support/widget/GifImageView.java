/*
 * An ImageView that can play a GIF resource (setGifResource, play, pause). A resource that is no
 * GIF is shown as a still image.
 */
package com.sybelio.library.liveroom.support.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.InputStream;

/**
 * Decodes the resource as a Movie. If that gives frames, onDraw draws the frame for the elapsed
 * time and invalidates again while playing, which animates it. startTime and pauseOffset hold the
 * position: pause stores how far playback got, and play moves startTime back by that amount so
 * playback resumes where it stopped.
 */
public class GifImageView extends AppCompatImageView {

    private Movie movie;
    private long startTime;
    private long pauseOffset;
    private boolean playing;

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setGifResource(int resId) {
        movie = null;
        try (InputStream in = getResources().openRawResource(resId)) {
            Movie m = Movie.decodeStream(in);
            // A Movie with zero duration is shown as a still image, which also keeps the modulo in
            // onDraw from dividing by zero.
            if (m != null && m.duration() > 0) {
                movie = m;
            }
        } catch (Exception ignored) {
        }
        if (movie == null) {
            setImageResource(resId);
        }
        startTime = 0;
        pauseOffset = 0;
        invalidate();
    }

    public void play() {
        if (!playing) {
            playing = true;
            startTime = SystemClock.uptimeMillis() - pauseOffset;
            invalidate();
        }
    }

    public void pause() {
        if (playing) {
            playing = false;
            pauseOffset = SystemClock.uptimeMillis() - startTime;
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isPaused() {
        return !playing;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            super.onDraw(canvas);
            return;
        }
        // While paused, the frame stays at pauseOffset. Time wraps by the duration, so 2500 ms
        // into a 1000 ms GIF shows the frame at 500 ms.
        long elapsed = playing ? SystemClock.uptimeMillis() - startTime : pauseOffset;
        movie.setTime((int) (elapsed % movie.duration()));
        // Scales by one factor for both axes, so the GIF fits the view without stretching;
        // Math.max keeps a zero movie size from dividing by zero.
        float scale = Math.min(getWidth() / (float) Math.max(1, movie.width()), getHeight() / (float) Math.max(1, movie.height()));
        canvas.save();
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        if (playing) {
            invalidate();
        }
    }
}

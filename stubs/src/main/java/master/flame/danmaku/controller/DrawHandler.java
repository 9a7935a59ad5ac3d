// Stand-in for DanmakuFlameMaster's DrawHandler, written for this app: the play clock of a DanmakuView (start,
// pause, resume, seek, on the uptime clock), and the Callback the view reports to.
package master.flame.danmaku.controller;

import android.os.SystemClock;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

public class DrawHandler {
    public interface Callback {
        void prepared();

        void updateTimer(DanmakuTimer timer);

        void danmakuShown(BaseDanmaku danmaku);

        void drawingFinished();
    }

    private boolean started;
    private boolean paused;
    private long base;      // uptime at play time 0, while running
    private long pausedAt;  // play time when paused

    public void start(long from) {
        started = true;
        paused = false;
        base = SystemClock.uptimeMillis() - from;
    }

    public void pause() {
        if (!started || paused) return;
        pausedAt = currentTime();
        paused = true;
    }

    public void resume() {
        if (!started || !paused) return;
        paused = false;
        base = SystemClock.uptimeMillis() - pausedAt;
    }

    public void seekTo(long ms) {
        if (paused) pausedAt = ms; else base = SystemClock.uptimeMillis() - ms;
    }

    public void stop() {
        started = false;
        paused = false;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isPaused() {
        return paused;
    }

    public long currentTime() {
        if (!started) return 0;
        return paused ? pausedAt : SystemClock.uptimeMillis() - base;
    }
}

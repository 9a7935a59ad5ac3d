// Stand-in for DanmakuFlameMaster's BaseDanmaku, written for this app: one right-to-left item, with the time
// it enters, how long it crosses the screen, the app's tag (what the cache stuffer draws), its measured size
// and the place DanmakuView last drew it at. Without a timer it counts as timed out and leaves the screen.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    public Object tag;
    public CharSequence text;
    public float textSize = -1;
    public float paintWidth = -1;
    public float paintHeight = -1;
    public GlobalFlagValues flags;

    private final int type;
    private final long duration;
    private long time;
    private DanmakuTimer timer;
    private float left, top, right, bottom;
    private int measureFlag = -1;

    public BaseDanmaku(int type, long duration) {
        this.type = type;
        this.duration = duration;
    }

    public int getType() {
        return type;
    }

    public long getDuration() {
        return duration;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setTimer(DanmakuTimer timer) {
        this.timer = timer;
    }

    public boolean isTimeOut() {
        return timer == null || timer.currMillisecond > time + duration;
    }

    public boolean isMeasured() {
        return paintWidth >= 0 && paintHeight >= 0 && (flags == null || measureFlag == flags.MEASURE_RESET_FLAG);
    }

    public void markMeasured() {
        measureFlag = flags == null ? 0 : flags.MEASURE_RESET_FLAG;
    }

    public void setBounds(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getRight() {
        return right;
    }

    public float getBottom() {
        return bottom;
    }
}

// Stand-in for DanmakuFlameMaster's DanmakuView, written for this app. Each frame it moves the danmakus whose
// time has come from right to left across the view at the speed their crossing time gives, one per free line
// (a danmaku with no free line goes back to the list's recovery when overlap is not allowed), and draws them
// through the app's cache stuffer (optionally into a per-danmaku bitmap cache), each measured before the stuffer's
// proxy prepares it (so the pictures it loads take their measured size). Timed-out ones leave the list.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Each frame, onDraw moves every danmaku whose time has come from right to left, whatever its
 * type, unlike DanmakuFlameMaster, which also lays out left-to-right danmakus and danmakus fixed
 * at the top or bottom.
 */
public class DanmakuView extends View implements IDanmakuView {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final DrawHandler clock = new DrawHandler();
    private final DanmakuTimer timer = new DanmakuTimer();
    private final Map<BaseDanmaku, Integer> lines = new IdentityHashMap<>();
    private final Map<BaseDanmaku, Bitmap> cache = new IdentityHashMap<>();
    private final ArrayDeque<Long> frameTimes = new ArrayDeque<>();
    private final Paint fpsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DanmakuContext config;
    private AndroidDisplayer displayer;
    private IDanmakus danmakus;
    private DrawHandler.Callback callback;
    private OnDanmakuClickListener clickListener;
    private volatile boolean prepared;
    private boolean showFps;
    private boolean drawingCache;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        this.config = config;
        displayer = new AndroidDisplayer();
        displayer.setDanmakuStyle(config.getDanmakuStyle(), config.getDanmakuStyleValues());
        displayer.setScaleTextSizeFactor(config.getScaleTextSize());
        displayer.setMargin(config.getDanmakuMargin());
        parser.setConfig(config).setDisplayer(displayer).setTimer(timer);
        // The parser runs here, synchronously on the caller's thread, and only the prepared
        // callback is posted to the main thread, whereas DanmakuFlameMaster hands parsing and
        // preparing to its DrawHandler on a separate drawing thread.
        danmakus = parser.getDanmakus();
        main.post(() -> {
            prepared = true;
            if (callback != null) callback.prepared();
        });
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public boolean isPaused() {
        return clock.isPaused();
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        IDanmakus list = danmakus;
        if (list != null && list.addItem(item)) postInvalidate();
    }

    @Override
    public void invalidateDanmaku(BaseDanmaku item, boolean remeasure) {
        main.post(() -> {
            if (remeasure) item.paintWidth = -1;
            Bitmap b = cache.remove(item);
            if (b != null) b.recycle();
            invalidate();
        });
    }

    @Override
    public IDanmakus getCurrentVisibleDanmakus() {
        Danmakus visible = new Danmakus();
        long now = clock.currentTime();
        for (BaseDanmaku d : new ArrayList<>(lines.keySet())) {
            if (d.getTime() <= now && !d.isTimeOut() && d.getRight() > 0 && d.getLeft() < getWidth()) visible.addItem(d);
        }
        return visible;
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void setOnDanmakuClickListener(OnDanmakuClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void showFPS(boolean show) {
        showFps = show;
        invalidate();
    }

    @Override
    public void enableDanmakuDrawingCache(boolean enable) {
        drawingCache = enable;
        if (!enable) dropCache();
    }

    @Override
    public void start() {
        clock.start(0);
        invalidate();
    }

    @Override
    public void pause() {
        clock.pause();
    }

    @Override
    public void resume() {
        clock.resume();
        invalidate();
    }

    @Override
    public void seekTo(Long ms) {
        clock.seekTo(ms == null ? 0 : ms);
        invalidate();
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
        invalidate();
    }

    @Override
    public void release() {
        clock.stop();
        prepared = false;
        if (danmakus != null) {
            for (BaseDanmaku d : danmakus.getCollection()) remove(d);
        }
        dropCache();
        if (config != null && config.getCacheStuffer() != null) config.getCacheStuffer().clearCaches();
        callback = null;
    }

    @Override
    public long getCurrentTime() {
        return clock.currentTime();
    }

    private void remove(BaseDanmaku d) {
        danmakus.removeItem(d);
        lines.remove(d);
        Bitmap b = cache.remove(d);
        if (b != null) b.recycle();
        BaseCacheStuffer.Proxy proxy = config.getCacheStufferProxy();
        if (proxy != null) proxy.releaseResource(d);
    }

    private void dropCache() {
        for (Bitmap b : cache.values()) b.recycle();
        cache.clear();
    }

    /** The first line (from the top) whose danmakus have all fully come in, or -1. */
    private int freeLine(BaseDanmaku d, int width, float lineStep) {
        int max = config.getMaximumLines(d.getType());
        if (getHeight() > 0 && lineStep > 0) max = Math.min(max, Math.max(1, (int) (getHeight() / lineStep)));
        float margin = config.getDanmakuMargin();
        for (int line = 0; line < max; line++) {
            boolean free = true;
            for (Map.Entry<BaseDanmaku, Integer> e : lines.entrySet()) {
                if (e.getValue() == line && e.getKey().getRight() + margin > width) {
                    free = false;
                    break;
                }
            }
            if (free) return line;
        }
        return config.isPreventOverlapping(d.getType()) ? -1 : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!prepared || !clock.isStarted() || danmakus == null) return;
        long now = clock.currentTime();
        timer.update(now);
        if (callback != null) callback.updateTimer(timer);
        BaseCacheStuffer stuffer = config.getCacheStuffer();
        BaseCacheStuffer.Proxy proxy = config.getCacheStufferProxy();
        int width = getWidth();
        float margin = config.getDanmakuMargin();
        boolean pending = false;
        List<BaseDanmaku> shown = new ArrayList<>();
        for (BaseDanmaku d : danmakus.getCollection()) {
            if (d.getTime() > now) {
                pending = true;
                continue;
            }
            if (d.isTimeOut()) {
                remove(d);
                continue;
            }
            if (!d.isMeasured()) {
                displayer.measure(d, stuffer);
                if (proxy != null) proxy.prepareDrawing(d, false);
                Bitmap b = cache.remove(d);
                if (b != null) b.recycle();
            }
            Integer line = lines.get(d);
            if (line == null) {
                line = freeLine(d, width, d.paintHeight + margin);
                if (line < 0) {
                    if (danmakus instanceof Danmakus) ((Danmakus) danmakus).overflow(d);
                    remove(d);
                    continue;
                }
                lines.put(d, line);
                if (callback != null) callback.danmakuShown(d);
            }
            float left = width - (now - d.getTime()) * (width + d.paintWidth) / Math.max(1, d.getDuration());
            float top = line * (d.paintHeight + margin);
            d.setBounds(left, top, left + d.paintWidth, top + d.paintHeight);
            shown.add(d);
            pending = true;
        }
        for (BaseDanmaku d : shown) draw(canvas, d, stuffer);
        if (showFps) drawFps(canvas);
        if (pending && !clock.isPaused()) postInvalidateOnAnimation();
        else if (!pending && callback != null) callback.drawingFinished();
    }

    private void draw(Canvas canvas, BaseDanmaku d, BaseCacheStuffer stuffer) {
        int w = (int) Math.ceil(d.paintWidth), h = (int) Math.ceil(d.paintHeight);
        if (!drawingCache || w <= 0 || h <= 0) {
            displayer.setExtraData(canvas);
            displayer.draw(d, d.getLeft(), d.getTop(), stuffer);
            return;
        }
        Bitmap b = cache.get(d);
        if (b == null) {
            b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            displayer.setExtraData(new Canvas(b));
            displayer.draw(d, 0, 0, stuffer);
            cache.put(d, b);
        }
        canvas.drawBitmap(b, d.getLeft(), d.getTop(), null);
    }

    private void drawFps(Canvas canvas) {
        long t = SystemClock.uptimeMillis();
        frameTimes.addLast(t);
        while (!frameTimes.isEmpty() && frameTimes.peekFirst() < t - 1000) frameTimes.removeFirst();
        fpsPaint.setColor(Color.RED);
        fpsPaint.setTextSize(30);
        canvas.drawText("fps " + frameTimes.size(), 10, getHeight() - 10, fpsPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clickListener == null) return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) return true;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Danmakus hits = new Danmakus();
            for (BaseDanmaku d : getCurrentVisibleDanmakus().getCollection()) {
                if (event.getX() >= d.getLeft() && event.getX() <= d.getRight() && event.getY() >= d.getTop() && event.getY() <= d.getBottom()) {
                    hits.addItem(d);
                }
            }
            if (!hits.isEmpty()) return clickListener.onDanmakuClick(hits);
        }
        return super.onTouchEvent(event);
    }
}

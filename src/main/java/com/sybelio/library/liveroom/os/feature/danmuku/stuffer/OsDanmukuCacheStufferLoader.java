/*
 * Draws and measures danmaku by handing each one to the DanmakuItemsBean stored in its tag field,
 * and skips any null danmaku, canvas or bean. A text-height map shared by all instances is passed
 * to every bean's measure call and emptied by clearCaches.
 */
package com.sybelio.library.liveroom.os.feature.danmuku.stuffer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;

import com.sybelio.library.liveroom.os.feature.danmuku.bean.DanmakuItemsBean;

import java.util.HashMap;
import java.util.Map;

import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class OsDanmukuCacheStufferLoader extends BaseCacheStuffer {

    /**
     * Static, so every loader instance and every frame share one map until clearCaches runs.
     */
    private final static Map<Float, Float> sTextHeightCache = new HashMap<Float, Float>();
    Paint backgroundPaint = null;

    public OsDanmukuCacheStufferLoader() {
        super();
        backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(Color.RED);
    }

    /**
     * * 清除帧之间共享的缓存数据 如果不调用，可能不会影响内存回收。因为复用了同一个内存，仅仅只替换内容而已
     */
    @Override
    public void clearCaches() {
        sTextHeightCache.clear();
    }

    @Override
    public void drawDanmaku(final BaseDanmaku danmaku, final Canvas canvas,
                            final float left, final float top, boolean fromWorkerThread,
                            final AndroidDisplayer.DisplayerConfig cache) {
        if (danmaku == null) {
            return;
        }
        if (canvas == null) {
            return;
        }
        // The tag field must hold a DanmakuItemsBean, and any other type throws ClassCastException
        // here. A null bean, as left by the proxy's releaseResource, means nothing is drawn.
        DanmakuItemsBean data = (DanmakuItemsBean) danmaku.tag;
        if (data == null) {
            return;
        }
        data.drawDanmaku(danmaku, canvas, left, top, fromWorkerThread, cache);

    }

    @Override
    public void measure(final BaseDanmaku danmaku, final TextPaint paint, boolean fromWorkerThread) {
        if (danmaku == null) {
            return;
        }
        DanmakuItemsBean data = (DanmakuItemsBean) danmaku.tag;
        if (data == null) {
            return;
        }
        // Unlike drawing, measuring does not check paint for null; it is passed on as given.
        data.measure(danmaku, paint, sTextHeightCache);
    }


}

/*
 * Drives a danmaku view. setDanmakuView must come first, then prepare builds the context, a
 * DanmakuDataPool and a parser whose parse returns the shared CustomDanmakus, and hands them to
 * the view. The pool's timer calls addDanmaku, which wraps each DanmakuItemsBean in a new danmaku
 * timed 200 ms after the view's current time. The static helpers draw a single danmaku into a
 * bitmap with a fixed displayer setup.
 */
package com.sybelio.library.liveroom.os.feature.danmuku;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.sybelio.library.liveroom.os.feature.danmuku.bean.DanmakuItemsBean;
import com.sybelio.library.liveroom.os.feature.danmuku.bean.SimpleCacheConfig;
import com.sybelio.library.liveroom.os.feature.danmuku.stuffer.OsDanmukuCacheStufferLoader;
import com.sybelio.library.liveroom.os.feature.danmuku.stuffer.OsDanmukuCacheStufferProxy;

import java.util.HashMap;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class OsDanmukuHelper {

    private BaseDanmakuParser parser;
    private Context context;

    private DanmakuDataPool danmakuDataPool;

    //弹幕实例工具类
    private CustomDanmakus customDanmakus;

    private DanmakuContext mContext;
    private IDanmakuView mDanmakuView;

    public OsDanmukuHelper(Context context) {
        this.context = context;
    }

    /**
     * Draws one danmaku offscreen: the bitmap is sized to the bean's width and height truncated to
     * int, and the bean draws into it at 0,0. A danmaku with no bean gives null, and
     * Bitmap.createBitmap throws if a size truncates to 0, for example a width of 0.5.
     */
    public static Bitmap exportBitmap(BaseDanmaku danmaku){
        DanmakuItemsBean  itemsBean = (DanmakuItemsBean)danmaku.tag;
        if(itemsBean==null){
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap((int)itemsBean.getWidth(),(int)itemsBean.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        itemsBean.drawDanmaku(danmaku,canvas,0,0,false,createDisplayerConfig());
        return bitmap;
    }

    public static master.flame.danmaku.danmaku.model.android.AndroidDisplayer.DisplayerConfig createDisplayerConfig() {
        master.flame.danmaku.danmaku.model.android.AndroidDisplayer.DisplayerConfig mDisplayerConfig = new master.flame.danmaku.danmaku.model.android.AndroidDisplayer.DisplayerConfig();
        mDisplayerConfig.CONFIG_HAS_SHADOW = false;
        mDisplayerConfig.CONFIG_HAS_STROKE = true;
        mDisplayerConfig.CONFIG_HAS_PROJECTION = false;

        mDisplayerConfig.setStrokeWidth(3);
        mDisplayerConfig.definePaintParams();
        mDisplayerConfig.setScaleTextSizeFactor(1.2f);
        return mDisplayerConfig;
    }

    public static master.flame.danmaku.danmaku.model.android.AndroidDisplayer createDisplayer(Canvas canvas) {
        master.flame.danmaku.danmaku.model.android.AndroidDisplayer mDisplayer = new master.flame.danmaku.danmaku.model.android.AndroidDisplayer();
        mDisplayer.setDanmakuStyle(2, new float[]{3f});
        mDisplayer.definePaintParams();
        mDisplayer.setScaleTextSizeFactor(1.2f);
        mDisplayer.setMargin(10);
        mDisplayer.setExtraData(canvas);
        return mDisplayer;
    }

    /**
     * parse returns the customDanmakus field as it is when parse runs; prepare sets that field
     * before creating the parser.
     */
    private BaseDanmakuParser createParser() {
        return (BaseDanmakuParser) new BaseDanmakuParser() {
            @Override
            protected Danmakus parse() {
                return customDanmakus;
            }
        };
    }

    public void addDanmaku(DanmakuItemsBean bean) {
        // Requires setDanmakuView and prepare to have run, since mContext, parser and mDanmakuView
        // are all read here.
        BaseDanmaku danmaku = mContext.mDanmakuFactory.createDanmaku(1);
        // The danmaku is timed 200 ms past the view's current time; at 5000 ms it is set for 5200
        // ms.
        danmaku.setTime(mDanmakuView.getCurrentTime() + 200);
        danmaku.setTag(bean);
        danmaku.textSize = SimpleCacheConfig.scaleTextSize(18);
        danmaku.setTimer(parser.getTimer());
        danmaku.flags = mContext.mGlobalFlagValues;

        if (mDanmakuView != null) {
            mDanmakuView.addDanmaku(danmaku);
        }
    }

    public DanmakuDataPool getDanmakuDataPool() {
        return danmakuDataPool;
    }

    /**
     * Empties the pool's queues and stops its timer while keeping the pool, so a later add
     * restarts delivery.
     */
    public void hide() {
        if (danmakuDataPool != null) {
            danmakuDataPool.clear();
        }
        if (mDanmakuView != null && mDanmakuView.isShown()) {
        }
    }

    /**
     * Builds a fresh DanmakuContext with a three-line limit under key 1 and overlap enabled for
     * keys 1 and 5, installs the loader and proxy, and wires the view's callback. mDanmakuView
     * must already be set, because setCallback is called on it directly.
     */
    public void init(BaseCacheStuffer loader, BaseCacheStuffer.Proxy proxy) {
        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        maxLinesPair.put(1, 3); // 弹幕最大显示3行
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        overlappingEnablePair.put(1, true);
        overlappingEnablePair.put(5, true);


        mContext = DanmakuContext.create();//一个新的配置流程就是一次新的初始化
        mContext.setDanmakuStyle(2, 3).
                        setDuplicateMergingEnabled(false).
                        setScrollSpeedFactor(1.2f).
                        setScaleTextSize(1.2f).
                        setCacheStuffer(loader, proxy).
                        setMaximumLines(maxLinesPair).
                        preventOverlapping(overlappingEnablePair).
                        setDanmakuMargin(10);

        mDanmakuView.setCallback(
                new DrawHandler.Callback() {
                    @Override
                    public void prepared() {
                        // Playback starts only from this callback, after SimpleCacheConfig is
                        // sized from the displayer value minus 0.6.
                        SimpleCacheConfig.initConfig(context, parser.getDisplayer().getDensity() - 0.6f);
                        mDanmakuView.start();
                    }

                    @Override
                    public void updateTimer(DanmakuTimer timer) {

                    }

                    @Override
                    public void danmakuShown(BaseDanmaku danmaku) {

                    }

                    @Override
                    public void drawingFinished() {

                    }
                }
        );

        mDanmakuView.setOnDanmakuClickListener(null);

        mDanmakuView.showFPS(false);
        mDanmakuView.enableDanmakuDrawingCache(true);
    }

    public void invalidateDanmaku(BaseDanmaku danmaku){
        if(mDanmakuView!=null)
            mDanmakuView.invalidateDanmaku(danmaku,false);
    }

    /**
     * Stays false while no view is set; the pool checks this on every tick and holds items until
     * it turns true.
     */
    public boolean isPrepared() {
        return mDanmakuView != null ? mDanmakuView.isPrepared() : false;
    }

    public void pause() {
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            mDanmakuView.pause();
        }
    }

    /**
     * 准备弹幕
     */
    public void prepare() {

        //预先启动弹幕引擎
        init(new OsDanmukuCacheStufferLoader(), new OsDanmukuCacheStufferProxy(this, context));

        danmakuDataPool = new DanmakuDataPool(this);

        // Built from the context init just created. The pool is passed to setDanmakuRecovery; it
        // implements IDanmakuRecovery, whose overflowRemoved re-queues displaced items.
        customDanmakus = new CustomDanmakus(mContext);
        customDanmakus.setDanmakuRecovery(danmakuDataPool);

        BaseDanmakuParser danmakuParser = createParser();
        parser = danmakuParser;
        // Without a view, the parser and context are built but never handed over.
        if (mDanmakuView != null) {
            mDanmakuView.prepare(danmakuParser, mContext);
        }

    }


    /**
     * Afterwards both references are null, and setDanmakuView is needed again before prepare,
     * since init uses the view.
     */
    public void release() {
        if (mDanmakuView != null) {
            mDanmakuView.release();
            mDanmakuView = null;
        }

        if (danmakuDataPool != null) {
            danmakuDataPool.clear();
            danmakuDataPool = null;
        }
    }

    public void reload() {
        // Prepares only on first use. Later calls just empty the pending queues and restart the
        // timer if it was stopped.
        if (danmakuDataPool == null) {
            prepare();
        }
        danmakuDataPool.resetItems();
    }

    public void resume() {
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            if (mDanmakuView.isPaused()) {
                mDanmakuView.resume();
            }
        }
    }

    public void seekTo(long ms) {
        if (mDanmakuView != null) {
            mDanmakuView.seekTo(ms);
        }
    }

    /**
     * Must be called before prepare, because init calls methods on this view without a null check.
     */
    public void setDanmakuView(IDanmakuView danmakuView) {
        mDanmakuView = danmakuView;
    }

    public void show() {
        if (mDanmakuView != null && !mDanmakuView.isShown()) {
            mDanmakuView.show();
        }
    }

}

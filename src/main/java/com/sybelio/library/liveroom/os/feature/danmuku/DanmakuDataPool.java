/*
 * Buffers danmaku items in three concurrent queues. A Timer thread feeds them to OsDanmukuHelper
 * one at a time every 230 ms. Each tick first re-sends an item returned through overflowRemoved,
 * then a self-sent item, then an ordinary one, and skips the tick while the helper is not
 * prepared. The timer starts on the first add or reset and stops on clear.
 */
package com.sybelio.library.liveroom.os.feature.danmuku;

import com.sybelio.library.liveroom.os.feature.danmuku.bean.DanmakuItemsBean;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakuRecovery;

/**
 * 自定义弹幕数据池类，所有生成的弹幕信息（本地/网络）都添加到此池中，然后定时发放给弹幕框架
 * 发放的时候按一定那时间间隔发放，防止同时大面积发放
 * 每次默认发一个弹幕信息
 * 此类专门用于生成 osDanmaku
 */

public class DanmakuDataPool implements IDanmakuRecovery {


    /**
     * 发弹幕的间隔时间
     */
    private static final int period_time = 230;

    /**
     * Null means no timer runs. runTimer sets it and clear nulls it, so an add after clear starts
     * a new timer.
     */
    Timer timer;

    /**
     * 溢出的弹幕
     */
    private ConcurrentLinkedQueue<DanmakuItemsBean> overflowQueue = new ConcurrentLinkedQueue<>();

    /**
     * 添加的弹幕
     */
    private ConcurrentLinkedQueue<DanmakuItemsBean> addQueue = new ConcurrentLinkedQueue<>();

    /**
     * 自己发的弹幕
     */
    private ConcurrentLinkedQueue<DanmakuItemsBean> selfAddQueue = new ConcurrentLinkedQueue<>();

    private OsDanmukuHelper danmukuHelper;


    public DanmakuDataPool(OsDanmukuHelper danmukuHelper) {
        this.danmukuHelper = danmukuHelper;
    }

    /**
     * 发送弹幕
     */

    private void runTimer() {
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                generateDanmaku();
            }
        };
        timer = new Timer();
        // The first tick comes after 230 ms and then every 230 ms; generateDanmaku runs on the
        // Timer's own thread, not the UI thread.
        timer.schedule(timerTask, period_time, period_time);
    }

    /**
     * Items are queued even while the view is not ready; a later tick delivers them.
     */
    public void addItem(DanmakuItemsBean danmakuItemsBean) {
        try {
            if (danmakuItemsBean != null)
                addQueue.add(danmakuItemsBean);
        } catch (Throwable e) {
        }
        if (timer == null) {
            runTimer();
        }
    }

    public void addSelfItem(DanmakuItemsBean danmakuItemsBean) {
        try {
            if (danmakuItemsBean != null)
                selfAddQueue.add(danmakuItemsBean);
        } catch (Throwable e) {

        }

        if (timer == null) {
            runTimer();
        }
    }

    public void clear() {
        try {
            addQueue.clear();
            selfAddQueue.clear();
            overflowQueue.clear();
        } catch (Throwable e) {

        }


        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * At most one item leaves per tick, so 10 queued items take about 2.3 s to appear.
     */
    public void generateDanmaku() {
        // 弹幕视图未准备好时不发放
        if (!danmukuHelper.isPrepared()) {
            return;
        }
        DanmakuItemsBean danmakuItemsBean = null;
        try {
            danmakuItemsBean = overflowQueue.poll();

        } catch (Throwable e) {

        }

        // An item that overflowed earlier goes out before any new item.
        if (danmakuItemsBean != null) {
            danmukuHelper.addDanmaku(danmakuItemsBean);
        } else {
            try {
                // Self-sent items take priority: ordinary items wait until selfAddQueue is empty.
                danmakuItemsBean = selfAddQueue.isEmpty() ? addQueue.poll() : selfAddQueue.poll();
            } catch (Throwable e) {

            }
            if (danmakuItemsBean != null) {
                danmukuHelper.addDanmaku(danmakuItemsBean);
            }
        }
    }

    @Override
    public void overflowRemoved(BaseDanmaku d) {
        new StringBuilder().append("mOverflowLine(): text=").append(d.text);
        // The bean is cast from d.tag, the same field exportBitmap reads as the item bean.
        DanmakuItemsBean danmakuItemsBean = (DanmakuItemsBean) d.tag;
        try {
            overflowQueue.offer(danmakuItemsBean);
        } catch (Throwable e) {

        }
    }

    /**
     * 重新加载 并且清空弹幕
     */
    public void resetItems() {
        // Unlike clear, this keeps overflowQueue and leaves a running timer in place.
        try {
            addQueue.clear();
            selfAddQueue.clear();
        } catch (Throwable e) {

        }
        //主要是重新生成
        if (timer == null) {
            runTimer();
        }
    }
}

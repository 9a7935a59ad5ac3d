/*
 * Hit-tests a touch point against the danmakus the view currently shows and collects every one
 * whose bounds contain the point into a new list.
 */
package com.sybelio.library.liveroom.os.feature.danmuku;

import android.graphics.RectF;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

/**
 * 功能：触摸分发代理，判断命中哪些弹幕
 */
public class DanmakuTouchDelegate {

    private IDanmakuView danmakuView;
    private RectF mDanmakuBounds;

    public DanmakuTouchDelegate(IDanmakuView danmakuView) {
        this.danmakuView = danmakuView;
        mDanmakuBounds = new RectF();
    }

    public IDanmakus touchHitDanmaku(final float x, final float y) {
        final IDanmakus hitDanmakus = new Danmakus();
        // One rectangle is reused, reset on each call and overwritten for each item.
        mDanmakuBounds.setEmpty();
        final IDanmakus currentVisibleDanmakus = danmakuView.getCurrentVisibleDanmakus();
        // With nothing visible an empty list is returned, not null.
        if (currentVisibleDanmakus == null || currentVisibleDanmakus.isEmpty()) {
            return hitDanmakus;
        }
        // 从currentVisibleDanmakus找到可以点击的弹幕
        currentVisibleDanmakus.forEachSync(new IDanmakus.DefaultConsumer<BaseDanmaku>() {
            @Override
            public int accept(BaseDanmaku d) {
                if (d != null) {
                    // d.getLeft(), d.getTop(), d.getRight() and d.getBottom() fill left, top, right and bottom in RectF.set
                    // order. RectF.contains counts the left and top edges as inside but the right
                    // and bottom edges as outside.
                    mDanmakuBounds.set(d.getLeft(), d.getTop(), d.getRight(), d.getBottom());
                    if (mDanmakuBounds.contains(x, y)) {
                        hitDanmakus.addItem(d);
                    }
                }

                return 0;
            }
        });
        return hitDanmakus;
    }

    public interface OnDanmakuDelegateListener
    {
        void onDanmakuClick(IDanmakus danmakus);
    }
}

/*
 * Hit-tests a touch point against the danmakus the view currently shows and collects every one
 * whose bounds contain the point into a new list.
 */
package com.sybelio.library.liveroom.os.feature.danmuku;

import android.graphics.RectF;

import master.flame.danmaku.controller.f_2;
import master.flame.danmaku.danmaku.model.android.e_2;
import master.flame.danmaku.danmaku.model.d_2;
import master.flame.danmaku.danmaku.model.n_2;

/**
 * 功能：触摸分发代理，判断命中哪些弹幕
 */
public class DanmakuTouchDelegate {

    private f_2 danmakuView;
    private RectF mDanmakuBounds;

    public DanmakuTouchDelegate(f_2 danmakuView) {
        this.danmakuView = danmakuView;
        mDanmakuBounds = new RectF();
    }

    public n_2 touchHitDanmaku(final float x, final float y) {
        final n_2 hitDanmakus = new e_2();
        // One rectangle is reused, reset on each call and overwritten for each item.
        mDanmakuBounds.setEmpty();
        final n_2 currentVisibleDanmakus = danmakuView.getCurrentVisibleDanmakus();
        // With nothing visible an empty list is returned, not null.
        if (currentVisibleDanmakus == null || currentVisibleDanmakus.isEmpty()) {
            return hitDanmakus;
        }
        // 从currentVisibleDanmakus找到可以点击的弹幕
        currentVisibleDanmakus.forEachSync(new n_2.c_2<d_2>() {
            @Override
            public int accept(d_2 d) {
                if (d != null) {
                    // d.g(), d.m(), d.i() and d.d() fill left, top, right and bottom in RectF.set
                    // order. RectF.contains counts the left and top edges as inside but the right
                    // and bottom edges as outside.
                    mDanmakuBounds.set(d.g(), d.m(), d.i(), d.d());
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
        void onDanmakuClick(n_2 danmakus);
    }
}

/*
 * Danmaku item type whose measure and draw overrides do nothing, so it takes up no size and paints
 * nothing.
 */
package com.sybelio.library.liveroom.os.feature.danmuku.bean.item;

import android.graphics.Canvas;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.android.a;
import master.flame.danmaku.danmaku.model.d_2;

public class DanmakuImage extends DanmakuItem {

    @Override
    void measure(d_2 danmaku, TextPaint paint) {

    }

    @Override
    void draw(d_2 danmaku, Canvas canvas, float left, float top, boolean fromWorkerThread, a.a_2 cache) {

    }
}

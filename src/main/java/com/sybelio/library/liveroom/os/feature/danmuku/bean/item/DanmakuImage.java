/*
 * Danmaku item type whose measure and draw overrides do nothing, so it takes up no size and paints
 * nothing.
 */
package com.sybelio.library.liveroom.os.feature.danmuku.bean.item;

import android.graphics.Canvas;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuImage extends DanmakuItem {

    @Override
    void measure(BaseDanmaku danmaku, TextPaint paint) {

    }

    @Override
    void draw(BaseDanmaku danmaku, Canvas canvas, float left, float top, boolean fromWorkerThread, AndroidDisplayer.DisplayerConfig cache) {

    }
}

/*
 * Abstract base that declares package-private hooks for sizing a danmaku item with a TextPaint and
 * painting it onto a Canvas at a left/top offset.
 */
package com.sybelio.library.liveroom.os.feature.danmuku.bean.item;

import android.graphics.Canvas;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import master.flame.danmaku.danmaku.model.BaseDanmaku;

public abstract class DanmakuItem<T> {
    abstract void measure(BaseDanmaku danmaku, TextPaint paint);

    abstract void draw(BaseDanmaku danmaku, Canvas canvas, float left, float top, boolean fromWorkerThread, AndroidDisplayer.DisplayerConfig cache);
}

/*
 * Abstract base that declares package-private hooks for sizing a danmaku item with a TextPaint and
 * painting it onto a Canvas at a left/top offset.
 */
package com.sybelio.library.liveroom.os.feature.danmuku.bean.item;

import android.graphics.Canvas;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.android.a;
import master.flame.danmaku.danmaku.model.d_2;

public abstract class DanmakuItem<T> {
    abstract void measure(d_2 danmaku, TextPaint paint);

    abstract void draw(d_2 danmaku, Canvas canvas, float left, float top, boolean fromWorkerThread, a.a_2 cache);
}

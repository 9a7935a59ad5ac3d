/*
 * Holds the three drawable layers of one danmaku (background, box and content) and passes each
 * rendering step to them. DanmakuItemsBeanHelper fills the layers through the add methods. measure
 * sizes the danmaku, prepareDrawing sets up the box and content layers, drawDanmaku paints, and
 * cancle stops their pending work. Each layer is either a single item or a DanmakuStufferGroup
 * that collects several items.
 */
package com.sybelio.library.liveroom.os.feature.danmuku.bean;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;

import com.sybelio.library.liveroom.os.feature.danmuku.OsDanmukuHelper;
import com.sybelio.library.liveroom.os.feature.danmuku.stuffer.item.DanmakuStufferGroup;
import com.sybelio.library.liveroom.os.feature.danmuku.stuffer.item.DanmakuStufferItem;

import java.util.Map;

import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuItemsBean {

    /**
     * Layout modes handed to items through setPosition by DanmakuItemsBeanHelper; this class never
     * reads them, and each mode is applied inside the stuffer items.
     */
    public static final int POSITION_RELATIVE = 0;
    public static final int POSITION_ABSOLUTE = 1;
    public static final int POSITION_REVERT_RELATIVE = 2;
    public static final int POSITION_REVERT_ABSOLUTE = 3;

    /**
     * Each layer starts null and is skipped in every pass until an item is added.
     */
    private DanmakuStufferItem background;
    private DanmakuStufferItem contentItem;
    private DanmakuStufferItem box;
    private float height;
    private float width;

    /**
     * Fixed extra width added to the measured content width in measure; the helper sets it from
     * the layout margins.
     */
    private float baseWidth;

    private String userId;

    /**
     * The first item is stored as is; a second item wraps both into a new group in add order, and
     * later items are appended to that group. addBoxItem and addContentItem follow the same
     * scheme.
     */
    public void addBackgroundItem(DanmakuStufferItem backgroundItem) {
        if (background == null) {
            background = backgroundItem;
        } else {
            if (background instanceof DanmakuStufferGroup) {
                ((DanmakuStufferGroup) background).add(backgroundItem);
            } else {
                DanmakuStufferGroup group = new DanmakuStufferGroup();
                group.add(background);
                group.add(backgroundItem);
                background = group;
            }
        }
    }

    public void addBoxItem(DanmakuStufferItem boxItem) {
        if (box == null) {
            box = boxItem;
        } else {
            if (box instanceof DanmakuStufferGroup) {
                ((DanmakuStufferGroup) box).add(boxItem);
            } else {
                DanmakuStufferGroup group = new DanmakuStufferGroup();
                group.add(box);
                group.add(boxItem);
                box = group;
            }
        }
    }

    public void addContentItem(DanmakuStufferItem item) {
        if (contentItem == null) {
            contentItem = item;
        } else {
            if (contentItem instanceof DanmakuStufferGroup) {
                ((DanmakuStufferGroup) contentItem).add(item);
            } else {
                DanmakuStufferGroup group = new DanmakuStufferGroup();
                group.add(contentItem);
                group.add(item);
                contentItem = group;
            }
        }
    }

    public void cancle() {
        if (box != null) {
            box.cancle();
        }
        if (background != null) {
            background.cancle();
        }
        if(contentItem!=null){
            contentItem.cancle();
        }
    }

    /**
     * Paints background, then box, then content, all from the same left and top origin, so later
     * layers cover earlier ones.
     */
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, boolean fromWorkerThread, AndroidDisplayer.DisplayerConfig displayer) {
        if (background != null) {
            background.draw(danmaku, this, canvas, left, top, fromWorkerThread, displayer);
        }
        if (box != null) {
            box.draw(danmaku, this, canvas, left, top, fromWorkerThread, displayer);
        }
        if (contentItem != null) {
            contentItem.draw(danmaku, this, canvas, left, top, fromWorkerThread, displayer);
        }
    }

    public float getHeight() {
        return height;
    }

    public float getWidth() {
        return width;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Width restarts at zero on each call. Content is measured first because the background is
     * reloaded with the content width; baseWidth is added afterwards, so content 200 with
     * baseWidth 30 gives 230. Height is always reset to the box image height, which overrides
     * setHeight and setWidth, and both values are copied into danmaku.paintWidth and danmaku.paintHeight.
     */
    public void measure(BaseDanmaku danmaku, TextPaint paint, Map<Float, Float> lineHeight) {
        width = 0;
        if (contentItem != null) {
            contentItem.measure(this, paint, lineHeight);
            width += contentItem.getWidth();
        }

        // the background stretches to the measured content width
        if (background != null) {
            background.measure(this, paint, lineHeight);
            background.reload(width);
        }

        if (box != null) {
            box.measure(this, paint, lineHeight);
        }
        width += baseWidth;
        height = SimpleCacheConfig.DANMUKU_BOX_IMAGE_HEIGHT;
        danmaku.paintWidth = width;
        danmaku.paintHeight = height;
    }

    /**
     * The background layer gets no prepareDrawing call, and fromWorkerThread is not passed on.
     */
    public void prepareDrawing(Context context,OsDanmukuHelper danmukuHelper, BaseDanmaku danmaku, boolean fromWorkerThread) {
        if (box != null) {
            box.prepareDrawing(context, danmukuHelper, danmaku);
        }
        if (contentItem != null) {
            contentItem.prepareDrawing(context, danmukuHelper, danmaku);
        }
    }

    public void setBaseWidth(float baseWidth) {
        this.baseWidth = baseWidth;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWidth(float width) {
        this.width = width;
    }
}

// Stand-in for SVGAPlayer's SVGADrawable, written for this app. The vector and bitmap frames of the movie are
// not rendered: it fills the movie's area with a solid placeholder colour, draws the movie's own images (the 1.x
// zip's) or the app's dynamic images in their stead, and the app's texts and drawers, at the place their sprite has
// in the current frame, and records the screen rectangles
// of the click-area keys in the dynamic entity's mClickMap as each frame is set. It draws nothing while cleared.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.widget.ImageView;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

public class SVGADrawable extends Drawable {
    private static final int PLACEHOLDER_COLOR = 0xFFB39DDB;

    private final SVGAVideoEntity videoItem;
    private final SVGADynamicEntity dynamicItem;
    private final Paint fill = new Paint();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private int currentFrame;
    private boolean cleared = true;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;

    public SVGADrawable(SVGAVideoEntity videoItem) {
        this(videoItem, new SVGADynamicEntity());
    }

    public SVGADrawable(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicItem) {
        this.videoItem = videoItem;
        this.dynamicItem = dynamicItem;
        fill.setColor(PLACEHOLDER_COLOR);
    }

    public SVGAVideoEntity getVideoItem() {
        return videoItem;
    }

    public SVGADynamicEntity getDynamicItem() {
        return dynamicItem;
    }

    public int getCurrentFrame() {
        return currentFrame;
    }

    void setCurrentFrame(int frame) {
        if (currentFrame != frame) {
            currentFrame = frame;
            recordClickAreas();
            invalidateSelf();
        }
    }

    /** Records the click-area rectangles of the current frame, as drawing it does (the app reads them between draws). */
    private void recordClickAreas() {
        if (videoItem.width <= 0 || videoItem.height <= 0 || getBounds().isEmpty()) return;
        RectF content = contentRect();
        for (SVGAVideoEntity.Sprite sprite : videoItem.sprites) {
            if (sprite.imageKey != null && dynamicItem.clickKeys.contains(sprite.imageKey)) spriteRect(content, sprite);
        }
    }

    /** The sprite's place in the current frame, or null where it is not shown; a click-area key's place is recorded. */
    private RectF spriteRect(RectF content, SVGAVideoEntity.Sprite sprite) {
        float[] r = SVGAVideoEntity.spriteRect(sprite, currentFrame);
        if (r == null) return null;
        float scaleX = content.width() / videoItem.width, scaleY = content.height() / videoItem.height;
        RectF rect = new RectF(content.left + r[0] * scaleX, content.top + r[1] * scaleY,
                content.left + r[2] * scaleX, content.top + r[3] * scaleY);
        if (dynamicItem.clickKeys.contains(sprite.imageKey)) {
            dynamicItem.getMClickMap().put(sprite.imageKey, new int[]{(int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom});
        }
        return rect;
    }

    void setCleared(boolean value) {
        if (cleared != value) {
            cleared = value;
            invalidateSelf();
        }
    }

    void setScaleType(ImageView.ScaleType value) {
        scaleType = value;
    }

    /** Where the movie's view box lands in the bounds, following the view's scale type. */
    private RectF contentRect() {
        Rect b = getBounds();
        float w = videoItem.width > 0 ? videoItem.width : b.width();
        float h = videoItem.height > 0 ? videoItem.height : b.height();
        float sx = b.width() / w, sy = b.height() / h;
        switch (scaleType) {
            case FIT_XY:
                break;
            case CENTER:
                sx = sy = 1f;
                break;
            case CENTER_CROP:
                sx = sy = Math.max(sx, sy);
                break;
            case CENTER_INSIDE:
                sx = sy = Math.min(1f, Math.min(sx, sy));
                break;
            default:   // FIT_CENTER, FIT_START, FIT_END, MATRIX
                sx = sy = Math.min(sx, sy);
        }
        float left = b.left, top = b.top;
        if (scaleType == ImageView.ScaleType.FIT_END) {
            left += b.width() - w * sx;
            top += b.height() - h * sy;
        } else if (scaleType != ImageView.ScaleType.FIT_START && scaleType != ImageView.ScaleType.MATRIX) {
            left += (b.width() - w * sx) / 2f;
            top += (b.height() - h * sy) / 2f;
        }
        return new RectF(left, top, left + w * sx, top + h * sy);
    }

    @Override
    public void draw(Canvas canvas) {
        if (cleared) return;
        RectF content = contentRect();
        canvas.drawRect(content, fill);
        if (videoItem.width <= 0 || videoItem.height <= 0) return;
        for (SVGAVideoEntity.Sprite sprite : videoItem.sprites) {
            String key = sprite.imageKey;
            if (key == null || Boolean.TRUE.equals(dynamicItem.dynamicHidden.get(key))) continue;
            RectF rect = spriteRect(content, sprite);
            if (rect != null) drawDynamic(canvas, key, rect);
        }
    }

    private void drawDynamic(Canvas canvas, String key, RectF rect) {
        Bitmap bitmap = dynamicItem.dynamicImage.containsKey(key) ? dynamicItem.dynamicImage.get(key) : videoItem.images.get(key);
        if (bitmap != null && !bitmap.isRecycled()) canvas.drawBitmap(bitmap, null, rect, bitmapPaint);
        StaticLayout layout = dynamicItem.dynamicStaticLayoutText.get(key);
        if (layout != null) {
            // laid out again at its sprite's width, as the player does (callers often build it 0 wide)
            layout = new StaticLayout(layout.getText(), 0, layout.getText().length(), layout.getPaint(), (int) rect.width(),
                    layout.getAlignment(), layout.getSpacingMultiplier(), layout.getSpacingAdd(), false);
            canvas.save();
            canvas.clipRect(rect);
            canvas.translate(rect.left, rect.centerY() - layout.getHeight() / 2f);
            layout.draw(canvas);
            canvas.restore();
        }
        String text = dynamicItem.dynamicText.get(key);
        TextPaint paint = dynamicItem.dynamicTextPaint.get(key);
        if (text != null && paint != null) {
            Paint.FontMetrics fm = paint.getFontMetrics();
            float x = rect.centerX() - paint.measureText(text) / 2f;
            canvas.drawText(text, x, rect.centerY() - (fm.ascent + fm.descent) / 2f, paint);
        }
        Function2<? super Canvas, ? super Integer, Boolean> drawer = dynamicItem.dynamicDrawer.get(key);
        if (drawer != null) {
            canvas.save();
            canvas.translate(rect.left, rect.top);
            drawer.invoke(canvas, currentFrame);
            canvas.restore();
        }
        Function4<? super Canvas, ? super Integer, ? super Integer, ? super Integer, Boolean> sized = dynamicItem.dynamicDrawerSized.get(key);
        if (sized != null) {
            canvas.save();
            canvas.translate(rect.left, rect.top);
            sized.invoke(canvas, currentFrame, (int) rect.width(), (int) rect.height());
            canvas.restore();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        fill.setAlpha(alpha);
        bitmapPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fill.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

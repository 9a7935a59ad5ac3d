/*
 * Draws a bitmap zoomed by a scale factor and panned by an offset inside the drawable's bounds.
 * Whenever the bounds or scale change, updateScrollBounds recomputes the allowed offset range per
 * axis and resets the offset. The offset is centred when the scaled image is smaller than the
 * bounds, and at the origin otherwise. setTouchPoint records an anchor in view and bitmap
 * coordinates, and setScale then picks the offset that keeps that bitmap point under the anchor,
 * clamped by setOffset.
 */
package com.sybenor.sybenor.yiqixue.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

public class ZoomBitmapDrawable extends Drawable {

    /**
     * Per-axis pan offset and its allowed range; after updateScrollBounds the lower limit never
     * exceeds the upper one.
     */
    static class ScrollState {
        float reserved1;
        float reserved2;
        float reserved3;
        float reserved4;
        float maxX;
        float maxY;
        float minX;
        float minY;
        float offsetX;
        float offsetY;
    }

    /**
     * Shared by all instances; filtering smooths the bitmap when it is drawn scaled.
     */
    private static final Paint defaultPaint = new Paint(Paint.FILTER_BITMAP_FLAG |Paint.DITHER_FLAG |Paint.ANTI_ALIAS_FLAG);

    private float scale;
    private Bitmap bitmap;
    private boolean quickDraw;

    /**
     * The anchor in view coordinates, paired with the bitmap point under it, which setTouchPoint
     * keeps in step.
     */
    private PointF touchPoint;
    private PointF imagePoint;
    private ScrollState scrollState;

    public ZoomBitmapDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.scale = 1.0f;
        this.quickDraw = false;
        this.touchPoint = new PointF();
        this.imagePoint = new PointF();
        this.scrollState = new ScrollState();
    }

    private void updateScrollBounds(Bitmap bitmap, ScrollState state) {
        PointF offset = new PointF();
        PointF min = new PointF();
        PointF max = new PointF();
        PointF bounds = new PointF();

        if(bitmap != null) {
            // Gap between the bounds and the scaled image, negative when the image is larger;
            // bounds 100 wide and a bitmap 300 wide at scale 1 give -200.
            offset.x = getBounds().width() - bitmap.getWidth() * scale;
            offset.y = getBounds().height() - bitmap.getHeight() * scale;
        } else {
            offset.set(0, 0);
        }

        // A smaller image gets both limits equal to half the gap, so it is pinned centred; a gap
        // of 50 gives 25.
        if(offset.x > 0) {
            min.x = bounds.x = offset.x / 2;
        } else {
            // A larger image gets the range [gap, 0], such as [-200, 0]: 0 aligns its left edge
            // and -200 its right edge with the bounds.
            min.x = Math.max(0, offset.x);
            bounds.x = Math.min(0, offset.x);
        }

        if(offset.y > 0) {
            min.y = bounds.y = offset.y / 2;
        } else {
            min.y = Math.max(0, offset.y);
            bounds.y = Math.min(0, offset.y);
        }

        PointF pos = new PointF();
        // Resets the offset to half the gap when centred, otherwise to 0, because min(..., 0) is 0
        // and the lower limit is at most 0.
        pos.x = Math.max(bounds.x, Math.min(min.x, 0));
        pos.y = Math.max(bounds.y, Math.min(min.y, 0));

        state.offsetX = pos.x;
        state.offsetY = pos.y;
        // The local named bounds holds the lower limit and min holds the upper one.
        state.minX = bounds.x;
        state.minY = bounds.y;
        state.maxX = min.x;
        state.maxY = min.y;
    }

    public float getMaxX() {
        return scrollState.maxX;
    }

    public float getMaxY() {
        return scrollState.maxY;
    }

    public float getMinX() {
        return scrollState.minX;
    }

    public float getMinY() {
        return scrollState.minY;
    }

    @Override
    public synchronized void draw(Canvas canvas) {
        if(bitmap == null || bitmap.isRecycled()) {
            return;
        }

        Matrix matrix = new Matrix();
        // Scaling comes before translation, so the offset is measured in view pixels, not bitmap
        // pixels.
        matrix.preScale(scale, scale);
        matrix.postTranslate(scrollState.offsetX, scrollState.offsetY);

        int save = canvas.save();
        Paint paint = null;
        // Quick draw passes a null paint, which skips filtering and dithering.
        if(!quickDraw) {
            paint = defaultPaint;
        }
        canvas.drawBitmap(bitmap, matrix, paint );
        canvas.restoreToCount(save);
    }

    public float getOffsetX() {
        return scrollState.offsetX;
    }

    public float getOffsetY() {
        return scrollState.offsetY;
    }

    @Override
    public int getIntrinsicHeight() {
        if(bitmap == null) {
            return 0;
        }

        return (int) (bitmap.getHeight() * scale);
    }

    @Override
    public int getIntrinsicWidth() {
        if(bitmap == null) {
            return 0;
        }

        return (int) (bitmap.getWidth() * scale);
    }

    @Override
    public int getOpacity() {
        return 0;
    }

    public float getScale() {
        return scale;
    }

    public void setOffset(float x, float y) {
        // Clamps into the range from updateScrollBounds; before the first update every limit is 0,
        // so the offset stays 0.
        x = Math.max(scrollState.minX, Math.min(scrollState.maxX, x));
        y = Math.max(scrollState.minY, Math.min(scrollState.maxY, y));

        scrollState.offsetX = x;
        scrollState.offsetY = y;
    }

    public void setQuickDraw(boolean quickDraw) {
        this.quickDraw = quickDraw;
    }

    public void setScale(float scale) {
        if(bitmap == null) {
            return;
        }

        this.scale = scale;
        // Recomputing the range resets the offset, so the anchored offset has to be computed after
        // it.
        updateScrollBounds(bitmap, scrollState);

        // Keeps the anchored bitmap point under the touch: a touch at 50 over bitmap point 50 at
        // scale 2 gives -50 before clamping.
        float x = touchPoint.x - imagePoint.x * this.scale;
        float y = touchPoint.y - imagePoint.y * this.scale;

        this.setOffset(x, y);
    }

    public void setTouchPoint(float x, float y) {
        this.touchPoint.set(x, y);
        // Converts the touch from view to bitmap coordinates with the current offset and scale;
        // call this before setScale so the zoom pivots here.
        this.imagePoint.set((touchPoint.x - scrollState.offsetX) / this.scale,
                (touchPoint.y - this.getOffsetY()) / this.scale);
    }

    @Override
    public void setAlpha(int alpha) {
        // Unsupported
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);

        // Resizing recomputes the range, which also resets the offset.
        if(bitmap != null) {
            updateScrollBounds(bitmap, this.scrollState);
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // Unsupported
    }

}

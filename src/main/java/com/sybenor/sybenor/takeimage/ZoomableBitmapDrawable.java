/*
 * Draws a bitmap scaled by a zoom factor and shifted by an offset that is kept inside an allowed
 * range, for panning and zooming. setBounds and setScale recompute that range in ScrollState
 * through updateBounds. setOffset clamps any requested offset into the range, and draw applies the
 * scale, then the offset. setTouchPoint stores the bitmap point under a finger so that the next
 * setScale keeps it under the same screen position, so it must be called before the scale changes.
 */
package com.sybenor.sybenor.takeimage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

public class ZoomableBitmapDrawable extends Drawable {
    
    /**
     * Shared by all instances; quick drawing passes no paint at all, dropping the smoothing flags
     * for speed.
     */
    private static final Paint PAINT = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    
    private Bitmap bitmap;
    
    private boolean quickDraw;
    
    private float scale;
    
    private ScrollState scrollState;
    
    private PointF origin;
    
    private PointF touchPoint;
    
    public ZoomableBitmapDrawable(final Bitmap bitmap) {
        this.bitmap = bitmap;
        this.scale = 1;
        this.quickDraw = false;
        
        this.touchPoint = new PointF();
        this.origin = new PointF();
        
        this.scrollState = new ScrollState();
    }
    
    /**
     * scroll is the view size minus the scaled bitmap size. A positive value centres the bitmap:
     * width 1000 with a 500-pixel bitmap at scale 1 gives scroll 500, so min and max are both 250.
     * A negative value lets the offset range from scroll to 0: a 2000-pixel bitmap gives a range
     * of -1000 to 0.
     */
    private void updateBounds(final Bitmap bitmap, final ScrollState scrollState) {
        PointF scroll = new PointF();
        PointF min = new PointF();
        PointF max = new PointF();
        PointF offset = new PointF();
        
        if (bitmap != null) {
            scroll.x = getBounds().width() - bitmap.getWidth() * scale;
            scroll.y = getBounds().height() - bitmap.getHeight() * scale;
        } else {
            scroll.set(0, 0);
        }
        
        if (scroll.x > 0) {
            max.x = scroll.x / 2;
            min.x = max.x;
        } else {
            max.x = Math.max(0f, scroll.x);
            min.x = Math.min(0f, scroll.x);
        }
        
        if (scroll.y > 0) {
            max.y = scroll.y / 2;
            min.y = max.y;
        } else {
            max.y = Math.max(0f, scroll.y);
            min.y = Math.min(0f, scroll.y);
        }
        
        // The current pan is discarded here: the offset resets to the allowed value nearest 0,
        // which is the left or top edge or the centred position; setScale then restores the pan
        // through setOffset.
        offset.x = Math.max(min.x, Math.min(max.x, 0f));
        offset.y = Math.max(min.y, Math.min(max.y, 0f));
        
        // update scrollstate
        scrollState.offsetX = offset.x;
        scrollState.offsetY = offset.y;
        scrollState.minX = min.x;
        scrollState.minY = min.y;
        scrollState.maxX = max.x;
        scrollState.maxY = max.y;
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
    
    public float getOffsetX() {
        return scrollState.offsetX;
    }
    
    public float getOffsetY() {
        return scrollState.offsetY;
    }
    
    @Override
    public int getIntrinsicHeight() {
        // Reports the scaled size, truncated toward zero, or 0 without a bitmap.
        return bitmap == null ? 0 : (int) (bitmap.getHeight() * scale);
    }
    
    @Override
    public int getIntrinsicWidth() {
        return bitmap == null ? 0 : (int) (bitmap.getWidth() * scale);
    }
    
    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
    
    public float getScale() {
        return scale;
    }
    
    /**
     * Clamps into the range from the last updateBounds; with a range of -1000 to 0, a request of
     * 50 becomes 0 and -1200 becomes -1000.
     */
    public void setOffset(float offX, float offY) {
        float x = offX;
        float y = offY;
        
        x = Math.max(scrollState.minX, Math.min(scrollState.maxX, x));
        y = Math.max(scrollState.minY, Math.min(scrollState.maxY, y));
        
        scrollState.offsetX = x;
        scrollState.offsetY = y;
    }
    
    public void setQuickDraw(final boolean quickDraw) {
        this.quickDraw = quickDraw;
    }
    
    /**
     * Without a bitmap the scale stays unchanged.
     */
    public void setScale(final float s) {
        if (bitmap == null) {
            // no bitmap, return
            return;
        }
        
        scale = s;
        
        updateBounds(bitmap, scrollState);
        
        // The new offset puts the stored bitmap point back under the touch. Touch x 300 with
        // offset 0 at scale 1 gives origin 300; at scale 2 the offset becomes 300 - 600 = -300,
        // then is clamped.
        setOffset(touchPoint.x - (origin.x * scale), touchPoint.y - (origin.y * scale));
    }
    
    public void setTouchPoint(float x, float y) {
        touchPoint.set(x, y);
        
        // Converts the touch into unscaled bitmap coordinates using the current offset, so scale
        // must be non-zero here.
        origin.set((touchPoint.x - scrollState.offsetX) / scale, (touchPoint.y - getOffsetY()) / scale);
    }
    
    @Override
    public synchronized void draw(Canvas canvas) {
        // A recycled bitmap cannot be drawn, so nothing is painted.
        if (bitmap == null || bitmap.isRecycled()) {
            // bitmap recycled, return
            return;
        }
        Matrix matrix = new Matrix();
        
        // Scaling first and translating after means the offset is applied in screen pixels and is
        // not multiplied by the scale.
        matrix.preScale(scale, scale);
        matrix.postTranslate(scrollState.offsetX, scrollState.offsetY);
        
        int save = canvas.save();
        
        Paint paint = quickDraw ? null : PAINT;
        canvas.drawBitmap(bitmap, matrix, paint);
        
        canvas.restoreToCount(save);
    }
    
    /**
     * Alpha is ignored; the bitmap always draws at the paint's full opacity.
     */
    @Override
    public void setAlpha(int alpha) {
    }
    
    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // super runs first so that updateBounds reads the new bounds through getBounds.
        super.setBounds(left, top, right, bottom);
        
        if (bitmap != null) {
            updateBounds(bitmap, scrollState);
        }
    }
    
    @Override
    public void setColorFilter(ColorFilter cf) {
    }
    
    /**
     * Holds the current offset and its allowed minimum and maximum; updateBounds and setOffset
     * write it, and the getters read it.
     */
    static class ScrollState {
        float offsetX, offsetY, minX, minY, maxX, maxY, spareG, spareH, spareI, spareJ;
    }
}

/*
 * Glide bitmap transform that first center-crops the image to the requested size. It then repaints
 * the result into a same-sized ARGB_8888 bitmap as a rounded rectangle, so the pixels outside the
 * corners are left untouched.
 */
package com.sybelio.library.liveroom.support.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class RoundedCornersTransform extends CenterCrop {

    private static final String ID = "com.sybelio.library.liveroom.support.image.RoundedCornersTransform";
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    /**
     * Corner radius in pixels of the cropped bitmap, applied on both the x and y axes.
     */
    private int radius; //圆角半径

    public RoundedCornersTransform(int radius) {
        this.radius = radius;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransform && ((RoundedCornersTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
        // Cropping must come first, because roundCrop sizes its output from the bitmap that
        // CenterCrop returns.
        Bitmap bit = super.transform(pool, bitmap, outWidth, outHeight);
        return roundCrop(pool, bit);
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap bit) {
        if (bit == null) {
            return null;
        }

        // Takes a reusable bitmap from Glide's pool and only allocates a new one when the pool
        // returns null.
        Bitmap result = pool.get(bit.getWidth(), bit.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(bit.getWidth(), bit.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader paints the cropped pixels one to one, since the rounded rect covers exactly
        // the bitmap's bounds.
        paint.setShader(new BitmapShader(bit, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);  //去锯齿

        RectF rectF = new RectF(0, 0, bit.getWidth(), bit.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }
}

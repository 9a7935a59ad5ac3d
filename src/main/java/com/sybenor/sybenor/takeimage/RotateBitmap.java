package com.sybenor.sybenor.takeimage;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Simple wrapper class around a Bitmap (storage) and a rotation. The Bitmap
 * can be large so it's important to call recycle() to address GC.
 */
public class RotateBitmap {
    public static final String TAG = "RotateBitmap";

    private int rotation;
    private Bitmap bitmap;

    public RotateBitmap(Bitmap bitmap, int rotation) {
        this.bitmap = bitmap;
        // % keeps the sign, so 450 becomes 90 and -90 stays -90. setRotation stores its value
        // unreduced.
        this.rotation = rotation % 360;
    }

    public RotateBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.rotation = 0;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    // Rotation can be 0, 90, 180, 270. Note that 90 and 270 will swap width and
    // height.
    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }
    
    public int getRotatedHeight() {
        if (isSideways()) {
            return bitmap.getWidth();
        } else {
            return bitmap.getHeight();
        }
    }

    public int getRotatedWidth() {
        if (isSideways()) {
            return bitmap.getHeight();
        } else {
            return bitmap.getWidth();
        }
    }

    public boolean isSideways() {
        // True for odd multiples of 90 (90, 270, -90). A non-multiple such as 45 gives 0 and
        // counts as upright.
        return rotation / 90 % 2 != 0;
    }
    
    /**
     * Moves the bitmap centre to the origin, rotates, then moves to the centre of the rotated
     * size. A 400x200 bitmap at 90 is shifted by (-200, -100), rotated, then shifted by (100,
     * 200), landing in a 200x400 box.
     */
    public Matrix getRotateMatrix() {
        Matrix matrix = new Matrix();
        if (rotation != 0) {
            // 第三步先把图像的中心偏移到视图的中点
            int cx = getRotatedWidth() / 2;
            int cy = getRotatedHeight() / 2;
            // 首先，把图像的中心平移到原点。
            matrix.preTranslate(-(bitmap.getWidth() / 2),
                    -(bitmap.getHeight() / 2));
            // 按规定的角度围绕原点旋转
            matrix.postRotate(rotation);
            // 然后按照视图的中心，图像的中心的偏移量平移。
            matrix.postTranslate(cx, cy);
        }
        return matrix;
    }

    /**
     * After this, the rotated width and height getters fail, because bitmap is null.
     */
    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}

/*
 * Written for the build (no source survived): the mean brightness (0-255, luma 0.299R+0.587G+0.114B)
 * of a bitmap, sampled on a grid of at most 100x100 pixels; 0 for no bitmap.
 */
package com.sybelio.library.liveroom.os.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

public class ImageUtils {

    public static int getBright(Bitmap bitmap) {
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return 0;
        }
        int stepX = Math.max(1, bitmap.getWidth() / 100);
        int stepY = Math.max(1, bitmap.getHeight() / 100);
        long sum = 0;
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y += stepY) {
            for (int x = 0; x < bitmap.getWidth(); x += stepX) {
                int pixel = bitmap.getPixel(x, y);
                sum += (int) (0.299 * Color.red(pixel) + 0.587 * Color.green(pixel) + 0.114 * Color.blue(pixel));
                count++;
            }
        }
        return (int) (sum / count);
    }
}

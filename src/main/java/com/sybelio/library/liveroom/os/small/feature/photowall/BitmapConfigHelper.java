/*
 * Sets the pixel format a BitmapFactory decode should produce.
 */
package com.sybelio.library.liveroom.os.small.feature.photowall;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapConfigHelper {

    private BitmapConfigHelper() {
    }

    public static void setPreferredConfig(BitmapFactory.Options options, Bitmap.Config config) {
        if (options != null) {
            options.inPreferredConfig = config;
        }
    }
}

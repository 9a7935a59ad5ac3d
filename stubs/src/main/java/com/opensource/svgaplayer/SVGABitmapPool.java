// Stand-in, written for this app, for the bitmap-pool hook of the SVGAPlayer fork it used: the app installs a
// Provider (backed by Glide's bitmap pool) and reads it back to borrow and return bitmaps.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;

public final class SVGABitmapPool {
    public interface Provider {
        Bitmap get(int width, int height, Bitmap.Config config);

        void put(Bitmap bitmap);

        void recycle(Bitmap bitmap);
    }

    private static volatile Provider provider;

    private SVGABitmapPool() {
    }

    /** Installs the provider; null removes it. */
    public static void setProvider(Provider value) {
        provider = value;
    }

    public static Provider getProvider() {
        return provider;
    }
}

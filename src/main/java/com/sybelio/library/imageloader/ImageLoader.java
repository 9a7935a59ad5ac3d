package com.sybelio.library.imageloader;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;

/**
 * Entry of the image loader: ImageLoader.with(context).url(..).placeHolder(..).into(imageView).
 * Loads run on Glide.
 */
public class ImageLoader {

    public static LoaderOptions.ConfigBuilder with(Context context) {
        return new LoaderOptions.ConfigBuilder(context);
    }

    public static void clearMomory() {
        if (GlobalConfig.context != null) {
            Glide.get(GlobalConfig.context).clearMemory();
        }
    }

    /** Cancels the view's load and frees what it holds. */
    public static void clearMomoryCache(View view) {
        Glide.with(view).clear(view);
    }

    public static void trimMemory(int level) {
        if (GlobalConfig.context != null) {
            Glide.get(GlobalConfig.context).trimMemory(level);
        }
    }
}

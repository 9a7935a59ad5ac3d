/*
 * Adapts the picker library's image loader to the app's image helper. Grid thumbnails and previews
 * both load with full disk caching and show the same default drawable as placeholder and on error.
 * The given width and height are not passed on.
 */
package com.sybenor.sybenor.imagepicker;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.imagepicker.loader.ImageLoader;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.common.imageloader.ImageLoaderHelper;

import java.io.File;

public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // A null or empty path returns at once, leaving the view as it was.
        if (TextUtils.isEmpty(path)) {
            return;
        }

        File file = new File(path);

        ImageLoaderHelper.INSTANCE.loadFile(
                file,
                imageView,
                DiskCacheStrategy.ALL,
                R.drawable.imagepicker_default_img_drawable,
                R.drawable.imagepicker_default_img_drawable);
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {

        // Unlike displayImage, the path goes in as a string with no empty check, so an empty path
        // reaches the helper.
        ImageLoaderHelper.INSTANCE.loadWithStrategyAndError(
                path,
                imageView,
                DiskCacheStrategy.ALL,
                R.drawable.imagepicker_default_img_drawable,
                R.drawable.imagepicker_default_img_drawable);
    }

    @Override
    public void clearMemoryCache() {
    }
}

/*
 * Fills the adapter slot before any real image library is registered. Every method does nothing,
 * so load requests made before registration are dropped. CourseImageLoader.register checks for
 * this type to tell that no real adapter is installed yet.
 */
package com.sybelio.library.liveroom.support.image;

import android.content.Context;
import android.widget.ImageView;

public class CourseImageSupportNull implements CourseImageAdapter {
    @Override
    public void load() {

    }

    @Override
    public void loadURL(ImageView view, String url, int placeHolderResId, int errorResId) {

    }

    @Override
    public void loadRoundURL(ImageView view, String url, int placeHolderResId, int errorResId) {

    }

    @Override
    public void loadURL(ImageView view, String url, int placeHolderResId, int errorResId, Callback callback) {

    }

    @Override
    public void onDestroy(Context context) {

    }

    @Override
    public void loadURL(ImageView view, String url, int resId, boolean isCircular) {

    }
}

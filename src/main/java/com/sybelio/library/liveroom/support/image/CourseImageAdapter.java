/*
 * An image loading tool the live room registers with CourseImageLoader (Glide4Support,
 * ImageLoaderSupport, or CourseImageSupportNull until one loads).
 */
package com.sybelio.library.liveroom.support.image;

import android.content.Context;
import android.widget.ImageView;

public interface CourseImageAdapter {

    void load();

    void loadURL(ImageView view, String url, int placeHolderResId, int errorResId);

    void loadRoundURL(ImageView view, String url, int placeHolderResId, int errorResId);

    void loadURL(ImageView view, String url, int placeHolderResId, int errorResId, Callback callback);

    void loadURL(ImageView view, String url, int resId, boolean isCircular);

    void onDestroy(Context context);
}

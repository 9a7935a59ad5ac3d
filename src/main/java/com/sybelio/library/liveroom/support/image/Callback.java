/*
 * The outcome of loading an image: the loaded resource (a Drawable or Bitmap), or why it failed.
 */
package com.sybelio.library.liveroom.support.image;

public interface Callback {

    void onLoadFailed(Exception e);

    void onResourceReady(Object resource);
}

/*
 * What ImageLoadUtils needs to decode one drawable resource for a view: the resource, the size to
 * decode for, the scale types, the source size once read, and the BitmapFactory options used.
 */
package com.sybelio.library.liveroom.support.image;

import android.graphics.BitmapFactory;

public class ImageDecodingInfo {

    private final ImageSize targetSize;
    private final ImageScaleType imageScaleType;
    private final ViewScaleType viewScaleType;
    private final int resourceId;
    private final BitmapFactory.Options decodingOptions = new BitmapFactory.Options();
    private ImageSize imageSize;

    public ImageDecodingInfo(ImageSize targetSize, ImageScaleType imageScaleType, ViewScaleType viewScaleType, int resourceId) {
        this.targetSize = targetSize;
        this.imageScaleType = imageScaleType;
        this.viewScaleType = viewScaleType;
        this.resourceId = resourceId;
    }

    public ImageSize getTargetSize() {
        return targetSize;
    }

    public ImageScaleType getImageScaleType() {
        return imageScaleType;
    }

    public ViewScaleType getViewScaleType() {
        return viewScaleType;
    }

    public int getResourceId() {
        return resourceId;
    }

    public BitmapFactory.Options getDecodingOptions() {
        return decodingOptions;
    }

    public ImageSize getImageSize() {
        return imageSize;
    }

    public void setImageSize(ImageSize imageSize) {
        this.imageSize = imageSize;
    }
}

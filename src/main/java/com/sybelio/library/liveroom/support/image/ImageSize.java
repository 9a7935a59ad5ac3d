/*
 * A width and height in pixels, for sizing decoded images.
 */
package com.sybelio.library.liveroom.support.image;

public class ImageSize {

    private int width;
    private int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * The size divided by the sample size, as a decode with that inSampleSize gives.
     */
    public ImageSize scaleDown(int sampleSize) {
        return new ImageSize(width / sampleSize, height / sampleSize);
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}

package com.sybelio.library.takevideo.constant;

/**
 * A camera size in pixels. Sizes order by area, so a sorted set of them runs from the smallest
 * to the largest.
 */
public class Size implements Comparable<Size> {

    private final int mWidth;
    private final int mHeight;

    public Size(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Size)) {
            return false;
        }
        Size size = (Size) o;
        return mWidth == size.mWidth && mHeight == size.mHeight;
    }

    @Override
    public int hashCode() {
        // The width's high half and the height's low half, as the camera sizes are small numbers.
        return mHeight ^ ((mWidth << (Integer.SIZE / 2)) | (mWidth >>> (Integer.SIZE / 2)));
    }

    @Override
    public String toString() {
        return mWidth + "x" + mHeight;
    }

    @Override
    public int compareTo(Size another) {
        int byArea = Long.compare((long) mWidth * mHeight, (long) another.mWidth * another.mHeight);
        if (byArea != 0) {
            return byArea;
        }
        return Integer.compare(mWidth, another.mWidth);
    }
}

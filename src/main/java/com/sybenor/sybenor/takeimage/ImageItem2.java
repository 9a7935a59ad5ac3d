/*
 * Describes an image belonging to an ImageList: its metadata, a raw input stream, and bitmaps
 * produced at requested sizes or as cached thumbnails. The constants give thumbnail edge lengths,
 * pixel budgets and fixed feature flags shared by implementations.
 */
package com.sybenor.sybenor.takeimage;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.InputStream;

public interface ImageItem2 {
    
    public static final int MINI_THUMB_SIZE = 320;
    public static final int MICRO_THUMB_SIZE = 96;
    /**
     * 256 * 768 = 196,608 pixels.
     */
    public static final int MAX_PIXELS = 256 * 768;
    /**
     * 128 * 128 = 16,384 pixels.
     */
    public static final int MAX_THUMB_PIXELS = 128 * 128;
    /**
     * Value -1, marking a field that has no value.
     */
    public static final int INVALID_VALUE = -1;
    
    public static final boolean SUPPORTS_THUMBNAILS = true;
    public static final boolean IS_LOCAL_ONLY = false;
    public static final boolean SUPPORTS_ORIENTATION = true;
    public static final boolean IS_CLOUD = false;
    
    public String getTitle();
    public String getMimeType();
    public long getDateTaken();
    public ImageList getContainer();
    public int getWidth();
    public int getHeight();
    public String getPath();
    public InputStream openInputStream();
    public boolean isSupported(int feature);
    public int getOrientation();
    public Uri getUri();
    public boolean isPlaceholder();
    
    public Bitmap getThumbnail(int width, int height);
    public Bitmap getMiniThumbnail(boolean cached);
    public Bitmap getScaledBitmap(int width, int height, boolean isSquare, boolean add);
    public Bitmap getDefaultThumbnail();
    public boolean isVideo();
}

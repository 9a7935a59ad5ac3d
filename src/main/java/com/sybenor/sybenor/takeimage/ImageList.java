/*
 * A container of ImageItem2 objects looked up by index or by Uri. addItem returns an int, and
 * getBucketMap exposes a map from String to String.
 */
package com.sybenor.sybenor.takeimage;

import android.net.Uri;

import java.util.HashMap;

public interface ImageList {
    
    public void close();

    public boolean isEmpty();
    
    public int getCount();
    
    public int addItem(ImageItem2 item);
    
    public ImageItem2 getItem(int index);
    
    public ImageItem2 getItemByUri(Uri uri);
    
    public boolean containsItem(ImageItem2 item);

    public boolean isItemValid(int index);
    
    public HashMap<String, String> getBucketMap();
    
}

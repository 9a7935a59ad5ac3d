// Stand-in for lzy ImagePicker's ImageItem, written for this app: one picked picture (file path, name, size,
// pixel size, type, date added), handed back in the picker's result.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String name;
    public String path;
    public long size;
    public int width;
    public int height;
    public String mimeType;
    public long addTime;
}

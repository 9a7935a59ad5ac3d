/*
 * Gson model of a picture gallery: a starting index and a list of items, each with a url, desc and
 * title, read only through getters.
 */
package com.sybenor.sybenor.webkit;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览器的数据model
 */
public class PictureGalleryInfo {

    @SerializedName("index")
    private int index;

    /**
     * Initialized empty, so JSON without a pictures key leaves an empty list rather than null. An
     * explicit null in the JSON still overwrites it.
     */
    @SerializedName("pictures")
    private List<PictureItem> pictures = new ArrayList<>();

    public int getIndex() {
        return index;
    }

    public List<PictureItem> getPictures() {
        return pictures;
    }

    public static class PictureItem {
        @SerializedName("url")
        private String url;

        @SerializedName("desc")
        private String desc;

        @SerializedName("title")
        private String title;

        public String getDesc() {
            return desc;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}

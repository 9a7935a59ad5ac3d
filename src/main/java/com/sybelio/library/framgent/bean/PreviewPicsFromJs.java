/*
 * Gson-mapped JSON payload for a picture preview: an index and a list of pictures, each holding
 * desc, title and url strings.
 */
package com.sybelio.library.framgent.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PreviewPicsFromJs {
    @SerializedName("index")
    private int mindex;
    /**
     * Starts as an empty list, which stays in place when the JSON has no "pictures" key and Gson
     * builds the object through the default constructor.
     */
    @SerializedName("pictures")
    private List<PreviewPic> pics = new ArrayList<>();

    public int getIndex() {
        return mindex;
    }

    public List<PreviewPic> getPics() {
        return pics;
    }

    public static class PreviewPic {
        @SerializedName("desc")
        private String desc;
        @SerializedName("title")
        private String title;
        @SerializedName("url")
        private String url;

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

/*
 * Gson-mapped pair of a photo id and its PictureInfo list. The constructor replaces both empty
 * defaults with its arguments, so passing null stores null.
 */
package com.sybenor.sybenor.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PhotoSet {

    @SerializedName("photoId")
    private String photoId = "";
    @SerializedName("pictures")
    private List<PictureInfo> pictures = new ArrayList<>();

    public PhotoSet(String photoId, List<PictureInfo> pictures) {
        this.photoId = photoId;
        this.pictures = pictures;
    }

}

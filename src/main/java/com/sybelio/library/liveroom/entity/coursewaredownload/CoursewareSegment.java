/*
 * Written for the build (no source survived): one courseware page of a lesson: its web url and the
 * zip (url, md5) that caches it.
 */
package com.sybelio.library.liveroom.entity.coursewaredownload;

import com.google.gson.annotations.SerializedName;

public class CoursewareSegment {
    @SerializedName("webUrl")
    private String webUrl;
    @SerializedName("zipUrl")
    private String zipUrl;
    @SerializedName("md5")
    private String md5;

    public String getWebUrl() {
        return webUrl;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public String getMd5() {
        return md5;
    }
}

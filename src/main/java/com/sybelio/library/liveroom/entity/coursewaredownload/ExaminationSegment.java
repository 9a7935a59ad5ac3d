/*
 * Written for the build (no source survived): one content-library examination of a lesson and the zip
 * (url, md5) that caches it.
 */
package com.sybelio.library.liveroom.entity.coursewaredownload;

import com.google.gson.annotations.SerializedName;

public class ExaminationSegment {
    @SerializedName("examinationId")
    private String examinationId;
    @SerializedName("zipUrl")
    private String zipUrl;
    @SerializedName("md5")
    private String md5;

    public String getExaminationId() {
        return examinationId;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public String getMd5() {
        return md5;
    }
}

/*
 * Written for the build (no source survived): one web-cache zip to download and unpack, as
 * CourseWebCacheDownloadLoader builds it from the courseware list and DownloadBySequenceManager
 * works through it (uploadErrorTime counts the failed tries, which also pick the next CDN).
 */
package com.sybelio.library.liveroom.manager.download;

import java.util.List;

public class WebCacheInfo {
    public String dataId;
    public String userid;
    public String zipUrl;
    public String md5;
    public String savePath;
    public long courseId;
    public String liveId;
    public long startTime;
    public long endTime;
    public String type;
    public String category;
    public List<String> cdn_urls;
    public int uploadErrorTime;
}

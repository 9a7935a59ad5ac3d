/*
 * Gson-mapped model of a courseware list response: a success flag and a ResultData holding md5 and
 * url strings for several resources, the course list, CDN hosts and SpenMaterial papers. Gson
 * fills the fields through their @SerializedName keys, and callers then read them through the
 * getters. The only logic is getFixCdnUrls, which turns the raw cdn_urls entries into absolute
 * addresses without changing the stored list.
 */
package com.sybelio.library.liveroom.entity.coursewaredownload;

import com.google.gson.annotations.SerializedName;
import com.sybelio.library.liveroom.common.utils.system.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 课件列表结果返回对象
 *
 */
public class CoursewareListResult {

    /**
     * Stays null when the JSON has no data key, so callers must check it before reading anything
     * from ResultData.
     */
    @SerializedName("data")
    private ResultData data;
    /**
     * A primitive, so a response without this key reads as false.
     */
    @SerializedName("success")
    private boolean   success;

    public ResultData getData() {
        return data;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setData(ResultData data) {
        this.data = data;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Payload of the response; the md5 and url strings are stored exactly as received, with no
     * check on their format.
     */
    public static class ResultData {

        @SerializedName("common_courseware_student_md5")
        private String common_courseware_student_md5;
        @SerializedName("common_courseware_student_url")
        private String common_courseware_student_url;
        @SerializedName("venus_resource_md5")
        private String venus_resource_md5;
        @SerializedName("venus_resource_url")
        private String venus_resource_url;
        @SerializedName("courseList")
        private List<CourseInfo>        courseList;
        @SerializedName("fight_boss_common_md5")
        private String                  fight_boss_common_md5;
        @SerializedName("fight_boss_common_url")
        private String                  fight_boss_common_url;
        private List<String>            cdn_urls;
        @SerializedName("spenMaterial")
        private List<SpenMaterial>      spenMaterial;

        public List<String> getCdn_urls() {
            return cdn_urls;
        }

        public String getCommon_courseware_student_md5() {
            return common_courseware_student_md5;
        }

        public String getCommon_courseware_student_url() {
            return common_courseware_student_url;
        }

        public List<CourseInfo> getCourseList() {
            return courseList;
        }

        public String getFight_boss_common_md5() {
            return fight_boss_common_md5;
        }

        public String getFight_boss_common_url() {
            return fight_boss_common_url;
        }

        /**
         * 补全 CDN 地址的协议头，空地址跳过
         */
        public List<String> getFixCdnUrls() {
            // Builds a fresh list on each call and keeps the input order; a null cdn_urls gives an
            // empty list rather than null.
            List<String> urls = new ArrayList<>();
            if (cdn_urls != null) {
                for (String cdn_url : cdn_urls) {
                    // Entries that StringUtil.isNotEmpty rejects are dropped, so the result can be
                    // shorter than cdn_urls.
                    if (StringUtil.isNotEmpty(cdn_url)) {
                        if (cdn_url.startsWith("http")) {
                            urls.add(cdn_url);
                        } else if (cdn_url.startsWith("//")) {
                            StringBuffer cdnUrl = new StringBuffer();
                            cdnUrl.append("https:");
                            cdnUrl.append(cdn_url);
                            urls.add(cdnUrl.toString());
                        } else {
                            StringBuffer cdnUrl = new StringBuffer();
                            cdnUrl.append("https://");
                            cdnUrl.append(cdn_url);
                            urls.add(cdnUrl.toString());
                        }
                    }
                }
            }

            return urls;
        }

        public List<SpenMaterial> getSpenMaterial() {
            return spenMaterial;
        }

        public String getVenus_resource_md5() {
            return venus_resource_md5;
        }

        public String getVenus_resource_url() {
            return venus_resource_url;
        }

        public void setCdn_urls(List<String> cdn_urls) {
            this.cdn_urls = cdn_urls;
        }

        public void setCommon_courseware_student_md5(String common_courseware_student_md5) {
            this.common_courseware_student_md5 = common_courseware_student_md5;
        }

        public void setCommon_courseware_student_url(String common_courseware_student_url) {
            this.common_courseware_student_url = common_courseware_student_url;
        }

        public void setCourseList(List<CourseInfo> courseList) {
            this.courseList = courseList;
        }

        public void setFight_boss_common_md5(String fight_boss_common_md5) {
            this.fight_boss_common_md5 = fight_boss_common_md5;
        }

        public void setFight_boss_common_url(String fight_boss_common_url) {
            this.fight_boss_common_url = fight_boss_common_url;
        }

        public void setSpenMaterial(List<SpenMaterial> spenMaterial) {
            this.spenMaterial = spenMaterial;
        }

        public void setVenus_resource_md5(String venus_resource_md5) {
            this.venus_resource_md5 = venus_resource_md5;
        }

        public void setVenus_resource_url(String venus_resource_url) {
            this.venus_resource_url = venus_resource_url;
        }

    }
}

/*
 * Groups the values of one mark submission, a target question id, scene id, duration string,
 * resource files and talk details, set together by the constructor and adjustable afterwards
 * through setters.
 */
package com.sybelio.yqpen.bean;

public class YQPenMarkSubmitData {
    /**
     * Fields have package access, so other classes in this package can read or change them without
     * the accessors.
     */
    String targetQid;
    String sceneId;
    String duration;
    YQPenMarkSubmitResource resources;
    YQPenMarkSubmitTalk ttalk;

    /**
     * Stores each argument as given with no checks, so null values pass straight through.
     */
    public YQPenMarkSubmitData(String targetQid, String sceneId, String duration, YQPenMarkSubmitResource resources, YQPenMarkSubmitTalk ttalk) {
        this.targetQid = targetQid;
        this.sceneId = sceneId;
        this.duration = duration;
        this.resources = resources;
        this.ttalk = ttalk;
    }

    public String getDuration() {
        return duration;
    }

    public YQPenMarkSubmitResource getResources() {
        return resources;
    }

    public String getSceneId() {
        return sceneId;
    }

    public String getTargetQid() {
        return targetQid;
    }

    public YQPenMarkSubmitTalk getTtalk() {
        return ttalk;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setResources(YQPenMarkSubmitResource resources) {
        this.resources = resources;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public void setTargetQid(String targetQid) {
        this.targetQid = targetQid;
    }

    public void setTtalk(YQPenMarkSubmitTalk ttalk) {
        this.ttalk = ttalk;
    }
}

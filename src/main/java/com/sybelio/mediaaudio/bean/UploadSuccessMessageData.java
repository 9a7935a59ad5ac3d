/*
 * Mutable holder for one uploaded item: an id, a record time, a type tag, a JSON payload string
 * and a boolean flag. AUDIO_TYPE and IMAGE_TYPE are the two type values defined here, but setType
 * stores any string without checking it against them. Every field is set and read only through the
 * plain accessors below.
 */
package com.sybelio.mediaaudio.bean;

public class UploadSuccessMessageData {

    public static String AUDIO_TYPE = "AUDIO";
    public static String IMAGE_TYPE = "IMAGE";

    private boolean isScholastic;
    private String id;
    private long recordTime;
    private String type;
    private String jsonData;

    public String getId() {
        return id;
    }

    public String getJsonData() {
        return jsonData;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public String getType() {
        return type;
    }

    public boolean isScholastic() {
        return isScholastic;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public void setScholastic(boolean scholastic) {
        isScholastic = scholastic;
    }

    public void setType(String type) {
        this.type = type;
    }


}

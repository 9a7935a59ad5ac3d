/*
 * Mutable holder for one captured media item: an id, a type string compared against TYPE_IMAGE or
 * TYPE_AUDIO, a JSON payload, extra text, a record time and the local file path, read and written
 * through plain getters and setters.
 */
package com.sybenor.sybenor.takeimage;

public class MediaRecordInfo {
    
    public static String TYPE_IMAGE = "IMAGE";
    
    /**
     * ResourceUploadParameter compares its type with this value to decide whether to send the
     * activity pair.
     */
    public static String TYPE_AUDIO = "AUDIO";
    
    private String photoId;
    
    private String type; // IMAGE: IMAGE-照片  AUDIO-录音
    
    private String jsonData;
    
    private String extra;
    
    private long recordTime;

    /** The local file the record was uploaded from. */
    private String filePath;
    
    /**
     * Leaves every string field null and recordTime at 0 until the setters run.
     */
    public MediaRecordInfo() {
    }
    
    public String getPhotoId() {
        return photoId;
    }
    
    public String getJsonData() {
        return jsonData;
    }
    
    public String getExtra() {
        return extra;
    }
    
    public long getRecordTime() {
        return recordTime;
    }
    
    public String getType() {
        return type;
    }
    
    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }
    
    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }
    
    public void setExtra(String extra) {
        this.extra = extra;
    }
    
    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }
    
    public void setType(String type) {
        this.type = type;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}

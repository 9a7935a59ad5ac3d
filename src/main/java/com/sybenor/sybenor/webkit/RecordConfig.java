package com.sybenor.sybenor.webkit;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of recording settings read from JSON. modal is the only field with a setter, so
 * callers can change it after parsing.
 */
public class RecordConfig {
    @SerializedName("recordId")
    private String recordId;
    /**
     * Stays false when the key is absent from the JSON.
     */
    @SerializedName("show")
    private boolean show = false;
    @SerializedName("recordNum")
    private int recordNum;
    @SerializedName("modal")
    private boolean modal;
    @SerializedName("recordMaxSize")
    private long recordMaxSize;
    @SerializedName("recordMinSize")
    private long recordMinSize;
    /**
     * Has no SerializedName, so Gson reads it from a JSON key spelled label, the field's own name.
     */
    private String label;

    public String getLabel() {
        return label;
    }

    public String getRecordId() {
        return recordId;
    }

    public long getRecordMaxSize() {
        return recordMaxSize;
    }

    public long getRecordMinSize() {
        return recordMinSize;
    }

    public int getRecordNum() {
        return recordNum;
    }

    public boolean isModal() {
        return modal;
    }

    public boolean isShow() {
        return show;
    }

    public void setModal(boolean modal) {
        this.modal = modal;
    }
}

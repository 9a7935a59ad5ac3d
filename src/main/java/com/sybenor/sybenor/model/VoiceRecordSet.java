/*
 * Gson-mapped group of voice records under a recordId. The constructor's voices argument is stored
 * as the records list, replacing the empty default, so passing null stores null.
 */
package com.sybenor.sybenor.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class VoiceRecordSet {

    @SerializedName("recordId")
    private String recordId = "";
    @SerializedName("records")
    private List<VoiceRecord> records = new ArrayList<>();

    public VoiceRecordSet(String recordId, List<VoiceRecord> voices) {
        this.recordId = recordId;
        this.records = voices;
    }
}

/*
 * Plain data holder for an upload result: a message, a result string and a map from string keys to
 * lists of strings, all exposed through getters and setters with no checks.
 */
package com.sybenor.sybenor.model;

import java.util.List;
import java.util.Map;

public class HomeworkUploadInfo extends BaseObject {
    /**
     * The getter returns this map itself rather than a copy, so callers share it and can change
     * it.
     */
    private Map<String, List<String>> files;
    private String message;
    private String result;

    public Map<String, List<String>> getFiles() {
        return files;
    }

    public String getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }

    public void setFiles(Map<String, List<String>> files) {
        this.files = files;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(String result) {
        this.result = result;
    }
}

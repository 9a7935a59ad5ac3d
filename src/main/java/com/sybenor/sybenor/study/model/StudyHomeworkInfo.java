/*
 * Plain data holder for one homework item: its id, an integer type code, a URL, whether it is
 * finished, and whether it includes readings or dubbing. Every field has a plain getter and
 * setter.
 */
package com.sybenor.sybenor.study.model;

import com.sybenor.sybenor.model.BaseObject;

public class StudyHomeworkInfo extends BaseObject {
    private String homeworkId;
    /**
     * Integer code read and written as given. This class checks no range and gives no meaning to
     * particular values.
     */
    private int homeworkType;
    private String url;
    /**
     * Starts false until set. The setter is the only way to change it.
     */
    private boolean finished;
    private boolean includeReadingsOrDubbing;

    public String getHomeworkId() {
        return homeworkId;
    }

    public int getHomeworkType() {
        return homeworkType;
    }

    public String getUrl() {
        return url;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isIncludeReadingsOrDubbing() {
        return includeReadingsOrDubbing;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public void setHomeworkType(int homeworkType) {
        this.homeworkType = homeworkType;
    }

    public void setIncludeReadingsOrDubbing(boolean includeReadingsOrDubbing) {
        this.includeReadingsOrDubbing = includeReadingsOrDubbing;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

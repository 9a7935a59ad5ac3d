package com.sybelio.download;

import java.io.File;

/**
 * The result of a finished resource task: the file it produced (downloads, unpacking, records),
 * or the text the server answered (uploads).
 */
public class CompletedResource {

    private File mCompleteFile;
    private String mData;

    public CompletedResource(File completeFile) {
        mCompleteFile = completeFile;
    }

    public CompletedResource(String data) {
        mData = data;
    }

    public File getCompleteFile() {
        return mCompleteFile;
    }

    public String getData() {
        return mData;
    }

    /** Replaces the text (a recorder marks its result as paused or stopped this way). */
    public void setData(String data) {
        mData = data;
    }
}

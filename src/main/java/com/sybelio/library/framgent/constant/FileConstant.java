package com.sybelio.library.framgent.constant;

import java.util.HashMap;
import java.util.Map;

/**
 * File kinds a page may ask for in a file chooser ("pdf", ".doc", ...), mapped to MIME types.
 */
public class FileConstant {

    private static final Map<String, String> MIME = new HashMap<>();

    static {
        put("pdf", "application/pdf");
        put("doc", "application/msword");
        put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        put("xls", "application/vnd.ms-excel");
        put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        put("ppt", "application/vnd.ms-powerpoint");
        put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        put("txt", "text/plain");
        put("zip", "application/zip");
        put("jpg", "image/jpeg");
        put("jpeg", "image/jpeg");
        put("png", "image/png");
        put("gif", "image/gif");
        put("mp3", "audio/mpeg");
        put("mp4", "video/mp4");
        put("image/*", "image/*");
        put("video/*", "video/*");
        put("audio/*", "audio/*");
    }

    private static void put(String ext, String mime) {
        MIME.put(ext, mime);
        if (!ext.contains("/")) {
            MIME.put("." + ext, mime);
        }
    }

    public static Map<String, String> getMimeTable() {
        return MIME;
    }
}

package com.sybelio.library.engine.http;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * A file part of a multipart post, from a file or from bytes in memory.
 */
public class FileBody {
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    public final RequestBody fileBody;
    public final String fileName;

    public FileBody(File file) {
        fileBody = RequestBody.create(file, OCTET_STREAM);
        fileName = file.getName();
    }

    public FileBody(byte[] data) {
        fileBody = RequestBody.create(data, OCTET_STREAM);
        fileName = "file";
    }
}

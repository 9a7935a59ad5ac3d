package com.sybelio.network;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * A file part of a multipart form: its request body and the file name sent with it. A missing
 * file leaves fileBody null, which the uploader reports as "file not found".
 */
public class FileBody {

    private static final MediaType OCTET = MediaType.parse("application/octet-stream");

    public final RequestBody fileBody;
    public final String fileName;

    public FileBody(File file) {
        fileName = file.getName();
        fileBody = file.isFile() ? RequestBody.create(file, OCTET) : null;
    }

    public FileBody(byte[] data) {
        fileName = "file";
        fileBody = data == null ? null : RequestBody.create(data, OCTET);
    }
}

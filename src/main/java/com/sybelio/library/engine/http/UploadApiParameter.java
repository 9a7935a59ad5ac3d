package com.sybelio.library.engine.http;

/**
 * Builds the form of one upload request.
 */
public interface UploadApiParameter {

    UploadResourceParams buildParameter();
}

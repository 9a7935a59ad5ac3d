package com.sybelio.network.api;

import com.sybelio.download.UploadResourceParams;

/**
 * The form fields and files of one multipart upload.
 */
public interface UploadApiParameter {
    UploadResourceParams buildParameter();
}

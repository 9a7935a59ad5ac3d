/*
 * Receives the uploaded URL on success or a status code on error.
 */
package com.sybelio.library.liveroom.os.manager.oss.base;

public interface OssUploadCallback {
    void requestSuccess(String url, String typeIdentify);

    void requestError(int statusCode, String typeIdentify);
}

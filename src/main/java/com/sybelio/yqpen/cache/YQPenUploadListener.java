/*
 * Callback pair for an upload: success, or error with a message.
 */
package com.sybelio.yqpen.cache;

public interface YQPenUploadListener {

    void onUploadSuccess();

    void onUploadError(String s);

}

/*
 * Reports whether an OSS configuration check succeeded or failed with an exception.
 */
package com.sybelio.library.liveroom.os.manager.oss.base;

public interface OssConfigCallback {

    void onSuccess();

    void onFailure(Exception e);
}

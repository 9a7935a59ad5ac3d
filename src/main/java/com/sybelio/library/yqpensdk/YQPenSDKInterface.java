/*
 * Callbacks the host app implements to give the SDK its host, ids, extras and upload type, and to
 * receive log, statistics and upload-state notices; YQPenSDKProxy forwards to them.
 */
package com.sybelio.library.yqpensdk;

import java.util.Map;

public interface YQPenSDKInterface {
    String getHost() ;

    byte[] getTSDBytes();

    String getTargetQid();

    String getTargetUid(String method, long timestamp, boolean encrypt);

    long getUserId();

    void onUploadType(boolean isLocalUpload);

    void uploadLog();

    int getBtType();

    String getPbExtra(String tag);

    void onStatisticsEvent(String event, String label, boolean isStringMap, Map<String, Object> object);

    void onUploadStateShow(int state);
}

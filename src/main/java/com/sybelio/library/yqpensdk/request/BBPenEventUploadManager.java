/*
 * Singleton that holds the shared OkHttp client; its uploadEvent takes a pen MAC and a bind type
 * and, as written, returns without doing any work.
 */
package com.sybelio.library.yqpensdk.request;

import com.sybelio.library.yqpensdk.update.OkhttpClientUtil;

import okhttp3.OkHttpClient;

public class BBPenEventUploadManager {

    private static final OkHttpClient client = OkhttpClientUtil.getInstance();

    public static final BBPenEventUploadManager INSTANCE = new BBPenEventUploadManager();

    private BBPenEventUploadManager() {

    }

    public void uploadEvent(String penMac, String bindType) {
    }

}

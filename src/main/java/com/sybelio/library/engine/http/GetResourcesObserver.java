package com.sybelio.library.engine.http;

/**
 * Listener of an upload: progress in percent, then the server's reply or an error.
 */
public interface GetResourcesObserver {

    void onProgress(int progress, String url);

    void onResourcesCompleted(String url, CompletedResource resource);

    void onResourcesError(String url, StatusMessage message);
}

package com.sybelio.download;

import com.sybelio.statuscode.StatusMessage;

/**
 * Hears how fetching (downloading, unpacking, uploading) a resource goes. The first argument is
 * the resource's key, usually its url.
 */
public interface GetResourcesObserver {

    void onProgress(int progress, String refer);

    void onResourcesCompleted(String refer, CompletedResource completedResource);

    void onResourcesError(String refer, StatusMessage message);
}

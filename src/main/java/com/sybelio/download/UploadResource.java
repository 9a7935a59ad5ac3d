package com.sybelio.download;

import android.os.AsyncTask;

import com.sybelio.statuscode.StatusMessage;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Uploads ready-made multipart params. Uploads to the same url while one is running share that
 * upload; every observer gets its callbacks, on the main thread.
 */
public class UploadResource implements GetResourcesObserver {

    private static final UploadResource INSTANCE = new UploadResource();

    private final Map<String, TaskState> mUploading = new HashMap<String, TaskState>();

    private UploadResource() {
    }

    public static UploadResource getInstance() {
        return INSTANCE;
    }

    /** Invalid params (no url or no field) are reported at once as error 5001. */
    public void getUploadResource(GetResourcesObserver observer, UploadResourceParams params) {
        if (params == null || params.isParamsInValid()) {
            if (observer != null) {
                observer.onResourcesError(params == null ? "" : params.getUrl(), new StatusMessage(5001));
            }
            return;
        }
        synchronized (mUploading) {
            TaskState state = mUploading.get(params.getUrl());
            if (state != null) {
                if (observer != null) {
                    state.getObservers().add(observer);
                    observer.onProgress(state.getProgress(), params.getUrl());
                }
                return;
            }
            Set<GetResourcesObserver> observers = new HashSet<GetResourcesObserver>();
            if (observer != null) {
                observers.add(observer);
            }
            state = new TaskState();
            state.setProgress(0);
            state.setObservers(observers);
            mUploading.put(params.getUrl(), state);
        }
        new UploadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    @Override
    public void onProgress(int progress, String url) {
        synchronized (mUploading) {
            TaskState state = mUploading.get(url);
            if (state == null) {
                return;
            }
            state.setProgress(progress);
            for (GetResourcesObserver o : new HashSet<GetResourcesObserver>(state.getObservers())) {
                o.onProgress(progress, url);
            }
        }
    }

    @Override
    public void onResourcesCompleted(String url, CompletedResource resource) {
        TaskState state;
        synchronized (mUploading) {
            state = mUploading.remove(url);
        }
        if (state != null) {
            for (GetResourcesObserver o : state.getObservers()) {
                o.onResourcesCompleted(url, resource);
            }
        }
    }

    @Override
    public void onResourcesError(String url, StatusMessage message) {
        TaskState state;
        synchronized (mUploading) {
            state = mUploading.remove(url);
        }
        if (state != null) {
            for (GetResourcesObserver o : state.getObservers()) {
                o.onResourcesError(url, message);
            }
        }
    }
}

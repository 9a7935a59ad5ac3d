package com.sybelio.download;

import android.os.AsyncTask;

import com.sybelio.statuscode.StatusMessage;

/**
 * Uploads ready-made multipart params. Each call is its own upload with its own files, even to a url another
 * upload is using (the photo preview sends up to three photos to one upload address at once, the live room its
 * audio clips): its observer gets that upload's callbacks, on the main thread.
 */
public class UploadResource {

    private static final UploadResource INSTANCE = new UploadResource();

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
        new UploadTask(observer != null ? observer : NONE).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    private static final GetResourcesObserver NONE = new GetResourcesObserver() {
        @Override
        public void onProgress(int progress, String url) {
        }

        @Override
        public void onResourcesCompleted(String url, CompletedResource resource) {
        }

        @Override
        public void onResourcesError(String url, StatusMessage message) {
        }
    };
}

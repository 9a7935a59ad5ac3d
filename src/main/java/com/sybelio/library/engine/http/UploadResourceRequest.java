/*
 * A singleton that starts multipart uploads and merges concurrent requests for the same url.
 * getUploadResource builds params from the api parameter and appends the url tail to the base
 * host. It then either joins an existing task in sUploading, or registers a new TaskState and
 * starts an UploadTask with this object as its observer. The task's callbacks come back here and
 * are relayed to every observer registered for that url. A completion or an error removes the url,
 * so the next request starts again. All reads and writes of sUploading are synchronized on the
 * map.
 */
package com.sybelio.library.engine.http;

import android.os.AsyncTask;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UploadResourceRequest implements GetResourcesObserver {

	private static final UploadResourceRequest INSTANCE = new UploadResourceRequest();
	/**
	 * Maps each full upload url to its live task. An entry lasts from the start of the upload
	 * until its first completion or error callback.
	 */
	private static Map<String, TaskState> sUploading = new HashMap<String, TaskState>();

	private UploadResourceRequest() {
	}

	public static UploadResourceRequest getInstance() {
		return INSTANCE;
	}

	public interface BaseInfoRequest {
		String getCookies();
		String getBaseHost();
		String getSecretKey();
		boolean ifNeedAnd();
	}

	public void getUploadResource(BaseInfoRequest infoRequest, String urlTail, GetResourcesObserver uploadObserver, UploadApiParameter apiParameter) {
		UploadResourceParams params = apiParameter.buildParameter();
		params.setmUrl(infoRequest.getBaseHost().concat(urlTail));
		params.setmCookies(infoRequest.getCookies());
		if (params.isParamsInValid()) { // 参数无效
			// Invalid params are reported with an empty url and code 5001, and sUploading is not
			// touched.
			uploadObserver.onResourcesError("", new StatusMessage(5001));
		} else {
			synchronized (sUploading) {
				// A second call for a url that is already uploading sends nothing. Its observer
				// joins the set and is told the current progress at once; for example, it gets 40
				// if the running task last reported 40.
				if (null != sUploading.get(params.getUrl())) {
					sUploading.get(params.getUrl()).getObservers().add(uploadObserver);
					int progress = sUploading.get(params.getUrl()).getProgress();
					uploadObserver.onProgress(progress, params.getUrl());
				} else {
					requestParameters(infoRequest, params);
					uploadResources(uploadObserver, params);
				}
			}
		}
	}

	private void requestParameters(BaseInfoRequest infoRequest, UploadResourceParams params) {
		List<ContentBodyPair> postData = params.getPostData();
		Collections.sort(postData);
		StringBuffer content = new StringBuffer();
		if (null != postData) {
			Iterator<ContentBodyPair> iv = postData.iterator();
			while (iv.hasNext()) {
				ContentBodyPair pid = iv.next();
				if (pid.getContentBody() instanceof FileBody) {
					continue;
				}
				try {
					content.append(pid.getName());
					content.append("=");
					content.append(pid.getContentBody().toString());
					content.append("&");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			//删除最后一个&符号
			if(!infoRequest.ifNeedAnd() && content.length() > 0){
				content.deleteCharAt(content.length() - 1);
			}

			// Appended after the sort, so sys=android becomes the last field sent in the form.
			// postData is non-null here because isParamsInValid has already passed.
			params.addStringPair("sys", "android");
		}
	}

	private void uploadResources(GetResourcesObserver uploadObserver, UploadResourceParams params) {
		Set<GetResourcesObserver> observerSet = new HashSet<GetResourcesObserver>();
		observerSet.add(uploadObserver);
		synchronized (sUploading) {
			TaskState uploading = new TaskState();
			uploading.setProgress(0);
			uploading.setObservers(observerSet);
			// The entry is registered before the task starts, so the task's first callback finds
			// it.
			sUploading.put(params.getUrl(), uploading);
		}
		new UploadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}

	@Override
	public void onProgress(int progress, String url) {
		synchronized (sUploading) {
			if (null == sUploading.get(url)) {
				// 任务完成,或者以异常结束
				return;
			}
			sUploading.get(url).setProgress(progress);
			for (GetResourcesObserver observer : sUploading.get(url).getObservers()) {
				observer.onProgress(progress, url);
			}
		}
	}

	@Override
	public void onResourcesCompleted(String url, CompletedResource resource) {
		synchronized (sUploading) {
			if (null == sUploading.get(url)) {
				// 任务完成,或者以异常结束
				return;
			}
			for (GetResourcesObserver observer : sUploading.get(url).getObservers()) {
				observer.onResourcesCompleted(url, resource);
			}
			// Removing the entry after notifying ends the merge window, so a later request for
			// this url starts a new upload.
			sUploading.remove(url);
		}
	}

	@Override
	public void onResourcesError(String url, StatusMessage message) {
		synchronized (sUploading) {
			if (null == sUploading.get(url)) {
				// 任务完成,或者以异常结束
				return;
			}
			for (GetResourcesObserver observer : sUploading.get(url).getObservers()) {
				observer.onResourcesError(url, message);
			}
			sUploading.remove(url);
		}
	}
}

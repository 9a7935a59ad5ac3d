/*
 * Shares one download per URL among all callers. getCacheResource returns a cached file at once if
 * one exists. Otherwise it adds the caller to the download already running for that URL, or starts
 * a DownAndCheckSpaceTask. The singleton is the task's own observer, and its three callbacks pass
 * each event on to every observer stored for that URL in sDownloading. Completion and error drop
 * the URL's entry, so a later request starts a fresh download. All map access locks on
 * sDownloading. getInstance must run first, because it sets the shared CacheManager.
 */
package com.sybelio.download;

import android.os.AsyncTask;

import com.sybelio.statuscode.StatusMessage;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 主要用于断点续传下载等需要校验本地空间的基本文件下载和管理，获取缓存后该文件立即可用，不能直接读取网络文件
 * 参考 {@link CacheDownAndUnzipResource}
 *
 */
public class CacheCheckSpaceResource implements GetResourcesObserver {
	private final static CacheCheckSpaceResource INSTANCE = new CacheCheckSpaceResource();

	private static CacheManager sCacheManager;
	/**
	 * Holds one entry for each URL with a download in flight: its last progress and its observer
	 * set. An entry lives from downloadResources until the completion or error callback removes
	 * it.
	 */
	private static Map<String, TaskState> sDownloading = new HashMap<String, TaskState>();

	private CacheCheckSpaceResource() {
	}

	private void downloadResources(GetResourcesObserver observery, String url) {
		Set<GetResourcesObserver> obcollection = new HashSet<GetResourcesObserver>();
		// A null observer is not stored, so a download can run with an empty observer set.
		if (observery != null) {
			obcollection.add(observery);
		}
		synchronized (sDownloading) {
			TaskState task = new TaskState();
			task.setProgress(0);
			task.setObservers(obcollection);
			sDownloading.put(url, task);
		}
		// The task reports to this instance, which relays each event to the stored observers.
		new DownAndCheckSpaceTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
	}

	/**
	 * Get an instance.
	 * 
	 * @return the instance of the object returned
	 */
	public static CacheCheckSpaceResource getInstance() {
		// This is reassigned on every call. getCacheFile and getCacheResource read sCacheManager,
		// so getInstance must have run before them.
		sCacheManager = CacheManager.getInstance();
		return INSTANCE;
	}

	/**
	 * Interface, unregister callback object
	 * 
	 * @param resourcesObserver
	 */
	public boolean clearResourcesObserver(GetResourcesObserver resourcesObserver) {
		synchronized (sDownloading) {
			boolean result = false;
			if (resourcesObserver != null && sDownloading.size() != 0) {
				for (TaskState task : sDownloading.values()) {
					Set<GetResourcesObserver> obcollection = task
							.getObservers();
					// An observer registered for several URLs is removed from each one. The method
					// returns true if the observer was found in at least one.
					if (obcollection.contains(resourcesObserver)) {
						obcollection.remove(resourcesObserver);
						result = true;
					}
				}
			}
			return result;
		}
	}

	/**
	 * Stateless access to the cache access resource, the file can be used
	 * immediately, the cache does not reside in existence, would simply return
	 * null
	 * 
	 * @param url
	 *            for retrieving resources URL
	 * @return the cache file, null represents no cache
	 */
	public File getCacheFile(String url) {
		File resource = sCacheManager.getCacheFile(url);
		if (resource != null && resource.exists()) {
			return resource;
		} else {
			return null;
		}
	}

	/**
	 * access to the cache download resources
	 * 
	 * @param resourcesObserver
	 * Download state with a callback interface
	 * @param url
	 *            for retrieving resources URL
	 */
	public void getCacheResource(GetResourcesObserver resourcesObserver,
			String url) {
		File resource = sCacheManager.getCacheFile(url);
		// With a null observer, even an existing cached file falls to the else branch, which
		// starts a download unless one is already recorded for this URL.
		if (resource != null && resource.exists() && resourcesObserver != null) {
			resourcesObserver.onResourcesCompleted(url,
					new CompletedResource(resource));
		} else {
			synchronized (sDownloading) {
				if (sDownloading.get(url) != null) {
					if (resourcesObserver != null) {
						sDownloading.get(url).getObservers().add(resourcesObserver);
						// A caller that joins late gets the current progress at once. For example,
						// joining at 40 delivers onProgress(40, url) before any later updates.
						resourcesObserver.onProgress(
								sDownloading.get(url).getProgress(), url);
					}
				} else {
					downloadResources(resourcesObserver, url);
				}
			}
		}
	}

	@Override
	public void onProgress(int progress, String url) {
		synchronized (sDownloading) {
			// Events for a URL that is no longer tracked are ignored.
			if (sDownloading.get(url) == null) {
				return;
			}

			sDownloading.get(url).setProgress(progress);
			// The loop runs over a copy of the set, so an observer may unregister during its
			// callback without disturbing the loop. The monitor is reentrant, so the same thread
			// can take the lock again.
			for (GetResourcesObserver ob : new HashSet<GetResourcesObserver>(
					sDownloading.get(url).getObservers())) {
				ob.onProgress(progress, url);
			}
		}
	}

	@Override
	public void onResourcesCompleted(String url, CompletedResource cacheFile) {
		synchronized (sDownloading) {
			if (sDownloading.get(url) == null) {
				return;
			}

			for (GetResourcesObserver ob : new HashSet<GetResourcesObserver>(
					sDownloading.get(url).getObservers())) {
				ob.onResourcesCompleted(url, cacheFile);
			}
			// The entry is removed only after every observer has been notified.
			sDownloading.remove(url);
		}
	}

	@Override
	public void onResourcesError(String url, StatusMessage statusMessage) {
		synchronized (sDownloading) {
			if (sDownloading.get(url) == null) {
				return;
			}

			for (GetResourcesObserver ob : new HashSet<GetResourcesObserver>(
					sDownloading.get(url).getObservers())) {
				ob.onResourcesError(url, statusMessage);
			}
			sDownloading.remove(url);
		}
	}
}
